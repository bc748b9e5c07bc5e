/*
 * Hosts a password fragment and sends the chosen password, the username and a token from the
 * launch intent as a "resetPasswordResponder" request. The intent's "type" extra sets the title:
 * "1" shows "Reset Password" and any other value shows "Set Password". The fragment reports
 * through PasswordSetListener, which starts the request. A failed result only shows the server
 * message, while a successful one shows the message and logs the user out once AlertManager calls
 * back.
 */
package com.mobile.bnperks;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.commonFunctionalityController.AlertManager;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.commonFunctionalityController.LogOutController;
import com.mobile.bnperks.fragments.PasswordFragment;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.interfaces.KeyboardHideInterface;
import com.mobile.bnperks.models.standardModel.SetPasswordInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassword extends AppCompatActivity implements KeyboardHideInterface {
    private String token;
    private String type;
    private PasswordFragment passwordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        initialization();
    }
    private void initialization(){
        // The extras are read before the action bar is set up, because the title depends on type.
        initializeVariables();
        initializeActionBar();
        passwordFragment = (PasswordFragment) getFragmentManager().findFragmentById(R.id.password_fragment);
        // The listener is assigned directly to the fragment's field. The fragment must be in the
        // layout by now, or the lookup returns null.
        passwordFragment.mListener = new PasswordSetListener();
        View rootView = findViewById(R.id.rootParent);
        // Only the constructor call is needed; this activity is passed in as the
        // KeyboardHideInterface callback.
        KeyboardHideController keyboardHideController = new KeyboardHideController(ResetPassword.this,rootView,this);
    }
    private void initializeVariables(){
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        // A missing key gives an empty string, so the title falls back to "Set Password".
        token = bundle.getString("token","");
        type = bundle.getString("type","");
    }

    private void initializeActionBar(){
        if (type.equals("1")){
            GlobalFunction.setActionBarForActionbarActivity(this,R.layout.actionbar_plain,"Reset Password");
        }else {
            GlobalFunction.setActionBarForActionbarActivity(this,R.layout.actionbar_plain,"Set Password");
        }
    }
    private void setPassword(SetPasswordInfo setPasswordInfo){
        JSONObject params = paramsSetPassword(setPasswordInfo);
        new JSONHandler(this).postJSONRequest(params, true, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean isSuccess, JSONObject response) {
                // When the handler reports isSuccess as false, the callback returns without any
                // message.
                if (!isSuccess) {
                    return;
                }
                // opt methods turn a missing "success" into false and a missing "message" into an
                // empty string, so a bare response shows the failure alert.
                Boolean successValue = response.optBoolean("success",false);
                String messageValue = response.optString("message","");
                Log.d("alertTest","successValue ==> "+successValue);
                if(!successValue){
                    new AlertManager(ResetPassword.this).alert(messageValue, false, null);
                }else {
                    // The logout runs only when AlertManager calls success on this listener. The
                    // failure alert above passes null and leads nowhere.
                    new AlertManager(ResetPassword.this).alert(messageValue, false, new AlertManager.AlertManagerInterface() {
                        @Override
                        public void success(Boolean success) {
                            Log.d("alertTest","logout ==> ");
                            LogOutController logOutController = new LogOutController(ResetPassword.this);
                            logOutController.logOut();

                        }
                    });
                }
            }
        });
    }
    private JSONObject paramsSetPassword(SetPasswordInfo setPasswordInfo){
        JSONObject params = new JSONObject();
        try {
            params.put("action","resetPasswordResponder");
            params.put("password",setPasswordInfo.getPassword());
            params.put("username",setPasswordInfo.getUsername());
            params.put("token",token);
        }catch (JSONException e ){
        }
        return params;
    }
    @Override
    public void tappedOutsideEditText() {

    }
    private class PasswordSetListener implements PasswordFragment.PasswordFragmentListener {
        @Override
        public void savePassword(SetPasswordInfo setPasswordInfo) {
            setPassword(setPasswordInfo);
        }
    }
}
