/*
 * Password-reset screen that collects an email address, checks it when the submit button is
 * tapped, and posts a resetPasswordRequest JSON request through JSONHandler. onCreate inflates the
 * layout before initialization looks up and wires the views, so every view field stays null until
 * onCreate has run. The submit click handler builds the request and passes this activity into the
 * handler. fetchingJSON then shows the server's message and closes the screen. The phone-number
 * row and its country picker are set up but start hidden.
 */
package com.mobile.bnperks;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.commonFunctionalityController.TextListenerForPhone;
import com.mobile.bnperks.validationController.FieldValidationController;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity implements JSONHandler.FetchJSONListener {

    /**
     * Email input; its text is the only value the submit path checks and sends.
     */
    private EditText emailAddress;
    private Button submitButton;
    /**
     * Created in initialization with this activity; validateFields hands the email check to it.
     */
    private FieldValidationController fieldValidationController;

    /**
     * Phone input; initialization attaches a TextListenerForPhone to it.
     */
    private EditText etMainInfoPhoneNo;
    private CountryCodePicker countryCodePicker;
    private TextView error_text;
    private LinearLayout rl_noti_info_phone_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Must come after setContentView, because every findViewById in initialization searches
        // the layout set there.
        initialization();
    }

    public void initialization() {
        // Built with the root layout view and not kept in a field.
        new KeyboardHideController(this, findViewById(R.id.rootParent));
        emailAddress = (EditText) findViewById(R.id.emailAddress);
        submitButton = (Button) findViewById(R.id.submitButton);
        // Clicks go to ActionHandler, which checks the view id before acting.
        submitButton.setOnClickListener(new ActionHandler());
        fieldValidationController = new FieldValidationController(this);
        countryCodePicker = (CountryCodePicker) findViewById(R.id.country_code_picker);
        // Preselects the United States, so the picker has a country before the user picks one.
        countryCodePicker.setDefaultCountryUsingNameCode("US");
        etMainInfoPhoneNo = (EditText) findViewById(R.id.et_noti_info_phone_no);
        etMainInfoPhoneNo.addTextChangedListener(new TextListenerForPhone(etMainInfoPhoneNo));
        rl_noti_info_phone_code = (LinearLayout) findViewById(R.id.rl_noti_info_phone_code);
        error_text = (TextView) findViewById(R.id.error_text);
        // The phone row starts hidden, so email is the only visible input.
        rl_noti_info_phone_code.setVisibility(View.GONE);
    }

    /**
     * Handles a JSON reply as the FetchJSONListener. If a 'message' value is present, it toasts
     * that text and finishes the activity, which returns the user to the previous screen. If the
     * key is missing, a generic toast is shown instead and the screen stays open, so the user can
     * submit again.
     */
    @Override
    public void fetchingJSON(JSONObject jsonObj) {
        try {
            String msg = jsonObj.getString("message");
            Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
            finish();
        } catch (JSONException e) {
            Toast.makeText(getBaseContext(), "error catched", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the email passes checkEmailFieldEmptyStrict; this is the single gate
     * the submit handler checks before building a request.
     */
    private Boolean validateFields() {
        if (!fieldValidationController.checkEmailFieldEmptyStrict(emailAddress)) {
            return false;
        }
        return true;
    }

    private Boolean validateForFortegra() {

        if (emailAddress.getText().toString().isEmpty() && etMainInfoPhoneNo.getText().toString().isEmpty()) {
            error_text.setText("Please provide a valid value for email or phone number");
            error_text.setVisibility(View.VISIBLE);
            return false;
        } else if (!emailAddress.getText().toString().isEmpty() && !etMainInfoPhoneNo.getText().toString().isEmpty()) {
            error_text.setText("Please enter either email or mobile number");
            error_text.setVisibility(View.VISIBLE);
            return false;
        } else if (!fieldValidationController.mob_empty_validation(etMainInfoPhoneNo, this, true)) {
            if (!fieldValidationController.checkEmailFieldEmptyStrict(emailAddress)) {
                return false;
            }
        } else {

            return true;
        }

        return true;
    }

    private void callForFortegra() {

        JSONHandler jsonHandler = new JSONHandler(this);

        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("action", "resetPasswordRequest");
            jsonRequest.put("email", emailAddress.getText().toString());
            jsonRequest.put("programCode", "02");
            jsonRequest.put("platformCode", "04");

            jsonRequest.put("countryCode", "+"+countryCodePicker.getSelectedCountryCode());
            jsonRequest.put("phone", etMainInfoPhoneNo.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonHandler.postJSONRequest(jsonRequest, true, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean isSuccess, JSONObject json) {
                Log.e("response", "response data " + json);

                String msg = null;
                try {
                    msg = json.getString("message");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String finalMsg = msg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ForgotPassword.this, finalMsg, Toast.LENGTH_LONG).show();
                    }
                });

            }
        });
        emailAddress.setText("");

    }

    /**
     * Submit handler. With a valid email it posts action resetPasswordRequest, the email text and
     * programCode '02'. Otherwise it shows a short toast asking for a valid address and sends
     * nothing.
     */
    private class ActionHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the submit button's id leads to a request; a click from any other view to which
            // this listener is attached does nothing.
            if (v.getId() == R.id.submitButton) {
                if (validateFields()) {
                    // The activity is passed twice, once as the host and once as the
                    // FetchJSONListener, together with the application context.
                    JSONHandler jsonHandler = new JSONHandler(ForgotPassword.this, getApplicationContext(), ForgotPassword.this);
                    JSONObject jsonRequest = new JSONObject();
                    try {
                        jsonRequest.put("action", "resetPasswordRequest");
                        jsonRequest.put("email", emailAddress.getText().toString());
                        jsonRequest.put("programCode", "02");
                    } catch (JSONException e) {
                        Toast.makeText(getBaseContext(), "error catched", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    jsonHandler.postJSONRequest(jsonRequest, true);
                } else {
                    Toast.makeText(getBaseContext(), "Please enter a valid email address.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
