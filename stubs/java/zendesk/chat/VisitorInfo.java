// Stand-in for the live chat service's visitor details (not its real code): the name, email and phone the app sets.
package zendesk.chat;

public class VisitorInfo {
    private final String name;
    private final String email;
    private final String phoneNumber;

    private VisitorInfo(Builder builder) {
        name = builder.name;
        email = builder.email;
        phoneNumber = builder.phoneNumber;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * How the chat screen names the visitor, e.g. "Ann Lee (ann@example.com, 5550100)".
     */
    @Override
    public String toString() {
        return name + " (" + email + ", " + phoneNumber + ")";
    }

    public static class Builder {
        private String name = "";
        private String email = "";
        private String phoneNumber = "";

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder withPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public VisitorInfo build() {
            return new VisitorInfo(this);
        }
    }
}
