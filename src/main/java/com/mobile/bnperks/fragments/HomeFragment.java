/*
 * Home screen that shows a top logo chosen from a global flag and swaps it when the host activity
 * reports a package change. On attach it registers itself with the activity, through
 * SetElitePackageChange, as the package-change listener, and it clears that registration on
 * detach. onCreateView asks the activity, as UpdateCount, to refresh the notification count and
 * sets up the logo views. Each onResume runs a version check through JSONHandler. A profile
 * request routine can push the user's name, phone and email into the Zendesk chat visitor info.
 */
package com.mobile.bnperks.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.interfaces.ElitePackageChange;
import com.mobile.bnperks.interfaces.SetElitePackageChange;
import com.mobile.bnperks.interfaces.UpdateCount;
import com.mobile.bnperks.layout.OnSwipeTouchListener;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

import zendesk.chat.Chat;
import zendesk.chat.VisitorInfo;

public class HomeFragment extends Fragment implements ElitePackageChange, JSONHandler.FetchJSONListener
{
	private String TAG = "HomeFragment";
	private OnSwipeTouchListener onSwipeTouchListener;
	private View rootView;
	private IndexMenuController imc = (IndexMenuController)getActivity();
	
	UpdateCount updateCount;
	
	LinearLayout ll_dots;
	
	private CardView cv1,cv2,cv3,cv4,cv5,cv6,cv7,cv8;
	
	private ImageView								imageTopLogo;
	
	private ImageView memberPerkLogo;
	
	private final String
			PROG_CODE_BENEFITS_PLUS = "02",
			PROG_CODE_FNBT_REWARDS = "20",
			PROG_CODE_MEMBER_PERKS = "19",
			PROG_CODE_MARINE_PERKS = "22";
	
	private SetElitePackageChange setElitePackageChange;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.home_fragment, container, false);
		
		// The host activity must implement UpdateCount, or the cast throws ClassCastException;
		// getActivity is non-null here because onCreateView runs after attach.
		updateCount =(UpdateCount) getActivity();
		updateNotificationCount();
		
		TextView text_cv2 = (TextView) rootView.findViewById(R.id.text_cv_2);
		text_cv2.setText(getString(R.string.identity_theft_security_center));

		home_top = (RelativeLayout) rootView.findViewById(R.id.rlHomeTop);
		imageTopLogo = (ImageView)rootView.findViewById(R.id.imagelogo);
		memberPerkLogo = (ImageView)rootView.findViewById(R.id.memberPerkLogo);
		// Only one logo is visible: the member-perk logo is hidden and the top logo is shown
		// before setimagetype picks its drawable.
		memberPerkLogo.setVisibility(View.GONE);
		imageTopLogo.setVisibility(View.VISIBLE);
		setimagetype();
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	}
	
	/**
	 * fetch user profile and set it as the chat visitor info
	 */
	private void sendProfileFetchRequest()
	{
		JSONHandler jsonHandler = new JSONHandler(this, getActivity());
		JSONObject
				requestObj = new JSONObject();
		requestObj = generateProfileFetchRequestJSON(requestObj);
		
		// The outcome is checked at two levels: the transport success flag first, then the body's
		// own "success" field, which counts as false when absent.
		jsonHandler.postJSONRequest(requestObj, true, new JSONHandler.ResponseListener() {
			@Override
			public void response(boolean success, JSONObject response) throws JSONException {
				if(success)
				{
					if(response != null)
					{
						if(response.optBoolean("success", false))
						{
							// getJSONObject throws if data or basicInfo is missing; response
							// declares JSONException, so the error passes back to JSONHandler.
							JSONObject dataObject = response.getJSONObject("data");
							JSONObject basicInfoObject = dataObject.getJSONObject("basicInfo");

                            // optString turns missing fields into empty strings, so firstName "A"
                            // with no lastName gives the name "A " with a trailing space.
                            Chat.INSTANCE.providers().profileProvider().
	                                setVisitorInfo(
	                                        VisitorInfo.builder()
			                                        .withPhoneNumber(basicInfoObject.optString("phone"))
			                                        .withEmail(basicInfoObject.optString("email"))
			                                        .withName(basicInfoObject.optString("firstName")+" "+basicInfoObject.optString("lastName"))
			                                        .build(),
			                                null
	                                );
						}
						else
						{
							// On a body-level failure, the text in data.message is shown as a
							// short toast.
							JSONObject dataObject = response.optJSONObject("data");
							String message = dataObject.getString("message");
							Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
						}
					}
					//success
				}
				
				else
				{
					//failed
					Log.d(TAG, "response: Failed");
				}
			}
		});
	}
	
	/**
	 * Writes the action into the given object and returns that same object; if put fails, the
	 * error is only logged and the object comes back without an action.
	 */
	private JSONObject generateProfileFetchRequestJSON(JSONObject requestObject)
	{
		try
		{
			requestObject.put("action", "fetchProfileInfo");
		}
		catch (JSONException e)
		{
			Log.d("error", "caught exception in setProfileInfoInSameReference in profileController " + e);
		}
		
		return requestObject;
	}
	
	// Set image according to default client
	public void setimagetype() {
		// The global flag selects the elite drawable, otherwise the default logo; a later Change
		// call replaces either one.
		if (GlobalController.southstarelitecheck==true) {
			imageTopLogo.setImageResource(R.drawable.splash_logo_centralized_southbenefitelite);
			Log.e("southstarelite", "southstar benfits elite app ");
		} else {
			imageTopLogo.setImageResource(R.drawable.logo);
			Log.e("southstarelite", "southstar benfits elite app second case");
		}
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	private static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;

	@Override
	public void onResume() {
		super.onResume();
		// Runs the version check on every resume, including when the user returns from another
		// screen; requireContext is valid here because the fragment is attached.
		new JSONHandler(requireContext()).check_version();
	}
	
	private void updateNotificationCount()
	{
		updateCount.updateNotificationCount(true);
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		// The context must implement SetElitePackageChange; from here until onDetach the activity
		// holds a reference to this fragment.
		setElitePackageChange = (SetElitePackageChange) context;
		setElitePackageChange.setelitepackae(this);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the registration stops the activity from calling Change on a fragment that has
		// left the activity.
		if (setElitePackageChange != null) {
			setElitePackageChange.setelitepackae(null); // Removing myself as the listener
			setElitePackageChange = null;
		}
	}

	private RelativeLayout home_top,rldot2, rldot4, rldot6;
	
	@Override
	public void fetchingJSON(JSONObject jsonObject) {
	
	}
	
	@Override
	public void Change(Boolean bnperks) {
		// True selects the elite logo and false the centralized one; unboxing means the caller
		// must pass a non-null Boolean.
		if(bnperks)
		{
			Log.e("elitepackage","eliete pacakage chage at the top southelite");
			imageTopLogo.setImageResource(R.drawable.splash_logo_centralized_southbenefitelite);
		}
		else{
			
			Log.e("elitepackage","eliete pacakage chage at the bottom southelite");
			imageTopLogo.setImageResource(R.drawable.splash_logo_centralized);
			
		}
		
	}
}
