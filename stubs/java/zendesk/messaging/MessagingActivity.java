// Stand-in for the live chat service's messaging screen (not its real code): a plain chat screen that names the visitor the app set. Declared in the app's manifest.
package zendesk.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import zendesk.chat.ChatEngine;
import zendesk.chat.VisitorInfo;

public class MessagingActivity extends Activity {
    private static final String EXTRA_VISITOR = "visitor";

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String visitor = getIntent().getStringExtra(EXTRA_VISITOR);
        TextView textView = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText("Chat with support — visitor: " + (visitor == null ? "not set" : visitor));
        setContentView(textView);
    }

    public static class Builder {
        private ChatEngine[] engines = new ChatEngine[0];

        public Builder withEngines(ChatEngine... engines) {
            this.engines = engines;
            return this;
        }

        /**
         * Opens the chat screen for the visitor that the first engine names.
         */
        public void show(Context context) {
            Intent intent = new Intent(context, MessagingActivity.class);
            if (engines.length > 0) {
                VisitorInfo visitorInfo = engines[0].getVisitorInfo();
                if (visitorInfo != null) {
                    intent.putExtra(EXTRA_VISITOR, visitorInfo.toString());
                }
            }
            context.startActivity(intent);
        }
    }
}
