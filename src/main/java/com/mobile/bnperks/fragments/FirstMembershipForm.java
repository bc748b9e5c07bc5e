/*
 * Shows a blank form for the first family member inside a parent fragment. onCreateView creates a
 * ProfileChecks bound to the root view, looks up nine text fields, hides the liability text and
 * casts the parent fragment to the interfaces it uses, registering itself through tabsetting. The
 * reset button clears every field. validateFields shows a toast for the first empty field, while
 * validateFieldedd defers to ProfileChecks. proceedToNextPagee stores the profile through
 * ProfileChecks before asking the parent to move on.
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

import androidx.fragment.app.Fragment;

import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.ProfileChecks;
import com.mobile.bnperks.commonFunctionalityController.ValidateValues;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.interfaces.EmailRequestProfileTabInterface;
import com.mobile.bnperks.interfaces.ProfileValidatir2;
import com.mobile.bnperks.interfaces.Profilefields2;
import com.mobile.bnperks.interfaces.SettingTabInteface;
import com.mobile.bnperks.interfaces.TabScrolled;
import com.mobile.bnperks.interfaces.ValidationInterface;
import com.mobile.bnperks.interfaces.eventclicked;
import com.mobile.bnperks.models.MembershipModeldata;
import com.mobile.bnperks.models.ProfileTabModel;
import com.mobile.bnperks.validationController.ValidationControllerForTheft;

public class FirstMembershipForm extends Fragment implements TabScrolled, ProfileChecks.EmailRequestProfileInterface, ProfileValidatir2, Profilefields2 {

    private TextView topText,liabilityText;
    private Button nextButt,resetbutton;
    private boolean value;
    private int currentab = 0;
    private   SettingTabInteface settingTabInteface;
    public  ProfileChecks profileChecks;
    private EditText firstname,secondname,address,city,state,phonenumber,zip,cellno,emailadress;
    private EmailRequestProfileTabInterface emailRequestProfileTabInterface;
    private ValidateValues validateValues;
    private MyFamilyMembershipTab.nextbutton nextButton;
    private eventclicked clicked;
    private  ValidationInterface validationInterface;


    @Override
    public void onCreate(Bundle savedInstanceState) {

           super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_current_family_membership_form, container, false);
        MembershipModeldata modeldata=new MembershipModeldata();

        // Created before the fields are looked up, with this fragment passed as both callback
        // targets. validateFieldedd and proceedToNextPagee both go through it.
        profileChecks=new ProfileChecks(rootView,getActivity(),FirstMembershipForm.this,this);
        topText = rootView.findViewById(R.id.topMembershipText);
        nextButt = rootView.findViewById(R.id.nextButton);
        resetbutton = rootView.findViewById(R.id.resetbutton);
        liabilityText=rootView.findViewById(R.id.liabltiytext);
        firstname = rootView.findViewById(R.id.firstName);
        secondname = rootView.findViewById(R.id.fsecondname);
        address = rootView.findViewById(R.id.address);
        city = rootView.findViewById(R.id.city);
        state = rootView.findViewById(R.id.state);
        phonenumber = rootView.findViewById(R.id.phoneNumber);
        zip = rootView.findViewById(R.id.zip);
        cellno = rootView.findViewById(R.id.cellNo);
        emailadress = rootView.findViewById(R.id.email);
        liabilityText.setVisibility(View.GONE);
        // The parent fragment must implement eventclicked, SettingTabInteface, ValidationInterface
        // and EmailRequestProfileTabInterface, or these casts throw ClassCastException.
        clicked = (eventclicked) getParentFragment();
        settingTabInteface = (SettingTabInteface) getParentFragment();
        validationInterface=(ValidationInterface)getParentFragment();
        // Needs a parent fragment: without one, getParentFragment returns null and this call
        // throws.
        settingTabInteface.tabsetting(this);
        emailRequestProfileTabInterface = (EmailRequestProfileTabInterface) getParentFragment();

        topText.setText("First Family Member ");

        // Every field is blanked when the view is created, which is the same set of nine fields
        // the reset button clears.
        firstname.setText("");
        secondname.setText("");
        address.setText("");
        city.setText("");
        state.setText("");
        phonenumber.setText("");
        zip.setText("");
        cellno.setText("");
        emailadress.setText("");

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

        return rootView;
    }

    /**
     * Checks the nine fields in screen order and stops at the first empty one, so at most one
     * toast appears. Example: with first name filled and second name blank, it shows a toast
     * naming the second name field's hint and returns false. It returns true only when all nine
     * pass.
     */
    public  Boolean validateFields(){
        Boolean value = false;

        if(!checkEmpty(firstname)) {
            return value;
        }
        else if(!checkEmpty(secondname)) {

            return value;
        } else if(!checkEmpty(address)) {

            return value;
        } else if(!checkEmpty(city)) {

            return value;
        } else if(!checkEmpty(state)) {

            return value;
        } else if(!checkEmpty(phonenumber)) {

            return value;
        } else if(!checkEmpty(zip)) {
            return value;
        } else if(!checkEmpty(cellno)) {

            return value;
        } else if(!checkEmpty(emailadress)) {

            return value;
        }

        return true;
    }

    public boolean checkEmpty(EditText editText) {
        // Input is trimmed before the check, so whitespace-only input reaches it as an empty
        // string.
        String str = editText.getText().toString().trim();
        CharSequence ch = editText.getHint();
        // The field's hint names it in the toast, so every checked field needs a hint set.
        String message = ch.toString().trim();
        if(!ValidationControllerForTheft.checkEmptyString(str.toString())) {
            GlobalFunction.showToast(getActivity(), "please fill " + message + "field ", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }



    @Override
    public void proceedToNextPagee() {
        // Stores the profile through ProfileChecks first, then asks the parent to advance to the
        // next page.
        profileChecks.setprofilemodel2();
        emailRequestProfileTabInterface.proceedToNextPage();

    }

    @Override
    public Boolean tabscrolled() {
        // Always returns false after logging.
        Log.e("tabchange","tab is scrolled  in this tab  tabscrolled()" );
        return false ;
    }

    @Override
    public void profileModel(ProfileTabModel profileData) {

    }

    @Override
    public Boolean validateFieldedd() {

        // Uses ProfileChecks' own validation, not this class's validateFields.
        if(profileChecks.validateFields()) {

            return true;
        } else {
            return false;
        }
    }
}
