/*
 * Checks start-up under Robolectric: each test launches a fresh AppHost, waits for the activity it
 * expects, then reads what the shared Store recorded, such as launch counts, navigation reports
 * and the member's genId. The Store lasts for the whole run, so its settings and navigations are
 * saved as JSON text before each test and put back afterwards. Campaign links come from link(),
 * which also checks that the manifest routes them to the splash screen.
 */
package com.mobile.bnperks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.mobile.globalController.GlobalController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import apistub.Store;

/**
 * The start: the launcher or a campaign link opens the splash, which counts the launch, reports the
 * link and hands over; the guest screen's own jobs at start; an install referrer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Kept as text rather than as objects, so the test's later edits to the live settings cannot
     * reach this copy.
     */
    private String settings;
    private String navigations;

    @Before
    public void keepSettingsAndNavigations() throws Exception {
        settings = store().settings().toString();
        navigations = store().list("navigations").toString();
    }

    /** The stand-in lives for the whole run: put its settings and recorded navigations back as they were. */
    @After
    public void restoreSettingsAndNavigations() throws Exception {
        // Both entries are replaced together while holding the store's own lock.
        synchronized (store()) {
            store().data.put("settings", new JSONObject(settings));
            store().data.put("navigations", new JSONArray(navigations));
        }
    }

    @Test
    public void launcherOpensSplashWhichHandsOverToTheGuestScreen() throws Exception {
        AppHost host = new AppHost();
        Activity first = host.launch();
        assertTrue(first instanceof SplashScreen);
        // The first launch counts 1 under counter in the launchCounter preferences.
        assertEquals(1, AppHost.app().getSharedPreferences("launchCounter", Context.MODE_PRIVATE).getInt("counter", 0));

        GuestActivity guest = host.waitFor(GuestActivity.class);
        assertTrue(guest.findViewById(R.id.loginButton).isShown());
    }

    @Test
    public void aStoredMemberGoesStraightToTheMainScreen() throws Exception {
        AppHost first = new AppHost();
        first.launch();
        AppStart.signIn(first, first.waitFor(GuestActivity.class), "alex.morgan", "Perks2024");
        // Sign-in leaves genId in the shared preferences; the second launch then opens the main
        // screen directly, and the counter reaches 2.
        assertTrue(GlobalController.getSharePrefrences(AppHost.app()).contains("genId"));

        AppHost again = new AppHost();
        again.launch();
        again.waitFor(IndexMenuController.class);
        assertEquals(2, AppHost.app().getSharedPreferences("launchCounter", Context.MODE_PRIVATE).getInt("counter", 0));
    }

    @Test
    public void aCampaignLinkOpensTheAppAndReportsItsAppNameAndIdToTheServer() throws Exception {
        AppHost host = new AppHost();
        // The count taken before launch is the index at which the new report appears.
        int before = store().list("navigations").length();
        host.launch(link("perksapp://solo?app_name=SoloMail"));
        GuestActivity guest = host.waitFor(GuestActivity.class);
        JSONObject solo = store().list("navigations").getJSONObject(before);
        assertEquals("SoloMail", solo.getString("appName"));
        assertEquals("solo", solo.getString("host"));
        // The report is sent before sign-in, so isLoggedIn is false; after sign-in the same record
        // carries the member's genId.
        assertFalse(solo.getBoolean("isLoggedIn"));
        AppStart.signIn(host, guest, "alex.morgan", "Perks2024");
        assertEquals(store().memberByUsername("alex.morgan").getString("genId"), solo.getString("genId"));

        AppHost again = new AppHost();
        again.launch(link("perksapp://campaign?app_name=SpringMail&app_id=4107&source=newsletter"));
        IndexMenuController main = again.waitFor(IndexMenuController.class);
        again.settle(1000);
        assertNull(MainScreenJobsTest.shown(main)); // the link names no page: the main screen itself
        // The second link's report is the next record, and it is sent while signed in.
        JSONObject spring = store().list("navigations").getJSONObject(before + 1);
        assertEquals("SpringMail", spring.getString("appName"));
        assertEquals("4107", spring.getString("appId"));
        assertTrue(spring.getBoolean("isLoggedIn"));
    }

    @Test
    public void anInstallReferrerReachesTheServerAndTheSignInIsCreditedToIt() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        GuestActivity guest = host.waitFor(GuestActivity.class);
        int before = store().list("navigations").length();
        // The install-referrer broadcast is aimed at this package; its referrer holds
        // comma-separated pairs.
        AppHost.app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(AppHost.app().getPackageName())
                .putExtra("referrer", "perksapp://install?app_name=Benefits,utm_source=store,app_id=5521"));
        host.settle(1000);
        // Exactly one navigation is added, and the later sign-in credits it with the member's
        // genId.
        assertEquals(before + 1, store().list("navigations").length());
        JSONObject install = store().list("navigations").getJSONObject(before);
        assertEquals("Benefits", install.getString("appName"));
        assertEquals("5521", install.getString("appId"));
        AppStart.signIn(host, guest, "alex.morgan", "Perks2024");
        assertEquals(store().memberByUsername("alex.morgan").getString("genId"), install.getString("genId"));
    }

    @Test
    public void theGuestScreenOffersAnUpdateOnlyWhenTheServerHasANewerVersion() throws Exception {
        // When latestVersion equals the app's own version, no dialog shows; 2.80 is then served as
        // the newer version.
        store().settings().put("latestVersion", GlobalController.app_version);
        AppHost host = new AppHost();
        host.launch();
        host.waitFor(GuestActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        store().settings().put("latestVersion", "2.80");
        AppHost again = new AppHost();
        again.launch();
        again.waitFor(GuestActivity.class);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version (2.80) is available. Please update the app.", shadowOf(update).getMessage().toString());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the intent the button starts is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + AppHost.app().getPackageName(),
                shadowOf(AppHost.app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void theGuestScreensVideoPicturePopsUpThePlayerWithTheServedVideo() throws Exception {
        // The served picture as a data address: this host has no outside network for the program's own.
        store().settings().getJSONObject("youtube").put("gif", "data:image/gif;base64,R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");
        AppHost host = new AppHost();
        host.launch();
        GuestActivity guest = host.waitFor(GuestActivity.class);
        host.settle(1000);
        View picture = guest.findViewById(R.id.gif);
        assertTrue(picture.isShown());
        picture.performClick();
        host.settle(300);
        DialogFragment video = (DialogFragment) guest.getSupportFragmentManager().findFragmentByTag("youtube");
        assertTrue(video.getDialog().isShowing());
        // The video id is whatever follows v= in the served address, and the player's texts have
        // to include it.
        String videoId = store().settings().getJSONObject("youtube").getString("video").replaceAll(".*v=", "");
        assertTrue(MainScreenJobsTest.texts(video.getView()).toString().contains(videoId));
    }

    private static Store store() throws Exception {
        return AppHost.server().store();
    }

    /** A tapped link as Android hands it over: a VIEW intent resolved by the manifest's filters to the splash. */
    private static Intent link(String address) {
        // The lookup asserts that the splash screen is the target, then makes the intent explicit
        // with that class so launch opens it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(address)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = AppHost.app().getPackageManager().resolveActivity(view, 0);
        assertEquals(SplashScreen.class.getName(), target.activityInfo.name);
        return view.setClassName(AppHost.app(), target.activityInfo.name);
    }
}
