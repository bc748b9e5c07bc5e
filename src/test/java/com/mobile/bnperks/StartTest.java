package com.mobile.bnperks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.mobile.globalController.GlobalController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher opens the splash, which counts the launch and hands over. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensSplashWhichHandsOverToTheGuestScreen() throws Exception {
        AppHost host = new AppHost();
        Activity first = host.launch();
        assertTrue(first instanceof SplashScreen);
        assertEquals(1, AppHost.app().getSharedPreferences("launchCounter", Context.MODE_PRIVATE).getInt("counter", 0));

        GuestActivity guest = host.waitFor(GuestActivity.class);
        assertTrue(guest.findViewById(R.id.loginButton).isShown());
    }

    @Test
    public void aStoredMemberGoesStraightToTheMainScreen() throws Exception {
        AppHost first = new AppHost();
        first.launch();
        AppStart.signIn(first, first.waitFor(GuestActivity.class), "alex.morgan", "Perks2024");
        assertTrue(GlobalController.getSharePrefrences(AppHost.app()).contains("genId"));

        AppHost again = new AppHost();
        again.launch();
        again.waitFor(IndexMenuController.class);
        assertEquals(2, AppHost.app().getSharedPreferences("launchCounter", Context.MODE_PRIVATE).getInt("counter", 0));
    }
}
