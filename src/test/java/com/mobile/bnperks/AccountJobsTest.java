/*
 * Drives the whole app under Robolectric through AppHost against the API stub's store, tapping
 * real views and reading back alerts, toasts, the credentials preferences and the store's data.
 * Each test launches a new host, waits for the guest screen and checks both what the app shows and
 * what it keeps. The store lives for the whole run, so keepMembers snapshots its members list
 * before each test and restoreMembers writes that snapshot back afterwards. Tests can therefore
 * add members or change them freely. The store, latestAlert, openMembershipRow, mailTo and
 * openLink helpers are package-visible; the form helpers are private.
 */
package com.mobile.bnperks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.mobile.bnperks.fragments.TermsConditionsFragment;
import com.mobile.globalController.GlobalController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.Store;

/** The member's account jobs from the app's start: sign-in and the install it counts, the login terms, membership request, passwords, logout, expiry. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Kept as JSON text, not as the array, so changes a test makes to the live members list cannot
     * reach the snapshot.
     */
    private String members;

    @Before
    public void keepMembers() throws Exception {
        // store() goes through AppHost.server(), which starts the server the first time and reuses
        // it afterwards.
        members = store().list("members").toString();
    }

    /** The stand-in lives for the whole run: put its members back as they were. */
    @After
    public void restoreMembers() throws Exception {
        // The list parsed from the snapshot replaces the live one, so members added during the
        // test are gone and changed fields get their old values back.
        synchronized (store()) {
            store().data.put("members", new JSONArray(members));
        }
        IndexMenuController.menuRequired = -1; // the screen last opened is kept for the process
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndAnExpiredMemberIsRefused() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        GuestActivity guest = host.waitFor(GuestActivity.class);

        // After a refused sign-in the password field is cleared, while the alert carries the
        // server's own message text.
        typeAndLogin(guest, "alex.morgan", "NotMyPassword");
        assertEquals("The user name or password you entered is incorrect.", latestAlert(host));
        assertEquals("", text(guest, R.id.password));

        // An expired member gets the store's expiredMessage setting, stays on the guest screen and
        // has no genId saved.
        typeAndLogin(guest, "pat.kim", "Expired2023");
        assertEquals(store().settings().getString("expiredMessage"), latestAlert(host));
        assertTrue(host.top() instanceof GuestActivity);
        assertFalse(GlobalController.getSharePrefrences(AppHost.app()).contains("genId"));

        // The connection drops as the sign-in is answered: the account can't be loaded, and the
        // form says so instead of loading on.
        typeAndLogin(guest, "alex.morgan", "Perks2024");
        // This runs after the click but before latestAlert settles the looper, so the reply is
        // handled with no active network.
        shadowOf((ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("Your account could not be loaded. Please try again.", latestAlert(host));
        // The progress frame must be hidden again once the error shows.
        assertEquals(View.GONE, guest.findViewById(R.id.frame_pro_bar).getVisibility());
        assertTrue(host.top() instanceof GuestActivity);
    }

    @Test
    public void aMembershipRequestCreatesTheMemberWhoseMailedLinkSetsThePassword() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        GuestActivity guest = host.waitFor(GuestActivity.class);
        guest.findViewById(R.id.memberReqPassButton).performClick();
        host.settle(300);
        // fields and values are paired by index, so both arrays must keep the same length and
        // order.
        int[] fields = {R.id.firstName, R.id.lastName, R.id.addressOne, R.id.city, R.id.state, R.id.ZIP, R.id.phone, R.id.email, R.id.bank_name};
        String[] values = {"Robin", "Hart", "5 Oak Ave", "Austin", "TX", "73301", "5125550111", "alex.morgan@example.com", "Lakeside Community Bank"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) guest.findViewById(fields[i])).setText(values[i]);
        }
        // This address already belongs to a member, so the first save is refused. startsWith is
        // used because the message goes on after its first sentence.
        guest.findViewById(R.id.saveButton).performClick();
        assertTrue(latestAlert(host).startsWith("A membership already exists for alex.morgan@example.com."));

        ((EditText) guest.findViewById(R.id.email)).setText("robin.hart@example.com");
        guest.findViewById(R.id.saveButton).performClick();
        assertTrue(latestAlert(host).startsWith("Thank you for joining."));
        // member is the store's live object, so the password saved later through the link shows up
        // on this same reference.
        JSONObject member = store().memberByEmail("robin.hart@example.com");
        assertEquals("Austin", member.getString("city"));

        // The mailed link goes through the manifest's filters to LinkManagerActivity, which must
        // open SetPassword.
        Activity setPassword = openLink(host, mailTo("robin.hart@example.com").getString("link"));
        assertTrue(setPassword instanceof SetPassword);
        savePassword(host, setPassword, "robin.hart@example.com", "Robin2025!");
        assertEquals("Robin2025!", member.getString("password"));
        // signIn fails the test unless the new password reaches the main screen.
        AppStart.signIn(host, host.waitFor(GuestActivity.class), "robin.hart@example.com", "Robin2025!");
    }

    @Test
    public void forgotPasswordMailsALinkThatSetsANewPasswordOnce() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        GuestActivity guest = host.waitFor(GuestActivity.class);
        guest.findViewById(R.id.visitForgotPasswordController).performClick();
        host.settle(300);
        ((EditText) guest.findViewById(R.id.emailAddress)).setText("alex.morgan@example.com");
        guest.findViewById(R.id.submitButton).performClick();
        // The request takes a server round trip, so the toast is read only after a full second of
        // settling.
        host.settle(1000);
        assertEquals("We have sent a link to reset your password to alex.morgan@example.com.", ShadowToast.getTextOfLatestToast());

        // The link is kept so that the same one can be opened a second time below.
        String link = mailTo("alex.morgan@example.com").getString("link");
        Activity reset = openLink(host, link);
        assertTrue(reset instanceof ResetPassword);
        assertTrue(AppHost.visibleTexts(reset).contains("Reset Password"));
        savePassword(host, reset, "alex.morgan", "Lakeside2025");
        AppStart.signIn(host, host.waitFor(GuestActivity.class), "alex.morgan", "Lakeside2025");

        // A link that has already been used must now be refused with an alert.
        openLink(host, link);
        assertEquals("This link is not valid or has already been used.", latestAlert(host));
    }

    @Test
    public void logoutFromTheMembershipOverlayReturnsToTheGuestScreenWithoutCredentials() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        AppStart.signIn(host, host.waitFor(GuestActivity.class), "alex.morgan", "Perks2024");
        IndexMenuController main = host.waitFor(IndexMenuController.class);
        // Row 7 of the membership list is the logout entry, as the confirm message checked next
        // shows.
        openMembershipRow(host, main, 7);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to Logout?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        host.waitFor(GuestActivity.class);
        SharedPreferences credentials = GlobalController.getSharePrefrences(AppHost.app());
        assertFalse(credentials.contains("genId"));
        assertFalse(credentials.contains("username"));
        assertFalse(credentials.contains("password"));
    }

    @Test
    public void aMembershipThatEndsDuringUseSignsOutOnTheNextReply() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        AppStart.signIn(host, host.waitFor(GuestActivity.class), "sam.lee", "Elite2024");
        IndexMenuController main = host.waitFor(IndexMenuController.class);
        // The expiry is moved into the past in the live store after sign-in, so only the next
        // server reply can notice it.
        store().memberByUsername("sam.lee").put("expires", "2020-01-01");

        // Tapping row 4 leads to a server reply that now finds the membership expired, which sends
        // the app back to the guest screen with a toast.
        openMembershipRow(host, main, 4);
        host.waitFor(GuestActivity.class);
        assertEquals(store().settings().getString("expiredMessage"), ShadowToast.getTextOfLatestToast());
        assertFalse(GlobalController.getSharePrefrences(AppHost.app()).contains("genId"));
    }

    @Test
    public void onlyTheFirstSignInOnThisInstallCountsAsAnInstall() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        JSONObject member = store().memberByUsername("alex.morgan");
        // optInt gives 0 when the key is missing, so a member who was never counted starts from 0.
        int installs = member.optInt("installs");
        AppStart.signIn(host, host.waitFor(GuestActivity.class), "alex.morgan", "Perks2024");
        assertEquals(installs + 1, member.optInt("installs"));

        openMembershipRow(host, host.waitFor(IndexMenuController.class), 7);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Signing in again on the same host after logout must not add to the count, so the install
        // is counted once, not on each sign-in.
        AppStart.signIn(host, host.waitFor(GuestActivity.class), "alex.morgan", "Perks2024");
        assertEquals(installs + 1, member.optInt("installs"));
    }

    @Test
    public void theLoginScreensTermsLinkShowsTheLoginTermsAndBackReturnsToTheForm() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        GuestActivity guest = host.waitFor(GuestActivity.class);
        guest.findViewById(R.id.tv_terms_condition).performClick();
        host.settle(300);
        Fragment shown = guest.getSupportFragmentManager().findFragmentById(R.id.guestFrag_container);
        assertTrue(shown instanceof TermsConditionsFragment);
        WebView page = shown.getView().findViewById(R.id.wv_static_page);
        // The terms page must load this exact address, query codes included.
        assertEquals("https://www.perks-portal.example/api/includes/terms_and_conditions_login.php?platformCode=04&programCode=02",
                shadowOf(page).getLastLoadedUrl());

        // Back pops the terms fragment and shows the login form again.
        guest.onBackPressed();
        host.settle(300);
        assertTrue(guest.findViewById(R.id.loginButton).isShown());
    }

    // ---- helpers ----

    static Store store() throws Exception {
        // One server, and so one store, is shared by every test in the process.
        return AppHost.server().store();
    }

    private static void typeAndLogin(Activity guest, String username, String password) {
        ((EditText) guest.findViewById(R.id.username)).setText(username);
        ((EditText) guest.findViewById(R.id.password)).setText(password);
        // Only clicks; callers settle the looper themselves, for example through latestAlert.
        guest.findViewById(R.id.loginButton).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Lets the reply arrive, then gives the message of the newest alert dialog. */
    static String latestAlert(AppHost host) throws Exception {
        // A full second of settling lets the server reply arrive and its dialog open.
        host.settle(1000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // assertNotNull fails when no dialog was ever shown; isShowing rules out an older dialog
        // that was already dismissed.
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    /** Opens the membership overlay from the bottom bar and taps one of its rows. */
    static void openMembershipRow(AppHost host, IndexMenuController main, int row) throws Exception {
        main.findViewById(R.id.ll_membership_image_bottom).performClick();
        host.settle(300);
        ((ListView) main.findViewById(R.id.lv_membership)).performItemClick(null, row, row);
        host.settle(1000);
    }

    /** The newest mail the stand-in sent to the address. */
    static JSONObject mailTo(String address) throws Exception {
        JSONArray outbox = store().outbox;
        // The outbox is scanned from its end, so the newest mail to the address wins.
        for (int i = outbox.length() - 1; i >= 0; i--) {
            if (outbox.getJSONObject(i).getString("to").equals(address)) {
                return outbox.getJSONObject(i);
            }
        }
        // Fails the test when nothing was sent to the address.
        throw new AssertionError("no mail to " + address);
    }

    /** Taps a link as a mail app would: a VIEW intent, resolved by the manifest's filters. */
    static Activity openLink(AppHost host, String link) throws Exception {
        // The BROWSABLE category makes resolution match only filters that accept links from a
        // browser or mail app.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = AppHost.app().getPackageManager().resolveActivity(view, 0);
        // Checks that the manifest routes the link to LinkManagerActivity before starting it.
        assertEquals(LinkManagerActivity.class.getName(), target.activityInfo.name);
        // Makes the intent explicit, as the system does once it has resolved the target.
        view.setClassName(AppHost.app(), target.activityInfo.name);
        // Built outside the host's started list, so host.top() returns only the screen that
        // LinkManagerActivity starts during the 2500 ms settle.
        Robolectric.buildActivity(LinkManagerActivity.class, view).setup();
        return host.settle(2500);
    }

    /** Fills the set/reset password form of the mailed link and saves it. */
    private static void savePassword(AppHost host, Activity screen, String username, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.username)).setText(username);
        ((EditText) screen.findViewById(R.id.new_password)).setText(password);
        ((EditText) screen.findViewById(R.id.confirm_password)).setText(password);
        screen.findViewById(R.id.save_button).performClick();
        // Saving needs a server round trip and then a move to the next screen, hence the longer
        // settle.
        host.settle(1500);
    }
}
