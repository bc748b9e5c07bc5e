/*
 * Shows a menu of two tiles: one opens LocalParticipants, the other opens a savings web page after
 * a confirmation dialog. Tile visibility comes from IndexMenuController.packageDataModel, which is
 * loaded from shared preferences when absent and refreshed by a fetchModuleConfig request on each
 * resume. While the view is built, a getSavingXpressLink request fetches the page URL into
 * cashBackRewardURL; a tap before that URL arrives only repeats the request. The host must
 * implement FragmentActionListener.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.helperManager.template.PersistentFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.PackageDataModel;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalParticipantsController extends PersistentFragment {

	private final String TAG = "ParticipantsController";
	private View rootView;
	/**
	 * Tiles indexed by LOCAL_PARTICIPANT and SAVING_XPRESS, filled in initialization.
	 */
	private RelativeLayout[] categories = new RelativeLayout[2];
	private final int LOCAL_PARTICIPANT = 0, SAVING_XPRESS = 1 , NONE=100;
	/**
	 * Incremented each time a tile is made visible, in both handleModulesVisibility and onResume;
	 * it is never reset.
	 */
	private int noOfTabs = 0;
	private RelativeLayout localParticipant;
	private RelativeLayout savingXpress;
	private FragmentActionListener fragmentActionListener = null;
	private int shouldNavigateToSubModuleType = -1;
	private boolean shouldNavigateToSubModule = false;
	/**
	 * Stays empty until getSavingXpressLink succeeds; the savings tile checks it before
	 * navigating.
	 */
	private String cashBackRewardURL = "";
	private SharedPreferences sharedPreferences;
	String username, password;
	/* Returns a new instance of new LocalParticipantsController*/
	public static LocalParticipantsController instance(Boolean shouldNavigateToSubModule, int shouldNavigateToSubModuleType) {
		LocalParticipantsController localParticipants = new LocalParticipantsController();
		localParticipants.shouldNavigateToSubModuleType = shouldNavigateToSubModuleType;
		localParticipants.shouldNavigateToSubModule = shouldNavigateToSubModule;
		return localParticipants;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	/**
	 * Reads the stored username and password, defaulting to empty strings, before initialization
	 * binds the tiles, applies visibility and starts the URL request.
	 */
	@Override
	public View loadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_local_participant_controller, container, false);
		sharedPreferences = getActivity().getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
		username = sharedPreferences.getString("username", "");
		password = sharedPreferences.getString("password", "");
		initialization();
		return rootView;
	}

	private void callAPItoGetSavingExpressURL() {
		JSONHandler JSONHandlerObj = new JSONHandler(getActivity());
		JSONObject data = new JSONObject();
		JSONObject jSONObject = GenerateJsonForSavingXpress(data);
		// The URL is replaced only when the reply's flag is true. optString yields an empty string
		// when cashback_link is absent, which leaves the tile in its request-again state.
		JSONHandlerObj.postJSONRequest(jSONObject, true, false, new JSONHandler.ResponseListener() {
			@Override
			public void response(boolean data, JSONObject jSONObject) throws JSONException {
				JSONObject jSONObject1= jSONObject.getJSONObject("data");
				Log.d("SavingXpress","Data   "+data +" JSON=> "+jSONObject1);
				if(data){
					Log.d("SavingXpress","URL   "+jSONObject1.optString("cashback_link"));
					cashBackRewardURL = jSONObject1.optString("cashback_link");
				}
			}
		});

	}

	/**
	 * Fills the request with the action, the stored credentials, fixed platform and program codes
	 * and the genId. A JSONException is only printed, so the object comes back with whatever
	 * fields were added before it.
	 */
	private JSONObject GenerateJsonForSavingXpress(JSONObject data) {
		try {
			data.put("action", "getSavingXpressLink");
			data.put("username", getActivity().getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE).getString("username", ""));
			data.put("password", getActivity().getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE).getString("password", ""));
			data.put("platformCode","04");
			data.put("programCode","02");
			data.put("genId", GlobalController.getGenId(getContext()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	private void initialization() {
		categories[0] = rootView.findViewById(R.id.localParticipant);
		categories[0].setOnClickListener(new EventHandler());

		categories[1] = rootView.findViewById(R.id.savingXpress);
		categories[1].setOnClickListener(new EventHandler());

		handleModulesVisibility();
		callAPItoGetSavingExpressURL();
	}

	/**
	 * Fetches the module configuration on each resume. A successful, non-null reply replaces the
	 * shared packageDataModel and reapplies tile visibility; any other reply only logs and leaves
	 * the tiles as they are.
	 */
	@Override
	public void onResume() {
		super.onResume();
		JSONObject data = new JSONObject();
		JSONObject jSONObject = generateJSONForPackageFetch(data);

		JSONHandler JSONHandlerObj = new JSONHandler(getActivity());
		JSONHandlerObj.postJSONRequest(jSONObject, false, true, new JSONHandler.ResponseListener() {
			@Override
			public void response(boolean data, JSONObject jSONObject) {
				if (data && jSONObject != null) {
					IndexMenuController.packageDataModel = new PackageDataModel(jSONObject);
					if(IndexMenuController.packageDataModel != null){
						if (IndexMenuController.packageDataModel.isShowSearchForLocalParticipants()) {
							categories[LOCAL_PARTICIPANT].setVisibility(View.VISIBLE);
							noOfTabs++;
						} else {
							categories[LOCAL_PARTICIPANT].setVisibility(View.GONE);
						}
						if (IndexMenuController.packageDataModel.isShowSavingXpress()) {
							categories[SAVING_XPRESS].setVisibility(View.VISIBLE);
							noOfTabs++;
						} else {
							categories[SAVING_XPRESS].setVisibility(View.GONE);
						}
					}

				} else {
					Log.d(TAG, "Else invoked");
				}
			}
		});
	}

	/**
	 * When no model is cached, parses packageObject from preferences. A missing value defaults to
	 * an empty string, which JSONObject rejects, so the model stays null and the tiles keep the
	 * layout's visibility.
	 */
	private void handleModulesVisibility() {
		if (IndexMenuController.packageDataModel == null) {
			String object = sharedPreferences.getString("packageObject", "");
			try {
				JSONObject ob = new JSONObject(object);
				IndexMenuController.packageDataModel = new PackageDataModel(ob);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(IndexMenuController.packageDataModel != null){
			if (IndexMenuController.packageDataModel.isShowSearchForLocalParticipants()) {
				categories[LOCAL_PARTICIPANT].setVisibility(View.VISIBLE);
				noOfTabs++;
			} else {
				categories[LOCAL_PARTICIPANT].setVisibility(View.GONE);
			}
			if (IndexMenuController.packageDataModel.isShowSavingXpress()) {
				categories[SAVING_XPRESS].setVisibility(View.VISIBLE);
				noOfTabs++;
			} else {
				categories[SAVING_XPRESS].setVisibility(View.GONE);
			}
		}

	}

	private JSONObject generateJSONForPackageFetch(JSONObject data) {
		try {
			data.put("action", "fetchModuleConfig");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	public boolean onBackPressed() {
		fragmentActionListener.removeFragment();
		return true;
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof FragmentActionListener) {
			fragmentActionListener = (FragmentActionListener) context;
		} else
			throw new ClassCastException(context.toString() + " must implemenet FragmentActionListener");
	}

	private class EventHandler implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Routes by view id; clicks from any other view do nothing.
			switch (v.getId()) {
				case R.id.localParticipant:
					handleLocalParticipantNavigation();
					break;
				case R.id.savingXpress:
					handleSavingXpresskNavigation();
					break;
			}
		}
	}

	/**
	 * With no URL yet, this tap only re-requests it, and the user must tap again. Otherwise the
	 * web view fragment is built and shown through leaveApp's confirmation.
	 */
	private void handleSavingXpresskNavigation() {
		if (cashBackRewardURL == null || cashBackRewardURL.isEmpty()) {
			callAPItoGetSavingExpressURL();
			return;
		}
		leaveApp(WebViewControllerFragment.create(cashBackRewardURL, "SavingsXpress", true,getString(R.string.full_host_url)));
	}

	/**
	 * Builds a non-cancelable dialog titled with the program name. Ok swaps in the given fragment
	 * on the back stack and resets menuRequired; Cancel only closes the dialog.
	 */
	private void leaveApp(final Fragment fragment) {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		SpannableString spanString = new SpannableString(GlobalController.programNameRegistered);
		spanString.setSpan(new AbsoluteSizeSpan(18, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		alertDialog.setTitle(GlobalController.programNameRegistered);
		alertDialog.setCancelable(false);
		alertDialog.setMessage(getString(R.string.merchant_msg));

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (getActivity() != null) {
							getActivity().getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.frame_container, fragment)
									.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
									.addToBackStack(null)
									.commit();
						}
						IndexMenuController.menuRequired = -1;
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.cancel();
					}
				});
		alertDialog.show();
	}

	/**
	 * Replaces the container with a new LocalParticipants on the back stack and resets
	 * IndexMenuController's static fragment and menu state.
	 */
	private void handleLocalParticipantNavigation() {
        LocalParticipants localParticipants = new LocalParticipants();
		getActivity().getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.frame_container, localParticipants)
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.addToBackStack(null)
				.commit();
		IndexMenuController.fragment = null;
		IndexMenuController.menuRequired = -1;
	}
}
