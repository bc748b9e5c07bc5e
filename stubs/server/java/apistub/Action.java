// Part of the stand-in for the app's API server (not its real code): one request the server answers.
package apistub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers one request, named by its "action" (or, for requests without one, by the path).
 * ApiServer runs every action while holding the store's lock.
 */
public interface Action {

    JSONObject handle(JSONObject request, Store store) throws Exception;

    /** A successful reply: success true, the message, and data when it is not null. */
    static JSONObject ok(String message, Object data) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("success", true);
        reply.put("message", message);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    /** A refused request: success false and the message the app shows. */
    static JSONObject fail(String message) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("success", false);
        reply.put("message", message);
        return reply;
    }

    /** Thrown by an action (or a Store helper) to refuse the request; ApiServer answers fail(message). */
    class Failure extends RuntimeException {
        public Failure(String message) {
            super(message);
        }
    }
}
