/*
 * Shows one partner location's details, its offers and the partner's other locations, all loaded
 * from one server request and drawn into the inflated layout. loadView inflates the layout, reads
 * the arguments in getData, binds views in initialization, then posts the detail request;
 * JSONHandler calls back fetchingJSON, which uses requestStatus (set just before each post) to
 * choose a parser. Parsed results go into shared fields (partnerInfo, locationInfo, offersList,
 * locationList) that the click handlers read later, so the phone, map, website, report and offer
 * taps depend on a detail fetch that has already succeeded. Tapping another location clears those
 * fields and the list views, then repeats the detail request with the new locationId. The host
 * activity must implement FragmentActionListener.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.ImageLoader.ImageLoader;
import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.TapTheCardToSave;
import com.mobile.bnperks.helperManager.template.PersistentFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.standardModel.LocationModel;
import com.mobile.bnperks.models.standardModel.OfferItemModel;
import com.mobile.bnperks.models.standardModel.ParticipantCategoriesModel;
import com.mobile.bnperks.models.standardModel.PartnerInfoModel;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnerOffersFragment extends PersistentFragment implements JSONHandler.FetchJSONListener {

    private boolean is_fav =false;
    /**inject view from layout xml*/
    private View rootview;
    /**constructor*/
    public PartnerOffersFragment() {
    }

    /**ui component inflated pr called from layout*/
    private LinearLayout offerslistlayout, locationslistlayout;
    private RelativeLayout partnerPhone, partnerWebsite;
    private LinearLayout partnerLocation;
    private ImageView btn_back;
    private TextView reportIssue;
    private ImageView partnerPoster;
    private  RelativeLayout rl_bottom1,rl_top1,rl_top2;
    private  LinearLayout ll_bottom2;

    /**interface / abstract class instance*/
    private FragmentActionListener fragmentActionListener=null;
    private JSONHandler JSONHandlerObj;

    /**local global variable check*/
    private String category = null;
    /**
     * Sent as locationId in every detail request and copied into the parsed PartnerInfoModel;
     * LocationEventHandler replaces it when another location is tapped.
     */
    public String locationId;
    /**
     * Keeps "0" unless the arguments carry partnerTypes; the value "1" makes updateDetailLayout
     * switch to the categorySaveNshare look.
     */
    private String partnerTypes="0";
    /**
     * Overwritten by every OfferEventHandler constructor, so after the offer rows are built it
     * holds the type of the last row.
     */
    private String offerTypeGlobal =null;
    /**
     * An empty or null value makes updateDetailLayout show the name from the server response
     * instead.
     */
    private String partnerName ="";

    //used to set header
    private String headerName = "";
    /**define fetch request type code*/
    private final int PARTNER_DETAIL_FETCH = 0, OFFER_FETCH = 1,OTHER_LOCATION_FETCH=2;


    /**
     * requestStatus holds the code of the most recent request and routes the next callback; both
     * page counters start at 2 because page 1 arrives with the detail fetch, and resetContent sets
     * them back to 2.
     */
    private int requestStatus = 0,offerPage=2,locationPage=2,originalHeight=0;

    /**
     * The parse methods clear and refill these same list objects and return them, so reassigning
     * the fields from their results keeps the same instances.
     */
    private ArrayList<OfferItemModel> offersList = new ArrayList<>();
    private ArrayList<ParticipantCategoriesModel> locationList = new ArrayList<>();
    private ArrayList locationDataArray;
    /**
     * Stays null until a detail fetch parses successfully, and resetContent sets it to null again;
     * the phone, map, website and report handlers all dereference it.
     */
    private PartnerInfoModel partnerInfo;
    /**
     * Set by parseOtherLocationGlobally to the last element it parsed, not to a chosen row; it
     * supplies the poster image and the location id for product details.
     */
    private ParticipantCategoriesModel locationInfo;

    private TextView partnerNameText,addressText,phoneText,websiteText,partnerAddress;
    private ImageView partnerImage;
    private CardView card_3rd,card_address;

    /**
     * Called on an existing instance but builds and returns a new fragment; the four argument keys
     * are the ones getData reads.
     */
    public PartnerOffersFragment create(ParticipantCategoriesModel pCategory) {
        PartnerOffersFragment fragment=new PartnerOffersFragment();
        Bundle bundle = new Bundle();
        bundle.putString("location_id", pCategory.getLocationId());
        bundle.putString("categoryClicked", pCategory.getCategory());
        bundle.putString("partnerTypes", pCategory.getPartnerTypes());
        bundle.putString("partnerName", pCategory.getPartnerName());

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Leaves out partnerName, so the header falls back to the name returned by the server.
     */
    public PartnerOffersFragment create(String pLocationId, String pCategoryClicked, String pPartnerTypes) {
        PartnerOffersFragment fragment=new PartnerOffersFragment();
        Bundle bundle = new Bundle();
        bundle.putString("location_id", pLocationId);
        bundle.putString("categoryClicked", pCategoryClicked);
        bundle.putString("partnerTypes", pPartnerTypes);

        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Only the location id is passed, so category stays null and partnerTypes stays "0".
     */
    public PartnerOffersFragment createWithLocation(String pLocationId) {
        PartnerOffersFragment fragment=new PartnerOffersFragment();
        Bundle bundle = new Bundle();
        bundle.putString("location_id", pLocationId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("partner_offer_fragment", "onCreate: ");
    }

    /**
     * Copies only the keys that are present, so a missing key leaves the field at its declared
     * default; it must run before execution because the request uses locationId.
     */
    private void getData() {
        Log.d("partner#offer","inside getData()");
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("location_id")) {
                locationId = bundle.getString("location_id");
                Log.e("partner#offer","locationId is = " + locationId);
            }
            if (bundle.containsKey("categoryClicked")) {
                category = bundle.getString("categoryClicked");
                Log.e("partner#offer","category is = " + category);
            }
            if (bundle.containsKey("partnerTypes")) {
                partnerTypes = bundle.getString("partnerTypes");
                Log.e("partner#offer","partnerTypes is = " + partnerTypes);
            }
            if (bundle.containsKey("partnerName")) {
                partnerName = bundle.getString("partnerName");
                Log.e("partner#offer","partnerTypes is = " + partnerTypes);
            }


        }
    }

    /**
     * Order matters: initialization looks views up in rootview, so the inflate must come first,
     * and getData must come before execution so the request carries the argument location id.
     */
    @Override
    public View loadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("partner#offer","inside onLoadView()");
        rootview = inflater.inflate(R.layout.partner_offer_fragment, container, false);
        getData();
        execution();
        return rootview;
    }

    public void execution() {
        Log.d("partner#offer","inside execution()");
        initialization();
        // The user's stored location supplies latitude, longitude, radius and ZIP for the request.
        LocationModel object = GlobalController.fetchLocation();
        sendJsonRequestForPartnerDetail(object,true);
    }

    /**
     * requestStatus is set before posting so the callback goes to handlePartnerDetailFetch; the
     * result is false only when building the JSON throws, and then no request is posted.
     */
    private Boolean sendJsonRequestForPartnerDetail(LocationModel userLocation, Boolean showLoader) {
        Log.d("partner#offer","inside sendJsonRequestForPartnerDetail()");
        requestStatus = PARTNER_DETAIL_FETCH;
        // A fresh handler is built for each request, with this fragment as the listener that
        // receives fetchingJSON.
        JSONHandlerObj = new JSONHandler(this,getActivity(),getActivity());
        JSONObject data = new JSONObject();
        try {
            data.put("action", "find_offersUpdateOne");
            data.put("locationId", locationId);
            data.put("latitude", userLocation.getLatitude());
            data.put("longitude", userLocation.getLongitude());
            data.put("radius", userLocation.getRadius());
            data.put("page", "1");
            data.put("zip", userLocation.getZIP());
            data.put("platformCode", "04");
            Log.d("partner#offer","JSON prepared for partnerInfo -->"+ data.toString());
            JSONHandlerObj.postJSONRequest(data,showLoader);
        } catch (JSONException e) {
            Toast.makeText(getActivity(), "error catched", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            Log.d("partner#offer","sendJsonRequestForPartnerDetail() completed with false");
            return false;
        }
        Log.d("partner#offer","sendJsonRequestForPartnerDetail() completed with true");
        return true;
    }

    @Override
    public void fetchingJSON(JSONObject response) {
        Log.d("partner#offer","inside fetchingJSON()");
        // Anything other than PARTNER_DETAIL_FETCH or OFFER_FETCH, including OTHER_LOCATION_FETCH,
        // falls through to the other-location handler.
        switch (requestStatus) {
            case PARTNER_DETAIL_FETCH:
                handlePartnerDetailFetch(response);
                break;
            case OFFER_FETCH:
                handleMoreOfferFetch(response);
                break;
            default:
                handleMoreOtherLocationFetch(response);
                break;
        }
    }

    private void initializeActionBar() {
        Log.d("partner#offer","inside initializeActionBar()");
        Log.d("partner#offer","Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT");
        Log.d("partner#offer","Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP");
        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.theme_color));
    }

    /**
     * Each clickable view gets its own EventListener instance; the listener tells them apart by
     * view id.
     */
    public void initialization() {
        Log.d("partner#offer","inside initialization()");
        initializeActionBar();


        offerslistlayout = (LinearLayout) rootview.findViewById(R.id.offerslistlayout);
        locationslistlayout = (LinearLayout) rootview.findViewById(R.id.locationslistlayout);

        partnerPhone = (RelativeLayout) rootview.findViewById(R.id.partnerPhone);
        partnerLocation = (LinearLayout) rootview.findViewById(R.id.partnerLocation);
        partnerWebsite = (RelativeLayout) rootview.findViewById(R.id.partnerWebsite);
        btn_back = (ImageView) rootview.findViewById(R.id.btn_back);

        partnerPhone.setOnClickListener(new EventListener());
        partnerLocation.setOnClickListener(new EventListener());
        partnerWebsite.setOnClickListener(new EventListener());

        partnerNameText= (TextView) rootview.findViewById(R.id.partnerNameText);
        phoneText= (TextView) rootview.findViewById(R.id.phoneText);
        addressText= (TextView) rootview.findViewById(R.id.addressText);
        websiteText= (TextView) rootview.findViewById(R.id.websiteText);
        partnerImage= (ImageView) rootview.findViewById(R.id.partnerImage);
        rl_top1= (RelativeLayout) rootview.findViewById(R.id.rl_top1);
        rl_top2= (RelativeLayout) rootview.findViewById(R.id.rl_top2);
        rl_bottom1= (RelativeLayout) rootview.findViewById(R.id.rl_bottom1);
        ll_bottom2= (LinearLayout) rootview.findViewById(R.id.ll_bottom2);
        reportIssue= (TextView) rootview.findViewById(R.id.reportIssue);
        reportIssue.setOnClickListener(new EventListener());
        btn_back.setOnClickListener(new EventListener());
        card_3rd= (CardView) rootview.findViewById(R.id.card_3rd);
        card_address= (CardView) rootview.findViewById(R.id.card_address);

        Log.d("partner#offer","initialization() completed");
    }

    /**
     * Leaves removal to the host activity and returns true to report the press as handled; the
     * back image button also calls this directly.
     */
    @Override
    public boolean onBackPressed() {
        Log.e("partnersoffer", "removed frag!=null backstack ==0");
        fragmentActionListener.removeFragment();
        return true;
    }
    /**
     * Throws right away when the host does not implement FragmentActionListener, so
     * fragmentActionListener is non-null whenever the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof FragmentActionListener)) {
            throw new ClassCastException(context.toString()
                    + " must implement FragmentActionListener");
        } else {
            fragmentActionListener = (FragmentActionListener) context;
        }
    }
    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call; when no
     * app can handle it, the failure is only logged.
     */
    public void callHandler(String phone){
        Intent intent_call = new Intent(Intent.ACTION_DIAL);
        intent_call.setData(Uri.parse("tel:"+phone));
        try {
            startActivity(intent_call);
        } catch (ActivityNotFoundException e) {
            Log.d("partnersoffer", "no app for tel ==> " + phone);
        }
    }

    /**
     * Builds a map target from the partner's coordinates and opens the map fragment in
     * frame_container, adding it to the back stack so Back returns here.
     */
    public void mapHandler(PartnerInfoModel partnerInfo) {
        LocationModel location = new LocationModel(partnerInfo.getLatitude(), partnerInfo.getLongitude(), true);
        String parterAddress = partnerInfo.getFullAddress();
        String partnerName = partnerInfo.getName();

        MapControllerFragment mapFragment = new MapControllerFragment().create(location, parterAddress, partnerName);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, mapFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
    }

    /**
     * The phone, location and report branches read partnerInfo, which the detail fetch fills in.
     */
    private class EventListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.partnerPhone:
                    callHandler(partnerInfo.getPhone());
                    break;
                case R.id.partnerLocation:
                    mapHandler(partnerInfo);
                    break;
                case R.id.partnerWebsite:
                    leaveApp();
                    break;
                case R.id.btn_back:
                    onBackPressed();
                    break;
                case R.id.reportIssue:
                    // called when report issue is clicked
                    ReportIssueControllerFragment.partnerInfo = partnerInfo;
                    ReportIssueControllerFragment reportFragment = new ReportIssueControllerFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frame_container, reportFragment )
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null)
                            .commit();
                    break;
            }
        }
    }

    /**
     * Keeps the row index given when the row was built and looks it up in locationList only at
     * click time.
     */
    private class LocationEventHandler implements View.OnClickListener {
        private int position;

        LocationEventHandler(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            locationId= locationList.get(position).getLocationId();


            Log.d("fromwhere ","afterclick"+locationId);
                // Clearing before the request lets the new response draw onto empty containers
                // instead of being added after the old rows.
                resetContent();
                LocationModel object = GlobalController.fetchLocation();
                sendJsonRequestForPartnerDetail(object,true);


        }
        void resetContent(){
            offersList.clear();
            locationList.clear();
            offerslistlayout.removeAllViews();
            locationslistlayout.removeAllViews();
            partnerInfo = null;
            locationInfo = null;
            offerPage=2;
            locationPage=2;
        }

    }

    /**
     * The constructor also writes offerTypeGlobal, so building each row changes that shared field.
     */
    private class OfferEventHandler implements View.OnClickListener {
        private String offerId,offerType;

        private OfferEventHandler(String offerId,String pOfferType) {
            this.offerId = offerId;
            this.offerType=pOfferType;
            offerTypeGlobal =offerType;
        }

        @Override
        public void onClick(View v) {
            Log.d("REDEEM","clicked for offerid "+ offerId);
            handleOfferDetail(offerId,offerType);

        }

    }
    /**
     * Asks for confirmation before opening the partner website; the dialog cannot be dismissed by
     * touching outside it, and Ok opens the site in the in-app web view.
     */
    private void leaveApp() {

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        String message = "";

        Spannable wordtoSpan = new SpannableString(GlobalController.programNameRegistered);
        wordtoSpan.setSpan(new AbsoluteSizeSpan(20,true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialog.setTitle(GlobalController.programNameRegistered);
        alertDialog.setCancelable(false);

        message=getString(R.string.merchant_msg);
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                webViewHandler(partnerInfo.getWebsite());
                return;

            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which){
                alertDialog.cancel();
                return;
            }
        });
        alertDialog.show();
    }

    /**
     * Uses headerName, which updateDetailLayout sets to the partner name, as the web view header.
     */
    public void webViewHandler(String url){
        WebViewControllerFragment webViewFragment = WebViewControllerFragment.create(url,headerName,true,getString(R.string.full_host_url));
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, webViewFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
    }

    /**
     * Expects success plus data.partnerInfo, data.offerInfo.offers and
     * data.locationInfo.locations; any exception, including a missing key, is logged and the
     * remaining steps are skipped.
     */
    private void handlePartnerDetailFetch(JSONObject response) {
        Log.d("partner#offer","inside handlePartnerDetailFetch()");
        Boolean isPartnerAvailable= null;
        try {
            isPartnerAvailable = Boolean.valueOf(response.getBoolean("success"));
            Log.d("partner#offer","isPartnerAvailable is "+ isPartnerAvailable);

            if (isPartnerAvailable) {
                JSONObject responseData = response.getJSONObject("data");
                Log.d("partner#offer","JSON response is "+ responseData);
                partnerInfo = parsePartnerDetail(responseData.getJSONObject("partnerInfo"));
                JSONObject jsonObjOffer= responseData.getJSONObject("offerInfo");
                JSONArray jsonArrayOffer = jsonObjOffer.getJSONArray("offers");
                // The returned list is offersList itself, cleared and refilled.
                offersList = parseOffersGlobally(jsonArrayOffer);


                JSONObject jsonLoc= responseData.getJSONObject("locationInfo");
                JSONArray jsonArrayLoc = jsonLoc.getJSONArray("locations");
                locationList = parseOtherLocationGlobally(jsonArrayLoc);

                // locationInfo here is the last location parsed just above, or null if there were
                // none.
                updateOffersView(partnerInfo, locationInfo, offersList,locationList);
                // Decides whether the other-locations card shows rows or is hidden.
                checkOther_locationlength(jsonLoc,locationList);

            } else {
                Log.d("error", "No partner available");
            }

        } catch (Exception err) {
            Log.d("error", "error in 1CategorizedLocalParticipants in fetchingJSON " + err);
        }
        Log.d("partner#offer","handlePartnerDetailFetch() completed");
    }

    /**
     * getString and getDouble throw on a missing key, and any such failure makes this return null
     * instead of a partly filled model.
     */
    private PartnerInfoModel parsePartnerDetail(JSONObject partnerDetail) {
        Log.d("partner#offer","inside parsePartnerDetail()");
        PartnerInfoModel retValue = new PartnerInfoModel();
        try {

            Log.d("partner#offer"," JSON data to add in PartnerInfoModel is "+ partnerDetail);

            retValue.setAddressOne(partnerDetail.getString("addressOne"));
            retValue.setCity(partnerDetail.getString("city"));
            retValue.setImage(partnerDetail.getString("image"));
            retValue.setLatitude(partnerDetail.getDouble("latitude"));
            retValue.setLongitude(partnerDetail.getDouble("longitude"));
            retValue.setName(partnerDetail.getString("name"));
            retValue.setPhone(partnerDetail.getString("phone"));
            retValue.setState(partnerDetail.getString("state"));
            retValue.setWebsite(partnerDetail.getString("website"));
            retValue.setZIP(partnerDetail.getString("zip"));
            // The location id comes from the fragment field, not from the response.
            if(locationId != null){
                retValue.setLocationId(locationId);
            }


        } catch (JSONException e) {
            Log.d("error", "error in CategorizedLocalParticipants in parseFetchedData " + e);
            return null;
        }
        return retValue;
    }
    /**
     * Clears offersList and then appends; a bad element stops the loop (break) and keeps the
     * offers before it, so with five elements and a failure at the third, the list holds two.
     */
    private ArrayList<OfferItemModel> parseOffersGlobally(JSONArray arrayFetched) {
        Log.d("partner#offer","inside parseOffersGlobally()");
        int length = arrayFetched.length();
        Log.d("partner#offer","array size is = "+ length);

        //Clearing ArrayList for new Addition

        if (offersList != null && offersList.size() != 0) {
            offersList.clear();
        }

        for (int i = 0; i < length; i++) {
            try {
                JSONObject jsonObj = arrayFetched.getJSONObject(i);
                Log.d("herelocationnn"," prev"+jsonObj);
                OfferItemModel offerItemModel = new OfferItemModel(jsonObj);
                offersList.add(offerItemModel);

            } catch (Exception e) {
                Log.d("error", "exception caught in parseOffersGlobally " + e);
                break;
            }
        }
        return offersList;
    }




    public void updateOffersView(PartnerInfoModel partnerInfo, ParticipantCategoriesModel locationInfo, ArrayList<OfferItemModel> offersList,ArrayList<ParticipantCategoriesModel> locationList) {
        updateDetailLayout(partnerInfo, locationInfo,locationList);
        addOfferListItems(offersList);
    }


    /**
     * Fills the header card from partnerInfo and picks between the poster look and the plain look.
     */
    public void updateDetailLayout(PartnerInfoModel partnerInfo, ParticipantCategoriesModel locationInfo,ArrayList<ParticipantCategoriesModel> locationList) {
        // The name comes from the fragment arguments, and from partnerInfo when the fragment was
        // made without a partner name.
        partnerNameText.setText(partnerName == null || partnerName.equals("") ? partnerInfo.getName() : partnerName);

        headerName = partnerInfo.getName();

        // The address is addressOne, a line break, then city, state and ZIP separated by commas.
        addressText.setText(partnerInfo.getAddressOne() + "\n" + partnerInfo.getCity() + ", " + partnerInfo.getState() + ", " + partnerInfo.getZIP());

        // The website row is hidden when the value is empty or the text "null", and the phone row
        // when the phone is empty; nothing here shows them again.
        if(partnerInfo.getWebsite().equals("") || partnerInfo.getWebsite() == null || partnerInfo.getWebsite().equals("null"))
        if(partnerWebsite.getVisibility()==View.VISIBLE)
            partnerWebsite.setVisibility(View.GONE);
        if(partnerInfo.getPhone().equals(""))
            if(partnerPhone.getVisibility()==View.VISIBLE)
                partnerPhone.setVisibility(View.GONE);


        ImageLoader imgLoader = GlobalController.getImageLoader(getActivity().getApplicationContext());
        imgLoader.DisplayImage(partnerInfo.getImage(), partnerImage);

        partnerPoster= (ImageView) rootview.findViewById(R.id.partnerPoster);

        // Because of the size check first, locationInfo is read only when locations were parsed;
        // with no locations or an empty poster, the plain layout is used.
        if(locationList.size()!=0&&locationInfo.getPartnerPoster().equals("")==false&&locationInfo.getPartnerPoster()!=null)
            imgLoader.DisplayImage(locationInfo.getPartnerPoster(), partnerPoster);
        else
            categorySaveNshare();
        // partnerTypes "1" also switches to the plain layout, even after a poster was loaded.
        if(partnerTypes.equals("1")){
            //save and share
            categorySaveNshare();

        }


    }

    /**
     * Hides the overlay rows and the poster, clears the bottom background and colors the name in
     * the theme color; partnerPoster must already be looked up, which updateDetailLayout does
     * before calling this.
     */
    private void categorySaveNshare() {
        rl_bottom1.setVisibility(View.INVISIBLE);
        rl_top1.setVisibility(View.INVISIBLE);
        rl_top2.setVisibility(View.INVISIBLE);
        partnerPoster.setVisibility(View.INVISIBLE);


        ll_bottom2.setBackgroundResource(R.drawable.complete_transparent_background);
        partnerNameText.setTextColor( getResources().getColor(R.color.theme_color));
        Window window = getActivity().getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.theme_color));

    }


    /**
     * Adds one row per offer to offerslistlayout without clearing it first; offer type "40" labels
     * the button "View", and other types keep the layout's text.
     */
    private void addOfferListItems(ArrayList<OfferItemModel> offersList) {
        View offerItem;
        TextView offerTitle;

        Button redeemButton;

        LayoutInflater inflater = getActivity().getLayoutInflater();
        for (int i = 0; i < offersList.size(); i++) {
            offerItem = inflater.inflate(R.layout.partner_offer_offer_list_item, offerslistlayout, false);
            offerslistlayout.addView(offerItem);

            offerTitle = (TextView) offerItem.findViewById(R.id.offerTitle);
            offerTitle.setText(offersList.get(i).getOfferDescription());

            redeemButton = (Button) offerItem.findViewById(R.id.redeemButton);
            if(offersList.get(i).getOfferType().equals("40")==true){
                redeemButton.setText("View");
            }
            redeemButton.setOnClickListener(new OfferEventHandler(offersList.get(i).getOfferId(),offersList.get(i).getOfferType()));
        }
    }


    /**
     * Offer type "10" starts the TapTheCardToSave activity with offer_id; other types open product
     * details with locationInfo's id, and show a toast when locationInfo is null.
     */
    public void handleOfferDetail(String offerId, String pOfferType) {

        Log.d("offer","offer "+offerId);
        if(pOfferType.equals("10")){
            Intent intent = new Intent(getActivity(),TapTheCardToSave.class);
            intent.putExtra("offer_id",offerId);
            startActivity(intent);
        }
        else {
            if(locationInfo!=null) {
                FragmentTransaction fragmentTransaction =null;
                ProductDetailsFragment productDetailFragment = null;
                productDetailFragment = new ProductDetailsFragment().create(offerId, locationInfo.getLocationId(), partnerInfo.getImage(), 0);
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, productDetailFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();

                IndexMenuController.menuRequired=-1;
                IndexMenuController.fragment=null;
            }
            else{
                Toast.makeText(getActivity(), "Store location is currently not available", Toast.LENGTH_SHORT).show();
            }

        }


    }
    /**
     * With an empty locations array the card is made INVISIBLE, which keeps its space; otherwise
     * the location rows are added.
     */
    public  void checkOther_locationlength(JSONObject jsonLoc,ArrayList<ParticipantCategoriesModel> locationList){
        try {
            if (jsonLoc.getJSONArray("locations").length() == 0) {
                if (card_3rd.getVisibility() == View.VISIBLE)
                    card_3rd.setVisibility(View.INVISIBLE);
            } else {
                updateLocationsView(locationList);
            }
        }catch(Exception e){
            Log.d("error", "error in 2CategorizedLocalParticipants in fetchingJSON " + e);
        }

    }

    /**
     * Clears locationList and refills it; locationInfo is replaced for each element, and an
     * exception ends parsing with the rows added so far, leaving locationInfo on the element that
     * failed.
     */
    private ArrayList<ParticipantCategoriesModel> parseOtherLocationGlobally(JSONArray arrayFetched) {
        int length = arrayFetched.length();



        try {

            //Clearing ArrayList for new Addition
            if (locationList != null && locationList.size() != 0) {
                locationList.clear();
            }

            for (int i = 0; i < length; i++) {

                JSONObject jsonObj = arrayFetched.getJSONObject(i);
                Log.d("herelocation ","-"+jsonObj);

                locationInfo = new ParticipantCategoriesModel();
                locationInfo.setPartnerName(jsonObj.getString("partnerName"));
                locationInfo.setAddressOne(jsonObj.getString("addressOne"));
                locationInfo.setCity(jsonObj.getString("city"));
                locationInfo.setState(jsonObj.getString("state"));
                locationInfo.setZIP(jsonObj.getString("ZIP"));
                locationInfo.setLocationId(jsonObj.getString("locationId"));
                locationInfo.setOfferTitle(jsonObj.getString("offerTitle"));
                locationInfo.setPartnerImage(jsonObj.getString("partnerImage"));
                locationInfo.setPartnerPoster(jsonObj.getString("partnerPoster"));
                locationInfo.setPartnerId(jsonObj.getString("partnerId"));



                Log.d("PartnerOfferFragment", "Partner ID: " + jsonObj.getString("partnerId"));

                String distance;
                // A JSON null distance is shown as "0.0".
                if (jsonObj.isNull("distance")) {
                    distance = Double.toString(Math.round(0 * 100.0) / 100.0);
                } else {
                    // Rounds to two decimals: 3.14159 becomes round(314.159) = 314, and 314 /
                    // 100.0 gives "3.14".
                    distance = Double.toString(Math.round(jsonObj.getDouble("distance") * 100.0) / 100.0);
                }
                locationInfo.setDistance(distance);

                locationList.add(locationInfo);


            }
        } catch (Exception e) {
            Log.d("error", "exception caught in parseOtherLocationGlobally " + e);
        }
        return locationList;
    }

    public void updateLocationsView(ArrayList<ParticipantCategoriesModel> locationList) {

        addLocationListItems(locationList);
    }

    /**
     * Appends a row per location to locationslistlayout; each row's click handler keeps its index
     * i.
     */
    private void addLocationListItems(ArrayList<ParticipantCategoriesModel> locationList) {
        View locationItem;
        LayoutInflater inflater = getActivity().getLayoutInflater();




        for (int i = 0; i < locationList.size(); i++) {
            locationItem = inflater.inflate(R.layout.categorized_local_participants_list_item, locationslistlayout,false);
            locationslistlayout.addView(locationItem);

            partnerAddress = (TextView) locationItem.findViewById(R.id.partnerAddress);
            partnerAddress.setText(locationList.get(i).getAddressOne() + ", " + locationList.get(i).getCity() + "\n" + locationList.get(i).getState() + ", " + locationList.get(i).getZIP());

            TextView partnerDistance = (TextView) locationItem.findViewById(R.id.partnerDistance);
            // Shown as, for example, "(3.14 miles)".
            partnerDistance.setText("(" + locationList.get(i).getDistance() + " miles)");

            locationItem.setOnClickListener(new LocationEventHandler(i));

        }
    }


    // below methods update the lists of offers and locations when more items are fetched from server

    private void handleMoreOfferFetch(JSONObject response) {

        // Reached when requestStatus is OFFER_FETCH; here the offers sit directly at data.offers,
        // not under offerInfo as in the detail response.
        try {


            Boolean isPartnerAvailable = Boolean.valueOf(response.getBoolean("success"));
            if (isPartnerAvailable) {
                // The page counter moves forward only when the server reports success.
                offerPage++;

                    JSONObject responseData = response.getJSONObject("data");

                    JSONArray jsonArrayOffer = responseData.getJSONArray("offers");

                   // Parsing replaces the contents of offersList, so after this it holds only the
                   // offers from this response.
                   offersList = parseOffersGlobally(jsonArrayOffer);
                   updateOfferList(offersList);

            } else {
                Log.d("error", "No partner available");
            }
        } catch (Exception err) {
            Log.d("error", "error in 3CategorizedLocalParticipants in fetchingJSON " + err);
        }
    }
    /**
     * Reached for every status other than the first two; a successful response moves locationPage
     * forward and then checks whether the page was empty.
     */
    private void handleMoreOtherLocationFetch(JSONObject response) {

        try {


            Boolean isPartnerAvailable = Boolean.valueOf(response.getBoolean("success"));
            if (isPartnerAvailable) {
                locationPage++;
                JSONObject responseData = response.getJSONObject("data");
                JSONArray jsonArrayLoc = responseData.getJSONArray("locations");
                locationList = parseOtherLocationGlobally(jsonArrayLoc);
                updateLocationList(locationList);
                checkOther_locationlength(responseData);

            } else {
                Log.d("error", "No partner available");
            }

        } catch (Exception err) {
            Log.d("error", "error in 4CategorizedLocalParticipants in fetchingJSON " + err);
        }



    }

    public void updateLocationList(ArrayList<ParticipantCategoriesModel> locationList) {
    }
    /**
     * Unlike the two-argument overload, this one changes no views and only shows a toast when the
     * locations array is empty.
     */
    public void checkOther_locationlength(JSONObject jsonLoc){
        try {

            if (jsonLoc.getJSONArray("locations").length() == 0) {
                Toast.makeText(getActivity(), "no more locations available", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            Log.d("error", "error in 2CategorizedLocalParticipants in fetchingJSON " + e);
        }
    }
    public void updateOfferList(ArrayList<OfferItemModel> offersList) {

    }

}
