/*
 * Web view screen that picks one of three pages from the launching intent. It loads the logged-in
 * terms page when "islogin" is set, the page in the "web_url" extra when "promo" is set, and the
 * default terms page otherwise. Only http or https URLs are loaded, both for the first page and
 * for links followed inside the web view; other schemes are ignored.
 */
package com.mobile.bnperks;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class Terms_condition extends AppCompatActivity {

    /**
     * Default page, replaced by terms_condition according to the intent extras.
     */
    public String Terms_condition_url = "https://www.rewards.example/api/includes/terms_and_conditions.php?platformCode=04&programCode=02";
    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    boolean isLogin = false;
    WebView wv;
    String res;
    View actionBarView;
    ProgressDialog pDialog;
    boolean isPromo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_condition);

        wv = (WebView) findViewById(R.id.wv_static_page);


        wv.setWebViewClient(new MyBrowser());
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setAllowFileAccess(false);
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // terms_condition reads the extras and returns the chosen URL. A promo launch without
        // web_url yields null, which isWebUrl rejects, so nothing loads.
        String pageUrl = terms_condition();
        if (isWebUrl(pageUrl)) {
            wv.loadUrl(pageUrl);
        }

        initializeActionBar("Terms & Conditions");
        terms_condition();


    }

    public String terms_condition() {
        Intent i = getIntent();

        isLogin = i.getBooleanExtra("islogin", false);
        isPromo = i.getBooleanExtra("promo", false);

        // islogin is checked first, so an intent with both flags loads the logged-in terms page.
        if (isLogin) {
            Terms_condition_url = "https://www.rewards.example/api/includes/terms_and_conditions_login.php?platformCode=04&programCode=02";
        } else if(isPromo){ // promo page, url comes with the intent
            initializeActionBar("Latest Offers");
            Terms_condition_url = i.getStringExtra("web_url");
        } else { // default terms and conditions
            Terms_condition_url = "https://www.rewards.example/api/includes/terms_and_conditions.php?platformCode=04&programCode=02";
        }
        return Terms_condition_url;
    }

    private void initializeActionBar(String pageTitle) {
    }

    /**
     * Null returns false; the scheme compare ignores case, so an uppercase "HTTPS" scheme passes.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isWebUrl(url)) {
                view.loadUrl(url);
            }
            // Returning true stops the web view from loading the URL on its own; web links are
            // loaded through loadUrl, and any other scheme is dropped.
            return true;
        }
    }



    @Override
    public void onBackPressed() {

        super.onBackPressed();
        IndexMenuController.isAppInBackGround=false;
    }

}
