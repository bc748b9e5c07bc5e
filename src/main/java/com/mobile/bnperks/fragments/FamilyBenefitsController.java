/*
 * Shows the family-benefits menu. It has four tappable rows whose visibility comes from the shared
 * package data model in IndexMenuController, plus a message container that holds the order terms.
 * When the view is created, the rows are shown or hidden first, and the container is then shown
 * only if at least one row stays visible. A tap maps the row's view id to a tab code.
 * handleNavigation turns that code into a fragment replacement in R.id.frame_container and records
 * a menu state in IndexMenuController.menuRequired. Back presses are passed to the host activity's
 * FragmentActionListener.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.R;
import com.mobile.bnperks.configManager.DataInfo.TermsInfo;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.PackageDataModel;

import org.json.JSONObject;

public class FamilyBenefitsController extends BaseFragment {

    private View rootview;
    JSONObject object;


    private RelativeLayout rlGas, rlAuto, rlGrocery, rlCellular;
    private TextView familyBenfits;

    PackageDataModel dataModel;
    private String jsonmodulefile;

    private RelativeLayout rlMessageContainer;

    private boolean shouldShowGasCardsTab = false;
    private boolean shouldShowAutoServicesTab = false;
    private boolean shouldShowGroceryGiftCardsTab = false;
    private boolean shouldShowCellularCareCoverage = false;

    /**
     * These are the tab codes that ClickHandler passes to handleNavigation. A new row needs a code
     * here, a case in ClickHandler and a case in handleNavigation.
     */
    private final int GAS_CARDS = 1;
    private final int AUTO_SERVICES = 2;
    private final int GROCERY_GIFT_CARDS = 3;
    private final int CELLULAR_CARE_COVERAGE = 4;


    /**
     * Set only in onAttach, and only when the host activity implements FragmentActionListener;
     * onBackPressed expects it to be set.
     */
    private FragmentActionListener fragmentActionListener = null;

    /**
     * Holds no state, so each row can get its own instance. Ids other than the four rows are
     * ignored.
     */
    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_gas_cards:
                    handleNavigation(GAS_CARDS);
                    break;

                case R.id.rl_auto_services:
                    handleNavigation(AUTO_SERVICES);
                    break;

                case R.id.rl_grocery_gift_cards:
                    handleNavigation(GROCERY_GIFT_CARDS);
                    break;

                case R.id.rl_cellular_care_coverage:
                    handleNavigation(CELLULAR_CARE_COVERAGE);
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.family_benefits_controller, container, false);
        initialization();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initialization() {

        rlGas = (RelativeLayout) rootview.findViewById(R.id.rl_gas_cards);
        rlAuto = (RelativeLayout) rootview.findViewById(R.id.rl_auto_services);
        rlGrocery = (RelativeLayout) rootview.findViewById(R.id.rl_grocery_gift_cards);
        rlCellular = (RelativeLayout) rootview.findViewById(R.id.rl_cellular_care_coverage);

        familyBenfits = (TextView) rootview.findViewById(R.id.top_bar_text);
        familyBenfits.setText("Family Benefits");

        rlMessageContainer = (RelativeLayout) rootview.findViewById(R.id.messageContainer);
        // Must run after the four rows and the message container are looked up, because it sets
        // their visibility and then reads it back.
        handleModulesVisibility();

        // Listeners are attached to hidden rows too, but a view set to GONE receives no taps, so
        // only visible rows can navigate.
        rlGas.setOnClickListener(new ClickHandler());
        rlAuto.setOnClickListener(new ClickHandler());
        rlGrocery.setOnClickListener(new ClickHandler());
        rlCellular.setOnClickListener(new ClickHandler());
    }

    private void handleModulesVisibility() {

        // Reads the static IndexMenuController.packageDataModel, which must already be loaded when
        // this fragment's view is created.
        if (IndexMenuController.packageDataModel.isShowGasGiftCardsTabFamBen()) {
            rlGas.setVisibility(View.VISIBLE);
        } else {
            rlGas.setVisibility(View.GONE);
        }


        if (IndexMenuController.packageDataModel.isShowAutomotiveSerTabFamBen()) {
            rlAuto.setVisibility(View.VISIBLE);
        } else {
            rlAuto.setVisibility(View.GONE);
        }

        if (IndexMenuController.packageDataModel.isShowGroceryGiftCardsTabFamBen()) {
            rlGrocery.setVisibility(View.VISIBLE);
        } else {
            rlGrocery.setVisibility(View.GONE);
        }

        if (IndexMenuController.packageDataModel.isShowCellularCareCoverageTabFamBen()) {
            rlCellular.setVisibility(View.VISIBLE);
            // Called in both branches, so it runs once all four rows have their final visibility;
            // calling it earlier would judge the container on row states that are not final yet.
            setMessageContainerVisibility();
        } else {
            rlCellular.setVisibility(View.GONE);
            setMessageContainerVisibility();
        }
    }

    private void setMessageContainerVisibility() {

        // Example: gas visible and the other three GONE takes the else branch, so the container
        // shows and the order terms are filled in. All four GONE hides the container instead.
        if(rlGas.getVisibility()==View.GONE&&rlAuto.getVisibility()==View.GONE&&rlGrocery.getVisibility()==View.GONE&&rlCellular.getVisibility()==View.GONE){

            if(rlMessageContainer.getVisibility()==View.VISIBLE){
                rlMessageContainer.setVisibility(View.GONE);
            }
        }

        else{
    rlMessageContainer.setVisibility(View.VISIBLE);
            setOrderTerms();

        }

    }

    private void setOrderTerms() {
        // The terms text comes from the TermsInfo instance for the current activity and goes into
        // the order_terms view inside this fragment's layout.
        String termsTxt = TermsInfo.sharedInstance(getActivity()).orderTerms;

        Log.d("terms", "terms Text ==> " + termsTxt);
        TextView terms = (TextView) rootview.findViewById(R.id.order_terms);
        terms.setText(termsTxt);
    }


    @Override
    public boolean onBackPressed() {
        // Returns true so the press counts as handled here, and leaves the removal itself to the
        // host.
        fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener)context;
        }
    }

    private void handleNavigation(int selectedTab){
        // Stays null for the cellular case and for any unknown code, so the shared transaction
        // below is skipped.
        GiftCardListControllerFragment fragment = null;
        Log.d("movie", "clicked "+selectedTab);
        switch (selectedTab){
            case GAS_CARDS:
                // The first argument is the gift card list's category id and the second is its
                // title; each row gets its own pair.
                fragment = new GiftCardListControllerFragment().create("41", "Gas Cards");
                break;
            case AUTO_SERVICES:
                fragment = new GiftCardListControllerFragment().create("42", "Auto Services");
                break;
            case GROCERY_GIFT_CARDS:
                fragment = new GiftCardListControllerFragment().create("43", "Grocery Gift Cards");
                break;
            case CELLULAR_CARE_COVERAGE:
                // Cellular coverage opens a CellularCareCoverage screen directly instead of a gift
                // card list, using the same fade and back stack entry.
                if(getActivity()!=null){
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_container, new CellularCareCoverage())
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .addToBackStack(null)
                            .commit();
                }
                // Records menu state 22 for this screen, while the gift card lists record -1
                // below.
                IndexMenuController.menuRequired = 22;
                break;
        }

        if(fragment!=null){
            if(getActivity()!=null){
                // addToBackStack lets back navigation return to this menu. The transaction is
                // skipped when getActivity returns null.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frame_container, fragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(null)
                        .commit();
            }
            IndexMenuController.menuRequired = -1;
        }


    }

}
