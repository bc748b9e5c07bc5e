/*
 * Collects the card payment data inside a billing parent fragment: cardholder name, card number,
 * CVV, card type from a spinner, and expiry month and year from a CreditExpirationDialog. The
 * spinner choice and dialog results are stored on the member paymentDetailModel as they happen.
 * getPaymentDetails() later combines these with the current text of the input fields into a new
 * model. validateFields() checks the fields in a fixed order and stops at the first failure. The
 * payment button only asks the parent, through BillingTabListener, to move on to the next page.
 */
package com.mobile.bnperks.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobile.bnperks.R;
import com.mobile.bnperks.Terms_condition;
import com.mobile.bnperks.adapters.CreditCardSelectorAdaptor;
import com.mobile.bnperks.adapters.Selected_card_Adapter;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.configManager.DataInfo.TermsInfo;
import com.mobile.bnperks.interfaces.BillingTabListener;
import com.mobile.bnperks.models.standardModel.PaymentDetailModel;
import com.mobile.bnperks.validationController.FieldValidationController;
import com.mobile.globalController.GlobalController;

public class PaymentDetails extends Fragment implements BillingViewControllerFragment.BillingViewControllerInterface {

    private String TAG = "#goldPaymentDetails";


    private View rootView;

    private LinearLayout monthBox;
    private LinearLayout yearBox;
    private TextView month;
    private TextView year;
    /**
     * Starting month handed to the expiry dialog. initialization() sets selectedYear to the
     * current year.
     */
    private String selectedMonth =  "1";
    private String selectedYear;
    private String cardHolderName;
    Selected_card_Adapter selected_card_adapter;

    private EditText cardHolderNameET;
    private EditText creditCardNumber;
    private EditText CVVNumber;
    private Spinner creditCardSelector;
    private CreditCardSelectorAdaptor adaptor;
    private TextView totalAmount;
    private BillingTabListener billingTabListener;
    private FieldValidationController fieldValidationController;
    private Button paymentButton;
    private TextView tv_terms_condition;

    /**
     * Holds only the expiry and card type chosen through the dialog and spinner. Text fields are
     * read fresh in getPaymentDetails().
     */
    private PaymentDetailModel paymentDetailModel;

    /**
     * The last entry is the spinner hint. SpinnerListener treats that index, length - 1 = 4, as no
     * card chosen.
     */
    private String[] creditCardType = {
            "MasterCard",
            "Visa",
            "Discover",
            "American Express",
            "Select your Card" //it is for hint
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.payment_details, container, false);

        initialization();

        return  rootView;
    }

    private void initialization()
    {
        monthBox = (LinearLayout)rootView.findViewById(R.id.monthBox);
        monthBox.setOnClickListener(new EventHandler());

        yearBox = (LinearLayout)rootView.findViewById(R.id.yearBox);
        yearBox.setOnClickListener(new EventHandler());

        selectedYear= Integer.toString((GlobalController.getCurrentYear()) ) ;

        month = (TextView)rootView.findViewById(R.id.month);
        year = (TextView)rootView.findViewById(R.id.year);

        cardHolderNameET = (EditText)rootView.findViewById(R.id.cardHolderName);

        creditCardNumber = (EditText)rootView.findViewById(R.id.creditCardNumber);

        CVVNumber = (EditText)rootView.findViewById(R.id.CVVNumber);

        creditCardSelector = (Spinner)rootView.findViewById(R.id.creditCardSelector);

        selected_card_adapter = new Selected_card_Adapter(getActivity(), creditCardType,
                R.layout.credit_card_provider_spinner);
        selected_card_adapter.setDropDownViewResource(R.layout.credit_card_provider_spinner);
        creditCardSelector.setAdapter(selected_card_adapter);
        // Selects the index returned by the adapter's count. When this lands on the last array
        // entry, SpinnerListener stores an empty card type.
        creditCardSelector.setSelection(selected_card_adapter.getCount()); //display hint
        creditCardSelector.setOnItemSelectedListener( new SpinnerListener());

        paymentDetailModel = new PaymentDetailModel();

        paymentButton = (Button)rootView.findViewById(R.id.paymentButton);
        paymentButton.setOnClickListener(new EventHandler());

        // The parent fragment must implement BillingTabListener, otherwise this cast throws
        // ClassCastException.
        billingTabListener = (BillingTabListener)getParentFragment();

        totalAmount = (TextView)rootView.findViewById(R.id.totalAmount);

        KeyboardHideController khController = new KeyboardHideController(getActivity(),rootView.findViewById(R.id.rootParent));

        tv_terms_condition = (TextView)rootView.findViewById(R.id.tv_terms_condition);
        tv_terms_condition.setOnClickListener(new EventHandler());

        fieldValidationController = new FieldValidationController(getActivity());

        setOrderTerms();
    }


    /**
     * The terms text comes from the TermsInfo shared instance and is shown unchanged in the
     * order_terms view.
     */
    private void setOrderTerms(){
        String terms = TermsInfo.sharedInstance(getActivity()).orderTerms;
        Log.d("terms","terms Text ==> "+terms);
        TextView textView = (TextView) rootView.findViewById(R.id.order_terms);
        textView.setText(terms);
    }

    /**
     * Setting this fragment as target lets the dialog's result reach onActivityResult() with
     * request code 0. The dialog is shown only when there is a parent fragment, through that
     * parent's child fragment manager.
     */
    private void openCreditExpirationDialog() {
        CreditExpirationDialog jobDialog = CreditExpirationDialog.newInstance(selectedMonth, selectedYear);
        jobDialog.setTargetFragment(this, 0);
        if (getParentFragment() != null) {
            jobDialog.show(getParentFragment().getChildFragmentManager(), "creditExpirationDialog");
        }
    }

    /**
     * Updates the dialog's next starting values, the visible month and year labels, and the stored
     * model, so all three stay in step.
     */
    public void updateExpirationDate(String month, String year) {
        Log.d(TAG, " month year set for Strings selectedMonth&Year");
        selectedMonth = month;
        selectedYear = year;
        Log.d(TAG, " month year set for TextView Month and Year");
        this.month.setText(selectedMonth);
        this.year.setText(selectedYear);
        Log.d(TAG, " month year set for PaymentDetails Model");
        paymentDetailModel.setExpirationMonth(month);
        paymentDetailModel.setExpirationYear(year);
    }

    /**
     * Prefills the name input and the total amount label, for example with "Jane" and "$20.00".
     * The name can still be edited afterwards.
     */
    public void updateProfileInfo(String name,String amount)
    {
        cardHolderName = name;
        cardHolderNameET.setText(name);
        totalAmount.setText(amount);
    }

    /**
     * Builds a new model on each call. A local variable shadows the field, so this. is needed to
     * copy the expiry and card type from the stored model.
     */
    public PaymentDetailModel getPaymentDetails()
    {
        PaymentDetailModel paymentDetailModel = new PaymentDetailModel();
        paymentDetailModel.setCardHolderName(cardHolderNameET.getText().toString());
        paymentDetailModel.setCreditCardNumber(creditCardNumber.getText().toString());
        paymentDetailModel.setCVVNumber(CVVNumber.getText().toString());
        paymentDetailModel.setExpirationMonth(this.paymentDetailModel.getExpirationMonth());
        paymentDetailModel.setExpirationYear(this.paymentDetailModel.getExpirationYear());
        paymentDetailModel.setCreditCardType(this.paymentDetailModel.getCreditCardType());
        return  paymentDetailModel;
    }

    /**
     * Nothing needs refreshing here when this tab becomes current.
     */
    @Override
    public void tabScrolledToCurrent() {

    }

    /**
     * Checks run in the order name, card number, month, year, CVV, card type, and the first
     * failure returns false. The month, year and type come from the combined model built by
     * getPaymentDetails().
     */
    @Override
    public Boolean validateFields()
    {
        PaymentDetailModel paymentDetailModel = getPaymentDetails();
        if(fieldValidationController.checkNameField(cardHolderNameET) == false)
        {
            return false;
        }
        else if(fieldValidationController.checkCardField(creditCardNumber) == false )
        {
            return false;
        }

        else if( fieldValidationController.checkEmpty(paymentDetailModel.getExpirationMonth(),"Month") == false)
        {
            return false;
        }

        else if( fieldValidationController.checkEmpty(paymentDetailModel.getExpirationYear(),"Year") == false)
        {
            return false;
        }

        else if(fieldValidationController.checkCVVField(CVVNumber) == false)
        {
            return false;
        }

        else if( fieldValidationController.checkEmpty(paymentDetailModel.getCreditCardType(),"Credit Card Type") == false)
        {
            return false;
        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


                Log.d(TAG, "onActivityResult() is called with");
                Log.d(TAG, "requestCode : " + requestCode);
                Log.d(TAG, "resultCode : " + resultCode);

                // A null result Intent is ignored, so the expiry stays unchanged.
                if (data == null) {
                    Log.d(TAG, "data is null");
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    String retMonth = null;
                    String retYear = null;
                    Bundle extras = data.getExtras();
                    // Without extras, both values stay null and are still passed on to
                    // updateExpirationDate().
                    if (extras != null) {
                        retMonth = extras.getString("monthVal");
                        retYear = extras.getString("yearVal");
                    }
                    Log.d(TAG, "onDoneClicked is called in the implementing class BillingViewControllerFragment");
                    Log.d(TAG, "month year selected");
                    Log.d(TAG, "month is "+ retMonth + "  year is =" + retYear);
                    updateExpirationDate(retMonth, retYear);
                }
    }


    private class SpinnerListener implements AdapterView.OnItemSelectedListener
    {
        @Override
        public void onNothingSelected(AdapterView<?> parent) { }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            Log.d("check","credit card type ="+creditCardType[position]);
            // The hint entry stores an empty type instead of the string "Select your Card".
            if (position == creditCardType.length - 1) {
                paymentDetailModel.setCreditCardType("");
                return;
            }
            paymentDetailModel.setCreditCardType(creditCardType[position]);
        }
    }

    private class EventHandler implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            switch(view.getId())
            {
                // Both the month box and the year box open the same dialog, which edits both
                // values together.
                case R.id.monthBox:
                case R.id.yearBox:
                    Log.d("#payment","month year box clicked");
                    openCreditExpirationDialog();
                    break;

                case R.id.tv_terms_condition:
                    Intent intent = new Intent(getActivity(), Terms_condition.class);
                    // The terms screen is opened with both the islogin and promo flags set to
                    // false.
                    intent.putExtra("islogin", false);
                    intent.putExtra("promo", false);
                    startActivity(intent);
                    break;

                case R.id.paymentButton:
                    // This only moves to the next page. Any validation is left to the parent,
                    // which can call validateFields().
                    billingTabListener.proceedToNextPage();
                    break;

                default:
                    break;
            }
        }
    }
}
