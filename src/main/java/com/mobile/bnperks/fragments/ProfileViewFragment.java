/*
 * Shows and edits the user's address profile in eight text fields, each wrapped in a
 * TextInputLayout that carries its error message. Profile data arrives through
 * updateViewsOnResponse, which fills the fields and only then attaches the per-field validation
 * watchers; without a connection the watchers are attached during setup instead. Tapping save runs
 * every field check. If all pass, it copies the trimmed field text into the shared profileInfo
 * model and posts it with the action updateProfileAddressInfo, and the reply comes back through
 * fetchingJSON. Tapping the first or last name opens a dialog saying those names cannot be changed
 * here.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.mobile.bnperks.commonFunctionalityController.TextListenerForPhone;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.interfaces.ProfileDataListener;
import com.mobile.bnperks.models.standardModel.ProfileInfoModel;
import com.mobile.bnperks.validationController.FieldValidationController;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class ProfileViewFragment extends Fragment implements JSONHandler.FetchJSONListener, ProfileDataListener {

    View rootView;
    private EditText et_firstName, et_lastName, et_addressOne, et_addressTwo, et_phone, et_city, et_state, et_ZIP;
    private TextInputLayout firstName, lastName, addressOne, addressTwo, phone, city, state, ZIP;
    private Button saveButton;
    private boolean VALIDATION_FLAG = false;
    /**
     * Codes passed to showNotEditableDialog to pick the message for the first or last name.
     */
    private int FIRST_NAME = 1;
    private int LAST_NAME = 2;
    public ProfileInfoModel profileInfo;
    FieldValidationController fieldValidationController;
    /**
     * Request kinds; sendProfileUpdateRequest switches requestType to the update kind before
     * posting.
     */
    private final int PROFILE_FETCH_REQUEST = 0;
    private final int PROFILE_UPDATE_REQUEST = 1;
    private int requestType = PROFILE_FETCH_REQUEST;
    /**
     * Prefix of each field's error text, followed by the field's trimmed hint, so a field hinted
     * "City" shows "Please provide a valid value for City".
     */
    private final String validMessageTemplate = "Please provide a valid value for ";


    public ProfileViewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.profile_view, container,false);
        new KeyboardHideController(getActivity(), rootView.findViewById(R.id.rootParent));
        initialization();
        return rootView;
    }


    private void initialization(){
        firstName = rootView.findViewById(R.id.firstNameWrapper);
        lastName = rootView.findViewById(R.id.last_nameWrapper);
        addressOne = rootView.findViewById(R.id.addressOneWrapper);
        addressTwo = rootView.findViewById(R.id.addressTwoWrapper);
        phone = rootView.findViewById(R.id.phoneWrapper);
        city = rootView.findViewById(R.id.cityWrapper);
        state = rootView.findViewById(R.id.stateWrapper);
        ZIP = rootView.findViewById(R.id.ZIPWrapper);

        et_firstName = rootView.findViewById(R.id.firstName);
        et_lastName = rootView.findViewById(R.id.last_name);
        et_addressOne = rootView.findViewById(R.id.addressOne);
        et_addressTwo = rootView.findViewById(R.id.addressTwo);
        et_phone = rootView.findViewById(R.id.phone);
        // Phone gets its own TextListenerForPhone here, separate from the validation watcher that
        // setTextListener may add later; both run on each phone edit.
        et_phone.addTextChangedListener(new TextListenerForPhone(et_phone));
        et_city = rootView.findViewById(R.id.city);
        et_state = rootView.findViewById(R.id.state);
        et_ZIP = rootView.findViewById(R.id.ZIP);

        JSONHandler jsonHandler = new JSONHandler(getActivity());
        // Offline, the validation watchers are attached at once. When connected, they are attached
        // in updateViewsOnResponse after the fields are filled, so filling the fields does not
        // trigger validation.
        if(!jsonHandler.isConnected()){
            setTextListener();
        }

        saveButton = rootView.findViewById(R.id.saveButton);
        // Each view gets its own EventHandler; onClick tells the views apart by id.
        saveButton.setOnClickListener(new EventHandler());

        et_firstName.setOnClickListener(new EventHandler());
        et_lastName.setOnClickListener(new EventHandler());

        fieldValidationController = new FieldValidationController(getActivity(),false);
        // Empty model that updateProfileInfoModelAsPerFields fills in place before each save.
        profileInfo = new ProfileInfoModel();
    }


    /*
     *  first name and last name cannot be edited.
     *  */
    private void showNotEditableDialog(int item) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(GlobalController.programNameRegistered);


        // Not cancelable, so the dialog closes only through its OK button.
        alertDialog.setCancelable(false);

        if (item == FIRST_NAME){
            alertDialog.setMessage("In order to change First Name, Please contact us.");
        }else if(item == LAST_NAME){
            alertDialog.setMessage("In order to change Last Name, Please contact us.");
        }else{
            // An unknown item code still shows the dialog, titled but with no message.
            Log.d("DIALOG", "showNotEditableDialog: status not found");
        }


        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();
                    }
                });
        alertDialog.show();
    }



    private class EventHandler implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.saveButton:
                    // Only a fully valid form hides the keyboard and sends the update; otherwise
                    // the error messages set during validation stay on screen.
                    if (validateFields()) {
                        hideKeyboard();
                        Log.d("Validation", "Reach Here");
                        sendProfileUpdateRequest();
                    }
                    break;
                case R.id.firstName:
                    showNotEditableDialog(FIRST_NAME);
                    break;
                case R.id.last_name:
                    showNotEditableDialog(LAST_NAME);
                    break;
            }
        }
    }

    private void hideKeyboard(){
        GlobalFunction.hideKeyboard(getActivity());
    }

    /*
     * Updating profile save
     * */
    private void sendProfileUpdateRequest(){
        // requestType is set first; then the model is refreshed from the fields and turned into
        // the request body.
        requestType = PROFILE_UPDATE_REQUEST;
        JSONObject preparedJSON = new JSONObject();
        ProfileInfoModel preparedProfileInfo = updateProfileInfoModelAsPerFields();
        preparedJSON = generateProfileInfoJSONInSameReference(preparedJSON, preparedProfileInfo);
        new JSONHandler(this,getActivity(), getActivity()).postJSONRequest(preparedJSON,true);
    }

    /**
     * Overwrites the shared profileInfo instance with trimmed text from all eight fields and
     * returns that same instance, so the model holds the last save attempt whether or not the
     * server accepts it.
     */
    private  ProfileInfoModel updateProfileInfoModelAsPerFields(){
        profileInfo.setFirstName(et_firstName.getText().toString().trim());
        profileInfo.setLastName(et_lastName.getText().toString().trim());
        profileInfo.setAddressOne(et_addressOne.getText().toString().trim());
        profileInfo.setAddressTwo(et_addressTwo.getText().toString().trim());
        profileInfo.setPhone(et_phone.getText().toString().trim());
        profileInfo.setCity(et_city.getText().toString().trim());
        profileInfo.setState(et_state.getText().toString().trim());
        profileInfo.setZIP(et_ZIP.getText().toString().trim());
        return profileInfo;
    }

    /**
     * Adds the action and the eight model values to the passed object and returns it. If a put
     * throws, the error is logged and the object is sent with only the keys put before the
     * failure.
     */
    private JSONObject generateProfileInfoJSONInSameReference(JSONObject requestObject, ProfileInfoModel preparedProfileInfo){
    try{
        requestObject.put("action", "updateProfileAddressInfo");
        requestObject.put("firstName", preparedProfileInfo.getFirstName());
        requestObject.put("lastName", preparedProfileInfo.getLastName());
        requestObject.put("ZIP", preparedProfileInfo.getZIP());
        requestObject.put("phone", preparedProfileInfo.getPhone());
        requestObject.put("city", preparedProfileInfo.getCity());
        requestObject.put("state", preparedProfileInfo.getState());
        requestObject.put("addressOne", preparedProfileInfo.getAddressOne());
        requestObject.put("addressTwo", preparedProfileInfo.getAddressTwo());
        }catch (Exception  e){
            Log.d("error", "caught exception in setProfileInfoInSameReference in profileController "+e);
        }
    return requestObject;
    }


    @Override
    public void fetchingJSON(JSONObject jsonObject) {
        // Replies are passed straight to the update-confirmation handler.
        handleProfileUpdateConfirmationFetch(jsonObject);
    }

    @Override
    public void updateViewsOnResponse(ProfileInfoModel response) {
        updateProfileFields(response);
        // Watchers are added after the fields are filled, so the setText calls above do not run
        // validation.
        setTextListener();
    }

    private void updateProfileFields(ProfileInfoModel profileInfo){
        /**
         * Updating the profile edit box text
         */
        et_firstName.setText(profileInfo.getFirstName().trim());
        et_lastName.setText(profileInfo.getLastName().trim());
        et_addressOne.setText(profileInfo.getAddressOne().trim());
        et_addressTwo.setText(profileInfo.getAddressTwo().trim());
        et_phone.setText(profileInfo.getPhone().trim());
        et_city.setText(profileInfo.getCity().trim());
        et_state.setText(profileInfo.getState().trim());
        et_ZIP.setText(profileInfo.getZIP().trim());

        // On API 26 and above, the final if/else sets the shared nearbycheckclick flag to false
        // only when all seven category flags are false, and to true otherwise.
        if (Build.VERSION.SDK_INT >=26){
            if(profileInfo.isRestraurantcheck()){
                GlobalController.nearbycheckclick = true;
            }
            if(profileInfo.isShopingcheck()){
                GlobalController.nearbycheckclick = true;
            }
            if(profileInfo.isTravekcheck()){
                GlobalController.nearbycheckclick = true;
            }
            if(profileInfo.isAutomotiveCheck()){
                GlobalController.nearbycheckclick = true;
            }
            if(profileInfo.isHealthbeautyChek()){
                GlobalController.nearbycheckclick = true;
            }
            if(profileInfo.isEntertainCheck()){
                GlobalController.nearbycheckclick = true;
            }
            if(!profileInfo.isRestraurantcheck() && !profileInfo.isShopingcheck() && !profileInfo.isTravekcheck() && !profileInfo.isAutomotiveCheck() && !profileInfo.isHealthbeautyChek() && !profileInfo.isHomegardenCheck() && !profileInfo.isEntertainCheck()){
                GlobalController.nearbycheckclick = false;
            }
            else {
                GlobalController.nearbycheckclick = true;
            }
        }
    }


    /**
     * Attaches one EditTextWatcher per field; addressTwo's watcher matches no case in
     * afterTextChanged, so that field is never checked.
     */
    private void setTextListener(){
        et_firstName.addTextChangedListener(new EditTextWatcher(et_firstName));
        et_lastName.addTextChangedListener(new EditTextWatcher(et_lastName));
        et_addressOne.addTextChangedListener(new EditTextWatcher(et_addressOne));
        et_addressTwo.addTextChangedListener(new EditTextWatcher(et_addressTwo));
        et_phone.addTextChangedListener(new EditTextWatcher(et_phone));
        et_city.addTextChangedListener(new EditTextWatcher(et_city));
        et_state.addTextChangedListener(new EditTextWatcher(et_state));
        et_ZIP.addTextChangedListener(new EditTextWatcher(et_ZIP));
    }

    /**
     * Turns the error area of all eight layouts on or off together.
     */
    private void setErrorEnabled(boolean validateBoolean){
        firstName.setErrorEnabled(validateBoolean);
        lastName.setErrorEnabled(validateBoolean);
        addressOne.setErrorEnabled(validateBoolean);
        addressTwo.setErrorEnabled(validateBoolean);
        phone.setErrorEnabled(validateBoolean);
        city.setErrorEnabled(validateBoolean);
        state.setErrorEnabled(validateBoolean);
        ZIP.setErrorEnabled(validateBoolean);
    }


    private void handleProfileUpdateConfirmationFetch(JSONObject response) {
        try{
            // A false success shows the server's message in a dialog and no toast. A reply missing
            // either key throws JSONException, which is only logged.
            Boolean success = response.getBoolean("success");
            if (!success) {
                GlobalFunction.custom_alert_dialog(getActivity(), response.getString("message"), false);
                return;
            }
            Toast.makeText(getActivity(), "Profile Updated Successfully.", Toast.LENGTH_SHORT).show();
        }catch (JSONException e){
            Log.d("error", "caught exception in fetchingJSON in profileController "+e);
        }

    }

    /**
     * Marks a field invalid: sets the layout's error text, saves the field's own background in its
     * tag the first time, and swaps in the error border.
     */
    public void setEditTextErrorMessage(EditText editText, TextInputLayout InputLayout){
        InputLayout.setErrorEnabled(true);
        InputLayout.setError(validMessageTemplate + editText.getHint().toString().trim());
        // The tag is set only when it does not already hold a Drawable, so a second error on the
        // same field keeps the saved original rather than the error border.
        if (!(editText.getTag() instanceof Drawable)) {
            editText.setTag(editText.getBackground());
        }
        editText.setBackground(getResources().getDrawable(R.drawable.border_button_offer));
    }

    /**
     * Does nothing for a field that has never been marked invalid, since its tag then holds no
     * Drawable.
     */
    private void restoreBackground(EditText editText) {
        if (editText.getTag() instanceof Drawable) {
            editText.setBackground((Drawable) editText.getTag());
        }
    }

    /**
     * Each validate method returns whether its field passes and also sets or clears that field's
     * error text and background, so callers get both the result and the on-screen state.
     */
    private boolean validateFirstName(){
        if(!fieldValidationController.checkNameField(et_firstName)){
            setEditTextErrorMessage(et_firstName, firstName);
            return false;
        }else {
            firstName.setError(null);
            firstName.setErrorEnabled(false);
            restoreBackground(et_firstName);
            return true;
        }
    }

    private boolean validateLastName(){
        if(!fieldValidationController.checkNameField(et_lastName)){
            setEditTextErrorMessage(et_lastName, lastName);
            return false;
        }else {
            lastName.setError(null);
            lastName.setErrorEnabled(false);
            restoreBackground(et_lastName);
            return true;
        }
    }

    private boolean validateAddressOne(){
        if(!fieldValidationController.checkEmpty(et_addressOne)){
            setEditTextErrorMessage(et_addressOne, addressOne);
            return false;
        }else {
            addressOne.setError(null);
            addressOne.setErrorEnabled(false);
            restoreBackground(et_addressOne);
            return true;
        }
    }
    private boolean validateCity(){
        if(!fieldValidationController.checkEmpty(et_city)){
            setEditTextErrorMessage(et_city, city);
            return false;
        }else {
            city.setError(null);
            city.setErrorEnabled(false);
            restoreBackground(et_city);
            return true;
        }
    }
    private boolean validateState(){
        if(!fieldValidationController.checkEmpty(et_state)){
            setEditTextErrorMessage(et_state, state);
            return false;
        }else {
            state.setError(null);
            state.setErrorEnabled(false);
            restoreBackground(et_state);
            return true;
        }
    }
    private boolean validateZip(){
        if(!fieldValidationController.checkEmpty(et_ZIP)){
            setEditTextErrorMessage(et_ZIP, ZIP);
            return false;
        }else {
            ZIP.setError(null);
            ZIP.setErrorEnabled(false);
            restoreBackground(et_ZIP);
            return true;
        }
    }

    /**
     * Phone is checked twice, by checkEmpty here and by mob_empty_validation below, and both write
     * to the same layout.
     */
    private boolean validatePhone(){
        if(!fieldValidationController.checkEmpty(et_phone)){
            setEditTextErrorMessage(et_phone, phone);
            return false;
        }else {
            phone.setError(null);
            phone.setErrorEnabled(false);
            restoreBackground(et_phone);
            return true;
        }
    }

    private boolean validatePhoneEmpty(){
        if(!fieldValidationController.mob_empty_validation(et_phone, getActivity())){
            setEditTextErrorMessage(et_phone, phone);
            return false;
        }else {
            phone.setError(null);
            phone.setErrorEnabled(false);
            restoreBackground(et_phone);
            return true;
        }
    }


    /**
     * Runs every check without stopping at the first failure, so all invalid fields show errors at
     * once. For example, a bad first name and an empty ZIP both get marked, and the result is
     * false.
     */
    private Boolean validateFields(){
        VALIDATION_FLAG = true;

        if (!validateFirstName()){
            VALIDATION_FLAG = false;
        }
        if(!validateLastName()){
            VALIDATION_FLAG = false;
        }
        if (!validateAddressOne()){
            VALIDATION_FLAG = false;
        }
        if (!validateCity()){
            VALIDATION_FLAG = false;
        }
        if (!validateState()){
            VALIDATION_FLAG = false;
        }
        if (!validateZip()){
            VALIDATION_FLAG = false;
        }
        if (!validatePhone()){
            VALIDATION_FLAG = false;
        }
        // validatePhoneEmpty runs after validatePhone and sets or clears the same error, so the
        // phone field's final look follows this second check. Either failure still makes the
        // result false.
        if (!validatePhoneEmpty()){
            VALIDATION_FLAG = false;
        }

        return VALIDATION_FLAG;
    }





    private class EditTextWatcher implements TextWatcher {

        /**
         * The field this watcher checks; its id picks the check in afterTextChanged.
         */
        private View view;

        private EditTextWatcher(View view) {
            this.view = view;
        }


        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }


        @Override
        public void afterTextChanged(Editable editable) {
            // Only afterTextChanged acts: after each edit the matching field is checked again, so
            // its error appears or clears as the user types.
            switch (view.getId()) {
                case R.id.firstName:
                    validateFirstName();
                    break;
                case R.id.last_name:
                    validateLastName();
                    break;
                case R.id.addressOne:
                    validateAddressOne();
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
                case R.id.phone:
                    validatePhone();
                    // Phone runs both checks in order, so the second one decides what is shown.
                    validatePhoneEmpty();
                    break;
            }
        }
    }

}
