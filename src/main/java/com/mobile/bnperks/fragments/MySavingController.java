/*
 * Shows the user's savings records as a paged list with a running total, filtered by three tabs
 * (total, month, year), and lets the user edit or delete single records. onCreateView wires the
 * views and posts the first page request with this fragment as listener, and fetchingJSON then
 * routes each reply by requestStatus, either into the list or to the host activity's refresh.
 * Switching tabs resets paging, the total and fetchedData before fetching page 1 again, while
 * fetchMoreData requests the next page with the same tab. Edits and deletes change fetchedData and
 * the total locally and post the change to the server. The savings policy text is fetched with its
 * own response listener into a PolicyAlertFragment.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.MySavingAdapter;
import com.mobile.bnperks.commonFunctionalityController.AlertManager;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.MySavingModel;
import com.mobile.bnperks.validationController.ValidationController;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySavingController extends BaseFragment implements JSONHandler.FetchJSONListener{
    private View rootView;
    private Button totalTabButton;
    private Button monthTabButton;
    private Button yearTabButton;
    private TextView savingPolicy;

    private TextView totalSavingText;
    /**
     * Numeric copy of the shown total, kept so that an amount the user enters can be added to it
     * in updateTotalSaving.
     */
    private double totalSaving                  = 0.00;

    private ListView list;
    private MySavingAdapter adapter;

    private PolicyAlertFragment alert;
    /**
     * Page number sent with the next list request. It starts at 1, rises only after a successful
     * fetch, and resetAdapter sets it back to 1.
     */
    private int page                                          = 1;
    private JSONHandler jsonHandler;

    /**
     * Every page loaded for the current tab, appended in order. The adapter gets this same list,
     * and the row positions passed to handleSavingInput and deleteSaving index into it.
     */
    ArrayList<MySavingModel> fetchedData = new ArrayList<>();


    private final int SAVING_FETCH_REQUEST                    = 0;
    private final int SAVING_UPDATE_REQUEST                   = 1;
    private final int SAVING_POLICY_REQUEST                   = 2;
    /**
     * Tells fetchingJSON how to read a reply, because list fetches and saving updates both report
     * to this fragment. It must be set before each such request is posted.
     */
    private int requestStatus                                   = SAVING_FETCH_REQUEST;

    private final int TOTAL_SAVING_TAB  = 0;
    private final int MONTHLY_SAVING_TAB = 1;
    private final int YEARLY_SAVING_TAB = 2;
    /**
     * Selects both the filter sent to the server and the highlighted tab button. The first load
     * uses the total tab.
     */
    private int currentTab                                      = TOTAL_SAVING_TAB;

    /**
     * Set in onAttach. onBackPressed relies on it being non-null.
     */
    private FragmentActionListener fragmentActionListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.saving_fragment, container, false);
        initialization();
        // First page for the default tab, posted with loadingFlag false.
        sendJsonRequest(false);
        return rootView;
    }

    private void initialization(){
        monthTabButton = (Button)rootView.findViewById(R.id.monthTabButton);
        monthTabButton.setOnClickListener(new EventHandler());
        yearTabButton = (Button)rootView.findViewById(R.id.yearTabButton);
        yearTabButton.setOnClickListener(new EventHandler());
        totalTabButton = (Button)rootView.findViewById(R.id.totalTabButton);
        totalTabButton.setOnClickListener(new EventHandler());
        totalSavingText = (TextView)rootView.findViewById(R.id.totalSaving);
        savingPolicy = (TextView)rootView.findViewById(R.id.saving_policy);
        savingPolicy.setOnClickListener(new EventHandler());
        list = (ListView)rootView.findViewById(R.id.mySavingsList);
        alert = new PolicyAlertFragment();
        adapter = new MySavingAdapter(getActivity(),this);
        list.setAdapter(adapter);
    }

    private void sendJsonRequest(Boolean loadingFlag) {
        requestStatus = SAVING_FETCH_REQUEST;
        // Stops the previous list fetch handler, if any, before replacing it, so only the newest
        // list request is held in jsonHandler.
        stopCurrentJSONRequest(jsonHandler);
        jsonHandler = new JSONHandler(this, getActivity(),getActivity());
        JSONObject object = new JSONObject();
        // Fills action, genId, page and filter. For example, on the monthly tab after one loaded
        // page the body has page 2 and filter "month".
        generateJSONFetch(object, currentTab);
        jsonHandler.postJSONRequest(object,loadingFlag);
    }

    private void stopCurrentJSONRequest(JSONHandler sendingObject) {
        if(sendingObject != null)
            sendingObject.stopCurrentTask();
    }

    /**
     * Fills the given object and returns it. A JSONException is only logged, so the object may be
     * sent with some fields missing.
     */
    private JSONObject generateJSONFetch(JSONObject object, int currentTab){
        try{
            object.put("action", "mySavings");
            object.put("genId", GlobalController.getGenId(getActivity()));
            object.put("page", page);
            generateJSONFilter(object, currentTab );
        }catch (JSONException exception){
            Log.d("error", "caught exception in generateJSONForGiftCardFetch in FavoriteListController " + exception);
        }
        return object;
    }

    private JSONObject generateJSONFilter(JSONObject object,int currentTab){
        String filter = "";

        // Maps the tab constant to the server's filter word. Any other value adds no case, and
        // filter stays as initialised.
        switch(currentTab){
            case TOTAL_SAVING_TAB:
                filter = "total";
                break;
            case MONTHLY_SAVING_TAB:
                filter = "month";
                break;
            case YEARLY_SAVING_TAB:
                filter = "year";
                break;
        }

        try{
            object.put("filter", filter);
        }catch (JSONException exception){
            Log.d("error", "caught exception in generateJSONFilter "+exception);
        }
        return object;
    }

    @Override
    public boolean onBackPressed(){
        fragmentActionListener.removeFragment();
        return  true;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // The host must implement FragmentActionListener; any other context makes attach fail with
        // ClassCastException.
        if(context instanceof FragmentActionListener)
            fragmentActionListener = (FragmentActionListener)context;
        else
            throw new ClassCastException(context.toString() + " must implement FragmentActionListener");
    }

    /**
     * Uses a separate handler with an inline listener instead of fetchingJSON, so it neither reads
     * nor changes requestStatus and does not stop a running list fetch.
     */
    private void sendJsonRequestForSavingPolicy() {
        JSONHandler jsonHandler = new JSONHandler(getActivity());
        JSONObject object = new JSONObject();
        generateJSONFetchForPolicy(object, currentTab);
        jsonHandler.postJSONRequest(object,false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean result, JSONObject object) {
                // The loader is hidden for every reply, but the message is replaced only when
                // handleSavingPolicyAction finds a successful response.
                alert.hideLoader();
                handleSavingPolicyAction(object);
            }
        });
    }

    private JSONObject generateJSONFetchForPolicy(JSONObject object, int currentTab){
        try{
            object.put("action", "fetchSavingPolicy");
        }catch (JSONException exception){
            Log.d("error", "caught exception in generateJSONForGiftCardFetch in FavoriteListController " + exception);
        }
        return object;
    }

    /**
     * toggleTab must run first, since it un-highlights the button for the old currentTab before
     * storing the new one. Only then are the old data cleared and page 1 requested.
     */
    private void handleTabAction(int tabIndex){
        toggleTab(tabIndex);
        resetAdapter();
        sendJsonRequest(false);
    }

    private void resetAdapter(){
        // Clears the shown total, numeric total, paging and rows so the new tab starts from an
        // empty list.
        totalSavingText.setText("0.00");
        totalSaving = 0.00;
        page = 1;
        adapter.status = 0;
        fetchedData.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void fetchingJSON(JSONObject object) {
        // Null replies are dropped. For an update reply only the host activity is asked to refresh
        // its saving amount, and the body is not read.
        if(object == null){
            return;
        }
        if(requestStatus == SAVING_FETCH_REQUEST){
            handleMySavingListFetch(object);
        } else if(requestStatus == SAVING_UPDATE_REQUEST){
            ((IndexMenuController)getActivity()).getRefreshedSavingAmount();
        }
    }

    private void handleSavingPolicyAction(JSONObject jsonObject){
        try {
            // Reads data.savingPolicyInfo only when success is true. Otherwise, or on a JSON
            // error, the dialog keeps the message it already has.
            if(jsonObject.getBoolean("success")){
                JSONObject mainData = jsonObject.getJSONObject("data");
                String policyMessage = mainData.getString("savingPolicyInfo");
                alert.setMessage(policyMessage);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    private void showPolicyAlert(String message){
        // Called with an empty message from the click handler, so the dialog opens at once and the
        // text arrives later through handleSavingPolicyAction.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        alert.setTitle("Savings Policy");
        alert.setMessage(message);
        alert.show(fragmentManager, "dialog");
    }

    public void alert_dialog_notification_settings(Context context, String message){
        // Builds a dialog that back or outside taps cannot close, so only the close button
        // dismisses it.
        final Dialog alertDialog = new Dialog(context);
        alertDialog.setContentView(R.layout.custom_alertdialog_saving_policy_layout);
        alertDialog.setCancelable(false);
        TextView message_body = alertDialog.findViewById(R.id.saving_policy_info);
        message_body.setText(message);
        Button cancel_button = (Button)alertDialog.findViewById(R.id.close_alert_dialog);
        cancel_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void handleMySavingListFetch(JSONObject responseObject){
        try{
            // On success the adapter learns whether more pages exist, page advances and the new
            // entries are appended. On failure no further pages are offered and the total shows
            // 0.00, but rows already loaded stay.
            if(responseObject.getBoolean("success")){
                JSONObject data = responseObject.getJSONObject("data");
                adapter.isMoreAvailable = data.getBoolean("moreAvailable");
                page++;
                fetchedData.addAll(parseFetchedData(data.getJSONArray("offerSavingsInfo")));
                // The server sends the overall total, so it replaces the local value instead of
                // being added to it.
                updateTotal(data.getString("totalSavings"));
            }
            else{
                adapter.isMoreAvailable = false;
                updateTotal("0.00");
            }
            // Runs for both success and failure. A JSON error skips it, so the list is not
            // refreshed.
            updateAdapter(fetchedData);
        }catch (JSONException exception){
            Log.d("error", "error in GiftCardListController in handleFavoriteListFetch " + exception);
        }
    }

    // Stops at the first malformed entry and returns what was parsed so far.
    public ArrayList<MySavingModel> parseFetchedData(JSONArray jsonArray){
        ArrayList<MySavingModel> filteredArray = new ArrayList<>();
        int size = jsonArray.length();
        int i;

        try{
            for(i=0; i<size; i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                MySavingModel savingModel = new MySavingModel(jsonObject);
                filteredArray.add(savingModel);
            }
        }catch (JSONException exception){
            Log.d("error", "error in FavoriteListController in parseFetchedData " + exception);
        }
        return filteredArray;
    }

    private void updateTotal(String totalSavingAmount){
        // Shows the trimmed price text while storing the parsed number for later additions.
        totalSavingText.setText(GlobalFunction.trimStringPriceToString(totalSavingAmount));
        totalSaving = GlobalFunction.parseDouble(totalSavingAmount);
    }

    private void updateTotalSaving(String savingAmount){
        // Adds the whole entered amount to the current total. For example, a total of 12.50 and
        // input "7.5" give "20.0", which updateTotal then shows and stores.
        String amount = Double.toString(Double.parseDouble(savingAmount)+totalSaving);
        updateTotal(amount);
    }

    private Boolean updateAdapter(ArrayList<MySavingModel> fetchedData){
        // Marks the adapter with status 2, hands it the list and redraws. The method returns true
        // in every case.
        adapter.status = 2;
        adapter.setMySavingArray(fetchedData);
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Public entry for the next page. It reuses the current page and tab, so it does not reset
     * anything.
     */
    public void fetchMoreData(){
        sendJsonRequest(false);
    }

    private void toggleTab(int newTabPos){
        // The old button must be found from currentTab before it is overwritten.
        unMarkPreviousTab(currentTab);
        currentTab = newTabPos;
        markCurrentTab(currentTab);
    }

    private void markCurrentTab(int currentPos){
        Button currentTabButton = getButton(currentPos);
        int themeColor = getResources().getColor(R.color.theme_color);
        int selectedColor = getResources().getColor(R.color.theme_text_color_white);
        currentTabButton.setBackgroundColor(themeColor);
        currentTabButton.setTextColor(selectedColor);
    }

    private void unMarkPreviousTab(int prevPos){
        Button previousTabButton = getButton(prevPos);
        int whiteColor = getResources().getColor(R.color.white);
        int textColor = getResources().getColor(R.color.chocolate_gray_color);
        previousTabButton.setBackgroundColor(whiteColor);
        previousTabButton.setTextColor(textColor);
    }

    private Button getButton(int position){
        // Returns the button for a tab constant and null for any other value.
        switch (position){
            case TOTAL_SAVING_TAB:
                return totalTabButton;
            case MONTHLY_SAVING_TAB:
                return monthTabButton;
            case YEARLY_SAVING_TAB:
                return yearTabButton;
        }
        return null;
    }

    /**
     * Shared click handler for the three tabs and the policy link. A separate instance is attached
     * to each view, and the keyboard is hidden before the handler dispatches on the view id.
     */
    private class EventHandler implements View.OnClickListener{

        public void onClick(View clickedView){
            hideKeyboard();
            switch (clickedView.getId()){
                case R.id.totalTabButton:
                    handleTabAction(TOTAL_SAVING_TAB);
                    break;
                case R.id.monthTabButton:
                    handleTabAction(MONTHLY_SAVING_TAB);
                    break;
                case R.id.yearTabButton:
                    handleTabAction(YEARLY_SAVING_TAB);
                    break;
                case R.id.saving_policy:
                    // The dialog opens empty with a loader, and the policy request fills it when
                    // the reply arrives.
                    showPolicyAlert("");
                    alert.showLoader();
                    sendJsonRequestForSavingPolicy();
                    break;
            }
        }
    }

    public void handleSavingInput(int position){
        showInputDialog(position);
    }

    public void deleteSaving(final int position){

        // Asks for confirmation first. A negative answer returns without changes.
        new AlertManager(getActivity())
                .alert("Are you sure to delete this saving?", true, new AlertManager.AlertManagerInterface() {
                    @Override
                    public void success(Boolean value) {
                        if (!value) return;
                        // Ignores positions past the end of the list, which can be shorter than
                        // when the row was shown.
                        if (fetchedData.size() <= position) return;
                        MySavingModel model = fetchedData.get(position);
                        // The request is posted and the row removed at once, without waiting for
                        // the server reply.
                        sendDeleteRequest(model);
                        deleteSavingLocally(position);
                    }
                });

    }

    private void showInputDialog(final int position){
        View alertView = handleAlertView();
        // handleAlertView stored the input field as the view's tag, so it is read back here
        // without another lookup.
        EditText savingInput = (EditText)alertView.getTag();
        AlertDialog.Builder inputDialogBuilder = new AlertDialog.Builder(getActivity());
        inputDialogBuilder.setView(alertView);
        inputDialogBuilder.setCancelable(false);

        // The OK listener carries the model at this position, and the Cancel listener gets null
        // because it never reads a model.
        DialogEventListener eventListener = new DialogEventListener(fetchedData.get(position), DialogEventListener.OK_BUTTON, savingInput);
        inputDialogBuilder.setPositiveButton("OK", eventListener);

        eventListener = new DialogEventListener(null, DialogEventListener.CANCEL_BUTTON, savingInput);
        // The dialog cannot be cancelled by tapping outside, so one of these two buttons closes
        // it.
        inputDialogBuilder.setNegativeButton("Cancel", eventListener);

        AlertDialog alertDialog = inputDialogBuilder.create();
        alertDialog.show();
    }

    private View handleAlertView(){
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View alertView =  inflater.inflate(R.layout.amount_input_prompt , null);
        EditText userInput = (EditText)alertView.findViewById(R.id.userInput);
        alertView.setTag(userInput);
        TextView alertMessage = (TextView) alertView.findViewById(R.id.alertMessage);
        alertMessage.setText("Enter the savings from your purchase");
        return alertView;
    }

    /**
     * The button is known from buttonIndex, set at construction, and the which argument is not
     * read. Both buttons hide the keyboard first.
     */
    private class DialogEventListener implements DialogInterface.OnClickListener{
        private MySavingModel mySavingModel;
        private int buttonIndex;
        private EditText savingInput;

        public static final int OK_BUTTON = 0;
        public static final int CANCEL_BUTTON = 1;

        private DialogEventListener(MySavingModel mySavingModel, int buttonIndex, EditText savingInput){
            this.mySavingModel = mySavingModel;
            this.buttonIndex = buttonIndex;
            this.savingInput = savingInput;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            hideKeyboard(savingInput);
            if(buttonIndex == OK_BUTTON){
                Log.d("check", "input was "+savingInput.getText().toString());
                String savedAmount = savingInput.getText().toString();
                handleSavingUpdate(mySavingModel, savedAmount);
            }
        }
    }

    private void handleSavingUpdate(MySavingModel mySavingModel, String savedAmount){   //should only call from dialog listener
        // Nothing changes unless validation passes. After that the model, the total, the redraw
        // and the server request follow in order.
        if(!validateSavedAmount(savedAmount))
            return;
        mySavingModel.setSavedAmount(savedAmount);
        updateTotalSaving(savedAmount);
        adapter.notifyDataSetChanged();
        sendJSONUpdateSavingsRequest(mySavingModel);
    }

    private Boolean validateSavedAmount(String textInput){
        // Rejects text that ValidationController.checkDouble refuses, and then any value at or
        // below zero. For example, "abc" gets the first toast and "0" gets the second.
        if(!ValidationController.checkDouble(textInput)){
            Toast.makeText(getActivity(), "Please provide a valid product quantity.", Toast.LENGTH_SHORT).show();
            return false;
        }else if(GlobalFunction.parseDouble(textInput) <= 0){
            Toast.makeText(getActivity(), "Saved Amount can't be zero.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void sendJSONUpdateSavingsRequest(MySavingModel mySavingModel){
        // Set before posting so fetchingJSON treats the reply as an update and not as a list page.
        requestStatus = SAVING_UPDATE_REQUEST;
        JSONObject paramsObject = new JSONObject();
        generateJSONForUpdateSavings(paramsObject, mySavingModel);
        // A new handler for each update, not stored in jsonHandler, so a later list fetch does not
        // stop it.
        JSONHandler jsonHandler = new JSONHandler(this,getActivity());
        jsonHandler.postJSONRequest(paramsObject,false);
    }

    /**
     * Sends the model's new saved amount together with its savingsId.
     */
    private JSONObject generateJSONForUpdateSavings(JSONObject object , MySavingModel mySavingModel){
        try{
            object.put("action","updateCoupon");
            object.put("savedAmount", mySavingModel.getSavedAmount());
            object.put("savingsId",  mySavingModel.getSavingsId());
        }catch (JSONException exception){
            Log.d("error", "caught exception in generateJSONForUpdateSavings in MySavingController "+exception);
        }
        return object;
    }

    private void hideKeyboard(){
        GlobalFunction.hideKeyboard(getActivity());
    }

    private void hideKeyboard(EditText inputView){
        GlobalFunction.hideKeyboard(getActivity(),inputView);
    }

    private void deleteSavingLocally(int position) {
        // Rows after the removed one move down one position, matching the adapter once
        // updateAdapter redraws.
        fetchedData.remove(position);
        updateAdapter(fetchedData);
    }

    private void sendDeleteRequest(MySavingModel mySavingModel) {
        JSONObject params = paramDeleteSaving(mySavingModel);
        JSONHandler jsonHandler = new JSONHandler(getActivity());
        // The delete reply is only logged, and the local list is not touched again whatever the
        // result.
        jsonHandler.postJSONRequest(params, Boolean.valueOf(false), new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean result, JSONObject object) {
                Log.d("delete", "delete response => " + result);
            }
        });
    }

    private JSONObject paramDeleteSaving(MySavingModel mySavingModel) {
        JSONObject param = new JSONObject();
        // A JSONException is ignored, so the returned object may lack savingsId.
        try {
            param.put("action", "deleteSaving");
            param.put("savingsId", mySavingModel.getSavingsId());
        } catch (JSONException ignored) {
        }
        return param;
    }

}
