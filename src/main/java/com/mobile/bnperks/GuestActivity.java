/*
 * Hosts the guest flow in a single fragment container. replaceFragmentWith, the
 * FragmentBasicActionListener callback, swaps fragments into that container. The back button
 * either pops the fragment back stack or asks before quitting. A separate static helper asks the
 * server for version information and starts an update prompt when the installed version is
 * reported out of date.
 */
package com.mobile.bnperks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.interfaces.FragmentBasicActionListener;
import com.mobile.globalController.GlobalController;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestActivity extends AppCompatActivity implements FragmentBasicActionListener {
    private boolean shouldClose = false;
    private Fragment currentFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_guest);

        Log.d("#univ", "inside GuesAct ");
    }

    /**
     * Sends action getVersionInfo with programCode, platformCode and the installed
     * GlobalController.app_version, then parses the reply. It calls GlobalFunction.checkupdates
     * with data.availableVersion only when success is true and data.isUpdated is false. Any JSON
     * or I/O failure is printed and otherwise ignored, so no prompt appears. Because it is static
     * and takes a Context, it can be called without an instance of this activity.
     */
    public static void checkupdates_version(Context context) {
        String url = "https://www.rewards.example/api/index.php";

        try {
            JSONObject jsonObjsend = new JSONObject();

            jsonObjsend.put("action", "getVersionInfo");
            jsonObjsend.put("programCode", "02");
            jsonObjsend.put("platformCode", "04");
            jsonObjsend.put("version", GlobalController.app_version);
            System.out.print("json is " + jsonObjsend);
            String str_nwresp = GlobalFunction.getJsonResponse(jsonObjsend, url);
            System.out.print("res is " + str_nwresp);

            // The raw response must parse as a JSON object that holds a boolean success; otherwise
            // the JSONException branch ends the check.
            JSONObject json_res = new JSONObject(str_nwresp);
            boolean flag = json_res.getBoolean("success");
            if (flag) {
                JSONObject jsonObj = json_res.getJSONObject("data");
                String currentVersion = jsonObj.getString("availableVersion");
                boolean isUpdated = jsonObj.getBoolean("isUpdated");
                // Example: a reply with success true, isUpdated false and an availableVersion
                // value starts the prompt with that version, while isUpdated true does nothing.
                if (!isUpdated)
                    GlobalFunction.checkupdates(context, currentVersion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Yes finishes the activity; No only cancels the dialog, so the user stays on this screen.
     */
    private void askToQuit() {
        final AlertDialog alertDialog = new AlertDialog.Builder(GuestActivity.this).create();
        alertDialog.setTitle("Quit?");
        alertDialog.setMessage("Do you really want to Quit?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                shouldClose = false;
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back first unwinds fragments that were added with addToBackStack, and the quit dialog
        // appears only when the stack is empty. Example: with one stacked fragment, the first
        // press pops it and the second asks to quit.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            askToQuit();
        }
    }

    /**
     * Replaces whatever is in guestFrag_container, using a fade. Passing addToBackStack as true
     * lets Back return to the previous fragment; passing false means Back skips straight past this
     * swap.
     */
    @Override
    public void replaceFragmentWith(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.guestFrag_container, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
        currentFragment = fragment;
    }
}
