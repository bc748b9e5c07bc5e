/*
 * Drives the app end to end under Robolectric: each test signs a member in through the login form,
 * reaches one benefit screen through the bottom menu, the membership panel, an opened link or
 * tapped labels, and then checks what that screen loads, shows or sends to the server's store. The
 * helpers share the main activity in main and read the fragment in its frame_container, waiting
 * through until, which settles the host in 100 ms steps up to 50 times, so screens, alerts and
 * page loads that arrive later are awaited. signIn must run before any helper that reads main.
 * Tests that change the store record its prior state first, and restoreData puts it back after
 * each test.
 */
package com.mobile.bnperks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.mobile.bnperks.adapters.BottomMenuAdapter;
import com.mobile.bnperks.fragments.AdditionalTravelServices;
import com.mobile.bnperks.fragments.CashBackRewards;
import com.mobile.bnperks.fragments.CellularCareCoverage;
import com.mobile.bnperks.fragments.EntertainmentController;
import com.mobile.bnperks.fragments.FamilyBenefitsController;
import com.mobile.bnperks.fragments.FragmentUnitedMotors;
import com.mobile.bnperks.fragments.HealthAndWellnessController;
import com.mobile.bnperks.fragments.HealthAndWellnessHealthcare;
import com.mobile.bnperks.fragments.IdentityTheft;
import com.mobile.bnperks.fragments.IdentityTheftActivate;
import com.mobile.bnperks.fragments.IdentityTheftCertificate;
import com.mobile.bnperks.fragments.IdentityTheftController;
import com.mobile.bnperks.fragments.IdentityTheftcontrollerFnbt;
import com.mobile.bnperks.fragments.MyConciergeEmailControllerFragment;
import com.mobile.bnperks.fragments.MyConciergeIndexController;
import com.mobile.bnperks.fragments.SavingXpress;
import com.mobile.bnperks.fragments.SpecialPartnerManager.TruHearing;
import com.mobile.bnperks.fragments.MySavingController;
import com.mobile.bnperks.fragments.MyTravelServices;
import com.mobile.bnperks.fragments.TravelCouponFragment;
import com.mobile.bnperks.fragments.TravelServicesController;
import com.mobile.bnperks.fragments.TravelTransactionDetail;
import com.mobile.bnperks.fragments.TravelTransactions;
import com.mobile.bnperks.fragments.WebViewControllerFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import apistub.Store;

/** The benefit services, each driven from the app's start by a signed-in member. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /**
     * JUnit builds a new instance for every test method, so this host and the fields below start
     * fresh in each test.
     */
    private final AppHost host = new AppHost();
    /**
     * Set by signIn and replaced by openLink when the opened link brings up a new main screen;
     * every navigation helper reads the current screen through it.
     */
    private IndexMenuController main;
    /**
     * Copy of the package that packageWithout took before changing it; it stays null unless the
     * test changed the package, and that tells restoreData whether to write the package back.
     */
    private JSONObject savedPackage;
    /**
     * Copy of the member's requests taken at sign-in through a toString round trip, so later edits
     * to the live array do not reach it; null means the member had no requests key at all.
     */
    private JSONArray requestsBefore;

    @Test
    public void travelTileOpensHotelSearchWithTheMembersAddress() throws Exception {
        // The expected address in each test carries a member parameter, so it checks that the
        // signed-in member's details reach the link.
        signIn();
        main.findViewById(R.id.cv_1).performClick();
        // pageOf waits for the web view's first load request, because the page address is set
        // after the fragment appears.
        assertEquals("https://travel.rewards-api.example/hotels?member=1001", pageOf(screen(WebViewControllerFragment.class)));
    }

    @Test
    public void travelServicesMenuOpensEachServicePage() throws Exception {
        signIn();
        menu("Travel Services");
        screen(MyTravelServices.class);
        tap("Flights");
        assertEquals("https://www.perks-portal.example/travel/flights.php", pageOf(screen(WebViewControllerFragment.class)));

        // Going back returns from the flights page to the travel services list, so the next row
        // can be found and tapped there.
        back();
        tap("Additional Travel Services");
        screen(AdditionalTravelServices.class);
        tap("Cruises");
        // Cruises shows a confirmation alert first; only its positive button continues to the web
        // page.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://www.perks-portal.example/travel/cruises.php", pageOf(screen(WebViewControllerFragment.class)));
    }

    /** Nothing in the app starts this pass-through screen; it is started here with its extra, as Android would. */
    @Test
    public void travelProcessingOpensTheBookingSiteOfItsServiceType() throws Exception {
        signIn();
        // The extra picks the service type; the test expects car rental search to choose both the
        // header and the address below.
        main.startActivity(new Intent(main, TravelProcessingActivity.class)
                .putExtra(TravelProcessingActivity.TRAVEL_SERVICE_TYPE, TravelServicesController.CAR_RENTAL_SEARCH));
        WebViewController page = host.waitFor(WebViewController.class);
        // headerName is a static field, so it is read from the class and not from the activity
        // instance.
        assertEquals("Car Rental Search", WebViewController.headerName);
        assertEquals("https://travel.rewards-api.example/cars?member=1001",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void travelTransactionsListTheMembersBookingsWithTheirDetails() throws Exception {
        signIn();
        // Travel Transactions is a row of the membership panel, not of the bottom menu.
        membership("Travel Transactions");
        screen(TravelTransactions.class);
        tap("Car Rental");
        TravelTransactionDetail detail = screen(TravelTransactionDetail.class);
        // The detail screen gets its fields from the booking whose row was tapped.
        assertEquals("Midsize car, airport pickup", text(detail, R.id.tvMemo));
        assertEquals("Alex Morgan", text(detail, R.id.trName1));
        // contains is used so that any text around the amount does not matter.
        assertTrue(text(detail, R.id.tvTPrice).contains("212.00"));
        assertTrue(text(detail, R.id.tvTSaving).contains("28.00"));
    }

    @Test
    public void travelCouponLinkLetsTheMemberClaimTheCouponOnce() throws Exception {
        signIn();
        openLink("https://www.perks-portal.example/travelservices/travelcoupon");
        tap("Learn More");
        tap("Redeem Now");
        TravelCouponFragment form = screen(TravelCouponFragment.class);
        // The form fills the member's name some time after it appears; the box is checked only
        // once the prefill has arrived.
        until(() -> text(form, R.id.nameedit).equals("Alex Morgan"));
        ((CheckBox) form.getView().findViewById(R.id.checkone)).setChecked(true);
        form.getView().findViewById(R.id.submitbuttonn).performClick();
        String thanks = alertText();
        assertTrue(thanks, thanks.startsWith("Thank you! Your claim was received."));
        // The claim is recorded in the store's copy of the member as a request of kind
        // travelCoupon, and the second claim below depends on it.
        assertNotNull(Store.find(member("alex.morgan").getJSONArray("requests"), "kind", "travelCoupon"));

        // Accepting the thank-you alert takes the member to the travel services list, which the
        // next line waits for.
        answer(DialogInterface.BUTTON_POSITIVE);
        screen(TravelServicesController.class);
        tap("Flight Search");
        assertEquals("https://travel.rewards-api.example/flights?member=1001", pageOf(screen(WebViewControllerFragment.class)));
        back();

        // restoreData runs only after the test, so the first claim is still stored when the coupon
        // is claimed a second time.
        tap("Travel Coupon");
        tap("Learn More");
        tap("Redeem Now");
        TravelCouponFragment again = screen(TravelCouponFragment.class);
        until(() -> text(again, R.id.nameedit).equals("Alex Morgan"));
        ((CheckBox) again.getView().findViewById(R.id.checkone)).setChecked(true);
        again.getView().findViewById(R.id.submitbuttonn).performClick();
        // The same steps now bring the already-claimed reply and no thank-you message.
        assertEquals("You have already claimed your travel coupon.", alertText());
    }

    @Test
    public void entertainmentTicketsOpenTheMembersTicketSite() throws Exception {
        signIn();
        menu("Entertainment");
        screen(EntertainmentController.class);
        tap("Sporting Events");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://tickets.rewards-api.example/sports?member=1001", pageOf(screen(WebViewControllerFragment.class)));
    }

    @Test
    public void movieETicketsOpenTheMembersTicketLink() throws Exception {
        signIn();
        menu("Retail Stores & Gifts");
        tap("Movie Tickets");
        tap("eMovie Tickets");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://tickets.rewards-api.example/movies?member=1001", pageOf(screen(WebViewControllerFragment.class)));
    }

    @Test
    public void cashBackRewardsMenuOpensTheMembersShop() throws Exception {
        signIn();
        menu("Cash Back Rewards");
        CashBackRewards page = screen(CashBackRewards.class);
        // The shop button only gets its click listener once the page has loaded, so it is not
        // clicked before then.
        until(() -> page.getView().findViewById(R.id.btn_shop).hasOnClickListeners());
        page.getView().findViewById(R.id.btn_shop).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://cashback.rewards-api.example/shop?member=1001", pageOf(screen(WebViewControllerFragment.class)));
    }

    @Test
    public void savingXpressOpensTheMembersSavingsLink() throws Exception {
        signIn();
        menu("Dining");
        tap("SavingXpress");
        answer(DialogInterface.BUTTON_POSITIVE);
        SavingXpress page = screen(SavingXpress.class);
        // A fixed settle here lets the page lay out before get_started is clicked.
        host.settle(500);
        page.getView().findViewById(R.id.get_started).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://savingsxpress.rewards-api.example/start?member=1001", pageOf(screen(WebViewControllerFragment.class)));
    }

    @Test
    public void cellularCareCoverageShowsTheCoverageAndItsTerms() throws Exception {
        signIn();
        menu("Cellular Care Coverage");
        CellularCareCoverage page = screen(CellularCareCoverage.class);
        WebView content = page.getView().findViewById(R.id.content);
        // The coverage text is loaded as a URL, so the test waits for that load before checking
        // its path.
        until(() -> shadowOf(content).getLastLoadedUrl() != null);
        assertTrue(shadowOf(content).getLastLoadedUrl().endsWith("/api/raw/cellular_care.html"));
        tap("Terms & Conditions");
        WebView terms = page.getView().findViewById(R.id.terms_and_conditions_fnbt_hi5);
        assertEquals(View.VISIBLE, terms.getVisibility());
        // The terms panel becomes visible when tapped, and its text is loaded as data, not as a
        // URL.
        assertTrue(shadowOf(terms).getLastLoadData().data.contains("$50 deductible"));
    }

    @Test
    public void healthAndWellnessPricesAPrescriptionAndHealthcareShowsEachService() throws Exception {
        signIn();
        menu("Health & Wellness");
        screen(HealthAndWellnessController.class);
        tap("Price a Prescription");
        assertEquals("https://www.perks-portal.example/health/prescriptions.php", pageOf(screen(WebViewControllerFragment.class)));

        // The Healthcare row is in the same bottom menu; it is reached from the prescription page
        // without going back first.
        menu("Healthcare");
        screen(HealthAndWellnessHealthcare.class);
        tap("CallMD");
        assertTrue(alertText().startsWith("Members get sound medical advice"));
        // The button is clicked directly, and the main looper is then idled, so the started intent
        // is recorded before it is read.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dial intent is recorded on the application's shadow, and getNextStartedActivity
        // reads it from there.
        Intent dial = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18005550101", dial.getDataString());
    }

    @Test
    public void hearingCentersOpenTheMembersHearingCareSite() throws Exception {
        signIn();
        menu("Health & Wellness");
        tap("Hearing Centers");
        TruHearing page = screen(TruHearing.class);
        // As with the shop button, get_started gets its listener only after loading.
        until(() -> page.getView().findViewById(R.id.get_started).hasOnClickListeners());
        page.getView().findViewById(R.id.get_started).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://hearing.rewards-api.example/members?member=1001", pageOf(screen(WebViewControllerFragment.class)));
    }

    @Test
    public void familyBenefitsLeadToCellularCareCoverage() throws Exception {
        signIn();
        menu("Family Benefits");
        screen(FamilyBenefitsController.class);
        tap("Cellular Care Coverage");
        screen(CellularCareCoverage.class);
    }

    @Test
    public void motorClubShowsTheBenefit() throws Exception {
        signIn();
        menu("Motor Club");
        FragmentUnitedMotors page = screen(FragmentUnitedMotors.class);
        // The title is filled in later, so the test waits until it is non-empty before comparing
        // it.
        until(() -> !text(page, R.id.tv_united_motors_title).isEmpty());
        assertEquals("Motor Club", text(page, R.id.tv_united_motors_title));
        // The benefit text is loaded as data with a base URL, so getLastLoadDataWithBaseURL is the
        // record that holds it.
        assertTrue(shadowOf((WebView) page.getView().findViewById(R.id.wv_united_motors)).getLastLoadDataWithBaseURL().data.contains("roadside"));
    }

    @Test
    public void identityTheftActivationAndCertificateFormsReachTheProgram() throws Exception {
        // The package is changed before signIn, so the change is already in place when the app
        // starts.
        packageWithout("11", "77");
        signIn();
        menu("Identity Theft");
        screen(IdentityTheftController.class);
        tap("Activate Now");
        IdentityTheftActivate activate = screen(IdentityTheftActivate.class);
        // The first name comes from the prefill, which the test waits for before it fills the
        // institution field.
        until(() -> text(activate, R.id.firstName).equals("Alex"));
        type(activate, R.id.financialNameEditText, "Lakeside Community Bank");
        activate.getView().findViewById(R.id.saveButton).performClick();
        // The success toast shows that the app got the server's reply to the activation.
        until(() -> "Submitted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(Store.find(member("alex.morgan").optJSONArray("requests"), "kind", "identityTheftActivation"));

        screen(IdentityTheftController.class);
        tap("Get Your Certificate of Coverage");
        IdentityTheftCertificate certificate = screen(IdentityTheftCertificate.class);
        until(() -> text(certificate, R.id.emailEditText).equals("alex.morgan@example.com"));
        type(certificate, R.id.financialNameEditText, "Lakeside Community Bank");
        // The count is taken before the second submit, because a toast from the first form could
        // still be the latest; waiting for the count to grow catches any new toast.
        int toasts = ShadowToast.shownToastCount();
        certificate.getView().findViewById(R.id.saveButton).performClick();
        // The app's own reply ends the job, so that no reply is left for the next test.
        until(() -> ShadowToast.shownToastCount() > toasts);
        // Beyond the toast, the request stored for the member must hold the institution typed into
        // the form.
        assertEquals("Lakeside Community Bank", Store.find(member("alex.morgan").getJSONArray("requests"),
                "kind", "identityTheftCertificate").getString("institution"));
    }

    @Test
    public void identityProtectionWithoutUltimateIdOpensItsOwnGetStartedPage() throws Exception {
        packageWithout("", "156");
        // Sign-in follows the package change, as in the other identity tests.
        signIn();
        menu("Identity Protection");
        screen(IdentityTheftcontrollerFnbt.class);
        tap("Get Started");
        assertEquals("https://www.rewards.example/api/raw/idt_get_started.html", pageOf(screen(WebViewControllerFragment.class)));
    }

    @Test
    public void identityTheftReportSendsTheMembersDetailsAndMessage() throws Exception {
        packageWithout("11");
        signIn();
        menu("Identity Theft");
        tap("Report Identity Theft");
        IdentityTheft report = screen(IdentityTheft.class);
        until(() -> text(report, R.id.firstName).equals("Alex"));
        // The phone is typed as bare digits; the assertion at the end expects the sent value to be
        // the formatted form.
        type(report, R.id.cellPhone, "2175550111");
        // Proceed opens the message step, and the short settle lets it show before the message is
        // typed.
        report.getView().findViewById(R.id.proceedButton).performClick();
        host.settle(300);
        type(report, R.id.messageEdit, "A card was opened in my name.");
        report.getView().findViewById(R.id.submitButton).performClick();
        until(() -> Store.find(member("alex.morgan").optJSONArray("requests"), "kind", "identityTheftReport") != null);
        JSONObject sent = Store.find(member("alex.morgan").getJSONArray("requests"), "kind", "identityTheftReport");
        assertEquals("A card was opened in my name.", sent.getString("message"));
        assertEquals("alex.morgan@example.com", sent.getString("email"));
        // Worked example: 2175550111 typed becomes (217) 555-0111 in the request.
        assertEquals("(217) 555-0111", sent.getString("cellPhone"));
    }

    @Test
    public void conciergeEmailIsSentOnlyWithAMessage() throws Exception {
        signIn();
        menu("My Concierge");
        screen(MyConciergeIndexController.class);
        tap("Email My Concierge");
        MyConciergeEmailControllerFragment mail = screen(MyConciergeEmailControllerFragment.class);
        until(() -> text(mail, R.id.lastName).equals("Morgan"));
        // The first submit is made with the message left empty, so the app's validation is
        // reached.
        mail.getView().findViewById(R.id.proceedButton).performClick();
        host.settle(300);
        mail.getView().findViewById(R.id.submitButton).performClick();
        host.settle(500);
        // The validation toast means nothing was sent; the concierge request is awaited only after
        // a message is typed.
        assertEquals("Please provide a valid value for Message", ShadowToast.getTextOfLatestToast());

        type(mail, R.id.messageEdit, "Please book a table for two on Friday.");
        mail.getView().findViewById(R.id.submitButton).performClick();
        until(() -> Store.find(member("alex.morgan").optJSONArray("requests"), "kind", "concierge") != null);
        assertEquals("Please book a table for two on Friday.",
                Store.find(member("alex.morgan").getJSONArray("requests"), "kind", "concierge").getString("message"));
    }

    @Test
    public void mySavingsTotalsFillsAnAmountFiltersAndDeletes() throws Exception {
        // Two unfilled tap-to-save savings dated today are added before sign-in, so the list shows
        // them when it loads.
        JSONObject kept = tapToSave("9001"), filled = tapToSave("9002");
        signIn();
        membership("My Savings");
        MySavingController savings = screen(MySavingController.class);
        // 77.50 is the total shown at first; the added savings hold 0.00, so they add nothing to
        // it yet.
        until(() -> text(savings, R.id.totalSaving).contains("77.50"));

        // tap takes the first visible view showing a question mark in depth-first order; the test
        // expects that row to be the saving added as 9002.
        tap("?");
        until(() -> alert() != null);
        ((EditText) alert().findViewById(R.id.userInput)).setText("0");
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(300);
        assertEquals("Saved Amount can't be zero.", ShadowToast.getTextOfLatestToast());
        // A zero amount is refused with a toast, and the stored saving keeps 0.00.
        assertEquals("0.00", filled.getString("savedAmount"));

        tap("?");
        until(() -> alert() != null);
        ((EditText) alert().findViewById(R.id.userInput)).setText("12.50");
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The saving object in the store is updated in place, so the returned reference shows the
        // new amount.
        until(() -> filled.getString("savedAmount").equals("12.50"));
        // Worked total: 77.50 + 12.50 = 90.00.
        assertTrue(text(savings, R.id.totalSaving).contains("90.00"));

        tap("Month");
        // After the Month filter the total is 12.50, so of the 90.00 only the amount entered today
        // is still counted.
        until(() -> text(savings, R.id.totalSaving).contains("12.50"));
        tap("Delete");
        answer(DialogInterface.BUTTON_POSITIVE);
        // Deleting is confirmed in an alert; the test waits for the saving added as 9001 to leave
        // the member's savings in the store.
        until(() -> Store.find(member("alex.morgan").getJSONArray("savings"), "savingsId", kept.getString("savingsId")) == null);

        tap("Savings Policy");
        // The policy shows in a dialog fragment; policyText returns null until its dialog exists.
        until(() -> policyText() != null && policyText().startsWith("Savings are added when you tap a card"));
    }

    // ---- driving the app ----

    /** Launches the app and signs the standard member in through the login form. */
    private void signIn() throws Exception {
        // A fresh process: the main screen's static state starts as the class declares it.
        IndexMenuController.menuRequired = -1;
        IndexMenuController.fragment = null;
        // The requests are copied before the app runs, so restoreData can undo any request the
        // test makes.
        JSONArray requests = member("alex.morgan").optJSONArray("requests");
        requestsBefore = requests == null ? null : new JSONArray(requests.toString());
        host.launch();
        // Signs in through the guest screen's login form once that activity is up.
        AppStart.signIn(host, host.waitFor(GuestActivity.class), "alex.morgan", "Perks2024");
        main = host.waitFor(IndexMenuController.class);
        // The settle lets the main screen finish starting and show its dialogs, so the notice can
        // be closed next.
        host.settle(500);
        closeDeviceNotice();
    }

    /** The test device has no Play services: the member closes the notice the main screen shows about it. */
    private void closeDeviceNotice() {
        // Every dialog shown so far is checked, and only an alert whose message names the missing
        // services is dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && shadowOf((AlertDialog) dialog).getMessage().toString().contains("Google Play services")) {
                dialog.dismiss();
            }
        }
    }

    /** Opens the bottom menu and taps the row with this label. */
    private void menu(String label) throws Exception {
        // The menu list is filled after the menu button is clicked, so the settle comes before the
        // list is read.
        main.findViewById(R.id.ll_menu_image_bottom).performClick();
        host.settle(300);
        AdapterView<?> list = main.findViewById(R.id.lv_menu);
        // The label has to match one of the adapter's values exactly; indexOf gives -1 otherwise,
        // and the assertion then fails with the label as its message.
        int position = Arrays.asList(((BottomMenuAdapter) list.getAdapter()).getValues()).indexOf(label);
        assertTrue(label, position >= 0);
        // A fresh row view is built for the click, and the position also serves as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        host.settle(500);
    }

    /** Opens the membership panel and taps the row with this label. */
    private void membership(String label) throws Exception {
        main.findViewById(R.id.ll_membership_image_bottom).performClick();
        host.settle(300);
        // Unlike the bottom menu, this panel's items are compared with equals, so each item has to
        // be the label string itself.
        AdapterView<?> list = main.findViewById(R.id.lv_membership);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                host.settle(500);
                return;
            }
        }
        // Reached only when no row matches the label.
        throw new AssertionError("no membership row " + label);
    }

    private void back() throws Exception {
        // Back goes through the activity, so the fragment back stack of the main screen is popped
        // as a member's back press would.
        main.onBackPressed();
        host.settle(500);
    }

    /** The screen shown in the main container, once it is of the given type (within five seconds). */
    private <T extends Fragment> T screen(Class<T> type) throws Exception {
        // The wait ends when the container holds a fragment of the type; a parent type also
        // matches, since isInstance is used.
        until(() -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.frame_container)));
        return type.cast(main.getSupportFragmentManager().findFragmentById(R.id.frame_container));
    }

    /** Runs the app until the condition holds, failing after five seconds. */
    private void until(Callable<Boolean> condition) throws Exception {
        // Up to 50 settles of 100 ms each, so about five seconds of app time; the condition is
        // called on every pass, so it has to be free of side effects.
        for (int i = 0; i < 50 && !condition.call(); i++) {
            host.settle(100);
        }
        // The condition is checked once more after the loop, and on failure the message names the
        // fragment on screen.
        assertTrue("on screen: " + main.getSupportFragmentManager().findFragmentById(R.id.frame_container), condition.call());
    }

    /** Taps the view showing this text on the current screen (a list row is tapped as a row). */
    private void tap(String text) throws Exception {
        // The text is searched for only in the view of the fragment now in the container.
        View view = find(main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView(), text);
        assertNotNull("no view shows " + text, view);
        // Walks up from the matched text view: a view inside a list is clicked as that list's
        // item, otherwise the first view up the chain that has a click listener is clicked.
        while (true) {
            View parent = (View) view.getParent();
            // The list check comes before the listener check, so a row inside a list is clicked as
            // an item even if the row has its own listener.
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                // Example: a label inside the third row of a list gets position 2, and that row's
                // item id is passed with it.
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                break;
            }
            if (view.hasOnClickListeners()) {
                view.performClick();
                break;
            }
            view = parent;
        }
        host.settle(500);
    }

    private static View find(View view, String text) {
        // An invisible view is skipped together with all its children, so text that is hidden is
        // never tapped.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The shown text is trimmed and then compared exactly, so padding spaces do not matter but
        // case does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        // Depth-first, in child order: the first match in layout order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The address the screen's web view was asked to load, once it was asked. */
    private String pageOf(Fragment screen) throws Exception {
        // Only the first web view in layout order is checked, found depth-first.
        WebView web = firstWebView(screen.getView());
        assertNotNull(web);
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    private static WebView firstWebView(View view) {
        // A null view is not a WebView or a ViewGroup, so it gives null.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = firstWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a link to the program's site, as when the member taps it in another app. */
    private void openLink(String url) throws Exception {
        Activity before = main;
        // The link is sent straight to the link handling activity through setClass, as if the
        // member had opened it from outside the app.
        main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(main, LinkManagerActivity.class));
        // Polls up to 50 times for a main screen that is new, not the one from before the link.
        for (int i = 0; i < 50 && (host.top() == before || !(host.top() instanceof IndexMenuController)); i++) {
            host.settle(100);
        }
        // main now points at the new main screen, so later helpers read its container.
        main = (IndexMenuController) host.top();
        host.settle(500);
        // The new main screen can show the device notice again, so it is closed again.
        closeDeviceNotice();
    }

    /** Taps a button of the alert on screen. */
    private void answer(int button) throws Exception {
        // alertText is called first only to wait until an alert shows; its text is not used here.
        alertText();
        alert().getButton(button).performClick();
        host.settle(500);
    }

    private static String text(Fragment screen, int id) {
        // Reads the text shown now, with no waiting.
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    /** The message of the alert on screen (not a progress dialog), once one shows. */
    private String alertText() throws Exception {
        until(() -> alert() != null);
        return shadowOf(alert()).getMessage().toString();
    }

    private static AlertDialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog down, so the latest alert still on screen wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            // ProgressDialog is a subclass of AlertDialog, so it has to be left out on its own;
            // dismissed alerts are skipped through isShowing.
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog) && shown.get(i).isShowing()) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** Leaves modules or sub-modules out of the standard package (restored after the test). */
    private void packageWithout(String module, String... subModules) throws Exception {
        JSONObject pkg = AppHost.server().store().pkg("100");
        // The copy is made through toString, so later edits to pkg do not change it.
        savedPackage = new JSONObject(pkg.toString());
        JSONArray modules = new JSONArray();
        // Every entry equal to module is dropped, and all other modules keep their order.
        for (int i = 0; i < pkg.getJSONArray("modules").length(); i++) {
            if (!module.equals(pkg.getJSONArray("modules").getString(i))) {
                modules.put(pkg.getJSONArray("modules").getString(i));
            }
        }
        // The disabled sub-module list is replaced, not added to, and the package object is
        // changed in place.
        pkg.put("modules", modules).put("disabledSubModules", new JSONArray(Arrays.asList(subModules)));
    }

    /** The stand-in's data is shared by the tests run after this one: put it back as it was. */
    @After
    public void restoreData() throws Exception {
        // Only modules and disabledSubModules are written back, the two fields packageWithout
        // changes.
        if (savedPackage != null) {
            JSONObject pkg = AppHost.server().store().pkg("100");
            pkg.put("modules", savedPackage.get("modules")).put("disabledSubModules", savedPackage.get("disabledSubModules"));
        }
        JSONObject member = member("alex.morgan");
        // A null snapshot means the member had no requests key at sign-in, so the key is removed
        // and not emptied.
        if (requestsBefore == null) {
            member.remove("requests");
        } else {
            member.put("requests", requestsBefore);
        }
        JSONArray savings = member.getJSONArray("savings");
        // Going backward keeps each removal from shifting entries not yet checked.
        for (int i = savings.length() - 1; i >= 0; i--) {
            // Removes the savings that tapToSave adds, whose ids 9001 and 9002 both start with
            // 900.
            if (savings.getJSONObject(i).getString("savingsId").startsWith("900")) {
                savings.remove(i);
            }
        }
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Fragment screen, int id, String text) {
        ((EditText) screen.getView().findViewById(id)).setText(text);
    }

    /** A tap-to-save coupon used today, whose saved amount the member has not filled in yet. */
    private static JSONObject tapToSave(String id) throws Exception {
        // dateRedeemed is today's date in LocalDate's ISO form, such as year-month-day, so the
        // saving counts as used today.
        JSONObject saving = new JSONObject().put("savingsId", id).put("savedAmount", "0.00")
                .put("productName", "Pizza Place").put("productDescription", "15% off")
                .put("productImage", "").put("dateRedeemed", LocalDate.now().toString());
        // The object is added to the member's savings in the store, and the same object is
        // returned so a test can watch its savedAmount change.
        member("alex.morgan").getJSONArray("savings").put(saving);
        return saving;
    }

    private String policyText() {
        // The policy dialog fragment is looked up by the tag dialog.
        DialogFragment policy = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        // Gives null until both the fragment and its dialog exist, which is why the caller checks
        // for null before it reads the text.
        return policy == null || policy.getDialog() == null ? null
                : ((TextView) policy.getDialog().findViewById(R.id.saving_policy_info)).getText().toString();
    }

    private static JSONObject member(String username) throws Exception {
        // Looks the member up by username in the store's members list each time, so callers get
        // the object now held in the store.
        return Store.find(AppHost.server().store().list("members"), "username", username);
    }
}
