/*
 * Routes an incoming app link or web URL to an in-app screen. handleURI removes the first /select
 * from the path and maps the path to a LINK_TYPE through a fixed table. verifyNavigation then
 * applies a sign-in check before handleNavigation builds the target fragment and passes it to
 * handleDefinedLinking. That method uses the linkType given at construction to decide between
 * relaunching the main IndexMenuController screen, with the fragment in a static field, and
 * swapping the fragment into the current screen's container. Paths missing from the table are sent
 * to the server, and its answer is either routed the same way or offered to the browser in a
 * dialog; email and password tokens are validated and lead to their own screens, and shouldClose
 * decides whether the host activity finishes afterwards.
 */
package com.mobile.bnperks.commonFunctionalityController;

import android.app.Activity;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.GuestActivity;
import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.LinkManagerActivity;
import com.mobile.bnperks.NetworkManager.VerifyEmailToken;
import com.mobile.bnperks.R;
import com.mobile.bnperks.ResetPassword;
import com.mobile.bnperks.SetPassword;
import com.mobile.bnperks.SplashScreen;
import com.mobile.bnperks.fragments.CartController;
import com.mobile.bnperks.fragments.CashBackRewards;
import com.mobile.bnperks.fragments.CategorizedLocalRestaurantsFragment;
import com.mobile.bnperks.fragments.CellularCareCoverage;
import com.mobile.bnperks.fragments.DiningController;
import com.mobile.bnperks.fragments.DinnerAndMovieComboFragment;
import com.mobile.bnperks.fragments.EntertainmentController;
import com.mobile.bnperks.fragments.FamilyBenefitsController;
import com.mobile.bnperks.fragments.FavoriteListController;
import com.mobile.bnperks.fragments.GiftCardController;
import com.mobile.bnperks.fragments.GiftCardListControllerFragment;
import com.mobile.bnperks.fragments.HealthAndWellnessController;
import com.mobile.bnperks.fragments.HealthAndWellnessHealthcare;
import com.mobile.bnperks.fragments.IdentityTheftController;
import com.mobile.bnperks.fragments.IdentityTheftcontrollerFnbt;
import com.mobile.bnperks.fragments.LocalParticipants;
import com.mobile.bnperks.fragments.MyConciergeIndexController;
import com.mobile.bnperks.fragments.MySavingController;
import com.mobile.bnperks.fragments.MyTravelServices;
import com.mobile.bnperks.fragments.NotificationViewFragment;
import com.mobile.bnperks.fragments.PartnerOffersFragment;
import com.mobile.bnperks.fragments.ProductDetailsComboDefined;
import com.mobile.bnperks.fragments.ProductDetailsFragment;
import com.mobile.bnperks.fragments.ProfileController;
import com.mobile.bnperks.fragments.PromotionalOffersViewController;
import com.mobile.bnperks.fragments.RetailStoresAndGiftsController;
import com.mobile.bnperks.fragments.TravelServicesController;
import com.mobile.bnperks.fragments.WebViewControllerFragment;
import com.mobile.bnperks.helperManager.TimeChecker;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.globalController.GlobalController;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import zendesk.chat.ChatEngine;
import zendesk.messaging.MessagingActivity;

/**
 * Wraps one host activity and the link mode it was created with. It implements FetchJSONListener
 * so it can be handed to JSONHandler in the add-to-cart request.
 */
public class LinkManager implements JSONHandler.FetchJSONListener {

    /**
     * These values form one code space for two int settings. navigateThrough uses NORMAL or
     * ADVERTISEMENT in naviagteToMenuFragment. linkType uses DEEP_LINK, UNIV_LINK or WEB_LINK in
     * handleDefinedLinking and is set back to NORMAL once a defined navigation has run.
     */
    public static final int NORMAL = -1;
    public static final int ADVERTISEMENT = 0;
    public static final int DEEP_LINK = 777;
    public static final int UNIV_LINK = 888;
    public static final int WEB_LINK = 999;

    /**
     * Holds the browser dialog from openWebsite so finishActivity can hide it; it stays null until
     * that dialog is built.
     */
    private AlertDialog alertDialog;

    /**
     * Static listener from the main screen. The ADVERTISEMENT path and the cash-back dialog use it
     * to clear option fragments and hide the advertisement fragment; navigateToContactUs commits
     * only when it is null.
     */
    public static FragmentActionListener fragmentActionListener;

    /**
     * Decides whether finishActivity finishes the host. UNIV_LINK navigation and both
     * browser-dialog buttons set it, while handleUndefinedLinking clears it so the host stays open
     * during the server lookup and its dialog.
     */
    private boolean shouldClose = false;

    /**
     * Fixed at construction. Only NORMAL and ADVERTISEMENT change what naviagteToMenuFragment
     * does; any other value makes that method do nothing after its activity-type check.
     */
    private final int navigateThrough;
    /**
     * Not final, because handleLinking and the WEB_LINK branch reset it to NORMAL after use.
     */
    private int linkType;

    /**
     * Set by callers. When true, openWebsite returns without a dialog, so a link the server does
     * not support leads to no screen at all.
     */
    public boolean isHidden = false;

    private final String PROG_CODE_BENEFITS_PLUS = "02";
    private final String PROG_CODE_FNBT_REWARDS = "20";
    private final String PROG_CODE_MEMBER_PERKS = "19";
    private final String PROG_CODE_MARINE_PERKS = "22";

    public static boolean throughPromotionWeb = false;

    /**
     * Carry the add-to-cart query values from navigateToCartSectionWithProduct to
     * generateJSONForAddToCartStandard, which reads these fields rather than taking parameters.
     */
    private String productId, productQuantity;
    /**
     * Last URI given to handleURI, kept so onSignInCompletion can replay the same link after the
     * user signs in.
     */
    private Uri uri;
    public static int LOGIN_REQUEST_CODE = 3;

    private final Activity activity;

    /**
     * shouldClose says whether the host may be finished once navigation is done. navigateThrough
     * and linkType take the int constants above and steer naviagteToMenuFragment and
     * handleDefinedLinking respectively.
     */
    public LinkManager(Activity activity, boolean shouldClose, int navigateThrough, int linkType) {
        this.activity = activity;
        this.shouldClose = shouldClose;
        this.navigateThrough = navigateThrough;
        this.linkType = linkType;
    }


    /**
     * Entry point. It stores the URI for a later replay, logs which kind of activity is the task
     * root, and returns whether the link was handled at once. A false result means the
     * asynchronous server lookup has started and may still navigate or show the browser dialog.
     */
    public Boolean handleURI(Uri uri) {

        Log.d("link#univ"," inside LinkManager handleURI ");
        this.uri = uri;
        if(activity.isTaskRoot()){
            if (activity instanceof LinkManagerActivity) {
                Log.d("link#univ","LinkManagerActivity is root");
            } else if(activity instanceof SplashScreen){
                Log.d("link#univ","Splash is root");
            }else if(activity instanceof IndexMenuController){
                Log.d("link#univ","IndexMenuController is root");
            }
        }else{
            Log.d("link#univ","no task root ;)");
        }

        return handleURINavigation(this.uri);
    }

    /**
     * Removes the first occurrence of /select anywhere in the path, so /select/viewcart.php and
     * /viewcart.php both give /viewcart.php in getLinkType. replaceFirst takes a regex, and
     * /select matches only itself literally.
     */
    private String getPath(Uri uri) {
        String path = uri.getPath();
        Log.d("link#univ","path is  ;)"+path);
        return path.replaceFirst("/select", "");
    }

    /**
     * Tries the local path table first. A true result from verifyNavigation covers both a matched
     * screen and a redirect to sign-in, and in either case the method stops there.
     */
    private Boolean handleURINavigation(final Uri uri) {
        Log.d("link#univ","handleURINavigation == . > =>");
        String path = getPath(uri);
        Log.d("link#univ","path  =>> "+path);
        for (String key : uri.getQueryParameterNames()) {
            Log.d("link#univ",key+" =>  "+uri.getQueryParameter(key));
        }
        // An unknown path yields UNDEFINED, which skips the sign-in check, clears shouldClose and
        // comes back false, so the host is still alive for the lookup below.
        Boolean isDefinedLink = verifyNavigation(getLinkType(path), uri);
        if (isDefinedLink) {
            Log.d("link#univ","isSupported is "+isDefinedLink);
            return true;
        }
        Log.d("link#univ","isSupported is "+isDefinedLink);
        Log.d("link#univ","Uri localUri "+isDefinedLink);
        final Uri localUri = uri;
        // Unknown path: ask the server whether it can map the URL to an in-app link.
        checkIfSupported(uri, new URLSupportListener() {
            @Override
            public void supportResult(Boolean isSupported, URLInfo collectedURLInfo) {
                // Covers both a lookup the server rejected and a failed request; either way the
                // original URL is offered in the browser.
                if(!isSupported) {
                    Log.d("link#univ","open Website with "+localUri);
                    openWebsite(localUri);
                } else {
                    Log.d("link#univ","now again open app with LINK_TYPE = "+collectedURLInfo.type+" and uri = "+collectedURLInfo.uri);
                    // The server's type and the query-only URI built by generateURI go through the
                    // same sign-in check and switch as a local match. The boolean result is
                    // ignored here.
                    verifyNavigation(collectedURLInfo.type, collectedURLInfo.uri);
                }
            }
        });
        // Always false at this point, because a true result returned above; the real outcome
        // arrives later through the callback.
        return isDefinedLink;
    }

    /**
     * Hides the browser dialog if one was shown, then finishes the host only when shouldClose is
     * set. It is called after every dispatch in verifyNavigation and from both dialog buttons.
     */
    private void finishActivity() {
        if (alertDialog != null) {
            alertDialog.hide();
        }

        if (shouldClose) {
            Log.d("link#univ","should close was true");
            activity.finish();
        }
    }

    private void openWebsite(final Uri uri) {
        Log.d("link#univ","inside open Website");
        // With isHidden set, no dialog appears and no navigation follows for this link.
        if (isHidden) {
            Log.d("link#univ","isHidden is "+isHidden);
            return;
        }

        // Builds a non-cancelable dialog so the user has to pick an answer; both answers finish
        // the host afterwards.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        Log.d("link#univ","creating AlertDialog");
        Spannable word = new SpannableString(GlobalController.programNameRegistered);
        word.setSpan(new AbsoluteSizeSpan(20, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        alertDialogBuilder.setTitle(GlobalController.programNameRegistered)
                .setMessage("URL not recognized by app. Open it in browser?")
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Tries Chrome first by package name. NEW_TASK starts the browser in its
                        // own task, since the host is finished right after.
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setPackage("com.android.chrome");
                        try {
                            activity.startActivity(i);
                        } catch (ActivityNotFoundException ex) {
                            // Chrome browser presumably not installed so allow user to choose instead
                            i.setPackage(null);
                            activity.startActivity(i);
                        }

                        // Forces the host to finish even when it was constructed with shouldClose
                        // false.
                        shouldClose = true;
                        finishActivity();
                    }
                })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Declining goes to the main screen. When logged in, navigateToIdeal
                        // starts a fresh IndexMenuController task; when logged out, IDEAL requires
                        // sign-in, so GuestActivity opens instead.
                        verifyNavigation(LINK_TYPE.IDEAL, null);
                        shouldClose = true;
                        finishActivity();
                    }
                });

        alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Asks the server to parse the URL and reports the result through the listener. A failed
     * request, or a reply whose success flag is false or absent, both report false with a default
     * URLInfo (UNDEFINED and an empty URI).
     */
    private void checkIfSupported(Uri uri, final URLSupportListener listener) {

        Log.d("link#univ_latest","inside checkIfSupported");
        JSONObject jsonObject  = generateURLSupportParameter(uri);
        new JSONHandler(activity).postJSONRequest(jsonObject, true, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject responseData) {
                Log.d("link#univ","response ===> "+responseData);
                if(!success) {
                    Log.d("link#univ","success false");
                    listener.supportResult(false, new URLInfo());
                } else {
                    Boolean successValue = responseData.optBoolean("success", false);
                    if(!successValue) {
                        Log.d("link#univ","successValue false");
                        listener.supportResult(false, new URLInfo());
                        return;
                    }
                    Log.d("link#univ","successValue true");
                    // Only a successful reply is decoded, so generateURI always reads the data
                    // object of a success response.
                    URLInfo urlInfo = generateURI(responseData);
                    listener.supportResult(true, urlInfo);
                }
            }
        });
    }

    /**
     * Builds {"action":"parseUniversalURL","url":<full URL>}. A JSONException is only printed, and
     * the partly filled object is still returned and sent.
     */
    private JSONObject generateURLSupportParameter(Uri uri) {
        JSONObject jsonObject = new JSONObject();
        Log.d("link#univ","generateURLSupportParameter with uri = "+uri);
        try {
            Log.d("link#univ","parsing "+uri.toString());
            jsonObject.put("action", "parseUniversalURL");
            jsonObject.put("url", uri.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Turns the server's data object into a URLInfo. data.type is used as an ordinal into
     * LINK_TYPE, so the server's numbers follow the enum's declaration order. For example, type 8
     * gives CART_SECTION, a missing type gives 0 (UNDEFINED), and any value of 42 or more keeps
     * the default UNDEFINED.
     */
    private URLInfo generateURI(JSONObject jsonObject) {
        URLInfo collectedURLInfo =  new URLInfo();
        JSONObject dataDict = jsonObject.optJSONObject("data");

        int type = dataDict.optInt("type", 0);
        if (type < LINK_TYPE.values().length) {
            collectedURLInfo.type = LINK_TYPE.values()[type];
        }
        // Each urlInfo key/value pair becomes a query parameter on an empty URI. For example,
        // {"id":"5","quantity":"2"} gives ?id=5&quantity=2, which the navigate methods later read
        // with getQueryParameter; the resulting URI has no path.
        JSONObject jsonObjectURLInfo = dataDict.optJSONObject("urlInfo");

        Uri.Builder uriBuilder = Uri.parse("").buildUpon();
        if(jsonObjectURLInfo != null) {
            Iterator<String> iterator = jsonObjectURLInfo.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObjectURLInfo.optString(key, "");
                uriBuilder.appendQueryParameter(key, value);
            }
        }
        collectedURLInfo.uri = uriBuilder.build();
        Log.d("url","uri result => "+collectedURLInfo.uri.getQuery());
        return collectedURLInfo;

    }


    /**
     * Matches the cleaned path exactly, with case sensitivity. Several paths share one type:
     * /verify_email.php, /site/VerifyMemberemail and /reset_password.php all become VERIFY_EMAIL,
     * and the empty path, / and /index.php all become IDEAL. Any other path, including one with a
     * trailing slash or different case, gives UNDEFINED.
     */
    private LINK_TYPE getLinkType(String path){
        Log.d("link#univ","getLinkType  and path"+path);
        Log.e("path","there is path   "+path);
        switch (path) {
            case "/Participants.php":
                return LINK_TYPE.LOCAL_PARTNER_CATEGORY_COUNT;
            case "/LocalMerchants/LMSearch.php":
                return LINK_TYPE.LOCAL_PARTNER_CATEGORY_COUNT;
            case "/identityTheft/ITPSC-index.php":
                return LINK_TYPE.IDENTITY_THEFT_SECTION;
            case "/entertainment.php":
                return LINK_TYPE.ENTERTAINMENT;
            case "/latest_offers.php":
                return LINK_TYPE.LATEST_OFFER_SECTION;
            case "/promotions/ShopDineLocal.php":
                return LINK_TYPE.LATEST_OFFER_SECTION;
            // Both web-view paths give the same type; the page to load comes from the url query
            // parameter in navigateToWebView.
            case "/in_app_web_view.php":
            case "/web_view.php":
                Log.d("link#univ", "returning WEB_VIEW for /web_view.php");
                return LINK_TYPE.WEB_VIEW;
            case "/index.php":
                Log.d("link#univ", "returning IDEAL for /index.php");
                return LINK_TYPE.IDEAL;
            case "/":
                Log.d("link#univ", "for / LINK_TYPE.IDEAL");
                return LINK_TYPE.IDEAL;
            case "":
                Log.d("link#univ", "for empty LINK_TYPE.IDEAL");
                return LINK_TYPE.IDEAL;
            case "/viewcart.php":
                return LINK_TYPE.CART_SECTION;
            case "/familyBenefits.php":
                return LINK_TYPE.FAMILY_BENIFITS;
            case "/product_details.php":
                Log.d("deeplink", "product_details");
                return LINK_TYPE.PRODUCT_PAGE;
            case "/Travel.php":
                return  LINK_TYPE.TRAVEL_SECTION;
            case "/travelservices/hotels":
                return  LINK_TYPE.TRAVEL_SECTION;
            case "/combo_defined.php":
                Log.d("deeplink", "combo_defined");
                return LINK_TYPE.COMBO_DEFINED_PRODUCT_PAGE;
            case "/Flight.php":
                return LINK_TYPE.FLIGHT_SEARCH;
            case "/Cars.php":
                return LINK_TYPE.CAR_RENTAL_SEARCH;
            case "/Hotels.php":
                return LINK_TYPE.HOTEL_SEARCH;
            case "/packages.php":
                return LINK_TYPE.PAKAGE_SEARCH;
            case "/update_profile.php":
                return LINK_TYPE.PROFILE_SECTION;
            case "/RDretailStores.php":
                return LINK_TYPE.RETAIL_GIFT_CARD;
            case "/RDCerts.php":
                return LINK_TYPE.RETAIL_E_GIFT_CARD;
            case "/DErestaurants.php":
                return LINK_TYPE.RESTAURANT_GIFT_CARD;
            case "/DECerts.php":
                return LINK_TYPE.RESTAURANT_E_GIFT_CARD;
            case "/promotions/email-promo.php":
                return LINK_TYPE.LATEST_OFFER_SECTION;
            case "/DEmovie.php":
                return LINK_TYPE.MOVIE_TICKETS;
            case "/DEdinnerMovie.php":
                return LINK_TYPE.DINNER_AND_MOVIE;
            case "/verify_email.php":
                return LINK_TYPE.VERIFY_EMAIL;
            case "/site/VerifyMemberemail":
                return LINK_TYPE.VERIFY_EMAIL;
            // Reset and verify links are told apart later by the token type the server reports,
            // not by the path.
            case "/reset_password.php":
                return LINK_TYPE.VERIFY_EMAIL;
            case "/travelservices/travelcoupon":
                return LINK_TYPE.TRAVELCOUPON;
            case "/add_to_cart.php":
                return LINK_TYPE.PROMOTION_TO_CART_SECTION;
            case "/retailstoresgifts/officeschool":
                return LINK_TYPE.OFFICESCHOOL;
            case "/cash_back_rewards.php":
                return LINK_TYPE.CASH_BACK;
            case "/healthCare.php":
                return LINK_TYPE.HEALTH_CARE;
            case "/cellularCare.php":
                return LINK_TYPE.CELLULAR_CARE;
            case "/healthAndWellness.php":
                return LINK_TYPE.HEALTH_AND_WELLNESS;
            case "/ContactUs.php":
                return LINK_TYPE.CONTACT_US;
            case "/ChatNow.php":
                return LINK_TYPE.CHAT_NOW;
        }
        Log.d("link#univ", "for default case returned LINK_TYPE.UNDEFINED");
        return LINK_TYPE.UNDEFINED;
    }

    /**
     * Sign-in check. A logged-out user following a link that needs sign-in gets a toast and
     * GuestActivity, and the result is true, so no server lookup follows. Otherwise the link is
     * dispatched and finishActivity runs, closing the host only if the navigation set shouldClose.
     */
    private Boolean verifyNavigation(LINK_TYPE link_type, Uri uri){

        Log.d("link#univ","verifyNavigation ");
        if (activity instanceof SplashScreen) {
            Log.d("link#univ", "checking login in Splash");
        }
        if (activity instanceof LinkManagerActivity) {
            Log.d("link#univ", "1checking login in LinkManager");
        }
        if (activity instanceof IndexMenuController) {
            Log.d("link#univ", "2checking login in LinkManager");
        }

        if(!GlobalController.isLoggedIn(activity) && isSignInRequired(link_type)) {
            Toast.makeText(activity,"Please login first.",Toast.LENGTH_LONG).show();
            Log.d("link#univ","going to Guest Activity ");
            Intent intent = new Intent(activity,GuestActivity.class);
            Bundle bundle = new Bundle();
            activity.startActivity(intent);
            // Only universal links close the host here; other link types leave it open beneath
            // GuestActivity.
            if (linkType == UNIV_LINK) {
                shouldClose = true;
                finishActivity();
            }
            return true;
        } else {
            Log.d("link#univ","Already Logged in ");
            // finishActivity runs right after the dispatch, so a navigation that set shouldClose
            // (UNIV_LINK in handleDefinedLinking) closes the host now. The asynchronous
            // add-to-cart path navigates later from its callback, which does not come back through
            // this call.
            Boolean isMatched = handleNavigation(link_type, uri);
            finishActivity();
            return isMatched;
        }
    }


    /**
     * Maps each LINK_TYPE to its screen. The result is true for every listed type except
     * UNDEFINED, and false for RESET_PASSWORD, the one type with no case. True means a screen was
     * chosen, not that handleDefinedLinking went on to show it.
     */
    private Boolean handleNavigation(LINK_TYPE link_type, Uri uri){
        Log.d("link#univ","handleNavigation ");
        Boolean isHandled = false;
        switch (link_type) {
            case UNDEFINED:
                // Clears shouldClose so the host survives the finishActivity call that follows in
                // verifyNavigation; the result stays false.
                handleUndefinedLinking();
                break;
            case IDEAL:
                isHandled = true;
                navigateToIdeal();
                break;
            case LOCAL_PARTNER_CATEGORY_COUNT:
                isHandled  =true;
                navigateToLocalParticipants();
                break;
            case   FAVORITES_SECTION:
                isHandled  =true;
                navigateToFavoriteSection();
                break;
            case GIFT_CARD_SECTION:
                isHandled  =true;
                navigateToGiftCardSection();
                break;
            case   DINING_SECTION:
                isHandled  =true;
                navigateToDiningSection();
                break;
            case    TRAVEL_SECTION:
                isHandled  =true;
                navigateToTravelLandingPage();
                break;
            case     MY_CONCIERGE_SECTION:
                isHandled  =true;
                navigateToMyConcierge();
                break;
            case IDENTITY_THEFT_SECTION:
                isHandled  =true;
                Log.d("link#univ","inside IDENTITY_THEFT_SECTION");
                // A bank id equal to 2200 selects the alternate identity-theft screen; both
                // screens use menu number 7.
                if(GlobalController.getBankId(activity).equals("2200")){
                    Log.d("link#univ","inside benefits Plus route 2200");
                    navigateToIdentityTheftFNBT();
                }else{
                    navigateToIdentityTheftController();
                }
                break;
            case  CART_SECTION:
                isHandled  =true;
                navigateToCartSection();
                break;
            case  NOTIFICATION_SECTION:
                isHandled  =true;
                navigateToNotificationSection();
                break;
            case  LATEST_OFFER_SECTION:
                isHandled  =true;
                navigateToLatestOfferSection();
                break;
            case    PROFILE_SECTION:
                isHandled  =true;
                navigateToProfileSection();
                break;
            case  MY_SAVING_SECTION:
                isHandled  =true;
                navigateToSavingSection();
                break;
            case PRODUCT_PAGE:
                isHandled  =true;
                navigateToProductPage(uri);
                break;
            case   PROMOTION_TO_CART_SECTION:
                isHandled = true;
                Log.d("link#univ", "promotion to cart section case called ");
                navigateToCartSectionWithProduct(uri);
                break;
            case COMBO_DEFINED_PRODUCT_PAGE:
                isHandled  =true;
                navigateToComboDefinedProductPage(uri);
                break;
            case RETAIL_GIFT_CARD:
                isHandled  =true;
                navigateToGiftCardController(LINK_TYPE.RETAIL_GIFT_CARD);
                break;
            case  RETAIL_E_GIFT_CARD:
                isHandled  =true;
                navigateToGiftCardController(LINK_TYPE.RETAIL_E_GIFT_CARD);
                break;
            case  RESTAURANT_GIFT_CARD:
                isHandled  =true;
                navigateToGiftCardController(LINK_TYPE.RESTAURANT_GIFT_CARD);
                break;
            case RESTAURANT_E_GIFT_CARD:
                isHandled  =true;
                navigateToGiftCardController(LINK_TYPE.RESTAURANT_E_GIFT_CARD);
                break;
            case  MOVIE_TICKETS:
                isHandled  =true;
                navigateToGiftCardController(LINK_TYPE.MOVIE_TICKETS);
                break;
            case  DINNER_AND_MOVIE:
                isHandled  =true;
                navigateToDinnerAndMovie(uri);
                break;
            case LOCAL_RESTAURANTS:
                isHandled  =true;
                goToLocalRestaurants();
                break;
            case LOCAL_PARTNER_LOCATION:
                isHandled  =true;
                navigateToPartnerLocation(uri);
                break;
            case FLIGHT_SEARCH:
                isHandled = true;
                // The int is the searchType handed to TravelServicesController.instance: 0 for
                // flight, 1 for hotel, 2 for car rental, 3 for package and 4 for travel coupon, as
                // set by these cases.
                navigateToTravelServices(0);
                break;
            case HOTEL_SEARCH:
                isHandled = true;
                navigateToTravelServices(1);
                break;
            case CAR_RENTAL_SEARCH:
                isHandled = true;
                navigateToTravelServices(2);
                break;
            case PAKAGE_SEARCH:
                isHandled = true;
                navigateToTravelServices(3);
                break;
            case OFFICESCHOOL:
                isHandled = true;
                // OFFICESCHOOL opens the retail screen with group type 3, under menu number 16.
                navigateToRetails(3);
                break;
            case TRAVELCOUPON:
                isHandled = true;
                navigateToTravelServices(4);
                break;
            case  VERIFY_EMAIL:
                isHandled  =true;
                verifyEmail(uri);
                break;
            case  ENTERTAINMENT:
                isHandled  =true;
                navigateToEntertainmentSection();
                break;
            case  WEB_VIEW:
                isHandled = true;
                navigateToWebView(uri);
                Log.d("link#univ"," returning true for case WEB_VIEW ");
                break;
            case  CASH_BACK:
                isHandled = true;
                navigateToCashBack();
                break;
            case   HEALTH_CARE:
                isHandled = true;
                navigateToHealthCare();
                break;
            case HEALTH_AND_WELLNESS:
                isHandled = true;
                navigateToHealthAndWellness();
                break;
            case CELLULAR_CARE:
                isHandled = true;
                navigateToCellularService();
                break;
            case FAMILY_BENIFITS:
                isHandled = true;
                navigateToFamilyBenifits();
                break;
            case CONTACT_US:
                isHandled = true;
                // CONTACT_US reuses the concierge screen through handleDefinedLinking rather than
                // navigateToContactUs.
                navigateToMyConcierge();
                break;
            case CHAT_NOW:
                isHandled = true;
                navigateToChatNow();
                break;
        }
        return isHandled;
    }

    private void navigateToRetails(int groupType){
        handleDefinedLinking(16,RetailStoresAndGiftsController.instance(true,groupType));
    }

    /**
     * In-place navigation used for WEB_LINK. It swaps the fragment into R.id.frame_container of
     * the current AppCompatActivity instead of starting a new activity; any other kind of activity
     * returns without navigating.
     */
    private void  naviagteToMenuFragment(int menuRequired, Fragment fragment,String targetFragment) {
        Log.d("link#univ"," navigateToMenuFragment");
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }
        FragmentManager frgmnt = ((AppCompatActivity) activity).getSupportFragmentManager();
        // From an advertisement, option fragments are cleared first. If the container already
        // holds a fragment, the new one replaces it on the back stack; otherwise it is added
        // without a back-stack entry, so Back does not return to an empty container. The main
        // screen's static flags record this, and the advertisement overlay is hidden when present.
        if (navigateThrough == ADVERTISEMENT) {
            Log.d("link#univ"," navigateThrough = advertisement");
            fragmentActionListener.checkForOptionFragments(frgmnt);
            if (frgmnt.findFragmentById(R.id.frame_container) != null) {
                frgmnt.beginTransaction().replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
            } else {
                frgmnt.beginTransaction().add(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
            }
            IndexMenuController.advertisementNavigation = true;
            IndexMenuController.menuRequired = menuRequired;
            if (frgmnt.findFragmentById(R.id.frame_container_advertisement) != null) {
                fragmentActionListener.hideAdvFragment(true);
            }
        }
        // From normal navigation, the fragment is swapped in only when the container already has
        // one. With an empty container nothing happens and menuRequired is left unchanged.
        if(navigateThrough == NORMAL){
            Log.d("link#univ"," navigateThrough = normal");
            if(frgmnt.findFragmentById(R.id.frame_container) != null) {
                frgmnt.beginTransaction().replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                IndexMenuController.menuRequired = menuRequired;
            }
        }
    }

    /**
     * NEW_TASK | CLEAR_TASK drops every activity in the task, so the main screen becomes the only
     * one, and no fragment is handed over.
     */
    private void navigateToIdeal(){
        Intent intent = new Intent(activity,IndexMenuController.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Starts the main screen, with menuRequired 10 in its extras, and the given intent on top of
     * it in one call, so Back from the target returns to the main screen. The logged value is the
     * boolean returned by ContextCompat.startActivities.
     */
    private void navigateWithBaseActivity(Intent intent) {
        Intent intent1 = new Intent(activity,IndexMenuController.class);
        Bundle bundle = new Bundle();
        bundle.putInt("menuRequired", 10);
        intent1.putExtras(bundle);
        Intent[] intents = {intent1, intent};
        Log.d("url","came here ==> ");
        Log.d("url","value is ==> "+ContextCompat.startActivities(activity, intents));
    }

    /**
     * Reads the id query parameter (null if absent) and opens the product detail screen with a
     * second argument of 1, under menu number 24.
     */
    private void navigateToProductPage(Uri uri){
        String productId = uri.getQueryParameter("id");
        handleDefinedLinking(24,new ProductDetailsFragment().create(productId,
                1));
    }

    /**
     * Adds a product straight to the cart before showing it. A quantity of exactly "0" stops with
     * a toast and sends no request; anything else, including a missing quantity, is sent. The cart
     * opens only when the reply's success flag is true; a false flag shows data.message, a failed
     * request shows a generic toast, and a null reply with success shows nothing.
     */
    private void navigateToCartSectionWithProduct(Uri uri){
        productId = uri.getQueryParameter("id");
        productQuantity = uri.getQueryParameter("quantity");
        Log.d("link#univ", "navigateToCartSectionWithProduct called with productId: " + productId + "and productQuantity: " + productQuantity);
        if ("0".equals(productQuantity)) {
            Toast.makeText(activity, "You cannot buy this product as inventory is 0", Toast.LENGTH_SHORT).show();
        } else {
            // The fields above are assigned first because the JSON builder reads productId and
            // productQuantity from them.
            new JSONHandler(this, activity).postJSONRequest(generateJSONForAddToCart(new JSONObject()), true, new JSONHandler.ResponseListener() {
                @Override
                public void response(boolean success, JSONObject responseData) throws JSONException {
                    if (success) {
                        if (responseData != null) {
                            Log.d("link#univ", "responseData is not null");
                            if (responseData.optBoolean("success", false)) {
                                Log.d("link#univ", "responseData has success = " + responseData.optBoolean("success", false));
                                handleDefinedLinking(8, new CartController());
                            } else {
                                Log.d("link#univ", "responseData has success = " + responseData.optBoolean("success", false));
                                JSONObject dataDict = responseData.optJSONObject("data");
                                String message = dataDict.getString("message");
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(activity, "Something's wrong", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    /**
     * Wrapper that fills the given object in place and returns that same object.
     */
    private JSONObject generateJSONForAddToCart(JSONObject jsonObject) {
        jsonObject = generateJSONForAddToCartStandard(jsonObject);
        return jsonObject;
    }

    /**
     * Payload example: id 5 and quantity 2 give action addToCart, the stored genId, productId "5",
     * productQuantity "2" and offerId 0. The values stay strings, as read from the URI.
     */
    private JSONObject generateJSONForAddToCartStandard(JSONObject jsonObject) {
        try {
            jsonObject.put("action", "addToCart");
            jsonObject.put("genId", GlobalController.getGenId(activity));
            jsonObject.put("productId", productId);
            jsonObject.put("productQuantity", productQuantity);
            jsonObject.put("offerId", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Uses menu number 5, which it shares with the travel landing page; searchType is passed
     * through as chosen in handleNavigation.
     */
    private void navigateToTravelServices(int searchType){
        handleDefinedLinking(5,TravelServicesController.instance(true,searchType));
    }

    /**
     * Reads product_id, not id as the plain product page does; when it is missing, a fixed
     * fallback product id is used.
     */
    private void navigateToComboDefinedProductPage(Uri uri){
        String productId = uri.getQueryParameter("product_id");
        if(productId == null){
            productId = "101224";
        }
        handleDefinedLinking(29,new ProductDetailsComboDefined().create(productId,1));
    }

    /**
     * locationId may be null when the link lacks it, and it is passed through unchanged.
     */
    private void navigateToPartnerLocation(Uri uri){
        handleDefinedLinking(25,new PartnerOffersFragment().createWithLocation(uri.getQueryParameter("locationId")));
    }

    /**
     * The page to load is the url query parameter, not the link itself, and the title comes from
     * the title parameter. The host URL string resource is passed as the last argument.
     */
    private void navigateToWebView(final Uri uri){
        Log.d("link#univ"," navigateToWebView");
        String title = uri.getQueryParameter("title");
        handleDefinedLinking(26,WebViewControllerFragment.create(uri.getQueryParameter("url"),title,true,activity.getString(R.string.full_host_url)));
    }

    /**
     * Overload that loads the whole URI with a title supplied by the caller, using the same menu
     * number 26.
     */
    private void navigateToWebView(final Uri uri , String title){
        Log.d("link#univ"," navigateToWebView");
        handleDefinedLinking(26,WebViewControllerFragment.create(uri.toString(),title,true,activity.getString(R.string.full_host_url)));
    }

    /**
     * comboProductId falls back to a fixed id when absent; the screen opens under menu number 23.
     */
    private void navigateToDinnerAndMovie(Uri uri){
        Log.d("link#univ"," navigateToDinnerAndMovie");
        String comboProductId = uri.getQueryParameter("comboProductId");
        if(comboProductId == null){
            comboProductId = "100308";
        }
        Log.e("linkyyyyyy"," comboProductId : "+comboProductId);
        handleDefinedLinking(23,new DinnerAndMovieComboFragment().create(comboProductId));
    }

    private void navigateToTravelLandingPage(){
        handleDefinedLinking(5,new MyTravelServices());
    }

    private void navigateToEntertainmentSection(){
        handleDefinedLinking(18,new EntertainmentController());
    }



    // gift card //

    private void navigateToGiftCardController(LINK_TYPE linkType){
        // Maps each gift-card type to a category code and title for the list screen, all under
        // menu number 27. Any other type leaves fragment null, and nothing is shown.
        GiftCardListControllerFragment fragment = null;
        switch (linkType){
            case RETAIL_GIFT_CARD:
                fragment = new GiftCardListControllerFragment().create("11", "Gift Cards");
                break;
            case RETAIL_E_GIFT_CARD:
                fragment = new GiftCardListControllerFragment().create("21", "eGift Cards");
                break;
            case RESTAURANT_GIFT_CARD:
                fragment = new GiftCardListControllerFragment().create("12", "Gift Cards");
                break;
            case RESTAURANT_E_GIFT_CARD:
                fragment = new GiftCardListControllerFragment().create("22", "eGift Cards");
                break;
            case MOVIE_TICKETS:
                fragment = new GiftCardListControllerFragment().create("30", "Movie Tickets");
                break;
        }
        if(fragment != null){
            handleDefinedLinking(27, fragment);
        }

    }


    // Cash Back Rewards

    private void navigateToCashBack(){
        // Bypasses handleDefinedLinking and replaces the current activity's container directly, so
        // linkType and shouldClose play no part here. The cast requires the host to be an
        // AppCompatActivity. It also clears the main screen's static fragment and sets
        // menuRequired to -1.
        Fragment fragment = CashBackRewards.newInstance(activity.getResources().getString(R.string.cashback_and_rewards),true);
        FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
        IndexMenuController.fragment = null;
        IndexMenuController.menuRequired = -1;
    }




    // Contact US

    private void navigateToContactUs(){

        // Replaces the container with the concierge screen only when no fragmentActionListener is
        // set; otherwise it does nothing.
        Fragment fragment = MyConciergeIndexController.newInstance(activity.getResources().getString(R.string.my_concierge), true);
        FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentActionListener == null) {
            fragmentTransaction.replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
            IndexMenuController.fragment = null;
            IndexMenuController.menuRequired = -1;
        }
    }


    // Chat Now

    private void navigateToChatNow(){
        // Outside the hours TimeChecker reports as active, an informational dialog appears first.
        // Its Ok button still opens chat, so chat starts in both cases.
        TimeChecker timechecker = new TimeChecker();
        if (!timechecker.isActive()) {
            showConciergeAvailabilityDialog();
        } else {
            handleLiveChat();
        }
    }

    /**
     * The message is the stored concierage_liveChat text from the credentials preferences, or
     * empty if it was never saved. The method returns true in every case.
     */
    private boolean showConciergeAvailabilityDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(GlobalController.programNameRegistered);
        alertDialog.setMessage(activity.getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE).getString("concierage_liveChat", ""));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
                handleLiveChat();
            }
        });
        alertDialog.show();
        return true;
    }

    /**
     * Puts action ConciergeTimings into the given object and returns it; a JSONException is only
     * logged.
     */
    private JSONObject generateJsonforConciergeMessage(JSONObject jsonObject) {
        try {
            jsonObject.put("action", "ConciergeTimings");
        } catch (JSONException e) {
            Log.d("error", "caught exception in generateJSONForGiftCardFetch in FavoriteListController " + e);
        }
        return jsonObject;
    }


    /**
     * Opens Zendesk messaging with the chat engine on top of the host activity.
     */
    void handleLiveChat() {
        MessagingActivity.builder().withEngines(ChatEngine.engine()).show(activity);
    }


    /**
     * Requests the cash-back link and asks for confirmation before showing it. Ok hides the
     * advertisement fragment if present and puts a web view of data.cashback_link into the
     * container on the back stack; Cancel only closes the dialog. data is read before success is
     * checked, so the reply has to contain a data object.
     */
    private void callAPItoGetCashBackRewardURL() {
        new JSONHandler(activity).postJSONRequest(GenerateJsonFoCashBackRewardURL(new JSONObject()), true, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject responseData) throws JSONException {
                JSONObject data = responseData.getJSONObject("data");
                Log.d("CashBackReward", "Data   " + success + " JSON=> " + data);
                if (success) {
                    Log.d("CashBackReward", "URL   " + data.optString("cashback_link"));
                    final Fragment frag = WebViewControllerFragment.create(data.optString("cashback_link"), "Cash Back Rewards", true, activity.getResources().getString(R.string.full_host_url));
                    final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                    Spannable word = new SpannableString(GlobalController.programNameRegistered);
                    word.setSpan(new AbsoluteSizeSpan(18, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    alertDialog.setTitle(GlobalController.programNameRegistered);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(activity.getResources().getString(R.string.merchant_msg));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame_container_advertisement) != null) {
                                fragmentActionListener.hideAdvFragment(true);
                            }
                            if (activity != null) {
                                ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, frag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                            }

                            IndexMenuController.menuRequired = -1;
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            alertDialog.cancel();
                        }
                    });

                    alertDialog.show();


                }
            }
        });
    }


    /**
     * Sends the username and password stored in the credentials preferences (empty strings if
     * absent), fixed platformCode "04" and programCode "02", and the genId.
     */
    private JSONObject GenerateJsonFoCashBackRewardURL(JSONObject jsonObject) {
        try {
            jsonObject.put("action", "getCashRewardsLink");
            jsonObject.put("username", activity.getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE).getString("username", ""));
            jsonObject.put("password", activity.getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE).getString("password", ""));
            jsonObject.put("platformCode", "04");
            jsonObject.put("programCode", "02");
            jsonObject.put("genId", GlobalController.getGenId(activity));
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject;
    }

    // Deep Linking Code
    private void navigateToLocalParticipants() {
        // Each of these one-line methods pairs one screen with the menu number passed to
        // handleDefinedLinking, which forwards it as the nextFragment extra or the static
        // menuRequired.
        handleDefinedLinking(1, new LocalParticipants());
    }

    private void navigateToFavoriteSection() {
        handleDefinedLinking(2, new FavoriteListController());
    }

    private void navigateToGiftCardSection() {
        handleDefinedLinking(3, new GiftCardController());
    }

    private void navigateToDiningSection() {
        handleDefinedLinking(4, new DiningController());
    }

    private void navigateToMyConcierge() {
        handleDefinedLinking(6, new MyConciergeIndexController());
    }

    private void navigateToIdentityTheftFNBT() {
        handleDefinedLinking(7, new IdentityTheftcontrollerFnbt());
    }

    private void navigateToIdentityTheftController() {
        handleDefinedLinking(7, new IdentityTheftController());
    }

    private void navigateToCellularCareCoverage() {
        handleDefinedLinking(22, new CellularCareCoverage());
    }

    private void navigateToCartSection() {
        handleDefinedLinking(8, new CartController());
    }

    private void navigateToNotificationSection() {
        // A new main screen builds it with its settings listener (displayView(9)); one on screen hands its own.
        handleDefinedLinking(9, activity instanceof IndexMenuController
                ? NotificationViewFragment.createInstance(((IndexMenuController) activity).notificationSettings) : null);
    }

    private void navigateToLatestOfferSection() {
        handleDefinedLinking(10, new PromotionalOffersViewController());
    }

    private void navigateToProfileSection() {
        handleDefinedLinking(11, new ProfileController());
    }

    /**
     * Menu number 0 is used here. handleLinking treats only 10 specially, so 0 is handed over like
     * any other number.
     */
    private void navigateToSavingSection() {
        handleDefinedLinking(0, new MySavingController());
    }

    private void navigateToHealthAndWellness() {
        handleDefinedLinking(19, new HealthAndWellnessController());
    }

    private void navigateToHealthCare() {
        handleDefinedLinking(13, new HealthAndWellnessHealthcare());
    }

    private void navigateToCellularService() {
        handleDefinedLinking(22, new CellularCareCoverage());
    }

    private void navigateToFamilyBenifits() {
        handleDefinedLinking(15, new FamilyBenefitsController());
    }




    private void goToCategorizedPartners(Uri uri){
    }

    /**
     * Opens the categorized restaurant list with category 10 and the title Local Restaurants,
     * under menu number 28.
     */
    private void goToLocalRestaurants(){
        handleDefinedLinking(28,new CategorizedLocalRestaurantsFragment().create(10,"Local Restaurants"));
    }


    /**
     * Dispatches on linkType. DEEP_LINK and UNIV_LINK relaunch the main screen through
     * handleLinking, and UNIV_LINK also marks the host to close. WEB_LINK resets linkType first
     * and swaps the fragment into the current screen. With NORMAL or ADVERTISEMENT nothing
     * happens, and that is also the state after any earlier defined navigation on this instance.
     */
    private void handleDefinedLinking(int menuRequired,Fragment fragment){
        Log.d("link#univ"," handleLinking");
        if(linkType == DEEP_LINK) {
            Log.d("link#univ"," linkType is DEEP_LINK");
            handleLinking(menuRequired,fragment);
        }else if(linkType == UNIV_LINK){
            Log.d("link#univ"," linkType is UNIV_LINK");
            shouldClose = true;
            handleLinking(menuRequired,fragment);
        }else if(linkType == WEB_LINK){
            Log.d("link#univ"," linkType is WEB_LINK");
            linkType = NORMAL;
            naviagteToMenuFragment(menuRequired,fragment,"");
        }
    }

    /**
     * Works like the UNIV_LINK branch of handleDefinedLinking, but goes through handleLink, which
     * leaves linkType unchanged and never clears the task.
     */
    private void handleNewLinking(int menuRequired,Fragment fragment,String fragName){
        Log.d("link#univ"," linkType is UNIV_LINK");
        shouldClose = true;
        handleLink(menuRequired,fragment,fragName);
    }



    /**
     * Starts the main screen without task flags and sets the static menuRequired to 10 in every
     * case. Unless the given menu number is 10, the fragment goes into the static newFragment and
     * the number into the nextFragment extra. For example, 8 with a cart fragment sends both,
     * while 10 sends neither.
     */
    private void handleLink(int menuRequired, Fragment fragment,String fragName){
        boolean navigationThrough = true;
        if(menuRequired == 10){
            navigationThrough = false;
        }
        IndexMenuController.menuRequired = 10;
        Log.e("navigation","navigation through set root ");
        Intent intent = new Intent(activity,IndexMenuController.class);
        if(navigationThrough){
            IndexMenuController.newFragment = fragment;
            Bundle bundle = new Bundle();
            bundle.putInt("nextFragment",menuRequired);
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * Takes one of two routes. If the host is the task root, the main screen is started on top of
     * it and the host is left for finishActivity; otherwise the task is cleared and the main
     * screen started fresh. The fragment travels in the static IndexMenuController.newFragment,
     * since a Fragment object cannot be put in a Bundle; only the menu number goes in the
     * nextFragment extra.
     */
    private void handleLinking(int menuRequired, Fragment fragment){
        // Reset first, so any later handleDefinedLinking call on this instance falls through
        // without navigating.
        linkType = NORMAL;
        if(activity.isTaskRoot()) {
            boolean navigationThrough = true;
            // With menu number 10, only the static menuRequired = 10 is set and no fragment or
            // extra is passed. For example, the latest-offers link (10) sends neither, while the
            // cart link (8) sends both.
            if(menuRequired == 10){
                navigationThrough = false;
            }
            IndexMenuController.menuRequired = 10;
            Log.e("navigation","navigation through set root ");
            Intent intent = new Intent(activity,IndexMenuController.class);
            if(navigationThrough){
                IndexMenuController.newFragment = fragment;
                Bundle bundle = new Bundle();
                bundle.putInt("nextFragment",menuRequired);
                intent.putExtras(bundle);
            }
            activity.startActivity(intent);
        }else{
            // When the host is not the root, menuRequired becomes -1 and the fragment and extra
            // are passed even for 10. CLEAR_TASK clears the task the main screen starts in.
            IndexMenuController.menuRequired = -1;
            Log.e("navigation","navigation through not set root ");
            Intent intent = new Intent(activity,IndexMenuController.class);
            IndexMenuController.newFragment = fragment;
            Bundle bundle = new Bundle();
            bundle.putInt("nextFragment",menuRequired);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Keeps the host open for UNDEFINED, so the server lookup in handleURINavigation still has an
     * activity for its dialog.
     */
    private void handleUndefinedLinking(){
        shouldClose = false;
    }

    // verify email code

    public void onSignInCompletion() {
        // called to open index menu and go to provided URI location.
        handleURINavigation(this.uri);
    }

    /**
     * Only UNDEFINED and VERIFY_EMAIL are open to logged-out users, so unknown paths can still
     * reach the server lookup and email or password tokens work before sign-in. Every other type,
     * IDEAL included, sends a logged-out user to GuestActivity.
     */
    private Boolean isSignInRequired(LINK_TYPE linkType) {
        switch(linkType) {
            case UNDEFINED: case VERIFY_EMAIL: {
                return false;
            }
        }
        return true;
    }

    /**
     * Validates the token query parameter; a missing token is passed on as null. An invalid token
     * shows the server's message, and confirming it finishes every activity in the task affinity
     * along with the host. A valid token continues according to its type.
     */
    private void verifyEmail(Uri uri) {

        Log.e("weburlllllll","url with verify email");

        final String token = uri.getQueryParameter("token");
        Log.d("link#univ"," linkType for verify email    ");
        TokenValidator tokenValidator = new TokenValidator(activity, token);
        tokenValidator.validateToken(new TokenValidator.TokenValidatorInterface() {
            @Override
            public void response(Boolean isValid, String message, TokenValidator.TOKEN_TYPE tokenType) {
                Log.d("linkTest", "isValid ==> " + isValid + "   json response " + message);
                Log.d("link#univ"," linkType after the response  "+isValid + "message  "+message+"token type   "+tokenType);

                if (!isValid) {
                    new AlertManager(activity).alert(message, false, false, new AlertManager.AlertManagerInterface() {
                        @Override
                        public void success(Boolean success) {
                            if(success) {
                                ActivityCompat.finishAffinity(activity);
                                activity.finish();
                            }
                        }
                    });
                } else {
                    handleVerificationAction(token, tokenType);
                }
            }
        });

    }


    /**
     * SET_PASSWORD_TOKEN and RESET_PASSWORD_TOKEN both open ResetPassword, told apart by type "2"
     * and "1", while NEW_MEMBERSHIP_TOKEN opens SetPassword. VERIFY_EMAIL_TOKEN calls the server
     * and, on success, shows its message and then restarts on GuestActivity. Other token types,
     * and a failed verification call, show nothing.
     */
    private void handleVerificationAction(String token, TokenValidator.TOKEN_TYPE type) {
        Log.d("linkTest", "tokenType ==> " + type);
        Log.d("link#univ"," linkType and verification token type  token type  "+type);
        switch (type) {
            case SET_PASSWORD_TOKEN: {
                handleResetPassword(token,"2");
                Log.d("linkTest", "handleSetPassword ==> ");
                Log.d("link#univ","verify email     "+type);
                break;
            }
            case RESET_PASSWORD_TOKEN: {
                handleResetPassword(token,"1");
                Log.d("linkTest", "handleSetPassword ==> ");
                break;
            }
            case NEW_MEMBERSHIP_TOKEN: {
                handleSetPassword(token);
                Log.d("linkTest", "handleSetPassword ==> ");
                break;
            }
            case VERIFY_EMAIL_TOKEN: {
                // verify email link Api call to get message.
                new VerifyEmailToken(activity).VerifyEmail(new VerifyEmailToken.ResponseListener() {
                    @Override
                    public void response(boolean success, JSONObject responseData) throws JSONException {
                        if (success) {
                            Log.e("responseVerify", "response is  " + responseData);
                            new AlertManager(activity).alert(responseData.getString("message"), false, new AlertManager.AlertManagerInterface() {
                                @Override
                                public void success(Boolean success) {
                                    if(success) {
                                        Intent intent = new Intent(activity, GuestActivity.class);
                                        // Clearing the task leaves GuestActivity as the only
                                        // screen once the email is verified.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        activity.startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                }, token);
                break;
            }
        }
    }

    /**
     * Starts SetPassword as the only activity in a fresh task, with the token in its extras.
     */
    private void handleSetPassword(String token) {
        Intent intent = new Intent(activity, SetPassword.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Works like handleSetPassword but opens ResetPassword, and also passes the type string chosen
     * in handleVerificationAction.
     */
    private void handleResetPassword(String token,String type) {
        Intent intent = new Intent(activity, ResetPassword.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("type", type);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    /**
     * Required by JSONHandler.FetchJSONListener. This instance is passed as that listener in the
     * add-to-cart request, and nothing is done with the callback.
     */
    @Override
    public void fetchingJSON(JSONObject data) {

    }


    /**
     * The declaration order is part of the server contract, because generateURI indexes values()
     * with the server's type number. Inserting, removing or reordering constants changes which
     * screen a server reply opens.
     */
    private enum LINK_TYPE {
        UNDEFINED, LOCAL_PARTNER_CATEGORY_COUNT, FAVORITES_SECTION, GIFT_CARD_SECTION, DINING_SECTION, TRAVEL_SECTION, MY_CONCIERGE_SECTION, IDENTITY_THEFT_SECTION, CART_SECTION,
        NOTIFICATION_SECTION, LATEST_OFFER_SECTION, PROFILE_SECTION, MY_SAVING_SECTION, PRODUCT_PAGE, RETAIL_GIFT_CARD, RETAIL_E_GIFT_CARD, RESTAURANT_GIFT_CARD,
        RESTAURANT_E_GIFT_CARD, MOVIE_TICKETS, DINNER_AND_MOVIE, LOCAL_RESTAURANTS, LOCAL_PARTNER_LOCATION, FLIGHT_SEARCH, HOTEL_SEARCH, CAR_RENTAL_SEARCH, PAKAGE_SEARCH, VERIFY_EMAIL, RESET_PASSWORD,WEB_VIEW,IDEAL,ENTERTAINMENT,COMBO_DEFINED_PRODUCT_PAGE,TRAVELCOUPON,OFFICESCHOOL,PROMOTION_TO_CART_SECTION,
        CASH_BACK , HEALTH_CARE , HEALTH_AND_WELLNESS , CELLULAR_CARE , FAMILY_BENIFITS , CONTACT_US , CHAT_NOW
    }

    /**
     * Result of the server lookup. Its defaults, UNDEFINED and an empty URI, are what the failure
     * callbacks carry.
     */
    private class URLInfo {
        LINK_TYPE type = LINK_TYPE.UNDEFINED;
        Uri uri = Uri.parse("").buildUpon().build();
    }

    /**
     * Called once per lookup with the support flag and the decoded link.
     */
    private interface URLSupportListener {
        void supportResult(Boolean isSupported, URLInfo collectedURLInfo);
    }


}
