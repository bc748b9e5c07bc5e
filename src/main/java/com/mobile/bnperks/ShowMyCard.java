/*
 * Displays a full-screen card image that flips on taps. The first tap on the card swaps to the
 * back image, and the second tap closes the activity. showNextCard tracks which of those two taps
 * comes next. isfront_select records which face is showing so onConfigurationChanged can redraw
 * that same face. The front image uses the elite drawable when
 * GlobalController.southstarelitecheck is set, and onStart requests portrait orientation.
 */
package com.mobile.bnperks;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.globalController.GlobalController;

public class ShowMyCard extends AppCompatActivity {

    /**
     * True while the front face is showing; onConfigurationChanged reads it to choose which
     * drawable to restore.
     */
    boolean isfront_select=true;

    private ImageView card;
    /**
     * True when the next card tap should show the back; false when the next tap should close the
     * screen.
     */
    private Boolean showNextCard = true;

    private static final String TAG = "show_my_card";
    String BANK_ID="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_my_card);

        BANK_ID = GlobalController.getBankId(this);

        Log.d(TAG, "onCreate: bank id=> "+ BANK_ID );
        initialization();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so returning to the activity requests portrait again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void initialization() {
        card = (ImageView) findViewById(R.id.card);

        // The front drawable is only set here in portrait; in any other orientation the card keeps
        // the image given by the layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (GlobalController.southstarelitecheck) {
                card.setImageResource(R.drawable.card_front_elite_landscape);
            }else{
                card.setImageResource(R.drawable.card_front_landscape);
            }
        }

        card.setOnClickListener(new EventHandler());
    }

    private class EventHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();

            switch (viewId) {
                case R.id.card: {
                    handleCardClick();
                }
                break;
            }
        }
    }

    private void showFront(Boolean show) {
        if (show.booleanValue()) { // show front
            isfront_select = true;

            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // in landscape mode
                Log.d(TAG, "inside if statement of landscape orientation condtion");
                if (GlobalController.southstarelitecheck) {
                    card.setImageResource(R.drawable.card_front_elite_landscape);
                }else{
                    card.setImageResource(R.drawable.card_front_landscape);
                }
            } else {
                Log.d(TAG, "inside else statement of landscape orientation condtion");
                card.setImageResource(R.drawable.card_front_landscape);
            }
            card.setVisibility(View.VISIBLE); // corresponds to the front card
        } else { // show nothing, close the screen
            finish();
        }
    }

    private void handleCardClick() {

        // Example: the first tap finds true, sets both flags false and shows the back; the second
        // tap finds false, resets showNextCard to true and calls showFront(false), which finishes
        // the activity.
        if (showNextCard.booleanValue()) {
            isfront_select=false;
            showNextCard = false;

            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // if in portrait mode
                card.setImageResource(R.drawable.card_back_landscape);
            }
        } else {
            showNextCard = true;
            showFront(false);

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
        // Redraws the face named by isfront_select whatever the new orientation is.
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
