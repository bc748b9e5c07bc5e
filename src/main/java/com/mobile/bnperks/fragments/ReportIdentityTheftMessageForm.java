/*
 * Shows an identity-theft report form whose message reading and validation are handed to an
 * EmailMessageController built over the inflated view. Button clicks are passed up to the parent
 * fragment through ButtonListener.
 */
package com.mobile.bnperks.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.EmailMessageController;
import com.mobile.bnperks.interfaces.ButtonListener;
import com.mobile.bnperks.interfaces.EmailMessageFormInterface;

public class ReportIdentityTheftMessageForm extends Fragment implements ButtonListener ,EmailMessageFormInterface{
    private View rootView;
    private EmailMessageController emailMessageController;
    private ButtonListener buttonListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.report_identity_theft_message_form, container, false);
        initialization();
        return rootView;
    }

    private void initialization(){
        emailMessageController =new EmailMessageController(rootView,this,getActivity());
        // The parent must implement ButtonListener, or this cast throws; with no parent the field
        // stays null and buttonClickedInAnotherFile fails.
        buttonListener=(ButtonListener)getParentFragment();
    }

    @Override
    public String getMessage() {
        return emailMessageController.getMessage();
    }

    @Override
    public void buttonClickedInAnotherFile() {
        buttonListener.buttonClickedInAnotherFile();
    }

    @Override
    public Boolean validateFields() {
        return emailMessageController.validateFields();
    }


}
