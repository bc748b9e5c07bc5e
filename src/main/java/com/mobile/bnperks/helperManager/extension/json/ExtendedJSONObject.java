package com.mobile.bnperks.helperManager.extension.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers that report a failure as null instead of an exception.
 */
public class ExtendedJSONObject {

    /**
     * @return the object parsed from source, or null when source is null or not a JSON object
     */
    public static JSONObject jsonInstance(String source) {
        if (source == null) {
            return null;
        }
        try {
            return new JSONObject(source);
        } catch (JSONException e) {
            return null;
        }
    }
}
