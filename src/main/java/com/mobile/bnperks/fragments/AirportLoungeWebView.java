/*
 * Shows a fixed lounge page in a JavaScript-enabled WebView with a progress frame while pages
 * load. MyBrowser keeps every navigated link inside the same WebView. It shows the loader when a
 * page starts and hides it when the page finishes. progressBarVisible makes repeated start or
 * finish callbacks change visibility only once. onBackPressed asks fragmentActionListener to
 * remove the fragment.
 */
package com.mobile.bnperks.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mobile.bnperks.R;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;

public class AirportLoungeWebView extends BaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private WebView webView2;
    RelativeLayout layout1, layout2;
    private WebView webView;
    private View rootview;
    private String webURL;
    private String clickedurl, headername;
    private FrameLayout frameProgress;
    private boolean progressBarVisible = false;
    private FragmentActionListener fragmentActionListener = null;

    private String mParam1;
    private String mParam2;

    /**
     * The framework recreates fragments through this no-argument constructor, so any inputs must
     * travel in the arguments bundle.
     */
    public AirportLoungeWebView() {
        // Required empty public constructor
    }

    /**
     * The two strings are stored in the arguments bundle, so they survive recreation and are read
     * back in onCreate.
     */
    public static AirportLoungeWebView newInstance(String param1, String param2) {
        AirportLoungeWebView fragment = new AirportLoungeWebView();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_airport_lounge_web_view, container, false);

        frameProgress = (FrameLayout) rootview.findViewById(R.id.frame_progress);
        layout1 = (RelativeLayout) rootview.findViewById(R.id.relativeid1);

        webView = (WebView) rootview.findViewById(R.id.webView2);
        // Colour 0 is fully transparent ARGB, so the layout behind shows through until the page
        // paints.
        webView.setBackgroundColor(0);
        webView.loadUrl("https://www.rewardsprovider.example/app_html/airport_lounge/index.php?programCode=02&platformCode=04");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyBrowser());
        return rootview;
    }

    @Override
    public boolean onBackPressed() {
        fragmentActionListener.removeFragment();
        return false;
    }

    private class MyBrowser extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            Log.d("#glob", "onPageStarted() invoked with url : " + url);
            showLoader();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("glob", "shouldOverrideUrlLoading() invokedn with url : " + url);

            Log.d("#glob", "view.loadUrl() called");

            // Loading the URL here and returning true keeps all navigation inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {

            Log.d("#glob", "onLoadResource() invoked");
            Log.d("#glob", "for url : " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // Errors are only logged, and the loader is hidden only by onPageFinished.
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d("#glob", "onReceivedError() invoked");
            Log.d("#glob", "for errorCode : " + errorCode);
            Log.d("#glob", "for description : " + description);
            Log.d("#glob", "for failingUrl : " + failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("#glob", "onPageFinished() invoked");
            hideLoader();
        }
    }

    private void hideLoader() {

        //This method hide the loader

        Log.d("#glob", "hideLoader() called");
        // The flag check means that a second finish callback without a new start does nothing.
        if (progressBarVisible) {
            frameProgress.setVisibility(View.INVISIBLE);
            progressBarVisible = false;

            Log.d("#glob", "loader invisible");
        }
    }

    private void showLoader() {
        Log.d("#glob", "showLoader() called");
        if (!progressBarVisible) {
            progressBarVisible = true;
            // INVISIBLE hides the progress frame on hide but keeps its layout space, so showing it
            // again does not shift the layout.
            frameProgress.setVisibility(View.VISIBLE);
            Log.d("#glob", "loader visible");
        }
    }
}
