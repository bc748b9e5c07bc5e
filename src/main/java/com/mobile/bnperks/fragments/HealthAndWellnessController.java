/*
 * Builds the health and wellness menu: five category rows whose visibility comes from the shared
 * package configuration on IndexMenuController, plus a terms panel shown whenever at least one row
 * is visible. onCreate reads the order terms, then onCreateView inflates the layout and calls
 * initialization, which binds the rows, applies visibility and attaches one click handler per row.
 * A click opens a location listing fragment with a category code, opens the hearing partner
 * fragment, or opens a web view for prescription pricing. The web view opens behind a confirmation
 * dialog when the configuration marks its link as external. The host activity must implement
 * FragmentActionListener, which back presses are handed to.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.R;
import com.mobile.bnperks.configManager.DataInfo.TermsInfo;
import com.mobile.bnperks.fragments.SpecialPartnerManager.TruHearing;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.PackageDataModel;
import com.mobile.globalController.GlobalController;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class HealthAndWellnessController extends BaseFragment{
	private View rootview;
	private RelativeLayout parentLayout;
	/**
	 * Indexed by the constants below, 0 to 4; every slot is filled in initialization before any
	 * visibility or listener is applied.
	 */
	private RelativeLayout[] categories=new RelativeLayout[5];
	private RelativeLayout.LayoutParams params;
	private final int PHARMACIES=0;
	private final int VISION_CENTERS=1;
	private final int HEARING_CENTERS=2;
	private final int HEALTH_SERVICES=3;
	private final int PRICE_PRESCRIPTION=4;
	private final int NONE=100;
	private final int TOTAL_CATEGORIES=3;
	PackageDataModel dataModel;

	private int status=NONE;
	private int subCategoryType=NONE;
	private String termsInfo=null;
	private TextView terms=null;
	JSONObject object;
	private ImageView[] arrowImage=new ImageView[4];
	private String jsonmodulefile;


	private FragmentActionListener fragmentActionListener=null;
	private RelativeLayout rlMessageContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once per fragment instance, so TermsInfo must already hold the terms when onCreate
		// runs; setMessageContainerVisibility displays this value later.
		termsInfo= TermsInfo.sharedInstance(getActivity()).orderTerms;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootview = inflater.inflate( R.layout.health_and_wellness_controller, container, false);
		initialization();
		return rootview;
	}

	/**
	 * Returns the whole asset as a UTF-8 string, or null when opening or reading throws; the
	 * buffer is sized from available() and filled by a single read call.
	 */
	private String loadJSONFromAsset() {
		String json = null;
		try {

			InputStream is = getActivity().getAssets().open("module_config.json");

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");


		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;

	}
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Must run after rootview is inflated, since every lookup goes through it. Visibility is
	 * applied before the listeners are attached; rows set to GONE still get a listener but cannot
	 * be tapped.
	 */
	private void initialization(){
		parentLayout=(RelativeLayout)rootview.findViewById(R.id.listingLayout);
		params=(RelativeLayout.LayoutParams)parentLayout.getLayoutParams();
		categories[PHARMACIES]=(RelativeLayout)rootview.findViewById(R.id.pharmacies);
		categories[VISION_CENTERS]=(RelativeLayout)rootview.findViewById(R.id.vision_centers);
		categories[HEARING_CENTERS]=(RelativeLayout)rootview.findViewById(R.id.hearing_centers);
		categories[HEALTH_SERVICES]=(RelativeLayout)rootview.findViewById(R.id.health_services);
		categories[PRICE_PRESCRIPTION]=(RelativeLayout)rootview.findViewById(R.id.price_prescription);
		((TextView)rootview.findViewById(R.id.txt_price_prescription_title)).setText(IndexMenuController.packageDataModel
						.getPricePrescriptionTitle());
		rlMessageContainer=(RelativeLayout)rootview.findViewById(R.id.messageContainer);

		handleModulesVisibility();

		categories[PHARMACIES].setOnClickListener(new EventHandler());
		categories[VISION_CENTERS].setOnClickListener(new EventHandler());
		categories[HEARING_CENTERS].setOnClickListener(new EventHandler());
		categories[HEALTH_SERVICES].setOnClickListener(new EventHandler());
		categories[PRICE_PRESCRIPTION].setOnClickListener(new EventHandler());
	}
	private void setOrderTerms(){
		Log.d("terms", "terms Text ==> "+termsInfo);
	}
	/**
	 * Each row maps one configuration flag to VISIBLE or GONE. The health services row is handled
	 * last because setMessageContainerVisibility reads all five rows and must see their final
	 * values, which is why both branches call it.
	 */
	private void handleModulesVisibility(){
		
		if(IndexMenuController.packageDataModel.isShowPharmaciesTabHNW())
			categories[PHARMACIES].setVisibility(View.VISIBLE);
		else
			categories[PHARMACIES].setVisibility(View.GONE);
		if(IndexMenuController.packageDataModel.isShowVisionTabHNW())
			categories[VISION_CENTERS].setVisibility(View.VISIBLE);
		else
			categories[VISION_CENTERS].setVisibility(View.GONE);
		if(IndexMenuController.packageDataModel.isShowHearingCareTabHNW())
			categories[HEARING_CENTERS].setVisibility(View.VISIBLE);
		else
			categories[HEARING_CENTERS].setVisibility(View.GONE);
		if(IndexMenuController.packageDataModel.isShowPricePrescription())
			categories[PRICE_PRESCRIPTION].setVisibility(View.VISIBLE);
		else
			categories[PRICE_PRESCRIPTION].setVisibility(View.GONE);
		if(IndexMenuController.packageDataModel.isShowHealthServicesTabHNW()){
			categories[HEALTH_SERVICES].setVisibility(View.VISIBLE);
			setMessageContainerVisibility();
		}
		else {
			categories[HEALTH_SERVICES].setVisibility(View.GONE);
			setMessageContainerVisibility();
		}

		
	}

	// Hides the terms container when no category is shown, otherwise shows it with the order terms
	private void setMessageContainerVisibility(){
		// True only when all five rows are GONE.
		if(categories[PHARMACIES].getVisibility()==View.GONE&&
				categories[VISION_CENTERS].getVisibility()==View.GONE&&
				categories[HEARING_CENTERS].getVisibility()==View.GONE&&
				categories[HEALTH_SERVICES].getVisibility()==View.GONE&&
				categories[PRICE_PRESCRIPTION].getVisibility()==View.GONE&&
				categories[PRICE_PRESCRIPTION].getVisibility()==View.GONE){
			// If the panel is already hidden, nothing changes.
			if(rlMessageContainer.getVisibility()==View.VISIBLE)
				rlMessageContainer.setVisibility(View.GONE);
		}
		else {
			rlMessageContainer.setVisibility(View.VISIBLE);

			// The terms view is looked up only on this branch, so the terms field stays null while
			// every category is hidden.
			terms=(TextView)rootview.findViewById(R.id.order_terms);
			terms.setText(termsInfo);

		}
	}
	/**
	 * A separate instance is attached to each row; the clicked view's id picks the branch.
	 */
	private class EventHandler implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// flag marks the branches that open the listing fragment after the switch, and
			// categoryType is the code passed to it: pharmacies 1, vision 2, health services 4.
			boolean flag=false;
			String subCategoryTitle="";
			int categoryType=0;
			switch(v.getId()){
				case R.id.pharmacies:
					flag=true;
					subCategoryTitle= getString(R.string.pharmacies);
					categoryType=1;
					break;
				case R.id.vision_centers:
					flag=true;
					subCategoryTitle= getString(R.string.vision_centers);
					categoryType=2;
					break;
				case R.id.hearing_centers:
					// Hearing navigates right here and leaves flag false, so the shared listing
					// navigation below is skipped.
					TruHearing fragment = TruHearing.newInstance("TruHearing", true);
					// 4099: fade transition
					getActivity().getSupportFragmentManager().beginTransaction().
							replace(R.id.frame_container, fragment).setTransition(4099)
							.addToBackStack(null)
							.commit();
					// Clears the shared menu state on IndexMenuController, the same reset done
					// after the listing navigation.
					IndexMenuController.fragment = null;
					IndexMenuController.menuRequired = -1;
					categoryType=0;
					break;
				case R.id.health_services:
					flag=true;
					subCategoryTitle= getString(R.string.health_services);
					categoryType=4;
					break;
				case R.id.price_prescription:
					// An internal link goes straight to the web view; an external one first asks
					// for confirmation through speedBump.
					if(!IndexMenuController.packageDataModel.isExternalURL()){
						navigate();
					}else{
						speedBump();

					}
					break;

			}
			if(flag){
				// For example, tapping vision centers calls create(50, the vision centers title,
				// 2) and replaces frame_container with the result, adding the step to the back
				// stack so back returns to this menu.
				CategorizedLocalRestaurantsFragment f;
				int key=50;
				CategorizedLocalRestaurantsFragment c=new CategorizedLocalRestaurantsFragment();
				f=c.create(key, subCategoryTitle,categoryType);
				getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame_container,f).setTransition(4099)
				.addToBackStack(null)
				.commit();
				IndexMenuController.menuRequired=-1;
				IndexMenuController.fragment=null;
			}

		}

	}
	@Override
	public boolean onBackPressed() {
		// Always consumes the back event and lets the host activity remove this fragment.
		fragmentActionListener.removeFragment();
		return true;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Fails at attach time, so onBackPressed can rely on fragmentActionListener being set.
		if(!(context instanceof FragmentActionListener)){
			throw new ClassCastException(context.toString() + " must implement FragmentActionListener");
		}
		fragmentActionListener = (FragmentActionListener) context;
	}

	// Asks for confirmation before opening the external prescription pricing page
	private void speedBump() {
		// Not cancelable, so the dialog closes only through its buttons: OK navigates to the web
		// view and Cancel just dismisses it.
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setTitle(GlobalController.programNameRegistered);
		alertDialog.setCancelable(false);
		alertDialog.setMessage(getString(R.string.merchant_msg));
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				navigate();
			}
		});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.cancel();
			}
		});
		alertDialog.show();
	}

	/**
	 * Opens a web view on the configured prescription URL with the same title shown on the row.
	 * The null check skips navigation when the fragment is no longer attached to an activity.
	 */
	private void navigate(){
		WebViewControllerFragment fragment = WebViewControllerFragment.create(IndexMenuController.packageDataModel
				.getPricePrescriptionURL(),IndexMenuController.packageDataModel.getPricePrescriptionTitle(),true,"");
		if(getActivity()!=null)
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).addToBackStack(null).setTransition(4099)
					.commit();
	}



}
