/*
 * Child fragment for the message part of the concierge email form. It hands reading and validating
 * the message to an EmailMessageController built over its view, and passes button clicks on to its
 * parent fragment. onCreateView must have run before getMessage, validateFields or
 * buttonClickedInAnotherFile, because each one dereferences a field set in initialization.
 */
package com.mobile.bnperks.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.EmailMessageController;
import com.mobile.bnperks.interfaces.ButtonListener;
import com.mobile.bnperks.interfaces.EmailMessageFormInterface;

public class MyConciergeMessageForm extends Fragment implements ButtonListener, EmailMessageFormInterface {


    private View rootView;
    /**
     * The parent fragment cast to ButtonListener; a parent that does not implement it throws
     * ClassCastException in initialization.
     */
    private ButtonListener buttonListener;
    private EmailMessageController emailMessageController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_concierge_message_form, container, false);
        Log.d("email#concierge", "inside MyConciergeMessageForm");

        initialization();
        return rootView;
    }

    private void initialization() {
        // The controller receives this fragment as its button listener, so its clicks arrive in
        // buttonClickedInAnotherFile.
        emailMessageController = new EmailMessageController(rootView,this,getActivity());
        buttonListener = (ButtonListener) getParentFragment();

    }

    /**
     * The null check only logs; the call after it still needs the controller built in
     * onCreateView.
     */
    @Override
    public String getMessage() {
        Log.d("email#concierge", "1inside getMessage");
        if (emailMessageController == null) {
            Log.d("email#concierge", " emailMessageController is null");
        }
        else {
            Log.d("email#concierge", " emailMessageController is not null");
        }
        return emailMessageController.getMessage();
    }

    /**
     * Forwards the click unchanged to the parent fragment.
     */
    @Override
    public void buttonClickedInAnotherFile() {
        Log.d("email#concierge", "1inside buttonClickedInAnotherFile");
        if (buttonListener == null) {
            Log.d("email#concierge", " buttonListner is null");
        }
        else {
            Log.d("email#concierge", " buttonListner is not null");
        }
        buttonListener.buttonClickedInAnotherFile();

    }

    /**
     * Returns the controller's validation result for the message fields.
     */
    @Override
    public Boolean validateFields() {
        Log.d("email#concierge", "1inside validateFields");
        if (emailMessageController == null) {
            Log.d("email#concierge", " emailMessageController is null");
        }
        else {
            Log.d("email#concierge", " emailMessageController is not null");
        }
        return emailMessageController.validateFields();
    }

}
