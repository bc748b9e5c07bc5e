/*
 * Wires a message form: the messageEdit field and submitButton inside rootView, plus keyboard
 * hiding on rootParent. A submit click passes to submitListener.buttonClickedInAnotherFile, but
 * only when JSONHandler reports a connection. The listener can then use validateFields and
 * getMessage, which both work on the trimmed message text.
 */
package com.mobile.bnperks.commonFunctionalityController;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.interfaces.ButtonListener;
import com.mobile.bnperks.validationController.FieldValidationController;

public class EmailMessageController {
    private EditText messageText;
    private View rootView;
    private Button submitButton;
    private ButtonListener submitListener;
    private Activity activity;
    FieldValidationController fieldValidationController;

    /**
     * The view, listener and activity are stored before initialization because it reads rootView
     * and activity.
     */
    public EmailMessageController(View rootView, ButtonListener submitListener, Activity activity) {
        Log.d("email#concierge", "inside EmailMessageController constructor");
        this.rootView = rootView;
        this.submitListener = submitListener;
        this.activity = activity;
        initialization();
    }

    private void initialization() {
        messageText = (EditText) rootView.findViewById(R.id.messageEdit);
        submitButton = (Button) rootView.findViewById(R.id.submitButton);
        EventHandler eventHandler = new EventHandler();
        submitButton.setOnClickListener(eventHandler);
        new KeyboardHideController(activity, rootView.findViewById(R.id.rootParent));
        fieldValidationController = new FieldValidationController(activity);
    }

    /**
     * Trimmed, so a message of only whitespace comes back as an empty string.
     */
    public String getMessage() {
        return messageText.getText().toString().trim();
    }

    /**
     * Passes only when the trimmed message is not empty. "Message" is passed to the validator
     * along with the text.
     */
    public Boolean validateFields() {
        Log.d("email#concierge", "2inside validateFields");
        if (fieldValidationController == null)
            Log.d("email#concierge", "fieldValidationController is null");
        else
            Log.d("email#concierge", "fieldValidationController is not null");
        if (!fieldValidationController.checkEmpty(messageText.getText().toString().trim(), "Message"))
            return false;
        return true;
    }

    private class EventHandler implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // When there is no connection, the click does nothing here.
            if (new JSONHandler(activity).isConnected()) {
                Log.d("email#concierge", "2inside EventHandler");
                if (submitListener == null)
                    Log.d("email#concierge", "submitListener is null");
                else
                    Log.d("email#concierge", "submitListener is not null");
                submitListener.buttonClickedInAnotherFile();
            }
        }

    }
}
