package com.mobile.bnperks;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.material.snackbar.Snackbar;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.adapters.BottomM_ShipAdapter;
import com.mobile.bnperks.configManager.DataInfo.ConfigURLManager;
import com.mobile.bnperks.configManager.DataInfo.TermsInfo;
import com.mobile.bnperks.fragments.BillingViewControllerFragment;
import com.mobile.bnperks.fragments.CartController;
import com.mobile.bnperks.fragments.CategorizedLocalRestaurantsFragment;
import com.mobile.bnperks.fragments.DinnerAndMovieComboFragment;
import com.mobile.bnperks.fragments.HomeFragment;
import com.mobile.bnperks.fragments.LocalParticipants;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.ElitePackageChange;
import com.mobile.bnperks.interfaces.FetchPackageDataListener;
import com.mobile.bnperks.interfaces.FetchTilesDataListener;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.NavigationControllerInterface;
import com.mobile.bnperks.interfaces.SetElitePackageChange;
import com.mobile.bnperks.interfaces.UpdateCount;
import com.mobile.bnperks.models.standardModel.PackageDataModel;
import com.mobile.bnperks.services.LocationMoniteringService;
import com.mobile.globalController.GlobalController;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexMenuController extends AppCompatActivity implements NavigationControllerInterface, JSONHandler.FetchJSONListener, UpdateCount, View.OnClickListener, FragmentActionListener, LocationListener, SetElitePackageChange {

    public static int menuRequired = -1;
    public static PackageDataModel packageDataModel;
    public static Boolean isAppInBackGround;
    public Fragment currentFragment;
    public static Fragment fragment;
    boolean mAlreadyStartedService = false;
    public static Fragment newFragment;
    private FrameLayout advertisementFrame;
    private RelativeLayout rlNotificationCount;
    private TextView tvNotificationCount;
    private BroadcastReceiver receiver;
    private boolean didAskForGpsPermissionForBackgroundService = false;
    private Boolean isLoggedIn;
    private LocationManager locationManagerr;
    private Boolean isGPSEnabled, isNetworkEnabled;
    private SharedPreferences.Editor editor;
    private JSONObject object;
    private LocalParticipants localParticipants;
    private ElitePackageChange elitePackageChange;
    private SharedPreferences sharedPreferences = null;
    private GoogleApiClient googleApiClient;
    private boolean hasNextFragment = false;
    private CategorizedLocalRestaurantsFragment categorizedLocalRestaurantsFragment;
    private int nextFragment = -1;
    private ImageLoadAsynchTask imageTask;

    /**
     * Sets "counter" in the "40DaysLaunchCounter" file back to 0.
     */
    private void reset40DaysLaunchCounter() {
        SharedPreferences.Editor editor = getSharedPreferences("40DaysLaunchCounter", MODE_PRIVATE).edit();
        int launchCounter = 0;
        editor.putInt("counter", launchCounter);
        Log.d("SplashScreen", "reset40DaysLaunchCounter: ");
        editor.apply();
    }

    /**
     * Reads the stored value and writes it plus one, e.g. 3 becomes 4. apply updates the in-memory
     * value at once, so an immediate get sees 4.
     */
    private void set40DaysLaunchCounter() {
        SharedPreferences.Editor editor = getSharedPreferences("40DaysLaunchCounter", MODE_PRIVATE).edit();
        int counter = get40DaysLaunchCounter() + 1;

        editor.putInt("counter", counter);
        Log.d("SplashScreen", "set40DaysLaunchCounter: " + counter);
        editor.apply();
    }

    /**
     * Returns 0 when "counter" has never been written.
     */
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

        // Each resume starts with no menu selected.
        menuRequired = -1;
        rlNotificationCount = findViewById(R.id.rl_notification_count);
        tvNotificationCount = findViewById(R.id.tv_notification_count);

        verifyApplicationState();

        refreshPackageDetails(null, false);

        if (isLoggedIn) {
            getSaving();
        }

        if (isAppInBackGround) {

            getRefreshedSavingAmount();
        }


        // Terms and config URLs are re-synced on every resume.
        TermsInfo.sharedInstance(getApplicationContext()).sync(getApplicationContext());
        ConfigURLManager cf = new ConfigURLManager(this);
        cf.sync();

        // Runs the pending screen once. The flag is cleared first, and newFragment is moved into
        // the static fragment and then nulled, before displayView(nextFragment).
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

        // Lets a BaseFragment on screen react to the activity resuming. Other fragment types are
        // not notified.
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
            // Only packages 793, 791 and 798 switch on the elite state. Both branches set the same
            // three globals and notify elitePackageChange, so change them together.
            // elitePackageChange must be set before this response arrives.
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

    /**
     * Fills and returns the same object that was passed in. If put fails the error is only logged
     * and the object is returned without "action".
     */
    private JSONObject generateProfileFetchRequestJSON(JSONObject jsonObject) {
        try {
            jsonObject.put("action", "fetchProfileInfo");
        } catch (JSONException e) {
            Log.d("error", "caught exception in setProfileInfoInSameReference in profileController "+e);
        }
        return jsonObject;
    }


    private void startLocationintent() {
        if (!mAlreadyStartedService) {

            // Below Android O a plain service is started and mAlreadyStartedService is set, so
            // later calls do nothing. From O onward startForegroundService is used.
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
        // Asks at most once per activity instance. The flag is a plain field, so a recreated
        // activity asks again.
        if (didAskForGpsPermissionForBackgroundService) {
            return;
        }

        didAskForGpsPermissionForBackgroundService = true;
        requestPermissions();
    }

    private void requestNotificationPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.POST_NOTIFICATIONS},
                34);
    }

    private void requestPermissions() {
        // Either location permission having been denied before puts POST_NOTIFICATIONS into the
        // same request.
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
                    34);
        } else {
            Log.i("indexMenuController", "Requesting permission");
            ActivityCompat.requestPermissions(IndexMenuController.this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    34);
        }
    }

    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        // Stays on screen until dismissed or the action is tapped.
        Snackbar.make(findViewById(android.R.id.content), getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE).setAction(getString(actionStringId), listener).show();
    }

    private boolean checkPermissions() {
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionStateC = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        // Both fine and coarse location must be granted; one alone returns false.
        return permissionState == PackageManager.PERMISSION_GRANTED && permissionStateC == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkNotificationPermissions() {
        return ActivityCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleared only after onResume has read it: onStop sets true, the next onResume sees true
        // and calls getRefreshedSavingAmount, then the following onPause sets it back to false.
        if (isAppInBackGround) {
            isAppInBackGround = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        isAppInBackGround = true;
        menuRequired = -1;
        // googleApiClient must be non-null by onStop. It is disconnected only while connected.
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so that onPostExecute sees isCancelled() and skips
        // updateBankImage on a destroyed activity.
        if (imageTask != null) {
            imageTask.cancel(true);
        }

        super.onDestroy();

        // The receiver registered for this activity is released here, and the notification flag is
        // cleared with it.
        BottomM_ShipAdapter.isNotificationAvailable = false;
        unregisterReceiver(receiver);
        Log.d("#count", "unregistered");
    }

    /**
     * Function to check that both the GPS and the network location providers are enabled
     */
    public boolean canGetLocation() {
        isGPSEnabled = locationManagerr.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManagerr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Requires both providers. GPS enabled with network disabled returns false. The results
        // are also kept in isGPSEnabled and isNetworkEnabled.
        if (isGPSEnabled && isNetworkEnabled) {
            return true;
        }
        Log.e("#local", "" + isGPSEnabled + isNetworkEnabled);
        return false;
    }

    /*This function refreshes the package details*/
    private void refreshPackageDetails(FetchPackageDataListener listener, boolean isSilentCall) {
        Log.d("#fallback", "indexMenuCount act refreshPackageDetails() called");
        fetchPackageData(new FetchPackageDataListener() {
            @Override
            public void packageDataFetched(boolean success, JSONObject packageData) {
                // A failed fetch falls back to the object field. A successful one replaces the
                // model and persists the raw JSON under "packageObject".
                if (!success && packageData == null) {
                    packageDataModel = new PackageDataModel(object);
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
                    // Tiles are fetched only after package data succeeds. A failed tile fetch
                    // leaves the stored "tilesObject" as it was.
                    fetchTilesData(new FetchTilesDataListener() {
                        @Override
                        public void tilesDataFetched(boolean success, JSONObject tilesData) {
                            if (success && tilesData != null) {
                                /*Store the menu tiles if response is valid*/
                                String strMenuObject1 = tilesData.toString();
                                Log.d("#tiles", "LoginCredentials tiles data converted string : " + strMenuObject1);
                                // The tiles are written before handleTilesData is called.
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
        // rootParent ignores clicks while the stack is being rebuilt and is made clickable again
        // at the end.
        View rootView = findViewById(R.id.rootParent);
        rootView.setClickable(false);
        FragmentManager manager = getSupportFragmentManager();
        int size = manager.getBackStackEntryCount();
        // popBackStackImmediate runs synchronously, so every entry counted in size is gone before
        // the add below.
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

        // Transactions are applied in commit order, so the removal above happens before the
        // billing fragment is added.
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
        if (size > 0) {
            // Asynchronous, and pops only the top entry. Nothing happens on an empty stack.
            manager.popBackStack();
        }
    }

    @Override
    public void removeFragment() {

        FragmentManager manager = getSupportFragmentManager();
        int size = manager.getBackStackEntryCount();

        Fragment currentFragment = manager.findFragmentById(R.id.frame_container);
        // An open menu or membership panel is closed first, and in that case the content fragment
        // is left in place.
        if (checkForOptionFragments(manager)) {
            return;
        }
        if (currentFragment != null) {
            // With an empty back stack the fragment is removed directly and the first tab is
            // selected; otherwise only the top back stack entry is popped.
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
        if (menuView != null && membershipView != null) {
            if (menuView.isVisible() || membershipView.isVisible()) {
                if (!removeInitialFragments(manager)) {
                    return false;
                }
                Fragment currentFragment = manager.findFragmentById(R.id.frame_container);
                if (manager.findFragmentById(R.id.frame_container) == null) {
                    setbottomFirst();
                }
                // After a panel closes, the bottom tab follows the screen underneath:
                // CartController selects the second tab, anything else clears the selection.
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
        // Request code 34 is shared by every permission request here. Only grantResults[0] is
        // checked, which is fine location for the location requests and POST_NOTIFICATIONS for
        // requestNotificationPermission.
        if (requestCode == 34) {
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
        // Only the reference is dropped; the frame's view is not touched here.
        advertisementFrame = null;
    }


    /*Hides the menu or the membership panel, whichever is visible.
     *
     * @return true if a panel was hidden else false.
     * */
    private boolean removeInitialFragments(FragmentManager manager) {

        Fragment menuView = getSupportFragmentManager().findFragmentById(R.id.frame_container_menu);
        Fragment membershipView = getSupportFragmentManager().findFragmentById(R.id.frame_container_membership);

        // Menu is checked before membership, so at most one panel is hidden per call.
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
        setScreen(8);
        // Kept equal to the screen passed to setScreen.
        menuRequired = 8;
        setbottomSecond();
        fragment = null;


    }

    /**
     * The work is fetchAmount on a background thread. The Bitmap result is always null and unused;
     * the UI refresh happens in onPostExecute on the main thread.
     */
    public class ImageLoadAsynchTask extends AsyncTask<JSONObject, Void, Bitmap> {
        Context context;

        public ImageLoadAsynchTask(Context context) {
            this.context = context;
        }

        @Override
        protected Bitmap doInBackground(JSONObject... params) {
            Log.d("updateBankImage", "doInBackground: invoked" + context);

            if (!isCancelled()) {
                // execute must be given at least one JSONObject; only the first is used.
                fetchAmount(params[0], context);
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
}
