/*
 * Builds the concierge contact screen, with rows for calling, email, after-hours assistance and
 * chat, plus US and UK call sub-rows. onCreateView wires the rows and hides some according to the
 * package model. It then starts the chat SDK and sends two requests: one copies the user's profile
 * into the chat visitor info, and one returns phone numbers to fetchingJSON. Row taps go through
 * EventHandler, which dials, opens the email fragment or opens messaging, sometimes after an info
 * dialog. handleModulesVisibility sets shouldSendRequest, and fetchingJSON reads it to decide
 * whether to take the emergency number and the emergency-assistance flag.
 */
package com.mobile.bnperks.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.helperManager.TimeChecker;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.PackageDataModel;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import zendesk.chat.Chat;
import zendesk.chat.ChatEngine;
import zendesk.chat.VisitorInfo;
import zendesk.messaging.MessagingActivity;

public class MyConciergeIndexController extends BaseFragment implements JSONHandler.FetchJSONListener {
    //Declaration of variable;
    private View rootView;
    private static final String code = "02";
    private Intent callIntent;
    private String TAG = "MyConciergeIndexController";

    /**
     * Sub-rows that dial the US number (conciergeNumber) or the UK number (conciergeNumber_uk).
     */
    RelativeLayout rl_call_us, rl_call_uk;
    private String conciergeNumber_uk = "08001234567"; //Show this number UK only
    /**
     * Filled by fetchingJSON from the "conciergeNumber" key and null until that reply is handled.
     */
    private String conciergeNumber; // THIS NUMBER WILL BE US Number
    private String conciergeEmergencyNumber;
    /**
     * True only when the package allows the after-hours row; fetchingJSON returns early without
     * reading the emergency fields when it is false.
     */
    private boolean shouldSendRequest = false;


    /**
     * Named slots matching the order in which initialization fills the categories array.
     */
    private final int CALL_CONCIERGE = 0;
    private final int EMAIL_CONCIERGE = 1;
    private final int AFTER_HOUTS_CONCIERGE = 2;
    private final int MESSAGE_CONCIERGE = 3;

    /**
     * Negative codes passed to showConciergeInfo to pick what the dialog's OK button does
     * afterwards.
     */
    private final int CALL = -1;
    private final int CALL_US = -2;
    private final int CALL_UK = -3;
    private final int LIVE_CHAT = -4;
    /**
     * Sentinel meaning no category is expanded; 100 is outside every array index used here.
     */
    private final int NONE = 100;
    /**
     * Sizes arrowImage and bounds the animation loop; a status equal to it is treated as a
     * category that never expands.
     */
    private final int TOTAL_CATEGORIES = 2;

    /**
     * Index of the currently expanded category, or NONE; toggleIcon and handleCategories compare
     * against it before replacing it.
     */
    private int status = NONE;
    /**
     * Mirrors the server's showEmergencyAssistance flag; when true, call taps show the info dialog
     * before dialing.
     */
    private boolean emergencyAssistanceVisible = false;
    private LinearLayout messageContainer;
    private int subCategoryType = NONE;
    /**
     * Slot 0 is call, 1 email, 2 after-hours and 3 message, as assigned in initialization.
     */
    private RelativeLayout[] categories = new RelativeLayout[4];
    private ImageView[] arrowImage = new ImageView[TOTAL_CATEGORIES];

    /**
     * Row step used to stack rows in the expand animation, taken from the call row's layout
     * params.
     */
    private float cellHeight = 0;
    private float baseY = 0;
    private FragmentActionListener fragmentActionListener = null;

    public MyConciergeIndexController() {
    }

    /**
     * Ignores its argument and builds the same empty fragment as the no-arg constructor.
     */
    public MyConciergeIndexController(Boolean flag) {
    }

    /**
     * Stores the two values in the fragment arguments under "name" and "showHeader", so they
     * survive the fragment being recreated.
     */
    public static MyConciergeIndexController newInstance(String info, boolean showHeader) {

        MyConciergeIndexController fragment = new MyConciergeIndexController();
        Bundle bundle = new Bundle();
        bundle.putString("name", info);
        bundle.putBoolean("showHeader", showHeader);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("facebookfacebook", "MyConciergeIndexController: onCreateView");
        rootView = inflater.inflate(R.layout.my_concierge_index_controller, container, false);
        // Runs before the requests so the rows exist and shouldSendRequest is set by the time any
        // reply is handled.
        initialization();

        // The chat SDK is initialized with the account key before the profile reply sets visitor
        // info and before messaging can be opened.
        Chat.INSTANCE.init(getContext(), getResources().getString(R.string.zendesk_account_key));

        sendProfileFetchRequest();
        // This handler was built with this fragment as listener, so the reply arrives in
        // fetchingJSON rather than in a callback.
        sendJsonRequest(true);

        return rootView;
    }

    /**
     * Posts a fetchProfileInfo action; on success copies name, email and phone into the chat
     * visitor profile, on a false success shows the server's message as a toast, and when nothing
     * was received only logs.
     */
    private void sendProfileFetchRequest() {

        JSONObject requestJSON = new JSONObject();
        JSONHandler handler = new JSONHandler(MyConciergeIndexController.this, getActivity());
        requestJSON = generateProfileFetchRequestJSON(requestJSON);
        handler.postJSONRequest(requestJSON, true, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean received, JSONObject jsonResponse) throws JSONException {

                if (received) {
                    if (jsonResponse != null) {

                        if (jsonResponse.optBoolean("success", false)) {

                            // getJSONObject throws JSONException if either level is missing, and
                            // the listener's signature lets it propagate to the handler.
                            JSONObject dataObject = jsonResponse.getJSONObject("data").getJSONObject("basicInfo");

                            String firstName = dataObject.optString("firstName");
                            String lastName = dataObject.optString("lastName");
                            String emailId = dataObject.optString("email");
                            // optString yields an empty string for a missing key, so firstName
                            // "Ana" with no lastName gives "Ana " with a trailing space.
                            String fullName = firstName + " " + lastName;
                            String phoneNumber = dataObject.optString("phone");


                            // The second argument is null, so no completion callback is
                            // registered.
                            Chat.INSTANCE.providers().profileProvider().setVisitorInfo(
                                    VisitorInfo.builder()
                                            .withPhoneNumber(phoneNumber)
                                            .withEmail(emailId)
                                            .withName(fullName)
                                            .build(),
                                    null
                            );
                        } else {
                            String message = jsonResponse.optJSONObject("data").getString("message");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    Log.d(TAG, "response: Failed");
                }

            }
        });

    }

    /**
     * Writes the action key into the object passed in and returns that same object.
     */
    private JSONObject generateProfileFetchRequestJSON(JSONObject jsonObject) {

        try {

            jsonObject.put("action", "fetchProfileInfo");

        } catch (JSONException e) {
            Log.d("error", "caught exception in setProfileInfoInSameReference in profileController " + e);

        }
        return jsonObject;

    }

    private void initialization() {
        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        categories[0] = rootView.findViewById(R.id.callMyConcierge);
        // Each row gets its own EventHandler, but the handler dispatches only on view id, so the
        // instances behave the same.
        categories[0].setOnClickListener(new EventHandler());

        rl_call_us = rootView.findViewById(R.id.rl_call_us);
        rl_call_us.setOnClickListener(new EventHandler());
        rl_call_uk = rootView.findViewById(R.id.rl_call_uk);
        rl_call_uk.setOnClickListener(new EventHandler());
        categories[1] = rootView.findViewById(R.id.emailMyConcierge);
        categories[1].setOnClickListener(new EventHandler());
        categories[2] = rootView.findViewById(R.id.after_Hours_Emergency_Assistance);
        categories[2].setOnClickListener(new EventHandler());
        categories[3] = rootView.findViewById(R.id.messageMyConcierge);
        categories[3].setOnClickListener(new EventHandler());
        messageContainer = rootView.findViewById(R.id.messageContainer);
        // Must follow the categories assignments above, because it toggles those same views.
        handleModulesVisibility();
        // Read from layout params because the views have not been measured while onCreateView is
        // still running.
        cellHeight = getCellHeight();
        // Captured in onCreateView, before the first layout pass of the inflated views.
        baseY = categories[0].getY();
        arrowImage[0] = rootView.findViewById(R.id.call_arrow);
        Typeface proximaNovaRegularFont = GlobalFunction.getFont(getActivity());
        // getRootView returns the topmost ancestor, so the font is applied to every view in that
        // hierarchy.
        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.rl_layout).getRootView();
        GlobalFunction.applyFontRecursively(viewGroup, proximaNovaRegularFont);

    }

    /**
     * Uses the static package model, parsing it from the stored "packageObject" preference when it
     * is absent; if parsing fails the model stays null and every row keeps its inflated
     * visibility.
     */
    private void handleModulesVisibility() {

        Log.d("#logindata", "handleModulesVisibility() is called");
        if (IndexMenuController.packageDataModel == null) {
            SharedPreferences preferences = getActivity().getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
            String packageString = preferences.getString("packageObject", "");
            JSONObject packageObject = null;
            try {
                packageObject = new JSONObject(packageString);
                // Cached in the static field so later calls skip reading preferences.
                IndexMenuController.packageDataModel = new PackageDataModel(packageObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (IndexMenuController.packageDataModel == null) {
            return;
        }
        if (IndexMenuController.packageDataModel.isShowCallMyConciergeTab()) {
            categories[0].setVisibility(View.VISIBLE);
        } else {
            categories[0].setVisibility(View.GONE);
        }

        if (IndexMenuController.packageDataModel.isShowEmailMyConciergeTab()) {
            categories[1].setVisibility(View.VISIBLE);
        } else {
            categories[1].setVisibility(View.GONE);
        }

        if (IndexMenuController.packageDataModel.isShowAfterHoursTravelAssistance()) {
            categories[2].setVisibility(View.VISIBLE);
            // The after-hours row also decides whether fetchingJSON reads the emergency fields.
            shouldSendRequest = true;
        } else {
            categories[2].setVisibility(View.GONE);
            shouldSendRequest = false;
        }
    }

    /**
     * Posts the getConciergeNumber action; showLoader is forwarded to the handler, and the reply
     * comes back through fetchingJSON.
     */
    private void sendJsonRequest(Boolean showLoader) {
        JSONObject jsonObject = new JSONObject();
        JSONHandler handler = new JSONHandler(MyConciergeIndexController.this, getActivity(), getActivity());
        jsonObject = generateJSONForGiftCardFetch(jsonObject);
        handler.postJSONRequest(jsonObject, showLoader);
    }

    /**
     * Builds {"action":"getConciergeNumber"} in the passed object and returns it.
     */
    private JSONObject generateJSONForGiftCardFetch(JSONObject jsonObject) {
        try {
            jsonObject.put("action", "getConciergeNumber");
        } catch (JSONException e) {
            Log.d("error", "caught exception in generateJSONForGiftCardFetch in FavoriteListController " + e);
        }
        return jsonObject;
    }

    /**
     * On success, conciergeNumber is always read; the emergency number and visibility flag are
     * read only when shouldSendRequest is true. A missing required key throws JSONException, which
     * is caught and logged, leaving earlier fields as they were.
     */
    @Override
    public void fetchingJSON(JSONObject json) {

        try {
            if (json.getBoolean("success")) {
                JSONObject responseObject = json.getJSONObject("data");

                conciergeNumber = responseObject.getString("conciergeNumber");
                if (!shouldSendRequest) {
                    return;
                }

                conciergeEmergencyNumber = responseObject.getString("emergencyAssistanceNumber");
                Log.e("MY_CONCIERGE", "Fetching Json: ConciergeNumber=> " + conciergeNumber + " , ConciergeEmergencyNumber=> " + conciergeEmergencyNumber);

                // The server flag can hide the after-hours row even when the package allowed it.
                // For example, showEmergencyAssistance true makes a tap on the call row show the
                // dialog and dial only after OK.
                Boolean isEmergencyAssistanceVisibile = responseObject.optBoolean("showEmergencyAssistance", false);
                if (isEmergencyAssistanceVisibile) {
                    categories[2].setVisibility(View.VISIBLE);
                    emergencyAssistanceVisible = true;
                } else {
                    categories[2].setVisibility(View.GONE);
                    emergencyAssistanceVisible = false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("json " + json);
    }

    /**
     * Asks the host activity to remove this fragment and always reports the back press as handled.
     */
    @Override
    public boolean onBackPressed() {

        if (fragmentActionListener != null) {
            fragmentActionListener.removeFragment();
        }

        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("facebookfacebook", "MyConciergeIndexController: onAttach");
        // Failing here with ClassCastException makes a host that lacks the interface break at
        // attach time, not on the first back press.
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement FragmentActionListener");
        }
    }

    /**
     * Routes every row tap by view id to the matching action.
     */
    private class EventHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.emailMyConcierge:
                    emailMyConciergeHandler();
                    break;
                case R.id.callMyConcierge:
                    // The main call row dials conciergeNumber, the same number as the US row.
                    if (emergencyAssistanceVisible) {
                        showConciergeInfo(CALL);
                    } else {
                        conciergeCallHandler();
                    }
                    break;
                case R.id.after_Hours_Emergency_Assistance:
                    setAfterHoursEmergency();
                    break;
                case R.id.messageMyConcierge:
                    // When TimeChecker reports inactive, the live-chat notice is shown first and
                    // messaging opens only after OK; otherwise messaging opens at once.
                    if (!new TimeChecker().isActive()) {
                        showConciergeInfo(LIVE_CHAT);
                    } else {
                        handleMessageMyConcierge();
                    }
                    break;
                case R.id.rl_call_us:
                    if (emergencyAssistanceVisible) {
                        showConciergeInfo(CALL_US);
                    } else {
                        conciergeCallHandler(conciergeNumber);
                    }
                    break;
                case R.id.rl_call_uk:
                    if (emergencyAssistanceVisible) {
                        showConciergeInfo(CALL_UK);
                    } else {
                        conciergeCallHandler(conciergeNumber_uk);
                    }
                    break;
            }
        }
    }

    /**
     * Opens the chat messaging screen with the chat engine, which depends on the Chat.init call in
     * onCreateView.
     */
    private void handleMessageMyConcierge() {
        ChatEngine engine = ChatEngine.engine();
        MessagingActivity.builder().
                withEngines(engine).
                show(getActivity());


    }

    /**
     * Shows a dialog whose text comes from preferences, "concierage_liveChat" for LIVE_CHAT and
     * "concierage_callMyConcierge" otherwise, with an empty message if the key is missing. Only
     * the OK button runs the action chosen by type; closing the dialog any other way does nothing.
     * Always returns true.
     */
    private boolean showConciergeInfo(int type) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle(GlobalController.programNameRegistered);
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        String text;
        if (type == LIVE_CHAT) {
            text = (sharedPreferences.getString("concierage_liveChat", ""));
        } else {
            text = (sharedPreferences.getString("concierage_callMyConcierge", ""));

        }
        dialog.setMessage(text);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog local is effectively final, so the anonymous listener can capture it.
                dialog.cancel();
                if (type == CALL) {
                    conciergeCallHandler();
                }

                else if (type == CALL_US) {
                    conciergeCallHandler(conciergeNumber);
                } else if (type == CALL_UK) {
                    conciergeCallHandler(conciergeNumber_uk);
                } else if (type == LIVE_CHAT) {
                    handleMessageMyConcierge();
                } else {
                    Log.d(TAG, "onClick: else invoked of showConciergeInfo ");
                }

            }
        });
        dialog.show();
        return true;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and needs no call permission; if
     * no dialer exists the failure is only logged.
     */
    private void conciergeCallHandler() {
        callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + conciergeNumber));
        try {
            startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "no app for tel ==> " + conciergeNumber);
        }
    }

    /**
     * Same as the no-arg version but dials the given number; used for the US and UK rows.
     */
    private void conciergeCallHandler(String number) {
        callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + number));
        try {
            startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "no app for tel ==> " + number);
        }
    }

    /**
     * The OK button starts whichever callIntent was last built by one of the dial methods.
     */
    private void showNotificationToUser() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        SpannableString string = new SpannableString(GlobalController.programNameRegistered);
        dialog.setTitle(GlobalController.programNameRegistered);
        String text = "Your live Concierge is available by phone Monday through Friday from 9 am to 9 pm and on Saturday from 9 am until 12 noon EST.";
        dialog.setMessage(text);
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                startActivity(callIntent);
            }
        });
        dialog.show();
    }

    /**
     * Replaces the content of frame_container with the email fragment and adds it to the back
     * stack so that Back returns here, then resets the static menu state in IndexMenuController.
     */
    private void emailMyConciergeHandler() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frame_container, new MyConciergeEmailControllerFragment());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
        IndexMenuController.menuRequired = -1;
        IndexMenuController.fragment = null;
    }

    /**
     * Animates the rows after the tapped category, and then messageContainer, to positions one
     * cellHeight apart in 300 ms. With status 0, baseY 0 and cellHeight 100 while collapsed,
     * handleCategories returns 400, so categories[1] moves to 400, categories[2] to 500 and
     * messageContainer to 600.
     */
    private void showGiftCardsCategories(int status) {
        // Runs before handleCategories because toggleIcon compares against the old status, which
        // handleCategories overwrites.
        toggleIcon(status);
        int index;
        float increseY = 0;
        index = status + 1;
        increseY = handleCategories(status);
        ArrayList<Animator> animators = new ArrayList<>();
        float positionY = increseY;
        int space = 0;
        for (int i = index; i <= TOTAL_CATEGORIES; i++) {
            animators.add(ObjectAnimator.ofFloat(categories[i], "y", positionY + (space * cellHeight)));
            space++;
        }

        animators.add(ObjectAnimator.ofFloat(messageContainer, "y", positionY + (space * cellHeight)));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    /**
     * Dials the emergency number, which is set only when fetchingJSON got past the
     * shouldSendRequest check.
     */
    private void setAfterHoursEmergency() {
        callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + conciergeEmergencyNumber));
        try {
            startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "no app for tel ==> " + conciergeEmergencyNumber);
        }
    }

    /**
     * Expanding a new category other than TOTAL_CATEGORIES places the US and UK rows below it and
     * returns the y for the next row. For example, status 0, baseY 0 and cellHeight 100 give US at
     * 200, UK at 300 and a return of 400. Otherwise the sub-rows are reset, status becomes
     * TOTAL_CATEGORIES or NONE, and the result is the tapped row's y plus one cell.
     */
    private float handleCategories(int status) {
        float change = cellHeight;
        float increase = 0;
        int index = 0;
        if (this.status != status && status != TOTAL_CATEGORIES) {
            index = status + 1;
            this.status = status;
            float baseY = this.baseY;
            rl_call_us.setY(baseY + ((index) * change) + cellHeight);
            rl_call_uk.setY(baseY + ((index + 1) * change) + cellHeight);
            increase = baseY + ((index + 2) * change) + cellHeight;

        } else {
            if (status == TOTAL_CATEGORIES) {
                this.status = status;
            } else {
                this.status = NONE;
            }
            resetCategories();
            increase = categories[status].getY() + change;
        }

        return increase;
    }

    /**
     * Sets the currently open category's arrow to closed and hides the sub-rows, then, if a
     * different expandable category is opening, sets its arrow to open and shows the sub-rows
     * again.
     */
    private void toggleIcon(int status) {
        if (this.status != NONE) {
            arrowImage[this.status].setImageResource(R.drawable.close_new);
            if (rl_call_us.getVisibility() == View.VISIBLE || rl_call_uk.getVisibility() == View.VISIBLE) {
                rl_call_us.setVisibility(View.INVISIBLE);
                rl_call_uk.setVisibility(View.INVISIBLE);
            }
        }
        if (this.status != status && status != TOTAL_CATEGORIES) {
            arrowImage[status].setImageResource(R.drawable.open_new);
            if (rl_call_us.getVisibility() == View.INVISIBLE || rl_call_uk.getVisibility() == View.INVISIBLE) {
                rl_call_us.setVisibility(View.VISIBLE);
                rl_call_uk.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The cast assumes the call row sits in a RelativeLayout; any other parent raises
     * ClassCastException.
     */
    private float getCellHeight() {
        return ((RelativeLayout.LayoutParams)
                categories[0].getLayoutParams()).height;
    }

    /**
     * Moves both sub-rows back to y 0 when the call category collapses.
     */
    private void resetCategories() {
        rl_call_us.setY(0);
        rl_call_uk.setY(0);
    }
}
