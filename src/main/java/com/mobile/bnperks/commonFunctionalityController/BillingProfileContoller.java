/*
 * Runs a billing profile form inside rootView. Nine EditTexts are filled from a ProfileInfoModel
 * by updateProfileInfo, and written back into that same model by
 * updateProfileInfoModelAsPerFields. validateFields checks them in a fixed order with
 * FieldValidationTheft. Each EditText child of editTextContainer gets a focus listener that
 * reports to BillingProfileControllerInterface and shows popUpView labelled with the field's hint.
 * When a field gains focus, the popup slides to that field's height. The proceed button only
 * forwards to proceedToNextPage.
 */
package com.mobile.bnperks.commonFunctionalityController;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.bnperks.R;
import com.mobile.bnperks.interfaces.BillingProfileControllerInterface;
import com.mobile.bnperks.models.standardModel.ProfileInfoModel;
import com.mobile.bnperks.validationController.FieldValidationTheft;

public class BillingProfileContoller {

    public View rootView;
    private EditText lastName, firstName, addressOne, addressTwo, phone, city, state, ZIP, email;
    private TextView fieldType;
    private Button proceedButton;
    private RelativeLayout popUpView;
    private LinearLayout editTextContainer;
    /**
     * popUpLocationY is the latest target height. oldPopUpLocationY is where the last slide ended,
     * so the next slide starts from there.
     */
    private float popUpLocationY = 0, oldPopUpLocationY = 0;
    private EditText[] editTextList;
    private BillingProfileControllerInterface billingProfileControllerInterface;
    private ProfileInfoModel profileInfo;
    private FieldValidationTheft fieldValidationController;

    private Activity activity;
    private View rootParent;

    public BillingProfileContoller(View rootView, ProfileInfoModel profileInfo, BillingProfileControllerInterface billingProfileControllerInterface, Activity activity) {

        this.rootView = rootView;
        this.profileInfo = profileInfo;
        this.billingProfileControllerInterface = billingProfileControllerInterface;
        this.activity = activity;
        // initialization must run first, because every field and listener it sets up is read by
        // later calls.
        initialization();

        rootParent = rootView.findViewById(R.id.rootParent);
        new KeyboardHideController(activity, rootParent);
    }

    /**
     * Keeps the given model as the one later updated by updateProfileInfoModelAsPerFields, then
     * copies its values into the fields.
     */
    public void updateProfileInfo(ProfileInfoModel profileInfo) {
        this.profileInfo = profileInfo;
        firstName.setText(profileInfo.getFirstName());
        lastName.setText(profileInfo.getLastName());
        addressOne.setText(profileInfo.getAddressOne());
        addressTwo.setText(profileInfo.getAddressTwo());
        phone.setText(profileInfo.getPhone());
        city.setText(profileInfo.getCity());
        state.setText(profileInfo.getState());
        ZIP.setText(profileInfo.getZIP());
        email.setText(profileInfo.getEmail());
    }

    private void initialization() {
        firstName = (EditText) rootView.findViewById(R.id.firstName);
        lastName = (EditText) rootView.findViewById(R.id.lastName);
        addressOne = (EditText) rootView.findViewById(R.id.addressOne);
        addressTwo = (EditText) rootView.findViewById(R.id.addressTwo);
        phone = (EditText) rootView.findViewById(R.id.phone);
        // The phone field gets TextListenerForPhone on top of the shared focus listener.
        phone.addTextChangedListener(new TextListenerForPhone(phone));
        city = (EditText) rootView.findViewById(R.id.city);
        state = (EditText) rootView.findViewById(R.id.state);
        ZIP = (EditText) rootView.findViewById(R.id.ZIP);
        email = (EditText) rootView.findViewById(R.id.email);

        popUpView = (RelativeLayout) rootView.findViewById(R.id.popUpView);
        editTextContainer = (LinearLayout) rootView.findViewById(R.id.editTextContainer);
        editTextList = getAllEditTextInArray();
        setListenerForAllEditText(editTextList);
        fieldType = (TextView) rootView.findViewById(R.id.fieldType);
        proceedButton = (Button) rootView.findViewById(R.id.proceedButton);
        EventHandler eventHandler = new EventHandler();
        proceedButton.setOnClickListener(eventHandler);

        fieldValidationController = new FieldValidationTheft(activity);
    }

    /**
     * Uses the field's y inside its parent, minus its top padding, as the popup's target height.
     */
    private float fetchLocationOfField(EditText editText) {
        return editText.getY() - editText.getPaddingTop();
    }

    /**
     * Example: with oldPopUpLocationY 0 and loc 240, the popup slides from 0 to 240 over 500 ms
     * with an anticipating start. fillAfter keeps it drawn at 240, and a later focus at 80 slides
     * it from 240 to 80. As with any view animation, only the drawing moves, not the layout
     * position.
     */
    private void animatedTranslation(float loc) {
        Animation anim = new TranslateAnimation(0, 0, oldPopUpLocationY, loc);
        oldPopUpLocationY = loc;
        anim.setInterpolator(new AnticipateInterpolator());
        anim.setDuration(500);
        anim.setFillAfter(true);
        popUpView.startAnimation(anim);
    }

    /**
     * Only direct children of editTextContainer that are EditText are collected, in child order,
     * into an array with a fixed length of 10.
     */
    private EditText[] getAllEditTextInArray() {
        EditText[] editTextList = new EditText[10];
        int i = 0;
        for (int j = 0; j < editTextContainer.getChildCount(); j++) {
            if (editTextContainer.getChildAt(j) instanceof EditText) {
                editTextList[i] = (EditText) editTextContainer.getChildAt(j);
                i++;
            }
        }
        return editTextList;
    }

    /**
     * Gives every array slot its own TextEventHandler.
     */
    private void setListenerForAllEditText(EditText[] editTextList) {
        for (int i = 0; i < editTextList.length; i++) {
            editTextList[i].setOnFocusChangeListener(new TextEventHandler());
        }
    }

    /**
     * Each field is expected to have a hint, because the popup label is set from it.
     */
    private void updatePopUpView(EditText editText) {
        fieldType.setText(editText.getHint().toString());
    }

    /**
     * Hiding clears any running or filled animation before making the popup invisible.
     */
    private void setVisiblePopUp(Boolean hasFocus) {
        if (!hasFocus) {
            popUpView.clearAnimation();
            popUpView.setVisibility(View.INVISIBLE);
        } else {
            popUpView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the raw, untrimmed field texts into the stored model and returns that same object,
     * not a copy.
     */
    public ProfileInfoModel updateProfileInfoModelAsPerFields() {
        profileInfo.setFirstName(firstName.getText().toString());
        profileInfo.setLastName(lastName.getText().toString());
        profileInfo.setAddressOne(addressOne.getText().toString());
        profileInfo.setAddressTwo(addressTwo.getText().toString());
        profileInfo.setPhone(phone.getText().toString());
        profileInfo.setCity(city.getText().toString());
        profileInfo.setState(state.getText().toString());
        profileInfo.setZIP(ZIP.getText().toString());
        profileInfo.setEmail(email.getText().toString());
        return profileInfo;
    }

    /**
     * Clears only the fields; the stored model keeps its values.
     */
    public void updateProfileInfoForUncheck() {
        firstName.setText("");
        lastName.setText("");
        addressOne.setText("");
        addressTwo.setText("");
        phone.setText("");
        city.setText("");
        state.setText("");
        ZIP.setText("");
        email.setText("");
    }

    public void tabScrolledToCurrent() {
        setVisiblePopUp(false);
    }

    /**
     * Checks fields in order and stops at the first failure: names, city and state use
     * checkNameField; address one, ZIP and phone use checkEmpty; email uses the strict check.
     * addressTwo is not checked.
     */
    public Boolean validateFields() {
        if (!fieldValidationController.checkNameField(firstName))
            return false;
        else if (!fieldValidationController.checkNameField(lastName))
            return false;
        else if (!fieldValidationController.checkEmpty(addressOne))
            return false;
        else if (!fieldValidationController.checkNameField(city))
            return false;
        else if (!fieldValidationController.checkNameField(state))
            return false;
        else if (!fieldValidationController.checkEmpty(ZIP))
            return false;
        else if (!fieldValidationController.checkEmpty(phone))
            return false;
        else if (!fieldValidationController.checkEmailFieldEmptyStrict(email))
            return false;
        return true;
    }

    /**
     * Every focus change, whether gained or lost, notifies the interface, shows the popup and
     * updates its label and target. Only gaining focus starts the slide.
     */
    private class TextEventHandler implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            billingProfileControllerInterface.focusGeneratedOnEditText();
            setVisiblePopUp(true);
            EditText editText = (EditText) view;
            updatePopUpView(editText);
            popUpLocationY = fetchLocationOfField(editText);
            if (!hasFocus)
                return;
            animatedTranslation(popUpLocationY);
        }
    }

    private class EventHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            billingProfileControllerInterface.proceedToNextPage();
        }
    }
}
