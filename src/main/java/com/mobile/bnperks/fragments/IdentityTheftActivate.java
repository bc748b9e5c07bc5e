/*
 * Shows an identity theft restoration request form, prefills its contact fields from the server
 * profile, validates fields as the user types and again on save, then posts the form as JSON. A
 * response is routed by the shared requestType field: DataHandler handles profile fetch and form
 * replies, and the fragment itself handles profile update replies. The fixed progCode decides
 * which fields are shown, validated, watched and sent. Validation watchers are attached only after
 * prefilling when online. After a successful submit, the click listeners are removed and the back
 * stack is popped once the toast's duration has passed.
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

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the JSON listener for profile update requests and as a ProfileDataListener. Requests for
 * the profile fetch and the form go through the inner DataHandler instead.
 */
public class IdentityTheftActivate extends BaseFragment implements JSONHandler.FetchJSONListener, ProfileDataListener {

    View rootView;


    private TextInputLayout firstName;
    private TextInputLayout lastName;
    private TextInputLayout addressOne;
    private TextInputLayout addressTwo;
    private TextInputLayout phone;
    private TextInputLayout city;
    private TextInputLayout state;
    private TextInputLayout email;
    private TextInputLayout ZIP;
    private TextInputLayout financialInstitutionName;
    private EditText et_firstName;
    private EditText et_lastName;
    private EditText et_addressOne;
    private EditText et_ZIP;
    private EditText et_city;
    private EditText et_email;
    private EditText et_addressTwo;
    private EditText et_phone;
    private EditText et_state;
    private EditText et_financial_institution_name;
    /**
     * Holds the basicInfo object from the last successful profile fetch. onCreateView re-fetches
     * only while it is still null, so a recreated view of the same instance skips the network
     * call.
     */
    private JSONObject profileInfoObject;

    /**
     * Result of the most recent validateFields run; reset to true at the start of each run.
     */
    private boolean VALIDATION_FLAG = false;
    /**
     * Fixed at "02", so none of the program-specific branches for 23, 24, 25, 26, 28, 29 or 30
     * apply: the financial institution row stays visible, keeps its default label and hint, is
     * watched, validated and included in the submitted JSON.
     */
    private String progCode = "02";

    public ProfileInfoModel profileInfo;
    private Button saveButton;
    private TextView terms_conditions;

    FieldValidationController fieldValidationController;
    /**
     * Values for requestType that pick which handler DataHandler.fetchingJSON runs for a response.
     */
    private final int PROFILE_FETCH_REQUEST = 0;
    private final int SEND_FORM_REQUEST = 1;
    private final int PROFILE_UPDATE_REQUEST = 2;

    /**
     * -1 matches neither branch in DataHandler.fetchingJSON. onActivityCreated sets it to
     * PROFILE_FETCH_REQUEST, sendFormDataRequest sets SEND_FORM_REQUEST, and it stays there
     * afterwards.
     */
    private int requestType = -1;


    /**
     * Set in onAttach, which throws if the host does not implement the interface, so onBackPressed
     * can call it without a null check.
     */
    private FragmentActionListener fragmentActionListener = null;

    /**
     * Prefix for field errors, completed with the field's trimmed hint; a hint of "City" gives
     * "Please provide a valid value for City".
     */
    private final String validMessageTemplate = "Please provide a valid value for ";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {// Inflate the layout for this fragment

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.identity_theft_activate, container, false);
        KeyboardHideController kyc = new KeyboardHideController(getActivity(), rootView.findViewById(R.id.rootParent));
        initialization();



        // A first creation has no profile yet and fetches it; the fetch handler attaches the
        // watchers after prefilling. A recreated view with a cached profile only needs watchers,
        // and when offline, initialization has already attached them.
        if (profileInfoObject == null) {
            DataHandler dataHandler= new DataHandler();
            dataHandler.sendProfileFetchRequest();
        } else if (new JSONHandler(getActivity()).isConnected()) {
            setTextListener();
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has already posted the fetch request, so the type is in place
        // when DataHandler.fetchingJSON dispatches the reply.
        requestType = PROFILE_FETCH_REQUEST;
    }

    private void initialization() {
        firstName = (TextInputLayout) rootView.findViewById(R.id.firstNameWrapper);
        lastName = (TextInputLayout) rootView.findViewById(R.id.last_nameWrapper);
        addressOne = (TextInputLayout) rootView.findViewById(R.id.addressOneWrapper);
        addressTwo = (TextInputLayout) rootView.findViewById(R.id.addressTwoWrapper);
        phone = (TextInputLayout) rootView.findViewById(R.id.phoneWrapper);
        city = (TextInputLayout) rootView.findViewById(R.id.cityWrapper);
        state = (TextInputLayout) rootView.findViewById(R.id.stateWrapper);
        email = (TextInputLayout) rootView.findViewById(R.id.emailAddressWrapper);
        ZIP = (TextInputLayout) rootView.findViewById(R.id.ZIPWrapper);

        // Hides the financial institution label and input row for these program codes;
        // validateFields skips the same set of codes when checking that field.
        if (progCode.equals("24") || progCode.equals("26") || progCode.equals("28") || progCode.equals("25") || progCode.equals("29") || progCode.equals("30")) {
            TextView financialNametv = (TextView) rootView.findViewById(R.id.financialNameTextView);
            LinearLayout nameLinearView = (LinearLayout) rootView.findViewById(R.id.ll_et_financial_name);
            financialNametv.setVisibility(View.GONE);
            nameLinearView.setVisibility(View.GONE);

        }

        // Programs 23 and 25 relabel the institution question here and, further down, swap the
        // input's hint, which also changes the wording of its validation error.
        if (progCode.equals("23") || progCode.equals("25")) {
            final TextView view = (TextView) rootView.findViewById(R.id.financialNameTextView);
            view.setText(R.string.i_am_a_member_univ);
        }

        financialInstitutionName = (TextInputLayout) rootView.findViewById(R.id.financialNameEditTextWrapper);

        et_firstName = (EditText) rootView.findViewById(R.id.firstName);
        et_lastName = (EditText) rootView.findViewById(R.id.last_name);
        et_addressOne = (EditText) rootView.findViewById(R.id.addressOne);
        et_addressTwo = (EditText) rootView.findViewById(R.id.addressTwo);
        et_phone = (EditText) rootView.findViewById(R.id.phone);
        // The phone formatting listener is attached on every path, separately from the validation
        // watchers added by setTextListener.
        et_phone.addTextChangedListener(new TextListenerForPhone(et_phone));
        et_city = (EditText) rootView.findViewById(R.id.city);
        et_state = (EditText) rootView.findViewById(R.id.state);
        et_email = (EditText) rootView.findViewById(R.id.emailEditText);
        et_ZIP = (EditText) rootView.findViewById(R.id.ZIP);
        et_financial_institution_name = (EditText) rootView.findViewById(R.id.financialNameEditText);

        if (progCode.equals("23") || progCode.equals("25"))
            et_financial_institution_name.setHint(R.string.institution_name);

        // A one-argument JSONHandler is built here only to query connectivity, not to send a
        // request.
        JSONHandler jsonHandler = new JSONHandler(getActivity());
        // When offline, the validation watchers are attached here. When online, they are attached
        // after the setText calls in handleProfileFetch, so prefilled fields show no validation
        // errors as they are set.
        if (!jsonHandler.isConnected()) {
            setTextListener();
        }

        saveButton = (Button) rootView.findViewById(R.id.saveButton);
        // Each tap runs the full validation before anything is sent; disableScreen later removes
        // this listener.
        saveButton.setOnClickListener(new EventHandler());

        terms_conditions = (TextView) rootView.findViewById(R.id.tnc2);
        terms_conditions.setOnClickListener(new TermsHandler());

        // Created after the offline branch may have attached watchers that use it; this works
        // because watchers fire only on later text changes.
        fieldValidationController = new FieldValidationController(getActivity(), false);
        profileInfo = new ProfileInfoModel();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onBackPressed() {
        // Hands removal to the host activity and returns true so the press counts as handled.
        fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentActionListener; any other host fails fast with
        // ClassCastException at attach time.
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implemenet FragmentActionListener");

        }
    }

    private void hideKeyboard() {
        GlobalFunction.hideKeyboard(getActivity());

    }

    private void sendDataToServer() {
        // Builds a form-encoded POST with the Apache HTTP client and runs it synchronously on the
        // calling thread.
        HttpClient httpClient = new DefaultHttpClient();
        String hostUrl = getString(R.string.full_host_url);
        // The full endpoint is passed through Config.url before being used as the request target.
        HttpPost httpPost = new HttpPost(Config.url("https://" + hostUrl + "/identitytheft/restorationprocess"));
        try {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<>(16);
            nameValuePairs.add(new BasicNameValuePair("action", "identityTheftRequest"));
            nameValuePairs.add(new BasicNameValuePair("programCode", "02"));
            nameValuePairs.add(new BasicNameValuePair("platformCode", "04"));
            nameValuePairs.add(new BasicNameValuePair("genid", "12345656"));
            nameValuePairs.add(new BasicNameValuePair("title", "Identity Theft Restoration Request"));
            nameValuePairs.add(new BasicNameValuePair("platform", "App"));
            nameValuePairs.add(new BasicNameValuePair("form", "3"));
            nameValuePairs.add(new BasicNameValuePair("f_name", et_firstName.getText().toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("l_name", et_lastName.getText().toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("address", et_addressOne.getText().toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("city", et_city.getText().toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("state", et_state.getText().toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("zip", et_ZIP.getText().toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("phone", et_phone.getText().toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("email", et_email.getText().toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("institution", et_financial_institution_name.getText().toString().trim()));
            // UrlEncodedFormEntity encodes the pairs with the platform default charset, which is
            // why the UnsupportedEncodingException catch wraps this step.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            try {
                // The response is not inspected: the success toast appears whenever execute
                // returns without throwing, whatever the status code. An IOException is only
                // printed, and the screen stays usable.
                httpClient.execute(httpPost);
                int delayTime = GlobalFunction.showToast(getActivity(), "Submitted Successfully", Toast.LENGTH_LONG);
                disableScreen();
                delayFragmentNavigation(delayTime, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private class EventHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // validateFields marks every failing field at once; nothing is sent unless all of the
            // checked fields pass.
            if (validateFields()) {
                hideKeyboard();
                Log.d("Validation", "Reach Here");
                DataHandler dataHandler = new DataHandler();
                dataHandler.sendFormDataRequest();
            }

        }
    }

    /**
     * Sends the profile fetch and the form submission with itself as listener, so their replies
     * arrive here rather than at the fragment's own fetchingJSON.
     */
    private class DataHandler implements JSONHandler.FetchJSONListener {

        /**
         * Does not set requestType; it relies on onActivityCreated having set
         * PROFILE_FETCH_REQUEST.
         */
        private void sendProfileFetchRequest() {
            JSONObject jsonObject = new JSONObject();
            jsonObject = generateProfileFetchRequestJSON(jsonObject);
            JSONHandler jsonHandler = new JSONHandler(this, getActivity(), getActivity());
            jsonHandler.postJSONRequest(jsonObject, true);
        }

        private void sendFormDataRequest() {
            // Set before posting so the reply is dispatched to handleSendForm.
            requestType = SEND_FORM_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject = generateSendFormRequestJSON(jsonObject);
            JSONHandler jsonHandler = new JSONHandler(this, getActivity(), getActivity());
            jsonHandler.postJSONRequest(jsonObject, true);

        }


        /**
         * Fills the given object and returns the same reference; a put failure is only logged, and
         * the object is still returned.
         */
        private JSONObject generateProfileFetchRequestJSON(JSONObject jsonObject) {
            try {
                jsonObject.put("action", "fetchProfileInfo");
            } catch (JSONException e) {
                Log.d("error", "caught exception in setProfileInfoInSameReference in profileController " + e);
            }
            return jsonObject;
        }

        /**
         * Sends the trimmed text of each field. The second address line is not included, and the
         * institution is left out only for programs 24 and 25.
         */
        private JSONObject generateSendFormRequestJSON(JSONObject jsonObject) {
            try {
                jsonObject.put("action", "identityTheftRequest");
                jsonObject.put("programCode", "02");
                jsonObject.put("platformCode", "04");
                // The generated id is read from the application context, so the activity must
                // still be attached when the form is sent.
                jsonObject.put("genid", GlobalController.getGenId(getActivity().getApplicationContext()));
                jsonObject.put("title", "Identity Theft Restoration Request");
                jsonObject.put("platform", "App");
                jsonObject.put("form", "3");
                jsonObject.put("f_name", et_firstName.getText().toString().trim());
                jsonObject.put("l_name", et_lastName.getText().toString().trim());
                jsonObject.put("address", et_addressOne.getText().toString().trim());
                jsonObject.put("city", et_city.getText().toString().trim());
                jsonObject.put("state", et_state.getText().toString().trim());
                jsonObject.put("zip", et_ZIP.getText().toString().trim());
                jsonObject.put("phone", et_phone.getText().toString().trim());
                jsonObject.put("email", et_email.getText().toString().trim());

                if (!progCode.equals("24") && !progCode.equals("25"))
                {
                    jsonObject.put("institution", et_financial_institution_name.getText().toString().trim());
                }

            } catch (JSONException e) {
                Log.d("error", "caught exception in setProfileInfoInSameReference in profileController " + e);
            }

            return jsonObject;
        }


        @Override
        public void fetchingJSON(JSONObject jsonObject) {
            // A null reply is dropped with no message to the user.
            if(jsonObject == null)
                return;
            // Two separate ifs rather than else-if; the values are distinct, so at most one
            // handler runs per reply.
            if (requestType == PROFILE_FETCH_REQUEST) {
                handleProfileFetch(jsonObject);
            }
            if (requestType == SEND_FORM_REQUEST) {
                handleSendForm(jsonObject);
            }
        }

        private void handleProfileFetch(JSONObject jsonObject) {
            try {
                // getBoolean throws JSONException if the key is missing, which skips to the catch
                // and only logs.
                Boolean success = jsonObject.getBoolean("success");
                if (!success) {
                    String message = jsonObject.getString("message");
                    GlobalFunction.custom_alert_dialog(getActivity(), message, false);
                    return;
                }
                // Both getJSONObject calls throw on a missing key, so a reply without
                // data.basicInfo ends in the catch and leaves the fields empty.
                JSONObject dataObject = jsonObject.getJSONObject("data");
                profileInfoObject = dataObject.getJSONObject("basicInfo");
                if (profileInfoObject == null) {
                    Toast.makeText(getActivity(),"Try again...", Toast.LENGTH_SHORT).show();
                    return;
                }

                // optString with an empty default leaves a field blank when the profile lacks that
                // key. The institution field is never prefilled.
                et_firstName.setText(profileInfoObject.optString("firstName", ""));
                et_lastName.setText(profileInfoObject.optString("lastName", ""));
                et_addressOne.setText(profileInfoObject.optString("addressOne", ""));
                et_addressTwo.setText(profileInfoObject.optString("addressTwo", ""));
                et_city.setText(profileInfoObject.optString("city", ""));
                et_state.setText(profileInfoObject.optString("state", ""));
                et_ZIP.setText(profileInfoObject.optString("ZIP", ""));
                et_phone.setText(profileInfoObject.optString("phone", ""));
                et_email.setText(profileInfoObject.optString("email", ""));
                setTextListener();

            } catch (JSONException e) {
                Log.d("error", "caught exception in handleProfileFetch in profileController " + e);

            }
        }

        private void handleSendForm(JSONObject jsonObject) {
            Log.d("Activate_1", " - " + jsonObject);

            try {
                // A reply without a boolean "success" throws here and ends in the generic "Try
                // again..." dialog below.
                Boolean success = jsonObject.getBoolean("success");

                // A failed submission shows the server's message in a dialog, like a failed
                // profile fetch or update.
                if (!success) {
                    GlobalFunction.custom_alert_dialog(getActivity(), jsonObject.optString("message", "Try again..."), false);
                    return;
                }
                // The toast's duration, as returned by showToast, becomes the delay before
                // leaving, so the message is visible before the back stack pops.
                int delayTime = GlobalFunction.showToast(getActivity(), "Submitted Successfully", Toast.LENGTH_LONG);
                disableScreen();
                delayFragmentNavigation(delayTime, true);

            } catch (JSONException e) {

                e.printStackTrace();
                GlobalFunction.custom_alert_dialog(getActivity(), "Try again...", false);
            }
        }

    }

    /**
     * Opens the terms page in a web view fragment that replaces this one in frame_container.
     */
    private class TermsHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String termsURL = "https://www.app-host.example/api/raw/idt_terms.html";

            // The last argument passes the configured host to the web view fragment along with the
            // page URL, title and flag.
            WebViewControllerFragment webViewControllerFragment = WebViewControllerFragment.create(termsURL, "Terms & Conditions", true, getString(R.string.full_host_url));
            // addToBackStack keeps this form reachable with Back; the fragment instance survives,
            // so its profileInfoObject cache is still set when its view is recreated.
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container, webViewControllerFragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack(null)
                    .commit();
            // Resets the shared static menu state while the terms page is shown.
            IndexMenuController.menuRequired = -1;
        }
    }

    /**
     * Detaches both click listeners so taps during the delay before leaving cannot resubmit the
     * form or open the terms page.
     */
    private void disableScreen() {
        saveButton.setOnClickListener(null);
        terms_conditions.setOnClickListener(null);

    }

    /**
     * With showAlert false the posted task does nothing; both callers pass true.
     */
    private void delayFragmentNavigation(int delayTime, final boolean showAlert ) {

        // new Handler() binds to the calling thread's Looper, so the task runs on the thread that
        // submitted the form.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached while waiting; without this check,
                // getActivity() below would return null and throw.
                if (getActivity() == null) {
                    return;
                }
                if (showAlert) {
                    // Pops only when the back stack has an entry, so a form opened without one
                    // stays on screen.
                    int count = getActivity().getSupportFragmentManager().getBackStackEntryCount();
                    if (count > 0) {

                        getActivity().getSupportFragmentManager().popBackStack();
                        // Clears the shared static fragment reference and menu state, in addition
                        // to popping the back stack.
                        IndexMenuController.fragment = null;
                        IndexMenuController.menuRequired = -1;

                    }
                    return;
                }


            }
        }, delayTime);
    }

    /**
     * Posts the on-screen address fields as a profile update with this fragment as listener, so
     * the reply reaches handleProfileUpdateConfirmationFetch.
     */
    private void sendProfileUpdateRequest() {
        requestType = PROFILE_UPDATE_REQUEST;
        JSONObject jsonObject = new JSONObject();

        // Writes the field values into the shared profileInfo instance before it is serialized.
        profileInfo = updateProfileInfoModelAsPerFields();
        jsonObject = generateProfileInfoJSONInSameReference(jsonObject, profileInfo);

        JSONHandler jsonHandler = new JSONHandler(this, getActivity(), getActivity());
        jsonHandler.postJSONRequest(jsonObject, true);
    }

    /**
     * Mutates and returns the same profileInfo object. Email and institution are not copied, so an
     * update never changes them.
     */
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

    /**
     * Fills the passed object in place and returns it. Any exception is only logged, which can
     * leave a partially filled request.
     */
    private JSONObject generateProfileInfoJSONInSameReference(JSONObject jsonObject, ProfileInfoModel profileInfo) {
        try {
            jsonObject.put("action", "updateProfileAddressInfo");
            jsonObject.put("firstName", profileInfo.getFirstName());
            jsonObject.put("lastName", profileInfo.getLastName());
            jsonObject.put("ZIP", profileInfo.getZIP());
            jsonObject.put("phone", profileInfo.getPhone());
            jsonObject.put("city", profileInfo.getCity());
            jsonObject.put("state", profileInfo.getState());
            jsonObject.put("addressOne", profileInfo.getAddressOne());
            jsonObject.put("addressTwo", profileInfo.getAddressTwo());

        } catch (Exception e) {
            Log.d("error", "caught exception in setProfileInfoInSameReference in profileController " + e);
        }

        return jsonObject;
    }

    /**
     * Calls the update handler without looking at requestType, because only profile update
     * requests use this fragment as their listener.
     */
    @Override
    public void fetchingJSON(JSONObject jsonObject) {
        handleProfileUpdateConfirmationFetch(jsonObject);
    }

    @Override
    public void updateViewsOnResponse(ProfileInfoModel profileInfo) {
        updateProfileFields(profileInfo);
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
     * Adds a new watcher on each call, so each call adds another watcher to every field.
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
        // Program 24 gets no watcher on the institution field.
        if (progCode.equals("24")) {
            return;
        }
        et_financial_institution_name.addTextChangedListener(new EditTextWatcher(et_financial_institution_name));
    }


    /**
     * One instance per field. The stored view's id chooses which validator runs after each edit.
     */
    private class EditTextWatcher implements TextWatcher {

        private View view;

        private EditTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * The second address line has no case, so editing it triggers no validation.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.ZIP:
                    validateZip();
                    break;
                case R.id.emailEditText:
                    validateEmail();
                    break;
                case R.id.state:
                    validateState();
                    break;
                case R.id.city:
                    validateCity();
                    break;
                case R.id.addressOne:
                    validateAddressOne();
                    break;
                case R.id.last_name:
                    validateLastName();
                    break;
                case R.id.firstName:
                    validateFirstName();
                    break;
                case R.id.financialNameEditText:
                    validateFinancialInstitutionName();
                    break;
                // The phone runs two checks in a row; the later one sets or clears the error last,
                // so its result is what stays on screen.
                case R.id.phone:
                    validatePhone();
                    validatePhoneEmpty();
                    break;
            }
        }
    }

    /**
     * Toggles the error area of every input layout in one call.
     */
    private void setErrorEnabled(boolean val) {
        firstName.setErrorEnabled(val);
        lastName.setErrorEnabled(val);
        addressOne.setErrorEnabled(val);
        addressTwo.setErrorEnabled(val);
        phone.setErrorEnabled(val);
        city.setErrorEnabled(val);
        state.setErrorEnabled(val);
        email.setErrorEnabled(val);
        ZIP.setErrorEnabled(val);
        financialInstitutionName.setErrorEnabled(val);
    }

    /**
     * Treats a reply with success false as a failure and shows the server's message. A missing key
     * is only logged.
     */
    private void handleProfileUpdateConfirmationFetch(JSONObject jsonObject) {

        try {
            Boolean success = jsonObject.getBoolean("success");
            if (!success) {
                String message = jsonObject.getString("message");
                GlobalFunction.custom_alert_dialog(getActivity(), message, false);
                return;
            }
            Toast.makeText(getActivity(), "Profile Updated Successfully.", Toast.LENGTH_SHORT).show();

        } catch (JSONException e) {
            Log.d("error", "caught exception in fetchingJSON in profileController " + e);
        }

    }

    /**
     * Each field passed here needs a hint, because the hint text completes the error message.
     */
    public void setEditTextErrorMessage(EditText editText, TextInputLayout textInputLayout) {
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(validMessageTemplate + editText.getHint().toString().trim());
        // Saves the original background in the view's tag only once, so repeated errors do not
        // replace the saved original with the error border.
        if (!(editText.getTag() instanceof Drawable)) {
            editText.setTag(editText.getBackground());
        }
        // getDrawable without a theme argument resolves the error border from the fragment's
        // resources.
        editText.setBackground(getResources().getDrawable(R.drawable.border_button_offer));
    }

    /**
     * Does nothing until an error has stored the original background in the tag; afterwards, each
     * successful check puts that background back.
     */
    private void restoreBackground(EditText editText) {
        if (editText.getTag() instanceof Drawable) {
            editText.setBackground((Drawable) editText.getTag());
        }
    }

    /**
     * Name fields use checkNameField; the other validators use checkEmpty. Each one either sets
     * the error and border, or clears them and restores the background.
     */
    private boolean validateFirstName() {

        if (!fieldValidationController.checkNameField(et_firstName)) {
            setEditTextErrorMessage(et_firstName, firstName);
            return false;
        } else {
            firstName.setError(null);
            firstName.setErrorEnabled(false);
            restoreBackground(et_firstName);
        }
        return true;
    }

    private boolean validateLastName() {

        if (!fieldValidationController.checkNameField(et_lastName)) {
            setEditTextErrorMessage(et_lastName, lastName);
            return false;
        } else {
            lastName.setError(null);
            lastName.setErrorEnabled(false);
            restoreBackground(et_lastName);
        }
        return true;
    }

    private boolean validateAddressOne() {
        if (!fieldValidationController.checkEmpty(et_addressOne)) {
            setEditTextErrorMessage(et_addressOne, addressOne);
            return false;
        } else {
            addressOne.setError(null);
            addressOne.setErrorEnabled(false);
            restoreBackground(et_addressOne);
        }
        return true;
    }

    private boolean validateCity() {
        if (!fieldValidationController.checkEmpty(et_city)) {
            setEditTextErrorMessage(et_city, city);
            return false;
        } else {
            city.setError(null);
            city.setErrorEnabled(false);
            restoreBackground(et_city);
        }
        return true;
    }

    private boolean validateState() {
        if (!fieldValidationController.checkEmpty(et_state)) {
            setEditTextErrorMessage(et_state, state);
            return false;
        } else {
            state.setError(null);
            state.setErrorEnabled(false);
            restoreBackground(et_state);
        }
        return true;
    }

    private boolean validateEmail() {
        if (!fieldValidationController.checkEmpty(et_email)) {
            setEditTextErrorMessage(et_email, email);
            return false;
        } else {
            email.setError(null);
            email.setErrorEnabled(false);
            restoreBackground(et_email);
        }
        return true;
    }

    private boolean validateZip() {
        if (!fieldValidationController.checkEmpty(et_ZIP)) {
            setEditTextErrorMessage(et_ZIP, ZIP);
            return false;
        } else {
            ZIP.setError(null);
            ZIP.setErrorEnabled(false);
            restoreBackground(et_ZIP);
        }
        return true;
    }

    private boolean validateFinancialInstitutionName() {
        if (!fieldValidationController.checkEmpty(et_financial_institution_name)) {
            setEditTextErrorMessage(et_financial_institution_name, financialInstitutionName);
            return false;
        } else {
            financialInstitutionName.setError(null);
            financialInstitutionName.setErrorEnabled(false);
            restoreBackground(et_financial_institution_name);
        }
        return true;
    }

    private boolean validatePhone() {
        if (!fieldValidationController.checkEmpty(et_phone)) {
            setEditTextErrorMessage(et_phone, phone);
            return false;
        } else {
            phone.setError(null);
            phone.setErrorEnabled(false);
            restoreBackground(et_phone);
        }
        return true;
    }

    /**
     * Uses the phone-specific check from FieldValidationController on the same field and the same
     * layout as validatePhone.
     */
    private boolean validatePhoneEmpty() {
        if (!fieldValidationController.mob_empty_validation(et_phone, getActivity())) {
            setEditTextErrorMessage(et_phone, phone);
            return false;
        } else {
            phone.setError(null);
            phone.setErrorEnabled(false);
            restoreBackground(et_phone);
        }
        return true;
    }

    /**
     * Calls every validator without stopping at the first failure, so all invalid fields show
     * errors after one tap. The second address line is never checked.
     */
    private Boolean validateFields() {

        // Starts true; any failing check below sets it to false, and it is never set back to true
        // during the run.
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
        if (!validateZip()) {
            VALIDATION_FLAG = false;
        }
        // With progCode "02" this condition holds, so the institution field is checked.
        if (!progCode.equals("24") && !progCode.equals("26") && !progCode.equals("28") && !progCode.equals("25") && !progCode.equals("29") && !progCode.equals("30")) {
            if (!validateFinancialInstitutionName()) {
                if (progCode.equals("24") || progCode.equals("26") || progCode.equals("28") || progCode.equals("25")) {
                    return true;
                }
                VALIDATION_FLAG = false;
            }
        }
        // Both phone checks run even if one has already failed, so the error left on the field
        // comes from validatePhoneEmpty.
        if (!validatePhone()) {
            VALIDATION_FLAG = false;
        }
        if (!validatePhoneEmpty()) {
            VALIDATION_FLAG = false;
        }
        return VALIDATION_FLAG;

    }

}
