/*
 * Builds the dining menu screen: it inflates a layout of tappable rows, shows or hides each row
 * from flags on the shared IndexMenuController.packageDataModel, fills in the order terms text,
 * and wires each row to open a destination fragment in R.id.frame_container. Setup runs in a fixed
 * order from onCreateView through initialization, so every row view is found before visibility,
 * listeners and terms are applied. Each navigation replaces the current content with a fade, adds
 * to the back stack and sets IndexMenuController.menuRequired to -1. The host activity must
 * implement FragmentActionListener, which onAttach enforces and onBackPressed relies on.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.R;
import com.mobile.bnperks.configManager.DataInfo.TermsInfo;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.PackageDataModel;
import com.mobile.globalController.GlobalController;

import org.json.JSONObject;

public class DiningController extends BaseFragment {


    private final int LOCAL_RESTAURANTS = 0;
    private final int GIFT_CARD = 1;
    private final int E_GIFT_CARD = 2;
    private final int LOCAL_PARTICIPANTS=6;
    private final int SAVINGEXPRESS=7;

    private final int DINNER_AND_MOVIE = 3;

    PackageDataModel dataModel;
    JSONObject object;
    private String jsonmodulefile;
    private View rootView;
    /**
     * Assigned in onAttach, which throws if the host does not implement the interface, so it is
     * non-null whenever onBackPressed runs on an attached fragment.
     */
    private FragmentActionListener fragmentActionListener = null;
    private RelativeLayout localRestaurantLayout, giftCardLayout, eGiftCardLayout, dinnerMovieLayout, rlMessageContainer, localparticipants,savingExpress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Fragment#Listener","inside DiningController onCreate");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.dining_controller, container, false);
        Log.d("Fragment#Listener","inside DiningController onCreateView");
        TextView tv=new TextView(getActivity());

        // Must run after inflation, since initialization looks up every row inside rootView.
        initialization();
        return rootView;
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Order matters: the views are looked up first, then visibility, listeners and order terms are
     * applied, and each later step dereferences the fields set here.
     */
    private void initialization() {
        localRestaurantLayout = rootView.findViewById(R.id.local_restaurants);
        giftCardLayout = rootView.findViewById(R.id.gift_cards);
        eGiftCardLayout = rootView.findViewById(R.id.e_gift_cards);
        dinnerMovieLayout = rootView.findViewById(R.id.dinner_movie);
        rlMessageContainer = rootView.findViewById(R.id.messageContainer);
        localparticipants=rootView.findViewById(R.id.localParticipant);
        savingExpress=rootView.findViewById(R.id.saving_express_item);
        handleModulesVisibility();
        setNavigationListeners();
        setOrderTerms();
    }

    /**
     * Each row becomes VISIBLE or GONE from its own flag, and GONE removes the row from the layout
     * instead of leaving a gap. The message container is re-evaluated after each of the last three
     * rows, so its final state reflects the four rows that setMessageContainerVisibility inspects.
     */
    private void handleModulesVisibility(){
        // The local restaurants row is driven by the search-local-participants flag, while
        // isShowLocalParticipants governs the separate localparticipants row further down.
        if (IndexMenuController.packageDataModel.isShowSearchLocalParticipansTabDining()) {
            localRestaurantLayout.setVisibility(View.VISIBLE);
        } else {
            localRestaurantLayout.setVisibility(View.GONE);
        }
        if (IndexMenuController.packageDataModel.isShowGiftCardsTabDining()) {
            giftCardLayout.setVisibility(View.VISIBLE);
        } else {
            giftCardLayout.setVisibility(View.GONE);
        }
        if (IndexMenuController.packageDataModel.isShowEGiftCardsTabDining()) {
            eGiftCardLayout.setVisibility(View.VISIBLE);
        } else {
            eGiftCardLayout.setVisibility(View.GONE);
        }
        if (IndexMenuController.packageDataModel.isShowDinnerAndMovieTabDining()) {
            dinnerMovieLayout.setVisibility(View.VISIBLE);
            setMessageContainerVisibility();
        } else{
            dinnerMovieLayout.setVisibility(View.GONE);
            setMessageContainerVisibility();
        }
        if (IndexMenuController.packageDataModel.isShowLocalParticipants()) {
            localparticipants.setVisibility(View.VISIBLE);
            setMessageContainerVisibility();
        } else{
            localparticipants.setVisibility(View.GONE);
            setMessageContainerVisibility();
        }
       if(IndexMenuController.packageDataModel.isShowSavingExpress()){
           savingExpress.setVisibility(View.VISIBLE);
           setMessageContainerVisibility();
       }else{
           savingExpress.setVisibility(View.GONE);
           setMessageContainerVisibility();
       }
    }

    /**
     * Hides rlMessageContainer only when the local restaurants, gift card, eGift card and
     * dinner-and-movie rows are all GONE, and shows it if any one of them is visible. For example,
     * with only the gift card row visible the container becomes VISIBLE. The localparticipants and
     * savingExpress rows play no part in this decision.
     */
    private void setMessageContainerVisibility(){
        if (localRestaurantLayout.getVisibility() == View.GONE
                && giftCardLayout.getVisibility() == View.GONE
                && eGiftCardLayout.getVisibility() == View.GONE
                && dinnerMovieLayout.getVisibility() == View.GONE) {
            // Only a VISIBLE container is switched to GONE; any other current state is left as it
            // is.
            if(rlMessageContainer.getVisibility() == View.VISIBLE) {
                rlMessageContainer.setVisibility(View.GONE);
            }
        }else{
            rlMessageContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads orderTerms from the TermsInfo shared instance for this activity and shows it as given
     * in R.id.order_terms; a null value leaves the view empty.
     */
    private void setOrderTerms() {
        String orderTerms = TermsInfo
                .sharedInstance(getActivity()).orderTerms;
        Log.d("terms", "terms Text ==> " + orderTerms);
        TextView txtOrderTerms = rootView.findViewById(R.id.order_terms);
        txtOrderTerms.setText(orderTerms);
    }

    /**
     * Each row gets its own anonymous listener. Each one ends by replacing the content of
     * R.id.frame_container and adding the transaction to the back stack, so pressing back returns
     * to this screen. The saving express row goes through a confirmation dialog first.
     */
    private void setNavigationListeners() {
        localRestaurantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //go to local restaurants
                goToLocalRestaurants();
            }
        });
        giftCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleNavigation(GIFT_CARD);
            }
        });
        eGiftCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleNavigation(E_GIFT_CARD);
            }
        });
        dinnerMovieLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToDinnerAndMovie();
            }
        });

       localparticipants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens LocalParticipants, then clears IndexMenuController.fragment and sets
                // menuRequired to -1, the same reset that handleNavigation and
                // goToLocalRestaurants use.
                LocalParticipants localParticipants = new LocalParticipants();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, localParticipants).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                IndexMenuController.fragment = null;
                IndexMenuController.menuRequired = -1;
            }
        });

     savingExpress.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // Created before the dialog so the OK callback can capture it; if the user cancels,
             // it is never added.
             Fragment fragment_rs = new SavingXpress();


             // The dialog is made non-cancelable below, so neither back nor an outside tap
             // dismisses it; only OK or Cancel closes it.
             final AlertDialog alertDialog_list = new AlertDialog.Builder(getActivity()).create();

             SpannableString spanString = new SpannableString(GlobalController.programNameRegistered);
             spanString.setSpan(new AbsoluteSizeSpan(18, true), 3, 5, 33); // set size


             alertDialog_list.setTitle(GlobalController.programNameRegistered);
             alertDialog_list.setCancelable(false);

           alertDialog_list.setMessage(getString(R.string.merchant_msg));


             alertDialog_list.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {


                     // getActivity() can be null if the fragment was detached while the dialog was
                     // open. The transaction is then skipped, but menuRequired is still set to -1.
                     if (getActivity() != null)
                         getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment_rs).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                     IndexMenuController.menuRequired = -1;
                 }
             });
           alertDialog_list.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                     // Cancel only closes the dialog; no fragment is shown and IndexMenuController
                     // is left unchanged.
                     alertDialog_list.cancel();
                 }
             });


                 alertDialog_list.show();



         }
     });
    }

    /**
     * Maps a selection constant to a GiftCardListControllerFragment built with a fixed string id
     * and a title. GIFT_CARD gives "12" with "Gift Cards", and E_GIFT_CARD gives "22" with "eGift
     * Cards". Any other value, such as LOCAL_RESTAURANTS, reaches the default branch, leaves the
     * fragment null and navigates nowhere.
     */
    private void handleNavigation(int selection) {
        Log.d("movie","clicked "+selection);
            GiftCardListControllerFragment localRestaurant = null;
            switch (selection) {
                case GIFT_CARD:
                    localRestaurant = new GiftCardListControllerFragment().create("12","Gift Cards");
                    break;
                case E_GIFT_CARD:
                    localRestaurant = new GiftCardListControllerFragment().create("22","eGift Cards");
                    break;
                default:

                    break;
            }
            // The null guard turns an unknown selection into a no-op instead of a replace with a
            // null fragment.
            if (localRestaurant != null) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, localRestaurant).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                IndexMenuController.menuRequired = -1;
                IndexMenuController.fragment = null;
            }
    }

    /**
     * Opens the dinner-and-movie combo screen for the fixed id passed to create. Unlike the gift
     * card and local restaurant paths, it leaves IndexMenuController.fragment unchanged.
     */
    private void navigateToDinnerAndMovie() {
        DinnerAndMovieComboFragment dinnerAndMovieComboFragment = new DinnerAndMovieComboFragment().create("100308");

        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, dinnerAndMovieComboFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
        IndexMenuController.menuRequired = -1;
    }


    /**
     * Public, and also the handler the local restaurants row calls. It passes 10 and the title to
     * the categorized list, then resets both IndexMenuController fields.
     */
    public void goToLocalRestaurants() {
        CategorizedLocalRestaurantsFragment categorizedLocalRestaurantsFragment = new CategorizedLocalRestaurantsFragment().create(10,"Local Restaurants");
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, categorizedLocalRestaurantsFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
        IndexMenuController.menuRequired = -1;
        IndexMenuController.fragment = null;
    }

    /**
     * Always asks the host to remove this fragment and returns true.
     */
    @Override
    public boolean onBackPressed() {
        fragmentActionListener.removeFragment();
        return true;
    }


    /**
     * Throws ClassCastException when the host is not a FragmentActionListener. Because onAttach
     * runs before onCreateView, the listener is set before any row can be tapped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implemenet FragmentActionListener");
        }
    }
}
