/*
 * Handles an in-app password change made of a current, a new and a confirm field, each wrapped in
 * a TextInputLayout that shows its error. A text watcher on each field re-checks it after every
 * edit: blank fields are flagged, and the new and confirm values are compared. Save hides the
 * keyboard and runs validatePassowrd(). If that passes, it posts a changePasswordResponder JSON
 * request through JSONHandler, and the response comes back to fetchingJSON(). On a successful
 * response the new password is written to the credentials preferences, the fields are cleared and
 * the user is logged out. The forgot-password button opens the ForgotPassword activity instead.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.mobile.bnperks.ForgotPassword;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.commonFunctionalityController.LogOutController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.validationController.FieldValidationController;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordViewFragment extends Fragment implements JSONHandler.FetchJSONListener{
    View rootView;
    EditText et_password_current;
    EditText et_new_password;
    EditText et_confirm_password;
    TextInputLayout passwordCurrent,passwordNew,passwordConfirm;
    private Button forgetButtonPassword;
    private Button saveButton;
    /**
     * Error text that validateEmptyString() puts on any blank field.
     */
    private final String validMessageTemplate = "Password Can not be blank! ";
    /**
     * Reset to true at the start of each validatePassowrd() call and cleared by any failing check.
     */
    private boolean VALIDATION_FLAG = false;
    /**
     * Cached copies of the trimmed field texts. They are rewritten each time the match or
     * JSON-building code runs.
     */
    String str_old_password;
    String str_new_password;
    String str_confirm_password;

    FieldValidationController fieldValidationController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.password_view, container, false);
        
        initialization();

        KeyboardHideController khController = new KeyboardHideController(getActivity(),rootView.findViewById(R.id.rootParent));
        return  rootView;
    }

    private void initialization()
    {
        et_password_current = (EditText)rootView.findViewById(R.id.password_current);
        et_new_password = (EditText)rootView.findViewById(R.id.password_new);
        et_confirm_password= (EditText)rootView.findViewById(R.id.password_confirm);

        passwordCurrent = (TextInputLayout)rootView.findViewById(R.id.password_currentWrapper);
        passwordNew = (TextInputLayout)rootView.findViewById(R.id.password_newWrapper);
        passwordConfirm = (TextInputLayout)rootView.findViewById(R.id.password_confirmWrapper);

        addTextWatcherToAllFields();

        forgetButtonPassword = (Button)rootView.findViewById(R.id.forgetButtonPassword);
        forgetButtonPassword.setOnClickListener(new EventHandler());

        saveButton = (Button)rootView.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new EventHandler());

        fieldValidationController = new FieldValidationController(getActivity(),false);
    }

    /**
     * The watcher is stored in the field's tag so removeTextChangedListener() can find the same
     * instance later and detach it.
     */
    private void addTextChangedListener(EditText editText){
        EditTextWatcher titleTextWatcher = new EditTextWatcher(editText);
        editText.addTextChangedListener(titleTextWatcher);
        editText.setTag(titleTextWatcher);
    }

    private void removeTextChangedListener(EditText editText){
        EditTextWatcher titleTextWatcher = (EditTextWatcher) editText.getTag();
        // A field with no watcher in its tag has nothing to detach, so it is skipped.
        if (titleTextWatcher == null) return;
        editText.removeTextChangedListener(titleTextWatcher);
    }

    private void removeTextWatchedFromAllFields(){
        removeTextChangedListener(et_password_current);
        removeTextChangedListener(et_new_password);
        removeTextChangedListener(et_confirm_password);
    }


    private void addTextWatcherToAllFields(){
        addTextChangedListener(et_password_current);
        addTextChangedListener(et_new_password);
        addTextChangedListener(et_confirm_password);

    }
    private void forgotPasssword()
    {
        startActivity(new Intent(getActivity(), ForgotPassword.class));
    }

    /**
     * JSONHandler calls this when the request finishes. Only a true "success" triggers the update.
     * A false value does nothing, and a missing key or other exception is printed and swallowed.
     */
    @Override
    public void fetchingJSON(JSONObject json)
    {
        try {
            if(json.getBoolean("success")){
                GlobalFunction.hideKeyboard(getActivity(), et_confirm_password);
                // Reads the new password before clearAllPasswordField() empties the field.
                // Swapping these two steps would store an empty string.
                handleSharedPreferences(GlobalController.getGenId(getActivity()), et_new_password.getText().toString().trim());
                clearAllPasswordField();
                Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_SHORT).show();

                LogOutController logOutController = new LogOutController(getContext());
                logOutController.logOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearAllPasswordField() {
        // The watchers are detached first so the setText("") calls below do not fire
        // afterTextChanged. Otherwise each emptied field would show the blank-password error. They
        // are reattached at the end.
        removeTextWatchedFromAllFields();
        et_password_current.setText("");
        et_new_password.setText("");
        et_confirm_password.setText("");

        et_password_current.clearFocus();
        et_new_password.clearFocus();
        et_confirm_password.clearFocus();

        addTextWatcherToAllFields();
    }

    private void handleSharedPreferences(String userID, String password){
        // The preferences are opened in MODE_PRIVATE, and commit() writes synchronously before the
        // logout that follows.
        SharedPreferences.Editor editor =  getActivity().getSharedPreferences(GlobalController.credentialsFile,Context.MODE_PRIVATE).edit();
        editor.putString("genId",userID);
        editor.putString("password",password);
        editor.putString("isInstalledFirstTime","1");
        editor.commit();
    }

    private void hideKeyboard(){
        GlobalFunction.hideKeyboard(getActivity());
    }

    private void updatePassword(){

        // The request is sent only when every field passes. JSON errors while building it are
        // printed, and no request goes out.
        if(validatePassowrd()){
        try {
            Log.d("Validation","Reach Here");
            sendJSONForPassUpdate();
        } catch (Exception e){
            e.printStackTrace();
        }}
    }

    private void sendJSONForPassUpdate() throws JSONException {
        JSONObject json = new JSONObject();
        generateJSONForPassUpdate(json);
        // Passing this fragment as the listener routes the server's reply to fetchingJSON().
        JSONHandler sendJSONTask = new JSONHandler(this, getActivity(), getActivity());
        sendJSONTask.postJSONRequest(json, true);
    }

    /**
     * Values are trimmed before sending, so " pass1234 " is sent as "pass1234". This matches the
     * trimmed value that fetchingJSON() stores.
     */
    private void generateJSONForPassUpdate(JSONObject object) throws JSONException{
        str_new_password = et_new_password.getText().toString().trim();
        str_old_password = et_password_current.getText().toString().trim();

        object.put("action", "changePasswordResponder");
        object.put("oldPassword", str_old_password);
        object.put("newPassword", str_new_password);
    }

    private class EditTextWatcher implements TextWatcher {

        /**
         * The field this watcher is attached to. Its id chooses which checks run after an edit.
         */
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
        public void afterTextChanged(Editable s) {

            switch (view.getId()){
                case R.id.password_current:
                    validateEmptyString(passwordCurrent, et_password_current);
                    break;

                case R.id.password_new:
                    // Editing the new password re-checks the match only when the field is not
                    // blank. This keeps the confirm error up to date while the user types.
                    if(validateEmptyString(passwordNew, et_new_password)){
                        matchPassword();
                    }
                    break;

                case R.id.password_confirm:
                    if(validateEmptyString(passwordConfirm, et_confirm_password)){
                        matchNewPasswordEditText();
                    }
                    break;
            }
        }
    }

    /**
     * Every check runs even after an earlier one fails, so all three fields show their errors at
     * once. The match is compared only when the confirm field is not blank. A blank confirm field
     * shows the blank error rather than the mismatch.
     */
    public boolean validatePassowrd(){

        VALIDATION_FLAG = true;
        if(!validateEmptyString(passwordCurrent, et_password_current)){
            VALIDATION_FLAG = false;
        }

        if(!validateEmptyString(passwordNew, et_new_password)){
            VALIDATION_FLAG = false;
        }

        if(!validateEmptyString(passwordConfirm, et_confirm_password)){
            VALIDATION_FLAG = false;
        } else {
            if(!matchPassword()){
                VALIDATION_FLAG = false;
            }
        }


        return VALIDATION_FLAG;
    }

    /**
     * Compares the trimmed texts, so "abc1234 " and "abc1234" count as matching. The error is
     * always shown or cleared on the confirm wrapper, whichever field triggered the check.
     */
    private boolean matchPassword(){
        str_new_password = et_new_password.getText().toString().trim();
        str_confirm_password = et_confirm_password.getText().toString().trim();

        if(!str_confirm_password.equals(str_new_password)){
            setEditTextErrorMessage(et_confirm_password, passwordConfirm, "PassWords Do Not Match!");
            return false;
        } else {
            passwordConfirm.setError(null);
            passwordConfirm.setErrorEnabled(false);
            return true;
        }

    }

    /**
     * A false result from checkEmpty is treated as a blank field. The error text is set and false
     * is returned. Otherwise any earlier error on this wrapper is cleared.
     */
    private boolean validateEmptyString(TextInputLayout textInputLayout, EditText editText) {
        if(!fieldValidationController.checkEmpty(editText)){
            setEditTextErrorMessage(editText, textInputLayout, validMessageTemplate);
            return false;
        } else{
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Runs when the confirm field changes and delegates to matchPassword(), which reads both
     * fields again.
     */
    private void matchNewPasswordEditText(){
        str_confirm_password = et_confirm_password.getText().toString().trim();
        if(str_confirm_password!=null){
             matchPassword();
        }
    }

    public void setEditTextErrorMessage(EditText edText, TextInputLayout textInputLayout, String errorMessage){
        // Error display is enabled before the message is set, and the field's background is reset
        // to the bottom-line drawable.
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(errorMessage);
        edText.setBackground(getResources().getDrawable(R.drawable.edittext_bottem_line));
    }


    /**
     * One instance is created per button, and each click is routed by the clicked view's id.
     */
    private class EventHandler implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            switch(view.getId())
            {
                case R.id.forgetButtonPassword:
                    forgotPasssword();
                    break;

                case R.id.saveButton:
                    // The keyboard is hidden before validation, so any error messages are not
                    // covered by it.
                    hideKeyboard();
                    updatePassword();
                    break;

                default:
                    break;
            }
        }
    }
}
