/*
 * Signs in, opens the profile from the membership overlay and works its tabs, which are child
 * fragments of `ProfileController` inside a `ViewPager`. Each tab's fields are read and edited
 * through its view and saved with its save button, after which the live member record in the
 * shared store is checked. The member list is kept as JSON text before each test and parsed back
 * after it, so edits and password changes don't reach other tests. The menu screen choice held in
 * `IndexMenuController.menuRequired` is reset as well.
 */
package com.mobile.bnperks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mobile.bnperks.fragments.DeactivateViewFragment;
import com.mobile.bnperks.fragments.EmailViewFragment;
import com.mobile.bnperks.fragments.NotificationControllerFragment;
import com.mobile.bnperks.fragments.OtherViewFragment;
import com.mobile.bnperks.fragments.PasswordViewFragment;
import com.mobile.bnperks.fragments.ProfileController;
import com.mobile.bnperks.fragments.ProfileViewFragment;
import com.mobile.bnperks.services.LocationMoniteringService;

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

/** The profile's jobs, opened from the membership overlay of the main screen's bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Kept as text rather than as the array itself, so later edits to the live member objects
     * cannot change the snapshot.
     */
    private String members;

    @Before
    public void keepMembers() throws Exception {
        members = AccountJobsTest.store().list("members").toString();
    }

    @After
    public void restoreMembers() throws Exception {
        synchronized (AccountJobsTest.store()) {
            // A fresh array parsed from the snapshot replaces the whole member list while the
            // store's lock is held.
            AccountJobsTest.store().data.put("members", new JSONArray(members));
        }
        IndexMenuController.menuRequired = -1; // the screen last opened is kept for the process
    }

    @Test
    public void theProfileShowsTheMembersDataAndEachTabSavesOnTheServer() throws Exception {
        AppHost host = new AppHost();
        IndexMenuController main = openProfile(host, "alex.morgan", "Perks2024");
        // The store's live object, so after each save its fields already show what the server
        // wrote.
        JSONObject member = AccountJobsTest.store().memberByUsername("alex.morgan");

        View address = tab(main, ProfileViewFragment.class);
        assertEquals("Alex", text(address, R.id.firstName));
        assertEquals("12 Main St", text(address, R.id.addressOne));
        // The other-info tab shows the member's city, state and ZIP in one line.
        assertEquals("Springfield, IL 62701", text(tab(main, OtherViewFragment.class), R.id.current_location));
        ((EditText) address.findViewById(R.id.addressOne)).setText("77 Lake Rd");
        ((EditText) address.findViewById(R.id.ZIP)).setText("62704");
        address.findViewById(R.id.saveButton).performClick();
        host.settle(1000);
        assertEquals("Profile Updated Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("77 Lake Rd", member.getString("addressOne"));
        assertEquals("62704", member.getString("ZIP"));

        View email = tab(main, EmailViewFragment.class);
        assertEquals("alex.morgan@example.com", text(email, R.id.email));
        ((EditText) email.findViewById(R.id.mobileEmail)).setText("alex.mobile@example.com");
        email.findViewById(R.id.saveButton).performClick();
        host.settle(1000);
        assertEquals("alex.mobile@example.com", member.getString("mobileEmail"));

        View alerts = tab(main, NotificationControllerFragment.class);
        // Promotional alerts start on, so one tap turns them off; the new-partner setting is left
        // on and must stay true.
        alerts.findViewById(R.id.promotional_notification).performClick();
        alerts.findViewById(R.id.saveButton).performClick();
        host.settle(1000);
        assertFalse(member.getJSONObject("settings").getBoolean("allowPromotion"));
        assertTrue(member.getJSONObject("settings").getBoolean("allowNewPartner"));

        ((ViewPager) main.findViewById(R.id.fragmentPager)).setCurrentItem(6);
        // Moving the pager to page 6 makes it build the deactivate page, which `tab` can only find
        // once its fragment exists.
        host.settle(300);
        tab(main, DeactivateViewFragment.class).findViewById(R.id.deleteButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Your request has been received and forwarded to appropriate department for processing",
                AccountJobsTest.latestAlert(host));
        // Deactivation only flags the record with `deleteRequested` and leaves the member in the
        // store.
        assertTrue(member.has("deleteRequested"));
    }

    @Test
    public void changingThePasswordNeedsTheCurrentOneAndSignsOut() throws Exception {
        AppHost host = new AppHost();
        IndexMenuController main = openProfile(host, "alex.morgan", "Perks2024");
        View password = tab(main, PasswordViewFragment.class);

        password.findViewById(R.id.forgetButtonPassword).performClick();
        // `settle` returns the activity now in front, here the forgot-password screen.
        Activity forgot = host.settle(300);
        assertTrue(forgot instanceof ForgotPassword);
        ((EditText) forgot.findViewById(R.id.emailAddress)).setText("alex.morgan@example.com");
        forgot.findViewById(R.id.submitButton).performClick();
        // Submitting the e-mail returns to the main screen, and the mail sent holds a reset link
        // with a token.
        host.waitFor(IndexMenuController.class);
        assertTrue(AccountJobsTest.mailTo("alex.morgan@example.com").getString("link").contains("/reset_password.php?token="));

        JSONObject member = AccountJobsTest.store().memberByUsername("alex.morgan");
        // A wrong current password keeps the member signed in on the main screen and leaves the
        // stored password unchanged.
        changePassword(password, "Perks2023", "Harbor2026");
        assertTrue(host.settle(1000) instanceof IndexMenuController);
        assertEquals("Perks2024", member.getString("password"));
        // With the right current password, the change signs the member out to the login screen,
        // where only the new password works.
        changePassword(password, "Perks2024", "Harbor2026");
        GuestActivity guest = host.waitFor(GuestActivity.class);
        assertEquals("Harbor2026", member.getString("password"));
        AppStart.signIn(host, guest, "alex.morgan", "Harbor2026");
    }

    /** Signs in, opens the profile (the overlay's first row) and waits for the fetched profile. */
    private static IndexMenuController openProfile(AppHost host, String username, String password) throws Exception {
        // Android binds the in-app location service that the notification tab asks for.
        LocationMoniteringService service = Robolectric.buildService(LocationMoniteringService.class).create().get();
        // Registered before launch so that the app's bind to the location service receives this
        // service's binder.
        shadowOf(AppHost.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppHost.app(), LocationMoniteringService.class), service.onBind(null));
        host.launch();
        AppStart.signIn(host, host.waitFor(GuestActivity.class), username, password);
        IndexMenuController main = host.waitFor(IndexMenuController.class);
        // The overlay's row 0 opens the profile, and the settle that follows lets the fetched
        // profile fill the tabs.
        AccountJobsTest.openMembershipRow(host, main, 0);
        host.settle(500);
        return main;
    }

    /**
     * Checks that the profile is on screen, then returns the view of its first child page of the
     * given type; a page the pager has not built yet fails the test.
     */
    private static View tab(IndexMenuController main, Class<? extends Fragment> type) {
        Fragment profile = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(profile instanceof ProfileController);
        for (Fragment page : profile.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return page.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The confirm field gets the same value as the new one, so only the current password decides
     * whether the change goes through.
     */
    private static void changePassword(View page, String current, String next) {
        ((EditText) page.findViewById(R.id.password_current)).setText(current);
        ((EditText) page.findViewById(R.id.password_new)).setText(next);
        ((EditText) page.findViewById(R.id.password_confirm)).setText(next);
        page.findViewById(R.id.saveButton).performClick();
    }
}
