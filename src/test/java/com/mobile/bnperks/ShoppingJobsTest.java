/*
 * Drives shopping flows end to end under Robolectric: each test signs the member in through
 * AppHost, taps through the main screen's fragments, and checks both what the screen shows and
 * what the server's Store recorded for the member. The helpers at the bottom find views by id or
 * by visible text, tap them, then call host.settle so posted work runs before the next assertion.
 * The Store is shared across tests, so restoreShopData runs before and after each one to reset the
 * member record, the product list, the payment switch and the location. Tests that need a paid
 * order set Store.paymentsAccepted only around that pay() call.
 */
package com.mobile.bnperks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.bnperks.fragments.BillingViewControllerFragment;
import com.mobile.bnperks.fragments.CartController;
import com.mobile.bnperks.fragments.DiningDoughController;
import com.mobile.bnperks.fragments.PaymentDetails;
import com.mobile.bnperks.fragments.ProductDetailsComboDefined;
import com.mobile.bnperks.fragments.ProductDetailsFragment;
import com.mobile.bnperks.fragments.PurchaseCodesController;
import com.mobile.bnperks.layout.SearchWidget;
import com.mobile.globalController.GlobalController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import apistub.Store;

/**
 * Shopping, each job from the app's start with alex.morgan signed in: gift cards, the cart and its
 * coupons, payment (the billing stand-in declines unless the test accepts), order history and
 * repeat order, the two combo products, Dining Dough, a promotion's coupon and the other promotion templates.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest {

    /**
     * Created by signIn, as is main; every helper that touches the screen needs signIn to have run
     * first.
     */
    private AppHost host;
    private IndexMenuController main;

    /** The stand-in's data outlives a test: alex.morgan's record and the stock go back to the data files. */
    @Before
    @After
    public void restoreShopData() throws Exception {
        // Payments are declined by default; only a test that wants an order turns this on.
        Store.paymentsAccepted = false;
        // The Dining Dough test sets a location before sign-in; zeroing it keeps that location out
        // of the other tests.
        GlobalController.setLatitude(0);
        GlobalController.setLongitude(0);
        Store fresh = Store.load();
        // The record that member() returns is edited in place rather than swapped. First, keys the
        // freshly loaded record lacks, such as the orders a paid test adds, are dropped; then
        // every loaded key is copied back over.
        JSONObject member = member(), initial = fresh.memberByUsername("alex.morgan");
        // Keys are dropped through the iterator's own remove, so the loop never changes the key
        // set behind its back.
        for (Iterator<String> keys = member.keys(); keys.hasNext(); ) {
            if (!initial.has(keys.next())) {
                keys.remove();
            }
        }
        for (Iterator<String> keys = initial.keys(); keys.hasNext(); ) {
            String key = keys.next();
            member.put(key, initial.get(key));
        }
        // Tests append products to this array, so it is replaced whole with the loaded one rather
        // than merged.
        AppHost.server().store().catalog.put("products", fresh.catalog.get("products"));
    }

    @Test
    public void giftCardDetailsKeepTheQuantityWithinTheLimitAndGoToTheCart() throws Exception {
        signIn();
        openGiftCard(R.id.rl_movies_entertainment, "FunZone Entertainment Card");
        assertTrue(screen() instanceof ProductDetailsFragment);
        List<String> details = texts(screen().getView());
        assertTrue(details.toString(), details.contains("FunZone Entertainment Card") && details.contains("20.00")
                && details.contains("$25 family entertainment card"));

        // Seven taps from a quantity of 1 would reach 8, but the quantity stops at the limit of 6,
        // and the tap past the limit raises the toast.
        for (int i = 0; i < 7; i++) {
            main.findViewById(R.id.img_button_plus).performClick();
        }
        assertEquals("6", text(R.id.quantityButton));
        assertEquals("You can purchase only 6 of this product.", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.favoriteIcon).performClick();
        // Only the dialog's positive button writes the favorite; the settle lets that request
        // reach the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle(800);
        assertEquals("100161", member().getJSONArray("favorites").getJSONObject(0).getString("productId"));

        main.findViewById(R.id.cartButton).performClick();
        host.settle(800);
        assertTrue(screen() instanceof CartController);
        // Six cards at 20.00 each give 120.00, and the server's cart line carries the same
        // quantity of 6.
        assertEquals("120.00", text(R.id.grandTotal));
        assertEquals(6, member().getJSONArray("cart").getJSONObject(0).getInt("quantity"));
    }

    @Test
    public void aGiftCardListShowsItsSecondPageWhenScrolledToTheLoadingRow() throws Exception {
        // Nine more Movies & Entertainment cards make eleven: two pages of the server's ten.
        JSONArray products = AppHost.server().store().catalog.getJSONArray("products");
        for (int i = 1; i <= 9; i++) {
            // Each new card is a copy of the first product with its own id and name, so only those
            // two fields tell the cards apart.
            products.put(new JSONObject(products.getJSONObject(0).toString()).put("giftTypes", new JSONArray().put("51"))
                    .put("productId", "10095" + i).put("productName", "Arcade Pass " + i));
        }
        signIn();
        tapRow(R.id.ll_menu_image_bottom, R.id.lv_menu, "Gift Cards");
        main.findViewById(R.id.rl_movies_entertainment).performClick();
        host.settle(800);
        ListView list = main.findViewById(R.id.giftCardListView);
        assertEquals(11, list.getAdapter().getCount()); // ten cards and the loading row

        // Selecting position 10, the loading row, is what makes the list fetch the second page.
        list.setSelection(10);
        host.settle(800);
        List<List<String>> cards = rows(list);
        // The count is 11 again because the loading row gives way to the last card, which now sits
        // at index 10.
        assertEquals(11, cards.size());
        assertTrue(cards.get(10).toString(), cards.get(10).contains("Arcade Pass 9"));
        tapItem(list, "Arcade Pass 9");
        assertTrue(texts(screen().getView()).contains("Arcade Pass 9"));
    }

    @Test
    public void cartQuantityChangesAndAnItemIsRemoved() throws Exception {
        signIn();
        addGiftCardToCart();
        // The row is looked up again after each settle instead of reusing the old view, since the
        // list may have bound new row views by then.
        EditText quantity = cartRow().findViewById(R.id.productQuantity);
        quantity.setText("3");
        host.settle(700);
        // Three cards at 20.00 each give 60.00.
        assertEquals("60.00", text(R.id.grandTotal));
        assertEquals(3, member().getJSONArray("cart").getJSONObject(0).getInt("quantity"));

        quantity = cartRow().findViewById(R.id.productQuantity);
        // Zero is refused: the toast shows, and both the field and the server's cart line go back
        // to 1.
        quantity.setText("0");
        host.settle(700);
        assertEquals("Product quantity can't be zero.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((EditText) cartRow().findViewById(R.id.productQuantity)).getText().toString());
        assertEquals(1, member().getJSONArray("cart").getJSONObject(0).getInt("quantity"));

        // The item is only removed after the confirm dialog's positive button; the empty-cart
        // layout then shows.
        cartRow().findViewById(R.id.removeBin).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this item from cart?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle(700);
        assertEquals(0, member().getJSONArray("cart").length());
        assertTrue(main.findViewById(R.id.rl_empty_cart).isShown());
    }

    @Test
    public void aCouponChangesTheTotalUntilItIsRemovedAndOneThatDoesNotApplyIsRefused() throws Exception {
        signIn();
        addGiftCardToCart();
        // Two cards at 20.00 each give 40.00 before any coupon.
        assertEquals("40.00", text(R.id.grandTotal));

        // MOVIE2 is checked on opening and refused with an error label; the same dialog is then
        // reused to try SAVE5.
        View promo = openCouponDialog("MOVIE2");
        assertEquals("This coupon does not apply to the items in your cart.",
                ((TextView) promo.findViewById(R.id.search_container).findViewById(R.id.error_label)).getText().toString());
        ((SearchWidget) promo.findViewById(R.id.search_view)).setText("SAVE5");
        promo.findViewById(R.id.apply_promo).performClick();
        host.settle(800);
        // apply_promo only checks the typed code; apply_button attaches it to the cart, taking
        // 40.00 down to 35.00 and storing coupon 401 on the member.
        promo.findViewById(R.id.apply_button).performClick();
        host.settle(800);
        assertEquals("35.00", text(R.id.grandTotal));
        assertEquals("401", member().getJSONObject("cartCoupon").getString("couponId"));

        // Cancelling the coupon restores 40.00 and removes cartCoupon from the member.
        main.findViewById(R.id.coupon_cancel_container).performClick();
        host.settle(700);
        assertEquals("40.00", text(R.id.grandTotal));
        assertTrue(!member().has("cartCoupon"));
    }

    @Test
    public void paymentIsDeclinedThenAcceptedAndTheOrderIsRepeatedFromOrderHistory() throws Exception {
        signIn();
        addGiftCardToCart();
        main.findViewById(R.id.placeOrder).performClick();
        host.settle(800);
        assertTrue(screen() instanceof BillingViewControllerFragment);

        // With payments declined, the cart keeps its item and no orders key is made.
        pay();
        assertEquals("Your card was declined: the payment was not approved. No order was placed.", latestDialogMessage());
        assertEquals(1, member().getJSONArray("cart").length());
        assertTrue(!member().has("orders"));

        // The flag is set only for this payment and turned off right after; restoreShopData clears
        // it as well.
        Store.paymentsAccepted = true;
        pay();
        Store.paymentsAccepted = false;
        JSONObject order = member().getJSONArray("orders").getJSONObject(0);
        assertEquals("Your order has been placed successfully! Your order number is " + order.getString("orderId"), latestDialogMessage());
        assertEquals(0, member().getJSONArray("cart").length());

        tapRow(R.id.ll_membership_image_bottom, R.id.lv_membership, "Order History");
        ListView orders = main.findViewById(R.id.list_view);
        assertTrue(rows(orders).toString(), rows(orders).get(0).contains(order.getString("orderId")));
        // Tapping the first order opens its details, which list the card and the 40.00 total.
        orders.performItemClick(null, 0, 0);
        host.settle(800);
        assertTrue(rows((ListView) main.findViewById(R.id.list_view)).toString().contains("FunZone Entertainment Card"));
        assertEquals("40.00", text(R.id.total_amount));

        // Repeat order refills the cart with the same product and total and opens the cart screen.
        main.findViewById(R.id.repeat_order_button).performClick();
        host.settle(800);
        assertTrue(screen() instanceof CartController);
        assertEquals("40.00", text(R.id.grandTotal));
        assertEquals("100161", member().getJSONArray("cart").getJSONObject(0).getString("productId"));
    }

    @Test
    public void dinnerAndMovieComboAndTheDefinedBundleGoToTheCart() throws Exception {
        signIn();
        tapRow(R.id.ll_menu_image_bottom, R.id.lv_menu, "Dining");
        main.findViewById(R.id.dinner_movie).performClick();
        host.settle(800);
        assertEquals("$49.99 Bundle", text(R.id.tv_add_cart_price));
        // Adding before choosing a restaurant only raises a toast.
        main.findViewById(R.id.btn_add_cart_).performClick();
        assertEquals("Please select a restaurant.", ShadowToast.getTextOfLatestToast());

        pickComboPart(R.id.et_restaurant_name, "Steakhouse 21 Gift Card");
        pickComboPart(R.id.et_theatre_name, "Starlight Cinemas Movie Ticket");
        main.findViewById(R.id.btn_add_cart_).performClick();
        host.settle(800);
        assertTrue(screen() instanceof CartController);
        // The combo is one cart line that carries the ids of both chosen products.
        JSONObject combo = member().getJSONArray("cart").getJSONObject(0);
        assertEquals("100103", combo.getString("restaurantProductId"));
        assertEquals("100121", combo.getString("movieProductId"));

        // The defined bundle is reached through the gift card list. Adding it puts it beside the
        // combo, so the 101.99 total is 49.99 for the combo plus 52.00 for the bundle.
        openGiftCard(R.id.rl_movies_entertainment, "Date Night Bundle");
        assertTrue(screen() instanceof ProductDetailsComboDefined);
        List<String> bundle = texts(screen().getView());
        assertTrue(bundle.toString(), bundle.contains("Bella Cucina Gift Card") && bundle.contains("Starlight Cinemas Movie Ticket"));
        main.findViewById(R.id.cartButton).performClick();
        host.settle(800);
        assertTrue(screen() instanceof CartController);
        assertEquals("101.99", text(R.id.grandTotal));
    }

    @Test
    public void diningDoughCertificatesAreBoughtFromTheListAndFromThePurchaseCodes() throws Exception {
        // The range and location are set before sign-in, so the app has them when it fills the
        // local restaurant list.
        GlobalController.range = 25;
        GlobalController.setLatitude(40.7506);
        GlobalController.setLongitude(-73.9972);
        signIn();
        tapRow(R.id.ll_menu_image_bottom, R.id.lv_menu, "Dining");
        main.findViewById(R.id.local_restaurants).performClick();
        host.settle(800);
        tapItem((ListView) main.findViewById(R.id.categorizedParticipantsListView), "Dining Dough");
        tapRecyclerRow((RecyclerView) main.findViewById(R.id.recycler_view), "$50 Restaurant Certificate");
        // Three taps give a quantity of 3, and the cart then totals 19.50.
        for (int i = 0; i < 3; i++) {
            main.findViewById(R.id.img_button_plus).performClick();
        }
        assertEquals("3", text(R.id.quantityButton));
        main.findViewById(R.id.cartButton).performClick();
        host.settle(800);
        assertEquals("19.50", text(R.id.grandTotal));

        // No screen of the app opens the purchase-codes pager, so the test puts it on screen.
        DiningDoughController diningDough = new DiningDoughController();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, diningDough).commit();
        host.settle(700);
        // The purchase-codes page is a child fragment of DiningDoughController, found by its type.
        View codes = child(diningDough, PurchaseCodesController.class).getView();
        ((EditText) codes.findViewById(R.id.tenDollarQuantity)).setText("2");
        ((EditText) codes.findViewById(R.id.fiftyDollarQuantity)).setText("5");
        assertEquals("Only 3 of this product are available.", ShadowToast.getTextOfLatestToast());
        assertEquals("23.50", ((TextView) codes.findViewById(R.id.total)).getText().toString());
        codes.findViewById(R.id.proceedButton).performClick();
        host.settle(800);
        assertTrue(screen() instanceof BillingViewControllerFragment);
        // Accepted only for this payment; the order that follows is saved with the diningDough
        // type and the page's total.
        Store.paymentsAccepted = true;
        pay();
        Store.paymentsAccepted = false;
        JSONObject order = member().getJSONArray("orders").getJSONObject(0);
        assertEquals("diningDough", order.getString("orderType"));
        assertEquals("23.50", order.getString("finalPrice"));
    }

    @Test
    public void aPromotionsCouponIsAddedToTheAccountAndThenApplies() throws Exception {
        signIn();
        // The promotion's ticket button adds its coupon to the member's account and reports it in
        // a dialog.
        main.findViewById(R.id.btn_ticket).performClick();
        host.settle(700);
        assertEquals("The coupon WELCOME10 has been added to your account. Apply it in your cart at checkout.", latestDialogMessage());
        assertEquals("WELCOME10", member().getJSONArray("coupons").getString(0));

        addGiftCardToCart();
        View promo = openCouponDialog("WELCOME10");
        // The account's WELCOME10 applies to the 40.00 cart and leaves 36.00.
        promo.findViewById(R.id.apply_button).performClick();
        host.settle(800);
        assertEquals("36.00", text(R.id.grandTotal));
    }

    @Test
    public void latestOffersShowTheWebPromotionsPageAndACardPromotionsTerms() throws Exception {
        signIn();
        tapRow(R.id.ll_menu_image_bottom, R.id.lv_menu, "Latest Offers");
        Fragment offers = screen();
        // The first arrow tap moves past the opening offer; the second shows the web promotions
        // page.
        nextOffer(offers);
        WebView page = nextOffer(offers).getView().findViewById(R.id.webView);
        assertEquals("https://www.perks-portal.example/promotions/ShopDineLocal.php", shadowOf(page).getLastLoadedUrl());

        // A third tap shows a card promotion, whose ticket button leads to its terms.
        View card = nextOffer(offers).getView();
        assertTrue(texts(card).toString(), texts(card).contains("Weekend Getaways"));
        card.findViewById(R.id.btn_ticket).performClick();
        // The terms open in the Terms_condition activity, whose web view loads that promotion's
        // page.
        WebView terms = host.waitFor(Terms_condition.class).findViewById(R.id.wv_static_page);
        assertEquals("https://www.perks-portal.example/promotions/terms/WeekendGetaways.php", shadowOf(terms).getLastLoadedUrl());
    }

    // ---------------------------------------------------------------- driving helpers

    private void signIn() throws Exception {
        // Each sign-in makes a new host and launch and goes through the guest screen. The activity
        // that settle returns afterwards is kept as the main screen.
        host = new AppHost();
        host.launch();
        AppStart.signIn(host, host.waitFor(GuestActivity.class), "alex.morgan", "Perks2024");
        main = (IndexMenuController) host.settle(700);
    }

    private static JSONObject member() throws Exception {
        // Read from the live Store on every call, so assertions see what the app's requests wrote.
        return AppHost.server().store().memberByUsername("alex.morgan");
    }

    private Fragment screen() {
        // The fragment in frame_container is the current screen; text() reads its views by id.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private String text(int id) {
        return ((TextView) screen().getView().findViewById(id)).getText().toString();
    }

    /**
     * Returns the first attached child fragment of that type, and throws AssertionError naming the
     * type when there is none.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Menu, "Gift Cards", a category row, then the card of that name in the list. */
    private void openGiftCard(int categoryRow, String card) throws Exception {
        // Each call starts again from the bottom menu, so it works from any screen.
        tapRow(R.id.ll_menu_image_bottom, R.id.lv_menu, "Gift Cards");
        main.findViewById(categoryRow).performClick();
        host.settle(800);
        tapItem((ListView) main.findViewById(R.id.giftCardListView), card);
    }

    /** Two FunZone cards ($20 each) into the cart, which then shows. */
    private void addGiftCardToCart() throws Exception {
        // One plus tap raises the quantity from 1 to 2, which gives the 40.00 total the cart tests
        // start from.
        openGiftCard(R.id.rl_movies_entertainment, "FunZone Entertainment Card");
        main.findViewById(R.id.img_button_plus).performClick();
        main.findViewById(R.id.cartButton).performClick();
        host.settle(800);
        assertTrue(screen() instanceof CartController);
    }

    /** Taps the offers pager's right arrow; returns the offer page then shown. */
    private Fragment nextOffer(Fragment offers) throws Exception {
        // The page shown is taken as the child whose user-visible hint is set; if no child has it,
        // the test fails.
        offers.getView().findViewById(R.id.promo_right).performClick();
        host.settle(500);
        for (Fragment page : offers.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                return page;
            }
        }
        throw new AssertionError("no offer shown");
    }

    private View cartRow() {
        // Only the first row is read; the cart tests hold a single item.
        return ((ListView) main.findViewById(R.id.listView)).getChildAt(0);
    }

    /** Opens the cart's coupon dialog and checks a typed code with the server; returns the dialog's view. */
    private View openCouponDialog(String code) throws Exception {
        main.findViewById(R.id.apply_coupon).performClick();
        host.settle(700);
        // The coupon dialog is the latest dialog; its decor view holds the search widget, the
        // error label and both buttons.
        View promo = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((SearchWidget) promo.findViewById(R.id.search_view)).setText(code);
        promo.findViewById(R.id.apply_promo).performClick();
        host.settle(800);
        return promo;
    }

    private void pickComboPart(int field, String card) throws Exception {
        main.findViewById(field).performClick();
        host.settle(300);
        // The chooser is a dialog holding a gift card list, and the row is tapped by its visible
        // text.
        tapItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.giftCardListView), card);
    }

    /** On the checkout screen: the payment tab, a Visa card, expiry 12/2030, CVC, Pay Now. */
    private void pay() throws Exception {
        // Each step settles briefly, so the payment form and the expiry dialog exist before the
        // next step uses them.
        Fragment billing = screen();
        billing.getView().findViewById(R.id.paymentButton).performClick();
        host.settle(300);
        View form = child(billing, PaymentDetails.class).getView();
        ((EditText) form.findViewById(R.id.creditCardNumber)).setText("4111111111111111");
        ((EditText) form.findViewById(R.id.CVVNumber)).setText("123");
        ((Spinner) form.findViewById(R.id.creditCardSelector)).setSelection(1);
        form.findViewById(R.id.monthBox).performClick();
        host.settle(300);
        // The expiry pickers live in their own dialog, which OK closes before the form is sent.
        Dialog expiry = ShadowDialog.getLatestDialog();
        ((NumberPicker) expiry.findViewById(R.id.monthPicker)).setValue(12);
        ((NumberPicker) expiry.findViewById(R.id.yearPicker)).setValue(2030);
        expiry.findViewById(R.id.OK).performClick();
        host.settle(300);
        // The form's own payment button sends the payment; latestDialogMessage then reads the
        // result.
        form.findViewById(R.id.paymentButton).performClick();
        host.settle(800);
    }

    /**
     * Returns the dialog's second visible text, taken as the message after the title. With fewer
     * than two texts it returns the whole list, so a failing assertion shows what was there.
     */
    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        List<String> texts = texts(dialog.getWindow().getDecorView());
        return texts.size() > 1 ? texts.get(1) : texts.toString();
    }

    /** Opens a bottom-bar list (menu or membership) and taps the row with the given text. */
    private void tapRow(int tab, int listId, String row) throws Exception {
        main.findViewById(tab).performClick();
        host.settle(300);
        tapItem((ListView) main.findViewById(listId), row);
    }

    /** Taps the row of a list that shows the given text. */
    private void tapItem(ListView list, String text) throws Exception {
        // Rows come from the adapter, not from laid-out children, so rows off screen are found as
        // well; the click passes the index as both position and id.
        List<List<String>> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                list.performItemClick(null, i, i);
                host.settle(800);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows);
    }

    /** Taps the row of a recycler view that shows the given text, with a finger down and up. */
    private void tapRecyclerRow(RecyclerView list, String text) throws Exception {
        // Only laid-out children are searched, so the row has to be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                // The touch lands at the row's centre: a row at y 100 with height 50 gives y 125.
                float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // Down and up at one point, 50 ms apart, reach the recycler's touch handling as a
                // tap.
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                host.settle(800);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The texts of each row of a list, from its adapter. */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // Each row view is made afresh, with no view to reuse, so every position is inflated even
        // when it is not on screen.
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /** The texts of the visible text views under a view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Blank texts are skipped, and kept texts are trimmed.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        // Children follow their parent depth first, so a row's texts come out in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
