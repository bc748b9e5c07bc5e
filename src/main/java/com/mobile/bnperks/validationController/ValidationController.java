/*
 * Holds static string checks. The format checks are package-private and are used by
 * FieldValidationController, and callers trim the text before passing it in.
 */
package com.mobile.bnperks.validationController;

public class ValidationController {

    /**
     * Accepts any input.
     */
    public static Boolean validate(String input){
        return true;
    }

    public static Boolean checkInteger(String input){
        // Only unsigned digits pass, so "-5" and "" fail.
        if(input.matches("^\\d+$")) {
            return true;
        }
        return false;
    }

    public static Boolean checkDouble(String input){
        // Accepts "3", "3.", "3.5" and ".5", but not "." or "".
        if(input.matches("^(\\d+\\.?\\d*|\\.\\d+)$")) {
            return true;
        }
        return false;
    }

    static Boolean checkNameString(String str){
        // The * lets the empty string match, which is why callers test for emptiness first.
        if(str.matches("^[a-z A-Z]*$")) {
            return true;
        }
        return false;
    }

    static Boolean checkCardString(String str){
        if(str.length() > 15) {
            return true;
        }
        return false;
    }

    static Boolean checkCVVString(String str){
        if(str.length() > 2) {
            return true;
        }
        return false;
    }


    static Boolean checkEmailString(String str){

        if(str.matches("^[^\\.@][^@]*@[^@\\.]+(\\.[^@\\.]+)*\\.[a-zA-Z]+$")) {
            return true;
        }
        return false;
    }

    static Boolean checkEmptyString(String str){
        // Returns true when the string is non-empty, so false means empty.
        if(str.equals("")) {
            return false;
        }
        return true;
    }
 }
