/*
 * Builds a donation screen where the user picks a preset or typed amount, a saved card, whether
 * the gift recurs and for how long, plus employer, occupation, spouse and volunteer or host flags,
 * and then posts these to a donate endpoint through Volley. Each onResume first fetches the saved
 * payment methods. Only when at least one card exists does it fetch common data (donation types,
 * recurring types and a donation page link) and load that link into the embedded WebView;
 * otherwise it shows a dialog that leads to adding a card. Selections live in fragment fields
 * shared by the click handlers, the three spinner adapters and the request builders, and several
 * parallel lists are kept index-aligned with spinner positions. Submission runs DONATION's checks,
 * then DONATION_SERVER, whose success dialog sends the user back to HomeActivity.
 */
package com.zaldenia.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zaldenia.App.AppController;
import com.zaldenia.HomeActivity;
import com.zaldenia.R;
import com.zaldenia.activity.AddPayment_Donation;
import com.zaldenia.activity.Add_Payment_Method;
import com.zaldenia.base.BaseFragment;
import com.zaldenia.common.MaterialSpinner1;
import com.zaldenia.common.Shaved_shared_preferences;
import com.stripe.android.view.CardInputWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment passes itself to setOnClickListener for several views, so its supertype chain
 * implements View.OnClickListener and the onClick override below dispatches on view id. Progress
 * dialogs and the Activity used for dialogs and intents come from baseActivity, which is
 * inherited.
 */
public class Donatefragment extends BaseFragment {

    /**
     * Used as part of the log tags written when network responses arrive.
     */
    String TAG = "Donatefragment";
    WebView webview;
    /**
     * no_payment is shown and the WebView hidden when the user has no saved card; duration_view is
     * visible only while the recurring option is YES.
     */
    LinearLayout no_payment, duration_view, view_donation, select_card;
    CardInputWidget mCardInputWidget;
    TextView tv_host, tv_volunteer;
    String DonateMessage1 = "", DonateMessage2 = "";
    TextView msg1, msg2, tv_donation_statement;
    TextView donate, sponsor, champion, halfironman, ironman, olympian, others;
    /**
     * Parallel lists filled from the DonationTypes array: index i of each list describes the same
     * type, and indexes 0 to 5 map to the six preset buttons sponsor, champion, halfironman,
     * ironman, olympian and others.
     */
    ArrayList<String> DonationTypeId_, DonationType_, Amount_;
    /**
     * RecurringTypeId_ lines up with duration_list, whose labels spinner_duration shows. pay_list
     * and primary_list line up by card position with the payment lists declared below.
     */
    ArrayList<String> RecurringTypeId_, RecurringType_, pay_list, primary_list;
    EditText spousename, emp, occ, pay, option, duration;
    TextView amount, tv_title;
    /**
     * Both ids are sent to the donate endpoint. DonationTypeId is set by the preset buttons and
     * the amount text watcher. RecurringTypeId is set by the duration spinner and cleared by
     * DONATION when the gift is not recurring.
     */
    String DonationTypeId = "", RecurringTypeId = "";
    Boolean bol = true;
    ImageView img_check_host, img_check_vul;
    /**
     * These flags are kept as the strings "true" and "false" because getParams copies them
     * verbatim into the form parameters.
     */
    String IsRecurring = "false";
    String IsVolunteer = "false";
    /**
     * check_vul is the inverse of IsVolunteer: true means the box is currently unchecked, so the
     * next tap checks it. check_host pairs with IsHostingEvent the same way, and select_option is
     * true while the recurring choice is YES.
     */
    Boolean check_vul = true;
    String IsHostingEvent = "false";
    Boolean check_host = true, select_option = false;
    MaterialSpinner1 spinner_pay, spinner_option, spinner_duration;
    Shaved_shared_preferences shaved_shared_preferences;
    /**
     * URL_SET remembers the last URL that onPageFinished reloaded, so the same URL is reloaded at
     * most once in a row.
     */
    String SpouseName = "", URL_SET = "";
    /**
     * Becomes true after the first page finishes, so the initial load never triggers the reload in
     * onPageFinished; as a field it keeps that value across later resumes.
     */
    Boolean page_loaded = false;
    /**
     * AMOUNT1 to AMOUNT6 hold the preset amounts from DonationTypes indexes 0 to 5. AMOUNT is the
     * amount sent and is overwritten from the field in DONATION. An empty CARD means no card is
     * chosen, and DONATION refuses to submit in that case. OPTION and DURATION mirror the spinner
     * labels.
     */
    String AMOUNT = "500", AMOUNT1 = "", AMOUNT2 = "", AMOUNT3 = "", AMOUNT4 = "", AMOUNT5 = "", AMOUNT6 = "", CARD = "", OPTION = "", DURATION = "";
    /**
     * Identifiers of the chosen card, copied from the parallel payment lists either for the
     * primary card in GET_PAYMENT or for the tapped row in CustomSpinnerAdapter1. They are sent
     * unchanged with the donation.
     */
    String TransactionDate = "", Employer = "", Occupation = "", TransactionId = "", CustomerProfileId = "", CustomerPaymentProfileId = "", PaymentMethodId = "";
    /**
     * Minimum number of milliseconds between two accepted spinner-opening taps.
     * lastTappedTimeInMillis is shared by the pay, option and duration openers, so a tap on one of
     * them within a second of another is also ignored.
     */
    long TAP_DELAY = 1000;
    private long lastTappedTimeInMillis = 0;
    /**
     * Index-aligned with the rows of spinner_pay: row i shows pay_list[i] with the brand from
     * pay_type[i], and its ids are at index i of the three id lists. option_list holds the YES and
     * NO rows.
     */
    ArrayList<String> pay_type, CustomerProfileId_, PaymentMethodId_, CustomerPaymentProfileId_, option_list, duration_list;
    /**
     * Session values read once in onCreateView; they are sent with the payment and donate requests
     * and appended to the donation link.
     */
    String EncryptedSessionToken = "", EncryptedFollowerId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_donate, container, false);
        // Preferences are read before intialize because intialize copies Employer and Occupation
        // into the two edit fields.
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();
        Employer = shaved_shared_preferences.get_Employer();
        Occupation = shaved_shared_preferences.get_Accupation();
        intialize(v);

        return v;
    }


    /**
     * Binds views, wires listeners, sets the recurring defaults and installs the amount filter and
     * watcher. It loads no data: the type lists stay empty until FETCH_COMMON_DATA answers, so
     * until then the preset buttons and the watcher do nothing because of their size checks.
     */
    private void intialize(View view) {
        pay_list = new ArrayList<String>();
        primary_list = new ArrayList<String>();
        pay_type = new ArrayList<String>();
        CustomerProfileId_ = new ArrayList<String>();
        PaymentMethodId_ = new ArrayList<String>();
        CustomerPaymentProfileId_ = new ArrayList<String>();
        DonationTypeId_ = new ArrayList<String>();
        DonationType_ = new ArrayList<String>();
        Amount_ = new ArrayList<String>();
        DonationTypeId_.clear();
        DonationType_.clear();
        Amount_.clear();
        RecurringType_ = new ArrayList<String>();
        RecurringTypeId_ = new ArrayList<String>();
        RecurringTypeId_.clear();
        RecurringType_.clear();
        primary_list.clear();
        pay_list.clear();
        pay_type.clear();
        CustomerProfileId_.clear();
        PaymentMethodId_.clear();
        CustomerPaymentProfileId_.clear();
        option_list = new ArrayList<String>();
        option_list.clear();
        duration_list = new ArrayList<String>();
        duration_list.clear();
        mCardInputWidget = view.findViewById(R.id.card_input_widget);
        no_payment = view.findViewById(R.id.no_payment);
        select_card = view.findViewById(R.id.select_card);
        duration_view = view.findViewById(R.id.duration_view);
        view_donation = view.findViewById(R.id.view_donation);
        webview = view.findViewById(R.id.webview);
        msg1 = view.findViewById(R.id.msg1);
        msg2 = view.findViewById(R.id.msg2);
        tv_donation_statement = view.findViewById(R.id.tv_donation_statement);
        // The tv and tvv labels are registered as well as the two checkbox images, so tapping
        // either the text or the image toggles the same state in onClick.
        tv_host = view.findViewById(R.id.tv);
        tv_host.setOnClickListener(this);
        tv_volunteer = view.findViewById(R.id.tvv);
        tv_volunteer.setOnClickListener(this);
        occ = view.findViewById(R.id.occ);
        emp = view.findViewById(R.id.emp);
        amount = view.findViewById(R.id.amount);
        spinner_pay = view.findViewById(R.id.spinner_pay);
        pay = view.findViewById(R.id.pay);
        pay.setOnClickListener(this);
        spinner_option = view.findViewById(R.id.spinner_option);
        option = view.findViewById(R.id.option);
        option.setOnClickListener(this);
        spinner_duration = view.findViewById(R.id.spinner_duration);
        duration = view.findViewById(R.id.duration);
        duration.setOnClickListener(this);
        spousename = view.findViewById(R.id.spousename);
        img_check_host = view.findViewById(R.id.img_check_host);
        img_check_host.setOnClickListener(this);
        img_check_vul = view.findViewById(R.id.img_check_vul);
        img_check_vul.setOnClickListener(this);
        sponsor = view.findViewById(R.id.sponsor);
        champion = view.findViewById(R.id.champion);
        halfironman = view.findViewById(R.id.halfironman);
        ironman = view.findViewById(R.id.ironman);
        olympian = view.findViewById(R.id.olympian);
        others = view.findViewById(R.id.others);
        tv_title = view.findViewById(R.id.tv_title);

        donate = view.findViewById(R.id.donate_button);
        donate.setOnClickListener(this);

        emp.setText(Employer);
        occ.setText(Occupation);

        // Order matters: index 0 is YES and index 1 is NO, and setSelection(1) below relies on
        // that to preselect NO.
        option_list.add("YES");
        option_list.add("NO");

        SpannableString ss = new SpannableString(Html.fromHtml("By Clicking Donate you can confirm that the Donation Statements are true and accurate"));
        // Worked example: the prefix "By Clicking Donate you can confirm that the " is 44
        // characters, so 44 to 63 covers exactly the 19 characters of "Donation Statements". The
        // colour, underline and click spans all use this range, so rewording the sentence means
        // recounting these indexes.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_blue)), 44, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 44, 63, 0);
        Log.e("Length", "-----" + ss.length());
        // Tapping the linked words opens the statement page in an external browser through an
        // ACTION_VIEW intent.
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                String url = "http://dev.campaign.example/about/Donationstatement";
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        };
        ss.setSpan(span1, 44, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_donation_statement.setText(ss);
        // LinkMovementMethod makes the ClickableSpan receive taps; without it the words would look
        // like a link but do nothing.
        tv_donation_statement.setMovementMethod(LinkMovementMethod.getInstance());
        // An id of 1 selects the only branch the adapter's row click handler acts on.
        spinner_option.setAdapter(new CustomSpinnerOption(getActivity(), 1, R.layout.list_item_textview, option_list));
        // The NO defaults are also written by hand here because setSelection does not run the row
        // click listener that normally updates OPTION, select_option and duration_view.
        spinner_option.setSelection(1);
        option.setText("NO");
        select_option = false;
        DURATION = "";
        duration_view.setVisibility(View.GONE);
        OPTION = "NO";

        // DigitsKeyListener(false, true) accepts digits and a decimal point but no sign. The
        // override adds a 0 to 11200 range check and limits input to 7 digits before the point and
        // 2 after it.
        amount.setFilters(new InputFilter[]{new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
            int beforeDecimal = 7;
            int afterDecimal = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence sou;
                try {
                    // Rebuilds the text the edit would produce from the text before the edit, the
                    // new characters and the text after it. Anything that does not parse, such as
                    // a lone "." in an empty field, throws and is rejected by the catch. Example:
                    // with "100" in the field, typing "5" at the end gives 1005.
                    double input = Double.parseDouble(dest.subSequence(0, dstart).toString() + source + dest.subSequence(dend, dest.length()));
                    // The bounds are inclusive, so 11200 is accepted while 11201 shows the toast
                    // and inserts nothing.
                    if (isInRange(0, 11200, input)) {
                        String etText = amount.getText().toString();

                        // Returning null keeps the source as typed under the InputFilter contract,
                        // so the first characters typed, or a preset written into an empty field,
                        // pass unchanged.
                        if (etText.isEmpty())
                            sou = null;
                        else {
                            // temp always appends the new characters at the end, whatever the
                            // cursor position, and is used only to count digits on either side of
                            // the point.
                            String temp = amount.getText() + source.toString();

                            if (temp.equals(".")) {
                                sou = "0.";
                            } else {
                                // Example: "1234567" followed by "8" would give 8 integer digits,
                                // above beforeDecimal, although the range check has already
                                // rejected 12345678 by this point.
                                if (temp.indexOf(".") == -1) {
                                    // no decimal point placed yet
                                    if (temp.length() > beforeDecimal) {
                                        sou = "";
                                        return sou;
                                    }
                                } else {
                                    // Once a point exists or is being typed, the cursor's position
                                    // relative to it decides which limit applies. dotPosition
                                    // comes from the existing text when it already has a point,
                                    // otherwise from temp.
                                    int cursorPositon = amount.getSelectionStart();
                                    int dotPosition;
                                    if (etText.indexOf(".") == -1) {
                                        Log.i("First time Dot", etText.indexOf(".") + " " + etText);
                                        dotPosition = temp.indexOf(".");
                                        Log.i("dot Positon", cursorPositon + "");
                                        Log.i("dot Positon", etText + "");
                                        Log.i("dot Positon", dotPosition + "");
                                    } else {
                                        dotPosition = etText.indexOf(".");
                                        Log.i("dot Positon", cursorPositon + "");
                                        Log.i("dot Positon", etText + "");
                                        Log.i("dot Positon", dotPosition + "");
                                    }

                                    // Left of the point the source is returned directly, bypassing
                                    // super.filter. It is rejected only when the integer part
                                    // already has 7 digits and the input is not the point itself.
                                    if (cursorPositon <= dotPosition) {
                                        Log.i("cursor position", "in left");
                                        String beforeDot = etText.substring(0, dotPosition);
                                        sou = source;
                                        if (beforeDot.length() >= beforeDecimal && !source.toString().equalsIgnoreCase(".")) {
                                            sou = "";
                                        }
                                        return sou;
                                    }
                                    Log.i("cursor position", "in right");
                                    // Example: with "12.3" in the field, typing "4" gives temp
                                    // "12.34", which has two decimals and is allowed; typing "5"
                                    // next gives "12.345", which has three and is rejected.
                                    if (temp.substring(temp.indexOf(".") + 1).length() > afterDecimal) {
                                        sou = "";
                                        return sou;
                                    }
                                }

                                // Edits that pass the length checks go through DigitsKeyListener's
                                // own filtering, which removes characters it does not allow, such
                                // as a second decimal point.
                                sou = super.filter(source, start, end, dest, dstart, dend);
                            }
                        }
                    } else {
                        // The toast fires for any edit outside the range, including a preset
                        // written through setText.
                        Toast.makeText(getActivity(), "Donation amount can be upto $11,200", Toast.LENGTH_SHORT).show();
                        sou = "";
                    }
                } catch (NumberFormatException nfe) {
                    sou = "";
                }
                return sou;
            }
        }});

        // Keeps DonationTypeId, AMOUNT and the highlighted preset button in step with whatever
        // amount the field holds.
        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String txxt = charSequence.toString();
                // Until FETCH_COMMON_DATA has filled the type lists, typing changes nothing here.
                if (DonationTypeId_.size() > 0) {
                    if (!txxt.equalsIgnoreCase("")) {
                        // The whole text is compared with each preset amount in order, and the
                        // first match selects that type. Example: if AMOUNT2 were "100", typing
                        // "100" selects index 1 and highlights champion, while "101" falls through
                        // to the others type. Matching is on exact strings, so "100.0" would not
                        // match "100".
                        if (txxt.equalsIgnoreCase("" + AMOUNT1)) {
                            DonationTypeId = DonationTypeId_.get(0);
                            AMOUNT = "" + AMOUNT1;
                            set_value(1);
                        } else if (txxt.equalsIgnoreCase("" + AMOUNT2)) {
                            DonationTypeId = DonationTypeId_.get(1);
                            AMOUNT = "" + AMOUNT2;
                            set_value(2);
                        } else if (txxt.equalsIgnoreCase("" + AMOUNT3)) {
                            DonationTypeId = DonationTypeId_.get(2);
                            AMOUNT = "" + AMOUNT3;
                            set_value(3);
                        } else if (txxt.equalsIgnoreCase("" + AMOUNT4)) {
                            DonationTypeId = DonationTypeId_.get(3);
                            AMOUNT = "" + AMOUNT4;
                            set_value(4);
                        } else if (txxt.equalsIgnoreCase("" + AMOUNT5)) {
                            DonationTypeId = DonationTypeId_.get(4);
                            AMOUNT = "" + AMOUNT5;
                            set_value(5);
                        } else {
                            DonationTypeId = DonationTypeId_.get(5);
                            AMOUNT = "" + AMOUNT6;
                            set_value(6);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Highlights this preset, selects type index 0 and writes the preset into the field.
        // setText passes through the amount filter, which measures against the text already in the
        // field, so the preset can be rejected and leave the field empty.
        sponsor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DonationTypeId_.size() > 0) {
                    set_value(1);
                    Log.e("amount_set", "--" + AMOUNT1);
                    DonationTypeId = DonationTypeId_.get(0);
                    AMOUNT = "" + AMOUNT1;
                    amount.setText(AMOUNT1);
                    // When the field ended up empty, the same click is repeated 300 ms later. On
                    // that pass the field is empty, so the filter's empty-field branch lets an
                    // in-range preset through unchanged.
                    if (amount.getText().toString().equalsIgnoreCase("")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sponsor.performClick();
                            }
                        }, 300);
                        Log.e("amount_set_no", "--" + AMOUNT1);
                    } else {
                        Log.e("amount_set", "--" + AMOUNT1);
                    }
                }
            }
        });
        // Same flow as sponsor, for type index 1 and AMOUNT2.
        champion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DonationTypeId_.size() > 0) {
                    set_value(2);
                    Log.e("amount_set", "--" + AMOUNT2);
                    DonationTypeId = DonationTypeId_.get(1);
                    AMOUNT = "" + AMOUNT2;
                    amount.setText(AMOUNT2);
                    if (amount.getText().toString().equalsIgnoreCase("")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                champion.performClick();
                            }
                        }, 300);
                        Log.e("amount_set_no", "--" + AMOUNT2);
                    } else {
                        Log.e("amount_set", "--" + AMOUNT2);
                    }
                }
            }
        });
        // Same flow as sponsor, for type index 2 and AMOUNT3.
        halfironman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DonationTypeId_.size() > 0) {
                    set_value(3);
                    Log.e("amount_set", "--" + AMOUNT3);
                    DonationTypeId = DonationTypeId_.get(2);
                    AMOUNT = "" + AMOUNT3;
                    amount.setText(AMOUNT3);
                    if (amount.getText().toString().equalsIgnoreCase("")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                halfironman.performClick();
                            }
                        }, 300);
                        Log.e("amount_set_no", "--" + AMOUNT3);
                    } else {
                        Log.e("amount_set", "--" + AMOUNT3);
                    }
                }
            }
        });
        // Same flow as sponsor, for type index 3 and AMOUNT4.
        ironman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DonationTypeId_.size() > 0) {
                    set_value(4);
                    Log.e("amount_set", "--" + AMOUNT4);
                    DonationTypeId = DonationTypeId_.get(3);
                    AMOUNT = "" + AMOUNT4;
                    amount.setText(AMOUNT4);
                    if (amount.getText().toString().equalsIgnoreCase("")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ironman.performClick();
                            }
                        }, 300);
                        Log.e("amount_set_no", "--" + AMOUNT4);
                    } else {
                        Log.e("amount_set", "--" + AMOUNT4);
                    }
                }
            }
        });
        // Same flow as sponsor, for type index 4 and AMOUNT5.
        olympian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DonationTypeId_.size() > 0) {
                    set_value(5);
                    Log.e("amount_set_no", "--" + AMOUNT5);
                    DonationTypeId = DonationTypeId_.get(4);
                    AMOUNT = "" + AMOUNT5;
                    amount.setText(AMOUNT5);
                    if (amount.getText().toString().equalsIgnoreCase("")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                olympian.performClick();
                            }
                        }, 300);
                        Log.e("amount_set_no", "--" + AMOUNT5);
                    } else {
                        Log.e("amount_set", "--" + AMOUNT5);
                    }
                }

            }
        });
        // Same flow for type index 5 and AMOUNT6 but without the delayed retry, so a preset the
        // filter rejects leaves the field empty.
        others.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DonationTypeId_.size() > 0) {
                    set_value(6);
                    Log.e("amount_set", "--" + AMOUNT6);
                    DonationTypeId = DonationTypeId_.get(5);
                    AMOUNT = "" + AMOUNT6;
                    amount.setText(AMOUNT6);
                    if (amount.getText().toString().equalsIgnoreCase("")) {
                        Log.e("amount_set_no", "--" + AMOUNT6);
                    } else {
                        Log.e("amount_set", "--" + AMOUNT6);
                    }
                }
            }
        });
    }

    /**
     * Inclusive range check that works with the bounds in either order: isInRange(0, 11200, 500)
     * and isInRange(11200, 0, 500) are both true, 11200 passes and 11200.5 fails.
     */
    private boolean isInRange(double a, double b, double c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    @Override
    public void onResume() {
        // Every resume restarts the load chain: payment methods first, then common data and the
        // web page. Because it runs on resume, coming back from the add-card screens fetches the
        // card list again.
        super.onResume();
        Log.e("resume_call", "----");
        if (AppController.getInstance().isOnline()) {
            GET_PAYMENT();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called only from GET_PAYMENT once at least one card exists. It stores the donation link,
     * fills the donation and recurring type lists and the preset amounts, builds the duration
     * adapter and then calls set_url.
     */
    private void FETCH_COMMON_DATA() {
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.campaign.example/apis/1/user/getcommondata", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String ReturnCode = "", ReturnMessage = "";
                Log.e("asm_common" + TAG + "-Response", response);
                JSONObject user_data;
                try {
                    user_data = new JSONObject(response);
                    if (user_data.has("ReturnCode")) {
                        ReturnCode = user_data.getString("ReturnCode");
                    }
                    if (user_data.has("ReturnMessage")) {
                        ReturnMessage = user_data.getString("ReturnMessage");
                    }
                    if (user_data.has("donationURL")) {
                        String donationURL = user_data.getString("donationURL");
                        Log.e("donationURL_url_user", "--" + donationURL);
                        // The follower id, session token and a login marker are joined with "&",
                        // so they extend a query string that the returned link must already
                        // contain.
                        donationURL = donationURL + "&fid=" + EncryptedFollowerId + "&sid=" + EncryptedSessionToken + "&Is=login";
                        // The link is stored in preferences, and set_url reads it back from there
                        // rather than from this local variable.
                        shaved_shared_preferences.set_user_donationURL(donationURL);
                    }
                    if (user_data.has("DonationTypes")) {
                        // readList receives the JSON array, the key names and the target lists in
                        // matching order. The lines that follow read Amount_ at indexes 0 to 5, so
                        // the response needs at least six donation types for these reads.
                        readList(user_data.getJSONArray("DonationTypes"), new String[]{"DonationTypeId", "DonationType", "Amount"},
                                DonationTypeId_, DonationType_, Amount_);
                        AMOUNT1 = Amount_.get(0);
                        AMOUNT2 = Amount_.get(1);
                        AMOUNT3 = Amount_.get(2);
                        AMOUNT4 = Amount_.get(3);
                        AMOUNT5 = Amount_.get(4);
                        AMOUNT6 = Amount_.get(5);
                    }
                    if (user_data.has("RecurringTypes")) {
                        // "RecurringType" is passed twice, so duration_list gets the same labels
                        // as RecurringType_. duration_list is what the spinner shows, and its
                        // positions index RecurringTypeId_.
                        readList(user_data.getJSONArray("RecurringTypes"), new String[]{"RecurringTypeId", "RecurringType", "RecurringType"},
                                RecurringTypeId_, RecurringType_, duration_list);
                        spinner_duration.setAdapter(new CustomSpinnerDuration(baseActivity, 1, R.layout.list_item_textview, duration_list));
                    }
                    // set_url starts its own progress dialog straight after this stop, and that
                    // dialog stays up until the page finishes.
                    baseActivity.stopProgressDialog();
                    set_url();

                } catch (JSONException e) {
                    e.printStackTrace();
                    baseActivity.stopProgressDialog();
                    Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                baseActivity.stopProgressDialog();
                Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Uses the AppController timeout with Volley's default retry count and backoff, unlike
        // DONATION_SERVER, which disables retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Loads the stored donation link into the WebView with JavaScript enabled and pop-up windows
     * allowed. The progress dialog stays up until a page finishes loading.
     */
    private void set_url() {
        baseActivity.startProgressDialog();
        String DonateURL = shaved_shared_preferences.get_user_donationURL();
        if (!(DonateURL.contains("https://")) && !(DonateURL.contains("http://"))) {
            DonateURL = "https://" + DonateURL;
        }
        // This plain client is replaced a few lines below. Page loading is asynchronous, so the
        // client set afterwards is the one that receives this load's callbacks.
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.loadUrl("" + DonateURL);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                Log.e("urlurl_start", view.getUrl() + "----" + request);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Trace: the first finish only sets page_loaded. When a later page B finishes,
                // URL_SET differs from B, so B is recorded and loaded again; when that second load
                // of B finishes it matches URL_SET and nothing more happens.
                Log.e("urlurl_finish", URL_SET + "---" + page_loaded + "---" + view.getUrl() + "----" + url);
                // The dialog is stopped on every finish, including finishes of the reloads.
                baseActivity.stopProgressDialog();

                if (!(URL_SET).equalsIgnoreCase(url) && page_loaded) {
                    Log.e("urlurl_finish", view.getUrl() + "----" + url);
                    URL_SET = url;
                    webview.loadUrl("" + url);
                }
                page_loaded = true;
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Clears the payment lists so repeated resumes do not duplicate rows, posts the session
     * credentials, rebuilds spinner_pay and then branches on whether any card exists.
     */
    private void GET_PAYMENT() {
        pay_list.clear();
        pay_type.clear();
        primary_list.clear();
        CustomerProfileId_.clear();
        PaymentMethodId_.clear();
        CustomerPaymentProfileId_.clear();
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.campaign.example/apis/1/user/getpaymentmethods", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The holders are declared outside the loop, so a key missing from one entry keeps
                // the value read from the previous entry.
                String ReturnCode = "", ReturnMessage = "", PaymentMethodIdd = "", CardNumber = "", CardType = "", ExpiryYear = "", ExpiryMonth = "", CustomerProfileIdd = "", CustomerPaymentProfileIdd = "", IsPrimary = "";
                Log.e("asm" + TAG + "_payment_Response", response);
                JSONObject user_data;
                try {
                    user_data = new JSONObject(response);
                    if (user_data.has("ReturnCode")) {
                        ReturnCode = user_data.getString("ReturnCode");
                    }
                    if (user_data.has("ReturnMessage")) {
                        ReturnMessage = user_data.getString("ReturnMessage");
                    }
                    // Codes 1 and 2 both read the PaymentMethods array. Any other code leaves the
                    // lists empty, which leads to the no-card branch below.
                    if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {
                        JSONArray jsonArray = user_data.getJSONArray("PaymentMethods");
                        if (jsonArray != null) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);

                                if (jsonObject.has("PaymentMethodId")) {
                                    PaymentMethodIdd = jsonObject.getString("PaymentMethodId");
                                }
                                if (jsonObject.has("CardNumber")) {
                                    CardNumber = jsonObject.getString("CardNumber");
                                }
                                if (jsonObject.has("CardType")) {
                                    CardType = jsonObject.getString("CardType");
                                }
                                if (jsonObject.has("ExpiryYear")) {
                                    ExpiryYear = jsonObject.getString("ExpiryYear");
                                }
                                if (jsonObject.has("ExpiryMonth")) {
                                    ExpiryMonth = jsonObject.getString("ExpiryMonth");
                                }
                                if (jsonObject.has("CustomerProfileId")) {
                                    CustomerProfileIdd = jsonObject.getString("CustomerProfileId");
                                }
                                if (jsonObject.has("CustomerPaymentProfileId")) {
                                    CustomerPaymentProfileIdd = jsonObject.getString("CustomerPaymentProfileId");
                                }
                                if (jsonObject.has("IsPrimary")) {
                                    IsPrimary = jsonObject.getString("IsPrimary");
                                }
                                Log.e("IsPrimaryCardType", CardType + "--" + IsPrimary);
                                // Each entry is appended to all six lists together, which keeps
                                // them index-aligned with the spinner rows.
                                pay_list.add(CardNumber);
                                pay_type.add(CardType);
                                primary_list.add(IsPrimary);
                                CustomerProfileId_.add(CustomerProfileIdd);
                                PaymentMethodId_.add(PaymentMethodIdd);
                                CustomerPaymentProfileId_.add(CustomerPaymentProfileIdd);
                                Log.e("PaymentMethodId", "--" + CustomerProfileId);
                                Log.e("PaymentMethodId", "--" + PaymentMethodId);
                                Log.e("PaymentMethodId", "--" + CustomerPaymentProfileIdd);
                                // The primary card is preselected: its number and ids are copied
                                // into the fields DONATION_SERVER sends, and pay shows it with a
                                // brand icon and a down arrow. If several entries are flagged, the
                                // last one wins; if none is, CARD keeps its previous value,
                                // initially empty, and DONATION then asks for a card.
                                if (IsPrimary.equalsIgnoreCase("true")) {
                                    String CARD_TYPE = CardType.toLowerCase();
                                    CARD = CardNumber;
                                    CustomerPaymentProfileId = CustomerPaymentProfileIdd;
                                    PaymentMethodId = PaymentMethodIdd;
                                    CustomerProfileId = CustomerProfileIdd;
                                    Log.e("card_typeXX", "--" + CARD_TYPE);
                                    Drawable arrow, cardIcon = baseActivity.getResources().getDrawable(R.drawable.rsz_unknown);
                                    arrow = baseActivity.getResources().getDrawable(R.drawable.downarrow);
                                    // The brand is chosen by substring match on the lower-cased
                                    // type, tested in this order with amex or american first;
                                    // unmatched types get the unknown icon. The adapter repeats
                                    // the same ladder.
                                    if (CARD_TYPE.contains("amex") || CARD_TYPE.contains("american")) {
                                        cardIcon = baseActivity.getResources().getDrawable(R.drawable.rsz_amex_);
                                    } else if (CARD_TYPE.contains("diners")) {
                                        cardIcon = baseActivity.getResources().getDrawable(R.drawable.rsz_diners);
                                    } else if (CARD_TYPE.contains("discover")) {
                                        cardIcon = baseActivity.getResources().getDrawable(R.drawable.rsz_discover);
                                    } else if (CARD_TYPE.contains("jcb")) {
                                        cardIcon = baseActivity.getResources().getDrawable(R.drawable.rsz_jcb);
                                    } else if (CARD_TYPE.contains("mastercard")) {
                                        cardIcon = baseActivity.getResources().getDrawable(R.drawable.rsz_mastercard);
                                    } else if (CARD_TYPE.contains("visa")) {
                                        cardIcon = baseActivity.getResources().getDrawable(R.drawable.rsz_visa);
                                    } else {
                                        cardIcon = baseActivity.getResources().getDrawable(R.drawable.rsz_unknown);
                                    }

                                    cardIcon.setBounds(0, 0, 0, 0);
                                    arrow.setBounds(0, 0, 0, 0);
                                    pay.setCompoundDrawablesWithIntrinsicBounds(cardIcon, null, arrow, null);
                                    pay.setText("  " + CardNumber);

                                }
                            }
                            baseActivity.stopProgressDialog();
                        } else {
                            baseActivity.stopProgressDialog();
                            Toast.makeText(baseActivity, "" + ReturnMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                    // The action row is appended after the cards, so it is always last and its
                    // index lies past the end of the id lists. The click handlers recognise it by
                    // its label instead of indexing those lists.
                    pay_list.add("Add new payment method");
                    spinner_pay.setAdapter(new CustomSpinnerAdapter1(baseActivity, 1, R.layout.list_item_textview, pay_list, pay_type));
                    baseActivity.stopProgressDialog();
                    // A size of 1 means only the action row exists, so there is no saved card: the
                    // WebView is hidden, the no-payment views and the add-card dialog are shown,
                    // and common data is not fetched. Otherwise common data is fetched, and that
                    // in turn loads the web page.
                    if (pay_list.size() == 1) {
                        no_payment.setVisibility(View.VISIBLE);
                        tv_title.setVisibility(View.VISIBLE);
                        webview.setVisibility(View.GONE);
                        CustomDialogPayment cdd = new CustomDialogPayment(baseActivity);
                        cdd.show();
                    } else {
                        no_payment.setVisibility(View.GONE);
                        tv_title.setVisibility(View.GONE);
                        webview.setVisibility(View.VISIBLE);
                        if (AppController.getInstance().isOnline()) {
                            FETCH_COMMON_DATA();
                        } else {
                            Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    }

                    baseActivity.stopProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    baseActivity.stopProgressDialog();
                    Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                baseActivity.stopProgressDialog();
                Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> prms = new HashMap<String, String>();

                prms.put("FollowerId", "" + shaved_shared_preferences.get_EncryptedFollowerId());
                prms.put("SessionToken", "" + shaved_shared_preferences.get_EncryptedSessionToken());

                return prms;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    @Override
    public void onClick(View v) {
        // Spinner openers are debounced, and the host and volunteer branches flip paired flags.
        // The image and label branches repeat the same toggle so that either view keeps one shared
        // state.
        switch (v.getId()) {
            case R.id.donate_button:
                DONATION();
                break;
            case R.id.option:
                // A tap counts only if more than TAP_DELAY ms have passed since the last accepted
                // tap on any of the three openers. The spinner is then opened by a performClick
                // posted 5 ms later, outside the current click callback.
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spinner_option.performClick();
                        }
                    }, 5);
                }

                break;
            case R.id.duration:
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spinner_duration.performClick();
                        }
                    }, 5);
                }
                break;
            case R.id.tv:
                // check_host is true before the tap when the box is unchecked, so the tap checks
                // it and sets IsHostingEvent to "true"; a second tap reverses both.
                if (check_host) {
                    img_check_host.setImageResource(R.drawable.scheck);
                    IsHostingEvent = "true";
                    check_host = false;
                } else {
                    img_check_host.setImageResource(R.drawable.ucheck);
                    IsHostingEvent = "false";
                    check_host = true;
                }
                break;
            case R.id.tvv:
                // Same toggle for volunteering. IsVolunteer also decides where the success dialog
                // navigates.
                if (check_vul) {
                    img_check_vul.setImageResource(R.drawable.scheck);
                    IsVolunteer = "true";
                    check_vul = false;
                } else {
                    img_check_vul.setImageResource(R.drawable.ucheck);
                    IsVolunteer = "false";
                    check_vul = true;
                }
                break;
            case R.id.img_check_host:
                // Same toggle as the label branch, so tapping the image or the text leaves one
                // consistent state.
                if (check_host) {
                    img_check_host.setImageResource(R.drawable.scheck);
                    IsHostingEvent = "true";
                    check_host = false;
                } else {
                    img_check_host.setImageResource(R.drawable.ucheck);
                    IsHostingEvent = "false";
                    check_host = true;
                }
                break;
            case R.id.img_check_vul:
                // Same toggle as the volunteer label branch.
                if (check_vul) {
                    img_check_vul.setImageResource(R.drawable.scheck);
                    IsVolunteer = "true";
                    check_vul = false;
                } else {
                    img_check_vul.setImageResource(R.drawable.ucheck);
                    IsVolunteer = "false";
                    check_vul = true;
                }
                break;
            case R.id.pay:
                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spinner_pay.performClick();
                        }
                    }, 5);
                }
                break;

        }
    }

    /**
     * Confirmation dialog built on the custom_donate layout. Its yes button calls DONATION_SERVER
     * directly, sending whatever the fields hold at that moment without DONATION's checks; either
     * button turns red and then dismisses the dialog.
     */
    class CustomDialogLogout extends Dialog {

        public Activity c;
        public Dialog d;
        public TextView yes, no;

        public CustomDialogLogout(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_donate);
            yes = findViewById(R.id.btn_yes);
            no = findViewById(R.id.btn_no);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yes.setBackgroundDrawable(getResources().getDrawable(R.drawable.edge_btn_red));

                    if (AppController.getInstance().isOnline()) {
                        DONATION_SERVER();
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                    dismiss();
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    no.setBackgroundDrawable(getResources().getDrawable(R.drawable.edge_btn_red));
                    dismiss();
                }
            });
        }
    }

    /**
     * The no-card prompt shown by GET_PAYMENT. Its button dismisses the dialog and opens
     * Add_Payment_Method; when the user returns, the fragment resumes and GET_PAYMENT runs again.
     */
    class CustomDialogPayment extends Dialog {

        public Activity c;
        public Dialog d;
        public TextView btn_add;

        public CustomDialogPayment(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_payment);
            btn_add = findViewById(R.id.btn_add);
            btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Intent i = new Intent(baseActivity, Add_Payment_Method.class);
                    baseActivity.startActivity(i);
                }
            });
        }
    }

    /**
     * Copies the form into the fields, validates them in a fixed order that stops at the first
     * failure, and sends only when online. The transaction date is the device's current day
     * formatted as day/month/four-digit year.
     */
    private void DONATION() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String currentDateandTime = sdf.format(new Date());
        TransactionDate = currentDateandTime;
        Log.e("dateee", "--" + currentDateandTime);
        Boolean hasError = false;
        Employer = emp.getText().toString();
        Occupation = occ.getText().toString();
        AMOUNT = amount.getText().toString();
        SpouseName = spousename.getText().toString();
        // When the gift is not recurring, RecurringTypeId is cleared so that a duration chosen
        // before switching to NO is not sent.
        if (!select_option) {
            IsRecurring = "false";
            RecurringTypeId = "";
        } else {
            IsRecurring = "true";
        }
        // The checks form an else-if chain, so only the first problem is reported. Empty and "0"
        // are caught as text, and the parse check catches other zero spellings such as "0.0" or
        // "00".
        if (AMOUNT.equalsIgnoreCase("") || AMOUNT.equalsIgnoreCase("0")) {
            Toast.makeText(getActivity(), "" + getString(R.string.amount), Toast.LENGTH_SHORT).show();
            hasError = true;
        } else if (Double.parseDouble(AMOUNT) == 0) {
            Toast.makeText(getActivity(), "" + getString(R.string.invalid_amount), Toast.LENGTH_SHORT).show();
            hasError = true;
        } else if (CARD.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "" + getString(R.string.select_card), Toast.LENGTH_SHORT).show();
            hasError = true;
        } else if (OPTION.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "" + getString(R.string.select_option), Toast.LENGTH_SHORT).show();
            hasError = true;
        } else if (Occupation.equalsIgnoreCase("")) {
            occ.setError("Enter Occupation");
            hasError = true;
        } else if (Employer.equalsIgnoreCase("")) {
            emp.setError("Enter Employer");
            hasError = true;
        } else if (select_option && DURATION.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "" + getString(R.string.select_duration), Toast.LENGTH_SHORT).show();
            hasError = true;
        }

        if (!hasError) {
            Log.e("asm" + TAG, "-SpouseName -" + SpouseName);
            Log.e("asm" + TAG, "-AMOUNT-" + AMOUNT);
            Log.e("asm" + TAG, "-CARD-" + CARD);
            Log.e("asm" + TAG, "-OPTION-" + OPTION);
            Log.e("asm" + TAG, "-RecurringTypeId-" + RecurringTypeId);
            Log.e("asm" + TAG, "-DURATION-" + DURATION);
            Log.e("asm" + TAG, "-DonationTypeId_-" + DonationTypeId);
            Log.e("DonationTypeId_data_S", DonationTypeId + "--" + AMOUNT);
            if (AppController.getInstance().isOnline()) {
                DONATION_SERVER();
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Posts the donation as form parameters built from the fields. Only ReturnCode "1" counts as
     * success and shows the success dialog; other codes show the server's message, and parse or
     * network errors show the generic failure text.
     */
    private void DONATION_SERVER() {
        baseActivity.startProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.campaign.example/apis/1/user/donate", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String ReturnCode = "", ReturnMessage = "";
                Log.e("asm" + TAG + "-Responsedonation-", response);
                JSONObject user_data;
                try {
                    user_data = new JSONObject(response);
                    if (user_data.has("ReturnCode")) {
                        ReturnCode = user_data.getString("ReturnCode");
                    }
                    if (user_data.has("ReturnMessage")) {
                        ReturnMessage = user_data.getString("ReturnMessage");
                    }

                    if (ReturnCode.equalsIgnoreCase("1")) {
                        baseActivity.stopProgressDialog();
                        CustomDialog cdd = new CustomDialog(baseActivity);
                        // Not cancelable, so Back and outside taps cannot dismiss it; only its
                        // close button leaves, and that button also navigates away.
                        cdd.setCancelable(false);
                        cdd.show();
                    } else {
                        baseActivity.stopProgressDialog();
                        Toast.makeText(baseActivity, "" + ReturnMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    baseActivity.stopProgressDialog();
                    Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                baseActivity.stopProgressDialog();
                Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so the values are those
                // the fields hold when the request runs, not when it was created.
                Map<String, String> params = new HashMap<String, String>();
                params.put("CustomerProfileId", "" + CustomerProfileId);
                params.put("CustomerPaymentProfileId", "" + CustomerPaymentProfileId);
                params.put("TransactionId", "" + TransactionId);
                params.put("PaymentMethodId", "" + PaymentMethodId);
                params.put("Amount", "" + AMOUNT);
                params.put("DonationTypeId", "" + DonationTypeId);
                params.put("RecurringTypeId", "" + RecurringTypeId);
                params.put("TransactionDate", "" + TransactionDate);
                // ErrorCode and ErrorText are always sent as empty strings.
                params.put("ErrorCode", "");
                params.put("ErrorText", "");
                params.put("IsRecurring", "" + IsRecurring);
                params.put("Employer", "" + Employer);
                params.put("Accupation", "" + Occupation);
                params.put("IsVolunteer", "" + IsVolunteer);
                params.put("IsHostingEvent", "" + IsHostingEvent);
                params.put("SpouseName", "" + SpouseName);
                params.put("SessionToken", "" + EncryptedSessionToken);
                params.put("FollowerId", "" + EncryptedFollowerId);
                return params;
            }
        };
        // No retry after a timeout: the donation may already have gone through.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Success dialog shown after a donation succeeds; its close button decides the next screen
     * from IsVolunteer.
     */
    class CustomDialog extends Dialog {

        public Activity c;
        public Dialog d;
        public Button btn_close;

        public CustomDialog(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.custom_dialog);
            btn_close = findViewById(R.id.close_donation);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Volunteers are sent to HomeActivity with the extra openDonate set to
                    // "involve", and finishAffinity closes this activity and those below it in the
                    // task. Other users just start HomeActivity and finish the current activity.
                    if (IsVolunteer.equalsIgnoreCase("true")) {
                        Intent intent = new Intent(baseActivity, HomeActivity.class);
                        intent.putExtra("openDonate", "involve");
                        baseActivity.startActivity(intent);
                        baseActivity.finish();
                        baseActivity.finishAffinity();
                    } else {
                        Intent intent = new Intent(baseActivity, HomeActivity.class);
                        baseActivity.startActivity(intent);
                        baseActivity.finish();
                    }
                }
            });
        }
    }

    /**
     * Factory that stores the text argument in a Bundle through setArguments, which the framework
     * keeps when it recreates the fragment.
     */
    public static Donatefragment newInstance(String text) {

        Donatefragment f = new Donatefragment();
        Bundle b = new Bundle();
        b.putString("text", text);

        f.setArguments(b);

        return f;
    }

    /**
     * Highlights one preset button with a red background and white text, and resets the other five
     * to grey with black text. 1 to 6 map to sponsor, champion, halfironman, ironman, olympian and
     * others, matching DonationTypeId_ indexes 0 to 5; any other value changes nothing.
     */
    private void set_value(int selected) {
        if (selected == 1) {
            sponsor.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_red));
            sponsor.setTextColor(baseActivity.getResources().getColor(R.color.white));
            champion.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            champion.setTextColor(baseActivity.getResources().getColor(R.color.black));
            ironman.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            ironman.setTextColor(baseActivity.getResources().getColor(R.color.black));
            halfironman.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            halfironman.setTextColor(baseActivity.getResources().getColor(R.color.black));
            olympian.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            olympian.setTextColor(baseActivity.getResources().getColor(R.color.black));
            others.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            others.setTextColor(baseActivity.getResources().getColor(R.color.black));
        } else if (selected == 2) {
            champion.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_red));
            champion.setTextColor(baseActivity.getResources().getColor(R.color.white));
            sponsor.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            sponsor.setTextColor(baseActivity.getResources().getColor(R.color.black));
            ironman.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            ironman.setTextColor(baseActivity.getResources().getColor(R.color.black));
            halfironman.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            halfironman.setTextColor(baseActivity.getResources().getColor(R.color.black));
            olympian.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            olympian.setTextColor(baseActivity.getResources().getColor(R.color.black));
            others.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            others.setTextColor(baseActivity.getResources().getColor(R.color.black));
        } else if (selected == 3) {
            halfironman.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_red));
            halfironman.setTextColor(baseActivity.getResources().getColor(R.color.white));
            sponsor.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            sponsor.setTextColor(baseActivity.getResources().getColor(R.color.black));
            champion.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            champion.setTextColor(baseActivity.getResources().getColor(R.color.black));
            ironman.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            ironman.setTextColor(baseActivity.getResources().getColor(R.color.black));
            olympian.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            olympian.setTextColor(baseActivity.getResources().getColor(R.color.black));
            others.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            others.setTextColor(baseActivity.getResources().getColor(R.color.black));
        } else if (selected == 4) {
            ironman.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_red));
            ironman.setTextColor(baseActivity.getResources().getColor(R.color.white));
            sponsor.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            sponsor.setTextColor(baseActivity.getResources().getColor(R.color.black));
            champion.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            champion.setTextColor(baseActivity.getResources().getColor(R.color.black));
            halfironman.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            halfironman.setTextColor(baseActivity.getResources().getColor(R.color.black));
            olympian.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            olympian.setTextColor(baseActivity.getResources().getColor(R.color.black));
            others.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            others.setTextColor(baseActivity.getResources().getColor(R.color.black));
        } else if (selected == 5) {
            olympian.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_red));
            olympian.setTextColor(baseActivity.getResources().getColor(R.color.white));
            sponsor.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            sponsor.setTextColor(baseActivity.getResources().getColor(R.color.black));
            champion.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            champion.setTextColor(baseActivity.getResources().getColor(R.color.black));
            ironman.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            ironman.setTextColor(baseActivity.getResources().getColor(R.color.black));
            halfironman.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            halfironman.setTextColor(baseActivity.getResources().getColor(R.color.black));
            others.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            others.setTextColor(baseActivity.getResources().getColor(R.color.black));
        } else if (selected == 6) {
            others.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_red));
            others.setTextColor(baseActivity.getResources().getColor(R.color.white));
            sponsor.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            sponsor.setTextColor(baseActivity.getResources().getColor(R.color.black));
            champion.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            champion.setTextColor(baseActivity.getResources().getColor(R.color.black));
            ironman.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            ironman.setTextColor(baseActivity.getResources().getColor(R.color.black));
            halfironman.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            halfironman.setTextColor(baseActivity.getResources().getColor(R.color.black));
            olympian.setBackgroundDrawable(baseActivity.getResources().getDrawable(R.drawable.bck_rect_donate_grey));
            olympian.setTextColor(baseActivity.getResources().getColor(R.color.black));
        }
    }

    /**
     * Renders card rows with a brand icon and handles row taps itself. Its only caller passes id
     * 1, and taps do nothing for any other id.
     */
    public class CustomSpinnerAdapter1 extends ArrayAdapter<String> {

        Context _context;
        int _id;
        ArrayList<String> _objects, _card_types;

        public CustomSpinnerAdapter1(Context context, int id, int textViewResourceId,
                                     ArrayList<String> objects, ArrayList<String> card_types) {
            super(context, textViewResourceId, objects);
            this._context = context;
            _objects = objects;
            this._card_types = card_types;
            _id = id;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, ignoring convertView, so no recycled row keeps
            // an old icon or listener.
            View mContentView = LayoutInflater.from(_context).inflate(R.layout.list_item_textview, parent, false);
            Drawable cardIcon;
            TextView tvLabel = mContentView.findViewById(R.id.tv_id);
            tvLabel.setText("  " + _objects.get(position));
            // The action row gets no icon and is not looked up in _card_types, which has one entry
            // fewer than _objects.
            if (!_objects.get(position).equalsIgnoreCase("Add new payment method")) {
                String CARD_TYPE = _card_types.get(position).toLowerCase();
                Log.e("card_typeXX", "--" + CARD_TYPE);
                if (CARD_TYPE.contains("amex") || CARD_TYPE.contains("american")) {
                    cardIcon = baseActivity.getResources().getDrawable(R.drawable.rsz_amex_);
                } else if (CARD_TYPE.contains("diners")) {
                    cardIcon = baseActivity.getResources().getDrawable(R.drawable.rsz_diners);
                } else if (CARD_TYPE.contains("discover")) {
                    cardIcon = baseActivity.getResources().getDrawable(R.drawable.rsz_discover);
                } else if (CARD_TYPE.contains("jcb")) {
                    cardIcon = baseActivity.getResources().getDrawable(R.drawable.rsz_jcb);
                } else if (CARD_TYPE.contains("mastercard")) {
                    cardIcon = baseActivity.getResources().getDrawable(R.drawable.rsz_mastercard);
                } else if (CARD_TYPE.contains("visa")) {
                    cardIcon = baseActivity.getResources().getDrawable(R.drawable.rsz_visa);
                } else {
                    cardIcon = baseActivity.getResources().getDrawable(R.drawable.rsz_unknown);
                }

                cardIcon.setBounds(0, 0, 0, 0);
                tvLabel.setCompoundDrawablesWithIntrinsicBounds(cardIcon, null, null, null);

            }
            // Because the row consumes the tap itself, this handler updates the fragment fields
            // and closes the dropdown by hand instead of relying on spinner selection events.
            mContentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (_id) {

                        case 1:
                            // pay shows the tapped label, including the action row's label.
                            pay.setText("  " + _objects.get(position));
                            if (_objects.get(position).equalsIgnoreCase("Add new payment method")) {
                                // The action row opens AddPayment_Donation; when the user comes
                                // back, onResume fetches the card list again.
                                startActivity(new Intent(getActivity(), AddPayment_Donation.class));
                            } else {
                                Drawable arrow;
                                // The card and its three ids are copied from the same position,
                                // which works because GET_PAYMENT builds the rows and the id lists
                                // in one pass.
                                CARD = _objects.get(position);
                                CustomerPaymentProfileId = CustomerPaymentProfileId_.get(position);
                                PaymentMethodId = PaymentMethodId_.get(position);
                                CustomerProfileId = CustomerProfileId_.get(position);
                                String CARD_TYPE = _card_types.get(position).toLowerCase();
                                Log.e("card_typeXX", "--" + CARD_TYPE);
                                arrow = getContext().getResources().getDrawable(R.drawable.downarrow);
                                Drawable cardIcon;
                                if (CARD_TYPE.contains("amex") || CARD_TYPE.contains("american")) {
                                    cardIcon = getContext().getResources().getDrawable(R.drawable.rsz_amex_);
                                } else if (CARD_TYPE.contains("diners")) {
                                    cardIcon = getContext().getResources().getDrawable(R.drawable.rsz_diners);
                                } else if (CARD_TYPE.contains("discover")) {
                                    cardIcon = getContext().getResources().getDrawable(R.drawable.rsz_discover);
                                } else if (CARD_TYPE.contains("jcb")) {
                                    cardIcon = getContext().getResources().getDrawable(R.drawable.rsz_jcb);
                                } else if (CARD_TYPE.contains("mastercard")) {
                                    cardIcon = getContext().getResources().getDrawable(R.drawable.rsz_mastercard);
                                } else if (CARD_TYPE.contains("visa")) {
                                    cardIcon = getContext().getResources().getDrawable(R.drawable.rsz_visa);
                                } else {
                                    cardIcon = getContext().getResources().getDrawable(R.drawable.rsz_unknown);
                                }
                                cardIcon.setBounds(0, 0, 0, 0);
                                arrow.setBounds(0, 0, 0, 0);
                                pay.setCompoundDrawablesWithIntrinsicBounds(cardIcon, null, arrow, null);
                                try {
                                    Log.e("CARD", "--" + CARD);
                                    Log.e("CARD", "--" + CustomerPaymentProfileId);
                                    Log.e("CARD", "--" + PaymentMethodId);
                                    Log.e("CARD", "--" + CustomerProfileId);
                                    // closes the spinner's open dropdown
                                    java.lang.reflect.Method method;
                                    method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                    method.setAccessible(true);
                                    method.invoke(spinner_pay);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            return mContentView;
        }
    }

    /**
     * YES and NO rows for the recurring choice. A tap updates OPTION and select_option and shows
     * or hides the duration section.
     */
    public class CustomSpinnerOption extends ArrayAdapter<String> {

        Context _context;
        int _id;
        ArrayList<String> _objects;

        public CustomSpinnerOption(Context context, int id, int textViewResourceId,
                                   ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            this._context = context;
            _objects = objects;
            _id = id;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            View mContentView = LayoutInflater.from(_context).inflate(R.layout.list_item_textview, parent, false);
            TextView tvLabel = mContentView.findViewById(R.id.tv_id);
            tvLabel.setText(_objects.get(position));
            mContentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (_id) {

                        case 1:
                            option.setText(_objects.get(position));
                            OPTION = _objects.get(position);

                            try {
                                Log.e("OPTION", "--" + OPTION);
                                if (OPTION.equalsIgnoreCase("YES")) {
                                    select_option = true;
                                    duration_view.setVisibility(View.VISIBLE);
                                } else {
                                    // Choosing NO clears DURATION, so switching back to YES means
                                    // picking a duration again before DONATION lets the donation
                                    // through.
                                    select_option = false;
                                    DURATION = "";
                                    duration_view.setVisibility(View.GONE);
                                }
                                // closes the spinner's open dropdown
                                java.lang.reflect.Method method;
                                method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(spinner_option);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            return mContentView;
        }
    }


    /**
     * Rows built from duration_list. A tap sets the shown label, DURATION and the RecurringTypeId
     * at the same position.
     */
    public class CustomSpinnerDuration extends ArrayAdapter<String> {

        Context _context;
        int _id;
        ArrayList<String> _objects;

        public CustomSpinnerDuration(Context context, int id, int textViewResourceId,
                                     ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            this._context = context;
            _objects = objects;
            _id = id;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            View mContentView = LayoutInflater.from(_context).inflate(R.layout.list_item_textview, parent, false);
            TextView tvLabel = mContentView.findViewById(R.id.tv_id);
            tvLabel.setText(_objects.get(position));
            mContentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (_id) {

                        case 1:
                            duration.setText(_objects.get(position));
                            DURATION = _objects.get(position);
                            // Relies on RecurringTypeId_ and duration_list being filled from the
                            // same RecurringTypes array in one readList call, so a position in one
                            // indexes the matching entry in the other.
                            RecurringTypeId = RecurringTypeId_.get(position);
                            try {
                                Log.e("DURATION", "--" + DURATION);
                                // closes the spinner's open dropdown
                                java.lang.reflect.Method method;
                                method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(spinner_duration);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            return mContentView;
        }
    }
}
