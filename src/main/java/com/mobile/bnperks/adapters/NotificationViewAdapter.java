/*
 * Fills a list of notification rows from a list of NotificationsInfo and lets the user mark an
 * unread one as read by tapping its status icon. getView hands off to cellView. cellView inflates
 * or recycles a row, caches its child views in a ViewHolder tag, binds the title, time, message
 * and icon, and picks one of four status drawables from the read and test flags. Each bind
 * attaches an EventHandler for its position. A tap flips the shared list entry to read, redraws
 * the list, then sends a mark-as-read or push-as-read request through a
 * NotificationRedirectController built from the stored context and controller.
 */
package com.mobile.bnperks.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.NotificationRedirectController;
import com.mobile.bnperks.models.standardModel.NotificationsInfo;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

public class NotificationViewAdapter extends BaseAdapter{

    private IndexMenuController controller;
    /**
     * The list is held by reference, not copied. getCount, getItem, cellView and
     * EventHandler.onClick all read it, and onClick writes the read flag back into its entries.
     */
    private ArrayList<NotificationsInfo> notificationsInfoArrayList;
    public static boolean isMarkAsRead;
    Context context;
        public NotificationViewAdapter(Context context, ArrayList<NotificationsInfo> notificationsInfos, IndexMenuController controller ) {
            this.notificationsInfoArrayList = notificationsInfos;
            this.context=context;
            this.controller = controller;
        }
        @Override
        public int getCount() {
            return notificationsInfoArrayList.size();
        }
        @Override
        public Object getItem(int position) {
            return notificationsInfoArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so the same notification gets a different id when it
            // moves within the list.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Every row uses one layout, so any recycled view reaching cellView carries the
            // ViewHolder tag set when it was inflated.
            return 1;
        }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return cellView(position, convertView, parent);
    }

    public View cellView(int position, View convertView, ViewGroup parent) {
        TextView notification_title;

        TextView noti_time;
        TextView noti_description;
        ImageView notification_read;
        ImageView notification_icon;
        // A new row is inflated once and its child views are looked up once; the holder stored as
        // the tag lets later binds skip findViewById.
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notifications_layout, parent, false);
            notification_title = (TextView) convertView.findViewById(R.id.notification_title);
            noti_time = (TextView) convertView.findViewById(R.id.noti_time);
            noti_description = (TextView) convertView.findViewById(R.id.noti_description);
            notification_read = (ImageView) convertView.findViewById(R.id.notification_read);
            notification_icon = (ImageView) convertView.findViewById(R.id.notification_icon);
            ViewHolder viewHolder = new ViewHolder(notification_title,noti_time,noti_description,notification_read,notification_icon);
            convertView.setTag(viewHolder);
        } else {
            // A non-null convertView was built by the branch above, so its tag is always a
            // ViewHolder.
            ViewHolder viewHolder = (ViewHolder)convertView.getTag();
             notification_title =viewHolder.getNotification_title();
             noti_time=viewHolder.getNoti_time();
             noti_description =viewHolder.getNoti_description();
             notification_read =viewHolder.getNotification_read();
             notification_icon =viewHolder.getNotification_icon();
        }
        final NotificationsInfo notificationsInfo = notificationsInfoArrayList.get(position);

        notification_title.setText(notificationsInfo.getTitle());
        noti_time.setText(notificationsInfo.getTimeSpanned());
        noti_description.setText(notificationsInfo.getMessage());
        GlobalController.getImageLoader(context.getApplicationContext()).DisplayImage(notificationsInfo.getNotificationImage(),notification_icon);

        // Both branches set a drawable, so a recycled row never keeps the status icon of the item
        // it showed before.
        if(!notificationsInfo.isRead()){
            setAsUnread(notificationsInfo.getTest(),notification_read);
        }else {
            setAsRead(notificationsInfo.getTest(),notification_read);
        }
        // A fresh listener replaces the one from the row's previous position, so a tap on a
        // recycled row acts on the position it now shows.
        notification_read.setOnClickListener(new EventHandler(notification_read,notificationsInfo,position));
        return convertView;
    }

    /**
     * Picks the read drawable, with a separate one when the item's test flag is true; setAsUnread
     * mirrors this for unread items.
     */
    private void setAsRead(Boolean isTest,ImageView notification_read) {
        if(isTest){
            notification_read.setImageDrawable(context.getResources().getDrawable(R.drawable.notification_test_read));
        }else {
            notification_read.setImageDrawable(context.getResources().getDrawable(R.drawable.notification_read));
        }
    }

    private void setAsUnread(Boolean isTest,ImageView notification_read) {
        if(isTest){
            notification_read.setImageDrawable(context.getResources().getDrawable(R.drawable.notification_test_unread));
        }else {
            notification_read.setImageDrawable(context.getResources().getDrawable(R.drawable.notification_unread));
        }
    }

    // delivery type 0 marks a notification as read, 1 marks a push as read
    private void setMarkOrPushAsRead(NotificationsInfo notificationsModel){
        // The delivery type arrives as a string and is parsed here; a non-numeric value throws
        // NumberFormatException, and any number other than 0 or 1 sends no request.
        NotificationRedirectController redirectController = new NotificationRedirectController(context,controller);
         int deliveryType= Integer.parseInt(notificationsModel.getDeliveryTyep());
        if(deliveryType == 0){
            redirectController.sendJsonRequestForMarkAsRead(notificationsModel.getNotificationId());
        }
        if(deliveryType == 1){
            redirectController.sendJsonRequestForPushAsRead(notificationsModel.getPushId());
        }
    }

    /**
     * Holds the five child views of one row, created only in the inflate branch of cellView.
     */
    private static class ViewHolder {
        private TextView notification_title;
        private TextView noti_time;
        private TextView noti_description;
        private ImageView notification_read;
        private ImageView notification_icon;
        public  ViewHolder(TextView notification_title,TextView noti_time,TextView noti_description,
                           ImageView  notification_read,ImageView notification_icon){
            this.notification_title=notification_title;
            this.noti_time=noti_time;
            this.noti_description=noti_description;
            this.notification_read=notification_read;
            this.notification_icon=notification_icon;
        }

        public TextView getNotification_title() {
            return notification_title;
        }

        public TextView getNoti_time() {
            return noti_time;
        }

        public TextView getNoti_description() {
            return noti_description;
        }

        public ImageView getNotification_read() {
            return notification_read;
        }

        public ImageView getNotification_icon() {
            return notification_icon;
        }
    }

    public class EventHandler implements View.OnClickListener {
        ImageView imageView;
        NotificationsInfo notificationsModel;
        int index;

       public EventHandler(ImageView imageView,NotificationsInfo notificationsModel,int index){
           this.imageView = imageView;
           this.notificationsModel = notificationsModel;
           this.index = index;
       }
        @Override
        public void onClick(View v) {
            // Looks the entry up in the shared list at click time by its index; an item already
            // read does nothing, so repeated taps send just one request.
            NotificationsInfo notificationsModel = notificationsInfoArrayList.get(index);
            if (!notificationsModel.isRead()) {
                ((NotificationsInfo) notificationsInfoArrayList.get(index)).setRead(true);
                // The flag is set before the redraw so the rebound row takes the setAsRead branch;
                // the server request follows the local change.
                notifyDataSetChanged();
                setMarkOrPushAsRead(notificationsModel);
            }
        }
    }

    private interface NotifyForNotificationRead{
           void notifyForNotification();
    }

}
