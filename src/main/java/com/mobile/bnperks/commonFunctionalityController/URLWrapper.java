/*
 * Builds a query URL as baseUrl + "?" + key=value pairs joined by "&", with each value UTF-8
 * form-encoded and keys left as they are. The static count marks whether a pair is the first one;
 * encode resets it, so all callers share it. Each entry is removed from the caller's map as it is
 * used, which leaves that map empty afterwards.
 */
package com.mobile.bnperks.commonFunctionalityController;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class URLWrapper {

    private static final String TAG="#locURLWrapper";
    private static int count = 0;

    public static String encode(String baseUrl, Map<String, String> params) {
      count = 0;
      // An empty map gives baseUrl followed by a bare "?".
      return  baseUrl+"?"+encodedParams(params);
    }

    private static String encodedParams(Map<String, String> params){
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        String encodedParams = "";
        while (it.hasNext()) {

            Map.Entry<String, String> pair = it.next();
            String val = pair.getValue();
            try {
                // Form encoding turns spaces into "+", so {"q":"a b"} becomes "q=a+b".
                val = URLEncoder.encode(val, "utf-8");
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
            }

            if (count < 1) {
            encodedParams = encodedParams.concat(pair.getKey() + "=" + val);
           }else {

               encodedParams = encodedParams.concat("&" + pair.getKey() + "=" + val);
           }

           // Removing through the iterator is allowed while iterating and empties the map passed
           // in.
           it.remove();
            count++;
        }

        return  encodedParams;
    }
}
