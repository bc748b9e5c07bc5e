/*
 * Shows a PDF inside a WebView by loading a fixed viewer address, with a progress overlay shown
 * when a page starts loading and hidden when it finishes. The host activity is taken as a
 * FragmentActionListener on attach and is asked to remove this fragment when back is pressed. The
 * inner WebViewClient drives the overlay through showLoader and hideLoader, which share the
 * progressBarVisible flag, so each one changes visibility only when that state actually flips.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.mobile.bnperks.R;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;

public class PdfWebViewFragment extends BaseFragment
{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    View rootview;

    private WebView webView;

    private String mParam1;
    private String mParam2;

    private String webURL;

    /**
     * Tracks whether frameProgress is showing; it starts false, so the first onPageStarted makes
     * the overlay visible.
     */
    private boolean progressBarVisible = false;
    private FrameLayout frameProgress;

    private FragmentActionListener fragmentActionListener = null;

    public PdfWebViewFragment()
    {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments Bundle so that onCreate can read them back, also when
     * the system recreates the fragment through the empty constructor.
     */
    public static PdfWebViewFragment newInstance(String param1, String param2)
    {
        PdfWebViewFragment fragment = new PdfWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host activity implements
        // FragmentActionListener, so only such activities can host this fragment.
        fragmentActionListener = (FragmentActionListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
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

        rootview = inflater.inflate(R.layout.fragment_pdf_web_view, container,false);

        frameProgress = (FrameLayout) rootview.findViewById(R.id.frame_progress);

        webView = (WebView) rootview.findViewById(R.id.webView2);

        // The address is a viewer page that embeds one fixed PDF, so every instance shows the same
        // document whatever arguments it was given.
        webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=https://www.rewards-portal.example/static/images/pdf/guide.PDF");
        webView.getSettings().setJavaScriptEnabled(true);
        // Installing MyBrowser routes page start and finish to the overlay and keeps followed
        // links inside this WebView instead of handing them to another app.
        webView.setWebViewClient(new  MyBrowser());

        return rootview;
    }

    @Override
    public boolean onBackPressed()
    {
        // Removal is left to the host activity; the false return value goes back to whoever called
        // onBackPressed.
        fragmentActionListener.removeFragment();
        return false;
    }

    /**
     * Forwards WebView loading events to the loader methods and logs each callback under the
     * "#pdf" tag.
     */
    private class MyBrowser extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("#pdf","onPageStarted() invoked with url : "+url);
            showLoader();
            //the web page started loading
        }


        /**
         * Loads every requested URL in this same view and returns true so the WebView does not
         * also handle it; the comparison with webURL only decides which log lines are written.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Log.d("#pdf","shouldOverrideUrlLoading() invokedn with url : "+url);
            view.loadUrl(url);
            Log.d("#pdf","view.loadUrl() called");
            if(!url.equals(webURL))
            {
                Log.d("#pdf","url != webURL");
                Log.d("#pdf","url : "+url);
                Log.d("#pdf","webURL : "+webURL);
                if(url.equals("rewardsapp://guidelines"))
                {

                }
            }
            else
            {
                Log.d("#pdf","url == webURL");
                Log.d("#pdf","url : "+url);
                Log.d("#pdf","webURL : "+webURL);

            }

            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Log.d("#pdf","onLoadResource() invoked");
            Log.d("#pdf","for url : "+ url);
            //the web page is currently being loaded
        }

        /**
         * Only logs the error details after the default handling; it does not touch the loader.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d("#pdf","onReceivedError() invoked");
            Log.d("#pdf","for errorCode : "+ errorCode);
            Log.d("#pdf","for description : "+ description);
            Log.d("#pdf","for failingUrl : "+ failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("#pdf","onPageFinished() invoked");
            hideLoader();
        }

    }

    /**
     * Hides the overlay only if showLoader marked it visible, so repeated calls change nothing.
     */
    private  void hideLoader()
    {
        Log.d("#pdf","hideLoader() called");
        if(progressBarVisible)
        {
            frameProgress.setVisibility(View.INVISIBLE);
            progressBarVisible = false;
            Log.d("#pdf","loader invisible");
        }
    }

    /**
     * Setting the flag first makes later calls skip the visibility change until hideLoader clears
     * it again.
     */
    private  void showLoader()
    {
        Log.d("#pdf","showLoader() called");
        if(!progressBarVisible)
        {
            progressBarVisible = true;
            frameProgress.setVisibility(View.VISIBLE);
            Log.d("#pdf","loader visible");
        }
    }

}
