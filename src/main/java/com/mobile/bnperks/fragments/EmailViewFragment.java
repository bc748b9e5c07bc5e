/*
 * Lets the user view and save their email and mobile email. The fields are filled by
 * updateViewsOnResponse through ProfileDataListener, after which text watchers re-validate the
 * email as it changes. Save validates the email field, hides the keyboard and posts an
 * updateEmailInfo request built from the trimmed field values; fetchingJSON shows an alert on
 * failure or a toast on success. Tapping the email field opens a dialog saying a change needs
 * contacting support.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.interfaces.ProfileDataListener;
import com.mobile.bnperks.models.standardModel.ProfileInfoModel;
import com.mobile.bnperks.validationController.FieldValidationController;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailViewFragment extends Fragment implements JSONHandler.FetchJSONListener, ProfileDataListener {

    private EditText et_email, et_mobileEmail;
    FieldValidationController fieldValidationController;
    private TextInputLayout email;
    private final int PROFILE_FETCH_REQUEST = 0, PROFILE_UPDATE_REQUEST = 1;
    private int requestType;
    private ProfileInfoModel profileInfo;
    private Button saveButton;
    /**
     * The field's hint is appended to form the error, so a hint of "Email" gives "Please provide a
     * valid value for Email".
     */
    private final String validMessageTemplate = "Please provide a valid value for ";


    View rootView;
    /**
     * Result of the last validateFields run.
     */
    private boolean VALIDATION_FLAG = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.email_view, container,
                false);

        KeyboardHideController keyboardHideController = new KeyboardHideController(getActivity(), rootView.findViewById(R.id.rootParent));


        initialization();

        return rootView;
    }

    /**
     * When connected, watchers are added only in updateViewsOnResponse, after the fields are
     * filled, so loading text does not trigger validation.
     */
    private void initialization() {
        et_email = (EditText) rootView.findViewById(R.id.email);
        et_mobileEmail = (EditText) rootView.findViewById(R.id.mobileEmail);

        JSONHandler jsonHandler = new JSONHandler(getActivity());

        if (!jsonHandler.isConnected()) {
            setTextListener();
        }

        email = (TextInputLayout) rootView.findViewById(R.id.emailWrapper);

        saveButton = (Button) rootView.findViewById(R.id.saveButton);

        saveButton.setOnClickListener(new EventHandler());

        et_email.setOnClickListener(new EventHandler());
        fieldValidationController = new FieldValidationController(getActivity(), false);
    }

    @Override
    public void updateViewsOnResponse(ProfileInfoModel profileInfo) {
        updateProfileFields(profileInfo);
        setTextListener();
    }

    private void updateProfileFields(ProfileInfoModel profileInfo) {
        email.setErrorEnabled(false);
        Log.d("ProfileInfo", "Reach Here");
        // trim is called on both getters, so the model must hold non-null values.
        et_email.setText(profileInfo.getEmail().trim());
        et_mobileEmail.setText(profileInfo.getMobileEmail().trim());
    }

    private void showNotEditableDialog() {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();

        alertDialog.setTitle(GlobalController.programNameRegistered);


        // Not cancelable, so the OK button is the only way to close it.
        alertDialog.setCancelable(false);

        alertDialog.setMessage("In order to change Email, Please contact us.");


        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();

                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    private void setTextListener() {
        et_email.addTextChangedListener(new EditTextWatcher(et_email));
        et_mobileEmail.addTextChangedListener(new EditTextWatcher(et_mobileEmail));
    }

    private class EventHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.saveButton:
                    if (validateFields()) {
                        hideKeyboard();
                        sendProfileUpdateRequest();
                        Log.d("Validation", "Reach Here");
                    }
                    break;

                case R.id.email:
                    showNotEditableDialog();
                    break;
            }
        }
    }

    private void hideKeyboard() {
        if (getActivity() != null)
            GlobalFunction.hideKeyboard(getActivity());
    }

    /**
     * A fresh model is built from the fields on each save, so the request carries only the action
     * and the two trimmed email values.
     */
    private void sendProfileUpdateRequest() {

        JSONObject jsonObject = new JSONObject();
        profileInfo = new ProfileInfoModel();

        updateProfileInfoModelAsPerFields();

        JSONObject jSONObject = generateProfileInfoJSONInSameReference(jsonObject, profileInfo);

        new JSONHandler(this, getActivity(), getActivity()).postJSONRequest(jSONObject, true);

    }

    private ProfileInfoModel updateProfileInfoModelAsPerFields() {

        profileInfo.setEmail(et_email.getText().toString().trim());
        profileInfo.setMobileEmail(et_mobileEmail.getText().toString().trim());

        return profileInfo;
    }

    private JSONObject generateProfileInfoJSONInSameReference(JSONObject jsonObject, ProfileInfoModel profileInfo) {
        try {

            jsonObject.put("action", "updateEmailInfo");

            jsonObject.put("email", profileInfo.getEmail());
            jsonObject.put("mobileEmail", profileInfo.getMobileEmail());

        } catch (Exception e) {
            Log.d("error", "caught exception in setProfileInfoInSameReference in profileController " + e);
        }
        return jsonObject;
    }

    @Override
    public void fetchingJSON(JSONObject jsonObject) {
        // A null response is ignored.
        if (jsonObject == null) return;

        handleProfileUpdateConfirmationFetch(jsonObject);

    }

    /**
     * A false success flag shows the server message in an alert; a missing key is only logged,
     * with no message to the user.
     */
    private void handleProfileUpdateConfirmationFetch(JSONObject jsonObject) {
        try {
            Boolean success = jsonObject.getBoolean("success");

            if (!success) {
                GlobalFunction.custom_alert_dialog(getActivity(), jsonObject.getString("message"), false);
                return;
            }
            Toast.makeText(getActivity(), "Profile Updated Successfully.", Toast.LENGTH_SHORT).show();

        } catch (JSONException e) {
            Log.d("error", "caught exception in fetchingJSON in profileController " + e);
        }
    }

    /**
     * Only the email field has a case, so the mobile email watcher does nothing.
     */
    private class EditTextWatcher implements TextWatcher {

        private View view;

        private EditTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.email:
                    validateEmail();
                    break;
            }
        }
    }

    /**
     * Only the email is validated; the mobile email is sent as typed, after trimming.
     */
    private Boolean validateFields() {

        VALIDATION_FLAG = true;

        if (!validateEmail()) {
            VALIDATION_FLAG = false;
        }

        return VALIDATION_FLAG;
    }

    /**
     * On failure the layout shows the hint-based error and false is returned; on success the error
     * is cleared and hidden.
     */
    private boolean validateEmail() {
        if (!fieldValidationController.checkEmailFieldEmptyStrict(et_email)) {
            setEditTextErrorMessage(et_email, email);
            return false;

        }
        email.setError(null);
        email.setErrorEnabled(false);
        return true;
    }

    /**
     * Turns on the layout's error, sets the template text plus the trimmed hint, and swaps the
     * field's background to the error border.
     */
    public void setEditTextErrorMessage(EditText editText, TextInputLayout textLayout) {
        textLayout.setErrorEnabled(true);
        textLayout.setError(validMessageTemplate + editText.getHint().toString().trim());
        editText.setBackground(getResources().getDrawable(R.drawable.border_button_offer));
    }


}
