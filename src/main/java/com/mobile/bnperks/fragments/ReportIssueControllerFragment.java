/*
 * Shows a partner location taken from the static partnerInfo field and lets the user send a
 * free-text issue report about it. onCreateView binds the views, then fills them from partnerInfo,
 * or disables submit when partnerInfo is null. Pressing submit checks that the message is not
 * empty and posts a "reportIssue" JSON request through JSONHandler, with this fragment as the
 * listener. The reply arrives in fetchingJSON, which shows a dialog that pops the back stack on
 * success or toasts the server's message otherwise. The host activity must implement
 * FragmentActionListener, which handles back presses.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.PartnerInfoModel;
import com.mobile.bnperks.validationController.FieldValidationController;
import com.mobile.globalController.GlobalController;

import org.json.JSONObject;

public class ReportIssueControllerFragment extends BaseFragment implements JSONHandler.FetchJSONListener {

    /**
     * Static so a caller can set the partner before this fragment is created; it is read both when
     * the view is built and again when submit is pressed, so it must stay set while the fragment
     * is shown.
     */
    public static PartnerInfoModel partnerInfo;
    private final String moduleName = "Report an issue with this location";
    private View rootview;
    private Button submit;
    private TextView module;
    private EditText messageEdit;
    private TextView partnerNameText;
    private TextView partnerAddressText;
    private ImageView partnerImage;
    private FieldValidationController fieldValidationController;
    private FragmentActionListener fragmentActionListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.report_issue_controller, container, false);

        // initialization must run first, because execution writes to the views and the submit
        // button that it looks up.
        initialization();
        execution();

        return rootview;
    }

    private void initialization() {
        new KeyboardHideController(getActivity(), rootview.findViewById(R.id.rootParent));
        partnerNameText = (TextView) rootview.findViewById(R.id.partnerNameText);
        partnerAddressText = (TextView) rootview.findViewById(R.id.partnerAddressText);
        partnerImage = (ImageView) rootview.findViewById(R.id.partnerImage);
        messageEdit = (EditText) rootview.findViewById(R.id.messageEdit);
        submit = (Button) rootview.findViewById(R.id.submitButton);

        // One EventHandler routes clicks by view id; only the submit button is registered with it.
        submit.setOnClickListener(new EventHandler());

        fieldValidationController = new FieldValidationController(getActivity());
    }

    private void execution() {
        // Without a partner there is no location id to report, so the button is disabled and the
        // name, address and image keep their layout defaults.
        if (partnerInfo == null) {
            submit.setEnabled(false);
            return;
        }
        partnerNameText.setText(partnerInfo.getName());
        partnerAddressText.setText(partnerInfo.getFullAddress());
        GlobalController.getImageLoader(getActivity().getApplicationContext()).DisplayImage(partnerInfo.getImage(), partnerImage);
    }

    @Override
    public void fetchingJSON(JSONObject jsonObject) {
        // A null response, as decided by JSONCheck, is reported as a failed submission using the
        // registered program name.
        if (!JSONCheck(jsonObject)) {
            Toast.makeText(getActivity(), "Submission to " + GlobalController.programNameRegistered + " failed. Please try again.", Toast.LENGTH_SHORT).show();

            return;
        }
        try {

            // getBoolean throws if "success" is missing or not a boolean; that goes to the catch
            // below, which only logs, so the user sees no message.
            Boolean success = jsonObject.getBoolean("success");

            if (success) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                SpannableString span1 = new SpannableString(GlobalController.programNameRegistered);
                alertDialog.setTitle(GlobalController.programNameRegistered);
                // Not cancelable, so Ok is the only way out, and Ok pops this fragment off the
                // activity's back stack.
                alertDialog.setCancelable(false);
                alertDialog.setMessage("Issue for given partner has been submitted to " + GlobalController.programNameRegistered);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });
                alertDialog.show();
            } else {
                // On failure the server's "message" string is shown as it is; a missing key throws
                // and is logged like any other parse error.
                String message = jsonObject.getString("message");
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.d("error", "error in fetchingJSON in ReportIssueController");
        }


    }

    /**
     * Returns false only for null; an empty object passes here and then fails at getBoolean in
     * fetchingJSON.
     */
    private Boolean JSONCheck(JSONObject jsonObject) {
        Boolean jsonCheck = true;

        if (jsonObject == null) {
            jsonCheck = false;
        }

        return jsonCheck;
    }

    public Boolean validateFields() {

        // checkEmpty gets the untrimmed text and the label "Message"; a false result stops the
        // submit before any request is built.
        if (!fieldValidationController.checkEmpty(messageEdit.getText().toString(), "Message")) return false;

        return true;
    }

    private void sendJsonRequest(PartnerInfoModel partner, Boolean showProgress) {

        // This fragment is passed as the FetchJSONListener, so the server's answer comes back
        // through fetchingJSON.
        JSONHandler jsonHandler = new JSONHandler(this, getActivity().getApplicationContext(), getActivity());

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("action", "reportIssue");
            jsonObject.put("genId", GlobalController.getGenId(getActivity()));
            // partner is dereferenced here; the submit path passes the static partnerInfo, and
            // execution disables the button when that is null.
            jsonObject.put("locationId", partner.getLocationId());
            jsonObject.put("message", messageEdit.getText().toString());
            jsonObject.put("programCode", "02");

            // Reached only when every put succeeded; an error while building the object is logged
            // and no request is sent.
            jsonHandler.postJSONRequest(jsonObject, showProgress);
        } catch (Exception e) {
            Log.d("error", "error in sendJsonRequest in ReportIssueController " + e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked at attach time so that onBackPressed can rely on fragmentActionListener being
        // set.
        if (!(context instanceof FragmentActionListener)) {
            throw new ClassCastException(context.toString() + " must implement FragmentActionListener");
        }
        fragmentActionListener = (FragmentActionListener) context;
    }

    @Override
    public boolean onBackPressed() {
        // Removal is left to the host activity; returning true reports the back press as handled.
        fragmentActionListener.removeFragment();
        return true;
    }

    private class EventHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {

                case R.id.submitButton:
                    if (!validateFields()) {
                        return;
                    }
                    // The true flag is the showProgress argument handed to
                    // JSONHandler.postJSONRequest.
                    sendJsonRequest(partnerInfo, true);

                    break;
            }
        }
    }
}
