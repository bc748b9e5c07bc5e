/*
 * Builds a list of health services from the show flags on the shared package model, and opens a
 * detail dialog with a description and a phone number when a row is tapped. onCreateView inflates
 * the layout and calls execution, which fills the list, binds it through an ArrayAdapter and
 * installs the click handler. The handler reads the tapped label back from the same list, so the
 * strings added in execution and the strings compared in onItemClick must match exactly.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.R;
import com.mobile.bnperks.globalController.Alert_dialog_box;

import java.util.ArrayList;
import java.util.List;

public class Healthcare extends Fragment
{
	ListView								healthcarelistview;
	public View								rootView;
	/**
	 * Holds only the labels whose flags are on, always in the same relative order, so a row
	 * position does not map to a fixed service.
	 */
	List<String>							health_list;
	ArrayAdapter<String>					adapter;
	
	AlertDialog								helpDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.list_view, container, false);
		execution();
		return rootView;
	}
	
	public void execution()
	{
		health_list = new ArrayList<String>();
		{
			health_list.clear();
			// IndexMenuController.packageDataModel must be set before this view is created. For
			// example, with only the diagnostic and hospital flags on, the list is [Diagnostic
			// Facility Negotiations, Hospital Negotiations] and position 1 opens the hospital
			// dialog.
			if(IndexMenuController.packageDataModel.isShowCallMD())
			{
				health_list.add("CallMD");
			}
			
			if(IndexMenuController.packageDataModel.isShowDiagnosticFacility())
			{
				health_list.add("Diagnostic Facility Negotiations");
			}
			if(IndexMenuController.packageDataModel.isShowDirectLabs())
			{
				health_list.add("Direct Labs");
			}
			if(IndexMenuController.packageDataModel.isShowHospitalNegotiation())
			{
				health_list.add("Hospital Negotiations");
			}
			
		}
		
		// The list_view layout must contain a ListView with the platform's standard list id, or
		// findViewById returns null.
		healthcarelistview = (ListView) rootView.findViewById(android.R.id.list);
		
		// Each row inflates healthcare_text and writes its label into tv_healthcare_text.
		adapter = new ArrayAdapter<String>(this.getActivity(), R.layout.healthcare_text,
				R.id.tv_healthcare_text, health_list);
		healthcarelistview.setAdapter(adapter);
		healthcarelistview.setOnItemClickListener(new OnHealthcare_handeler());
		
	}
	
	/**
	 * Maps a tapped row back to its service through the label stored in health_list at that
	 * position.
	 */
	private class OnHealthcare_handeler implements AdapterView.OnItemClickListener
	{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// the list only holds the enabled services, so pick the dialog by the shown item
			String selected = health_list.get(position);
			// Comparing the constant against selected means a label with no matching branch falls
			// through all four checks and opens no dialog.
			if("CallMD".equals(selected))
			{
				// The arguments are the activity, a title, a one-line headline, a body joined with
				// newlines, and a phone number given as digits only.
				new Alert_dialog_box().Alert_dialog_healthcare(getActivity(), "CallMD",
						"Members get sound medical advice from the comfort of their own home with Call MD!",
						"Unlimited telephone consultations with a physician, 24 hours per day, 7 days per week."
								+
						"\n$35 per consultation, at time of service.\nNationwide network of medical doctors available to discuss medical issues."
								+
						"\nOver-the-phone prescriptions.(where permitted by law)"
								+
						"\nElectronic medical records maintained in a highly-secured, internet-accessible environment."
								+
						"\nTreatment information provided.\nNo age restrictions or limitations."
								+
						"\n\nVisit memberplan.example/select for complete Terms & Conditions",
								"18005550100");
			}
			else if("Diagnostic Facility Negotiations".equals(selected))
			{
				new Alert_dialog_box()
						.Alert_dialog_healthcare(
								getActivity(),
								"Diagnostic Facility Negotiations",
								"Members in need of a diagnostic radiology procedure (MRI, MRA, CT Scan, PET Scan, etc.) may save 5% to 60%",
								"A Case Manager will assist the Member in locating a facility, and in reducing the\u00A0\u00A0cost of the procedure. The Case Manager will conference-in the facility to schedule an appointment so the Member can take advantage of the savings."
										+ "\n\tThe reduced amount must be paid prior to services being rendered."
										+ "\n\nVisit memberplan.example/select for complete Terms & Conditions",
								"8005550123");
			}
			else if("Direct Labs".equals(selected))
			{
				new Alert_dialog_box().Alert_dialog_healthcare(getActivity(), "Direct Labs",
						"A simple inexpensive blood test could save your life",
						"You now have direct access to major clinical labs across the USA for\u00A0"
								+ " important blood tests at special group rate prices. Serious medical conditions\u00A0"
								+ " can go undetected without noticeable symptoms."
								+ "\n\n\t\u00A0 \u00A0 Take charge of your health today! You do not need a prescription from your doctor, a Direct Labs physician will provide one for you. Tap below to make an appointment and identify yourself as a Plan Member."
								+ "\n\nVisit memberplan.example/select for complete Terms & Conditions",
								"18005550199");
			}
			else if("Hospital Negotiations".equals(selected))
			{
				new Alert_dialog_box()
						.Alert_dialog_healthcare(
								getActivity(),
								"Hospital Negotiations",
								"Members facing a hospitalization who have no insurance may utilize our negotiation services, which may significantly reduce costs",
								"A Case Manager will work with you and your Hospital to negotiate a reduced fee. Members should notify us of any upcoming hospitalization as soon as possible."
										+ "\nSavings through this program are not guaranteed."
										+ "\n\nVisit memberplan.example/select for complete Terms & Conditions.",
								"8005550123");
			}
		}
		
	}
	
}
