/*
 * Shows a password-reset form, checks the entered email and posts a reset request to the server
 * through JSONHandler, then shows the server's reply message as a toast. onCreateView inflates the
 * layout and hands off to initialization, which binds the views and attaches ActionHandler to the
 * submit button. ActionHandler drives the main path: validate, build the request, post it, and
 * clear the email field. validateForFortegra and callForFortegra form an email-or-phone variant of
 * the same request that also sends platform code, country code and phone number.
 */
package com.mobile.bnperks.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.commonFunctionalityController.TextListenerForPhone;
import com.mobile.bnperks.validationController.FieldValidationController;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassFragment extends Fragment {

    private View rootView;
    private EditText emailAddress;
    private Button submitButton;
    private FieldValidationController fieldValidationController;
    private CountryCodePicker countryCodePicker;
    private EditText etMainInfoPhoneNo;
    private LinearLayout rl_noti_info_phone_code;
    /**
     * Program codes are sent as strings in the request's programCode field; both request builders
     * here send the BENEFITS_PLUS value.
     */
    private final String PROG_CODE_BENEFITS_PLUS = "02";
    private final String PROG_CODE_FNBT_REWARDS = "20";
    private final String PROG_CODE_MEMBER_PERKS = "19";
    private final String PROG_CODE_MARINE_PERKS = "22";
    private final String PROG_CODE_ALUMNI_PERKS = "23";
    private final String PROG_CODE_PARTNER_PERKS = "28";
    private final String PROG_CODE_SALISBURYBANK = "29";
    private final String PROG_CODE_SOTHERNSTAR = "30";
    private final String PROG_CODE_PACEPERKS = "27";
    private final String PROG_CODE_FAUPOWERPERKS = "26";
    private final String PROG_CODE_FOTEGRA = "24";
    private final String PROG_CODE_MERCPERKS = "25";
    private TextView error_text;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_forgot_password, container, false);
        // Must run after rootView is assigned, since every view lookup in initialization goes
        // through it.
        initialization();
        return rootView;
    }

    private void initialization() {
        KeyboardHideController keyboardHideController = new KeyboardHideController(getActivity(), rootView.findViewById(R.id.rootParent));
        ImageView bgImage = rootView.findViewById(R.id.image_background_forg_pass);
        // Dims the background image to 60% opacity behind the form.
        bgImage.setAlpha(0.6f);

        emailAddress = rootView.findViewById(R.id.emailAddress);
        submitButton = rootView.findViewById(R.id.submitButton);
        error_text = rootView.findViewById(R.id.error_text);
        submitButton.setOnClickListener(new ActionHandler());
        fieldValidationController = new FieldValidationController(getActivity());
        countryCodePicker = (CountryCodePicker) rootView.findViewById(R.id.country_code_picker);
        // Starts the picker on the US entry so a country code is selected even if the user never
        // opens it.
        countryCodePicker.setDefaultCountryUsingNameCode("US");
        etMainInfoPhoneNo = (EditText) rootView.findViewById(R.id.et_noti_info_phone_no);
        etMainInfoPhoneNo.addTextChangedListener(new TextListenerForPhone(etMainInfoPhoneNo));
        rl_noti_info_phone_code = (LinearLayout) rootView.findViewById(R.id.rl_noti_info_phone_code);
        // The phone-code row starts hidden, so the default form shows only email entry; the phone
        // views are still bound so the email-or-phone variant can read them.
        rl_noti_info_phone_code.setVisibility(View.GONE);
    }

    /**
     * A single listener that switches on the clicked view's id; only the submit button is handled,
     * and any other id does nothing.
     */
    private class ActionHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submitButton:
                    // A failed check returns before any request is built, so nothing is sent and
                    // the field is not cleared.
                    if (!validateFields()) {
                        return;
                    }
                    JSONHandler handler = new JSONHandler(getActivity());
                    JSONObject params = new JSONObject();
                    try {
                        params.put("action", "resetPasswordRequest");
                        params.put("email", emailAddress.getText().toString());
                        params.put("programCode", PROG_CODE_BENEFITS_PLUS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The callback arrives after the request completes, so the toast is posted
                    // through runOnUiThread rather than shown directly.
                    handler.postJSONRequest(params, true, new JSONHandler.ResponseListener() {
                        @Override
                        public void response(boolean success, final JSONObject object) {
                            Log.e("response", "response data " + object);
                            // Stays null when the reply has no "message" key, and the toast is
                            // then made with a null message.
                            String message = null;
                            try {
                                message = object.getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            final String finalMessage = message;
                            Log.e("controll", "toastr opf controll ");
                            final FragmentActivity activity = getActivity();
                            // The fragment may have been detached before the reply arrived;
                            // returning here avoids using a missing activity.
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override

                                public void run() {
                                    Toast.makeText(activity, finalMessage, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });
                    // Cleared right after posting, before the reply arrives, so the field empties
                    // whether or not the reset succeeds.
                    emailAddress.setText("");
                    break;
            }
        }
    }

    /**
     * Only the strict email check decides the result.
     */
    private Boolean validateFields() {
        if (!fieldValidationController.checkEmailFieldEmptyStrict(emailAddress)) {
            return false;
        }
        return true;
    }

    /**
     * Requires exactly one of email or phone: both empty or both filled sets an error message and
     * returns false. When exactly one is filled, the phone check runs first, and only if it fails
     * does the strict email check decide the result.
     */
    private Boolean validateForFortegra() {
        if (emailAddress.getText().toString().isEmpty() && etMainInfoPhoneNo.getText().toString().isEmpty()) {
            error_text.setText("Please provide a valid value for email or phone number");
            error_text.setVisibility(View.VISIBLE);
            return false;
        } else if (!emailAddress.getText().toString().isEmpty() && !etMainInfoPhoneNo.getText().toString().isEmpty()) {
            error_text.setText("Please enter either email or mobile number");
            error_text.setVisibility(View.VISIBLE);
            return false;
        } else {
            if (!fieldValidationController.mob_empty_validation(etMainInfoPhoneNo, getContext(), true)) {
                if (!fieldValidationController.checkEmailFieldEmptyStrict(emailAddress)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Formats a digit string by inserting "-" before the last 4 characters, then ") " before the
     * last 8, then "(" before the last 13. For example, "5551234567" becomes "555123-4567", then
     * "555) 123-4567", then "(555) 123-4567". An 11-digit "15551234567" gives "1(555) 123-4567".
     * An empty string is returned as is, and a non-empty string under 10 characters makes
     * substring throw StringIndexOutOfBoundsException.
     */
    public String formatPhoneNumber(String s) {

        if (s.isEmpty()) {
            return s;
        }

        String ss1 = s.substring(0, s.length() - 4) + "-" + s.substring(s.length() - 4, s.length());
        String ss2 = ss1.substring(0, ss1.length() - 8) + ") " + ss1.substring(ss1.length() - 8, ss1.length());
        String ss3 = ss2.substring(0, ss2.length() - 13) + "(" + ss2.substring(ss2.length() - 13, ss2.length());

        return ss3;
    }

    /**
     * Builds the same reset request as the submit path, adding platformCode "04", the country code
     * and the raw phone text, then toasts the reply message on the UI thread.
     */
    private void callForFortegra() {
        JSONHandler handler = new JSONHandler(getActivity());
        JSONObject params = new JSONObject();
        try {
            params.put("action", "resetPasswordRequest");
            params.put("email", emailAddress.getText().toString());
            params.put("programCode", PROG_CODE_BENEFITS_PLUS);
            params.put("platformCode", "04");
            // A "+" is prepended to the picker's selected code before it is sent.
            params.put("countryCode", "+" + countryCodePicker.getSelectedCountryCode());
            params.put("phone", etMainInfoPhoneNo.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.postJSONRequest(params, true, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, final JSONObject object) {
                Log.e("response", "response data " + object);
                String message = null;
                try {
                    message = object.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String finalMessage = message;
                getActivity().runOnUiThread(new Runnable() {
                    @Override

                    public void run() {
                        Toast.makeText(getContext(), finalMessage, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        // Only the email field is cleared; the phone text is left in place.
        emailAddress.setText("");
    }
}
