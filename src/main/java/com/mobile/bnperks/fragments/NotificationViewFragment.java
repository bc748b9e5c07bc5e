/*
 * Shows the user's notifications as a paged list with pull-to-refresh and infinite scroll, and
 * opens a product, promotion or partner screen when an item is tapped. Every list request goes
 * through one JSONHandler callback, fetchingJSON, and the Request_Status field decides what
 * happens to each reply. The first reply builds the adapter and switches the status to
 * NOTIFY_DATASET_CHANGED, so later pages and refreshes append to the same list and adapter.
 * Mark-all-read sets MARK_ALL_READ before its request and restores a list status when the reply
 * arrives. The policy dialog uses its own response listener, so its reply never touches
 * Request_Status.
 */
package com.mobile.bnperks.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.NotificationViewAdapter;
import com.mobile.bnperks.commonFunctionalityController.NotificationRedirectController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.SettingsClickListener;
import com.mobile.bnperks.interfaces.UpdateCount;
import com.mobile.bnperks.models.standardModel.NotificationsInfo;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationViewFragment extends BaseFragment implements JSONHandler.FetchJSONListener, SwipeRefreshLayout.OnRefreshListener
{

    /**
     * Codes compared with the parsed notification type of a tapped item; 0 and any unlisted value
     * open nothing, and the item is only marked read.
     */
    public static final int IDEAL = 0;
    public static final int PR0DUCT_PAGE = 1;
    public static final int PROMOTION_PAGE = 2;
    public static final int LOCAL_PARTNER_PAGE = 3;
    public static final int PRODUCT_INVENTORY_ADDED = 4;
    public static final int ALL_PARTNER_PAGE = 5;

    ListView notificationList;
    private View rootView;
    /**
     * empty_notification is shown when the list holds no items and hidden otherwise, after every
     * fetch reply.
     */
    LinearLayout list_view_layout, empty_notification;
    /**
     * Backing list shared with the adapter, which is given this same instance, so it is cleared or
     * appended in place and then notifyDataSetChanged is called.
     */
    ArrayList<NotificationsInfo> notificationsInfoArrayList;
    UpdateCount updateCount;
    View footerView;
    NotificationViewAdapter notificationViewAdapter;
    IndexMenuController controller;
    /**
     * Request_Status takes NOTIFICATION_FETCH (1), NOTIFY_DATASET_CHANGED (2) or MARK_ALL_READ
     * (3), and offset is the start index of the next page of 10.
     */
    int Request_Status, offset = 0, NOTIFY_DATASET_CHANGED = 2, NOTIFICATION_FETCH = 1, MARK_ALL_READ = 3;
    /**
     * loadingMore blocks a second page request until the current one is answered,
     * isSpinnerRequired is true only for the first fetch, and isMoreAvaiable is true when the last
     * page came back full.
     */
    boolean loadingMore = false, isSpinnerRequired = true, isMoreAvaiable = false;
    int totalNotificationCount = 0;

    private ImageView imgSettings;
    private ImageView markAll;
    private TextView notificationPolicy;
    /**
     * One dialog instance reused for every policy tap; its title and message are reset before each
     * show.
     */
    private PolicyAlertFragment alert;
    private FragmentActionListener fragmentActionListener = null;
    private SettingsClickListener settingsClickListener = null;

    /**
     * The listener is held in a field rather than the arguments bundle, so only instances built
     * here have it set.
     */
    public static NotificationViewFragment createInstance(SettingsClickListener settingsClickListener) {
        NotificationViewFragment notificationViewFragment = new NotificationViewFragment();
        notificationViewFragment.settingsClickListener = settingsClickListener;
        return notificationViewFragment;
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView =inflater.inflate(R.layout.notifications_view, container, false);
        initialization();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (updateCount != null) {
            updateCount.updateNotificationCount(true);
        }
    }

    /**
     * Both the UpdateCount and IndexMenuController casts assume the host activity implements both
     * types; otherwise a ClassCastException is thrown here.
     */
    private void initialization() {
         Request_Status = NOTIFICATION_FETCH;
        empty_notification = (LinearLayout)rootView.findViewById(R.id.empty_notification);
        notificationList  = (ListView)rootView.findViewById(R.id.notification_listview);
        // Loader row used as the ListView footer while a further page is being fetched.
        footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loader_list_item, null, false);

        notificationList.setOnItemClickListener(new ListViewListener());
        notificationList.setOnScrollListener(new ListScrollListener());

        notificationsInfoArrayList = new ArrayList<>();
        updateCount = (UpdateCount) getActivity();
        controller = (IndexMenuController) getActivity();
        alert = new PolicyAlertFragment();
        notificationPolicy = (TextView) rootView.findViewById(R.id.notification_policy);
        notificationPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationPolicyAction();
            }
        });

        markAll = (ImageView) rootView.findViewById(R.id.markAllNotification);
        markAll.setOnClickListener( new EventHandler());
        imgSettings = (ImageView) rootView.findViewById(R.id.img_settings);
        imgSettings.setOnClickListener( new EventHandler());


        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(NotificationViewFragment.this);

        // Posting defers the first fetch until the SwipeRefreshLayout is attached, and the fetch
        // runs with Request_Status at NOTIFICATION_FETCH so its reply builds the adapter.
        swipeRefreshLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("refresh", "post run called");
                if (null != notificationsInfoArrayList && 0 != notificationsInfoArrayList.size())
                    notificationsInfoArrayList.clear();
                sendNotificationFetchRequest();
            }
        });
    }

    /**
     * A refresh restarts paging at offset 0; once the adapter exists, Request_Status is already 2,
     * so the reply is appended to the list this method has just emptied.
     */
    @Override public void onRefresh()
    {
        Log.d("refresh", "on refresh called");
        offset = 0;
        isMoreAvaiable = false;
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(true);
        // Before the first reply there is no adapter, so the list is left alone and that reply
        // still goes through the build path.
        if (null != notificationViewAdapter)
        {
            notificationsInfoArrayList.clear();
            notificationViewAdapter.notifyDataSetChanged();
        }
        sendNotificationFetchRequest();
    }

    /**
     * Returns true to report the back press as handled once the listener has removed this
     * fragment.
     */
    @Override
    public boolean onBackPressed() {

        fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FragmentActionListener, because onBackPressed calls it without a
        // null check.
        if (context instanceof FragmentActionListener){
            fragmentActionListener = (FragmentActionListener) context;
        }else{
            throw new ClassCastException(context.toString() + " must implement FragmentActionListener");
        }
    }

    /**
     * Types 1 and 4 open the product page, and types 3 and 5 open the partner page; whatever the
     * type, the item is then marked read through updateList.
     */
    private void handlActionByNotificationType(int notification_position) {
        if( Integer.parseInt(notificationsInfoArrayList.get(notification_position).getNotificationType())== PR0DUCT_PAGE ){
            // redirect to product page
            redirectToProductPage(notification_position);
        }else if( Integer.parseInt(notificationsInfoArrayList.get(notification_position).getNotificationType())== PROMOTION_PAGE ){
            // redirect to the latest offers page
            Request_Status = NOTIFICATION_FETCH;
            redirectToLatestOfferPage(notification_position);
        }else if( Integer.parseInt(notificationsInfoArrayList.get(notification_position).getNotificationType())== LOCAL_PARTNER_PAGE || Integer.parseInt(notificationsInfoArrayList.get(notification_position).getNotificationType())==ALL_PARTNER_PAGE) {
            // redirect to local partner page
            redirectToLocalPartnerPage(notification_position);
        }else if( Integer.parseInt(notificationsInfoArrayList.get(notification_position).getNotificationType())== PRODUCT_INVENTORY_ADDED) {
            redirectToProductPage(notification_position);
        }
        // Runs after the navigation call has been committed, so marking read does not wait on the
        // new screen.
        updateList(notification_position);
    }

    /**
     * Already-read items are skipped, so tapping one twice sends only one read request and one
     * count update.
     */
    private void updateList(int notification_position){

        if( notificationsInfoArrayList.get(notification_position).isRead()){ return; }
        updateNotificationCount();
        setMarkOrPushAsRead(notification_position);
    }

    private void updateNotificationCount() {

        updateCount.updateNotificationCount(true);

    }

    private void updateNotificationCountForIndexMenu(){

    }

    private void setMarkOrPushAsRead(int position){
        // Delivery type 0 sends a mark-as-read with the notification id, type 1 sends a
        // push-as-read with the push id, and any other value only sets the local flag.
        int notificationDeliveryType = Integer.parseInt(notificationsInfoArrayList.get(position).getDeliveryTyep());
        Log.d("#pos", "posotion is : "+position);
        // The flag is set before the server call, so a redrawn row shows it as read at once.
        notificationsInfoArrayList.get(position).setRead(true);
        if( notificationDeliveryType ==0 ) { setMarkForDeliveryType0(position);}
        if( notificationDeliveryType ==1 ) { setMarkForDeliveryType1(position); }
    }
    private void setMarkForDeliveryType0(int position){

        NotificationRedirectController notificationRedirectController = new   NotificationRedirectController(getActivity(), controller) ;
        // The server request is sent only once the adapter exists, which is always true after the
        // first fetch reply.
        if( notificationViewAdapter!=null){
        notificationRedirectController.sendJsonRequestForMarkAsRead(notificationsInfoArrayList.get(position).getNotificationId());
        notificationViewAdapter.notifyDataSetChanged();
        }
    }
    private void setMarkForDeliveryType1(int position){

        NotificationRedirectController notificationRedirectController = new   NotificationRedirectController(getActivity(), controller) ;
       if( notificationViewAdapter!=null){
           notificationRedirectController.sendJsonRequestForPushAsRead(notificationsInfoArrayList.get(position).getPushId());
           notificationViewAdapter.notifyDataSetChanged();
       }
    }
    /**
     * Replaces the content container and adds the change to the back stack, so back returns to
     * this list; types 1 and 4 share this path.
     */
    private void redirectToProductPage(int notification_position){

        String productId = notificationsInfoArrayList.get(notification_position).getProductId();

        ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment().create(productId,1);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, productDetailsFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();

        // Static menu state on IndexMenuController is reset after each redirect.
        IndexMenuController.menuRequired = -1;
        IndexMenuController.fragment = null;
    }

    private void redirectToLatestOfferPage(int notification_position){
        String promotionID = notificationsInfoArrayList.get(notification_position).getPromotionId();

        // -1 is passed as the category filter for a promotion opened from a notification.
        int selectedCategoryFilter = -1;

        PromotionalOffersViewController promotionalOffersViewController = PromotionalOffersViewController.instantiateWithSortedPromotion(promotionID, selectedCategoryFilter);

        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, promotionalOffersViewController).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();


        IndexMenuController.menuRequired = -1;

    }

    private void redirectToLocalPartnerPage(int notification_position){
        NotificationsInfo notificationsInfo = notificationsInfoArrayList.get(notification_position);

        // The partner screen is opened for the location id carried by the notification.
        PartnerOffersFragment partnerOffersFragment = new PartnerOffersFragment().createWithLocation(notificationsInfo.getLocationId());

        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, partnerOffersFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();

        IndexMenuController.menuRequired = -1;
        IndexMenuController.fragment = null;

    }

    private void initializeActionBar()
    {
        GlobalFunction.setActionBarForActionbarActivity((AppCompatActivity) getActivity(), R.layout.actionbar_plain,"Latest Offers");
    }

    private void setFragment(){
        IndexMenuController.menuRequired = 10;
        startActivity(new Intent(getActivity(),IndexMenuController.class));
    }


    /**
     * Runs only for the first reply, because it ends by switching Request_Status to 2, which
     * routes all later list replies to handleForNotifyDataSetChanged.
     */
    private void execution(){

        if(notificationsInfoArrayList.size() == 0){
            empty_notification.setVisibility(View.VISIBLE);

        }else{
            empty_notification.setVisibility(View.GONE);
        }



        notificationViewAdapter = new NotificationViewAdapter(getActivity(), notificationsInfoArrayList, controller);
        // Adding a footer before setAdapter makes the ListView wrap its adapter so footers can be
        // added and removed later; older Android versions reject addFooterView after setAdapter.
        notificationList.addFooterView(footerView);
        notificationList.setAdapter(notificationViewAdapter);
        notificationList.removeFooterView(footerView);
        Request_Status = NOTIFY_DATASET_CHANGED;
        swipeRefreshLayout.setRefreshing(false);
    }



    /**
     * Requests one page of 10 from the current offset; the reply arrives in fetchingJSON.
     */
    private void sendNotificationFetchRequest(){
        JSONObject jsonObject = generateNotificationFetchRequestJSON(new JSONObject());
        new JSONHandler(this, getActivity(), getActivity()).postJSONRequest(jsonObject,isSpinnerRequired);
        // Only the first request shows the blocking spinner, and later pages and refreshes rely on
        // the footer row or the refresh indicator.
        isSpinnerRequired=false;
    }
    private JSONObject generateNotificationFetchRequestJSON(JSONObject jsonObject){
        try {
            jsonObject.put("action", "fetchUserNotification");
            // Offset and limit are sent as strings, and the page size of 10 here matches the 10
            // used by the scroll listener and both reply handlers.
            jsonObject.put("offset", String.valueOf(offset));
            jsonObject.put("limit", "10");
        } catch (JSONException exception) {
            Log.d("error", "caught exception in setProfileInfoInSameReference in profileController " + exception);
        }
        return jsonObject;
    }

    @Override
    public void fetchingJSON(JSONObject mainObject) {

        // Replies are routed by whatever status was set when the request was sent; the
        // MARK_ALL_READ check is separate because status 3 matches neither branch above.
        if( Request_Status == NOTIFICATION_FETCH){
            handleFetchResponse(mainObject);
            execution();
        }else if( Request_Status == NOTIFY_DATASET_CHANGED){
            handleForNotifyDataSetChanged(mainObject);
        }

        if( Request_Status == MARK_ALL_READ){
            handleMarkAllAsRead(mainObject);
        }
    }
    private void handleMarkAllAsRead(JSONObject mainObject){

        // Later fetch replies go back to the list handlers.
        Request_Status = (notificationViewAdapter != null) ? NOTIFY_DATASET_CHANGED : NOTIFICATION_FETCH;
        try{
            // On success the activity is asked to refresh its notification count, while a failed
            // reply or a JSONException changes nothing beyond the status reset.
            Boolean isSuccess = mainObject.getBoolean("success");
            if( !isSuccess) { return; }
            else{
                controller.updateNotificationCount(true);
            }
        }catch(JSONException jex ) {
            jex.printStackTrace();
        }

    }
    /**
     * Appends the new page, then updates the empty view, removes the loader footer, stops the
     * refresh indicator and clears loadingMore so scrolling can request again.
     */
    private void handleForNotifyDataSetChanged(JSONObject mainObject){
        int sizeBefore = notificationsInfoArrayList.size();
        handleFetchResponse(mainObject);
        // A page that added nothing is requested again at the same offset on the next scroll.
        if (notificationsInfoArrayList.size() == sizeBefore && offset >= 10) offset = offset - 10;

        if( notificationsInfoArrayList.size() != 0){
            empty_notification.setVisibility(View.GONE);
        }else{
            empty_notification.setVisibility(View.VISIBLE);
        }

        notificationViewAdapter.notifyDataSetChanged();
        notificationList.removeFooterView(footerView);
        swipeRefreshLayout.setRefreshing(false);
        loadingMore = false;
    }

    private void handleFetchResponse(JSONObject mainObject){
        try{
            Boolean isSuccess = mainObject.getBoolean("success");
            // A failed reply shows the server message and leaves the list, the count and
            // isMoreAvaiable unchanged.
            if( !isSuccess) {

                GlobalFunction.custom_alert_dialog(getActivity(), mainObject.getString("message"), false);
                return;

            }else{
                JSONObject object = mainObject.getJSONObject("data");

                // notificationCount arrives as a string and is parsed, then published on the
                // static IndexMenuController field.
                totalNotificationCount = Integer.parseInt(object.getString("notificationCount"));
                IndexMenuController.notificationCount = totalNotificationCount;
                JSONArray notificationsArray = object.getJSONArray("notifications");

                Log.d("innings ",notificationsArray+"");

                // A full page (10 or more items) means another page may exist, so 10 items enables
                // scrolling for more and 7 items stops it.
                if( notificationsArray!=null && notificationsArray.length()>=10){
                    isMoreAvaiable =true;
                }else{
                    isMoreAvaiable = false;
                }
                if( notificationsArray != null ){
                    // Items are appended in server order; if a JSONException is thrown midway, the
                    // items already added stay in the list.
                    for( int i=0; i<notificationsArray.length(); i++){
                        JSONObject notificationObject = notificationsArray.getJSONObject(i);
                        NotificationsInfo notificationsInfo = new NotificationsInfo();
                        notificationsInfo.setDataFromJSON(notificationObject);
                        notificationsInfoArrayList.add(notificationsInfo);
                    }
                }


            }



        }catch(JSONException jex ) {
            jex.printStackTrace();
        }
    }
    private class ListViewListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("tap_the_card", "footer tapped => " + position);

            // The footer row's position equals the list size, so tapping the loader does nothing.
            if( null != notificationsInfoArrayList && position >= notificationsInfoArrayList.size()) return;

            handlActionByNotificationType(position);
        }
    }

    private class ListScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // totalItemCount counts the footer when it is attached, so with 10 items and the
            // footer, reaching row 11 is the bottom.
            int lastItem = firstVisibleItem + visibleItemCount;
            if (!isMoreAvaiable) return;

            // At the bottom, one page is requested at a time, e.g. after the first page offset
            // goes from 0 to 10, then 20 after the next full page.
            if (lastItem == totalItemCount && totalItemCount != 0 && !loadingMore) {
                loadingMore = true;
                notificationList.addFooterView(footerView);
                offset = offset + 10;
                sendNotificationFetchRequest();
            }
        }
    }

    /**
     * Characters at indices 3 and 4 of the registered program name are drawn at 20dp in the title,
     * and the dialog can only be closed with Yes or No.
     */
    private void alertDialogMarkAll(Activity mActivity){
        SpannableString programName = new SpannableString(GlobalController.programNameRegistered);
        programName.setSpan(new AbsoluteSizeSpan(20,true),3,5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                .setTitle(programName)
                .setMessage(R.string.mark_all_notification_read)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sendJsonRequestForMarkAllRead();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        alertDialog.show();

    }

    /**
     * The status is set before sending so that fetchingJSON hands this reply to
     * handleMarkAllAsRead.
     */
    private void sendJsonRequestForMarkAllRead(){

        Request_Status = MARK_ALL_READ;
        JSONObject jsonObject = generateNotificationForMarkAllRead(new JSONObject());
        // Every loaded item is shown as read before the server answers, and the reply handler
        // never undoes this.
        updateView();
        new JSONHandler(this, getActivity(), getActivity()).postJSONRequest(jsonObject,true);
    }

    private JSONObject generateNotificationForMarkAllRead(JSONObject jsonObject){
        try {
            jsonObject.put("action", "markAllNotificationAsRead");
        } catch (JSONException exception) {
            Log.d("error", "caught exception in setProfileInfoInSameReference in profileController " + exception);
        }
        return jsonObject;
    }
    private void updateView(){
        // Only the local total is zeroed; the static count on IndexMenuController is left to the
        // controller's own update.
        totalNotificationCount =0;
        for( int index=0; index<notificationsInfoArrayList.size(); index++){
            notificationsInfoArrayList.get(index).setRead(true);
        }
        if( notificationViewAdapter!=null) {
            notificationViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One instance per button, with the clicked view's id choosing the action.
     */
    public class EventHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.markAllNotification:
                    alertDialogMarkAll(getActivity());
                    break;

                case R.id.img_settings:
                    // Null when the system recreated the fragment; the activity's own listener stands in.
                    (settingsClickListener != null ? settingsClickListener : controller.notificationSettings).onClickEv();
                    break;
            }
        }
    }

    /**
     * The dialog opens first with an empty message and a loader, and the fetched text is put in it
     * when the reply comes back.
     */
    private void notificationPolicyAction() {
        showPolicyAlert("");
        alert.showLoader();
        sendJsonRequestForNotificationPolicy();
    }
    private void sendJsonRequestForNotificationPolicy() {

        JSONHandler jsonHandler = new JSONHandler(getActivity());
        JSONObject jsonObject = new JSONObject();
        generateJSONFetchForPolicy(jsonObject);
        // This uses a per-request ResponseListener, not the fragment's fetchingJSON, so
        // Request_Status and the list are untouched.
        jsonHandler.postJSONRequest(jsonObject, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean b, JSONObject jsonObject) {
                // The loader is hidden for every reply, but the message is only replaced on
                // success.
                alert.hideLoader();
                handleNotificationPolicyAction(jsonObject);
            }
        });
    }

    private JSONObject generateJSONFetchForPolicy(JSONObject jsonObject) {
        try {
            jsonObject.put("action", "fetchNotificationPolicy");
        } catch (JSONException exception) {
            Log.d("error", "caught exception in generateJSONForGiftCardFetch in FavoriteListController " + exception);
        }
        return jsonObject;
    }

    private void handleNotificationPolicyAction(JSONObject mainObject) {
        try {
            Boolean isSuccess = mainObject.getBoolean("success");
            if (!isSuccess) {
                return;
            } else {
                JSONObject JObject = mainObject.getJSONObject("data");
                String notificationPolicyInfo = JObject.getString("notificationPolicyInfo");
                alert.setMessage(notificationPolicyInfo);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Shows the shared alert under the tag "dialog" in the activity's fragment manager.
     */
    private void showPolicyAlert(String data) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        alert.setTitle("Push Notifications");
        alert.setMessage(data);
        alert.show(fm, "dialog");
    }
}
