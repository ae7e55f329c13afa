/*
 * Runs a donation form that is filled partly from stored profile values and partly from server
 * data, then charges a card in two requests. onCreateView copies profile values out of shared
 * preferences, and intialize wires the views. set_data prefills country and state from the local
 * DateSet cache, and FETCH_COMMON_DATA loads the six preset donation amounts, the recurring types
 * and the donation page address, which set_url opens in the WebView. The six preset buttons,
 * set_field and set_value keep the amount field and DonationTypeId in step, and the listeners and
 * spinner adapters write into the many mutable fields that the request builders read later. Donate
 * runs ADD_CARD for validation, then ADD_CARD_ stores the card and DONATION_SERVER posts the
 * donation using the ids that came back, and a success dialog moves on to SkipUserHome.
 */
package com.zaldenia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.zaldenia.App.AppController;
import com.zaldenia.R;
import com.zaldenia.SkipUserHome;
import com.zaldenia.base.BaseFragment;
import com.zaldenia.common.MaterialSpinner1;
import com.zaldenia.common.Shaved_shared_preferences;
import com.zaldenia.database.DateSet;
import com.stripe.android.model.Card;
import com.stripe.android.view.CardInputWidget;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SkipDonatefragment extends BaseFragment {
    /**
     * Log tag; also used as a prefix in several other log tags below.
     */
    String TAG = "SkipDonatefragment";
    /**
     * Wrapper over the app's stored profile; created in onCreateView before any getter is read.
     */
    Shaved_shared_preferences shaved_shared_preferences;
    String DonateMessage1 = "";
    String DonateMessage2 = "";
    /**
     * Form fields; occ, emp, card_name, ed_email and the address fields are read back in ADD_CARD
     * just before validation.
     */
    EditText occ, emp, ed_Emp, ed_Occ, card_name, spousename, ed_email, ed_add1, ed_add2, ed_city, ed_zip, ed_country_list, ed_state_list, option, duration;
    TextView amount, ed_month_list, ed_day_list;
    /**
     * Parallel lists: DonationTypeId_, DonationType_ and Amount_ share positions, as do
     * RecurringTypeId_ and duration_list, and counry_list with counry_listID, so an index taken
     * from one is used to look up the other.
     */
    ArrayList<String> pay_list, counry_listID, counry_list, arrayList_stateId, arrayList_state, month_list, day_list, DonationTypeId_, DonationType_, Amount_, RecurringType_, RecurringTypeId_, option_list, duration_list;
    TextView tv_host, tv_volunteer, donate_button, msg1, msg2, tv_donation_statement;
    /**
     * Spinners kept hidden behind the text fields; a tap on the matching field opens them with
     * performClick, and the row views in the adapters below do the actual selection.
     */
    MaterialSpinner1 sp_country_list, sp_state_list, sp_month_list, sp_day_list, sp_dob, sp_country_code, spinner_option, spinner_duration;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z0-9._-]+";
    String RefId = "", PaymentMethodId = "", CardNumber = "", CardType = "";
    String ResultCode = "", MessageCode = "";
    String EncryptedSessionToken = "", EncryptedFollowerId = "", IsHeadlineNotify = "", IsNewsNotify = "", IsEventNotify = "", IsSkip = "", ISDCODE = "", IsEmailVerified = "", BirthMonth = "", BirthDayName = "", Occupation = "", Employer = "";
    String AddressId = "", Latitude = "", Longitude = "";
    String PROFILE = "", FirstName = "", MI = "", LastName = "", Email = "", MobileNumber = "", CountryId = "", Country = "", StateId = "", State = "", CityName = "", AddressLine1 = "", AddressLine2 = "", Zipcode = "";
    /**
     * IsRecurring is a string because it is sent as a form value; ADD_CARD sets it from
     * select_option just before validation.
     */
    String DonationTypeId = "", RecurringTypeId = "", IsRecurring = "false";
    DateSet dateSet;
    CardInputWidget mCardInputWidget;
    WebView webview;
    String MessageText = "";
    String CardSecurity = "", CardHolderName = "";
    /**
     * Filled from the Stripe Card in ADD_CARD; they stay 0 until a valid card has been entered.
     */
    int ExpiryMonth = 0, ExpiryYear = 0 ;
    /**
     * Last URL that onPageFinished reloaded; compared with the next finished URL so that a page is
     * reloaded only once.
     */
    String URL_SET = "";
    /**
     * False until the first page load finishes, so the initial page is never reloaded.
     */
    Boolean page_loaded = false;
    /**
     * The six preset buttons; their order matches set_value indices 1 to 6 and DonationTypeId_
     * positions 0 to 5.
     */
    TextView halfironman, sponsor, olympian, others, ironman, champion;

    /**
     * Amount sent as "Amount" by DONATION_SERVER; preset clicks and set_field change it, but
     * ADD_CARD overwrites it with the field text before sending.
     */
    String AMOUNT = "500";
    /**
     * Preset amounts copied from positions 0 to 5 of Amount_ after common data loads; they stay
     * empty until then.
     */
    String AMOUNT1 = "", AMOUNT2 = "", AMOUNT3 = "", AMOUNT4 = "", AMOUNT5 = "", AMOUNT6 = "";
    /**
     * DURATION "0" means no recurring duration has been picked; the duration adapter replaces it
     * with the chosen label, and choosing "NO" resets it.
     */
    String CARD = "", OPTION = "", DURATION = "0";
    String TransactionDate = "", TransactionId = "", CustomerProfileId = "", CustomerPaymentProfileId = "", SpouseName = "";
    LinearLayout view_donation, add_card, duration_view;
    ImageView img_check_host, img_check_vul;
    /**
     * True when the recurring option is "YES"; ADD_CARD turns it into IsRecurring and then
     * requires a duration.
     */
    Boolean select_option = false;
    /**
     * Sent as the strings "true" or "false" by DONATION_SERVER; the checkbox taps in onClick
     * toggle them.
     */
    String IsVolunteer = "false",IsHostingEvent = "false";
    /**
     * True means the box is currently unchecked, so the next tap checks it; each tap flips the
     * flag together with the image and the matching string.
     */
    Boolean check_vul = true, check_host = true;

    /**
     * Profile values are loaded before intialize and set_data, because set_data compares CountryId
     * and StateId against the cache to prefill the location fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_donate_skip, container, false);
        shaved_shared_preferences = new Shaved_shared_preferences(getActivity());
        dateSet = new DateSet(getActivity());
        PROFILE = shaved_shared_preferences.get_Profile();
        FirstName = shaved_shared_preferences.get_FirstName();
        MI = shaved_shared_preferences.get_MName();
        LastName = shaved_shared_preferences.get_LastName();
        MobileNumber = shaved_shared_preferences.get_MobileNumber();
        Email = shaved_shared_preferences.get_Email();
        CountryId = shaved_shared_preferences.get_CountryId();
        StateId = shaved_shared_preferences.get_StateId();
        CityName = shaved_shared_preferences.get_CityName();
        AddressLine1 = shaved_shared_preferences.get_AddressLine1();
        AddressLine2 = shaved_shared_preferences.get_AddressLine2();
        Zipcode = shaved_shared_preferences.get_Zipcode();
        EncryptedSessionToken = shaved_shared_preferences.get_EncryptedSessionToken();
        EncryptedFollowerId = shaved_shared_preferences.get_EncryptedFollowerId();
        IsHeadlineNotify = shaved_shared_preferences.get_IsHeadlineNotify();
        IsNewsNotify = shaved_shared_preferences.get_IsNewsNotify();
        IsEventNotify = shaved_shared_preferences.get_IsEventNotify();
        IsSkip = shaved_shared_preferences.get_IsSkip();
        ISDCODE = shaved_shared_preferences.get_ISDCode();
        IsEmailVerified = shaved_shared_preferences.get_IsEmailVerified();
        // Trimmed so that surrounding spaces in the stored value are dropped.
        BirthMonth = shaved_shared_preferences.get_BirthMonth().trim();
        BirthDayName = shaved_shared_preferences.get_BirthDayName();
        // Views must be bound before set_data, which writes into ed_country_list, ed_state_list
        // and sp_country_list.
        intialize(v);
        set_data();
        // Runs even when set_data has already fetched, so an empty country cache leads to this
        // request as well as the one issued from set_data.
        if (AppController.getInstance().isOnline()) {
            FETCH_COMMON_DATA();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        return v;
    }

    /**
     * Binds every view, builds the empty lists that later callbacks fill, and attaches the
     * listeners for the statement link, the amount field and the six preset buttons. It has to run
     * before any network callback, since those write into these lists and views.
     */
    private void intialize(View view) {
        pay_list = new ArrayList<String>();
        counry_listID = new ArrayList<String>();
        counry_list = new ArrayList<String>();
        arrayList_stateId = new ArrayList<String>();
        arrayList_state = new ArrayList<String>();
        month_list = new ArrayList<String>();
        day_list = new ArrayList<String>();
        counry_listID.clear();
        counry_list.clear();
        arrayList_stateId.clear();
        arrayList_state.clear();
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
        pay_list.clear();
        option_list = new ArrayList<String>();
        option_list.clear();
        duration_list = new ArrayList<String>();
        duration_list.clear();
        card_name = view.findViewById(R.id.card_name);
        ed_email = view.findViewById(R.id.Email_skip);
        mCardInputWidget = view.findViewById(R.id.card_input_widget);
        webview = view.findViewById(R.id.webview);
        tv_donation_statement = view.findViewById(R.id.tv_donation_statement);
        tv_host = view.findViewById(R.id.tv);
        tv_host.setOnClickListener(this);
        tv_volunteer = view.findViewById(R.id.tvv);
        tv_volunteer.setOnClickListener(this);
        ed_add1 = view.findViewById(R.id.ed_add1);
        ed_add2 = view.findViewById(R.id.ed_add2);
        ed_city = view.findViewById(R.id.ed_city);
        ed_zip = view.findViewById(R.id.ed_zip);
        ed_Occ = view.findViewById(R.id.ed_Occ);
        ed_Emp = view.findViewById(R.id.ed_Emp);
        spousename = view.findViewById(R.id.spousename);
        ed_country_list = view.findViewById(R.id.ed_country_list);
        ed_country_list.setOnClickListener(this);
        ed_state_list = view.findViewById(R.id.ed_state_list);
        ed_state_list.setOnClickListener(this);
        ed_month_list = view.findViewById(R.id.ed_month_list);
        ed_day_list = view.findViewById(R.id.ed_day_list);
        sp_country_code = view.findViewById(R.id.sp_country_code);
        sp_country_list = view.findViewById(R.id.sp_country_list);
        sp_state_list = view.findViewById(R.id.sp_state_list);
        sp_month_list = view.findViewById(R.id.sp_month_list);
        sp_day_list = view.findViewById(R.id.sp_day_list);
        add_card = view.findViewById(R.id.add_card);
        duration_view=view.findViewById(R.id.duration_view);
        view_donation = view.findViewById(R.id.view_donation);
        msg1 = view.findViewById(R.id.msg1);
        msg2 = view.findViewById(R.id.msg2);
        occ = view.findViewById(R.id.occ);
        emp = view.findViewById(R.id.emp);
        amount = view.findViewById(R.id.amount);
        spinner_option = view.findViewById(R.id.spinner_option);
        option = view.findViewById(R.id.option);
        option.setOnClickListener(this);
        spinner_duration = view.findViewById(R.id.spinner_duration);
        duration = view.findViewById(R.id.duration);
        duration.setOnClickListener(this);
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
        donate_button = view.findViewById(R.id.donate_button);
        donate_button.setOnClickListener(this);

        // The span offsets below are counted on this exact text, so editing the sentence means
        // recomputing them.
        String what = "By Clicking Donate you can confirm that the Donation Statements are true and accurate";
        // "Donation Statements" (characters 44..63) is shown as a link
        SpannableString ss = new SpannableString(Html.fromHtml(what));
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_blue)), 44, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 44, 63, 0);
        Log.e("Length", "-----" + ss.length());
        // Opening the statement page goes through an external ACTION_VIEW intent, not through the
        // in-page WebView.
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://dev.donations.example/about/Donationstatement"));
                startActivity(browserIntent);
            }
        };
        ss.setSpan(span1, 44, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_donation_statement.setText(ss);
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpan ranges.
        tv_donation_statement.setMovementMethod(LinkMovementMethod.getInstance());

        // Position 0 is "YES" and position 1 is "NO"; CustomSpinnerOption compares the label text,
        // so the order only affects the default selection below.
        option_list.add("YES");
        option_list.add("NO");

        // Default state is a one-time donation: option "NO", DURATION "0" and the duration row
        // hidden, matching select_option false.
        add_card.setVisibility(View.VISIBLE);
        spinner_option.setAdapter(new CustomSpinnerOption(getActivity(), 1, R.layout.list_item_textview, option_list));
        spinner_option.setSelection(1);
        option.setText("NO");
        select_option = false;
        DURATION = "0";
        duration_view.setVisibility(View.GONE);
        OPTION = "NO";


        // limits the amount to the allowed range and to 7 digits before / 2 digits after the decimal point
        amount.setFilters(
                new InputFilter[]{
                        new DigitsKeyListener(
                                Boolean.FALSE,
                                Boolean.TRUE) {
                            // Limits used by the filter body: at most 7 characters before the
                            // point and 2 after it.
                            int beforeDecimal = 7, afterDecimal = 2;

                            // Returns null to accept the typed text, "" to reject it, or source to
                            // insert it unchanged. It also runs on every setText call, because
                            // TextView applies its InputFilters there too.
                            @Override
                            public CharSequence filter(CharSequence source,
                                                       int start, int end, Spanned dest, int dstart, int dend) {
                                try {
                                    // Builds the text as it would look after the edit by splicing
                                    // source into dest; an empty or unparseable result such as "."
                                    // alone throws NumberFormatException and is rejected by the
                                    // catch.
                                    double input = Double.parseDouble(dest.subSequence(0, dstart).toString()
                                            + source + dest.subSequence(dend, dest.length()));
                                    // Both ends are inclusive: 11200 is accepted, while 11200.5 or
                                    // 11201 shows the toast and is rejected.
                                    if (isInRange(0, 11200, input)) {
                                        // etText is the text before the edit; the digit checks
                                        // below are made against this older text plus source, not
                                        // against the spliced string.
                                        String etText = amount.getText().toString();
                                        // With an empty field, anything whose spliced value is in
                                        // range is accepted as is; the preset buttons depend on
                                        // this when they retry.
                                        if(etText.isEmpty())
                                            return null;
                                        // Appends source at the end whatever the cursor position,
                                        // so pasting or replacing text is measured as old plus
                                        // new, e.g. old "10000" replaced with "2500" counts as
                                        // "100002500", 9 characters.
                                        String temp = amount.getText() + source.toString();
                                        // Unreachable in practice for a lone "." because
                                        // parseDouble rejects it above; it would prefix a leading
                                        // zero.
                                        if (temp.equals(".")) {
                                            return "0.";
                                        } else if (temp.indexOf(".") == -1) {
                                            // no decimal point placed yet
                                            if (temp.length() > beforeDecimal) {
                                                return "";
                                            }
                                        } else {
                                            // The cursor position decides which side of the point
                                            // the new character lands on.
                                            int cursorPositon = amount.getSelectionStart();
                                            int dotPosition=0;
                                            // When the old text has no point, the point must come
                                            // from source, so its position is taken from the
                                            // combined string, e.g. "12" plus "." gives position
                                            // 2.
                                            if(etText.indexOf(".")==-1){
                                                Log.i("First time Dot" ,     etText.indexOf(".") + " " +   etText);

                                                 dotPosition = temp.indexOf(".");
                                                Log.i("dot Positon" , cursorPositon+"");
                                                Log.i("dot Positon" , etText+"");
                                                Log.i("dot Positon" , dotPosition+"");
                                            }else {
                                                 dotPosition = etText.indexOf(".");
                                                Log.i("dot Positon" , cursorPositon+"");
                                                Log.i("dot Positon" , etText+"");
                                                Log.i("dot Positon" , dotPosition+"");
                                            }
                                            // Cursor at or left of the point: the edit lengthens
                                            // the integer part.
                                            if (cursorPositon <= dotPosition) {
                                                Log.i("cursor position" , "in left");
                                                // e.g. old "1234567.5" with the cursor left of the
                                                // point gives a 7-character integer part, so a
                                                // further digit is rejected, while a "." is still
                                                // let through.
                                                String beforeDot = etText.substring(0, dotPosition);
                                                if (beforeDot.length() >= beforeDecimal &&
                                                        !source.toString().equalsIgnoreCase(".")) {
                                                    return "";
                                                }
                                                // Returning source here skips the DigitsKeyListener
                                                // check at the end.
                                                return source;
                                            } else {
                                                Log.i("cursor position" , "in right");
                                                // e.g. old "12.34" plus "5" typed after the point
                                                // gives "345" after it, more than 2, so the key is
                                                // rejected.
                                                if (temp.substring(temp.indexOf(".") + 1).length() > afterDecimal) {
                                                    return "";
                                                }
                                            }
                                        }
                                        // Lets DigitsKeyListener drop any characters other than
                                        // digits and a single decimal point.
                                        return super.filter(source, start, end, dest, dstart, dend);
                                    } else {
                                        Toast.makeText(getActivity(), "Donation amount can be upto $11,200", Toast.LENGTH_SHORT).show();

                                    }

                                } catch (NumberFormatException nfe) {
                                }
                                // Reached when the value is out of range or unparseable; both
                                // reject the edit.
                                return "";
                            }
                        }
                });

        // Each change re-syncs the highlighted preset with the typed value.
        amount.addTextChangedListener(new TextWatcher() {
                                          public void afterTextChanged(Editable s) {

                                          }

                                          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                          }

                                          public void onTextChanged(CharSequence s, int start, int before, int count) {
                                              String txxt = s.toString();
                                              Log.e("txxt", "--" + txxt);
                                              // An empty field leaves the previous preset
                                              // selection and DonationTypeId as they were.
                                              if (!txxt.equalsIgnoreCase("")) {

                                                  set_field(txxt);


                                              }

                                          }
                                      }

        );

        // Each preset button is ignored until FETCH_COMMON_DATA has filled DonationTypeId_; it
        // highlights itself, takes its type id and amount, and writes the amount into the field.
        sponsor.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           if (DonationTypeId_.size() > 0) {
                                               set_value(1);
                                               Log.e("amount_set", "--" + AMOUNT1);
                                               DonationTypeId = DonationTypeId_.get(0);
                                               AMOUNT = ""+AMOUNT1;
                                               amount.setText(AMOUNT1);
                                               // setText runs through the amount filter, which
                                               // measures old plus new text; if that tops 7
                                               // characters the field ends up empty. Re-clicking
                                               // after 300 ms then meets an empty field, which the
                                               // filter accepts.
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
                                   }

        );

        // Same flow as sponsor for index 2, using DonationTypeId_ position 1 and AMOUNT2,
        // including the delayed retry when the field comes out empty.
        champion.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (DonationTypeId_.size() > 0) {
                                                set_value(2);


                                                Log.e("amount_set", "--" + AMOUNT2);
                                                DonationTypeId = DonationTypeId_.get(1);
                                                AMOUNT = ""+AMOUNT2;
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
                                    }

        );


        // Same flow for index 3, with DonationTypeId_ position 2 and AMOUNT3.
        halfironman.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               if (DonationTypeId_.size() > 0) {
                                                   set_value(3);
                                                   Log.e("amount_set", "--" + AMOUNT3);
                                                   DonationTypeId = DonationTypeId_.get(2);
                                                   AMOUNT = ""+AMOUNT3;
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
                                       }

        );


        // Same flow for index 4, with DonationTypeId_ position 3 and AMOUNT4.
        ironman.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           if (DonationTypeId_.size() > 0) {
                                               set_value(4);
                                               Log.e("amount_set", "--" + AMOUNT4);
                                               DonationTypeId = DonationTypeId_.get(3);
                                               AMOUNT = ""+AMOUNT4;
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
                                   }

        );

        // Same flow for index 5, with DonationTypeId_ position 4 and AMOUNT5.
        olympian.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (DonationTypeId_.size() > 0) {
                                                set_value(5);
                                                Log.e("amount_set_no", "--" + AMOUNT5);
                                                DonationTypeId = DonationTypeId_.get(4);
                                                AMOUNT = ""+AMOUNT5;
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
                                    }

        );
        // Index 6 at DonationTypeId_ position 5; unlike the other buttons it has no delayed retry,
        // so an empty field after setText stays empty.
        others.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          if (DonationTypeId_.size() > 0) {
                                              set_value(6);
                                              Log.e("amount_set", "--" + AMOUNT6);
                                              DonationTypeId = DonationTypeId_.get(5);
                                              AMOUNT = ""+AMOUNT6;
                                              amount.setText(AMOUNT6);

                                              if (amount.getText().toString().equalsIgnoreCase("")) {

                                                  Log.e("amount_set_no", "--" + AMOUNT6);
                                              } else {
                                                  Log.e("amount_set", "--" + AMOUNT6);

                                              }
                                          }
                                      }
                                  }

        );

    }

    /**
     * Inclusive range test that works with the bounds in either order: isInRange(0, 11200, 500)
     * and isInRange(11200, 0, 500) are both true.
     */
    private boolean isInRange(double a, double b, double c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    /**
     * Maps the typed amount onto a preset by exact string comparison and highlights that preset;
     * any value that matches none of the first five falls through to the sixth type.
     */
    private void set_field(String txxt) {
        if (DonationTypeId_.size() > 0) {
            // Only the first preset also matches its double form, so with AMOUNT1 "500" both "500"
            // and "500.0" select it; the others need the exact server string.
            if (txxt.equalsIgnoreCase(""+AMOUNT1) || txxt.equalsIgnoreCase(""+Double.parseDouble(AMOUNT1))){
                DonationTypeId = DonationTypeId_.get(0);
                AMOUNT=""+AMOUNT1;

                set_value(1);
            } else if (txxt.equalsIgnoreCase(""+AMOUNT2)) {
                DonationTypeId = DonationTypeId_.get(1);
                AMOUNT=""+AMOUNT2;
                set_value(2);
            } else if (txxt.equalsIgnoreCase(""+AMOUNT3)) {
                DonationTypeId = DonationTypeId_.get(2);
                AMOUNT=""+AMOUNT3;
                set_value(3);
            } else if (txxt.equalsIgnoreCase(""+AMOUNT4)) {
                DonationTypeId = DonationTypeId_.get(3);
                AMOUNT = ""+AMOUNT4;
                set_value(4);
            } else if (txxt.equalsIgnoreCase(""+AMOUNT5)) {
                DonationTypeId = DonationTypeId_.get(4);
                AMOUNT = ""+AMOUNT5;
                set_value(5);
            } else {
                // The catch covers a type list shorter than six entries, leaving DonationTypeId
                // unchanged.
                try {
                    DonationTypeId = DonationTypeId_.get(5);
                    AMOUNT = ""+AMOUNT6;
                    set_value(6);
                }catch (Exception ex){
                    ex.getMessage();
                }

            }


        }
    }

    /**
     * Loads the shared configuration with a GET and, on success, fills the preset amounts, the
     * recurring durations and the stored donation page address, then opens that page. Every path
     * that ends ties off the progress dialog started here.
     */
    private void FETCH_COMMON_DATA() {
        baseActivity.startProgressDialog();
        final StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://api.donations.example/apis/1/user/getcommondata",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("asm_common" + TAG + "-Response",response);
                        try {

                            JSONObject user_data = new JSONObject(response);

                            String ReturnCode = "", ReturnMessage = "";
                            // Both codes are read but do not affect which branch runs; each key
                            // present in the response is handled on its own.
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }
                            if (user_data.has("donationURL")) {
                                String donationURL = user_data.getString("donationURL");
                                Log.e("donationURL_url_user", "--" + donationURL);
                                // Adds the follower and session tokens plus a skip flag as extra
                                // query parameters; the result is stored so that set_url can read
                                // it back.
                                donationURL =  donationURL + "&fid=" + EncryptedFollowerId + "&sid=" + EncryptedSessionToken+"&Is=skip";
                                shaved_shared_preferences.set_user_donationURL(donationURL);

                            }
                            // Key names and target lists are passed in matching order, so
                            // DonationTypeId_, DonationType_ and Amount_ share positions.
                            if (user_data.has("DonationTypes")) {
                                readList(user_data.getJSONArray("DonationTypes"), new String[]{"DonationTypeId", "DonationType", "Amount"},
                                        DonationTypeId_, DonationType_, Amount_);
                                // The six fixed positions tie Amount_ to the six preset buttons
                                // and to set_value indices 1 to 6.
                                AMOUNT1 = Amount_.get(0);
                                AMOUNT2 = Amount_.get(1);
                                AMOUNT3 = Amount_.get(2);
                                AMOUNT4 = Amount_.get(3);
                                AMOUNT5 = Amount_.get(4);
                                AMOUNT6 = Amount_.get(5);
                            }
                            if (user_data.has("RecurringTypes")) {
                                readList(user_data.getJSONArray("RecurringTypes"), new String[]{"RecurringTypeId", "RecurringType", "RecurringType"},
                                        RecurringTypeId_, RecurringType_, duration_list);
                                // Sets the duration rows once the recurring labels are known;
                                // CustomSpinnerDuration reads RecurringTypeId_ at the same
                                // position.
                                spinner_duration.setAdapter(new CustomSpinnerDuration(baseActivity, 1, R.layout.list_item_textview, duration_list));
                            }

                            baseActivity.stopProgressDialog();

                            // Runs whether or not this response carried donationURL, using
                            // whatever address was last stored in preferences.
                            set_url();


                        } catch (JSONException e) {
                            // A malformed body ends here, stopping the dialog and showing the
                            // generic failure toast.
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


            // Returns an empty map, so no extra parameters are supplied.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };


        // Uses the app-wide timeout with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }


    /**
     * Normalises the stored donation address to https and loads it in the WebView with JavaScript
     * enabled. The client installed last handles the page callbacks.
     */
    private void set_url() {

        // Stopped in onPageFinished; each in-page navigation starts it again in
        // shouldOverrideUrlLoading.
        baseActivity.startProgressDialog();
        String DonateURL = shaved_shared_preferences.get_user_donationURL();
        if (DonateURL.regionMatches(true, 0, "http://", 0, 7)) {
            DonateURL = "https://" + DonateURL.substring(7);
        } else if (!DonateURL.regionMatches(true, 0, "https://", 0, 8)) {
            DonateURL = "https://" + DonateURL;
        }
        webview.setWebViewClient(new WebViewClient());
        // The donation page needs JavaScript and may open windows by script.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.loadUrl("" + DonateURL);
        // Replaces the plain client set above; it is installed on the UI thread before the load
        // reports back, so this one receives the callbacks.
        webview.setWebViewClient(new WebViewClient() {

            // Returning false lets the WebView load the link itself; the only side effect is the
            // progress dialog.
            @RequiresApi(api = android.os.Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                baseActivity.startProgressDialog();
                Log.e("urlurl_start", "" + view.getUrl() + "----" + request);
                return false;
            }

            // The first finished page only sets page_loaded. A later finished URL that differs
            // from URL_SET is loaded once more, and the repeat finish then matches URL_SET and
            // stops, e.g. A loads, B finishes, B is reloaded, B finishes again and nothing
            // follows.
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("urlurl_finish", URL_SET + "---" + page_loaded + "---" + view.getUrl() + "----" + url);

                baseActivity.stopProgressDialog();
                // reloads each newly finished URL once, after the first page has loaded
                if (!URL_SET.equalsIgnoreCase(url) && page_loaded) {
                    Log.e("urlurl_finished", "" + view.getUrl() + "----" + url);
                    URL_SET = url;
                    webview.loadUrl("" + url);
                }
                page_loaded = true;
                super.onPageFinished(view, url);
            }
        });

    }

    /**
     * Prefills country and state from the DateSet cache and builds the country spinner. An empty
     * or partial cache triggers a fresh fetch instead, and a partial one is wiped first.
     */
    private void set_data() {
        if (dateSet.COUNTRYID().size() == 0) {
            if (AppController.getInstance().isOnline()) {
                FETCH_COMMON_DATA();
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        } else {
            ArrayList<String> arrayList_countryId = new ArrayList<>();
            arrayList_countryId.clear();
            ArrayList<String> arrayList_countryCode = new ArrayList<>();
            arrayList_countryCode.clear();
            ArrayList<String> arrayList_country = new ArrayList<>();
            arrayList_country.clear();
            ArrayList<String> arrayList_stateIdd = new ArrayList<>();
            arrayList_stateIdd.clear();
            ArrayList<String> arrayList_statee = new ArrayList<>();
            arrayList_statee.clear();
            // The empty lists created above are replaced here by the cache's own lists.
            arrayList_countryCode = dateSet.CODE();
            arrayList_countryId = dateSet.COUNTRYID();
            arrayList_country = dateSet.COUNTRY();
            arrayList_stateIdd = dateSet.STATEID();
            arrayList_statee = dateSet.STATE();
            // All three country lists must be non-empty; otherwise the else branch clears the
            // cache and refetches.
            if (arrayList_countryCode.size() > 0 && arrayList_countryId.size() > 0 && arrayList_country.size() > 0) {

                // Duplicates are skipped, so counry_list and counry_listID line up by position
                // only while the cache holds no repeated names or ids.
                for (String n : arrayList_country) {
                    if (!counry_list.contains(n)) {
                        counry_list.add(n);
                    }

                }

                for (String n : arrayList_countryId) {
                    if (!counry_listID.contains(n)) {
                        counry_listID.add(n);
                        // Shows the stored country's name by looking up the position of its id in
                        // the raw cache lists.
                        if (CountryId.equalsIgnoreCase(n)) {
                            ed_country_list.setText("" + arrayList_country.get(arrayList_countryId.indexOf(n)));
                        }
                    }

                }
                // Only the field text is set here; the state spinner gets its rows when set_state
                // runs after a country is picked.
                for (String n : arrayList_stateIdd) {
                    if (StateId.equalsIgnoreCase(n)) {
                        ed_state_list.setText("" + arrayList_statee.get(arrayList_stateIdd.indexOf(n)));
                    }

                }


                // Uses selector id 1, the only case the adapter's click handler acts on.
                sp_country_list.setAdapter(new CustomSpinnerCountryListAdapter(getActivity(), 1, R.layout.list_item_textview, counry_list));
            } else {
                // A partial cache is deleted so that the next load starts clean.
                dateSet.delall();
                if (AppController.getInstance().isOnline()) {
                    FETCH_COMMON_DATA();
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        }


    }

    /**
     * Shared by the duration, country, state and option fields, so a tap on any of them within one
     * second of another is ignored, e.g. country then state 0.5 s later.
     */
    long TAP_DELAY = 1000L;// One second per tap.
    private long lastTappedTimeInMillis = 0L;
    /**
     * Set to true on country or state taps.
     */
    boolean IsEditable = false;

    /**
     * Central click handler for the views registered with setOnClickListener(this) in intialize;
     * the preset buttons use their own listeners instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.donate_button:
                ADD_CARD();
                break;
            case R.id.duration:
                // The 5 ms delay opens the hidden spinner after the current tap has been handled.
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
            case R.id.ed_country_list:
                IsEditable = true;

                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sp_country_list.performClick();
                        }
                    }, 5);
                }
                break;
            // State selection needs a CountryId, which may come from the stored profile or from a
            // country picked in this form.
            case R.id.ed_state_list:
                IsEditable = true;

                if (System.currentTimeMillis() - lastTappedTimeInMillis > TAP_DELAY) {
                    lastTappedTimeInMillis = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (CountryId.equalsIgnoreCase("")) {
                                Toast.makeText(getActivity(), "Select Country First", Toast.LENGTH_LONG).show();

                            } else {
                                sp_state_list.performClick();
                            }
                        }
                    }, 5);
                }

                break;
            // The checkbox image and its label "tv" toggle the same hosting state, so a tap on
            // either keeps them in step.
            case R.id.img_check_host:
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
            // The volunteer image and its label "tvv" share the same toggle; the result also picks
            // the screen opened after a successful donation.
            case R.id.img_check_vul:
                if (check_vul) {
                    img_check_vul.setImageResource(R.drawable.scheck);
                    IsVolunteer= "true";
                    check_vul = false;
                } else {
                    img_check_vul.setImageResource(R.drawable.ucheck);
                    IsVolunteer = "false";
                    check_vul = true;
                }
                break;
            case R.id.option:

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
            case R.id.tv:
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
                if (check_vul) {
                    img_check_vul.setImageResource(R.drawable.scheck);
                    IsVolunteer= "true";
                    check_vul = false;
                } else {
                    img_check_vul.setImageResource(R.drawable.ucheck);
                    IsVolunteer = "false";
                    check_vul = true;
                }
                break;
        }
    }


    /**
     * Reads the card and form, then checks the fields in a fixed order and reports only the first
     * failure; the card check sits outside that chain, so an invalid card can show a toast
     * together with one field error. It goes on to ADD_CARD_ only when there are no errors and the
     * device is online.
     */
    @SuppressLint("WrongConstant")
    private void ADD_CARD() {

        Boolean hasError = false;
        CardHolderName = card_name.getText().toString();
        // The Stripe widget returns null when its card input is incomplete or invalid.
        Card cardToSave = mCardInputWidget.getCard();
        if (cardToSave == null) {
            hasError = true;
            Toast.makeText(getActivity(), "" + getString(R.string.invalid_card), Toast.LENGTH_SHORT).show();
        } else {
            CardNumber = cardToSave.getNumber();
            CardSecurity = cardToSave.getCVC();
            ExpiryYear = cardToSave.getExpYear();
            ExpiryMonth = cardToSave.getExpMonth();
            CardType = cardToSave.getType();
        }
        CardHolderName = card_name.getText().toString();
        Employer = emp.getText().toString();
        Occupation = occ.getText().toString();
        Email = ed_email.getText().toString().trim();
        AddressLine1 = ed_add1.getText().toString().trim();
        AddressLine2 = ed_add2.getText().toString().trim();
        // Overrides any preset AMOUNT with the value actually in the field.
        AMOUNT = amount.getText().toString().trim();
        CityName = ed_city.getText().toString().trim();
        Zipcode = ed_zip.getText().toString().trim();
        // A one-time donation clears RecurringTypeId so that no stale duration id is sent.
        if(!select_option){
            IsRecurring="false";
            RecurringTypeId="";

        }else{
            IsRecurring="true";
        }


        // Country is checked by id only; it may come from the stored profile rather than a fresh
        // pick.
        if (CardHolderName.equalsIgnoreCase("")) {

            Toast.makeText(getActivity(), "" + getString(R.string.cardholder), Toast.LENGTH_SHORT).show();
            hasError = true;

        } else if (CountryId.equalsIgnoreCase("")) {

            Toast.makeText(getActivity(), "" + getString(R.string.select_country), Toast.LENGTH_SHORT).show();
            hasError = true;

        } else if (AddressLine1.equalsIgnoreCase("")) {

            ed_add1.setError(getString(R.string.address));
            hasError = true;

        } else if (CityName.equalsIgnoreCase("")) {

            ed_city.setError(getString(R.string.enter_city));
            hasError = true;

        } else if (Zipcode.equalsIgnoreCase("")) {

            ed_zip.setError(getString(R.string.enter_zipcode));
            hasError = true;

        } else if (Email.equalsIgnoreCase("")) {

            ed_email.setError(getString(R.string.email));
            hasError = true;

        } else if (!Email.matches(emailPattern)) {

            ed_email.setError(getString(R.string.invalid_email));
            hasError = true;

        } else if (AMOUNT.equalsIgnoreCase("") || AMOUNT.equalsIgnoreCase("0")) {

            Toast.makeText(getActivity(), "" + getString(R.string.amount), Toast.LENGTH_SHORT).show();
            hasError = true;

        } else if (Double.parseDouble(AMOUNT) == 0) {

            // Catches values such as "00" or "0.0" that pass the plain "0" string test above.
            Toast.makeText(getActivity(), "" + getString(R.string.invalid_amount), Toast.LENGTH_SHORT).show();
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

        } else if (select_option&&DURATION.equalsIgnoreCase("0")) {

            // A recurring donation must have a duration; DURATION stays "0" until one is picked
            // from the spinner.
            Toast.makeText(getActivity(), "" + getString(R.string.select_duration), Toast.LENGTH_SHORT).show();
            hasError = true;

        }

        if (!hasError) {


            Log.e("asm" + TAG, "-FirstName-" + FirstName);
            Log.e("asm" + TAG, "-MI-" + MI);
            Log.e("asm" + TAG, "-LastName-" + LastName);
            Log.e("asm" + TAG, "-Email-" + Email);
            Log.e("asm" + TAG, "-MobileNumber-" + MobileNumber);
            Log.e("asm" + TAG, "-ExpiryYear-" + ExpiryYear);
            Log.e("asm" + TAG, "-ExpiryMonth-" + ExpiryMonth);
            Log.e("asm" + TAG, "-CardType-" + CardType);

            Log.e("asmxx" + TAG, "-Occupation-" + Occupation);
            Log.e("asmxx" + TAG, "-Employer-" + Employer);

            Log.e("asm" + TAG, "---" + CountryId);
            Log.e("asm" + TAG, "---" + Country);
            Log.e("asm" + TAG, "---" + StateId);
            Log.e("asm" + TAG, "---" + State);
            Log.e("asm" + TAG, "---" + CityName);
            Log.e("asm" + TAG, "---" + AddressLine1);
            Log.e("asm" + TAG, "---" + AddressLine2);
            Log.e("asm" + TAG, "---" + Zipcode);
            Log.e("asm" + TAG, "-EncryptedFollowerId-" + EncryptedFollowerId);
            Log.e("asm" + TAG, "-IsHeadlineNotify-" + IsHeadlineNotify);
            Log.e("asm" + TAG, "-IsNewsNotify-" + IsNewsNotify);
            Log.e("asm" + TAG, "-IsEventNotify-" + IsEventNotify);
            Log.e("asm" + TAG, "-IsSkip-" + IsSkip);
            Log.e("asm" + TAG, "-ISDCode-" + ISDCODE);
            Log.e("asm" + TAG, "-IsEmailVerified-" + IsEmailVerified);
            Log.e("asm" + TAG, "-AddressId-" + CustomerProfileId);
            Log.e("asm" + TAG, "-Latitude-" + Latitude);
            Log.e("asm" + TAG, "-Longitude-" + Longitude);
            // The connection check is repeated here because the form may be submitted long after
            // it was opened.
            if (AppController.getInstance().isOnline()) {
                ADD_CARD_();
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }


        }

    }


    /**
     * Posts the card and profile as a JSON body to the payment-method endpoint. A reply code of
     * "1" or "2" keeps the returned payment method and profile ids and chains straight into
     * DONATION; any other code shows the server's message.
     */
    private void ADD_CARD_() {

        baseActivity.startProgressDialog();
        JSONObject params = new JSONObject();
        try {
            // Both profile ids are empty on the first attempt and carry the server's values after
            // a previous success in this fragment.
            params.put("CustomerProfileId", "" + CustomerProfileId);
            params.put("CustomerPaymentProfileId", "" + CustomerPaymentProfileId);
            params.put("SessionToken", "" + EncryptedSessionToken);
            params.put("FollowerId", "" + EncryptedFollowerId);
            params.put("RefId", "" + RefId);
            params.put("PaymentMethodId", "" + PaymentMethodId);
            params.put("CardNumber", "" + CardNumber);
            params.put("CardType", "" + CardType);
            params.put("ResultCode", "" + ResultCode);
            params.put("MessageCode", "" + MessageCode);
            params.put("MessageText", "" + MessageText);
            params.put("ExpiryMonth", "" + ExpiryMonth);
            params.put("ExpiryYear", "" + ExpiryYear);
            params.put("Email", "" + Email);
            params.put("CardSecurity", "" + CardSecurity);
            params.put("CardHolderName", "" + CardHolderName);
            params.put("FirstName", "" + FirstName);
            params.put("LastName", "" + LastName);
            // "Email" is written a second time with the same value; JSONObject.put replaces the
            // entry, so the body holds one Email key.
            params.put("Email", "" + Email);
            params.put("Mobile", "" + MobileNumber);
            params.put("CountryId", "" + CountryId);
            params.put("Country", "" + Country);
            params.put("StateId", "" + StateId);
            params.put("State", "" + State);
            params.put("City", "" + CityName);
            params.put("Address1", "" + AddressLine1);
            params.put("Address2", "" + AddressLine2);
            params.put("Zipcode", "" + Zipcode);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        String url = "https://api.donations.example/apis/1/user/paymentmethodinsert";
        // Uses the default Volley retry policy, unlike the form-encoded requests here, which set
        // the app timeout.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("response_api", "--" + response);

                        String ReturnCode = "";
                        String ReturnMessage = "";
                        Log.e("asm" + TAG + "-Response_card_add-", response.toString());
                        Log.e("asm" + TAG + "-Response_card_add-", response.toString());
                        try {
                            if (response.has("ReturnCode")) {
                                ReturnCode = response.getString("ReturnCode");
                            }
                            if (response.has("ReturnMessage")) {
                                ReturnMessage = response.getString("ReturnMessage");
                            }
                            // Both "1" and "2" are treated as success.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {
                                // getJSONObject throws JSONException when PaymentMethodInfo is
                                // missing or not an object, so that case lands in the catch below.
                                JSONObject jsonObject = response.getJSONObject("PaymentMethodInfo");

                                if (jsonObject != null) {
                                    if (jsonObject.has("PaymentMethodId")) {
                                        PaymentMethodId = jsonObject.getString("PaymentMethodId");
                                    }
                                    if (jsonObject.has("CardNumber")) {
                                        // The card details in the reply are read but not kept; the
                                        // values entered locally stay in the fields.
                                        jsonObject.getString("CardNumber");
                                    }
                                    if (jsonObject.has("CardType")) {
                                        jsonObject.getString("CardType");
                                    }
                                    if (jsonObject.has("ExpiryYear")) {
                                        jsonObject.getString("ExpiryYear");
                                    }
                                    if (jsonObject.has("ExpiryMonth")) {
                                        jsonObject.getString("ExpiryMonth");
                                    }
                                    if (jsonObject.has("CustomerProfileId")) {
                                        CustomerProfileId = jsonObject.getString("CustomerProfileId");
                                    }
                                    if (jsonObject.has("CustomerPaymentProfileId")) {
                                        CustomerPaymentProfileId = jsonObject.getString("CustomerPaymentProfileId");
                                    }
                                    if (jsonObject.has("IsPrimary")) {
                                        String IsPrimary = jsonObject.getString("IsPrimary");
                                    }

                                    // These three ids must be set before DONATION, since
                                    // DONATION_SERVER's parameters read them.
                                    DONATION();
                                    Log.e("PaymentMethodId", "--" + PaymentMethodId);
                                }


                            } else {
                                baseActivity.stopProgressDialog();
                                Toast.makeText(baseActivity, "" + ReturnMessage, Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs on every normal exit, including success after DONATION has queued
                        // the donation request.
                        baseActivity.stopProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures end here with the generic failure toast.
                        Log.e("response_error", "--" + error);
                        baseActivity.stopProgressDialog();
                        Toast.makeText(baseActivity, baseActivity.getString(R.string.request_failed), Toast.LENGTH_LONG).show();
                    }
                }
        );
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Form-encoded version of the same payment-method call as ADD_CARD_, reading the same fields
     * in getParams and using the same reply handling; it also sets the app timeout with default
     * retries.
     */
    private void ADD_CARD_SERVER() {
        baseActivity.startProgressDialog();

        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.donations.example/apis/1/user/paymentmethodinsert",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String ReturnCode = "";
                        String ReturnMessage = "";
                        Log.e("asm" + TAG + "-Response_card_add-", response);
                        try {

                            JSONObject user_data = new JSONObject(response);

                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }
                            // Same success rule as ADD_CARD_: code "1" or "2" with a
                            // PaymentMethodInfo object.
                            if (ReturnCode.equalsIgnoreCase("1") || ReturnCode.equalsIgnoreCase("2")) {
                                JSONObject jsonObject = user_data.getJSONObject("PaymentMethodInfo");
                                if (jsonObject != null) {
                                    if (jsonObject.has("PaymentMethodId")) {
                                        PaymentMethodId = jsonObject.getString("PaymentMethodId");
                                    }
                                    if (jsonObject.has("CardNumber")) {
                                        jsonObject.getString("CardNumber");
                                    }
                                    if (jsonObject.has("CardType")) {
                                        jsonObject.getString("CardType");
                                    }
                                    if (jsonObject.has("ExpiryYear")) {
                                        jsonObject.getString("ExpiryYear");
                                    }
                                    if (jsonObject.has("ExpiryMonth")) {
                                        jsonObject.getString("ExpiryMonth");
                                    }
                                    if (jsonObject.has("CustomerProfileId")) {
                                        CustomerProfileId = jsonObject.getString("CustomerProfileId");
                                    }
                                    if (jsonObject.has("CustomerPaymentProfileId")) {
                                        CustomerPaymentProfileId = jsonObject.getString("CustomerPaymentProfileId");
                                    }
                                    if (jsonObject.has("IsPrimary")) {
                                        String IsPrimary = jsonObject.getString("IsPrimary");
                                    }

                                    DONATION();
                                    Log.e("PaymentMethodId", "--" + PaymentMethodId);


                                }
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


            // Volley calls this when it builds the body, so the field values are read at send
            // time, not when the request is created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("CustomerProfileId", CustomerProfileId + "");
                params.put("CustomerPaymentProfileId", CustomerPaymentProfileId + "");
                params.put("SessionToken", EncryptedSessionToken + "");
                params.put("FollowerId", EncryptedFollowerId + "");
                params.put("RefId", RefId + "");
                params.put("PaymentMethodId", PaymentMethodId + "");
                params.put("CardNumber", CardNumber + "");
                params.put("CardType", CardType + "");
                params.put("ResultCode", ResultCode + "");
                params.put("MessageCode", MessageCode + "");
                params.put("MessageText", MessageText + "");
                params.put("ExpiryMonth", ExpiryMonth + "");
                params.put("ExpiryYear", ExpiryYear + "");
                params.put("Email", Email + "");
                params.put("CardSecurity", CardSecurity + "");
                params.put("CardHolderName", CardHolderName + "");
                params.put("FirstName", FirstName + "");
                params.put("LastName", LastName + "");
                // The second "Email" put replaces the first in the HashMap with the same value.
                params.put("Email", Email + "");
                params.put("Mobile", MobileNumber + "");
                params.put("CountryId", CountryId + "");
                params.put("Country", Country + "");
                params.put("StateId", StateId + "");
                params.put("State", State + "");
                params.put("City", CityName + "");
                params.put("Address1", AddressLine1 + "");
                params.put("Address2", AddressLine2 + "");
                params.put("Zipcode", Zipcode + "");
                return params;
            }
        };


        // Default retry count applies here, unlike DONATION_SERVER, which disables retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Captures the spouse name and today's date for the donation record, then sends it if the
     * device is online; it runs only after a successful payment-method reply.
     */
    private void DONATION() {

        SpouseName = spousename.getText().toString();
        // Formats the device's current date as two-digit day, two-digit month and four-digit year
        // separated by slashes, in the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String currentDateandTime = sdf.format(new Date());
        TransactionDate = currentDateandTime;
        Log.e("dateee", "--" + currentDateandTime);

        Boolean hasError = false;
        if (!hasError) {


            Log.e("asm" + TAG, "-SpouseName-" + SpouseName);
            Log.e("asm" + TAG, "-CustomerProfileId-" + CustomerProfileId);
            Log.e("asm" + TAG, "-CustomerPaymentProfileId-" + CustomerPaymentProfileId);
            Log.e("asm" + TAG, "-PaymentMethodId-" + PaymentMethodId);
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
                Toast.makeText(baseActivity, "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the donation form with the ids from the payment-method step; code "1" shows the
     * non-cancelable success dialog, and anything else shows the server's message.
     */
    private void DONATION_SERVER() {


        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.donations.example/apis/1/user/donate",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        Log.e("asm" + TAG + "-Responsedonation-", response);
                        try {


                            JSONObject user_data = new JSONObject(response);
                            String ReturnCode = "", ReturnMessage = "";
                            if (user_data.has("ReturnCode")) {
                                ReturnCode = user_data.getString("ReturnCode");
                            }
                            if (user_data.has("ReturnMessage")) {
                                ReturnMessage = user_data.getString("ReturnMessage");
                            }

                            // Only "1" counts as success here, while the payment-method step also
                            // accepts "2".
                            if (ReturnCode.equalsIgnoreCase("1")) {


                                baseActivity.stopProgressDialog();
                                CustomDialog cdd = new CustomDialog(baseActivity);
                                // The dialog cannot be dismissed by back or outside taps, so the
                                // user leaves through its close button, which navigates away.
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
                // AMOUNT and DonationTypeId come from the field and preset logic above, and
                // IsRecurring and RecurringTypeId come from ADD_CARD and the duration spinner.
                Map<String, String> params = new HashMap<>();
                params.put("CustomerProfileId", CustomerProfileId + "");
                params.put("CustomerPaymentProfileId", CustomerPaymentProfileId + "");
                params.put("TransactionId", TransactionId + "");
                params.put("PaymentMethodId", PaymentMethodId + "");
                params.put("Amount", AMOUNT + "");
                params.put("DonationTypeId", DonationTypeId + "");
                params.put("RecurringTypeId", RecurringTypeId + "");
                params.put("TransactionDate", TransactionDate + "");
                // Error fields are always sent empty.
                params.put("ErrorCode", "");
                params.put("ErrorText", "");
                params.put("IsRecurring", IsRecurring + "");
                params.put("Employer", Employer + "");
                params.put("Accupation", Occupation + "");
                params.put("SpouseName", SpouseName + "");
                params.put("IsVolunteer", IsVolunteer + "");
                params.put("IsHostingEvent", IsHostingEvent + "");
                params.put("SessionToken", EncryptedSessionToken + "");
                params.put("FollowerId", EncryptedFollowerId + "");
                return params;
            }
        };

        // No retry after a timeout: the donation may already have gone through.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Added to the app-wide queue; the reply is delivered on the main thread, where the dialog
        // and toasts run.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }


    /**
     * Factory that stores the given text in the arguments bundle under "text".
     */
    public static SkipDonatefragment newInstance(String text) {

        SkipDonatefragment f = new SkipDonatefragment();
        Bundle b = new Bundle();
        b.putString("text", text);

        f.setArguments(b);

        return f;
    }

    /**
     * Opens the URL in an external ACTION_VIEW activity; the title argument is not read.
     */
    void newActivity(String url, String title) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Yes/no dialog; "yes" reruns the payment-method request when the device is online and closes
     * either way, while "no" only closes.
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
            // Only the background changes on tap; the dialog is dismissed right after, whether or
            // not a request was sent.
            yes.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           yes.setBackgroundDrawable(getResources().getDrawable(R.drawable.edge_btn_red));
                                           if (AppController.getInstance().isOnline()) {
                                               ADD_CARD_();
                                           } else {
                                               Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                                           }
                                           dismiss();



                                       }
                                   }

            );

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
     * Highlights the chosen preset, red with white text, and resets the other five to grey with
     * black text; 1 to 6 stand for sponsor, champion, halfironman, ironman, olympian and others,
     * and any other value changes nothing.
     */
    private void set_value(int selected){
        if(selected==1){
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
        }else if(selected==2){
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
        }else if(selected==3){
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
        }else if(selected==4){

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
        }else if(selected==5){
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
        }else if(selected==6){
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
     * Success dialog shown after the donation is accepted; closing it leaves this screen for
     * SkipUserHome.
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
                    // Volunteers are sent to the involvement part of the home screen via the
                    // "openDonate" extra, and finishAffinity also closes the activities below this
                    // one in the task.
                    if (IsVolunteer.equalsIgnoreCase("true")) {
                        Intent intent = new Intent(baseActivity, SkipUserHome.class);
                        intent.putExtra("openDonate", "involve");
                        baseActivity.startActivity(intent);
                        baseActivity.finish();
                        baseActivity.finishAffinity();
                    } else {
                        Intent intent = new Intent(baseActivity, SkipUserHome.class);
                        baseActivity.startActivity(intent);
                        baseActivity.finish();
                    }


                }


            });

        }


    }

    /**
     * Country adapter that inflates a fresh row for each call and handles the pick in the row's
     * own click listener instead of through the spinner's selection callback.
     */
    public class CustomSpinnerCountryListAdapter extends ArrayAdapter<String> {
        Context _context;
        ArrayList<String> _objects;
        int _id;

        public CustomSpinnerCountryListAdapter(Context context, int id, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            _context = context;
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

        /**
         * Builds the same row for the closed and dropdown views, with no reuse of convertView.
         */
        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(_context);
            View mContentView = inflater.inflate(R.layout.list_item_textview, parent, false);

            TextView tvLabel = mContentView.findViewById(R.id.tv_id);


            tvLabel.setText(_objects.get(position));
            // Only selector id 1 does anything; the country data is taken by the row's position.
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (_id) {
                        case 1:

                            ed_country_list.setText(_objects.get(position));
                            Country = _objects.get(position);
                            // Relies on counry_list and counry_listID sharing positions; see the
                            // dedupe in set_data.
                            CountryId = counry_listID.get(position);

                            try {
                                Log.e("COUNTRYID", "--" + CountryId);
                                Log.e("COUNTRY", "--" + Country);
                                // closes the spinner's dropdown
                                Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_country_list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A new country resets the state fields and reloads the state spinner
                            // for that country.
                            set_state(CountryId);

                            break;


                    }

                }
            });
            return mContentView;
        }
    }

    /**
     * State adapter built by set_state; like the country adapter, the pick happens in each row's
     * click listener.
     */
    public class CustomSpinnerStateListAdapter extends ArrayAdapter<String> {
        Context _context;
        ArrayList<String> _objects;
        int _id;

        public CustomSpinnerStateListAdapter(Context context, int id, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            _context = context;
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
            LayoutInflater inflater = LayoutInflater.from(_context);
            View mContentView = inflater.inflate(R.layout.list_item_textview, parent, false);

            TextView tvLabel = mContentView.findViewById(R.id.tv_id);

            tvLabel.setText(_objects.get(position));
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    switch (_id) {
                        case 1:
                            ed_state_list.setText(_objects.get(position));
                            State = _objects.get(position);

                            Log.e("asm.............daaaaa", "--" + State);

                            try {
                                Log.e("asm_STATE_select", "--" + State);

                                // The same reflective call as in the country adapter; a failure
                                // only prints the stack trace, and the selection still stands.
                                Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                method.setAccessible(true);
                                method.invoke(sp_state_list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // arrayList_stateId was loaded by set_state together with the names
                            // shown in this adapter, so positions match.
                            StateId = arrayList_stateId.get(position);
                            Log.e("asm.............daaaaa", "--" + StateId);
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
     * Clears any chosen state, loads the names and ids for the given country from the local cache,
     * and gives the state spinner a new adapter over them.
     */
    private void set_state(String countryId) {
        StateId = "";
        ed_state_list.setText("");
        State = "";
        // These lists are cleared and then replaced by the cache's lists below, so the previous
        // adapter is left holding empty lists.
        arrayList_state.clear();
        arrayList_stateId.clear();
        arrayList_state = dateSet.getState(countryId);
        arrayList_stateId = dateSet.getStateId_(countryId);
        sp_state_list.setAdapter(new CustomSpinnerStateListAdapter(baseActivity, 1, R.layout.list_item_textview, arrayList_state));

    }

    /**
     * Duration adapter over the recurring labels; a pick stores both the label and its type id at
     * the same position.
     */
    public class CustomSpinnerDuration extends ArrayAdapter<String> {
        Context _context;
        ArrayList<String> _objects;
        int _id;

        public CustomSpinnerDuration(Context context, int id, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            _context = context;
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
            LayoutInflater inflater = LayoutInflater.from(_context);
            View mContentView = inflater.inflate(R.layout.list_item_textview, parent, false);

            TextView tvLabel = mContentView.findViewById(R.id.tv_id);

            tvLabel.setText(_objects.get(position));
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    switch (_id) {
                        case 1:
                            duration.setText(_objects.get(position));
                            // DURATION holds the label, so any pick moves it off the "0" that
                            // ADD_CARD treats as not chosen.
                            DURATION = _objects.get(position);
                            // Position must match RecurringTypeId_, which is filled together with
                            // duration_list in FETCH_COMMON_DATA.
                            RecurringTypeId = RecurringTypeId_.get(position);
                            try {
                                Log.e("DURATION", "--" + DURATION);

                                Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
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

    /**
     * Yes/no adapter for recurring donations; the pick switches select_option and shows or hides
     * the duration row.
     */
    public class CustomSpinnerOption extends ArrayAdapter<String> {
        Context _context;
        ArrayList<String> _objects;
        int _id;

        public CustomSpinnerOption(Context context, int id, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            _context = context;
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
            LayoutInflater inflater = LayoutInflater.from(_context);
            View mContentView = inflater.inflate(R.layout.list_item_textview, parent, false);

            TextView tvLabel = mContentView.findViewById(R.id.tv_id);

            tvLabel.setText(_objects.get(position));
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    switch (_id) {
                        case 1:
                            option.setText(_objects.get(position));
                            OPTION = _objects.get(position);

                            // "YES" turns on recurring mode and reveals the duration row; a
                            // duration must then be picked before ADD_CARD will submit.
                            if(OPTION.equalsIgnoreCase("YES")){
                                select_option=true;
                                duration_view.setVisibility(View.VISIBLE);
                            }else {
                                select_option=false;
                                // Choosing "NO" resets the duration to its not-chosen value;
                                // RecurringTypeId is cleared later in ADD_CARD.
                                DURATION = "0";
                                duration_view.setVisibility(View.GONE);
                            }
                            try {
                                Log.e("OPTION", "--" + OPTION);

                                // Closes the option dropdown with the same reflective call as the
                                // other adapters.
                                Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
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

}
