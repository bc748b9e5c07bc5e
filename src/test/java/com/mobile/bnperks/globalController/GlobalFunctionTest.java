/*
 * Checks GlobalFunction's static parsers and the quantity alert text, then checks that
 * GlobalController reads the member id back from its shared preferences, using Robolectric's
 * application context.
 */
package com.mobile.bnperks.globalController;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mobile.globalController.GlobalController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The number, price and quantity rules the shopping screens rest on, and the member id kept across launches. */
@RunWith(RobolectricTestRunner.class)
public class GlobalFunctionTest {

    @Test
    public void textThatIsNotANumberCountsAsZero() {
        // Text with a non-digit, and null, both parse to 0 instead of throwing. Surrounding spaces
        // are dropped, so " 3 " gives 3.
        assertEquals(0, GlobalFunction.parseInt("2x"));
        assertEquals(0, GlobalFunction.parseInt(null));
        assertEquals(3, GlobalFunction.parseInt(" 3 "));
        assertEquals(0.0, GlobalFunction.parseDouble("abc"), 0);
        assertEquals("12.50", GlobalFunction.trimStringPriceToString("12.5"));
        assertEquals("0.00", GlobalFunction.trimStringPriceToString("n/a"));
    }

    @Test
    public void theQuantityMessageNamesTheLimitOrTheStock() {
        // A nonzero first argument gives the limit message even with no stock. With the first at
        // "0", a nonzero second is quoted as the count left and "0" means out of stock.
        assertEquals("You have reached the purchase limit for this product.", GlobalFunction.getQuantityLimitAdjustmentAlertMessage("1", "0"));
        assertEquals("Only 2 of this product are available.", GlobalFunction.getQuantityLimitAdjustmentAlertMessage("0", "2"));
        assertEquals("This product is out of stock.", GlobalFunction.getQuantityLimitAdjustmentAlertMessage("0", "0"));
    }

    @Test
    public void theMemberIdIsReadBackFromTheCredentialsFile() {
        Context context = RuntimeEnvironment.getApplication();
        // The held id is emptied first, so "1001" can only come from the preferences written
        // below.
        GlobalController.setGenId("");
        GlobalController.getSharePrefrences(context).edit().putString("genId", "1001").commit();
        assertEquals("1001", GlobalController.getGenId(context));
        GlobalController.setGenId("");
    }
}
