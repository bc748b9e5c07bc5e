// Part of the stand-in for the app's API server (not its real code): filled by issue 11.
package apistub;

import java.util.Map;

public class ServiceActions {

    public static void register(Map<String, Action> actions) {
    }
}
