/*
 * A menu screen showing two gift card categories, gas cards and grocery gift cards, each shown or
 * hidden according to the shared package configuration; tapping one opens a
 * GiftCardListControllerFragment for that category. loadView reads the stored credentials and
 * calls initialization, which binds the views, applies visibility from
 * IndexMenuController.packageDataModel (falling back to a cached copy in shared preferences) and
 * requests the cash-back URL. loadView then posts a movie-ticket link request and, when the
 * factory asked for it, jumps straight to the office supplies screen. onResume refetches the
 * module configuration and reapplies visibility. setMessageContainerVisibility shows the terms
 * container whenever at least one category is visible. onAttach requires the host to implement
 * FragmentActionListener, which onBackPressed uses to remove this fragment.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.configManager.DataInfo.TermsInfo;
import com.mobile.bnperks.helperManager.template.PersistentFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.PackageDataModel;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

public class GasAndGroceriesController extends PersistentFragment {
    private View rootView;
    /**
     * Indexed by GAS_CARD (0) and GROCERY_GIFT_CARD (1), so its size of 2 covers exactly those
     * indices.
     */
    private RelativeLayout[] categories = new RelativeLayout[2];
    private final int GAS_CARD = 0;
    private final int GROCERY_GIFT_CARD = 1;
    /**
     * A sentinel of 100 lies outside the category index range and marks that no category or
     * sub-category is chosen.
     */
    private final int NONE = 100;
    private final int TOTAL_CATEGORIES = 5;
    private RelativeLayout parentLayout;
    private RelativeLayout rlMessageContainer;
    private int status = NONE;
    private RelativeLayout viewGasCards, viewGroceryGiftCard;
    private boolean isCategoryGiftCards, isCategoryMovieTickets;
    private RelativeLayout.LayoutParams params;
    String username, password;
    private SharedPreferences sharedPreferences;

    /**
     * Stores the navigation request in plain fields before the fragment is attached. loadView
     * later acts on it through CallMovieTicketWebService; for example, instance(true, 3) opens the
     * office supplies screen once the view is built.
     */
    public static GasAndGroceriesController instance(Boolean shouldNavigateToSubModule, int shouldNavigateToSubModuleType) {

        GasAndGroceriesController menuController = new GasAndGroceriesController();
        menuController.shouldNavigateToSubModuleType = shouldNavigateToSubModuleType;
        menuController.shouldNavigateToSubModule = shouldNavigateToSubModule;
        return menuController;
    }

    private final int RETAIL_STORES = 0;
    private final int DINING = 1;
    private final int GIFT_MOVIE_TICKETS = 2;
    private final int E_GIFT_MOVIE_TICKETS = 3;
    private int subCategoryType = NONE;

    private ImageView[] arrowImage = new ImageView[2];

    private float cellHeight = 0;
    private float messageContainerHeight = 0;

    private float messageContainerHeightbelow = 10;

    private float baseY = 0;
    private final int ANIM_DUR = 200;

    /**
     * -1 means no sub-module target, and the navigation check skips it.
     */
    private int shouldNavigateToSubModuleType = -1;
    private boolean shouldNavigateToSubModule = false;

    private FragmentActionListener fragmentActionListener = null;
    /**
     * Empty until the cash-back request succeeds and its callback stores the link.
     */
    private String cashBackRewardURL = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View loadView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gas_groceries_controller, container, false);
        // Preferences and credentials must be loaded before initialization:
        // handleModulesVisibility reads "packageObject" from sharedPreferences, and both requests
        // send username and password. Missing credentials are sent as empty strings.
        sharedPreferences = getActivity().getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", "");
        password = sharedPreferences.getString("password", "");
        initialization();
        // The request is posted asynchronously, and the sub-module navigation inside this method
        // runs immediately rather than after the reply.
        CallMovieTicketWebService();
        Log.e("navigate", "should navigate to sub module  "+shouldNavigateToSubModule +"    "+ shouldNavigateToSubModuleType);
        return rootView;
    }
    private String MovieTicket = "";
    /**
     * Posts a "movie_ticket" link request and stores data.movie_ticket from the reply in
     * MovieTicket. The callback declares JSONException, so a reply without "data" or
     * "movie_ticket" throws from inside it instead of setting the field.
     */
    private void CallMovieTicketWebService() {

        JSONHandler handler = new JSONHandler(getActivity());
        JSONObject json = new JSONObject();
        json = GenrateJsonFoFetch(json,"movie_ticket");
        handler.postJSONRequest(json, false, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, final JSONObject object) throws JSONException {

                JSONObject jsonObject = object.getJSONObject("data");

                MovieTicket =jsonObject.getString("movie_ticket");
                Log.e("movieticket", "movie ticket   "+jsonObject);
            }
        });
         // Runs right after posting, not in the callback, so navigation does not wait for the
         // movie-ticket reply.
         if (shouldNavigateToSubModule && (shouldNavigateToSubModuleType != -1) )
                    handleFragment(shouldNavigateToSubModuleType);
    }
    /**
     * Fills the given object in place and returns the same instance; a put failure is only logged.
     */
    private JSONObject GenrateJsonFoFetch(JSONObject json, String linktype) {

        try {
            json.put("action", "ticket_xpress_all_links");
            json.put("username", username);
            json.put("password", password);
            json.put("platformCode", "04");
            json.put("link_type",linktype);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    private void initialization() {
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.listingLayout);
        params= (RelativeLayout.LayoutParams)parentLayout.getLayoutParams();

        // categories[GAS_CARD] and viewGasCards refer to the same view, as do the giftCards pair,
        // so each later setOnClickListener replaces the earlier one and every view ends with a
        // single EventHandler.
        categories[GAS_CARD] = rootView.findViewById(R.id.gasCard);
        categories[GAS_CARD].setOnClickListener(new EventHandler());
        viewGasCards = rootView.findViewById(R.id.gasCard);
        viewGasCards.setOnClickListener(new EventHandler());
        viewGroceryGiftCard = rootView.findViewById(R.id.giftCards);
        viewGroceryGiftCard.setOnClickListener(new EventHandler());
        categories[GROCERY_GIFT_CARD] = rootView.findViewById(R.id.giftCards);
        categories[GROCERY_GIFT_CARD].setOnClickListener(new EventHandler());
        rlMessageContainer = (RelativeLayout) rootView.findViewById(R.id.messageContainer);
        // Must follow the categories assignments, because it sets their visibility.
        handleModulesVisibility();

        // Reads the cell height from the layout params rather than from measurement, so it is
        // usable before layout has happened.
        cellHeight = getCellHeight();
        baseY = categories[GAS_CARD].getY();
        Log.d("#retails", "baseY is : " + baseY);

        arrowImage[0] = rootView.findViewById(R.id.arrowGiftCards);
        arrowImage[1] = rootView.findViewById(R.id.arrowEGiftCards);
        // Asynchronous; cashBackRewardURL is filled later by the callback.
        callAPItoGetCashBackRewardURL();
        setMessageContainerVisibility();
    }

    /**
     * Any value other than 3 does nothing.
     */
    private void handleFragment(int shouldNavigateToSubModuleType) {
        // 3 is the office supplies sub module
        if (shouldNavigateToSubModuleType == 3)
            handleOfficeTransaction();
    }

    /**
     * Incremented for each visible category by both handleModulesVisibility and the onResume
     * callback and never reset. With both categories visible, it reaches 2 after initialization
     * and 4 after the first onResume reply.
     */
    private int noOfTabs = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first display after loadView, so visibility follows
        // the latest server configuration.
        JSONObject jsonObject = new JSONObject();
        jsonObject = generateJSONForPackageFetch(jsonObject);
        JSONHandler handler = new JSONHandler(getActivity());
        handler.postJSONRequest(jsonObject, false, true, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, final JSONObject object) {
                if (success && object != null) {
                    // Replaces the shared static model, so other screens reading
                    // IndexMenuController.packageDataModel see this reply.
                    IndexMenuController.packageDataModel = new PackageDataModel(object);

                    if (IndexMenuController.packageDataModel != null) {
                        if (IndexMenuController.packageDataModel.isShowGiftCardsTabRetail()) {
                            categories[GAS_CARD].setVisibility(View.VISIBLE);
                            noOfTabs++;
                        } else {
                            categories[GAS_CARD].setVisibility(View.GONE);
                        }

                        if (IndexMenuController.packageDataModel.isShowEGiftCardsTabRetail()) {
                            categories[GROCERY_GIFT_CARD].setVisibility(View.VISIBLE);
                            noOfTabs++;
                        } else {
                            categories[GROCERY_GIFT_CARD].setVisibility(View.GONE);
                        }
                        // Re-evaluated after the category visibility changes, so the terms
                        // container matches the new set of visible categories.
                        setMessageContainerVisibility();
                    }
                }
            }
        });
    }

    private void handleModulesVisibility() {
        // Falls back to the cached "packageObject" string only when no shared model exists. If
        // that string is not valid JSON, the exception is logged and the model stays null, leaving
        // both categories at their layout-defined visibility.
        if (IndexMenuController.packageDataModel == null) {
            String packageDataModel = sharedPreferences.getString("packageObject", "");
            try {
                JSONObject jsonObject = new JSONObject(packageDataModel);
                IndexMenuController.packageDataModel = new PackageDataModel(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (IndexMenuController.packageDataModel != null) {
            if (IndexMenuController.packageDataModel.isShowGiftCardsTabRetail()) {
                categories[GAS_CARD].setVisibility(View.VISIBLE);
                noOfTabs++;
            } else {
                categories[GAS_CARD].setVisibility(View.GONE);
            }

            if (IndexMenuController.packageDataModel.isShowEGiftCardsTabRetail()) {
                categories[GROCERY_GIFT_CARD].setVisibility(View.VISIBLE);
                noOfTabs++;
            } else {
                categories[GROCERY_GIFT_CARD].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets only the action field, in place, on the object it receives.
     */
    private JSONObject generateJSONForPackageFetch(JSONObject jsonObject) {
        try {
            jsonObject.put("action", "fetchModuleConfig");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * hasAny is true unless both categories are GONE, so an INVISIBLE category still counts. When
     * shown, the container gets the terms text and a height measurement is scheduled; it is hidden
     * only if it is currently VISIBLE.
     */
    private void setMessageContainerVisibility() {
        Log.d("#retails", "setMessageContainerVisibility() is called");
        boolean hasAny = false;

        if (categories[GAS_CARD].getVisibility() == View.GONE && categories[GROCERY_GIFT_CARD].getVisibility() == View.GONE) {
            hasAny = false;
        } else {
            hasAny = true;
        }


        if (hasAny) {
            rlMessageContainer.setVisibility(View.VISIBLE);
            setOrderTerms();
            getMessageContainerHeight();
            Log.d("#retails", "rlMessageContainer is VISIBLE");
        } else {
            if (rlMessageContainer.getVisibility() == View.VISIBLE) {
                rlMessageContainer.setVisibility(View.GONE);
                Log.d("#retails", "rlMessageContainer is GONE");

            }
        }
    }

    /**
     * Takes the order terms text from the shared TermsInfo instance and puts it in the order_terms
     * view.
     */
    private void setOrderTerms() {
        TermsInfo termsInfo = TermsInfo.sharedInstance(getActivity());
        String terms = termsInfo.orderTerms;
        Log.d("terms", "terms Text ==> " + terms);
        TextView textViewTerms = rootView.findViewById(R.id.order_terms);
        textViewTerms.setText(terms);
    }


    @Override
    public boolean onBackPressed() {
        fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException at attach time when the host does not implement the listener,
        // so a missing host shows up before any back press.
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implemenet FragmentActionListener");
        }
    }

    /**
     * Maps the clicked view's id to a category index; other ids are ignored.
     */
    private class EventHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.gasCard:
                    handleNavigation(GAS_CARD);
                    break;
                case R.id.giftCards:
                    handleNavigation(GROCERY_GIFT_CARD);
                    break;
            }
        }
    }

    /**
     * The callback reads "data" before checking success, and it stores the URL only when success
     * is true. optString yields an empty string when cashback_link is absent.
     */
    private void callAPItoGetCashBackRewardURL() {
        JSONHandler handler = new JSONHandler(getActivity());
        JSONObject json = new JSONObject();
        json = GenerateJsonFoCashBackRewardURL(json);
        handler.postJSONRequest(json, true, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, final JSONObject object) throws JSONException {

                JSONObject jsonObject = object.getJSONObject("data");
                Log.d("CashBackReward", "Data   " + success + " JSON=> " + jsonObject);

                if (success) {
                    Log.d("CashBackReward", "URL   " + jsonObject.optString("cashback_link"));
                    cashBackRewardURL = jsonObject.optString("cashback_link");
                }
            }
        });
    }
    /**
     * Same credential fields as the movie-ticket request, plus programCode "02" and the genId from
     * GlobalController.
     */
    private JSONObject GenerateJsonFoCashBackRewardURL(JSONObject json) {

        try {
            json.put("action", "getCashRewardsLink");
            json.put("username", username);
            json.put("password", password);
            json.put("platformCode", "04");
            json.put("programCode", "02");
            json.put("genId", GlobalController.getGenId(getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    /**
     * Replaces frame_container with OfficeSupplyFragment and adds the change to the back stack, so
     * Back returns to this screen.
     */
    private void handleOfficeTransaction() {

        Log.e("Naviagtion", "Handle office navigation   " );
        OfficeSupplyFragment fragment = new OfficeSupplyFragment();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
        IndexMenuController.menuRequired = -1;
    }

    /**
     * Builds a GiftCardListControllerFragment from a category id string and title for the chosen
     * index. Any other index leaves fragment null, so nothing happens. If the fragment is
     * detached, the transaction is skipped but menuRequired is still set to -1.
     */
    private void handleNavigation(int what) {
        GiftCardListControllerFragment fragment = null;
        Log.d("movie", "clicked "+what);
        switch (what) {
            case GAS_CARD:
                fragment = new GiftCardListControllerFragment().create("41","Gas Cards");
                break;
            case GROCERY_GIFT_CARD:
                fragment = new GiftCardListControllerFragment().create("43","Grocery Gift Cards");
                break;
        }


        if (fragment != null) {
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
            }
            IndexMenuController.menuRequired = -1;
        }
    }

    /**
     * Reports whether the category at the given index is VISIBLE and logs the result; any index
     * other than the two categories returns false.
     */
    private boolean checkForVisibility(int index) {
        switch (index) {
            case GAS_CARD:
                if (categories[GAS_CARD].getVisibility() == View.VISIBLE) {
                    Log.d("#retails", "should add animation for categories[GIFT_CARDS] : true");
                } else {
                    Log.d("#retails", "should add animation for categories[GIFT_CARDS] : false");
                }
                return categories[GAS_CARD].getVisibility() == View.VISIBLE;
            case GROCERY_GIFT_CARD:
                if (categories[GROCERY_GIFT_CARD].getVisibility() == View.VISIBLE) {
                    Log.d("#retails", "should add animation for categories[E_GIFT_CARDS] : true");
                } else {
                    Log.d("#retails", "should add animation for categories[E_GIFT_CARDS] : false");
                }
                return categories[GROCERY_GIFT_CARD].getVisibility() == View.VISIBLE;
        }

        Log.d("#retails", "default case returning false");

        return false;
    }

    /**
     * Returns the declared height from the layout params. A fixed height comes back in pixels,
     * while MATCH_PARENT or WRAP_CONTENT would come back as their negative constants (-1 or -2).
     */
    private float getCellHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) categories[GAS_CARD].getLayoutParams();
        Log.d("#retails", " cell height is : " + layoutParams.height);
        return layoutParams.height;
    }

    /**
     * A measured height exists only after layout, so this waits for the next global layout pass.
     * The listener removes itself first, so it fires once per call.
     */
    private void getMessageContainerHeight() {
        ViewTreeObserver vto = rlMessageContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removal happens before reading the height; without it, every later layout pass
                // would overwrite messageContainerHeight again.
                rlMessageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setMessageContainerHeight(rlMessageContainer.getMeasuredHeight());
            }
        });
    }

    private void setMessageContainerHeight(int height) {
        messageContainerHeight = height;
        Log.d("#retails", "messageContainerHeight is : " + height);
    }
}
