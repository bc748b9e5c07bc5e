/*
 * Drives the app's main screen through end-to-end tests under Robolectric. Each test builds an
 * AppHost, signs a member in through the login form, then taps views, presses back, sends deep
 * links or push messages. It then checks which fragment sits in the content frame, which activity
 * is on top, and what the server Store now holds. AppHost.settle advances time so that posted work
 * and replies land before each assertion, which is why most steps come as tap-then-settle pairs.
 * Several tests read or change the shared Store's member JSON directly, and the helpers at the end
 * find views, wait for activities or alerts, and sum the member's JSON values to compare with what
 * the app shows.
 */
package com.mobile.bnperks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.mobile.bnperks.adapters.ProfilePagerAdapter;
import com.mobile.bnperks.fragments.CategorizedLocalRestaurantsFragment;
import com.mobile.bnperks.fragments.CartController;
import com.mobile.bnperks.fragments.FavoriteListController;
import com.mobile.bnperks.fragments.GiftCardListControllerFragment;
import com.mobile.bnperks.fragments.HealthAndWellnessHealthcare;
import com.mobile.bnperks.fragments.MyConciergeIndexController;
import com.mobile.bnperks.fragments.MySavingController;
import com.mobile.bnperks.fragments.NotificationViewFragment;
import com.mobile.bnperks.fragments.OrderManager.OrderHistoryManager.OrderHistoryInfos;
import com.mobile.bnperks.fragments.ProfileController;
import com.mobile.bnperks.fragments.ProductDetailsFragment;
import com.mobile.bnperks.fragments.PromotionalAdvertisementFragment;
import com.mobile.bnperks.fragments.PromotionalOffersViewController;
import com.mobile.bnperks.fragments.Promotional_offers_web;
import com.mobile.bnperks.fragments.RetailStoresAndGiftsController;
import com.mobile.bnperks.fragments.WebViewControllerFragment;
import com.mobile.bnperks.helperManager.TimeChecker;
import com.mobile.globalController.GlobalController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import apistub.Store;
import zendesk.messaging.MessagingActivity;

/** The main screen's own jobs, each from the app's start with a signed-in member. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    @Test
    public void eachHomeTileOpensItsScreen() throws Exception {
        AppHost host = new AppHost();
        IndexMenuController main = signIn(host, "alex.morgan", "Perks2024");
        int[] tiles = {R.id.cv_1, R.id.cv_2, R.id.cv_3, R.id.cv_4, R.id.cv_5, R.id.cv_6, R.id.cv_7, R.id.cv_8};
        // Paired with tiles by index, so tile i+1 must show screens.get(i); several tiles share a
        // class, e.g. the fourth, fifth and seventh all expect GiftCardListControllerFragment.
        List<Class<?>> screens = Arrays.asList(WebViewControllerFragment.class, RetailStoresAndGiftsController.class,
                CategorizedLocalRestaurantsFragment.class, GiftCardListControllerFragment.class,
                GiftCardListControllerFragment.class, CategorizedLocalRestaurantsFragment.class,
                GiftCardListControllerFragment.class, MyConciergeIndexController.class);
        assertEquals("Travel", ((TextView) main.findViewById(R.id.text_cv_1)).getText().toString());
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            // The settle lets the tile's fragment transaction commit before shown(main) reads the
            // content frame.
            host.settle(600);
            assertEquals("tile " + (i + 1), screens.get(i), shown(main).getClass());
            // Each pass goes back home and checks that the frame is empty, so every tile starts
            // from the same bare main screen.
            tap(host, main, R.id.ll_home_image_bottom);
            assertEquals(null, shown(main));
        }
    }

    @Test
    public void searchListsModulesForKeyWordsAndAModuleResultNavigates() throws Exception {
        AppHost host = new AppHost();
        IndexMenuController main = signIn(host, "alex.morgan", "Perks2024");
        tap(host, main, R.id.ll_search_image_bottom);
        ((EditText) main.findViewById(R.id.et_search)).setText("healthcare");
        // The longer settle gives the search time to fill the results list before its first row is
        // read.
        host.settle(1500);
        RecyclerView results = main.findViewById(R.id.recycler_view);
        // The first laid-out row is expected to be the Healthcare module for this keyword.
        View row = results.getChildAt(0);
        assertEquals("Healthcare", ((TextView) row.findViewById(R.id.module_name)).getText().toString());
        row.findViewById(R.id.rl_parent).performClick();
        host.settle(500);
        assertTrue(shown(main) instanceof HealthAndWellnessHealthcare);
    }

    @Test
    public void aTicketResultAsksBeforeLeavingAndOkOpensTheTicketSite() throws Exception {
        AppHost host = new AppHost();
        IndexMenuController main = signIn(host, "alex.morgan", "Perks2024");
        main.onBackPressed(); // closes the offers overlay
        host.settle(300);
        tap(host, main, R.id.ll_search_image_bottom);
        ((EditText) main.findViewById(R.id.et_search)).setText("sporting events");
        host.settle(1500);
        View row = ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("Sporting Events", ((TextView) row.findViewById(R.id.module_name)).getText().toString());
        row.findViewById(R.id.rl_parent).performClick();
        host.settle(300);
        // The negative button declines leaving the app, so no screen opens and the advert frame,
        // closed earlier by back, stays empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.settle(300);
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.frame_container_advertisement));
        // The row captured before the dialog is tapped again to raise a fresh dialog; this time
        // the positive button must open the ticket site in a web view fragment.
        row.findViewById(R.id.rl_parent).performClick();
        host.settle(300);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle(500);
        assertTrue(shown(main) instanceof WebViewControllerFragment);
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.frame_container_advertisement));
    }

    @Test
    public void cartTabShowsTheCartAndHomeTabGoesBack() throws Exception {
        AppHost host = new AppHost();
        IndexMenuController main = signIn(host, "alex.morgan", "Perks2024");
        tap(host, main, R.id.ll_cart_image_bottom);
        assertTrue(shown(main) instanceof CartController);
        tap(host, main, R.id.ll_home_image_bottom);
        assertEquals(null, shown(main));
        // Besides the empty frame, the first home tile being shown confirms that the home grid is
        // visible again.
        assertTrue(main.findViewById(R.id.cv_1).isShown());
    }

    @Test
    public void membershipRowsOpenTheirScreensAndMyCard() throws Exception {
        AppHost host = new AppHost();
        IndexMenuController main = signIn(host, "alex.morgan", "Perks2024");
        // The order matches rows 0 to 4 of lv_membership; row 5 is tried after the loop because it
        // starts the ShowMyCard activity instead of filling the frame.
        List<Class<?>> screens = Arrays.asList(ProfileController.class, OrderHistoryInfos.class,
                FavoriteListController.class, MySavingController.class, NotificationViewFragment.class);
        for (int i = 0; i < screens.size(); i++) {
            tapRow(host, main, R.id.ll_membership_image_bottom, R.id.lv_membership, i);
            assertEquals("row " + i, screens.get(i), shown(main).getClass());
            // Picking a row must also hide the membership overlay list.
            assertFalse(main.findViewById(R.id.lv_membership).isShown());
            tap(host, main, R.id.ll_home_image_bottom);
        }
        tapRow(host, main, R.id.ll_membership_image_bottom, R.id.lv_membership, 5);
        assertTrue(host.top() instanceof ShowMyCard);
    }

    @Test
    public void chatOpensTheLiveChatNamingTheMemberOrFirstTellsTheConciergeHours() throws Exception {
        AppHost host = new AppHost();
        IndexMenuController main = signIn(host, "alex.morgan", "Perks2024");
        // My Concierge fetches the member's profile and hands it to the chat service.
        main.findViewById(R.id.cv_8).performClick();
        host.settle(800);
        tap(host, main, R.id.ll_home_image_bottom);

        // TimeChecker is read just before the tap so the test follows the same branch as the app:
        // outside concierge hours an alert with concierge_message_new shows first, and its
        // positive button goes on to the chat.
        boolean open = new TimeChecker().isActive();
        main.findViewById(R.id.ll_chat_image_bottom).performClick();
        host.settle(300);
        if (!open) {
            AlertDialog hours = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(hours.isShowing());
            assertEquals(main.getString(R.string.concierge_message_new), Shadows.shadowOf(hours).getMessage().toString());
            hours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            host.settle(300);
        }
        Activity chat = host.top();
        assertTrue(chat instanceof MessagingActivity);
        // The chat's texts must hold the member's display name and email, which come from the
        // profile fetched through My Concierge earlier in this test.
        assertTrue(AppHost.visibleTexts(chat).toString().contains("Alex Morgan (alex.morgan@example.com"));
    }

    @Test
    public void notificationBadgeListAndReadStateFollowTheServer() throws Exception {
        Store store = AppHost.server().store();
        JSONObject member = store.memberByUsername("demo.user");
        // Both notifications are added to the member in the Store before sign-in, so the unread
        // count taken next includes them and the badge must match it.
        store.notify(member, "2", "Spring offers", "New spring offers are in.", new JSONObject().put("promotionId", "1"));
        store.notify(member, "6", "Your order shipped", "Order 1 is on its way.", null);
        int unread = unread(member);

        AppHost host = new AppHost();
        IndexMenuController main = signIn(host, "demo.user", "Demo2024");
        assertEquals(String.valueOf(unread), ((TextView) main.findViewById(R.id.tv_notification_count)).getText().toString());

        tapRow(host, main, R.id.ll_membership_image_bottom, R.id.lv_membership, 4);
        ListView list = main.findViewById(R.id.notification_listview);
        assertTrue(AppHost.visibleTexts(main).contains("Your order shipped"));
        // The test does not fix the row order, so it walks the child rows until one holds the
        // "Spring offers" title.
        int row = 0;
        while (!texts(list.getChildAt(row)).contains("Spring offers")) {
            row++;
        }
        // Tapping the offer notification, whose extra data carries promotionId 1, must open the
        // offers screen and mark exactly one notification read, so both the Store count and the
        // badge drop by one.
        list.performItemClick(list.getChildAt(row), row, row);
        host.settle(800);
        assertTrue(shown(main) instanceof PromotionalOffersViewController);
        assertEquals(unread - 1, unread(member));
        assertEquals(String.valueOf(unread - 1), ((TextView) main.findViewById(R.id.tv_notification_count)).getText().toString());

        // Back leaves the offers screen so that the mark-all control of the notification list can
        // be reached.
        main.onBackPressed();
        host.settle(500);
        main.findViewById(R.id.markAllNotification).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle(800);
        // After confirming, every notification in the member's JSON is read and the badge
        // container is hidden entirely rather than showing zero.
        assertEquals(0, unread(member));
        assertEquals(View.GONE, main.findViewById(R.id.rl_notification_count).getVisibility());
    }

    @Test
    public void newPromotionsShowOnceAndCanBeClosed() throws Exception {
        AppHost host = new AppHost();
        IndexMenuController main = signIn(host, "alex.morgan", "Perks2024");
        Fragment advert = main.getSupportFragmentManager().findFragmentById(R.id.frame_container_advertisement);
        assertTrue(advert instanceof PromotionalAdvertisementFragment);
        assertTrue(AppHost.visibleTexts(main).contains("Welcome Offer"));
        // Turned, the phone shows the same offers again, the web offer's page included.
        String webOffer = webOfferPage(advert);
        assertTrue(webOffer != null);
        // recreate returns the new activity, so the advert fragment has to be looked up again from
        // it before comparing the web offer's page.
        main = (IndexMenuController) host.recreate();
        host.settle(500);
        advert = main.getSupportFragmentManager().findFragmentById(R.id.frame_container_advertisement);
        assertTrue(AppHost.visibleTexts(main).contains("Welcome Offer"));
        assertEquals(webOffer, webOfferPage(advert));
        // The cross on the advert closes the overlay, which empties the advertisement frame.
        advert.getView().findViewById(R.id.promo_cross).performClick();
        host.settle(300);
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.frame_container_advertisement));
        // The offers stay under the menu's Latest Offers.
        tapRow(host, main, R.id.ll_menu_image_bottom, R.id.lv_menu, 12);
        assertTrue(shown(main) instanceof PromotionalOffersViewController);
        assertTrue(AppHost.visibleTexts(main).containsAll(Arrays.asList("Latest Offers", "Welcome Offer")));

        // The same member opening the app again has seen these offers: none pop up.
        AppHost again = new AppHost();
        again.launch();
        // The new host reaches the main screen without the login form, so the sign-in from the
        // first host carries over to this launch.
        IndexMenuController next = again.waitFor(IndexMenuController.class);
        again.settle(1000);
        assertEquals(null, next.getSupportFragmentManager().findFragmentById(R.id.frame_container_advertisement));
    }

    @Test
    public void savedAmountFollowsTheServerTotal() throws Exception {
        JSONObject member = AppHost.server().store().memberByUsername("demo.user");
        AppHost host = new AppHost();
        signIn(host, "demo.user", "Demo2024");
        // Formatting with Locale.US and "%.2f" turns a total such as 37.5 into "37.50" with a dot,
        // whatever the default locale, to match the cached string.
        assertEquals(String.format(Locale.US, "%.2f", total(member)), savedAmount());

        // A 12.50 saving dated today is added straight to the Store; the fresh launch must fetch
        // and cache the new total, so the expected string rises by 12.50.
        member.getJSONArray("savings").put(new JSONObject().put("savingsId", "90").put("productName", "Gift Card")
                .put("savedAmount", "12.50").put("dateRedeemed", Store.today()));
        AppHost again = new AppHost();
        again.launch();
        again.waitFor(IndexMenuController.class);
        again.settle(800);
        assertEquals(String.format(Locale.US, "%.2f", total(member)), savedAmount());
    }

    @Test
    public void backClosesTheOverlayThenAsksToQuit() throws Exception {
        AppHost host = new AppHost();
        IndexMenuController main = signIn(host, "alex.morgan", "Perks2024");
        // The first back press closes the offers overlay shown after sign-in.
        main.onBackPressed();
        host.settle(300);
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.frame_container_advertisement));

        tap(host, main, R.id.ll_menu_image_bottom);
        assertTrue(main.findViewById(R.id.lv_menu).isShown());
        // With the menu list open, back must close that list before it does anything else.
        main.onBackPressed();
        host.settle(300);
        assertFalse(main.findViewById(R.id.lv_menu).isShown());

        // With no overlay left, back raises the quit dialog, and its positive button must finish
        // the activity.
        main.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to Quit?", Shadows.shadowOf(quit).getMessage().toString());
        quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void anUnknownLinkDeclinedForTheBrowserOpensTheMainScreen() throws Exception {
        AppHost host = new AppHost();
        IndexMenuController main = signIn(host, "sam.lee", "Elite2024");
        // An address the app does not know: the member declines to open it in the browser.
        main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rewards.example/select/community/events.php"))
                .setClass(main, LinkManagerActivity.class));
        // alert polls until a showing dialog carries exactly this message; its negative button
        // declines the browser.
        alert(host, "URL not recognized by app. Open it in browser?").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // next waits for a main-screen instance other than the current one, and an empty frame
        // means it shows the plain home screen.
        assertEquals(null, shown(next(host, main)));
    }

    @Test
    public void linkedNotificationsSettingsIconOpensTheProfilesSettingsTab() throws Exception {
        AppHost host = new AppHost();
        IndexMenuController main = signIn(host, "alex.morgan", "Perks2024");
        main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rewards.example/notifications.php"))
                .setClass(main, LinkManagerActivity.class));
        // The link's target is a new main screen that opens straight on the notification list.
        IndexMenuController linked = next(host, main);
        assertTrue(shown(linked) instanceof NotificationViewFragment);
        tap(host, linked, R.id.img_settings);
        Fragment profile = shown(linked);
        assertTrue(profile instanceof ProfileController);
        // The settings icon must open the profile on the pager page NOTIFICATION_ALLOW.
        assertEquals(ProfilePagerAdapter.NOTIFICATION_ALLOW,
                ((ViewPager) profile.getView().findViewById(R.id.fragmentPager)).getCurrentItem());
    }

    @Test
    public void anAddToCartLinkWithoutAQuantityAsksForOneAndTheHomeLinkOpensTheMainScreen() throws Exception {
        JSONObject member = AppHost.server().store().memberByUsername("alex.morgan");
        // The cart is kept as a string for comparison; String.valueOf turns a missing cart (null
        // from optJSONArray) into "null", so that case compares too.
        String cart = String.valueOf(member.optJSONArray("cart"));
        AppHost host = new AppHost();
        IndexMenuController main = signIn(host, "alex.morgan", "Perks2024");
        // The link gives a product id but no quantity, so the app shows a toast and must leave the
        // Store's cart unchanged.
        main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rewards.example/add_to_cart.php?id=100161"))
                .setClass(main, LinkManagerActivity.class));
        host.settle(1500);
        assertEquals("Please choose a quantity of at least 1.", ShadowToast.getTextOfLatestToast());
        assertEquals(cart, String.valueOf(member.optJSONArray("cart")));
        main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rewards.example/index.php"))
                .setClass(main, LinkManagerActivity.class));
        IndexMenuController home = next(host, main);
        // The home link must start a new main-screen instance, and not reuse the current one.
        assertTrue(home != main);
        assertEquals(null, shown(home));
    }

    @Test
    public void pushTokenIsRegisteredAndATappedPushOpensItsTargetMarkedRead() throws Exception {
        Store store = AppHost.server().store();
        JSONObject member = store.memberByUsername("alex.morgan");
        // Re-parsing from the string makes a separate copy of the device list, so the restore at
        // the end of the test puts back the old list and not the live array.
        JSONArray devices = new JSONArray(store.list("devices").toString());
        JSONObject push = Store.find(member.getJSONArray("notifications"), "pushId", "9001");
        // Precondition: push 9001 starts unread, so the later read check proves the tap changed
        // it.
        assertFalse(push.optBoolean("isRead"));

        AppHost host = new AppHost();
        IndexMenuController main = signIn(host, "alex.morgan", "Perks2024");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // onNewToken must register the token on the server; the device record, found by the
        // phone's ANDROID_ID, must carry that token and the member's genId.
        service.onNewToken("fcm-token-7d21");
        host.settle(800);
        JSONObject device = Store.find(store.list("devices"), "applicationId",
                Settings.Secure.getString(main.getContentResolver(), Settings.Secure.ANDROID_ID));
        assertEquals("fcm-token-7d21", device.optString("tokenId"));
        assertEquals(member.optString("genId"), device.optString("genId"));

        // The server's push carries the notification as it lists it.
        service.onMessageReceived(new RemoteMessage.Builder("x")
                .addData("message", push.getString("message")).addData("data", push.toString()).build());
        List<Notification> posted = Shadows.shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The notification just posted is the last one in the list.
        Notification notification = posted.get(posted.size() - 1);
        assertEquals(push.getString("message"), Shadows.shadowOf(notification).getContentText().toString());
        // The tap starts the notification's stack; Android creates its top activity, the redirect, whose
        // new task clears the main screen under it before that is ever created.
        Intent[] stack = Shadows.shadowOf(notification.contentIntent).getSavedIntents();
        main.startActivity(stack[stack.length - 1]);
        IndexMenuController target = next(host, main);
        assertTrue(shown(target) instanceof ProductDetailsFragment);
        assertTrue(AppHost.visibleTexts(target).contains("Go Play Golf"));
        // Opening the target must mark that same push entry read in the Store.
        assertTrue(push.optBoolean("isRead"));

        // Restores the read flag and the device list so that later tests reading the same Store
        // see the starting data.
        push.put("isRead", false);
        store.data.put("devices", devices);
    }

    @Test
    public void aTappedPushWithoutADeliveryTypeLeavesTheMainScreenAsItWas() throws Exception {
        // Copied through toString so that removing deliveryType changes only this copy and not the
        // Store's entry.
        JSONObject push = new JSONObject(Store.find(AppHost.server().store().memberByUsername("alex.morgan")
                .getJSONArray("notifications"), "pushId", "9001").toString());
        push.remove("deliveryType");
        AppHost host = new AppHost();
        IndexMenuController main = signIn(host, "alex.morgan", "Perks2024");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("x")
                .addData("message", push.getString("message")).addData("data", push.toString()).build());
        List<Notification> posted = Shadows.shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        Intent[] stack = Shadows.shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntents();
        main.startActivity(stack[stack.length - 1]);
        host.settle(1000);
        // With no delivery type, the tap must leave the same main screen on top with an empty
        // frame.
        assertEquals(main, host.top());
        assertEquals(null, shown(main));
    }

    // ---- helpers ----

    static List<String> texts(View view) {
        // Collects text depth-first: a TextView's own text comes before its children's, so a row
        // holding a title and then a body yields [title, body].
        List<String> texts = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Launches the app with the host's device services, signs in through the login form and lets the first replies arrive. */
    static IndexMenuController signIn(AppHost host, String username, String password) throws Exception {
        host.launch();
        // AppStart.signIn already waits for the main screen; waiting again here is what hands that
        // instance back to the caller.
        AppStart.signIn(host, host.waitFor(GuestActivity.class), username, password);
        IndexMenuController main = host.waitFor(IndexMenuController.class);
        host.settle(1000);
        return main;
    }

    /** The screen shown in the main screen's content frame. */
    static Fragment shown(IndexMenuController main) {
        // Tests treat null here as the bare home screen with nothing in the frame.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Settles until a main screen other than the given one is on top, and lets its screen load. */
    static IndexMenuController next(AppHost host, Activity before) throws Exception {
        // Polls up to 100 times with 100 ms settles, about ten seconds of simulated time, until
        // the top activity is a main screen other than the given one.
        for (int i = 0; i < 100 && (host.top() == before || !(host.top() instanceof IndexMenuController)); i++) {
            host.settle(100);
        }
        IndexMenuController main = (IndexMenuController) host.top();
        host.settle(1000);
        return main;
    }

    /** Settles until the alert with this message shows. */
    static AlertDialog alert(AppHost host, String message) throws Exception {
        // Allows the same budget of 100 settles of 100 ms each; String.valueOf turns a null
        // message into "null", so a dialog without a message never matches.
        for (int i = 0; i < 100; i++) {
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            if (alert != null && alert.isShowing() && message.equals(String.valueOf(Shadows.shadowOf(alert).getMessage()))) {
                return alert;
            }
            host.settle(100);
        }
        // Fails the test with the message text so the missing alert can be told apart.
        throw new AssertionError("no alert: " + message);
    }

    static void tap(AppHost host, Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Every tap is followed by a fixed 400 ms settle so that its click handling and fragment
        // changes finish.
        host.settle(400);
    }

    /** Opens an overlay from the bottom bar and taps one of its rows. */
    static void tapRow(AppHost host, Activity activity, int tab, int listId, int row) throws Exception {
        tap(host, activity, tab);
        ListView list = activity.findViewById(listId);
        // The row view comes from the adapter and not from the laid-out children, so rows beyond
        // the visible area can be tapped too; the id passed equals the position.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        host.settle(800);
    }

    /**
     * optBoolean defaults to false, so an entry without isRead counts as unread; three entries
     * with one read give 2.
     */
    private static int unread(JSONObject member) throws Exception {
        int count = 0;
        for (int i = 0; i < member.getJSONArray("notifications").length(); i++) {
            count += member.getJSONArray("notifications").getJSONObject(i).optBoolean("isRead") ? 0 : 1;
        }
        return count;
    }

    private static double total(JSONObject member) throws Exception {
        double total = 0;
        for (int i = 0; i < member.getJSONArray("savings").length(); i++) {
            // savedAmount values are strings such as "12.50", which optDouble parses into numbers.
            total += member.getJSONArray("savings").getJSONObject(i).optDouble("savedAmount");
        }
        return total;
    }

    private static String savedAmount() throws Exception {
        // Reads the savings JSON that the app caches in its credentials preferences; with nothing
        // cached, the "{}" default makes optString return an empty string.
        String savings = AppHost.app().getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE).getString("savings", "{}");
        return new JSONObject(savings).optString("savedAmount");
    }

    /** The page that the advert's web offer loaded. */
    private static String webOfferPage(Fragment advert) {
        // Scans the advert's child pages for the web offer and returns the last URL its web view
        // loaded, or null if there is no such page.
        for (Fragment page : advert.getChildFragmentManager().getFragments()) {
            if (page instanceof Promotional_offers_web) {
                return Shadows.shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl();
            }
        }
        return null;
    }
}
