/*
 * Screen for an identity theft request. It hands its view, activity and the two static form
 * references to an EmailRequestTabController, and both page-advance callbacks go to that
 * controller's proceedToNextPage. A back press clears the controller's static form references and
 * asks the host to remove the fragment.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.EmailRequestTabController;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.ButtonListener;
import com.mobile.bnperks.interfaces.EmailMessageFormInterface;
import com.mobile.bnperks.interfaces.EmailProfileFormInterface;
import com.mobile.bnperks.interfaces.EmailRequestProfileTabInterface;
import com.mobile.bnperks.interfaces.FragmentActionListener;

public class IdentityTheft extends BaseFragment implements EmailRequestProfileTabInterface, ButtonListener
{

	private View rootView;
	/**
	 * Other code sets these static forms before this view is created; they are read once, in
	 * onCreateView.
	 */
	public static EmailProfileFormInterface profileForm;
	public static EmailMessageFormInterface messageForm;
	private EmailRequestTabController emailRequestTabController;
	private FragmentActionListener fragmentActionListener = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.identity_theft, container, false);

		Log.d("email#concierge","inside IdentityTheft");
		Log.d("email#concierge","profileForm ="+profileForm );
		Log.d("email#concierge","messageForm ="+messageForm);

		// Both callbacks below depend on this controller, so they need onCreateView to have run
		// first.
		emailRequestTabController = new EmailRequestTabController(this,rootView,getActivity(),profileForm,messageForm);
		return rootView;
	}

	@Override
	public void proceedToNextPage() {
		emailRequestTabController.proceedToNextPage();
	}

	@Override
	public void buttonClickedInAnotherFile() {
		emailRequestTabController.proceedToNextPage();
	}

	@Override
	public boolean onBackPressed() {
		// Clears EmailRequestTabController's static forms, not this class's own, so the next
		// request does not reuse the old forms.
		EmailRequestTabController.messageForm = null;
		EmailRequestTabController.profileForm = null;
		fragmentActionListener.removeFragment();
		return true;    // return true as we have handled it in this method
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws at attach time, so onBackPressed never reaches a null listener.
		if(!(context instanceof FragmentActionListener)){
			throw new ClassCastException(context.toString() + " must implemenet FragmentActionListener");
		}
		fragmentActionListener= (FragmentActionListener) context;
	}

}
