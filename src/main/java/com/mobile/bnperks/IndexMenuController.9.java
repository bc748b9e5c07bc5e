package com.mobile.bnperks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.location.LocationListener;
import com.mobile.bnperks.GCM.Register_gcm;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.commonFunctionalityController.LogOutController;
import com.mobile.bnperks.fragments.CategorizedLocalPartnersOfferListing;
import com.mobile.bnperks.fragments.CategorizedLocalRestaurantsFragment;
import com.mobile.bnperks.fragments.CategorizedPartnerFragment;
import com.mobile.bnperks.fragments.DinnerAndMovieComboFragment;
import com.mobile.bnperks.fragments.LocalParticipants;
import com.mobile.bnperks.fragments.TouchableMapFragment;
import com.mobile.bnperks.fragments.TravelCouponFragment;
import com.mobile.bnperks.fragments.ZipRangeControllerFragment;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.NavigationControllerInterface;
import com.mobile.bnperks.interfaces.SetElitePackageChange;
import com.mobile.bnperks.interfaces.UpdateCount;
import com.mobile.bnperks.models.standardModel.LocationModel;
import com.mobile.bnperks.models.standardModel.Saving;
import com.mobile.bnperks.services.LocationMoniteringService;
import com.mobile.globalController.GlobalController;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexMenuController extends AppCompatActivity implements NavigationControllerInterface, JSONHandler.FetchJSONListener, UpdateCount, View.OnClickListener, FragmentActionListener, LocationListener, SetElitePackageChange {

    private ImageLoadAsynchTask imageTask;
    public static int menuRequired = -1;
    public static Fragment fragment;
    private CategorizedLocalRestaurantsFragment categorizedLocalRestaurantsFragment;
    static public String GCMRegisterId;
    private boolean emergencyAssistanceVisible;
    public Fragment currentFragment;
    EditText passwordConfirm;
    EditText passwordNew;
    Register_gcm register_gcm;
    private Saving saving;
    boolean mAlreadyStartedService = false; // flag to check if service has already been started, set it false by default
    private JSONHandler JSONHandlerObj;
    private SharedPreferences sharedPreferences;

    {
        sharedPreferences = null;
    }

    public static boolean isDemoAccount = false;

    private Boolean checkForConnection(int inputHere) {
        if (inputHere == 12) {
            JSONHandlerObj = new JSONHandler(this);
            if (!JSONHandlerObj.isConnected()) {
                return false;
            }
            LogOutController logOutControllerObj = new LogOutController(this, false, true, this);
            if (menuRequired != -1) {
                menuRequired = -1;
            }
            fragment = null;
            stopService(new Intent(IndexMenuController.this, LocationMoniteringService.class));
            mAlreadyStartedService = false;
            logOutControllerObj.logOut();
            return false;
        }
        return true;
    }

    private void getGCMRegistrationId() {
        register_gcm = new Register_gcm(this);
        if (register_gcm.checkPlayServices(this)) {
            GCMRegisterId = register_gcm.getRegistrationId(this);
            Log.e("#count", "registration id" + GCMRegisterId);
            if (GCMRegisterId.isEmpty()) {
                register_gcm.registerInBackground(this, new Register_gcm.registorGcm() {
                    @Override
                    public void response(String inResponse) {
                        if (inResponse != null) {
                            postGCMRegID(inResponse);
                        }
                    }
                });
            } else {
                postGCMRegID(GCMRegisterId);
            }

        }
    }

    public void postGCMRegID(String inGCMRegId) {
        GCMRegisterId = inGCMRegId;
        final JSONObject obj = new JSONObject();
        JSONObject inputJSON = genereateJSONForGCMPost(obj);
        JSONHandler bridge = new JSONHandler(this);
        bridge.postJSONRequest(inputJSON, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean isSuccess, JSONObject data) {
                Log.e("#count", "registrationsucessfully" + isSuccess);
            }
        });
    }

    public JSONObject genereateJSONForGCMPost(JSONObject inputObj) {
        String deviceId = GlobalFunction.getDeviceId(this);
        GCMRegisterId = register_gcm.getRegistrationId(this);
        Log.e("#count", "registration token id " + GCMRegisterId);
        try {
            inputObj.put("action", "registerApplicationForPush");
            inputObj.put("applicationId", deviceId);
            inputObj.put("tokenId", GCMRegisterId);
            inputObj.put("tokenType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return inputObj;
    }


    public void verifyCredentials(final VerificationListener mainListener) {
        JSONObject inputObj = generateJSONForLoginFetch(new JSONObject());
        JSONHandler bridge = new JSONHandler(this);
        bridge.postJSONRequest(inputObj, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean isSuccess, JSONObject outputObj) {

                handleSavingFetch(outputObj);
                try {
                    JSONObject data = outputObj.getJSONObject("data");
                    boolean isDemoBool = data.optBoolean("is_demo");
                    Log.d("verifyCredentials", "IndexMenuController=> " + isDemoBool);
                    if (isDemoBool == true) {
                        IndexMenuController.isDemoAccount = true;
                        Log.d("verifyCredentials", "setValue to GlobalController => " + isDemoBool);
                    } else {
                        IndexMenuController.isDemoAccount = false;
                    }
                    GlobalController.partnerenable = data.getBoolean("isPartnerNotificationEnabled");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (isSuccess) {
                    Boolean verificationResult = handleCredentialVerificationResponse(outputObj);
                    mainListener.response(verificationResult);
                } else {
                    logOut();
                    mainListener.response(false);
                }

            }
        });
    }


    private JSONObject generateJSONForLoginFetch(JSONObject inputObj) {
        sharedPreferences = getSharedPreferences(GlobalController.credentialsFile, MODE_PRIVATE);
        String userName = sharedPreferences.getString("username", "");
        String password = sharedPreferences.getString("password", "");
        String isInstalledFirstTime = sharedPreferences.getString("isInstalledFirstTime", "");


        try {
            inputObj.put("action", "login");
            inputObj.put("username", userName);
            inputObj.put("password", password);
            inputObj.put("programCode", "02");
            inputObj.put("platformCode", "04");
            if(isInstalledFirstTime.equals("1")){
                inputObj.put("isInstalledFirstTime", "0");
            }else {
                inputObj.put("isInstalledFirstTime", "1");
            }
        } catch (JSONException e) {
            Log.d("indexMenuController","generateJSONForLoginFetch: "+e.getMessage());
        }
        return inputObj;
    }






    public void getConciergeAvailability() {
        Log.d("indexMenuController", "getConciergeAvailability: invoked");
        JSONObject obj = new JSONObject();
        JSONObject inputObj = generateJSONFortoGetConcierge(obj);
        JSONHandler bridge = new JSONHandler(this);
        bridge.postJSONRequest(inputObj, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean isSuccess, JSONObject outputObj) {
                if (isSuccess) {
                    try {
                        JSONObject data = outputObj.getJSONObject("data");
                        Boolean emergencyAssistanceBoolean = data.optBoolean("showEmergencyAssistance",false);
                        Log.d("indexMenuController", "getConciergeAvailability Success & value of showEmergencyAssistance is=> " + emergencyAssistanceBoolean);
                        emergencyAssistanceVisible = emergencyAssistanceBoolean;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("indexMenuController", "getConciergeAvailability catch block=> " + e.getMessage());
                    }
                }
            }
        });
    }

    private JSONObject generateJSONFortoGetConcierge(JSONObject inputObj) {
        try {
            inputObj.put("action", "getConciergeNumber");
        } catch (JSONException e) {
            Log.d("indexMenuController","generateJSONFortoGetConcierge Catch Block=>"+e);
        }
        return inputObj;
    }

    public Boolean handleCredentialVerificationResponse(JSONObject outputObj) {
        try {
            Boolean status = outputObj.getBoolean("success");
            Boolean shouldProceed = status;
            if (shouldProceed) {
                return true;
            } else {
                Log.d("#search", "logout() is called from IndexMenuController's handleCredentialVerificationResponse() ");
                logOut();
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
    }

    private void logOut() {
        LogOutController logOutControllerObj = new LogOutController(this, false, true, this);
        stopService(new Intent(IndexMenuController.this, LocationMoniteringService.class));
        mAlreadyStartedService = false;
        logOutControllerObj.logOut();
    }


    private void hideKeyboard() {
        GlobalFunction.hideKeyboard(this);
    }

    public void goToFilterCategoriesController() {
        ZipRangeControllerFragment zipRangeControllerFragment = new ZipRangeControllerFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, zipRangeControllerFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
        menuRequired = -1;
        fragment = null;
    }

    public void goToCategorizedPartnerLocations(int inputCatCode,String inputTitle) {
        CategorizedLocalPartnersOfferListing categorizedLocalPartnersOfferListingObj = new CategorizedLocalPartnersOfferListing();
        CategorizedLocalPartnersOfferListing categorizedLocalPartnersOfferListing = categorizedLocalPartnersOfferListingObj.create(inputCatCode,inputTitle);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, categorizedLocalPartnersOfferListing).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
        fragment = null;
        menuRequired = -1;
    }





    private Boolean sendJsonRequest(LocationModel inLocModel) {
        JSONHandler bridge = new JSONHandler(this, this, this);

        JSONObject inputObj = new JSONObject();

        try {
            inputObj.put("action", "partnerCategories");

            JSONObject locationObj = new JSONObject();
            locationObj.put("latitude", inLocModel.getLatitude());
            locationObj.put("longitude", inLocModel.getLongitude());
            locationObj.put("zip", inLocModel.getZIP());
            locationObj.put("radius", inLocModel.getRadius());

            inputObj.put("locationInfo", locationObj);

            bridge.postJSONRequest(inputObj, true);

            return true;
        } catch (JSONException jsonExp) {
            Toast.makeText(this, "error catched", Toast.LENGTH_SHORT).show();
            jsonExp.printStackTrace();
        }
        return false;
    }





    private class CardListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cv_1:
                    getTileData(1);
                    break;

                case R.id.cv_2:
                    getTileData(2);
                    break;

                case R.id.cv_3:
                    getTileData(3);
                    break;

                case R.id.cv_4:
                    getTileData(4);
                    break;

                case R.id.cv_5:
                    getTileData(5);
                    break;

                case R.id.cv_6:
                    getTileData(6);
                    break;

                case R.id.cv_7:
                    getTileData(7);
                    break;

                case R.id.cv_8:
                    getTileData(8);
                    break;

                default:
                    break;
            }
        }
    }

    private class EditTextWatcher implements TextWatcher {

        private final View view;

        private EditTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.et_reset_confirm_password:
                    if (validateEmptyString(passwordConfirm, passwordNew)) {
                        matchNewPasswordEditText(passwordNew, passwordConfirm);
                    }
                    break;

                case R.id.et_reset_new_password:
                    if (validateEmptyString(passwordNew, passwordConfirm)) {
                        matchPassword(passwordNew, passwordConfirm);
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("#local", "onActivityResult() of IndexMenuController");

        Log.e("viewholder", "requestcode " + requestCode + "resultcode " + resultCode + "data " + data);

        if (currentFragment instanceof TravelCouponFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 1) {
            if (currentFragment instanceof TouchableMapFragment) {
                ((TouchableMapFragment) currentFragment).onActivityResult(requestCode, resultCode, data);
            } else if (currentFragment instanceof BaseFragment) {
                ((BaseFragment) currentFragment).onActivityResult(requestCode, resultCode, data);
            } else {
                return;
            }
            if (currentFragment instanceof LocalParticipants) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (currentFragment instanceof CategorizedPartnerFragment) {
                if (resultCode == RESULT_OK) {
                    categorizedLocalRestaurantsFragment.fetchData();
                }
            }
            if (requestCode == 1) {
                switch (resultCode) {
                    case RESULT_CANCELED:
                        Log.d("#ranger", "resultCode for GPS -ve" + resultCode);
                        Log.d("#ranger", "denied");
                        break;
                    case RESULT_OK:
                        checkProcedure();
                        Log.e("#ranger", "result ok");
                        break;
                }
            }
        }

    }


    @Override
    public void fetchingJSON(final JSONObject inputJSON) {
        try {
            boolean isSuccess = inputJSON.getBoolean("success");
            if (isSuccess) {
                imageTask = new ImageLoadAsynchTask(this);
                imageTask.execute(inputJSON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class ImageLoadAsynchTask extends AsyncTask<JSONObject, Void, Bitmap> {

        Context context;


        public ImageLoadAsynchTask(Context inContext) {
            context = inContext;
        }

        @Override
        protected Bitmap doInBackground(JSONObject... jsonObjects) {
            Log.d("updateBankImage", "doInBackground: invoked" + context);
            if (!isCancelled()) {
                fetchAmount(jsonObjects[0], context);
            }
            return null;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            Log.d("updateBankImage", "onPostExecute: invoked" + context);
            if (!isCancelled()) {
                updateBankImage();
            }
        }
    }


    private void updateBankImage() {
        if (saving == null) {
            Log.d("updateBankImage", "updateBankImage: saving == null");
            return;
        }
        if (saving.getShouldShowInSavings() && saving.getBankLogo() != null) {
            Log.d("updateBankImage123", "Away");
        } else {
            Log.d("updateBankImage123", "!saving.getShouldShowInSavings() || saving.getBankLogo() == null ");
            return;
        }
        if (saving.getBitmap() == null) {
            return;
        }
        runOnUiThread(() -> {
            ImageView logoView = (ImageView) findViewById(R.id.bank_logo_image);
            if (saving.getBitmap() != null) {
                logoView.setImageBitmap(saving.getBitmap());
            }
            logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("updateBankImage", "onClick: logoView clicked");
                    Log.d("updateBankImage", "onClick: GlobalController.programCode is not equals 27 so Returned");
                }
            });

        });
    }

    private void leaveApp(Fragment nextFragment, int id) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        SpannableString str = new SpannableString(GlobalController.programNameRegistered);
        str.setSpan(new AbsoluteSizeSpan(18, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialog.setTitle(GlobalController.programNameRegistered);
        alertDialog.setCancelable(false);
        String additionalMessage_1st = getString(R.string.entertainment_dialog_additional_details_1);
        String additionalMessage_2nd = getString(R.string.entertainment_dialog_additional_details_2);
        String additionalMessage_3rd = getString(R.string.entertainment_dialog_additional_details_3);
        String additionalMessage = additionalMessage_1st + " " + additionalMessage_2nd + " " + additionalMessage_3rd;
        SpannableString boldStr = new SpannableString(additionalMessage);
        int start = additionalMessage.indexOf(additionalMessage_2nd);
        int end = start + additionalMessage_2nd.length();
        boldStr.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (id == 1 || id == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                alertDialog.setMessage(Html.fromHtml(additionalMessage_1st + " <b>" + additionalMessage_2nd + "</b> " + additionalMessage_3rd, Html.FROM_HTML_MODE_LEGACY));
                getSupportFragmentManager().beginTransaction().add(R.id.frame_container_advertisement, nextFragment).commit();
            } else {
                alertDialog.setMessage(Html.fromHtml(additionalMessage_1st + " <b>" + additionalMessage_2nd + "</b> " + additionalMessage_3rd));
            }
        } else {
            alertDialog.setMessage(getString(R.string.merchant_msg));
        }
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, nextFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                menuRequired = -1;
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }

    private void goToDinnerAndMovieScreen() {
        DinnerAndMovieComboFragment dinnerAndMovieComboFragmentObj = new DinnerAndMovieComboFragment();
        DinnerAndMovieComboFragment dinnerAndMovieComboFragment = dinnerAndMovieComboFragmentObj.create("100308");
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, dinnerAndMovieComboFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        menuRequired = -1;
    }

    private interface VerificationListener {
        /**
         * This typedef is used to pass verification request to main controller.
         *
         * @param verificationResult, true if login credentials are verified else false.
         */
        void response(Boolean verificationResult);
    }

    public void testClick(View view) {
        Log.d("#search", "testClick() called");
        JSONObject inputJSON = new JSONObject();
        inputJSON = createJsonRequest(inputJSON);
        JSONHandler bridge = new JSONHandler(this);
    }

    private JSONObject createJsonRequest(JSONObject inputJSON) {
        try {
            inputJSON.put("action", "search_module");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return inputJSON;
    }

    @Override
    public void sendData(String name,String address) {

    }

}
