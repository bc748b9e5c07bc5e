/*
 * Shows one web page in a WebView, with refresh, back and forward buttons and an action bar titled
 * from a header name. The URL and header live in static fields, which callers set through
 * sendArguments or setWebURL before starting the activity. onCreate reads those fields and loads
 * the page. MyBrowser keeps every link inside the WebView and hides the loading overlay when a
 * page finishes. The button handler shows the overlay on back or forward and hides an arrow when
 * no history exists in that direction. showLoader makes hidden arrows visible again.
 * WebChromeClientHandler only logs JavaScript dialogs, window requests and console messages, then
 * defers to the default behaviour.
 */
package com.mobile.bnperks;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.bnperks.globalController.GlobalFunction;

public class WebViewController extends AppCompatActivity {

    /* ********************************** initializations... ********************************** */
    public static int count = 0;
    public static String viewType;
    /**
     * Static action bar title, read once in initializeActionBar. It is shared by every instance of
     * this activity.
     */
    public static String headerName;
    /**
     * Static and shared by all instances. It must be set before the activity starts, because
     * onCreate loads whatever value it holds at that moment.
     */
    private static String webURL;

    private WebView webView;


    ProgressBar progressBar;
    /**
     * Tracks whether frameProgress is shown, so showLoader and hideLoader change visibility only
     * on a real transition and log once per transition.
     */
    Boolean progressBarVisible = false;
    private ImageView imgMoveToPrevButton;
    private ImageView imgMoveToNextButton;
    private ImageView imgRefresh;
    private FrameLayout frameProgress;


    /* ********************************** sending arguments... ********************************** */

    /**
     * sending two arguments to work with the controller.
     *
     * @param homeURL     add link to open in web view.
     * @param headerName1 header name of the web view.
     */
    public static void sendArguments(String homeURL, String headerName1) {
        // Stores the URL unchanged, unlike setWebURL, which normalizes it through filterURL.
        webURL = homeURL;
        headerName = headerName1;

    }

    /**
     * method to filter and set the correct URL to open in webview...
     *
     * @param url given url for correction.
     */

    public static void setWebURL(String url) {
        webURL = filterURL(url);
    }

    /**
     * @param savedInstanceState get instance state value for creating an instance of the activity during on create method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_controller);

        // Must run before execution. execution uses webView, and showLoader uses frameProgress and
        // the arrow views, which are all assigned here.
        initialization();
        execution(webURL);


    }

    private void initializeActionBar() {
        LinearLayout backContainer;

        // Builds the custom action bar from the given layout with the header text and returns its
        // root view. back_container is looked up inside that view, not in the activity layout.
        View view = GlobalFunction.setActionBarForActionbarActivity(this, R.layout.actionbar_with_back, headerName);

        frameProgress = (FrameLayout) findViewById(R.id.frame_progress);

        progressBar = (ProgressBar) findViewById(R.id.progressBarWebView);


        backContainer = (LinearLayout) view.findViewById(R.id.back_container);
    }


    /* ********************************** initialization of elements... ********************************** */

    /**
     * initialization of web view and settings for webview.
     */

    private void initialization() {

        imgRefresh = (ImageView) findViewById(R.id.img_refresh);
        imgMoveToPrevButton = (ImageView) findViewById(R.id.img_move_to_previous);
        imgMoveToNextButton = (ImageView) findViewById(R.id.img_move_to_next);

        // All three buttons share one listener class, which dispatches on the clicked view's id.
        imgRefresh.setOnClickListener(new HandleNavBarFunction());
        imgMoveToPrevButton.setOnClickListener(new HandleNavBarFunction());
        imgMoveToNextButton.setOnClickListener(new HandleNavBarFunction());

        // Runs before the WebView setup, so frameProgress exists by the time the first load calls
        // showLoader.
        initializeActionBar();

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClientHandler());
        // MyBrowser handles navigation and loader hiding. WebChromeClientHandler handles only
        // JavaScript and console events.
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Requests from scripts to open new windows reach onCreateWindow in
        // WebChromeClientHandler.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.getSettings().setDatabaseEnabled(true);
        enableHTML5AppCache();

    }

    /*********************************** methods for Functions... ********************************/

    private void enableHTML5AppCache() {

        webView.getSettings().setDomStorageEnabled(true);
        imgRefresh.setOnClickListener(new HandleNavBarFunction());
        imgRefresh.setOnClickListener(new HandleNavBarFunction());
        webView.getSettings().setAllowFileAccess(true);

        // LOAD_DEFAULT uses cached resources while they are valid and fetches from the network
        // otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

    }

    /**
     * @param nextURL the URL to load in the web view.
     */

    private void execution(String nextURL) {

        // The overlay is shown before loading and stays until MyBrowser.onPageFinished hides it.
        showLoader();
        webView.loadUrl(nextURL);

    }

    /**
     * if the given url does not start with specific parameter, then I add specific parameter.
     *
     * @param url it can be added
     * @return corrected url.
     */
    private static String filterURL(String url) {
        if (url.startsWith("https://")) return url;
        if (!(url.startsWith("www.") || url.startsWith("http://"))) {
            url = "www." + url;
        }
        if (!url.startsWith("http://")) url = "http://" + url;
        return url;
    }

    /**
     * method for back button to button pressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the static flag is cleared while this activity is
        // finishing.
        IndexMenuController.isAppInBackGround = false;
    }

    private class MyBrowser extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // count is static, so it keeps growing across instances and across redirects. It is
            // used only in log output.
            count++;
            android.util.Log.d("#count", "count value is : " + count);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading every URL here and returning true keeps all link navigation inside this
            // WebView instead of handing it to another app.
            view.loadUrl(url);
            Log.d("#count", "count value is : " + count);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d("unique", "came in onReceivedError in WebViewController");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Any finished page, including one loaded through reload or history, hides the
            // overlay. The guard in hideLoader makes repeated calls harmless.
            hideLoader();
        }

    }


    class HandleNavBarFunction implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.img_refresh:
                    android.util.Log.d("#chrome", "refresh button pressed");
                    // Refresh does not call showLoader, so no overlay appears during a reload.
                    webView.reload();
                    android.util.Log.i("#chrome", "webview.reload() called");
                    break;
                case R.id.img_move_to_previous:
                    android.util.Log.d("#chrome", "move to previous button pressed");
                    // With history, the overlay is shown and the page steps back. Without history,
                    // the arrow is set INVISIBLE rather than GONE, so the toolbar layout does not
                    // shift.
                    if (webView.canGoBack()) {
                        android.util.Log.d("#chrome", "webview.canGoBack() : " + webView.canGoBack());
                        showLoader();
                        webView.goBack();
                        android.util.Log.i("#chrome", "webView.goBack() called");
                    } else {
                        android.util.Log.d("#chrome", "webview.canGoBack() : " + webView.canGoBack());
                        imgMoveToPrevButton.setVisibility(View.INVISIBLE);
                        android.util.Log.d("#chrome", "moveToPrev button is invisible");
                    }
                    break;
                case R.id.img_move_to_next:
                    android.util.Log.d("#chrome", "move to next button pressed");
                    // Mirrors the back case. At the newest page, the forward arrow is hidden until
                    // the next showLoader call.
                    if (webView.canGoForward()) {
                        android.util.Log.d("#chrome", "webview.canGoForward() : " + webView.canGoForward());
                        showLoader();
                        webView.goForward();
                        android.util.Log.d("#chrome", "webView.goForward() called");
                    } else {
                        android.util.Log.d("#chrome", "webview.canGoForward() : " + webView.canGoForward());
                        imgMoveToNextButton.setVisibility(View.INVISIBLE);
                        android.util.Log.d("#chrome", "moveToNext button is invisible");
                    }
                    break;
            }

        }
    }


    private void hideLoader() {
        // Only a visible overlay is hidden, which keeps progressBarVisible in step with
        // frameProgress.
        if (progressBarVisible) {
            frameProgress.setVisibility(View.INVISIBLE);
            progressBarVisible = false;
            android.util.Log.d("#count", "hideLoader() called" + " : " + count + " times");
        }
    }


    private void showLoader() {
        if (!progressBarVisible) {
            progressBarVisible = true;
            frameProgress.setVisibility(View.VISIBLE);
            android.util.Log.d("#count", "showLoader() called" + " : " + count + " times");
        }

        // Restores arrows hidden by the button handler. For example, pressing back on the first
        // page hides the back arrow, and a later forward press calls showLoader, which makes it
        // visible again.
        if (imgMoveToPrevButton.getVisibility() == View.INVISIBLE) {
            imgMoveToPrevButton.setVisibility(View.VISIBLE);
        }

        if (imgMoveToNextButton.getVisibility() == View.INVISIBLE) {
            imgMoveToNextButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each override logs and then calls the superclass, so WebView's default handling is kept.
     */
    private class WebChromeClientHandler extends WebChromeClient {
        public WebChromeClientHandler() {

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.d("chrome", "new progress " + newProgress);

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            Log.d("chrome", "message in onCreateWindow" + resultMsg);
            // The default implementation returns false, meaning no new window is created for the
            // request.
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d("chrome", "message in onJsAlert" + message);
            // The default returns false, letting WebView show its standard alert dialog.
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            Log.d("chrome", "message in onJsConfirm" + message);
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            Log.d("chrome", "message in onJsPrompt" + message);
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage message) {
            Log.d("chrome", "message in onConsoleMessage" + message);
            return super.onConsoleMessage(message);
        }
    }

}
