/*
 * Shows a settings screen of notification toggles and nearby-partner category checkboxes, fills
 * them from a profile model, and posts the user's choices to a server. updateViewsOnResponse hands
 * a ProfileInfoModel to updateProfileFields, which decides which category boxes are visible and
 * checked. From then on, the checkbox listeners keep drawables, enabled state and the shared
 * GlobalController.nearbycheckclick flag in step as boxes change. Save builds a JSON request from
 * the current box states; on a success reply it asks the host IndexMenuController to re-verify
 * state and the bound LocationMoniteringService to refetch partners. The service is bound in
 * onStart and unbound in onDestroy through the same mConnection, and the views must have been
 * looked up in onCreateView before any profile update or listener runs.
 */
package com.mobile.bnperks.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.globalController.NotificationsUtils;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.ProfileDataListener;
import com.mobile.bnperks.models.standardModel.ProfileInfoModel;
import com.mobile.bnperks.services.LocationMoniteringService;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationControllerFragment extends com.mobile.bnperks.helperManager.template.BaseFragment implements ProfileDataListener,com.mobile.bnperks.JSONController.JSONHandler.FetchJSONListener{

    /**
     * Inflated in onCreateView; every view lookup in intialization reads from it, so it must be
     * set before intialization runs.
     */
    private View rootView;
    /**
     * allow_pushlNotification acts as the master switch: while it is unchecked, every other box is
     * disabled and drawn with a disabled drawable. nearByCheck is the parent toggle for the eight
     * category boxes below.
     */
    private CheckBox allow_pushlNotification, allow_promotion, allow_partner, allow_product_avail, allow_other_status,nearByCheck;
    private Button saveButton;
    private ProfileInfoModel profileInfo;
    private boolean CHECK_FLAG=false;
    private boolean DATA_FROM_BACKGROUND=false;
    private boolean nearbycheckclicked=false;
    private FragmentActionListener fragmentActionListener=null;
    /**
     * The eight nearby category boxes. All share CheckBoxListenerNearBy, and each maps to one
     * partner category code in generateNotificationControlRequest.
     */
    private CheckBox nearRestraurants, nearShoping, nearTravel, nearByServices, nearByEntertain,nearByAutomotive,nearByHealthBeauty,nearByHomeGarden;
    /**
     * Visibility flags copied from the profile in updateProfileFields. They start false, so until
     * a profile arrives all eight category boxes are GONE.
     */
    private boolean isApplicableRes, isApplicableShop, isApplicableTravel, isApplicableServices, isApplicableEntertain,isApplicableAuto,isApplicableHealth, isApplicableHome;
    /**
     * Mirrors of each category box's checked state, written only by CheckBoxListenerNearBy. When
     * all eight are false, the parent box's drawable reverts to inactive.
     */
    private boolean checkShopping, checkRestraurant, checkTravel,checkServices,checkEntertain,checkAutomotive,checkHealthBeauty,checkHomeGarden;
    /**
     * Set once the connection is established, and null before binding completes or after the
     * service disconnects; confirmNotificationRequestUpdate checks it for null before use.
     */
    private LocationMoniteringService mBoundService;
    /**
     * True only after bindService returned true, so onDestroy releases only a binding that
     * actually succeeded.
     */
    private boolean mShouldUnbind;

    @Override
    public void onStart (){
        super.onStart();
        // Binding begins each time the fragment starts; the matching unbind happens in onDestroy.
        doBindService();
    }

    /**
     * Skipped while the fragment has no activity. BIND_AUTO_CREATE creates the service if it is
     * not running. bindService returns false when the service cannot be found or accessed, and
     * then mShouldUnbind keeps its previous value.
     */
    private void doBindService (){
        if(getActivity() != null){
            if (getActivity().bindService(new Intent(getContext(), LocationMoniteringService.class), mConnection, Context.BIND_AUTO_CREATE)){
                mShouldUnbind = true;
            } else {
                Log.e("MY_APP_TAG", "Error: The requested service doesn't " +
                        "exist, or this client isn't allowed access to it.");
            }
        }
    }

    /**
     * Connection callbacks arrive asynchronously after bindService, so mBoundService can still be
     * null when a save reply comes back.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast requires the service to return its LocationMoniteringService.LocalBinder,
            // which only works when the service runs in the same process. getService yields the
            // instance later used to refetch partners.
            mBoundService = ((LocationMoniteringService.LocalBinder)service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Called when the service is lost unexpectedly. Clearing the field stops
            // confirmNotificationRequestUpdate from calling into a dead service.
            mBoundService = null;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*Inflate the layout for this fragment*/
        rootView = inflater.inflate(R.layout.notifications_controller, container, false);
        Log.i("error", "oncreate of notification is callled");
        /*Hiding the softKeyboard*/
        new KeyboardHideController(getActivity(), rootView.findViewById(R.id.rootParent));
        // Must come after inflation, because it looks up every checkbox in rootView and attaches
        // the listeners.
        intialization();
        return rootView;
    }

    /**
     * Looks up all views, applies the current visibility flags, then attaches listeners. Because
     * listeners are attached here, every later programmatic setChecked call also runs the same
     * listener logic as a user tap.
     */
    private void     intialization(){

        allow_pushlNotification= (CheckBox)rootView.findViewById(R.id.allow_notification);
        allow_promotion= (CheckBox)rootView.findViewById(R.id.promotional_notification);
        allow_partner= (CheckBox)rootView.findViewById(R.id.new_partners_notification);
        allow_product_avail= (CheckBox)rootView.findViewById(R.id.product_avalability_notification);
        allow_other_status= (CheckBox)rootView.findViewById(R.id.other_status_notification);
        nearByCheck=(CheckBox)rootView.findViewById(R.id.nearbypartner);
        nearRestraurants      = (CheckBox)rootView.findViewById(R.id.restaurants);
        nearTravel         = (CheckBox)rootView.findViewById(R.id.travel);
        nearByServices     = (CheckBox)rootView.findViewById(R.id.cb_services);
        nearShoping     = (CheckBox)rootView.findViewById(R.id.Shopping);
        nearByEntertain     = (CheckBox)rootView.findViewById(R.id.Entertainment);
        nearByAutomotive=(CheckBox)rootView.findViewById(R.id.Automotive);
        nearByHealthBeauty=(CheckBox)rootView.findViewById(R.id.HealthBeauty);
        nearByHomeGarden=(CheckBox)rootView.findViewById(R.id.HomeGarden);
        // At this point the isApplicable flags still hold their defaults, so this hides all
        // categories; updateProfileFields calls it again after copying the flags from the profile.
        setVisiblityOfNearBySub();

        // The master box gets its own listener. The four simple toggles share a drawable-only
        // listener, the parent nearby box has a consent-aware listener, and each category box has
        // a listener that also updates the parent's drawable.
        allow_pushlNotification.setOnCheckedChangeListener(new AllowNotificationCheckBoxListener());
        allow_promotion.setOnCheckedChangeListener(new CheckBoxListener());
        allow_partner.setOnCheckedChangeListener(new CheckBoxListener());
        allow_product_avail.setOnCheckedChangeListener(new CheckBoxListener());
        allow_other_status.setOnCheckedChangeListener(new CheckBoxListener());
        nearByCheck.setOnCheckedChangeListener(new AllowNearbyCheckBoxListener());
        nearRestraurants      .setOnCheckedChangeListener(new CheckBoxListenerNearBy());
        nearTravel         .setOnCheckedChangeListener(new CheckBoxListenerNearBy());
        nearByServices.setOnCheckedChangeListener(new CheckBoxListenerNearBy());
        nearShoping  .setOnCheckedChangeListener(new CheckBoxListenerNearBy());
        nearByEntertain     .setOnCheckedChangeListener(new CheckBoxListenerNearBy());
        nearByAutomotive     .setOnCheckedChangeListener(new CheckBoxListenerNearBy());
        nearByHealthBeauty     .setOnCheckedChangeListener(new CheckBoxListenerNearBy());
        nearByHomeGarden     .setOnCheckedChangeListener(new CheckBoxListenerNearBy());

        saveButton= (Button) rootView.findViewById(R.id.saveButton);
        saveButton      .setOnClickListener(new EventHandler ());
    }
    /**
     * Each category box is shown only when its isApplicable flag is true; GONE also removes it
     * from the layout. For example, with only isApplicableShop true, Shopping is the single
     * category left visible.
     */
    private void setVisiblityOfNearBySub(){
        if(!isApplicableRes)
            nearRestraurants.setVisibility(View.GONE);
        else
            nearRestraurants.setVisibility(View.VISIBLE);

        if(!isApplicableTravel)
            nearTravel.setVisibility(View.GONE);
        else
            nearTravel.setVisibility(View.VISIBLE);

        if(!isApplicableServices)
            nearByServices.setVisibility(View.GONE);
        else
            nearByServices.setVisibility(View.VISIBLE);

        if(!isApplicableEntertain)
            nearByEntertain.setVisibility(View.GONE);
        else
            nearByEntertain.setVisibility(View.VISIBLE);

        if(!isApplicableHome)
            nearByHomeGarden.setVisibility(View.GONE);
        else
            nearByHomeGarden.setVisibility(View.VISIBLE);

        if(!isApplicableShop)
            nearShoping.setVisibility(View.GONE);
        else
            nearShoping.setVisibility(View.VISIBLE);

        if(!isApplicableAuto)
            nearByAutomotive.setVisibility(View.GONE);
        else
            nearByAutomotive.setVisibility(View.VISIBLE);

        if(!isApplicableHealth)
            nearByHealthBeauty.setVisibility(View.GONE);
        else
            nearByHealthBeauty.setVisibility(View.VISIBLE);
    }
    /**
     * Asks the host to remove this fragment and returns true so the back press counts as handled
     * here.
     */
    @Override
    public boolean onBackPressed() {
        fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentActionListener; otherwise attaching fails with
        // a ClassCastException naming the context. The stored listener is what onBackPressed uses.
        if (!(context instanceof FragmentActionListener)) {
            throw new ClassCastException(context.toString() + " must implement FragmentActionListener");
        }
        fragmentActionListener = (FragmentActionListener) context;
    }

    @Override
    public void fetchingJSON(JSONObject jsonObject) {

    }

    /**
     * Click handler for the save button; each click sends a fresh request built from the current
     * checkbox states.
     */
    private class EventHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            sendNotificationControlRequest();
        }
    }

    /**
     * Builds the request from the boxes, then posts it. A null reply is only logged. Otherwise the
     * reply's own "success" field, not the success argument, decides the outcome inside
     * confirmNotificationRequestUpdate.
     */
    private void     sendNotificationControlRequest(){
        JSONObject jsonObject = new JSONObject();
        jsonObject = generateNotificationControlRequest(jsonObject);
        com.mobile.bnperks.JSONController.JSONHandler jsonHandler;
        jsonHandler = new com.mobile.bnperks.JSONController.JSONHandler(getActivity());
        jsonHandler.postJSONRequest(jsonObject, true, new com.mobile.bnperks.JSONController.JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject jsonObject) {
                Log.e("jsonarray","result of notification "+jsonObject);
                if (jsonObject != null)
                    confirmNotificationRequestUpdate(jsonObject);
            }
        });
    }
    /**
     * Fills the given object in place and returns that same instance. Any exception is caught and
     * logged, and the partly filled object is still returned and sent.
     */
    private JSONObject generateNotificationControlRequest(JSONObject jsonObject){

        try {
            jsonObject.put("action", "updateNotificationSetting");
            jsonObject.put("allowPromotion", allow_promotion.isChecked());
            jsonObject.put("allowOrderStatus", allow_other_status.isChecked());
            jsonObject.put("allowProductAvailable", allow_product_avail.isChecked());
            jsonObject.put("allowNewPartner", allow_partner.isChecked());
            // The master switch is sent as its own flag. The four toggles above are sent with
            // their checked state even when they are disabled because the master is off.
            jsonObject.put("isPushAllowed", allow_pushlNotification.isChecked());

            // Partner category codes of the checked nearby categories
            List<Integer> finalArray = new ArrayList<>();

            // Codes are appended in box order (restaurants, travel, services, shopping,
            // entertainment, automotive, health/beauty, home/garden), not in numeric order. For
            // example, with shopping and travel checked the array is [80, 20]. A checked box
            // counts even when it is GONE.
            if(nearRestraurants.isChecked())
                finalArray.add(10);
            if(nearTravel.isChecked())
            finalArray.add(80);
            if(nearByServices.isChecked())
           finalArray.add(70);
            if(nearShoping.isChecked())
           finalArray.add(20);
            if(nearByEntertain.isChecked())
           finalArray.add(30);
            if(nearByAutomotive.isChecked())
           finalArray.add(40);
            if(nearByHealthBeauty.isChecked())
            finalArray.add(50);
            if(nearByHomeGarden.isChecked())
            finalArray.add(60);
            // An empty list gives an empty array, so "updatePartnerCategories" is always present
            // even when no category is checked.
            JSONArray cJsA = new JSONArray(finalArray);


            jsonObject.put("updatePartnerCategories", cJsA);
            Log.d("jsonarray", "cjsonarray is "+cJsA+"   "+nearByEntertain.isChecked());

        }catch(Exception e){
            Log.d("jsonarray", "caught exception in setProfileInfoInSameReference in profileController "+e);
        }
        return jsonObject;
    }
    /**
     * Returns the host activity as an IndexMenuController, or null when the fragment is detached
     * or hosted by another activity type.
     */
    private IndexMenuController getRootInstance(){
        FragmentActivity rootActivity   = getActivity();
        if(!(rootActivity   instanceof  IndexMenuController))
            return null;
        else
            return (IndexMenuController) rootActivity;
    }
    /**
     * getBoolean throws JSONException when "success" is missing or not a boolean or "true"/"false"
     * string. getString throws the same way for a missing "message". Either is caught and logged,
     * with no dialog or toast shown.
     */
    private void confirmNotificationRequestUpdate(JSONObject jsonObject){
        try{
            Boolean success = jsonObject.getBoolean("success");
            if(!success){
                GlobalFunction.custom_alert_dialog(getActivity(), jsonObject.getString("message"), false);
            }else{
                // With no IndexMenuController host, the method returns early, skipping the state
                // check, the partner refresh and the success toast.
                IndexMenuController rootController = getRoot();
                if(rootController == null){
                    return;
                }
                rootController.verifyApplicationState();
                Log.e("locationservice", "fetching parteners with bound service"+mBoundService);
                // Partners are refetched only if the service is currently bound; otherwise this
                // step is skipped silently while the toast still shows.
                if (mBoundService != null)
                    mBoundService.locationManage.fetchPartners();
                Toast.makeText(getActivity(), "Profile Updated Successfully.", Toast.LENGTH_SHORT).show();
            }
        }catch(JSONException e){
            Log.d("error", "caught exception in fetchingJSON in profileController "+e);
        }
    }
    /**
     * Returns the host activity as an IndexMenuController, or null if it is missing or of another
     * type; a null result aborts the success path.
     */
    private IndexMenuController getRoot(){
        FragmentActivity rootActivity = getActivity();
        if(!(rootActivity instanceof IndexMenuController))
            return null;
        else
            return (IndexMenuController)rootActivity;
    }
    /**
     * Unchecking shows the confirm dialog, disables the dependent boxes and redraws them as
     * disabled. Checking re-enables them only if the system allows notifications for the app. When
     * it does not, isNotificationEnabledInSetting unchecks the master box again, which re-enters
     * this listener with state false before the settings dialog appears.
     */
    private class AllowNotificationCheckBoxListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean state) {

            if(!state){
                 disableNotificationAlert();
                 enableCheckBoxes(false);
                 // Checked boxes are drawn with checkbox_active_disabled. Unchecked boxes get
                 // checkbox_inactive_disabled, because changeCheckBoxState now sees the master
                 // unchecked.
                 setCheckBoxState(R.drawable.checkbox_active_disabled);
            }
            else{
                if(isNotificationEnabledInSetting()){
                    enableCheckBoxes(true);
                    setCheckBoxState(R.drawable.checkbox_selected);
                }else {
                    alert_dialog_notification_settings(getActivity());
                }
            }
        }
    }
    /**
     * Shows the disable-confirmation dialog; its "No" button is the only path in it that turns the
     * master switch back on.
     */
    private void disableNotificationAlert(){
        custom_alert_dialog(getActivity());
    }

    /**
     * Applies changeCheckBoxState to the four toggles, the parent nearby box and the eight
     * categories. The master box is left out, so its drawable is untouched.
     */
    private void setCheckBoxState(int resourceId){

        changeCheckBoxState(allow_promotion, resourceId);
        changeCheckBoxState(allow_other_status, resourceId);
        changeCheckBoxState(allow_partner, resourceId);
        changeCheckBoxState(allow_product_avail, resourceId);
        changeCheckBoxState(nearByCheck,resourceId);
        changeCheckBoxState(nearShoping,resourceId);
        changeCheckBoxState(nearTravel,resourceId);
        changeCheckBoxState(nearByServices,resourceId);
        changeCheckBoxState(nearRestraurants,resourceId);
        changeCheckBoxState(nearByEntertain,resourceId);
        changeCheckBoxState(nearByAutomotive,resourceId);
        changeCheckBoxState(nearByHealthBeauty,resourceId);
        changeCheckBoxState(nearByHomeGarden,resourceId);

    }

    /**
     * Enables or disables every box except the master, which stays usable so the user can turn
     * notifications back on.
     */
    private void enableCheckBoxes(boolean flag){

        allow_promotion.setEnabled(flag);
        allow_partner.setEnabled(flag);
        allow_product_avail.setEnabled(flag);
        allow_other_status.setEnabled(flag);
        nearByCheck.setEnabled(flag);
        nearTravel.setEnabled(flag);
        nearByServices.setEnabled(flag);
        nearShoping.setEnabled(flag);
        nearRestraurants.setEnabled(flag);
        nearByEntertain.setEnabled(flag);
        nearByAutomotive.setEnabled(flag);
        nearByHealthBeauty.setEnabled(flag);
        nearByHomeGarden.setEnabled(flag);

    }

    /**
     * Three cases: a checked box gets the passed drawable; an unchecked box gets checkbox_inactive
     * while the master is checked and checkbox_inactive_disabled while it is not. It reads the
     * master's current state, which is already updated when the master's listener runs.
     */
    private void changeCheckBoxState(CheckBox checkBox, int resourceId){

        if(checkBox.isChecked()){
            checkBox.setButtonDrawable(resourceId);
        }
        else if(allow_pushlNotification.isChecked()){
            checkBox.setButtonDrawable(R.drawable.checkbox_inactive);
        }else
            checkBox.setButtonDrawable(R.drawable.checkbox_inactive_disabled);
    }

    /**
     * Used for the four simple toggles. It swaps between selected and inactive drawables
     * regardless of enabled state; a later setCheckBoxState call can override this with disabled
     * variants.
     */
    public class CheckBoxListener implements  CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(!b){
                compoundButton.setButtonDrawable(R.drawable.checkbox_inactive);
            }else
                compoundButton.setButtonDrawable(R.drawable.checkbox_selected);

        }
    }

    /**
     * ProfileDataListener callback; it needs the views from onCreateView to exist because
     * updateProfileFields touches them directly.
     */
    @Override
    public void updateViewsOnResponse(ProfileInfoModel profileInfo){
        updateProfileFields(profileInfo);
    }

    /**
     * Order matters: toggles, then visibility flags, then category and parent checks, then the
     * global flag, then the master switch, and finally disabling. This way the disabled drawables
     * applied last override those set by each box's listener.
     */
    private void updateProfileFields(ProfileInfoModel profileInfo){
        allow_promotion               .setChecked(profileInfo.isAllowPromotion());
        allow_partner                 .setChecked(profileInfo.isAllowNewPartner());
        allow_product_avail           .setChecked(profileInfo.isAllowProductAvailable());
        allow_other_status            .setChecked(profileInfo.isAllowOtherStatus());

        isApplicableAuto=profileInfo.isApplicableAuto();
        isApplicableEntertain=profileInfo.isApplicableEntertain();
        isApplicableTravel=profileInfo.isApplicableTravel();
        isApplicableServices=profileInfo.isApplicableServices();
        isApplicableHealth=profileInfo.isApplicableHealth();
        isApplicableShop=profileInfo.isApplicableShop();
        isApplicableRes=profileInfo.isApplicableRes();
        isApplicableHome=profileInfo.isApplicableHome();
        Log.e("jsonarray","isaplicable "+isApplicableHealth +" "+isApplicableEntertain +"  "+isApplicableAuto);
        setVisiblityOfNearBySub();

        if(profileInfo.isRestraurantcheck()){
            // Checking the parent runs AllowNearbyCheckBoxListener, so on Android O and later with
            // GlobalController.nearbycheckclick false, the location consent dialog appears here
            // too.
            nearByCheck.setChecked(true);
            nearRestraurants.setChecked(true);
            nearShoping        .setChecked(false);
            nearTravel.setChecked(false);
            nearByServices.setChecked(false);
            nearByEntertain.setChecked(false);
            nearByAutomotive.setChecked(false);
            nearByHealthBeauty.setChecked(false);
            nearByHomeGarden.setChecked(false);
        }

        if(profileInfo.isShopingcheck()){
            nearByCheck.setChecked(true);
            nearRestraurants.setChecked(false);
            nearShoping        .setChecked(true);
            nearTravel.setChecked(false);
            nearByServices.setChecked(false);
            nearByEntertain.setChecked(false);
            nearByAutomotive.setChecked(false);
            nearByHealthBeauty.setChecked(false);
            nearByHomeGarden.setChecked(false);
        }
        if(profileInfo.isTravekcheck()){
            nearByCheck.setChecked(true);
            nearRestraurants.setChecked(false);
            nearShoping        .setChecked(false);
            nearTravel.setChecked(true);
            nearByServices.setChecked(false);
            nearByEntertain.setChecked(false);
            nearByAutomotive.setChecked(false);
            nearByHealthBeauty.setChecked(false);
            nearByHomeGarden.setChecked(false);
        }
        if(profileInfo.isServicesCheck()){
            nearByCheck.setChecked(true);
            nearRestraurants.setChecked(false);
            nearShoping        .setChecked(false);
            nearTravel.setChecked(false);
            nearByServices.setChecked(true);
            nearByEntertain.setChecked(false);
            nearByAutomotive.setChecked(false);
            nearByHealthBeauty.setChecked(false);
            nearByHomeGarden.setChecked(false);
        }
        if(profileInfo.isAutomotiveCheck()){
            nearByCheck.setChecked(true);
            nearRestraurants.setChecked(false);
            nearShoping        .setChecked(false);
            nearTravel.setChecked(false);
            nearByServices.setChecked(false);
            nearByEntertain.setChecked(false);
            nearByAutomotive.setChecked(true);
            nearByHealthBeauty.setChecked(false);
            nearByHomeGarden.setChecked(false);
        }
        if(profileInfo.isHealthbeautyChek()){
            nearByCheck.setChecked(true);
            nearRestraurants.setChecked(false);
            nearShoping        .setChecked(false);
            nearTravel.setChecked(false);
            nearByServices.setChecked(false);
            nearByEntertain.setChecked(false);
            nearByAutomotive.setChecked(false);
            nearByHealthBeauty.setChecked(true);
            nearByHomeGarden.setChecked(false);
        }
        if(profileInfo.isHomegardenCheck()){
            nearByCheck.setChecked(true);
            nearRestraurants.setChecked(false);
            nearShoping        .setChecked(false);
            nearTravel.setChecked(false);
            nearByServices.setChecked(false);
            nearByEntertain.setChecked(false);
            nearByAutomotive.setChecked(false);
            nearByHealthBeauty.setChecked(false);
            nearByHomeGarden.setChecked(true);
        }

        if(profileInfo.isEntertainCheck()){
            nearByCheck.setChecked(true);
            nearRestraurants.setChecked(false);
            nearShoping        .setChecked(false);
            nearTravel.setChecked(false);
            nearByServices.setChecked(false);
            nearByEntertain.setChecked(true);
            nearByAutomotive.setChecked(false);
            nearByHealthBeauty.setChecked(false);
            nearByHomeGarden.setChecked(false);
        }

        // Sets each category to exactly its profile flag. With restaurant and travel both true,
        // both end up checked, whatever the blocks above did.
        nearRestraurants.setChecked(profileInfo.isRestraurantcheck());
        nearShoping        .setChecked(profileInfo.isShopingcheck());
        nearTravel.setChecked(profileInfo.isTravekcheck());
        nearByServices.setChecked(profileInfo.isServicesCheck());
        nearByEntertain.setChecked(profileInfo.isEntertainCheck());
        nearByAutomotive.setChecked(profileInfo.isAutomotiveCheck());
        nearByHealthBeauty.setChecked(profileInfo.isHealthbeautyChek());
        nearByHomeGarden.setChecked(profileInfo.isHomegardenCheck());

        // The parent is cleared only when all eight flags are false. Unchecking it runs the
        // unchecked branch of AllowNearbyCheckBoxListener, which unchecks and disables every
        // category and clears the global flag.
        if(!profileInfo.isRestraurantcheck() && !profileInfo.isShopingcheck() && !profileInfo.isTravekcheck() && !profileInfo.isServicesCheck() && !profileInfo.isAutomotiveCheck() &&
                !profileInfo.isHealthbeautyChek() && !profileInfo.isHomegardenCheck() && !profileInfo.isEntertainCheck() )
            nearByCheck.setChecked(false);

        // Mirrors the parent's final state into the shared flag, so the O-and-later consent dialog
        // is not shown again when the user later re-checks a parent that the profile had on.
        GlobalController.nearbycheckclick=nearByCheck.isChecked();
        // When the system has notifications off for the app, the master is forced unchecked
        // regardless of the saved profile value.
        if (!NotificationsUtils.isNotificationEnabled(getActivity())) {
            allow_pushlNotification.setChecked(false);
        } else {
            allow_pushlNotification.setChecked(profileInfo.isAllow_pushlNotification());
        }

        // Runs after all setChecked calls so the disabled state and drawables are the last ones
        // applied.
        if(!allow_pushlNotification.isChecked()) {
            enableCheckBoxes(false);
            setCheckBoxState(R.drawable.checkbox_active_disabled);
        }
    }

    /**
     * Non-cancelable confirm shown after the master is unchecked. "Yes" has an empty body and
     * leaves the master off; "No" re-checks it.
     */
    public void custom_alert_dialog(Activity activity)
    {
        SpannableString s = new SpannableString(GlobalController.programNameRegistered);
        s.setSpan(new AbsoluteSizeSpan(20, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder alertLogin = new AlertDialog.Builder(activity)
                .setTitle(GlobalController.programNameRegistered)
                .setMessage(R.string.disable_notification_alert)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Re-checking re-enters AllowNotificationCheckBoxListener's checked
                        // branch, which re-enables the boxes only if system notifications are on.
                        allow_pushlNotification.setChecked(true);
                        dialog.cancel();
                    }
                });

        alertLogin.create().show();
    }
    /**
     * Non-cancelable prompt shown when the user turns the master on while system notifications are
     * off. "Yes" opens the system notification settings; "No" just closes the dialog, leaving the
     * master unchecked.
     */
    public void alert_dialog_notification_settings(Activity activity)
    {
        SpannableString s = new SpannableString(GlobalController.programNameRegistered);
        s.setSpan(new AbsoluteSizeSpan(18, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder alertLogin = new AlertDialog.Builder(activity)
                .setTitle(GlobalController.programNameRegistered)
                .setMessage(R.string.settings_notification_alert)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        enableNotificationsFromSettings();
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertLogin.create().show();
    }
    /**
     * Has a side effect: when notifications are off, it unchecks the master box, which runs the
     * master listener's unchecked branch, including the confirm dialog.
     */
    private boolean isNotificationEnabledInSetting(){
        if (!NotificationsUtils.isNotificationEnabled(getActivity())) {
         allow_pushlNotification.setChecked(false);
            return false;
        }
        return true;
    }

    /**
     * Unchecked: clears the global flag, then unchecks, disables and redraws all categories.
     * Checked below Android O: checks and enables all categories at once. Checked on O and later:
     * asks for consent only when the global flag is false.
     */
    private class AllowNearbyCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            if(!b){
                Log.e("error","nearbycheckclick unchecked");
                // Clearing the flag means the next check on Android O and later asks for consent
                // again.
                GlobalController.nearbycheckclick=false;
                setCheckBoxStateNearBy(R.drawable.checkbox_inactive);
                enableNearByCheckBoxes2(false);
                // Unchecking all eight fires CheckBoxListenerNearBy for each one, which resets
                // their drawables and clears their check* mirrors.
                setChecked(false);
                compoundButton.setButtonDrawable(R.drawable.checkbox_inactive);

            }

           else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                // Below API 26 there is no consent step: the categories are checked and enabled
                // immediately.
                Log.e("error","nearbycheckclick checked");
                setCheckBoxStateNearBy(R.drawable.checkbox_selected);
                enableNearByCheckBoxes2(true);
                setChecked(true);
                compoundButton.setButtonDrawable(R.drawable.checkbox_selected);
            }
            else {
               // On Android O and later, ask for location consent the first time
               if (!GlobalController.nearbycheckclick) {
                   // Flips the flag from false to true before the dialog, so it shows once per
                   // unchecked-to-checked cycle. If the flag is already true, checking the parent
                   // changes nothing about the categories.
                   GlobalController.nearbycheckclick=!GlobalController.nearbycheckclick;
                   Log.e("error","nearbycheck becomes true"+nearbycheckclicked);

                   Log.e("error","nearbycheckclick alert comes");
                   // The parent stays checked while the dialog is open; "No" unchecks it again.
                   alert_dialog_locationalerts(getActivity(),compoundButton);

               }

            }
        }
    }
    /**
     * Sets all eight categories to the same state, including GONE ones, so checking the parent
     * also puts hidden categories' codes into the next request.
     */
    private void setChecked(boolean check){
        nearRestraurants.setChecked(check);
                nearTravel.setChecked(check);
                nearByServices.setChecked(check);
                nearShoping.setChecked(check);
                nearByEntertain.setChecked(check);
                nearByHomeGarden.setChecked(check);
                nearByHealthBeauty.setChecked(check);
                nearByAutomotive.setChecked(check);

    }
    /**
     * Enables or disables the eight category boxes only; the parent's enabled state is handled
     * separately.
     */
    private void enableNearByCheckBoxes2(boolean flag){
        nearRestraurants.setEnabled(flag);
        nearShoping      .setEnabled(flag);
        nearTravel.setEnabled(flag);
        nearByServices.setEnabled(flag);
        nearByEntertain.setEnabled(flag);
        nearByAutomotive.setEnabled(flag);
        nearByHealthBeauty.setEnabled(flag);
        nearByHomeGarden.setEnabled(flag);
    }
    /**
     * Unlike setCheckBoxState, this sets the drawable on all eight unconditionally, whether or not
     * each box is checked.
     */
    private void setCheckBoxStateNearBy(int resourceId){

        changeCheckBoxStateNearBy(nearRestraurants, resourceId);
        changeCheckBoxStateNearBy(nearTravel, resourceId);
        changeCheckBoxStateNearBy(nearByServices,resourceId);
        changeCheckBoxStateNearBy(nearShoping,resourceId);
        changeCheckBoxStateNearBy(nearByEntertain,resourceId);
        changeCheckBoxStateNearBy(nearByAutomotive,resourceId);
        changeCheckBoxStateNearBy(nearByHealthBeauty,resourceId);
        changeCheckBoxStateNearBy(nearByHomeGarden,resourceId);
    }
    private void changeCheckBoxStateNearBy(CheckBox checkBox, int resourceId){
            checkBox.setButtonDrawable(resourceId);
    }
    /**
     * Location consent dialog, called with the parent box as compoundButton. "Yes" checks, enables
     * and redraws all categories. "No" unchecks the parent, which runs the unchecked branch and
     * clears the global flag.
     */
    private void alert_dialog_locationalerts(FragmentActivity activity,CompoundButton compoundButton)
    {
        SpannableString s = new SpannableString(GlobalController.programNameRegistered);
        s.setSpan(new AbsoluteSizeSpan(18, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder alertLogin = new AlertDialog.Builder(activity)
                .setTitle(GlobalController.programNameRegistered)
                .setMessage(R.string.location_notification_alert)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setCheckBoxStateNearBy(R.drawable.checkbox_selected);
                        enableNearByCheckBoxes2(true);
                        setChecked(true);
                        compoundButton.setButtonDrawable(R.drawable.checkbox_selected);
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        nearByCheck.setFocusable(true);
                        nearByCheck.setChecked(false);
                        dialog.cancel();
                    }
                });

        alertLogin.create().show();
    }
    /**
     * First redraws the changed box itself, then updates its check* mirror by view id. A check
     * also enables the parent and draws it as selected if the parent is itself checked. When all
     * mirrors are false afterwards, the parent is drawn inactive but stays checked. For example,
     * with only Shopping checked, unchecking Shopping leaves the parent checked but drawn
     * inactive.
     */
    private class CheckBoxListenerNearBy implements  CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(!b){
                compoundButton.setButtonDrawable(R.drawable.checkbox_inactive);
            }else
                compoundButton.setButtonDrawable(R.drawable.checkbox_selected);
            switch (compoundButton.getId()) {


                case R.id.restaurants:
                    if (b) {
                        changeCheckBoxStateNear(nearByCheck, R.drawable.checkbox_selected);
                        nearByCheck.setEnabled(true);
                        checkRestraurant = true;
                    } else {
                        checkRestraurant = false;
                    }

                    break;
                case R.id.travel:
                    if (b) {
                        changeCheckBoxStateNear(nearByCheck, R.drawable.checkbox_selected);
                        nearByCheck.setEnabled(true);
                        checkTravel = true;
                    } else {
                        checkTravel = false;
                    }

                    break;

                case R.id.cb_services:
                    if (b) {
                        changeCheckBoxStateNear(nearByCheck, R.drawable.checkbox_selected);
                        nearByCheck.setEnabled(true);
                        checkServices = true;
                    } else {
                        checkServices = false;
                    }

                    break;
                case R.id.Shopping:
                    if (b) {
                        changeCheckBoxStateNear(nearByCheck, R.drawable.checkbox_selected);
                        nearByCheck.setEnabled(true);
                        checkShopping = true;
                    } else {
                        checkShopping = false;
                    }

                    break;
                case R.id.Entertainment:
                    if (b) {
                        changeCheckBoxStateNear(nearByCheck, R.drawable.checkbox_selected);
                        nearByCheck.setEnabled(true);
                        checkEntertain = true;
                    } else {
                        checkEntertain = false;
                    }

                    break;

                case R.id.Automotive:
                    if (b) {
                        changeCheckBoxStateNear(nearByCheck, R.drawable.checkbox_selected);
                        nearByCheck.setEnabled(true);
                        checkAutomotive = true;
                    } else {
                        checkAutomotive = false;
                    }

                    break;
                case R.id.HealthBeauty:
                    if (b) {
                        changeCheckBoxStateNear(nearByCheck, R.drawable.checkbox_selected);
                        nearByCheck.setEnabled(true);
                        checkHealthBeauty = true;
                    } else {
                        checkHealthBeauty = false;
                    }

                    break;
                case R.id.HomeGarden:
                    if (b) {
                        changeCheckBoxStateNear(nearByCheck, R.drawable.checkbox_selected);
                        nearByCheck.setEnabled(true);
                        checkHomeGarden = true;
                    } else {
                        checkHomeGarden = false;
                    }

                    break;
            }
            // All eight mirrors are compared, including those for hidden categories, which only
            // become true when their box is checked.
            if(!checkRestraurant && !checkShopping && !checkTravel && !checkServices && !checkEntertain && !checkAutomotive && !checkHealthBeauty && !checkHomeGarden)
                changeCheckBoxStateNear(nearByCheck,R.drawable.checkbox_inactive);
        }
    }
    /**
     * Does nothing for an unchecked box, so the parent's drawable only changes while the parent is
     * checked.
     */
    private void changeCheckBoxStateNear(CheckBox checkBox, int resourceId){

        if(checkBox.isChecked()){
            checkBox.setButtonDrawable(resourceId);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding is skipped when no activity is attached, but the flag is cleared either way,
        // so no second unbind is attempted.
        if (mShouldUnbind) {
            if(getActivity() != null)
                getActivity().unbindService(mConnection);
            mShouldUnbind = false;
        }
    }
    /**
     * Opens the system Settings app's per-app notification screen by explicit component. The
     * package is passed under both the older "app_package" key and Settings.EXTRA_APP_PACKAGE,
     * along with the uid. startActivity throws ActivityNotFoundException when the device has no
     * such component.
     */
    private void enableNotificationsFromSettings(){
        Intent intent = new Intent ();
        intent.setClassName("com.android.settings", "com.android.settings.Settings$AppNotificationSettingsActivity");
        intent.putExtra("app_package", getActivity() .getPackageName());
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity() .getPackageName());
        intent.putExtra("app_uid", getActivity() .getApplicationInfo().uid);
        startActivity (intent);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from system settings. If notifications are
        // still off, the master is unchecked, which fires its listener; if they are now on, the
        // master is not re-checked automatically.
        isNotificationEnabledInSetting();
    }
}
