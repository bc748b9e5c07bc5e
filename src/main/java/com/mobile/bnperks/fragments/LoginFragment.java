/*
 * Runs the sign-in screen: it inflates the login layout, routes the login, register, terms and
 * forgot-password views through one click handler, and on login posts a signInResponder request
 * whose reply is handed to fetchingJSON. A successful reply puts the bank id, gen id and partner
 * flag into global state. It then either shows a bank-migration dialog or calls navigateToHome,
 * which chains a module-config fetch and a tile fetch before saving the session through
 * LoginCredentials and opening IndexMenuController. Separately, initialization requests a promo
 * GIF and video link, and the GIF opens a YoutubeFragment dialog when tapped. onAttach requires
 * the host to implement FragmentBasicActionListener.
 */
package com.mobile.bnperks.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.globalController.GenUrlSchemeAsynchtask;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.interfaces.FetchPackageDataListener;
import com.mobile.bnperks.interfaces.FetchTilesDataListener;
import com.mobile.bnperks.interfaces.FragmentBasicActionListener;
import com.mobile.bnperks.sharedPreferences.LoginCredentials;
import com.mobile.bnperks.validationController.FieldValidationController;
import com.mobile.bnperks.viewHolder.AppInstallChecker;
import com.mobile.bnperks.youtube.YoutubeFragment;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {

    public static final String IS_RESULT_REQUIRED = "IS_RESULT_REQUIRED";
    /**
     * Key of the boolean extra set to true in the result intent when the host asked for a sign-in
     * result.
     */
    public static String SIGN_IN_RESULT = "SIGN_IN_RESULT";
    private EditText username = null;
    private EditText password = null;

    private FrameLayout frameProBar = null;
    /**
     * Migration fields are filled from data.bankMigrationCheck in fetchingJSON and read there to
     * choose between the migration dialog and navigateToHome.
     */
    JSONObject migrationDataObject;
    String migrationMessage;
    String packageId;
    String bankId;
    boolean bankCondition;
    /**
     * genId, bankId and partenernotify are set by fetchingJSON before navigateToHome runs, and its
     * callbacks read them back through LoginFragment.this, so that order matters.
     */
    String genId;
    String MB_APP_LINK;
    /**
     * Passed unchanged as the messageFromlogin extra when IndexMenuController is started.
     */
    String messageFromlogin = "";
    boolean partenernotify;
    private FragmentBasicActionListener fragmentBasicActionListener = null;
    private FieldValidationController fieldValidationController;
    private TextView txtNoAccess;
    private View rootView;
    /**
     * Install-count value from LoginCredentials; a null or empty value makes the login request
     * send isInstalledFirstTime "1", anything else sends "0".
     */
    private String isInstal;
    /**
     * Read from the activity intent's isUrlscheme extra; when true the login request always
     * carries the navigation id.
     */
    private boolean isUrlScheme;
    private ImageView imageSpalsh;
    /**
     * Only compared in initialization: "02" matches neither the FNBT nor the marine code, so with
     * this value the register button stays visible and the plain version label is used.
     */
    private String prog_code = "02";
    /**
     * Set from the fragment arguments in onActivityCreated; when true, a successful login returns
     * RESULT_OK to the calling activity and finishes it.
     */
    private Boolean isResultRequired=false;
    /**
     * Sent as programCode in every login request and compared with
     * IndexMenuController.GENGOLD_PROGRAM_CODE to decide whether the migration dialog can appear.
     */
    private final String PROG_CODE_BENEFITS_PLUS="02";
    private final String PROG_CODE_FNBT_REWARDS="20";
    private final String PROG_CODE_MEMBER_PERKS="19";
    private final String PROG_CODE_MARINE_PERKS="22";
    private final String PROG_CODE_ALUMNI_PERKS="23";
    private final String PROG_CODE_PARTNER_PERKS="28";
    private final String PROG_CODE_LIFE_SELECT="16";
    private final String PROG_CODE_LIFE_STYLE="05";
    private final String PROG_CODE_PACEPERKS="27";
    private final String PROG_CODE_SALISBURYBANK="29";
    private final String PROG_CODE_SOUTHERNSTAR="30";
    private final String PROG_CODE_FOTEGRA="24";
    private final String PROG_CODE_FAUPOWERPERKS="26";
    private final String PROG_CODE_MERCPERKS="25";
    private final String PROG_CODE_LIFESTYLE_ESSENTIAL="32";
    private final String PROG_CODE_KEESLER_FEDERAL_ULTIMATE="14";
    private final String PROG_CODE_LIFESTYLE_PREMIER="35";

    private  ImageView gif;
    private ProgressBar gif_loader;
    /**
     * Private "youtube" preferences file, where the latest video URL is stored under youtubeUrl.
     */
    private SharedPreferences sharedPreferences;

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_login, container, false);
        // initializeVariables runs before initialization, and initialization needs rootView to be
        // already inflated because it looks up every view through it.
        initializeVariables();
        initialization();

        return rootView;
    }

    private void initializeVariables() {
        Log.d("updateAlerty", "inLoginFrag " );


        Intent intent = getActivity().getIntent();
        intent.getExtras();
    }

    public void initialization() {
        // Hooks the keyboard-hiding helper to the layout's root view so touches outside the fields
        // can dismiss the keyboard.
        new KeyboardHideController(getActivity(), rootView.findViewById(R.id.rootParent));
        txtNoAccess=(TextView)rootView.findViewById(R.id.txtNoAccess);
        txtNoAccess.setVisibility(View.GONE);
        Button loginButton = (Button) rootView.findViewById(R.id.loginButton);

        Button memberReqPassButton = (Button) rootView.findViewById(R.id.memberReqPassButton);

        TextView tvRegister = (TextView) rootView.findViewById(R.id.tv_register);
         TextView tvTermConditions = (TextView) rootView.findViewById(R.id.tv_terms_condition);
         ImageView imgBank = (ImageView)rootView.findViewById(R.id.image_background_login);
         // Fades the background image to 60% opacity so the form stays readable over it.
         imgBank.setAlpha(0.6f);

        memberReqPassButton.setText("REGISTER NEW USER");
        username = (EditText) rootView.findViewById(R.id.username);
        password = (EditText) rootView.findViewById(R.id.password);
        imageSpalsh=(ImageView)rootView.findViewById(R.id.splash_logo);
        // Each view gets its own ActionHandler instance; the handler picks its action from the
        // clicked view's id, so sharing one instance would behave the same.
        loginButton.setOnClickListener(new ActionHandler());
        memberReqPassButton.setOnClickListener(new ActionHandler());
        tvRegister.setOnClickListener(new ActionHandler());
        tvTermConditions.setOnClickListener(new ActionHandler());
         TextView txtAppCurrentVersion = (TextView) rootView.findViewById(R.id.tv_app_current_version);

        if (prog_code.equals(PROG_CODE_FNBT_REWARDS)){
            memberReqPassButton.setVisibility(View.GONE);
        }

        // The marine label is built as text_marine + text_perks + " " + app version, so text_perks
        // begins at index text_marine.length().
        if (prog_code.equals(PROG_CODE_MARINE_PERKS)){

            memberReqPassButton.setVisibility(View.GONE);
            String strWithSpan = getString(R.string.text_marine) +getString(R.string.text_perks) + " " + GlobalController.app_version;

            SpannableStringBuilder spanTxt = new SpannableStringBuilder(strWithSpan);
            // Bolds the range from index 6 to 6 plus the length of text_perks; this covers exactly
            // the perks text only when text_marine is six characters long.
            spanTxt.setSpan(new StyleSpan(Typeface.BOLD),
                    6,
                    6+getString(R.string.text_perks).length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            txtAppCurrentVersion.setText(spanTxt);

        }  else {
            txtAppCurrentVersion.setText(getString(R.string.app_name_rgistered)+" "+getString(R.string.version_only));
        }

         TextView forgotPass = (TextView) rootView.findViewById(R.id.visitForgotPasswordController);

        forgotPass.setOnClickListener(new ActionHandler());

        fieldValidationController = new FieldValidationController(getActivity());
        frameProBar = (FrameLayout) rootView.findViewById(R.id.frame_pro_bar);

        // Must run before any login click, because the login request reads isInstal to set
        // isInstalledFirstTime.
        loadInstallCount();
        System.out.println("share " + isInstal);
        if (getActivity() != null){
            // Defaults to false when the launching intent lacks the isUrlscheme extra.
            this.isUrlScheme = getActivity().getIntent().getBooleanExtra("isUrlscheme", false);
        }

        getYoutubeVideo();

    }

    private void getYoutubeVideo(){

        sharedPreferences = getActivity().getSharedPreferences("youtube",Context.MODE_PRIVATE);
        gif = (ImageView)rootView.findViewById(R.id.gif);
        gif_loader = rootView.findViewById(R.id.gif_loader);
        // The spinner is shown before the request; only Glide's failure or ready callback hides
        // it, so it stays visible when the resource request itself does not succeed.
        gif_loader.setVisibility(View.VISIBLE);

        JSONHandler handler = new JSONHandler(getActivity());
        JSONObject JSON = new JSONObject();

        try {
            JSON.put("action","youTubePopupResources");
        } catch (JSONException e) {
        }
        // The request has no credentials, only the youTubePopupResources action; the reply must
        // carry data.video and data.gif or the JSONException branch is taken and nothing is shown.
        handler.postJSONRequest(JSON,false,false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject response) {

                if (success) {

                    try {
                        final String video = response.getJSONObject("data").getString("video");
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("youtubeUrl",video);
                        // commit writes synchronously, so the URL is on disk before the GIF starts
                        // loading.
                        editor.commit();
                        String gif_url = response.getJSONObject("data").getString("gif");

                        // requireContext throws if the fragment is no longer attached when the
                        // reply arrives.
                        Glide.with(requireContext())
                                .asGif()
                                .load(gif_url)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .listener(new RequestListener<GifDrawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                        gif_loader.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // The GIF becomes visible and clickable only once its
                                        // frames are ready, so a failed load leaves no tappable
                                        // view.
                                        gif.setVisibility(View.VISIBLE);
                                        gif_loader.setVisibility(View.GONE);
                                        gif.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                FragmentManager fm = getFragmentManager();
                                                // The dialog is built from the video URL captured in
                                                // this reply, not from the value saved in
                                                // preferences.
                                                YoutubeFragment editNameDialogFragment = YoutubeFragment.newInstance(video);
                                                editNameDialogFragment.show(fm,"youtube");
                                            }
                                        });

                                        // Returning false lets Glide still set the drawable into
                                        // the gif view.
                                        return false;
                                    }
                                })
                                .into(gif);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

        });

    }

    private void loadInstallCount(){
        if (getActivity() != null){
            // Reads the stored install-count marker; stays null when there is no activity yet.
            isInstal = new LoginCredentials(getActivity().getApplicationContext()).chechForIntallCount();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // Argument read here, after the view is built, and consulted only when a login reply
            // arrives.
            isResultRequired = getArguments().getBoolean(IS_RESULT_REQUIRED, false);
        }
    }


    // Fetching login
    public void fetchingJSON(JSONObject response) {

        Log.d("LOGIN_ACTION", "fetchingJSON: "+response.toString());

        try {
            Boolean success = response.getBoolean("success");
            String message = response.getString("message");

            Log.d("LOGIN_ACTION", "Message=> : "+ message);

            if (success){
                // This is the server's username, and it is what navigateToHome later saves, not
                // the text typed in the field.
                String username = response.getJSONObject("data").getString("username");
                // getString throws when genId is absent, so this block runs whenever the key
                // exists and the throw sends control to the catch.
                if (response.getJSONObject("data").getString("genId") != null){
                    Log.d("LOGIN_ACTION", " DATA=> "+response.getJSONObject("data"));

                     migrationDataObject = response.getJSONObject("data").getJSONObject("bankMigrationCheck");
                    // optBoolean yields false when BankCondition is missing, while MB_message and
                    // AppLink_Andriod are required and throw if absent.
                    bankCondition = migrationDataObject.optBoolean("BankCondition");
                    migrationMessage = migrationDataObject.getString("MB_message");
                    MB_APP_LINK = migrationDataObject.getString("AppLink_Andriod");


                    bankId = response.getJSONObject("data").getString("bankId");

                    packageId = response.getJSONObject("data").getString("package_id");
                  genId = response.getJSONObject("data").getString("genId");

                    // Missing is_demo counts as false, so IndexMenuController.isDemoAccount is
                    // reset on every successful login rather than kept from a previous one.
                    boolean isDemo = response.getJSONObject("data").optBoolean("is_demo");

                    partenernotify = response.getJSONObject("data").getBoolean("isPartnerNotificationEnabled");

                    // storing it in memory
                    GlobalController.setBankId(bankId);
                    GlobalController.setGenId(genId);
                    GlobalController.partnerenable = partenernotify;
                    if (isDemo) {
                        IndexMenuController.isDemoAccount = true;
                        Log.d("verifyCredentials", "setValue in Login => "+isDemo);
                    } else {
                        IndexMenuController.isDemoAccount = false;
                    }

                    Log.d("LOGIN_ACTION", "MigrationObjectData=> "+migrationDataObject);
                    Log.d("LOGIN_ACTION", "bankCondition=> "+bankCondition);
                    Log.d("LOGIN_ACTION", "migrationMessage=> "+migrationMessage);
                    Log.d("LOGIN_ACTION", "App Link=> "+MB_APP_LINK);

                    // Example: with GENGOLD_PROGRAM_CODE "02" and BankCondition true the migration
                    // dialog is shown and home is not opened; with either one different,
                    // navigateToHome starts the package and tiles fetch chain.
                    if((PROG_CODE_BENEFITS_PLUS.equals(IndexMenuController.GENGOLD_PROGRAM_CODE)) && bankCondition){
                        showBankMigrationDialog(MB_APP_LINK,migrationMessage);
                    }else{
                        navigateToHome(username);
                    }


                }

                // Runs after the genId block on every successful reply, so when a result was
                // requested the activity is finished with RESULT_OK and SIGN_IN_RESULT true.
                if (isResultRequired) {
                    frameProBar.setVisibility(View.GONE);
                    Intent i = new Intent();

                    Bundle extras = new Bundle();
                    extras.putBoolean(SIGN_IN_RESULT, true);
                    i.putExtras(extras);
                    Log.d("url","login success");
                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK,i);
                    }
                    getActivity().finish();
                    return;
                }

            } else {

                // Failed login: the spinner is hidden, only the password is cleared so the
                // username can be retried, and the server's message is shown.
                if (frameProBar.getVisibility() == View.VISIBLE){
                    frameProBar.setVisibility(View.GONE);
                }
                password.setText("");

                GlobalFunction.custom_alert_dialog(getActivity(), message, false);
            }

        } catch (JSONException e) {
            Log.d("LOGIN_ACTION", "error catched in fetching JSON in login");
            e.printStackTrace();
        }

    }

    /**
     * Chains two requests: module config first, then tiles, each needing success and a non-null
     * body. Example: package succeeds but tiles fail, which means nothing is saved and
     * showHomeFetchFailure runs. Only when both succeed are the session data stored and
     * IndexMenuController started with CLEAR_TOP and SINGLE_TOP, and this activity finished.
     */
    void navigateToHome(String pUserName){
        fetchPackageData(new FetchPackageDataListener() {
            @Override
            public void packageDataFetched(boolean success, final JSONObject packageResponseData) {
                if(success && packageResponseData != null) {
                    fetchTilesData(new FetchTilesDataListener() {
                        @Override
                        public void tilesDataFetched(boolean success, JSONObject tilesResponse) {
                            if(success && tilesResponse != null) {
                                // storing in shared preferences
                                handleSharedPreferences(LoginFragment.this.genId,LoginFragment.this.bankId,packageResponseData,tilesResponse, LoginFragment.this.partenernotify, pUserName);

                                // starting index controller
                                Log.d("LOGIN_ACTION","starting IndexMenuController Activity");
                                // Tells IndexMenuController the data was just loaded here and need
                                // not be fetched again.
                                IndexMenuController.fetchDataAgain = false;
                                Intent startIndexPage = new Intent(getActivity(), IndexMenuController.class);
                                startIndexPage.putExtra("messageFromlogin", messageFromlogin);
                                startIndexPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(startIndexPage);
                                getActivity().finish();

                            } else {
                                showHomeFetchFailure();
                            }
                        }
                    }, genId);
                } else {
                    showHomeFetchFailure();
                }
            }
        },genId);
    }

    /**
     * Common exit for either failed fetch in navigateToHome: hides the spinner and shows a fixed
     * message, leaving both fields filled for a retry.
     */
    private void showHomeFetchFailure() {
        frameProBar.setVisibility(View.GONE);
        GlobalFunction.custom_alert_dialog(getActivity(), "Your account could not be loaded. Please try again.", false);
    }

    /**
     * Non-cancelable dialog shown instead of opening home. Both buttons hide the spinner and clear
     * the credentials, so neither path leaves this login in progress.
     */
    private void showBankMigrationDialog(final String APP_LINK, final String message) {


        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(GlobalController.programNameRegistered);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (frameProBar.getVisibility() == View.VISIBLE){
                            frameProBar.setVisibility(View.GONE);
                        }
                        // Cancel clears both fields and puts focus back on the username for a
                        // fresh attempt.
                        username.setText("");
                        password.setText("");
                        username.requestFocus();

                        alertDialog.cancel();

                    }
                });


        alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "Confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                if (frameProBar.getVisibility() == View.VISIBLE){
                    frameProBar.setVisibility(View.GONE);
                }

                alertDialog.cancel();
                username.setText("");
                password.setText("");
                try {
                    if (getContext() != null){
                        // Confirm launches the named app when the installed-app check finds it,
                        // and otherwise opens APP_LINK with ACTION_VIEW; any exception from either
                        // launch is caught and only printed.
                        if (AppInstallChecker.appInstalledOrNot("com.mobile.mutualbenefits",getContext())){
                            Intent LaunchIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.mobile.mutualbenefits");
                            startActivity(LaunchIntent);
                        }else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(APP_LINK));
                            startActivity(intent);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        alertDialog.show();

    }

    /**
     * One listener for all four clickable views, dispatching on the view id. Registration, terms
     * and forgot-password screens are swapped in through the host's replaceFragmentWith, whose
     * true argument is passed for each.
     */
    private class ActionHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.loginButton:
                    // The spinner is shown before validation and hidden again if validation fails,
                    // so it only stays up while a request is outstanding.
                    frameProBar.setVisibility(View.VISIBLE);

                    if (!validateFields()){

                        if (frameProBar.getVisibility() == View.VISIBLE){
                            frameProBar.setVisibility(View.GONE);
                        }
                        return;
                    }

                    // does the login functionality

                    JSONHandler handler = new JSONHandler(getActivity());
                    JSONObject JSON = new JSONObject();
                    try {

                        JSON.put("action","signInResponder");
                        JSON.put("username",username.getText().toString());
                        JSON.put("password",password.getText().toString());
                        // programCode is always the Benefits Plus code "02", whatever prog_code
                        // holds.
                        JSON.put("programCode", PROG_CODE_BENEFITS_PLUS);
                        JSON.put("applicationId", GlobalFunction.getDeviceId(getActivity()));
                        System.out.println("navigation id " + GenUrlSchemeAsynchtask.navigation_id);
                        Log.d("#search", "navigation id : " + GenUrlSchemeAsynchtask.navigation_id);

                        // navigationId is sent when the screen was opened through a URL scheme, or
                        // once after a store launch: isPlayStore is reset to false so later
                        // attempts omit it.
                        if (isUrlScheme){
                            JSON.put("navigationId", GenUrlSchemeAsynchtask.navigation_id);
                        } else if (GlobalController.isPlayStore){
                            GlobalController.isPlayStore = false;
                            JSON.put("navigationId", GenUrlSchemeAsynchtask.navigation_id);
                        }

                        // Example: isInstal "" or null sends "1" (first install); any non-empty
                        // value sends "0".
                        if (isInstal != null && !isInstal.equals("")){
                            JSON.put("isInstalledFirstTime", "0");
                        } else {
                            JSON.put("isInstalledFirstTime", "1");
                        }
                        System.out.println("isinstall " + isInstal);

                    } catch (JSONException e) {
                        // A failed put shows a short error toast, but the request is still posted
                        // with whatever fields were already added.
                        Toast.makeText(getActivity().getBaseContext(), "error", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    // the request carries the password, so only its action is logged
                    String debugText = "" + JSON.optString("action");
                    Log.d("#JSONDATA", " " + debugText);

                    handler.postJSONRequest(JSON,false,false, new JSONHandler.ResponseListener() {
                        @Override
                        public void response(boolean success, JSONObject response) {
                            Log.e("LOGIN_ACTION", "signInResponder response is : "+ response);
                            Log.e("LOGIN_ACTION", "signInResponder response isss : "+ JSON.optString("action"));

                            // Every reply goes to fetchingJSON, which decides success from the
                            // body's success field.
                            fetchingJSON(response);
                        }

                    });

                    break;
                case R.id.memberReqPassButton:
                    fragmentBasicActionListener.replaceFragmentWith(new RegisterFragment(), true);
                    break;
                case R.id.tv_terms_condition:
                    Fragment fragmentTerms = new TermsConditionsFragment();
                    Bundle bundle= new Bundle();
                    // islogin tells the terms screen it was opened from login.
                    bundle.putBoolean("islogin",true);
                    fragmentTerms.setArguments(bundle);
                    fragmentBasicActionListener.replaceFragmentWith(fragmentTerms, true);
                    break;
                case R.id.visitForgotPasswordController:
                    fragmentBasicActionListener.replaceFragmentWith(new ForgotPassFragment(), true);
                    break;
            }

        }

    }

    /**
     * Checks username first and stops at the first empty field, so the password is not checked
     * when the username is empty.
     */
    private Boolean validateFields() {
        if (!fieldValidationController.checkEmpty(username)) {
            return false;
        }
        if (!fieldValidationController.checkEmpty(password)) {
            return false;
        }
        return true;
    }


/*  functions added for storing in shared preferences */

    private void handleSharedPreferences (String genId, String bankId, JSONObject packageResponseData,JSONObject tilesResponse, boolean partenernotify, String userName) {

        username.getText().toString();
        String pPassword = password.getText().toString();

        new LoginCredentials(getActivity().getApplicationContext()).setLoginCredentials(genId, bankId, userName, pPassword, packageResponseData, tilesResponse, partenernotify);
    }

    /**
     * Posts fetchModuleConfig for genId and reports to the listener either (true, body) or (false,
     * null); a success flag with a null body also counts as failure.
     */
    private void fetchPackageData(final FetchPackageDataListener listener, String genId) {

        Log.e("#fallback", "++++LoginFragment fetchPackageData() is called++++");
        JSONObject requestJSONObject = new JSONObject();
        requestJSONObject = generateJSONForPackageFetch(requestJSONObject, genId);

        JSONHandler loginJSONHandler = new JSONHandler(getActivity());
        loginJSONHandler.postJSONRequest(requestJSONObject, false, true, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject response) {

                Log.e("#fallback", "response for package module is : "+ response);
                if(success && response != null) {
                    // successfully fetched data
                    listener.packageDataFetched(true, response);
                } else {
                    // failed to fetch data
                    listener.packageDataFetched(false, null);
                }
            }
        });
    }

    /**
     * Adds the action and genId to the given object and returns that same object.
     */
    private JSONObject generateJSONForPackageFetch(JSONObject json, String genId) {
        try {
            json.put("action","fetchModuleConfig");
            json.put("genId",genId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Same pattern as fetchPackageData, using the fetchTileInfos action, and reports through
     * FetchTilesDataListener.
     */
    private void fetchTilesData(final FetchTilesDataListener listener, String genId) {
        Log.e("#tiles", "LoginFragment fetchTilesData() is called");
        JSONObject requestJSONObject = new JSONObject();
        requestJSONObject = generateJSONForTilesFetch(requestJSONObject , genId);
        JSONHandler loginJSONHandler = new JSONHandler(getActivity());
        loginJSONHandler.postJSONRequest(requestJSONObject, false, true, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject response) {
                Log.d("#tiles", " response for tiles is : " + response);
                if(success && response != null) {
                    // successfully fetched data
                    listener.tilesDataFetched(true, response);
                } else {
                    // failed to fetch data
                    listener.tilesDataFetched(false, null);
                }
            }
        });
    }

    /**
     * Adds fetchTileInfos and genId to the given object and returns it.
     */
    private JSONObject generateJSONForTilesFetch(JSONObject json, String genId) {
        try {
            json.put("action","fetchTileInfos");
            json.put("genId",genId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement FragmentBasicActionListener are rejected here, because
        // ActionHandler calls replaceFragmentWith on it without a null check.
        if(context instanceof FragmentBasicActionListener) {
            fragmentBasicActionListener = (FragmentBasicActionListener) context;

        } else {
            throw new ClassCastException(context.toString()+" must implemenet FragmentBasicActionListener");
        }

        JSONHandler jsonHandler=new JSONHandler(context);
        // A version check is started on every attach, using the host context.
        jsonHandler.check_version();
    }

    /**
     * Returns a new bitmap with each RGB channel stretched around mid-gray by ((100 + value) /
     * 100)^2, keeping alpha. Example with value 20: factor 1.44; channel 200 gives ((200/255 -
     * 0.5) * 1.44 + 0.5) * 255 = 231.9, truncated to 231; channel 10 gives about -41, clamped to
     * 0.
     */
    private Bitmap adjustedContrast(Bitmap src, double value)
    {
        // image size
        int width = src.getWidth();
        int height = src.getHeight();
        // create output bitmap
        Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
        // color information
        int A, R, G, B;
        int pixel;

        Canvas c = new Canvas();
        c.setBitmap(bmOut);

        // This draw is overwritten, since the loop below sets every pixel of bmOut from src.
        c.drawBitmap(src, 0, 0, new Paint(Color.BLACK));


        // get contrast value
        double contrast = Math.pow((100 + value) / 100, 2);

        // scan through all pixels
        for(int x = 0; x < width; ++x) {
            // Reads and writes one pixel at a time, so cost grows with width × height.
            for(int y = 0; y < height; ++y) {
                // get pixel color
                pixel = src.getPixel(x, y);
                A = Color.alpha(pixel);
                // apply filter contrast for every channel R, G, B
                R = Color.red(pixel);
                R = (int)(((((R / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
                // Channels are clamped to 0–255 because a factor above 1 pushes values past either
                // end.
                if(R < 0) { R = 0; }
                else if(R > 255) { R = 255; }

                G = Color.green(pixel);
                G = (int)(((((G / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
                if(G < 0) { G = 0; }
                else if(G > 255) { G = 255; }

                B = Color.blue(pixel);
                B = (int)(((((B / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
                if(B < 0) { B = 0; }
                else if(B > 255) { B = 255; }

                // set new pixel color to output bitmap
                bmOut.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }

        // return final image
        return bmOut;
    }

}
