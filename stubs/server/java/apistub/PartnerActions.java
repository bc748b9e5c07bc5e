// Part of the stand-in for the app's API server (not its real code): partners and their offers, favourites, search, geocoding and the member's savings.
package apistub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Requests about partners, offers, favourites, search, geocoding and savings, answered from
 * catalog.json (places, categories, partners, locations, offers, specialPartners, products) and the
 * member's own lists (favorites, savings, notifiedLocations, notificationLog, reports). Distances are
 * in miles. The small helpers here are shared with ShopActions and ServiceActions.
 */
public class PartnerActions {

    static final int PAGE = 10;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static void register(Map<String, Action> actions) {
        actions.put("partnerCategories", PartnerActions::categories);
        actions.put("categorizedPartners", PartnerActions::partners);
        actions.put("fetchSpecialPartnersAdvanced", PartnerActions::specialPartners);
        actions.put("NearByPartners", PartnerActions::nearBy);
        actions.put("partner_notification_log", PartnerActions::notificationLog);
        actions.put("log_notification_display", (request, store) -> logDisplay(request, store, "opened"));
        actions.put("log_notification_list_display", (request, store) -> logDisplay(request, store, "listed"));
        actions.put("find_offersUpdateOne", PartnerActions::partnerDetail);
        actions.put("tapTheCardOfferDetail", PartnerActions::tapOffer);
        actions.put("couponSavingHandler", PartnerActions::tapSaving);
        actions.put("updateFavorite", PartnerActions::updateFavorite);
        actions.put("fetchFavorites", PartnerActions::favorites);
        actions.put("reportIssue", PartnerActions::reportIssue);
        actions.put("search_product", PartnerActions::searchProducts);
        actions.put("search_module", (request, store) -> searchModules(request, store, false));
        actions.put("search_submodule", (request, store) -> searchModules(request, store, true));
        actions.put("/maps/api/geocode/json", PartnerActions::geocode);
        actions.put("mySavings", PartnerActions::savings);
        actions.put("updateCoupon", PartnerActions::updateSaving);
        actions.put("deleteSaving", PartnerActions::deleteSaving);
        actions.put("fetchSavingPolicy", (request, store) ->
                Action.ok("", new JSONObject().put("savingPolicyInfo", store.catalog.optString("savingPolicy"))));
    }

    // ---------------------------------------------------------------- shared helpers

    /** A refusal that also carries its message under data, where some screens read it. */
    static JSONObject no(String message) throws JSONException {
        return Action.fail(message).put("data", new JSONObject().put("message", message));
    }

    /** The array under key, created empty when missing. */
    static JSONArray array(JSONObject owner, String key) throws JSONException {
        JSONArray list = owner.optJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            owner.put(key, list);
        }
        return list;
    }

    static List<JSONObject> objects(JSONArray list) {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.optJSONObject(i) != null) {
                items.add(list.optJSONObject(i));
            }
        }
        return items;
    }

    static JSONObject catalogItem(Store store, String list, String key, String id) {
        return Store.find(store.catalog.optJSONArray(list), key, id);
    }

    static void remove(JSONArray list, JSONObject item) {
        for (int i = 0; i < list.length(); i++) {
            if (list.opt(i) == item) {
                list.remove(i);
                return;
            }
        }
    }

    static int intOf(JSONObject request, String key, int fallback) {
        try {
            return (int) Double.parseDouble(request.optString(key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static String date(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /** One page of items, from offset, at most limit long. */
    static JSONArray slice(List<JSONObject> items, int offset, int limit) {
        JSONArray page = new JSONArray();
        for (int i = Math.max(offset, 0); i < items.size() && page.length() < limit; i++) {
            page.put(items.get(i));
        }
        return page;
    }

    /** True when every word of keyWords is in text, ignoring case; no words match everything. */
    static boolean matches(String keyWords, String text) {
        String haystack = text.toLowerCase(Locale.US);
        for (String word : keyWords.toLowerCase(Locale.US).trim().split("\\s+")) {
            if (!word.isEmpty() && !haystack.contains(word)) {
                return false;
            }
        }
        return true;
    }

    static boolean isFavorite(JSONObject member, String offerId, String productId) {
        return favorite(member, offerId, productId) != null;
    }

    // ---------------------------------------------------------------- places and distances

    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The place of the geocoding table a ZIP or an address names (its ZIP, else its city), or null. */
    static JSONObject place(Store store, String query) {
        String text = query == null ? "" : query.toLowerCase(Locale.US);
        for (JSONObject place : objects(store.catalog.optJSONArray("places"))) {
            if (text.matches(".*\\b" + place.optString("zip") + "\\b.*")) {
                return place;
            }
        }
        for (JSONObject place : objects(store.catalog.optJSONArray("places"))) {
            if (!text.isEmpty() && text.contains(place.optString("city").toLowerCase(Locale.US))) {
                return place;
            }
        }
        return null;
    }

    /** The centre of a search: the sent latitude and longitude, else the sent ZIP's place, or null. */
    static double[] center(Store store, JSONObject where) {
        double lat = where.optDouble("latitude", 0), lng = where.optDouble("longitude", 0);
        if (!Double.isNaN(lat) && !Double.isNaN(lng) && (lat != 0 || lng != 0)) {
            return new double[]{lat, lng};
        }
        JSONObject place = place(store, where.optString("zip").trim());
        return place == null || where.optString("zip").trim().isEmpty()
                ? null : new double[]{place.optDouble("lat"), place.optDouble("lng")};
    }

    /**
     * The partner locations within the radius of the search centre, nearest first, as the rows the
     * partner screens read. Without a centre, a sent ZIP is matched exactly; without either, all.
     */
    static List<JSONObject> near(Store store, JSONObject where) throws JSONException {
        where = where == null ? new JSONObject() : where;
        double[] center = center(store, where);
        String zip = where.optString("zip").trim();
        double radius = where.optDouble("radius", 0);
        if (!(radius > 0)) {
            radius = store.catalog.optDouble("defaultRadius", 25);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject location : objects(store.catalog.optJSONArray("locations"))) {
            double distance = 0;
            if (center != null) {
                distance = miles(center[0], center[1], location.optDouble("latitude"), location.optDouble("longitude"));
                if (distance > radius) {
                    continue;
                }
            } else if (!zip.isEmpty() && !zip.equals(location.optString("ZIP"))) {
                continue;
            }
            rows.add(row(store, location, distance));
        }
        rows.sort(Comparator.comparingDouble((JSONObject row) -> row.optDouble("distance"))
                .thenComparing(row -> row.optString("partnerName")));
        return rows;
    }

    /** A location of a partner, with the partner's name, pictures and first offer. */
    static JSONObject row(Store store, JSONObject location, double distance) throws JSONException {
        JSONObject partner = catalogItem(store, "partners", "partnerId", location.optString("partnerId"));
        partner = partner == null ? new JSONObject() : partner;
        List<JSONObject> offers = offersOf(store, partner.optString("partnerId"));
        JSONObject row = new JSONObject();
        for (String key : new String[]{"locationId", "partnerId", "ZIP", "addressOne", "addressTwo", "city", "state"}) {
            row.put(key, location.optString(key));
        }
        row.put("latitude", location.optDouble("latitude"));
        row.put("longitude", location.optDouble("longitude"));
        row.put("partnerName", partner.optString("partnerName"));
        row.put("partnerImage", partner.optString("image"));
        row.put("partnerPoster", partner.optString("poster"));
        row.put("partnerType", partner.optString("partnerType", "0"));
        row.put("website", partner.optString("website"));
        row.put("phone", partner.optString("phone"));
        row.put("category", String.valueOf(partner.optInt("category")));
        row.put("subCategory", partner.optInt("subCategory"));
        row.put("offerTitle", offers.isEmpty() ? "" : offers.get(0).optString("title"));
        row.put("offerCount", String.valueOf(offers.size()));
        row.put("distance", Math.round(distance * 100) / 100.0);
        row.put("partnerCount", 0);
        return row;
    }

    static List<JSONObject> offersOf(Store store, String partnerId) {
        List<JSONObject> offers = new ArrayList<>();
        for (JSONObject offer : objects(store.catalog.optJSONArray("offers"))) {
            if (offer.optString("partnerId").equals(partnerId)) {
                offers.add(offer);
            }
        }
        return offers;
    }

    private static boolean inCategory(int category, int subCategory, int wantedCategory, int wantedSub) {
        return (wantedCategory == 0 || category == wantedCategory) && (wantedSub == 0 || subCategory == wantedSub);
    }

    // ---------------------------------------------------------------- partner requests

    private static JSONObject categories(JSONObject request, Store store) throws JSONException {
        List<JSONObject> rows = near(store, request.optJSONObject("locationInfo"));
        JSONArray data = new JSONArray();
        for (JSONObject category : objects(store.catalog.optJSONArray("categories"))) {
            int locations = 0;
            List<String> partners = new ArrayList<>();
            int offers = 0;
            for (JSONObject row : rows) {
                if (row.optInt("category") == category.optInt("categoryId")) {
                    locations++;
                    if (!partners.contains(row.optString("partnerId"))) {
                        partners.add(row.optString("partnerId"));
                        offers += row.optInt("offerCount");
                    }
                }
            }
            data.put(new JSONObject().put("categoryId", category.optInt("categoryId"))
                    .put("categoryName", category.optString("categoryName"))
                    .put("categoryCount", offers).put("locationCount", locations));
        }
        return Action.ok("", data);
    }

    /** One row a partner, at its nearest location; partnerCount counts its other locations in range. */
    private static JSONObject partners(JSONObject request, Store store) throws JSONException {
        int category = intOf(request, "categoryId", 0), sub = intOf(request, "subCategory", 0);
        Map<String, JSONObject> nearest = new LinkedHashMap<>();
        for (JSONObject row : near(store, request.optJSONObject("locationInfo"))) {
            String text = row.optString("partnerName") + " " + row.optString("offerTitle") + " " + row.optString("city");
            if (!inCategory(row.optInt("category"), row.optInt("subCategory"), category, sub)
                    || !matches(request.optString("searchKey"), text)) {
                continue;
            }
            JSONObject first = nearest.get(row.optString("partnerId"));
            if (first == null) {
                nearest.put(row.optString("partnerId"), row);
            } else {
                first.put("partnerCount", first.optInt("partnerCount") + 1);
            }
        }
        List<JSONObject> rows = new ArrayList<>(nearest.values());
        if (intOf(request, "orderBy", 0) == 1) {
            rows.sort(Comparator.comparing(row -> row.optString("partnerName").toLowerCase(Locale.US)));
        }
        JSONArray page = slice(rows, intOf(request, "offset", 0), intOf(request, "limit", PAGE));
        return Action.ok("", new JSONObject().put("partnerInfo", page));
    }

    private static JSONObject specialPartners(JSONObject request, Store store) throws JSONException {
        int category = intOf(request, "categoryId", 0), sub = intOf(request, "subCategory", 0);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject special : objects(store.catalog.optJSONArray("specialPartners"))) {
            if (inCategory(special.optInt("category"), special.optInt("subCategory"), category, sub)
                    && matches(request.optString("searchKey"), special.optString("productName") + " " + special.optString("description"))) {
                JSONObject info = new JSONObject();
                for (String key : new String[]{"productId", "productName", "productImageStringURL", "description", "specialKey"}) {
                    info.put(key, special.optString(key));
                }
                found.add(info.put("isSpecial", special.optBoolean("isSpecial")));
            }
        }
        JSONArray page = slice(found, intOf(request, "offset", 0), intOf(request, "limit", PAGE));
        return Action.ok("", new JSONObject().put("specialPartnerInfos", page));
    }

    /**
     * The partner locations around the member, for the nearby-partner notifications: none when the
     * member turned new-partner notifications off, else those of the categories the member chose.
     */
    private static JSONObject nearBy(JSONObject request, Store store) throws JSONException {
        JSONObject settings = store.requireMember(request).optJSONObject("settings");
        settings = settings == null ? new JSONObject() : settings;
        JSONArray chosen = settings.optJSONArray("nearByCategories");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : near(store, request.optJSONObject("locationInfo"))) {
            if (settings.optBoolean("allowNewPartner", true)
                    && (chosen == null || chosen.toString().contains("\"" + row.optString("category") + "\""))) {
                rows.add(row);
            }
        }
        JSONObject texts = store.catalog.optJSONObject("nearbyTexts");
        JSONObject meta = new JSONObject()
                .put("singleNotification", texts == null ? "" : texts.optString("singleNotification"))
                .put("multipleNotification", texts == null ? "" : texts.optString("multipleNotification"));
        JSONArray page = slice(rows, intOf(request, "offset", 0), intOf(request, "limit", 5000));
        return Action.ok("", new JSONObject().put("meta", meta).put("partnerInfo", page));
    }

    /** Of the locations the app is about to notify, those not notified to the member in the last day; they are logged. */
    private static JSONObject notificationLog(JSONObject request, Store store) throws JSONException {
        JSONObject member = store.requireMember(request);
        JSONArray notified = array(member, "notifiedLocations");
        JSONArray ids = request.optJSONArray("locationIdList");
        JSONArray filtered = new JSONArray();
        long now = System.currentTimeMillis();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            String id = ids.optString(i);
            JSONObject last = Store.find(notified, "locationId", id);
            if (catalogItem(store, "locations", "locationId", id) == null
                    || (last != null && now - last.optLong("time") < DAY_MS)) {
                continue;
            }
            if (last == null) {
                last = new JSONObject().put("locationId", id);
                notified.put(last);
            }
            last.put("time", now);
            filtered.put(ids.opt(i));
        }
        return Action.ok("", new JSONObject().put("filteredLocationList", filtered));
    }

    private static JSONObject logDisplay(JSONObject request, Store store, String how) throws JSONException {
        JSONObject member = store.requireMember(request);
        JSONArray ids = request.optJSONArray("locationIdList");
        if (ids == null) {
            ids = new JSONArray().put(request.optString("locationId"));
        }
        array(member, "notificationLog").put(new JSONObject()
                .put("locationIds", ids).put("display", how).put("date", Store.now()));
        return Action.ok("", new JSONObject());
    }

    /** A partner location's page: the partner, its offers and all its locations (this one last). */
    private static JSONObject partnerDetail(JSONObject request, Store store) throws JSONException {
        JSONObject location = catalogItem(store, "locations", "locationId", request.optString("locationId"));
        JSONObject partner = location == null ? null : catalogItem(store, "partners", "partnerId", location.optString("partnerId"));
        if (partner == null) {
            return no("This partner location is no longer available.");
        }
        JSONObject partnerInfo = new JSONObject()
                .put("name", partner.optString("partnerName")).put("image", partner.optString("image"))
                .put("phone", partner.optString("phone")).put("website", partner.optString("website"))
                .put("addressOne", location.optString("addressOne")).put("city", location.optString("city"))
                .put("state", location.optString("state")).put("zip", location.optString("ZIP"))
                .put("latitude", location.optDouble("latitude")).put("longitude", location.optDouble("longitude"));
        JSONArray offers = new JSONArray();
        for (JSONObject offer : offersOf(store, partner.optString("partnerId"))) {
            offers.put(new JSONObject().put("offerid", offer.optString("offerId"))
                    .put("offer_title", offer.optString("title")).put("offer_details", offer.optString("title"))
                    .put("offer_type", offer.optString("offerType")));
        }
        double[] center = center(store, request);
        JSONArray locations = new JSONArray();
        JSONObject self = null;
        for (JSONObject other : objects(store.catalog.optJSONArray("locations"))) {
            if (other.optString("partnerId").equals(partner.optString("partnerId"))) {
                double distance = center == null ? 0
                        : miles(center[0], center[1], other.optDouble("latitude"), other.optDouble("longitude"));
                if (other == location) {
                    self = row(store, other, distance);
                } else {
                    locations.put(row(store, other, distance));
                }
            }
        }
        locations.put(self);
        return Action.ok("", new JSONObject().put("partnerInfo", partnerInfo)
                .put("offerInfo", new JSONObject().put("offers", offers))
                .put("locationInfo", new JSONObject().put("locations", locations)));
    }

    private static JSONObject tapOffer(JSONObject request, Store store) throws JSONException {
        JSONObject offer = catalogItem(store, "offers", "offerId", request.optString("offerId"));
        if (offer == null) {
            return no("This offer is no longer available.");
        }
        JSONObject partner = catalogItem(store, "partners", "partnerId", offer.optString("partnerId"));
        JSONObject member = store.member(request);
        return Action.ok("", new JSONObject().put("offerId", offer.optString("offerId"))
                .put("offerType", offer.optString("offerType")).put("offerTitle", offer.optString("title"))
                .put("offerDetails", offer.optString("details"))
                .put("partnerImage", partner == null ? "" : partner.optString("image"))
                .put("isFavorite", member != null && isFavorite(member, offer.optString("offerId"), "0"))
                .put("shouldShowPartnerImageInCoupon", offer.optInt("showPartnerImage", 0)));
    }

    /** A shown tap-the-card coupon is a saving whose amount the member enters later. */
    private static JSONObject tapSaving(JSONObject request, Store store) throws JSONException {
        JSONObject member = store.requireMember(request);
        JSONObject offer = catalogItem(store, "offers", "offerId", request.optString("offerId"));
        if (offer == null || !offer.optString("offerType").equals("10")) {
            return no("This offer is no longer available.");
        }
        JSONObject partner = catalogItem(store, "partners", "partnerId", offer.optString("partnerId"));
        JSONObject saving = addSaving(store, member, partner == null ? "" : partner.optString("partnerName"),
                offer.optString("title"), partner == null ? "" : partner.optString("image"), 0);
        saving.put("offerId", offer.optString("offerId")).put("transactionType", request.optString("transactionType"));
        return Action.ok("", new JSONObject().put("savingsId", saving.optString("savingsId")));
    }

    private static JSONObject reportIssue(JSONObject request, Store store) throws JSONException {
        JSONObject member = store.requireMember(request);
        if (catalogItem(store, "locations", "locationId", request.optString("locationId")) == null) {
            return no("This partner location is no longer available.");
        }
        if (request.optString("message").trim().isEmpty()) {
            return no("Please describe the issue.");
        }
        array(member, "reports").put(new JSONObject().put("locationId", request.optString("locationId"))
                .put("message", request.optString("message").trim()).put("date", Store.now()));
        return Action.ok("Thank you. Your report has been sent.", new JSONObject());
    }

    // ---------------------------------------------------------------- favourites

    /** The member's favourite for an offer (an id other than "0") or else a product, or null. */
    private static JSONObject favorite(JSONObject member, String offerId, String productId) {
        boolean offer = offerId != null && !offerId.isEmpty() && !offerId.equals("0");
        return Store.find(member.optJSONArray("favorites"), offer ? "offerId" : "productId", offer ? offerId : productId);
    }

    private static JSONObject updateFavorite(JSONObject request, Store store) throws JSONException {
        JSONObject member = store.requireMember(request);
        String offerId = request.optString("offerId"), productId = request.optString("productId");
        boolean offer = !offerId.isEmpty() && !offerId.equals("0");
        if (offer ? catalogItem(store, "offers", "offerId", offerId) == null
                : catalogItem(store, "products", "productId", productId) == null) {
            return no("This item is no longer available.");
        }
        JSONObject existing = favorite(member, offerId, productId);
        if (request.optString("doAction").equalsIgnoreCase("mark")) {
            if (existing != null) {
                return no("This is already one of your favorites.");
            }
            array(member, "favorites").put(new JSONObject().put("offerId", offer ? offerId : "0")
                    .put("productId", offer ? "0" : productId).put("date", Store.now()));
            return Action.ok("Added to your favorites.", new JSONObject());
        }
        if (existing == null) {
            return no("This is not one of your favorites.");
        }
        remove(array(member, "favorites"), existing);
        return Action.ok("Removed from your favorites.", new JSONObject());
    }

    private static JSONObject favorites(JSONObject request, Store store) throws JSONException {
        JSONObject member = store.requireMember(request);
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> favorites = objects(member.optJSONArray("favorites"));
        for (int i = favorites.size() - 1; i >= 0; i--) {
            JSONObject favorite = favorites.get(i);
            JSONObject offer = catalogItem(store, "offers", "offerId", favorite.optString("offerId"));
            JSONObject product = catalogItem(store, "products", "productId", favorite.optString("productId"));
            JSONObject row = new JSONObject().put("offerId", "0").put("productId", "0").put("locationId", "0").put("offerType", "0");
            if (offer != null) {
                JSONObject partner = catalogItem(store, "partners", "partnerId", offer.optString("partnerId"));
                JSONObject location = Store.find(store.catalog.optJSONArray("locations"), "partnerId", offer.optString("partnerId"));
                row.put("offerId", offer.optString("offerId")).put("offerType", offer.optString("offerType"))
                        .put("locationId", location == null ? "0" : location.optString("locationId"))
                        .put("productName", partner == null ? "" : partner.optString("partnerName"))
                        .put("productThumbnailStringURL", partner == null ? "" : partner.optString("image"))
                        .put("posterImage", partner == null ? "" : partner.optString("poster"))
                        .put("productDescription", offer.optString("title"));
            } else if (product != null) {
                row.put("productId", product.optString("productId")).put("productName", product.optString("productName"))
                        .put("productThumbnailStringURL", product.optString("productImageStringURL"))
                        .put("posterImage", product.optString("posterImage"))
                        .put("productDescription", product.optString("productDescription"))
                        .put("disclaimerInfo", ShopActions.disclaimer(product));
            } else {
                continue;
            }
            rows.add(row);
        }
        int page = Math.max(intOf(request, "page", 1), 1);
        return Action.ok("", new JSONObject().put("moreAvailable", rows.size() > page * PAGE)
                .put("favoriteInfo", slice(rows, (page - 1) * PAGE, PAGE)));
    }

    // ---------------------------------------------------------------- search

    private static JSONObject searchProducts(JSONObject request, Store store) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject product : objects(store.catalog.optJSONArray("products"))) {
            String type = product.optString("productType");
            if (type.equals("9") || type.equals("10")
                    || !matches(request.optString("key_words"), product.optString("productName") + " " + product.optString("productDescription"))) {
                continue;
            }
            found.add(new JSONObject().put("type", "1").put("product_info", new JSONObject()
                    .put("productId", product.optString("productId")).put("pd_name", product.optString("productName"))
                    .put("pd_description", product.optString("productDescription"))
                    .put("pd_image", product.optString("productImageStringURL")).put("product_type", "1")));
        }
        return Action.ok("", slice(found, intOf(request, "offset", 0), intOf(request, "limit", PAGE)));
    }

    /** The enabled modules (or their enabled sub-modules) of the member's package whose names match. */
    private static JSONObject searchModules(JSONObject request, Store store, boolean subModules) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        String words = request.optString("key_words");
        for (JSONObject module : objects(store.modules(store.member(request)))) {
            if (!module.optBoolean("enabled")) {
                continue;
            }
            if (!subModules) {
                if (matches(words, module.optString("moduleName"))) {
                    found.add(new JSONObject().put("type", "2").put("customer_module", new JSONObject()
                            .put("id", module.optString("id")).put("Module_Name", module.optString("moduleName"))));
                }
                continue;
            }
            for (JSONObject sub : objects(module.optJSONArray("subModuleInfo"))) {
                if (sub.optBoolean("enabled") && matches(words, sub.optString("subModuleName"))) {
                    found.add(new JSONObject().put("type", "3").put("customer_submodule", new JSONObject()
                            .put("productId", sub.optString("id")).put("cat_id", module.optString("id"))
                            .put("pd_name", sub.optString("subModuleName"))));
                }
            }
        }
        return Action.ok("", slice(found, intOf(request, "offset", 0), intOf(request, "limit", PAGE)));
    }

    // ---------------------------------------------------------------- geocoding

    /** The geocoding GET: an address or ZIP to its place, or latlng to the nearest place (within 50 miles). */
    private static JSONObject geocode(JSONObject request, Store store) throws JSONException {
        // Unlike the Google Geocoding API, which resolves addresses and coordinates generally and
        // can return several results with further fields such as place_id and types, this stub
        // answers only from the catalog's places table and puts at most one result in results.
        JSONObject reply = new JSONObject().put("results", new JSONArray());
        if (request.optString("key").isEmpty()) {
            return reply.put("status", "REQUEST_DENIED").put("error_message", "The request is missing an API key.");
        }
        JSONObject found = null;
        if (request.has("latlng")) {
            String[] parts = request.optString("latlng").split(",");
            // A latlng that does not split into two numbers becomes NaN here, and NaN distances
            // never pass the test below, so the stub answers ZERO_RESULTS where the real service
            // answers INVALID_REQUEST for a malformed latlng.
            double lat = parts.length == 2 ? number(parts[0]) : Double.NaN, lng = parts.length == 2 ? number(parts[1]) : Double.NaN;
            // Reverse geocoding here only picks the nearest table place within 50 miles, while the
            // real service is not limited to a fixed table or a range.
            double best = 50;
            for (JSONObject place : objects(store.catalog.optJSONArray("places"))) {
                double distance = miles(lat, lng, place.optDouble("lat"), place.optDouble("lng"));
                if (distance <= best) {
                    best = distance;
                    found = place;
                }
            }
        } else {
            // Forward geocoding is a text match on a place's ZIP as a whole word, then on its city
            // name as a substring, not the address parsing the real service does, so street
            // addresses resolve only to their ZIP or city place.
            found = place(store, request.optString("address"));
        }
        if (found == null) {
            return reply.put("status", "ZERO_RESULTS");
        }
        String zip = found.optString("zip"), city = found.optString("city"), state = found.optString("state");
        // The real service lists a postal_code component with the type postal_code alone, without
        // political, whereas this stub adds political to every component. The country is always
        // the United States here.
        JSONArray components = new JSONArray()
                .put(component(zip, zip, "postal_code")).put(component(city, city, "locality"))
                .put(component(state, state, "administrative_area_level_1")).put(component("United States", "US", "country"));
        reply.getJSONArray("results").put(new JSONObject()
                .put("formatted_address", city + ", " + state + " " + zip + ", USA")
                .put("address_components", components)
                .put("geometry", new JSONObject().put("location_type", "APPROXIMATE").put("location",
                        new JSONObject().put("lat", found.optDouble("lat")).put("lng", found.optDouble("lng")))));
        return reply.put("status", "OK");
    }

    private static JSONObject component(String longName, String shortName, String type) throws JSONException {
        return new JSONObject().put("long_name", longName).put("short_name", shortName)
                .put("types", new JSONArray().put(type).put("political"));
    }

    // ---------------------------------------------------------------- savings

    /** Adds a saving to the member's list, dated today (dateRedeemed is yyyy-MM-dd). */
    static JSONObject addSaving(Store store, JSONObject member, String name, String description, String image,
                                double amount) throws JSONException {
        JSONObject saving = new JSONObject().put("savingsId", store.nextId("saving")).put("savedAmount", money(amount))
                .put("productName", name).put("productDescription", description).put("productImage", image)
                .put("dateRedeemed", Store.today());
        array(member, "savings").put(saving);
        return saving;
    }

    /** The member's savings of all time, this month or this year, newest first, with their total. */
    private static JSONObject savings(JSONObject request, Store store) throws JSONException {
        JSONObject member = store.requireMember(request);
        String filter = request.optString("filter");
        String prefix = filter.equals("month") ? Store.today().substring(0, 7)
                : filter.equals("year") ? Store.today().substring(0, 4) : "";
        List<JSONObject> rows = new ArrayList<>();
        double total = 0;
        List<JSONObject> all = objects(member.optJSONArray("savings"));
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject saving = all.get(i);
            if (saving.optString("dateRedeemed").startsWith(prefix)) {
                double amount = number(saving.optString("savedAmount"));
                total += Double.isNaN(amount) ? 0 : amount;
                JSONObject row = new JSONObject();
                for (String key : new String[]{"savingsId", "savedAmount", "productName", "productDescription", "productImage", "dateRedeemed"}) {
                    row.put(key, saving.optString(key));
                }
                rows.add(row);
            }
        }
        int page = Math.max(intOf(request, "page", 1), 1);
        return Action.ok("", new JSONObject().put("moreAvailable", rows.size() > page * PAGE)
                .put("offerSavingsInfo", slice(rows, (page - 1) * PAGE, PAGE)).put("totalSavings", money(total)));
    }

    private static JSONObject updateSaving(JSONObject request, Store store) throws JSONException {
        JSONObject saving = Store.find(store.requireMember(request).optJSONArray("savings"), "savingsId", request.optString("savingsId"));
        double amount = number(request.optString("savedAmount"));
        if (saving == null) {
            return no("This saving is no longer in your list.");
        }
        if (Double.isNaN(amount) || amount <= 0) {
            return no("Please enter the amount you saved.");
        }
        saving.put("savedAmount", money(amount));
        return Action.ok("Your saving was updated.", new JSONObject().put("savedAmount", money(amount)));
    }

    private static JSONObject deleteSaving(JSONObject request, Store store) throws JSONException {
        JSONObject member = store.requireMember(request);
        JSONObject saving = Store.find(member.optJSONArray("savings"), "savingsId", request.optString("savingsId"));
        if (saving == null) {
            return no("This saving is no longer in your list.");
        }
        remove(array(member, "savings"), saving);
        return Action.ok("Your saving was deleted.", new JSONObject());
    }
}
