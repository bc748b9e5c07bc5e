/*
 * Offer detail screen for a tap-the-card coupon. onCreate posts an offer-detail request for the
 * offer_id extra, and fetchingJSON fills the title, description, image and favorite icon from the
 * reply. Tapping the tap image hides the details, shows the full-screen card, hides the action bar
 * in portrait and posts a coupon-saving request. The next tap on the card shows its back, and the
 * tap after that returns to the details. Both requests share one listener, so requestType holds
 * the last request sent and decides how a reply is handled, while isSavingRequestUnderProcess
 * keeps a second saving post from going out while one is pending.
 */
package com.mobile.bnperks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.commonFunctionalityController.FavoriteController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.models.standardModel.TapTheCardDetailModel;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

public class TapTheCardToSave extends AppCompatActivity implements JSONHandler.FetchJSONListener {


    // module
    private TextView module;

    private TextView offerTitle;
    private TextView offerDescription;

    private ImageView favoriteIcon;



    private ImageView card;

    /**
     * Null until a detail reply succeeds; the favorite and tap-image clicks return early while it
     * is null.
     */
    private TapTheCardDetailModel tapTheCardDetailModel;
    /**
     * Created together with the model in handleTapTheCardDetailFetch, then used by UpdateLayout
     * and by the favorite dialog.
     */
    private FavoriteController favoriteController;

    public String offerId;
    private ScrollView tapContainer;

    private ImageView tapImage;
    /**
     * Request codes stored in requestType and compared in fetchingJSON.
     */
    private final int OFFER_DETAIL_REQUEST = 0;

    private final int SAVING_REQUEST = 1;



    /**
     * Set just before each post; fetchingJSON uses it to route the reply.
     */
    private int requestType;
    public final String TAG= "tap_the_card_toSave";
    String BANK_ID ="";

    // actionbar
    ActionBar bar;

    /**
     * True while the front face is showing; onConfigurationChanged reads it to pick the card
     * drawable.
     */
    boolean isfront_select=true;
    boolean isFav = false;

    /**
     * True when the next card tap should show the back; false when it should return to the
     * details.
     */
    private Boolean showNextCard = true;

    /**
     * Blocks duplicate saving posts. It is cleared when the saving response arrives or the
     * saving request fails.
     */
    private Boolean isSavingRequestUnderProcess=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tap_the_card_to_save);

        BANK_ID = GlobalController.getBankId(this);

        Log.d(TAG, "onCreate: bank id=> "+ BANK_ID );

        // set the orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent intent = this.getIntent();
        if(intent != null) {
            // offerId comes from the offer_id extra and is sent with both the detail and the
            // saving requests.
            this.offerId = intent.getStringExtra("offer_id");
        }
        // Views are looked up before the detail request is sent, because its reply writes into
        // them.
        initialization();
        execution();
    }



    private void initializeActionBar(){
        View view = GlobalFunction.setActionBarForActionbarActivity(this, R.layout.actionbar_plain, "Details");

        ActionBar actionBar = getSupportActionBar();

        // bar is only assigned when the activity has a support action bar; showFront,
        // handleCardClick and onConfigurationChanged hide and show it later.
        if (actionBar != null) {
            bar = actionBar;
            actionBar.setCustomView(view);
        }

    }

    private void initialization() {

        initializeActionBar();
        tapContainer = (ScrollView) findViewById(R.id.tapContainer);

        favoriteIcon = (ImageView) findViewById(R.id.favoriteIcon);

        favoriteIcon.setOnClickListener(new EventHandler());

        tapImage = (ImageView) findViewById(R.id.tapImage);
        tapImage.setOnClickListener(new EventHandler());


        offerTitle = (TextView) findViewById(R.id.offerTitle);
        offerDescription = (TextView) findViewById(R.id.offerDescription);

        card = (ImageView) findViewById(R.id.card);
        card.setOnClickListener(new EventHandler());
    }

    private void execution() {
        sendJSONRequestForOfferDetails();
    }

    private void sendJSONRequestForOfferDetails() {
        JSONHandler jsonHandler;

        // Set before posting, so the reply is routed to handleTapTheCardDetailFetch.
        requestType = OFFER_DETAIL_REQUEST;
        jsonHandler = new JSONHandler(this, this, this);
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("action", "tapTheCardOfferDetail");
            jsonObject.put("offerId", offerId);
            jsonObject.put("genId", GlobalController.getGenId(this));
            jsonHandler.postJSONRequest(jsonObject, true);
        } catch (JSONException exception) {
            Log.d(TAG, "caught exception in sendJSONRequest in TapTheCardToSave " + exception);
        }
    }


    private void sendJSONRequestForSavings(){

        // Example: two quick taps on the tap image post only one saving request, because the
        // second tap finds the guard still set.
        if(isSavingRequestUnderProcess){

            // return if there is a request under process
            return;
        }

        JSONHandler jsonHandler;

        requestType = SAVING_REQUEST; // constant
        // Set before the post, so a tap made while the request is pending returns early.
        isSavingRequestUnderProcess=true;
        jsonHandler = new JSONHandler(this, this, this);
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("action", "couponSavingHandler");
            jsonObject.put("offerId", offerId);
            jsonObject.put("genId", GlobalController.getGenId(this));
            jsonObject.put("programCode", "02");
            jsonObject.put("platformCode","04");
            jsonObject.put("transactionType","On Screen Coupon");
            jsonHandler.postJSONRequest(jsonObject, false, new JSONHandler.ResponseListener() {
                @Override
                public void response(boolean success, JSONObject data) {
                    // A failed post clears the guard here so a later tap can retry; a successful
                    // reply clears it in fetchingJSON.
                    if (!success) isSavingRequestUnderProcess = false;
                }
            });
        } catch (JSONException exception) {
            Log.d(TAG, "caught exception in sendJSONRequest in TapTheCardToSave " + exception);
        }
    }

    @Override
    public void fetchingJSON(JSONObject jsonObject) {
        // A null response only shows a toast.
        if (jsonObject == null) {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        } else {
            // if there is a json object
            if(requestType==OFFER_DETAIL_REQUEST) {

                // call method to fetch offer details
                handleTapTheCardDetailFetch(jsonObject);

            }else if(requestType==SAVING_REQUEST){

                // no need to call a method, as we just need to fire the API call
                isSavingRequestUnderProcess=false;

            }
        }
    }

    private void handleTapTheCardDetailFetch(JSONObject jsonObject){


        // A missing success, data or message key throws JSONException, which is only logged and
        // leaves the screen unchanged.
        try {
            // success flag
            boolean success = jsonObject.getBoolean("success");

            if (success) {
                JSONObject dataObject = jsonObject.getJSONObject("data");

                /* set up the object from data in json object received */
                tapTheCardDetailModel = new TapTheCardDetailModel(dataObject);
                // Built before UpdateLayout, which calls favoriteController.updateFavoriteIcon.
                favoriteController = new FavoriteController(favoriteIcon, this, this, tapTheCardDetailModel, 0);

                // update the whole layout
                this.UpdateLayout(tapTheCardDetailModel);

            } else {

                // no success so fetched successful failed by backend, so fetch the message from json and show it to user
                String message = jsonObject.getString("message");
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException exception) { // json exception happened
            Log.d("error", "caught exception in handleTapTheCardDetailFetch in TapTheCardToSave " + exception);
        }


    }
    private void UpdateLayout(TapTheCardDetailModel tapTheCardDetailModel){

        // With a partner image, the image loads through the shared image loader and the tap
        // listener is removed, so the tap image no longer opens the card or sends a saving
        // request. Otherwise a local tap drawable is shown and the listener stays.
        if ( tapTheCardDetailModel.getShouldShowPartnerImageInCoupon()) {
            GlobalController.getImageLoader(getApplicationContext()).DisplayImage(tapTheCardDetailModel.getPartnerImage(), tapImage);
            tapImage.setOnClickListener(null);

        } else {
            if (GlobalController.southstarelitecheck) {
                tapImage.setImageResource(R.drawable.tap_the_card_elite);
            }else{
                tapImage.setImageResource(R.drawable.tap_the_card);

            }
        }


        // updating title and description
        offerTitle.setText(tapTheCardDetailModel.getOfferTitle());
        offerDescription.setText(tapTheCardDetailModel.getOfferDetails());

        /* updated the favorite icon */
        favoriteController.updateFavoriteIcon(tapTheCardDetailModel.getIsFavorite());


    }



    private class EventHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            switch (id) {
                case R.id.card: {
                    handleCardClick();
                    break;
                }
                case R.id.favoriteIcon: {

                    if (tapTheCardDetailModel == null) {
                        // offer details not loaded yet
                        break;
                    }

                    String message;

                    // The dialog text follows the current favorite state;
                    // favoriteController.handleFavorite changes the state only when Ok is pressed.
                    if (tapTheCardDetailModel.getIsFavorite()) {
                        // request permission to remove the favorite
                        message = "Remove as Favorite?";
                    } else {
                        message = "Mark as Favorite?";
                    }

                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(TapTheCardToSave.this);
                    builder.setTitle(GlobalController.programNameRegistered);
                    builder.setMessage(message);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            favoriteController.handleFavorite(tapTheCardDetailModel);
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();

                }
                break;
                case R.id.tapImage:{

                    Log.d(TAG, "onClick: tapImage Called");
                    if (tapTheCardDetailModel == null) {
                        // offer details not loaded yet
                        break;
                    }
                    // Showing the front also sends the coupon-saving request.
                    showFront(true);

                    break;
                }


            }
        }
    }

    /**
     * show the front or back of ther card. if show == TRUE, frontCard is show,
     * otherwise backCard is show
     *
     * @param show
     */
    private void showFront(Boolean show) {
        if (show.booleanValue()) { // show front

            isfront_select = true;
            // The details are made invisible, not removed, so the false branch can bring them back
            // as they were.
            tapContainer.setVisibility(View.INVISIBLE);
            Log.d(TAG, "showCard: called & the value of isfront_select is :- "+isfront_select);

            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // in portrait mode
                if (GlobalController.southstarelitecheck) {
                    card.setImageResource(R.drawable.card_front_elite_landscape);
                }else {
                    card.setImageResource(R.drawable.card_front_landscape);
                }
                // The action bar is hidden only in portrait; handleCardClick shows it again on the
                // return to the details.
                bar.hide();
            }

            card.setVisibility(View.VISIBLE); // corresponds to the front card

            // Here we making the saving request
            sendJSONRequestForSavings();

        } else { // show nothing
            tapContainer.setVisibility(View.VISIBLE);
            card.setVisibility(View.INVISIBLE);
        }

    }

    private void handleCardClick() {

        // The first card tap shows the back. The next tap returns to the details, and the action
        // bar is shown again.
        if (showNextCard.booleanValue()) {
            isfront_select=false;

            showNextCard = false;

            // The back image and the action-bar hide happen only in portrait. In other
            // orientations the flags still advance, so the next tap returns to the details.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // if in portrait mode
                card.setImageResource(R.drawable.card_back_landscape);
                bar.hide();
            }
        } else {
            // showFront(false) restores the details and hides the card; the action bar is then
            // shown in any orientation.
            showNextCard = true;
            showFront(false);
            bar.show();

            Log.d(TAG, "handleCardClick: else invoked");

        }
    }




    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Resets the shared IndexMenuController flag when the user backs out of this screen.
        IndexMenuController.isAppInBackGround = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a change to portrait the action bar is hidden and the card drawable is reset to the
        // face named by isfront_select; other orientations change nothing here.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // in portrait mode

            bar.hide();

            if (isfront_select) {

                if (GlobalController.southstarelitecheck) {
                    card.setImageResource(R.drawable.card_front_elite_landscape);
                }else{
                    card.setImageResource(R.drawable.card_front_landscape);

                }

            } else {

                card.setImageResource(R.drawable.card_back_landscape);

            }
        }
    }

}
