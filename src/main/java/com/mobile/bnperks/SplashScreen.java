/*
 * Start-up screen that counts launches, records the screen size and captures any ACTION_VIEW link.
 * It also starts the terms and config syncs. After one second it either hands the link to
 * LinkManager or starts the intent returned by LoginCredentials. Link data is stored in the shared
 * GlobalController fields OPEN_HOST, App_NAME and APP_ID and in uriString, and separateTask
 * decides which branch the delayed runnable takes. isUrlSceme is set before checkForLogin runs, so
 * the login lookup knows whether the launch carried a query string, and the activity finishes
 * itself after the chosen navigation.
 */
package com.mobile.bnperks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.bnperks.commonFunctionalityController.LinkManager;
import com.mobile.bnperks.configManager.DataInfo.ConfigURLManager;
import com.mobile.bnperks.configManager.DataInfo.TermsInfo;
import com.mobile.bnperks.sharedPreferences.LoginCredentials;
import com.mobile.globalController.GlobalController;

public class SplashScreen extends AppCompatActivity {

    private String str_query;
    private Intent intent;
    private ImageView imageSpalsh;

    private Uri uriString = null;
    /**
     * When true, the delayed runnable routes uriString to LinkManager instead of starting the
     * login intent.
     */
    private boolean separateTask = false;
    /**
     * Set when the launching link has a query string; passed to
     * LoginCredentials.getLoginCredentials.
     */
    private boolean isUrlSceme = false;
    private final String PROG_CODE_SALISBURYBANK = "29";

    /* setting up launch counter in shared preferences */
    private void setLaunchCounter(){

        // Reads the stored count and writes count plus one. apply() commits to memory at once and
        // to disk in the background. Example: a stored 4 becomes 5.
        SharedPreferences sharedPreferences = getSharedPreferences("launchCounter", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int counter = getLaunchCounter() + 1;
        editor.putInt("counter",counter);
        Log.d("SplashScreen", "setLaunchCounter: "+counter);
        editor.apply();

    }

    private int getLaunchCounter(){

        SharedPreferences sharedPreferences = getSharedPreferences("launchCounter", MODE_PRIVATE);
        int result=0;
        // A missing key yields 0, so the first launch stores 1.
        if(sharedPreferences.contains("counter")){
            result = sharedPreferences.getInt("counter",0);

        }
        Log.d("SplashScreen", "getLaunchCounter: "+result);
        return result;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        Log.e("#First","Splash First");
        Log.d("#count", "inside SplashAct ");

        setLaunchCounter();

        // Get Screen Size in inch START
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Diagonal in inches by Pythagoras, with each axis in pixels divided by that axis's dots
        // per inch. Example: 1080 px at 420 xdpi is about 2.57 in and 1920 px at 420 ydpi is about
        // 4.57 in, so the diagonal is sqrt(6.61 + 20.90), about 5.24 in.
        double x = Math.pow(width / dm.xdpi, 2);
        double y = Math.pow(height / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);

        // set size to global
        IndexMenuController.sSize = screenInches;

        // END

        imageSpalsh = (ImageView) findViewById(R.id.splash_logo);
        Log.d("#size","Screen Size is : "+screenInches);

        if (!this.isTaskRoot()) {

            Log.d("#count", "isRoot " + this.isTaskRoot());

        } else {
            Log.d("#count", "isRoot " + this.isTaskRoot());


        }

        Intent intent = getIntent();
        String action = intent.getAction();
        String urlString = null;

        // Link data is only read for view intents; any other launch goes straight to the syncs and
        // the login check.
        if (action == Intent.ACTION_VIEW) {

            Uri data = intent.getData();

            if (data != null) {

                // Host
                String host = data.getHost();
                GlobalController.OPEN_HOST = host;
                Log.d("link#univ", "OPEN_HOST" + GlobalController.OPEN_HOST);

                // Query
                this.str_query = data.getQuery();
                Log.d("myurl11", "scheme " + data);
                Log.d("myurl11", "scheme " + str_query);


            }

            urlString = intent.getDataString();
            Log.d("link#univ", "urlString " + urlString); // this is our url
            int intentFlags = getIntent().getFlags();

            // A link replayed from the recents list is dropped, so the delayed step does not
            // follow it again.
            if ((intentFlags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                // Activity was relaunched from history, ignore the old link
                urlString = null;
            }
            // Parse the link and do something with score
            // data...
            if (urlString != null) {


                Uri uri = Uri.parse(urlString); // here initialize the uri with url
                uriString = uri;
                Log.d("link#univ", "uriString " + uriString);
                uri.getQueryParameter("product_id");
                Log.d("link#univ", "scheme "+urlString);

                // A fresh link routes the delayed step to LinkManager, although checkForLogin can
                // still override this from the login intent's extras.
                separateTask = true;

            }

            // str_query is only set when the intent carried data, so app_name and app_id are read
            // from the query parameters of that same link.
            if(str_query!=null){

                Log.e("TAG","Token=>"+str_query);
                GlobalController.App_NAME = intent.getData().getQueryParameter("app_name");
                GlobalController.APP_ID = intent.getData().getQueryParameter("app_id");
                isUrlSceme=true;
            }

        }

        // here we call TermsInfo to pull data from API, this method requires the context of current activity and we invoke sync() for pulling data from API
        TermsInfo.sharedInstance(SplashScreen.this).sync(SplashScreen.this);

        Log.d("#config", "SplashActivity ConfigURLManager().sync is called");
        new ConfigURLManager(SplashScreen.this).sync();
        // Must run after the link parsing above, because it reads isUrlSceme and may overwrite
        // separateTask.
        checkForLogin();
        Intent intent1 = getIntent();
        intent1.getAction();
        intent1.getData();




    }



    /**
     * Builds the login intent from LoginCredentials and lets its "separateTask" extra override the
     * link decision. It then posts the navigation one second later on a Handler bound to the
     * calling thread's looper.
     */
    public void checkForLogin() {
        Log.d("link#univ","checking login in Splash");
        LoginCredentials ic = new LoginCredentials(this);
        intent = ic.getLoginCredentials(isUrlSceme);
        Bundle bundle = intent.getExtras();

        // Without the extra, separateTask keeps the value that the link parsing set.
        if (bundle != null && bundle.containsKey("separateTask"))
            separateTask = bundle.getBoolean("separateTask");


        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                /* runnable decides which intent is to launch based on separateTask */
                if(separateTask) {
                    Log.d("#count", "goingToLinkManager through splash");

                    LinkManager linkManager = new LinkManager(SplashScreen.this, false, -1,777);
                    // Reset before handleURI, so the flag is false once the link has been handed
                    // off.
                    separateTask = false;
                    linkManager.handleURI(uriString);

                }else{
                    Log.d("#count", "going To Guest Act");
                    startActivity(intent);
                }

                // Finishes in both branches, so the splash screen does not remain on the back
                // stack.
                finish(); // finishing SplashScreen Activity
                Log.d("#count","SplashFinished ");
            }
        },1000);

    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Only replaces the stored intent; the link parsing in onCreate does not run again for the
        // new one.
        setIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs how many whole pixels one dp takes on this display; at density 2.625 the cast truncates
     * the value to 2.
     */
    private void temp() {

        // 1 dp
        int dp = 1;

        //convert dp to px
        int px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );

        Log.d("pixel ", "1dp = " + px);
    }

    private void clearGenIdFromSharedPreferences(){

        // Removes only the "genId" key from the credentials file and leaves the other entries.
        SharedPreferences sharedPreferences = getSharedPreferences(GlobalController.credentialsFile,MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("genId");
        editor.apply();

    }

}
