/*
 * Pass-through screen that reads the TRAVEL_SERVICE_TYPE extra and asks TravelServicesController
 * for the intent of that travel service. It starts that intent when the callback reports success,
 * and finishes itself whether or not an intent was started.
 */
package com.mobile.bnperks;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.bnperks.fragments.TravelServicesController;
import com.mobile.bnperks.globalController.GlobalFunction;

public class TravelProcessingActivity extends AppCompatActivity {

    public static final String TRAVEL_SERVICE_TYPE = "TRAVEL_SERVICE_TYPE";


    /**
     * Stays 0 when the intent has no extras or no TRAVEL_SERVICE_TYPE key.
     */
    int travelServiceType = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_processing);

        Log.d("travel#confusion"," inside TravelProcessingActivity ");

        initialization();

    }

    private void initialization(){
        initializeActionBar();
        initializeVariables();
        navigateToTravelService();
    }

    private void initializeVariables() {
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            return ;
        }

        travelServiceType = bundle.getInt(TRAVEL_SERVICE_TYPE, 0);
    }

    private void initializeActionBar() {
        GlobalFunction.setActionBarForActionbarActivity(this, R.layout.actionbar_plain, "Travel Services");
    }

    private void navigateToTravelService() {

        TravelServicesController.getIntentForTravel(travelServiceType, this, new TravelServicesController.TravelServiceIntentListener() {
            @Override
            public void getIntent(Boolean status, Intent intent) {
                // On a true status the returned intent is started before finishing; any other
                // status only finishes this screen.
                if(status){
                    startActivity(intent);
                    finish();
                    return;
                }

                finish();
            }
        });

    }

}
