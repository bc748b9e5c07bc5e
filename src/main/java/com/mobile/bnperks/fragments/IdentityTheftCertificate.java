/*
 * Shows an identity-theft restoration request form, fills it from the user's profile, validates it
 * and submits it as JSON. onCreateView builds the views through initialization, then either asks
 * the server for the profile or, when a profile object is already held, attaches the validating
 * watchers. Fetch and submit responses go to the inner DataHandler, which uses the shared
 * requestType field to decide whether to fill the fields or to react to the submission. The save
 * button validates every field before sending; after a successful submit the buttons are detached
 * and the fragment pops itself off the back stack once the toast has had time to show. The fixed
 * progCode decides whether the financial-institution views are shown, validated and sent.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.configManager.Config;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.commonFunctionalityController.TextListenerForPhone;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.ProfileDataListener;
import com.mobile.bnperks.models.standardModel.ProfileInfoModel;
import com.mobile.bnperks.validationController.FieldValidationController;
import com.mobile.globalController.GlobalController;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment listens for JSON responses that name the fragment itself as listener, and for
 * ProfileDataListener callbacks that refill the fields; fetch and submit requests use DataHandler
 * as their listener instead.
 */
public class IdentityTheftCertificate extends BaseFragment implements JSONHandler.FetchJSONListener, ProfileDataListener {
    /**
     * A new model is made on each call to initialization; updateProfileInfoModelAsPerFields copies
     * the trimmed field text into it.
     */
    public ProfileInfoModel profileInfo;
    FieldValidationController fieldValidationController;
    View rootView;
    private EditText et_firstName, et_lastName, et_addressOne, et_addressTwo, et_phone, et_city, et_state, et_ZIP, et_financial_institution_name, et_email;
    private TextInputLayout firstName, lastName, addressOne, addressTwo, phone, city, state, ZIP, email, financialInstitutionName;
    private Button saveButton;
    private TextView terms_conditions;
    /**
     * Stays null until handleProfileFetch reads a basicInfo object from a successful fetch
     * response; onCreateView checks it, so when the same fragment instance builds its view again
     * the profile is not fetched a second time.
     */
    private JSONObject profileInfoObject;
    private LinearLayout lyt_financials;
    /**
     * Reset to true at the start of each validateFields call and cleared by any failing check, so
     * it holds the result of the most recent full validation.
     */
    private boolean VALIDATION_FLAG = false;
    /**
     * With "02", the institution label and input stay visible, the financial block is made
     * visible, and the institution name is validated and sent with the form.
     */
    private String progCode = "02";
    /**
     * requestType holds one of these three values and decides which handler
     * DataHandler.fetchingJSON runs; its starting value of -1 matches none of them, so a response
     * that arrives while it is -1 is ignored.
     */
    private final int PROFILE_FETCH_REQUEST = 0;
    private final int SEND_FORM_REQUEST = 1;
    private final int PROFILE_UPDATE_REQUEST = 2;
    private String TAG = "IdentityTheft";
    private int requestType = -1;
    private FragmentActionListener fragmentActionListener = null;
    private final String validMessageTemplate = "Please provide a valid value for ";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.identity_theft_certificate, container, false);

        //used to hide keyboard from the layout when performing some action
        new KeyboardHideController(getActivity(), rootView.findViewById(R.id.rootParent));
        // Must run before the fetch and before setTextListener, because both use the EditText
        // fields that initialization looks up.
        initialization();
        if (profileInfoObject == null) {
            // No profile held yet, so one is requested; the validating watchers are attached
            // later, once handleProfileFetch has filled the fields.
            new DataHandler().sendProfileFetchRequest();
        } else if (new JSONHandler(getActivity()).isConnected()) {
            // A profile is already held and the device is online, so no fetch is made and the
            // watchers are attached now; offline, initialization has already attached them.
            setTextListener();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fragments receive onActivityCreated after onCreateView, so the type is set after the
        // fetch request has been started, and DataHandler only fills the fields if requestType
        // still equals PROFILE_FETCH_REQUEST when the response is delivered.
        requestType = PROFILE_FETCH_REQUEST;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initialization() {
        //intialize text_input
        firstName = (TextInputLayout) rootView.findViewById(R.id.firstNameWrapper);
        lastName = (TextInputLayout) rootView.findViewById(R.id.last_nameWrapper);
        addressOne = (TextInputLayout) rootView.findViewById(R.id.addressOneWrapper);
        addressTwo = (TextInputLayout) rootView.findViewById(R.id.addressTwoWrapper);
        phone = (TextInputLayout) rootView.findViewById(R.id.phoneWrapper);
        city = (TextInputLayout) rootView.findViewById(R.id.cityWrapper);
        state = (TextInputLayout) rootView.findViewById(R.id.stateWrapper);
        email = (TextInputLayout) rootView.findViewById(R.id.emailAddressWrapper);
        ZIP = (TextInputLayout) rootView.findViewById(R.id.ZIPWrapper);

        lyt_financials = (LinearLayout) rootView.findViewById(R.id.lyt_financial_inst);

        // For these program codes the institution label and input row are hidden; "02" is not
        // among them, so they stay visible.
        if (progCode.equals("19")
                || progCode.equals("22")
                || progCode.equals("24") ||
                progCode.equals("26") ||
                progCode.equals("28") ||
                progCode.equals("25") ||
                progCode.equals("29") ||
                progCode.equals("30") || progCode.equals("34") || progCode.equals("31") || progCode.equals("32")) {
            TextView textView = (TextView) rootView.findViewById(R.id.financialNameTextView);
            LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_et_financial_name);

            textView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
        }
        // "25" is in both lists, so its label is relabeled here even though the branch above has
        // already hidden it.
        if (progCode.equals("23") || progCode.equals("25")) {
            TextView textView = (TextView) rootView.findViewById(R.id.financialNameTextView);
            textView.setText(R.string.i_am_a_member_univ);
        }

        financialInstitutionName = (TextInputLayout) rootView.findViewById(R.id.financialNameEditTextWrapper);
        //intialize edit Text field
        et_firstName = (EditText) rootView.findViewById(R.id.firstName);
        et_lastName = (EditText) rootView.findViewById(R.id.last_name);
        et_addressOne = (EditText) rootView.findViewById(R.id.addressOne);
        et_addressTwo = (EditText) rootView.findViewById(R.id.addressTwo);
        et_phone = (EditText) rootView.findViewById(R.id.phone);
        // The phone listener is added here, before any text is set, so it also sees the phone
        // number written in by the profile fill, not only what the user types.
        et_phone.addTextChangedListener(new TextListenerForPhone(et_phone));
        et_city = (EditText) rootView.findViewById(R.id.city);
        et_state = (EditText) rootView.findViewById(R.id.state);
        et_email = (EditText) rootView.findViewById(R.id.emailEditText);
        et_ZIP = (EditText) rootView.findViewById(R.id.ZIP);
        et_financial_institution_name = (EditText) rootView.findViewById(R.id.financialNameEditText);

        if (progCode.equals("23") || progCode.equals("25")) {
            et_financial_institution_name.setHint(R.string.institution_name);
        }

        // Offline, no profile response will arrive to call handleProfileFetch, so the
        // validating watchers are attached right away. Online, they are attached only after the
        // fields are filled, so prefilled text is not validated as it is set.
        boolean isConnected = new JSONHandler(getActivity()).isConnected();
        // Offline, this runs before fieldValidationController is created further down; that is
        // harmless, because the watchers only fire when text changes, and no text can change until
        // initialization has returned.
        if (!isConnected) {
            setTextListener();
        }

        saveButton = (Button) rootView.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new EventHandler());

        terms_conditions = (TextView) rootView.findViewById(R.id.tnc2);
        terms_conditions.setOnClickListener(new TermsHandler());

        //initialize FieldValidationController
        fieldValidationController = new FieldValidationController(getActivity(), false);
        //initialize ProfileInfoModel here
        profileInfo = new ProfileInfoModel();

        // Only "01" and "02" turn the financial block visible here; for other codes it keeps
        // whatever visibility the layout gives it.
        if (progCode.equals("01") || progCode.equals("02")) {
            lyt_financials.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Removal is left to the host activity, and returning true tells the caller that the back
        // press has been handled.
        fragmentActionListener.removeFragment();
        return true;
    }

    /**
     * to confirm the activity has implemented fragmentActionListener
     **/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with ClassCastException when the host does not implement
        // FragmentActionListener, so later calls such as onBackPressed can use the listener
        // without a type check.
        if (!(context instanceof FragmentActionListener)) {
            throw new ClassCastException(context.toString() + " must implemenet FragmentActionListener");
        }
        fragmentActionListener = (FragmentActionListener) context;
    }

    //this method is being called when save button clicked
    private void hideKeyboard() {
        GlobalFunction.hideKeyboard(getActivity());
    }

    //to send form data to server as a URL-encoded POST
    private void sendDataToServer() {
        HttpClient hc = new DefaultHttpClient();
        String mDomain_URL = getString(R.string.full_host_url);
        String apiURL = "https://" + mDomain_URL + "/identitytheft/restorationprocess";
        HttpPost post = new HttpPost(Config.url(apiURL));
        try {
            List<NameValuePair> paramList = new ArrayList<>();
            paramList.add(new BasicNameValuePair("action", "identityTheftRequest"));
            paramList.add(new BasicNameValuePair("programCode", progCode));
            paramList.add(new BasicNameValuePair("platformCode", "04"));
            paramList.add(new BasicNameValuePair("genid", "12345656"));
            paramList.add(new BasicNameValuePair("title", "Identity Theft Restoration Certificate Request"));
            paramList.add(new BasicNameValuePair("platform", "App"));
            paramList.add(new BasicNameValuePair("form", "4"));
            paramList.add(new BasicNameValuePair("f_name", et_firstName.getText().toString().trim()));
            paramList.add(new BasicNameValuePair("l_name", et_lastName.getText().toString().trim()));
            paramList.add(new BasicNameValuePair("address", et_addressOne.getText().toString().trim()));
            paramList.add(new BasicNameValuePair("city", et_city.getText().toString().trim()));
            paramList.add(new BasicNameValuePair("state", et_state.getText().toString().trim()));
            paramList.add(new BasicNameValuePair("zip", et_ZIP.getText().toString().trim()));
            paramList.add(new BasicNameValuePair("phone", et_phone.getText().toString().trim()));
            paramList.add(new BasicNameValuePair("email", et_email.getText().toString().trim()));
            paramList.add(new BasicNameValuePair("institution", et_financial_institution_name.getText().toString().trim()));

            UrlEncodedFormEntity reqEntity = new UrlEncodedFormEntity(paramList);
            post.setEntity(reqEntity);
            try {
                hc.execute(post);
                int toastDuration = GlobalFunction.showToast(getActivity(), "Submitted Successfully", Toast.LENGTH_LONG);
                disableScreen();
                delayFragmentNavigation(toastDuration, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    private void disableScreen() {
        // Removing both click listeners stops a second submission, or opening the terms screen,
        // while the success toast shows and navigation is still pending.
        saveButton.setOnClickListener(null);
        terms_conditions.setOnClickListener(null);
    }

    private void delayFragmentNavigation(int delay, final boolean isOver) {
        // A Handler made with no arguments posts to the current thread's looper, so when it is
        // called from the UI thread, the back-stack pop runs on the UI thread.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The delayed task can run after the fragment has been detached; getActivity then
                // returns null and the task does nothing.
                if (getActivity() == null) {
                    return;
                }
                // leave this screen once the submission is done
                if (isOver) {
                    // Pops only when there is a back-stack entry and the activity is not
                    // finishing, which avoids popping an empty stack or a closing activity.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0 && !getActivity().isFinishing()) {
                        getActivity().getSupportFragmentManager().popBackStack();
                        // Clears the static menu state in IndexMenuController, which the pop has
                        // left stale.
                        IndexMenuController.fragment = null;
                        IndexMenuController.menuRequired = -1;
                    }
                }
            }
        };

        // postDelayed reads the delay in milliseconds, so the value returned by showToast is
        // treated as milliseconds.
        handler.postDelayed(runnable, delay);
    }

    private void sendProfileUpdateRequest() {
        requestType = PROFILE_UPDATE_REQUEST;
        JSONObject requestJSON = new JSONObject();
        updateProfileInfoModelAsPerFields();
        requestJSON = generateProfileInfoJSONInSameReference(requestJSON, profileInfo);
        new JSONHandler(this, getActivity(), getActivity()).postJSONRequest(requestJSON, true);
    }

    private ProfileInfoModel updateProfileInfoModelAsPerFields() {
        profileInfo.setFirstName(et_firstName.getText().toString().trim());
        profileInfo.setLastName(et_lastName.getText().toString().trim());
        profileInfo.setAddressOne(et_addressOne.getText().toString().trim());
        profileInfo.setAddressTwo(et_addressTwo.getText().toString().trim());
        profileInfo.setPhone(et_phone.getText().toString().trim());
        profileInfo.setCity(et_city.getText().toString().trim());
        profileInfo.setState(et_state.getText().toString().trim());
        profileInfo.setZIP(et_ZIP.getText().toString().trim());
        return profileInfo;
    }

    private JSONObject generateProfileInfoJSONInSameReference(JSONObject requestJSON, ProfileInfoModel profileInfo) {
        try {
            requestJSON.put("action", "updateProfileAddressInfo");
            requestJSON.put("firstName", profileInfo.getFirstName());
            requestJSON.put("lastName", profileInfo.getLastName());
            requestJSON.put("ZIP", profileInfo.getZIP());
            requestJSON.put("phone", profileInfo.getPhone());
            requestJSON.put("city", profileInfo.getCity());
            requestJSON.put("state", profileInfo.getState());
            requestJSON.put("addressOne", profileInfo.getAddressOne());
            requestJSON.put("addressTwo", profileInfo.getAddressTwo());
        } catch (Exception e) {
            Log.d("error", "caught exception in setProfileInfoInSameReference in profileController " + e);
        }
        return requestJSON;
    }

    @Override
    public void fetchingJSON(JSONObject json) {
        Log.d("profilefetchresult", "fetched json is  " + json);
        handleProfileUpdateConfirmationFetch(json);
    }

    @Override
    public void updateViewsOnResponse(ProfileInfoModel profileInfo) {
        updateProfileFields(profileInfo);
        //after filling the fields, attach the validating text watchers
        setTextListener();
    }

    private void updateProfileFields(ProfileInfoModel profileInfo) {
        et_firstName.setText(profileInfo.getFirstName().trim());
        et_lastName.setText(profileInfo.getLastName().trim());
        et_addressOne.setText(profileInfo.getAddressOne().trim());
        et_addressTwo.setText(profileInfo.getAddressTwo().trim());
        et_phone.setText(profileInfo.getPhone().trim());
        et_city.setText(profileInfo.getCity().trim());
        et_state.setText(profileInfo.getState().trim());
        et_ZIP.setText(profileInfo.getZIP().trim());
    }

    /**
     * Every watcher validates only the field it was built for, and addTextChangedListener adds to
     * any watchers already on the field rather than replacing them.
     */
    private void setTextListener() {
        et_firstName.addTextChangedListener(new EditTextWatcher(et_firstName));
        et_lastName.addTextChangedListener(new EditTextWatcher(et_lastName));
        et_addressOne.addTextChangedListener(new EditTextWatcher(et_addressOne));
        et_addressTwo.addTextChangedListener(new EditTextWatcher(et_addressTwo));
        et_phone.addTextChangedListener(new EditTextWatcher(et_phone));
        et_city.addTextChangedListener(new EditTextWatcher(et_city));
        et_state.addTextChangedListener(new EditTextWatcher(et_state));
        et_ZIP.addTextChangedListener(new EditTextWatcher(et_ZIP));
        et_email.addTextChangedListener(new EditTextWatcher(et_email));

        // The institution watcher is skipped for "19", "22" and "24"; with "02" it is attached.
        if (!progCode.equals("19") && !progCode.equals("22") && !progCode.equals("24")) {
            et_financial_institution_name.addTextChangedListener(new EditTextWatcher(et_financial_institution_name));
        }
    }

    private void setErrorEnabled(boolean enabled) {
        firstName.setErrorEnabled(enabled);
        lastName.setErrorEnabled(enabled);
        addressOne.setErrorEnabled(enabled);
        addressTwo.setErrorEnabled(enabled);
        phone.setErrorEnabled(enabled);
        city.setErrorEnabled(enabled);
        state.setErrorEnabled(enabled);
        ZIP.setErrorEnabled(enabled);
        email.setErrorEnabled(enabled);
        financialInstitutionName.setErrorEnabled(enabled);
    }

    private void handleProfileUpdateConfirmationFetch(JSONObject json) {
        try {
            // getBoolean throws JSONException when "success" is missing or not a boolean, and the
            // empty catch below then ends the method with no message shown.
            Boolean success = json.getBoolean("success");
            Log.d("profilefetchresult", "json sending json  " + json);
            if (!success) {
                GlobalFunction.custom_alert_dialog(getActivity(), (json.getString("message")), false);
            } else {
                Toast.makeText(getActivity(), "Profile Updated Successfully.", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {

        }
    }

    //to set error message on corresponding edit text
    public void setEditTextErrorMessage(EditText editText, TextInputLayout textInputLayout) {
        // The error text joins the fixed prefix with the field's trimmed hint, so a field hinted
        // "City" shows "Please provide a valid value for City".
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError("Please provide a valid value for " + editText.getHint().toString().trim());
        // The original background is stored in the view tag only once; after that the tag is
        // already a Drawable, so a second error does not overwrite it with the error border.
        if (!(editText.getTag() instanceof Drawable)) {
            editText.setTag(editText.getBackground());
        }
        // The error border is set on every failure, including repeated failures on the same field.
        editText.setBackground(getResources().getDrawable(R.drawable.border_button_offer));
    }

    private void restoreBackground(EditText editText) {
        // Only a field that has been marked with an error has a Drawable in its tag, so this does
        // nothing for a field that has never failed.
        if (editText.getTag() instanceof Drawable) {
            editText.setBackground((Drawable) editText.getTag());
        }
    }

    // this method is used for first name validation
    // returns true if first name is valid
    private boolean validateFirstName() {
        // Every validateX method follows the same pattern: on failure it marks the field and
        // returns false; on success it clears the error text, removes the layout's error space and
        // restores the saved background.
        if (!fieldValidationController.checkNameField(et_firstName)) {
            setEditTextErrorMessage(et_firstName, this.firstName);
            return false;
        }
        firstName.setError(null);
        firstName.setErrorEnabled(false);
        restoreBackground(et_firstName);
        return true;
    }

    // this method is used for last name validation
    // returns true if last name is valid
    private boolean validateLastName() {
        if (!fieldValidationController.checkNameField(et_lastName)) {
            setEditTextErrorMessage(et_lastName, this.lastName);
            return false;
        }
        lastName.setError(null);
        lastName.setErrorEnabled(false);
        restoreBackground(et_lastName);
        return true;
    }

    // this method is used for addressOne validation
    // returns true if address line one is valid
    private boolean validateAddressOne() {
        // Address line one is checked with checkEmpty rather than checkNameField, unlike the name,
        // city and state fields.
        if (!fieldValidationController.checkEmpty(et_addressOne)) {
            setEditTextErrorMessage(et_addressOne, this.addressOne);
            return false;
        }
        addressOne.setError(null);
        addressOne.setErrorEnabled(false);
        restoreBackground(et_addressOne);
        return true;
    }

    // this method is used for city validation
    // returns true if city is valid
    private boolean validateCity() {
        if (!fieldValidationController.checkNameField(et_city)) {
            setEditTextErrorMessage(et_city, this.city);
            return false;
        }
        city.setError(null);
        city.setErrorEnabled(false);
        restoreBackground(et_city);
        return true;
    }

    // this method is used for email validation
    // returns true if email is valid
    private boolean validateEmail() {
        // Email is the only field checked with checkEmailFieldEmptyStrict.
        if (!fieldValidationController.checkEmailFieldEmptyStrict(et_email)) {

            setEditTextErrorMessage(et_email, this.email);
            return false;
        }
        email.setError(null);
        email.setErrorEnabled(false);
        restoreBackground(et_email);
        return true;
    }

    // used for state validation
    private boolean validateState() {
        if (!fieldValidationController.checkNameField(et_state)) {
            setEditTextErrorMessage(et_state, this.state);
            return false;
        }
        state.setError(null);
        state.setErrorEnabled(false);
        restoreBackground(et_state);
        return true;
    }

    // used for zip code validation
    private boolean validateZip() {
        // ZIP uses only the checkEmpty check, the same check used for address line one and phone.
        if (!fieldValidationController.checkEmpty(et_ZIP)) {
            setEditTextErrorMessage(et_ZIP, this.ZIP);
            return false;
        }

        ZIP.setError(null);
        ZIP.setErrorEnabled(false);
        restoreBackground(et_ZIP);
        return true;
    }

    // this method is used for financial institution name validation
    private boolean validateFinancialInstitutionName() {
        // The institution name is checked with the same checkNameField call that is used for the
        // person's names.
        if (!fieldValidationController.checkNameField(et_financial_institution_name)) {
            setEditTextErrorMessage(et_financial_institution_name, financialInstitutionName);
            return false;
        }

        financialInstitutionName.setError(null);
        financialInstitutionName.setErrorEnabled(false);
        restoreBackground(et_financial_institution_name);
        return true;
    }


    //to check the validation of phone number
    private boolean validatePhone() {
        // validatePhone and validatePhoneEmpty both write to the same phone layout, and they
        // always run in that order, so the later call decides what the phone field shows; for
        // validateFields, both results count.
        if (!fieldValidationController.checkEmpty(et_phone)) {
            setEditTextErrorMessage(et_phone, this.phone);
            return false;
        }
        phone.setError(null);
        phone.setErrorEnabled(false);
        restoreBackground(et_phone);
        return true;
    }

    //to check phone is not empty
    private boolean validatePhoneEmpty() {
        // Unlike the other checks, this one also receives the activity.
        if (!fieldValidationController.mob_empty_validation(et_phone, getActivity())) {
            setEditTextErrorMessage(et_phone, this.phone);
            return false;
        }
        phone.setError(null);
        phone.setErrorEnabled(false);
        restoreBackground(et_phone);
        return true;
    }

    private Boolean validateFields() {
        // No check returns early, so every field is validated and shows its own error; if, say,
        // the first name and email both fail, both are marked and the method returns false.
        VALIDATION_FLAG = true;
        if (!validateFirstName()) {
            VALIDATION_FLAG = false;
        }
        if (!validateLastName()) {
            VALIDATION_FLAG = false;
        }
        if (!validateAddressOne()) {
            VALIDATION_FLAG = false;
        }
        if (!validateCity()) {
            VALIDATION_FLAG = false;
        }
        if (!validateState()) {
            VALIDATION_FLAG = false;
        }

        if (!validateEmail()) {
            VALIDATION_FLAG = false;
        }

        // the financial institution is only checked for programs that show it
        if (!(progCode.equals("40") || progCode.equals("19")
                || progCode.equals("22")
                || progCode.equals("24")
                || progCode.equals("26")
                || progCode.equals("28")
                || progCode.equals("25")
                || progCode.equals("29")
                || progCode.equals("30")
                || progCode.equals("34")
                || progCode.equals("31")
                || progCode.equals("32")
                )) {
            // This list also contains "40", which the hiding list in initialization does not; with
            // "02" neither list matches, so the institution name is validated here.
            if (!validateFinancialInstitutionName()) {
                VALIDATION_FLAG = false;
            }
        }


        if (!validateZip()) {
            VALIDATION_FLAG = false;
        }

        if (!validatePhone()) {
            VALIDATION_FLAG = false;
        }

        // Runs after validatePhone, matching the order in the phone watcher, so the phone field
        // ends up showing this check's result.
        if (!validatePhoneEmpty()) {
            VALIDATION_FLAG = false;
        }

        // Returns the boxed flag, which EventHandler unboxes in its if test.
        return VALIDATION_FLAG;
    }


    /**
     * One instance is made per field; it keeps the watched view and uses its id to pick which
     * validator to run.
     */
    private class EditTextWatcher implements TextWatcher {

        private View view;

        private EditTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Address line two has no case here, so its watcher runs no validation, and any id not
            // listed is ignored.
            switch (view.getId()) {
                case R.id.firstName:
                    validateFirstName();
                    break;
                case R.id.last_name:
                    validateLastName();
                    break;
                case R.id.addressOne:
                    validateAddressOne();
                    break;
                case R.id.city:
                    validateCity();
                    break;
                case R.id.state:
                    validateState();
                    break;
                // Both phone checks run on every phone edit, in the same order as in
                // validateFields.
                case R.id.phone:
                    validatePhone();
                    validatePhoneEmpty();
                    break;
                case R.id.ZIP:
                    validateZip();
                    break;
                case R.id.financialNameEditText:
                    validateFinancialInstitutionName();
                    break;
                case R.id.emailEditText:
                    validateEmail();
                    break;
            }
        }
    }

    //to validate the fields and send the form data to server
    private class EventHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "EventHandler: Button Clicked");
            // The keyboard is hidden and the form sent only when every check passes; otherwise the
            // marked fields stay on screen for the user to correct.
            if (validateFields()) {
                hideKeyboard();
                Log.d(TAG, "Reach Here");
                new DataHandler().sendFormDataRequest();
            }
        }
    }

    private class TermsHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            String url = "https://www.benefits-portal.example/api/raw/idt_terms.html";
            // Opens the terms page in a web view fragment with the title "Terms & Conditions",
            // passing the host taken from the full_host_url string.
            WebViewControllerFragment fragment = WebViewControllerFragment.create(url, "Terms & Conditions", true, getString(R.string.full_host_url));
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Replaces the container content and adds the change to the back stack, so pressing
            // Back returns to this form.
            fragmentTransaction.replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
            // Clears the static menu flag in IndexMenuController before the terms page is shown.
            IndexMenuController.menuRequired = -1;
        }
    }

    /**
     * A separate listener for the profile fetch and form submit, so their responses are handled in
     * its own fetchingJSON and kept apart from the fragment's own listener method.
     */
    private class DataHandler implements JSONHandler.FetchJSONListener {

        private void sendProfileFetchRequest() {
            JSONObject requestJSON = new JSONObject();
            requestJSON = generateProfileFetchRequestJSON(requestJSON);
            // requestType is not set here; the fetch response is only used if onActivityCreated
            // has already set requestType to PROFILE_FETCH_REQUEST.
            new JSONHandler(this, getActivity(), getActivity()).postJSONRequest(requestJSON, true);
        }

        private void sendFormDataRequest() {
            // Set before posting, so the response reaching fetchingJSON is routed to
            // handleSendForm.
            requestType = SEND_FORM_REQUEST;
            JSONObject requestJSON = new JSONObject();
            requestJSON = generateSendFormRequestJSON(requestJSON);

            Log.d(TAG, "sendFormDataRequest: " + requestJSON);
            // The ResponseListener passed here only logs the result and the data object; it
            // changes no views.
            new JSONHandler(this, getActivity(), getActivity()).postJSONRequest(requestJSON, true, new JSONHandler.ResponseListener() {
                @Override
                public void response(boolean success, JSONObject response) throws JSONException {
                    Log.d(TAG, "sendFormDataRequest:- success: " + success);
                    try {
                        // Reading "data" is wrapped so that a missing key or a null response is
                        // logged instead of being thrown out of the callback.
                        Log.d(TAG, "sendFormDataRequest:- response: " + success + ", ResonseData=> " + response.getJSONObject("data"));
                    } catch (Exception e) {
                        Log.d(TAG, "sendFormDataRequest:- Catch Block:- " + e.getMessage());
                    }
                }
            });
        }

        //generateProfileFetchRequestJSON method generates json if to fetch data
        private JSONObject generateProfileFetchRequestJSON(JSONObject requestJSON) {
            try {
                //set action to fetchProfile info
                requestJSON.put("action", "fetchProfileInfo");
            } catch (JSONException e) {
                Log.d("error", "caught exception in setProfileInfoInSameReference in profileController " + e);
            }
            return requestJSON;
        }


        private JSONObject generateSendFormRequestJSON(JSONObject requestJSON) {
            try {
                requestJSON.put("action", "identityTheftRequest");
                // The genid comes from GlobalController for the application context, so
                // getActivity must not be null when this runs.
                requestJSON.put("genid", GlobalController.getGenId(getActivity().getApplicationContext()));
                requestJSON.put("title", "Identity Theft Restoration Request");
                requestJSON.put("platform", "App");
                requestJSON.put("form", "4");
                requestJSON.put("f_name", et_firstName.getText().toString().trim());
                requestJSON.put("l_name", et_lastName.getText().toString().trim());
                requestJSON.put("address", et_addressOne.getText().toString().trim());
                requestJSON.put("city", et_city.getText().toString().trim());
                requestJSON.put("state", et_state.getText().toString().trim());
                requestJSON.put("zip", et_ZIP.getText().toString().trim());
                requestJSON.put("phone", et_phone.getText().toString().trim());
                requestJSON.put("email", et_email.getText().toString().trim());
                // Traced cases: "02" makes the first clause true, so the institution is sent; "19"
                // makes both parts false, so it is left out; "25" makes the second part true, so
                // it is sent.
                if ((!progCode.equals("19") && !progCode.equals("22") && !progCode.equals("24"))
                        || progCode.equals("25") || progCode.equals("34") || progCode.equals("31") || progCode.equals("32")) {
                    requestJSON.put("institution", et_financial_institution_name.getText().toString().trim());
                }
            } catch (JSONException e) {
                Log.d(TAG, "caught exception in setProfileInfoInSameReference in profileController " + e.getMessage());
            }
            return requestJSON;
        }

        private JSONObject generateSendFormRequestforMutualBenefitsJSON(JSONObject requestJSON) {
            try {
                requestJSON.put("action", "identityTheftRequest");
                requestJSON.put("genid", GlobalController.getGenId(getActivity().getApplicationContext()));
                requestJSON.put("title", "Identity Theft Restoration Request");
                requestJSON.put("platform", "App");
                requestJSON.put("form", "4");
                requestJSON.put("f_name", et_firstName.getText().toString().trim());
                requestJSON.put("l_name", et_lastName.getText().toString().trim());
                requestJSON.put("address", et_addressOne.getText().toString().trim());
                requestJSON.put("city", et_city.getText().toString().trim());
                requestJSON.put("state", et_state.getText().toString().trim());
                requestJSON.put("zip", et_ZIP.getText().toString().trim());
                requestJSON.put("phone", et_phone.getText().toString().trim());
                requestJSON.put("email", et_email.getText().toString().trim());
                requestJSON.put("institution", "Test");
            } catch (JSONException e) {
                Log.d(TAG, "caught exception in setProfileInfoInSameReference in profileController " + e.getMessage());
            }
            return requestJSON;
        }

        @Override
        public void fetchingJSON(JSONObject json) {
            // A null response is ignored, whatever the current requestType.
            if (json == null) {
                return;
            }

            // requestType holds a single value, so at most one of these two handlers runs for a
            // given response.
            if (requestType == PROFILE_FETCH_REQUEST) {
                handleProfileFetch(json);
            }
            if (requestType == SEND_FORM_REQUEST) {
                handleSendForm(json);
            }
        }

        private void handleProfileFetch(JSONObject json) {
            try {
                // On failure the server's message is shown in a dialog and the fields are left
                // untouched.
                Boolean success = json.getBoolean("success");
                if (!success) {
                    GlobalFunction.custom_alert_dialog(getActivity(), json.getString("message"), false);
                    return;
                }
                JSONObject dataObject = json.getJSONObject("data");
                // getJSONObject throws JSONException when "data" or "basicInfo" is missing, and
                // the catch below logs it.
                profileInfoObject = dataObject.getJSONObject("basicInfo");
                if (profileInfoObject == null) {
                    Toast.makeText(getActivity(), "Try again...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // optString gives "" for a missing key, so a partial profile still fills what it
                // has and leaves the other fields blank; the institution field is never filled
                // from the profile.
                et_firstName.setText(profileInfoObject.optString("firstName", ""));
                et_lastName.setText(profileInfoObject.optString("lastName", ""));
                et_addressOne.setText(profileInfoObject.optString("addressOne", ""));
                et_addressTwo.setText(profileInfoObject.optString("addressTwo", ""));
                et_city.setText(profileInfoObject.optString("city", ""));
                et_state.setText(profileInfoObject.optString("state", ""));
                et_ZIP.setText(profileInfoObject.optString("ZIP", ""));
                et_phone.setText(profileInfoObject.optString("phone", ""));
                et_email.setText(profileInfoObject.optString("email", ""));
                // The watchers are attached only after all the setText calls, so the prefilled
                // values are not validated as they are written.
                setTextListener();
            } catch (JSONException e) {
                Log.d("error", "caught exception in handleProfileFetch in profileController " + e);
            }
        }

        private void handleSendForm(JSONObject json) {
            Log.d("Activate_1", " - " + json);
            try {
                // A missing or non-boolean "success" throws JSONException, which is printed and
                // leaves the screen unchanged.
                Boolean success = Boolean.valueOf(json.getBoolean("success"));
                if (!success) {
                    GlobalFunction.showToast(getActivity(), "Unable to submit", Toast.LENGTH_LONG);
                    return;
                } else {
                    // The toast duration that showToast returns becomes the delay before the
                    // fragment leaves the screen, so the toast is visible before the pop.
                    int toastDuration = GlobalFunction.showToast(getActivity(), "Submitted Successfully", Toast.LENGTH_LONG);
                    disableScreen();
                    delayFragmentNavigation(toastDuration, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
