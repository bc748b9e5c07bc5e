// Part of the stand-in for the app's API server (not its real code): its in-memory data.
package apistub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The server's data, loaded from members.json (members, banks, packages, modules, tiles,
 * promotions, program settings) and catalog.json (partners, products and the rest; an empty object
 * when the file is missing). The data directory is the system property "bnperks.stub.data", else
 * "stubs/server/data" under the working directory. Changes live in memory only.
 */
public class Store {

    /** The billing service's answer: cards are declined until a test's own call sets this to true. */
    public static boolean paymentsAccepted = false;

    /** How long a link sent by mail (reset, set password, verify email) stays valid. */
    static final long TOKEN_LIFETIME_MS = 48L * 60 * 60 * 1000;

    public final JSONObject data;
    public final JSONObject catalog;
    /** The mails the server "sent": {to, subject, link}; a link carries its token. */
    public final JSONArray outbox = new JSONArray();

    private final SecureRandom random = new SecureRandom();

    public Store(JSONObject data, JSONObject catalog) {
        this.data = data;
        this.catalog = catalog;
    }

    public static Store load() throws IOException, JSONException {
        File dir = new File(System.getProperty("bnperks.stub.data", "stubs/server/data"));
        File catalogFile = new File(dir, "catalog.json");
        JSONObject catalog = catalogFile.exists() ? read(catalogFile) : new JSONObject();
        return new Store(read(new File(dir, "members.json")), catalog);
    }

    private static JSONObject read(File file) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** The array under key in data, created empty when missing. */
    public synchronized JSONArray list(String key) throws JSONException {
        JSONArray list = data.optJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            data.put(key, list);
        }
        return list;
    }

    /** The first object of list whose key equals value (ignoring case), or null. */
    public static JSONObject find(JSONArray list, String key, String value) {
        if (list == null || value == null || value.isEmpty()) {
            return null;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && value.equalsIgnoreCase(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    public synchronized JSONObject memberByGenId(String genId) throws JSONException {
        return find(list("members"), "genId", genId);
    }

    /** The member signing in under name: their user name, or else their email address. */
    public synchronized JSONObject memberByUsername(String name) throws JSONException {
        JSONObject member = find(list("members"), "username", name == null ? null : name.trim());
        return member != null ? member : memberByEmail(name);
    }

    public synchronized JSONObject memberByEmail(String email) throws JSONException {
        return find(list("members"), "email", email == null ? null : email.trim());
    }

    /** The member a request's credentials name (genId, else username), or null. */
    public synchronized JSONObject member(JSONObject request) throws JSONException {
        JSONObject member = memberByGenId(request.optString("genId"));
        return member != null ? member : memberByUsername(request.optString("username"));
    }

    /**
     * The signed-in member of a request. When the request carries the stored user name and
     * password (JSONHandler adds them), the password must still be the member's.
     */
    public synchronized JSONObject requireMember(JSONObject request) throws JSONException {
        JSONObject member = member(request);
        if (member == null) {
            throw new Action.Failure("Please sign in to continue.");
        }
        if (request.has("username") && request.has("password")
                && !member.optString("password").equals(request.optString("password"))) {
            throw new Action.Failure("Your user name or password is incorrect. Please sign in again.");
        }
        return member;
    }

    /** True when the member's membership ended before today (expires is yyyy-MM-dd). */
    public static boolean isExpired(JSONObject member) {
        String expires = member.optString("expires");
        return !expires.isEmpty() && expires.compareTo(today()) < 0;
    }

    public synchronized JSONObject bank(String bankId) throws JSONException {
        return find(list("banks"), "bankId", bankId);
    }

    public synchronized JSONObject pkg(String packageId) throws JSONException {
        return find(list("packages"), "packageId", packageId);
    }

    /** The member's modules as the app gets them (fetchModuleConfig); empty without a member. */
    public synchronized JSONArray modules(JSONObject member) throws JSONException {
        return member == null ? new JSONArray() : MemberActions.modules(this, member);
    }

    public synchronized JSONObject settings() throws JSONException {
        JSONObject settings = data.optJSONObject("settings");
        return settings != null ? settings : new JSONObject();
    }

    /** The next number of a counter kept in data.counters, as text. */
    public synchronized String nextId(String counter) throws JSONException {
        JSONObject counters = data.optJSONObject("counters");
        if (counters == null) {
            counters = new JSONObject();
            data.put("counters", counters);
        }
        long next = counters.optLong(counter, 1000) + 1;
        counters.put(counter, next);
        return String.valueOf(next);
    }

    /** A new random token of a type (the app's TOKEN_TYPE numbering) for a member. */
    public synchronized String newToken(JSONObject member, int type) throws JSONException {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        JSONObject record = new JSONObject();
        record.put("token", token.toString());
        record.put("type", type);
        record.put("genId", member.optString("genId"));
        record.put("created", System.currentTimeMillis());
        list("tokens").put(record);
        return token.toString();
    }

    /** The unused, unexpired token record, or a Failure saying why the link can't be used. */
    public synchronized JSONObject validToken(String token) throws JSONException {
        JSONObject record = find(list("tokens"), "token", token);
        if (record == null || record.optBoolean("used")) {
            throw new Action.Failure("This link is not valid or has already been used.");
        }
        if (System.currentTimeMillis() - record.optLong("created") > TOKEN_LIFETIME_MS) {
            throw new Action.Failure("This link has expired. Please request a new one.");
        }
        return record;
    }

    /** Records a mail to the member's address, with a link to the program site that carries the token. */
    public synchronized void mail(String to, String subject, String path, String token) throws JSONException {
        JSONObject mail = new JSONObject();
        mail.put("to", to);
        mail.put("subject", subject);
        mail.put("link", settings().optString("siteURL") + path + "?token=" + token);
        mail.put("token", token);
        outbox.put(mail);
    }

    /** Adds a notification to a member's list, unread, dated now. */
    public synchronized JSONObject notify(JSONObject member, String type, String title, String message,
                                          JSONObject info) throws JSONException {
        JSONArray notifications = member.optJSONArray("notifications");
        if (notifications == null) {
            notifications = new JSONArray();
            member.put("notifications", notifications);
        }
        JSONObject notification = new JSONObject();
        notification.put("notificationId", nextId("notification"));
        notification.put("notificationType", type);
        notification.put("title", title);
        notification.put("message", message);
        notification.put("isRead", false);
        notification.put("dateSent", now());
        notification.put("deliveryType", "0");
        notification.put("notificationInfo", info == null ? new JSONObject() : info);
        notifications.put(notification);
        return notification;
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
