/*
 * Drives the partner screens end to end from a fresh launch. Each test signs in through the login
 * form after setting `GlobalController`'s latitude and longitude, then taps menu rows, list rows
 * and dialog buttons. It checks the fragment in `R.id.frame_container` and the member record in
 * the `AppHost` server's store, including savings, favorites, reports, notified locations and the
 * notification log. `signIn` sets the `host` and `main` fields that every helper reads, so it must
 * run first in each test. List rows are found by inflating each adapter position and collecting
 * its visible texts. A shadow of `SupportMapFragment` hands map screens a proxy-built `GoogleMap`
 * that only keeps a camera, and `clearSearchPlace` puts the static search place and range back
 * after each test.
 */
package com.mobile.bnperks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.mobile.bnperks.fragments.CategorizedLocalPartnersOfferListing;
import com.mobile.bnperks.fragments.CategorizedLocalRestaurantsFragment;
import com.mobile.bnperks.fragments.FavoriteListController;
import com.mobile.bnperks.fragments.LocalParticipants;
import com.mobile.bnperks.fragments.LocalParticipantsController;
import com.mobile.bnperks.fragments.PartnerOffersFragment;
import com.mobile.bnperks.fragments.ProductDetailsFragment;
import com.mobile.bnperks.fragments.ReportIssueControllerFragment;
import com.mobile.bnperks.fragments.SpecialPartnerManager.DiningDoughPartner;
import com.mobile.bnperks.fragments.SpecialPartnerManager.TruHearing;
import com.mobile.bnperks.fragments.WebViewControllerFragment;
import com.mobile.bnperks.fragments.ZipRangeControllerFragment;
import com.mobile.bnperks.layout.LocalPartnerActionBar;
import com.mobile.bnperks.layout.SearchWidget;
import com.mobile.bnperks.services.LocationMoniteringService;
import com.mobile.globalController.GlobalController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.Store;

/** Partners and their offers, from the app's start with a signed-in member. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PartnerJobsTest.ShadowSupportMapFragment.class)
public class PartnerJobsTest {

    /**
     * The member's place for most tests: the partner lists expected below, with Chicago's Harbor
     * Grill left out, depend on searching from here.
     */
    private static final double NY_LAT = 40.7506, NY_LNG = -73.9972;

    /**
     * Set by `signIn` and read by every helper; a test that never signs in leaves both null.
     */
    private AppHost host;
    /**
     * Reassigned when a notification opens a second main screen, so `shown()` reads the screen now
     * in front.
     */
    private IndexMenuController main;

    @Test
    public void localParticipantsListCategoriesThenTheCategorysPartnersNearTheMember() throws Exception {
        signIn(NY_LAT, NY_LNG);
        openMenuRow("Retail Stores & Gifts");
        // The same view id is tapped twice: the first tap shows `LocalParticipantsController` and
        // the second, on that screen's own view, shows `LocalParticipants`.
        main.findViewById(R.id.localParticipant).performClick();
        host.settle(500);
        assertTrue(shown() instanceof LocalParticipantsController);
        main.findViewById(R.id.localParticipant).performClick();
        host.settle(1000);
        assertTrue(shown() instanceof LocalParticipants);
        ListView categories = main.findViewById(R.id.localParticipantsListView);
        List<String> rows = rows(categories);
        // `rows` flattens the texts of every row in order, so these three entries are expected to
        // be the first row's title and its location and offer counts.
        assertEquals(rows.toString(), Arrays.asList("Restaurants", "4 Locations", "3 Offers at"), rows.subList(0, 3));
        // `getView` with a null `convertView` inflates a fresh row, and the drawable's shadow
        // reports the resource the icon was created from.
        View automotive = categories.getAdapter().getView(rowOf(categories, "Automotive"), null, categories);
        assertEquals(R.drawable.ic_category_automotive,
                shadowOf(((ImageView) automotive.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());

        // Position 0 is the Restaurants row asserted above.
        categories.performItemClick(null, 0, 0);
        host.settle(1500);
        assertTrue(shown() instanceof CategorizedLocalPartnersOfferListing);
        List<String> partners = rows(main.findViewById(R.id.categorizedParticipantsListView));
        assertTrue(partners.toString(), partners.contains("Luigi's Trattoria") && partners.contains("Sakura Sushi House"));
        assertTrue(partners.toString(), partners.contains("Dining Dough"));
        assertFalse(partners.toString(), partners.contains("Harbor Grill")); // Chicago, out of range
    }

    @Test
    public void theLoadingRowIsTappedBeforeAnyCategoryArrives() throws Exception {
        signIn(0, 0); // no place for the member, so no categories are asked for
        openMenuRow("Local Participants");
        ListView categories = main.findViewById(R.id.localParticipantsListView);
        // With no place, the adapter holds a single loading row; tapping it must leave
        // `LocalParticipants` on screen instead of opening a category.
        assertEquals(1, categories.getAdapter().getCount());
        categories.performItemClick(null, 0, 0);
        host.settle(500);
        assertTrue(shown() instanceof LocalParticipants);
    }

    @Test
    public void thePartnerListSortsByNameAndSearchesByKeyWords() throws Exception {
        openLocalParticipants();
        ListView categories = main.findViewById(R.id.localParticipantsListView);
        categories.performItemClick(null, rowOf(categories, "Health & Beauty"), 0);
        host.settle(1500);
        ListView partners = main.findViewById(R.id.categorizedParticipantsListView);
        assertTrue(rowOf(partners, "Main Street Pharmacy") < rowOf(partners, "ClearView Optical")); // nearest first

        ViewGroup header = main.findViewById(R.id.categorized_local_partners_offer_listing_header);
        // The Sort control is found by its visible text among the header's children, and every
        // child with that text is clicked.
        for (int i = 0; i < header.getChildCount(); i++) {
            if (header.getChildAt(i) instanceof TextView && ((TextView) header.getChildAt(i)).getText().toString().equals("Sort")) {
                header.getChildAt(i).performClick();
            }
        }
        PopupMenu sort = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the `SORT_BY_NAME` item, as a tap on that popup
        // entry would do.
        shadowOf(sort).getOnMenuItemClickListener().onMenuItemClick(sort.getMenu().findItem(LocalPartnerActionBar.SORT_BY_NAME));
        host.settle(1000);
        assertTrue(rowOf(partners, "ClearView Optical") < rowOf(partners, "Main Street Pharmacy"));
        assertEquals(0, rowOf(partners, "Hearing Care Program")); // special partners stay on top

        ((SearchWidget) main.findViewById(R.id.search_view)).searchField.setText("optical");
        // Typing into the search field filters the list: only "optical" matches remain, and the
        // special partner that sorting kept first is dropped too.
        host.settle(1000);
        assertTrue(rows(partners).contains("ClearView Optical"));
        assertFalse(rows(partners).contains("Main Street Pharmacy"));
        assertFalse(rows(partners).contains("Hearing Care Program"));
    }

    @Test
    public void aPartnersOffersOpenTheProductPageOrTheCardWhoseTapRecordsASaving() throws Exception {
        openPartner("Luigi's Trattoria");
        assertTrue(shown() instanceof PartnerOffersFragment);
        ViewGroup offers = main.findViewById(R.id.offerslistlayout);
        // One child per offer; the second one is a certificate to buy, while Sakura Sushi House
        // below has a card to show.
        assertEquals(2, offers.getChildCount());
        offers.getChildAt(1).findViewById(R.id.redeemButton).performClick(); // a certificate to buy
        host.settle(1000);
        assertTrue(shown() instanceof ProductDetailsFragment);
        assertTrue(AppHost.visibleTexts(main).containsAll(Arrays.asList("$25 dining certificate for $10", "10.00", "Add To Cart")));

        // Two backs go from the product page back through the offers page to the partner list.
        main.onBackPressed();
        main.onBackPressed();
        host.settle(300);
        ListView partners = main.findViewById(R.id.categorizedParticipantsListView);
        partners.performItemClick(null, rowOf(partners, "Sakura Sushi House"), 0);
        host.settle(1000);
        main.findViewById(R.id.redeemButton).performClick(); // a card to show
        // The card opens as its own activity, so its views are read through `card`, not `main`.
        TapTheCardToSave card = host.waitFor(TapTheCardToSave.class);
        host.settle(800);
        assertEquals("Free appetizer with two entrees", ((TextView) card.findViewById(R.id.offerTitle)).getText().toString());
        // Counts the member's savings entries for offer 9003, so a single tap on the card must add
        // exactly one.
        int before = savings("9003");
        card.findViewById(R.id.tapImage).performClick();
        host.settle(800);
        assertEquals(View.VISIBLE, card.findViewById(R.id.card).getVisibility());
        assertEquals(before + 1, savings("9003"));

        card.findViewById(R.id.card).performClick(); // the card's back
        card.findViewById(R.id.card).performClick(); // the offer's details again
        host.settle(300);
        // After flipping the card to its back and then to the details again, the details page's
        // action bar must be showing.
        assertTrue(card.getSupportActionBar().isShowing());
    }

    @Test
    public void theSpecialPartnersOpenTheirOwnPages() throws Exception {
        openLocalParticipants();
        ListView categories = main.findViewById(R.id.localParticipantsListView);
        categories.performItemClick(null, rowOf(categories, "Restaurants"), 0);
        host.settle(1500);
        ListView partners = main.findViewById(R.id.categorizedParticipantsListView);
        partners.performItemClick(null, rowOf(partners, "Dining Dough"), 0);
        host.settle(1000);
        assertTrue(shown() instanceof DiningDoughPartner);
        assertTrue(AppHost.visibleTexts(main).containsAll(Arrays.asList("$10 Restaurant Certificate", "$50 Restaurant Certificate")));

        // Two backs lead from the Dining Dough page to the category list, which is looked up again
        // because the earlier view is gone.
        main.onBackPressed();
        main.onBackPressed();
        host.settle(300);
        categories = main.findViewById(R.id.localParticipantsListView);
        categories.performItemClick(null, rowOf(categories, "Health & Beauty"), 0);
        host.settle(1500);
        partners = main.findViewById(R.id.categorizedParticipantsListView);
        partners.performItemClick(null, rowOf(partners, "Hearing Care Program"), 0);
        host.settle(1000);
        assertTrue(shown() instanceof TruHearing);
        // The hearing partner's page nests a `WebViewControllerFragment` in its own child
        // container.
        assertTrue(shown().getChildFragmentManager().findFragmentById(R.id.child_container) instanceof WebViewControllerFragment);
        assertTrue(main.findViewById(R.id.get_started).isShown());
    }

    @Test
    public void anOfferMarkedFavouriteIsListedAndCanBeUnmarked() throws Exception {
        openPartner("Sakura Sushi House");
        main.findViewById(R.id.redeemButton).performClick();
        TapTheCardToSave card = host.waitFor(TapTheCardToSave.class);
        host.settle(800);
        // The favourite tap asks for confirmation first; `confirm` presses the positive button of
        // the latest dialog.
        card.findViewById(R.id.favoriteIcon).performClick();
        confirm();
        host.settle(800);
        assertTrue(favourite("9003"));

        // Closing the card's activity brings back the main screen, whose membership tab leads to
        // Favorites.
        card.onBackPressed();
        host.settle(300);
        main.findViewById(R.id.ll_membership_image_bottom).performClick();
        host.settle(300);
        ListView membership = main.findViewById(R.id.lv_membership);
        membership.performItemClick(null, rowOf(membership, "Favorites"), 0);
        host.settle(1000);
        assertTrue(shown() instanceof FavoriteListController);
        ListView list = main.findViewById(R.id.favoriteListView);
        assertTrue(rows(list).toString(), rows(list).contains("Sakura Sushi House"));

        // Row 0 is taken as Sakura's row, the member's only favourite at this point.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.removeFavorite).performClick();
        confirm();
        host.settle(800);
        assertFalse(favourite("9003"));
        assertFalse(rows(list).contains("Sakura Sushi House"));
    }

    @Test
    public void anIssueWithAPartnerIsReported() throws Exception {
        openPartner("Sakura Sushi House");
        main.findViewById(R.id.reportIssue).performClick();
        host.settle(300);
        assertTrue(shown() instanceof ReportIssueControllerFragment);
        assertTrue(AppHost.visibleTexts(main).contains("Sakura Sushi House"));
        // A missing reports array counts as zero, so the same count works before and after the
        // first report.
        int before = member().optJSONArray("reports") == null ? 0 : member().optJSONArray("reports").length();

        main.findViewById(R.id.submitButton).performClick(); // nothing written yet
        host.settle(500);
        assertEquals("Please provide a valid value for Message", ShadowToast.getTextOfLatestToast());
        // An empty message is refused with a toast, and the store keeps the same number of
        // reports.
        assertEquals(before, member().optJSONArray("reports") == null ? 0 : member().optJSONArray("reports").length());

        ((EditText) main.findViewById(R.id.messageEdit)).setText("The card was refused at the counter.");
        main.findViewById(R.id.submitButton).performClick();
        host.settle(800);
        JSONArray reports = member().getJSONArray("reports");
        assertEquals(before + 1, reports.length());
        // The newest report carries the partner's location id, 7004 for Sakura Sushi House in the
        // server's data.
        assertEquals("7004", reports.getJSONObject(reports.length() - 1).getString("locationId"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Issue for given partner has been submitted"));
    }

    @Test
    public void aZipAndARadiusMoveTheDiningTilesPartnerList() throws Exception {
        signIn(NY_LAT, NY_LNG);
        main.findViewById(R.id.cv_3).performClick(); // Dining: local restaurants
        host.settle(1500);
        assertTrue(shown() instanceof CategorizedLocalRestaurantsFragment);
        assertTrue(rows(main.findViewById(R.id.categorizedParticipantsListView)).contains("Luigi's Trattoria"));

        // The host's Play services carry no maps engine: the map screen runs on this test's map stand-in.
        shadowOf(AppHost.app().getPackageManager()).deletePackage("com.google.android.gms");
        // Back before the map is ready closes the screen; leaving the app then comes back to it.
        main.findViewById(R.id.searchFilter).performClick();
        // Only the fragment transaction runs, with no settle, so the back button is pressed while
        // the `onMapReady` posted by `getMapAsync` is still waiting.
        main.getSupportFragmentManager().executePendingTransactions();
        shown().getView().findViewById(R.id.btn_back).performClick();
        host.settle(500);
        assertTrue(shown() instanceof CategorizedLocalRestaurantsFragment);
        main.findViewById(R.id.searchFilter).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // The screen is left and resumed with the map screen open, and it must still be showing
        // after the return.
        host.leaveAndReturn();
        host.settle(1000);
        assertTrue(shown() instanceof ZipRangeControllerFragment);
        shown().getView().findViewById(R.id.btn_back).performClick();
        host.settle(1500);
        assertTrue(shown() instanceof CategorizedLocalRestaurantsFragment);

        main.findViewById(R.id.searchFilter).performClick();
        host.settle(1000);
        EditText zip = main.findViewById(R.id.ZIPField);
        assertEquals("New York, NY 10001, USA", zip.getText().toString()); // the map centre, reverse-geocoded
        zip.setText("60601");
        // The Done action on the keyboard submits the typed ZIP, as a real keyboard's Done key
        // would.
        zip.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.settle(800);
        // A screen opened from the menu and closed again leaves the ZIP as it was typed.
        String typed = zip.getText().toString();
        // A detour through the menu and back must not overwrite the ZIP with the map centre.
        openMenuRow("Local Participants");
        main.onBackPressed();
        host.settle(1000);
        zip = main.findViewById(R.id.ZIPField);
        assertEquals(typed, zip.getText().toString());
        // The 5 radius, checked through `GlobalController.range`, together with the Chicago ZIP
        // brings Harbor Grill into the list and leaves the New York restaurant out.
        main.findViewById(R.id.rangeButton5).performClick();
        main.findViewById(R.id.done).performClick();
        host.settle(1500);
        assertTrue(shown() instanceof CategorizedLocalRestaurantsFragment);
        assertEquals(5, GlobalController.range);
        List<String> partners = rows(main.findViewById(R.id.categorizedParticipantsListView));
        assertTrue(partners.toString(), partners.contains("Harbor Grill"));
        assertFalse(partners.toString(), partners.contains("Luigi's Trattoria"));
    }

    @Test
    public void theNearbyCheckNotifiesNewPartnersAndItsTapListsThem() throws Exception {
        Application app = AppHost.app();
        // Location permissions and both providers are granted so the app's location service can
        // ask for updates once started.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        signIn(NY_LAT, NY_LNG);

        // As Android would: start the service the app asked for, then hand it a fix.
        Intent asked = shadowOf(app).getNextStartedService();
        // Started services are queued in order; entries are skipped until the intent for
        // `LocationMoniteringService` comes up.
        while (!asked.getComponent().getClassName().equals(LocationMoniteringService.class.getName())) {
            asked = shadowOf(app).getNextStartedService();
        }
        // The service is built from the app's own intent and receives `onCreate` and then
        // `onStartCommand` with flags 0 and start id 1, as a system start would.
        LocationMoniteringService service = Robolectric.buildService(LocationMoniteringService.class, asked).create().startCommand(0, 1).get();
        Location fix = new Location("fused");
        fix.setLatitude(NY_LAT);
        fix.setLongitude(NY_LNG);
        // A fix at the member's place is what makes the service look for partners nearby.
        service.onLocationChanged(fix);
        host.settle(1500);

        Notification nearby = null;
        // The nearby notice is the posted notification whose content intent carries a "Type"
        // extra; if several match, the last one wins.
        for (Notification posted : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (posted.contentIntent != null && shadowOf(posted.contentIntent).getSavedIntent().hasExtra("Type")) {
                nearby = posted;
            }
        }
        assertTrue(String.valueOf(nearby.extras.get(Notification.EXTRA_BIG_TEXT)).contains("partners near you"));
        // The service also records in the member's `notifiedLocations` the partner it announced,
        // location 7001.
        assertTrue(Store.find(member().optJSONArray("notifiedLocations"), "locationId", "7001") != null);

        nearby.contentIntent.send();
        // `settle` returns the activity now in front: tapping the notification starts a new main
        // screen instead of reusing the old one.
        IndexMenuController opened = (IndexMenuController) host.settle(1000);
        assertTrue(opened != main);
        ListView list = opened.findViewById(R.id.categorizedParticipantsListView);
        assertTrue(rows(list).toString(), rows(list).contains("Luigi's Trattoria") && rows(list).contains("City Outfitters"));
        list.performItemClick(null, rowOf(list, "City Outfitters"), 0);
        host.settle(1000);
        // `shown()` reads from `main`, so `main` is pointed at the newly opened screen.
        main = opened;
        assertTrue(shown() instanceof PartnerOffersFragment);
        assertTrue(AppHost.visibleTexts(opened).contains("20% off one regular-price item"));
        JSONArray shownLog = member().getJSONArray("notificationLog"); // the list, then the partner opened
        // The last two log entries must be the listing shown from the notification and then the
        // partner opened from it.
        assertEquals("listed", shownLog.getJSONObject(shownLog.length() - 2).getString("display"));
        assertEquals("opened", shownLog.getJSONObject(shownLog.length() - 1).getString("display"));
    }

    /** The search place and radius are the app's statics: back to a fresh start's values. */
    @After
    public void clearSearchPlace() {
        // Range 25 and place 0,0 are the values a fresh start has; tests that set the place would
        // otherwise leak into the next test through these statics.
        GlobalController.range = 25;
        GlobalController.setLatitude(0);
        GlobalController.setLongitude(0);
    }

    // ---------------------------------------------------------------- driving helpers

    /** Launches the app with the member at the given place and signs in through the login form. */
    private void signIn(double lat, double lng) throws Exception {
        // The place is set before launch, since the app reads it when it starts and signs in.
        GlobalController.setLatitude(lat);
        GlobalController.setLongitude(lng);
        host = new AppHost();
        host.launch();
        // Sign-in goes through the login screen, `GuestActivity`, and then waits for the main
        // screen to open.
        AppStart.signIn(host, host.waitFor(GuestActivity.class), "alex.morgan", "Perks2024");
        main = host.waitFor(IndexMenuController.class);
    }

    /** The Menu tab, then the named row. */
    private void openMenuRow(String name) throws Exception {
        main.findViewById(R.id.ll_menu_image_bottom).performClick();
        host.settle(300);
        ListView menu = main.findViewById(R.id.lv_menu);
        // The row is found by its label, so changes in menu order don't break this helper.
        menu.performItemClick(null, rowOf(menu, name), 0);
        host.settle(1000);
    }

    /** Menu, "Local Participants", with the member in midtown New York. */
    private void openLocalParticipants() throws Exception {
        signIn(NY_LAT, NY_LNG);
        openMenuRow("Local Participants");
        assertTrue(shown() instanceof LocalParticipants);
    }

    /** Local Participants, Restaurants, then the named partner's row. */
    private void openPartner(String name) throws Exception {
        openLocalParticipants();
        ((ListView) main.findViewById(R.id.localParticipantsListView)).performItemClick(null, 0, 0);
        host.settle(1500);
        ListView partners = main.findViewById(R.id.categorizedParticipantsListView);
        partners.performItemClick(null, rowOf(partners, name), 0);
        host.settle(1000);
    }

    /**
     * The fragment in the main container of whichever screen `main` currently points to.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Presses the positive button of the most recent `AlertDialog`, which is the confirm step of
     * favouriting and unfavouriting.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The texts of every row the list's adapter holds, laid out or not. */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    /**
     * Returns the first position whose visible, trimmed texts include `text` exactly; on failure,
     * the message lists every text found, to show what was there instead.
     */
    private static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getAdapter().getView(i, null, list), texts);
            if (texts.contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not in " + rows(list));
    }

    /**
     * Walks depth first and checks the visibility of each view alone, so a visible `TextView`
     * inside a hidden parent is still collected; `EditText` fields count too.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    // ---------------------------------------------------------------- the map

    /**
     * The host's part for maps: a device here has no Google Play services, so a map never gets
     * ready. This stand-in hands each map fragment a plain map that only keeps its camera, as the
     * screens here read it back.
     */
    @Implements(SupportMapFragment.class)
    public static class ShadowSupportMapFragment {
        @Implementation
        protected void getMapAsync(final OnMapReadyCallback callback) {
            // The callback is posted to the main looper instead of being called at once, so the
            // map becomes ready only after later work runs, as with a real map.
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(standInMap()));
        }
    }

    /**
     * The camera proxy wraps the given `CameraPosition` itself, so an update built with
     * `newCameraPosition(p)` unwraps back to `p`. The map proxy returns that camera from
     * `getCameraPosition` and stores it on calls ending in "Camera" or starting with
     * "animateCamera". Any other call returns nothing.
     */
    private static GoogleMap standInMap() {
        CameraUpdateFactory.zza(stub(ICameraUpdateFactoryDelegate.class, (method, args) ->
                method.getName().equals("newCameraPosition") ? ObjectWrapper.wrap(args[0]) : null));
        // A one-element array lets the lambda replace the camera; it starts at 0,0 with zoom, tilt
        // and bearing 0.
        final CameraPosition[] camera = {new CameraPosition(new LatLng(0, 0), 0, 0, 0)};
        return new GoogleMap(stub(IGoogleMapDelegate.class, (method, args) -> {
            if (method.getName().equals("getCameraPosition")) {
                return camera[0];
            }
            if (method.getName().endsWith("Camera") || method.getName().startsWith("animateCamera")) {
                camera[0] = (CameraPosition) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
            }
            return null;
        }));
    }

    /**
     * The single method that each proxy call is handed to, with the called method and its
     * arguments.
     */
    private interface Answer {
        Object answer(Method method, Object[] args);
    }

    /** An interface whose calls go to answer; calls it leaves unanswered return nothing (0, false, null). */
    private static <T> T stub(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object value = answer.answer(method, args);
            // A proxy must not return null for a primitive result, so a missing answer becomes
            // false for boolean and a boxed 0 for the other primitives; void calls return null.
            if (value == null && method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
                return method.getReturnType() == boolean.class ? (Object) false : (Object) 0;
            }
            return value;
        }));
    }

    // ---------------------------------------------------------------- the stand-in's records

    private static JSONObject member() throws Exception {
        // The live record held by the server's store, so each call sees writes the app made
        // through the server.
        return AppHost.server().store().memberByUsername("alex.morgan");
    }

    private static int savings(String offerId) throws Exception {
        // A missing savings array counts as no savings, and the loop guard handles the null.
        JSONArray savings = member().optJSONArray("savings");
        int count = 0;
        for (int i = 0; savings != null && i < savings.length(); i++) {
            count += offerId.equals(savings.getJSONObject(i).optString("offerId")) ? 1 : 0;
        }
        return count;
    }

    private static boolean favourite(String offerId) throws Exception {
        // True while the member's favorites hold an entry with this offer id.
        return Store.find(member().optJSONArray("favorites"), "offerId", offerId) != null;
    }
}
