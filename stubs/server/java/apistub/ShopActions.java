// Part of the stand-in for the app's API server (not its real code): products, the cart and its coupons, payments (answered by a billing stand-in) and orders.
package apistub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static apistub.PartnerActions.array;
import static apistub.PartnerActions.catalogItem;
import static apistub.PartnerActions.intOf;
import static apistub.PartnerActions.money;
import static apistub.PartnerActions.no;
import static apistub.PartnerActions.number;
import static apistub.PartnerActions.objects;
import static apistub.PartnerActions.slice;

/**
 * Products and partner offers from catalog.json, with their stock ("inventory") and the most one
 * order may take ("limit"); the member's cart ("cart" lines, "cartCoupon") and orders ("orders").
 * A cart line names an offer (offerId and locationId), a product, or a bundle of a combo product
 * (type 9, with the picked restaurant and movie cards) or a defined bundle (type 10, with its
 * "items"). A coupon of the catalog is listed, or found by its code; one marked inAccount serves
 * only members who added its code from a promotion (their "coupons"). Its rules (dates, bank,
 * uses per period, categories, product types, products, order minimum) set the cart's discount.
 * Card payments come decrypted from /api/encryptedData.php. Charging the card is the
 * billing service's job: its stand-in declines every charge unless a test has set
 * Store.paymentsAccepted; only then is an order placed, the stock taken and the cart emptied.
 */
public class ShopActions {

    private static final String[] DINING_DOUGH = {"tenDollarCertificate", "twentyFiveDollarCertificate", "fiftyDollarCertificate"};
    private static final String[] DINING_DOUGH_ORDER = {"tenDollarGiftQuantity", "twentyFiveDollarGiftQuantity", "fiftyDollarGiftQuantity"};

    public static void register(Map<String, Action> actions) {
        actions.put("getGiftCards", ShopActions::giftCards);
        actions.put("fetchProductDetailInfo", ShopActions::productDetail);
        actions.put("fetchOfferDetailInfo", ShopActions::offerDetail);
        actions.put("fetchComboDefinedInfo", ShopActions::definedBundle);
        actions.put("getDinnerMovieComboInfo", ShopActions::comboChoices);
        actions.put("addToCart", ShopActions::addToCart);
        actions.put("addComboToCart", ShopActions::addComboToCart);
        actions.put("addComboDefinedToCart", ShopActions::addDefinedBundleToCart);
        actions.put("fetchCartDetailInfo", (request, store) -> cart(store, store.requireMember(request), ""));
        actions.put("updateCartDetailInfo", ShopActions::updateCart);
        actions.put("couponInfos", ShopActions::coupons);
        actions.put("applyCouponCode", ShopActions::couponByCode);
        actions.put("addCartCoupon", ShopActions::addCartCoupon);
        actions.put("removeCartCoupon", ShopActions::removeCartCoupon);
        actions.put("payment", (request, store) -> pay(request, store, "cart"));
        actions.put("directPayment", (request, store) -> pay(request, store, "direct"));
        actions.put("diningDoughPaymentUpdateOne", (request, store) -> pay(request, store, "diningDough"));
        actions.put("fetchDiningDoughProducts", ShopActions::diningDoughProducts);
        actions.put("fetchDiningDoughAvailableQuantityUpdateOne", ShopActions::diningDoughQuantities);
        actions.put("fetchOrderInfos", ShopActions::orders);
        actions.put("fetchOrderInfo", ShopActions::order);
        actions.put("repeatOrder", ShopActions::repeatOrder);
    }

    // ---------------------------------------------------------------- stock

    private static JSONObject product(Store store, String id) {
        return catalogItem(store, "products", "productId", id);
    }

    /** How many of a product or offer one order may take: its stock, capped by its limit. */
    private static int allowed(JSONObject item) {
        int stock = Math.max(item.optInt("inventory"), 0), limit = item.optInt("limit");
        return limit > 0 ? Math.min(stock, limit) : stock;
    }

    /** "1" when the member's limit, not the stock, sets the most that may be bought. */
    private static String filterApplied(JSONObject item) {
        int limit = item.optInt("limit");
        return limit > 0 && limit < item.optInt("inventory") ? "1" : "0";
    }

    /** A price as a number; 0 when there is none. */
    private static double price(String text) {
        double value = number(text);
        return Double.isNaN(value) ? 0 : value;
    }

    static JSONObject disclaimer(JSONObject product) throws JSONException {
        String text = product.optString("disclaimer");
        return new JSONObject().put("showDisclaimer", !text.isEmpty()).put("disclaimer", text);
    }

    private static boolean unverified(JSONObject member) {
        return member.optString("genId").toLowerCase().startsWith("w");
    }

    // ---------------------------------------------------------------- products and offers

    private static JSONObject giftCards(JSONObject request, Store store) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject product : objects(store.catalog.optJSONArray("products"))) {
            JSONArray types = product.optJSONArray("giftTypes");
            if (types != null && types.toString().contains("\"" + request.optString("giftType") + "\"")) {
                rows.add(new JSONObject().put("productId", product.optString("productId"))
                        .put("productName", product.optString("productName"))
                        .put("productDescription", product.optString("productDescription"))
                        .put("productThumbnail", product.optString("productImageStringURL"))
                        .put("posterImage", product.optString("posterImage")).put("productType", product.optString("productType"))
                        .put("is_hot_product", product.optBoolean("hot")).put("hot_ribbon_text", product.optString("hotText")));
            }
        }
        int page = Math.max(intOf(request, "page", 1), 1);
        return Action.ok("", new JSONObject().put("moreAvailable", rows.size() > page * PartnerActions.PAGE)
                .put("giftCardInfo", slice(rows, (page - 1) * PartnerActions.PAGE, PartnerActions.PAGE)));
    }

    private static JSONObject productInfo(Store store, JSONObject member, JSONObject product) throws JSONException {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"productId", "productName", "productDescription", "typeInfo", "termsInfo",
                "productPrice", "productRetailPrice", "productImageStringURL", "posterImage", "productLink",
                "productType", "certificateType", "categoryId", "verificationRequired"}) {
            info.put(key, product.optString(key));
        }
        int allowed = allowed(product);
        for (JSONObject item : objects(items(store, product))) {
            allowed = Math.min(allowed, item.optInt("inventory"));
        }
        return info.put("productInventory", String.valueOf(allowed)).put("filterApplied", filterApplied(product))
                .put("isFavorite", member != null && PartnerActions.isFavorite(member, "0", product.optString("productId")))
                .put("is_hot_product", product.optBoolean("hot")).put("hot_ribbon_text", product.optString("hotText"))
                .put("disclaimerInfo", disclaimer(product));
    }

    /** The products a defined bundle (type 10) is made of. */
    private static JSONArray items(Store store, JSONObject product) {
        JSONArray items = new JSONArray();
        JSONArray ids = product.optJSONArray("items");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject item = product(store, ids.optString(i));
            if (item != null) {
                items.put(item);
            }
        }
        return items;
    }

    private static JSONObject productDetail(JSONObject request, Store store) throws JSONException {
        JSONObject product = product(store, request.optString("productId"));
        if (product == null) {
            return no("This product is no longer available.");
        }
        return Action.ok("", new JSONObject().put("info", productInfo(store, store.member(request), product)));
    }

    /** An offer's page, shaped like a product: the partner's name and pictures, the offer's price and stock. */
    private static JSONObject offerDetail(JSONObject request, Store store) throws JSONException {
        JSONObject offer = catalogItem(store, "offers", "offerId", request.optString("offerId"));
        JSONObject partner = offer == null ? null : catalogItem(store, "partners", "partnerId", offer.optString("partnerId"));
        if (partner == null) {
            return no("This offer is no longer available.");
        }
        JSONObject member = store.member(request);
        JSONObject info = new JSONObject().put("productId", "0").put("productName", partner.optString("partnerName"))
                .put("productDescription", offer.optString("title"))
                .put("typeInfo", "<p>" + offer.optString("details") + "</p>").put("termsInfo", "<p>" + offer.optString("terms") + "</p>")
                .put("productPrice", offer.optString("productPrice", "0.00")).put("productRetailPrice", offer.optString("retailPrice", "0.00"))
                .put("productInventory", String.valueOf(allowed(offer))).put("filterApplied", filterApplied(offer))
                .put("productImageStringURL", partner.optString("image")).put("posterImage", partner.optString("poster"))
                .put("productLink", partner.optString("website")).put("offerId", offer.optString("offerId"))
                .put("offerType", offer.optString("offerType")).put("partnerName", partner.optString("partnerName"))
                .put("verificationRequired", "0").put("certificateType", "0")
                .put("isFavorite", member != null && PartnerActions.isFavorite(member, offer.optString("offerId"), "0"))
                .put("categoryId", String.valueOf(partner.optInt("category"))).put("is_hot_product", false)
                .put("hot_ribbon_text", "").put("disclaimerInfo", new JSONObject().put("showDisclaimer", false));
        return Action.ok("", new JSONObject().put("info", info));
    }

    private static JSONObject definedBundle(JSONObject request, Store store) throws JSONException {
        JSONObject product = product(store, request.optString("productId"));
        if (product == null || !product.optString("productType").equals("10")) {
            return no("This bundle is no longer available.");
        }
        JSONArray parts = new JSONArray();
        for (JSONObject item : objects(items(store, product))) {
            parts.put(new JSONObject().put("productId", item.optString("productId"))
                    .put("image", item.optString("productImageStringURL")).put("name", item.optString("productName")));
        }
        return Action.ok("success", new JSONObject().put("info", productInfo(store, store.member(request), product)).put("items", parts));
    }

    /** A combo (type 9): the restaurant and movie cards in stock to pick from, and the combo itself. */
    private static JSONObject comboChoices(JSONObject request, Store store) throws JSONException {
        JSONObject combo = product(store, request.optString("productId"));
        if (combo == null || !combo.optString("productType").equals("9")) {
            return no("This combo is no longer available.");
        }
        JSONObject info = new JSONObject().put("category", combo.optString("categoryId"))
                .put("productName", combo.optString("productName")).put("productDescription", combo.optString("productDescription"))
                .put("productPrice", combo.optString("productPrice")).put("productRetail", combo.optString("productRetailPrice"))
                .put("isVerificationRequired", combo.optString("verificationRequired", "0"))
                .put("productImage", combo.optString("productImageStringURL"))
                .put("productQuantityInfo", new JSONObject().put("productInventory", String.valueOf(allowed(combo)))
                        .put("isFiltered", filterApplied(combo)))
                .put("custom_description", combo.optString("customDescription"));
        return Action.ok("success", new JSONObject().put("productInfo", info)
                .put("restaurantInfos", choices(store, combo.optJSONArray("restaurantOptions")))
                .put("movieInfos", choices(store, combo.optJSONArray("movieOptions"))));
    }

    private static JSONArray choices(Store store, JSONArray ids) throws JSONException {
        JSONArray choices = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject item = product(store, ids.optString(i));
            if (item != null && item.optInt("inventory") > 0) {
                choices.put(new JSONObject().put("productId", item.optString("productId"))
                        .put("aliasProductId", item.optString("productId")).put("productName", item.optString("productName"))
                        .put("productPrice", item.optString("productPrice")).put("productImage", item.optString("productImageStringURL"))
                        .put("productType", item.optString("productType")));
            }
        }
        return choices;
    }

    // ---------------------------------------------------------------- cart lines

    /**
     * What a cart line (or an order's line) sells: its main item (offer or product), the partner of
     * an offer, a bundle's parts, and how many may be bought now; null when it is gone.
     */
    private static JSONObject describe(Store store, JSONObject line) throws JSONException {
        String offerId = line.optString("offerId", "0");
        JSONObject view = new JSONObject();
        JSONArray parts = new JSONArray();
        int allowed;
        if (!offerId.isEmpty() && !offerId.equals("0")) {
            JSONObject offer = catalogItem(store, "offers", "offerId", offerId);
            JSONObject partner = offer == null ? null : catalogItem(store, "partners", "partnerId", offer.optString("partnerId"));
            JSONObject location = catalogItem(store, "locations", "locationId", line.optString("locationId"));
            if (partner == null || location == null) {
                return null;
            }
            view.put("item", offer).put("name", offer.optString("title")).put("description", offer.optString("details"))
                    .put("price", price(offer.optString("productPrice"))).put("retail", price(offer.optString("retailPrice")))
                    .put("image", partner.optString("image")).put("productType", 20).put("categoryId", partner.optInt("category"))
                    .put("partner", partner).put("location", location);
            allowed = allowed(offer);
        } else {
            JSONObject product = product(store, line.optString("productId"));
            if (product == null) {
                return null;
            }
            view.put("item", product).put("name", product.optString("productName"))
                    .put("description", product.optString("productDescription"))
                    .put("price", price(product.optString("productPrice"))).put("retail", price(product.optString("productRetailPrice")))
                    .put("image", product.optString("productImageStringURL")).put("productType", product.optInt("productType"))
                    .put("categoryId", product.optInt("categoryId"));
            allowed = allowed(product);
            parts = product.optString("productType").equals("9")
                    ? new JSONArray().put(product(store, line.optString("restaurantProductId"))).put(product(store, line.optString("movieProductId")))
                    : items(store, product);
            for (int i = 0; i < parts.length(); i++) {
                if (parts.isNull(i)) {
                    return null;
                }
                allowed = Math.min(allowed, parts.getJSONObject(i).optInt("inventory"));
            }
        }
        return view.put("parts", parts).put("allowed", Math.max(allowed, 0));
    }

    /** Adds quantity of a line to the member's cart (to its matching line if there is one), capped by what may be bought. */
    private static JSONObject addLine(Store store, JSONObject member, JSONObject line, int quantity) throws JSONException {
        JSONObject view = describe(store, line);
        if (view == null) {
            return no("This product is no longer available.");
        }
        if (quantity < 1) {
            return no("Please choose a quantity of at least 1.");
        }
        if (view.getJSONObject("item").optString("verificationRequired").equals("1") && unverified(member)) {
            return no("Purchase of this product is not permitted until your membership is verified.");
        }
        int allowed = view.optInt("allowed");
        if (allowed == 0) {
            return no("Sorry, this product is out of stock.");
        }
        JSONArray cart = array(member, "cart");
        JSONObject same = null;
        for (JSONObject other : objects(cart)) {
            if (key(other).equals(key(line))) {
                same = other;
            }
        }
        if (same == null) {
            same = line.put("cartId", store.nextId("cart")).put("quantity", 0);
            cart.put(same);
        }
        int wanted = same.optInt("quantity") + quantity;
        same.put("quantity", Math.min(wanted, allowed));
        return Action.ok(wanted > allowed ? "Only " + allowed + " may be bought; your cart now holds " + allowed + "."
                : "Added to your cart.", new JSONObject().put("cartId", same.optString("cartId")));
    }

    private static String key(JSONObject line) {
        return line.optString("offerId", "0") + "/" + line.optString("locationId", "0") + "/" + line.optString("productId")
                + "/" + line.optString("restaurantProductId") + "/" + line.optString("movieProductId");
    }

    private static JSONObject addToCart(JSONObject request, Store store) throws JSONException {
        JSONObject member = store.requireMember(request);
        String offerId = request.optString("offerId", "0");
        JSONObject line = new JSONObject();
        if (!offerId.isEmpty() && !offerId.equals("0")) {
            JSONObject offer = catalogItem(store, "offers", "offerId", offerId);
            if (offer == null || !(number(offer.optString("productPrice")) > 0)) {
                return no("This offer can't be bought in the app.");
            }
            JSONObject location = catalogItem(store, "locations", "locationId", request.optString("locationId"));
            if (location == null || !location.optString("partnerId").equals(offer.optString("partnerId"))) {
                location = Store.find(store.catalog.optJSONArray("locations"), "partnerId", offer.optString("partnerId"));
            }
            line.put("offerId", offerId).put("locationId", location == null ? "" : location.optString("locationId"));
        } else {
            JSONObject product = product(store, request.optString("productId"));
            if (product != null && Arrays.asList("5", "6", "9", "10").contains(product.optString("productType"))) {
                return no("This product can't be added to the cart.");
            }
            line.put("offerId", "0").put("locationId", "0").put("productId", request.optString("productId"));
        }
        return addLine(store, member, line, intOf(request, "productQuantity", 0));
    }

    private static JSONObject addComboToCart(JSONObject request, Store store) throws JSONException {
        JSONObject member = store.requireMember(request);
        JSONObject combo = product(store, request.optString("comboProductId"));
        if (combo == null || !combo.optString("productType").equals("9")) {
            return no("This combo is no longer available.");
        }
        String restaurant = request.optString("restaurantProductId"), movie = request.optString("movieProductId");
        if (!combo.optJSONArray("restaurantOptions").toString().contains("\"" + restaurant + "\"")
                || !combo.optJSONArray("movieOptions").toString().contains("\"" + movie + "\"")) {
            return no("Please pick a restaurant gift card and a movie ticket of this combo.");
        }
        return addLine(store, member, new JSONObject().put("offerId", "0").put("locationId", "0")
                .put("productId", combo.optString("productId")).put("restaurantProductId", restaurant)
                .put("movieProductId", movie), intOf(request, "quantity", 0));
    }

    private static JSONObject addDefinedBundleToCart(JSONObject request, Store store) throws JSONException {
        JSONObject member = store.requireMember(request);
        JSONObject bundle = product(store, request.optString("productId"));
        if (bundle == null || !bundle.optString("productType").equals("10")) {
            return no("This bundle is no longer available.");
        }
        return addLine(store, member, new JSONObject().put("offerId", "0").put("locationId", "0")
                .put("productId", bundle.optString("productId")), intOf(request, "quantity", 0));
    }

    /** The lines as sent, in their order and quantities; lines left out (or set to 0) are removed. */
    private static JSONObject updateCart(JSONObject request, Store store) throws JSONException {
        JSONObject member = store.requireMember(request);
        JSONArray cart = array(member, "cart"), kept = new JSONArray();
        for (JSONObject sent : objects(request.optJSONArray("cartInfos"))) {
            JSONObject line = Store.find(cart, "cartId", sent.optString("cartId"));
            int quantity = intOf(sent, "quantity", 0);
            if (line != null && quantity > 0 && !kept.toString().contains("\"cartId\":\"" + line.optString("cartId") + "\"")) {
                kept.put(line.put("quantity", quantity));
            }
        }
        member.put("cart", kept);
        return cart(store, member, "Your cart was updated.");
    }

    /**
     * The cart as the cart screen reads it. A line whose stock fell below its quantity is cut down
     * (didUpdated "1", with a message); a line whose product is gone is dropped.
     */
    private static JSONObject cart(Store store, JSONObject member, String message) throws JSONException {
        JSONArray infos = new JSONArray(), kept = new JSONArray();
        double total = 0;
        for (JSONObject line : objects(member.optJSONArray("cart"))) {
            JSONObject view = describe(store, line);
            if (view == null) {
                continue;
            }
            kept.put(line);
            String note = "";
            if (line.optInt("quantity") > view.optInt("allowed")) {
                line.put("quantity", view.optInt("allowed"));
                note = view.optInt("allowed") == 0 ? "This item is out of stock." : "Only " + view.optInt("allowed") + " may be bought.";
            }
            int quantity = line.optInt("quantity");
            JSONObject partner = view.optJSONObject("partner"), location = view.optJSONObject("location");
            JSONObject item = view.getJSONObject("item");
            boolean combo = item.optString("productType").equals("9"), bundle = item.optString("productType").equals("10");
            JSONObject info = new JSONObject().put("cartId", line.optString("cartId"))
                    .put("productId", line.optString("productId", "0")).put("offerId", line.optString("offerId", "0"))
                    .put("locationId", line.optString("locationId", "0")).put("productName", view.optString("name"))
                    .put("productDescription", view.optString("description")).put("productThumbnail", view.optString("image"))
                    .put("productPrice", money(view.optDouble("price"))).put("productQuantity", String.valueOf(quantity))
                    .put("totalPrice", money(quantity * view.optDouble("price")))
                    .put("productInventoryAllowed", String.valueOf(view.optInt("allowed")))
                    .put("filterApplied", filterApplied(item)).put("isFiltered", filterApplied(item))
                    .put("message", note).put("didUpdated", note.isEmpty() ? "0" : "1")
                    .put("isComboProduct", combo ? "1" : "0").put("isComboDefinedProduct", bundle ? "1" : "0")
                    .put("partnerName", partner == null ? "" : partner.optString("partnerName"))
                    .put("partnerPhone", partner == null ? "" : partner.optString("phone"))
                    .put("partnerEmail", partner == null ? "" : partner.optString("email"));
            for (String key : new String[]{"AddressOne", "AddressTwo", "City", "State", "ZIP"}) {
                String field = key.equals("ZIP") ? key : Character.toLowerCase(key.charAt(0)) + key.substring(1);
                info.put("partner" + key, location == null ? "" : location.optString(field));
            }
            JSONArray parts = view.getJSONArray("parts");
            for (int i = 0; i < parts.length() && i < 2; i++) {
                JSONObject part = parts.getJSONObject(i);
                info.put(i == 0 ? "restaurantInfo" : "movieInfo", new JSONObject()
                        .put("cartId", line.optString("cartId") + "-" + (i + 1)).put("productId", part.optString("productId"))
                        .put("productName", part.optString("productName")).put("productPrice", part.optString("productPrice"))
                        .put("productImage", part.optString("productImageStringURL"))
                        .put("productThumbnail", part.optString("productImageStringURL")).put("productQuantity", String.valueOf(quantity)));
            }
            infos.put(info);
            total += quantity * view.optDouble("price");
        }
        member.put("cart", kept);
        JSONObject data = new JSONObject().put("cartInfos", infos);
        JSONObject applied = member.optJSONObject("cartCoupon");
        JSONObject coupon = applied == null ? null : catalogItem(store, "coupons", "couponId", applied.optString("couponId"));
        if (coupon != null) {
            JSONObject check = applicable(store, member, coupon, member.optJSONArray("cart"));
            data.put("cartCouponInfo", new JSONObject(applied.toString()).put("genId", member.optString("genId"))
                    .put("applicableCouponInfo", check));
            total -= check.optDouble("discountApplied");
        }
        return Action.ok(message, data.put("totalPrice", money(total)));
    }

    // ---------------------------------------------------------------- coupons

    private static JSONObject couponInfo(JSONObject coupon) throws JSONException {
        JSONObject info = new JSONObject(coupon.toString());
        info.remove("listed");
        info.remove("inAccount");
        for (String list : new String[]{"category", "product", "productType"}) {
            JSONArray ids = coupon.optJSONArray(list + "Infos");
            info.put(list, ids != null && ids.length() > 0);
        }
        return info;
    }

    /** Whether a coupon's rules let it apply to these lines for this member, and its discount. */
    private static JSONObject applicable(Store store, JSONObject member, JSONObject coupon, JSONArray lines) throws JSONException {
        double subtotal = 0, eligible = 0;
        for (JSONObject line : objects(lines)) {
            JSONObject view = describe(store, line);
            if (view == null) {
                continue;
            }
            double amount = line.optInt("quantity") * view.optDouble("price");
            subtotal += amount;
            if (inList(coupon, "categoryInfos", view.optInt("categoryId")) && inList(coupon, "productTypeInfos", view.optInt("productType"))
                    && inList(coupon, "productInfos", intOf(line, "productId", 0))) {
                eligible += amount;
            }
        }
        String message = "";
        String today = Store.today();
        int used = 0;
        for (JSONObject order : objects(member.optJSONArray("orders"))) {
            long days = (System.currentTimeMillis() - order.optLong("time")) / (24L * 60 * 60 * 1000);
            if (order.optString("couponId").equals(coupon.optString("couponId"))
                    && (coupon.optInt("limitPeriod") == 0 || days < coupon.optInt("limitPeriod"))) {
                used++;
            }
        }
        if (today.compareTo(coupon.optString("dateActive")) < 0) {
            message = "This coupon is not active yet.";
        } else if (today.compareTo(coupon.optString("dateExpire")) > 0) {
            message = "This coupon has expired.";
        } else if (coupon.optBoolean("inAccount") && !inAccount(member, coupon)) {
            message = "Add this coupon to your account from its promotion first.";
        } else if (!coupon.optString("bankId").isEmpty() && !coupon.optString("bankId").equals(member.optString("bankId"))) {
            message = "This coupon is not offered with your membership.";
        } else if (coupon.optInt("limit") > 0 && used >= coupon.optInt("limit")) {
            message = "You have already used this coupon as often as it allows.";
        } else if (subtotal == 0) {
            message = "Your cart is empty.";
        } else if (eligible == 0) {
            message = "This coupon does not apply to the items in your cart.";
        } else if (subtotal < coupon.optDouble("orderMinimum", 0)) {
            message = "Add $" + money(coupon.optDouble("orderMinimum") - subtotal) + " more to your order to use this coupon.";
        }
        double discount = 0;
        if (message.isEmpty()) {
            discount = coupon.optDouble("amount", 0) > 0 ? Math.min(coupon.optDouble("amount"), eligible)
                    : Math.round(eligible * coupon.optDouble("percent", 0)) / 100.0;
            message = "You save $" + money(discount) + ".";
        }
        return new JSONObject().put("isApplicable", discount > 0).put("applicableMessage", message)
                .put("discountApplied", discount).put("couponInfo", couponInfo(coupon));
    }

    /** True when the member added the coupon's code to the account (from a promotion). */
    private static boolean inAccount(JSONObject member, JSONObject coupon) {
        JSONArray codes = member.optJSONArray("coupons");
        for (int i = 0; codes != null && i < codes.length(); i++) {
            if (codes.optString(i).equalsIgnoreCase(coupon.optString("code"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean inList(JSONObject coupon, String list, int id) {
        JSONArray ids = coupon.optJSONArray(list);
        if (ids == null || ids.length() == 0) {
            return true;
        }
        for (int i = 0; i < ids.length(); i++) {
            if (ids.optInt(i) == id) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject coupons(JSONObject request, Store store) throws JSONException {
        JSONObject member = store.requireMember(request);
        JSONArray data = new JSONArray();
        for (JSONObject coupon : objects(store.catalog.optJSONArray("coupons"))) {
            if ((coupon.optBoolean("listed") || coupon.optBoolean("inAccount") && inAccount(member, coupon))
                    && Store.today().compareTo(coupon.optString("dateExpire")) <= 0) {
                data.put(applicable(store, member, coupon, member.optJSONArray("cart")));
            }
        }
        return Action.ok("", data);
    }

    private static JSONObject couponByCode(JSONObject request, Store store) throws JSONException {
        JSONObject member = store.requireMember(request);
        JSONObject coupon = Store.find(store.catalog.optJSONArray("coupons"), "code", request.optString("code").trim());
        if (coupon == null) {
            return no("This promo code is not valid.");
        }
        JSONObject check = applicable(store, member, coupon, member.optJSONArray("cart"));
        return Action.ok(check.optString("applicableMessage"), check);
    }

    private static JSONObject addCartCoupon(JSONObject request, Store store) throws JSONException {
        JSONObject member = store.requireMember(request);
        JSONObject coupon = catalogItem(store, "coupons", "couponId", request.optString("couponId"));
        if (coupon == null) {
            return no("This coupon is no longer available.");
        }
        JSONObject check = applicable(store, member, coupon, member.optJSONArray("cart"));
        if (!check.optBoolean("isApplicable")) {
            return no(check.optString("applicableMessage"));
        }
        member.put("cartCoupon", new JSONObject().put("id", store.nextId("cartCoupon"))
                .put("couponId", coupon.optString("couponId")).put("dateApplied", Store.now()));
        return Action.ok(check.optString("applicableMessage"), check);
    }

    private static JSONObject removeCartCoupon(JSONObject request, Store store) throws JSONException {
        JSONObject member = store.requireMember(request);
        JSONObject applied = member.optJSONObject("cartCoupon");
        if (applied == null || !applied.optString("couponId").equals(request.optString("couponId"))) {
            return no("This coupon is not applied to your cart.");
        }
        member.remove("cartCoupon");
        return Action.ok("The coupon was removed.", new JSONObject());
    }

    // ---------------------------------------------------------------- payments and orders

    /**
     * A card payment for the cart, for one product (direct) or for Dining Dough certificates. The
     * form and the lines are checked, then the billing stand-in is asked: it declines unless
     * Store.paymentsAccepted; an accepted payment places the order.
     */
    private static JSONObject pay(JSONObject request, Store store, String type) throws JSONException {
        if (!request.optBoolean("_encrypted")) {
            return no("Card payments must be sent encrypted.");
        }
        JSONObject member = store.requireMember(request);
        JSONObject form = type.equals("diningDough") ? request.optJSONObject("userDetails") : request;
        form = form == null ? new JSONObject() : form;
        JSONArray lines = new JSONArray();
        if (type.equals("cart")) {
            lines = member.optJSONArray("cart") == null ? lines : member.optJSONArray("cart");
        } else if (type.equals("direct")) {
            lines.put(new JSONObject().put("offerId", "0").put("locationId", "0").put("productId", request.optString("productId"))
                    .put("quantity", intOf(request, "productQuantity", 0)));
        } else {
            JSONObject details = request.optJSONObject("orderDetails");
            for (int i = 0; i < DINING_DOUGH.length; i++) {
                JSONObject product = Store.find(store.catalog.optJSONArray("products"), "diningDough", DINING_DOUGH[i]);
                int quantity = details == null ? 0 : intOf(details, DINING_DOUGH_ORDER[i], 0);
                if (product != null && quantity > 0) {
                    lines.put(new JSONObject().put("offerId", "0").put("locationId", "0")
                            .put("productId", product.optString("productId")).put("quantity", quantity));
                }
            }
        }
        String problem = formProblem(form);
        double subtotal = 0;
        for (JSONObject line : objects(lines)) {
            JSONObject view = describe(store, line);
            if (view == null || view.optInt("allowed") < line.optInt("quantity") || line.optInt("quantity") < 1) {
                problem = view == null ? "An item of your order is no longer available."
                        : "Only " + view.optInt("allowed") + " of " + view.optString("name") + " may be bought now.";
            } else {
                subtotal += line.optInt("quantity") * view.optDouble("price");
            }
        }
        if (lines.length() == 0) {
            problem = "There is nothing to pay for.";
        }
        JSONObject coupon = null, check = null;
        String couponId = form.optString("couponId");
        if (!couponId.isEmpty() && problem == null) {
            JSONObject applied = member.optJSONObject("cartCoupon");
            coupon = applied != null && type.equals("cart") && applied.optString("couponId").equals(couponId)
                    ? catalogItem(store, "coupons", "couponId", couponId) : null;
            check = coupon == null ? null : applicable(store, member, coupon, lines);
            if (check == null || !check.optBoolean("isApplicable")) {
                problem = "This coupon can't be used with this order. Please review your cart.";
            }
        }
        if (problem != null) {
            return no(problem);
        }
        if (!Store.paymentsAccepted) {
            return no("Your card was declined: the payment was not approved. No order was placed.");
        }
        double discount = check == null ? 0 : check.optDouble("discountApplied");
        JSONArray items = new JSONArray();
        for (JSONObject line : objects(lines)) {
            JSONObject view = describe(store, line);
            int quantity = line.optInt("quantity");
            takeStock(view.getJSONObject("item"), quantity);
            JSONArray parts = view.getJSONArray("parts");
            for (int i = 0; i < parts.length(); i++) {
                takeStock(parts.getJSONObject(i), quantity);
            }
            double saved = (view.optDouble("retail") - view.optDouble("price")) * quantity;
            if (saved > 0) {
                PartnerActions.addSaving(store, member, view.optString("name"), view.optString("description"),
                        view.optString("image"), saved);
            }
            items.put(new JSONObject(line.toString()).put("name", view.optString("name")).put("image", view.optString("image"))
                    .put("description", view.optString("description")).put("price", view.optDouble("price")));
        }
        String card = form.optString("Credit_card_number").replaceAll("\\D", "");
        JSONObject order = new JSONObject().put("orderId", store.nextId("order")).put("time", System.currentTimeMillis())
                .put("orderType", type).put("items", items).put("totalPrice", money(subtotal))
                .put("discount", money(discount)).put("finalPrice", money(subtotal - discount))
                .put("couponId", coupon == null ? "" : coupon.optString("couponId"))
                .put("coupon", coupon == null ? new JSONObject() : couponInfo(coupon))
                .put("billingInfo", address(form, "b_")).put("shippingInfo", address(form, "s_"))
                .put("cardType", form.optString("card_type")).put("cardLast4", card.substring(card.length() - 4));
        array(member, "orders").put(order);
        if (type.equals("cart")) {
            member.put("cart", new JSONArray());
            member.remove("cartCoupon");
        }
        return Action.ok("Your order has been placed.", new JSONObject().put("order_id", order.optString("orderId")));
    }

    private static void takeStock(JSONObject item, int quantity) throws JSONException {
        item.put("inventory", Math.max(item.optInt("inventory") - quantity, 0));
    }

    /** What is wrong with the payment form (card and billing address), or null. */
    private static String formProblem(JSONObject form) {
        String card = form.optString("Credit_card_number").replaceAll("[\\s-]", "");
        int sum = 0;
        for (int i = 0; i < card.length(); i++) {
            int digit = Character.digit(card.charAt(card.length() - 1 - i), 10);
            sum += i % 2 == 1 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        int month = intOf(form, "Expiry_month", 0), year = intOf(form, "Expiry_year", 0);
        year = year < 100 ? 2000 + year : year;
        String expiry = String.format("%04d-%02d", year, month);
        for (String key : new String[]{"b_FIRST", "b_LAST", "b_Add1", "b_City", "b_State", "b_ZIP", "b_EMAIL"}) {
            if (form.optString(key).trim().isEmpty()) {
                return "Please complete your billing address.";
            }
        }
        if (form.optString("Card_holder_name").trim().isEmpty()) {
            return "Please enter the card holder's name.";
        }
        if (!card.matches("\\d{13,19}") || sum % 10 != 0) {
            return "The card number is not valid.";
        }
        if (month < 1 || month > 12 || expiry.compareTo(Store.today().substring(0, 7)) < 0) {
            return "The card has expired or its expiry date is not valid.";
        }
        if (!form.optString("CVC").matches("\\d{3,4}")) {
            return "The card's security code is not valid.";
        }
        return null;
    }

    private static JSONObject address(JSONObject form, String prefix) throws JSONException {
        String[][] keys = {{"firstName", "FIRST"}, {"lastName", "LAST"}, {"addressOne", "Add1"}, {"addressTwo", "Add2"},
                {"city", "City"}, {"state", "State"}, {"ZIP", "ZIP"}, {"phone", "Phone"}, {"email", "EMAIL"}};
        JSONObject address = new JSONObject();
        for (String[] key : keys) {
            address.put(key[0], form.optString(prefix + key[1]));
        }
        return address;
    }

    private static JSONObject orderInfo(JSONObject order) throws JSONException {
        int quantity = 0;
        for (JSONObject item : objects(order.optJSONArray("items"))) {
            quantity += item.optInt("quantity");
        }
        long days = (System.currentTimeMillis() - order.optLong("time")) / (24L * 60 * 60 * 1000);
        return new JSONObject().put("orderId", order.optString("orderId")).put("verified", true)
                .put("orderDate", PartnerActions.date("yyyy-MM-dd HH:mm:ss", order.optLong("time")))
                .put("formattedOrderDate", PartnerActions.date("MMM dd, yyyy", order.optLong("time")))
                .put("timeElapsed", days == 0 ? "Today" : days == 1 ? "1 day ago" : days + " days ago")
                .put("orderStatus", "Completed").put("orderStatusCode", 1).put("orderType", order.optString("orderType"))
                .put("totalPrice", order.optString("totalPrice")).put("finalPrice", order.optString("finalPrice"))
                .put("totalQuantity", String.valueOf(quantity))
                .put("billingInfo", order.optJSONObject("billingInfo")).put("shippingInfo", order.optJSONObject("shippingInfo"));
    }

    private static JSONObject orders(JSONObject request, Store store) throws JSONException {
        List<JSONObject> orders = objects(store.requireMember(request).optJSONArray("orders"));
        List<JSONObject> rows = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            rows.add(orderInfo(orders.get(i)));
        }
        return Action.ok("", slice(rows, intOf(request, "offset", 0), intOf(request, "limit", PartnerActions.PAGE)));
    }

    private static JSONObject order(JSONObject request, Store store) throws JSONException {
        JSONObject order = Store.find(store.requireMember(request).optJSONArray("orders"), "orderId", request.optString("orderId"));
        if (order == null) {
            return no("This order was not found.");
        }
        JSONArray itemInfos = new JSONArray();
        for (JSONObject item : objects(order.optJSONArray("items"))) {
            JSONObject product = product(store, item.optString("productId"));
            boolean bundle = product != null && Arrays.asList("9", "10").contains(product.optString("productType"));
            JSONObject info = orderItem(item.optString("productId"), item.optString("name"), item.optString("description"),
                    item.optString("image"), item.optDouble("price"), item.optInt("quantity"));
            if (bundle) {
                String[] parts = product.optString("productType").equals("9")
                        ? new String[]{item.optString("restaurantProductId"), item.optString("movieProductId")}
                        : new String[]{product.optJSONArray("items").optString(0), product.optJSONArray("items").optString(1)};
                for (int i = 0; i < 2; i++) {
                    JSONObject part = product(store, parts[i]);
                    info.put(i == 0 ? "restaurantItem" : "movieItem", part == null ? new JSONObject()
                            : orderItem(parts[i], part.optString("productName"), part.optString("productDescription"),
                            part.optString("productImageStringURL"), price(part.optString("productPrice")), item.optInt("quantity")));
                }
                info.put("productType", 9);
            }
            itemInfos.put(info);
        }
        JSONObject payment = new JSONObject().put("id", order.optString("orderId"))
                .put("totalAmount", order.optString("totalPrice")).put("paymentAmount", order.optString("finalPrice"));
        if (!order.optString("couponId").isEmpty()) {
            payment.put("couponInfo", new JSONObject().put("couponId", order.optString("couponId"))
                    .put("amount", order.optString("discount")).put("couponInfo", order.optJSONObject("coupon")));
        }
        return Action.ok("", orderInfo(order).put("paymentInfo", payment).put("itemInfos", itemInfos));
    }

    private static JSONObject orderItem(String id, String name, String description, String image, double price, int quantity)
            throws JSONException {
        return new JSONObject().put("productType", 1).put("productName", name).put("productQuantity", quantity)
                .put("totalPrice", money(price * quantity)).put("productInfo", new JSONObject().put("productId", id)
                        .put("productName", name).put("description", description).put("productImageStringURL", image)
                        .put("productPrice", money(price)));
    }

    /** The order's lines back in the cart, each capped by what may be bought now. */
    private static JSONObject repeatOrder(JSONObject request, Store store) throws JSONException {
        JSONObject member = store.requireMember(request);
        JSONObject order = Store.find(member.optJSONArray("orders"), "orderId", request.optString("orderId"));
        if (order == null) {
            return no("This order was not found.");
        }
        int added = 0;
        for (JSONObject item : objects(order.optJSONArray("items"))) {
            JSONObject line = new JSONObject();
            for (String key : new String[]{"offerId", "locationId", "productId", "restaurantProductId", "movieProductId"}) {
                if (item.has(key)) {
                    line.put(key, item.optString(key));
                }
            }
            if (addLine(store, member, line, item.optInt("quantity")).optBoolean("success")) {
                added++;
            }
        }
        return added == 0 ? no("None of this order's items can be bought now.")
                : Action.ok("The order's items are back in your cart.", new JSONObject());
    }

    // ---------------------------------------------------------------- Dining Dough

    private static JSONObject diningDoughProducts(JSONObject request, Store store) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject product : objects(store.catalog.optJSONArray("products"))) {
            if (product.has("diningDough")) {
                rows.add(new JSONObject().put("productId", product.optString("productId"))
                        .put("productName", product.optString("productName")).put("description", product.optString("productDescription"))
                        .put("productImageStringURL", product.optString("productImageStringURL"))
                        .put("productPrice", product.optString("productPrice")));
            }
        }
        return Action.ok("", slice(rows, intOf(request, "offset", 0), intOf(request, "limit", PartnerActions.PAGE)));
    }

    private static JSONObject diningDoughQuantities(JSONObject request, Store store) throws JSONException {
        JSONObject member = store.requireMember(request);
        JSONObject details = new JSONObject();
        for (String certificate : DINING_DOUGH) {
            JSONObject product = Store.find(store.catalog.optJSONArray("products"), "diningDough", certificate);
            details.put(certificate, new JSONObject().put("quantity", String.valueOf(product == null ? 0 : allowed(product)))
                    .put("filterApplied", product == null ? "0" : filterApplied(product)));
        }
        return Action.ok("", new JSONObject().put("quantityDetails", details)
                .put("diningDoughLink", store.catalog.optString("diningDoughLink") + "?member=" + member.optString("genId")));
    }
}
