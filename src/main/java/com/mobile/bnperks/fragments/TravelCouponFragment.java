/*
 * Shows a claim form for a travel cash-back reward, fills it from the user's profile, checks each
 * field and posts the claim as a JSON request. onCreateView binds the views, attaches one text
 * watcher per field, sets the banner texts and listeners, then calls fetchProfileData, which
 * writes the profile values into the fields and so fires the watchers. Submit runs validateFields,
 * requires one of three checkboxes to be ticked and sends the claim; the server's message is shown
 * in an alert that can move on to TravelServicesController. Ticking the third checkbox reveals an
 * upload area, where camera thumbnails are added to two parallel lists shown by
 * ProgressFileAdaptor. setEditTextErrorMessage and restoreBackground share each field's view tag
 * to remember its original background.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.ProgressFileAdaptor;
import com.mobile.bnperks.commonFunctionalityController.AlertManager;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.validationController.FieldValidationController;
import com.mobile.globalController.GlobalController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelCouponFragment extends Fragment  implements CompoundButton.OnCheckedChangeListener{
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private TextView textcoupontop, textcheckone, textchecktwo, textcheckthree,textnext;
    private EditText nameedit, addressedit, cityedit, stateedit, zipedit, phoneedit, celledit, emailedit;
    private LinearLayout traveluploadbutton;
    private RadioButton radio1, radio2, radio3;
    private Button resetbutton, submitbutton;
    private CheckBox check1, check2, check3;
    private ImageView backimage;
    /**
     * Guards the watcher attachment in onCreateView; validateFirstName sets it to true on both of
     * its paths.
     */
    private boolean textchangelitenercheck = false;
    private TextInputLayout nameinput,addressinput,cityinput,stateinput,zipinput,phoneinput,cellinput,emailinput;
    /**
     * Accumulates the result of validateFields; it starts true and any one failing validator turns
     * it false.
     */
    private boolean VALIDATION_FLAG = false;
    FieldValidationController fieldValidationController;
    /**
     * Prefix of each field error; setEditTextErrorMessage appends the field's trimmed hint.
     */
    private final String validMessageTemplate = "Please provide a valid value for ";
    private RecyclerView recyclerView;
    private ProgressFileAdaptor progressFileAdaptor;
    /**
     * progressString and bitmaplist are parallel lists: createHandlerFile appends to both
     * together, so index i of one belongs to index i of the other, and the adapter receives both.
     */
    private ArrayList<String> progressString = new ArrayList<String>();
    private ArrayList<Bitmap> bitmaplist = new ArrayList<Bitmap>();
    /**
     * Request codes for startActivityForResult; onActivityResult acts only on CAMERA.
     */
    private int GALLERY = 1, CAMERA = 2;
    private RelativeLayout bottomuploads;
    /**
     * Subfolder created under the public Pictures directory by getOutputMediaFile.
     */
    private static final String IMAGE_DIRECTORY_NAME = "IMAGE_DIRECTORY";
    public TravelCouponFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TravelCouponFragment.
     */
    public static TravelCouponFragment newInstance(String param1, String param2) {
        // The framework can recreate a fragment through its no-argument constructor, so the
        // parameters travel in the arguments Bundle, which survives recreation, and not in
        // constructor fields.
        TravelCouponFragment fragment = new TravelCouponFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built directly and not through newInstance,
        // so both fields stay null in that case.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_coupon, container, false);
        textcoupontop = (TextView) view.findViewById(R.id.travelboxbelow);
        textcheckone = (TextView) view.findViewById(R.id.traveltext);
        textchecktwo = (TextView) view.findViewById(R.id.traveltext1);
        textcheckthree = (TextView) view.findViewById(R.id.traveltext11);
        textnext = (TextView) view.findViewById(R.id.traveltextbel);
        nameedit = (EditText) view.findViewById(R.id.nameedit);
        addressedit = (EditText) view.findViewById(R.id.addressedit);
        cityedit = (EditText) view.findViewById(R.id.cityedit);
        stateedit = (EditText) view.findViewById(R.id.stateedit);
        zipedit = (EditText) view.findViewById(R.id.zipedit);
        phoneedit = (EditText) view.findViewById(R.id.phoneedit);
        celledit = (EditText) view.findViewById(R.id.celledit);
        emailedit = (EditText) view.findViewById(R.id.emailedit);
        traveluploadbutton = (LinearLayout) view.findViewById(R.id.uploadbutton);
        radio1 = (RadioButton) view.findViewById(R.id.radiofirst);
        radio3 = (RadioButton) view.findViewById(R.id.radiofirst11);
        resetbutton = (Button) view.findViewById(R.id.resetbutton);
        submitbutton = (Button) view.findViewById(R.id.submitbuttonn);
        check1 = (CheckBox) view.findViewById(R.id.checkone);
        check2 = (CheckBox) view.findViewById(R.id.checktwo);
        check3 = (CheckBox) view.findViewById(R.id.checkthree);
        backimage = (ImageView) view.findViewById(R.id.backtopimage);
        nameinput = (TextInputLayout) view.findViewById(R.id.nameWrapper);
        addressinput = (TextInputLayout) view.findViewById(R.id.addressWrapper);
        cityinput = (TextInputLayout) view.findViewById(R.id.cityWrapper);
        stateinput = (TextInputLayout) view.findViewById(R.id.stateWrapper);
        zipinput = (TextInputLayout) view.findViewById(R.id.zipWrapper);
        phoneinput = (TextInputLayout) view.findViewById(R.id.phoneWrapper);
        cellinput = (TextInputLayout) view.findViewById(R.id.cellWrapper);
        emailinput = (TextInputLayout) view.findViewById(R.id.emailWrapper);
        bottomuploads = (RelativeLayout) view.findViewById(R.id.bottomupload);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerprogress);
        // Vertical list that starts at the top; it shows one row per uploaded thumbnail.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same list objects that createHandlerFile fills, and setData passes
        // them again before each refresh.
        progressFileAdaptor = new ProgressFileAdaptor(progressString,bitmaplist);
        recyclerView.setAdapter(progressFileAdaptor);
        // Watchers are attached only while this flag is false. validateFirstName sets it true
        // every time it runs, including from validateFields on submit, so it is cleared here
        // because a rebuilt view has new fields that need watchers.
        textchangelitenercheck = false;
        if (!textchangelitenercheck) {
            nameedit.addTextChangedListener(new EditTextWatcher(nameedit));
            addressedit.addTextChangedListener(new EditTextWatcher(addressedit));
            cityedit.addTextChangedListener(new EditTextWatcher(cityedit));
            stateedit.addTextChangedListener(new EditTextWatcher(stateedit));
            zipedit.addTextChangedListener(new EditTextWatcher(zipedit));
            phoneedit.addTextChangedListener(new EditTextWatcher(phoneedit));
            celledit.addTextChangedListener(new EditTextWatcher(celledit));
            emailedit.addTextChangedListener(new EditTextWatcher(emailedit));
        }
        // Must exist before fetchProfileData runs, because filling a field fires its watcher,
        // which calls a validator that uses this controller.
        fieldValidationController = new FieldValidationController(getActivity(), false);
        // The banner texts include the registered program name read from GlobalController at the
        // moment the view is built.
        String mystring = "Fill out the form below and submit your " + GlobalController.programNameRegistered + " travel receipt to claim your $50 Cash Back Reward";
        String mystring1 = "co " + GlobalController.programNameRegistered + " -100 Example Ave.Springfield,ST00000";
        String longString = "I will submit copies of my eligible travel receipt electronically to claims@rewards-desk.example";
        String next = "I will submit copies of my eligible travel receipt electronically to claims@rewards-desk.example";
        String nextString = mystring1;
        textchecktwo.setText(longString);
        textcheckthree.setText(next);
        textcoupontop.setText(mystring);
        textnext.setText(nextString);

        resetbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the fields fires their watchers, but the watchers skip validation on
                // empty text, so errors already shown stay until the next validation. Checkboxes
                // and uploaded images are not reset here.
                nameedit.setText("");
                addressedit.setText("");
                cityedit.setText("");
                stateedit.setText("");
                zipedit.setText("");
                phoneedit.setText("");
                cityedit.setText("");
                emailedit.setText("");
                celledit.setText("");
            }
        });
        submitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validateFields calls all seven validators with no early return, so every invalid
                // field shows its error at once and not only the first one.
                textchangelitenercheck = false;
                if(validateFields()) {
                    Log.d("Validation","Reach Here" + check1.isChecked() + "   " + check2.isChecked() + "   " +check3.isChecked());
                    // At least one checkbox is required. Because onCheckedChanged keeps the first
                    // two exclusive, the valid states are first alone, second alone, or the third
                    // with or without one of them.
                    if (!check1.isChecked() && !check2.isChecked() && !check3.isChecked()) {
                        Toast.makeText(getActivity(), "please validate at least one check ", Toast.LENGTH_LONG).show();
                    } else {
                        // The keyboard is hidden before the request so it does not cover the alert
                        // that the response opens.
                        hideKeyboard();
                        Log.d("Validation","Reach Here");
                        sendTravelCouponRequest();
                    }
                }
            }
        });
        traveluploadbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a chooser dialog from dialog_selection with gallery, camera and cancel
                // rows; each click builds a new dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                View view = getLayoutInflater().inflate(R.layout.dialog_selection, null);
                LinearLayout gallerylayout = (LinearLayout) view.findViewById(R.id.gallery);
                LinearLayout cameralayout = (LinearLayout) view.findViewById(R.id.camera);
                LinearLayout cancellayout = (LinearLayout) view.findViewById(R.id.cancel);
                builder.setView(view);
                final AlertDialog OptionDialog = builder.create();
                gallerylayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getGalleryAction();
                    }
                });
                cameralayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_IMAGE_CAPTURE is started without an output URI, so the camera app
                        // returns only a small thumbnail Bitmap in the result extras under "data",
                        // which onActivityResult reads.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, CAMERA);
                        OptionDialog.dismiss();
                    }
                });
                cancellayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OptionDialog.dismiss();
                    }
                });
                OptionDialog.show();
            }
        });
        backimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous fragment on the activity's back stack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // The fragment itself is the listener for all three checkboxes; onCheckedChanged tells
        // them apart by view id.
        check1.setOnCheckedChangeListener(this);
        check2.setOnCheckedChangeListener(this);
        check3.setOnCheckedChangeListener(this);
        // Runs last so that every field, watcher and the validation controller already exist when
        // the profile values arrive.
        fetchProfileData();
        return view;

    }
    private void sendTravelCouponRequest() {
        // Posts the claim built from the current field texts. The response must carry a "message"
        // string, or getString throws JSONException out of the listener.
        JSONHandler handler = new JSONHandler(getActivity());
        JSONObject JSONobj = GenrateJsonFoTravel(new JSONObject());
        handler.postJSONRequest(JSONobj, true, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean request_flag, JSONObject json_response) throws JSONException {
                AlertManager alertManager = new AlertManager(getActivity());
                String message = json_response.getString("message");
                alertManager.alert(message, false, false, new AlertManager.AlertManagerInterface() {
                    @Override
                    public void success(Boolean flag) {
                        // Only a positive answer in the alert replaces this screen with
                        // TravelServicesController in frame_container using a fade; otherwise the
                        // form stays as it is.
                        if (flag) {
                            TravelServicesController travelServicesController = new TravelServicesController();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, travelServicesController).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                        }
                    }
                });
            }
        });
    }

    private void getCameraAction() {
    }

    private void getGalleryAction() {
    }

    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }


    /*
     * returning image / video
     */
    private File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // mkdirs fails when external storage cannot be written, and then no file path can be
            // given.
            if (!mediaStorageDir.mkdirs()) {
                Log.d("filetype", "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        // Type 1 gives a JPEG name and type 3 an MP4 name, both stamped to the second; any other
        // type returns null. For example, type 1 at 14:05:09 on a given day yields a name like
        // IMG_<yyyyMMdd>_140509.jpg. Only the File object is made here; nothing is written to
        // disk.
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else if (type == 3) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Fills the given object in place and returns it. The request has "action" travel_coupon_claim
     * and a nested "data" object with the field texts; the cell field is sent as business_phone
     * and Claim_Type is always "1". If a put throws, the object is returned with only the keys
     * written before the failure.
     */
    private JSONObject GenrateJsonFoTravel(JSONObject jsonObject) {
        try {
            jsonObject.put("action", "travel_coupon_claim");
            JSONObject dataobj = new JSONObject();
            dataobj.put("title","$50 Travel Coupon Claim Request");
            dataobj.put("name", nameedit.getText().toString());
            dataobj.put("address", addressedit.getText().toString());
            dataobj.put("city", cityedit.getText().toString());
            dataobj.put("state", stateedit.getText().toString());
            dataobj.put("zip", zipedit.getText().toString());
            dataobj.put("phone", phoneedit.getText().toString());
            dataobj.put("business_phone", celledit.getText().toString());
            dataobj.put("email",emailedit.getText().toString());
            dataobj.put("Claim_Type","1");
            jsonObject.put("data", dataobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void hideKeyboard(){
        GlobalFunction.hideKeyboard(getActivity());
    }

    private void fetchProfileData() {
        JSONHandler handler = new JSONHandler(getActivity());
        // The request is only an action name; the answer is read from data.basicInfo.
        handler.postJSONRequest(generateProfileFetchRequestJSON(new JSONObject()), true, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean request_flag, JSONObject json_response) throws JSONException {
                Log.e("profile", "fetch profile for json onject " + json_response);
                // getJSONObject throws when "data" or "basicInfo" is missing, and then none of the
                // fields are filled. Inside basicInfo, optString yields "" for any missing key.
                JSONObject basicInfoJSONObject = json_response.getJSONObject("data").getJSONObject("basicInfo");
                basicInfoJSONObject.optString("username");
                // First and last name are joined with a space, so missing names give " ", which is
                // not empty and so still triggers name validation through the watcher.
                String name = basicInfoJSONObject.optString("firstName") + " " + basicInfoJSONObject.optString("lastName");
                String address_1 = basicInfoJSONObject.optString("addressOne");
                String address_2 = basicInfoJSONObject.optString("addressTwo");
                String city = basicInfoJSONObject.optString("city");
                String state = basicInfoJSONObject.optString("state");
                String zip = basicInfoJSONObject.optString("ZIP");
                String phone = basicInfoJSONObject.optString("phone");
                String email = basicInfoJSONObject.optString("email");
                setusername(name);
                // The two address lines go into one field with a space between them, e.g. "12 Main
                // St" and "Apt 4" become "12 Main St Apt 4"; the cell field is not filled from the
                // profile.
                setaddress(address_1 + " " +address_2);
                setcity(city);
                setstatee(state);
                setzip(zip);
                setphone(phone);
                setemail(email);
            }
        });
    }

    /**
     * Each setter writes one field; setText fires that field's EditTextWatcher, so non-empty
     * profile values are validated as soon as they arrive.
     */
    private void setemail(String email) {
        emailedit.setText(email);
    }

    private void setphone(String phone) {
        phoneedit.setText(phone);
    }

    private void setzip(String zip) {
        zipedit.setText(zip);
    }

    private void setstatee(String state) {
        stateedit.setText(state);
    }

    private void setcity(String city) {
        cityedit.setText(city);
    }

    private void setaddress(String address) {
        addressedit.setText(address);
    }

    private void setusername(String username) {
        nameedit.setText(username);
    }

    /**
     * Builds the profile request in place. A JSONException is only logged, and the object is
     * returned without the action key.
     */
    private JSONObject generateProfileFetchRequestJSON(JSONObject jsonObject) {
        try {
            jsonObject.put("action", "fetchProfileInfo");
        } catch (JSONException e) {
            Log.d("error", "caught exception in setProfileInfoInSameReference in profileController " + e);
        }
        return jsonObject;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("viewholder", "requestcode in travel  coupon " + requestCode + "resultcode " + resultCode + "data " + data);
        // a cancelled capture returns no data
        if (requestCode == CAMERA && data != null && data.getExtras() != null) {
            Log.e("viewholder", "camera in onActivity  ");
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            // Every capture is added with the same label "1", so labels do not number the uploads.
            createHandlerFile("1", thumbnail);
        }
    }
    /**
     * Appends one row to both parallel lists, then refreshes the whole list through setData and
     * notifyDataSetChanged. It must run on the main thread because it touches the adapter.
     */
    public void createHandlerFile(String count, Bitmap path) {
            progressString.add(count);
            bitmaplist.add(path);
        for (int index = 0 ; index < bitmaplist.size() ; index++){
            Log.e("viewholder","bitmap list happening  " + String.valueOf(bitmaplist.get(index)));
        }
            progressFileAdaptor.setData(progressString,bitmaplist);
            progressFileAdaptor.notifyDataSetChanged();
            // Schedules a runnable on the current thread's Looper after 4000 ms.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 4000);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.e("check","button view is checked or not "+buttonView +"   " + isChecked);
        // Ticking box one clears two and three, and ticking box two clears one and three. Each
        // setChecked(false) calls this method again with isChecked false, so if box three was
        // ticked and box one is then ticked, box three is cleared and that nested call hides the
        // upload area.
        if(isChecked){
            if(buttonView.getId() == R.id.checkone){
                check2.setChecked(false);
                check3.setChecked(false);
            }
            if(buttonView.getId() == R.id.checktwo){
                check1.setChecked(false);
                check3.setChecked(false);
            }
            // Ticking box three clears neither of the others; it only shows the upload area.
            if(buttonView.getId() == R.id.checkthree){
                bottomuploads.setVisibility(View.VISIBLE);
            }
        }else {
            if(buttonView.getId() == R.id.checkthree){
                bottomuploads.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Validates one field as the user types: the field's view id chooses the validator. Empty text
     * is skipped, so clearing a field never shows an error. The cell field has no case and is
     * never validated here or in validateFields.
     */
    private class  EditTextWatcher implements TextWatcher {

        private View view;

        private EditTextWatcher(View view){
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after){
        }

        public void onTextChanged(CharSequence s, int start, int before, int count){
        }

        public void afterTextChanged(Editable e){
            // The id of the EditText given to the constructor picks the branch; each branch runs
            // only its own field's validator.
            switch (view.getId()){
                case R.id.nameedit:
                    if(!e.toString().equals("")){
                        validateFirstName();
                    }
                    break;
                case R.id.addressedit:
                    if(!e.toString().equals("")){
                        validateAddressOne();
                    }
                    break;
                case R.id.cityedit:
                    if(!e.toString().equals("")){
                        validateCity();
                    }
                    break;
                case R.id.stateedit:
                    if(!e.toString().equals("")) {
                        validateState();
                    }
                    break;
                case R.id.zipedit:
                    if(!e.toString().equals("")){
                        validateZip();
                    }
                    break;
                case R.id.phoneedit:
                    if(!e.toString().equals("")){
                        validatePhone();
                    }
                    break;
                case R.id.emailedit:
                    if(!e.toString().equals("")){
                        validateEmailAddress();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /*
     * validation for email address
     * Generic method is created for sending error message show the error message
     */
    private boolean validateEmailAddress(){
        // The field passes when checkEmailFieldEmptyAllowed returns true. On success the error is
        // removed and the background saved by setEditTextErrorMessage is restored.
        if(!fieldValidationController.checkEmailFieldEmptyAllowed(emailedit)){
            setEditTextErrorMessage(emailedit,emailinput);
            return false;
        }
        else {
            emailinput.setError(null);
            emailinput.setErrorEnabled(false);
            restoreBackground(emailedit);
        }
        return true;
    }

    /*
     * validation for first_name
     * Generic method is created for sending error message show the error message
     */
    private boolean validateFirstName(){
        // The name field passes when checkNameField returns true. Both paths set
        // textchangelitenercheck, so after any name check the flag is true until onCreateView or
        // submit clears it.
        if(!fieldValidationController.checkNameField(nameedit)){
            textchangelitenercheck = true;
            setEditTextErrorMessage(nameedit,nameinput);
            return false;
        }
        nameinput.setError(null);
        nameinput.setErrorEnabled(false);
        restoreBackground(nameedit);
        textchangelitenercheck = true;
        return true;
    }

    private boolean validateAddressOne(){
        // The address field passes when checkEmpty returns true. City, state, zip and phone below
        // use the same check, with the branches in the other order.
        if(!fieldValidationController.checkEmpty(addressedit)){
            setEditTextErrorMessage(addressedit,addressinput);
            return false;
        } else{
            addressinput.setError(null);
            addressinput.setErrorEnabled(false);
            restoreBackground(addressedit);
        }
        return true;
    }


    private boolean validateCity(){
        if(fieldValidationController.checkEmpty(cityedit)){
            cityinput.setError(null);
            cityinput.setErrorEnabled(false);
            restoreBackground(cityedit);
        }
        else {
            setEditTextErrorMessage(cityedit,cityinput);
            return false;
        }
        return true;
    }

    private boolean validateState(){
        if(fieldValidationController.checkEmpty(stateedit)){
            stateinput.setError(null);
            stateinput.setErrorEnabled(false);
            restoreBackground(stateedit);
        }
        else {
            setEditTextErrorMessage(stateedit,stateinput);
            return false;
        }
        return true;
    }

    private boolean validateZip(){
        if(fieldValidationController.checkEmpty(zipedit)){
          zipinput.setError(null);
          zipinput.setErrorEnabled(false);
          restoreBackground(zipedit);
        }
        else {
            setEditTextErrorMessage(zipedit,zipinput);
            return false;
        }
        return true;
    }

    private boolean validatePhone(){
        if(fieldValidationController.checkEmpty(phoneedit)){
           phoneinput.setError(null);
           phoneinput.setErrorEnabled(false);
           restoreBackground(phoneedit);
        }
        else {
            setEditTextErrorMessage(phoneedit,phoneinput);
            return false;
        }
        return true;
    }


    /**
     * The field's hint names the field in the message, e.g. hint "City " gives "Please provide a
     * valid value for City". The hint must be set, because getHint() is dereferenced.
     */
    public void setEditTextErrorMessage(EditText editText, TextInputLayout editlayout){
        editlayout.setErrorEnabled(true);
        editlayout.setError(validMessageTemplate + editText.getHint().toString().trim());
        // The original background is saved in the tag only the first time, so a second error does
        // not replace the saved background with the error border.
        if (!(editText.getTag() instanceof Drawable)) {
            editText.setTag(editText.getBackground());
        }
        editText.setBackground(getResources().getDrawable(R.drawable.border_button_offer));
    }

    private void restoreBackground(EditText editText) {
        // Does nothing for a field that has never shown an error, because its tag was never set to
        // a Drawable.
        if (editText.getTag() instanceof Drawable) {
            editText.setBackground((Drawable) editText.getTag());
        }
    }
    private Boolean validateFields(){
        // All seven checks run even after one fails, so each field's error display is updated; the
        // result is true only when every validator returned true.
        VALIDATION_FLAG = true;
        if (!validateFirstName()) {
            VALIDATION_FLAG = false;
        }
        if(!validateAddressOne()){
            VALIDATION_FLAG = false;
        }
        if(!validateCity()){
            VALIDATION_FLAG = false;
        }
        if(!validateState()){
            VALIDATION_FLAG = false;
        }
        if(!validateZip()){
            VALIDATION_FLAG = false;
        }
        if(!validatePhone()){
            VALIDATION_FLAG = false;
        }
        if(!validateEmailAddress()){
            VALIDATION_FLAG = false;
        }
        return VALIDATION_FLAG;
    }
}
