/*
 * Drives one profile form screen. It looks up nine text inputs and their wrapper layouts,
 * validates them as the user types and on demand, and copies their text into one of three static
 * ProfileTabModel slots. Each screen calls setprofilemodel1, setprofilemodel2 or setprofilemodel3
 * for its slot. The third call also builds a family member addition request from all three slots,
 * posts it through JSONHandler and shows the server's message in an alert. When the alert reports
 * back, the fragment is removed through the hosting activity. The next button only hands control
 * to the EmailRequestProfileInterface caller, which decides when to validate and store.
 */
package com.mobile.bnperks.commonFunctionalityController;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.TabScrolled;
import com.mobile.bnperks.models.MembershipModeldata;
import com.mobile.bnperks.models.ProfileTabModel;
import com.mobile.bnperks.validationController.FieldValidationController;
import com.mobile.bnperks.validationController.ValidationControllerForTheft;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileChecks  implements TabScrolled{


    private Button nextButt;
    private FieldValidationController fieldValidationController;
    private FragmentActivity activity;
    /**
     * Static, so every ProfileChecks instance shares it. model1, model2 and model3 are read when
     * the family member request is built, whichever screen filled them.
     */
    public static ProfileTabModel model1;
    private TextView topText;
    private EditText firstname,secondname,address,city,state,phonenumber,zip;
    private View view;
    private TextInputLayout firstnameinput,secondnameinput,addressinput,cityinput,stateinput,phonenoinput,zipinput,cellnoinput,emailaddressinput;
    private Button resetbutton;
    private TextView laiblityText;
    private   TabScrolled tabScrolled;
    private MembershipModeldata membershipModeldata1,membershipModeldata2,membershipModeldata3;
    private boolean validationcheck=false;
    /**
     * Holds the result of the most recent validateFields run. It is reset to true at the start of
     * each run and cleared by any failing check.
     */
    private  boolean VALIDATION_FLAG=false;
    private FragmentActionListener fragmentActionListener;
    private EditText cellno,emailadress;
    private  EmailRequestProfileInterface  emailRequestProfileInterface;
    /**
     * Like model1, these outlive any single instance. A slot keeps its value until a
     * setprofilemodel call or updateProfile overwrites it, so a later request can carry data left
     * from an earlier form.
     */
    public static ProfileTabModel model2,model3;

    /**
     * The activity must implement FragmentActionListener, or the cast below throws
     * ClassCastException. The passed view must contain every id that initializeView looks up,
     * because a missing EditText leaves null and the following addTextChangedListener call throws.
     */
    public ProfileChecks(View view , FragmentActivity activity, TabScrolled  tabScrolled, EmailRequestProfileInterface emailRequestProfileInterface){
        this.activity=activity;
        this.view=view;
        this.tabScrolled=tabScrolled;
        this.emailRequestProfileInterface=emailRequestProfileInterface;
        fragmentActionListener=(FragmentActionListener)activity;
        initializeView(view);
    }

    /**
     * Watchers are attached before the wrapper layouts are found. This works because a watcher
     * fires only on a later text change, and by then every wrapper field is set.
     */
    private void initializeView(View  view){
        this.fieldValidationController = new FieldValidationController(this.activity, Boolean.valueOf(false));
        this.topText=view.findViewById(R.id.topMembershipText);
        this.nextButt=view.findViewById(R.id.nextButton);
        this.resetbutton=view.findViewById(R.id.resetbutton);
        this.laiblityText=view.findViewById(R.id.liabltiytext);
        this.firstname=view.findViewById(R.id.firstName);
        this.secondname=view.findViewById(R.id.fsecondname);
        this.address=view.findViewById(R.id.address);
        this.city=view.findViewById(R.id.city);
        this.state=view.findViewById(R.id.state);
        this.phonenumber=view.findViewById(R.id.phoneNumber);
        this.zip=view.findViewById(R.id.zip);
        this.cellno=view.findViewById(R.id.cellNo);
        this.emailadress=view.findViewById(R.id.email);
        this.firstname.addTextChangedListener(new ProfileChecks.EditTextWatcher(this.firstname));
        this.secondname.addTextChangedListener(new ProfileChecks.EditTextWatcher(this.secondname));
        this.address.addTextChangedListener(new ProfileChecks.EditTextWatcher(this.address));
        this.city.addTextChangedListener(new ProfileChecks.EditTextWatcher(this.city));
        this.state.addTextChangedListener(new ProfileChecks.EditTextWatcher(this.state));
        this.phonenumber.addTextChangedListener(new ProfileChecks.EditTextWatcher(this.phonenumber));
        this.zip.addTextChangedListener(new ProfileChecks.EditTextWatcher(this.zip));
        this.cellno.addTextChangedListener(new ProfileChecks.EditTextWatcher(this.cellno));
        this.emailadress.addTextChangedListener(new ProfileChecks.EditTextWatcher(this.emailadress));
        this.firstnameinput=view.findViewById(R.id.firstNameWrapper);
        this.secondnameinput=view.findViewById(R.id.secondNameWrapper);
        this.addressinput=view.findViewById(R.id.thirdNameWrapper);
        this.cityinput=view.findViewById(R.id.fourthNameWrapper);
        this.stateinput=view.findViewById(R.id.fifthNameWrapper);
        this.phonenoinput=view.findViewById(R.id.sixthNameWrapper);
        this.zipinput=view.findViewById(R.id.seventhNameWrapper);
        this.cellnoinput=view.findViewById(R.id.eightNameWrapper);
        this.emailaddressinput=view.findViewById(R.id.ninthNameWrapper);
        // Only the next button gets a click handler here. The reset button and the liability text
        // are looked up but given no behaviour in this method.
        this.nextButt.setOnClickListener(new ProfileChecks.EventHandler());

    }


    /**
     * Copies the current text of the form into the "3" fields of a new model without validating
     * it. A caller that needs checked data must run validateFields before this.
     */
    public void setprofilemodel3(){
            ProfileTabModel model=new ProfileTabModel();
            model.firstname3=firstname.getText().toString();
            model.secondname3=secondname.getText().toString();
            model.city3=city.getText().toString();
            model.email3=emailadress.getText().toString();
            model.zip3=zip.getText().toString();
            model.secondname3=secondname.getText().toString();
            model.phonemumber3=phonenumber.getText().toString();
            model.state3=state.getText().toString();
            model.cellno3=cellno.getText().toString();
            model.address3=address.getText().toString();
            // setprofilemodel3 sends the request straight after storing model3. The request reads
            // model1 and model2 from the static fields, so the earlier tabs must have called
            // setprofilemodel1 and setprofilemodel2 first. Otherwise their keys go out as empty
            // strings.
            model3=model;
        ExecuteDetailSendingWebservice();


    }

    /**
     * Builds the full request from the three static slots, then posts it. The reply is handled
     * asynchronously in the listener, so this method returns before any alert appears.
     */
    private void ExecuteDetailSendingWebservice(){
        JSONObject detailjson=GenrateJsonFoFetch(new JSONObject());
        JSONHandler jsonHandler=new JSONHandler(activity);
        jsonHandler.postJSONRequest(detailjson, true, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean status, JSONObject json) throws JSONException {

                // The status flag is not consulted, so the same alert shows the message on either
                // outcome. getString throws JSONException when the reply has no "message" key, and
                // the listener's signature lets that exception escape.
                AlertManager alertManager = new AlertManager(activity);
                alertManager.alert(json.getString("message"), false, false, new AlertManager.AlertManagerInterface() {
                    @Override
                    public void success(Boolean status) {
                        // Runs only after the alert reports back through its callback. This closes
                        // the form screen by asking the host activity to remove the fragment.
                        fragmentActionListener.removeFragment();
                    }
                });

            }
        });
   }



    /**
     * Fills and returns the passed object in the shape
     * {"action":"family_member_addition","data":{...}}. The data object gets a title, the primary
     * member from model1 under plain keys, model2 under "Family_Member_1:_" keys and model3 under
     * "Family_Member_2:_" keys. For example, with only model1 set and firstname "Ann", data holds
     * First_Name "Ann" while both family member sections hold empty strings.
     */
    private JSONObject GenrateJsonFoFetch(JSONObject main) {

        ProfileTabModel model;
        model=new ProfileTabModel();
        try {
            main.put("action", "family_member_addition");
            JSONObject data=new JSONObject();
            data.put("title","Family Member Sign-up Request");
            // A null model1 still sends all nine primary keys, with empty strings. Each section
            // writes the same key set on both branches, so the server receives the same keys
            // whichever slots are filled.
            if (model1!=null)
            {
                data.put("First_Name",model1.firstname);
                data.put("LastName",model1.secondname);
                data.put("Address",model1.address);
                data.put("City",model1.city);
                data.put("State",model1.state);
                data.put("Zip_Code",model1.zip);
                data.put("Phone_Number",model1.phonenunmber);
                data.put("Cell/Business_Number",model1.cellno);
                data.put("email",model1.email);
            }
            else {
                data.put("First_Name","");
                data.put("LastName","");
                data.put("Address","");
                data.put("City","");
                data.put("State","");
                data.put("Zip_Code","");
                data.put("Phone_Number","");
                data.put("Cell/Business_Number","");
                data.put("email","");
            }
            if (model2!=null)
            {
                // The same constant is sent whether or not model2 is set.
                data.put("Financial_Institution","0000");
                data.put("Family_Member_1:_First_Name",model2.firstname2);
                data.put("Family_Member_1:_LastName",model2.secondname2);
                data.put("Family_Member_1:_Address",model2.address2);
                data.put("Family_Member_1:_City",model2.city2);
                data.put("Family_Member_1:_State",model2.state2);
                data.put("Family_Member_1:_Zip_Code",model2.zip2);
                data.put("Family_Member_1:_Phone_Number",model2.phonenumber2);
                data.put("Family_Member_1:_Cell/Business_Number",model2.cellno2);
                data.put("Family_Member_1:_email",model2.email2);

            }
            else {
                data.put("Financial_Institution","0000");
                data.put("Family_Member_1:_First_Name","");
                data.put("Family_Member_1:_LastName","");
                data.put("Family_Member_1:_Address","");
                data.put("Family_Member_1:_City","");
                data.put("Family_Member_1:_State","");
                data.put("Family_Member_1:_Zip_Code","");
                data.put("Family_Member_1:_Phone_Number","");
                data.put("Family_Member_1:_Cell/Business_Number","");
                data.put("Family_Member_1:_email","");

            }

        // model3 fills the Family_Member_2 keys, with the same empty-string fallback as the
        // sections above.
        if (model3!=null)
        {
            data.put("Family_Member_2:_First_Name",model3.firstname3);
            data.put("Family_Member_2:_LastName",model3.secondname3);
            data.put("Family_Member_2:_Address",model3.address3);
            data.put("Family_Member_2:_City",model3.city3);
            data.put("Family_Member_2:_State",model3.state3);
            data.put("Family_Member_2:_Zip_Code",model3.zip3);
            data.put("Family_Member_2:_Phone_Number",model3.phonemumber3);
            data.put("Family_Member_2:_Cell/Business_Number",model3.cellno3);
            data.put("Family_Member_2:_email",model3.email3);

        }
        else {
            data.put("Family_Member_2:_First_Name","");
            data.put("Family_Member_2:_LastName","");
            data.put("Family_Member_2:_Address","");
            data.put("Family_Member_2:_City","");
            data.put("Family_Member_2:_State","");
            data.put("Family_Member_2:_Zip_Code","");
            data.put("Family_Member_2:_Phone_Number","");
            data.put("Family_Member_2:_Cell/Business_Number","");
            data.put("Family_Member_2:_email","");

        }

            // data is attached last. If a put above throws, the catch skips this line and the
            // caller posts main with only what was added before the failure.
            main.put("data", data);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return main;
    }
    /**
     * Fills the unsuffixed fields of a new model and stores it as model1, the primary member in
     * the request. Nothing is validated or sent here.
     */
    public void setprofilemodel1(){
        ProfileTabModel model=new ProfileTabModel();

        model.firstname=firstname.getText().toString();
        model.secondname=secondname.getText().toString();
        model.city=city.getText().toString();
        model.email=emailadress.getText().toString();
        model.zip=zip.getText().toString();
        model.secondname=secondname.getText().toString();
        model.phonenunmber=phonenumber.getText().toString();
        model.state=state.getText().toString();
        model.cellno=cellno.getText().toString();
        model.address=address.getText().toString();
        model1=model;


    }
    /**
     * Same as setprofilemodel1, but it fills the "2" fields and stores the result in model2, which
     * becomes Family_Member_1 in the request.
     */
    public void setprofilemodel2(){
        ProfileTabModel model=new ProfileTabModel();
        model.firstname2=firstname.getText().toString();
        model.secondname2=secondname.getText().toString();
        model.city2=city.getText().toString();
        model.email2=emailadress.getText().toString();
        model.zip2=zip.getText().toString();
        model.secondname2=secondname.getText().toString();
        model.phonenumber2=phonenumber.getText().toString();
        model.state2=state.getText().toString();
        model.cellno2=cellno.getText().toString();
        model.address2=address.getText().toString();
        model2=model;
        Log.e("fetch","profiel fetch model data "+model.firstname2+"  "+model.secondname2);
    }

    /**
     * Copies the model's unsuffixed fields into the form and stores the same object as model1. A
     * later request then sends its values even if setprofilemodel1 is never called. Each setText
     * fires the field's watcher, so every non-empty value is validated as soon as it is filled in.
     */
    public void updateProfile(ProfileTabModel model){


        firstname.setText(model.firstname);
        secondname.setText(model.secondname);
        address.setText(model.address);
        city.setText(model.city);
        state.setText(model.state);
        phonenumber.setText(model.phonenunmber);
        zip.setText(model.zip);
        emailadress.setText(model.email);
         model1=model;


    }

     /**
      * Runs every check without stopping at the first failure, so each invalid field shows its
      * error in one pass. The cell number is not among these checks and is validated only as it is
      * typed.
      */
     public Boolean  validateFields(){
        Log.e("tabchange","validate checks on profile checks ");
        VALIDATION_FLAG = true;

        if (!validateFirstName()) {
              VALIDATION_FLAG = false;
            }
        if (!validateSecondName()) {
                 VALIDATION_FLAG = false;
        }

        if (!validateAddress()) {
                VALIDATION_FLAG = false;
        }

        if (!validateCity()) {
                VALIDATION_FLAG = false;
        }

        if (!validateState()) {
            VALIDATION_FLAG = false;
        }
        if (!validatephone()) {
            VALIDATION_FLAG = false;
        }

        if (!validateZip()) {
            VALIDATION_FLAG = false;
        }
        if (!validateEmailAddress()) {
            Log.e("validate","validate email address fileds ");
            VALIDATION_FLAG = false;
        }



        return VALIDATION_FLAG;
     }

    @Override
    public Boolean tabscrolled() {
        return null;
    }


    public interface  EmailRequestProfileInterface{
        public void proceedToNextPagee();
    }
    /**
     * Uses the controller's strict email check. On success it clears the message and disables the
     * error slot, so an earlier error does not linger on the layout.
     */
    private boolean validateEmailAddress() {
        Log.e("tabchange","validate checks on email adresss");
        if (!fieldValidationController.checkEmailFieldEmptyStrict(emailadress)) {
            Log.e("tabchange","validate checks on email adresss inside ");
            setEditTextErrorMessage(emailadress, emailaddressinput);
            return false;
        }
        emailaddressinput.setError(null);
        emailaddressinput.setErrorEnabled(false);
        return true;
    }


    /**
     * Called only from the text watcher, on each non-empty change to the cell number field.
     */
    private boolean validateCellNo() {
        Log.e("tabchange","validate checks on cell no");
        if (!fieldValidationController.checkEmpty(cellno)) {
            setEditTextErrorMessage(cellno, cellnoinput);
            return false;
        } else {
            cellnoinput.setError(null);
            cellnoinput.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateZip() {
        Log.e("tabchange","validate checks on zip");
        if (!fieldValidationController.checkEmpty(zip)) {
            setEditTextErrorMessage(zip, zipinput);
            return false;
        } else {
            zipinput.setError(null);
            zipinput.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The phone rule comes from mob_empty_validation, which also receives the activity.
     */
    private boolean validatephone() {
        Log.e("tabchange","validate checks on phone");
        if (!fieldValidationController.mob_empty_validation(phonenumber,activity)) {
            setEditTextErrorMessage(phonenumber, phonenoinput);
            return false;
        }
        phonenoinput.setError(null);
        phonenoinput.setErrorEnabled(false);
        return true;
    }

    /**
     * State, city, address and both name fields all go through checkNameField, so they share one
     * validation rule.
     */
    private boolean validateState() {
        Log.e("tabchange","validate checks on state");
        if (!fieldValidationController.checkNameField(state)) {
            setEditTextErrorMessage(state, stateinput);
            return false;

        }
        stateinput.setError(null);
        stateinput.setErrorEnabled(false);

        return true;
    }

    private boolean validateCity() {
        Log.e("tabchange","validate checks on city");
        if (!fieldValidationController.checkNameField(city)) {
            setEditTextErrorMessage(city, cityinput);
            return false;

        }
        cityinput.setError(null);
        cityinput.setErrorEnabled(false);

        return true;
    }

    /**
     * Applies the same check and error handling as validatephone, without the log line.
     */
    private boolean validatePhoneEmpty() {
        if (!this.fieldValidationController.mob_empty_validation(phonenumber, activity)) {

            setEditTextErrorMessage(this.phonenumber, phonenoinput);

            return false;
        }
        this.phonenoinput.setError(null);
        this.phonenoinput.setErrorEnabled(false);

        return true;
    }

    private boolean validateAddress() {
        Log.e("tabchange","validate checks on adresss");
        if (!fieldValidationController.checkNameField(address)) {
            setEditTextErrorMessage(address, addressinput);
            return false;

        }
        addressinput.setError(null);
        addressinput.setErrorEnabled(false);

        return true;
    }

    private boolean validateSecondName() {
        Log.e("tabchange","validate checks on validate second name");
        if (!fieldValidationController.checkNameField(secondname)) {
            setEditTextErrorMessage(secondname, secondnameinput);
            return false;

        }
        secondnameinput.setError(null);
        secondnameinput.setErrorEnabled(false);

        return true;
    }

    /**
     * Marks a field as invalid. It builds the message from the template and the field's trimmed
     * hint, so a hint of "City" gives "Please provide a valid value for City". The EditText must
     * have a hint, because getHint() returning null would make toString() throw. It also swaps the
     * field's background drawable.
     */
    public void setEditTextErrorMessage(EditText editText, TextInputLayout textInputLayout)
    {
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(validMessageTemplate+editText.getHint().toString().trim());
        editText.setBackground(activity.getResources().getDrawable(R.drawable.bottom_button_offer_white));
    }


    /**
     * Instance field initializers run before the constructor body, so this template is set before
     * any watcher or validation can use it, even though it is declared below its first use.
     */
    private final String validMessageTemplate = "Please provide a valid value for ";
    private boolean validateFirstName() {
        Log.e("tabchange","validate checks on validate first name");
        if (!fieldValidationController.checkNameField(firstname)) {
            setEditTextErrorMessage(firstname, firstnameinput);
            return false;

        }
        firstnameinput.setError(null);
        firstnameinput.setErrorEnabled(false);

        return true;
    }
    /**
     * Checks emptiness through ValidationControllerForTheft instead of the field controller, and
     * reports a failure as a toast rather than an inline error. A field with hint "Zip" and blank
     * text yields the toast text "please fill Zipfield ".
     */
    public boolean checkEmpty(EditText editText) {
        String strField = editText.getText().toString().trim();
        String fieldName = editText.getHint().toString().trim();
        if (ValidationControllerForTheft.checkEmptyString(strField))
            return true;
        else
            {

            GlobalFunction.showToast(activity,"please fill " + fieldName + "field ", 1);
             return false;
        }


    }

    /**
     * The next button does not validate or store anything itself. The EmailRequestProfileInterface
     * implementor must call validateFields and the right setprofilemodel method before moving on.
     */
    private class EventHandler implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            emailRequestProfileInterface.proceedToNextPagee();
        }
    }


    /**
     * One watcher instance is kept per field. It holds that field's view so afterTextChanged can
     * pick the matching check by view id.
     */
    private class EditTextWatcher implements TextWatcher
    {
        private View view;

        private EditTextWatcher(View view)
        {
            this.view = view;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Each case runs only the check for its own field, so typing updates that field's
            // error alone and leaves the others as they were.
            switch(this.view.getId()) {
                case R.id.firstName:
                    Log.e("tabchange","validate checks on  first name  ");
                    // Empty text skips validation, so clearing a field does not show an error at
                    // once. The empty field is reported on the next validateFields run instead.
                    if (!s.toString().equals(""))
                    {
                        validateFirstName();
                    }
                    break;

                case R.id.address:
                    if (!s.toString().equals(""))
                    {
                        validateAddress();
                    }
                    break;

                case R.id.city:
                    if (!s.toString().equals(""))
                    {
                        validateCity();
                    }
                    break;

                case R.id.state:
                    if (!s.toString().equals(""))
                    {
                        validateState();
                    }
                    break;

                case R.id.phoneNumber:
                    if (!s.toString().equals(""))
                    {
                        validatephone();
                    }
                    break;

                case R.id.zip:
                    if (!s.toString().equals(""))
                    {
                        validateZip();
                    }
                    break;
                case R.id.cellNo:
                    if (!s.toString().equals(""))
                    {
                        validateCellNo();
                    }
                    break;
                case R.id.fsecondname:
                    if (!s.toString().equals(""))
                    {
                        validateSecondName();
                    }
                    break;
                case R.id.email:
                    if (!s.toString().equals(""))
                    {
                        validateEmailAddress();
                    }
                    break;
            }
        }
    }

}
