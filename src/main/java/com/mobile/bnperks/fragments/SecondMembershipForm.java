/*
 * Form for a second family member's contact details (names, address, phones, email), shown inside
 * a parent fragment that runs the tabs. onCreateView inflates the shared family-membership layout,
 * gives the root view to a ProfileChecks helper, casts the parent fragment to several callback
 * interfaces and passes itself to the parent's tabsetting. It then clears every field and wires a
 * reset button that clears them again. The interface methods validateFieldedd and
 * proceedToNextPagee hand off to ProfileChecks, and proceedToNextPagee stores the profile with
 * setprofilemodel3 before telling the parent to go to the next page. validateFields and checkEmpty
 * provide a separate local check that stops at the first blank field.
 */
package com.mobile.bnperks.fragments;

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

import com.mobile.bnperks.Profilefields3;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.ProfileChecks;
import com.mobile.bnperks.commonFunctionalityController.ValidateValues;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.interfaces.EmailRequestProfileTabInterface;
import com.mobile.bnperks.interfaces.ProfileValidator3;
import com.mobile.bnperks.interfaces.SettingTabInteface;
import com.mobile.bnperks.interfaces.TabScrolled;
import com.mobile.bnperks.interfaces.ValidationInterface;
import com.mobile.bnperks.interfaces.eventclicked;
import com.mobile.bnperks.models.MembershipModeldata;
import com.mobile.bnperks.models.ProfileTabModel;
import com.mobile.bnperks.validationController.ValidationControllerForTheft;

public class SecondMembershipForm extends Fragment implements TabScrolled, ProfileChecks.EmailRequestProfileInterface, ProfileValidator3, Profilefields3 {
    private TextView topText;
    private eventclicked clicked;
    private int currentab = 0;
    private Button nextButt, resetbutton;
    private SettingTabInteface settingTabInteface;
    private MyFamilyMembershipTab.nextbutton nextButton;
    private ValidationInterface validationInterface;
    private boolean value;
    private TextView laiblityText;
    private ValidateValues validateValues;
    private EmailRequestProfileTabInterface emailRequestProfileTabInterface;
    public ProfileChecks profileChecks;

    private EditText firstname, secondname, address, city, state, phonenumber, zip, cellno, emailadress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_current_family_membership_form, container, false);
        MembershipModeldata membershipModeldata = new MembershipModeldata();
        // ProfileChecks gets the root view, the activity and this fragment for both of its
        // callback parameters, so it must be built from the freshly inflated view.
        profileChecks = new ProfileChecks(rootView, getActivity(), this, this);
        topText = (TextView) rootView.findViewById(R.id.topMembershipText);
        nextButt = (Button) rootView.findViewById(R.id.nextButton);
        resetbutton = (Button) rootView.findViewById(R.id.resetbutton);
        laiblityText = (TextView) rootView.findViewById(R.id.liabltiytext);

        firstname = (EditText) rootView.findViewById(R.id.firstName);
        secondname = (EditText) rootView.findViewById(R.id.fsecondname);
        address = (EditText) rootView.findViewById(R.id.address);
        city = (EditText) rootView.findViewById(R.id.city);
        state = (EditText) rootView.findViewById(R.id.state);
        phonenumber = (EditText) rootView.findViewById(R.id.phoneNumber);
        zip = (EditText) rootView.findViewById(R.id.zip);
        cellno = (EditText) rootView.findViewById(R.id.cellNo);
        emailadress = (EditText) rootView.findViewById(R.id.email);

        laiblityText.setVisibility(View.GONE);

        // The parent fragment must implement eventclicked, SettingTabInteface, ValidationInterface
        // and EmailRequestProfileTabInterface, or a ClassCastException is thrown while the view is
        // being created.
        clicked = (eventclicked) getParentFragment();
        settingTabInteface = (SettingTabInteface) getParentFragment();
        validationInterface = (ValidationInterface) getParentFragment();
        // Hands this fragment to the parent through tabsetting before the fields are cleared.
        settingTabInteface.tabsetting(this);
        emailRequestProfileTabInterface = (EmailRequestProfileTabInterface) getParentFragment();


        topText.setText("Second Family Member.");
        // Overrides the GONE set earlier, so the liability text ends up visible.
        laiblityText.setVisibility(View.VISIBLE);

        // Every field starts empty when the view is built; the reset button below repeats the same
        // nine clears.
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

    private class EventHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.e("tabchange", "clicked and tab chnageddd on event handler    " + clicked);
            if (!validateFields()) {
                Log.e("tabchange", "fileds is validted  ");
                if (clicked != null) {
                    clicked.changeTab(true);
                }
            } else {
                Log.e("tabchange", "fileds is not validted  ");
            }
        }
    }

    @Override
    public Boolean tabscrolled() {
        return false;
    }

    @Override
    public void profileModel(ProfileTabModel membershipModeldata) {

    }

    @Override
    public void proceedToNextPagee() {
        // The profile is stored through ProfileChecks first, so the parent moves on only after
        // this form's data has been handed over.
        profileChecks.setprofilemodel3();
        emailRequestProfileTabInterface.proceedToNextPage();
    }

    @Override
    public Boolean validateFieldedd() {

        // Only ProfileChecks decides the result here; the local validateFields below is not called
        // on this path.
        if (!profileChecks.validateFields()) {
            return false;
        }


        return true;
    }


    /**
     * Checks the fields in form order and returns false at the first blank one, so only one toast
     * appears. For example, with firstname filled and secondname blank, the toast names
     * secondname's hint and the later fields are not checked.
     */
    public Boolean validateFields() {

        if (!checkEmpty(firstname)) {
            return false;
        }

        if (!checkEmpty(secondname)) {
            return false;
        }

        if (!checkEmpty(address)) {
            return false;
        }

        if (!checkEmpty(city)) {
            return false;
        }

        if (!checkEmpty(state)) {
            return false;
        }

        if (!checkEmpty(phonenumber)) {
            return false;
        }

        if (!checkEmpty(zip)) {
            return false;
        }

        if (!checkEmpty(cellno)) {
            return false;
        }

        if (!checkEmpty(emailadress)) {
            return false;
        }

        return true;
    }


    public boolean checkEmpty(EditText editText) {

        // The text is trimmed first, so a value of only spaces reaches checkEmptyString as an
        // empty string.
        String s = editText.getText().toString().trim();
        // The field's hint text becomes its name in the toast; a field whose hint is null would
        // throw here, so every checked EditText needs a hint in the layout.
        String fieldName = editText.getHint().toString().trim();

        if (!ValidationControllerForTheft.checkEmptyString(s)) {
            GlobalFunction.showToast(getActivity(), "please fill " + fieldName + "field ", Toast.LENGTH_LONG);
            return false;
        }

        return true;
    }
}
