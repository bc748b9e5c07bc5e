package com.mobile.bnperks;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.location.LocationListener;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.adapters.BottomM_ShipAdapter;
import com.mobile.bnperks.commonFunctionalityController.LinkManager;
import com.mobile.bnperks.fragments.CashBackRewards;
import com.mobile.bnperks.fragments.PromotionalAdvertisementFragment;
import com.mobile.bnperks.fragments.WebViewControllerFragment;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.NavigationControllerInterface;
import com.mobile.bnperks.interfaces.SetElitePackageChange;
import com.mobile.bnperks.interfaces.UpdateCount;
import com.mobile.bnperks.models.parcelableModel.Promotional_offers;
import com.mobile.bnperks.models.standardModel.Saving;
import com.mobile.bnperks.youtube.YoutubeFragment;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is Main container of the whole application.
 * It wll manage the Menu bar on the header , membership and bottom ship.
 * Change the screen wtich are the fragments on this main container.
 */

public class IndexMenuController extends AppCompatActivity implements NavigationControllerInterface, JSONHandler.FetchJSONListener, UpdateCount, View.OnClickListener
        ,FragmentActionListener,LocationListener,SetElitePackageChange {

    //If certain condition return none -1 d then application will reapint that else not
    public static int menuRequired = -1;
    //This is static for maintaining notification count through out the application whenever we change activities
    public static int notificationCount = 0;

    // This will hold current fragment
    public static Fragment fragment = null;
    /**
     * Empty until the stored config is parsed. While it is empty, the cashback menu entry opens
     * nothing.
     */
    public static String cashbackURL = "";


    // Instances for volly post for api calls
    private JSONHandler JSONHandlerObj;

    private JSONObject object;
    //These are shared preferences we will be used for storing user credentials and other kinds of data.
    private SharedPreferences sharedPreferences = null;
    /**
     * While true, a positive promotion check triggers one promotions fetch. It starts as false.
     */
    private boolean checkNewPromotionAvaiable_Service;

    // These are used for showing notification count on bottom ship - Earn screen
    private RelativeLayout rlNotificationCount;
    private TextView tvNotificationCount;

    public FrameLayout frameProBar = null;
    /**
     * Stays null until promotional offers are parsed and shown.
     */
    private FrameLayout advertisementFrame = null;

    private Saving saving;

    ArrayList<Promotional_offers> promotional_offersList;

    /**
     * Holds the latest savings task. Each successful savings response replaces it with a new one.
     */
    private ImageLoadAsynchTask imageTask;


    /**
     * Runs fetchAmount off the main thread, since it fetches the bank logo bitmap. The result is
     * always null because fetchAmount stores its outcome in the saving field.
     */
    public class ImageLoadAsynchTask extends AsyncTask<JSONObject, Void, Bitmap> {


        Context context;

        public ImageLoadAsynchTask(Context context) {

            this.context = context;
        }

        @Override
        protected Bitmap doInBackground(JSONObject... data) {

            Log.d("updateBankImage", "doInBackground: invoked" + context);

            // A task cancelled before it starts skips the logo fetch and the savings preference
            // write entirely.
            if (!isCancelled()) {
                fetchAmount(data[0], context);
            }


            return null;
        }

        /**
         * Runs on the main thread after doInBackground returns, so updateBankImage sees the saving
         * built in the background. A task cancelled in between skips this refresh.
         */
        @Override
        protected void onPostExecute(Bitmap aVoid) {
            super.onPostExecute(aVoid);

            Log.d("updateBankImage", "onPostExecute: invoked" + context);

            if (!isCancelled()) {
                updateBankImage();
            }

        }
    }


    /**
     * This a callback method , this used for display bottom shipe changing according to the product , if product are there then it will show store icon with small red circle
     * if not shows normal store icon.
     *
     * @param isAvaialble
     */
    @Override
    public void setBottomTabAsCart(boolean isAvaialble) {
        if (isAvaialble) {
            setbottomSecond();
        } else {
            clearBottomTab();
        }

    }

    @Override
    public void hideAdvFragment(boolean status) {
        // True hides the banner but keeps its space in the layout, unlike GONE; false shows it
        // again.
        if (status){
            advertisementFrame.setVisibility(View.INVISIBLE);
        }else {
            advertisementFrame.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows  run te loader.
     */
    @Override
    public void showCustomLoader() {
        // Only switches from GONE to VISIBLE, so a loader left INVISIBLE is not shown by this
        // call.
        if (frameProBar.getVisibility() == View.GONE) {
            frameProBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hide the loader
     */
    @Override
    public void hideCustomLoader() {
        // Only switches from VISIBLE to GONE, so an INVISIBLE loader stays as it is.
        if (frameProBar.getVisibility() == View.VISIBLE) {
            frameProBar.setVisibility(View.GONE);
        }
    }

    /**
     * This will handle the click on the Menu List
     *
     * @param index
     */
    @Override
    public void handleMenuListClick(int index) {
        // Each index is a row position in the menu list, mapped to a screen number for setScreen.
        // The menu closes after the screen is set. Reordering the rows requires reordering these
        // cases, and unknown indexes do nothing.
        switch (index) {
            case 0:
                setScreen(5);
                hideMenuFragment();
                break;
            case 1:
                setScreen(7);
                hideMenuFragment();
                break;
            case 2:
                setScreen(1);
                hideMenuFragment();
                break;
            case 3:
                setScreen(4);
                hideMenuFragment();
                break;
            case 4:
                setScreen(18);
                hideMenuFragment();
                break;
            case 5:
                setScreen(16);
                hideMenuFragment();
                break;
            case 6:
                setScreen(19);
                hideMenuFragment();
                break;
            case 7:
                setScreen(15);
                hideMenuFragment();
                break;
            case 8:
                setScreen(6);
                hideMenuFragment();
                break;
            case 9:
                setScreen(3);
                hideMenuFragment();
                break;
            case 10:
                setScreen(10);
                hideMenuFragment();
                break;
        }
    }

    @Override
    public void handlemenuListClickFnbt360(int index) {
        // Same mapping as handleMenuListClick, with screen 22 inserted at index 2, so every later
        // index is shifted by one.
        switch (index) {
            case 0:
                setScreen(5);
                hideMenuFragment();
                break;
            case 1:
                setScreen(7);
                hideMenuFragment();
                break;
            case 2:
                setScreen(22);
                hideMenuFragment();
                break;
            case 3:
                setScreen(1);
                hideMenuFragment();
                break;
            case 4:
                setScreen(4);
                hideMenuFragment();
                break;
            case 5:
                setScreen(18);
                hideMenuFragment();
                break;
            case 6:
                setScreen(16);
                hideMenuFragment();
                break;
            case 7:
                setScreen(19);
                hideMenuFragment();
                break;
            case 8:
                setScreen(15);
                hideMenuFragment();
                break;
            case 9:
                setScreen(6);
                hideMenuFragment();
                break;
            case 10:
                setScreen(3);
                hideMenuFragment();
                break;
            case 11:
                setScreen(10);
                hideMenuFragment();
                break;
        }
    }

    /**
     * This will handle oml common menu list click
     *
     * @param index
     */
    @Override
    public void handleCommonMenuList(int index) {
        // Extends the Fnbt360 mapping with screen 13 at index 12. Indexes 13 and 14 only close the
        // menu.
        switch (index) {
            case 0:
                setScreen(5);
                hideMenuFragment();
                break;
            case 1:
                setScreen(7);
                hideMenuFragment();
                break;
            case 2:
                setScreen(22);
                hideMenuFragment();
                break;
            case 3:
                setScreen(1);
                hideMenuFragment();
                break;
            case 4:
                setScreen(4);
                hideMenuFragment();
                break;
            case 5:
                setScreen(18);
                hideMenuFragment();
                break;
            case 6:
                setScreen(16);
                hideMenuFragment();
                break;
            case 7:
                setScreen(19);
                hideMenuFragment();
                break;
            case 8:
                setScreen(15);
                hideMenuFragment();
                break;
            case 9:
                setScreen(6);
                hideMenuFragment();
                break;
            case 10:
                setScreen(3);
                hideMenuFragment();
                break;
            case 11:
                setScreen(10);
                hideMenuFragment();
                break;
            case 12:
                setScreen(13);
                hideMenuFragment();
                break;
            case 13:
                hideMenuFragment();
                break;
            case 14:
                hideMenuFragment();
                break;
        }
    }

    @Override
    public void handleCommonMenuListForCashback(int index) {
        // Like handleCommonMenuList, but with cashback rewards inserted at index 7, which shifts
        // later entries by one. Index 14 opens the YouTube dialog and index 15 opens screen 30.
        switch (index) {
            case 0:
                setScreen(5);
                hideMenuFragment();
                break;
            case 1:
                setScreen(7);
                hideMenuFragment();
                break;
            case 2:
                setScreen(22);
                hideMenuFragment();
                break;
            case 3:
                setScreen(1);
                hideMenuFragment();
                break;
            case 4:
                setScreen(4);
                hideMenuFragment();
                break;
            case 5:
                setScreen(18);
                hideMenuFragment();
                break;
            case 6:
                setScreen(16);
                hideMenuFragment();
                break;
            case 7:
                // The menu closes even when handleCashBackNavigation opens nothing because no
                // cashback URL is known.
                handleCashBackNavigation();
                hideMenuFragment();

                break;
            case 8:
                setScreen(19);
                hideMenuFragment();
                break;
            case 9:
                setScreen(15);
                hideMenuFragment();
                break;
            case 10:
                setScreen(6);
                hideMenuFragment();
                break;
            case 11:
                setScreen(3);
                hideMenuFragment();
                break;
            case 12:
                setScreen(10);
                hideMenuFragment();
                break;
            case 13:
                setScreen(13);
                hideMenuFragment();
                break;
            case 14:
                hideMenuFragment();
                // With no stored URL, the fragment receives an empty string.
                SharedPreferences sharedPrefs = getSharedPreferences("youtube", MODE_PRIVATE);
                String youtubeUrl = sharedPrefs.getString("youtubeUrl","");

                FragmentManager fm = getSupportFragmentManager();
                YoutubeFragment youtubeFragment = YoutubeFragment.newInstance(youtubeUrl);
                // Shown as a dialog over the current screen, so frame_container and menuRequired
                // are left as they are.
                youtubeFragment.show(fm, "youtube");
                break;
            case 15:
                setScreen(30);
                hideMenuFragment();
                break;
            default:
                break;
        }
    }

    /**
     * This is for creating fragment of webview for loading URL
     */
    private void handleUIDVPN(String url, String pageTitle) {
        // An empty URL leaves the current screen and menuRequired untouched.
        if (url.isEmpty()) {
            return;
        }


        WebViewControllerFragment webViewControllerFragment = WebViewControllerFragment.create(url, pageTitle, true, getString(R.string.full_host_url));
        // hide the back button
        webViewControllerFragment.hideBackButton();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Replacing the container and adding to the back stack lets Back return to the previous
        // screen.
        fragmentManager.beginTransaction().replace(R.id.frame_container, webViewControllerFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
        menuRequired = -1;
    }


    /**
     * This opens the cash back rewards screen
     */
    private void handleCashBackNavigation() {
        // cashbackURL is filled by callAPItoGetCashBackRewardURL. While it is empty, nothing opens
        // and menuRequired is left unchanged.
        if (cashbackURL.isEmpty()) return;
        CashBackRewards cashBackRewardsFragment = CashBackRewards.newInstance("Cash Back Rewards", true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frame_container, cashBackRewardsFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
        menuRequired = -1;
    }

    /**
     * This reads the cash back rewards URL from the stored config.
     */
    private void callAPItoGetCashBackRewardURL() {

        // get value from shared pref
        SharedPreferences sharedPrefs = getSharedPreferences("config_url_info_file", MODE_PRIVATE);
        // When nothing is stored, or info.cashbackRakuten is absent, parsing throws and
        // cashbackURL keeps its previous value. While it is empty, the cashback menu entry only
        // closes the menu.
        String configJson = sharedPrefs.getString("config_url_info", "");
        try {
            JSONObject json = new JSONObject(configJson);
            JSONObject info = json.getJSONObject("info");
            cashbackURL = info.getString("cashbackRakuten");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This will generate json foir thsi api
     *
     * @param object
     * @return
     */
    private JSONObject GenerateJsonFoCashBackRewardURL(JSONObject object) {
        // Fills and returns the passed object itself. If a put throws, the partly filled object is
        // still returned. Credentials default to empty strings when none are stored.
        try {
            object.put("action", "getCashRewardsLink");
            object.put("username", getApplicationContext().getSharedPreferences(GlobalController.credentialsFile, MODE_PRIVATE).getString("username", ""));
            object.put("password", getApplicationContext().getSharedPreferences(GlobalController.credentialsFile, MODE_PRIVATE).getString("password", ""));
            object.put("platformCode", "04");
            object.put("programCode", "02");
            object.put("genId", GlobalController.getGenId(getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void handleMembershipListClick(int index) {

        // Indexes 5 and 6 both log out, so either row ends the session.
        switch (index) {
            case 0:
                setScreen(11);
                hideMembershipFragment();
                break;
            case 1:
                setScreen(14);
                hideMembershipFragment();
                break;
            case 2:
                setScreen(2);
                hideMembershipFragment();
                break;
            case 3:
                setScreen(0);
                hideMembershipFragment();
                break;
            case 4:
                setScreen(9);
                hideMembershipFragment();
                break;
            case 5:
                hideMembershipFragment();
                askForLogout();
                break;
            case 6:
                hideMembershipFragment();
                askForLogout();
                break;
        }
    }

    @Override
    public void handleMembershipListClickMyCard(int index) {
        switch (index) {
            case 0:
                setScreen(11);
                hideMembershipFragment();
                break;
            case 1:
                setScreen(14);
                hideMembershipFragment();
                break;
            case 2:
                setScreen(2);
                hideMembershipFragment();
                break;
            case 3:
                setScreen(0);
                hideMembershipFragment();
                break;
            case 4:
                setScreen(9);
                hideMembershipFragment();
                break;
            case 5:
                Log.d("indexMenuController","handleMembershipListClickMyCard: case 5 called");
                // Opens a separate activity rather than a fragment, so frame_container keeps its
                // current screen.
                Intent i = new Intent(this, ShowMyCard.class);
                startActivity(i);
                hideMembershipFragment();
                break;
            case 6:
                Log.d("indexMenuController","Case 6");
                displayView(31);
                hideMembershipFragment();
                break;
            case 7:
                Log.d("indexMenuController","Case 8");
                hideMembershipFragment();
                askForLogout();
                break;
        }

    }


    /**
     * This will fetch the user saving amount
     */
    public void getRefreshedSavingAmount() {
        // This call delivers the response through this activity's FetchJSONListener callbacks,
        // unlike getSaving, which uses an inline listener. The field is replaced on every call.
        JSONHandlerObj = new JSONHandler(this, this, this);
        // formatting the json data
        JSONObject obj = GlobalFunction.getIndexSavingAmout();
        // posting the data to the server
        JSONHandlerObj.postJSONRequest(obj, false);
    }

    /**
     * This will fetch the user saving amount
     */
    public void getSaving() {


        JSONObject obj = GlobalFunction.getIndexSavingAmout();

        JSONHandler jsonHandler = new JSONHandler(this);

        jsonHandler.postJSONRequest(obj, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean result, JSONObject response) {
                Log.e("banklogoupdate","  "+response);
                // The response goes straight to handleSavingFetch, which starts the background
                // logo task only on success.
                handleSavingFetch(response);

            }
        });


    }



    public void checkNewPromotionAvaiable() {

        // Asks the server whether promotions newer than the stored token exist. addPromotionToken
        // writes that token after a successful promotions fetch.
        sharedPreferences = getSharedPreferences("check_promo", MODE_PRIVATE);

        String promotionToken = sharedPreferences.getString("promo_token", "");

        // An empty stored token is sent as "0", so the first check on a device still sends a
        // token.
        if (promotionToken.equals("")) {
            promotionToken = "0";
        }

        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "checkNewPromotionAvaiable");
            jsonObject.put("promotionToken", promotionToken);

            Log.d("promotion_check", "request: " + jsonObject);

            JSONHandler jsonHandler = new JSONHandler(this);

            jsonHandler.postJSONRequest(jsonObject, false, new JSONHandler.ResponseListener() {
                @Override
                public void response(boolean result, JSONObject response) {

                    handlePromotionAvaiableCheck(response);

                    Log.d("promotion_check", "response: " + jsonObject);

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handlePromotionAvaiableCheck(JSONObject response) {

        // Only the first positive answer while this flag is true triggers a promotions fetch. The
        // flag is cleared before the fetch, so later positive answers are ignored until it is set
        // again. A null or malformed response lands in the catch and changes nothing.
        if (checkNewPromotionAvaiable_Service) {
            try {
                if (response.getBoolean("success")) {

                    JSONObject responseObject = response.getJSONObject("data");

                    boolean isNewOfferAvailable = responseObject.getBoolean("isNewOfferAvailable");



                    if (isNewOfferAvailable) {
                        checkNewPromotionAvaiable_Service = false;
                        getpromotioanal();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void getpromotioanal() {

        float widthDp = GlobalFunction.convertPixelsToDp(getResources().getDisplayMetrics().widthPixels, this);
        // The dp width is truncated, not rounded, and is sent as a string, e.g. 411.43 becomes
        // "411".
        int widthDpInt = (int) widthDp;

        String screenWidth = String.valueOf(widthDpInt);


        JSONHandler jsonHandler = new JSONHandler(this);
        try {
            final JSONObject jsonObject = new JSONObject();

            jsonObject.put("action", "promotionInfos");
            jsonObject.put("screenWidth", screenWidth);

            jsonHandler.postJSONRequest(jsonObject, false, new JSONHandler.ResponseListener() {
                @Override
                public void response(boolean result, JSONObject response) {
                    handlePromotionalInfosFetch(response);


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void handlePromotionalInfosFetch(JSONObject result) {

        try {

            // The token is stored after parsing, and parsePromotional_data handles its own
            // JSONException. A partly broken offer list therefore still advances the token, and
            // the next check compares against the new token.
            if (result.getBoolean("success")) {

                JSONObject data = result.getJSONObject("data");
                JSONArray promotioinInfo = data.getJSONArray("promotionInfos");

                String promotionToken = data.getString("promotionToken");
                parsePromotional_data(promotioinInfo, promotionToken);

                addPromotionToken(data.getString("promotionToken"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void parsePromotional_data(JSONArray promotioinInfo, String promotionToken) {
        try {

            for (int i = 0; i < promotioinInfo.length(); i++) {

                JSONObject object = promotioinInfo.getJSONObject(i);

                Promotional_offers offers = new Promotional_offers(object, promotionToken);

                // Offers are appended to the existing list, which is not cleared here, so each
                // fetch adds to the offers from earlier fetches.
                promotional_offersList.add(offers);
            }

            if (promotional_offersList.size() != 0) {


                // advertisementFrame is assigned only here, once at least one offer has been
                // parsed. Until then it is null, so hideAdvFragment needs this to have run first.
                advertisementFrame = (FrameLayout) findViewById(R.id.frame_container_advertisement);

                // The advertisement fragment is added only when the container is empty, so later
                // fetches do not stack a second copy. The bundle carries the offers in the list at
                // this moment.
                if (getSupportFragmentManager().findFragmentById(R.id.frame_container_advertisement) == null) {

                    // The static listeners are set before the fragment is created so its callbacks
                    // reach this activity.
                    PromotionalAdvertisementFragment.fragmentActionListener = this;
                    LinkManager.fragmentActionListener = this;
                    PromotionalAdvertisementFragment promotionalFragment = new PromotionalAdvertisementFragment();
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("promo", promotional_offersList);
                    promotionalFragment.setArguments(args);
                    if (getSupportFragmentManager().findFragmentById(R.id.frame_container_advertisement) == null) {
                        getSupportFragmentManager().beginTransaction().add(R.id.frame_container_advertisement, promotionalFragment).commit();
                        menuRequired = -1;
                    }


                }


            }


        } catch (JSONException e) {
        }


    }


    /**
     * This will call when we get success full saving total from server
     *
     * @param response
     */
    private void handleSavingFetch(JSONObject response) {
        try {
            // Only a successful response starts the background task. A null or malformed response
            // is caught here and nothing changes.
            if (response.getBoolean("success")) {

                Log.d("updateBankImage", "handleSavingFetch: invoked with JSON=> " + response);
                imageTask = new ImageLoadAsynchTask(this);


                imageTask.execute(response);


            }
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only logs. The notification count survives activity changes through the static field,
        // not through the saved bundle.
        super.onSaveInstanceState(outState);
        Log.e("indexMenuController", "onsaveinstancestate is called " + notificationCount);
    }

    /***
     * This will handle json for the notification count
     */
    private void handleJsonForNotificationCount(JSONObject response) {
        try {

            if (response.getBoolean("success")) {

                JSONObject jsonObject = response.getJSONObject("data");
                // The count must parse as an int, e.g. "3". It is kept in the static field so
                // other activities can read it.
                notificationCount = Integer.parseInt(jsonObject.getString("notificationCount"));
                // Zero or negative counts hide the badge and reset the stored count to 0, e.g. -2
                // becomes 0.
                if (notificationCount > 0) {
                    rlNotificationCount.setVisibility(View.VISIBLE);
                    tvNotificationCount.setText(String.valueOf(notificationCount));
                    //set for first time visible the notification
                    BottomM_ShipAdapter.isNotificationAvailable = true;

                } else {
                    if (rlNotificationCount.getVisibility() == View.VISIBLE) {
                        rlNotificationCount.setVisibility(View.GONE);
                    }
                    BottomM_ShipAdapter.isNotificationAvailable = false;
                    notificationCount = 0;
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This helper method for sending type of the request to the fetch notification count
     */
    public void sendJsonRequestNotificationCount() {
        // notificationCount API
        JSONObject jsonObject = new JSONObject();
        JSONObject notificationCountObject = generateNotificationForNotificationCount(jsonObject);
        new JSONHandler(this).postJSONRequest(notificationCountObject, false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean result, JSONObject response) {
                Log.e("indexMenuController", "fetch notification count " + response);

                handleJsonForNotificationCount(response);


            }
        });
    }

    /**
     * This will generate the json for the notification count
     *
     * @param object
     * @return
     */
    private JSONObject generateNotificationForNotificationCount(JSONObject object) {
        try {
            object.put("action", "fetchNotificationCount");
            // Fills and returns the passed object itself. Its only key is the action name.
            return object;
        } catch (JSONException e) {
        }

        return object;

    }


    /**
     * THis will call when we upate the notifiation count from any other places or fragments.
     *
     * @param status
     */
    @Override
    public void updateNotificationCount(boolean status) {

        // A false status leaves the badge and the stored count as they are.
        if (status) {
            sendJsonRequestNotificationCount();
        }

    }

    public void fetchAmount(JSONObject data, Context context) {

        try {

            JSONObject jsonData = data.getJSONObject("data");
            JSONObject bankInfo = jsonData.getJSONObject("bankInfo");

            Log.d("updateBankImage", "fetchAmount: jsonData=> " + jsonData + " , Bank Info=> " + bankInfo);

            // The logo bitmap is fetched here only when the bank is to be shown in savings. This
            // is why ImageLoadAsynchTask runs fetchAmount on its background thread.
            if (bankInfo.getBoolean("shouldShowInSavings")) {
                String bankLogo = bankInfo.getString("bankLogo");

                Bitmap bitmap = GlobalFunction.getBitmapFromURL(bankLogo, this);

                saving = new Saving(jsonData.optString("savedAmount", "0"), bankInfo.optBoolean("shouldShowInSavings", false), bankInfo.optString("bankLogo", ""), bitmap);
            } else {
                // In this branch bankLogo is read with getString, so a missing logo throws and
                // neither the saving nor the stored totals are updated. savedAmount falls back to
                // "0" in both branches.
                saving = new Saving(jsonData.optString("savedAmount", "0"), bankInfo.optBoolean("shouldShowInSavings", false), bankInfo.getString("bankLogo"));

            }

            // Stores the whole data object, so the saved totals follow the latest response that
            // reached this point.
            GlobalFunction.sharedPrefTotalSavings(jsonData, this);
            updateBankImage();


        } catch (
                JSONException e)

        {
            e.printStackTrace();
        }
    }


    public void addPromotionToken(String promotionToken) {


        SharedPreferences preferences = getSharedPreferences("check_promo", MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("promo_token", promotionToken);

        // apply writes asynchronously. The stored token is what the next checkNewPromotionAvaiable
        // call sends.
        editor.apply();
    }


}
