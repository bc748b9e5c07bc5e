/*
 * Shows up to six gift-card category rows, each shown or hidden by flags in
 * IndexMenuController.packageDataModel. Tapping a row opens a new fragment in frame_container,
 * except the golf-and-recreation row, which expands or collapses two sub-rows in place. Taps reach
 * EventHandler, which either commits a fragment transaction or calls handleGiftCardListing; that
 * method runs toggleIcon, then handleCategories, then animates the rows' y positions together. The
 * steps share state: status names the expanded row, noOfTabs sets the list container's height, and
 * cellHeight, baseY and messageContainerHeight give the row geometry. A message container with
 * order terms sits below the rows and moves with them.
 */
package com.mobile.bnperks.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.mobile.bnperks.R;
import com.mobile.bnperks.configManager.DataInfo.TermsInfo;
import com.mobile.bnperks.helperManager.template.PersistentFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

public class GiftCardController extends PersistentFragment {

    private View rootView;
    /**
     * Indexed by the category constants 0 to 5, and the index order is the top-to-bottom order
     * that all position math assumes.
     */
    private RelativeLayout[] categories = new RelativeLayout[6];
    /**
     * NONE is 100, outside both arrays' range, so any code that indexes arrowImage with status
     * must first rule out NONE.
     */
    private final int RESTAURANTS = 0,RETAIL_STORES_AND_GIFTS = 1,MOVIES_ENTRETAINMENT = 2,GASOLINE = 3, GROCERY = 4,GOLF_AND_RECREATION = 5,NONE = 100;
    /**
     * Holds the last index, 5, not a count, which is why the loops use <= against it.
     */
    private final int TOTAL_CATEGORIES = 5;
    /**
     * Index of the currently expanded row, or NONE when nothing is open; toggleIcon reads the old
     * value before handleCategories overwrites it.
     */
    private int status = NONE;
    private RelativeLayout rlGoPlayGolf,rlSportsAndRecreationGiftCards;
    private RelativeLayout parentLayout;
    /**
     * The same LayoutParams object owned by parentLayout; later code changes its height and sets
     * it back on parentLayout to resize the list.
     */
    private RelativeLayout.LayoutParams params;
    private RelativeLayout giftMovieTickets,eGiftMovieTickets, rlMessageContainer;
    /**
     * Codes passed to handleNavigation to choose which sub-row's destination to open.
     */
    private final int GO_PLAY_GOLF = 0,SPORTS_AND_RECREATION_GIFT_CARDS = 1;
    private boolean isCategoryGiftCards,isCategoryMovieTickets;
    private int subCategoryType = NONE;
    /**
     * Arrow icon for each category row, swapped between open and close drawables by toggleIcon.
     */
    private ImageView[] arrowImage = new ImageView[6];
    /**
     * Height of one row in pixels, taken from the first row's declared layout height, not its
     * measured height.
     */
    private float cellHeight = 0;
    /**
     * messageContainerHeight stays 0 until the container's first layout pass, so height sums made
     * before then leave it out.
     */
    private float baseY = 0,messageContainerHeight = 0;
    private final int ANIM_DUR = 200;
    /**
     * Number of visible category rows, plus 2 while the two sub-rows are shown; multiplied by
     * cellHeight to size parentLayout.
     */
    private int noOfTabs = 0;



    /**
     * Set in onAttach; onBackPressed uses it without a null check, so it relies on attachment
     * having happened.
     */
    private FragmentActionListener fragmentActionListener = null;
    /**
     * Inflates the layout without attaching it to container and wires up all views before
     * returning the root.
     */
    @Override
    public View loadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gift_card_controller, container, false);
        Log.d("Fragment#Listener", "inside GiftCardController");
        initialization();
        return rootView;
    }

    /**
     * rlMessageContainer must be found before handleModulesVisibility runs, because that call
     * reads and changes the container. cellHeight and baseY are read here, before the first layout
     * pass.
     */
    private void initialization() {
        parentLayout = rootView.findViewById(R.id.listingLayout);
        // Keeps a reference to parentLayout's own params object so toggleIcon and resetCategories
        // can change its height in place.
        params = (RelativeLayout.LayoutParams) parentLayout.getLayoutParams();

        categories[RESTAURANTS] = rootView.findViewById(R.id.rl_restaurants);
        rlGoPlayGolf = rootView.findViewById(R.id.rl_go_play_golf);
        rlSportsAndRecreationGiftCards = rootView.findViewById(R.id.rl_sports_and_recreation_gift_cards);

        categories[RETAIL_STORES_AND_GIFTS] = rootView.findViewById(R.id.rl_retail_stores_and_gifts);
        categories[MOVIES_ENTRETAINMENT] = rootView.findViewById(R.id.rl_movies_entertainment);
        giftMovieTickets = rootView.findViewById(R.id.gift_movie_tickets);
        eGiftMovieTickets = rootView.findViewById(R.id.e_gift_movie_tickets);

        categories[GASOLINE] = rootView.findViewById(R.id.rl_gasoline);
        categories[GROCERY] = rootView.findViewById(R.id.rl_grocery);
        categories[GOLF_AND_RECREATION] = rootView.findViewById(R.id.rl_golf_and_recreation); // this checks Sports&Rec and PlayGolf
        rlMessageContainer = rootView.findViewById(R.id.rl_message_ontainer);

        // Sets each row's visibility and counts noOfTabs; later position math skips rows that end
        // up not VISIBLE.
        handleModulesVisibility();

        // Each row gets its own EventHandler, which tells rows apart by view id.
        categories[RESTAURANTS].setOnClickListener(new EventHandler());
        rlGoPlayGolf.setOnClickListener(new EventHandler());
        rlSportsAndRecreationGiftCards.setOnClickListener(new EventHandler());

        categories[RETAIL_STORES_AND_GIFTS].setOnClickListener(new EventHandler());
        categories[MOVIES_ENTRETAINMENT].setOnClickListener(new EventHandler());
        giftMovieTickets.setOnClickListener(new EventHandler());
        eGiftMovieTickets.setOnClickListener(new EventHandler());


        categories[GASOLINE].setOnClickListener(new EventHandler());
        categories[GROCERY].setOnClickListener(new EventHandler());
        categories[GOLF_AND_RECREATION].setOnClickListener(new EventHandler());

        cellHeight = getCellHeight();
        // Top of the stack that expanded rows are animated against; it is taken from the
        // restaurants row even when that row is hidden.
        baseY = categories[RESTAURANTS].getY();


        // Arrows are only read later, on taps, so finding them after the listeners are set is
        // harmless.
        arrowImage[RESTAURANTS] = rootView.findViewById(R.id.arrowRestaurants);
        arrowImage[RETAIL_STORES_AND_GIFTS] = rootView.findViewById(R.id.arrowRetailGiftCards);
        arrowImage[MOVIES_ENTRETAINMENT] = rootView.findViewById(R.id.arrowMoviesEntertainment);

        arrowImage[GASOLINE] = rootView.findViewById(R.id.arrowGasoline);
        arrowImage[GROCERY] = rootView.findViewById(R.id.arrowGrocery);
        arrowImage[GOLF_AND_RECREATION] = rootView.findViewById(R.id.arrowGolf);


    }

    /**
     * Checks the six flags in array order and adds one to noOfTabs for each row made VISIBLE. For
     * example, if only the grocery and gasoline flags are true, noOfTabs ends at 2 and the other
     * four rows are GONE.
     */
    private void handleModulesVisibility() {

        if(IndexMenuController.packageDataModel.isShowRestaurantsGFTab()){
            categories[RESTAURANTS].setVisibility(View.VISIBLE);
            noOfTabs+=1;
        }
        else{
            categories[RESTAURANTS].setVisibility(View.GONE);
        }

        if(IndexMenuController.packageDataModel.isShowRetailStoresGFTab()){
            categories[RETAIL_STORES_AND_GIFTS].setVisibility(View.VISIBLE);
            noOfTabs+=1;
        }
        else{
            categories[RETAIL_STORES_AND_GIFTS].setVisibility(View.GONE);
        }

        if(IndexMenuController.packageDataModel.isShowMoviesEntertainmentGFTab()){
            categories[MOVIES_ENTRETAINMENT].setVisibility(View.VISIBLE);
            noOfTabs+=1;
        }
        else{
            categories[MOVIES_ENTRETAINMENT].setVisibility(View.GONE);
        }

        if(IndexMenuController.packageDataModel.isShowGasolineGFTab()){
            categories[GASOLINE].setVisibility(View.VISIBLE);
            noOfTabs+=1;
            // The container check runs in both branches of each of the last three rows; the final
            // call, after the golf row, sees all six visibilities settled.
            setMessageContainerVisibility();
        }
        else{
            categories[GASOLINE].setVisibility(View.GONE);
            setMessageContainerVisibility();
        }

        if(IndexMenuController.packageDataModel.isShowGroceryGFTab()){
            categories[GROCERY].setVisibility(View.VISIBLE);
            noOfTabs+=1;
            setMessageContainerVisibility();
        }
        else{
            categories[GROCERY].setVisibility(View.GONE);
            setMessageContainerVisibility();
        }

        if(IndexMenuController.packageDataModel.isShowGolfSportsRecreationGFTab()){
            categories[GOLF_AND_RECREATION].setVisibility(View.VISIBLE);
            noOfTabs+=1;
            setMessageContainerVisibility();
        }
        else{
            categories[GOLF_AND_RECREATION].setVisibility(View.GONE);
            setMessageContainerVisibility();
        }
    }

    /**
     * Hides the message container only when all six rows are GONE. Otherwise it shows the
     * container, fills in the terms and schedules a height measurement. Each call that shows the
     * container registers another measuring listener.
     */
    private void setMessageContainerVisibility() {
        if(categories[RESTAURANTS].getVisibility() == View.GONE && categories[RETAIL_STORES_AND_GIFTS].getVisibility() == View.GONE && categories[MOVIES_ENTRETAINMENT].getVisibility() == View.GONE
                && categories[GASOLINE].getVisibility() == View.GONE && categories[GROCERY].getVisibility() == View.GONE && categories[GOLF_AND_RECREATION].getVisibility() == View.GONE )
        {
            // Changes visibility only if the container is currently VISIBLE, so an already hidden
            // container is left as it is.
            if(rlMessageContainer.getVisibility() == View.VISIBLE) {
                rlMessageContainer.setVisibility(View.GONE);
            }
        }
        else{
            rlMessageContainer.setVisibility(View.VISIBLE);
            setOrderTerms();
            getMessageContainerHeight();
        }
    }

    private void setOrderTerms() {
        // Copies the order terms text from the shared TermsInfo instance into the order_terms
        // view.
        TermsInfo termsInfo = TermsInfo.sharedInstance(getActivity());
        String orderTerms = termsInfo.orderTerms;
        TextView order_terms = rootView.findViewById(R.id.order_terms);
        order_terms.setText(orderTerms);
    }

    /**
     * Hands removal of this fragment to the host activity and returns true so the back press
     * counts as handled.
     */
    @Override
    public boolean onBackPressed() {
        fragmentActionListener.removeFragment();
        return true;
    }

    /**
     * The host context must implement FragmentActionListener; any other host fails at attach time
     * with a ClassCastException instead of later at back press.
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



    /**
     * Rebuilds the row layout after a tap on categoryType and animates every visible row to its
     * new y. Rows up to and including the tapped one stack from baseY, the sub-rows or nothing
     * follow, and the later rows and the message container come after them.
     */
    private void handleGiftCardListing(int categoryType) {
        // Must run before handleCategories, because it decides between collapse and switch using
        // the old status, which handleCategories then replaces.
        toggleIcon(categoryType);
        ArrayList<Animator> animations = new ArrayList<>();

        int counterBefore = 0;
        // Hidden rows are skipped and do not advance counterBefore, so visible rows pack with no
        // gaps. For example, with rows 0 and 2 hidden and categoryType 5, rows 1, 3, 4 and 5 go to
        // baseY, baseY+1c, baseY+2c and baseY+3c, where c is cellHeight.
        for(int i = 0; i <= categoryType; i++){
            Log.d("#retails", "for i : "+i);
            Log.d("#retails", "baseY : "+baseY);
            Log.d("#retails", "counter before : "+counterBefore);
            Log.d("#retails", "cellHeight : "+cellHeight);

            if(checkForVisibility(i)){
                animations.add(ObjectAnimator.ofFloat(categories[i], "y", baseY + counterBefore * cellHeight));
                counterBefore++;
            }
        }
        // Gives the y where the first row after the tapped one should start: below the sub-rows
        // when expanding, or just below the tapped row when collapsing.
        float newY = handleCategories(categoryType);
        int counterAfter = 0;
        // Rows after the tapped one continue from newY; for categoryType 5 the range 6 to 5 is
        // empty, so only the message container follows.
        for(int i = categoryType + 1; i <= TOTAL_CATEGORIES; i++){
            Log.d("#retails", "for i : "+i);
            Log.d("#retails", "newY : "+newY);
            Log.d("#retails", "counter before : "+counterAfter);
            Log.d("#retails", "cellHeight : "+cellHeight);

            if(checkForVisibility(i)){
                animations.add(ObjectAnimator.ofFloat(categories[i], "y", newY +  counterAfter * cellHeight));
                counterAfter++;
            }
        }
        // The message container is placed one cell below the last row moved in the second loop, or
        // at newY itself when no later row is visible.
        animations.add(ObjectAnimator.ofFloat(rlMessageContainer, "y", newY +  counterAfter * cellHeight));

        // All moves share one 200 ms set with an accelerate-decelerate curve, so the rows slide as
        // a group.
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animations);
        animSet.setDuration(ANIM_DUR);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.start();


    }

    /**
     * Returns true only for an index from 0 to 5 whose row is VISIBLE; INVISIBLE and GONE rows
     * both count as not visible.
     */
    private boolean checkForVisibility(int currPos) {
        boolean canAnimate = false;
        switch (currPos){
            case RESTAURANTS:
                if(categories[RESTAURANTS].getVisibility() == View.VISIBLE) {
                    Log.d("#retails", "should add animation for categories[GIFT_CARDS] : "+"true");
                    canAnimate =  true;
                }
                else {
                    Log.d("#retails", "should add animation for categories[GIFT_CARDS] : "+"false");
                    canAnimate =  false;
                }
                return canAnimate;
            case RETAIL_STORES_AND_GIFTS:
                if(categories[RETAIL_STORES_AND_GIFTS].getVisibility() == View.VISIBLE) {
                    Log.d("#retails", "should add animation for categories[E_GIFT_CARDS] : "+"true");
                    canAnimate =  true;
                }
                else {
                    Log.d("#retails", "should add animation for categories[E_GIFT_CARDS] : "+"false");
                    canAnimate =  false;
                }
                return canAnimate;
            case MOVIES_ENTRETAINMENT:
                if(categories[MOVIES_ENTRETAINMENT].getVisibility() == View.VISIBLE) {
                    Log.d("#retails", "should add animation for categories[MOVIE_TICKETS] : "+"true");
                    canAnimate =  true;
                }
                else {
                    Log.d("#retails", "should add animation for categories[MOVIE_TICKETS] : "+"false");
                    canAnimate =  false;
                }
                return canAnimate;
            case GASOLINE:
                if(categories[GASOLINE].getVisibility() == View.VISIBLE) {
                    Log.d("#retails", "should add animation for categories[DINNER_AND_MOVIE] : "+"true");
                    canAnimate =  true;
                }
                else {
                    Log.d("#retails", "should add animation for categories[DINNER_AND_MOVIE] : "+"false");
                    canAnimate =  false;
                }
                return canAnimate;
            case GROCERY:
                if(categories[GROCERY].getVisibility() == View.VISIBLE) {
                    Log.d("#retails", "should add animation for categories[DINNER_AND_MOVIE] : "+"true");
                    canAnimate =  true;
                }
                else {
                    Log.d("#retails", "should add animation for categories[DINNER_AND_MOVIE] : "+"false");
                    canAnimate =  false;
                }
                return canAnimate;
            case GOLF_AND_RECREATION:
                if(categories[GOLF_AND_RECREATION].getVisibility() == View.VISIBLE) {
                    Log.d("#retails", "should add animation for categories[DINNER_AND_MOVIE] : "+"true");
                    canAnimate =  true;
                }
                else {
                    Log.d("#retails", "should add animation for categories[DINNER_AND_MOVIE] : "+"false");
                    canAnimate =  false;
                }
                return canAnimate;
            // Any index outside 0 to 5 falls through to false, so the loops never touch an
            // out-of-range slot.
            default :
                Log.d("#retails", "default case returning false");
                canAnimate =  false;
                break;

        }

        return canAnimate;



    }



    /**
     * Updates status and places the sub-rows, then returns the y where the following rows begin.
     * If the tapped row is already open, it resets and returns the tapped row's current y plus one
     * cell. Otherwise it sets status and stacks the two sub-rows directly under the tapped row.
     */
    private float handleCategories(int categoryType) {
        float newY;
        Log.d("#retails", "toggleIcon() is called for categoryType : "+categoryType);
        Log.d("#retails", "status is : "+status);
        if (status == categoryType) {
            if(categoryType == GOLF_AND_RECREATION)
                status = categoryType;
            else
                status = NONE;
            resetCategories();
            // Read before the animation set starts, so this is the row's y before it slides.
            return categories[categoryType].getY() + cellHeight;
        } else {
            status = categoryType;
            newY = baseY;
            // The 1-based position of the tapped row among the visible rows. For example, with all
            // six visible and categoryType 5, this is 6, so Go Play Golf goes to baseY+6c, Sports
            // and Recreation to baseY+7c, and newY becomes baseY+8c.
            int mTopMargin = topMarginForSubCategories(0, categoryType);

            rlGoPlayGolf.setY(newY + mTopMargin * cellHeight);
            mTopMargin += 1;
            rlSportsAndRecreationGiftCards.setY(newY + mTopMargin * cellHeight);
            mTopMargin += 1;
            // Moves two cells past the tapped row's slot, one for each sub-row.
            newY = newY + mTopMargin * cellHeight;

        }

        return newY;
    }

    /**
     * Walks the rows in index order, adding one for each VISIBLE row, and returns the count as
     * soon as it reaches categoryType, so the result includes the tapped row itself.
     */
    private int topMarginForSubCategories(int position, int categoryType) {

        if(categories[RESTAURANTS].getVisibility() == View.VISIBLE) {
            if (categoryType == RESTAURANTS) {
                position += 1;

                return position;
            } else {
                position += 1;
            }
        }

        if(categories[RETAIL_STORES_AND_GIFTS].getVisibility() == View.VISIBLE) {
            if (categoryType == RETAIL_STORES_AND_GIFTS) {
                position += 1;
                return position;
            } else {
                position += 1;
            }
        }
        if(categories[MOVIES_ENTRETAINMENT].getVisibility() == View.VISIBLE) {
            if (categoryType == MOVIES_ENTRETAINMENT) {
                position += 1;
                return position;
            } else {
                position += 1;
            }
        }

        if(categories[GASOLINE].getVisibility() == View.VISIBLE) {
            if (categoryType == GASOLINE) {
                position += 1;
                return position;
            } else {
                position += 1;
            }
        }

        if(categories[GROCERY].getVisibility() == View.VISIBLE) {
            if (categoryType == GROCERY) {
                position += 1;
                return position;
            } else {
                position += 1;
            }
        }

        if(categories[GOLF_AND_RECREATION].getVisibility() == View.VISIBLE) {
            if (categoryType == GOLF_AND_RECREATION) {
                position += 1;
                return position;
            } else {
                position += 1;
            }
        }



        // Reached only when categoryType is not a VISIBLE row from 0 to 5, which would place the
        // sub-rows at baseY.
        return 0;
    }

    /**
     * Updates the arrows, shows or hides the two sub-rows, and resizes parentLayout to match. The
     * open row is closed first; if the same row was tapped, that is the whole job, otherwise the
     * tapped row is then opened.
     */
    private void toggleIcon(int categoryType) {
        Log.d("#retails", "toggleIcon() is called for categoryType : "+categoryType);
        Log.d("#retails", "status is : "+status);
        // The guard keeps arrowImage from being indexed with NONE (100).
        if(status != NONE) {
            arrowImage[status].setImageResource(R.drawable.close_new);
            if (rlGoPlayGolf.getVisibility() == View.VISIBLE || rlSportsAndRecreationGiftCards.getVisibility() == View.VISIBLE) {
                rlGoPlayGolf.setVisibility(View.INVISIBLE);
                rlSportsAndRecreationGiftCards.setVisibility(View.INVISIBLE);
                Log.d("#retails", "case isCategoryGiftCards close");
                Log.d("#retails", "noOfTabs before closing : "+noOfTabs);
                // Takes away the two sub-rows' cells. The cast binds to cellHeight before the
                // multiply, so with cellHeight 120, noOfTabs 6 and a 300 px container the height
                // becomes 1020.
                noOfTabs-=2;
                params.height = ((int) cellHeight * noOfTabs)+(int)messageContainerHeight;
                parentLayout.setLayoutParams(params);
                Log.d("#retails", "noOfTabs After closing : "+noOfTabs);

            }
        }
		
        // Tapping the open row only collapses it; it does not reopen it.
        if (status == categoryType) {
            Log.d("#retails", "returned for satus ="+status+" and categoryType = "+categoryType);
            return;
        }

        arrowImage[categoryType].setImageResource(R.drawable.open_new);

        Log.d("#retails", "case isCategoryGiftcards open");
        // Adds 2 only when a sub-row was INVISIBLE, so reopening while they are shown does not
        // count them twice. With the numbers above, opening gives 8 × 120 + 300 = 1260.
        if (rlGoPlayGolf.getVisibility() == View.INVISIBLE || rlSportsAndRecreationGiftCards.getVisibility() == View.INVISIBLE) {
            rlGoPlayGolf.setVisibility(View.VISIBLE);
            rlSportsAndRecreationGiftCards.setVisibility(View.VISIBLE);
            Log.d("#retails", "noOfTabs before open : "+noOfTabs);
            noOfTabs+=2;
        }
        params.height = ((int) cellHeight * noOfTabs)+(int)messageContainerHeight;
        parentLayout.setLayoutParams(params);
        Log.d("#retails", "noOfTabs after open : "+noOfTabs);

        Log.e("#retails", "hegiht: "+parentLayout.getLayoutParams().height);


    }

    /**
     * Moves both sub-rows to y 0, sets the container height to the row cells plus the message
     * container plus 40 px, and clears status to NONE.
     */
    private void resetCategories() {
        Log.e("#retails", "resetCategories() is called");
        rlGoPlayGolf.setY(0);
        rlSportsAndRecreationGiftCards.setY(0);
        Log.e("#retails", "resetting");
        Log.e("#retails", "noOfTabs before resetting : "+noOfTabs);
        params.height = ((int) cellHeight * noOfTabs)+(int)messageContainerHeight+40;
        parentLayout.setLayoutParams(params);
        Log.e("#retails", "noOfTabs after resetting : "+noOfTabs);
        Log.e("#retails", "hegiht: "+parentLayout.getLayoutParams().height);


        status = NONE;
    }

    /**
     * Opens a destination only while the golf-and-recreation row is expanded; any other status, or
     * an unknown type, leaves fragment null and does nothing.
     */
    private void handleNavigation(int type) {
        PersistentFragment fragment = null;

        Log.d("movie", "clicked "+type);
        if (status == GOLF_AND_RECREATION) {
            if (type == 0) { // Go & play golf
                fragment = new ProductDetailsFragment().create("100851",1);
            } else if (type == 1) { // Sports and Recreation
                fragment = new GiftCardListControllerFragment().create("52", getResources().getString(R.string.sports_and_recreation_gift_cards));
            }
        }

        // Replaces the content with a fade and adds the change to the back stack, then sets
        // IndexMenuController.menuRequired to -1 and clears IndexMenuController.fragment.
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
            IndexMenuController.menuRequired = -1;
            IndexMenuController.fragment = null;
        }
    }

    /**
     * Shows a dialog with the program name as title and the merchant message; only Ok opens the
     * given fragment.
     */
    private void leaveApp(final Fragment fragment, int type) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        Spannable wordtoSpan = new SpannableString(GlobalController.programNameRegistered);
        wordtoSpan.setSpan(new AbsoluteSizeSpan(20, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialog.setTitle(GlobalController.programNameRegistered);
        // Not cancelable, so back presses and outside taps do not close it; only the two buttons
        // do.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getString(R.string.merchant_msg));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Commits the fragment with the same fade and back-stack entry used elsewhere and
                // sets menuRequired to -1; unlike handleNavigation, it leaves
                // IndexMenuController.fragment unchanged.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,
                        fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                IndexMenuController.menuRequired = -1;
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });

        alertDialog.show();
    }


/**
 * Returns the declared height from the first row's layout params, as a float; it is read during
 * initialization, not measured after layout.
 */
private float getCellHeight() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) categories[0].getLayoutParams();
        Log.d("height ", "gift" + params.height);

        return params.height;
    }

    /**
     * Height is not known until layout, so a one-shot global layout listener records it after the
     * container is first measured.
     */
    private void getMessageContainerHeight() {

        rlMessageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener before using the value means each registration fires only
                // once.
                rlMessageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setMessageContainerHeight(rlMessageContainer.getMeasuredHeight());
            }
        });

    }

    /**
     * Stores the measured height that is added to the list container height in toggleIcon and
     * resetCategories.
     */
    private void setMessageContainerHeight(int measuredHeight) {
        messageContainerHeight = measuredHeight;
        Log.d("#retails", "messageContainerHeight is : "+measuredHeight);

    }

    /**
     * Routes each tap by view id. Most rows set fragment and leave it to the shared commit at the
     * end. goBack set to true skips that commit, for rows that already navigated or only toggle
     * the list.
     */
    private class EventHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            PersistentFragment fragment = null;
            boolean goBack = false;
            switch (v.getId()) {
                case R.id.rl_restaurants:
                    fragment = new CategorizedLocalRestaurantsFragment().create(10, "Local Restaurants");
                    break;
                case R.id.rl_retail_stores_and_gifts:
                    // The retail row commits its own transaction with menuRequired set to 16
                    // instead of -1, then sets goBack so the shared commit below does not run a
                    // second time.
                    fragment = new RetailStoresAndGiftsController();
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                    IndexMenuController.menuRequired = 16;
                    IndexMenuController.fragment = null;
                    goBack = true;
                    break;
                case R.id.rl_go_play_golf:
                    handleNavigation(GO_PLAY_GOLF);
                    goBack = true;
                    break;
                // fragment stays null on this path, so the shared commit is skipped even though
                // goBack is false.
                case R.id.rl_sports_and_recreation_gift_cards:
                    handleNavigation(SPORTS_AND_RECREATION_GIFT_CARDS);
                    goBack = false;
                    break;
                // Expands or collapses the two sub-rows in place instead of opening a fragment.
                case R.id.rl_golf_and_recreation:
                    handleGiftCardListing(GOLF_AND_RECREATION);
                    goBack = true;
                    break;

                case R.id.rl_movies_entertainment:
                    fragment = new GiftCardListControllerFragment().create("51", getResources().getString(R.string.movie_and_entertainment_gift_cards));
                    break;
                case R.id.rl_gasoline:
                    fragment = new GiftCardListControllerFragment().create("41", "Gas Cards");
                    break;
                case R.id.rl_grocery:
                    fragment = new GiftCardListControllerFragment().create("43", "Grocery Gift Cards");
                    break;

            }
            // Shared commit for the rows that only set fragment; ids that match no case leave it
            // null, so nothing happens.
            if (!goBack && fragment != null) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                IndexMenuController.menuRequired = -1;
                IndexMenuController.fragment = null;
            }
        }
    }
}
