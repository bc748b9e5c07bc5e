/*
 * Builds the registration form, checks its fields, and sends a membership request built from them;
 * the same activity also handles an optional password-reset request. Every field except addressTwo
 * is checked again on each edit by EditTextWatcher, and all checks run together when the button is
 * pressed. A failing check shows an error on the TextInputLayout and swaps in an error border,
 * keeping the original background in the EditText's tag so it can be restored later. Both server
 * requests report back through fetchingJSON, which uses isRequest_forgotpassword to choose a
 * handler. After a successful registration the returned genId, username and password are written
 * to shared preferences and the genId is set on GlobalController.
 */
package com.mobile.bnperks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.commonFunctionalityController.TextListenerForPhone;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.models.standardModel.ProfileInfoModel;
import com.mobile.bnperks.validationController.FieldValidationController;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

public class Registration extends AppCompatActivity implements JSONHandler.FetchJSONListener {
    /**
     * Wrapper layouts that show each field's error text; each one pairs with the EditText of the
     * same position in the next declaration.
     */
    private TextInputLayout firstName, lastName, addressOne, addressTwo, phone, city, state, ZIP, email, bank_name;
    private EditText et_firstName, et_lastName, et_addressOne, et_addressTwo, et_phone, et_city, et_state, et_ZIP, et_email, et_bank_name;
    private Button registerButton;
    /**
     * Rebuilt from the current field values on every submit by updateProfileInfoModelAsPerFields.
     */
    private ProfileInfoModel profileInfo;
    FieldValidationController fieldValidationController;
    /**
     * Combined result of the last validateFields run; it is set to true at the start and cleared
     * by any failing check.
     */
    private boolean VALIDATION_FLAG = false;
    /**
     * The field's hint is added after this prefix, so a field hinted "City" shows "Please provide
     * a valid value for City".
     */
    private final String validMessageTemplate = "Please provide a valid value for ";
    /**
     * Chooses where fetchingJSON sends the next response. It is set to true just before the
     * reset-password post and back to false before each registration post, because both requests
     * share the one callback.
     */
    boolean isRequest_forgotpassword=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        initializeActionBar();
        initialization();
    }
    private void initializeActionBar(){
        GlobalFunction.setActionBarForActionbarActivity(this,R.layout.actionbar_plain,"Register");
    }

    private void initialization() {
        firstName = (TextInputLayout) findViewById(R.id.firstNameWrapper);
        lastName = (TextInputLayout) findViewById(R.id.last_nameWrapper);
        addressOne = (TextInputLayout) findViewById(R.id.addressOneWrapper);
        addressTwo = (TextInputLayout) findViewById(R.id.addressTwoWrapper);
        phone = (TextInputLayout) findViewById(R.id.phoneWrapper);
        city = (TextInputLayout) findViewById(R.id.cityWrapper);
        state = (TextInputLayout) findViewById(R.id.stateWrapper);
        ZIP = (TextInputLayout) findViewById(R.id.ZIPWrapper);
        email = (TextInputLayout) findViewById(R.id.emailWrapper);
        bank_name = (TextInputLayout) findViewById(R.id.bankNameWrapper);

        et_firstName = (EditText) findViewById(R.id.firstName);
        et_lastName = (EditText) findViewById(R.id.lastName);
        et_addressOne = (EditText) findViewById(R.id.addressOne);
        et_addressTwo = (EditText) findViewById(R.id.addressTwo);
        et_phone = (EditText) findViewById(R.id.phone);
        // The phone field gets two watchers: this one and the validation watcher added below.
        et_phone.addTextChangedListener(new TextListenerForPhone(et_phone));
        et_city = (EditText) findViewById(R.id.city);
        et_state = (EditText) findViewById(R.id.state);
        et_ZIP = (EditText) findViewById(R.id.ZIP);
        et_email = (EditText) findViewById(R.id.email);
        et_bank_name = (EditText) findViewById(R.id.bank_name);

        // Live validation is wired for every field except addressTwo, which is also skipped by
        // validateFields.
        et_firstName.addTextChangedListener(new EditTextWatcher(et_firstName));
        et_lastName.addTextChangedListener(new EditTextWatcher(et_lastName));
        et_addressOne.addTextChangedListener(new EditTextWatcher(et_addressOne));
        et_phone.addTextChangedListener(new EditTextWatcher(et_phone));
        et_city.addTextChangedListener(new EditTextWatcher(et_city));
        et_state.addTextChangedListener(new EditTextWatcher(et_state));
        et_ZIP.addTextChangedListener(new EditTextWatcher(et_ZIP));
        et_email.addTextChangedListener(new EditTextWatcher(et_email));
        et_bank_name.addTextChangedListener(new EditTextWatcher(et_bank_name));

        registerButton = (Button) findViewById(R.id.saveButton);
        registerButton.setOnClickListener(new EventHandler());
        // The watchers call validators that use this controller. It only has to exist before the
        // user's first edit, which comes after onCreate.
        fieldValidationController = new FieldValidationController(this, false);
    }
    private class EventHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // validateFields runs every check, so all invalid fields are marked at once before the
            // method returns false.
            if (validateFields()) {
                // Reset so the registration response goes to handleProfileFetch, even if an
                // earlier reset request left the flag set.
                isRequest_forgotpassword=false;
                hideKeyboard();
                sendProfileUpdateRequest();
            }
        }
    }
    private void sendProfileUpdateRequest() {
        ProfileInfoModel profileInfoModel = updateProfileInfoModelAsPerFields();
        JSONObject params = new JSONObject();
        // The helper fills the given object in place and returns the same reference.
        params = generateProfileInfoJSONInSameReference(params, profileInfoModel);
        // The activity implements FetchJSONListener, and this request's response comes back
        // through fetchingJSON.
        JSONHandler jsonHandler = new JSONHandler(this, this, this);
        jsonHandler.postJSONRequest(params, true);
    }
    @Override
    public void fetchingJSON(JSONObject json) {
        // A response is routed by the flag's value when it arrives, not when it was sent.
        if (!isRequest_forgotpassword)
            handleProfileFetch(json);
        else
            handle_forgot_password(json);
    }


    public void handle_forgot_password(JSONObject json)
    {
        try {
            // getBoolean throws if "success" is missing or not a boolean; the catch below then
            // shows a toast and nothing else happens.
            Boolean success = json.getBoolean("success");
            if (success)
            {
                Toast.makeText(getBaseContext(),json.getString("message"), Toast.LENGTH_LONG).show();
                // The screen closes only after a successful reset request. On failure the user
                // stays on the form with the server's message.
                Registration.this.finish();

            }else {
                 String msg = json.getString("message");
                    Toast.makeText(getBaseContext(),msg, Toast.LENGTH_LONG).show();

            }
        } catch (JSONException e) {
            Toast.makeText(getBaseContext(),"error catched", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    private void handleProfileFetch(JSONObject result) {
        try {
            // A missing "success", "data", "errorCode" or "message" throws here and is only logged
            // at the catch below, so the user sees no dialog.
            Boolean success = result.getBoolean("success");
            Log.d("register", "handleProfileFetch: " + success);
            if (!success) {
                JSONObject firstData = result.getJSONObject("data");
                String errorCode = firstData.getString("errorCode");
                String alertMessage = result.getString("message");
                // Error code "1" leads to a dialog offering a password-reset request for the
                // entered email. Any other code only shows the server message.
                if (errorCode.equals("1")) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(Registration.this);
                    SpannableString spannableString = new SpannableString(GlobalController.programNameRegistered);
                    // A 20dp size is applied to the characters at indexes 3 and 4 of the title,
                    // because the end index 5 is exclusive.
                    spannableString.setSpan(new AbsoluteSizeSpan(20, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    adb.setCancelable(false);
                    adb.setTitle(spannableString);
                    adb.setMessage(alertMessage);
                    adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            JSONHandler jsonHandler = new JSONHandler(Registration.this, Registration.this.getApplicationContext(), Registration.this);
                            JSONObject resetPasswordRequest = new JSONObject();
                            try {
                                resetPasswordRequest.put("action", "resetPasswordRequest");
                                // Reads the email field as typed at the moment OK is tapped,
                                // untrimmed, not from the model that was sent.
                                resetPasswordRequest.put("email", et_email.getText().toString());
                                resetPasswordRequest.put("programCode", "02");
                            } catch (JSONException e) {
                                Toast.makeText(getBaseContext(),"error catched", Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                            // Set before posting so that this request's response is routed to
                            // handle_forgot_password.
                            isRequest_forgotpassword = true;
                            jsonHandler.postJSONRequest(resetPasswordRequest, true);
                        }
                    });
                    adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        // Cancel does nothing else; the dialog closes and the user stays on the
                        // form.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    adb.show();
                }else {
                    GlobalFunction.custom_alert_dialog(Registration.this,result.getString("message"), false);
                }
            } else {
                // On success the dialog cannot be cancelled, so the account is stored only through
                // one of its two buttons.
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setTitle(GlobalController.programNameRegistered);
                SpannableString spannableString = new SpannableString(GlobalController.programNameRegistered);
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Replaces the plain title set a few lines above with the spanned version, which
                // uses 18dp here instead of 20dp.
                adb.setTitle(spannableString);
                adb.setCancelable(false);
                adb.setMessage(result.getString("message"));
                adb.setPositiveButton("Go to Email", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // finish() only schedules the activity to close, so the storing and the
                        // mail-app launch below still run.
                        Registration.this.finish();
                        try {
                            // A missing genId, username or password in "data" is only printed, and
                            // nothing is saved for that response.
                            storeNewAccount(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Opens the mail app by package name through GlobalFunction; the Cancel
                        // path stores the account but skips this step.
                        GlobalFunction.getGmailapp(Registration.this, "com.google.android.gm");
                    }
                });
                adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            Registration.this.finish();
                            storeNewAccount(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                adb.show();
            }
        } catch (JSONException e) {
            Log.d("HANDLE_RESULT", "caught exception in handleProfileFetch in profileController " + e);
        }
    }

    /**
     * All three values are read before anything is written, so if any one is missing neither the
     * preferences nor the global genId are changed.
     */
    private void storeNewAccount(JSONObject result) throws JSONException {
        String genId = result.getJSONObject("data").getString("genId");
        String username = result.getJSONObject("data").getString("username");
        String password = result.getJSONObject("data").getString("password");
        handleSharedPreferences(genId, password, username);
        // The in-memory genId is set after the preferences are committed.
        GlobalController.setGenId(genId);
    }

    private void handleSharedPreferences(String genId, String password, String username) {
        // Uses the private preferences file named by GlobalController, which other parts of the
        // program can read with the same name.
        SharedPreferences sharedPreferences = getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("genId", genId);
        editor.putString("username", username);
        editor.putString("password", password);
        // The flag is stored as the string "1", not as a boolean.
        editor.putString("isInstalledFirstTime", "1");
        // commit() writes to disk synchronously before returning, unlike apply().
        editor.commit();
    }

    //update profile info model as per new values
    private ProfileInfoModel updateProfileInfoModelAsPerFields() {
        // Each value is trimmed, so a field holding "  Ann " is stored as "Ann".
        profileInfo = new ProfileInfoModel();
        profileInfo.setFirstName(et_firstName.getText().toString().trim());
        profileInfo.setLastName(et_lastName.getText().toString().trim());
        profileInfo.setAddressOne(et_addressOne.getText().toString().trim());
        profileInfo.setAddressTwo(et_addressTwo.getText().toString().trim());
        profileInfo.setPhone(et_phone.getText().toString().trim());
        profileInfo.setCity(et_city.getText().toString().trim());
        profileInfo.setState(et_state.getText().toString().trim());
        profileInfo.setZIP(et_ZIP.getText().toString().trim());
        profileInfo.setEmail(et_email.getText().toString().trim());
        profileInfo.setBank_name(et_bank_name.getText().toString().trim());
        return profileInfo;
    }

    /**
     * Adds the registration keys to the given object and returns that same object. If any put
     * throws, the exception is logged and the object is returned with only the keys added before
     * the failure.
     */
    private JSONObject generateProfileInfoJSONInSameReference(JSONObject params, ProfileInfoModel profileInfo) {
        try {
            params.put("action", "requestMembership");
            params.put("firstName", profileInfo.getFirstName());
            params.put("lastName", profileInfo.getLastName());
            params.put("ZIP", profileInfo.getZIP());
            params.put("email", profileInfo.getEmail());
            params.put("phone", profileInfo.getPhone());
            params.put("city", profileInfo.getCity());
            params.put("state", profileInfo.getState());
            params.put("addressOne", profileInfo.getAddressOne());
            params.put("addressTwo", profileInfo.getAddressTwo());
            params.put("mobileEmail",profileInfo.getMobileEmail());
            params.put("bankName", profileInfo.getBank_name());
            // The same program code "02" is sent with the reset-password request.
            params.put("programCode", "02");
            params.put("applicationId", GlobalFunction.getDeviceId(this));
        } catch (Exception e) {
            Log.d("register", "caught exception in setProfileInfoInSameReference in profileController " + e);
        }
        return params;
    }
    //validate fields
    private Boolean validateFields() {
        // Each check runs without short-circuiting, because every validator must run to set or
        // clear its own field's error.
        VALIDATION_FLAG = true;
        if (!validateFirstName()) {
            VALIDATION_FLAG = false;
        }
        if (!validateLastName()) {
            VALIDATION_FLAG = false;
        }
        if (!validateAddressOne()) {
            VALIDATION_FLAG = false;
        }
        if (!validateCity()) {
            Log.e("validations","Validate City11111111111");
            VALIDATION_FLAG = false;
        }
        if (!validateState()) {
            VALIDATION_FLAG = false;
        }
        if (!validateZip()) {
            VALIDATION_FLAG = false;
        }
        // The phone field goes through two checks, both of which write to the same phone wrapper.
        if (!validatePhone()) {
            VALIDATION_FLAG = false;
        }
        if (!validatePhoneEmpty()) {

            VALIDATION_FLAG = false;
        }
        if (!validateEmail()) {
            VALIDATION_FLAG = false;
        }
        if (!validateBankName()) {
            Log.e("validations","Validate bank111");
            VALIDATION_FLAG = false;
        }
        return VALIDATION_FLAG;
    }

    //validate firstname, lastname, addressone,city,state,ZIP & phone not equal to empty
    private boolean validateFirstName() {
        // Name fields use checkNameField, while most other fields use checkEmpty. On failure the
        // error is shown and the border is swapped.
        if (!fieldValidationController.checkNameField(et_firstName)) {
            setEditTextErrorMessage(et_firstName,firstName);
            return false;
        }
        // On success the error text is cleared, the error area is turned off and the saved
        // background is restored.
        firstName.setError(null);
        firstName.setErrorEnabled(false);
        restoreBackground(et_firstName);
        return true;
    }

    private boolean validateLastName() {

        if (!fieldValidationController.checkNameField(et_lastName)) {
            setEditTextErrorMessage(et_lastName,lastName);
            return false;
        }
        lastName.setError(null);
        lastName.setErrorEnabled(false);
        restoreBackground(et_lastName);
        return true;
    }

    private boolean validateAddressOne() {
        if (!fieldValidationController.checkEmpty(et_addressOne)) {
            setEditTextErrorMessage(et_addressOne,addressOne);
            return false;
        }
        addressOne.setError(null);
        addressOne.setErrorEnabled(false);
        restoreBackground(et_addressOne);
        return true;
    }

    private boolean validateCity() {
        Log.e("validations","Validate City");
        if (!fieldValidationController.checkEmpty(et_city)) {
            setEditTextErrorMessage(et_city,city);
            return false;
        }
        city.setError(null);
        city.setErrorEnabled(false);
        restoreBackground(et_city);
        return true;
    }

    private boolean validateState() {
        if (!fieldValidationController.checkEmpty(et_state)) {
            setEditTextErrorMessage(et_state,state);
            return false;
        }
        state.setError(null);
        state.setErrorEnabled(false);
        restoreBackground(et_state);
        return true;
    }

    private boolean validateZip() {
        if (!fieldValidationController.checkEmpty(et_ZIP)) {
            setEditTextErrorMessage(et_ZIP,ZIP);
            return false;
        }
        ZIP.setError(null);
        ZIP.setErrorEnabled(false);
        restoreBackground(et_ZIP);
        return true;
    }

    private boolean validatePhone() {
        if (!fieldValidationController.checkEmpty(et_phone)) {
            setEditTextErrorMessage(et_phone,phone);
            return false;
        }
        phone.setError(null);
        phone.setErrorEnabled(false);
        restoreBackground(et_phone);
        return true;
    }

    private boolean validatePhoneEmpty() {
        // This check also receives the activity as a context, unlike the other
        // FieldValidationController checks.
        if (!fieldValidationController.mob_empty_validation(et_phone, this)) {
            setEditTextErrorMessage(et_phone,phone);
            return false;
        }
        phone.setError(null);
        phone.setErrorEnabled(false);
        restoreBackground(et_phone);
        return true;
    }

    private boolean validateBankName() {
        Log.e("validations","Validate bank");
        if (!fieldValidationController.checkEmpty(et_bank_name)) {
            setEditTextErrorMessage(et_bank_name,bank_name);
            return false;
        }
        bank_name.setError(null);
        bank_name.setErrorEnabled(false);
        restoreBackground(et_bank_name);
        return true;
    }

    //validate email from form
    private boolean validateEmail() {
        // Email uses its own strict check from the controller instead of checkEmpty.
        if (!fieldValidationController.checkEmailFieldEmptyStrict(et_email)) {
            setEditTextErrorMessage(et_email,email);
            return false;
        }
        email.setError(null);
        email.setErrorEnabled(false);
        restoreBackground(et_email);
        return true;
    }

    public void setEditTextErrorMessage(EditText edTxt,TextInputLayout textinputlayout) {
        textinputlayout.setErrorEnabled(true);
        // The message is built from the EditText's hint, so each field needs a hint set in the
        // layout.
        textinputlayout.setError(validMessageTemplate + edTxt.getHint().toString().trim());
        // The original background is saved in the tag only once. Without this guard, a second
        // error would save the error border and overwrite the original.
        if (!(edTxt.getTag() instanceof Drawable)) {
            edTxt.setTag(edTxt.getBackground());
        }
        // Swaps in the error border, which restoreBackground later undoes.
        edTxt.setBackground(getResources().getDrawable(R.drawable.border_button_offer));
    }

    private void restoreBackground(EditText edTxt) {
        // Does nothing until an error has saved a background. The tag is left in place, so later
        // errors reuse the same original drawable.
        if (edTxt.getTag() instanceof Drawable) {
            edTxt.setBackground((Drawable) edTxt.getTag());
        }
    }

    //hide keyboard
    private void hideKeyboard() {
        GlobalFunction.hideKeyboard(this);
    }

    /**
     * One instance is made for each field. It remembers its view so that afterTextChanged can pick
     * the matching validator by id.
     */
    private class EditTextWatcher implements TextWatcher {
        private View view;

        private EditTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void afterTextChanged(Editable editable) {
            // Only this field's validator runs on each edit, so other fields keep whatever error
            // state they already had.
            switch (view.getId()) {
                case R.id.city:
                    validateCity();
                    break;
                case R.id.state:
                    validateState();
                    break;
                case R.id.ZIP:
                    validateZip();
                    break;
                case R.id.firstName:
                    validateFirstName();
                    break;
                case R.id.lastName:
                    validateLastName();
                    break;
                case R.id.addressOne:
                    validateAddressOne();
                    break;
                case R.id.email:
                    validateEmail();
                    break;
                case R.id.phone:
                    // Phone runs both of its checks, just as validateFields does.
                    validatePhone();
                    validatePhoneEmpty();
                    break;
                case R.id.bank_name:
                    validateBankName();
                    break;
            }
        }
    }
}
