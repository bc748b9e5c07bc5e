/*
 * Holds the URLs for the hearInInfo section: a fixed built-in address and one taken from the
 * optional hearInURL key.
 */
package com.mobile.bnperks.models.standardModel.ConfigManager.DataInfo;

import android.util.Log;

import org.json.JSONObject;

public class HearInURLInfo {

    /**
     * Fixed address that fillInfo never changes.
     */
    public String hearInAmericaLocalURL = "https://www.perks-program.example/api/raw/hear_in_america.html?programCode=02&platformCode=04";
    /**
     * Stays empty until fillInfo gets a non-null object, and is set to empty when that object
     * lacks hearInURL.
     */
    public String hearInAmericaURL = "";

    public HearInURLInfo(){
        Log.d("#config", "HearInURLInfo 1st constructor is called");
    }

    public HearInURLInfo(JSONObject json){
        Log.d("#config", "HearInURLInfo 2nd constructor is called");
        fillInfo(json);
    }

    public void fillInfo(JSONObject input){
        Log.d("#config", "fillInfo() is called");
        if(input == null){
            Log.d("#config", "json is null");
            return;
        }
        else {
            this.hearInAmericaURL = input.optString("hearInURL", "");
            Log.d("#config", "hearInAmericaURL is : " + this.hearInAmericaURL);
        }
    }
}
