// Part of the stand-in for the app's API server (not its real code): the requests of the start, the member and the main screen.
package apistub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Sign-in, membership, passwords and links, profile and settings, notifications, promotions,
 * savings total, the module package and home tiles, and the program's own settings.
 * Token types follow the app's TokenValidator: 1 new membership, 2 reset password, 3 set password,
 * 4 verify email.
 */
public class MemberActions {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@([\\w-]+\\.)+[A-Za-z]{2,}$");
    private static final Pattern ZIP = Pattern.compile("^\\d{5}(-\\d{4})?$");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The nearby-partner alert categories: the codes the app sends and the names it matches. */
    private static final int[] CATEGORY_IDS = {10, 20, 30, 40, 50, 60, 70, 80};
    private static final String[] CATEGORY_NAMES = {"Restaurants", "Shopping", "Entertainment", "Automotive",
            "Health & Beauty", "Home & Garden", "Services", "Travel"};

    private static final String[] SETTING_KEYS = {"allowPromotion", "allowNewPartner", "allowProductAvailable",
            "allowOrderStatus", "isPushAllowed"};

    public static void register(Map<String, Action> a) {
        a.put("signInResponder", MemberActions::signIn);
        a.put("login", MemberActions::login);
        a.put("requestMembership", MemberActions::requestMembership);
        a.put("resetPasswordRequest", MemberActions::resetPasswordRequest);
        a.put("resetPasswordResponder", (r, s) -> passwordFromLink(r, s, 2, 3));
        a.put("setNewPassword", (r, s) -> passwordFromLink(r, s, 1, 1));
        a.put("tokenValidator", (r, s) -> Action.ok("",
                new JSONObject().put("tokenType", s.validToken(r.optString("token")).getInt("type"))));
        a.put("storeUserAsUnverified", MemberActions::verifyEmail);
        a.put("parseUniversalURL", MemberActions::parseUniversalURL);
        a.put("urlSchemeNavigation", MemberActions::urlSchemeNavigation);
        a.put("termsInfo", (r, s) -> Action.ok("",
                new JSONObject().put("orderTerms", s.settings().optString("orderTerms"))));
        a.put("/api/includes/terms_and_conditions.php", MemberActions::termsPage);
        a.put("/api/includes/terms_and_conditions_login.php", MemberActions::termsPage);
        a.put("configURLInfo", (r, s) -> Action.ok("", new JSONObject()
                .put("syncVersion", s.settings().optDouble("syncVersion", 1))
                .put("info", new JSONObject().put("hearInInfo",
                        new JSONObject().put("hearInURL", s.settings().optString("hearInURL")))
                        .put("cashbackRakuten", s.catalog.optJSONObject("cashBackPage").optString("page_url")))));
        a.put("getVersionInfo", MemberActions::versionInfo);
        a.put("checkLatestVersion", MemberActions::versionInfo);
        a.put("youTubePopupResources", (r, s) -> Action.ok("", s.settings().optJSONObject("youtube")));
        a.put("fetchModuleConfig", (r, s) -> Action.ok("", modules(s, s.requireMember(r))));
        a.put("fetchTileInfos", (r, s) -> Action.ok("", tiles(s, s.requireMember(r))));
        a.put("fetchProfile", (r, s) -> Action.ok("", basicInfo(s, s.requireMember(r))));
        a.put("fetchProfileInfo", MemberActions::profileInfo);
        a.put("updateProfileAddressInfo", MemberActions::updateAddress);
        a.put("updateEmailInfo", MemberActions::updateEmailInfo);
        a.put("changeEmail", (r, s) -> Action.ok(changeEmail(s, s.requireMember(r), r.optString("email")), null));
        a.put("changePasswordResponder", MemberActions::changePassword);
        a.put("DeleteAccount", MemberActions::deleteAccount);
        a.put("updateNotificationSetting", MemberActions::updateNotificationSetting);
        a.put("family_member_addition", MemberActions::familyMemberAddition);
        a.put("registerApplicationForPush", MemberActions::registerPush);
        a.put("invalidatePush", MemberActions::invalidatePush);
        a.put("fetchUserNotification", MemberActions::fetchNotifications);
        a.put("fetchNotificationCount", (r, s) -> Action.ok("", count(s.requireMember(r))));
        a.put("markNotificationAsRead", (r, s) -> markRead(s.requireMember(r), "notificationId", r.optString("notificationId")));
        a.put("markPushAsRead", (r, s) -> markRead(s.requireMember(r), "pushId", r.optString("pushId")));
        a.put("markAllNotificationAsRead", MemberActions::markAllRead);
        a.put("fetchNotificationPolicy", (r, s) -> Action.ok("", new JSONObject()
                .put("notificationPolicyInfo", s.settings().optString("notificationPolicy"))));
        a.put("checkNewPromotionAvaiable", MemberActions::checkNewPromotion);
        a.put("promotionInfos", MemberActions::promotionInfos);
        a.put("addCoupon", MemberActions::addCoupon);
        a.put("addPromotionTransaction", (r, s) -> {
            array(s.requireMember(r), "promotionViews").put(Store.now());
            return Action.ok("", null);
        });
        a.put("getSavedAmount", (r, s) -> Action.ok("", savings(s, s.requireMember(r))));
        a.put("ConciergeTimings", MemberActions::conciergeTimings);
        a.put("getConciergeNumber", MemberActions::conciergeNumber);
    }

    // ---- signing in and membership ----

    static JSONObject signIn(JSONObject r, Store s) throws Exception {
        JSONObject m = s.memberByUsername(r.optString("username"));
        if (m == null || !m.optString("password").equals(r.optString("password"))) {
            return Action.fail("The user name or password you entered is incorrect.");
        }
        if (Store.isExpired(m)) {
            return Action.fail(s.settings().optString("expiredMessage"));
        }
        m.put("lastLogin", Store.now());
        if (r.optString("isInstalledFirstTime").equals("1")) {
            m.put("installs", m.optInt("installs") + 1); // a sign-in from a fresh install counts the install
        }
        JSONObject navigation = Store.find(s.list("navigations"), "navigationId", r.optString("navigationId"));
        if (navigation != null) {
            navigation.put("genId", m.optString("genId"));
        }
        if (!r.optString("applicationId").isEmpty()) {
            device(s, r.optString("applicationId")).put("genId", m.optString("genId"));
        }
        JSONObject migration = bankOf(s, m).optJSONObject("migration");
        JSONObject data = new JSONObject();
        data.put("genId", m.optString("genId"));
        data.put("username", m.optString("username"));
        data.put("bankId", m.optString("bankId"));
        data.put("package_id", m.optString("packageId"));
        data.put("is_demo", m.optBoolean("isDemo"));
        data.put("isPartnerNotificationEnabled", categories(m).length() > 0);
        data.put("bankMigrationCheck", new JSONObject()
                .put("BankCondition", migration != null)
                .put("MB_message", migration == null ? "" : migration.optString("message"))
                .put("AppLink_Andriod", migration == null ? "" : migration.optString("appLink")));
        return Action.ok("You have signed in successfully.", data);
    }

    /** The stored credentials checked again when the main screen starts; the reply also carries the savings. */
    static JSONObject login(JSONObject r, Store s) throws Exception {
        JSONObject m = s.memberByUsername(r.optString("username"));
        if (m == null || !m.optString("password").equals(r.optString("password"))) {
            return Action.fail("Your user name or password has changed. Please sign in again.");
        }
        JSONObject data = savings(s, m);
        data.put("is_demo", m.optBoolean("isDemo"));
        data.put("isPartnerNotificationEnabled", categories(m).length() > 0);
        return Action.ok("", data);
    }

    static JSONObject requestMembership(JSONObject r, Store s) throws Exception {
        String[] keys = {"firstName", "lastName", "addressOne", "city", "state", "ZIP", "phone", "email"};
        String[] labels = {"first name", "last name", "address", "city", "state", "ZIP code", "phone number", "email address"};
        for (int i = 0; i < keys.length; i++) {
            if (r.optString(keys[i]).trim().isEmpty()) {
                return membershipRefused("Please provide your " + labels[i] + ".", "2");
            }
        }
        String email = r.optString("email").trim();
        if (!EMAIL.matcher(email).matches()) {
            return membershipRefused("Please provide a valid email address.", "2");
        }
        if (!ZIP.matcher(r.optString("ZIP").trim()).matches()) {
            return membershipRefused("Please provide a valid ZIP code.", "2");
        }
        if (s.memberByEmail(email) != null) {
            return membershipRefused("A membership already exists for " + email
                    + ". Would you like to reset your password?", "1");
        }
        JSONObject bank = Store.find(s.list("banks"), "bankName", r.optString("bankName").trim());
        if (bank == null) {
            bank = s.bank(s.settings().optString("defaultBankId"));
        }
        JSONObject m = new JSONObject();
        m.put("genId", s.nextId("member"));
        m.put("username", email);
        m.put("password", randomPassword());
        m.put("email", email);
        for (String key : new String[]{"firstName", "lastName", "addressOne", "addressTwo", "city", "state", "ZIP", "phone", "mobileEmail"}) {
            m.put(key, r.optString(key).trim());
        }
        m.put("bankId", bank.optString("bankId"));
        m.put("packageId", bank.optString("packageId"));
        m.put("expires", LocalDate.now().plusYears(1).toString());
        m.put("memberSince", Store.today());
        m.put("emailVerified", false);
        JSONObject settings = new JSONObject();
        for (String key : SETTING_KEYS) {
            settings.put(key, true);
        }
        settings.put("nearByCategories", new JSONArray());
        m.put("settings", settings);
        s.list("members").put(m);
        s.mail(email, "Welcome: set your password", "/reset_password.php", s.newToken(m, 1));
        s.notify(m, "2", "Welcome", "Welcome to " + s.settings().optString("programName")
                + ". See the latest offers for members.", null);
        return Action.ok("Thank you for joining. We have sent an email to " + email
                + " with a link to set your password.", new JSONObject()
                .put("genId", m.optString("genId"))
                .put("username", m.optString("username"))
                .put("password", m.optString("password")));
    }

    private static JSONObject membershipRefused(String message, String errorCode) throws JSONException {
        return Action.fail(message).put("data", new JSONObject().put("errorCode", errorCode));
    }

    static JSONObject resetPasswordRequest(JSONObject r, Store s) throws Exception {
        String email = r.optString("email").trim();
        JSONObject m = email.isEmpty() ? memberByPhone(s, r.optString("phone")) : s.memberByEmail(email);
        if (m == null) {
            return Action.fail("We could not find a membership for " + (email.isEmpty() ? "that phone number" : email) + ".");
        }
        s.mail(m.optString("email"), "Reset your password", "/reset_password.php", s.newToken(m, 2));
        return Action.ok("We have sent a link to reset your password to " + m.optString("email") + ".", null);
    }

    private static JSONObject memberByPhone(Store s, String phone) throws JSONException {
        String digits = phone.replaceAll("\\D", "");
        JSONArray members = s.list("members");
        for (int i = 0; i < members.length() && !digits.isEmpty(); i++) {
            if (members.getJSONObject(i).optString("phone").replaceAll("\\D", "").endsWith(digits)) {
                return members.getJSONObject(i);
            }
        }
        return null;
    }

    /** Sets the password through a mailed link whose token type is one of the two given. */
    static JSONObject passwordFromLink(JSONObject r, Store s, int type, int otherType) throws Exception {
        JSONObject token = s.validToken(r.optString("token"));
        int tokenType = token.getInt("type");
        if (tokenType != type && tokenType != otherType) {
            return Action.fail("This link can't be used to set a password.");
        }
        JSONObject m = s.memberByGenId(token.optString("genId"));
        String name = r.optString("username").trim();
        if (m == null || !(name.equalsIgnoreCase(m.optString("username")) || name.equalsIgnoreCase(m.optString("email")))) {
            return Action.fail("The user name you entered does not match this link.");
        }
        m.put("password", checkedPassword(r.optString("password")));
        m.put("emailVerified", true);
        token.put("used", true);
        return Action.ok("Your password has been saved. Please sign in with your new password.", null);
    }

    private static String checkedPassword(String password) {
        if (password.length() < 6) {
            throw new Action.Failure("Your password must be at least 6 characters long.");
        }
        return password;
    }

    private static String randomPassword() {
        String chars = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            password.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return password.toString();
    }

    /** The verify-email link: the address the member asked for becomes theirs, now verified. */
    static JSONObject verifyEmail(JSONObject r, Store s) throws Exception {
        JSONObject token = s.validToken(r.optString("token"));
        JSONObject m = s.memberByGenId(token.optString("genId"));
        if (token.getInt("type") != 4 || m == null) {
            return Action.fail("This link can't be used to verify an email address.");
        }
        String pending = m.optString("pendingEmail");
        if (!pending.isEmpty()) {
            JSONObject other = s.memberByEmail(pending);
            if (other != null && other != m) {
                return Action.fail(pending + " is already in use by another membership.");
            }
            m.put("email", pending);
            m.remove("pendingEmail");
        }
        m.put("emailVerified", true);
        token.put("used", true);
        return Action.ok("Thank you. Your email address " + m.optString("email") + " has been verified.", null);
    }

    /** Asks to change the member's email: it changes when the link mailed to the new address is opened. */
    static String changeEmail(Store s, JSONObject m, String email) throws JSONException {
        email = email.trim();
        if (!EMAIL.matcher(email).matches()) {
            throw new Action.Failure("Please enter a valid email address.");
        }
        JSONObject other = s.memberByEmail(email);
        if (other != null && other != m) {
            throw new Action.Failure(email + " is already in use by another membership.");
        }
        m.put("pendingEmail", email);
        s.mail(email, "Verify your email address", "/verify_email.php", s.newToken(m, 4));
        return "We have sent a verification link to " + email + ". Your email address changes once you open it.";
    }

    static JSONObject updateEmailInfo(JSONObject r, Store s) throws Exception {
        JSONObject m = s.requireMember(r);
        String mobileEmail = r.optString("mobileEmail").trim();
        if (!mobileEmail.isEmpty() && !EMAIL.matcher(mobileEmail).matches()) {
            return Action.fail("Please enter a valid mobile email address.");
        }
        String email = r.optString("email").trim();
        String message = email.isEmpty() || email.equalsIgnoreCase(m.optString("email"))
                ? "Your email settings have been updated." : changeEmail(s, m, email);
        m.put("mobileEmail", mobileEmail);
        return Action.ok(message, null);
    }

    static JSONObject changePassword(JSONObject r, Store s) throws Exception {
        JSONObject m = s.requireMember(r);
        boolean fromResetLink = "1".equals(r.optString("set_newPassword_flag"));
        if (!fromResetLink && !m.optString("password").equals(r.optString("oldPassword"))) {
            return Action.fail("Your current password is incorrect.");
        }
        String password = checkedPassword(r.optString("newPassword"));
        if (password.equals(m.optString("password"))) {
            return Action.fail("Your new password must be different from your current password.");
        }
        m.put("password", password);
        return Action.ok("Your password has been changed. Please sign in with your new password.", null);
    }

    static JSONObject deleteAccount(JSONObject r, Store s) throws Exception {
        JSONObject m = s.requireMember(r);
        if (!m.has("deleteRequested")) {
            m.put("deleteRequested", Store.now());
        }
        return Action.ok("We have received your request to delete your account. Your membership will be closed within 30 days.", null);
    }

    // ---- links ----

    /** Maps a program web address the app does not know to one of its LINK_TYPEs (ordinal) and the address's query. */
    static JSONObject parseUniversalURL(JSONObject r, Store s) throws Exception {
        URI uri = new URI(r.optString("url").trim());
        String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/select", "");
        JSONObject link = Store.find(s.settings().optJSONArray("universalLinks"), "path", path);
        if (link == null) {
            return Action.fail("This address is not supported by the app.");
        }
        JSONObject urlInfo = new JSONObject();
        String query = uri.getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                urlInfo.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return Action.ok("", new JSONObject().put("type", link.getInt("type")).put("urlInfo", urlInfo));
    }

    /** Records a campaign or deep-link visit; a sign-in that sends its navigationId is credited to it. */
    static JSONObject urlSchemeNavigation(JSONObject r, Store s) throws Exception {
        JSONObject navigation = new JSONObject();
        navigation.put("navigationId", s.nextId("navigation"));
        for (String key : new String[]{"appId", "appName", "host", "genId"}) {
            navigation.put(key, r.optString(key));
        }
        navigation.put("isLoggedIn", r.optBoolean("isLoggedIn"));
        navigation.put("date", Store.now());
        s.list("navigations").put(navigation);
        return Action.ok("", new JSONObject().put("navigationId", navigation.getString("navigationId")));
    }

    // ---- program settings ----

    static JSONObject termsPage(JSONObject r, Store s) throws Exception {
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body><h2>Terms and Conditions</h2>");
        JSONArray terms = s.settings().optJSONArray("terms");
        for (int i = 0; terms != null && i < terms.length(); i++) {
            html.append("<p>").append(terms.getString(i).replace("&", "&amp;").replace("<", "&lt;")).append("</p>");
        }
        return new JSONObject().put("_html", html.append("</body></html>").toString());
    }

    static JSONObject versionInfo(JSONObject r, Store s) throws Exception {
        String latest = s.settings().optString("latestVersion");
        return Action.ok("", new JSONObject()
                .put("availableVersion", latest)
                .put("isUpdated", compareVersions(r.optString("version"), latest) >= 0));
    }

    /** Compares dotted version numbers part by part ("2.10" is after "2.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parseLong(x[i]) : 0, q = i < y.length ? parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JSONObject conciergeTimings(JSONObject r, Store s) throws Exception {
        JSONObject c = s.settings().getJSONObject("concierge");
        String hours = c.optString("days") + " from " + clock(c.optString("opens")) + " to "
                + clock(c.optString("closes")) + " " + c.optString("timeZoneName");
        return Action.ok("", new JSONObject()
                .put("liveChat", "Live chat with your concierge is available " + hours
                        + ". Outside these hours, leave a message and we will answer on the next business day.")
                .put("callMyConcierge", "Your concierge takes calls " + hours + " at " + c.optString("phone") + "."));
    }

    /** "08:00" as "8:00 AM". */
    private static String clock(String time) {
        String[] parts = time.split(":");
        int hour = (int) parseLong(parts[0]);
        return (hour % 12 == 0 ? 12 : hour % 12) + ":" + (parts.length > 1 ? parts[1] : "00") + (hour < 12 ? " AM" : " PM");
    }

    /** The concierge numbers; the emergency line shows when the member's package has after-hours assistance (sub-module 94). */
    static JSONObject conciergeNumber(JSONObject r, Store s) throws Exception {
        JSONObject c = s.settings().getJSONObject("concierge");
        JSONObject m = s.member(r);
        return Action.ok("", new JSONObject()
                .put("conciergeNumber", c.optString("phone"))
                .put("emergencyAssistanceNumber", c.optString("emergencyPhone"))
                .put("showEmergencyAssistance", m != null && enabled(modules(s, m), "94")));
    }

    // ---- the member's package: modules and home tiles ----

    /** The module list (the app's module_config shape), each module and sub-module enabled as the member's package allows. */
    static JSONArray modules(Store s, JSONObject m) throws JSONException {
        JSONObject pkg = s.pkg(m.optString("packageId"));
        if (pkg == null) {
            throw new Action.Failure("Your membership package is not available. Please contact us.");
        }
        JSONArray out = new JSONArray();
        JSONArray modules = s.list("modules");
        for (int i = 0; i < modules.length(); i++) {
            JSONObject module = new JSONObject(modules.getJSONObject(i).toString());
            boolean on = contains(pkg.optJSONArray("modules"), module.optString("id"));
            module.put("enabled", on);
            gate(module, on, pkg.optJSONArray("disabledSubModules"));
            out.put(module);
        }
        return out;
    }

    /** Switches off every nested entry with an "enabled" flag when its module is off or the package leaves it out. */
    private static void gate(JSONObject item, boolean on, JSONArray off) throws JSONException {
        for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
            Object value = item.get(keys.next());
            List<JSONObject> children = new ArrayList<>();
            if (value instanceof JSONObject) {
                children.add((JSONObject) value);
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    if (array.get(i) instanceof JSONObject) {
                        children.add(array.getJSONObject(i));
                    }
                }
            }
            for (JSONObject child : children) {
                if (child.has("enabled")) {
                    child.put("enabled", on && child.optBoolean("enabled") && !contains(off, child.optString("id")));
                }
                gate(child, on, off);
            }
        }
    }

    /** True when a nested entry with this id is enabled. */
    private static boolean enabled(JSONArray items, String id) {
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            if (id.equals(item.optString("id")) && item.optBoolean("enabled")) {
                return true;
            }
            for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                if (enabled(item.optJSONArray(keys.next()), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The home tiles (the app's tile_config shape): a tile shows when its module and sub-module are enabled. */
    static JSONArray tiles(Store s, JSONObject m) throws JSONException {
        JSONArray modules = modules(s, m);
        JSONArray out = new JSONArray();
        JSONArray tiles = s.list("tiles");
        for (int i = 0; i < tiles.length(); i++) {
            JSONObject tile = new JSONObject(tiles.getJSONObject(i).toString());
            JSONObject module = Store.find(modules, "id", tile.optString("module_id"));
            boolean on = module != null && module.optBoolean("enabled")
                    && enabled(module.optJSONArray("subModuleInfo"), tile.optString("submodule_id"));
            tile.put("is_enabled", on && tile.optBoolean("is_enabled", true));
            tile.put("package_type", m.optString("packageId"));
            out.put(tile);
        }
        return out;
    }

    // ---- profile and settings ----

    private static JSONObject bankOf(Store s, JSONObject m) throws JSONException {
        JSONObject bank = s.bank(m.optString("bankId"));
        return bank != null ? bank : new JSONObject();
    }

    /** The member's profile, flat (fetchProfile's data and fetchProfileInfo's basicInfo). */
    static JSONObject basicInfo(Store s, JSONObject m) throws JSONException {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"genId", "username", "firstName", "lastName", "addressOne", "addressTwo", "email",
                "mobileEmail", "phone", "city", "state", "ZIP", "bankId", "lastLogin"}) {
            info.put(key, m.optString(key));
        }
        info.put("bankName", bankOf(s, m).optString("bankName"));
        return info;
    }

    static JSONObject profileInfo(JSONObject r, Store s) throws Exception {
        JSONObject m = s.requireMember(r);
        JSONObject pkg = s.pkg(m.optString("packageId"));
        JSONObject basicInfo = basicInfo(s, m);
        basicInfo.put("packageId", m.optInt("packageId"));
        basicInfo.put("packageName", pkg == null ? "" : pkg.optString("packageName"));
        JSONObject settings = settingsOf(m);
        JSONObject notificationSettingInfo = new JSONObject();
        for (String key : SETTING_KEYS) {
            notificationSettingInfo.put(key, settings.optBoolean(key));
        }
        JSONArray chosen = categories(m);
        JSONArray config = new JSONArray();
        for (int i = 0; i < CATEGORY_IDS.length; i++) {
            String id = String.valueOf(CATEGORY_IDS[i]);
            config.put(new JSONObject()
                    .put("category", CATEGORY_NAMES[i])
                    .put("categoryId", id)
                    .put("isEnabled", contains(chosen, id))
                    .put("isApplicable", pkg != null && contains(pkg.optJSONArray("nearByCategories"), id)));
        }
        notificationSettingInfo.put("nearByPartnerConfig", config);
        notificationSettingInfo.put("allowNearByPartner", chosen.length() > 0);
        return Action.ok("", new JSONObject()
                .put("basicInfo", basicInfo)
                .put("locationInfo", m.optString("city") + ", " + m.optString("state") + " " + m.optString("ZIP"))
                .put("notificationSettingInfo", notificationSettingInfo));
    }

    /** Saves the address and phone; names stay as they are (members ask the program to change them). */
    static JSONObject updateAddress(JSONObject r, Store s) throws Exception {
        JSONObject m = s.requireMember(r);
        String[] keys = {"addressOne", "city", "state", "ZIP", "phone"};
        String[] labels = {"address", "city", "state", "ZIP code", "phone number"};
        for (int i = 0; i < keys.length; i++) {
            if (r.optString(keys[i]).trim().isEmpty()) {
                return Action.fail("Please provide your " + labels[i] + ".");
            }
        }
        if (!ZIP.matcher(r.optString("ZIP").trim()).matches()) {
            return Action.fail("Please provide a valid ZIP code.");
        }
        if (r.optString("phone").replaceAll("\\D", "").length() < 10) {
            return Action.fail("Please provide a valid phone number.");
        }
        for (String key : new String[]{"addressOne", "addressTwo", "city", "state", "ZIP", "phone"}) {
            m.put(key, r.optString(key).trim());
        }
        return Action.ok("Your profile has been updated successfully.", new JSONObject().put("basicInfo", basicInfo(s, m)));
    }

    private static JSONObject settingsOf(JSONObject m) throws JSONException {
        JSONObject settings = m.optJSONObject("settings");
        if (settings == null) {
            settings = new JSONObject();
            m.put("settings", settings);
        }
        return settings;
    }

    /** The partner categories the member gets nearby-partner alerts for, as text codes. */
    private static JSONArray categories(JSONObject m) throws JSONException {
        JSONArray chosen = settingsOf(m).optJSONArray("nearByCategories");
        JSONArray out = new JSONArray();
        for (int i = 0; chosen != null && i < chosen.length(); i++) {
            out.put(chosen.getString(i));
        }
        return out;
    }

    /** Saves the alert switches; nearby alerts are kept only for categories the member's package offers. */
    static JSONObject updateNotificationSetting(JSONObject r, Store s) throws Exception {
        JSONObject m = s.requireMember(r);
        JSONObject settings = settingsOf(m);
        for (String key : SETTING_KEYS) {
            if (r.has(key)) {
                settings.put(key, r.optBoolean(key));
            }
        }
        JSONArray sent = r.optJSONArray("updatePartnerCategories");
        if (sent != null) {
            JSONObject pkg = s.pkg(m.optString("packageId"));
            JSONArray kept = new JSONArray();
            for (int i = 0; i < sent.length(); i++) {
                String id = sent.getString(i);
                if (pkg != null && contains(pkg.optJSONArray("nearByCategories"), id) && !contains(kept, id)) {
                    kept.put(id);
                }
            }
            settings.put("nearByCategories", kept);
        }
        return Action.ok("Your notification settings have been updated.", null);
    }

    static JSONObject familyMemberAddition(JSONObject r, Store s) throws Exception {
        JSONObject m = s.requireMember(r);
        JSONObject form = r.optJSONObject("data");
        if (form == null || form.optString("First_Name").trim().isEmpty() || form.optString("LastName").trim().isEmpty()) {
            return Action.fail("Please fill in your own details first.");
        }
        if (form.optString("Family_Member_1:_First_Name").trim().isEmpty()
                && form.optString("Family_Member_2:_First_Name").trim().isEmpty()) {
            return Action.fail("Please add at least one family member.");
        }
        JSONObject request = new JSONObject(form.toString());
        request.put("requestId", s.nextId("familyRequest"));
        request.put("date", Store.now());
        array(m, "familyRequests").put(request);
        return Action.ok("Thank you. We have received your family member sign-up request and will contact you shortly.", null);
    }

    // ---- push devices ----

    private static JSONObject device(Store s, String applicationId) throws JSONException {
        JSONObject device = Store.find(s.list("devices"), "applicationId", applicationId);
        if (device == null) {
            device = new JSONObject().put("applicationId", applicationId);
            s.list("devices").put(device);
        }
        return device;
    }

    static JSONObject registerPush(JSONObject r, Store s) throws Exception {
        String applicationId = r.optString("applicationId");
        if (applicationId.isEmpty() || r.optString("tokenId").isEmpty()) {
            return Action.fail("The device could not be registered for notifications.");
        }
        JSONObject device = device(s, applicationId);
        device.put("tokenId", r.optString("tokenId"));
        device.put("tokenType", r.optInt("tokenType", 1));
        JSONObject m = s.member(r);
        if (m != null) {
            device.put("genId", m.optString("genId"));
        }
        return Action.ok("", null);
    }

    /** Signing out: the device gets no more pushes for the member. */
    static JSONObject invalidatePush(JSONObject r, Store s) throws Exception {
        JSONObject device = Store.find(s.list("devices"), "applicationId", r.optString("applicationId"));
        if (device != null) {
            device.remove("tokenId");
            device.remove("genId");
        }
        return Action.ok("You have signed out.", null);
    }

    // ---- notifications ----

    private static List<JSONObject> notifications(JSONObject m) throws JSONException {
        JSONArray all = array(m, "notifications");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            list.add(all.getJSONObject(i));
        }
        list.sort((a, b) -> b.optString("dateSent").compareTo(a.optString("dateSent")));
        return list;
    }

    private static JSONObject count(JSONObject m) throws JSONException {
        int unread = 0;
        for (JSONObject notification : notifications(m)) {
            unread += notification.optBoolean("isRead") ? 0 : 1;
        }
        return new JSONObject().put("notificationCount", String.valueOf(unread));
    }

    /** A page of the member's notifications, newest first, and the unread count. */
    static JSONObject fetchNotifications(JSONObject r, Store s) throws Exception {
        JSONObject m = s.requireMember(r);
        List<JSONObject> list = notifications(m);
        int offset = Math.max(0, (int) parseLong(r.optString("offset", "0")));
        int limit = r.has("limit") ? (int) parseLong(r.optString("limit")) : 10;
        JSONArray page = new JSONArray();
        for (int i = offset; i < list.size() && i < offset + limit; i++) {
            JSONObject notification = new JSONObject(list.get(i).toString());
            notification.put("timeSpanned", ago(notification.optString("dateSent")));
            page.put(notification);
        }
        return Action.ok("", count(m).put("notifications", page));
    }

    /** "5 minutes ago", "3 days ago"; after a month the date itself. */
    private static String ago(String dateSent) {
        try {
            long minutes = (System.currentTimeMillis()
                    - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateSent).getTime()) / 60000;
            if (minutes < 1) {
                return "Just now";
            }
            long[] sizes = {60, 24, 30};
            String[] units = {"minute", "hour", "day"};
            long value = minutes;
            for (int i = 0; i < units.length; i++) {
                if (value < sizes[i]) {
                    return value + " " + units[i] + (value == 1 ? "" : "s") + " ago";
                }
                value /= sizes[i];
            }
            return dateSent.substring(0, 10);
        } catch (ParseException e) {
            return "";
        }
    }

    static JSONObject markRead(JSONObject m, String key, String id) throws Exception {
        JSONObject notification = Store.find(array(m, "notifications"), key, id);
        if (notification == null) {
            return Action.fail("This notification is no longer available.");
        }
        notification.put("isRead", true);
        return Action.ok("", count(m));
    }

    static JSONObject markAllRead(JSONObject r, Store s) throws Exception {
        JSONObject m = s.requireMember(r);
        for (JSONObject notification : notifications(m)) {
            notification.put("isRead", true);
        }
        return Action.ok("All notifications are marked as read.", count(m));
    }

    // ---- promotions ----

    /** Promotions running today (activeFrom..activeTo), by id. */
    private static List<JSONObject> activePromotions(Store s) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = s.list("promotions");
        String today = Store.today();
        for (int i = 0; i < all.length(); i++) {
            JSONObject promotion = all.getJSONObject(i);
            if (promotion.optString("activeFrom").compareTo(today) <= 0 && promotion.optString("activeTo", "9999").compareTo(today) >= 0) {
                list.add(promotion);
            }
        }
        list.sort((a, b) -> Long.compare(parseLong(a.optString("id")), parseLong(b.optString("id"))));
        return list;
    }

    /** The token of the promotions a device has seen: the highest id running. */
    private static String promotionToken(List<JSONObject> promotions) {
        return promotions.isEmpty() ? "0" : promotions.get(promotions.size() - 1).optString("id");
    }

    static JSONObject checkNewPromotion(JSONObject r, Store s) throws Exception {
        List<JSONObject> promotions = activePromotions(s);
        long seen = parseLong(r.optString("promotionToken", "0"));
        boolean isNew = false;
        for (JSONObject promotion : promotions) {
            isNew |= parseLong(promotion.optString("id")) > seen;
        }
        return Action.ok("", new JSONObject().put("isNewOfferAvailable", isNew).put("promotionToken", promotionToken(promotions)));
    }

    static JSONObject promotionInfos(JSONObject r, Store s) throws Exception {
        List<JSONObject> promotions = activePromotions(s);
        JSONArray infos = new JSONArray();
        for (JSONObject promotion : promotions) {
            JSONObject info = new JSONObject(promotion.toString());
            info.remove("activeFrom");
            info.remove("activeTo");
            infos.put(info);
        }
        return Action.ok("", new JSONObject().put("promotionInfos", infos).put("promotionToken", promotionToken(promotions)));
    }

    /** A coupon promotion (type "01"): its code is added to the member's coupons for the cart. */
    static JSONObject addCoupon(JSONObject r, Store s) throws Exception {
        JSONObject m = s.requireMember(r);
        JSONObject promotion = null;
        for (JSONObject candidate : activePromotions(s)) {
            promotion = candidate.optString("id").equals(r.optString("promotionId")) ? candidate : promotion;
        }
        if (promotion == null) {
            return Action.fail("This offer has ended.");
        }
        String code = promotion.optString("couponCode");
        if (!"01".equals(promotion.optString("promotionType")) || code.isEmpty()) {
            return Action.fail("This offer has no coupon to add.");
        }
        JSONArray coupons = array(m, "coupons");
        if (contains(coupons, code)) {
            return Action.fail("The coupon " + code + " is already in your account.");
        }
        coupons.put(code);
        return Action.ok("The coupon " + code + " has been added to your account. Apply it in your cart at checkout.", null);
    }

    // ---- savings ----

    /** The member's savings total and the bank's logo settings. */
    static JSONObject savings(Store s, JSONObject m) throws JSONException {
        double total = 0;
        JSONArray savings = array(m, "savings");
        for (int i = 0; i < savings.length(); i++) {
            total += savings.getJSONObject(i).optDouble("savedAmount", 0);
        }
        JSONObject bank = bankOf(s, m);
        return new JSONObject()
                .put("savedAmount", String.format(Locale.US, "%.2f", total))
                .put("bankInfo", new JSONObject()
                        .put("shouldShowInSavings", bank.optBoolean("shouldShowInSavings"))
                        .put("bankLogo", bank.optString("bankLogo")));
    }

    // ---- JSON helpers ----

    static JSONArray array(JSONObject object, String key) throws JSONException {
        JSONArray array = object.optJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            object.put(key, array);
        }
        return array;
    }

    static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }
}
