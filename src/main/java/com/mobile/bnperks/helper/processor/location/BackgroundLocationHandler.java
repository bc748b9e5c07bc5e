/*
 * Turns latitude and longitude strings into proximity notifications about nearby partners. Each
 * position goes through startUpdates, parseLocation and shouldProcessNewLocation. An accepted
 * position is first checked against the cached partner list by updateUserOfNearByPartners, then
 * refreshPartners may reload that list through fetchPartners, whose callback replaces the cache
 * and message templates and checks again. updateUserOfNearByPartners picks unnotified partners
 * within 400 metres, asks FetchNearByFiltered which of them qualify, and posts a single-partner or
 * a multi-partner notification. The positions, cache, templates and fetch guard are per-instance
 * state, while NOTIFICATION_ID is static and shared by every instance.
 */
package com.mobile.bnperks.helper.processor.location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.NetworkManager.FetchNearByFiltered;
import com.mobile.bnperks.NetworkManager.LocationFetchInformation;
import com.mobile.bnperks.R;
import com.mobile.bnperks.helper.processor.DataParser;
import com.mobile.bnperks.models.LocationUpdates;
import com.mobile.bnperks.services.LocationMoniteringService;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

import org.json.JSONArray;

public class BackgroundLocationHandler {
    /**
     * Id for the next notification. Posting with an id that is already shown replaces that
     * notification, so the id is incremented after each post.
     */
    public static int NOTIFICATION_ID =  1;
    /**
     * PendingIntent request code, set from the clock each time a fetch starts and 0 until the
     * first fetch. Notifications posted between two fetches share it.
     */
    private int requestID;
    private LocationFetchInformation locationFetchInformation;
    private LocationMoniteringService activity;
    /**
     * Partner list from the last completed fetch; each entry keeps its notified flag until the
     * next fetch replaces the list.
     */
    public ArrayList<LocationUpdates> nearByPartnerInfos = new ArrayList<>();
    /**
     * Message templates delivered with the partner list and filled in when a notification is
     * built.
     */
    private String single_messages;
    private String multi_messages;
    /**
     * Badge number for every notification, copied once from NOTIFICATION_ID at construction.
     */
    private int pushNumber;
    /**
     * Last accepted position; partner distances are measured from here.
     */
    private Location lastLocation = null;

    /**
     * Position at which the partner list was last fetched; it is also sent to FetchNearByFiltered.
     */
    private Location original_lastLocation = null;
    /**
     * True while a fetch is in flight, so refreshPartners does not start a second one.
     */
    private Boolean isfetch_partners = false;

    private SharedPreferences pref;
    public BackgroundLocationHandler(LocationMoniteringService mainActivity) {
        this.activity = mainActivity;
        Initilization();
    }

    private void Initilization() {
        pref = activity.getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        pushNumber = NOTIFICATION_ID;
    }

    /**
     * Entry point for each position update. Null strings are ignored, and unparseable text becomes
     * 0.0 through DataParser, so "abc" and "12.5" give latitude 0.0, longitude 12.5.
     */
    public void startUpdates(String latitude, String longitude) {
        if(latitude == null ||longitude == null){
            return;
        }else{

            Double lat = DataParser.parseDouble(latitude);
            Double longi = DataParser.parseDouble(longitude);

            Log.e("locationser","background location receiver is trigger with lat "+ lat + "and long "+longi);
            // An empty provider name is enough here, because the Location only carries coordinates
            // for distanceTo.
            Location locations = new Location("");
            locations.setLatitude(lat);
            locations.setLongitude(longi);
            Log.e("locationser","background location receiver is trigger with location"+ locations);
            parseLocation(locations);
        }
    }

    /**
     * Order matters: the cached partners are checked against the new position before
     * refreshPartners can replace them. A position within 1 metre of the last accepted one skips
     * both steps.
     */
    private void parseLocation(Location location) {
        if(!shouldProcessNewLocation(location)){
            Log.e("locationser", "background location  returning from location"+shouldProcessNewLocation(location));
            return;
        }
        updateUserOfNearByPartners();
        refreshPartners(location);

    }

    /**
     * Returns true and stores the position when it is the first one or at least 1 metre from the
     * last accepted one. distanceTo gives metres, so a 0.6 m jitter returns false and leaves
     * lastLocation unchanged. Because lastLocation moves only on acceptance, small drifts add up
     * until they cross 1 metre.
     */
    private Boolean shouldProcessNewLocation(Location location) {
        if (lastLocation == null) {
            lastLocation = location;
            Log.e("locationser", "last location  is null assigningg location  "+lastLocation);
            return true;
        } else {
            Float distance_below_1km = lastLocation.distanceTo(location);
            if (distance_below_1km < 1) {
                Log.e("locationser", "last location distance is less than 1 "+distance_below_1km);
                return false;
            }
            lastLocation = location;
            Log.e("locationser", "last location distance becomes greater "+distance_below_1km +" last location"+lastLocation);
            return true;
        }
    }

    /**
     * Reloads partners on the first position, then only after moving more than 4000 metres from
     * the last fetch origin. For example, 3999 m keeps the cache, while 4001 m fetches and makes
     * this position the new origin. While a fetch is running the method returns at once, so a
     * position arriving then does not move the origin.
     */
    private void refreshPartners(Location location) {
        if (isfetch_partners) {
            Log.e("locationser", "fetch partners is true");
            return;
        }
        Float distance_km = 4000F;
        if (original_lastLocation == null) {
            original_lastLocation = location;
            Log.e("locationser", "fetch partners trigger original location null");
            fetchPartners();
        } else {
            distance_km = original_lastLocation.distanceTo(location);
            if (distance_km > 4000) {
                original_lastLocation = location;
                Log.e("locationser", "fetch partners trigger distance > 4000");
                fetchPartners();
            }
        }
    }


    /**
     * Marks a fetch as running and requests partners around original_lastLocation, so that field
     * must already be set, as refreshPartners does. The response replaces the cache rather than
     * merging with it, so the notified flags become whatever the new entries carry, and then the
     * nearby check runs again at once.
     */
    public void fetchPartners() {
        isfetch_partners = true;
        Log.e("locationser", "fetch partners location trigger  ");
        locationFetchInformation = new LocationFetchInformation(activity);
        // This callback is the only place that clears isfetch_partners, so no further fetch starts
        // until a response arrives.
        locationFetchInformation.fetchparteners(original_lastLocation,new LocationFetchInformation.ResponseListener() {
            @Override
            public void response(boolean b, String singleMessageResponse, String multiMessageResponse, ArrayList<LocationUpdates> arrayList) {
                nearByPartnerInfos.clear();
                isfetch_partners =false;
                nearByPartnerInfos.addAll(arrayList);
                single_messages  =  singleMessageResponse;
                multi_messages  =  multiMessageResponse;
                Log.e("locationser", "nearby partners main array"+nearByPartnerInfos);
                updateUserOfNearByPartners();
            }
        });
        // Each fetch gets a new request code, which keeps PendingIntents for later notifications
        // apart from earlier ones.
        requestID = (int) System.currentTimeMillis();
        Log.e("locationser", "fetch partners location trigger with original locaion "+original_lastLocation);
    }

    /**
     * Sends the unnotified partners within 400 m to FetchNearByFiltered. Its callback maps the
     * returned ids back to cached partners and posts nothing for zero matches, one single-partner
     * notification for one match, and one summary notification for two or more. Candidates are
     * marked notified before the answer arrives, so each partner is offered once per cached list
     * even if the filter drops it.
     */
    private void updateUserOfNearByPartners() {
        ArrayList<LocationUpdates> nearbylist_after_outside = getNearByPartners();
        Log.e("locationservice","fetched nearbyafteroutside    "+nearbylist_after_outside);
        new FetchNearByFiltered(activity).fetchNearbyPartenerCount(original_lastLocation,nearbylist_after_outside, new FetchNearByFiltered.ResponseListener() {
            @Override
            public void response(boolean b, ArrayList<String> filter_array) {
              Log.e("locationservice","fetched arraylist 2"+filter_array);
                ArrayList<LocationUpdates> nearbylist = getNearbyFilteredParteners(filter_array);
                if (nearbylist.size() == 0) {
                    return;
                }
                if (nearbylist.size() == 1) {
                    showSinglepartner(nearbylist);
                    // Incremented after posting so that the next notification does not replace
                    // this one.
                    NOTIFICATION_ID++;
                    Log.e("locationservice","sending single notification");
                } else {
                    Log.e("locationservice","muytiple parteners fetching");
                    showmultipleparteners(nearbylist);
                    NOTIFICATION_ID++;
                    Log.e("locationservice","sending mutiple notification");
                }
            }
        });
    }

    /**
     * Builds the list from the whole cache, not only the 400 m candidates. Each partner is added
     * once for every id in filter_array equal to its getLocationidd, so a repeated id adds it
     * twice and an empty filter gives an empty list. Whenever the filter is non-empty, every
     * partner's distance in miles from lastLocation is written, even for partners that do not
     * match.
     */
    private ArrayList<LocationUpdates> getNearbyFilteredParteners(ArrayList<String> filter_array) {
        ArrayList<LocationUpdates> nearpartnersListNew = new ArrayList<>();
        if(nearByPartnerInfos !=null){
            for(LocationUpdates partner_class : nearByPartnerInfos){
                Float distance = lastLocation.distanceTo(partner_class.getLocation());
                Double distance1 = meterstoMiles(distance);
                for(int i= 0;i<filter_array.size();i++){
                    partner_class.setDistance(String.valueOf(distance1));
                    Log.e("loc","filtered list equals "+filter_array.get(i).equals(partner_class.getLocationidd()));
                    if(filter_array.get(i).equals(partner_class.getLocationidd())){
                        nearpartnersListNew.add(partner_class);
                    }
                }
            }
        }
        return nearpartnersListNew;

    }

    /**
     * Needs multi_messages from a completed fetch. <appName> becomes the app name and
     * <partnerCount> the list size, so three matches fill in "3". Tapping opens
     * IndexMenuController with the partners as a JSON array in the "Type" extra.
     */
    private void showmultipleparteners(ArrayList<LocationUpdates> nearbylist) {
        Log.e("locationservice","muytiple parteners fetching");
        String app_name = activity.getResources().getString(R.string.app_name);
        String multi_filtered = multi_messages.replaceAll("<appName>",app_name).replace("<partnerCount>",""+nearbylist.size());
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(multi_filtered);
        NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Android 8 and later need a channel; the builder, the registered channel and
            // setChannelId all use the package name joined with the app_name_rgistered string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.e("loc","notification for oreo ");
                NotificationCompat.Builder builder;
                builder = new NotificationCompat.Builder(activity, activity.getPackageName() + activity.getString(R.string.app_name_rgistered));
                builder.setColor(activity.getResources().getColor(R.color.theme_color));
                builder.setSmallIcon(R.drawable.push_icon_new);
                builder.setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), getNotificationIcon()));
                builder.setStyle(bigTextStyle);
                builder.setNumber(pushNumber);
                Intent intent = new Intent(activity, IndexMenuController.class);
                // CLEAR_TOP with SINGLE_TOP hands the intent to a running IndexMenuController
                // instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("Type",toJson(nearbylist).toString()+"");
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code
                // and a matching intent gets its extras overwritten by this list.
                PendingIntent pendingIntent1 = PendingIntent.getActivity(activity, requestID,intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent1);
                builder.setContentTitle("Special "+app_name+" membership saving");
                builder.setContentText(activity.getString(R.string.app_name));
                builder.setSound(soundUri);
                builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
                Notification notification = builder.build();
                // Auto-cancel removes the notification when tapped; the defaults flags also
                // request the system sound and vibration.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                NotificationChannel notificationChannel = null;
                notificationChannel = new NotificationChannel(activity.getPackageName() + activity.getString(R.string.app_name_rgistered),
                        "centralizedcode-notifications", NotificationManager.IMPORTANCE_DEFAULT);
                builder.setChannelId(activity.getPackageName() + activity.getString(R.string.app_name_rgistered));
                // The channel is registered before notify so that it exists when the notification
                // is posted.
                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
                if (mNotificationManager != null) {
                    mNotificationManager.notify(NOTIFICATION_ID, notification);
                }
            } else {
                // Before Android 8 there are no channels, so the same notification is built
                // without a channel id.
                NotificationCompat.Builder builder;
                builder = new NotificationCompat.Builder(activity);
                builder.setColor(activity.getResources().getColor(R.color.theme_color));
                builder.setSmallIcon(R.drawable.push_icon_new);
                builder.setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), getNotificationIcon()));
                builder.setStyle(bigTextStyle);
                builder.setNumber(pushNumber);
                Intent intent = new Intent(activity, IndexMenuController.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("Type", toJson(nearbylist).toString()+"");
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                PendingIntent pendingIntent1 = PendingIntent.getActivity(activity, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent1);
                builder.setContentTitle("Special "+app_name+" membership saving");
                builder.setContentText(activity.getString(R.string.app_name));
                builder.setSound(soundUri);
                builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
                Notification notification = builder.build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                if (mNotificationManager != null) {
                    mNotificationManager.notify(NOTIFICATION_ID, notification);
                }
            }
    }
    /**
     * Serialises each partner through its own toJSON and keeps the list order; an empty list gives
     * [].
     */
    private JSONArray  toJson(ArrayList<LocationUpdates> list){
        JSONArray jsonArray = new JSONArray();
        for(LocationUpdates obj :list){
            jsonArray.put(obj.toJSON());
        }
        return jsonArray;
    }

    /**
     * Needs single_messages from a completed fetch. <appName> and <partnerName> are filled with
     * the app name and the first partner's name. Unlike the multi-partner notification, no content
     * text is set.
     */
    private void showSinglepartner(ArrayList<LocationUpdates> nearbylist) {
        String app_name = activity.getResources().getString(R.string.app_name);
        String name = nearbylist.get(0).getPartnername();
        String message_filtered = single_messages.replace("<appName>",app_name).replace("<partnerName>",name);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message_filtered);
        NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e("loc","notification for oreo  single");
            NotificationCompat.Builder builder;
            builder = new NotificationCompat.Builder(activity, activity.getPackageName() + activity.getString(R.string.app_name_rgistered));
            builder.setColor(activity.getResources().getColor(R.color.theme_color));
            builder.setSmallIcon(R.drawable.push_icon_new);
            builder.setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), getNotificationIcon()));
            builder.setStyle(bigTextStyle);
            builder.setNumber(pushNumber);
            Intent intent = new Intent(activity, IndexMenuController.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("Type",toJson(nearbylist).toString()+"");
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            PendingIntent pendingIntent1 = PendingIntent.getActivity(activity, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent1);
            builder.setContentTitle("Special " + app_name + " membership saving");
            builder.setSound(soundUri);
            builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            NotificationChannel notificationChannel = null;
            notificationChannel = new NotificationChannel(activity.getPackageName() + activity.getString(R.string.app_name_rgistered),
                    "centralizedcode-notifications", NotificationManager.IMPORTANCE_DEFAULT);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            builder.setChannelId(activity.getPackageName() + activity.getString(R.string.app_name_rgistered));
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            if (mNotificationManager != null) {
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }

        }else{
            // Path for versions before Android 8, built without a channel.
            NotificationCompat.Builder builder;
            builder = new NotificationCompat.Builder(activity);
            builder.setColor(activity.getResources().getColor(R.color.theme_color));
            builder.setSmallIcon(R.drawable.push_icon_new);
            builder.setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), getNotificationIcon()));
            builder.setStyle(bigTextStyle);
            builder.setNumber(pushNumber);
            builder.setColor(activity.getResources().getColor(R.color.theme_color));
            Intent intent = new Intent(activity, IndexMenuController.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("Type",toJson(nearbylist).toString()+"");
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            PendingIntent pendingIntent1 = PendingIntent.getActivity(activity, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent1);
            builder.setContentTitle("Special "+app_name+" membership saving");
            builder.setSound(soundUri);
            builder.setSmallIcon(R.drawable.push_icon_new);
            builder.setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), getNotificationIcon()));
            builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            if (mNotificationManager != null) {
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }
        }
    }

    /**
     * Picks cached partners strictly under 400 m from lastLocation that are not yet notified, so
     * 399.5 m is picked and 400 m is not. Each pick records its distance in miles and is marked
     * notified at once, so a second call for the same position returns none of them. An empty
     * cache gives an empty list.
     */
    private ArrayList<LocationUpdates> getNearByPartners() {
        ArrayList<LocationUpdates> locationsList = new ArrayList<>();
        if (!nearByPartnerInfos.isEmpty()) {
            for (LocationUpdates updates : nearByPartnerInfos) {
                Float result_distay = lastLocation.distanceTo(updates.getLocation());
                Log.e("locationser", "locationservice distance  "+result_distay);
                Double distance =meterstoMiles( result_distay);
                if (result_distay < 400&&!updates.getNotified()) {
                    updates.setDistance(String.valueOf(distance));
                    Log.e("locationservice","nearby pertner comes in range");
                    locationsList.add(updates);
                    updates.setNotified(true);
                    Log.e("locationservice","nearby parteners Array"+updates.toString());
                }
            }
        }
        Log.e("locationservice","nearby parteners Array outside"+locationsList);
        return locationsList;
    }

    private Double meterstokm(Double metres){
        return metres*1609.344;
    }
    /**
     * Converts metres to miles at 0.000621371 per metre, so 400 m gives about 0.2485 mi.
     */
    private Double meterstoMiles(Float metres){
        Double result  = 0.0;
        if (metres < 1) {
            // set distance lower bound, never show distance == 0.0 mi,
            result = 0.000015;
        }else{
            result =  metres * 0.000621371;
        }
        return result;
    }

    private void checkforlocalnotification(String address, String title_alart) {
    }

    /**
     * Large icon for every notification, decoded from the app icon resource.
     */
    private int getNotificationIcon() {
        return R.mipmap.app_icon;
    }


}
