/*
 * Shows a healthcare menu of four service rows whose visibility comes from flags on the shared
 * package configuration, with the order terms text beneath them. onCreate reads the terms,
 * onCreateView inflates the layout, and initialization binds the rows, sets the header, applies
 * visibility and attaches one click handler per row. A click maps the row's view id to an index
 * from 0 to 3, and handleSubNavigation opens a dialog holding that service's title, summary,
 * details and phone number. A second group of methods keeps an expandable layout: status holds the
 * open row's index or NONE, and every row position is computed from baseY and cellHeight.
 */
package com.mobile.bnperks.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.R;
import com.mobile.bnperks.configManager.DataInfo.TermsInfo;
import com.mobile.bnperks.globalController.Alert_dialog_box;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;

import java.util.ArrayList;

public class HealthAndWellnessHealthcare extends BaseFragment{
	private View rootview;
	private RelativeLayout parentLayout;
	private TextView topActionBarText;
	/**
	 * Indexed by CALL_MD through DIRECT_LABS, 0 to 3.
	 */
	private RelativeLayout[] categories=new RelativeLayout[4];
	private RelativeLayout.LayoutParams params;
	private final int CALL_MD=0;
	private final int HOSPIATL_NEGOTIATIONS=1;
	private final int DIAGNOSTIC=2;
	private final int DIRECT_LABS=3;
	private final int NONE=100;
	private final int TOTAL_CATEGORIES=4;
	/**
	 * Index of the expanded row, or NONE (100) when none is open; read and written by
	 * handleCategories, toggleIcon and resetCategories.
	 */
	private int status=NONE;
	private int subCategoryType=NONE;
	private String termsInfo=null;
	private TextView terms=null;
	private ImageView[] arrowImage=new ImageView[4];
	/**
	 * Row height and top offset behind every y position computed in the expand and collapse
	 * methods; both start at 0.
	 */
	private float cellHeight=0;
	private float baseY=0;
	private RelativeLayout callMD,hospitalNegotiations,diagnosticFacilityNagotiations,directLabs,messageContainer;
	private FragmentActionListener fragmentActionListener=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once per instance; initialization later writes it into the order_terms view.
		termsInfo= TermsInfo.sharedInstance(getActivity()).orderTerms;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		rootview = inflater.inflate( R.layout.health_and_wellness_healthcare, container, false);
		initialization();
		return rootview;
	}

	private void initialization(){
		parentLayout=(RelativeLayout)rootview.findViewById(R.id.listingLayout);
		topActionBarText=(TextView)rootview.findViewById(R.id.top_bar_text);
		params=(RelativeLayout.LayoutParams)parentLayout.getLayoutParams();
		categories[CALL_MD]=(RelativeLayout)rootview.findViewById(R.id.call_md);
		categories[HOSPIATL_NEGOTIATIONS]=(RelativeLayout)rootview.findViewById(R.id.hospital_negotiations);
		categories[DIAGNOSTIC]=(RelativeLayout)rootview.findViewById(R.id.diagnostic);
		categories[DIRECT_LABS]=(RelativeLayout)rootview.findViewById(R.id.direct_labs);
		// The header text changes only when the healthcare flag is on; otherwise the layout's own
		// text stays.
		if(IndexMenuController.packageDataModel.isShowHealthCare())
			topActionBarText.setText("HealthCare");
		// Logs the four flags at error level under the Healthcare tag before they are applied.
		Log.e("Healthcare", "health care modules visiblity call id  "+IndexMenuController.packageDataModel.isShowCallMD());
		Log.e("Healthcare", "health care modules visiblity Diagnostic facility  "+IndexMenuController.packageDataModel.isShowDiagnosticFacility());
		Log.e("Healthcare", "health care modules visiblity Direct labs  "+IndexMenuController.packageDataModel.isShowDirectLabs());
		Log.e("Healthcare", "health care modules visiblity hospitality negotiation  "+IndexMenuController.packageDataModel.isShowHospitalNegotiation());
		// Each row becomes VISIBLE or GONE from its own flag; the checks run in a different order
		// from the indices, but each row is set exactly once.
		if(IndexMenuController.packageDataModel.isShowCallMD())
			categories[CALL_MD].setVisibility(View.VISIBLE);
		else
			categories[CALL_MD].setVisibility(View.GONE);
		if(IndexMenuController.packageDataModel.isShowDiagnosticFacility())
			categories[DIAGNOSTIC].setVisibility(View.VISIBLE);
		else
			categories[DIAGNOSTIC].setVisibility(View.GONE);
		if(IndexMenuController.packageDataModel.isShowDirectLabs())
			categories[DIRECT_LABS].setVisibility(View.VISIBLE);
		else
			categories[DIRECT_LABS].setVisibility(View.GONE);
		if(IndexMenuController.packageDataModel.isShowHospitalNegotiation())
			categories[HOSPIATL_NEGOTIATIONS].setVisibility(View.VISIBLE);
		else
			categories[HOSPIATL_NEGOTIATIONS].setVisibility(View.GONE);
		categories[CALL_MD].setOnClickListener(new EventHandler());
		categories[HOSPIATL_NEGOTIATIONS].setOnClickListener(new EventHandler());
		categories[DIAGNOSTIC].setOnClickListener(new EventHandler());
		categories[DIRECT_LABS].setOnClickListener(new EventHandler());
		// Here the terms text is set every time, even when all four rows are hidden.
		messageContainer=(RelativeLayout)rootview.findViewById(R.id.messageContainer);
		terms=(TextView)rootview.findViewById(R.id.order_terms);
		terms.setText(termsInfo);
		params=(RelativeLayout.LayoutParams)parentLayout.getLayoutParams();
	}


	private void setOrderTerms(){
		Log.d("terms", "terms Text ==> "+termsInfo);
	}
	/**
	 * Passes the clicked row's index to handleSubNavigation; an id matching no case does nothing.
	 */
	private class EventHandler implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.call_md:
					handleSubNavigation(CALL_MD);
					break;
				case R.id.hospital_negotiations:
					handleSubNavigation(HOSPIATL_NEGOTIATIONS);
					break;
				case R.id.diagnostic:
					handleSubNavigation(DIAGNOSTIC);
					break;
				case R.id.direct_labs:
					handleSubNavigation(DIRECT_LABS);
					break;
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


	// Animates the rows up to the clicked one in place and moves the following rows below it
	private void handleListClick(int categoryType){
		// toggleIcon runs first because it reads status before handleCategories changes it.
		toggleIcon(categoryType);
		ArrayList<Animator> aniAList = new ArrayList<Animator>();
		// Rows 0 through categoryType target baseY + m*cellHeight; with baseY 0, cellHeight 100
		// and categoryType 1, rows 0 and 1 move to y 0 and 100.
		for(int m=0;m<=categoryType;m++)
			aniAList.add(ObjectAnimator.ofFloat(categories[m],"y",baseY+m*cellHeight));
		// y is where the first row after the clicked one should start.
		float y=handleCategories(categoryType);
		int m=0;
		// m restarts at 0 so the following rows stack one cellHeight apart from y; after the loop
		// m counts those rows, placing messageContainer right below the last.
		for(int n=categoryType+1;n<=4;n++,m++)
			aniAList.add(ObjectAnimator.ofFloat(categories[n],"y",y+m*cellHeight));
		aniAList.add(ObjectAnimator.ofFloat(messageContainer, "y", y+m*cellHeight));
		AnimatorSet set = new AnimatorSet();
		// All moves run at once over 300 ms at constant speed.
		set.playTogether(aniAList);
		set.setDuration(300);
		set.setInterpolator(new LinearInterpolator());
		set.start();
	}
	/**
	 * Clicking the open row again collapses it: resetCategories puts status back to NONE, and the
	 * next row starts one cell below the clicked row's current y. Clicking any other row opens it:
	 * status takes the index and the four detail views stack below the clicked row.
	 */
	private float handleCategories(int categoryType){
		float y=0;
		if(status==categoryType){
			if(categoryType==4)
				status=categoryType;
			else
				status=NONE;
			resetCategories();
			y=categories[categoryType].getY()+cellHeight;
		}
		else{
			status=categoryType;
			// For baseY 0, cellHeight 100 and categoryType 1, the detail views land at 200, 300,
			// 400 and 500, and the rows after them start at 600.
			callMD.setY(baseY+(categoryType+1)*cellHeight);
			hospitalNegotiations.setY(baseY+(categoryType+2)*cellHeight);
			diagnosticFacilityNagotiations.setY(baseY+(categoryType+3)*cellHeight);
			directLabs.setY(baseY+(categoryType+4)*cellHeight);
			y = baseY+(categoryType+5)*cellHeight;
		}
		return y;
	}
	/**
	 * First closes the arrow of the open row and hides the detail views, shrinking the list to
	 * five cells; if the click was on that same row it stops there. Otherwise the clicked row's
	 * arrow opens and the detail views reappear, growing the list to nine cells, 900 pixels for a
	 * 100 pixel cell.
	 */
	private void toggleIcon(int categoryType){
		if(status!=NONE){
			Log.d("#health", "status ="+status);
			arrowImage[status].setImageResource(R.drawable.close_new);
			if(callMD.getVisibility()==View.VISIBLE){
				callMD.setVisibility(View.INVISIBLE);
				hospitalNegotiations.setVisibility(View.INVISIBLE);
				diagnosticFacilityNagotiations.setVisibility(View.INVISIBLE);
				directLabs.setVisibility(View.INVISIBLE);
				// The cast binds before the multiplication, so a fractional height is truncated
				// first: 100.7 gives 100*5 = 500.
				params.height=(int)cellHeight*5;
				parentLayout.setLayoutParams(params);
			}
		}
		if(status==categoryType){
			Log.d("#health", "returned for satus ="+status+" and categoryType = "+categoryType);
			return;
		}

		Log.d("#health", "categorytype ="+categoryType);
		arrowImage[categoryType].setImageResource(R.drawable.open_new);
		if(callMD.getVisibility()==View.INVISIBLE){
			callMD.setVisibility(View.VISIBLE);
			hospitalNegotiations.setVisibility(View.VISIBLE);
			diagnosticFacilityNagotiations.setVisibility(View.VISIBLE);
			directLabs.setVisibility(View.VISIBLE);
			params.height=(int)cellHeight*9;
			parentLayout.setLayoutParams(params);
		}
	}
	/**
	 * Reads the height declared in the first row's layout params, not its measured height;
	 * MATCH_PARENT or WRAP_CONTENT come back as their negative constants.
	 */
	private float getCellHeight(){
		RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)categories[0].getLayoutParams();
		Log.d("height ", "gift"+layoutParams.height);
		return (float)layoutParams.height;
	}
	/**
	 * Returns the detail views to y 0, shrinks the list to five cells and clears status to NONE.
	 */
	private void resetCategories(){
		callMD.setY(0);
		hospitalNegotiations.setY(0);
		diagnosticFacilityNagotiations.setY(0);
		directLabs.setY(0);
		params.height=(int)cellHeight*5;
		parentLayout.setLayoutParams(params);
		status=NONE;
	}
	/**
	 * Indices 0 to 3 each open a dialog built from a title, a summary, a detail text and a phone
	 * number; any other value shows nothing. The checks are separate ifs, but at most one can
	 * match.
	 */
	private void handleSubNavigation(int m){
		Log.d("movie", "clicked "+m);
		if(m==0){
			new Alert_dialog_box().Alert_dialog_healthcare(getActivity(), "CallMD",
					"Members get sound medical advice from the comfort of their own home with Call MD!",
					"Unlimited telephone consultations with a " +
							"physician, 24 hours per day, 7 days per week.\n$35 per consultation, at time of service." +
							"\nNationwide network of medical doctors available to discuss " +
							"medical issues.\nOver-the-phone prescriptions.(where permitted by law)" +
							"\nElectronic medical records maintained in a highly-secured, " +
							"internet-accessible environment.\nTreatment information provided." +
							"\nNo age restrictions or limitations." +
							"\n\nVisit members-portal.example/select for complete Terms & Conditions", "18005550101");
		}
		if(m==1){
			new Alert_dialog_box().Alert_dialog_healthcare(getActivity(),
					"Hospital Negotiations",
					"Members facing a hospitalization who have no insurance may utilize our negotiation services, which may significantly reduce costs",
					"A Case Manager will work with you and your Hospital to negotiate a reduced fee. Members should notify us of any upcoming hospitalization as soon as possible." +
							"\nSavings through this program are not guaranteed." +
							"\n\nVisit members-portal.example/select for complete Terms & Conditions.",
							"8005550102");
		}
		if(m==2){
			new Alert_dialog_box().Alert_dialog_healthcare(getActivity(),
					"Diagnostic Facility Negotiations",
					"Members in need of a diagnostic radiology procedure (MRI, MRA, CT Scan, PET Scan, etc.) may save 5% to 60%",
					"A Case Manager will assist the Member in locating a facility, and in reducing the\u00a0" +
							"\u00a0cost of the procedure. The Case Manager will conference-in the facility to " +
							"schedule an appointment so the Member can take advantage of the savings.\n" +
							"\tThe reduced amount must be paid prior to services being rendered.\n" +
							"\nVisit members-portal.example/select for complete Terms & Conditions",
							"8005550102");

		}
		if(m==3){
			new Alert_dialog_box().Alert_dialog_healthcare(getActivity(),
					"Direct Labs",
					"A simple inexpensive blood test could save your life",
					"You now have direct access to major clinical labs across the USA for\u00a0" +
							" important blood tests at special group rate prices. Serious medical conditions\u00a0" +
							" can go undetected without noticeable symptoms.\n\n" +
							"\t\u00a0 \u00a0 Take charge of your health today! You do not need a prescription from your" +
							" doctor, a Direct Labs physician will provide one for you. Tap below to " +
							"make an appointment and identify yourself as a NOVA Member.\n" +
							"\nVisit members-portal.example/select for complete Terms & Conditions",
							"18005550103");

		}
	}
}
