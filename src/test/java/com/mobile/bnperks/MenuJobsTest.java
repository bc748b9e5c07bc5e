/*
 * Checks the main screen's menu overlay after a sign-in made through the `MainScreenJobsTest`
 * helpers. The first test compares each row's label and the fragment class that a tap on that row
 * puts on screen. The second test taps the video row and expects a shown `YoutubeFragment` dialog
 * whose text carries the video id from the server's settings. Each test builds its own `AppHost`,
 * so the two share no state.
 */
package com.mobile.bnperks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.mobile.bnperks.fragments.CashBackRewards;
import com.mobile.bnperks.fragments.CellularCareCoverage;
import com.mobile.bnperks.fragments.DiningController;
import com.mobile.bnperks.fragments.EntertainmentController;
import com.mobile.bnperks.fragments.FamilyBenefitsController;
import com.mobile.bnperks.fragments.FragmentUnitedMotors;
import com.mobile.bnperks.fragments.GiftCardController;
import com.mobile.bnperks.fragments.HealthAndWellnessController;
import com.mobile.bnperks.fragments.HealthAndWellnessHealthcare;
import com.mobile.bnperks.fragments.LocalParticipants;
import com.mobile.bnperks.fragments.MyConciergeIndexController;
import com.mobile.bnperks.fragments.MyTravelServices;
import com.mobile.bnperks.fragments.PromotionalOffersViewController;
import com.mobile.bnperks.fragments.RetailStoresAndGiftsController;
import com.mobile.bnperks.fragments.WebViewControllerFragment;
import com.mobile.bnperks.youtube.YoutubeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The menu overlay of the main screen: each row opens the screen its handler names. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    @Test
    public void eachMenuRowOpensTheScreenItNames() throws Exception {
        AppHost host = new AppHost();
        IndexMenuController main = MainScreenJobsTest.signIn(host, "alex.morgan", "Perks2024");
        // The overlay is opened once so the adapter's row count can be checked, then closed again
        // by the home tap before the loop starts.
        MainScreenJobsTest.tap(host, main, R.id.ll_menu_image_bottom);
        ListView menu = main.findViewById(R.id.lv_menu);
        // `rows` and `screens` are read in parallel by position: index i gives the label expected
        // at adapter position i and the fragment class that tapping it should show.
        List<String> rows = Arrays.asList("Travel Services", "Identity Theft", "Cellular Care Coverage",
                "Local Participants", "Dining", "Entertainment", "Retail Stores & Gifts", "Cash Back Rewards",
                "Health & Wellness", "Family Benefits", "My Concierge", "Gift Cards", "Latest Offers", "Healthcare",
                "Video", "Motor Club");
        // Only the "Video" entry, at index 14, is null, because that row opens a dialog instead of
        // replacing the frame; the loop skips it and the second test covers it.
        List<Class<?>> screens = Arrays.asList(MyTravelServices.class, WebViewControllerFragment.class,
                CellularCareCoverage.class, LocalParticipants.class, DiningController.class,
                EntertainmentController.class, RetailStoresAndGiftsController.class, CashBackRewards.class,
                HealthAndWellnessController.class, FamilyBenefitsController.class, MyConciergeIndexController.class,
                GiftCardController.class, PromotionalOffersViewController.class, HealthAndWellnessHealthcare.class,
                null, FragmentUnitedMotors.class);
        // Any row added to or removed from the menu fails here before a single row is tapped.
        assertEquals(rows.size(), menu.getAdapter().getCount());
        MainScreenJobsTest.tap(host, main, R.id.ll_home_image_bottom);
        for (int i = 0; i < rows.size(); i++) {
            if (screens.get(i) == null) {
                continue;
            }
            // `tapRow` opens the overlay again on each pass, because the tap on the row is
            // expected to close it, as the `isShown` check below confirms.
            MainScreenJobsTest.tapRow(host, main, R.id.ll_menu_image_bottom, R.id.lv_menu, i);
            assertEquals(rows.get(i), menu.getAdapter().getItem(i));
            // The row label serves as the assertion message, so a failure names the menu row that
            // opened the wrong screen.
            assertEquals(rows.get(i), screens.get(i), MainScreenJobsTest.shown(main).getClass());
            assertFalse(menu.isShown());
            MainScreenJobsTest.tap(host, main, R.id.ll_home_image_bottom);
        }
    }

    @Test
    public void videoRowPopsUpThePlayerWithTheServedVideo() throws Exception {
        AppHost host = new AppHost();
        IndexMenuController main = MainScreenJobsTest.signIn(host, "alex.morgan", "Perks2024");
        // Position 14 is the "Video" row, matching the order of the labels in the first test.
        MainScreenJobsTest.tapRow(host, main, R.id.ll_menu_image_bottom, R.id.lv_menu, 14);
        DialogFragment video = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("youtube");
        assertTrue(video instanceof YoutubeFragment);
        assertTrue(video.getDialog().isShowing());
        // The greedy `.*v=` drops everything up to the last "v=", so a value such as "watch?v=abc"
        // leaves "abc", the id that the player's texts must contain.
        String videoId = AppHost.server().store().settings().getJSONObject("youtube").getString("video").replaceAll(".*v=", "");
        assertTrue(MainScreenJobsTest.texts(video.getView()).toString().contains(videoId));
    }
}
