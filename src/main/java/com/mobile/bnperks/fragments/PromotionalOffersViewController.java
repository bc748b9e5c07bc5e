/*
 * Fetches the latest promotional offers from the server and shows them in a pager with dot
 * indicators and arrows, optionally moving one requested promotion to the front. A factory stores
 * a promotion id and a navigateThrough value in the arguments; onCreate reads them back, and
 * onCreateView looks up the views and sends a promotionInfos request carrying the screen width in
 * dp. The reply arrives in fetchingJSON, which parses the offers, reorders them with
 * getSortedArrayList, then builds the adapter, attaches the page listener and draws the dots.
 * After that, page changes update the dots and arrows, and a back press is handed to the host's
 * FragmentActionListener.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.Promotional_offers_view_pager;
import com.mobile.bnperks.commonFunctionalityController.ViewPagerController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.parcelableModel.Promotional_offers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionalOffersViewController extends BaseFragment implements JSONHandler.FetchJSONListener {
    public static final int OFFER_TYPE_1 = 0;
    public static final int OFFER_TYPE_2 = 1;
    public static final int OFFER_TYPE_3 = 2;
    public static final int OFFER_TYPE_4 = 3;
    public static final int OFFER_TYPE_5 = 4;
    public static final int OFFER_TYPE_WEB = 5;
    /**
     * -1 means no navigateThrough argument was given; the value is passed unchanged to the pager
     * adapter.
     */
    private int navigateThrough = -1 ;
    /**
     * Id of the promotion to move to the front. An empty string means the server order is kept,
     * and it is reset to empty once the pager is built.
     */
    private String promotionId = "";
    private static final String ARG_PARAM1 = "promotionId";
    private static final String ARG_PARAM2 = "navigateThrough";
    private FragmentActionListener fragmentActionListener = null;
    private AppCompatActivity activity;
    View rootView;
    ImageView promo_left, promo_right, img_cross;
    LinearLayout ll_dots, empty_offer_layout;
    private ViewPagerController viewPager;
    Promotional_offers_view_pager permotional_offers_view_pager;
    ArrayList<Promotional_offers> promotional_offersList;
    private List<ImageView> dots;
    JSONHandler JSONHandlerObj;

    public PromotionalOffersViewController() {
    }

    /**
     * Use this rather than the bare constructor: the values go into the arguments Bundle, so they
     * survive the system recreating the fragment through the no-argument constructor.
     */
    public static PromotionalOffersViewController instantiateWithSortedPromotion(String promotionId , int navigateThrough) {
        PromotionalOffersViewController promotionalOffersViewController = new PromotionalOffersViewController();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, promotionId);
        args.putInt(ARG_PARAM2, navigateThrough);
        promotionalOffersViewController.setArguments(args);
        return promotionalOffersViewController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("link#univ_latest", " Inside PermotionalOffersViewController");
        //Get the arguments received in bundle
        Bundle args = getArguments();

        // Without arguments the defaults stay: promotionId empty, which keeps server order, and
        // navigateThrough -1.
        if(args == null)
            return;

        promotionId = args.getString(ARG_PARAM1,"");
        navigateThrough = args.getInt(ARG_PARAM2,-1);

        Log.d(" promotionId ", "promotionId : " + promotionId);
        Log.d("link#univ_latest", "navigateThrough : "+navigateThrough);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("link#univ_latest", "on createw view promotionviewcontroller/////////////");
        rootView = inflater.inflate(R.layout.promotion_view_pager, container, false);
        try {
            initialization();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    private void initialization() throws Exception {
        viewPager = (ViewPagerController) rootView.findViewById(R.id.fragmentPager);
        ll_dots = (LinearLayout)rootView.findViewById(R.id.dots);
        img_cross = (ImageView)rootView.findViewById(R.id.promo_cross);
        promo_left = (ImageView)rootView.findViewById(R.id.promo_left);
        promo_right = (ImageView)rootView.findViewById(R.id.promo_right);
        empty_offer_layout = (LinearLayout)rootView.findViewById(R.id.empty_offer_layout);

        // The close button is hidden on this screen.
        img_cross.setVisibility(View.GONE);
        promo_left.setOnClickListener(new PromoEventHandler());
        promo_right.setOnClickListener(new PromoEventHandler());
        // Starts empty; parsePromotional_data appends to it, so it must exist before the reply
        // arrives.
        promotional_offersList = new ArrayList<>();


        // The pager, adapter and dots are not set up here; they wait for the server reply in
        // fetchingJSON.
        getpromotioanal();
    }

    /**
     * Sets the host activity's top bar title each time the screen resumes, so the title is
     * restored after returning from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((TextView)getActivity().findViewById(R.id.top_bar_text)).setText(R.string.latest_offers);
    }

    /**
     * Delegates removal to the host listener and returns true to report the back press as handled.
     */
    @Override
    public boolean onBackPressed() {
        fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Fails at attach time if the host does not implement FragmentActionListener, since
        // onBackPressed calls it.
        if (!(activity instanceof FragmentActionListener)) {
            throw new ClassCastException(activity.toString() + " must implement FragmentActionListener");
        }
        fragmentActionListener = (FragmentActionListener) activity;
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
     * Relies on ViewPager clamping an index past the last page; checkArrowVisibility also hides
     * the right arrow on that page.
     */
    private void rightNavigationInViewpager(){
        int currentitem = viewPager.getCurrentItem();
        currentitem ++ ;
        viewPager.setCurrentItem(currentitem);
    }


    private class PromoEventHandler implements View.OnClickListener{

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

    public void getpromotioanal(){
        Log.d("link#univ_latest", "get promotion");

            /*Get screen width in pixel as well as device width
            Create and send Json request
             */

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // widthPixels is converted to dp by GlobalFunction and cut to an int before being sent as
        // a string; for example, a conversion result of 411.4 is sent as "411".
        int pixels = displaymetrics.widthPixels;
        float dpi = GlobalFunction.convertPixelsToDp(pixels, getActivity());
        String screen_width = String.valueOf((int) dpi);

        // This fragment is the listener, so the reply lands in fetchingJSON. The second
        // postJSONRequest argument is true here, while the advertisement screen passes false.
        JSONHandlerObj = new JSONHandler(this, getActivity(), getActivity());
        try {
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("action", "promotionInfos");
            jsonobj.put("screenWidth", screen_width);
            Log.d("PushNoti", jsonobj.toString());
            JSONHandlerObj.postJSONRequest(jsonobj, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With two or more offers it also hides the empty-offers layout and adds one gray dot per
     * offer, then selects dot 0; with zero or one offer the dot row is hidden and dots stays
     * empty.
     */
    public void getDots() {
        dots = new ArrayList<ImageView>();
        if (promotional_offersList.size() <= 1) {
            if (ll_dots.getVisibility() == View.VISIBLE)
                ll_dots.setVisibility(View.GONE);
        } else {

            if(empty_offer_layout.getVisibility() == View.VISIBLE)
                empty_offer_layout.setVisibility(View.GONE);

            for (int i = 0; i < promotional_offersList.size(); i++) {
                ImageView imgDot = new ImageView(getActivity());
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
     * Only a reply whose success flag is true is parsed, and it must carry data.promotionInfos and
     * data.promotionToken. A false flag leaves the screen unchanged, and any JSON error is caught
     * and printed.
     */
    @Override
    public void fetchingJSON(JSONObject response) {

        Log.e("link#univ_latest"," Latest Offers response  is : "+response);

        try{
            if (response.getBoolean("success")) {
                JSONObject jsonObject = response.getJSONObject("data");
                Log.d("Promotion", jsonObject.toString());
                parsePromotional_data(jsonObject.getJSONArray("promotionInfos"),
                        jsonObject.getString("promotionToken"));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    private void parsePromotional_data(JSONArray jsonArray, String token) {
        try {

            // An empty array shows the empty-offers layout; any offers hide it.
            if(jsonArray.length() == 0){
                if (empty_offer_layout.getVisibility() == View.GONE)
                    empty_offer_layout.setVisibility(View.VISIBLE);

            }else{
                if (empty_offer_layout.getVisibility() == View.VISIBLE)
                    empty_offer_layout.setVisibility(View.GONE);

            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each offer is built from its JSON object plus the token shared by the whole
                // reply, and is appended to the list created in initialization.
                promotional_offersList.add(new Promotional_offers(jsonObject, token));
            }

            // getSortedArrayList also assigns promotional_offersList itself, so this assignment
            // stores the same reference.
            promotional_offersList = getSortedArrayList(promotional_offersList);

            // An empty result sets up no adapter, listener or dots, leaving only the empty-offers
            // layout on screen.
            if (promotional_offersList.size() != 0) {

                // The listener is attached after the adapter, so the opening page's right arrow is
                // shown here when there are two or more offers.
                if(promotional_offersList.size() > 1)
                promo_right.setVisibility(View.VISIBLE);

                permotional_offers_view_pager = new Promotional_offers_view_pager(getChildFragmentManager(), promotional_offersList, navigateThrough);
                viewPager.setOffscreenPageLimit(3);
                viewPager.setAdapter(permotional_offers_view_pager);
                viewPager.setOnPageChangeListener(new PageChangeListener());
                getDots();
                // Clearing the id after use means any later call to getSortedArrayList keeps
                // server order.
                promotionId = "" ;
                Log.e("link#univ_latest", " " + promotional_offersList + " " + navigateThrough);
            }

        } catch (JSONException e) {
            Log.d("error", "caught exception in parseCartItems in CartController " + e);
        }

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
     * Example with 4 offers: index 0 shows only right, index 3 shows only left, indexes 1 and 2
     * show both; a single offer hides both.
     */
    private void checkArrowVisibility(int index){
        if (promotional_offersList.size() == 1) {
            promo_left.setVisibility(View.GONE);
            promo_right.setVisibility(View.GONE);
        }else{
            if(index == 0){
                promo_left.setVisibility(View.GONE);
                promo_right.setVisibility(View.VISIBLE);
            }else if(index == (promotional_offersList.size() -1)){
                promo_left.setVisibility(View.VISIBLE);
                promo_right.setVisibility(View.GONE);
            }else{
                promo_left.setVisibility(View.VISIBLE);
                promo_right.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Paints the dot at idx blue and the rest gray, looping over the offer count, so dots must
     * have been filled by getDots for the current list.
     */
    public void selectDot(int idx) {
        Resources res = getResources();
        for (int i = 0; i < promotional_offersList.size(); i++) {
            int drawableId = (i == idx) ? (R.drawable.ic_dot_blue) : (R.drawable.ic_dot_gray);
            Drawable drawable = res.getDrawable(drawableId);
            dots.get(i).setImageDrawable(drawable);
        }
    }

    /**
     * Chooses between reordering and server order by whether promotionId is empty; either way the
     * result is also written into promotional_offersList.
     */
    private ArrayList<Promotional_offers> getSortedArrayList(ArrayList<Promotional_offers> originalArrayList){
        if(!promotionId.equals("")) {
            promotional_offersList = fetchPushPromotion(originalArrayList);
        }else{
            promotional_offersList = originalArrayList;
        }
        return promotional_offersList;
    }

    /**
     * Moves the first offer whose getId equals promotionId to index 0 and keeps the rest in their
     * old order. Example: ids [A, B, C] with promotionId C gives i = 2 and a copy [A, B, C]; the
     * original is cleared, j = 0 adds C and removes it from the copy leaving [A, B], then j = 1
     * adds A and j = 2 adds B, giving [C, A, B]. The list passed in is changed in place and
     * returned; with one offer or no match it comes back unchanged.
     */
    private ArrayList<Promotional_offers> fetchPushPromotion(ArrayList<Promotional_offers> offerArrayList) {

        ArrayList<Promotional_offers> originalArrayLost = offerArrayList ;
        ArrayList<Promotional_offers> localArrayList ;
        int numOfComparison = 0 ;

        if(originalArrayLost.size() == 1){
            return originalArrayLost;
        }

        for (int i = 0; i < originalArrayLost.size(); i++) {

            if (promotionId.equals(originalArrayLost.get(i).getId())) {
                numOfComparison = originalArrayLost.size();

                localArrayList = new ArrayList<>();
                localArrayList = copyArrayListData(localArrayList, originalArrayLost);

                originalArrayLost.clear(); // clearing original array list to set the sorted promotion

                for(int j = 0 ; j < numOfComparison ; j++){
                    if(j == 0){
                        originalArrayLost.add(j, localArrayList.get(i));
                        // Removing the chosen offer from the copy closes the gap, so index j - 1
                        // for j from 1 walks the remaining offers in order.
                        localArrayList.remove(i);
                    }else{
                        originalArrayLost.add(j, localArrayList.get(j-1));
                    }
                }
                // Stops at the first match, so only one offer moves even if ids repeat.
                break;
            }
        }
       return originalArrayLost;
    }

    /**
     * Shallow copy: appends each element reference in order and returns the destination, so
     * clearing the source list afterwards leaves the copy intact.
     */
    private ArrayList<Promotional_offers> copyArrayListData(ArrayList<Promotional_offers> destinationArrayList, ArrayList<Promotional_offers> originalArrayList){

        for(int i = 0 ; i < originalArrayList.size(); i++){
            destinationArrayList.add(i, originalArrayList.get(i));
        }
        return destinationArrayList;
    }

}
