/*
 * Checks the text of form EditText fields and reports the first failure as a toast that reads
 * "Please provide a valid value for" followed by the field's hint. Each composite check runs
 * checkEmpty first and then a format rule from ValidationController, so an empty field gets the
 * empty message, not the format message. A toast appears only when both the per-call showError and
 * the per-instance showErrorToast are true. Most checks use GlobalFunction.showToast. The phone
 * checks use the static showToasts, which holds one Toast shared across all instances.
 */
package com.mobile.bnperks.validationController;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.mobile.bnperks.globalController.GlobalFunction;

public class FieldValidationController {
    private Activity activity;

    /**
     * Shared by every instance, so a new phone-check toast cancels one raised from any other
     * instance.
     */
    private static Toast toast;
    private final String validMessageTemplate = "Please provide a valid value for ";

    /**
     * Defaults to true. The two-argument constructor can turn toasts off for the whole instance
     * while the checks still return their result.
     */
    private Boolean showErrorToast = true;

    public FieldValidationController(Activity activity){
        this.activity = activity;
    }

    public FieldValidationController(Activity activity, Boolean showErrorToast){
        this.activity = activity;
        this.showErrorToast = showErrorToast;
    }

    public boolean checkNameField(EditText editText) {
        return checkNameField(editText, true);
    }

    /**
     * Input is trimmed first. The name rule accepts only ASCII letters and spaces, so "Mary Ann"
     * passes and "O'Neil" fails.
     */
    public boolean checkNameField(EditText editText, Boolean showError) {
        String inputValue = editText.getText().toString().trim();
        String inputHint  = getHint(editText);

        if (!checkEmpty(editText, showError)) {
            return false;
        }

        if(!ValidationController.checkNameString(inputValue)){
            if(showError && showErrorToast){
                GlobalFunction.showToast(activity,validMessageTemplate + inputHint, Toast.LENGTH_LONG);
            }
            return false;
        }
        return true;
    }

    public boolean checkCardField(EditText editText) {
        return checkCardField(editText, true);
    }

    /**
     * Only length is checked: 16 or more characters after trimming, of any kind.
     */
    public boolean checkCardField(EditText editText, Boolean showError) {
        String inputValue = editText.getText().toString().trim();

        String inputHint  = getHint(editText);

        if (!checkEmpty(editText, showError)) {
            return false;
        }

        if(!ValidationController.checkCardString(inputValue)){
            if(showError && showErrorToast){
                GlobalFunction.showToast(activity,validMessageTemplate + inputHint,Toast.LENGTH_LONG);
            }
            return false;
        }

        return true;
    }

    public boolean checkCVVField(EditText editText) {
        return checkCVVField(editText, true);
    }

    /**
     * Any trimmed value of 3 or more characters passes, digits or not.
     */
    public boolean checkCVVField(EditText editText, Boolean showError) {
        String inputValue = editText.getText().toString().trim();

        String inputHint  = getHint(editText);

        if (!checkEmpty(editText, showError)) {
            return false;
        }

        if(!ValidationController.checkCVVString(inputValue)){
            if(showError && showErrorToast){
                GlobalFunction.showToast(activity,validMessageTemplate + inputHint,Toast.LENGTH_LONG);
            }
            return false;
        }

        return true;
    }

    public boolean checkEmailFieldEmptyStrict(EditText editText){
        if (!checkEmpty(editText)){
            return false;
        }

        if(!validateEmail(editText)){
            return false;
        }
        return true;
    }

    /**
     * Runs the empty check with its toast first, then the 10-digit phone rule, passing this
     * instance's activity as the toast context.
     */
    public boolean checkPhoneFieldEmptyStrict(EditText editText){
        if (!checkEmpty(editText)){
            return false;
        }

        if(!mob_empty_validation(editText, activity)){
            return false;
        }
        return true;
    }

    public boolean checkEmpty(EditText editText) {
       return checkEmpty(editText,true);
    }

    /**
     * A field with no hint yields "all fields", so the message reads "Please provide a valid value
     * for all fields".
     */
    private String getHint(EditText editText){
        CharSequence charSequence = editText.getHint();
        String inputHint;
        if(charSequence==null){
            inputHint="all fields";
        }else{
            inputHint=charSequence.toString();
        }
        return inputHint;
    }

    /**
     * Because the value is trimmed, a field holding only spaces counts as empty.
     */
    public boolean checkEmpty(EditText editText,Boolean showError) {
        String inputValue = editText.getText().toString().trim();
        String inputHint  = getHint(editText);

        if(!ValidationController.checkEmptyString(inputValue)){
            if(showError && showErrorToast) {
                GlobalFunction.showToast(activity,validMessageTemplate + inputHint,Toast.LENGTH_LONG);
            }
            return false;
        }

        return true;
    }

    public boolean checkEmpty(String inputValue, String inputHint) {
        return checkEmpty(inputValue, inputHint,true);
    }

    /**
     * The raw string is not trimmed here, so "  " passes, unlike the EditText variant.
     */
    public boolean checkEmpty(String inputValue, String inputHint, Boolean showError) {
        if(!ValidationController.checkEmptyString(inputValue)){
            if(showError && showErrorToast) {
                GlobalFunction.showToast(activity,validMessageTemplate + inputHint,Toast.LENGTH_LONG);
            }
            return false;
        }

        return true;
    }

    /**
     * A blank email field passes without a toast. Only non-blank text is checked against the email
     * pattern.
     */
    public boolean checkEmailFieldEmptyAllowed(EditText emailField){
        String emailValue = emailField.getText().toString().trim();

        if(!ValidationController.checkEmptyString(emailValue)){
            return true;
        }

        if(!validateEmail(emailField)){
            return false;
        }

        return true;
    }

    private boolean validateEmail(EditText emailField){
        return validateEmail(emailField,true);
    }
    private boolean validateEmail(EditText emailField,Boolean showError){
        String inputValue = emailField.getText().toString().trim();
        String inputHint  = getHint(emailField);

        if(!ValidationController.checkEmailString(inputValue)){
            if(showError && showErrorToast) {
                GlobalFunction.showToast(activity,validMessageTemplate + inputHint,Toast.LENGTH_LONG);
            }
            return false;
        }
        return true;
    }

    /**
     * Removes "(", the pair ") " and "-", then requires exactly 10 characters. "(555) 123-4567"
     * becomes "5551234567" and passes, while "(555)123-4567" keeps its ")" and gives 11, so it
     * fails.
     */
    public boolean mob_empty_validation(EditText mobileField, Context c,Boolean showError)
    {
        String inputValue = mobileField.getText().toString().trim();
        String inputHint  = mobileField.getHint().toString().trim();

        String mob=inputValue.replace("(","").replace(") ", "").replace("-","");

        if(mob.length() != 10){
            if(showError && showErrorToast) {
                // Length 0 equals Toast.LENGTH_SHORT.
                showToasts(c,validMessageTemplate + inputHint, 0);
            }
            return false;
        }
        return true;
    }

    public boolean mob_empty_validation(EditText mobileField, Context c)
    {
        return mob_empty_validation(mobileField,c,true);
    }

    public boolean cellbusiness_validation(EditText mobileField, Context c)
    {
        return cellbusiness_validation(mobileField,c,true);
    }

    /**
     * Same stripping as mob_empty_validation, but an empty value also passes, which makes this
     * number optional.
     */
    public boolean cellbusiness_validation(EditText mobileField, Context c,Boolean showError)
    {
        String inputValue = mobileField.getText().toString().trim();
        String inputHint  = mobileField.getHint().toString().trim();


        String mob=inputValue.replace("(","").replace(") ", "").replace("-","");
        System.out.println("str no is "+mob.length());
        if(mob.length() != 10 && mob.length()!=0){
            if(showError && showErrorToast) {
                showToasts(c,validMessageTemplate+ inputHint, 0);
            }
            return false;
        }
        return true;
    }

    /**
     * Cancels the previous toast so repeated failures replace it rather than queue. Returns 2000
     * for LENGTH_SHORT or LENGTH_LONG and 0 for any other length.
     */
    public static int showToasts(Context s, String message, int length){
        if(toast!=null){
            toast.cancel();
        }
        toast =Toast.makeText(s,message,length);
        toast.show();
        return getToastDurations(length);
    }

    /**
     * Both standard lengths map to the same 2000 ms.
     */
    private static int getToastDurations(int length){
        int duration = 0;
        if(length == Toast.LENGTH_SHORT || length == Toast.LENGTH_LONG){
            duration = 2000;
        }

        return duration;
    }

}
