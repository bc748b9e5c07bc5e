/*
 * Holds the order terms text in a process-wide singleton backed by the "TERMS_INFO" preferences
 * file. The first sharedInstance call loads the stored text, or the R.string.order_terms resource
 * when nothing is stored. sync posts a termsInfo action through JSONHandler. A successful reply
 * that has a data object hands its orderTerms to setOrderTerms, which updates both the field and
 * the file.
 */
package com.mobile.bnperks.configManager.DataInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsInfo {

    private final String TERMS_INFO_FILE = "TERMS_INFO";
    private final String ORDER_TERMS = "ORDER_TERMS";

    private SharedPreferences sharedPreferences;

    public String orderTerms = "";

    private static TermsInfo sharedInstance = null;

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static TermsInfo sharedInstance(Context context){

        if(sharedInstance != null)
            return sharedInstance;

        else {

            sharedInstance = new TermsInfo(context);
        }

        return sharedInstance;
    }

    private TermsInfo(Context context){

        initialization(context);
    }

    private void initialization(Context context){

        sharedPreferences = context.getSharedPreferences(TERMS_INFO_FILE, Context.MODE_PRIVATE);
        // The resource text is only a fallback for reading, and it is not written to the file
        // here.
        orderTerms = sharedPreferences.getString(ORDER_TERMS, context.getString(R.string.order_terms));
    }

    public void setOrderTerms(String orderTerms){

        Log.d("terms", "setOrderTerms ==> " + orderTerms);

        this.orderTerms = orderTerms;

        //Alter sharedPreference
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ORDER_TERMS, orderTerms);
        // apply writes in the background, while the public field changes at once, so readers of
        // orderTerms see the new text immediately.
        editor.apply();
    }

    public void sync(Context context){
        fetchTermsInfo(context);
    }

    private void fetchTermsInfo(Context context){

        new JSONHandler(context).postJSONRequest(params(), false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject responseJson) {

                Log.d("terms", "response");

                Log.d("terms", "responsdata ==> " + responseJson.toString());

                if(!success) return;

                // The reply needs both a transport success and a "success" field that is true; a
                // missing field counts as false.
                if(!Boolean.valueOf(responseJson.optBoolean("success", false))) return;

                JSONObject data = responseJson.optJSONObject("data");

                if(data == null) return;

                // A data object without orderTerms yields "", and that empty text then replaces
                // the stored terms.
                String orderTerms = data.optString("orderTerms", "");

                setOrderTerms(orderTerms);
            }
        });

    }

    private JSONObject params(){

        JSONObject json = new JSONObject();

        try {
            json.put("action", "termsInfo");
        } catch (JSONException e){

        }

        return json;
    }
}
