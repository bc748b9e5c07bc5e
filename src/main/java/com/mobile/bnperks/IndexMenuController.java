package com.mobile.bnperks;
import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.mobile.bnperks.GCM.Register_gcm;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.fragments.CategorizedLocalRestaurantsFragment;
import com.mobile.bnperks.fragments.LocalParticipants;
import com.mobile.bnperks.fragments.ZipRangeControllerFragment;
import com.mobile.bnperks.helperManager.TimeChecker;
import com.mobile.bnperks.interfaces.ElitePackageChange;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.NavigationControllerInterface;
import com.mobile.bnperks.interfaces.SetElitePackageChange;
import com.mobile.bnperks.interfaces.UpdateCount;
import com.mobile.bnperks.models.LocationUpdateParteners;
import com.mobile.bnperks.models.parcelableModel.Promotional_offers;
import com.mobile.bnperks.models.standardModel.LocalParticipantsModel;
import com.mobile.bnperks.models.standardModel.PackageDataModel;
import com.mobile.bnperks.models.standardModel.Saving;
import com.mobile.bnperks.models.standardModel.TilesDataModel;
import com.mobile.bnperks.validationController.FieldValidationController;
import com.mobile.globalController.GlobalController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

import zendesk.chat.Chat;

public class IndexMenuController extends AppCompatActivity implements NavigationControllerInterface,
        JSONHandler.FetchJSONListener, UpdateCount, View.OnClickListener,
        FragmentActionListener, LocationListener, SetElitePackageChange {

    private static final String TAG = "indexMenuController";
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    public static final boolean fetchdata = false;
    /**
     * Navigation codes used to select a screen. MY_SAVINGS uses 0, and -1 is used elsewhere in
     * this class for "none".
     */
    public static final int LOCAL_PARTICIPANTS = 1;
    public static final int FAVORITES = 2;
    public static final int GIFT_CARDS = 3;
    public static final int DINING = 4;
    public static final int TRAVEL_SERVICES = 5;
    public static final int MY_CONCIERGE = 6;
    public static final int IDENTITY_THEFT = 7;
    public static final int CART = 8;
    public static final int NOTIFICATIONS = 9;
    public static final int PERMOTIONAL_OFFERS = 10;
    public static final int PROFILE = 11;
    public static final int LOG_OUT = 12;
    public static final int HEALTH_CARE = 13;
    public static final int MY_ORDERS_INFOS = 14;
    public static final int FAMILY_BENEFITS = 15;
    public static final int RETAIL_STORES = 16;
    public static final int TICKET_EXPRESS = 17;
    public static final int ENTERTAINMENT = 18;
    public static final int HEALTH_AND_WELLNESS = 19;
    public static final int IDENTITY_THEFT_ACTIVATE = 20;
    public static final int IDENTITY_THEFT_CERTIFICATE = 21;
    public static final int CELLULAR_CARE_COVERAGE = 22;
    public static final int DINNER_AND_MOVIE_COMBO = 23;
    public static final int PRODUCT_DETAILS = 24;
    public static final int PARTNER_OFFERS = 25;
    public static final int WEB_VIEW_CONTROLLER = 26;
    public static final int MY_SAVINGS = 0;
    public static final int GIFT_CARDS_LIST = 27;
    public static final int LOCAL_RESTAURANTS = 28;
    public static final int PRODUCT_DETAILS_COMBO_DEFINED = 29;
    public static final int GLOBAL_TRAVEL =30;
    public static final int Airport_lounge =32;
    public static final int MyFamilySetting = 33;
    public static final int MotorClub = 30;
    public static final int MyTravelTransactions = 31;
    public static int notificationCount;
    public static final String ROUTE_360 = "0526";
    public static final String ROUTE_BENEFITS = "2200";
    public static final String PROMOTION_TO_CART = "PROMOTION_TO_CART";

    public static double sSize;
    public static Boolean isAppInBackGround = false;
    public static PackageDataModel packageDataModel;
    public static boolean isDemoAccount = false;
    public static boolean fetchDataAgain = false;
    public static Boolean advertisementNavigation = false;
    public static boolean call = false;

    public static String GCMRegisterId;

    private boolean emergencyAssistanceVisible;
    private ElitePackageChange elitePackageChange;
    public static String cashbackURL = "";

    /**
     * -1 is the initial value, before any menu has been requested.
     */
    public static int menuRequired = -1;
    private JSONHandler JSONHandlerObj;
    //----------PACKAGE CODES---------
    public static String GENGOLD_PROGRAM_CODE = "01";

    public static String BENEFITS_PLUS_PROGRAM_CODE = "02";
    public static Fragment fragment = null;
    public static Fragment newFragment = null;
    boolean mAlreadyStartedService = false;
    private LocalParticipants localParticipants;
    private final boolean notificationAvailable = false;
    private final boolean zip = false;
    UpdateCount updateCount;
    private String promo = "";
    private int navigation = -1;
    private final ArrayList<String> LatituteArray = new ArrayList<>();
    private final ArrayList<String> LongituteArray = new ArrayList<>();
    private final String progCode = "02";
    private boolean askforfirsttime = false;
    private boolean didAskForGpsPermissionForBackgroundService = false;
    private SharedPreferences sharedPreferences = null;
    private final String PROG_CODE_BENEFITS_PLUS = "02";
    private final String PROG_CODE_FNBT_REWARDS = "20";
    private final String PROG_CODE_MEMBER_PERKS = "19";
    private final String PROG_CODE_MARINE_PERKS = "22";
    private boolean locchange = false;
    private final ArrayList<Double> currentlat = new ArrayList<>();
    private final ArrayList<Double> currentlong = new ArrayList<>();
    private final ArrayList<String> patenersname = new ArrayList<>();
    private final ArrayList<Double> distances = new ArrayList<>();
    private TextView hometv,menutv,membershiptv ,carttv;
    private Toolbar toolbar;

    private GoogleApiClient googleApiClient;
    private Location currentlocationn;
    private SharedPreferences sh;
    protected final int REQUEST_CHECK_SETTINGS = 1;

    private CategorizedLocalRestaurantsFragment categorizedLocalRestaurantsFragment;
    private ZipRangeControllerFragment zipRangeControllerFragment;
    private boolean checkNewPromotionAvaiable_Service = true;
    ArrayList<Promotional_offers> promotional_offersList = new ArrayList<>();
    int Request_Status = 0;
    int NOTIFICATION_COUNT = 2;
    private Boolean isLoggedIn = false;
    Double apifetcghdistance = 4.02336;
    private ImageLoader imageLoader = null;
    private SharedPreferences.Editor editor;
    private ArrayList<TilesDataModel> tilesList = null;
    private Saving saving;
    public FrameLayout frameProBar = null;

    private boolean hasNextFragment = false;
    private int nextFragment = -1;
    LocalParticipantsModel localParticipantsModel;

    private Boolean isGPSEnabled;
    private Boolean isNetworkEnabled;
    private LocationManager locationManagerr;
    private RelativeLayout rlNotificationCount;

    private RelativeLayout bottomChatContainer;
    private ReviewManager reviewManager;
    private TextView tvChatBottomText;
    private boolean isLiveChatVisible;
    private FragmentManager manager;
    private LocationUpdateParteners locationUpdateParteners;

    FieldValidationController fieldValidationController;
    EditText passwordNew;
    EditText passwordConfirm;

    private TextView tvNotificationCount;

    private LocationRequest locationRequest;
    public Fragment currentFragment;
    private TextView tvSearchText;
    private FrameLayout blackBackground, advertisementFrame;
    Register_gcm register_gcm;
    private JSONObject object;
    private BroadcastReceiver receiver;
    private Button button;
    Intent intentlocation;
    private String jsonmodulefile;
    TimeChecker timeChecker;
    private CardView cv1;
    private CardView cv2;
    private CardView cv3;
    private CardView cv4;
    private CardView cv5;
    private CardView cv6;
    private CardView cv7;
    private CardView cv8;
    private CardView cv9;
    private ImageView imgCv1, imgCv2, imgCv3, imgCv4, imgCv5, imgCv6, imgCv7, imgCv8;
    private TextView textCv1, textCv2, textCv3, textCv4, textCv5, textCv6, textCv7, textCv8;
    private ImageLoadAsynchTask imageTask = null;
    private ImageView imgSearch, imgBottomMenu, imgBottomCart, imgBottomChat, imgBottomHome, imgBottomMembership;
    private boolean VALIDATION_FLAG = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_menu_controller);
        reviewManager = ReviewManagerFactory.create(this);
        Log.e("#fallback", "indexMenuContr act onCreate() invoked...");

        // The Google API client is created only when checkforservices() returns true. Code using
        // googleApiClient must allow for it being unset.
        if (checkforservices()) {
            createApiclient();
        }

        loadfragmentmanager();
        registerListener();

        new KeyboardHideController(this, findViewById(R.id.rootParent));
        // The callback is registered recursively, so currentFragment follows the last fragment
        // whose view was created, including child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment curFragment, @NonNull View v, @Nullable Bundle savedInstanceState) {
                super.onFragmentViewCreated(fm, curFragment, v, savedInstanceState);
                currentFragment = curFragment;
            }

            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {

            }

            @Override
            public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {

            }
        }, true);
        initializeScreenProperties();
        verifyApplicationState();
        initializeVariables();
        initialization();
        getConciergeAvailability();
        execution(savedInstanceState);
        Chat.INSTANCE.init(this, getResources().getString(R.string.zendesk_account_key));

        openfragments(getIntent());
        Log.e("#fallback", "indexMenuContr act onCreate() executed");
        callAPItoGetCashBackRewardURL();
        getConcierage();
        setReviewTimeStamp();
        triggerReview();

        // Login may ask for the reset password dialog to be shown
        if(getIntent().hasExtra("messageFromlogin")) {
            // Only the "resetPassword" message opens the password dialog. An empty or unknown
            // message does nothing.
            if (!getIntent().getStringExtra("messageFromlogin").isEmpty()) {
                switch (getIntent().getStringExtra("messageFromlogin")) {
                    case "resetPassword":
                        updateEmailDialog();
                        break;
                }
            }
        }

    }



    private void triggerReview() {
        // A review is asked for only after a week since the stored review time and more than seven
        // launches. Once a 40-day time has been stored (greater than zero), each pass here also
        // bumps the 40-day launch counter, and the review goes ahead only when 40 days have passed
        // and that counter is above seven. Otherwise the method returns without asking.
        if (isOneWeekPassed(getReviewTimeStamp()) && getLaunchCounter() > 7) {
            Log.d("SplashScreen", "isOneWeekPassed: true");
            if (get40DaysTimeStamp() > 0) {
                set40DaysLaunchCounter();
                if (is40DaysPassed(get40DaysTimeStamp()) && get40DaysLaunchCounter() > 7) {
                    Log.d("SplashScreen", "is40DaysPassed: true");
                    // The 40-day window is restarted here, before the flow runs. It is restarted
                    // again when the flow completes.
                    set40DaysTimeStamp();
                } else {
                    Log.d("SplashScreen", "is40DaysPassed: false");
                    return;
                }
            }
            // The timer is used only as a five-second delay, so the review flow starts a little
            // after the screen is created. onTick is left empty on purpose.
            new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    Task<ReviewInfo> request = reviewManager.requestReviewFlow();
                    request.addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            // We can get the ReviewInfo object
                            ReviewInfo reviewInfo = task.getResult();
                            Task<Void> flow = reviewManager.launchReviewFlow(IndexMenuController.this, reviewInfo);
                            // The completion listener runs whatever the user did, so the 40-day
                            // time and launch counter are reset on every completed flow.
                            flow.addOnCompleteListener(task1 -> {
                                // The flow has finished. The API does not indicate whether the user
                                // reviewed or not, or even whether the review dialog was shown. Thus, no
                                // matter the result, we continue our app flow.
                                Log.d("SplashScreen", "Success");
                                set40DaysTimeStamp();
                                reset40DaysLaunchCounter();
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.d("SplashScreen", "onFailure" + e.getLocalizedMessage());
                                }
                            });
                        } else {
                            // Reached when the ReviewInfo request fails. No review is shown and no
                            // counters are touched, so the next launch that meets the conditions
                            // tries again.
                            Log.d("SplashScreen", "Task not successfully." + task.getException().toString());
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.d("SplashScreen", "onFailure" + e.getLocalizedMessage());
                        }
                    });


                }
            }.start();

        } else {
            Log.d("SplashScreen", "isOneWeekPassed: false");
        }
    }

    private void createNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and above, nothing is posted unless POST_NOTIFICATIONS is granted.
            // Older versions skip the check and use the channel-less builder.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The channel id "1234" must match the id given to the builder below, or the
            // notification has no channel on Android 8+.
            NotificationChannel channel = new NotificationChannel("1234", "description", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);

            builder = new Notification.Builder(this, "1234")
                    .setContentTitle("Review Triggered")
                    .setSmallIcon(R.drawable.logo);
        } else {
            builder = new Notification.Builder(this)
                    .setContentTitle("Review Triggered")
                    .setSmallIcon(R.drawable.logo);
        }

        // A fixed notification id means each call replaces the previous notification instead of
        // adding another.
        notificationManager.notify(1234, builder.build());
    }

    private void getConcierage() {
        SharedPreferences sp = getSharedPreferences(GlobalController.credentialsFile, MODE_PRIVATE);

        // The concierge values are written only when the response has both "liveChat" and
        // "callMyConcierge" under "data". If either is missing, apply() is never reached, so
        // neither value is stored and the JSONException is rethrown.
        JSONHandler handler = new JSONHandler(new JSONHandler.FetchJSONListener() {
            @Override
            public void fetchingJSON(JSONObject json) {
                try {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("concierage_liveChat", json.getJSONObject("data").getString("liveChat"));
                    editor.putString("concierage_callMyConcierge", json.getJSONObject("data").getString("callMyConcierge"));
                    editor.apply();

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }


            }
        }, IndexMenuController.this, IndexMenuController.this);

        JSONObject jsonObject = new JSONObject();
        generateJsonforConciergeMessage(jsonObject);

        // The flag is true only until a response has been stored once, so the first fetch and
        // later refreshes are told apart by whether "concierage_callMyConcierge" already exists in
        // the credentials preferences.
        handler.postJSONRequest(jsonObject, !sp.contains("concierage_callMyConcierge"));

    }

    /**
     * The dialog cannot be cancelled by back press or an outside touch. It closes only through the
     * cancel button or whatever updatePassword does with it.
     */
    private void updateEmailDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_password);
        dialog.setCancelable(false);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Attributes are copied from the dialog's window so that only width and height change.
        // They are applied after show() below.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        AppCompatButton btCancel = (AppCompatButton) dialog.findViewById(R.id.bt_cancel);
        AppCompatButton btSubmit = (AppCompatButton) dialog.findViewById(R.id.bt_submit);
        final EditText et_reset_new_password = (EditText) dialog.findViewById(R.id.et_reset_new_password);
        final EditText et_reset_confirm_password = (EditText) dialog.findViewById(R.id.et_reset_confirm_password);
        fieldValidationController = new FieldValidationController(this, false);
        // The two fields are kept in members so that code outside this method can read the entered
        // passwords.
        passwordNew = et_reset_new_password;
        passwordConfirm = et_reset_confirm_password;
        addTextWatcherToAllFields(et_reset_new_password, et_reset_confirm_password);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A blank new password (after trimming) is ignored and the dialog stays open. The
                // confirm field is not checked at this point.
                if (et_reset_new_password.getText().toString().trim().isEmpty()) {
                    return;
                }

                updatePassword(dialog);
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Both password fields get a watcher so that either one can trigger a re-check when typed
     * into.
     */
    private void addTextWatcherToAllFields(EditText editText, EditText etMatchPass) {
        //for each character typed
        addTextChangedListener(editText);
        addTextChangedListener(etMatchPass);
    }

    /**
     * One watcher is created per field. Each keeps its own EditText so it can tell which field
     * changed.
     */
    private void addTextChangedListener(EditText editText) {
        EditTextWatcher editTextWatcher = new EditTextWatcher(editText);
        editText.addTextChangedListener(editTextWatcher);
        // The watcher is stored as the view's tag so it can be fetched from the EditText later.
        editText.setTag(editTextWatcher); //set the TextWatcher to the Edittext
    }

    //compare the two passwords...
    private void matchNewPasswordEditText(EditText editTextFirst, EditText editTextSecond) {

        if (editTextSecond.getText().toString().trim() != null) {
            //then we can compare the two password...
            matchPassword(editTextFirst, editTextSecond);
        }
    }

    //validation methods...
    private void updatePassword(Dialog dialog) {

        // The request is sent only when validation passes. Any exception while sending is only
        // logged, and the dialog is left open.
        if (validatePassowrd()) {
            try {
                Log.d("Validation", "Reach Here");
                sendJSONForPassUpdate(dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Fetches the bank image in the background and refreshes it afterwards
    public class ImageLoadAsynchTask extends AsyncTask<JSONObject, Void, Bitmap> {

        Context context;

        public ImageLoadAsynchTask(Context context) {
            this.context = context;
        }

        @Override
        protected Bitmap doInBackground(JSONObject... params) {

            Log.d("updateBankImage", "doInBackground: invoked" + context);

            // A task cancelled before it starts skips fetchAmount. params[0] must be supplied by
            // execute(), or this throws.
            if (!isCancelled()) {
                fetchAmount(params[0], context);
            }

            return null;
        }


        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            Log.d("updateBankImage", "onPostExecute: invoked" + context);
            // This runs on the main thread after fetchAmount returns, so updateBankImage() sees
            // whatever fetchAmount stored.
            if (!isCancelled()) {
                updateBankImage();
            }
        }
    }

}
