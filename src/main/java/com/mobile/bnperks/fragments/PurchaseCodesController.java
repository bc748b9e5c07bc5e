/*
 * Lets the user type quantities for three certificate types, shows each row's price and a grand
 * total, and limits each quantity to the inventory fetched from the server before handing the
 * order to billing. When the view is created, initialization wires the fields and sends a silent
 * inventory request, and fetchingJSON later fills purchaseModel and passes it to the parent
 * DiningDoughController. Each edit runs afterTextChanged, then handleQuantityAction, which first
 * updates the row and grand totals and then checks the typed value against inventory, rewriting
 * the field if it was clamped. The proceed button reads the total TextView to decide whether to
 * open billing.
 */
package com.mobile.bnperks.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.DiningDoughPurchaseModel;
import com.mobile.bnperks.models.standardModel.PaymentModel;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseCodesController extends Fragment implements JSONHandler.FetchJSONListener{

    private View rootView;
    private EditText tenDollarQuantity,twentyFiveDollarQuantity,fiftyDollarQuantity;
    private TextView tenDollarTotal,twentyFiveDollarTotal,fiftyDollarTotal,total;
    private Button proceedButton;

    /**
     * Type codes used as switch keys in every per-type method and stored in each
     * TextChangedListener so the shared handler knows which row changed.
     */
    private final int TEN_DOLLAR_CERTIFICATE = 0, TWENTY_FIVE_DOLLAR_CERTIFICATE = 1, FIFTY_DOLLAR_CERTIFICATE = 2;
    /**
     * Per-unit prices multiplied by the typed quantity, for example 5 fifty-dollar certificates
     * give 5 * 6.50 = 32.5.
     */
    private final double TEN_DOLLAR_CERTIFICATE_RATE = 2.0,TWENTY_FIVE_DOLLAR_CERTIFICATE_RATE = 4.0, FIFTY_DOLLAR_CERTIFICATE_RATE = 6.50;

    private JSONHandler JSONHandlerCentralObj;

    private DiningDoughPurchaseModel purchaseModel;
    /**
     * Becomes true once any non-null response arrives, and checkForInventoryAvailableFetched uses
     * it to avoid sending the request again.
     */
    private Boolean isInventoryFetched = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.purchase_codes_controller,container,false);

        try {
            initialization();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * initialization for the ui components and pre-needed api calls
     */
    private void initialization() throws JSONException {
        tenDollarQuantity = rootView.findViewById(R.id.tenDollarQuantity);
        // Each quantity field gets its own watcher bound to its type code, so one handler can
        // serve all three rows.
        tenDollarQuantity.addTextChangedListener(new TextChangedListener(TEN_DOLLAR_CERTIFICATE));

        twentyFiveDollarQuantity = rootView.findViewById(R.id.twentyFiveDollarQuantity);
        twentyFiveDollarQuantity.addTextChangedListener(new TextChangedListener(TWENTY_FIVE_DOLLAR_CERTIFICATE));

        fiftyDollarQuantity = rootView.findViewById(R.id.fiftyDollarQuantity);
        fiftyDollarQuantity.addTextChangedListener(new TextChangedListener(FIFTY_DOLLAR_CERTIFICATE));

        tenDollarTotal = rootView.findViewById(R.id.tenDollarTotal);
        twentyFiveDollarTotal = rootView.findViewById(R.id.twentyFiveDollarTotal);
        fiftyDollarTotal = rootView.findViewById(R.id.fiftyDollarTotal);
        total = rootView.findViewById(R.id.total);

        proceedButton = rootView.findViewById(R.id.proceedButton);
        proceedButton.setOnClickListener(new EventHandler());

        // Registers this fragment as the listener, so responses arrive in fetchingJSON; it must
        // exist before the request sent below.
        JSONHandlerCentralObj = new JSONHandler(this,getActivity());

        // hiding keyboard on click outside the edittext fields
        new KeyboardHideController(getActivity(),rootView.findViewById(R.id.rootParent));

        // Passing false sends the first request without a progress message; the later retry from
        // checkForInventoryAvailableFetched passes true.
        sendDiningDoughInventoryCheckRequest(false);
    }

    /**
     * The row total is updated before the inventory check. If the check then rewrites the field,
     * the watcher fires again and the totals are recomputed from the corrected value.
     */
    private void handleQuantityAction(int certificateType,String strValue){

        switch (certificateType){
            case TEN_DOLLAR_CERTIFICATE:
                Log.d("check","called TEN_DOLLAR_CERTIFICATE");
                updateCertificateTotal(strValue,tenDollarTotal, TEN_DOLLAR_CERTIFICATE_RATE);
                checkInventoryAvailable(tenDollarQuantity,TEN_DOLLAR_CERTIFICATE);
                break;

            case TWENTY_FIVE_DOLLAR_CERTIFICATE:
                updateCertificateTotal(strValue,twentyFiveDollarTotal, TWENTY_FIVE_DOLLAR_CERTIFICATE_RATE);
                checkInventoryAvailable(twentyFiveDollarQuantity,TWENTY_FIVE_DOLLAR_CERTIFICATE );

                break;

            case FIFTY_DOLLAR_CERTIFICATE:
                updateCertificateTotal(strValue,fiftyDollarTotal, FIFTY_DOLLAR_CERTIFICATE_RATE);
                checkInventoryAvailable(fiftyDollarQuantity,FIFTY_DOLLAR_CERTIFICATE );

                break;

        }
    }

    /**
     * method to validate quantity if empty or not
     */
    private Boolean validateQuantity(String strValue){
        Boolean value = true;

        // Only the empty string counts as invalid; any other text is returned as valid.
        if(strValue.equals("")){
            value = false;
        }
        return value;
    }

    /**
     * method to get the inventory available for particular certificate type
     */

    private int getInventoryAvailable(int certificateType){
        // Stays "0" when isConnected is false, so an offline check sees zero inventory for every
        // type.
        String inventoryAvailableString = "0";

        // A separate handler is built here only to ask isConnected; it does not replace the field
        // used for requests.
        JSONHandler JSONHandlerCentralObj = new JSONHandler(this,getActivity(),getActivity());

        switch (certificateType){
            case TEN_DOLLAR_CERTIFICATE:
                if(JSONHandlerCentralObj.isConnected()) {
                    inventoryAvailableString = purchaseModel.getTenDollarCertificate();
                }
                break;
            case TWENTY_FIVE_DOLLAR_CERTIFICATE:
                if(JSONHandlerCentralObj.isConnected()) {
                    inventoryAvailableString = purchaseModel.getTwentyFiveDollarCertificate();
                }
                break;
            case FIFTY_DOLLAR_CERTIFICATE:
                if(JSONHandlerCentralObj.isConnected()) {
                    inventoryAvailableString = purchaseModel.getFiftyDollarCertificate();
                }
                break;
        }
        return GlobalFunction.parseInt(inventoryAvailableString);
    }

    /**
     * method to get the filterApplied for particular certificate type
     */

    private String getFilterApplied(int certificateType){
        // Defaults to "0" when not connected and is returned as a string, unparsed, for the
        // adjustment helper.
        String filterApplied = "0";

        JSONHandler JSONHandlerCentralObj = new JSONHandler(this,getActivity(),getActivity());

        switch (certificateType){
            case TEN_DOLLAR_CERTIFICATE:
                if(JSONHandlerCentralObj.isConnected()) {
                    filterApplied = purchaseModel.getFilterAppliedTenDollarCertificate();
                }
                break;
            case TWENTY_FIVE_DOLLAR_CERTIFICATE:
                if(JSONHandlerCentralObj.isConnected()) {
                    filterApplied = purchaseModel.getFilterAppliedTwentyFiveDollarCertificate();
                }
                break;
            case FIFTY_DOLLAR_CERTIFICATE:
                if(JSONHandlerCentralObj.isConnected()) {
                    filterApplied = purchaseModel.getFilterAppliedFiftyDollarCertificate();
                }
                break;
        }
        return filterApplied;
    }


    /**
     * method to update total over all whenever values change in quantity input
     */
    private void updateTotal(){

        // The sum is rebuilt from the row totals shown on screen rather than from the quantities,
        // so it always matches what each row displays.
        float tenDollarTotalVal = GlobalFunction.parseFloat(tenDollarTotal.getText().toString());
        float twentyFiveDollarTotalVal = GlobalFunction.parseFloat(twentyFiveDollarTotal.getText().toString());
        float fiftyDollarTotalVal = GlobalFunction.parseFloat(fiftyDollarTotal.getText().toString());

        // The cast widens the first term, and the other two are promoted, so the sum is done in
        // double; rows of 6.0, 8.0 and 13.0 give 27.0.
        double totalVal = (double) tenDollarTotalVal+twentyFiveDollarTotalVal+fiftyDollarTotalVal;

        total.setText(GlobalFunction.trimPriceToString(totalVal));
    }

    /**
     * method to check for validation of fields
     */
    private Boolean validateFields(){
        Boolean value = true;

        // Fails when every row is empty or zero, because the total shown is then zero.
        if(GlobalFunction.parseDouble(total.getText().toString()) <= 0){
            GlobalFunction.showToast(getActivity(),"Please order at least a single certificate to proceed");
            value = false;
        }
        return value;
    }

    /**
     * method to build the payment model for the entered quantities and open the billing page with it
     */
    private void proceedToPayment(){
        // Quantities are passed as the raw field text, so an untouched field passes an empty
        // string, and the total is passed exactly as displayed.
        PaymentModel paymentModel = new PaymentModel(2, tenDollarQuantity.getText().toString(), twentyFiveDollarQuantity.getText().toString(), fiftyDollarQuantity.getText().toString(), total.getText().toString());
        // The payment model is handed over through a static call before the billing fragment is
        // shown; the activity must implement FragmentActionListener or the cast below throws
        // ClassCastException.
        BillingViewControllerFragment.sendArguments(paymentModel);
        ((FragmentActionListener) getActivity()).removeAllFragments(new BillingViewControllerFragment());
    }

    /**
     * method to send request for validator to check for quantity available
     */
    private void sendDiningDoughInventoryCheckRequest(Boolean showProgress) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        generateJSONForDiningDoughInventoryCheck(jsonObject);
        // true uses the overload that shows a progress message; false passes the boolean on, so no
        // message is shown.
        if(showProgress){
            JSONHandlerCentralObj.postJSONRequest(jsonObject,"Checking Quantity Available");
        }
        else {
            JSONHandlerCentralObj.postJSONRequest(jsonObject,showProgress);
        }
    }

    /**
     * returns generated json for validator to checking quantity available
     */
    private JSONObject generateJSONForDiningDoughInventoryCheck(JSONObject jsonObject){

        try {
            jsonObject.put("action", "fetchDiningDoughAvailableQuantityUpdateOne");

            // The request carries the action name plus the genId that GlobalController supplies
            // for this activity.
            String genId = GlobalController.getGenId(getActivity());

            jsonObject.put("genId", genId);

        }catch (JSONException ex){
            // On failure the partly filled object is still returned and sent.
            Log.d("error","caught exception in generateJSONForDiningDoughInventoryCheck in PurchaseCodesController "+ex);
        }
        return jsonObject;
    }
    /**
     * method to fetch response from api call
     */
    @Override
    public void fetchingJSON(JSONObject jsonObject) {

        // A null response leaves isInventoryFetched false, so a later
        // checkForInventoryAvailableFetched call will send the request again.
        if(jsonObject == null){
            Log.d("error","caught null in fetchingJSON in PurchaseCodesController ");
            return;
        }
        // Set before parsing, so a response with success false, or one that fails to parse, still
        // counts as fetched and is not retried.
        isInventoryFetched = true;
        parseInventoryAvailableJSON(jsonObject);
    }

    /**
     * method to parse response for inventory available api call
     */
    private void parseInventoryAvailableJSON(JSONObject jsonObject){

        try {
            //getting success parameter from json
            Boolean isSuccess = jsonObject.getBoolean("success");

            // When success is false, purchaseModel keeps its earlier value.
            if(isSuccess){

                JSONObject dataObject = jsonObject.getJSONObject("data");

                purchaseModel = new DiningDoughPurchaseModel(dataObject);

                // The parent fragment must be a DiningDoughController, otherwise the cast throws
                // ClassCastException.
                DiningDoughController fragment = ((DiningDoughController) getParentFragment());
                fragment.handleDiningDoughInfo(purchaseModel);
            }

        }catch (JSONException ex){
            Log.d("error","caught exception in parseInventoryAvailableJSON in PurchaseCodesController "+ex);
        }

    }

    /**
     * method to update total for particular certificate type on quantity change
     */
    private void updateCertificateTotal(String strValue,TextView textView,double valueRate){

        // An empty field is priced as zero, so clearing a row resets its total to 0 instead of
        // failing.
        if(!validateQuantity(strValue)){
            strValue = "0";
        }
        int quantity = Integer.parseInt(strValue);

        // For example, "3" ten-dollar certificates at 2.0 give 6.0.
        double certificateTotal = valueRate*quantity;

        Log.d("trim","certificateTotalValue "+certificateTotal+"certificateTotal="+GlobalFunction.trimPriceToString(certificateTotal));

        textView.setText(GlobalFunction.trimPriceToString(certificateTotal));

        // Runs after the row text is set, because updateTotal reads the row totals back from their
        // TextViews.
        updateTotal();

    }


    /**
     * method to check if available inventory is matching input given by the user on certificate type
     */

    private void checkInventoryAvailable(EditText editText,int certificateType){
        String strValue = editText.getText().toString();

        // The empty check below must come before the adjustment. When a clamp clears the field,
        // the watcher fires again with "" and returns here, ending the cycle.
        int quantity = GlobalFunction.parseInt(strValue);
        if(strValue.equals("")){
            return;
        }
        // The helper gets the filter flag, the available count as a string and the typed text, and
        // returns the quantity to keep as a string.
        String finalQuantity =  GlobalFunction.adjustQuantityForInventoryAvailableWithToast(getActivity(),getFilterApplied(certificateType),Integer.toString(getInventoryAvailable(certificateType)),strValue);
        int finalQuantityValue = GlobalFunction.parseInt(finalQuantity);
        // The field is rewritten only when the value changed; setting text fires the watcher
        // again, so rewriting an unchanged value would repeat the check with nothing to gain.
        if(quantity != finalQuantityValue){

            // A clamped value of zero clears the field instead of showing "0".
            if(finalQuantityValue == 0){
                editText.setText("");
            }
            else {
                GlobalFunction.setTextForEditText(editText,finalQuantity);
            }
        }
    }

    /**
     * helper method to call getting quantity available api call if inventory isnt fetched yet
     */
    public void checkForInventoryAvailableFetched() throws JSONException {
        // Public entry for code outside this fragment; it does nothing once a response has been
        // received.
        if(isInventoryFetched){
            return;
        }
        sendDiningDoughInventoryCheckRequest(true);
    }


    /**
     * Event handler for button click
     */
    private class EventHandler implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Only the proceed button is routed here; it goes to payment only after validateFields
            // passes.
            switch (v.getId()){

                case R.id.proceedButton:
                    if(!validateFields()){
                        return;
                    }
                    else {
                        proceedToPayment();
                    }
                    break;
            }
        }
    }

    /**
     * focus changed listener for on focusChanged
     */
    private class FocusChangedListener implements View.OnFocusChangeListener{

        private int certificateType;

        FocusChangedListener(int certificateType){

            this.certificateType = certificateType;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    }

    /**
     * text changed listener for the certificate quantity fields
     */
    private class TextChangedListener implements TextWatcher {

        /**
         * Fixed when the listener is built in initialization and passed to handleQuantityAction on
         * every change.
         */
        private int certificateInQuestion;

        TextChangedListener(int certificateInQuestion){

            this.certificateInQuestion = certificateInQuestion;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after user typing and also after the programmatic rewrites made in
            // checkInventoryAvailable.
            handleQuantityAction(certificateInQuestion,editable.toString());
        }
    }
}
