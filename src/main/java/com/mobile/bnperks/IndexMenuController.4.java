package com.mobile.bnperks;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.mobile.bnperks.GPSHandler.GPSControllerDetailed;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.fragments.AirportLoungeWebView;
import com.mobile.bnperks.fragments.CashBackLocalSavingExpress;
import com.mobile.bnperks.fragments.CategorizedLocalRestaurantsFragment;
import com.mobile.bnperks.fragments.CellularCareCoverage;
import com.mobile.bnperks.fragments.FragmentUnitedMotors;
import com.mobile.bnperks.fragments.GasAndGroceriesController;
import com.mobile.bnperks.fragments.GiftCardListControllerFragment;
import com.mobile.bnperks.fragments.GlobalWebViewFragment;
import com.mobile.bnperks.fragments.HealthAndWellnessHealthcare;
import com.mobile.bnperks.fragments.LocalParticipants;
import com.mobile.bnperks.fragments.MyConciergeEmailControllerFragment;
import com.mobile.bnperks.fragments.MyConciergeIndexController;
import com.mobile.bnperks.fragments.RetailStoresAndGiftsController;
import com.mobile.bnperks.fragments.SpecialPartnerManager.TruHearing;
import com.mobile.bnperks.fragments.TravelServicesController;
import com.mobile.bnperks.fragments.WebViewControllerFragment;
import com.mobile.bnperks.fragments.ZipRangeControllerFragment;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.helperManager.template.PersistentFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.NavigationControllerInterface;
import com.mobile.bnperks.interfaces.SetElitePackageChange;
import com.mobile.bnperks.interfaces.UpdateCount;
import com.mobile.bnperks.models.standardModel.PackageDataModel;
import com.mobile.globalController.GlobalController;

/**
 * Single activity that hosts every benefit screen in R.id.frame_container. It also answers
 * location and zip callbacks from the fragments shown there.
 */
public class IndexMenuController extends AppCompatActivity
        implements NavigationControllerInterface, JSONHandler.FetchJSONListener, UpdateCount, View.OnClickListener, FragmentActionListener, LocationListener, SetElitePackageChange {

    /**
     * Menu to show for the fragment just opened. Most navigations reset it to -1, and a few set a
     * screen-specific value. It is static, so every instance shares it.
     */
    public static int menuRequired = -1;

    /**
     * Static, so it outlives any single activity instance. navigate() clears it to null after
     * several of its transactions.
     */
    public static Fragment fragment = null;
    public static String cashbackURL = "";
    public static PackageDataModel packageDataModel = null;

    private FragmentManager manager;

    private LocalParticipants localParticipants;
    private ZipRangeControllerFragment zipRangeControllerFragment;

    private Location currentlocationn;
    private GoogleApiClient googleApiClient;
    private com.google.android.gms.location.LocationRequest locationRequest;
    private boolean locchange;
    private CategorizedLocalRestaurantsFragment categorizedLocalRestaurantsFragment;

    /**
     * Opens the screen for a main module (res) and sub module (id). Unknown sub ids fall back to
     * setScreen with a per-module screen number, while res values not listed here do nothing at
     * all. Branches that use add() stack the new fragment over the current one without a back
     * stack entry, so Back does not pop them; branches that use replace() with
     * addToBackStack(null) return to the previous screen on Back.
     */
    private void navigate(int res, int id, String BlifoDivision) {
        Log.d("indexMenuController", "IndexMenuController navigate() is called for mainModule : " + res + " and subModule : " + id);
        Log.e("#dining", "IndexMenuController navigate() is called for mainModule : " + res + " and subModule : " + id);
        // This local shadows the static field of the same name, so clearing the static inside this
        // method has to be written as IndexMenuController.fragment.
        Fragment fragment = null;
        boolean isValidIndex = false;
        // Separate holders for the three fragment types. Each is committed only by the module that
        // fills it: fragmentTwo by module 6, fragmentThree by modules 5, 8 and 14.
        BaseFragment fragmentTwo = null;
        PersistentFragment fragmentThree = null;
        switch (res) {
            // Sub ids 3 and 4 are not in step with the sub module type: id 1 gives type 0, id 2
            // gives 1, id 4 gives 2, and id 3 gives 3.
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
                    // This case and 106 commit their own transaction and leave fragment null, so
                    // the shared commit below is skipped and menuRequired keeps the value set here
                    // instead of being reset to -1.
                    case 81:
                        Log.e("indexMenuController", "sub module Conceirgeindexcase case ");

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
                        // Unlike 81 and 106, this one is put on the back stack, so Back removes
                        // the lounge view.
                        getSupportFragmentManager().beginTransaction().add(R.id.frame_container, fragment3).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                        menuRequired = 32;

                        break;

                    default:
                        setScreen(5);
                        Log.e("indexMenuController", "default case is called");
                        break;
                }
                // Only ids 1 to 4 reach this block. The travel screen is added without a back
                // stack entry, and the menu is reset to -1.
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
                // The static fragment is cleared together with the menu reset whenever a new
                // screen replaces the container.
                IndexMenuController.fragment = null;
                break;
            case 4:
                // Id 88 goes to the dinner and movie screen; any other id shows screen 16.
                if (id != 88) {
                    setScreen(16);
                } else {
                    goToDinnerAndMovieScreen();
                }
                break;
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
                        // Leaves fragmentThree null, so the shared replace below is skipped.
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
                    // Commits its own replace and leaves fragment null, so the add below is
                    // skipped and menuRequired stays 22.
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

                // Gift card lists under this module are added without a back stack entry, unlike
                // the lists under modules 5 and 14, which use replace.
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
                        // This sub module commits its own replace, and it stores into fragment
                        // rather than fragmentThree. isValidIndex then keeps the shared commit
                        // below from running a second time.
                        fragment = new RetailStoresAndGiftsController();
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.frame_container, fragment)
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                .addToBackStack(null).commit();

                        //update menu for new selected fragment
                        menuRequired = 16;
                        IndexMenuController.fragment = null;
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
                // Both conditions are needed: isValidIndex shows the case already committed, and a
                // null fragmentThree means the default branch went to setScreen(3).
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
                        // Requires packageDataModel to have been set, since it starts as null.
                        // When the package does not show UID VPN, nothing happens and no fallback
                        // screen is shown.
                        if (packageDataModel.isShowUidVpn())
                            handleUIDVPN("https://www.benefits.example/api/raw/uid-vpn.php", "Ultimate ID®-VPN");
                        break;

                    default:
                        setScreen(7);
                        break;
                }
                break;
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
                    // Added directly without a back stack entry. fragmentThree stays null, so the
                    // shared add below is skipped.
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

                // Health screens are added over the current fragment, and Back does not remove
                // them.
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
                switch (id) {
                    // Each ticket link hands leaveApp its own number: sporting events 1, theme
                    // parks 2, concerts 3, theatre 4, city pass 5 and ski tickets 7.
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
                        // This is the only place fragmentTwo is set, so only this case reaches the
                        // replace below.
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
                // Any id other than 90 shows screen 6 and leaves the method's switch early.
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
            // Replaced without a transition animation, and the menu is switched to 13 rather than
            // reset.
            case 15:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, new HealthAndWellnessHealthcare())
                        .addToBackStack(null).commit();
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
        // The cast assumes the fragment currently in frame_container is a LocalParticipants; with
        // any other screen on top it throws ClassCastException. manager must already be assigned,
        // or this line throws NullPointerException.
        localParticipants = ((LocalParticipants) manager.findFragmentById(R.id.frame_container));
        boolean isLocationFetched = GPSControllerDetailed.isLocationFetched;
    }

    @Override
    public void loadzipfragandset() {
        // Same precondition as loadlocalfragandset: the fragment on top must be a
        // ZipRangeControllerFragment, or the cast throws.
        zipRangeControllerFragment = ((ZipRangeControllerFragment) manager.findFragmentById(R.id.frame_container));
    }

    @Override
    public void loadcategorizedfragandset() {
        // The fragment on top must be a CategorizedLocalRestaurantsFragment, or the cast throws.
        categorizedLocalRestaurantsFragment = ((CategorizedLocalRestaurantsFragment) manager.findFragmentById(R.id.frame_container));
    }

    @Override
    public void stopprogress() {
        // Requires loadlocalfragandset() to have run first; until then localParticipants is null.
        localParticipants.stopprogress();
    }

    @Override
    public Location currentloc() {
        return currentlocationn;
    }

    @Override
    public void locmanage() {
        // Does nothing until loadzipfragandset() has captured a zip fragment. The location passed
        // on may still be null.
        if (zipRangeControllerFragment != null)
            zipRangeControllerFragment.CurrentLocation(currentlocationn);
    }
}
