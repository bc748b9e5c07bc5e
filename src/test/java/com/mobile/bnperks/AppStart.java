package com.mobile.bnperks;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start here (README): `mvn -B test -Pstart [-Dstart.member=USERNAME:PASSWORD]`. It starts
 * the API stand-in, launches the launcher activity, runs past the splash's hand-over, then prints the
 * activity on top with its visible texts and saves target/start.png. With a member, it first signs
 * in through the login form, then opens the app again from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String member = System.getProperty("start.member", "");
        if (!member.isEmpty()) {
            String[] credentials = member.split(":", 2);
            AppHost first = new AppHost();
            first.launch();
            signIn(first, first.waitFor(GuestActivity.class), credentials[0], credentials[1]);
        }
        AppHost host = new AppHost();
        host.launch();
        Activity top = host.settle(3000);
        System.out.println("Activity on top: " + top.getClass().getName());
        System.out.println("Visible texts: " + AppHost.visibleTexts(top));
        File png = new File("target/start.png");
        AppHost.screenshot(top, png);
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    /** Types the member's name and password into the login form and taps the login button. */
    static void signIn(AppHost host, Activity guest, String username, String password) throws Exception {
        ((EditText) guest.findViewById(R.id.username)).setText(username);
        ((EditText) guest.findViewById(R.id.password)).setText(password);
        guest.findViewById(R.id.loginButton).performClick();
        host.waitFor(IndexMenuController.class);
    }
}
