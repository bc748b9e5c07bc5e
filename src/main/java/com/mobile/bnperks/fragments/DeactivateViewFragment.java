/*
 * Shows an account-deletion screen where the delete button opens a non-cancelable confirmation
 * dialog. Choosing Yes posts a DeleteAccount request through JSONHandler, with this fragment as
 * the listener. The server reply arrives in fetchingJSON, which shows an acknowledgement dialog
 * only when the reply carries success set to true.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;

import org.json.JSONObject;

public class DeactivateViewFragment extends Fragment implements JSONHandler.FetchJSONListener {
    private View rootView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.deactivate_account_view, container, false);

        rootView.findViewById(R.id.deleteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                // Because the dialog is not cancelable, it closes only through Yes or No, not
                // through back or outside taps.
                alertDialog.setCancelable(false);
                alertDialog.setMessage(getString(R.string.delete_message));
                alertDialog.setTitle("Delete Account");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is sent only from this positive button; No cancels the
                        // dialog without any network call.
                        sendProfileUpdateRequest();
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.show();
            }
        });
        return rootView;
    }

    private void showSuccess() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Your request has been received and forwarded to appropriate department for processing");
        // The handler is empty because AlertDialog closes itself when one of its buttons is
        // pressed.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /* JSON related */
    private void sendProfileUpdateRequest() {
        JSONObject jsonObject = new JSONObject();
        // The helper adds the action key to the object it is given and returns that same object,
        // so the reassignment keeps the same reference.
        jsonObject = generateDeactivateJSONInSameReference(jsonObject);
        // Passing this fragment as the FetchJSONListener routes the reply back to fetchingJSON;
        // the flag is passed as true.
        new JSONHandler(this, getActivity(), getActivity()).postJSONRequest(jsonObject, true);
    }
    private JSONObject generateDeactivateJSONInSameReference(JSONObject jsonObject) {
        try {
            jsonObject.put("action", "DeleteAccount");
        } catch (Exception e){
            Log.d("error","caught exception in setProfileInfoInSameReference in profileController " + e);
        }
        // If adding the key fails, the error is only logged and the object is still returned and
        // sent.
        return jsonObject;
    }

    /* fetchJSONListener */
    @Override
    public void fetchingJSON(JSONObject jsonObject) {
        if(jsonObject == null){
            // A null reply is ignored without any message to the user.
            return;
        }
        try{
            // getBoolean throws when "success" is missing or not a boolean, and the empty catch
            // then leaves the screen unchanged, the same as a reply with success false.
            if (jsonObject.getBoolean("success")) {
                showSuccess();
            }
        } catch (Exception e){

        }
    }
}
