// Stand-in for the live chat service's chat engine (not its real code): it tells the plain chat screen which visitor the app set.
package zendesk.chat;

public class ChatEngine {

    private ChatEngine() {
    }

    public static ChatEngine engine() {
        return new ChatEngine();
    }

    /**
     * The visitor last set through Chat.INSTANCE's profile provider, or null when none was set.
     */
    public VisitorInfo getVisitorInfo() {
        return Chat.INSTANCE.providers().profileProvider().visitorInfo;
    }
}
