/*
 * Throttles a server check for a newer app version with a timestamp kept under "UpdateTime" in the
 * credentials preferences file. checkDeviceTimeAndUpdateVersion reads that time. On the first run
 * it only stores a next-check time. Once the device clock passes the stored time, it runs
 * checkupdates_version and then stores a new time. The check posts a checkLatestVersion request,
 * and GlobalFunction.checkupdates is called with the reported version only when the server says
 * the app is not current.
 */
package com.mobile.bnperks.commonFunctionalityController;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.globalController.GlobalController;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateController {

    Context context;
    public UpdateController(Context context){

        this.context = context;
    }

    private long getCurrentTimeInMills(){

        return System.currentTimeMillis();
    }

    private long getTimeInMillsFromSharedPref(){

        SharedPreferences preferences = context.getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        return preferences.getLong("UpdateTime", 0);
    }

    public void checkDeviceTimeAndUpdateVersion(){

        // getLong returns 0 when the key was never written, so the first call only schedules and
        // does not contact the server.
        if (getTimeInMillsFromSharedPref() == 0){
            saveTimeForUpdateCheck();
        }
        else if ( getCurrentTimeInMills() > getTimeInMillsFromSharedPref() ){

            // The stored time is one second after the previous save, so for example a save at
            // 5,000 ms stores 6,000, and a call at 6,001 ms checks again.
            checkupdates_version();
            saveTimeForUpdateCheck();
        }
    }

    public void checkupdates_version(){

        try {
            JSONObject json = new JSONObject();
            json.put("action", "checkLatestVersion");
            json.put("programCode", "02");
            json.put("platformCode", "04");
            json.put("version", GlobalController.app_version);
            System.out.print("json is "+json);
            Log.d("UpdateController", "checkupdates_version: "+GlobalController.app_version);

        String res = GlobalFunction.getJsonResponse(json,"https://www.rewardsprovider.example/api/index.php");
            System.out.print("res is "+res);
        JSONObject jsonObject = new JSONObject(res);
        // Only a reply with "success" true and data.isUpdated false leads to the update prompt.
        // JSON or IO failures are only printed, and the caller still saves a new time.
        if (jsonObject.getBoolean("success")) {

            JSONObject data = jsonObject.getJSONObject("data");
            String availableVersion = data.getString("availableVersion");
            boolean isUpdated = data.getBoolean("isUpdated");


            Log.d("UpdateController", "available version "+availableVersion+" isUpdated: "+isUpdated);

            if (!isUpdated) {

                GlobalFunction.checkupdates(context, availableVersion);
            }



        }
    }catch (JSONException e)
        {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }



    }

    private void saveTimeForUpdateCheck(){

        long currentTimeInMills = getCurrentTimeInMills();

        // For example, now = 5,000 ms gives a stored 6,000 ms.
        long timeToAdd = currentTimeInMills + 1000L;
        SharedPreferences sharedPreferences = context.getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("UpdateTime", timeToAdd);
        // commit writes synchronously, so the next read already sees the new time.
        editor.commit();
    }
}
