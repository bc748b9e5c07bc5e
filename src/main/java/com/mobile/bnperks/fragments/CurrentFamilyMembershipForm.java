/*
 * Provides one page of a membership tab flow: a form for a member's name, address, phones and
 * email, nested in a parent fragment that coordinates the tabs. onCreateView wires the fields,
 * builds a ProfileChecks helper over the view, and registers this form with the parent through
 * tabsetting. It also blanks the fields for the "current" variant. The parent drives the page
 * through validateFieldedd and proceedToNextPagee, both deferring to ProfileChecks, and
 * profileModel pushes a loaded profile into it. A separate validateFields and checkEmpty pair
 * checks the nine fields one at a time with toasts.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.ProfileChecks;
import com.mobile.bnperks.commonFunctionalityController.ValidateValues;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.interfaces.EmailRequestProfileTabInterface;
import com.mobile.bnperks.interfaces.ProfileValidator;
import com.mobile.bnperks.interfaces.Profilefields;
import com.mobile.bnperks.interfaces.SettingTabInteface;
import com.mobile.bnperks.interfaces.TabScrolled;
import com.mobile.bnperks.interfaces.ValidationInterface;
import com.mobile.bnperks.interfaces.eventclicked;
import com.mobile.bnperks.models.MembershipModeldata;
import com.mobile.bnperks.models.ProfileTabModel;
import com.mobile.bnperks.validationController.ValidationControllerForTheft;

/**
 * Implements the callbacks the parent tab container uses to validate this page, move past it and
 * load profile data into it.
 */
public class CurrentFamilyMembershipForm extends Fragment implements TabScrolled, ProfileChecks.EmailRequestProfileInterface, ProfileValidator, Profilefields {
    private EmailRequestProfileTabInterface emailRequestProfileTabInterface;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public ProfileChecks profileChecks;
    private SettingTabInteface settingTabInteface;
    private eventclicked clicked;
    private TextView topText;
    private ValidationInterface validationInterface;
    private ProfileChecks.EmailRequestProfileInterface emailRequestProfileInterface;
    private String mParam1;
    private String mParam2;
    private Button nextButt;
    private Button resetbutton;
    /**
     * nextButton and currentab are set directly on the instance by newInstance rather than through
     * the arguments bundle, so only param1 is stored in the arguments.
     */
    private MyFamilyMembershipTab.nextbutton nextButton;
    private EditText firstname, secondname, address, city, state, zip, phonenumber, cellno, emailadress;
    private TextView laiblityText;
    private boolean value;
    private ValidateValues validateValues;
    private int currentab = 0;

    public CurrentFamilyMembershipForm() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param nextButton next button callback.
     * @param currentab current tab position.
     * @return A new instance of fragment CurrentFamilyMembershipForm.
     */
    public static CurrentFamilyMembershipForm newInstance(String param1, MyFamilyMembershipTab.nextbutton nextButton, int currentab) {

        CurrentFamilyMembershipForm fragment = new CurrentFamilyMembershipForm();
        fragment.nextButton = nextButton;
        fragment.currentab = currentab;
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            // newInstance never writes ARG_PARAM2, so mParam2 reads as null from these arguments.
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Replaces the tab position given to newInstance with the one the caller reports now.
     */
    public void setCurrentTab(int position) {
        currentab = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_current_family_membership_form, container, false);
        MembershipModeldata membershipModeldata = new MembershipModeldata();
        // ProfileChecks receives this fragment as both its email-request and validator callbacks
        // and performs the field checks that the parent-facing methods below rely on.
        this.profileChecks = new ProfileChecks(view, getActivity(), this, this);
        this.topText = view.findViewById(R.id.topMembershipText);
        this.nextButt = view.findViewById(R.id.nextButton);
        this.resetbutton = view.findViewById(R.id.resetbutton);
        this.laiblityText = view.findViewById(R.id.liabltiytext);
        this.firstname = view.findViewById(R.id.firstName);
        this.secondname = view.findViewById(R.id.fsecondname);
        this.address = view.findViewById(R.id.address);
        this.city = view.findViewById(R.id.city);
        this.state = view.findViewById(R.id.state);
        this.phonenumber = view.findViewById(R.id.phoneNumber);
        this.zip = view.findViewById(R.id.zip);
        this.cellno = view.findViewById(R.id.cellNo);
        this.emailadress = view.findViewById(R.id.email);

        this.laiblityText.setVisibility(View.GONE);
        // The parent fragment must implement eventclicked, SettingTabInteface, ValidationInterface
        // and EmailRequestProfileTabInterface; a parent missing any of them makes these casts
        // throw ClassCastException.
        clicked = (eventclicked) getParentFragment();


        this.settingTabInteface = (SettingTabInteface) getParentFragment();

        this.validationInterface = (ValidationInterface) getParentFragment();
        this.emailRequestProfileTabInterface = (EmailRequestProfileTabInterface) getParentFragment();
        // Hands this form to the parent so the parent can call back into it for validation and
        // paging.
        this.settingTabInteface.tabsetting(this);

        // param1 must be non-null; with "current" the header is set and every field cleared, while
        // any other value keeps the layout's defaults.
        if (mParam1.equals("current")) {

            topText.setText("Current Member Information");
            firstname.setText("");
            secondname.setText("");
            address.setText("");
            city.setText("");
            state.setText("");
            phonenumber.setText("");
            zip.setText("");
            cellno.setText("");
            emailadress.setText("");

        }
        // Reset clears the nine fields only; the header and any profile model held by
        // ProfileChecks are left as they are.
        resetbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                firstname.setText("");
                secondname.setText("");
                address.setText("");
                city.setText("");
                state.setText("");
                phonenumber.setText("");
                zip.setText("");
                cellno.setText("");
                emailadress.setText("");

            }
        });
        return view;
    }

    public void setnewinterface() {

    }

    /**
     * The nested checks run in the order firstname, secondname, address, city, state, phonenumber,
     * zip, cellno, emailadress and stop at the first empty one, so at most one toast appears; for
     * example, with the two names filled and address blank, one toast names address, false is
     * returned and city onward is not checked.
     */
    public Boolean validateFields() {

        Boolean value;

        value = false;

        if (checkEmpty(firstname)) {

            if (checkEmpty(secondname)) {

                if (checkEmpty(address)) {

                    if (checkEmpty(city)) {

                        if (checkEmpty(state)) {

                            if (checkEmpty(phonenumber)) {

                                if (checkEmpty(zip)) {

                                    if (checkEmpty(cellno)) {

                                        if (checkEmpty(emailadress)) {

                                            return true;

                                        }


                                    }


                                }


                            }


                        }


                    }


                }


            }


        }

        // Reached whenever any field is empty, with value still false.
        return value;

    }

    public boolean checkEmpty(EditText editText) {

        // Trimming first means a field holding only spaces counts as empty.
        String prstring = editText.getText().toString().trim();
        // Each field needs a hint because the message is built from it; a hint of "City" produces
        // "please fill Cityfield ".
        String alertMessage = "please fill " + editText.getHint().toString().trim() + "field ";

        if (!ValidationControllerForTheft.checkEmptyString(prstring)) {
            GlobalFunction.showToast(getActivity(), alertMessage, Toast.LENGTH_LONG);
            return false;

        }
        return true;
    }


    @Override
    public Boolean tabscrolled() {

        Log.e("tabchange", "fields is valiadted and  " + "public void focusGeneratedOnEditText();" + "tab is scrolled in current fragment valiadtion fields  ");


        // Returns false after logging, whatever the field contents.
        return false;

    }

    @Override
    public void proceedToNextPagee() {

        // profileChecks.validateFields() runs once for this log message and again for the decision
        // below.
        Log.e("tabbing", "tabbing on second fragment   " + profileChecks.validateFields());

        Log.e("checks", "checks validation on proceedtonextpage    ");

        if (profileChecks.validateFields()) {


            // Only when validation passes is the form copied into the profile model and the parent
            // asked to move on; otherwise this method does nothing further.
            profileChecks.setprofilemodel1();
            emailRequestProfileTabInterface.proceedToNextPage();
        }

    }

    @Override
    public Boolean validateFieldedd() {

        Log.e("checks", "checks validation on validatefields   ");


        // The result comes from ProfileChecks, not from this class's own validateFields.
        if (profileChecks.validateFields()) {
            return true;

        }

        return false;


    }

    @Override
    public void profileModel(ProfileTabModel profileTabModel) {

        Log.e("pro", "profile data is fetched  and inerface in current");
        profileChecks.updateProfile(profileTabModel);

    }

    private class EventHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {


            Log.e("tabchange", "clicked and tab chnageddd on event handler    " + String.valueOf(clicked));


            // changeTab(true) is requested only when the local validateFields() reports an empty
            // field and a parent listener was found; a complete form only produces a log line.
            if (!validateFields()) {


                Log.e("tabchange", "fileds is validted  ");


                if (clicked != null)
                    clicked.changeTab(true);
            } else {
                Log.e("tabchange", "fileds is not validted  ");


            }
        }
    }


}
