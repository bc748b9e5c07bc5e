// Stand-in for the app's API server (not its real code): a small JDK HTTP server on 127.0.0.1 that answers the app's requests from the data in stubs/server/data.
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves every path, whatever host the app named (the app's "bnperks.server" setting swaps the
 * scheme and host of each address for this server's and keeps the path). A request becomes one
 * JSONObject: the query parameters, then the body (a JSON object, or form fields); the body of
 * /api/encryptedData.php is decrypted first and marked "_encrypted". It is answered by the Action
 * registered under its "action", or under its path when it has none.
 */
public class ApiServer {

    private final HttpServer server;
    private final Store store;
    private final Map<String, Action> actions = new HashMap<>();

    private ApiServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
        MemberActions.register(actions);
        ShopActions.register(actions);
        PartnerActions.register(actions);
        ServiceActions.register(actions);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static ApiServer start(int port) throws IOException, JSONException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ApiServer apiServer = new ApiServer(http, Store.load());
        http.createContext("/", apiServer::serve);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "api-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        return apiServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public Store store() {
        return store;
    }

    private void serve(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            String path = exchange.getRequestURI().getPath();
            JSONObject request = new JSONObject();
            addForm(request, exchange.getRequestURI().getRawQuery());
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                JSONObject json = new JSONObject(body);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    request.put(key, json.get(key));
                }
            } else {
                addForm(request, body);
            }
            if (path.endsWith("/encryptedData.php")) {
                request = decrypt(request);
            }
            reply = dispatch(path, request);
        } catch (Exception e) {
            reply = failure("The request could not be read.");
        }
        boolean html = reply.has("_html");
        byte[] bytes = (html ? reply.optString("_html") : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Runs the request's action under the store's lock. A signed-in member (genId) whose
     * membership has ended gets isMemberInvalid, which makes the app sign out; signing out itself
     * (invalidatePush) and signing in are answered as usual.
     */
    JSONObject dispatch(String path, JSONObject request) throws Exception {
        String name = request.optString("action");
        Action action = actions.get(name.isEmpty() ? path : name);
        if (action == null) {
            return failure("Unknown request");
        }
        JSONObject reply;
        synchronized (store) {
            JSONObject member = store.memberByGenId(request.optString("genId"));
            if (member != null && Store.isExpired(member)
                    && !name.equals("invalidatePush") && !name.equals("signInResponder")) {
                reply = Action.fail(store.settings().optString("expiredMessage"));
                reply.put("isMemberInvalid", true);
            } else {
                try {
                    reply = action.handle(request, store);
                } catch (Action.Failure refused) {
                    reply = Action.fail(refused.getMessage());
                }
            }
        }
        if (!reply.has("_html")) {
            if (!reply.has("message")) {
                reply.put("message", "");
            }
            if (!reply.has("isMemberInvalid")) {
                reply.put("isMemberInvalid", false);
            }
        }
        return reply;
    }

    private static JSONObject failure(String message) {
        try {
            JSONObject reply = Action.fail(message);
            reply.put("isMemberInvalid", false);
            return reply;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Adds "k=v&k2=v2" (URL-encoded) to the request, values as text. */
    private static void addForm(JSONObject request, String form) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!key.isEmpty()) {
                request.put(key, value);
            }
        }
    }

    /**
     * The card-payment body: {"iv": base64, "data": base64 of AES/CBC/PKCS5Padding over the
     * request JSON}, keyed with SHA-256 of the system property "bnperks.payment.key" (the same
     * setting as the app's EncryptionController).
     */
    private static JSONObject decrypt(JSONObject body) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(
                System.getProperty("bnperks.payment.key", "bnperks-dev-payment-key").getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(Base64.getDecoder().decode(body.getString("iv"))));
        byte[] plain = cipher.doFinal(Base64.getDecoder().decode(body.getString("data")));
        JSONObject request = new JSONObject(new String(plain, StandardCharsets.UTF_8));
        request.put("_encrypted", true);
        return request;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API stand-in listening on " + server.baseUrl());
        Thread.currentThread().join();
    }
}
