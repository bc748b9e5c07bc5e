package com.mobile.bnperks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationListener;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.commonFunctionalityController.LogOutController;
import com.mobile.bnperks.fragments.BillingViewControllerFragment;
import com.mobile.bnperks.fragments.CartController;
import com.mobile.bnperks.fragments.CellularCareCoverage;
import com.mobile.bnperks.fragments.DiningController;
import com.mobile.bnperks.fragments.DinnerAndMovieComboFragment;
import com.mobile.bnperks.fragments.EntertainmentController;
import com.mobile.bnperks.fragments.FamilyBenefitsController;
import com.mobile.bnperks.fragments.FamilyFirstFragment;
import com.mobile.bnperks.fragments.FavoriteListController;
import com.mobile.bnperks.fragments.FragmentUnitedMotors;
import com.mobile.bnperks.fragments.GiftCardController;
import com.mobile.bnperks.fragments.GiftCardListControllerFragment;
import com.mobile.bnperks.fragments.HealthAndWellnessController;
import com.mobile.bnperks.fragments.HealthAndWellnessHealthcare;
import com.mobile.bnperks.fragments.IdentityTheftController;
import com.mobile.bnperks.fragments.IdentityTheftcontrollerFnbt;
import com.mobile.bnperks.fragments.LocalParticipants;
import com.mobile.bnperks.fragments.MyConciergeIndexController;
import com.mobile.bnperks.fragments.MySavingController;
import com.mobile.bnperks.fragments.MyTravelServices;
import com.mobile.bnperks.fragments.NotificationViewFragment;
import com.mobile.bnperks.fragments.OrderManager.OrderHistoryManager.OrderHistoryInfos;
import com.mobile.bnperks.fragments.ProductDetailsComboDefined;
import com.mobile.bnperks.fragments.ProfileController;
import com.mobile.bnperks.fragments.PromotionalOffersViewController;
import com.mobile.bnperks.fragments.RetailStoresAndGiftsController;
import com.mobile.bnperks.fragments.TicketXpress;
import com.mobile.bnperks.fragments.TravelTransactions;
import com.mobile.bnperks.fragments.WebViewControllerFragment;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FetchPackageDataListener;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.NavigationControllerInterface;
import com.mobile.bnperks.interfaces.SetElitePackageChange;
import com.mobile.bnperks.interfaces.SettingsClickListener;
import com.mobile.bnperks.interfaces.UpdateCount;
import com.mobile.bnperks.models.ModelModules;
import com.mobile.bnperks.models.ModelTiles;
import com.mobile.bnperks.models.standardModel.PackageDataModel;
import com.mobile.bnperks.services.LocationMoniteringService;
import com.mobile.globalController.GlobalController;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host activity for the app screens. Screens are swapped in frame_container, and the bottom tabs
 * reflect the current section.
 */
@SuppressWarnings("ALL")
public class IndexMenuController extends AppCompatActivity implements NavigationControllerInterface, JSONHandler.FetchJSONListener, UpdateCount, View.OnClickListener, FragmentActionListener, LocationListener, SetElitePackageChange {
    /**
     * The static fields below are shared across instances and outlive recreation of the activity.
     */
    public static Boolean advertisementNavigation;
    /**
     * Pending screen handed to setFragment. It is nulled after each commit, so a non-null value
     * always means a screen waiting to be shown.
     */
    public static Fragment fragment;
    /**
     * Code of the section currently selected; -1 means none. Back, quit, logout and leaving the
     * payment page reset it.
     */
    public static int menuRequired = -1;
    public static PackageDataModel packageDataModel;
     boolean mAlreadyStartedService = false;
    private ImageView imgBottomHome;
    private ImageView imgBottomCart;

    private ImageView imgBottomMenu;
    private ImageView imgBottomMembership;
    private TextView hometv, carttv, menutv, membershiptv;
    private FrameLayout advertisementFrame;

    private SharedPreferences sharedPreferences = null;

    /**
     * Returns true only when Play services report SUCCESS. A recoverable error shows the system
     * dialog, whose result comes back with request code 1000. Any other error finishes the
     * activity. Both failure paths return false.
     */
    private boolean checkforservices() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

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
     * Shows the screen for a menu position. It does nothing when checkForConnection rejects the
     * position.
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

                // Each case builds its screen only when fragment is null. A caller may pre-set
                // fragment, for example with arguments, and then call displayView; the pre-set
                // instance is shown instead of a new one.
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

                    // Travel services open only after the package data refresh returns, so the
                    // fragment is built and committed inside the callback. The setFragment call
                    // after the switch then finds fragment still null and does nothing. If a
                    // caller pre-set fragment, it is shown at once, without a refresh and without
                    // setting menuRequired to 5.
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

                // The package object is read from preferences and searched for module "11" (string
                // compare) whose sub-module 156 (int compare) is enabled. A match opens the web
                // page and returns early, skipping setFragment.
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
                setbottomSecond();
                if (fragment == null) {
                    fragment = new CartController();
                }

                break;

            case 9:
                clearBottomTab();
                if (fragment == null)
                    fragment = NotificationViewFragment.createInstance(new SettingsClickListener() {
                        @Override
                        public void onClickEv() {
                            // Settings tap from notifications: ProfileController is pre-set with
                            // fragment_to_focus = 3, so case 11 keeps this instance and does not
                            // create a plain one.
                            fragment = new ProfileController();
                            Bundle bundle = new Bundle();
                            bundle.putInt("fragment_to_focus", 3);
                            fragment.setArguments(bundle);

                            setbottomSecond();
                            displayView(11);
                        }
                    });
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
            // Logout stops the location service and clears the started flag, so a later login can
            // start it again.
            case 12:
                LogOutController testController5 = new LogOutController(this, false, true, this);
                if (menuRequired != -1) {
                    menuRequired = -1;
                }
                stopService(new Intent(this, LocationMoniteringService.class));
                mAlreadyStartedService = false;
                testController5.logOut();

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
            // Cases 24 and 25 only show a fragment the caller has already set. With none set they
            // return without touching the view.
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
            // Unknown positions still reach setFragment, so any pre-set fragment is shown.
            // menuRequired keeps its old value, as it also does for cases 8, 26, 27 and 29.
            default:

                break;
        }

        setFragment();
    }

    /**
     * Tile data compares the module id as an int, while module data compares it as a string "11".
     */
    private static boolean isModuleTileEleven(ModelTiles.Data object) {
        return object.getModule_id() == 11;
    }

    private static boolean isModuleEleven(ModelModules.Data object) {
        return Objects.equals(object.getId(), "11");
    }

    private static boolean isSubModuleEnabled(ModelModules.Data.SubModuleInfo object) {
        return object.getEnabled();
    }

    /**
     * Resets all four bottom tabs to unselected icons and black labels. Most cases call this
     * before showing a screen that belongs to no tab.
     */
    private void clearBottomTab() {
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
     * Commits the pending fragment if one is set and always leaves fragment null afterwards,
     * including on the payment page path.
     */
    private void setFragment() {

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // The first screen is added without a back stack entry, so Back never pops it. Every
            // later screen replaces it and is pushed, which is what lets checkforsearchfragment
            // pop it.
            if (fragmentManager.findFragmentById(R.id.frame_container) == null) {

                transaction.add(R.id.frame_container, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.commit();
                fragment = null;
            } else {
                // A payment page on screen is not replaced right away. The move is left to a
                // confirmation dialog, and fragment is cleared first so the next displayView
                // builds a fresh screen.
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
     * The transaction is opened before the dialog and committed only if the user taps Yes. That
     * replacement skips addToBackStack, so Back does not return to the payment page. The parameter
     * hides the static field, which the caller has already nulled, so this reference is the only
     * one left.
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
                    // On No the transaction is dropped uncommitted. The tab highlight and
                    // menuRequired are reset even though the payment page stays.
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

        // Order matters. The advertisement frame is handled first, then any back stack entry is
        // popped. Only when the stack is empty does the current BaseFragment get its own back
        // handling, or the home tab or quit dialog follow.
        menuRequired = -1;
        FragmentManager fragmentManager = getSupportFragmentManager();
        boolean isQuarentinOption = checkForAdvertisementFragment(fragmentManager);
        boolean issearchfragment = checkforsearchfragment(fragmentManager);

        if (isQuarentinOption)
            return;
        else if (issearchfragment) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentById(R.id.frame_container);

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

    /**
     * This pops any back stack entry, not only search screens, and reports Back as consumed.
     */
    private boolean checkforsearchfragment(FragmentManager fragmentManager) {


        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }

        return false;
    }


    /* handles back navigation while the advertisement frame is shown */
    private boolean checkForAdvertisementFragment(FragmentManager fragmentManager) {
        if (advertisementFrame != null) {
            // Coming from an advertisement: the frame is shown again and the content screen over
            // it is popped or removed. The flag is then reset so the next Back takes the other
            // branch.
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

                // The advertisement fragment is removed and the frame reference dropped, so later
                // Back presses skip this method.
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

                if (menuRequired != -1) {
                    menuRequired = -1;
                }

                // fragment is static and outlives this activity. Clearing it keeps a pending
                // screen from showing up in the next instance.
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
                // The flag is cleared before the logout screen is requested.
                GlobalController.southstarelitecheck = false;
                quitDialog.cancel();
                setScreen(12);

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

}
