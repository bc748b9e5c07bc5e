/*
 * Refreshes the shared URL configuration for an activity. sync first calls
 * ConfigURLInfo.getSharedInstance and then asks ConfigURLRequest for fresh info. On success, it
 * rebuilds the shared ConfigURLInfo from the returned JSON.
 */
package com.mobile.bnperks.configManager.DataInfo;

import android.app.Activity;
import android.util.Log;

import com.mobile.bnperks.models.standardModel.ConfigManager.DataInfo.ConfigURLInfo;
import com.mobile.bnperks.networkHandler.configURLManager.ConfigURLRequest;

import org.json.JSONObject;

public class ConfigURLManager {

    private Activity activity;

    public ConfigURLManager(Activity activity){
        this.activity = activity;
    }

    public void sync(){

        Log.d("#config", "ConfigURLManager sync() is called");

        Log.d("#config", "ConfigURLManager ConfigURLInfo.getSharedInstance(activity) is called");
        ConfigURLInfo.getSharedInstance(activity);

        ConfigURLRequest configURLRequest = new ConfigURLRequest(activity);
        configURLRequest.fetchInfo(new ConfigURLRequest.ConfigURLRequestInterface() {
            @Override
            public void response(Boolean success, JSONObject info) {

                // A failed fetch skips initSharedInstance, so the shared instance is not replaced
                // here.
                if(!success) return;

                Log.e("#config", "  info is" + info);
                ConfigURLInfo.initSharedInstance(activity, info);
            }
        });
    }
}
