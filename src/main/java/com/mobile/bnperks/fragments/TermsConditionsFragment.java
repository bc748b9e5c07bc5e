/*
 * Shows the terms-and-conditions page, or a promo page, in a WebView with JavaScript enabled.
 * terms_condition picks the URL from the fragment arguments "islogin" and "promo": the login terms
 * page, the activity intent's "web_url" extra, or the default terms page. MyBrowser keeps every
 * followed link inside the same WebView.
 */
package com.mobile.bnperks.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.mobile.bnperks.R;

public class TermsConditionsFragment extends Fragment {
    private View rootView;
    ProgressDialog pDialog;
    WebView wv;
    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    boolean isLogin = false;
    boolean isPromo;
    View actionBarView;
    /**
     * Default value; each terms_condition call overwrites it.
     */
    public String Terms_condition_url = "https://www.perks-portal.example/api/includes/terms_and_conditions.php?platformCode=04&programCode=02";
    String res;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.terms_condition, container, false);
        wv = (WebView) rootView.findViewById(R.id.wv_static_page);
        wv.setWebViewClient(new MyBrowser());
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The URL is chosen at this point from the fragment arguments.
        wv.loadUrl(terms_condition());

        Log.e("termsandcondition", "terms and conditon url  " + terms_condition());


        initializeActionBar("Terms & Conditions");

        terms_condition();
        return rootView;
    }

    public String terms_condition() {
        Intent intent = getActivity().getIntent();
        // getArguments must be non-null, since both reads use it; "islogin" takes precedence when
        // both flags are true.
        isLogin = getArguments().getBoolean("islogin", false);
        isPromo = getArguments().getBoolean("promo", false);
        if (isLogin) {
            Terms_condition_url = "https://www.perks-portal.example/api/includes/terms_and_conditions_login.php?platformCode=04&programCode=02";
        } else if (isPromo) {
            initializeActionBar("Latest Offers");
            // The promo URL comes from the hosting activity's intent, not from the arguments; a
            // missing extra gives null.
            Terms_condition_url = intent.getStringExtra("web_url");
        } else {

            Terms_condition_url = "https://www.perks-portal.example/api/includes/terms_and_conditions.php?platformCode=04&programCode=02";
        }
        return Terms_condition_url;
    }


    private void initializeActionBar(String text) {
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation in this WebView instead of
            // handing it to another app.
            view.loadUrl(url);

            return true;
        }
    }

}
