/*
 * Hosts a WebView that loads a URL set by the caller, with an optional title bar, a progress
 * spinner and in-app link handling. setWebURL stores the address, optionally normalised by
 * filterURL. onCreateView restores saved state, binds views in initialization and loads the page
 * in execution; the URL, title and header flag are saved so a recreated fragment shows the same
 * page. MyBrowser keeps followed links inside the WebView and toggles the loader, and each
 * finished page gets a small injected script.
 */
package com.mobile.bnperks.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.bnperks.R;
import com.mobile.bnperks.helperManager.template.BaseFragment;

public class WebFragmentController extends BaseFragment {

    private String URL;
    /**
     * Tracks the spinner's state so showLoader and hideLoader change visibility only on a real
     * transition.
     */
    Boolean progressBarVisible = false;
    /**
     * Set by reloadPageForURL and consumed in onPageFinished, so history is cleared once the newly
     * requested page has loaded.
     */
    Boolean shouldClearHistory = false;
    private WebView webView;
    private View rootView;
    ProgressBar progressBar;
    /**
     * Defaults to true, so the title bar is hidden unless the four-argument setWebURL passes
     * false.
     */
    Boolean hideHeader = true;
    private TextView topBarText;
    private RelativeLayout topBar;
    private String title = "";

    public WebFragmentController() {
    }

    /**
     * Must be called before onCreateView, which loads URL; this form leaves the title and header
     * flag as they were.
     */
    public void setWebURL(String URL, Boolean filterUrlFlag) {
        this.URL = filterUrlFlag ? filterURL ( URL ) : URL;
    }

    public void setWebURL(String URL, Boolean filterUrlFlag, String title, boolean hideHeader) {
        this.hideHeader = hideHeader;
        this.URL = filterUrlFlag ? filterURL ( URL ) : URL;
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A recreated fragment starts with default field values, so the saved URL, title and
        // header flag are read back here before the page is loaded.
        if (savedInstanceState != null) {
            URL = savedInstanceState.getString ( "web_url" );
            title = savedInstanceState.getString ( "web_title", "" );
            hideHeader = savedInstanceState.getBoolean ( "web_hide_header", true );
        }
        rootView = inflater.inflate ( R.layout.web_fragment_controller, container, false );
        initialization ();
        execution ( URL );

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState ( outState );
        outState.putString ( "web_url", URL );
        outState.putString ( "web_title", title );
        outState.putBoolean ( "web_hide_header", hideHeader );
    }

    private void initialization() {
        webView = (WebView) rootView.findViewById ( R.id.webView );
        progressBar = (ProgressBar) rootView.findViewById ( R.id.progressBar );
        topBar = rootView.findViewById ( R.id.topActionBarViewWebFrag );
        topBarText = rootView.findViewById ( R.id.top_bar_text_web_fragment );
        topBarText.setText ( title );

        // The bar is removed only when the layout shows it; with hideHeader false it stays as
        // inflated, showing the title.
        if (hideHeader && topBar.getVisibility () == View.VISIBLE) {
            topBarText.setVisibility ( View.INVISIBLE );
            topBar.setVisibility ( View.GONE );
        }
        webView.setWebViewClient ( new MyBrowser () );
        webView.getSettings ().setLoadsImagesAutomatically ( true );
        // JavaScript must stay enabled for the javascript: URL that onPageFinished loads.
        webView.getSettings ().setJavaScriptEnabled ( true );
        webView.setScrollBarStyle ( View.SCROLLBARS_INSIDE_OVERLAY );
        webView.getSettings ().setBuiltInZoomControls ( true );
        webView.setWebChromeClient ( new WebChromeClientHandler () );
    }

    private void execution(String url) {
        Log.d ( "check", "executed" );
        this.webView.loadUrl ( url );
    }

    public void reloadPageForURL(String url, Boolean filterURL) {
        // loadUrl returns before the new page is in place, so the flag defers clearHistory to
        // onPageFinished.
        url = filterURL ? filterURL ( url ) : url;
        this.webView.loadUrl ( url );
        shouldClearHistory = true;
    }

    @Override
    public boolean onBackPressed() {

        // Back first walks the WebView's own history; false is returned only when there is no
        // earlier page, leaving the press to the caller.
        if (webView.canGoBack ()) {
            webView.goBack ();
            Log.d ( "go back..", "success..." );
            return true;
        }
        return false;
    }


    private static String filterURL(String URL) {

        String https = "https://";
        String www = "www.";
        String http = "http://";
        if (URL.startsWith ( https )) {
            return URL;
        }
        String returnURL = (URL.startsWith ( www ) || URL.startsWith ( http )) ? URL : "" + www + URL;

        return ((!returnURL.startsWith ( http )) ? http + returnURL : returnURL);
    }

    private void hideLoader() {
        if (progressBarVisible) {
            progressBar.setVisibility ( View.INVISIBLE );
            progressBarVisible = false;
        }
    }

    private void showLoader() {
        if (!progressBarVisible) {
            progressBarVisible = true;
            progressBar.setVisibility ( View.VISIBLE );
        }
    }


    private void setTitle(String title) {

    }

    /**
     * Builds a javascript: URL that hides the element with id locate_button; void(0) keeps the
     * script's result from replacing the page.
     */
    private String getJavaScriptInjection() {
        String command =
                "javascript:" +
                        "document.getElementById('locate_button').style.display='none';" +
                        "void(0);";
        return command;
    }


    private class WebChromeClientHandler extends WebChromeClient {
        public WebChromeClientHandler() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.d ( "chrome", "new progress " + newProgress );
            super.onProgressChanged ( view, newProgress );

            // Reaching 100 percent hides the spinner, as onPageFinished also does; whichever runs
            // second finds the flag already false and does nothing.
            if (newProgress == 100) {
                hideLoader ();
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            Log.d ( "chrome", "message in onCreateWindow" + resultMsg );

            return super.onCreateWindow ( view, isDialog, isUserGesture, resultMsg );
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d ( "chrome", "message in onJsAlert" + message );
            return super.onJsAlert ( view, url, message, result );
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            Log.d ( "chrome", "message in onJsConfirm" + message );
            return super.onJsConfirm ( view, url, message, result );
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            Log.d ( "chrome", "message in onJsPrompt" + message );
            return super.onJsPrompt ( view, url, message, defaultValue, result );
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload ( view, url, message, result );
        }


        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.d ( "chrome", "message in onConsoleMessage" + consoleMessage );
            return super.onConsoleMessage ( consoleMessage );
        }
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoader ();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link the page follows is loaded in this same WebView and reported as handled,
            // so none opens in an outside browser.
            view.loadUrl ( url );
            Log.d ( "unique", "came inshouldoveride  in WebViewController " + url );
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Log.d ( "unique", "came in onLoadresource  in WebViewController " + url );

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError ( view, errorCode, description, failingUrl );
            Log.d ( "unique", "came in onReceivedError in WebViewController" );
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            hideLoader ();
            // The script runs after every finished load, including pages reached by following
            // links.
            view.loadUrl ( getJavaScriptInjection () );
            if (shouldClearHistory) {
                shouldClearHistory = false;
                // Clearing here leaves the reloaded page as the first entry, so onBackPressed
                // cannot return to pages from before reloadPageForURL.
                webView.clearHistory ();
            }
        }
    }
}
