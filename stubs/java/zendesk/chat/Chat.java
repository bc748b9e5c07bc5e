// Stand-in for the live chat service's entry point (not its real code): no chat service is run; it keeps the visitor the app sets, for the plain chat screen.
package zendesk.chat;

import android.content.Context;

public enum Chat {
    INSTANCE;

    private final Providers providers = new Providers();

    /**
     * There is no chat service to connect to with the account key, so this does nothing.
     */
    public void init(Context context, String accountKey) {
    }

    public Providers providers() {
        return providers;
    }

    public static class Providers {
        private final ProfileProvider profileProvider = new ProfileProvider();

        public ProfileProvider profileProvider() {
            return profileProvider;
        }
    }

    public static class ProfileProvider {
        VisitorInfo visitorInfo;

        /**
         * Keeps the visitor shown on the chat screen, then runs onDone when one is given.
         */
        public void setVisitorInfo(VisitorInfo visitorInfo, Runnable onDone) {
            this.visitorInfo = visitorInfo;
            if (onDone != null) {
                onDone.run();
            }
        }
    }
}
