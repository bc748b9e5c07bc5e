/*
 * Shows promotional offers, passed in through the arguments Bundle under "promo", as a swipeable
 * pager with a row of dot indicators, left and right arrows and a close button. onCreateView
 * inflates the layout and hands off to initialization, which builds the adapter, wires the
 * listeners and draws the dots. After that, each page change calls selectDot and
 * checkArrowVisibility so the blue dot and the arrows follow the current page. The close button
 * removes whatever fragment sits in the advertisement container, tells the static listener and
 * clears the navigation flag in IndexMenuController. sendJsonRequest posts a separate request
 * whose reply fetchingJSON only prints.
 */
package com.mobile.bnperks.fragments;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.Promotional_offers_view_pager;
import com.mobile.bnperks.commonFunctionalityController.ViewPagerController;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.parcelableModel.Promotional_offers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PromotionalAdvertisementFragment extends Fragment implements JSONHandler.FetchJSONListener{

    /**
     * One indicator per offer, in offer order; selectDot indexes it by page position, so with two
     * or more offers it must hold exactly as many entries as offersArrayList.
     */
    private List<ImageView> dots;
    ImageView promo_left, promo_right, img_cross;
    LinearLayout ll_dots, empty_offer_layout;
    private ViewPagerController viewPager;
    Promotional_offers_view_pager permotional_offers_view_pager;
    ArrayList<Promotional_offers> offersArrayList;

    /**
     * Static, so every instance shares it; it must be assigned from outside before the close
     * button is tapped, since the click handler calls it directly.
     */
    public static FragmentActionListener fragmentActionListener;
    private View rootview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.promotional_view_pager_advertisement, container, false);
        initializations();
        return rootview;
    }

    private void initializations() {
        // The list is read before the try block, so only failures inside initialization are caught
        // and printed.
        offersArrayList = getArguments().getParcelableArrayList("promo");
        try {
            initialization();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initialization() throws Exception {
        // The third argument is the navigateThrough value that the offers screen takes from its
        // own arguments; here it is fixed at 0.
        permotional_offers_view_pager = new Promotional_offers_view_pager(getChildFragmentManager(), offersArrayList, 0);
        viewPager = (ViewPagerController) rootview.findViewById(R.id.fragmentPager);
        ll_dots = (LinearLayout)rootview.findViewById(R.id.dots);
        img_cross = (ImageView)rootview.findViewById(R.id.promo_cross);
        promo_left = (ImageView)rootview.findViewById(R.id.promo_left);
        promo_right = (ImageView)rootview.findViewById(R.id.promo_right);
        empty_offer_layout = (LinearLayout)rootview.findViewById(R.id.empty_offer_layout);

        // Keeps up to three pages on each side of the current one alive, so nearby offer pages are
        // not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(permotional_offers_view_pager);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        img_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes whichever fragment currently occupies frame_container_advertisement,
                // then notifies the listener and clears the flag, in that order.
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_container_advertisement);
                getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                fragmentActionListener.advertisementCrossClicked();
                IndexMenuController.advertisementNavigation = false;
            }
        });

        promo_left.setOnClickListener(new PromoEventHandler());
        promo_right.setOnClickListener(new PromoEventHandler());

        // Must run after ll_dots is looked up; it also selects dot 0 to match the pager's first
        // page.
        getDots();

        // The page listener is attached after the adapter, so the opening page's arrows are set
        // here: with two or more offers the right arrow is shown, and the left arrow keeps its
        // layout visibility.
        if (offersArrayList.size() > 1) {
            promo_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example with 3 offers: index 0 hides left and shows right, index 2 shows left and hides
     * right, index 1 shows both; a single offer hides both.
     */
    private void checkArrowVisibility(int index){
        if (offersArrayList.size() == 1) {
            promo_left.setVisibility(View.GONE);
            promo_right.setVisibility(View.GONE);
        }else{
            if(index == 0){
                promo_left.setVisibility(View.GONE);
                promo_right.setVisibility(View.VISIBLE);
            }else if(index == (offersArrayList.size() -1)){
                promo_left.setVisibility(View.VISIBLE);
                promo_right.setVisibility(View.GONE);
            }else{
                promo_left.setVisibility(View.VISIBLE);
                promo_right.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On page 0 it re-selects page 0, so the pager stays put.
     */
    private void leftNavigationInViewpager(){
        int currentitem = viewPager.getCurrentItem();

        if(currentitem > 0){
            currentitem -- ;
            viewPager.setCurrentItem(currentitem);
        }else if(currentitem == 0){
            viewPager.setCurrentItem(currentitem);
        }
    }

    /**
     * Relies on ViewPager clamping an index past the last page to the last page;
     * checkArrowVisibility also hides the right arrow there.
     */
    private void rightNavigationInViewpager(){
        int currentitem = viewPager.getCurrentItem();
        currentitem ++ ;
        viewPager.setCurrentItem(currentitem);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageSelected(int position) {
            selectDot(position);
            checkArrowVisibility(position);
        }

    }

    /**
     * One instance per arrow; the view id picks the direction, and a click from any other view
     * falls through the switch and does nothing.
     */
    public class PromoEventHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.promo_left :
                    leftNavigationInViewpager();
                    break;

                case R.id.promo_right :
                    rightNavigationInViewpager();
                    break;
            }
        }
    }

    /**
     * This fragment is passed as the listener, so the reply comes back through fetchingJSON; the
     * request carries only the action name.
     */
    public void sendJsonRequest() {
        JSONHandler JSONHandlerObj = new JSONHandler(this, getActivity().getApplicationContext(), getActivity());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "addPromotionTransaction");
            JSONHandlerObj.postJSONRequest(jsonObject, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchingJSON(JSONObject response) {
        // The reply is only printed to standard output; nothing on screen depends on it.
        System.out.println(response);
    }

    /**
     * With zero or one offer the dot row is hidden and dots stays empty; otherwise one gray dot
     * per offer is appended to ll_dots and the first is turned blue.
     */
    public void getDots() {
        dots = new ArrayList<>();
        if (offersArrayList.size() <= 1) {
            if (ll_dots.getVisibility() == View.VISIBLE)
                ll_dots.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < offersArrayList.size(); i++) {
                ImageView imgDot = new ImageView(getActivity().getApplicationContext());
                imgDot.setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_gray));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_dots.addView(imgDot, params);
                dots.add(imgDot);
            }
            selectDot(0);
        }
    }

    /**
     * Repaints every dot, blue at idx and gray elsewhere; for example, idx 1 with three offers
     * gives gray, blue, gray. It loops over offersArrayList.size(), so dots must have been filled
     * by getDots for the same list.
     */
    public void selectDot(int idx) {
        Resources res = getResources();
        for (int i = 0; i < offersArrayList.size(); i++) {
            int drawableId = (i == idx) ? (R.drawable.ic_dot_blue) : (R.drawable.ic_dot_gray);
            Drawable drawable = res.getDrawable(drawableId);
            dots.get(i).setImageDrawable(drawable);
        }
    }
}
