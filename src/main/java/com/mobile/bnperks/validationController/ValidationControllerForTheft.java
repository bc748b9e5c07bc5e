/*
 * Repeats ValidationController's integer, decimal, name, email and emptiness rules with every
 * method public, for use by FieldValidationTheft. It has no card or CVV checks.
 */
package com.mobile.bnperks.validationController;

public class ValidationControllerForTheft {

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
            if(input.matches("^(\\d+\\.?\\d*|\\.\\d+)$")) {
                return true;
            }
            return false;
        }

        public static Boolean checkNameString(String str){
            // Letters and spaces only, and the empty string also matches.
            if(str.matches("^[a-z A-Z]*$")) {
                return true;
            }
            return false;
        }

        public static Boolean checkEmailString(String str){

            if(str.matches("^[^\\.@][^@]*@[^@\\.]+(\\.[^@\\.]+)*\\.[a-zA-Z]+$")) {
                return true;
            }
            return false;
        }

        public static Boolean checkEmptyString(String str){
            // Returns false only for the exact empty string, so callers trim first.
            if(str.equals("")) {
                return false;
            }
            return true;
        }
}
