/*
 * Runs the main signed-in screen: a content container with overlay containers for a menu panel, a
 * membership panel and promotions, a bottom tab bar, and eight home tiles built from cached server
 * data. onCreate re-verifies the stored credentials and fires JSONHandler requests for package
 * config, tiles, savings, notification count, promotions and push registration, whose callbacks
 * update views and SharedPreferences. Screens open through navigate() (module and sub-module ids),
 * setScreen() and displayView() (screen codes). The static fragment field carries a prepared
 * fragment into displayView until setFragment commits and clears it. menuRequired holds the
 * current screen code and gates repeat opens.
 */
package com.mobile.bnperks;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.mobile.bnperks.GCM.Register_gcm;
import com.mobile.bnperks.GPSHandler.GPSControllerDetailed;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.adapters.BottomM_ShipAdapter;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.commonFunctionalityController.LinkManager;
import com.mobile.bnperks.commonFunctionalityController.LogOutController;
import com.mobile.bnperks.configManager.DataInfo.ConfigURLManager;
import com.mobile.bnperks.configManager.DataInfo.TermsInfo;
import com.mobile.bnperks.fragments.AirportLoungeWebView;
import com.mobile.bnperks.fragments.BillingViewControllerFragment;
import com.mobile.bnperks.fragments.CartController;
import com.mobile.bnperks.fragments.CashBackLocalSavingExpress;
import com.mobile.bnperks.fragments.CashBackRewards;
import com.mobile.bnperks.fragments.CategorizedLocalPartnersOfferListing;
import com.mobile.bnperks.fragments.CategorizedLocalRestaurantsFragment;
import com.mobile.bnperks.fragments.CategorizedPartnerFragment;
import com.mobile.bnperks.fragments.CellularCareCoverage;
import com.mobile.bnperks.fragments.DialogFragments.SearchFragment;
import com.mobile.bnperks.fragments.DiningController;
import com.mobile.bnperks.fragments.DinnerAndMovieComboFragment;
import com.mobile.bnperks.fragments.EntertainmentController;
import com.mobile.bnperks.fragments.FamilyBenefitsController;
import com.mobile.bnperks.fragments.FamilyFirstFragment;
import com.mobile.bnperks.fragments.FavoriteListController;
import com.mobile.bnperks.fragments.FragmentUnitedMotors;
import com.mobile.bnperks.fragments.GasAndGroceriesController;
import com.mobile.bnperks.fragments.GiftCardController;
import com.mobile.bnperks.fragments.GiftCardListControllerFragment;
import com.mobile.bnperks.fragments.GlobalWebViewFragment;
import com.mobile.bnperks.fragments.HealthAndWellnessController;
import com.mobile.bnperks.fragments.HealthAndWellnessHealthcare;
import com.mobile.bnperks.fragments.HomeFragment;
import com.mobile.bnperks.fragments.HomeMenuBottomFragment;
import com.mobile.bnperks.fragments.IdentityTheftController;
import com.mobile.bnperks.fragments.IdentityTheftcontrollerFnbt;
import com.mobile.bnperks.fragments.LocalParticipants;
import com.mobile.bnperks.fragments.MyConciergeEmailControllerFragment;
import com.mobile.bnperks.fragments.MyConciergeIndexController;
import com.mobile.bnperks.fragments.MySavingController;
import com.mobile.bnperks.fragments.MyTravelServices;
import com.mobile.bnperks.fragments.NewPartnerUpdates;
import com.mobile.bnperks.fragments.NotificationViewFragment;
import com.mobile.bnperks.fragments.OrderManager.OrderHistoryManager.OrderHistoryInfos;
import com.mobile.bnperks.fragments.PartnerOffersFragment;
import com.mobile.bnperks.fragments.ProductDetailsComboDefined;
import com.mobile.bnperks.fragments.ProductDetailsFragment;
import com.mobile.bnperks.fragments.ProfileController;
import com.mobile.bnperks.fragments.PromotionalAdvertisementFragment;
import com.mobile.bnperks.fragments.PromotionalOffersViewController;
import com.mobile.bnperks.fragments.RetailStoresAndGiftsController;
import com.mobile.bnperks.fragments.SpecialPartnerManager.MyMembershipFragment;
import com.mobile.bnperks.fragments.SpecialPartnerManager.TruHearing;
import com.mobile.bnperks.fragments.TicketXpress;
import com.mobile.bnperks.fragments.TouchableMapFragment;
import com.mobile.bnperks.fragments.TravelCouponFragment;
import com.mobile.bnperks.fragments.TravelServicesController;
import com.mobile.bnperks.fragments.TravelTransactions;
import com.mobile.bnperks.fragments.WebViewControllerFragment;
import com.mobile.bnperks.fragments.ZipRangeControllerFragment;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.helperManager.TimeChecker;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.helperManager.template.PersistentFragment;
import com.mobile.bnperks.interfaces.ElitePackageChange;
import com.mobile.bnperks.interfaces.FetchPackageDataListener;
import com.mobile.bnperks.interfaces.FetchTilesDataListener;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.NavigationControllerInterface;
import com.mobile.bnperks.interfaces.SearchDialogListener;
import com.mobile.bnperks.interfaces.SetElitePackageChange;
import com.mobile.bnperks.interfaces.SettingsClickListener;
import com.mobile.bnperks.interfaces.UpdateCount;
import com.mobile.bnperks.models.LocationUpdateParteners;
import com.mobile.bnperks.models.LocationUpdates;
import com.mobile.bnperks.models.ModelModules;
import com.mobile.bnperks.models.ModelTiles;
import com.mobile.bnperks.models.parcelableModel.Promotional_offers;
import com.mobile.bnperks.models.standardModel.LocalParticipantsModel;
import com.mobile.bnperks.models.standardModel.LocationModel;
import com.mobile.bnperks.models.standardModel.PackageDataModel;
import com.mobile.bnperks.models.standardModel.Saving;
import com.mobile.bnperks.models.standardModel.TilesDataModel;
import com.mobile.bnperks.services.LocationMoniteringService;
import com.mobile.bnperks.validationController.FieldValidationController;
import com.mobile.bnperks.youtube.YoutubeFragment;
import com.mobile.globalController.GlobalController;
import com.mobile.globalController.MenuOptionInfos;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zendesk.chat.Chat;
import zendesk.chat.ChatEngine;
import zendesk.messaging.MessagingActivity;

/**
 * The interfaces let fragments and JSONHandler call back into this activity. A handler built as
 * new JSONHandler(this, this, this) delivers its response to fetchingJSON below. Fragments use the
 * overridden navigation, loader, cart-tab and location methods to drive the shared container,
 * bottom bar and location state kept here.
 */
@SuppressWarnings("ALL")
public class IndexMenuController extends AppCompatActivity implements NavigationControllerInterface,
        JSONHandler.FetchJSONListener, UpdateCount, View.OnClickListener,
        FragmentActionListener, LocationListener, SetElitePackageChange {

    private static final String TAG = "indexMenuController";
    /**
     * One request code serves both the notification-only request and the location requests.
     * onRequestPermissionsResult checks only this code and grantResults[0], so a granted
     * notification-only request also moves checkProcedure forward.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    public static final boolean fetchdata = false;
    /**
     * Screen codes handled by displayView's switch; MY_SAVINGS is 0. LOG_OUT (12) is intercepted
     * by checkForConnection before the switch is reached. setScreen passes its index through
     * MenuOptionInfos.menuArray first, so the value given to setScreen is an index, not
     * necessarily one of these codes.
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
    /**
     * Badge value. The broadcast receiver adds one per push broadcast, and each server count fetch
     * overwrites it. It is static, so it outlives this activity instance.
     */
    public static int notificationCount;
    public static final String ROUTE_360 = "0526";
    public static final String ROUTE_BENEFITS = "2200";
    public static final String PROMOTION_TO_CART = "PROMOTION_TO_CART";

    public static double sSize;
    /**
     * Set true in onStop and read by onResume, which then refreshes the savings amount; onPause
     * clears it afterwards. A resume right after a stop therefore triggers exactly one extra
     * savings refresh.
     */
    public static Boolean isAppInBackGround = false;
    /**
     * Rebuilt by refreshPackageDetails from the module-config response. displayView case 7 and
     * navigate module 11 read its flags to choose identity-theft screens.
     */
    public static PackageDataModel packageDataModel;
    /**
     * Written from the "is_demo" flag of each credential-verification response in
     * verifyCredentials.
     */
    public static boolean isDemoAccount = false;
    public static boolean fetchDataAgain = false;
    public static Boolean advertisementNavigation = false;
    public static boolean call = false;

    public static String GCMRegisterId;

    private boolean emergencyAssistanceVisible;
    private ElitePackageChange elitePackageChange;
    /**
     * Filled by callAPItoGetCashBackRewardURL from stored config. While it is empty,
     * handleCashBackNavigation returns without opening anything.
     */
    public static String cashbackURL = "";

    /**
     * Code of the screen currently chosen from a menu, or -1 for none. setScreen does nothing when
     * the requested code already equals this value, so onResume, onStop, onBackPressed and most
     * direct transactions reset it to -1.
     */
    public static int menuRequired = -1;
    private JSONHandler JSONHandlerObj;
    //----------PACKAGE CODES---------
    public static String GENGOLD_PROGRAM_CODE = "01";

    public static String BENEFITS_PLUS_PROGRAM_CODE = "02";
    /**
     * A fragment prepared by a caller before displayView runs. Each displayView case builds its
     * default fragment only when this is null, and setFragment clears it after committing.
     * newFragment is moved into it once by onResume when the launch intent asked for a next
     * screen.
     */
    public static Fragment fragment = null;
    public static Fragment newFragment = null;
    /** The notification screen's settings icon: the profile's settings tab. */
    public final SettingsClickListener notificationSettings = new SettingsClickListener() {
        @Override
        public void onClickEv() {
            fragment = new ProfileController();
            Bundle bundle = new Bundle();
            bundle.putInt("fragment_to_focus", 3);
            fragment.setArguments(bundle);

            setbottomSecond();
            displayView(PROFILE);
        }
    };
    /**
     * Guards startLocationintent so the monitoring service is not started twice. Every path that
     * stops the service also resets it to false.
     */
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
    /**
     * One-shot flag for showSettingsAlert. The location settings check is shown at most once per
     * activity instance, even if checkProcedure runs again.
     */
    private boolean askforfirsttime = false;
    /**
     * One-shot flag so the location permission prompt is requested at most once per activity
     * instance.
     */
    private boolean didAskForGpsPermissionForBackgroundService = false;
    private SharedPreferences sharedPreferences = null;
    private final String PROG_CODE_BENEFITS_PLUS = "02";
    private final String PROG_CODE_FNBT_REWARDS = "20";
    private final String PROG_CODE_MEMBER_PERKS = "19";
    private final String PROG_CODE_MARINE_PERKS = "22";
    /**
     * Becomes true with the first onLocationChanged fix and stays true; fragments read it through
     * locchange().
     */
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
    /**
     * Stays true until the server reports a new offer. After that the promotion check in
     * verifyApplicationState is skipped for the rest of this instance, so resumes do not reload
     * the advertisement.
     */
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

    /**
     * Set from the "nextFragment" intent extra in initializeVariables. onResume consumes it once
     * and clears the flag.
     */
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
    /**
     * Fragment manager cached by loadfragmentmanager in onCreate. It must be set before fragments
     * call loadlocalfragandset, loadzipfragandset or loadcategorizedfragandset.
     */
    private FragmentManager manager;
    private LocationUpdateParteners locationUpdateParteners;

    FieldValidationController fieldValidationController;
    EditText passwordNew;
    EditText passwordConfirm;

    private TextView tvNotificationCount;

    private LocationRequest locationRequest;
    /**
     * Most recent fragment whose view was created, tracked by the recursive lifecycle callbacks,
     * so a child fragment's view can replace its parent here. onResume and onActivityResult
     * forward events to it.
     */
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
    /**
     * Holds only the latest savings image task. onDestroy cancels that one so its background work
     * and UI update are skipped.
     */
    private ImageLoadAsynchTask imageTask = null;
    private ImageView imgSearch, imgBottomMenu, imgBottomCart, imgBottomChat, imgBottomHome, imgBottomMembership;
    private boolean VALIDATION_FLAG = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_menu_controller);
        reviewManager = ReviewManagerFactory.create(this);
        Log.e("#fallback", "indexMenuContr act onCreate() invoked...");

        // checkforservices shows the Play Services error dialog or finishes the activity when
        // services are missing. The GoogleApiClient is built only on success; otherwise it stays
        // null, and onStart and showSettingsAlert skip it.
        if (checkforservices()) {
            createApiclient();
        }

        // The manager must be cached before any location fragment asks the activity to look it up
        // in frame_container.
        loadfragmentmanager();
        // The badge receiver is registered here and unregistered in onDestroy.
        registerListener();

        new KeyboardHideController(this, findViewById(R.id.rootParent));
        // Registered with recursive=true, so fragments nested inside other fragments also update
        // currentFragment when their views are created.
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
        // Must run before initialization(). The request builder it calls,
        // generateJSONForLoginFetch, assigns sharedPreferences synchronously, and handleTilesData
        // inside initialization reads that field.
        verifyApplicationState();
        // Reads the launch extras (menuRequired, promotionId, navigation, nextFragment) that
        // execution() and onResume consume, and sets sh, which fetchlogs uses when openfragments
        // runs below.
        initializeVariables();
        // Finds the bottom-bar views and initializes ImageLoader. execution() depends on this
        // because displayView recolours those views.
        initialization();
        getConciergeAvailability();
        // Opens the screen asked for by the launch extras. It needs the views from
        // initialization() and the fields set by initializeVariables().
        execution(savedInstanceState);
        // The chat SDK is initialized here, before the chat tab can be tapped; handleLiveChat
        // relies on it.
        Chat.INSTANCE.init(this, getResources().getString(R.string.zendesk_account_key));

        // Handles a launch that carries location-notification data in the "Type" extra.
        openfragments(getIntent());
        Log.e("#fallback", "indexMenuContr act onCreate() executed");
        // Reads the cashback link from stored config now. The config sync in onResume runs later,
        // so this sees whatever config was stored before launch.
        callAPItoGetCashBackRewardURL();
        getConcierage();
        // The first-run timestamp must be written before triggerReview reads it. On the very first
        // launch the stamp equals now, so the one-week check fails and no review is requested.
        setReviewTimeStamp();
        triggerReview();

        // Login may ask for the reset password dialog to be shown
        if(getIntent().hasExtra("messageFromlogin")) {
            // Only the value "resetPassword" opens the password dialog; any other non-empty value
            // is ignored.
            if (!getIntent().getStringExtra("messageFromlogin").isEmpty()) {
                switch (getIntent().getStringExtra("messageFromlogin")) {
                    case "resetPassword":
                        updateEmailDialog();
                        break;
                }
            }
        }

    }



    /**
     * Schedules the in-app review prompt. The first prompt needs a review stamp older than a week
     * and more than 7 launches counted in "launchCounter". Once a 40-day stamp exists, every
     * qualifying onCreate adds one to a separate 40-day counter, and a prompt also needs that
     * stamp older than 40 days and the counter above 7. Example: stamp 45 days old and counter
     * raised to 8 gives a prompt; counter 5 returns early.
     */
    private void triggerReview() {
        if (isOneWeekPassed(getReviewTimeStamp()) && getLaunchCounter() > 7) {
            Log.d("SplashScreen", "isOneWeekPassed: true");
            // A zero 40-day stamp means no review flow has completed yet, so the first prompt
            // skips the 40-day gate entirely.
            if (get40DaysTimeStamp() > 0) {
                set40DaysLaunchCounter();
                if (is40DaysPassed(get40DaysTimeStamp()) && get40DaysLaunchCounter() > 7) {
                    Log.d("SplashScreen", "is40DaysPassed: true");
                    // The stamp is refreshed as soon as the 40-day gate passes, so a failure later
                    // in the review flow still restarts the 40-day wait.
                    set40DaysTimeStamp();
                } else {
                    Log.d("SplashScreen", "is40DaysPassed: false");
                    return;
                }
            }
            // onTick is empty; the timer only delays the review request by 5000 ms after onCreate.
            new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // requestReviewFlow fetches a ReviewInfo asynchronously, and launchReviewFlow
                    // needs it together with this activity.
                    Task<ReviewInfo> request = reviewManager.requestReviewFlow();
                    request.addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            // We can get the ReviewInfo object
                            ReviewInfo reviewInfo = task.getResult();
                            Task<Void> flow = reviewManager.launchReviewFlow(IndexMenuController.this, reviewInfo);
                            flow.addOnCompleteListener(task1 -> {
                                // The flow has finished. The API does not indicate whether the user
                                // reviewed or not, or even whether the review dialog was shown. Thus, no
                                // matter the result, we continue our app flow.
                                Log.d("SplashScreen", "Success");
                                // Restarts the 40-day cycle and zeroes its launch counter whenever
                                // the flow completes, whether or not a review was left.
                                set40DaysTimeStamp();
                                reset40DaysLaunchCounter();
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.d("SplashScreen", "onFailure" + e.getLocalizedMessage());
                                }
                            });
                        } else {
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
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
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

        notificationManager.notify(1234, builder.build());
    }

    private void getConcierage() {
        SharedPreferences sp = getSharedPreferences(GlobalController.credentialsFile, MODE_PRIVATE);

        // The concierge values are written only when the response has both "liveChat" and
        // "callMyConcierge" under "data". If either is missing, apply() is never reached, so
        // neither value is stored and the JSONException is only logged.
        JSONHandler handler = new JSONHandler(new JSONHandler.FetchJSONListener() {
            @Override
            public void fetchingJSON(JSONObject json) {
                try {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("concierage_liveChat", json.getJSONObject("data").getString("liveChat"));
                    editor.putString("concierage_callMyConcierge", json.getJSONObject("data").getString("callMyConcierge"));
                    editor.apply();

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, IndexMenuController.this, IndexMenuController.this);

        JSONObject jsonObject = new JSONObject();
        // The request body carries only the action "ConciergeTimings".
        generateJsonforConciergeMessage(jsonObject);

        // The second argument is true only while "concierage_callMyConcierge" has never been
        // stored, so the first fetch and later refreshes are posted with different JSONHandler
        // settings.
        handler.postJSONRequest(jsonObject, !sp.contains("concierage_callMyConcierge"));

    }

    /**
     * Builds a non-cancelable password dialog. Its two fields are stored in passwordNew and
     * passwordConfirm because the validation methods and EditTextWatcher read those fields rather
     * than taking the dialog's views.
     */
    private void updateEmailDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_password);
        dialog.setCancelable(false);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        AppCompatButton btCancel = (AppCompatButton) dialog.findViewById(R.id.bt_cancel);
        AppCompatButton btSubmit = (AppCompatButton) dialog.findViewById(R.id.bt_submit);
        final EditText et_reset_new_password = (EditText) dialog.findViewById(R.id.et_reset_new_password);
        final EditText et_reset_confirm_password = (EditText) dialog.findViewById(R.id.et_reset_confirm_password);
        // Must exist before a watcher fires, since validateEmptyString calls its checkEmpty.
        fieldValidationController = new FieldValidationController(this, false);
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

                // An empty new password makes Submit do nothing; otherwise both fields are
                // validated and the request is sent.
                if (et_reset_new_password.getText().toString().trim().isEmpty()) {
                    return;
                }

                updatePassword(dialog);
            }
        });
        dialog.show();
        // The WRAP_CONTENT size is applied after show(), on the window the dialog now has.
        dialog.getWindow().setAttributes(layoutParams);
    }

    private void addTextWatcherToAllFields(EditText editText, EditText etMatchPass) {
        //for each character typed
        addTextChangedListener(editText);
        addTextChangedListener(etMatchPass);
    }

    private void addTextChangedListener(EditText editText) {
        // The watcher is also stored as the field's tag, so it can be retrieved from the EditText
        // later.
        EditTextWatcher editTextWatcher = new EditTextWatcher(editText);
        editText.addTextChangedListener(editTextWatcher);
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

        // Nothing is sent unless both fields are filled and equal. An exception while building or
        // posting the request is only printed, and the dialog stays open.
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

        /**
         * Held for the log lines only; the work itself goes through the outer activity.
         */
        Context context;

        public ImageLoadAsynchTask(Context context) {
            this.context = context;
        }

        @Override
        protected Bitmap doInBackground(JSONObject... params) {

            Log.d("updateBankImage", "doInBackground: invoked" + context);

            // onDestroy cancels the task, and this check skips the download when cancellation
            // happened before the task started.
            if (!isCancelled()) {
                // fetchAmount downloads the bank logo on this background thread and builds the
                // Saving model. It also calls updateBankImage, which posts to the UI thread, so
                // the image can be applied here and again in onPostExecute.
                fetchAmount(params[0], context);
            }

            return null;
        }


        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            Log.d("updateBankImage", "onPostExecute: invoked" + context);
            if (!isCancelled()) {
                // Runs on the UI thread after the background work; skipped when the task was
                // cancelled.
                updateBankImage();
            }
        }
    }

	/**
	 * Three checks decide the result: the confirm field is non-empty, the new field is non-empty,
	 * and the two trimmed texts match. Example: new "abc", confirm "" fails the first check and
	 * also the match (which sets the mismatch error), so the result is false; "abc" and "abc"
	 * returns true.
	 */
	public boolean validatePassowrd() {


		VALIDATION_FLAG = validateEmptyString(passwordNew, passwordConfirm);

		if (!validateEmptyString(passwordConfirm, passwordNew)) {
			VALIDATION_FLAG = false;
		}
		else if (!matchPassword(passwordNew,passwordConfirm)) {
			VALIDATION_FLAG = false;
		}


		return VALIDATION_FLAG;
	}	private void sendJSONForPassUpdate(Dialog dialog) throws JSONException {
		// On success the server message is written to the dialog, the dialog closes, and
		// setScreen(LOG_OUT) logs the user out. On failure the message turns red and the dialog
		// stays open for another try. A response without "success" or "message" only prints the
		// exception.
		JSONObject dataJSON = new JSONObject();


		generateJSONForPassUpdate(dataJSON);

		JSONHandler jsonHandler = new JSONHandler(new JSONHandler.FetchJSONListener() {
			@Override
			public void fetchingJSON(JSONObject jsonObject) {
				try {

					if (jsonObject.getBoolean("success")) {
						((TextView) dialog.findViewById(R.id.message)).setText(jsonObject.getString("message"));

						dialog.dismiss();
						setScreen(LOG_OUT);


					} else {
						((TextView) dialog.findViewById(R.id.message)).setText(jsonObject.getString("message"));
						((TextView) dialog.findViewById(R.id.message)).setTextColor(getResources().getColor(R.color.red));

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, this, this);

		jsonHandler.postJSONRequest(dataJSON, Boolean.valueOf(true));
	}

	private void generateJSONForPassUpdate(JSONObject dataJSON) throws JSONException {

		String newPass = passwordNew.getText().toString().trim();

		// The payload carries the action, a "set_newPassword_flag" of "1" and the trimmed new
		// password.
		dataJSON.put("action", "changePasswordResponder");
		dataJSON.put("set_newPassword_flag", "1");
		dataJSON.put("newPassword", newPass);

	}

	// Checks that the second field is filled in and clears the error on the first
	private boolean validateEmptyString(EditText editText, EditText checkedText) {
		// Only the second argument is checked for emptiness, and the error is cleared on the
		// first. Callers pass the pair in both orders to check either field.
		if (!fieldValidationController.checkEmpty(checkedText)) {
			return false;
		}
		editText.setError(null);
		return true;
	}

	/**
	 * The mismatch error is set on the confirm argument. On a match the error is cleared on the
	 * passwordConfirm field itself, whichever views were passed in.
	 */
	private boolean matchPassword(EditText newPassText, EditText confirmPassText) {
		String newPass = newPassText.getText().toString().trim();
		if (!confirmPassText.getText().toString().trim().equals(newPass)) {
			setEditTextErrorMessage(newPassText, confirmPassText, "PassWords Do Not Match!");
			return false;
		}
		passwordConfirm.setError(null);
		return true;
	}

	public void setEditTextErrorMessage(EditText editText, EditText errorText, String message) {
		errorText.setError(message);
		// Besides the error text, the edited field's background is reset to the bottom-line
		// drawable.
		editText.setBackground(getResources().getDrawable(R.drawable.edittext_bottem_line));
	}

	private void requestUpdateEmail(String email) {
		JSONHandler jsonHandler = new JSONHandler(this);
		JSONObject dataJSON = new JSONObject();
		try {
			dataJSON.put("action", "changeEmail");
			dataJSON.put("programCode", "02");
			dataJSON.put("platformCode", "04");
			dataJSON.put("email", email);
			dataJSON.put("genId", GlobalController.getGenId(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("#JSONDATA", " " + dataJSON);
		jsonHandler.postJSONRequest(dataJSON, Boolean.valueOf(true), Boolean.valueOf(true),
				new JSONHandler.ResponseListener() {
			@Override
			public void response(boolean status, JSONObject jsonObject) {
				Log.d("#JSONDATA", " " + jsonObject);
			}
		});
	}

	private void loadfragmentmanager() {
		manager = getSupportFragmentManager();
	}

	@Override
	public void onNewIntent(final Intent intent) {
		// A new intent reaching a running instance is routed through the same fragment opening as
		// a fresh launch.
		super.onNewIntent(intent);
		openfragmentsforjellybean(intent);
	}

	private void openfragmentsforjellybean(final Intent intent) {
		// Skips opening fragments while the activity is finishing or destroyed, where committing a
		// transaction would act on a dead activity.
		if (!this.isFinishing() && !this.isDestroyed()) {
			openfragments(intent);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The client is null when Play Services were unavailable in onCreate. onStop disconnects
		// it again.
		if (googleApiClient != null) {
			googleApiClient.connect();
		}
	}

	/**
	 * Builds a client with only the location services API, then the LocationRequest that
	 * getapiclient and getLocationreq expose to fragments and that showSettingsAlert checks
	 * against.
	 */
	protected synchronized void createApiclient() {
		googleApiClient = new GoogleApiClient.Builder(this)
				.addApi(LocationServices.API).build();

		createlocatonrequest();

	}

	private void createlocatonrequest() {
		locationRequest = LocationRequest.create();
		// Sets the desired interval for active location updates. This interval
		// is
		// inexact. You may not receive updates at all if no location sources
		// are available, or
		// you may receive them slower than requested. You may also receive
		// updates faster than
		// requested if other applications are requesting location at a faster
		// interval.

		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// 10000 ms preferred interval and 5 * 1000 = 5000 ms fastest interval at high accuracy.
		locationRequest.setInterval(10000);
		locationRequest.setFastestInterval(5 * 1000);

	}

	private void initializeVariables() {
		// Created before the extras check, so canGetLocation and fetchlogs work even for a launch
		// without extras.
		locationManagerr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		sh = GlobalController.getSharePrefrences(this);
		Bundle bundle = getIntent().getExtras();
		// Without extras the navigation fields keep their defaults (-1 and ""), and execution
		// calls displayView(-1), which only commits a fragment a caller already prepared.
		if (bundle == null) {
			return;
		}
		if (bundle.containsKey("menuRequired")) {
			menuRequired = bundle.getInt("menuRequired", -1);
		}
		if (bundle.containsKey("promotionId")) {
			promo = bundle.getString("promotionId", "");
		}
		if (bundle.containsKey("navigation")) {
			navigation = bundle.getInt("navigation", -1);
		}
		if (bundle.containsKey("nextFragment")) {
			nextFragment = bundle.getInt("nextFragment", -1);
			// The key's presence alone arms the one-shot screen switch in onResume.
			hasNextFragment = true;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	/**
	 * Runs from onCreate and again on every onResume, so after each successful verification the
	 * push registration, notification count, savings fetch and, until a new offer is found, the
	 * promotion check are repeated. A failed verification returns without any of them, since
	 * verifyCredentials has already started logout.
	 */
	public void verifyApplicationState() {

		verifyCredentials(new VerificationListener() {

			@Override
			public void response(Boolean statusFlag) {
				if (!statusFlag) {
					return;
				}

				isLoggedIn = statusFlag;

				// GlobalController.partnerenable was written from this same response in
				// verifyCredentials just before this listener ran. When partner notifications are
				// off, the location service is stopped; otherwise the permission and settings
				// chain starts.
				if(GlobalController.isapplicable){

					if(!GlobalController.partnerenable){
						mAlreadyStartedService=false;
						stopService(new Intent(IndexMenuController.this, LocationMoniteringService.class));

					}

					else
						checkProcedure();
				}

				checkNotificationPermisssion();

				getGCMRegistrationId();
				sendJsonRequestNotificationCount();
				getSaving();
				if (checkNewPromotionAvaiable_Service)
					checkNewPromotionAvaiable();
			}
		});
	}

	/**
	 * The notification permission is requested whenever it is not yet granted, so the prompt can
	 * return on each resume after verification.
	 */
	private void checkNotificationPermisssion(){
		if(!checkNotificationPermissions())
		{
			requestNotificationPermission();
		}

	}

	/**
	 * Advances one step per call: missing location permission leads to a single permission
	 * request, disabled providers lead to a single settings check, and only with both in place
	 * does the monitoring service start. onRequestPermissionsResult and onActivityResult call it
	 * again after the user acts, which moves to the next step.
	 */
	public void checkProcedure() {


		if (!checkPermissions())
			requestPermissionForBackgroundService();

		else if (!canGetLocation()) {
			Log.e("locationservice", "ask for first time" + askforfirsttime);
			Log.e("locationservice", "api client " + googleApiClient + "location request" + locationRequest);
				showSettingsAlert(" ");

		}
		else
			if(GlobalController.isapplicable && GlobalController.partnerenable)
				startLocationintent();
			

	}

	
	/**
	 * At most once per instance. The flag is set even when the client or request is null, so
	 * without Play Services no settings check is ever shown. RESOLUTION_REQUIRED opens the system
	 * dialog with request code 1, and onActivityResult treats code 1 with RESULT_OK as a reason to
	 * run checkProcedure again.
	 */
	private void showSettingsAlert(String provider) {
		final int REQUEST_LOCATION = 1;
		if (!askforfirsttime) {
			askforfirsttime = true;
			if ((googleApiClient != null) && (locationRequest != null)) {
				LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
						.addLocationRequest(locationRequest);
				builder.setAlwaysShow(true);
				PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
						.checkLocationSettings(googleApiClient, builder.build());
				result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

					@Override
					public void onResult(LocationSettingsResult result) {
						final Status status = result.getStatus();
						// Status codes other than SUCCESS and RESOLUTION_REQUIRED leave the screen
						// as it is.
						switch (status.getStatusCode()) {
							case LocationSettingsStatusCodes.SUCCESS:

								Toast.makeText(IndexMenuController.this, "GPS Connected",
										Toast.LENGTH_LONG).show();
								if (ActivityCompat.checkSelfPermission(IndexMenuController.this,
										Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
										&& ActivityCompat.checkSelfPermission(IndexMenuController.this,
										Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

								}

								break;
							case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

								// Location settings are not satisfied. But could
								// be
								// fixed by showing the user a dialog.
								try {

									// Show the dialog by calling
									// startResolutionForResult().
									status.startResolutionForResult(IndexMenuController.this,
											REQUEST_LOCATION);
								} catch (IntentSender.SendIntentException e) {

									// Ignore the error.
								}
								break;
						}
					}
				});
			}
		}
	}

	private void initializeScreenProperties() {
		// Colours the status bar with the theme colour.
		getWindow().setStatusBarColor(getResources().getColor(R.color.theme_color));
	}

	private void updateNotificationCount() {
		Log.e("#TestCountComing", "Count Updated");
		// Goes through the updateCount field, which initialization sets to this activity just
		// before calling; updateNotificationCount(true) then posts the count request.
		updateCount.updateNotificationCount(true);
	}

	public void initialization() {
		Log.e("#TestCountComing", "initialize done");
		// Assigned before the call below, which dereferences it.
		updateCount = this;
		updateNotificationCount();
		blackBackground = (FrameLayout) findViewById(R.id.clickable_backround);
		// Dimming overlay shown behind the menu and membership panels. Tapping it hides whichever
		// panel is open.
		blackBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideMenuFragment();
				hideMembershipFragment();
			}
		});
		rlNotificationCount = (RelativeLayout) findViewById(R.id.rl_notification_count);
		tvNotificationCount = (TextView) findViewById(R.id.tv_notification_count);
		frameProBar = (FrameLayout) findViewById(R.id.frame_pro_bar);
		bottomChatContainer = (RelativeLayout) findViewById(R.id.bottomChatContainer);
		cv1 = (CardView) findViewById(R.id.cv_1);
		cv2 = (CardView) findViewById(R.id.cv_2);
		cv3 = (CardView) findViewById(R.id.cv_3);
		cv4 = (CardView) findViewById(R.id.cv_4);
		cv5 = (CardView) findViewById(R.id.cv_5);
		cv6 = (CardView) findViewById(R.id.cv_6);
		cv7 = (CardView) findViewById(R.id.cv_7);
		cv8 = (CardView) findViewById(R.id.cv_8);
		imgCv1 = (ImageView) findViewById(R.id.img_cv_1);
		imgCv2 = (ImageView) findViewById(R.id.img_cv_2);
		imgCv3 = (ImageView) findViewById(R.id.img_cv_3);
		imgCv4 = (ImageView) findViewById(R.id.img_cv_4);
		imgCv5 = (ImageView) findViewById(R.id.img_cv_5);
		imgCv6 = (ImageView) findViewById(R.id.img_cv_6);
		imgCv7 = (ImageView) findViewById(R.id.img_cv_7);
		imgCv8 = (ImageView) findViewById(R.id.img_cv_8);
		textCv1 = (TextView) findViewById(R.id.text_cv_1);
		textCv2 = (TextView) findViewById(R.id.text_cv_2);
		textCv3 = (TextView) findViewById(R.id.text_cv_3);
		textCv4 = (TextView) findViewById(R.id.text_cv_4);
		textCv5 = (TextView) findViewById(R.id.text_cv_5);
		textCv6 = (TextView) findViewById(R.id.text_cv_6);
		textCv7 = (TextView) findViewById(R.id.text_cv_7);
		textCv8 = (TextView) findViewById(R.id.text_cv_8);
		tvSearchText = (TextView) findViewById(R.id.search_tv);

		imgBottomHome = (ImageView) findViewById(R.id.img_bottom_home);
		imgBottomCart = (ImageView) findViewById(R.id.img_bottom_cart);
		imgBottomMenu = (ImageView) findViewById(R.id.img_bottom_menu);
		imgBottomMembership = (ImageView) findViewById(R.id.img_bottom_my_membership);
		imgBottomChat = (ImageView)findViewById(R.id.img_bottom_chat);
		imgSearch = (ImageView) findViewById(R.id.search_bottom_menu);

		hometv = (TextView) findViewById(R.id.home_tv);
		carttv = (TextView) findViewById(R.id.cart_tv);
		menutv = (TextView) findViewById(R.id.menu_tv);
		tvChatBottomText = (TextView) findViewById(R.id.chat_tv);
		membershiptv = (TextView) findViewById(R.id.membership_tv);

		LinearLayout lLHomeImgBottom = (LinearLayout) findViewById(R.id.ll_home_image_bottom);
		LinearLayout lLCartImgBottom = (LinearLayout) findViewById(R.id.ll_cart_image_bottom);
		LinearLayout lLMenuImgBottom = (LinearLayout) findViewById(R.id.ll_menu_image_bottom);
		LinearLayout lLMembershipImgBottom = (LinearLayout) findViewById(R.id.ll_membership_image_bottom);
		LinearLayout lLChatImageBottom = (LinearLayout) findViewById(R.id.ll_chat_image_bottom);
		LinearLayout lLSearchImageBottom = (LinearLayout) findViewById(R.id.ll_search_image_bottom);

		// Each tab container routes to onClick, which switches on the container id.
		lLHomeImgBottom.setOnClickListener(this);
		lLCartImgBottom.setOnClickListener(this);
		lLMenuImgBottom.setOnClickListener(this);
		lLMembershipImgBottom.setOnClickListener(this);
		lLSearchImageBottom.setOnClickListener(this);

		lLChatImageBottom.setOnClickListener(this);


		// ImageLoader must be initialized before handleTilesData calls setImage.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// Draws the tiles from the cached "tilesObject" right away. refreshPackageDetails later
		// stores fresh tile data and redraws them.
		handleTilesData();

	}

	/**
	 * The "Type" extra holds a JSON array of partner locations. One element opens the offers
	 * screen for that location and logs the display; any other length, including zero, opens
	 * NewPartnerUpdates with the parsed list. Returns true whenever the extra exists, even if
	 * parsing failed and nothing opened, and false when it is absent.
	 */
	private boolean openfragments( Intent intent )
	{
		Log.e( "locationreceiver", "openfragmenttriggers" );
		String data = intent.getStringExtra( "Type" );
		Log.e( "locationreceiver", "data is" + data );
		if ( data != null )
		{
			try
			{
				JSONArray array = new JSONArray( data );
				int length = array.length();
				Log.e( "locationreceiver", "fragment data for json array " + length );
				if ( length == 1 )
				{
					Log.e( "locationreceiver", "fragment data for json array length is one " );
					JSONObject object = array.getJSONObject( 0 );
					Log.e( "locationreceiver", "fragment data for json array length is one " + object );
					fetchlogs( object.getString( "locationId" ) );
                    fragment = new PartnerOffersFragment().create( object.getString( "locationId" ), "0",
                        object.getString( "partnerType" ) );
                    Log.e( "locationreceiver", "fragment data for json array length is one fragment " + fragment );
					// commitAllowingStateLoss lets the transaction run even after the activity
					// state was saved, at the cost of that change possibly not being restored.
					getSupportFragmentManager().beginTransaction().replace( R.id.frame_container, fragment ).setTransition( FragmentTransaction.TRANSIT_FRAGMENT_FADE ).addToBackStack( null )
						.commitAllowingStateLoss();
					// Clearing the static fragment and menuRequired keeps the next displayView or
					// setScreen from reusing this fragment or skipping a screen.
					fragment = null;
					menuRequired = -1;
				}
				else
				{
					ArrayList<LocationUpdates> locationUpdates = new ArrayList<>();
					Log.e( "locationreceiver", "fragment data for json array length is greater " );
					Log.e( "locationreceiver", "fragment data length " + length );
					for ( int i = 0; i < length; i++ )
					{
						JSONObject object1 = array.getJSONObject( i );
						Log.e( "locationreceiver", "fragment data length " + object1 );
						String Lat = object1.getString( "latitude" );
						String Lan = object1.getString( "longitude" );
						String partnerName = object1.getString( "partnerName" );
						String partId = object1.getString( "partnerId" );
						String partnerLocationId = object1.getString( "locationId" );
						String partnerType = object1.getString( "partnerType" );
						String fullAddress = object1.getString( "fulladress" );
						String logourl = object1.getString( "partnerImage" );
						String offert = object1.getString( "offerTitle" );
						String offerc = object1.getString( "offerCount" );
						String dist = object1.getString( "distance" );
						LocationUpdates updates = new LocationUpdates( Lat, Lan, partnerName, partId, partnerLocationId, partnerType, fullAddress, logourl, offert, offerc, dist, "", "" );
						Log.e( "locationreceiver", "locationupdtaes added " + updates );
						locationUpdates.add( updates );
						Log.e( "locationreceiver", "local intent " + locationUpdates.get( i ) );
					}

					Log.e( "locationreceiver", "localparticicpanyt model " + locationUpdates );
					fragment = NewPartnerUpdates.newInstance( locationUpdates );
					// Unlike the single-location case, the list screen is added over the current
					// content rather than replacing it.
					getSupportFragmentManager().beginTransaction().add( R.id.frame_container, fragment ).setTransition( FragmentTransaction.TRANSIT_FRAGMENT_FADE ).addToBackStack( null )
						.commitAllowingStateLoss();
					fragment = null;
					menuRequired = -1;
					Log.e( "locationreceiver", "going to categorized frgment" );
				}

			}
			catch (JSONException e)
			{
				Log.d( "locationreceiver", "exception caught while opening fragment -> " + e );
			}
			return true;
		}
		return false;
	}

	private void fetchlogs( String locationid )
	{
		// Fire-and-forget log of which location's notification was opened. It reads the username
		// and password from sh, which initializeVariables set earlier in onCreate.
		JSONHandler handler = new JSONHandler( this );
		JSONObject object = new JSONObject();
		try
		{
			object.put( "action", "log_notification_display" );
			object.put( "locationId", locationid );
			object.put( "platformCode", "04" );
			object.put( "programCode", "02" );
			object.put( "genId", GlobalController.getGenId( this ) );
			object.put( "username", sh.getString( "username", "" ) );
			object.put( "password", sh.getString( "password", "" ) );
			object.put( "api_version", "1.01" );
			handler.postJSONRequest( object, false, false, new JSONHandler.ResponseListener()
			{
				@Override
				public void response( boolean success, JSONObject output )
				{
					Log.e( "locationservice", "log completed for single" + success + " response is" + output );
				}
			} );
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	// method to set search listener
	private void setsearchlistener()
	{
		// Type 1 opens product details only with a non-empty id and a requestModel other than -1.
		// Types 2 and 3 navigate by module and sub-module with an empty package type.
		SearchDialogListener searchDialogListener = new SearchDialogListener() {
			@Override
			public void onDilalogFragmentItemClicked( int type, String id, int requestModel, int mainModuleIntValue, int subModuleIntValue )
			{
				Log.d( "indexMenuController", "search item is clicked for : " );
				Log.d( "indexMenuController", "searchType : " + type );
				Log.d( "indexMenuController", "id : " + id );
				Log.d( "indexMenuController", "requestType : " + requestModel );
				Log.d( "indexMenuController", "mainModule : " + mainModuleIntValue );
				Log.d( "indexMenuController", "subMoudle : " + subModuleIntValue );

				if ( type == 1 )
				{
					if ( !id.equals( "" ) && requestModel != -1 )
					{
						ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment().create(id, 1);

						getSupportFragmentManager().beginTransaction().replace( R.id.frame_container, productDetailsFragment ).addToBackStack( null ).commit();
						Log.d( "indexMenuController", "searchType : " + type );
					}
				}
				else if ( type == 2 )
				{
					Log.e( "indexMenuController", "navigatemodule" + mainModuleIntValue + "  " + subModuleIntValue );
					navigate( mainModuleIntValue, subModuleIntValue, "" );
				}
				else if ( type == 3 )
				{
					navigate( mainModuleIntValue, subModuleIntValue, "" );
				}
			}
		};

		// The search screen replaces the current content and is pushed on the back stack, so Back
		// returns to what was showing.
		SearchFragment searchFragment = new SearchFragment().create( this, searchDialogListener );
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace( R.id.frame_container, searchFragment );
		ft.addToBackStack( null );
		ft.commit();
	}

	/**
	 * Rebuilds tilesList only when the cached JSON has "success" true and a non-empty "data"
	 * array; otherwise the previous list and tile views stay as they were. A missing or unparsable
	 * cache throws JSONException, which is only printed.
	 */
	private void handleTilesData() {
		Log.d("#fallback", "IndexMenuController handleTilesData is called");
		if (sharedPreferences.contains("tilesObject")) {
			String dataString = sharedPreferences.getString("tilesObject", "");
			Log.d("#fallback", "dataString is : " + dataString);
			try {
				JSONObject tilesDataObject = new JSONObject(dataString);
				Log.d("#fallback", "tilesDataObject is : " + tilesDataObject);
				boolean isSuccess = tilesDataObject.optBoolean("success", false);
				JSONArray tilesArray = tilesDataObject.getJSONArray("data");

				if (isSuccess && tilesArray.length() != 0) {
					// A new list is built for each valid cache, so tiles from an earlier response
					// do not linger in it.
					tilesList = new ArrayList<>();
					tilesList.clear();
					for (int i = 0; i < tilesArray.length(); i++) {
						JSONObject singleTileObject = tilesArray.getJSONObject(i);
						TilesDataModel tilesDataModel = new TilesDataModel(singleTileObject);
						handleTilePosition(tilesDataModel);
						tilesList.add(tilesDataModel);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Applies one tile to its card. All three ids must parse as integers; a NumberFormatException
	 * leaves that id at -1 and the whole tile is skipped, while tile ids outside 1 to 8 match no
	 * card.
	 */
	private void handleTilePosition(TilesDataModel tilesDataModel) {
		int tileId = -1, moduleId = -1, subModuleId = -1;
		try {
			tileId = Integer.parseInt(tilesDataModel.getTileId());
			moduleId = Integer.parseInt(tilesDataModel.getModuleId());
			subModuleId = Integer.parseInt(tilesDataModel.getSubModuleId());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (tileId != -1 && moduleId != -1 && subModuleId != -1) {
			String title = tilesDataModel.getTitle();
			String imageUrl = tilesDataModel.getImageString();
			// Disabled tiles 1, 2, 6, 7 and 8 become INVISIBLE and keep their space, while 3, 4
			// and 5 become GONE and collapse. Example: tile 3 disabled removes its card from the
			// layout, tile 6 disabled leaves a gap.
			if (!tilesDataModel.isIsenabled()) {
				if (tileId == 1) {
					cv1.setVisibility(View.INVISIBLE);
				}
				if (tileId == 2) {
					cv2.setVisibility(View.INVISIBLE);
				}
				if (tileId == 3) {
					cv3.setVisibility(View.GONE);
				}
				if (tileId == 4) {
					cv4.setVisibility(View.GONE);
				}
				if (tileId == 5) {
					cv5.setVisibility(View.GONE);
				}
				if (tileId == 6) {
					cv6.setVisibility(View.INVISIBLE);
				}
				if (tileId == 7) {
					cv7.setVisibility(View.INVISIBLE);
				}
				if (tileId == 8) {
					cv8.setVisibility(View.INVISIBLE);
				}
			} else {
				if (tileId == 1) {
					cv1.setVisibility(View.VISIBLE);
				}
				if (tileId == 2) {
					cv2.setVisibility(View.VISIBLE);
				}
				if (tileId == 3) {
					cv3.setVisibility(View.VISIBLE);
				}
				if (tileId == 4) {
					cv4.setVisibility(View.VISIBLE);
				}
				if (tileId == 5) {
					cv5.setVisibility(View.VISIBLE);
				}
				if (tileId == 6) {
					cv6.setVisibility(View.VISIBLE);
				}
				if (tileId == 7) {
					cv7.setVisibility(View.VISIBLE);
				}
				if (tileId == 8) {
					cv8.setVisibility(View.VISIBLE);
				}
			}
			Log.e("indexMenuController", "title is " + title);
			// Title, image and click listener are set even for disabled tiles, so re-enabling only
			// needs the visibility change.
			switch (tileId) {
				case 1:
					cv1.setOnClickListener(new CardListener());
					textCv1.setText(title);
					setImage(imgCv1, imageUrl);
					break;
				case 2:
					cv2.setOnClickListener(new CardListener());
					textCv2.setText(title);
					setImage(imgCv2, imageUrl);
					break;
				case 3:
					cv3.setOnClickListener(new CardListener());
					textCv3.setText(title);
					setImage(imgCv3, imageUrl);
					break;
				case 4:
					cv4.setOnClickListener(new CardListener());
					textCv4.setText(title);
					setImage(imgCv4, imageUrl);
					break;
				case 5:
					cv5.setOnClickListener(new CardListener());
					textCv5.setText(title);
					setImage(imgCv5, imageUrl);
					break;
				case 6:
					Log.d("indexMenuController"," case 6 called ");
					cv6.setOnClickListener(new CardListener());
					textCv6.setText(title);
					setImage(imgCv6, imageUrl);
					break;
				case 7:
					Log.d("indexMenuController"," case 7 called ");
					cv7.setOnClickListener(new CardListener());
					textCv7.setText(title);
					setImage(imgCv7, imageUrl);
					break;
				case 8:
					Log.d("indexMenuController"," case 8 called ");
					cv8.setOnClickListener(new CardListener());
					textCv8.setText(title);
					setImage(imgCv8, imageUrl);
					break;
			}
		}
	}

	private void setImage(final ImageView image, String imageUrl) {
		// A null URL leaves the view's current image untouched. An empty URL, a load in progress
		// or a failure shows the placeholder, and loaded images are cached in memory and on disk.
		if (imageUrl == null) return;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.placeholdernew)
			.showImageOnLoading(R.drawable.placeholdernew)
			.showImageOnFail(R.drawable.placeholdernew)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new SimpleBitmapDisplayer())
			.build();
		imageLoader.displayImage(imageUrl, image, options);
	}

	/**
	 * NotificatioBadge Changes
	 */
	private void registerListener() {
		// The null check keeps a second call from registering another receiver for the same
		// action.
		if (receiver != null)
			return;
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction() != null) {
					// The action is this app's package name plus ".gen21". Each broadcast shows
					// the badge and raises the local count by one until the next server count
					// replaces it.
					if (intent.getAction().equals(getPackageName() +
						".gen21")) {
						Log.e("notificatonreceiver", "notification receiver intent" + intent);
						// here we need to show notification badge
						if (rlNotificationCount.getVisibility() == View.GONE) {
							rlNotificationCount.setVisibility(View.VISIBLE);
						}
						notificationCount++;
						tvNotificationCount.setText(String.valueOf(notificationCount));
						BottomM_ShipAdapter.isNotificationAvailable = true;
					}
				}
			}
		};
		// register to receive Broadcast
		registerReceiver(receiver, new IntentFilter(getPackageName() +
			".gen21"));
	}


	// Module specific tile clicks

	private void getTileData(int tileid) {
		// Matches tiles by their string id, and every matching entry navigates with that tile's
		// module, sub-module and package type.
		for (int i = 0; i < tilesList.size(); i++) {
			TilesDataModel model = tilesList.get(i);
			Log.d("ModulesData", "model id   " + model.getTileId() + " tiles idd " + tileid);
			if (model.getTileId().equals(String.valueOf(tileid))) {
				Log.d("ModulesData", "module and submoduel idd  " + model.getModuleId() + " submoduek id  " + model.getSubModuleId());
				navigate(Integer.valueOf(model.getModuleId()), Integer.valueOf(model.getSubModuleId()), model.getPackageType());
			}
		}
	}

	@Override
	public void setelitepackae( ElitePackageChange elitePackageChange )
	{
		this.elitePackageChange = elitePackageChange;
	}

	/**
	 * Refreshes savings through fetchingJSON first. A promotion id in the launch extras opens the
	 * sorted promotion screen only while the content container is empty, then clears the launch
	 * state and returns. Otherwise the requested screen opens only on a fresh start; after
	 * recreation the FragmentManager restores the previous fragments itself.
	 */
	public void execution( Bundle state ) {

		getRefreshedSavingAmount();

			if ( ! promo.equals( "" ))
				if (
					getSupportFragmentManager().findFragmentById( R.id.frame_container ) == null )
				{
					// setScreen runs first so menuRequired records the promotions screen before
					// the controller replaces the content.
					setScreen( 9 );
					PromotionalOffersViewController controller = PromotionalOffersViewController.instantiateWithSortedPromotion( promo,  navigation );
					getSupportFragmentManager().beginTransaction().replace( R.id.frame_container, controller ).setTransition( FragmentTransaction.TRANSIT_FRAGMENT_FADE ).addToBackStack( null ).commit();
					promo = "";
					navigation = -1;
					menuRequired = -1;
					fragment = null;
					return;
				}

		if ( state == null )
			displayView( menuRequired );

	}

	@Override
	public void onLocationChanged(Location location)
	{

		Log.e("indexMenuController", "location changed " + location);
		locchange = true;
		currentlocationn = location;



		// Each fix is forwarded to whichever location fragments registered through the load*andset
		// callbacks.
		if (localParticipants != null)
			localParticipants.CurrentLocation(location);

		if (zipRangeControllerFragment != null)
			zipRangeControllerFragment.CurrentLocation(currentlocationn);

		if (categorizedLocalRestaurantsFragment != null)
			categorizedLocalRestaurantsFragment.Currentlocation(currentlocationn);
	}

    /**
     * Maps a module id (res) and sub-module id (id) from tiles or search to a screen. Unknown
     * sub-modules fall back to the module's main screen through setScreen, and unknown modules do
     * nothing. The local fragment variable hides the static one, which is why the static field is
     * written as IndexMenuController.fragment here.
     */
    private void navigate(int res, int id, String BlifoDivision) {
        Log.d("indexMenuController", "IndexMenuController navigate() is called for mainModule : " + res + " and subModule : " + id);
        Log.e("#dining", "IndexMenuController navigate() is called for mainModule : " + res + " and subModule : " + id);
        Fragment fragment = null;
        boolean isValidIndex = false;
        BaseFragment fragmentTwo = null;
        PersistentFragment fragmentThree = null;
        switch (res) {
            // Travel sub-modules 1 to 4 open TravelServicesController with a sub-module type. The
            // order is not one to one: 1→0, 2→1, 3→3, 4→2.
            case 1:
                switch (id) {
                    case 1:
                        fragment = new TravelServicesController();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("shouldNavigateToSubModule", true);
                        bundle.putInt("shouldNavigateToSubModuleType", 0);
                        fragment.setArguments(bundle);
                        break;
                    case 2:
                        fragment = new TravelServicesController();
                        Bundle bundle1 = new Bundle();
                        bundle1.putBoolean("shouldNavigateToSubModule", true);
                        bundle1.putInt("shouldNavigateToSubModuleType", 1);
                        fragment.setArguments(bundle1);

                        break;
                    case 4:
                        fragment = new TravelServicesController();
                        Bundle bundle2 = new Bundle();
                        bundle2.putBoolean("shouldNavigateToSubModule", true);
                        bundle2.putInt("shouldNavigateToSubModuleType", 2);
                        fragment.setArguments(bundle2);
                        break;
                    case 3:
                        fragment = new TravelServicesController();
                        Bundle bundle3 = new Bundle();
                        bundle3.putBoolean("shouldNavigateToSubModule", true);
                        bundle3.putInt("shouldNavigateToSubModuleType", 3);
                        fragment.setArguments(bundle3);
                        break;
                    case 81:
                        Log.e("indexMenuController", "sub module Conceirgeindexcase case ");

                        // Added without a back stack entry; menuRequired is set to the
                        // MY_CONCIERGE code, 6.
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.frame_container, new MyConciergeIndexController())
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

                        //update menu for new selected fragment
                        menuRequired = 6;
                        break;

                    case 106:

                        Fragment fragment1 = new GlobalWebViewFragment();
                        getSupportFragmentManager().beginTransaction().add(R.id.frame_container, fragment1)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                .commit();

                        //update menu for new selected fragment
                        menuRequired = 30;
                        break;

                    case 107:

                        Fragment fragment3 = new AirportLoungeWebView();
                        getSupportFragmentManager().beginTransaction().add(R.id.frame_container, fragment3).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                        menuRequired = 32;

                        break;

                    default:
                        setScreen(5);
                        Log.e("indexMenuController", "default case is called");
                        break;
                }
                // Only the travel sub-modules set this local fragment; it is added without a back
                // stack entry.
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.frame_container, fragment)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commit();

                    //update menu for new selected fragment
                    menuRequired = -1;
                }
                break;
            case 2:
                // Module 2 has no sub-module handling and goes straight to screen index 7.
                setScreen(7);
                break;
            case 19:
                FragmentUnitedMotors motors = new FragmentUnitedMotors();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, motors)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(null).commit();

                //update menu for new selected fragment
                menuRequired = -1;
                IndexMenuController.fragment = null;
                break;
            case 4:
                // Sub-module 88 opens the dinner-and-movie screen; any other value opens screen
                // index 16.
                if (id != 88) {
                    setScreen(16);
                } else {
                    goToDinnerAndMovieScreen();
                }
                break;
            // Dining sub-modules: 38 lists restaurants for category 10, 39 and 40 list gift cards
            // for codes "22" and "12", and 42 opens dinner and movie. These go onto the back
            // stack.
            case 5:
                switch (id) {
                    case 38:
                        fragmentThree = new CategorizedLocalRestaurantsFragment().create(10, "Local Restaurants");
                        break;
                    case 39:
                        fragmentThree = new GiftCardListControllerFragment().create("22", "eGift Cards");
                        break;
                    case 40:
                        fragmentThree = new GiftCardListControllerFragment().create("12", "Gift Cards");
                        break;
                    case 42:
                        goToDinnerAndMovieScreen();
                        break;
                    default:
                        setScreen(4);
                        break;
                }
                if (fragmentThree != null) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frame_container, fragmentThree)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .addToBackStack(null).commit();

                    //update menu for new selected fragment
                    menuRequired = -1;
                    IndexMenuController.fragment = null;
                }
                break;
            case 16:
                // Added over the current content without a back stack entry, and menuRequired is
                // left unchanged.
                fragment = new GasAndGroceriesController();
                if (fragment != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction()
                            .add(R.id.frame_container, fragment)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commit();
                }
                break;
            case 9:
                Log.d("LOCAL_PARTICIPANTS", "displayView: LOCAL_PARTICIPANTS called");
                setScreen(1);
                break;
            case 7:
                // Sub-modules 60, 63 and 58 open gift card lists for codes "41", "43" and "42",
                // added without a back stack entry. 91 replaces the content with cellular coverage
                // and records code 22.
                switch (id) {
                    case 60:
                        fragment = new GiftCardListControllerFragment().create("41", "Gas Cards");
                        break;
                    case 63:
                        fragment = new GiftCardListControllerFragment().create("43", "Grocery Gift Cards");
                        break;
                    case 58:
                        fragment = new GiftCardListControllerFragment().create("42", "Auto Services");
                        break;
                    case 91:
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.frame_container, new CellularCareCoverage())
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                .addToBackStack(null).commit();
                        menuRequired = 22;
                        break;

                    default:
                        setScreen(15);
                        break;

                }

                if (fragment != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction()
                            .add(R.id.frame_container, fragment)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commit();

                    //update menu for new selected fragment
                    menuRequired = -1;
                }
                break;
            case 14:
                switch (id) {
                    case 100:
                        fragmentThree = new CategorizedLocalRestaurantsFragment()
                                .create(10, "Local Restaurants");
                        break;
                    case 101:
                        fragment = new RetailStoresAndGiftsController();
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.frame_container, fragment)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                .addToBackStack(null).commit();

                        //update menu for new selected fragment
                        menuRequired = 16;
                        IndexMenuController.fragment = null;
                        // Marks that 101 already committed its own transaction, so the shared
                        // commit below is skipped.
                        isValidIndex = true;
                        break;
                    case 102:
                        fragmentThree = new GiftCardListControllerFragment().create("51",
                                getResources().getString(R.string.movie_and_entertainment_gift_cards));
                        break;
                    case 103:
                        fragmentThree = new GiftCardListControllerFragment().create("41", "Gas Cards");
                        break;
                    case 104:
                        fragmentThree = new GiftCardListControllerFragment().create("43", "Grocery Gift Cards");
                        break;

                    default:
                        setScreen(3);
                        break;
                }
                if (!isValidIndex && fragmentThree != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.frame_container, fragmentThree)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .addToBackStack(null).commit();

                    //update menu for new selected fragment
                    menuRequired = -1;
                    IndexMenuController.fragment = null;
                }

                break;
            case 11:
                switch (id) {
                    case 156:
                        handleUIDVPN("https://www.benefits.example/api/raw/idtPLUS_app.php", "Ultimate ID® Plus");
                        break;

                    case 152:
                        // Sub-module 152 opens its page only when the package model enables it;
                        // otherwise nothing happens.
                        if (packageDataModel.isShowUidVpn())
                            handleUIDVPN("https://www.benefits.example/api/raw/uid-vpn.php", "Ultimate ID®-VPN");
                        break;

                    default:
                        setScreen(7);
                        break;
                }
                break;
            // Module 10 ends in handleCashBackNavigation, which opens nothing while cashbackURL is
            // empty.
            case 10:
                if ("02".equals("24")) {
                    switch (BlifoDivision) {
                        case "9919":
                        case "9941":
                        case "9942":
                        case "9920":
                        case "9912":
                            if (cashbackURL.isEmpty()) {
                                return;
                            } else {
                                CashBackLocalSavingExpress sampleBlifoFragment =
                                        new CashBackLocalSavingExpress();
                                // Display Fragment
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                fragmentManager.beginTransaction()
                                        .replace(R.id.frame_container, sampleBlifoFragment)
                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                        .addToBackStack(null).commit();
                                //update menu for new selected fragment
                                menuRequired = -1;
                            }
                            break;
                        default: {
                            handleCashBackNavigation();
                            break;
                        }
                    }
                } else {
                    handleCashBackNavigation();
                }

                break;
            case 8:
                // Health sub-modules 70, 92 and 93 list category 50 with types 2, 1 and 4. Unlike
                // modules 5 and 14, these are added without a back stack entry.
                switch (id) {
                    case 70:
                        fragmentThree =
                                new CategorizedLocalRestaurantsFragment().create(50,
                                        getString(R.string.vision_centers),
                                        2);
                        break;
                    case 92:
                        fragmentThree =
                                new CategorizedLocalRestaurantsFragment().create(50,
                                        getString(R.string.pharmacies),
                                        1);
                        break;
                    case 68:
                        TruHearing fragmentTwo1 =
                                TruHearing.newInstance("TruHearing", true);
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.frame_container, fragmentTwo1)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                .commit();
                        IndexMenuController.fragment = null;
                        menuRequired = -1;
                        break;
                    case 93:
                        fragmentThree =
                                new CategorizedLocalRestaurantsFragment()
                                        .create(50,
                                                getString(R.string.health_services),
                                                4);
                        break;
                    default:
                        setScreen(19);
                        Log.e("indexMenuController", "health and care ");
                        break;
                }

                if (fragmentThree != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction()
                            .add(R.id.frame_container, fragmentThree)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commit();

                    //update menu for new selected fragment
                    menuRequired = -1;
                    IndexMenuController.fragment = null;
                }

                break;
            case 6:
                // Each ticket sub-module builds a web view and passes it to leaveApp with its own
                // id (48→1, 49→2, 50→3, 51→4, 53→5, 55→7), and leaveApp shows the bold message
                // only for ids 1 and 3. 54 opens the gift card list for code "51" on the back
                // stack.
                switch (id) {
                    case 55:
                        Fragment fragment6 = WebViewControllerFragment
                                .instance("http://ticketxpress.ticketmonster.com/Ski-Resorts-By-State",
                                        "Ski Lift Tickets", true, getString(R.string.full_host_url));
                        leaveApp(fragment6, 7);
                        break;


                    case 51:
                        Fragment fragment7 = WebViewControllerFragment
                                .instance("http://ticketxpress.ticketmonster.com/buy-theater-tickets",
                                        "Theatre Tickets", true, getString(R.string.full_host_url));
                        leaveApp(fragment7, 4);
                        break;

                    case 53:
                        Fragment webViewControllerFragment =
                                WebViewControllerFragment.instance("http://ticketxpress.ticketmonster.com/Attractions-By-State/tag/city-pass",
                                        getResources().getString(R.string.go_city_and_city_pass),
                                        true,
                                        getString(R.string.full_host_url));
                        leaveApp(webViewControllerFragment, 5);
                        break;

                    case 50:
                        Fragment fragment5 = WebViewControllerFragment
                                .instance("http://ticketxpress.ticketmonster.com/concert-tickets",
                                        "Concert Tickets", true, getString(R.string.full_host_url));
                        leaveApp(fragment5, 3);
                        break;
                    case 49:

                        Fragment fragment4 = WebViewControllerFragment
                                .instance("http://ticketxpress.ticketmonster.com/Attractions-By-State",
                                        "Theme Parks", true, getString(R.string.full_host_url));
                        leaveApp(fragment4, 2);
                        break;
                    case 48:
                        Fragment fragment3 = WebViewControllerFragment
                                .instance("http://ticketxpress.ticketmonster.com/sports-tickets",
                                        "Sporting Events", true, getString(R.string.full_host_url));
                        leaveApp(fragment3, 1);
                        break;
                    case 54:
                        fragmentTwo = new GiftCardListControllerFragment().create("51", getResources().getString(R.string.movie_and_entertainment_gift_cards));
                        break;
                    default:
                        setScreen(18);
                        break;
                }
                if (fragmentTwo != null) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frame_container, fragmentTwo)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .addToBackStack(null).commit();

                    //update menu for new selected fragment
                    menuRequired = -1;
                }
                break;
            case 12:
                // Only sub-module 90 opens the concierge email screen; any other id opens screen
                // index 6.
                if (id != 90) {
                    setScreen(6);
                    break;
                }
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_container, new MyConciergeEmailControllerFragment())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                menuRequired = -1;
                IndexMenuController.fragment = null;
                break;
            case 13:
                setScreen(22);
                break;
            case 15:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, new HealthAndWellnessHealthcare())
                        .addToBackStack(null).commit();
                // Records code 13, the HEALTH_CARE screen code.
                menuRequired = 13;
                break;
        }
    }

    @Override
    public void setRadiusStatus() {
        Log.e("#loc", "setRadius() received callback");
        if (GlobalController.getZIP() != null) {
            if (!GlobalController.getZIP().equals("")) {
            }
        }
    }

    @Override
    public GoogleApiClient getapiclient() {
        return googleApiClient;
    }

    @Override
    public LocationRequest getLocationreq() {
        return locationRequest;
    }

    @Override
    public boolean locchange() {
        return locchange;
    }

    @Override
    public void loadlocalfragandset() {
        // Caches whatever is in frame_container as the local-participants receiver, so later fixes
        // reach it through onLocationChanged.
        localParticipants = ((LocalParticipants) manager.findFragmentById(R.id.frame_container));
        boolean isLocationFetched = GPSControllerDetailed.isLocationFetched;
    }

    @Override
    public void loadzipfragandset() {
        zipRangeControllerFragment = ((ZipRangeControllerFragment) manager.findFragmentById(R.id.frame_container));
    }

    @Override
    public void loadcategorizedfragandset() {
        categorizedLocalRestaurantsFragment = ((CategorizedLocalRestaurantsFragment) manager.findFragmentById(R.id.frame_container));
    }

    @Override
    public void stopprogress() {
        // Delegates to the cached local-participants fragment set by loadlocalfragandset.
        localParticipants.stopprogress();
    }

    @Override
    public Location currentloc() {
        return currentlocationn;
    }

    @Override
    public void locmanage() {
        // Pushes the last stored fix to the zip-range fragment without waiting for a new update.
        if (zipRangeControllerFragment != null)
            zipRangeControllerFragment.CurrentLocation(currentlocationn);
    }

    private boolean checkforservices() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        // A recoverable problem shows the Play Services error dialog with request code 1000;
        // anything else shows a toast and finishes the activity. Both return false, so no location
        // client is built.
        if (status != ConnectionResult.SUCCESS) { // Google Play Services are not available
            int requestCode = 1000;
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {

                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);

                dialog.show();
            } else {

                Toast.makeText(this, "this device is not supported for play", Toast.LENGTH_SHORT).show();
                finish();
            }
            return false;
        }
        return true;

    }


    /**
     * Opens screen code position. Most cases clear the tab highlight, keep a preset static
     * fragment or create the default one, and record the code in menuRequired; setFragment then
     * commits it. Cases 24 and 25 need a preset fragment and return without it, 26, 27 and 29
     * leave menuRequired as it was, and unknown codes commit only a preset fragment.
     */
    @SuppressWarnings("deprecation")
    public void displayView(int position) {

        if (!checkForConnection(position)) {
            return;
        }

        // update the main content by replacing fragments

        switch (position) {

            case 0:


                clearBottomTab();

                if (fragment == null) {
                    fragment = new MySavingController();
                }
                menuRequired = 0;
                break;

            case 1:
                clearBottomTab();
                if (fragment == null) {
                    Log.e("indexMenuController", "travel service is called");

                    fragment = new LocalParticipants();
                }
                menuRequired = 1;
                break;

            case 2:
                clearBottomTab();
                if (fragment == null) {
                    fragment = new FavoriteListController();
                }
                menuRequired = 2;
                break;
            case 3:
                clearBottomTab();
                if (fragment == null) {
                    fragment = new GiftCardController();
                }
                menuRequired = 3;
                break;

            case 4:
                clearBottomTab();
                if (fragment == null) {
                    fragment = new DiningController();
                }
                menuRequired = 4;
                break;

            case 5:
                clearBottomTab();
                if (fragment == null) {

                    Log.e("indexMenuController", "travel service is called");

                    // Asynchronous: the travel screen is built only in the callback, which fires
                    // after either a successful or a failed fetch. The setFragment at the end of
                    // this method finds no fragment yet and does nothing. With a preset fragment,
                    // this branch is skipped and menuRequired is not changed.
                    refreshPackageDetails(new FetchPackageDataListener() {
                        @Override
                        public void packageDataFetched(boolean isRefreshed, JSONObject packageObject) {
                            fragment = new MyTravelServices();
                            menuRequired = 5;
                            setFragment();
                        }
                    }, true);
                }
                break;

            case 6:
                Log.e("indexMenuController", "menuCONciergeindex up is called");

                clearBottomTab();
                if (fragment == null) {
                    fragment = new MyConciergeIndexController();
                    Log.e("indexMenuController", "menuCONciergeindex is called");
                }
                menuRequired = 6;
                break;

            case 7:
                clearBottomTab();
                Log.d("#iden", "identity theft screen display");

                // Scans the cached "packageObject" for module "11" with an enabled sub-module 156
                // and, if found, opens that web page and returns without setFragment. Example:
                // data [{"id":"11","subModuleInfo":[{"id":156,"enabled":true}]}] takes that path.
                // An empty cache or missing key throws JSONException, which is printed before
                // falling through to the package model check.
                String packageObjectinit = sharedPreferences.getString("packageObject", "");
                JSONObject jobj;

                try {
                    jobj = new JSONObject(packageObjectinit);

                    JSONArray jsonArray = jobj.getJSONArray("data");
                    for (int i = 0; i <= jsonArray.length() - 1; i++) {
                        JSONObject jobtem = jsonArray.getJSONObject(i);


                        if (jobtem.has("id")) {
                            if (jobtem.getString("id").equals("11")) {
                                JSONArray subModuleData = jobtem.getJSONArray("subModuleInfo");
                                for (int j = 0; j <= subModuleData.length() - 1; j++) {
                                    JSONObject objj = subModuleData.getJSONObject(j);
                                    if (objj.getInt("id") == 156)
                                        if (objj.getBoolean("enabled")) {


                                            handleUIDVPN("https://www.member-services.example/api/raw/idtPLUS_app.php", "Ultimate ID® Plus");
                                            return;

                                        }
                                }

                            }
                        }

                    }


                } catch (JSONException e) {

                    e.printStackTrace();

                }

                if (packageDataModel.isShowUltimateIdScreen()) {
                    Log.d("#iden", "identity theft screen display");
                    if (fragment == null) {
                        fragment = new IdentityTheftcontrollerFnbt();
                    }
                    menuRequired = 7;

                } else {
                    if (fragment == null) {
                        Log.d("#iden", "identity theft screen display second  ");
                        fragment = new IdentityTheftController();
                    }
                    menuRequired = 7;
                }
                break;

            case 8:
                // The cart case highlights the cart tab and does not change menuRequired; callers
                // set CART themselves.
                setbottomSecond();
                if (fragment == null) {
                    fragment = new CartController();
                }

                break;

            case 9:
                clearBottomTab();
                if (fragment == null)
                    fragment = NotificationViewFragment.createInstance(notificationSettings);
                menuRequired = 9;
                break;

            case 10:
                clearBottomTab();
                if (fragment == null) {
                    fragment = new PromotionalOffersViewController();
                }
                menuRequired = 10;
                break;

            case 11:
                clearBottomTab();
                if (fragment == null) {
                    Log.d("#bio", "fragment was null");
                    fragment = new ProfileController();
                } else {
                    Log.d("#bio", "fragment was noif you help me t null");
                }
                menuRequired = 11;
                break;
            case 12:
                LogOutController logOutController = new LogOutController(this, false, true, this);
                if (menuRequired != -1) {
                    menuRequired = -1;
                }
                stopService(new Intent(this, LocationMoniteringService.class));
                mAlreadyStartedService = false;
                logOutController.logOut();

                break;
            case 13:
                clearBottomTab();
                if (fragment == null) {
                    fragment = new HealthAndWellnessHealthcare();
                }
                menuRequired = 13;
                break;
            case 14:
                clearBottomTab();
                if (fragment == null) {
                    fragment = new OrderHistoryInfos();
                }
                menuRequired = 14;
                break;
            case 15:
                clearBottomTab();
                if (fragment == null) {
                    fragment = new FamilyBenefitsController();
                }
                menuRequired = 15;
                break;
            case 16:
                clearBottomTab();
                if (fragment == null) {
                    fragment = new RetailStoresAndGiftsController();
                }
                menuRequired = 16;
                break;
            case 17:
                clearBottomTab();
                if (fragment == null) {
                    fragment = new TicketXpress();
                }
                menuRequired = 17;
                break;
            case 18:
                clearBottomTab();
                if (fragment == null) {
                    fragment = new EntertainmentController();
                }
                menuRequired = 18;
                break;
            case 19:
                clearBottomTab();
                if (fragment == null) {
                    fragment = new HealthAndWellnessController();
                    Log.e("indexMenuController", "health care 2 is called");
                }
                menuRequired = 19;
                break;
            case 22:
                clearBottomTab();
                if (fragment == null) {
                    fragment = new CellularCareCoverage();
                }
                menuRequired = 22;
                break;
            case 23:
                clearBottomTab();
                if (fragment == null) {
                    fragment = new DinnerAndMovieComboFragment();
                }
                menuRequired = 23;
                break;
            case 24:
                clearBottomTab();
                if (fragment == null) {
                    return;
                }
                menuRequired = -1;
                break;

            case 25:
                clearBottomTab();
                if (fragment == null) {
                    return;
                }
                menuRequired = -1;
                break;
            case 26:
                clearBottomTab();
                if (fragment == null) {
                    fragment = new WebViewControllerFragment();
                }
                break;
            case 27:
                clearBottomTab();
                if (fragment == null) {
                    fragment = new GiftCardListControllerFragment();
                }
                break;

            case 29:
                clearBottomTab();
                if (fragment == null) {
                    fragment = new ProductDetailsComboDefined();
                }
                break;
            case 30:
                clearBottomTab();
                if (fragment == null) {
                    fragment = new FragmentUnitedMotors();
                }
                menuRequired = 30;
                break;

            case 31:
                clearBottomTab();
                if (fragment == null) {
                    fragment = new TravelTransactions();
                }
                menuRequired = 31;
                break;

            case 33:
                clearBottomTab();
                if (fragment == null) {
                    fragment = FamilyFirstFragment.newInstance("", "");
                }
                menuRequired = 33;
                break;
            default:

                break;
        }

        setFragment();
    }

    private static boolean isModuleTileEleven(ModelTiles.Data object) {
        return object.getModule_id() == 11;
    }

    private static boolean isModuleEleven(ModelModules.Data object) {
        return Objects.equals(object.getId(), "11");
    }

    private static boolean isSubModuleEnabled(ModelModules.Data.SubModuleInfo object) {
        return object.getEnabled();
    }

    private void clearBottomTab() {
        // Resets the home, cart, menu and membership tabs; search and chat colours are not
        // touched.
        imgBottomHome.setImageResource(R.drawable.home_new_unselect);
        imgBottomCart.setImageResource(R.drawable.cart_new_unselect);
        imgBottomMenu.setImageResource(R.drawable.menu_new_unselect);
        imgBottomMembership.setImageResource(R.drawable.my_membership_unselect);
        hometv.setTextColor(this.getResources().getColor(R.color.theme_text_color_black));
        carttv.setTextColor(this.getResources().getColor(R.color.theme_text_color_black));
        menutv.setTextColor(this.getResources().getColor(R.color.theme_text_color_black));
        membershiptv.setTextColor(this.getResources().getColor(R.color.theme_text_color_black));
    }

    /**
     * An empty container means the home view, so the first screen is added without a back stack
     * entry and Back from it goes through removeFragment or the quit prompt. Later screens replace
     * with a back stack entry. Example: Dining added, then Gift Cards replaces it, and Back pops
     * back to Dining. A payment screen on top defers the switch to a confirm dialog; the static
     * fragment is cleared in every path.
     */
    private void setFragment() {

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if (fragmentManager.findFragmentById(R.id.frame_container) == null) {

                transaction.add(R.id.frame_container, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.commit();
                fragment = null;
            } else {
                if (getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof BillingViewControllerFragment) {
                    manageBillingFragment(fragment, transaction);
                    fragment = null;
                    return;
                }
                transaction.replace(R.id.frame_container, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.addToBackStack(null);
                transaction.commit();
                fragment = null;
            }
        }
    }

    /**
     * The transaction is committed only if the user confirms leaving, and then without a back
     * stack entry. Declining keeps the payment screen, clears the tab highlight and resets
     * menuRequired.
     */
    private void manageBillingFragment(final Fragment fragment, final FragmentTransaction transaction) {
        if (fragment != null) {
            final AlertDialog quitDialog = new AlertDialog.Builder(this).create();
            quitDialog.setMessage("Do you want to leave the Payment page?");
            quitDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    transaction.replace(R.id.frame_container, fragment);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.commit();

                }
            });

            quitDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearBottomTab();
                    menuRequired = -1;
                    quitDialog.cancel();
                }
            });

            quitDialog.show();
        }

    }

    @Override
    public void onBackPressed() {

        // Reset first so any screen can be reopened through setScreen after going back.
        menuRequired = -1;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Both checks run before either result is tested, so when the advertisement branch handles
        // the press, checkforsearchfragment has already popped a back stack entry too.
        boolean isQuarentinOption = checkForAdvertisementFragment(fragmentManager);
        boolean issearchfragment = checkforsearchfragment(fragmentManager);

        if (isQuarentinOption)
            return;
        else if (issearchfragment) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentById(R.id.frame_container);

        // Without an advertisement frame or back stack, a BaseFragment decides what Back does.
        // Otherwise an open panel is closed and home highlighted, and with nothing left to close
        // the quit prompt appears.
        if (fragment != null && fragment instanceof BaseFragment) {

            BaseFragment baseFragment = (BaseFragment) fragment;
            baseFragment.onBackPressed();

        } else {

            boolean isMenuOptionFragment = checkForOptionFragments(fragmentManager);

            if (isMenuOptionFragment) {
                setbottomFirst();
            } else {
                askToQuit();
            }
        }
    }

    private boolean checkforsearchfragment(FragmentManager fragmentManager) {


        // Pops one entry whenever any back stack exists, whatever fragment is on top. popBackStack
        // is asynchronous, so the pop completes after this returns.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }

        return false;
    }


    /* handles back navigation while the advertisement frame is shown */
    private boolean checkForAdvertisementFragment(FragmentManager fragmentManager) {
        // The frame is non-null only after parsePromotional_data attached the advertisement. When
        // advertisementNavigation is set, a screen was opened from the advertisement: the frame is
        // shown again and that screen popped or removed. Otherwise the advertisement fragment is
        // removed and the frame reference dropped, so the next Back skips this branch.
        if (advertisementFrame != null) {
            if (advertisementNavigation) {
                advertisementFrame.setVisibility(View.VISIBLE);

                if (fragmentManager.findFragmentById(R.id.frame_container) != null) {
                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        fragmentManager.popBackStack();
                    } else {
                        fragmentManager.beginTransaction().remove(fragmentManager.findFragmentById(R.id.frame_container)).commit();
                    }
                }
                advertisementNavigation = false;

                return true;
            } else {

                fragmentManager.beginTransaction().remove(fragmentManager.findFragmentById(R.id.frame_container_advertisement)).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

                advertisementFrame = null;

                return true; // destroy the frame
            }
        }
        return false;
    }

    private void askToQuit() {
        final AlertDialog quitDialog = new AlertDialog.Builder(this).create();
        quitDialog.setTitle("Quit?");
        quitDialog.setMessage("Do you really want to Quit?");
        quitDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The static fragment and menuRequired outlive the activity, so they are cleared
                // before finishing.
                if (menuRequired != -1) {
                    menuRequired = -1;
                }

                fragment = null;
                finish();
            }
        });

        quitDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                quitDialog.cancel();
            }

        });

        quitDialog.show();
    }

    private void askForLogout() {
        final AlertDialog quitDialog = new AlertDialog.Builder(this).create();
        quitDialog.setTitle("Logout?");
        quitDialog.setMessage("Do you really want to Logout?");
        quitDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The GlobalController flag is cleared before logging out, and logout itself goes
                // through setScreen(LOG_OUT).
                GlobalController.southstarelitecheck = false;
                quitDialog.cancel();
                setScreen(LOG_OUT);

            }
        });

        quitDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                quitDialog.cancel();
            }

        });

        quitDialog.show();
    }

	@Override
	public void onClick(View v) {
		FragmentManager fragmentManager = getSupportFragmentManager();

		switch (v.getId()) {

			case R.id.ll_home_image_bottom:
				GlobalFunction.dismissProgressDialog();
				// Closes an open panel first, then pops every back stack entry with
				// popBackStackImmediate, which runs synchronously so the lookup afterwards sees
				// the result. The remaining base fragment is removed, leaving an empty container
				// that shows home. Example: three entries popped, then the base removed.
				removeInitialFragments(fragmentManager);


				Fragment fragForHome = fragmentManager
						.findFragmentById(R.id.frame_container);

				int backstached = fragmentManager.getBackStackEntryCount();
				Log.d("#uistuck"," backsatck count is = "+backstached);
				if (fragForHome != null){
					Log.d("#uistuck"," fragForHome is not null");
					if(backstached> 0) {
						for (int i = 0; i < backstached; i++) {
							try {
								fragmentManager.popBackStackImmediate();
							} catch (Exception e) {
								e.printStackTrace();
							}
							Log.d("#uistuck", "fragment " + i + " popped");
						}
						fragForHome = fragmentManager
								.findFragmentById(R.id.frame_container);
						Log.d("#uistuck", "now checking again for non stack fragment presence");
						if (fragForHome != null) {
							Log.d("#uistuck", "another is found");
							fragmentManager.beginTransaction().remove(fragForHome).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
							Log.d("#uistuck"," removed");
						}
					}
					else {
						Log.d("#uistuck", "single one is found");
						fragmentManager.beginTransaction().remove
								(fragForHome).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
					}
				}

				menuRequired = -1;
				setbottomFirst();

				break;

		case R.id.ll_search_image_bottom:
			// Clears the back stack only when the container has content, then opens search on top
			// of whatever base fragment remains.
			removeInitialFragments(fragmentManager);

			Fragment fragFotSearch = fragmentManager
					.findFragmentById(R.id.frame_container);

			int backstached1 = fragmentManager.getBackStackEntryCount();
			if (fragFotSearch != null && backstached1 > 0)
			{
				for (int i = 0; i < backstached1; i++) {
					fragmentManager.popBackStackImmediate();

				}
			}

			setBottomSearch();
			setsearchlistener();

			break;

		case R.id.ll_cart_image_bottom:
			removeInitialFragments(fragmentManager);

			// Read before the pops, so the cart check below looks at the fragment that was on top
			// when the tab was tapped.
			Fragment fragForCart = fragmentManager.findFragmentById(R.id.frame_container);

			int backstached2 = fragmentManager.getBackStackEntryCount();
			if (fragForCart != null && backstached2 > 0)
			{
				for (int i = 0; i < backstached2; i++)
				{
					try {
						fragmentManager.popBackStackImmediate();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}

			}

			if (fragForCart == null) {
				setScreen(CART);
				menuRequired = CART;
			} else {
				if (fragForCart instanceof CartController) {
					setbottomSecond();
					break;

				} else {
					setScreen(CART);
					menuRequired = CART;
					IndexMenuController.fragment = null;
				}
			}
			setbottomSecond();

			break;

		case R.id.ll_menu_image_bottom:
			// The menu panel is added once and afterwards only hidden and shown. When it is
			// visible the tap hides it; when hidden, its adapter is refreshed before showing it
			// again. The membership panel is hidden first so only one panel is open.
			Fragment homeMenuFragment = getSupportFragmentManager()
					.findFragmentById(R.id.frame_container_menu);
			hideMembershipFragment();
			if (homeMenuFragment == null) {
				setbottomThird();
				blackBackground.setVisibility(View.VISIBLE);
				getSupportFragmentManager().beginTransaction()
						.add(R.id.frame_container_menu, new HomeMenuBottomFragment())
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.commit();
			} else if (homeMenuFragment.isVisible()) {
				hideMenuFragment();
				checkForOptionFragments(getSupportFragmentManager());

			} else {
				setbottomThird();
				blackBackground.setVisibility(View.VISIBLE);
				((HomeMenuBottomFragment) homeMenuFragment).adapter.notifyDataSetChanged();
				getSupportFragmentManager().beginTransaction().show(homeMenuFragment).commit();
			}

			break;
		case R.id.ll_membership_image_bottom:
			// Same three states as the menu panel: add on first use, hide when visible, show again
			// when hidden. The menu panel is hidden first.
			Fragment membershipFragment = getSupportFragmentManager()
					.findFragmentById(R.id.frame_container_membership);
			hideMenuFragment();
			if (membershipFragment == null) {
				setbottomFourth();
				blackBackground.setVisibility(View.VISIBLE);
				getSupportFragmentManager().beginTransaction()
						.add(R.id.frame_container_membership, new MyMembershipFragment())
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.commit();
			} else if (membershipFragment.isVisible()) {
				hideMembershipFragment();
				checkForOptionFragments(getSupportFragmentManager());
			} else {
				setbottomFourth();
				blackBackground.setVisibility(View.VISIBLE);
				getSupportFragmentManager().beginTransaction()
						.show(membershipFragment).commit();
			}

			break;
		case R.id.ll_chat_image_bottom:
			if (null != timeChecker) {
				timeChecker = null;
			}
			// A new TimeChecker on each tap decides whether chat opens directly or after the
			// availability notice.
			timeChecker = new TimeChecker();
			hideMenuFragment();
			hideMembershipFragment();
			if (timeChecker.isActive()) {
				handleLiveChat();
			} else {

				showConciergeAvailabilityDialog();



			}
			break;


		default:
			break;
	}
	}

	void handleLiveChat() {
		// Opens the chat screen with the chat engine; relies on the Chat.INSTANCE.init call in
		// onCreate.
		MessagingActivity.builder()
				.withEngines(ChatEngine.engine())
				.show(this);
	}

	private boolean showConciergeAvailabilityDialog() {


		final AlertDialog alertDialog = new AlertDialog.Builder(IndexMenuController.this).create();
		alertDialog.setTitle(GlobalController.programNameRegistered);
		alertDialog.setMessage(this.getString(R.string.concierge_message_new));

		// Tapping OK still opens chat after the notice. The method always returns true.
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
				(dialog, which) -> {

					alertDialog.cancel();


					handleLiveChat();


				});

		alertDialog.show();

		return true;

	}

	private JSONObject generateJsonforConciergeMessage(JSONObject json) {

		try {

			json.put("action", "ConciergeTimings");
		} catch (JSONException e) {
			Log.d("error", "caught exception in generateJSONForGiftCardFetch in FavoriteListController " + e);
		}

		return json;
	}

	private void hideMenuFragment() {
		Fragment homeMenuFragment = getSupportFragmentManager()
				.findFragmentById(R.id.frame_container_menu);
		// Hides only a visible panel. Both panels share blackBackground, so hiding either one
		// hides the dim overlay.
		if (homeMenuFragment != null && homeMenuFragment.isVisible()) {
			getSupportFragmentManager().beginTransaction().hide(homeMenuFragment).commit();
			menutv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
			imgBottomMenu.setImageResource(R.drawable.menu_new_unselect);
			blackBackground.setVisibility(View.GONE);
		}
	}

	private void hideMembershipFragment() {
		Fragment membershipFragment = getSupportFragmentManager()
				.findFragmentById(R.id.frame_container_membership);
		if (membershipFragment != null && membershipFragment.isVisible()) {
			getSupportFragmentManager().beginTransaction()
					.hide(membershipFragment).commit();
			membershiptv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
			imgBottomMembership.setImageResource(R.drawable.my_membership_unselect);
			blackBackground.setVisibility(View.GONE);
		}
	}


	/**
	 * Highlights the search tab and resets the others, chat included.
	 */
	private void setBottomSearch() {
		imgBottomHome.setImageResource(R.drawable.home_new_unselect);
		hometv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		menutv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		membershiptv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomMenu.setImageResource(R.drawable.menu_new_unselect);
		imgBottomMembership.setImageResource(R.drawable.my_membership_unselect);
		imgBottomCart.setImageResource(R.drawable.cart_new_unselect);
		carttv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		tvSearchText.setTextColor(getResources().getColor(R.color.theme_color));
		imgSearch.setImageResource(R.drawable.searchcolored);
		tvChatBottomText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomChat.setImageResource(R.drawable.chat_icon);
	}

	/**
	 * Highlights the home tab; the other tab setters below each highlight one tab in the same way
	 * and reset all the rest.
	 */
	private void setbottomFirst() {
		tvSearchText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomHome.setImageResource(R.drawable.home_new);
		hometv.setTextColor(getResources().getColor(R.color.theme_color));
		imgSearch.setImageResource(R.drawable.searchtab);
		carttv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		menutv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		membershiptv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomCart.setImageResource(R.drawable.cart_new_unselect);
		imgBottomMenu.setImageResource(R.drawable.menu_new_unselect);
		imgBottomMembership.setImageResource(R.drawable.my_membership_unselect);
		tvChatBottomText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomChat.setImageResource(R.drawable.chat_icon);
	}

	private void setbottomSecond() {
		imgBottomHome.setImageResource(R.drawable.home_new_unselect);
		hometv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgSearch.setImageResource(R.drawable.searchtab);
		tvSearchText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomCart.setImageResource(R.drawable.cart_new);
		carttv.setTextColor(getResources().getColor(R.color.theme_color));
		menutv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		membershiptv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomMenu.setImageResource(R.drawable.menu_new_unselect);
		imgBottomMembership.setImageResource(R.drawable.my_membership_unselect);
		tvChatBottomText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomChat.setImageResource(R.drawable.chat_icon);
	}

	private void setbottomThird() {
		imgBottomHome.setImageResource(R.drawable.home_new_unselect);
		hometv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgSearch.setImageResource(R.drawable.searchtab);
		tvSearchText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomCart.setImageResource(R.drawable.cart_new_unselect);
		carttv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomMenu.setImageResource(R.drawable.menu_new);
		menutv.setTextColor(getResources().getColor(R.color.theme_color));
		membershiptv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomMembership.setImageResource(R.drawable.my_membership_unselect);
		tvChatBottomText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomChat.setImageResource(R.drawable.chat_icon);
	}

	private void setbottomFourth() {
		imgBottomHome.setImageResource(R.drawable.home_new_unselect);
		imgSearch.setImageResource(R.drawable.searchtab);
		hometv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		tvSearchText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomCart.setImageResource(R.drawable.cart_new_unselect);
		carttv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomMenu.setImageResource(R.drawable.menu_new_unselect);
		menutv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomMembership.setImageResource(R.drawable.my_membership);
		membershiptv.setTextColor(getResources().getColor(R.color.theme_color));
		tvChatBottomText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomChat.setImageResource(R.drawable.chat_icon);
	}

	private void setbottomLiveChat() {
		imgBottomChat.setImageResource(R.drawable.home_new_unselect);
		imgSearch.setImageResource(R.drawable.searchtab);
		hometv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		tvSearchText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomCart.setImageResource(R.drawable.cart_new_unselect);
		carttv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomMenu.setImageResource(R.drawable.menu_new_unselect);
		menutv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomMembership.setImageResource(R.drawable.my_membership_unselect);
		membershiptv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		tvChatBottomText.setTextColor(getResources().getColor(R.color.theme_color));

	}



	/**
	 * Maps a menu index through MenuOptionInfos.menuArray, so index must be inside that array. If
	 * the mapped code equals menuRequired, nothing happens; for example with code 4 already
	 * recorded, asking for code 4 again is ignored until menuRequired is reset to -1.
	 */
	private void setScreen(int index) {
		int menuToDisplay = MenuOptionInfos.menuArray[index];
		if(menuToDisplay == menuRequired) return;
		menuRequired = menuToDisplay;
		displayView(menuToDisplay);
	}

	private boolean isOneWeekPassed(Long oldTimeStamp) {
		long currentTimeStamp = System.currentTimeMillis();
		// 7 * 24 * 60 * 60 * 1000 is computed in int arithmetic as 604,800,000, which fits below
		// 2,147,483,647, and is then widened. Example: a stamp 8 days old returns true, one 6 days
		// old false, and a missing stamp read as 0 returns true.
		long oneWeek = (long) (7 * 24 * 60 * 60 * 1000);
		Log.d("SplashScreen", "isOneWeekPassed: Time left -> " + (oldTimeStamp - (currentTimeStamp - oneWeek)));
		return (currentTimeStamp - oneWeek) > oldTimeStamp ? true:false;
	}

	private boolean is40DaysPassed(Long oldTimeStamp) {
		long currentTimeStamp = System.currentTimeMillis();
		// The 40L literal keeps the product in long arithmetic: 3,456,000,000 ms would exceed the
		// int maximum of 2,147,483,647.
		long fortyDays = 40L * 24 * 60 * 60 * 1000;
		Log.d("SplashScreen", "is40DaysPassed: Time left -> " + (oldTimeStamp - (currentTimeStamp - fortyDays)));
		return (currentTimeStamp - fortyDays) > oldTimeStamp ? true:false;
	}


	private Boolean setReviewTimeStamp() {
		// The "firstTime" flag makes this write happen once. Later calls return true and leave the
		// original stamp, so the one-week wait counts from the first launch.
		if(getSharedPreferences("reviewTimeStamp", 0).getBoolean("firstTime", false))
			return true;

		SharedPreferences.Editor editor = getSharedPreferences("reviewTimeStamp", 0).edit();
		editor.putLong("reviewTime", System.currentTimeMillis());
		Log.d("SplashScreen", "setReviewTimeStamp: ");
		editor.putBoolean("firstTime", true);
		editor.apply();
		return false;
	}

	private long getReviewTimeStamp() {
		SharedPreferences preferences = getSharedPreferences("reviewTimeStamp", MODE_PRIVATE);
		long reviewTimeStamp = 0L;
		// Returns 0 when no stamp was ever written.
		if (preferences.contains("reviewTime")) {
			reviewTimeStamp = preferences.getLong("reviewTime", 0);
		}
		Log.d("SplashScreen", "getReviewTimeStamp: " + reviewTimeStamp);
		return reviewTimeStamp;
	}

	private void set40DaysTimeStamp() {
		SharedPreferences.Editor editor = getSharedPreferences("40DaysTimeStamp", 0).edit();
		editor.putLong("40DaysTime", System.currentTimeMillis());
		Log.d("SplashScreen", "set40DaysTimeStamp: ");
		editor.apply();
	}

	private long get40DaysTimeStamp() {
		SharedPreferences preferences = getSharedPreferences("40DaysTimeStamp", MODE_PRIVATE);
		long fourthyDays = 0;
		if (preferences.contains("40DaysTime")) {
			fourthyDays = preferences.getLong("40DaysTime", 0);
		}
		Log.d("SplashScreen", "get40DaysTimeStamp: " + fourthyDays);
		return fourthyDays;
	}

	private int getLaunchCounter() {
		// Read from the "launchCounter" file; nothing in this class writes it.
		SharedPreferences preferences = getSharedPreferences("launchCounter", MODE_PRIVATE);
		int laucCount = 0;
		if (preferences.contains("counter")) {
			laucCount = preferences.getInt("counter", 0);
		}
		Log.d("SplashScreen", "getLaunchCounter: "+ laucCount);
		return laucCount;
	}

    private void reset40DaysLaunchCounter() {
        // The 40-day counter lives in its own "40DaysLaunchCounter" file, separate from the launch
        // counter.
        SharedPreferences.Editor editor = getSharedPreferences("40DaysLaunchCounter", MODE_PRIVATE).edit();
        int launchCounter = 0;
        editor.putInt("counter", launchCounter);
        Log.d("SplashScreen", "reset40DaysLaunchCounter: ");
        editor.apply();
    }

    private void set40DaysLaunchCounter() {
        SharedPreferences.Editor editor = getSharedPreferences("40DaysLaunchCounter", MODE_PRIVATE).edit();
        // Read-then-write of the stored counter. Example: stored 7 becomes 8, which passes the ">
        // 7" check in triggerReview.
        int counter = get40DaysLaunchCounter() + 1;

        editor.putInt("counter", counter);
        Log.d("SplashScreen", "set40DaysLaunchCounter: " + counter);
        editor.apply();
    }

    private int get40DaysLaunchCounter() {
        SharedPreferences sharedPreferences = getSharedPreferences("40DaysLaunchCounter", MODE_PRIVATE);
        int counter = 0;
        if (sharedPreferences.contains("counter"))
            counter = sharedPreferences.getInt("counter", 0);


        Log.d("SplashScreen", "get40DaysLaunchCounter: " + counter);
        return counter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("#fallback", "indexMenuCount act onResume() invoked...");

        // Reset so setScreen can reopen any screen after returning to the app.
        menuRequired = -1;
        // The badge views are looked up again so the count callbacks write into the current
        // layout.
        rlNotificationCount = findViewById(R.id.rl_notification_count);
        tvNotificationCount = findViewById(R.id.tv_notification_count);

        // Credentials are re-verified on every resume, and the follow-up requests in
        // verifyApplicationState repeat with them.
        verifyApplicationState();

        // With no listener this only refreshes the package model, the cached tiles and the tile
        // views.
        refreshPackageDetails(null, false);

        // isLoggedIn is set only after a verification response succeeded, so savings are fetched
        // here only once that has happened.
        if (isLoggedIn) {
            getSaving();
        }

        if (isAppInBackGround) {

            getRefreshedSavingAmount();
        }


        // Terms and config URLs are synced on every resume.
        TermsInfo.sharedInstance(getApplicationContext()).sync(getApplicationContext());
        ConfigURLManager cf = new ConfigURLManager(this);
        cf.sync();

        // One-shot: the prepared newFragment becomes the static fragment so
        // displayView(nextFragment) shows that instance instead of building a default. Example:
        // nextFragment 23 with a prepared DinnerAndMovieComboFragment shows that fragment.
        if (hasNextFragment) {
            hasNextFragment = false;
            Fragment fragment = newFragment;

            if (fragment instanceof DinnerAndMovieComboFragment) {
            }

            menuRequired = -1;
            IndexMenuController.fragment = fragment;
            newFragment = null;
            displayView(nextFragment);
        }

        // Passes this activity to the current BaseFragment so it can refresh on resume.
        if (currentFragment instanceof BaseFragment) {
            ((BaseFragment) currentFragment).onActivityResume(this);
        }
    }

    private void callWebForSouthPackageCheck() {
        fetchProfileData();
    }

    private void fetchProfileData() {
        new JSONHandler(this).postJSONRequest(generateProfileFetchRequestJSON(new JSONObject()), false, false, (success, responseObject) -> {
            Log.e("profile", "fetch profile for json onject " + responseObject);
            JSONObject dObj = responseObject.getJSONObject("data");
            JSONObject biObj = dObj.getJSONObject("basicInfo");
            HomeFragment homefragment = new HomeFragment();
            int PackageId = biObj.getInt("packageId");
            if (PackageId == 793 || PackageId == 791 || PackageId == 798) {

                Log.e("elitepackage", "eliete pacakage chage at indexmenu cointroller top");
                GlobalController.southstarelitecheck = true;
                GlobalController.programNameRegistered = "SouthStar Benefits™ Elite";
                GlobalController.str_app_name="SouthStar Benefits™ Elite";
                elitePackageChange.Change(true);

            } else {
                Log.e("elitepackage", "eliete pacakage chage at indexmenu cointroller bottom");
                GlobalController.southstarelitecheck = false;
                GlobalController.programNameRegistered = "SouthStar Benefits™";
                GlobalController.str_app_name="SouthStar Benefits™";
                elitePackageChange.Change(false);

            }
            Log.e("profile", "south star elite check  " + GlobalController.southstarelitecheck);
        });
    }

    private JSONObject generateProfileFetchRequestJSON(JSONObject jsonObject) {
        try {
            jsonObject.put("action", "fetchProfileInfo");
        } catch (JSONException e) {
            Log.d("error", "caught exception in setProfileInfoInSameReference in profileController "+e);
        }
        return jsonObject;
    }


    private void startLocationintent() {
        // Before Android O the service starts with startService and the flag is set. From O on,
        // startForegroundService is used.
        if (!mAlreadyStartedService) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startService(new Intent(this, LocationMoniteringService.class));
                Log.e("locationservice", "service is started");
                mAlreadyStartedService = true;

            } else {
                Log.e("locationservice", "startforeground");
                startForegroundService(new Intent(this, LocationMoniteringService.class));
            }
        }
    }

    private void requestPermissionForBackgroundService() {
        if (didAskForGpsPermissionForBackgroundService) {
            return;
        }

        // Set before the request, so later calls return early even if the user dismissed the
        // prompt.
        didAskForGpsPermissionForBackgroundService = true;
        requestPermissions();
    }

    private void requestNotificationPermission() {
        // Uses the shared request code, so its result also runs through
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.POST_NOTIFICATIONS},
                REQUEST_PERMISSIONS_REQUEST_CODE);
    }

    private void requestPermissions() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
        boolean shouldProvideRationaleC =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION);

        // The user denied the request before: ask again, together with the notification permission.
        if (shouldProvideRationale || shouldProvideRationaleC) {
            Log.i("indexMenuController", "Displaying permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(IndexMenuController.this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                            android.Manifest.permission.POST_NOTIFICATIONS,
                    },
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        } else {
            Log.i("indexMenuController", "Requesting permission");
            ActivityCompat.requestPermissions(IndexMenuController.this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        Snackbar.make(findViewById(android.R.id.content), getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE).setAction(getString(actionStringId), listener).show();
    }

    private boolean checkPermissions() {
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionStateC = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        // Both fine and coarse location must be granted for the chain in checkProcedure to
        // continue.
        return permissionState == PackageManager.PERMISSION_GRANTED && permissionStateC == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkNotificationPermissions() {
        return ActivityCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleared after onResume has read it, so the extra savings refresh happens once per return
        // from the background.
        if (isAppInBackGround) {
            isAppInBackGround = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Marks the background state read by the next onResume, and resets menuRequired so any
        // screen can be reopened.
        isAppInBackGround = true;
        menuRequired = -1;
        // googleApiClient may be unset here. It is disconnected only while connected.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the task skips its background work and UI update on
        // a destroyed activity.
        if (imageTask != null) {
            imageTask.cancel(true);
        }

        super.onDestroy();

        BottomM_ShipAdapter.isNotificationAvailable = false;
        // Pairs with registerListener in onCreate; the notification flag is reset just before.
        unregisterReceiver(receiver);
        Log.d("#count", "unregistered");
    }

    /**
     * Function to check that both the GPS and the network location providers are enabled
     */
    public boolean canGetLocation() {
        // Both providers must be enabled. Example: GPS on and network off returns false, and
        // checkProcedure then opens the settings check.
        isGPSEnabled = locationManagerr.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManagerr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGPSEnabled && isNetworkEnabled) {
            return true;
        }
        Log.e("#local", "" + isGPSEnabled + isNetworkEnabled);
        return false;
    }

    /*This function refreshes the package details*/
    private void refreshPackageDetails(FetchPackageDataListener listener, boolean isSilentCall) {
        Log.d("#fallback", "indexMenuCount act refreshPackageDetails() called");
        // fetchPackageData reports only (true, object) or (false, null), so the two branches below
        // cover every result.
        fetchPackageData(new FetchPackageDataListener() {
            @Override
            public void packageDataFetched(boolean success, JSONObject packageData) {
                // A failed fetch keeps the current model, falling back to the object field only
                // when there is none, and still notifies the listener. A successful one replaces
                // the model and persists the raw JSON under "packageObject".
                if (!success && packageData == null) {
                    if (packageDataModel == null) {
                        packageDataModel = new PackageDataModel(object);
                    }
                    if (listener != null) {
                        listener.packageDataFetched(false, null);
                    }
                } else if (success && packageData != null) {
                    packageDataModel = new PackageDataModel(packageData);
                    //shared preference implementation
                    sharedPreferences = getSharedPreferences(GlobalController.credentialsFile, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    String strPackageDataModel = packageData.toString();
                    Log.e("#fallback", "strPackageDataModel is : " + strPackageDataModel);
                    editor.putString("packageObject", strPackageDataModel);
                    editor.apply();

                    if (listener != null) {
                        listener.packageDataFetched(false, packageData);
                    }
                    // Tiles are fetched only after a successful package fetch. Valid tile data is
                    // stored as "tilesObject" and redrawn at once through handleTilesData.
                    fetchTilesData(new FetchTilesDataListener() {
                        @Override
                        public void tilesDataFetched(boolean success, JSONObject tilesData) {
                            if (success && tilesData != null) {
                                /*Store the menu tiles if response is valid*/
                                String strMenuObject1 = tilesData.toString();
                                Log.d("#tiles", "LoginCredentials tiles data converted string : " + strMenuObject1);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("tilesObject", strMenuObject1);
                                editor.apply();
                                handleTilesData();
                            }

                        }


                    });
                }
            }
        }, isSilentCall);
    }

    /*This function fetches the tile data*/
    private void fetchTilesData(final FetchTilesDataListener listener) {
        JSONObject reqDict = generateJSONForTilesFetch(new JSONObject());
        // Turns the raw response into (true, object) or (false, null) for the listener.
        new JSONHandler(this).postJSONRequest(reqDict, false, true, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, final JSONObject responseObject) {
                if (success && responseObject != null) {
                    listener.tilesDataFetched(true, responseObject);
                } else {
                    listener.tilesDataFetched(false, null);
                }
            }
        });
    }

    /*This function generates the JSON object for the tiles fetch*/
    private JSONObject generateJSONForTilesFetch(JSONObject obj) {
        try {
            obj.put("action", "fetchTileInfos");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /*This function fetches the package data*/
    private void fetchPackageData(final FetchPackageDataListener listener, boolean isSilentCall) {
        JSONObject reqDict = generateJSONForPackageFetch(new JSONObject());
        // The silent flag is passed through to JSONHandler, and the result is reported the same
        // way as for tiles.
        new JSONHandler(this).postJSONRequest(reqDict, isSilentCall, true, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, final JSONObject responseObject) {
                if (success && responseObject != null) {
                    listener.packageDataFetched(true, responseObject);
                } else {
                    listener.packageDataFetched(false, null);
                }
            }
        });
    }

    /*This function generates the JSON object for the package data fetch*/
    private JSONObject generateJSONForPackageFetch(JSONObject obj) {
        try {
            obj.put("action", "fetchModuleConfig");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void removeAllFragments(BillingViewControllerFragment object) {
        // Root clicks are disabled while the stack is rebuilt. All back stack entries are popped
        // synchronously, the remaining base is removed, and the payment fragment is added as the
        // new base without a back stack entry, so Back cannot return to earlier screens. The
        // remove and add are committed as separate transactions, which the FragmentManager runs in
        // commit order.
        View rootView = findViewById(R.id.rootParent);
        rootView.setClickable(false);
        FragmentManager manager = getSupportFragmentManager();
        int size = manager.getBackStackEntryCount();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                manager.popBackStackImmediate();
            }
        }

        Fragment currentFragment = manager.findFragmentById(R.id.frame_container);
        if (currentFragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(currentFragment);
            transaction.commit();
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction = transaction.add(R.id.frame_container, object);
        transaction.commit();
        menuRequired = -1;

        IndexMenuController.fragment = null;
        findViewById(R.id.rootParent).setClickable(true);
    }

    @Override
    public void removeglobal() {
        FragmentManager manager = getSupportFragmentManager();
        int size = manager.getBackStackEntryCount();
        // Pops one back stack entry asynchronously, if there is one.
        if (size > 0) {
            manager.popBackStack();
        }
    }

    @Override
    public void removeFragment() {

        FragmentManager manager = getSupportFragmentManager();
        // The back stack size is read before any panel is closed. An open panel is closed and
        // nothing else happens. With an empty back stack the base fragment is removed and home is
        // highlighted; otherwise one entry is popped and the tabs are cleared.
        int size = manager.getBackStackEntryCount();

        Fragment currentFragment = manager.findFragmentById(R.id.frame_container);
        if (checkForOptionFragments(manager)) {
            return;
        }
        if (currentFragment != null) {
            if (size == 0) {
                Log.e("indexMenuController", "removed frag!=null backstack ==0");

                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(currentFragment);
                transaction = transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.commit();
                setbottomFirst();
                menuRequired = -1;
                IndexMenuController.fragment = null;
            } else {
                Log.e("indexMenuController", "removed frag!=null backstack !=0");
                manager.popBackStack();
                clearBottomTab();

            }
        }
    }

    @Override
    public boolean checkForOptionFragments(FragmentManager manager) {
        Fragment menuView = getSupportFragmentManager().findFragmentById(R.id.frame_container_menu);
        Fragment membershipView = getSupportFragmentManager().findFragmentById(R.id.frame_container_membership);
        // Returns true only when a visible menu or membership panel was hidden, and then recolours
        // the tabs for the screen now showing, with cart highlighted when CartController is in the
        // container.
        if (menuView != null || membershipView != null) {
            if ((menuView != null && menuView.isVisible()) || (membershipView != null && membershipView.isVisible())) {
                if (!removeInitialFragments(manager)) {
                    return false;
                }
                Fragment currentFragment = manager.findFragmentById(R.id.frame_container);
                if (manager.findFragmentById(R.id.frame_container) == null) {
                    setbottomFirst();
                }
                if (currentFragment instanceof CartController) {
                    setbottomSecond();
                }
                else {
                    clearBottomTab();
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        Log.i("indexMenuController", "onRequestPermissionResult");
        Log.i("#local", "onRequestPermissionResult main activity");
        // Only the first result is checked. A grant re-runs checkProcedure, which moves on to the
        // settings check or service start, and refreshes the location fragments that registered
        // with this activity.
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i("indexMenuController", "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.
                Log.i("indexMenuController", "Permission granted, updates requested, starting location updates");
                checkNotificationPermissions();
                checkProcedure();
                if (localParticipants != null) {
                    localParticipants.showGps();
                }
                if (categorizedLocalRestaurantsFragment != null) {
                    categorizedLocalRestaurantsFragment.fetchData();
                }
            }
        }

    }

    /*Called when the cross button of the advertisement is clicked*/
    @Override
    public void advertisementCrossClicked() {
        // Dropping the frame reference makes onBackPressed skip the advertisement branch.
        advertisementFrame = null;
    }


    /*Hides the menu or the membership panel, whichever is visible.
     *
     * @return true if a panel was hidden else false.
     * */
    private boolean removeInitialFragments(FragmentManager manager) {

        Fragment menuView = getSupportFragmentManager().findFragmentById(R.id.frame_container_menu);
        Fragment membershipView = getSupportFragmentManager().findFragmentById(R.id.frame_container_membership);

        // The menu panel takes precedence; at most one panel is hidden per call.
        if (menuView != null && menuView.isVisible()) {
            hideMenuFragment();
            return true;
        } else if (membershipView != null && membershipView.isVisible()) {
            hideMembershipFragment();
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void navigateToCart() {
        // The screen is opened first, then menuRequired and the cart tab highlight are forced,
        // whatever setScreen decided.
        setScreen(CART);
        menuRequired = CART;
        setbottomSecond();
        fragment = null;


    }

    /**
     * This a callback method , this used for display bottom shipe changing according to the product , if product are there then it will show store icon with small red circle
     * if not shows normal store icon.
     *
     * @param isAvaialble
     */
    @Override
    public void setBottomTabAsCart(boolean isAvaialble) {
        if (isAvaialble) {
            setbottomSecond();
        } else {
            clearBottomTab();
        }

    }

    @Override
    public void hideAdvFragment(boolean status) {
        // INVISIBLE keeps the frame's space in the layout. advertisementFrame must already be set
        // by parsePromotional_data.
        if (status){
            advertisementFrame.setVisibility(View.INVISIBLE);
        }else {
            advertisementFrame.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows  run te loader.
     */
    @Override
    public void showCustomLoader() {
        // frameProBar is found in initialization(), so this must not be called earlier.
        if (frameProBar.getVisibility() == View.GONE) {
            frameProBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hide the loader
     */
    @Override
    public void hideCustomLoader() {
        if (frameProBar.getVisibility() == View.VISIBLE) {
            frameProBar.setVisibility(View.GONE);
        }
    }

    /**
     * This will handle the click on the Menu List
     *
     * @param index
     */
    @Override
    public void handleMenuListClick(int index) {
        // Maps menu rows to screen indexes; the chosen screen is opened before the panel hides,
        // and unknown rows do nothing. Example: row 2 opens setScreen(1), then the menu panel
        // closes.
        switch (index) {
            case 0:
                setScreen(5);
                hideMenuFragment();
                break;
            case 1:
                setScreen(7);
                hideMenuFragment();
                break;
            case 2:
                setScreen(1);
                hideMenuFragment();
                break;
            case 3:
                setScreen(4);
                hideMenuFragment();
                break;
            case 4:
                setScreen(18);
                hideMenuFragment();
                break;
            case 5:
                setScreen(16);
                hideMenuFragment();
                break;
            case 6:
                setScreen(19);
                hideMenuFragment();
                break;
            case 7:
                setScreen(15);
                hideMenuFragment();
                break;
            case 8:
                setScreen(6);
                hideMenuFragment();
                break;
            case 9:
                setScreen(3);
                hideMenuFragment();
                break;
            case 10:
                setScreen(10);
                hideMenuFragment();
                break;
        }
    }

    @Override
    public void handlemenuListClickFnbt360(int index) {
        // Same mapping as handleMenuListClick but with screen index 22 inserted at row 2, which
        // shifts every later row by one.
        switch (index) {
            case 0:
                setScreen(5);
                hideMenuFragment();
                break;
            case 1:
                setScreen(7);
                hideMenuFragment();
                break;
            case 2:
                setScreen(22);
                hideMenuFragment();
                break;
            case 3:
                setScreen(1);
                hideMenuFragment();
                break;
            case 4:
                setScreen(4);
                hideMenuFragment();
                break;
            case 5:
                setScreen(18);
                hideMenuFragment();
                break;
            case 6:
                setScreen(16);
                hideMenuFragment();
                break;
            case 7:
                setScreen(19);
                hideMenuFragment();
                break;
            case 8:
                setScreen(15);
                hideMenuFragment();
                break;
            case 9:
                setScreen(6);
                hideMenuFragment();
                break;
            case 10:
                setScreen(3);
                hideMenuFragment();
                break;
            case 11:
                setScreen(10);
                hideMenuFragment();
                break;
        }
    }

    /**
     * This will handle oml common menu list click
     *
     * @param index
     */
    @Override
    public void handleCommonMenuList(int index) {
        // Extends the previous list with row 12 for screen index 13; rows 13 and 14 only close the
        // panel.
        switch (index) {
            case 0:
                setScreen(5);
                hideMenuFragment();
                break;
            case 1:
                setScreen(7);
                hideMenuFragment();
                break;
            case 2:
                setScreen(22);
                hideMenuFragment();
                break;
            case 3:
                setScreen(1);
                hideMenuFragment();
                break;
            case 4:
                setScreen(4);
                hideMenuFragment();
                break;
            case 5:
                setScreen(18);
                hideMenuFragment();
                break;
            case 6:
                setScreen(16);
                hideMenuFragment();
                break;
            case 7:
                setScreen(19);
                hideMenuFragment();
                break;
            case 8:
                setScreen(15);
                hideMenuFragment();
                break;
            case 9:
                setScreen(6);
                hideMenuFragment();
                break;
            case 10:
                setScreen(3);
                hideMenuFragment();
                break;
            case 11:
                setScreen(10);
                hideMenuFragment();
                break;
            case 12:
                setScreen(13);
                hideMenuFragment();
                break;
            case 13:
                hideMenuFragment();
                break;
            case 14:
                hideMenuFragment();
                break;
        }
    }

    @Override
    public void handleCommonMenuListForCashback(int index) {
        // Row 7 opens cashback instead of health, shifting later rows. Row 14 opens a video dialog
        // with the URL stored under "youtubeUrl" (empty when none was stored), and row 15 opens
        // screen index 30.
        switch (index) {
            case 0:
                setScreen(5);
                hideMenuFragment();
                break;
            case 1:
                setScreen(7);
                hideMenuFragment();
                break;
            case 2:
                setScreen(22);
                hideMenuFragment();
                break;
            case 3:
                setScreen(1);
                hideMenuFragment();
                break;
            case 4:
                setScreen(4);
                hideMenuFragment();
                break;
            case 5:
                setScreen(18);
                hideMenuFragment();
                break;
            case 6:
                setScreen(16);
                hideMenuFragment();
                break;
            case 7:
                handleCashBackNavigation();
                hideMenuFragment();

                break;
            case 8:
                setScreen(19);
                hideMenuFragment();
                break;
            case 9:
                setScreen(15);
                hideMenuFragment();
                break;
            case 10:
                setScreen(6);
                hideMenuFragment();
                break;
            case 11:
                setScreen(3);
                hideMenuFragment();
                break;
            case 12:
                setScreen(10);
                hideMenuFragment();
                break;
            case 13:
                setScreen(13);
                hideMenuFragment();
                break;
            case 14:
                hideMenuFragment();
                SharedPreferences sharedPrefs = getSharedPreferences("youtube", MODE_PRIVATE);
                String youtubeUrl = sharedPrefs.getString("youtubeUrl","");

                FragmentManager fm = getSupportFragmentManager();
                YoutubeFragment youtubeFragment = YoutubeFragment.newInstance(youtubeUrl);
                youtubeFragment.show(fm, "youtube");
                break;
            case 15:
                setScreen(30);
                hideMenuFragment();
                break;
            default:
                break;
        }
    }

    /**
     * This is for creating fragment of webview for loading URL
     */
    private void handleUIDVPN(String url, String pageTitle) {
        // An empty URL opens nothing. Otherwise the web page replaces the content on the back
        // stack, with its own back button hidden.
        if (url.isEmpty()) {
            return;
        }


        WebViewControllerFragment webViewControllerFragment = WebViewControllerFragment.create(url, pageTitle, true, getString(R.string.full_host_url));
        // hide the back button
        webViewControllerFragment.hideBackButton();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frame_container, webViewControllerFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
        menuRequired = -1;
    }


    /**
     * This opens the cash back rewards screen
     */
    private void handleCashBackNavigation() {
        // cashbackURL only gates whether the rewards screen opens; it is not passed to the
        // fragment here.
        if (cashbackURL.isEmpty()) return;
        CashBackRewards cashBackRewardsFragment = CashBackRewards.newInstance("Cash Back Rewards", true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frame_container, cashBackRewardsFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
        menuRequired = -1;
    }

    /**
     * This reads the cash back rewards URL from the stored config.
     */
    private void callAPItoGetCashBackRewardURL() {

        // get value from shared pref
        SharedPreferences sharedPrefs = getSharedPreferences("config_url_info_file", MODE_PRIVATE);
        // Reads the stored config JSON and takes the cashback link from its "info" object. A
        // missing preference parses "" and throws JSONException, which leaves cashbackURL
        // unchanged.
        String configJson = sharedPrefs.getString("config_url_info", "");
        try {
            JSONObject json = new JSONObject(configJson);
            JSONObject info = json.getJSONObject("info");
            cashbackURL = info.getString("cashbackRakuten");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This will generate json foir thsi api
     *
     * @param object
     * @return
     */
    private JSONObject GenerateJsonFoCashBackRewardURL(JSONObject object) {
        try {
            object.put("action", "getCashRewardsLink");
            object.put("username", getApplicationContext().getSharedPreferences(GlobalController.credentialsFile, MODE_PRIVATE).getString("username", ""));
            object.put("password", getApplicationContext().getSharedPreferences(GlobalController.credentialsFile, MODE_PRIVATE).getString("password", ""));
            object.put("platformCode", "04");
            object.put("programCode", "02");
            object.put("genId", GlobalController.getGenId(getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void handleMembershipListClick(int index) {

        // Rows 0 to 4 open screen indexes 11, 14, 2, 0 and 9. Rows 5 and 6 both ask before logging
        // out.
        switch (index) {
            case 0:
                setScreen(11);
                hideMembershipFragment();
                break;
            case 1:
                setScreen(14);
                hideMembershipFragment();
                break;
            case 2:
                setScreen(2);
                hideMembershipFragment();
                break;
            case 3:
                setScreen(0);
                hideMembershipFragment();
                break;
            case 4:
                setScreen(9);
                hideMembershipFragment();
                break;
            case 5:
                hideMembershipFragment();
                askForLogout();
                break;
            case 6:
                hideMembershipFragment();
                askForLogout();
                break;
        }
    }

    @Override
    public void handleMembershipListClickMyCard(int index) {
        // Same first five rows. Row 5 starts ShowMyCard as a separate activity, row 6 calls
        // displayView with code 31 directly without the setScreen mapping, and row 7 asks before
        // logging out.
        switch (index) {
            case 0:
                setScreen(11);
                hideMembershipFragment();
                break;
            case 1:
                setScreen(14);
                hideMembershipFragment();
                break;
            case 2:
                setScreen(2);
                hideMembershipFragment();
                break;
            case 3:
                setScreen(0);
                hideMembershipFragment();
                break;
            case 4:
                setScreen(9);
                hideMembershipFragment();
                break;
            case 5:
                Log.d("indexMenuController","handleMembershipListClickMyCard: case 5 called");
                Intent i = new Intent(this, ShowMyCard.class);
                startActivity(i);
                hideMembershipFragment();
                break;
            case 6:
                Log.d("indexMenuController","Case 6");
                displayView(MyTravelTransactions);
                hideMembershipFragment();
                break;
            case 7:
                Log.d("indexMenuController","Case 8");
                hideMembershipFragment();
                askForLogout();
                break;
        }

    }


    /**
     * This will fetch the user saving amount
     */
    public void getRefreshedSavingAmount() {
        // This handler delivers its response to this activity's fetchingJSON, which starts the
        // savings image task on success.
        JSONHandlerObj = new JSONHandler(this, this, this);
        // formatting the json data
        JSONObject obj = GlobalFunction.getIndexSavingAmout();
        // posting the data to the server
        JSONHandlerObj.postJSONRequest(obj, false);
    }

    /**
     * This will fetch the user saving amount
     */
    public void getSaving() {


        JSONObject obj = GlobalFunction.getIndexSavingAmout();

        JSONHandler jsonHandler = new JSONHandler(this);

        // The response goes to handleSavingFetch. Both this path and fetchingJSON start an image
        // task, and imageTask keeps only the latest.
        jsonHandler.postJSONRequest(obj, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean result, JSONObject response) {
                Log.e("banklogoupdate","  "+response);
                handleSavingFetch(response);

            }
        });


    }



    public void checkNewPromotionAvaiable() {

        // The stored token marks the last promotion set received; "0" is sent when none has been
        // stored.
        SharedPreferences promoPreferences = getSharedPreferences("check_promo", MODE_PRIVATE);

        String promotionToken = promoPreferences.getString("promo_token", "");

        if (promotionToken.equals("")) {
            promotionToken = "0";
        }

        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "checkNewPromotionAvaiable");
            jsonObject.put("promotionToken", promotionToken);

            Log.d("promotion_check", "request: " + jsonObject);

            JSONHandler jsonHandler = new JSONHandler(this);

            jsonHandler.postJSONRequest(jsonObject, false, new JSONHandler.ResponseListener() {
                @Override
                public void response(boolean result, JSONObject response) {

                    handlePromotionAvaiableCheck(response);

                    Log.d("promotion_check", "response: " + jsonObject);

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handlePromotionAvaiableCheck(JSONObject response) {

        if (checkNewPromotionAvaiable_Service) {
            try {
                // A new offer disables further checks for this instance and fetches the
                // promotions. A missing field throws, and the exception is only printed.
                if (response.getBoolean("success")) {

                    JSONObject responseObject = response.getJSONObject("data");

                    boolean isNewOfferAvailable = responseObject.getBoolean("isNewOfferAvailable");



                    if (isNewOfferAvailable) {
                        checkNewPromotionAvaiable_Service = false;
                        getpromotioanal();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void getpromotioanal() {

        // The screen width in dp is truncated by the int cast, for example 411.43 becomes "411".
        float widthDp = GlobalFunction.convertPixelsToDp(getResources().getDisplayMetrics().widthPixels, this);
        int widthDpInt = (int) widthDp;

        String screenWidth = String.valueOf(widthDpInt);


        JSONHandler jsonHandler = new JSONHandler(this);
        try {
            final JSONObject jsonObject = new JSONObject();

            jsonObject.put("action", "promotionInfos");
            jsonObject.put("screenWidth", screenWidth);

            jsonHandler.postJSONRequest(jsonObject, false, new JSONHandler.ResponseListener() {
                @Override
                public void response(boolean result, JSONObject response) {
                    handlePromotionalInfosFetch(response);


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void handlePromotionalInfosFetch(JSONObject result) {

        try {

            // Offers are parsed before the new token is stored, so the next check compares against
            // the token of the set just shown.
            if (result.getBoolean("success")) {

                JSONObject data = result.getJSONObject("data");
                JSONArray promotioinInfo = data.getJSONArray("promotionInfos");

                String promotionToken = data.getString("promotionToken");
                parsePromotional_data(promotioinInfo, promotionToken);

                addPromotionToken(data.getString("promotionToken"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void parsePromotional_data(JSONArray promotioinInfo, String promotionToken) {
        try {

            // Appends to the instance list without clearing it, so a later fetch adds to offers
            // already held.
            for (int i = 0; i < promotioinInfo.length(); i++) {

                JSONObject object = promotioinInfo.getJSONObject(i);

                Promotional_offers offers = new Promotional_offers(object, promotionToken);

                promotional_offersList.add(offers);
            }

            if (promotional_offersList.size() != 0) {


                advertisementFrame = (FrameLayout) findViewById(R.id.frame_container_advertisement);

                // The advertisement is attached only when its container is empty. The static
                // listeners are set first so the advertisement and its links can call back into
                // this activity.
                if (getSupportFragmentManager().findFragmentById(R.id.frame_container_advertisement) == null) {

                    PromotionalAdvertisementFragment.fragmentActionListener = this;
                    LinkManager.fragmentActionListener = this;
                    PromotionalAdvertisementFragment promotionalFragment = new PromotionalAdvertisementFragment();
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("promo", promotional_offersList);
                    promotionalFragment.setArguments(args);
                    if (getSupportFragmentManager().findFragmentById(R.id.frame_container_advertisement) == null) {
                        getSupportFragmentManager().beginTransaction().add(R.id.frame_container_advertisement, promotionalFragment).commit();
                        menuRequired = -1;
                    }


                }


            }


        } catch (JSONException e) {
        }


    }


    /**
     * This will call when we get success full saving total from server
     *
     * @param response
     */
    private void handleSavingFetch(JSONObject response) {
        try {
            // Only a successful response starts the image task; its data is parsed later on the
            // background thread.
            if (response.getBoolean("success")) {

                Log.d("updateBankImage", "handleSavingFetch: invoked with JSON=> " + response);
                imageTask = new ImageLoadAsynchTask(this);


                imageTask.execute(response);


            }
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("indexMenuController", "onsaveinstancestate is called " + notificationCount);
    }

    /***
     * This will handle json for the notification count
     */
    private void handleJsonForNotificationCount(JSONObject response) {
        try {

            if (response.getBoolean("success")) {

                JSONObject jsonObject = response.getJSONObject("data");
                // The count arrives as a string. Example: "3" shows the badge with 3, while "0"
                // hides the badge and marks no notifications available.
                notificationCount = Integer.parseInt(jsonObject.getString("notificationCount"));
                if (notificationCount > 0) {
                    rlNotificationCount.setVisibility(View.VISIBLE);
                    tvNotificationCount.setText(String.valueOf(notificationCount));
                    //set for first time visible the notification
                    BottomM_ShipAdapter.isNotificationAvailable = true;

                } else {
                    if (rlNotificationCount.getVisibility() == View.VISIBLE) {
                        rlNotificationCount.setVisibility(View.GONE);
                    }
                    BottomM_ShipAdapter.isNotificationAvailable = false;
                    notificationCount = 0;
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This helper method for sending type of the request to the fetch notification count
     */
    public void sendJsonRequestNotificationCount() {
        // notificationCount API
        JSONObject jsonObject = new JSONObject();
        JSONObject notificationCountObject = generateNotificationForNotificationCount(jsonObject);
        // The response goes straight to handleJsonForNotificationCount.
        new JSONHandler(this).postJSONRequest(notificationCountObject, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean result, JSONObject response) {
                Log.e("indexMenuController", "fetch notification count " + response);

                handleJsonForNotificationCount(response);


            }
        });
    }

    /**
     * This will generate the json for the notification count
     *
     * @param object
     * @return
     */
    private JSONObject generateNotificationForNotificationCount(JSONObject object) {
        try {
            object.put("action", "fetchNotificationCount");
            return object;
        } catch (JSONException e) {
        }

        return object;

    }


    /**
     * THis will call when we upate the notifiation count from any other places or fragments.
     *
     * @param status
     */
    @Override
    public void updateNotificationCount(boolean status) {

        // Only a true status triggers a new count request.
        if (status) {
            sendJsonRequestNotificationCount();
        }

    }

    public void fetchAmount(JSONObject data, Context context) {

        try {

            // Runs on the background thread of ImageLoadAsynchTask. The bank logo is downloaded
            // only when "shouldShowInSavings" is true, and "savedAmount" defaults to "0". A
            // missing "data", "bankInfo" or (in the else branch) "bankLogo" throws and leaves
            // saving as it was.
            JSONObject jsonData = data.getJSONObject("data");
            JSONObject bankInfo = jsonData.getJSONObject("bankInfo");

            Log.d("updateBankImage", "fetchAmount: jsonData=> " + jsonData + " , Bank Info=> " + bankInfo);

            if (bankInfo.getBoolean("shouldShowInSavings")) {
                String bankLogo = bankInfo.getString("bankLogo");

                Bitmap bitmap = GlobalFunction.getBitmapFromURL(bankLogo, this);

                saving = new Saving(jsonData.optString("savedAmount", "0"), bankInfo.optBoolean("shouldShowInSavings", false), bankInfo.optString("bankLogo", ""), bitmap);
            } else {
                saving = new Saving(jsonData.optString("savedAmount", "0"), bankInfo.optBoolean("shouldShowInSavings", false), bankInfo.getString("bankLogo"));

            }

            // Persists the totals through GlobalFunction before updating the logo.
            GlobalFunction.sharedPrefTotalSavings(jsonData, this);
            updateBankImage();


        } catch (
                JSONException e)

        {
            e.printStackTrace();
        }
    }


    public void addPromotionToken(String promotionToken) {


        // Written after each successful promotion fetch and read by checkNewPromotionAvaiable.
        SharedPreferences preferences = getSharedPreferences("check_promo", MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("promo_token", promotionToken);

        editor.apply();
    }

    private Boolean checkForConnection(int inputHere) {
        // Handles the logout code before displayView's switch. Without a connection it returns
        // false and nothing happens; otherwise it stops the location service, clears the static
        // state and logs out. Code 12 always returns false, so displayView stops there; every
        // other code returns true.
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
        // A cached registration id is posted at once. An empty one triggers background
        // registration, and a non-null result is posted.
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
        // The JSON builder reads the id again from register_gcm and writes it into GCMRegisterId,
        // so the posted tokenId comes from that call.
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
            // tokenType is sent as the number 1, not a string.
            inputObj.put("tokenType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return inputObj;
    }


    public void verifyCredentials(final VerificationListener mainListener) {
        // Logs in again with the stored credentials. The response also goes to handleSavingFetch,
        // and "is_demo" and "isPartnerNotificationEnabled" are copied into the static flags before
        // the listener runs, so verifyApplicationState sees the new partner setting. A missing
        // "isPartnerNotificationEnabled" throws and leaves the old value. A failed request logs
        // out and reports false.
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
            // The stored flag is inverted: stored "1" sends "0", and anything else, including no
            // stored value, sends "1".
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
                        // A missing "showEmergencyAssistance" is treated as false.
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
            // A response with "success" false logs out and returns false. A missing "success" key
            // also returns false, but without logging out.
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
        // The location service is stopped and its flag reset before LogOutController runs.
        stopService(new Intent(IndexMenuController.this, LocationMoniteringService.class));
        mAlreadyStartedService = false;
        logOutControllerObj.logOut();
    }


    private void hideKeyboard() {
        GlobalFunction.hideKeyboard(this);
    }

    public void goToFilterCategoriesController() {
        ZipRangeControllerFragment zipRangeControllerFragment = new ZipRangeControllerFragment();
        // Replaces the content on the back stack and clears the static navigation state.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, zipRangeControllerFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
        menuRequired = -1;
        fragment = null;
    }

    public void goToCategorizedPartnerLocations(int inputCatCode,String inputTitle) {
        CategorizedLocalPartnersOfferListing categorizedLocalPartnersOfferListingObj = new CategorizedLocalPartnersOfferListing();
        CategorizedLocalPartnersOfferListing categorizedLocalPartnersOfferListing = categorizedLocalPartnersOfferListingObj.create(inputCatCode,inputTitle);
        // Same pattern: the category listing replaces the content on the back stack, and the
        // static state is cleared.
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





    /**
     * One instance per tile card; it maps the card id to tile numbers 1 to 8 and navigates through
     * getTileData.
     */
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
            // Each edit checks that the other field is filled before comparing. Example: typing in
            // the confirm field while the new field is empty fails validateEmptyString, so no
            // mismatch error appears yet.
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

        // Travel coupon screens get every activity result, whatever the request code.
        if (currentFragment instanceof TravelCouponFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Request code 1 is the location settings dialog from showSettingsAlert. It is forwarded
        // to a map or base fragment, and for any other current fragment the method returns early,
        // so the GPS follow-up below runs only for those fragments.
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
                    // Location turned on: checkProcedure continues, which can now start the
                    // monitoring service.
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

    private void updateBankImage() {
        // The logo is applied only when saving exists, is marked for showing, has a logo URL and a
        // downloaded bitmap. The view update itself is posted to the UI thread because this can
        // run from the background task.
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
        // Ticket ids 1 and 3 get the three-part message with the middle part bold through HTML;
        // every other id gets the merchant message. From Android N the legacy HTML mode is passed
        // explicitly.
        if (id == 1 || id == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                alertDialog.setMessage(Html.fromHtml(additionalMessage_1st + " <b>" + additionalMessage_2nd + "</b> " + additionalMessage_3rd, Html.FROM_HTML_MODE_LEGACY));
            } else {
                alertDialog.setMessage(Html.fromHtml(additionalMessage_1st + " <b>" + additionalMessage_2nd + "</b> " + additionalMessage_3rd));
            }
        } else {
            alertDialog.setMessage(getString(R.string.merchant_msg));
        }
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The web page replaces the content without a back stack entry and menuRequired is
                // reset.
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
        // Replaces the content without a back stack entry and resets menuRequired.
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
