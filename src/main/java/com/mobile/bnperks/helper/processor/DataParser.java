/*
 * Parses text to a Double, giving 0.0 instead of throwing when the text is not a number.
 */
package com.mobile.bnperks.helper.processor;

public class DataParser {
   public static Double parseDouble(String s){
        Double value = 0.0;
        try {
            value = Double.parseDouble(s);
            return value;
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
