/*
 * Holds URL configuration parsed from a JSON payload and keeps one process-wide instance of it,
 * backed by a JSON string saved in private SharedPreferences so it survives restarts.
 * initSharedInstance takes fresh JSON, builds the instance through the two-argument constructor
 * and saves the raw string, while getSharedInstance returns the cached instance or rebuilds it
 * from that saved string. Both constructors run initialization first so hearInURLInfo is set, then
 * the JSON constructor runs fillInfo, which reads syncVersion and the nested info.hearInInfo
 * object. The shape read is {"syncVersion": 2, "info": {"hearInInfo": {"hearInURL": "..."}}}.
 */
package com.mobile.bnperks.models.standardModel.ConfigManager.DataInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mobile.bnperks.helperManager.extension.json.ExtendedJSONObject;

import org.json.JSONObject;

public class ConfigURLInfo {

    static String cashBackUrl = "";

    /**
     * Key and file name used by initSharedInstance when writing and by getSharedInstance when
     * reading; changing either makes previously saved config unreachable.
     */
    private final static String config_url_info = "config_url_info";
    private final static String config_url_info_file = "config_url_info_file";
    private double syncVersion = 0;
    /**
     * Assigned by initSharedInstance (only for non-null input) and by getSharedInstance; once set,
     * getSharedInstance returns it without reading storage.
     */
    private static ConfigURLInfo sharedInstance;

    public HearInURLInfo hearInURLInfo;

    private Context context;
    private SharedPreferences sharedPreferences;

    public ConfigURLInfo(Context context) {
        Log.d("#config", "ConfigURLInfo 1st constructor is called");
        this.context = context;
        initialization();
    }

    public ConfigURLInfo(Context context, JSONObject jObject) {
        Log.d("#config", "ConfigURLInfo 2nd constructor is called");
        this.context = context;
        initialization();
        fillInfo(jObject);
    }

    public static String getCashBackUrl() {
        return cashBackUrl;
    }

    /**
     * With null input this returns a blank instance but leaves both sharedInstance and the saved
     * string unchanged, so a later getSharedInstance still returns the earlier data. apply()
     * writes in the background, so the new sharedInstance is what reflects the data at once.
     */
    public static ConfigURLInfo initSharedInstance(Context context, JSONObject inputInfo) {
        if(inputInfo == null){
            return new ConfigURLInfo(context);
        }else{
            sharedInstance = new ConfigURLInfo(context, inputInfo);
            SharedPreferences pref = context.getSharedPreferences(config_url_info_file, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(config_url_info, inputInfo.toString());
            editor.apply();
            return sharedInstance;
        }
    }

    /**
     * Must run before fillInfo: fillInfo replaces hearInURLInfo only when an info object is
     * present, so this default keeps the field non-null otherwise.
     */
    private void initialization() {
        Log.d("#config", "ConfigURLInfo initialization is called");
        sharedPreferences = context.getSharedPreferences(config_url_info_file, Context.MODE_PRIVATE);
        hearInURLInfo = new HearInURLInfo();
    }

    public void fillInfo(JSONObject inputInfo) {
        Log.d("#config", "ConfigURLInfo fillInfo() is called");

        if (inputInfo == null) {
            Log.d("#config", "json is null");
            return;
        } else {
            //store the data
            this.syncVersion = inputInfo.optDouble("syncVersion", 0);
            Log.d("#config", "syncVersion is : " + this.syncVersion);
            //get info object
            JSONObject rawInfo = inputInfo.optJSONObject("info");
            // Without info, hearInURLInfo keeps its current value, which in a new instance is the
            // blank one from initialization.
            if (rawInfo == null) {
                Log.d("#config", "rawInfo is null");
                return;
            } else {
                //(hearInInfo)
                JSONObject hearInInfo = rawInfo.optJSONObject("hearInInfo");
                // A missing hearInInfo still yields a new HearInURLInfo, whose fillInfo ignores
                // the null and keeps its defaults.
                this.hearInURLInfo = new HearInURLInfo(hearInInfo);
            }
        }
    }

    /**
     * Storage is read only when nothing is cached, and every path through it assigns
     * sharedInstance, so later calls return that object until initSharedInstance replaces it.
     */
    public static ConfigURLInfo getSharedInstance(Context context){
        Log.d("#config", "ConfigURLInfo getSharedInstance() is called");

        if(sharedInstance != null){
            Log.d("#config", "ConfigURLInfo.sharedInstance != null");
            return sharedInstance;
        }else{
            Log.d("#config", "ConfigURLInfo.sharedInstance == null");
            SharedPreferences pref = context.getSharedPreferences(config_url_info_file, Context.MODE_PRIVATE);
            String rawInfoString = pref.getString(config_url_info, "");

            Log.d("#config", "rawInfoString is : " + rawInfoString);
            // The empty-string fallback of getString means nothing was saved, so a blank instance
            // is cached.
            if(rawInfoString.equals("")){
                Log.d("#config", "rawInfoString is empty");
                sharedInstance = new ConfigURLInfo(context);
                Log.d("#config", "returning new configURLInfo instance");
                return sharedInstance;
            }else{
                JSONObject rawInfo = ExtendedJSONObject.jsonInstance(rawInfoString);
                // A null parse result is handled the same as having no saved config.
                if(rawInfo == null){
                    Log.d("#config", "rawInfo object is empty");
                    sharedInstance = new ConfigURLInfo(context);
                    Log.d("#config", "returning new configURLInfo instance");
                    return sharedInstance;
                }else{
                    sharedInstance = new ConfigURLInfo(context, rawInfo);
                    Log.d("#config", "finally returning this ConfigURLInfo object");
                    return sharedInstance;
                }

            }
        }
    }
}
