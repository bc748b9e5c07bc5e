/*
 * Does the same kind of field checks as FieldValidationController but against
 * ValidationControllerForTheft, and always shows the toast on failure, with no way to turn it off.
 * Each EditText check first runs checkEmpty and then a format rule. Hints are read straight from
 * the field and trimmed. Phone checks are static and use this class's own static toast, which is
 * separate from FieldValidationController's.
 */
package com.mobile.bnperks.validationController;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.mobile.bnperks.globalController.GlobalFunction;

public class FieldValidationTheft {
    private Activity activity;
    private static Toast toast;
    private final String validMessageTemplate = "Please provide a valid value for ";

    public FieldValidationTheft(Activity activity){
        this.activity = activity;
    }

    public boolean checkNameField(EditText editText) {
        String inputValue = editText.getText().toString().trim();
        // The hint is read before the empty check, so it is needed even when the name itself is
        // valid.
        String inputHint  = editText.getHint().toString().trim();

        if (!checkEmpty(editText)) {
            return false;
        }

        if(!ValidationControllerForTheft.checkNameString(inputValue)){
            GlobalFunction.showToast(activity,validMessageTemplate + inputHint, Toast.LENGTH_LONG);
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

    public boolean checkEmpty(EditText editText) {
        String inputValue = editText.getText().toString().trim();
        String inputHint  = editText.getHint().toString().trim();

        // The trimmed value is tested, so spaces alone count as empty.
        if(!ValidationControllerForTheft.checkEmptyString(inputValue)){
            GlobalFunction.showToast(activity,validMessageTemplate + inputHint,Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }
    /**
     * This variant takes the value as given, without trimming.
     */
    public boolean checkEmpty(String inputValue, String inputHint) {
        if(!ValidationControllerForTheft.checkEmptyString(inputValue)){
            GlobalFunction.showToast(activity,validMessageTemplate + inputHint,Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    public boolean checkEmailFieldEmptyAllowed(EditText emailField){
        String emailValue = emailField.getText().toString().trim();

        // A blank email passes silently. Only text that is present must match the email pattern.
        if(!ValidationControllerForTheft.checkEmptyString(emailValue)){
            return true;
        }

        if(!validateEmail(emailField)){
            return false;
        }

        return true;
    }

    private boolean validateEmail(EditText emailField){
        String inputValue = emailField.getText().toString().trim();
        String inputHint  = emailField.getHint().toString().trim();

        if(!ValidationControllerForTheft.checkEmailString(inputValue)){
            GlobalFunction.showToast(activity,validMessageTemplate + inputHint,Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    /**
     * Removes "(", ") " and "-" and requires exactly 10 characters. For example "555-123-4567"
     * becomes "5551234567" and passes.
     */
    public static boolean mob_empty_validation(EditText mobileField, Context c)
    {
        String inputValue = mobileField.getText().toString().trim();
        String inputHint  = mobileField.getHint().toString().trim();

        String mob=inputValue.replace("(","").replace(") ", "").replace("-","");

        if(mob.length() != 10){
            showToasts(c,"Please provide a valid value for " + inputHint, 0);
            return false;
        }
        return true;
    }

    /**
     * Accepts either exactly 10 characters after stripping or an empty value.
     */
    public static boolean cellbusiness_validation(EditText mobileField, Context c)
    {
        String inputValue = mobileField.getText().toString().trim();
        String inputHint  = mobileField.getHint().toString().trim();


        String mob=inputValue.replace("(","").replace(") ", "").replace("-","");
        System.out.println("str no is "+mob.length());
        if(mob.length() != 10 && mob.length()!=0){
            showToasts(c,"Please provide a valid value for "+ inputHint, 0);
            return false;
        }
        return true;
    }

    /**
     * Cancels any earlier toast from this class before showing the new one. Returns 2000 for
     * either standard length and 0 otherwise.
     */
    public static int showToasts(Context s, String message, int length){
        if(toast!=null){
            toast.cancel();
        }
        toast =Toast.makeText(s,message,length);
        toast.show();
        return getToastDurations(length);
    }

    private static int getToastDurations(int length){
        int duration = 0;
        if(length == Toast.LENGTH_SHORT || length == Toast.LENGTH_LONG){
            duration = 2000;
        }

        return duration;
    }

}
