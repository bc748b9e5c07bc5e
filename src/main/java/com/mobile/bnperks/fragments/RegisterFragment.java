/*
 * Shows a membership-request form, checks each field as the user types and again on the register
 * button, and posts the values as a "requestMembership" JSON request. Each input gets an
 * EditTextWatcher that runs the matching validate method, while validateFields runs all of them
 * and EventHandler sends only when every check passes. sendProfileUpdateRequest copies the fields
 * into a ProfileInfoModel, turns it into JSON and posts it with this fragment as listener, so the
 * reply comes back through fetchingJSON. fetchingJSON routes on isRequest_forgotpassword: a
 * membership reply shows a result dialog and may store returned credentials, while the other path
 * toasts the server message.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.commonFunctionalityController.TextListenerForPhone;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.models.standardModel.ProfileInfoModel;
import com.mobile.bnperks.sharedPreferences.LoginCredentials;
import com.mobile.bnperks.validationController.FieldValidationController;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends Fragment implements JSONHandler.FetchJSONListener {
    private View rootView;
    private Button registerButton;
    /**
     * Each TextInputLayout wraps the EditText of the same name below and shows that field's error
     * text.
     */
    private TextInputLayout firstName,lastName,addressOne,addressTwo,phone,city,state,ZIP,email,bank_name;
    private EditText et_firstName,et_lastName,et_addressOne,et_addressTwo,et_phone,et_city,et_state,et_ZIP,et_email,et_bank_name;
    private LinearLayout llBankName;
    String TAG="RegisterFragment";
    private ProfileInfoModel profileInfo;
    FieldValidationController fieldValidationController;
    /**
     * Reset to true at the start of each validateFields call and cleared by any failing check, so
     * it holds the result of the latest full check.
     */
    private boolean VALIDATION_FLAG=false;
    private final String validMessageTemplate="Please provide a valid value for ";
    /**
     * Chooses how fetchingJSON treats a reply; the register button sets it to false before
     * posting.
     */
    boolean isRequest_forgotpassword=false;
    /**
     * Decides whether the bank name is required and sent; "02" matches none of the excluded codes,
     * so the bank name is both validated and posted.
     */
    private  String progCode="02";
    private final String PROG_CODE_BENEFITS_PLUS="02";
    private final String PROG_CODE_FNBT_REWARDS="20";
    private final String PROG_CODE_MEMBER_PERKS = "19";
    private final String PROG_CODE_MARINE_PERKS = "22";
    private final String PROG_CODE_ALUMNI_PERKS = "23";
    private final String PROG_CODE_FORTEGRA_PERKS = "24";
    private final String PROG_CODE_SALISBURYBANK="29";

    private final String PROG_CODE_PACEPERKS="27";
    private final String PROG_CODE_FOTEGRA="24";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.register, container, false);
        Log.d(TAG,"onCreateView: invoked of Register Fragment");
        // Must run after the inflate above, because every view lookup goes through rootView.
        initialization();
        return rootView;
    }
    private void initialization() {
        Log.d(TAG,"initialization: invoked");
        new KeyboardHideController(getActivity(), rootView.findViewById(R.id.rootParent));
        firstName=(TextInputLayout)rootView.findViewById(R.id.firstNameWrapper);
        lastName=(TextInputLayout)rootView.findViewById(R.id.last_nameWrapper);
        addressOne=(TextInputLayout)rootView.findViewById(R.id.addressOneWrapper);
        addressTwo=(TextInputLayout)rootView.findViewById(R.id.addressTwoWrapper);
        phone=(TextInputLayout)rootView.findViewById(R.id.phoneWrapper);
        city=(TextInputLayout)rootView.findViewById(R.id.cityWrapper);
        state=(TextInputLayout)rootView.findViewById(R.id.stateWrapper);
        ZIP=(TextInputLayout)rootView.findViewById(R.id.ZIPWrapper);
        email=(TextInputLayout)rootView.findViewById(R.id.emailWrapper);
        bank_name=(TextInputLayout)rootView.findViewById(R.id.bankNameWrapper);
        llBankName=(LinearLayout) rootView.findViewById(R.id.ll_bank_name);
        et_firstName= (EditText)rootView.findViewById(R.id.firstName);
        et_lastName=(EditText) rootView.findViewById(R.id.lastName);
        et_addressOne=(EditText) rootView.findViewById(R.id.addressOne);
        et_addressTwo=(EditText) rootView.findViewById(R.id.addressTwo);
        et_phone=(EditText) rootView.findViewById(R.id.phone);
        // This listener is registered before the validation watcher added below, and TextView
        // notifies watchers in the order they were added, so it runs first on each change.
        et_phone.addTextChangedListener(new TextListenerForPhone(et_phone));
        et_city=(EditText) rootView.findViewById(R.id.city);
        et_state=(EditText) rootView.findViewById(R.id.state);
        et_ZIP=(EditText) rootView.findViewById(R.id.ZIP);
        et_email=(EditText) rootView.findViewById(R.id.email);
        et_bank_name=(EditText)rootView.findViewById(R.id.bank_name);
        // Each watcher re-checks only its own field as the user types; addressTwo gets no watcher
        // and is never validated.
        et_firstName.addTextChangedListener(new RegisterFragment.EditTextWatcher(et_firstName));
        et_lastName.addTextChangedListener(new RegisterFragment.EditTextWatcher(et_lastName));
        et_addressOne.addTextChangedListener(new RegisterFragment.EditTextWatcher(et_addressOne));
        et_phone.addTextChangedListener(new RegisterFragment.EditTextWatcher(et_phone));
        et_city.addTextChangedListener(new RegisterFragment.EditTextWatcher(et_city));
        et_state.addTextChangedListener(new RegisterFragment.EditTextWatcher(et_state));
        et_ZIP.addTextChangedListener(new RegisterFragment.EditTextWatcher(et_ZIP));
        et_email.addTextChangedListener(new RegisterFragment.EditTextWatcher(et_email));
        et_bank_name.addTextChangedListener(new RegisterFragment.EditTextWatcher(et_bank_name));
        registerButton=(Button)rootView.findViewById(R.id.saveButton);
        registerButton.setOnClickListener(new RegisterFragment.EventHandler());
        // Created last, but the watchers call it only on later text changes, so it exists before
        // any of them fire.
        fieldValidationController=new FieldValidationController(getActivity(), false);

    }

    /**
     * JSONHandler calls this with the server reply to the request posted in
     * sendProfileUpdateRequest.
     */
    @Override
    public void fetchingJSON(JSONObject myJson) {
        if(!isRequest_forgotpassword){
            Log.d(TAG, "fetchingJSON: !isRequest_forgotpassword invoked");
            handleProfileFetch(myJson);
        }
        else {
            Log.d(TAG, "fetchingJSON: Else invoked");
            handle_forgot_password(myJson);
        }
    }
    /**
     * Both branches toast the server's "message"; a missing "success" or "message" key raises
     * JSONException, and a generic toast is shown instead.
     */
    public  void handle_forgot_password(JSONObject myJson)
    {
        try {
            Boolean success = myJson.getBoolean("success");
            if(success)
            {
                String message = myJson.getString("message");
                Toast.makeText(getActivity().getApplicationContext(),message,Toast.LENGTH_LONG).show();
            }
            else
            {
                String message = myJson.getString("message");
                Toast.makeText(getActivity().getApplicationContext(),message,Toast.LENGTH_LONG).show();
            }
        }
        catch(JSONException ex)
        {
            Toast.makeText(getActivity().getApplicationContext(),"error catched",Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }
    /**
     * On failure the server message appears in an alert; on success a dialog offers two exits. A
     * reply missing "success" or "message" is only logged, so the user sees nothing.
     */
    private void handleProfileFetch(final JSONObject profileChanged) {
        // The response may carry login credentials, so its content is not logged
        Log.d(TAG,"sendProfileUpdateRequest: invoked");
        try {
            Boolean success = Boolean.valueOf(profileChanged.getBoolean("success"));
            if (!success) {
                Log.d(TAG,"sendProfileUpdateRequest: !success invoked");
                String message = profileChanged.getString("message");
                Log.d(TAG,"sendProfileUpdateRequest: !success invoked with message=> "+message);
                GlobalFunction.custom_alert_dialog(getActivity(),message,false);

            } else {
                Log.d(TAG,"sendProfileUpdateRequest: Show success dialog with message=> "+profileChanged.getString("message"));
                AlertDialog.Builder myDialog = new AlertDialog.Builder(getActivity());
                SpannableString spannableString = new SpannableString(GlobalController.programNameRegistered);
                myDialog.setTitle(GlobalController.programNameRegistered);
                // Non-cancelable, so the dialog closes only through one of its two buttons.
                myDialog.setCancelable(false);
                myDialog.setMessage(profileChanged.getString("message"));
                myDialog.setPositiveButton("Go to Email", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int buttonId) {
                        // Finishes the host activity, then asks GlobalFunction to open the mail
                        // app by the package name given.
                        getActivity().finish();
                        GlobalFunction.getGmailapp(getActivity(), "com.google.android.gm");
                    }
                });
                myDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Credentials are saved only when the reply has a "data" object; if genId,
                        // username or password is missing, the JSONException skips both saves and
                        // the back navigation below still runs.
                        try {
                            if (profileChanged.optJSONObject("data") != null) {
                                String genId = profileChanged.getJSONObject("data").getString("genId");
                                String username = profileChanged.getJSONObject("data").getString("username");
                                String password = profileChanged.getJSONObject("data").getString("password");
                                // Stores the returned credentials locally and also makes genId the
                                // current one in GlobalController.
                                handleSharedPreferences(genId, username, password);
                                GlobalController.setGenId(genId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        getActivity().onBackPressed();
                    }
                });
                AlertDialog alertDialog = myDialog.show();


            }
        } catch (JSONException e) {
            Log.d(TAG,"sendProfileUpdateRequest: caught exception in handleProfileFetch in profileController "+e);
        }

    }

    /**
     * Writes the three values through a LoginCredentials built on the application context.
     */
    private void handleSharedPreferences(String genId, String userName, String password) {
        LoginCredentials objSP = new LoginCredentials(getActivity().getApplicationContext());
        objSP.setLoginCredentials(genId,userName,password);
    }

    /**
     * Every validate method follows one pattern: on failure it marks the field through
     * setEditTextErrorMessage and returns false; otherwise it clears and disables the layout's
     * error, restores the saved background and returns true.
     */
    private boolean validateFirstName(){
        if (!fieldValidationController.checkNameField(et_firstName)){
            setEditTextErrorMessage(et_firstName,firstName);
            return false;
        }
        else{
            firstName.setError(null);
            firstName.setErrorEnabled(false);
            restoreBackground(et_firstName);
        }
        return  true;
    }
    private boolean validateLastName(){
        if (!fieldValidationController.checkNameField(et_lastName)){
            setEditTextErrorMessage(et_lastName,lastName);
            return false;
        }
        else{
            lastName.setError(null);
            lastName.setErrorEnabled(false);
            restoreBackground(et_lastName);
        }
        return  true;
    }
    private boolean validateAddressOne(){
        // Address, city, state, ZIP, phone and bank name need only a non-empty check here, while
        // the names use checkNameField and the email uses checkEmailFieldEmptyStrict.
        if (!fieldValidationController.checkEmpty(et_addressOne)){
            setEditTextErrorMessage(et_addressOne,addressOne);
            return false;
        }
        else{
            addressOne.setError(null);
            addressOne.setErrorEnabled(false);
            restoreBackground(et_addressOne);
        }
        return  true;
    }
    private boolean validateCity(){
        if (!fieldValidationController.checkEmpty(et_city)){
            setEditTextErrorMessage(et_city,city);
            return false;
        }
        else{
            city.setError(null);
            city.setErrorEnabled(false);
            restoreBackground(et_city);
        }
        return  true;
    }
    private boolean validateState(){
        if (!fieldValidationController.checkEmpty(et_state)){
            setEditTextErrorMessage(et_state,state);
            return false;
        }
        else{
            state.setError(null);
            state.setErrorEnabled(false);
            restoreBackground(et_state);
        }
        return  true;
    }
    private boolean validateZip(){
        if (!fieldValidationController.checkEmpty(et_ZIP)){
            setEditTextErrorMessage(et_ZIP,ZIP);
            return false;
        }
        else{
            ZIP.setError(null);
            ZIP.setErrorEnabled(false);
            restoreBackground(et_ZIP);
        }
        return  true;
    }
    private boolean validatePhone() {
        if (!fieldValidationController.checkEmpty(et_phone)){
            setEditTextErrorMessage(et_phone,phone);
            return false;
        }
        else{
            phone.setError(null);
            phone.setErrorEnabled(false);
            restoreBackground(et_phone);
        }
        return  true;
    }
    private boolean validatePhoneEmpty() {
        // A second phone check done by mob_empty_validation, which also receives the activity;
        // both validateFields and the phone watcher run it after validatePhone.
        if (!fieldValidationController.mob_empty_validation(et_phone,getActivity())){
            setEditTextErrorMessage(et_phone,phone);
            return false;
        }
        else{
            phone.setError(null);
            phone.setErrorEnabled(false);
            restoreBackground(et_phone);
        }
        return  true;
    }
    private boolean validateBankName(){
        if (!fieldValidationController.checkEmpty(et_bank_name)){
            setEditTextErrorMessage(et_bank_name,bank_name);
            return false;
        }
        else{
            bank_name.setError(null);
            bank_name.setErrorEnabled(false);
            restoreBackground(et_bank_name);
        }
        return  true;
    }
    private boolean validateEmail(){
        if (!fieldValidationController.checkEmailFieldEmptyStrict(et_email)){
            setEditTextErrorMessage(et_email,email);
            return false;
        }
        else{
            email.setError(null);
            email.setErrorEnabled(false);
            restoreBackground(et_email);
        }
        return  true;
    }
    /**
     * Builds the message from the field's hint, so a hint of "City" gives "Please provide a valid
     * value for City"; the EditText must have a hint, or getHint().toString() throws.
     */
    public void setEditTextErrorMessage(EditText editText,TextInputLayout textInputLayout) {
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(validMessageTemplate + editText.getHint().toString().trim());
        // The original background goes into the view tag only the first time, so a repeated
        // failure does not replace it with the error border already applied.
        if (!(editText.getTag() instanceof Drawable)) {
            editText.setTag(editText.getBackground());
        }
        editText.setBackground(getResources().getDrawable(R.drawable.border_button_offer));
    }
    /**
     * Does nothing until setEditTextErrorMessage has stored a background in the tag; the tag keeps
     * that background for later failures.
     */
    private void restoreBackground(EditText editText) {
        if (editText.getTag() instanceof Drawable) {
            editText.setBackground((Drawable) editText.getTag());
        }
    }
    /**
     * Every check runs even after one fails, so all invalid fields show their errors at once;
     * chaining with && would stop at the first failure.
     */
    private Boolean validateFields() {
        VALIDATION_FLAG = true;
        if(!validateFirstName()){
            VALIDATION_FLAG = false;
        }
        if(!validateLastName()){
            VALIDATION_FLAG = false;
        }
        if(!validateAddressOne()){
            VALIDATION_FLAG = false;
        }
        if(!validateCity()){
            VALIDATION_FLAG = false;
        }
        if(!validateState()){
            VALIDATION_FLAG = false;
        }
        if(!validateZip()){
            VALIDATION_FLAG = false;
        }
        if(!validatePhone()){
            VALIDATION_FLAG = false;
        }
        // Phone counts as valid only when both validatePhone and validatePhoneEmpty pass.
        if(!validatePhoneEmpty()){
            VALIDATION_FLAG = false;
        }
        if(!validateEmail()){
            VALIDATION_FLAG = false;
        }
         // Bank name is required unless progCode is one of "24", "26", "28", "25", "19", "29" or
         // "30".
         if(!(progCode.equals(PROG_CODE_FOTEGRA) || progCode.equals("26") || progCode.equals("28") || progCode.equals("25") || progCode .equals(PROG_CODE_MEMBER_PERKS) || progCode .equals(PROG_CODE_SALISBURYBANK) || progCode.equals("30")) ){
            if(!validateBankName()){
                VALIDATION_FLAG = false;
            }
        }

        return VALIDATION_FLAG;
    }
    private void hideKeyboard(){
        GlobalFunction.hideKeyboard(getActivity());
    }
    /**
     * Nothing here checks the fields, so callers run validateFields first, as EventHandler does.
     */
    private void sendProfileUpdateRequest() {
        Log.d(TAG,"sendProfileUpdateRequest: invoked");
        JSONObject profileJSON = new JSONObject();
        profileJSON = generateProfileInfoJSONInSameReference(profileJSON,updateProfileInfoModelAsPerFields());
        // Passing this as listener makes JSONHandler deliver the reply to fetchingJSON.
        JSONHandler jsonHandler = new JSONHandler(this, getActivity().getApplicationContext(),getActivity());
        Log.d(TAG,"sendProfileUpdateRequest: POSTED JSON=> "+profileJSON.toString());
        jsonHandler.postJSONRequest(profileJSON,true);
    }
    /**
     * Replaces profileInfo with a fresh model on each call and trims every field, so surrounding
     * spaces are never sent.
     */
    private ProfileInfoModel updateProfileInfoModelAsPerFields() {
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
     * Fills the given object in place and returns that same reference; if any put or the device-id
     * lookup throws, the error is only logged and the partly filled object is still returned.
     */
    private JSONObject generateProfileInfoJSONInSameReference(JSONObject profileJSON, ProfileInfoModel profileInfo) {
        try {
            profileJSON.put("action","requestMembership");
            profileJSON.put("firstName",profileInfo.getFirstName());
            profileJSON.put("lastName",profileInfo.getLastName());
            profileJSON.put("ZIP",profileInfo.getZIP());
            profileJSON.put("email",profileInfo.getEmail());
            profileJSON.put("phone",profileInfo.getPhone());
            profileJSON.put("city",profileInfo.getCity());
            profileJSON.put("state",profileInfo.getState());
            profileJSON.put("addressOne",profileInfo.getAddressOne());
            profileJSON.put("addressTwo",profileInfo.getAddressTwo());
            // programCode is always PROG_CODE_BENEFITS_PLUS, whatever progCode holds.
            profileJSON.put("programCode",PROG_CODE_BENEFITS_PLUS);
            profileJSON.put("mobileEmail", profileInfo.getMobileEmail());
            // bankName is left out only when progCode is "24" or "25"; with the default "02" it is
            // sent.
            if (! (progCode.equals(PROG_CODE_FOTEGRA) || progCode.equals("25")) ){
                profileJSON.put("bankName",profileInfo.getBank_name());
            }

            // Identifies the device to the server with the id from GlobalFunction.getDeviceId.
            profileJSON.put("applicationId", GlobalFunction.getDeviceId(getActivity()));
        } catch (Exception e) {
            Log.d("error","caught exception in setProfileInfoInSameReference in profileController "+e);
        }

        return profileJSON;
    }


    /**
     * Keeps the EditText it was attached to and uses that view's id to pick the validator; an id
     * with no case below is ignored.
     */
    private class EditTextWatcher implements TextWatcher {

        private View view;

        private EditTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every edit, so the error state follows the typing and does not wait for
            // submit.
            switch (view.getId()) {

                case R.id.firstName:
                    validateFirstName();
                    break;
                case R.id.lastName:
                    validateLastName();
                    break;
                case R.id.addressOne:
                    validateAddressOne();
                    break;
                case R.id.phone:
                    validatePhone();
                    validatePhoneEmpty();
                    break;
                case R.id.city:
                    validateCity();
                    break;
                case R.id.state:
                    validateState();
                    break;
                case R.id.ZIP:
                    validateZip();
                    break;
                case R.id.email:
                    validateEmail();
                    break;
                case R.id.bank_name:
                    validateBankName();
                    break;

            }
        }
    }

    /**
     * Handles the register button and sends only when validateFields passes, after marking the
     * request as a membership request and hiding the keyboard.
     */
    private class EventHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if(validateFields()){
                // Set before posting so fetchingJSON routes the reply to handleProfileFetch.
                isRequest_forgotpassword=false;
                hideKeyboard();
                sendProfileUpdateRequest();
            }
        }
    }

}
