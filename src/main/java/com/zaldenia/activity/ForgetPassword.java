/*
 * Lets a user request a password reset by email. The Done key on the email field and the send
 * button both go through onClick to FORGET_SERVER. FORGET_SERVER trims and checks the input and
 * stores it in EMAIL. When AppController reports a connection, it calls SEND_SERVER_FORGET to post
 * the address with Volley. The back arrow and the system back action both start Login_Activity and
 * finish this screen.
 */
package com.zaldenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zaldenia.App.AppController;
import com.zaldenia.R;
import com.zaldenia.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends BaseActivity {


    String TAG = ForgetPassword.this.getClass().getName();

    EditText ed_email;
    TextView send_forget_btn;

    ImageView  menu_back;
    /**
     * Set by FORGET_SERVER and read later by getParams when Volley builds the request body.
     */
    String EMAIL = "";
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z0-9._-]+";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        intilize();

    }

    private void intilize()
    {
        ed_email=findViewById(R.id.ed_email);
        send_forget_btn=findViewById(R.id.send_forget_btn);
        menu_back=findViewById(R.id.menu_back);

        ed_email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Done is passed on as a click, so submitting from the keyboard runs the same
                // checks; other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    send_forget_btn.callOnClick();
                    handled = true;
                }
                return handled;
            }
        });


        send_forget_btn.setOnClickListener(this);
        menu_back.setOnClickListener(this);
    }
    private void FORGET_SERVER()
    {
        Boolean hasError=false;
        EMAIL=ed_email.getText().toString().trim();
        // An empty field and a malformed address get different error messages, and the checks
        // exclude each other, so only one is shown.
        if(EMAIL.equalsIgnoreCase(""))
        {
            ed_email.setError(getString(R.string.email));
            hasError = true;
        } else if (!EMAIL.matches(emailPattern)) {

            ed_email.setError(getString(R.string.invalid_email));
            hasError = true;
        }
        if(!hasError)
        {
            Log.e("asm"+TAG, "---"+EMAIL );
            // Input that fails the checks never reaches the network, and a valid address still
            // needs a connection before the request is queued.
            if (AppController.getInstance().isOnline())
            {
                SEND_SERVER_FORGET();
            }else
            {
                Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_LONG).show();
            }


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.send_forget_btn:
                FORGET_SERVER();
                break;
            case R.id.menu_back:

                // The back arrow opens Login_Activity and finishes this screen with the down
                // animations, not the ones in onBackPressed.
                Intent intent=new Intent(getApplicationContext(),Login_Activity.class);
                startActivity(intent);

                finish();
                overridePendingTransition(R.anim.down, R.anim.down_);



                break;

        }
    }
    private void SEND_SERVER_FORGET()
    {
        startProgressDialog();
        StringRequest stringRequest =new StringRequest(Request.Method.POST, "https://api.example/apis/1/user/forgotpassword", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("asm"+TAG+"-Response-", response);
                try
                {
                    JSONObject user_data=new JSONObject(response);

                    stopProgressDialog();

                    String ReturnCode="",
                    ReturnMessage="";


                    if(user_data.has("ReturnCode"))
                    {
                        ReturnCode=user_data.getString("ReturnCode");
                    }if(user_data.has("ReturnMessage")) {
                        ReturnMessage = user_data.getString("ReturnMessage");
                    }


                // Only code 1 counts as success and leaves through onBackPressed; any other code,
                // including a missing one, just shows ReturnMessage, which may be empty.
                if(ReturnCode.equalsIgnoreCase("1"))
                {
                    Toast.makeText(getApplicationContext(),""+ReturnMessage,Toast.LENGTH_LONG).show();

                    onBackPressed();

                }else
                {
                    Toast.makeText(getApplicationContext(),""+ReturnMessage,Toast.LENGTH_LONG).show();


                }


                stopProgressDialog();


                } catch (JSONException e)
                {
                    // A malformed response shows no toast; the call after the catch still closes
                    // the dialog.
                    e.printStackTrace();
                }
                stopProgressDialog();

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopProgressDialog();
                Toast.makeText(getApplicationContext(),getString(R.string.request_failed),Toast.LENGTH_LONG).show();
            }
        })

        {
            // The trimmed address is the only form field sent.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("Email", "" + EMAIL);

                return params;
            }
        };
        // Same timeout and retry setup as the headlines request, taken from
        // AppController.TIMEOUT_MS.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppController.TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);


    }

    /**
     * super is not called, so back always leads to a new Login_Activity with the outside
     * animations, also after a successful reset.
     */
    @Override
    public void onBackPressed() {

        Intent intent=new Intent(getApplicationContext(),Login_Activity.class);
        startActivity(intent);

        finish();
        overridePendingTransition(R.anim.outside, R.anim.outside_);
    }
}
