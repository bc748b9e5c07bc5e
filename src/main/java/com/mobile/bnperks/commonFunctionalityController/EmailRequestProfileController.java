/*
 * Runs a profile-entry form of nine text fields for an email request: it fills the fields from a
 * ProfileInfoModel, validates them, and writes them back into that same model. When any field
 * gains or loses focus, a floating pop-up is shown with the field's hint text and slides
 * vertically toward the focused field. The host receives focus and proceed events through
 * EmailRequestProfileInterface. The constructor wires every view and listener, so all other
 * methods rely on it having run first.
 */
package com.mobile.bnperks.commonFunctionalityController;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.bnperks.R;
import com.mobile.bnperks.models.standardModel.ProfileInfoModel;
import com.mobile.bnperks.validationController.FieldValidationTheft;

public class EmailRequestProfileController
{
    /**
     * Layout inflated by the caller; every findViewById lookup in this controller searches inside
     * it.
     */
    public View rootView;
    private EditText firstName, lastName, email, address, cellPhone, city, state, ZIP, phone;
    private EditText[] editTextList;
    private RelativeLayout popUpView;
    private LinearLayout editTextContainer;
    private TextView fieldType;
    private Button proceedButton;
    /**
     * Same instance is passed in, mutated by updateProfileInfoModelAsPerFields and returned by
     * getUpdatedProfileInfo, so the caller's object sees the field edits.
     */
    private ProfileInfoModel profileInfo;

    private EmailRequestProfileInterface emailRequestProfileInterface;
    private FieldValidationTheft fieldValidationController;
    private Activity activity;

    /**
     * popUpLocationY is the target Y of the latest focused field, and oldPopUpLocationY is where
     * the last animation ended. Each new slide starts from the old value.
     */
    private float popUpLocationY = 0, oldPopUpLocationY = 0;

    public EmailRequestProfileController(View rootView, ProfileInfoModel profileInfo, EmailRequestProfileInterface emailRequestProfileInterface, Activity activity)
    {
        this.rootView = rootView;
        this.profileInfo = profileInfo;
        this.emailRequestProfileInterface = emailRequestProfileInterface;
        this.activity = activity;

        // Must run before KeyboardHideController and before any public method, because those use
        // the fields assigned here.
        initialization();
        new KeyboardHideController(activity, rootView.findViewById(R.id.rootParent));
    }

    /**
     * Replaces the held model and copies its values into the fields. Phone and cellPhone have
     * TextListenerForPhone attached, so setting their text also fires those listeners.
     */
    public void updateProfileInfo(ProfileInfoModel profileInfo)
    {
        this.profileInfo = profileInfo;
        firstName.setText(profileInfo.getFirstName());
        lastName.setText(profileInfo.getLastName());
        address.setText(profileInfo.getAddressOne());
        phone.setText(profileInfo.getPhone());
        city.setText(profileInfo.getCity());
        state.setText(profileInfo.getState());
        ZIP.setText(profileInfo.getZIP());
        email.setText(profileInfo.getEmail());
        cellPhone.setText(profileInfo.getCellPhone());
    }

    private void initialization()
    {
        firstName = (EditText)rootView.findViewById(R.id.firstName);
        lastName = (EditText)rootView.findViewById(R.id.lastName);
        address = (EditText)rootView.findViewById(R.id.address);
        phone = (EditText)rootView.findViewById(R.id.phone);
        phone.addTextChangedListener(new TextListenerForPhone(phone));
        city = (EditText)rootView.findViewById(R.id.city);
        state = (EditText)rootView.findViewById(R.id.state);
        ZIP = (EditText)rootView.findViewById(R.id.ZIP);
        email = (EditText)rootView.findViewById(R.id.email);
        cellPhone = (EditText)rootView.findViewById(R.id.cellPhone);
        cellPhone.addTextChangedListener(new TextListenerForPhone(cellPhone));

        popUpView = (RelativeLayout)rootView.findViewById(R.id.popUpView);
        editTextContainer = (LinearLayout)rootView.findViewById(R.id.editTextContainer);

        // This runs after editTextContainer is assigned, because the array is built from that
        // container's children.
        editTextList = getAllEditTextInArray();
        setListenerForAllEditText(editTextList);
        fieldType = (TextView)rootView.findViewById(R.id.fieldType);

        proceedButton = (Button)rootView.findViewById(R.id.proceedButton);
        proceedButton.setOnClickListener(new EventHandler());

        fieldValidationController = new FieldValidationTheft(activity);
    }

    private void temp()
    {
        rootView.setOnTouchListener(new Temp1());
    }

    /**
     * Returns the field's top Y within its parent, minus its top padding. For example, a field at
     * y=240 with paddingTop=12 gives 228.
     */
    private float fetchLocationOfField(EditText field)
    {
        float locationInY = field.getY();
        return locationInY - field.getPaddingTop();
    }

    /**
     * The animation runs from the previous end point to the new location, and fillAfter keeps the
     * pop-up at the end. For example, focusing fields at 110 and then 190 gives slides of 0→110
     * and then 110→190.
     */
    private void animatedTranslation(float location)
    {
        Log.d("old", "old is "+ oldPopUpLocationY+" new is "+ popUpLocationY);
        // animation, moving popUp view to some location in Y axis
        TranslateAnimation translateAnimationPopUp = new TranslateAnimation
                (0, 0, oldPopUpLocationY, location);

        // Stored before the animation starts, so the next call begins from this target even if
        // this animation is cut short.
        oldPopUpLocationY = location;
        translateAnimationPopUp.setInterpolator(new AnticipateInterpolator());
        translateAnimationPopUp.setDuration(500);
        translateAnimationPopUp.setFillAfter(true);

        popUpView.startAnimation(translateAnimationPopUp);
    }

    /**
     * Collects the container's direct EditText children in layout order into nine slots.
     * setListenerForAllEditText uses every slot, so the container is expected to hold exactly nine
     * EditText children.
     */
    private EditText[] getAllEditTextInArray()
    {
        EditText[] editTextHolder = new EditText[9];

        int counter = 0;
        for(int i = 0; i < (editTextContainer).getChildCount(); i++)
        {
            if((editTextContainer).getChildAt(i) instanceof EditText)
            {
                editTextHolder[counter] = (EditText)(editTextContainer).getChildAt(i);
                counter++;
            }
        }

        Log.d("length","counter is "+counter);

        return editTextHolder;
    }

    private void setListenerForAllEditText(EditText[] editTexts)
    {
        Log.d("length","length is "+editTexts.length);
        for(int i = 0; i < editTexts.length; i++)
        {
            editTexts[i].setOnFocusChangeListener(new TextEventHandler());
        }
    }

    /**
     * Requires the field to have a hint, since getHint() is converted with toString().
     */
    private void updatePopUpView(EditText editText)
    {
        fieldType.setText(editText.getHint().toString());
    }

    private void setVisiblePopUp(Boolean flags)
    {
        popUpView.setVisibility(View.VISIBLE);
    }

    public ProfileInfoModel getUpdatedProfileInfo()
    {
        return profileInfo;
    }

    /**
     * Copies all nine field texts into the held model and returns that same instance rather than a
     * new one.
     */
    public ProfileInfoModel updateProfileInfoModelAsPerFields()
    {
        profileInfo.setFirstName(firstName.getText().toString());
        profileInfo.setLastName(lastName.getText().toString());
        profileInfo.setAddressOne(address.getText().toString());
        profileInfo.setPhone(phone.getText().toString());
        profileInfo.setCity(city.getText().toString());
        profileInfo.setState(state.getText().toString());
        profileInfo.setZIP(ZIP.getText().toString());
        profileInfo.setEmail(email.getText().toString());
        profileInfo.setCellPhone(cellPhone.getText().toString());

        return profileInfo;
    }

    /**
     * Checks fields in a fixed order and returns false at the first failure, so later fields are
     * not checked. The phone field goes through both checkEmpty and mob_empty_validation.
     * cellPhone is checked only by cellbusiness_validation.
     */
    public Boolean validateFields()
    {
        // stays false until every field has passed its check
        Boolean counterCheckFieldNeverChange = false;

        if(!fieldValidationController.checkNameField(firstName))
            return counterCheckFieldNeverChange;

        if(!fieldValidationController.checkNameField(lastName))
            return counterCheckFieldNeverChange;

        if(!fieldValidationController.checkEmpty(address))
            return counterCheckFieldNeverChange;

        if(!fieldValidationController.checkEmpty(phone))
            return counterCheckFieldNeverChange;

        if(!fieldValidationController.checkEmpty(city))
            return counterCheckFieldNeverChange;

        if(!fieldValidationController.checkEmpty(state))
            return counterCheckFieldNeverChange;

        if(!fieldValidationController.checkEmpty(ZIP))
            return counterCheckFieldNeverChange;

        if(!fieldValidationController.checkEmailFieldEmptyStrict(email))
            return counterCheckFieldNeverChange;

        if(!FieldValidationTheft.mob_empty_validation(phone,activity))
            return counterCheckFieldNeverChange;

        if(!FieldValidationTheft.cellbusiness_validation(cellPhone,activity))
            return counterCheckFieldNeverChange;

        counterCheckFieldNeverChange = true;

        return counterCheckFieldNeverChange;
    }

    public interface EmailRequestProfileInterface
    {
        void focusGeneratedOnEditText();
        void proceedToNextPage();
    }

    private class EventHandler implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            emailRequestProfileInterface.proceedToNextPage();
        }
    }

    /**
     * Attached as the focus listener to every field in editTextList.
     */
    private class TextEventHandler implements View.OnFocusChangeListener
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // Runs for both focus gain and focus loss, so the host is notified, the pop-up is
            // shown and its text is updated on each focus change.
            emailRequestProfileInterface.focusGeneratedOnEditText();
            // make pop up view visible
            setVisiblePopUp(true);

            // update message view with the field that
            // has been focused (the field that the user is interacting with)
            updatePopUpView((EditText)v);

            // fetch the location of the field that has been focused
            popUpLocationY = fetchLocationOfField((EditText)v);

            // if(hasFocus==true) means the field has been focused,
            // or we can simply say that the user is interacting with the field)
            if(hasFocus==false)
            {
                // On focus loss, popUpLocationY still holds the leaving field's position, but no
                // animation starts. The field that gains focus then overwrites it and triggers the
                // slide.
                return;
            }

            // Only the newly focused field moves the pop-up. The slide starts from
            // oldPopUpLocationY.
            animatedTranslation(popUpLocationY);
        }
    }

    /**
     * Returning true consumes every touch on the view it is attached to, so that view's other
     * touch handling does not receive the events.
     */
    private class Temp1 implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            Log.d("touch", "touch fragment");
            return true;
        }
    }
}
