/*
 * Hosts a WebView that loads a fixed travel services page and turns three custom perksapp links
 * into native actions. onCreateView inflates the layout, loads the fixed URL, enables JavaScript
 * and installs MyBrowser. MyBrowser's page start and finish callbacks show and hide the progress
 * overlay, and its link routing intercepts the custom links. The guidelines link adds a
 * PdfWebViewFragment over this one, the card link adds a GlobalImagesFragment, and the services
 * link launches an installed app or opens its store listing. newInstance stores a URL and a header
 * name as arguments, which onCreate and getData read back under the same keys.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mobile.bnperks.R;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;

public class GlobalWebViewFragment  extends BaseFragment {


    /**
     * Keys shared by newInstance, onCreate and getData; param1 carries the URL and param2 the
     * header name.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    RelativeLayout layout1, layout2;
    private String webURL, headername;
    private String clickedurl;
    /**
     * Mirrors the overlay's visibility so that showLoader and hideLoader change the view only when
     * the state actually flips.
     */
    private boolean progressBarVisible = false;

    private WebView webView;
    private WebView  webView2;

    private View rootview;
    private FrameLayout frameProgress;
    private FragmentActionListener fragmentActionListener  = null;   // for interaction with fragment

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unchecked cast: a host without FragmentActionListener throws ClassCastException at
        // attach.
        fragmentActionListener = (FragmentActionListener) context;
    }
    public static GlobalWebViewFragment newInstance(String param1, String param2) {
        Log.e("#glob", "global view fragment instance");
        GlobalWebViewFragment fragment = new GlobalWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public GlobalWebViewFragment() {
        // Required empty public constructor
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
        // Inflate the layout for this fragment
            rootview = inflater.inflate(R.layout.fragment_global_web_view, container, false);
            frameProgress = (FrameLayout) rootview.findViewById(R.id.frame_progress);
            layout1=(RelativeLayout)rootview.findViewById(R.id.relativeid1);
        webView=(WebView)rootview.findViewById(R.id.webView2);
        // The page loaded is the same whatever arguments were given; MyBrowser, set below,
        // receives the page events and link clicks for it.
        webView.loadUrl("https://www.perks-portal.example/app_html/global_travel_app/index.php?programCode=02&platformCode=04");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyBrowser());

        return rootview;
    }

    private void execution() {
        webView.loadUrl(webURL);
    }

    /**
     * Looks up the WebView again, reads the URL and header from the arguments, and applies the
     * fuller settings: JavaScript window opening, zoom controls, focus, database and the DOM
     * storage settings in enableHTML5AppCache.
     */
    private void initializeddata() {

        webView = (WebView) rootview.findViewById(R.id.webView2);
        Bundle bundle = getArguments();
        if (bundle != null) {
            getData(bundle);
        }

        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.getSettings().setDatabaseEnabled(true);
        enableHTML5AppCache();
    }

    private void getData(Bundle bundle) {

        webURL = bundle.getString(ARG_PARAM1, ""); // web URL
        headername = bundle.getString(ARG_PARAM2, ""); // header name
        Log.e("#glob", "weburl and header name is" + webURL + " " + headername);
    }

    private void enableHTML5AppCache() {
        Log.d("#chrome", "enableHTML5AppCache() is called");

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // LOAD_DEFAULT uses cached resources when they have not expired and loads from the network
        // otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

    }
    @Override
    public boolean onBackPressed() {
        fragmentActionListener.removeFragment();
        // Removes through the host and returns false, unlike a handler that reports the press as
        // consumed.
        return false;
    }
    private void opencards()
    {
        Fragment fragment = null;
        // Empty arguments make GlobalImagesFragment show cardsecond, which closes on its second
        // tap. It is added on top without a back stack entry, so the WebView stays underneath and
        // only the image fragment's own removeFragment call takes it away.
        fragment =  GlobalImagesFragment.newInstance("","");
                androidx.fragment.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().add(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }


    private void openIntend() {
        Intent launchIntent = null;
        String pckgname="globaltravelplus.android.weblications";
        launchIntent = this.getActivity().getPackageManager().getLaunchIntentForPackage(pckgname);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity. In that case the else branch opens a market details URI for the same
        // package instead.
        if (launchIntent != null) {
            startActivity(launchIntent);// null pointer check in case package name was not found

        }
        else
        {Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+pckgname));
            startActivity(intent);
        }
    }

    private class MyBrowser extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("#glob","onPageStarted() invoked with url : "+url);
            showLoader();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true for the three custom links stops the WebView from trying to load a
            // scheme it cannot handle.
            Log.d("glob", "shouldOverrideUrlLoading() invokedn with url : " + url);
            Log.d("#glob", "view.loadUrl() called");
            // Only exact matches are intercepted; a perksapp link with extra path or query text
            // falls through and is loaded like any other URL.
            if (url.equals("perksapp://guidelines")) {
                opennewview();
                return true;
            } else if(url.equals("perksapp://global_travel_services")){
                openIntend();
                return  true;
            }
            else if(url.equals("perksapp://card")){
                opencards();
                return  true;
            }
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Log.d("#glob","onLoadResource() invoked");
            Log.d("#glob","for url : "+url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view,errorCode,description,failingUrl);

            Log.d("#glob","onReceivedError() invoked");
            Log.d("#glob","for errorCode : "+errorCode);
            Log.d("#glob","for description : "+description);
            Log.d("#glob","for failingUrl : "+failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("#glob","onPageFinished() invoked");
            hideLoader();
        }

    }

    private void opennewview() {

        Fragment fragment = null;
        // Added over this fragment rather than replacing it, and not put on the back stack, so the
        // web page underneath keeps its state.
        fragment =  new PdfWebViewFragment();
        androidx.fragment.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().add(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();


    }

    private  void hideLoader(){
        Log.d("#glob","hideLoader() called") ;
        // Skips the view change when the overlay is already hidden, for example if a page finishes
        // without a matching start.
        if( progressBarVisible ) {
            frameProgress.setVisibility(View.INVISIBLE);
            progressBarVisible = false;
            Log.d("#glob","loader invisible");
        }
    }

    private  void showLoader(){
        Log.d("#glob","showLoader() called");
        if( !progressBarVisible ) {
            progressBarVisible = true;
            frameProgress.setVisibility(View.VISIBLE);
            Log.d("#glob","loader visible");
        }
    }

}
