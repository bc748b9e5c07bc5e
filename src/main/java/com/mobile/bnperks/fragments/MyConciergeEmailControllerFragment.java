/*
 * Concierge e-mail request screen that hands almost all of its work to EmailRequestTabController.
 * The two static form fields are passed into the controller on every onCreateView. Because they
 * are static they are shared by every instance of this fragment. Both next-page callbacks route to
 * the same controller method. Back clears the stored forms here and in the controller, so the next
 * visit starts with new forms.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.os.Bundle;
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

/**
 * Concierge e-mail request: a profile tab and a message tab driven by EmailRequestTabController,
 * which stores the forms it creates in profileForm and messageForm so a recreated view reuses them.
 */
public class MyConciergeEmailControllerFragment extends BaseFragment implements EmailRequestProfileTabInterface, ButtonListener
{

	private View rootView;
	/**
	 * Static, so the forms outlive any single instance; only onBackPressed resets them to null.
	 */
	public static EmailProfileFormInterface profileForm;
	public static EmailMessageFormInterface messageForm;
	private EmailRequestTabController emailRequestTabController;
	private FragmentActionListener fragmentActionListener = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.my_concierge_email_controller, container, false);
		// The controller needs this fragment as its tab listener, the inflated root and the
		// activity, so it is built only after inflation and again for each new view.
		emailRequestTabController = new EmailRequestTabController(this,rootView,getActivity(),profileForm,messageForm);
		return rootView;
	}

	@Override
	public void proceedToNextPage() {
		// Both the tab interface and the button interface end in the same step, so a tab change
		// and an external button press behave identically.
		emailRequestTabController.proceedToNextPage();
	}

	@Override
	public void buttonClickedInAnotherFile() {
		emailRequestTabController.proceedToNextPage();
	}

	@Override
	public boolean onBackPressed() {
		// Both the controller's copies and this class's copies are cleared; if either pair were
		// left set, the next opening would reuse the old forms.
		EmailRequestTabController.messageForm = null;
		EmailRequestTabController.profileForm = null;
		messageForm = null;
		profileForm = null;
		fragmentActionListener.removeFragment();
		return true;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host type is checked before the cast, so a wrong host gives a clear
		// ClassCastException with its own message.
		if(!(context instanceof FragmentActionListener)){
			throw new ClassCastException(context.toString() + " must implemenet FragmentActionListener");
		}
		fragmentActionListener= (FragmentActionListener) context;
	}

}
