/*
 * Shows the identity theft menu rows (Activate Now, certificate of coverage, report identity
 * theft) and opens the matching screen in frame_container when a row is tapped. onCreateView
 * inflates the layout and calls initialization, which binds the rows, applies the package flags
 * from IndexMenuController.packageDataModel and then attaches the click handlers.
 * showGiftCardsCategories is a separate accordion path in which toggleIcon and handleCategories
 * share the status field, and toggleIcon must read it before handleCategories overwrites it. The
 * host activity must implement FragmentActionListener; onAttach enforces this and onBackPressed
 * relies on it.
 */
package com.mobile.bnperks.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.R;
import com.mobile.bnperks.configManager.DataInfo.TermsInfo;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;

import java.util.ArrayList;

/**
 * Display the specific tabs i.e. Activate Now, Report Identity Theft, etc
 */

public class IdentityTheftController extends BaseFragment {
    private View rootview;
    private RelativeLayout retailStores, dining;
    private RelativeLayout[] categories = new RelativeLayout[4];
    private final int ACTIVATE_NOW=0, GET_YOUR_CERTIFICATE_OF_COVERGAE=1, REPORT_IDENTITY_THEFT=2;
    /**
     * Marker for no open row; 100 lies outside every row index, so it never equals a real
     * position.
     */
    private final int NONE = 100;
    private final int TOTAL_CATEGORIES = 3;
    /**
     * Index of the currently expanded row, or NONE; toggleIcon reads it and handleCategories
     * writes it.
     */
    private int status = NONE;
    private final int RETAIL_STORES = 0;
    private final int DINING = 1;
    private int subCategoryType = NONE;
    private ImageView[] arrowImage=new ImageView[4];
    private float cellHeight=0.0F;
    private float baseY=0.0F;
    private FragmentActionListener fragmentActionListener = null;
    private LinearLayout messageContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.identity_theft_controller, container, false);
        // Runs after rootview is assigned, since every view lookup in initialization goes through
        // it.
        initialization();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initialization() {
        categories[ACTIVATE_NOW] = (RelativeLayout) rootview.findViewById(R.id.activate_now);
        categories[GET_YOUR_CERTIFICATE_OF_COVERGAE]= (RelativeLayout) rootview.findViewById(R.id.get_your_certificate_of_coverage);
        categories[REPORT_IDENTITY_THEFT] = (RelativeLayout) rootview.findViewById(R.id.report_identity_theft);
        messageContainer = (LinearLayout) rootview.findViewById(R.id.messageContainer);

        handleModulesVisibility();

        categories[ACTIVATE_NOW].setOnClickListener(new EventHandler());
        categories[GET_YOUR_CERTIFICATE_OF_COVERGAE].setOnClickListener(new EventHandler());
        categories[REPORT_IDENTITY_THEFT].setOnClickListener(new EventHandler());
    }

    /**
     * When the identity theft screen is enabled, the manual flag shows Activate Now and the auto
     * flag then hides it, so auto wins if both are true; with neither flag set the row keeps its
     * layout visibility. When the screen is disabled, all three rows are hidden.
     */
    private void handleModulesVisibility() {
        Log.e("#fallback", "handleModulesVisibility() is called");
        Log.d("#fallback", "isShowIdentityTheftScreen() is : "+IndexMenuController.packageDataModel.isShowIdentityTheftScreen());

        if (IndexMenuController.packageDataModel.isShowIdentityTheftScreen()) {
            Log.d("#fallback", "isShowIdeTheRestorationActivationManual() is : "+IndexMenuController.packageDataModel.isShowIdeTheRestorationActivationManual());
            if (IndexMenuController.packageDataModel.isShowIdeTheRestorationActivationManual()) {
                Log.e("Activation", "ActivateVisisble");
                categories[ACTIVATE_NOW].setVisibility(View.VISIBLE);
            }
            Log.d("#fallback", "isShowIdeTheRestorationActivationAuto () is : "+IndexMenuController.packageDataModel.isShowIdeTheRestorationActivationAuto());
            if (IndexMenuController.packageDataModel.isShowIdeTheRestorationActivationAuto()) {
                Log.e("Activation", "ActivateGone");
                categories[ACTIVATE_NOW].setVisibility(View.GONE);
            }
        } else {

                categories[ACTIVATE_NOW].setVisibility(View.GONE);
                categories[GET_YOUR_CERTIFICATE_OF_COVERGAE].setVisibility(View.GONE);
                categories[REPORT_IDENTITY_THEFT].setVisibility(View.GONE);

        }
    }


    /**
     * Copies the order terms held by the TermsInfo shared instance into the order_terms view;
     * rootview must already be inflated.
     */
    private void setOrderTerms() {
        String terms = TermsInfo.sharedInstance(getActivity()).orderTerms;
        Log.d("terms", "terms Text ==> " + terms);
        TextView terms_text = (TextView) rootview.findViewById(R.id.order_terms);
        terms_text.setText(terms);
    }

    @Override
    public boolean onBackPressed() {
        // Hands removal to the host activity and returns true so the press counts as handled.
        this.fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time so onBackPressed can use fragmentActionListener without a null
        // check.
        if (!(context instanceof FragmentActionListener)) {
            throw new ClassCastException(context.toString() + " must implemenet FragmentActionListener");
        } else {
            this.fragmentActionListener = (FragmentActionListener) context;
        }
    }

    /**
     * Moves every row to its new y in one 300 ms linear animation set. With baseY 0, cellHeight
     * 100, nothing open and index 1, rows 0 and 1 go to 0 and 100. handleCategories places the two
     * sub rows at 200 and 300 and returns 400, so the following rows start at 400.
     */
    private void showGiftCardsCategories(int index) {
        // Runs before handleCategories because it compares index with the previous status.
        toggleIcon(index);
        ArrayList<Animator> animatorList = new ArrayList<Animator>();
        int next = 1, i = 0;

        //adding preceding categories
        for (i = 0, next = 1; i <= index; i++, next++) {
            animatorList.add(ObjectAnimator.ofFloat(categories[i], "y", baseY + (next - 1) * cellHeight));
        }


        //adding exposing
        float startY=handleCategories(index);
        // The rows after index restart next at 1, so the first of them lands exactly at startY.
        for(i=index+1,next=1;i<=TOTAL_CATEGORIES;i++,next++) {
            animatorList.add(ObjectAnimator.ofFloat(categories[i], "y", startY + (next - 1) * cellHeight));
        }

        // After the loop, next is one past the last row, so the message sits one cell below that
        // row.
        animatorList.add(ObjectAnimator.ofFloat(messageContainer, "y", startY
                + ((next - 1) * cellHeight)));


        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorList);
        set.setDuration(300);
        set.setInterpolator(new LinearInterpolator());
        set.start();
    }



    /**
     * Returns the y where the rows after index start. Tapping a row other than the open one, when
     * index is below TOTAL_CATEGORIES, opens that row: status becomes index and the sub rows fill
     * the next two cells. For example, baseY 0, cellHeight 100 and index 0 put them at 100 and 200
     * and return 300. Otherwise the rows close: status becomes NONE (or TOTAL_CATEGORIES), the sub
     * rows return to y 0, and the result is one cell below the tapped row's current y.
     */
    private float handleCategories(int index) {
        float startY=0;
        if (status != index && index != TOTAL_CATEGORIES) {
            status = index;
            startY= baseY + (status + 1)*cellHeight;

            retailStores.setY(startY);
            startY +=cellHeight;

            dining.setY(startY);
            startY +=cellHeight;

        } else {
            if (index == TOTAL_CATEGORIES) {
                status = index;
            } else {
                status = NONE;
            }
            resetCategories();
            return categories[index].getY()+cellHeight;
        }
        return startY;
    }


    /**
     * Closes the arrow of the row in status and hides the sub rows. If position is a different row
     * below TOTAL_CATEGORIES, it then opens that row's arrow and shows the sub rows, so tapping
     * the open row again only closes it.
     */
    private void toggleIcon(int position) {
        if (status != NONE) {
            arrowImage[status].setImageResource(R.drawable.close_new);

            if (retailStores.getVisibility() == View.VISIBLE || dining.getVisibility() == View.VISIBLE )
            {
                retailStores.setVisibility(View.INVISIBLE);
                dining.setVisibility(View.INVISIBLE);
            }

        }


        if (status != position && position != TOTAL_CATEGORIES)
        {
            arrowImage[position].setImageResource(R.drawable.open_new);

            if (retailStores.getVisibility() == View.INVISIBLE || dining.getVisibility() == View.INVISIBLE)
            {
                retailStores.setVisibility(View.VISIBLE);
                dining.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the declared layout height of the Activate Now row; MATCH_PARENT and WRAP_CONTENT
     * come back as their negative constants rather than a pixel size.
     */
    private float getCellHeight(){
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) categories[ACTIVATE_NOW].getLayoutParams();;
        Log.d("height ", "gift"+params.height);
        return (float)params.height;
    }

    private void resetCategories() {
        retailStores.setY(0.0f);
        dining.setY(0.0f);
    }

    /**
     * Each row gets its own instance; the clicked view id picks the screen, which replaces
     * frame_container with a fade and is put on the back stack so Back returns here.
     */
    private class EventHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            BaseFragment fragment = null;
            switch (view.getId()) {
                case R.id.activate_now:
                    fragment = new IdentityTheftActivate();
                    break;

                case R.id.get_your_certificate_of_coverage:
                    fragment = new IdentityTheftCertificate();
                    break;

                case R.id.report_identity_theft:
                    fragment = new IdentityTheft();
                    break;
            }
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container, fragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack(null)
                    .commit();

        }
    }
}
