/*
 * Runs a three-step checkout in which a ViewPager holds billing-profile, shipping-profile and
 * payment-details child pages, and three header buttons jump between them. When the view is
 * created, the fragment posts a profile fetch. Its reply fills the billing page, fills the
 * shipping page with a cloned model, and passes the full name and the total from the static
 * payment model (set beforehand through sendArguments) to the payment page. Each page change runs
 * validation, which can send the pager back to an incomplete earlier page, and otherwise restyles
 * the header buttons and notifies the newly current page. On the payment page, proceedToNextPage
 * validates and posts one encrypted request that merges all three pages' fields, and the single
 * fetchingJSON callback uses requestStatus to tell the profile reply from the payment reply.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.ViewPagerController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.BillingTabListener;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.PaymentDetailModel;
import com.mobile.bnperks.models.standardModel.PaymentModel;
import com.mobile.bnperks.models.standardModel.ProfileInfoModel;
import com.mobile.globalController.GlobalController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the child pages' BillingTabListener (proceedToNextPage, provideBillingProfile)
 * and as the FetchJSONListener that receives the replies to the profile and payment posts.
 */
public class BillingViewControllerFragment extends BaseFragment implements BillingTabListener, JSONHandler.FetchJSONListener {

    private String TAG = "#goldBilling";
    private View rootview;
    private Button billingButton;
    private Button shippingButton;
    private Button paymentButton;
    private ViewPagerController viewPager;
    /**
     * These three page references are assigned only inside the adapter's getItem, so each stays
     * null until the pager has created its page.
     */
    private BillingProfile billingProfile;
    private ShippingProfile shippingProfile;
    private PaymentDetails paymentDetails;
    private HandleFragmentPagerAdapter handleFragmentPagerAdapter;
    /**
     * The billing model is the object parsed from the profile reply, and the shipping model is a
     * separate object obtained through clone().
     */
    private ProfileInfoModel billingProfileInfoModel;
    private ProfileInfoModel shippingProfileInfoModel;

    private FragmentActionListener fragmentActionListener = null;
    /**
     * The tab constants double as ViewPager positions and as keys for getButton and
     * getCurrentListener, so they must stay 0 to 2 to match the adapter's count of 3.
     */
    private final int BILLING_TAB = 0;
    private final int SHIPPING_TAB = 1;
    private final int PAYMENT_TAB = 2;
    /**
     * Changes only through toggleTab after a selection passes validation, so during validateFields
     * it still holds the tab being left, which is how a forward move is detected.
     */
    private int currentTab = BILLING_TAB;
    /**
     * Static, so the value given to sendArguments is shared by every instance and must be set
     * before the profile reply arrives, because updateProfileInfo and the payment request read it.
     */
    private static PaymentModel paymentModel;
    private final int PROFILE_REQUEST = 0;
    private final int BILLING_REQUEST = 1;
    /**
     * Set just before each post, and tells fetchingJSON how to interpret the next reply.
     */
    private int requestStatus = PROFILE_REQUEST;
    /**
     * Stays false until the profile reply is handled, and while it is false validateFields lets
     * every page through.
     */
    private Boolean pageLoaded = false;
    ProgressDialog progressDialog;

    public BillingViewControllerFragment(){
         // required empty constructor
    }

    /**
     * Stores the model in the static field instead of fragment arguments, so callers must invoke
     * this before showing the fragment.
     */
    public static void sendArguments(PaymentModel payModelHolder){
        paymentModel = payModelHolder;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.billing_view_controller, container, false);
        initialization();

        // Uses the child fragment manager because the three pages are nested inside this fragment.
        handleFragmentPagerAdapter = new HandleFragmentPagerAdapter(getChildFragmentManager());
        viewPager = rootview.findViewById(R.id.fragmentPager);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // A limit of 5 exceeds the 3 pages, so all of them stay created and the page fields keep
        // pointing at live fragments whose form values are read when the payment request is built.
        viewPager.setOffscreenPageLimit(5); // this will prevent other pages than this shall be destroyed and created again
        viewPager.setAdapter(handleFragmentPagerAdapter);
        // The reply handler writes into all three child pages, so it relies on the adapter having
        // created them by the time fetchingJSON runs.
        sendUserProfileJSONRequest();
        return rootview;
    }

    private void initialization() {
        billingButton = rootview.findViewById(R.id.billingButton);
        billingButton.setOnClickListener(new EventHandler());

        shippingButton = rootview.findViewById(R.id.shippingButton);
        shippingButton.setOnClickListener(new EventHandler());

        paymentButton = rootview.findViewById(R.id.paymentButton);
        paymentButton.setOnClickListener(new EventHandler());
    }

    /**
     * Only moves the pager, so a button tap goes through the same PageChangeListener validation
     * and restyling as a swipe.
     */
    private class EventHandler implements View.OnClickListener{
        public void onClick(View view){
            int id = view.getId();
            switch (id){
                case R.id.billingButton:
                    viewPager.setCurrentItem(BILLING_TAB);
                    break;
                case R.id.shippingButton:
                    viewPager.setCurrentItem(SHIPPING_TAB);
                    break;
                case R.id.paymentButton:
                    viewPager.setCurrentItem(PAYMENT_TAB);
                    break;
            }
        }
    }

    private void sendUserProfileJSONRequest(){
        requestStatus = PROFILE_REQUEST;
        // Passing this as the listener routes the reply to fetchingJSON.
        JSONHandler jsonHandler = new JSONHandler(this, getActivity().getApplicationContext(),getActivity());
        JSONObject fetchCuisineCardJSON = new JSONObject();
        try {
            fetchCuisineCardJSON.put("action", "fetchProfile");
            fetchCuisineCardJSON.put("genId",GlobalController.getGenId(getActivity()));
            jsonHandler.postJSONRequest(fetchCuisineCardJSON, true);
        } catch (JSONException exception) {
            Log.d("error","caught exception in fetchUserProfile in BillingViewController "+exception);
        }
    }

    /**
     * A null reply is ignored and requestStatus stays as it was. For example, after
     * sendPaymentRequest sets BILLING_REQUEST, the next non-null reply goes to
     * handlePaymentConfirmationFetch.
     */
    public void fetchingJSON(JSONObject responseObj){
        if(responseObj == null){
            return;
        }
        Log.d("#JSONDATA", responseObj.toString());
        if(requestStatus == PROFILE_REQUEST){
            // Set before parsing, so validation is switched on even when the reply lacks "data"
            // and the pages receive the fallback model.
            pageLoaded = true;
            billingProfileInfoModel = handleProfileFetch(responseObj);
        }
        else if(requestStatus == BILLING_REQUEST){
            handlePaymentConfirmationFetch(responseObj);
        }
    }

    /**
     * The billing page first copies its current form values into its model, then a fresh clone of
     * billingProfileInfoModel replaces shippingProfileInfoModel and is returned, so the caller
     * never gets the billing object itself.
     */
    public ProfileInfoModel provideBillingProfile(){
        billingProfile.updateProfileInfoModelAsPerFields();
        shippingProfileInfoModel = generateClone(billingProfileInfoModel);
        return shippingProfileInfoModel;
    }

    /**
     * For example, on the shipping tab (1) this moves the pager to 2, and the page listener then
     * validates and updates currentTab. On the payment tab it validates the card fields and
     * submits.
     */
    public void proceedToNextPage(){
        if(currentTab < PAYMENT_TAB){
            // the tab index itself is updated by the page change listener
            viewPager.setCurrentItem(currentTab + 1);
        }
        else if(currentTab == PAYMENT_TAB){

            // The keyboard is hidden before validation, whether or not validation then passes.
            hideKeyboard();
            if(!paymentDetails.validateFields()){
                return;
            }

            sendPaymentRequest();
        }
    }

    private void sendPaymentRequest(){

        // Must be set before posting so that fetchingJSON routes the reply to the payment handler.
        requestStatus = BILLING_REQUEST;
        JSONObject paymentRequestJSON = new JSONObject();
        collectAllPaymentDetailsInSameReference(paymentRequestJSON);
        JSONHandler jsonHandler = new JSONHandler(this, getActivity().getApplicationContext(),getActivity());
        // Uses the encrypted post, unlike the plain post used for the profile fetch, because this
        // body carries the card fields.
        jsonHandler.postJSONRequestEncrypted(paymentRequestJSON, true);
    }

    // gather all the form filled information
    private JSONObject collectAllPaymentDetailsInSameReference(JSONObject paymentRequestJSON){

        // The form fields are written first and paymentModel adds its own keys into the same
        // object afterwards, so with JSONObject.put any key it writes under an existing name
        // replaces the form value.
        formatJSONForPayment(paymentRequestJSON);

        paymentModel.generateJSONForPayment(paymentRequestJSON);

        return paymentRequestJSON;
    }


    private JSONObject formatJSONForPayment(JSONObject referenceJSON){
        // For payment type 2 the form fields go into a nested "userDetails" object. For any other
        // type they sit at the top level beside paymentModel's keys.
        if(paymentModel.getPaymentType() != 2){
            collectBillingFilledDetails(referenceJSON);
        }
        else{
            JSONObject userDetails = new JSONObject();
            collectBillingFilledDetails(userDetails);
            try{
                referenceJSON.put("userDetails",userDetails);
            }
            catch (JSONException exception){
                Log.d("error","caught exception in collectAllPaymentDetailsInSameReference in BillingViewController"+exception);
            }
        }
        return referenceJSON;
    }

    /**
     * Writes billing, shipping, card, global and coupon keys into the one object passed in. Their
     * prefixes differ, so no step overwrites another.
     */
    private JSONObject collectBillingFilledDetails(JSONObject referenceJSON){

        putBillingProfileInfoInSameReference(referenceJSON);

        putShippingProfileInfoInSameReference(referenceJSON);

        putPaymentDetailsInfoInSameReference(referenceJSON);

        putUserGlobalDetailsInfoInSameReference(referenceJSON);

        putCouponInfo(referenceJSON);

        return referenceJSON;

    }

    private JSONObject putBillingProfileInfoInSameReference(JSONObject referenceJSON){

        // Reads the billing page's current form values at submission time, not the model fetched
        // earlier, so the user's edits are what get sent.
        ProfileInfoModel billingModel = billingProfile.updateProfileInfoModelAsPerFields();
        try{
            referenceJSON.put("b_FIRST",billingModel.getFirstName());
            referenceJSON.put("b_LAST",billingModel.getLastName());
            referenceJSON.put("b_Add1",billingModel.getAddressOne());
            referenceJSON.put("b_Add2",billingModel.getAddressTwo());
            referenceJSON.put("b_City",billingModel.getCity());
            referenceJSON.put("b_State",billingModel.getState());
            referenceJSON.put("b_ZIP",billingModel.getZIP());
            referenceJSON.put("b_Phone",billingModel.getPhone());
            referenceJSON.put("b_EMAIL",billingModel.getEmail());
            referenceJSON.put("billingMobileEmail",billingModel.getMobileEmail());
        }
        catch (JSONException exception){
            Log.d("error","caught exception in putBillingProfileInfoInSameReference in BillingViewController ="+exception);
        }
        return referenceJSON;
    }

    private JSONObject putShippingProfileInfoInSameReference(JSONObject referenceJSON){

        ProfileInfoModel shippingModel = shippingProfile.updateProfileInfoModelAsPerFields();
        try{
            referenceJSON.put("s_FIRST",shippingModel.getFirstName());
            referenceJSON.put("s_LAST",shippingModel.getLastName());
            referenceJSON.put("s_Add1",shippingModel.getAddressOne());
            referenceJSON.put("s_Add2",shippingModel.getAddressTwo());
            referenceJSON.put("s_City",shippingModel.getCity());
            referenceJSON.put("s_State",shippingModel.getState());
            referenceJSON.put("s_ZIP",shippingModel.getZIP());
            referenceJSON.put("s_Phone",shippingModel.getPhone());
            referenceJSON.put("s_EMAIL",shippingModel.getEmail());
            referenceJSON.put("shippingMobileEmail",shippingModel.getMobileEmail());
        }
        catch (JSONException exception){
            Log.d("error","caught exception in putShippingProfileInfoInSameReference in BillingViewController ="+exception);
        }
        return referenceJSON;
    }

    private JSONObject putPaymentDetailsInfoInSameReference(JSONObject referenceJSON){
        // Card values come from the payment page's own model, and a JSONException on any key skips
        // the remaining card keys.
        PaymentDetailModel paymentDetailModel = paymentDetails.getPaymentDetails();
        try{
            referenceJSON.put("Card_holder_name",paymentDetailModel.getCardHolderName());
            referenceJSON.put("Credit_card_number",paymentDetailModel.getCreditCardNumber());
            referenceJSON.put("Expiry_month",paymentDetailModel.getPaymentStandardizedMonth());
            referenceJSON.put("Expiry_year",paymentDetailModel.getPaymentStandardizedYear());
            referenceJSON.put("CVC",paymentDetailModel.getCVVNumber());
            referenceJSON.put("card_type",paymentDetailModel.getCreditCardType());
        }
        catch (JSONException exception){
            Log.d("error","caught exception in putPaymentDetailsInfoInSameReference in BillingViewController "+exception);
        }
        return referenceJSON;
    }

    private JSONObject putCouponInfo(JSONObject referenceJSON){
        try{
            // The coupon comes from the static payment model, not from any page.
            referenceJSON.put("couponId",paymentModel.getCouponId());
        }
        catch (JSONException exception){
            Log.d("error","caught exception in putUserGlobalDetailsInfoInSameReference in BillingViewController "+exception);
        }
        return referenceJSON;
    }

    private JSONObject putUserGlobalDetailsInfoInSameReference(JSONObject referenceJSON){
        try{
            // Note the lowercase key "genid" here, while the profile fetch and the email change
            // send "genId".
            referenceJSON.put("genid",GlobalController.getGenId(getActivity()));
            // These literal codes are also sent with the email change request.
            referenceJSON.put("programCode","02");
            referenceJSON.put("platformCode","04");
        }
        catch (JSONException exception){
            Log.d("error","caught exception in putUserGlobalDetailsInfoInSameReference in BillingViewController "+exception);
        }
        return referenceJSON;
    }

    private ProfileInfoModel handleProfileFetch(JSONObject responseObj){
        // Starts from a model built with null, so that if "data" is missing or not an object the
        // pages are still updated with that fallback instead of being skipped.
        ProfileInfoModel profileInfoModel = new ProfileInfoModel(null,getActivity().getApplicationContext());
        try{
            JSONObject infoJSON = responseObj.getJSONObject("data");
            profileInfoModel = new ProfileInfoModel(infoJSON,getActivity().getApplicationContext());
        }
        catch (JSONException exception){
            Log.d("error","caught exception in handleProfileFetch in BillingViewController "+exception);
        }
        billingProfileInfoModel = profileInfoModel;
        updateProfileInfo(profileInfoModel);
        return profileInfoModel;
    }

    private void updateProfileInfo(ProfileInfoModel profileInfoModel){
        // The shipping page gets a separate cloned object, so writes into one page's model object
        // do not land in the other's.
        shippingProfileInfoModel = generateClone(profileInfoModel);
        billingProfile.updateProfileInfo(profileInfoModel);
        shippingProfile.updateProfileInfo(shippingProfileInfoModel);
        // The payment page receives the display name and the order total taken from the static
        // payment model.
        paymentDetails.updateProfileInfo(profileInfoModel.getFullName(),paymentModel.getTotalAmount());
    }


    /**
     * Builds a non-cancelable dialog whose submit button label doubles as its state: "SUBMIT"
     * validates and sends the email, and "OK", set after a successful change, closes the dialog
     * and leaves the fragment. The cancel button is hidden, so the submit button is the way out.
     */
    private void updateEmailDialog(String message) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_update_email, null);
            builder.setView(dialogView);
            builder.setCancelable(false);

            final AlertDialog dialog = builder.create();
            // Views are looked up in onShow because the dialog's content view exists only once it
            // is shown.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                    final EditText et_post = (EditText) dialog.findViewById(R.id.et_post);
                    TextView message_tv = (TextView) dialog.findViewById(R.id.message);
                    TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
                    message_tv.setText(message);
                    txt_title.setText(GlobalController.str_app_name);
                    AppCompatButton bt_cancel = (AppCompatButton) dialog.findViewById(R.id.bt_cancel);
                    final AppCompatButton submit = (AppCompatButton) dialog.findViewById(R.id.bt_submit);

                    bt_cancel.setVisibility(View.GONE);
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            String btnSubmit = submit.getText().toString();

                            switch (btnSubmit) {
                                case "SUBMIT":

                                    if (!isEmailValid(et_post.getText().toString())) {
                                        et_post.setError("Please input valid email address");
                                        return;
                                    }

                                    String email = et_post.getText().toString().trim();

                                    if (!email.isEmpty()) {
                                        requestUpdateEmail(email, dialog);
                                    }

                                    break;

                                case "OK":
                                    dialog.dismiss();
                                    onBackPressed();
                                    break;
                            }
                        }
                    });
                }
            });

            dialog.show();
    }

    public static boolean isEmailValid(String email) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    private void requestUpdateEmail(String email, final Dialog dialog){

        // Uses the context-only handler with its own ResponseListener, so this reply bypasses
        // fetchingJSON and requestStatus is left untouched.
        JSONHandler jsonHandler = new JSONHandler(getContext());
        JSONObject updateEmailRequest = new JSONObject();
        try {
            updateEmailRequest.put("action", "changeEmail");
            updateEmailRequest.put("programCode", "02");
            updateEmailRequest.put("platformCode", "04");
            updateEmailRequest.put("email", email);
            updateEmailRequest.put("genId", GlobalController.getGenId(getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d( "#JSONDATA", " "+updateEmailRequest);
        // Stored in the field so the response callback can dismiss it.
        progressDialog = ProgressDialog.show(getActivity(), "", "Loading...");

        jsonHandler.postJSONRequest(updateEmailRequest, true, true, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean alert, JSONObject responseObject) {

                Log.d( "#JSONDATA", " "+responseObject);
                // Dismissed before alert is checked, so the spinner closes even when the dialog
                // text is left unchanged.
                progressDialog.dismiss();
                // On success the field is hidden and the button becomes "OK", which the submit
                // handler maps to dismiss-and-back. On failure the server message turns red and
                // the button returns to "SUBMIT" for another try.
                if(alert) {

                    try {
                        if (responseObject.getBoolean("success")) {
                            ((TextView)dialog.findViewById(R.id.message)).setText(responseObject.getString("message"));
                            ((TextView) dialog.findViewById(R.id.message)).setTextColor(getResources().getColor(R.color.theme_text_color_black));
                            ((EditText) dialog.findViewById(R.id.et_post)).setVisibility(View.GONE);
                            ((EditText) dialog.findViewById(R.id.et_post)).setText("");
                            ((AppCompatButton) dialog.findViewById(R.id.bt_submit)).setText("OK");
                        } else {
                            ((TextView)dialog.findViewById(R.id.message)).setText(responseObject.getString("message"));
                            ((TextView) dialog.findViewById(R.id.message)).setTextColor(getResources().getColor(R.color.red));
                            ((EditText) dialog.findViewById(R.id.et_post)).setVisibility(View.VISIBLE);
                            ((AppCompatButton) dialog.findViewById(R.id.bt_submit)).setText("SUBMIT");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns null if clone throws CloneNotSupportedException, and that null is then what callers
     * store and hand to the shipping page.
     */
    public static ProfileInfoModel generateClone(ProfileInfoModel profileInfoModel){
        ProfileInfoModel copy = null;
        try{
            copy = (ProfileInfoModel) profileInfoModel.clone();
        }
        catch (CloneNotSupportedException exception){
            Log.d("error","caught exception in updateProfileInfo updateProfileInfo ="+exception);
        }
        return copy;
    }

    /**
     * On a false "success" the server message is shown. On success the screen is locked and the
     * order number from data.order_id is shown. A missing key jumps to the catch, which only logs.
     */
    private void handlePaymentConfirmationFetch(JSONObject responseObj){
        String message = "";
        Log.e("Paymentrequest","payment request fetched json  "+responseObj);
        try{
            boolean isSuccess = Boolean.valueOf(responseObj.getBoolean("success"));
            if(!isSuccess){
                message = responseObj.getString("message");
                GlobalFunction.custom_alert_dialog(getActivity(),message,false);
            }
            else{
                // Runs before "data" is read, so if "data" or "order_id" is missing the screen
                // stays locked and no message is shown.
                disableScreen();
                JSONObject dataJSON = responseObj.getJSONObject("data");
                message = "Your order has been placed successfully! Your order number is " + dataJSON.getString("order_id");
                GlobalFunction.custom_alert_dialog(getActivity(),message,true);
            }
        }
        catch (JSONException exception){
            Log.d("error","caught exception in handlePaymentConfirmationFetch in BillingViewController ="+exception);
        }
    }


    /**
     * Disables swiping on the custom ViewPagerController, detaches all three button handlers, and
     * asks the host activity to remove this fragment.
     */
    private void disableScreen(){
        viewPager.setPagingEnabled(false);
        billingButton.setOnClickListener(null);
        shippingButton.setOnClickListener(null);
        paymentButton.setOnClickListener(null);
        fragmentActionListener.removeFragment();
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener{
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
            Log.d("position","position is "+position);
            // Validation also runs on every scroll callback, so a snap-back can happen while the
            // page is still moving, before onPageSelected fires.
            validateFields(position);
        }

        @Override
        public void onPageSelected(int position) {
            Log.d("position","position is "+position);
            // When validation fails, validateFields has already moved the pager, so
            // createTabAction is skipped and currentTab and the button colours stay unchanged.
            if(!validateFields(position)){
                // no need to revert to current position as default will be pointed at current position
                return;
            }
            createTabAction(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * PAYMENT_TAB deliberately falls into the SHIPPING_TAB case, so reaching payment needs valid
     * shipping and then valid billing. For example, from tab 0 with billing incomplete, selecting
     * 2 first jumps to 1 if shipping is invalid. That selection re-enters here, and because 1 > 0
     * it jumps to 0. Moving from 2 back to 1 with billing incomplete passes, since 1 is not
     * greater than currentTab.
     */
    private Boolean validateFields(int position){
        switch (position){
            case PAYMENT_TAB:
                if(pageLoaded){
                    Boolean isShipmentFilled = shippingProfile.validateFields();
                    if(!isShipmentFilled){
                        // Jumping without animation fires onPageSelected for the shipping tab,
                        // which runs this method again for that position.
                        viewPager.setCurrentItem(SHIPPING_TAB,false);
                        return false;
                    }
                }
            case SHIPPING_TAB:
                if(pageLoaded){
                    Boolean isBillingFilled = billingProfile.validateFields();
                    if(!isBillingFilled){
                        if(position > currentTab){
                            viewPager.setCurrentItem(BILLING_TAB,false);
                            return false;
                        }
                    }
                }
        }
        return true;
    }

    /**
     * The shipping page runs its copy-billing check before the tab is restyled. After toggleTab,
     * getCurrentListener returns the newly selected page, which then receives
     * tabScrolledToCurrent.
     */
    private void createTabAction(int position){
        hideKeyboard();
        switch (position){
            case BILLING_TAB:
                handleBillingAction();
                break;
            case SHIPPING_TAB:
                shippingProfile.checkForCopyBillingFields();
                handleShippingAction();
                break;
            case PAYMENT_TAB:
                handlePaymentAction();
                break;
        }
        getCurrentListener().tabScrolledToCurrent();
    }


    private class HandleFragmentPagerAdapter extends FragmentPagerAdapter {
        HandleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            Log.d(TAG,"getItem() is invoked for position "+position);
            switch (position) {
                case BILLING_TAB:
                    // Assigning the fields here as a side effect is how the outer class obtains
                    // references to its pages.
                    billingProfile = new BillingProfile();
                    return billingProfile;
                case SHIPPING_TAB:
                    shippingProfile = new ShippingProfile();
                    return shippingProfile;
                case PAYMENT_TAB:
                    paymentDetails = new PaymentDetails();
                    return paymentDetails;
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For example, position 0 yields "Section 1".
            return "Section " + (position + 1);
        }

        @Override
        public int getCount() {
            // Must match the getItem cases and the TAB constants, which EventHandler and
            // createTabAction also use.
            return 3;
        }
    }

    private void hideKeyboard(){
        GlobalFunction.hideKeyboard(getActivity());
    }

    private void handleBillingAction() {
        toggleTab(BILLING_TAB);
    }

    private void handleShippingAction() {
        toggleTab(SHIPPING_TAB);
    }

    private void handlePaymentAction() {
        toggleTab(PAYMENT_TAB);
    }

    /**
     * Each of the three page classes is returned as BillingViewControllerInterface, so all three
     * implement it. The result follows currentTab, not the pager's position.
     */
    private BillingViewControllerInterface getCurrentListener(){
        switch (currentTab){
            case BILLING_TAB:
                return billingProfile;
            case SHIPPING_TAB:
                return shippingProfile;
            case PAYMENT_TAB:
                return paymentDetails;
            default:
                return null;
        }
    }


    /**
     * The old tab is unmarked using the previous currentTab before the field is overwritten, so
     * the order of these three steps matters.
     */
    private void toggleTab(int newTab) {
        unMarkPreviousTab(currentTab);
        currentTab = newTab;
        markCurrentTab(newTab);
    }

    /**
     * Restores the idle style. The payment button goes back to green with white text and the
     * others to the light selected colour with theme text. The parameter shadows the field of the
     * same name.
     */
    private void unMarkPreviousTab(int currentTab) {
        Button button = getButton(currentTab);
        // if pay now tab, then select green button color
        int selectedTab, selectedText;
        if(currentTab == PAYMENT_TAB){
            selectedTab = getResources().getColor(R.color.theme_color_green);
            selectedText = getResources().getColor(R.color.theme_text_color_white);
        }
        else{
            selectedTab = getResources().getColor(R.color.theme_light_color_selected);
            selectedText = getResources().getColor(R.color.theme_color);
        }
        button.setBackgroundColor(selectedTab);
        button.setTextColor(selectedText);
    }

    /**
     * All three buttons share the same highlighted style: theme background with white text.
     */
    private void markCurrentTab(int currentTab) {
        Button button = getButton(currentTab);
        button.setBackgroundColor(getResources().getColor(R.color.theme_color));
        button.setTextColor(getResources().getColor(R.color.theme_text_color_white));
    }

    /**
     * Returns null for any index outside 0 to 2. Callers here pass only the tab constants.
     */
    private Button getButton(int position) {
        switch (position) {
            case BILLING_TAB:
                return billingButton;
            case SHIPPING_TAB:
                return shippingButton;
            case PAYMENT_TAB:
                return paymentButton;
            default:
                return null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FragmentActionListener, otherwise attaching throws
        // ClassCastException. Its removeFragment is used by disableScreen and onBackPressed.
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement FragmentActionListener");
        }
    }


    /**
     * Contract for the three pages: validateFields gates navigation toward later pages, and
     * tabScrolledToCurrent is called once a page becomes the current tab.
     */
    public interface BillingViewControllerInterface {
        Boolean validateFields();

        void tabScrolledToCurrent();
    }

    /**
     * Asks the host to remove this fragment and reports the back press as handled. The email
     * dialog's "OK" path also calls it.
     */
    public boolean onBackPressed(){
        fragmentActionListener.removeFragment();
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
