package com.mobile.bnperks.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.configManager.DataInfo.TermsInfo;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.helperManager.template.PersistentFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.PackageDataModel;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs a host context that implements FragmentActionListener: onAttach throws otherwise, and
 * onBackPressed hands the removal of this screen to that listener.
 */
public class RetailStoresAndGiftsController extends PersistentFragment {

    /**
     * Each category constant is an index into categories and arrowImage and a value of status. The
     * index order (0 gift, 1 eGift, 2 cash back, 3 office, 4 movie, 5 dinner, 6 local, 7 savings)
     * is the order in which the animation loops stack rows. TOTAL_CATEGORIES is the highest index,
     * not a count. NONE (100) lies outside the arrays and must never be used as an index.
     */
    private final int
            // Categories
            GIFT_CARD = 0,
            E_GIFT_CARD = 1,
            MOVIE_TICKETS = 4,
            DINNER_AND_MOVIE = 5,
            OFFICE_SUB = 3, CASH_BACK_REWARD = 2,
            LOCAL_PARTICIPANTS = 6,
            SAVINGEXPRESS = 7,
            NONE = 100,
    // Total Categories
    TOTAL_CATEGORIES = 7;

    /**
     * Index of the category whose sub-rows are open, or NONE when none is open. handleCategories
     * sets it and handleNavigation reads it to pick a destination.
     */
    private int status = NONE;

    /**
     * Sub-row ids passed to handleNavigation. The first two are meaningful under the gift-card and
     * eGift-card categories, the last two under movie tickets.
     */
    private final int
            // Sub Categories
            RETAIL_STORES = 0,
            DINING = 1,
            GIFT_MOVIE_TICKETS = 2,
            E_GIFT_MOVIE_TICKETS = 3;

    private int subCategoryType = NONE;

    /**
     * Pick which sub-row pair the shared expand and collapse code works on.
     * handleRetailStoresListing sets them together before calling toggleIcon. Both are false until
     * the first gift or movie click.
     */
    private boolean isCategoryGiftCards, isCategoryMovieTickets;

    private View rootView;
    /**
     * Sized TOTAL_CATEGORIES + 1 = 8, so that every index from 0 to 7 has a slot.
     */
    private RelativeLayout[] categories = new RelativeLayout[TOTAL_CATEGORIES + 1];
    private ImageView[] arrowImage = new ImageView[TOTAL_CATEGORIES + 1];

    /**
     * retailStores/dining and giftMovieTickets/eGiftMovieTickets are the two sub-row pairs.
     * parentLayout's height is recomputed from noOfTabs, and rlMessageContainer (order terms) is
     * animated to sit just below the last visible row.
     */
    private RelativeLayout retailStores, dining, giftMovieTickets, eGiftMovieTickets, parentLayout, rlMessageContainer;
    /**
     * cellHeight is the per-row step used in every y and height calculation.
     * messageContainerHeight stays 0 until getMessageContainerHeight's layout listener fires.
     */
    private float cellHeight = 0, messageContainerHeight = 0, messageContainerHeightbelow = 10;
    private RelativeLayout.LayoutParams params;
    /**
     * Y of the gift-card row, read in initialization. Expanded sub-rows and the packed rows are
     * measured from it.
     */
    private float baseY = 0;
    /**
     * Duration in milliseconds passed to AnimatorSet.setDuration.
     */
    private final int ANIM_DUR = 200;
    /**
     * Value of data.movie_ticket from the link request. It stays empty until that response
     * arrives, and handleNavigation hands it to the eMovie web view.
     */
    private String MovieTicket = "";

    /**
     * Number of row slots the listing currently occupies: visible categories plus 2 for an open
     * sub-row pair. parentLayout height = (int) cellHeight * noOfTabs + (int)
     * messageContainerHeight.
     */
    private int noOfTabs = 0;
    private SharedPreferences sharedPreferences;
    /**
     * Set only by instance(); -1 means there is no pending navigation for handleFragment.
     */
    private int shouldNavigateToSubModuleType = -1;
    private boolean shouldNavigateToSubModule = false;
    String username, password;
    private FragmentActionListener fragmentActionListener = null;
    /**
     * Filled from data.cashback_link when the cash-back request reports success.
     */
    private String cashBackRewardURL = "";

    public RetailStoresAndGiftsController() {
        // Required Empty Constructor.
    }

    /**
     * Stores the navigation request straight on the new instance. For example, instance(true, 3)
     * makes CallMovieTicketWebService call handleFragment(3), which opens the office supply screen
     * as soon as the view is built.
     */
    public static RetailStoresAndGiftsController instance(Boolean navigate, int navigateSubtype) {
        RetailStoresAndGiftsController retailStoresAndGiftsController = new RetailStoresAndGiftsController();
        retailStoresAndGiftsController.shouldNavigateToSubModuleType = navigateSubtype;
        retailStoresAndGiftsController.shouldNavigateToSubModule = navigate;
        return retailStoresAndGiftsController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View loadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Credentials are read before initialization and CallMovieTicketWebService because both
        // request builders copy username and password into their JSON. They default to empty
        // strings when nothing is stored.
        rootView = inflater.inflate(R.layout.retail_stores_controller, container, false);
        sharedPreferences = getActivity().getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", "");
        password = sharedPreferences.getString("password", "");

        initialization();
        // The movie-ticket request goes out on every view creation, and any pending sub-module
        // navigation is triggered from inside this call.
        CallMovieTicketWebService();
        Log.e("navigate", "should navigate to sub module  " + shouldNavigateToSubModule + "    " + shouldNavigateToSubModuleType);
        return rootView;
    }
    /**
     * Posts the link request and, in the listener, keeps data.movie_ticket in MovieTicket. The
     * listener does not check status: getJSONObject and getString throw JSONException, which the
     * listener declares, when "data" or "movie_ticket" is absent.
     */
    private void CallMovieTicketWebService() {
        JSONHandler jsonHandler = new JSONHandler(getActivity());
            JSONObject jsonObjectForFetch = GenrateJsonFoFetch(new JSONObject(), "movie_ticket");
            jsonHandler.postJSONRequest(jsonObjectForFetch, false, false, new JSONHandler.ResponseListener() {
                @Override
                public void response(boolean status, JSONObject response) throws JSONException {
                    JSONObject data = response.getJSONObject("data");
                    MovieTicket = data.getString("movie_ticket");
                    Log.e("movieticket", "movie ticket   " + data);
                }
            });
        // This check runs right after posting, not inside the listener, so navigation happens
        // without waiting for the movie-ticket response.
        if (shouldNavigateToSubModule && shouldNavigateToSubModuleType != -1)
            handleFragment(shouldNavigateToSubModuleType);
    }

    /**
     * Fills the given object in place and returns it, asking for the link whose type is url
     * ("movie_ticket" here). If put throws, the stack trace is printed and the partly filled
     * object is returned anyway.
     */
    private JSONObject GenrateJsonFoFetch(JSONObject jsonObject, String url) {
        try {
            jsonObject.put("action", "ticket_xpress_all_links");
            jsonObject.put("username", username);
            jsonObject.put("password", password);
            jsonObject.put("platformCode", "04");
            jsonObject.put("link_type", url);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }



    /**
     * Binds every category row by its index constant and gives each clickable row its own
     * EventHandler. The order matters: all rows and rlMessageContainer must be bound before
     * handleModulesVisibility, which sets their visibility and reads four of them in
     * setMessageContainerVisibility. arrowImage must be filled before any click reaches
     * toggleIcon.
     */
    private void initialization() {
        parentLayout = rootView.findViewById(R.id.listingLayout);
        // params is the LayoutParams object parentLayout holds. toggleIcon and resetCategories
        // change its height and then call setLayoutParams so the change is applied.
        params = (RelativeLayout.LayoutParams) parentLayout.getLayoutParams();
        categories[GIFT_CARD] = rootView.findViewById(R.id.giftCards);
        categories[GIFT_CARD].setOnClickListener(new EventHandler());

        retailStores = rootView.findViewById(R.id.retailStores);
        retailStores.setOnClickListener(new EventHandler());

        dining = rootView.findViewById(R.id.dining);
        dining.setOnClickListener(new EventHandler());

        categories[E_GIFT_CARD] = rootView.findViewById(R.id.eGiftCards);
        categories[E_GIFT_CARD].setOnClickListener(new EventHandler());

        categories[CASH_BACK_REWARD] = rootView.findViewById(R.id.cashBackSub);
        categories[CASH_BACK_REWARD].setOnClickListener(new EventHandler());

        categories[MOVIE_TICKETS] = rootView.findViewById(R.id.movieTickets);
        categories[MOVIE_TICKETS].setOnClickListener(new EventHandler());

        giftMovieTickets = rootView.findViewById(R.id.gift_movie_tickets);
        giftMovieTickets.setOnClickListener(new EventHandler());

        eGiftMovieTickets = rootView.findViewById(R.id.e_gift_movie_tickets);
        eGiftMovieTickets.setOnClickListener(new EventHandler());

        categories[DINNER_AND_MOVIE] = rootView.findViewById(R.id.movieTickets_add_cart);
        categories[DINNER_AND_MOVIE].setOnClickListener(new EventHandler());

        categories[OFFICE_SUB] = rootView.findViewById(R.id.officeOfSub);

        categories[LOCAL_PARTICIPANTS] = rootView.findViewById(R.id.localParticipant);
        categories[LOCAL_PARTICIPANTS].setOnClickListener(new EventHandler());

        categories[SAVINGEXPRESS] = rootView.findViewById(R.id.saving_express_item);
        categories[SAVINGEXPRESS].setOnClickListener(new EventHandler());

        categories[OFFICE_SUB].setOnClickListener(new EventHandler());

        rlMessageContainer = rootView.findViewById(R.id.messageContainer);

        // Applies the package flags to row visibility and adds one to noOfTabs per visible row,
        // starting from 0 on a fresh view.
        handleModulesVisibility();

        // Taken from the gift-card row's layout params, so it is a usable step only when the
        // layout gives that row a fixed height. MATCH_PARENT or WRAP_CONTENT would come back as -1
        // or -2.
        cellHeight = getCellHeight();
        baseY = categories[GIFT_CARD].getY();
        Log.d("#retails", "baseY is : " + baseY);

        // Each arrow shares its category's index, so toggleIcon can swap icons with
        // arrowImage[status] and arrowImage[categoryType].
        arrowImage[GIFT_CARD] = rootView.findViewById(R.id.arrowGiftCards);
        arrowImage[E_GIFT_CARD] = rootView.findViewById(R.id.arrowEGiftCards);
        arrowImage[MOVIE_TICKETS] = rootView.findViewById(R.id.arrowMovieTickets);
        arrowImage[OFFICE_SUB] = rootView.findViewById(R.id.officeOfSubArrow);
        arrowImage[DINNER_AND_MOVIE] = rootView.findViewById(R.id.arrowMovieTickets_cart);
        arrowImage[CASH_BACK_REWARD] = rootView.findViewById(R.id.cashBackSubArrow);
        arrowImage[LOCAL_PARTICIPANTS] = rootView.findViewById(R.id.localParticipantArrow);
        arrowImage[SAVINGEXPRESS] = rootView.findViewById(R.id.savingExpressArrow);
        // Starts the asynchronous cash-back link request. It uses username and password, which
        // loadView set before calling initialization.
        callAPItoGetCashBackRewardURL();
    }


/*................................Should navigated to submodule....................................*/

    private void handleFragment(int shouldNavigateToSubModuleType) {

        // Only subtype 3 does anything; it opens the office supply screen. Every other value is
        // ignored.
        switch (shouldNavigateToSubModuleType) {
            case 3:
                handleOfficeTransaction();
                //navigate to office of sub
                break;
            default:
                break;
        }

    }

    /*................................getting module information....................................*/
    @Override
    public void onResume() {
        // Refetches the module config on every resume and applies the same visibility rules as
        // handleModulesVisibility, this time to the fresh response.
        super.onResume();

        JSONObject json = generateJSONForPackageFetch(new JSONObject());
        JSONHandler jsonHandler = new JSONHandler(getActivity());
        jsonHandler.postJSONRequest(json, false, true, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean status, JSONObject response) {
                if (status && response != null) {
                    // The count restarts from the sub-rows: 2 if either pair is visible, else 0,
                    // then +1 per visible category. For example, with gift cards expanded and only
                    // the office, gift-card and eGift rows on, the count is 2 + 3 = 5.
                    noOfTabs = (retailStores.getVisibility() == View.VISIBLE || giftMovieTickets.getVisibility() == View.VISIBLE) ? 2 : 0;
                    // Replaces the static model shared with other screens; later calls to
                    // topMarginForSubCategories read this new instance.
                    IndexMenuController.packageDataModel = new PackageDataModel(response);
                    if (IndexMenuController.packageDataModel != null) {
                        if (IndexMenuController.packageDataModel.isOfficeofsub()) {
                            categories[OFFICE_SUB].setVisibility(View.VISIBLE);
                            noOfTabs = noOfTabs + 1;
                        } else {
                            categories[OFFICE_SUB].setVisibility(View.GONE);
                        }
                        if (IndexMenuController.packageDataModel.isShowGiftCardsTabRetail()) {
                            categories[GIFT_CARD].setVisibility(View.VISIBLE);
                            noOfTabs = noOfTabs + 1;
                        } else {
                            categories[GIFT_CARD].setVisibility(View.GONE);
                        }
                        if (IndexMenuController.packageDataModel.isShowEGiftCardsTabRetail()) {
                            categories[E_GIFT_CARD].setVisibility(View.VISIBLE);
                            noOfTabs = noOfTabs + 1;
                        } else {
                            categories[E_GIFT_CARD].setVisibility(View.GONE);
                        }
                        if (IndexMenuController.packageDataModel.isShowcashBackReward()) {
                            categories[CASH_BACK_REWARD].setVisibility(View.VISIBLE);
                            noOfTabs = noOfTabs + 1;
                        } else {
                            categories[CASH_BACK_REWARD].setVisibility(View.GONE);
                        }
                        if (IndexMenuController.packageDataModel.isShowMovieTicketsTabRetail()) {
                            categories[MOVIE_TICKETS].setVisibility(View.VISIBLE);
                            noOfTabs = noOfTabs + 1;
                        } else {
                            categories[MOVIE_TICKETS].setVisibility(View.GONE);
                        }
                        if (IndexMenuController.packageDataModel.isShowDinnerAndMovieTabRetail()) {
                            categories[DINNER_AND_MOVIE].setVisibility(View.VISIBLE);
                            noOfTabs = noOfTabs + 1;
                            // The message container depends on four rows together, so it is
                            // recomputed after each of the last three flags; only the outcome of
                            // the final call stays.
                            setMessageContainerVisibility();
                        } else {
                            categories[DINNER_AND_MOVIE].setVisibility(View.GONE);
                            setMessageContainerVisibility();
                        }
                        if (IndexMenuController.packageDataModel.isShowLocalParticipants()) {
                            categories[LOCAL_PARTICIPANTS].setVisibility(View.VISIBLE);
                            noOfTabs = noOfTabs + 1;
                            setMessageContainerVisibility();
                        } else {
                            categories[LOCAL_PARTICIPANTS].setVisibility(View.GONE);
                            setMessageContainerVisibility();
                        }
                        if (IndexMenuController.packageDataModel.isShowSavingExpress()) {
                            categories[SAVINGEXPRESS].setVisibility(View.VISIBLE);
                            noOfTabs = noOfTabs + 1;
                            setMessageContainerVisibility();
                        } else {
                            categories[SAVINGEXPRESS].setVisibility(View.GONE);
                            setMessageContainerVisibility();
                        }
                    }
                }
            }
        });
    }

    /**
     * When no model is in memory yet, it is rebuilt from the JSON stored under "packageObject". An
     * empty or malformed string throws JSONException, which is caught, so the model stays null and
     * every row keeps its layout-defined visibility.
     */
    private void handleModulesVisibility() {
        if (IndexMenuController.packageDataModel == null) {
            String responsePackage = sharedPreferences.getString("packageObject", "");

            try {
                JSONObject response = new JSONObject(responsePackage);
                IndexMenuController.packageDataModel = new PackageDataModel(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Same rule for every category: VISIBLE and noOfTabs + 1 when its flag is on, GONE
        // otherwise. GONE rows are skipped by checkForVisibility, so they leave no gap when the
        // rows are packed.
        if (IndexMenuController.packageDataModel != null) {
            if (IndexMenuController.packageDataModel.isOfficeofsub()) {
                categories[OFFICE_SUB].setVisibility(View.VISIBLE);
                noOfTabs = noOfTabs + 1;
            } else {
                categories[OFFICE_SUB].setVisibility(View.GONE);
            }
            if (IndexMenuController.packageDataModel.isShowGiftCardsTabRetail()) {
                categories[GIFT_CARD].setVisibility(View.VISIBLE);
                noOfTabs = noOfTabs + 1;
            } else {
                categories[GIFT_CARD].setVisibility(View.GONE);
            }
            if (IndexMenuController.packageDataModel.isShowEGiftCardsTabRetail()) {
                categories[E_GIFT_CARD].setVisibility(View.VISIBLE);
                noOfTabs = noOfTabs + 1;
            } else {
                categories[E_GIFT_CARD].setVisibility(View.GONE);
            }
            if (IndexMenuController.packageDataModel.isShowcashBackReward()) {
                categories[CASH_BACK_REWARD].setVisibility(View.VISIBLE);
                noOfTabs = noOfTabs + 1;
            } else {
                categories[CASH_BACK_REWARD].setVisibility(View.GONE);
            }
            if (IndexMenuController.packageDataModel.isShowMovieTicketsTabRetail()) {
                categories[MOVIE_TICKETS].setVisibility(View.VISIBLE);
                noOfTabs = noOfTabs + 1;

            } else {
                categories[MOVIE_TICKETS].setVisibility(View.GONE);
            }
            // setMessageContainerVisibility is called in both branches, because hiding the dinner
            // row can be what removes the last of the four rows it checks.
            if (IndexMenuController.packageDataModel.isShowDinnerAndMovieTabRetail()) {
                categories[DINNER_AND_MOVIE].setVisibility(View.VISIBLE);
                noOfTabs = noOfTabs + 1;
                setMessageContainerVisibility();
            } else {
                categories[DINNER_AND_MOVIE].setVisibility(View.GONE);
                setMessageContainerVisibility();
            }
            if (IndexMenuController.packageDataModel.isShowLocalParticipants()) {
                categories[LOCAL_PARTICIPANTS].setVisibility(View.VISIBLE);
                noOfTabs = noOfTabs + 1;
                setMessageContainerVisibility();
            } else {
                categories[LOCAL_PARTICIPANTS].setVisibility(View.GONE);
                setMessageContainerVisibility();
            }
            if (IndexMenuController.packageDataModel.isShowSavingExpress()) {
                categories[SAVINGEXPRESS].setVisibility(View.VISIBLE);
                noOfTabs = noOfTabs + 1;
                setMessageContainerVisibility();
            } else {
                categories[SAVINGEXPRESS].setVisibility(View.GONE);
                setMessageContainerVisibility();
            }
        }
    }



    /**
     * The module-config request carries only the action name and no credentials; the object is
     * filled in place and returned.
     */
    private JSONObject generateJSONForPackageFetch(JSONObject object) {

        try {
            object.put("action", "fetchModuleConfig");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }


    /**
     * Hides the terms container only when the gift-card, eGift-card, movie-ticket and dinner rows
     * are all GONE. Otherwise it shows the container, reloads the terms text, and schedules a
     * height measurement for the next layout pass.
     */
    private void setMessageContainerVisibility() {
        Log.d("#retails", "setMessageContainerVisibility() is called");
        if (categories[GIFT_CARD].getVisibility() == View.GONE
                && categories[E_GIFT_CARD].getVisibility() == View.GONE
                && categories[MOVIE_TICKETS].getVisibility() == View.GONE
                && categories[DINNER_AND_MOVIE].getVisibility() == View.GONE) {
            // Hidden only when currently VISIBLE; an INVISIBLE container is left as it is.
            if (rlMessageContainer.getVisibility() == View.VISIBLE) {
                rlMessageContainer.setVisibility(View.GONE);
                Log.d("#retails", "rlMessageContainer is GONE");
            }
        } else {
            rlMessageContainer.setVisibility(View.VISIBLE);
            // Reloaded on every visible-branch call, so the text follows whatever TermsInfo holds
            // at that moment.
            setOrderTerms();
            getMessageContainerHeight();
            Log.d("#retails", "rlMessageContainer is VISIBLE");
        }
    }

    private void setOrderTerms() {
        // Order terms come from the TermsInfo shared instance built for this activity.
        String term= TermsInfo.sharedInstance(getActivity()).orderTerms;
        Log.d("terms", "terms Text ==> " + term);
        ((TextView) rootView.findViewById(R.id.order_terms)).setText(term);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as consumed after the listener removes this screen.
        fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast here guarantees that fragmentActionListener is non-null whenever
        // onBackPressed runs.
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implemenet FragmentActionListener");
        }
    }
/*........................Functions to handle click event........................................*/
    private void leaveApp(final Fragment fragment) {
        // Shows a non-cancelable confirmation (only its buttons dismiss it) before opening
        // fragment. The savings row uses it to open SavingXpress.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        Spannable wordtoSpan = new SpannableString(GlobalController.programNameRegistered);
        wordtoSpan.setSpan(new AbsoluteSizeSpan(18, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialog.setTitle(GlobalController.programNameRegistered);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getString(R.string.merchant_msg));
        // OK replaces the frame container with a fade and a back-stack entry, so Back returns
        // here. The activity is re-checked because the click can come after this fragment has
        // detached.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().
                            beginTransaction().
                            replace(R.id.frame_container, fragment).
                            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).
                            addToBackStack(null).
                            commit();
                }

                // The menu flag is reset even when the activity was gone and no transaction ran.
                IndexMenuController.menuRequired = -1;

            }
        });
        // Cancel only dismisses the dialog; nothing is navigated.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();

    }


    private void handleCashBackNavigation() {

        // Opens the cash-back screen with its title string, adding a back-stack entry so Back
        // returns to this list.
        CashBackRewards page = CashBackRewards.newInstance(getString(R.string.cashback_and_rewards), true);
        getActivity().getSupportFragmentManager().
                beginTransaction().
                replace(R.id.frame_container, page).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).
                addToBackStack(null).
                commit();

        // Clears the static fragment reference and the menu flag together with the navigation.
        IndexMenuController.fragment = null;
        IndexMenuController.menuRequired = -1;
    }
/* .................................Cashback rewards web service............................ */


    private void callAPItoGetCashBackRewardURL() {
        // Its second flag is true, unlike the other two requests in this class. The listener reads
        // "data" before checking status, so a response without it throws JSONException.
        JSONHandler handler = new JSONHandler(getActivity());
        JSONObject object = GenerateJsonFoCashBackRewardURL(new JSONObject());
        handler.postJSONRequest(object, true, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean status, JSONObject response) throws JSONException {
                JSONObject data = response.getJSONObject("data");
                Log.d("CashBackReward", "Data   " + status + " JSON=> " + data);
                if (status) {
                    Log.d("CashBackReward", "URL   " + data.optString("cashback_link"));
                    // optString returns an empty string when cashback_link is missing, so the
                    // field is never set to null here.
                    cashBackRewardURL = data.optString("cashback_link");
                }
            }
        });

    }

    /**
     * Builds the cash-rewards link request with the stored credentials, fixed platform and program
     * codes, and the generated id from GlobalController; the object is filled in place.
     */
    private JSONObject GenerateJsonFoCashBackRewardURL(JSONObject jsonObject) {
        try {
            jsonObject.put("action", "getCashRewardsLink");
            jsonObject.put("username", username);
            jsonObject.put("password", password);
            jsonObject.put("platformCode", "04");
            jsonObject.put("programCode", "02");
            jsonObject.put("genId", GlobalController.getGenId(getContext()));
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
    /* ...........................Navigation for office transaction...................... */
    private void handleOfficeTransaction() {
        Log.e("Naviagtion", "Handle office navigation   ");
        OfficeSupplyFragment fragment = new OfficeSupplyFragment();
        getActivity().getSupportFragmentManager().
                beginTransaction().
                replace(R.id.frame_container, fragment).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).
                addToBackStack(null).
                commit();

        IndexMenuController.menuRequired = -1;

    }

    /* .................................Handling category...................................................... */
    private void handleRetailStoresListing(int categoryType) {

        // Sets the flags before toggleIcon runs, because toggleIcon and handleCategories choose
        // which sub-row pair to move from them. A category other than these three leaves the flags
        // and the arrows as they were.
        if (categoryType == GIFT_CARD || categoryType == E_GIFT_CARD) {
            isCategoryGiftCards = true;
            isCategoryMovieTickets = false;
            Log.d("#retails", "categoryType is GIFT_CARD(0) : " + GIFT_CARD + " or E_GIFT_CARD(1) " + E_GIFT_CARD);
            toggleIcon(categoryType);
        } else if (categoryType == MOVIE_TICKETS) {
            isCategoryGiftCards = false;
            isCategoryMovieTickets = true;
            Log.d("#retails", "categoryType is MOVIE_TICKETS(2) : " + MOVIE_TICKETS);
            toggleIcon(categoryType);
        }

        Log.d("#retails", "setting animation for Y param");
        // Every row move is collected here and started together, so all rows slide at the same
        // time.
        ArrayList<Animator> animList = new ArrayList<>();

        // counter counts only visible rows, so GONE or INVISIBLE categories take no slot. With
        // cellHeight 100, baseY 0, cash back hidden and a click on movie tickets (4), gift, eGift,
        // office and movie go to 0, 100, 200 and 300.
        int counter = 0;
        for (int i = GIFT_CARD; i <= categoryType; i++) {
            Log.d("#retails", "for i : " + i);
            Log.d("#retails", "baseY : " + baseY);
            Log.d("#retails", "counter before : " + counter);
            Log.d("#retails", "cellHeight : " + cellHeight);
            if (checkForVisibility(i)) {
                // The "y" property is the view's absolute y inside its parent, so the target is an
                // absolute position, not an offset.
                animList.add(ObjectAnimator.ofFloat(categories[i], "y", baseY + (counter * cellHeight)));
                Log.d("#retails", "counter after adding animation : " + ++counter);
            } else {
                Log.d("#retails", "counter after not adding animation : " + counter);
            }
        }

        // Must run after the first loop and before the second: it updates status, places the
        // sub-rows, and returns the y where the rows after the clicked one begin. In the example
        // above it returns 600.
        float newY = handleCategories(categoryType);

        counter = 0;
        // Rows after the clicked one are packed from newY. Continuing the example, dinner, local
        // participants and savings land at 600, 700 and 800.
        for (int i = categoryType + 1; i <= TOTAL_CATEGORIES; i++) {
            Log.d("#retails", "for i : " + i);
            Log.d("#retails", "newY : " + newY);
            Log.d("#retails", "counter before : " + counter);
            Log.d("#retails", "cellHeight : " + cellHeight);
            if (checkForVisibility(i)) {
                animList.add(ObjectAnimator.ofFloat(categories[i], "y", (counter * cellHeight) + newY));
                counter++;
            }
        }
        // The terms container goes one slot below the last packed row: 900 in the example.
        animList.add(ObjectAnimator.ofFloat(rlMessageContainer, "y", (counter * cellHeight) + newY));

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.playTogether(animList);
        animSetXY.setDuration(ANIM_DUR);
        animSetXY.setInterpolator(new AccelerateDecelerateInterpolator());
        Log.d("#retails", "animSetXY.start() called");
        animSetXY.start();
    }



    /**
     * True only when the row for that index is VISIBLE; INVISIBLE and GONE both give false. Any
     * index outside 0 to 7 falls to the default and gives false.
     */
    private boolean checkForVisibility(int categoryType) {
        switch (categoryType) {
            case GIFT_CARD:
                if (categories[GIFT_CARD].getVisibility() == View.VISIBLE) {
                    Log.d("#retails", "should add animation for categories[GIFT_CARDS] : " + true);
                } else {
                    Log.d("#retails", "should add animation for categories[GIFT_CARDS] : " + false);
                }
                // The ternary is equivalent to getVisibility() == View.VISIBLE.
                return categories[GIFT_CARD].getVisibility() != View.VISIBLE ? false : true;
            case E_GIFT_CARD:
                if (categories[E_GIFT_CARD].getVisibility() == View.VISIBLE) {
                    Log.d("#retails", "should add animation for categories[E_GIFT_CARDS] : " + true);
                } else {
                    Log.d("#retails", "should add animation for categories[E_GIFT_CARDS] : " + false);
                }
                return categories[E_GIFT_CARD].getVisibility() != View.VISIBLE ? false : true;
            case MOVIE_TICKETS:
                if (categories[MOVIE_TICKETS].getVisibility() == View.VISIBLE) {
                    Log.d("#retails", "should add animation for categories[MOVIE_TICKETS] : " + true);
                } else {
                    Log.d("#retails", "should add animation for categories[MOVIE_TICKETS] : " + false);
                }
                return categories[MOVIE_TICKETS].getVisibility() != View.VISIBLE ? false : true;
            case OFFICE_SUB:
                if (categories[OFFICE_SUB].getVisibility() == View.VISIBLE) {
                    Log.d("#retails", "should add animation for categories[DINNER_AND_MOVIE] : " + true);
                } else {
                    Log.d("#retails", "should add animation for categories[OFFICE_SUB] : " + false);
                }
                return categories[OFFICE_SUB].getVisibility() != View.VISIBLE ? false : true;
            case DINNER_AND_MOVIE:
                if (categories[DINNER_AND_MOVIE].getVisibility() == View.VISIBLE) {
                    Log.d("#retails", "should add animation for categories[DINNER_AND_MOVIE] : " + true);
                } else {
                    Log.d("#retails", "should add animation for categories[DINNER_AND_MOVIE] : " + false);
                }
                return categories[DINNER_AND_MOVIE].getVisibility() != View.VISIBLE ? false : true;

            case CASH_BACK_REWARD:
                if (categories[CASH_BACK_REWARD].getVisibility() == View.VISIBLE) {
                    Log.d("#retails", "should add animation for categories[E_GIFT_CARDS] : " + true);
                } else {
                    Log.d("#retails", "should add animation for categories[E_GIFT_CARDS] : " + false);
                }
                return categories[CASH_BACK_REWARD].getVisibility() != View.VISIBLE ? false : true;
            case LOCAL_PARTICIPANTS:
                if (categories[LOCAL_PARTICIPANTS].getVisibility() == View.VISIBLE) {
                    Log.d("#retails", "should add animation for categories[DINNER_AND_MOVIE] : " + true);
                } else {
                    Log.d("#retails", "should add animation for categories[DINNER_AND_MOVIE] : " + false);
                }
                return categories[LOCAL_PARTICIPANTS].getVisibility() != View.VISIBLE ? false : true;
            case SAVINGEXPRESS:
                if (categories[SAVINGEXPRESS].getVisibility() == View.VISIBLE) {
                    Log.d("#retails", "should add animation for categories[DINNER_AND_MOVIE] : " + true);
                } else {
                    Log.d("#retails", "should add animation for categories[DINNER_AND_MOVIE] : " + false);
                }
                return categories[SAVINGEXPRESS].getVisibility() != View.VISIBLE ? false : true;
            default:
                Log.d("#retails", "default case returning false");
                return false;
        }
    }

    /**
     * Positions the sub-rows for a click and returns the y where the following rows should start.
     * A second click on the open category, or any savings click, goes through resetCategories and
     * returns the spot just below the clicked row. Otherwise the clicked category becomes the open
     * one, its two sub-rows are stacked below it, and the returned y is two cells further down.
     */
    private float handleCategories(int categoryType) {
        Log.e("#retails", "handleCategories() is called for categoryType : " + categoryType);
        Log.d("#retails", "status is : " + status);

        //Check for close subcategories
        if (status == categoryType || categoryType == SAVINGEXPRESS) {
            if (categoryType == SAVINGEXPRESS) {
                status = categoryType;
                Log.d("#retails", "setting status = categoryType");
            } else {
                status = NONE;
                Log.d("#retails", "setting status = NONE");
            }
            resetCategories();
            Log.d("#retails", "returning newY : " + (categories[categoryType].getY() + cellHeight));
            // Reads the clicked row's current y, before the new animation has moved it. For a row
            // at 300 with cellHeight 100 this returns 400.
            return categories[categoryType].getY() + cellHeight;
        }
        status = categoryType;
        Log.d("#retails", "setting status = categoryType " + status);

        float y = baseY;
        Log.d("#retails", "setting float y = " + y);

        // Number of slots down to and including the clicked row. A visible gift-card row clicked
        // with nothing above it gives 1, so retailStores goes to baseY + 100, dining to baseY +
        // 200, and newY is baseY + 300 (cellHeight 100).
        int multiple = topMarginForSubCategories(0, categoryType);
        Log.d("#retails", "setting int multiple = " + multiple);

        // Only one flag is true at a time, so only one pair moves; the two pairs share the same
        // two slots.
        if (isCategoryGiftCards) {
            retailStores.setY(y + (multiple * cellHeight));
            Log.d("#retails", "retailStores.setY() : " + (y + (multiple * cellHeight)));
        }
        if (isCategoryMovieTickets) {
            giftMovieTickets.setY(y + (multiple * cellHeight));
            Log.d("#retails", "giftMovieTickets.setY() : " + (y + ((multiple + 1) * cellHeight)));
        }

        // The second sub-row sits one cell below the first.
        multiple = multiple + 1;
        Log.d("#retails", "value mutiple incremented : " + multiple);
        if (isCategoryGiftCards) {
            dining.setY(y + (multiple * cellHeight));
            Log.d("#retails", "dining.setY() : " + (y + (multiple * cellHeight)));
        }
        if (isCategoryMovieTickets) {
            eGiftMovieTickets.setY(y + (multiple * cellHeight));
            Log.d("#retails", "eGiftMovieTickets.setY() : " + (y + (multiple * cellHeight)));
        }

        multiple = multiple + 1;
        Log.d("#retails", "value mutiple incremented : " + multiple);
        // One cell below the second sub-row, where the remaining categories start.
        float newY = (y + (multiple * cellHeight));
        Log.d("#retails", "returning newY : " + (y + (multiple * cellHeight)));

        return newY;
    }

    /**
     * Counts visible gift-card, eGift-card and movie-ticket rows in that order and returns the
     * count that includes text. For movie tickets, one extra slot is added when the package flag
     * for office supply is set. It returns 0 when text is not reached as a visible row. For
     * example, gift hidden, eGift visible and text E_GIFT_CARD give 1; gift and eGift visible,
     * office on and text MOVIE_TICKETS give 4.
     */
    private int topMarginForSubCategories(int currentCount, int text) {
        int value = currentCount;
        if (categories[GIFT_CARD].getVisibility() == View.VISIBLE) {
            if (text == GIFT_CARD) {
                return value + 1;
            } else value++;
        }
        if (categories[E_GIFT_CARD].getVisibility() == View.VISIBLE) {
            if (text == E_GIFT_CARD) {
                return value + 1;
            } else value++;
        }
        if (categories[MOVIE_TICKETS].getVisibility() == View.VISIBLE) {
            if (text == MOVIE_TICKETS) {
                // Uses the package flag, not the office row's visibility, and needs
                // IndexMenuController.packageDataModel to be non-null at this point.
                if (IndexMenuController.packageDataModel.isOfficeofsub()) {
                    value = value+1 ;
                    return value + 1;
                } else
                    return value + 1;

            }
        }

        // Reached when text is not a visible gift, eGift or movie row; the caller then places
        // sub-rows at baseY.
        return 0;
    }

    /**
     * Collapses whatever is open and then, unless this click closes it, opens the clicked
     * category's pair. Sub-rows are made INVISIBLE, not GONE, and each shown or hidden pair moves
     * noOfTabs by 2 before parentLayout's height is recomputed.
     */
    private void toggleIcon(int categoryType) {
        Log.d("#retails", "toggleIcon() is called for categoryType : " + categoryType);
        Log.d("#retails", "status is : " + status);
        // status still holds the previously open category here, because handleCategories has not
        // run yet, so this is the arrow to switch back to the closed icon.
        if (status != NONE) {
            arrowImage[status].setImageResource(R.drawable.close_new);
            if (isCategoryGiftCards) {
                // The flags already reflect the clicked category, so this phase hides the clicked
                // category's pair if it is showing; the opening phase below hides the other pair.
                if ((retailStores.getVisibility() == View.VISIBLE) || (dining.getVisibility() == View.VISIBLE)) {
                    retailStores.setVisibility(View.INVISIBLE);
                    dining.setVisibility(View.INVISIBLE);

                    Log.d("#retails", "case isCategoryGiftCards close");
                    Log.d("#retails", "noOfTabs before closing : " + noOfTabs);
                    // For example, with noOfTabs 8, cellHeight 100 and message height 250, the
                    // height drops to 6 * 100 + 250 = 850. The cast applies to cellHeight before
                    // the multiplication.
                    noOfTabs = noOfTabs - 2;
                    params.height = ((int) cellHeight * noOfTabs) + (int) messageContainerHeight;
                    parentLayout.setLayoutParams(params);
                    Log.d("#retails", "noOfTabs After closing : " + noOfTabs);
                }
            }
            if (isCategoryMovieTickets) {
                if ((giftMovieTickets.getVisibility() == View.VISIBLE) || (eGiftMovieTickets.getVisibility() == View.VISIBLE)) {
                    giftMovieTickets.setVisibility(View.INVISIBLE);
                    eGiftMovieTickets.setVisibility(View.INVISIBLE);
                    Log.d("#retails", "case isCategoryMovieTickets close");
                    Log.d("#retails", "noOfTabs before closing : " + noOfTabs);
                    noOfTabs = noOfTabs - 2;
                    params.height = ((int) cellHeight * noOfTabs) + (int) messageContainerHeight;
                    parentLayout.setLayoutParams(params);
                    Log.d("#retails", "noOfTabs After closing : " + noOfTabs);
                }
            }
        }

        // A re-click on the open category, or savings, stops after closing. The arrow for the
        // clicked category is not switched to the open icon in that case.
        if (status == categoryType || categoryType == SAVINGEXPRESS) return;

        // For Open Subcategory
        arrowImage[categoryType].setImageResource(R.drawable.open_new);
        // Shows this pair only if it was hidden, so repeated opens do not add 2 to noOfTabs twice.
        if (isCategoryGiftCards) {
            Log.d("#retails", "case isCategoryGiftcards open");
            if ((retailStores.getVisibility() == View.INVISIBLE) || (dining.getVisibility() == View.INVISIBLE)) {
                retailStores.setVisibility(View.VISIBLE);
                dining.setVisibility(View.VISIBLE);
                Log.d("#retails", "noOfTabs before open : " + noOfTabs);
                noOfTabs = noOfTabs + 2;
            }
            // Switching from movie tickets straight to gift cards leaves the movie pair visible,
            // so it is hidden here and its two slots are taken back.
            if ((giftMovieTickets.getVisibility() == View.VISIBLE) || (eGiftMovieTickets.getVisibility() == View.VISIBLE)) {
                giftMovieTickets.setVisibility(View.INVISIBLE);
                eGiftMovieTickets.setVisibility(View.INVISIBLE);
                Log.d("#retails", "noOfTabs before open : " + noOfTabs);
                noOfTabs = noOfTabs - 2;
            }

            // Applied whenever a gift category is opened, even if no pair changed, so the height
            // also picks up a messageContainerHeight measured since the last change.
            params.height = ((int) cellHeight * noOfTabs) + (int) messageContainerHeight;
            parentLayout.setLayoutParams(params);
            Log.d("#retails", "noOfTabs after open : " + noOfTabs);
            Log.e("#retails", "hegiht: " + parentLayout.getLayoutParams().height);
        }
        if (isCategoryMovieTickets) {
            Log.d("#retails", "case isCategoryMovieTickets open");
            if ((giftMovieTickets.getVisibility() == View.INVISIBLE) || (eGiftMovieTickets.getVisibility() == View.INVISIBLE)) {
                giftMovieTickets.setVisibility(View.VISIBLE);
                eGiftMovieTickets.setVisibility(View.VISIBLE);
                Log.d("#retails", "noOfTabs before open : " + noOfTabs);
                noOfTabs = noOfTabs + 2;
            }
            // Mirror of the gift-card case: a gift pair left open is hidden and its two slots are
            // removed.
            if ((retailStores.getVisibility() == View.VISIBLE) || (dining.getVisibility() == View.VISIBLE)) {
                retailStores.setVisibility(View.INVISIBLE);
                dining.setVisibility(View.INVISIBLE);
                Log.d("#retails", "noOfTabs before open : " + noOfTabs);
                noOfTabs = noOfTabs - 2;
            }
            params.height = ((int) cellHeight * noOfTabs) + (int) messageContainerHeight;
            parentLayout.setLayoutParams(params);
            Log.d("#retails", "noOfTabs after open : " + noOfTabs);
            Log.e("#retails", "hegiht: " + parentLayout.getLayoutParams().height);
        }
    }


    /**
     * Moves the current pair back to y 0 in parentLayout. toggleIcon has already made that pair
     * INVISIBLE and taken its two slots out of noOfTabs, so noOfTabs is not changed here. The
     * height adds a fixed 40 pixels on top of the usual formula.
     */
    private void resetCategories() {
        Log.e("#retails", "resetCategories() is called");
        if (isCategoryGiftCards) {
            retailStores.setY(0);
            dining.setY(0);
            Log.e("#retails", "resetting");


            Log.e("#retails", "noOfTabs before resetting : " + noOfTabs);
            params.height = ((int) cellHeight * noOfTabs)
                    + (int) messageContainerHeight + 40;
            parentLayout.setLayoutParams(params);
            Log.e("#retails", "noOfTabs after resetting : " + noOfTabs);
            Log.e("#retails", "hegiht: " + parentLayout.getLayoutParams().height);

        }
        if (isCategoryMovieTickets) {
            giftMovieTickets.setY(0);
            eGiftMovieTickets.setY(0);

            Log.e("#retails", "resetting");

            Log.e("#retails", "noOfTabs before resetting : " + noOfTabs);
            params.height = ((int) cellHeight * noOfTabs)
                    + (int) messageContainerHeight + 40;
            parentLayout.setLayoutParams(params);
            Log.e("#retails", "noOfTabs after resetting : " + noOfTabs);
        }

    }

    /**
     * The destination depends on the open category (status) and the clicked sub-row. Gift, eGift
     * and movie choices open a GiftCardListControllerFragment with the literal code and title
     * shown. When status is NONE, or the pair does not match, fragment stays null and nothing
     * happens.
     */
    private void handleNavigation(int subType) {
        BaseFragment fragment = null;
        Log.d("movie", "clicked " + subType);
        switch (status) {
            case GIFT_CARD:
                if (subType == RETAIL_STORES) {
                    fragment = new GiftCardListControllerFragment().create("11", "Gift Cards");
                } else if (subType == DINING) {
                    fragment = new GiftCardListControllerFragment().create("12", "Gift Cards");
                }
                break;
            case E_GIFT_CARD:
                if (subType == RETAIL_STORES) {
                    fragment = new GiftCardListControllerFragment().create("21", "eGift Cards");
                } else if (subType == DINING) {
                    fragment = new GiftCardListControllerFragment().create("22", "eGift Cards");
                }
                break;
            case MOVIE_TICKETS:
                if (subType == GIFT_MOVIE_TICKETS) {
                    fragment = new GiftCardListControllerFragment().create("30", "Movie Tickets");
                } else if (subType == E_GIFT_MOVIE_TICKETS) {
                    // eMovie tickets go through the confirmation dialog to a web view of
                    // MovieTicket. That value is still empty if the link request has not answered
                    // yet.
                    leaveApp(WebViewControllerFragment.create(MovieTicket, "eMovie Tickets", true,
                            getString(R.string.full_host_url)), 3);
                    // Returns so the shared transaction below does not also run; leaveApp performs
                    // its own transaction once OK is pressed.
                    return;
                }
                break;

            case OFFICE_SUB:
                // Matches only a sub-type value of 3, the same value as E_GIFT_MOVIE_TICKETS. The
                // office row itself is routed by EventHandler to handleOfficeTransaction.
                if (subType == 3) {
                    fragment = new OfficeSupplyFragment();
                    Log.e("Naviagtion", "naviagtion to office of subn  " + fragment);
                }


        }

        // One transaction for every chosen destination: it replaces the frame container with a
        // fade and a back-stack entry, skipped when detached.
        if (fragment != null) {
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().
                        beginTransaction().
                        replace(R.id.frame_container, fragment).
                        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).
                        addToBackStack(null).
                        commit();
            }

            IndexMenuController.menuRequired = -1;
        }

    }

    /**
     * Same confirmation flow as the one-argument leaveApp; it opens the eMovie web view from
     * handleNavigation.
     */
    private void leaveApp(final Fragment fragment, int type) {

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        Spannable wordtoSpan = new SpannableString(GlobalController.programNameRegistered);
        wordtoSpan.setSpan(new AbsoluteSizeSpan(18, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        alertDialog.setTitle(GlobalController.programNameRegistered);

        alertDialog.setCancelable(false);
        alertDialog.setMessage(getString(R.string.merchant_msg));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Replaces the frame container with the chosen screen and adds a back-stack entry,
                // so Back returns to this list.
                getActivity().getSupportFragmentManager().
                        beginTransaction().
                        replace(R.id.frame_container, fragment).
                        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).
                        addToBackStack(null).
                        commit();


                IndexMenuController.menuRequired = -1;

            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();

    }


    /**
     * @return height of a category cell, taken from its layout params
     */
    private float getCellHeight() {
        // The row's layout param height is returned as-is and converted to float.
        RelativeLayout.LayoutParams rllp =
                (RelativeLayout.LayoutParams) categories[GIFT_CARD].getLayoutParams();
        Log.d("#retails", " cell height is : " + rllp.height);

        return rllp.height;
    }

    /**
     * Handle Message Container height
     */
    private void getMessageContainerHeight() {
        // The measured height is only known after layout, so the listener waits for the next
        // global layout pass and removes itself, firing once per call. Each visible-branch call of
        // setMessageContainerVisibility registers a new one.
        rlMessageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                rlMessageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setMessageContainerHeight(rlMessageContainer.getMeasuredHeight());
            }
        });
    }

    private void setMessageContainerHeight(int height) {
        // Later used in the parentLayout height formulas of toggleIcon and resetCategories; until
        // then they add 0.
        messageContainerHeight = height;
        Log.d("#retails", "messageContainerHeight is : " + height);
    }

    /**
     * Routes clicks on category and sub-category rows.
     */
    private class EventHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Routes by view id. The literals 1, 0 and 4 passed to handleRetailStoresListing are
            // E_GIFT_CARD, GIFT_CARD and MOVIE_TICKETS. Sub-rows go to handleNavigation, and the
            // other rows open their screens directly or through a dialog.
            switch (view.getId()) {

                case R.id.cashBackSub:
                    handleCashBackNavigation();
                    break;

                case R.id.eGiftCards:
                    handleRetailStoresListing(1);
                    break;

                case R.id.movieTickets_add_cart:
                    // The dinner-and-movie row opens its combo screen directly with the fixed code
                    // shown and resets the menu flag.
                    DinnerAndMovieComboFragment fragment = new DinnerAndMovieComboFragment().create("100308");
                    getActivity().getSupportFragmentManager().
                            beginTransaction().
                            replace(R.id.frame_container, fragment).
                            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).
                            addToBackStack(null).
                            commit();
                    IndexMenuController.menuRequired = -1;
                    break;

                case R.id.giftCards:
                    handleRetailStoresListing(0);
                    break;
                case R.id.movieTickets:
                    handleRetailStoresListing(4);
                    break;
                case R.id.retailStores:
                    handleNavigation(RETAIL_STORES);
                    break;
                case R.id.dining:
                    handleNavigation(DINING);
                    break;

                case R.id.gift_movie_tickets:
                    handleNavigation(GIFT_MOVIE_TICKETS);
                    break;
                case R.id.officeOfSub:
                    handleOfficeTransaction();
                    break;

                case R.id.localParticipant:
                    // Local participants opens directly, without changing the menu flag.
                    LocalParticipantsController localParticipantsController = new LocalParticipantsController();
                    getActivity().getSupportFragmentManager().
                            beginTransaction().
                            replace(R.id.frame_container, localParticipantsController).
                            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).
                            addToBackStack(null).
                            commit();
                    break;

                case R.id.saving_express_item:
                    // Savings goes through the one-argument confirmation dialog before
                    // SavingXpress opens.
                    SavingXpress saveXpress = new SavingXpress();
                    leaveApp(saveXpress);
                    break;


                case R.id.e_gift_movie_tickets:
                    handleNavigation(E_GIFT_MOVIE_TICKETS);
                    break;


            }
        }
    }
}
