/*
 * Handles Firebase Cloud Messaging events: each incoming data message becomes a system
 * notification, and each new registration token is saved locally and posted to the server.
 * onMessageReceived calls sendNotification, which sets title and pushNumber. setNotification then
 * builds the notification with or without a channel, depending on the Android version. When a data
 * bundle is present, setIntent replaces the tap target with either a redirect screen above a menu
 * back stack or the app's launcher screen, and sendBroadcast announces each posted notification.
 * The static NOTIFICATION_ID is incremented after each message so later notifications get new ids
 * and request codes.
 */
package com.mobile.bnperks;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mobile.bnperks.GCM.GcmNotificationRedirect;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.models.standardModel.NotificationsInfo;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Badge count for pre-Oreo notifications, copied from NOTIFICATION_ID before each build.
     */
    int pushNumber;
    /**
     * Notification title, reset to the app name before each build.
     */
    String title;
    /**
     * Static, so every service instance in the process shares it, and it starts again at 1 in a
     * new process. It is both the id passed to notify and the request code of the default tap
     * intent.
     */
    public static int NOTIFICATION_ID = 1;
    /**
     * Request code for the two-screen tap intents. It is pre-incremented before each use, so the
     * first such intent uses 2.
     */
    static int uniqueNumber = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);
        Log.d("NOTIFICATION==>", "Notification Received");
        // Both values come from the data payload. Either is null when its key is missing, and both
        // are passed on unchanged.
        String bundleData = remoteMessage.getData().get("data");
        String pushMessage = remoteMessage.getData().get("message");

        Log.d("NOTIFICATION==>", "Bundle Data=>  " + remoteMessage.getData());
        Log.e("#count", "FCM MessageHandlerService message is" + pushMessage + "bundle data is" + bundleData);
        // Only messages with a data payload are shown. Example: with NOTIFICATION_ID at 1, the
        // notification is posted under id 1 and the counter then becomes 2, so the next one does
        // not replace it.
        if (remoteMessage.getData().size() > 0) {
            sendNotification(pushMessage, bundleData);
            NOTIFICATION_ID++;
            Log.d("NOTIFICATION==>", "Notification ID" + NOTIFICATION_ID);
        } else
            Log.d("NOTIFICATION==>", "onMessageReceived notification without data");
    }



    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d("tokenService", "Token received");
        // The token is stored under the key Token in the credentials preferences file. apply
        // updates memory at once and writes to disk in the background.
        SharedPreferences sharedpreferences = getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorSignIn = sharedpreferences.edit();
        editorSignIn.putString("Token", s);
        editorSignIn.apply();
        CallTokenWebservice(s);
    }


    private void CallTokenWebservice(String s) {
        JSONObject json = new JSONObject();
        json = genereateJSONForFCMPost(json, s);

        JSONHandler handler = new JSONHandler(this);
        // The registration result is only logged, and a failed post is not retried in this method.
        handler.postJSONRequest(json, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject response) {
                Log.e("#count", "registrationsucessfully" + success);

            }
        });

    }

    /**
     * Fills the given object in place and returns it. If a put throws, the exception is only
     * printed and the partly filled object is still sent.
     */
    private JSONObject genereateJSONForFCMPost(JSONObject json, String s) {
        String android_id = GlobalFunction.getDeviceId(this);
        Log.e("#count", "registration token received");
        try {
            json.put("action", "registerApplicationForPush");
            json.put("applicationId", android_id);
            json.put("tokenId", s);
            Log.d("FCM_TOKEN==>", "token added to request");
            json.put("tokenType", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    private void sendNotification(String pushMessage, String bundleData) {   // build and show the push notification
        intialization();
        setNotification(pushMessage, bundleData);


    }

    private void intialization() {
        title = getString(R.string.app_name);
        pushNumber = NOTIFICATION_ID;
    }


    private void setNotification(String pushMessage, String bundleData) {

        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Oreo and later need a notification channel. Older versions take the builder without a
        // channel in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Log.d("NOTIFICATION==>", "set notification called for oreo");

            Intent i = new Intent(this, GcmNotificationRedirect.class);
            i.putExtra("pushMessage", pushMessage);
            i.putExtra("bundleData", bundleData);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pending;
            // Android 12 and later require a mutability flag on every PendingIntent. Using the
            // notification id as the request code keeps FLAG_UPDATE_CURRENT from overwriting
            // another notification's extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                pending = PendingIntent.getActivity(this, NOTIFICATION_ID, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            else
                pending = PendingIntent.getActivity(this, NOTIFICATION_ID, i, PendingIntent.FLAG_UPDATE_CURRENT);

            // The channel id is the package name followed by a string resource, and the channel
            // created below must use the same id.
            NotificationCompat.Builder builderChannel = new NotificationCompat.Builder(this, getPackageName() + getString(R.string.app_name_rgistered))
                    .setContentTitle(title)
                    .setContentText(pushMessage)
                    .setAutoCancel(true)
                    .setContentIntent(pending)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), getNotificationIcon()))
                    .setSmallIcon(R.drawable.push_icon_new)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(pushMessage));

            // Creating a channel whose id already exists is allowed, and the system keeps any
            // settings the user has changed.
            NotificationChannel notificationChannel = new NotificationChannel(getPackageName() + getString(R.string.app_name_rgistered), "centralizedcode-notifications", NotificationManager.IMPORTANCE_DEFAULT);


            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);

            notificationChannel.enableVibration(true);

            if (mNotificationManager != null) {
                // Configure the notification channel.

                mNotificationManager.createNotificationChannel(notificationChannel);

                // setIntent runs after setContentIntent, so when bundleData is present its tap
                // target replaces the pending intent built above.
                setIntent(pushMessage, bundleData, builderChannel);
                Notification notification = builderChannel.build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;

                // The post uses the current NOTIFICATION_ID, which onMessageReceived increments
                // only after this method returns.
                mNotificationManager.notify(NOTIFICATION_ID, notification);
                Log.d("NOTIFICATION==>", "mNotificationManager.notify called");
                sendBroadcast();
            }

        } else {
            Log.d("#count", "case lower than Oreo");

            Log.d("NOTIFICATION==>", "set notification called for lower than oreo");
            Intent intent = new Intent(this, GcmNotificationRedirect.class);
            intent.putExtra("pushMessage", pushMessage);
            intent.putExtra("bundleData", bundleData);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            else
                pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);


            // The pre-Oreo builder has no channel id, so priority, colour and the number badge are
            // set on the builder instead.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(pushMessage))
                    .setContentText(pushMessage).setContentIntent(pendingIntent).setAutoCancel(true)
                    .setNumber(pushNumber);
            builder.setColor(getResources().getColor(R.color.theme_color));
            builder.setSmallIcon(R.drawable.push_icon_new);  // and set icon you want to display in notification bar
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), getNotificationIcon()));
            setIntent(pushMessage, bundleData, builder);
            if (mNotificationManager != null) {
                mNotificationManager.notify(NOTIFICATION_ID, builder.build());
                sendBroadcast();
            }

        }
    }

    /**
     * Sends an implicit broadcast, with no extras, whose action is the package name plus .gen21,
     * after each posted notification.
     */
    private void sendBroadcast() {
        Log.d("#count", "sendBroadcast() is called");
        Intent broadcast = new Intent();
        broadcast.setAction(getPackageName() + ".gen21");
        sendBroadcast(broadcast);
    }

    private void setIntent(String pushMessage, String bundleData, NotificationCompat.Builder builder) {

        // Without a data bundle, the tap target set in setNotification is kept.
        if (bundleData == null) {
            return;
        }

        JSONObject jsonNotifyBundle;

        try {
            jsonNotifyBundle = new JSONObject(bundleData);
            Log.d("NOTIFICATION==>", "inside setIntent method :- bundle data is not null");
        } catch (JSONException e) {
            // Malformed JSON is replaced by an empty object, so a type is still computed instead
            // of the method stopping.
            jsonNotifyBundle = new JSONObject();
            Log.d("NOTIFICATION==>", "inside setIntent method :- bundle data is not correct " + e.getMessage());
        }
        int getNotificationType = NotificationsInfo.instantiateWithPushInfo(jsonNotifyBundle).getParsedNotificationType();
        Log.d("NOTIFICATION==>", "inside setIntent method :- getNotificationType=> " + getNotificationType);


        // For types 1 to 5, a tap opens two activities: the menu screen, which clears the old
        // task, and the redirect screen above it. Pressing Back from the redirect screen then
        // lands on the menu.
        if (shouldOpenNavigationHandler(getNotificationType)) {
            Log.d("NOTIFICATION==>", "shouldOpenNavigationHandler method called");
            //setup to open app from intent


            //******************** separate activity stack by back press *********************

            Intent backIntent = new Intent(this, IndexMenuController.class);
            Bundle bNotification = new Bundle();
            bNotification.putInt("menuRequired", 9);
            backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            backIntent.putExtras(bNotification);

            Intent intentList = new Intent(this, GcmNotificationRedirect.class);
            intentList.putExtra("pushMessage", pushMessage);
            intentList.putExtra("bundleData", bundleData);


            // FLAG_CANCEL_CURRENT with a new uniqueNumber gives every such notification its own
            // PendingIntent, so an older notification keeps its own message and bundle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                builder.setContentIntent(PendingIntent.getActivities(this, ++uniqueNumber, new Intent[]{backIntent, intentList}, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            else
                builder.setContentIntent(PendingIntent.getActivities(this, ++uniqueNumber, new Intent[]{backIntent, intentList}, PendingIntent.FLAG_CANCEL_CURRENT));

        } else {

            //**************** Open the app's launch activity for this notification

            Intent intentLaunchApp = getPackageManager()
                    .getLaunchIntentForPackage(getApplicationContext().getPackageName());

            // Every other type opens the launcher activity. Request code 0 with
            // FLAG_UPDATE_CURRENT means all such notifications share one PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                builder.setContentIntent(PendingIntent.getActivity(this, 0, intentLaunchApp, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            else
                builder.setContentIntent(PendingIntent.getActivity(this, 0, intentLaunchApp, PendingIntent.FLAG_UPDATE_CURRENT));


        }

    }

    /**
     * Returns whether a tap should build the menu back stack: types 1 through 5 give true, and any
     * other value, listed or not, gives false. For example, type 3 returns true and type 12
     * returns false.
     */
    private boolean shouldOpenNavigationHandler(int getNotificationType) {

        switch (getNotificationType) {

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return true;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            default:
                Log.d("NOTIFICATION==>", "shouldOpenNavigationHandler method called:- Notification is ideal");
                return false;

        }

    }

    /**
     * This resource is decoded into the large icon on both notification paths.
     */
    private int getNotificationIcon() {
        return R.mipmap.app_icon;
    }
}
