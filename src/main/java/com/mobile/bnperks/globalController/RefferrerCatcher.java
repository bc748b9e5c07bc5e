/*
 * Reads the "referrer" extra of a received broadcast as a URI and copies its host, an app name and
 * an app id into static GlobalController fields. It marks the source as the Play Store, then
 * starts GenUrlSchemeAsynchtask with those values. An exception at any step is logged and the
 * remaining steps are skipped.
 */
package com.mobile.bnperks.globalController;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.mobile.globalController.GlobalController;

public class RefferrerCatcher extends BroadcastReceiver {
    private static String referrer="";
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Cleared first so that a broadcast without extras leaves the referrer empty.
            referrer = "";
            Bundle extras = intent.getExtras();
            if(extras== null){
                return;
            }

            Log.d("Bundle", extras.toString());
            referrer = extras.getString("referrer", "");

            Uri schemaUri = Uri.parse(referrer);
            if(schemaUri== null){
                return;
            }
            GlobalController.OPEN_HOST = schemaUri.getHost();

            String uriQuery = schemaUri.getQuery();
            if (uriQuery == null) {
                return;
            }
            // The name is the text from index 9 up to the first comma, so "abcdefgh=Foo,k=7" gives
            // "Foo". With no comma, indexOf returns -1 and substring throws, which the catch
            // handles.
            GlobalController.App_NAME = uriQuery.substring(9, uriQuery.indexOf(','));
            String[] queryArray = uriQuery.split(",");
            // The id is the text after the first '=' in the last comma-separated piece, so "k=7"
            // gives "7".
            String appIdTemp = queryArray[queryArray.length - 1].split("=")[1];
            GlobalController.APP_ID = appIdTemp;
            GlobalController.isPlayStore = true;
            new GenUrlSchemeAsynchtask(context, GlobalController.APP_ID, GlobalController.App_NAME, "",false,GlobalController.OPEN_HOST).execute();
        } catch (Exception e) {
            Log.d("exception", "exception error " + e);
        }
    }
}
