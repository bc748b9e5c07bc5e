/*
 * Shows a web page inside a fragment, with an optional header bar, back/forward/refresh controls
 * and a loading overlay. The factory methods set fields and copy them into the arguments Bundle.
 * onCreateView inflates the layout, and initialization reads the Bundle back, wires views and
 * clients, and starts the first load with a Referer header. The MyBrowser client sends navigations
 * on: it reloads links with the same Referer, opens other fragments for certain URLs, removes this
 * fragment for a fixed set of site roots, and hands phone, SMS, MMS and mail links to other apps.
 * The host activity must implement FragmentActionListener, which onAttach enforces and
 * onBackPressed relies on.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WebViewControllerFragment extends BaseFragment {
    private final int maxCount = 0;
    private ImageView imgRefresh, imgMoveToPrevButton, imgMoveToNextButton;
    ImageView backContainer;
    WebBackForwardList wbfl = null;
    private final ArrayList<String> urlHistory = new ArrayList<>();
    /**
     * Records whether frameProgress is currently shown, so showLoader and hideLoader change
     * visibility only when the state differs; repeated page-start or page-finish callbacks are
     * then no-ops.
     */
    Boolean progressBarVisible = false;
    ProgressBar progressBar;
    private LinearLayout actionBarView;
    private RelativeLayout controlsView;
    private FrameLayout frameProgress;
    /**
     * Both start as true and are overwritten in initialization from the arguments, where a missing
     * key also falls back to true.
     */
    private boolean showHeader = true, showControls = true;
    private String webURL;
    private String headerName;
    private View rootview;
    private String referal = "";
    /**
     * Assigned in onAttach and null before that, so onBackPressed can only run once the fragment
     * is attached to its host.
     */
    private FragmentActionListener fragmentActionListener = null;
    private WebView webView;
    static WebViewControllerFragment localFragment;
    private boolean shouldHideBackButton = false;
    /**
     * When true, onPageFinished runs rawJS in the page after every load completes.
     */
    boolean shouldInjectJS = false;

    /**
     * Builds the same arguments as the four-argument create; showControls keeps its field default
     * of true, and withArguments writes that into the Bundle.
     */
    public static WebViewControllerFragment instance(String webURL, String headerName, boolean showHeader, String referal) {
        WebViewControllerFragment fragment = new WebViewControllerFragment();
        fragment.referal = referal;
        fragment.webURL = webURL;
        fragment.headerName = headerName;
        fragment.showHeader = showHeader;
        return withArguments(fragment);
    }

    public static WebViewControllerFragment create(String webURL, String headerName, boolean showHeader, String referal) {

        WebViewControllerFragment fragment = new WebViewControllerFragment();
        fragment.referal = referal;
        fragment.webURL = webURL;
        fragment.headerName = headerName;
        fragment.showHeader = showHeader;
        return withArguments(fragment);
    }

    /**
     * Only overload that sets showControls; passing false hides the back/forward/refresh row in
     * initializeActionBar.
     */
    public static WebViewControllerFragment create(String webURL, String headerName, boolean showHeader, String referal, boolean showControls) {

        WebViewControllerFragment fragment = new WebViewControllerFragment();
        fragment.referal = referal;
        fragment.webURL = webURL;
        fragment.headerName = headerName;
        fragment.showHeader = showHeader;
        fragment.showControls = showControls;
        return withArguments(fragment);
    }

    /**
     * Mirrors the fields into the arguments Bundle, so the values are still there when the
     * framework recreates the fragment through its no-argument constructor and the fields start
     * empty; initialization reads back the same five keys.
     */
    private static WebViewControllerFragment withArguments(WebViewControllerFragment fragment) {
        Bundle args = new Bundle();
        args.putString("webURL", fragment.webURL);
        args.putString("headerName", fragment.headerName);
        args.putBoolean("showHeader", fragment.showHeader);
        args.putString("referal", fragment.referal);
        args.putBoolean("showControls", fragment.showControls);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Takes effect only when called before onCreateView, because initializeActionBar reads
     * shouldHideBackButton once while building the header; it has no effect when showHeader is
     * false.
     */
    public void hideBackButton() {
        shouldHideBackButton = true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container, as onCreateView requires; the fragment
        // manager adds the returned view.
        rootview = inflater.inflate(R.layout.web_view_controller_frag, container, false);
        Log.d("link#univ_webview", "onCreateView() is called");
        new KeyboardHideController(getActivity(), rootview.findViewById(R.id.rootParent));
        // initialization ends by loading the first page, so rootview must already be assigned here
        // for every findViewById inside it.
        initialization();
        return rootview;
    }

    private static String filterURL(@NonNull String string) {
        String formatter = "http://";
        String www = "www.";
        if (string.startsWith("https://")) {
            return string;
        }
        //first check for www.
        if (!string.startsWith(www) && !string.startsWith(formatter)) {
            string = www.concat(string);
        }
        //check for http://
        if (!string.startsWith(formatter)) {
            string = formatter.concat(string);
        }
        return string;
    }

    String rawJS = "";

    /**
     * Step order matters: arguments are read first so initializeActionBar sees the final
     * showHeader and showControls values, and clients and settings go on the WebView before
     * enableHTML5AppCache triggers the first load. When there is no Bundle, the values set
     * directly by a factory method stay in place.
     */
    private void initialization() {
        Log.d("link#univ_webview", "initialization() is called");
        Bundle bundle = getArguments();
        if (bundle != null) {
            webURL = bundle.getString("webURL");
            headerName = bundle.getString("headerName");
            showHeader = bundle.getBoolean("showHeader", true);
            referal = bundle.getString("referal");
            showControls = bundle.getBoolean("showControls", true);
        }
        initializeActionBar();
        imgRefresh = rootview.findViewById(R.id.img_refresh_reversed);

        imgMoveToPrevButton = rootview.findViewById(R.id.img_move_to_previous_reversed);

        imgMoveToNextButton = rootview.findViewById(R.id.img_move_to_next_reversed);

        // Each button gets its own HandleNavBarFunction instance; the handler switches on the
        // clicked view's id, so one class serves all three buttons.
        imgRefresh.setOnClickListener(new HandleNavBarFunction());

        imgMoveToPrevButton.setOnClickListener(new HandleNavBarFunction());

        imgMoveToNextButton.setOnClickListener(new HandleNavBarFunction());

        webView = rootview.findViewById(R.id.webView);
        // Clients are set before any URL loads, so the first page's onPageStarted and
        // onPageFinished already drive the loader overlay.
        webView.setWebChromeClient(new WebChromeClientHandler());
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.getSettings().setDatabaseEnabled(true);
        enableHTML5AppCache();
    }

    private void getData(Bundle arg) {
        Log.d("link#univ_webview", "getData() is called");
        Log.d("link#univ_webview", "webURL is : " + webURL);
        Log.d("link#univ_webview", "headerName is : " + headerName);
        Log.d("link#univ_webview", "showHeader is : " + showHeader);
    }

    /**
     * Turns on DOM storage and the default cache mode and then starts loading webURL; it runs last
     * in initialization, so every WebView setting is in place before execution issues the request.
     */
    private void enableHTML5AppCache() {
        Log.d("link#univ_webview", "enableHTML5AppCache() is called");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        execution(webURL);
    }


    /**
     * frameProgress is looked up before anything else here because showLoader and hideLoader use
     * it on every page load. When showHeader is false the whole bar is hidden, the back button is
     * never looked up and backContainer stays null.
     */
    private void initializeActionBar() {
        Log.d("link#univ_webview", "initializeActionBar() called");
        frameProgress = rootview.findViewById(R.id.frame_progress);
        progressBar = rootview.findViewById(R.id.progressBarWebView);
        actionBarView = rootview.findViewById(R.id.topActionBarView);
        controlsView = rootview.findViewById(R.id.top_navigator_web_view_reversed);
        if (!showControls) {
            controlsView.setVisibility(View.GONE);
        }
        if (!showHeader) {
            actionBarView.setVisibility(View.GONE);
        } else {
            TextView moduleHeader = rootview.findViewById(R.id.module);
            moduleHeader.setText(headerName);
            frameProgress = rootview.findViewById(R.id.frame_progress);
            backContainer = actionBarView.findViewById(R.id.back_container);
            if (shouldHideBackButton) {
                backContainer.setVisibility(View.GONE);
            }
            // The header's back arrow goes through the same onBackPressed as the system back key.
            backContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Rebuilt before every load by execution and both shouldOverrideUrlLoading overloads, and
     * holds just the Referer entry.
     */
    private Map<String, String> extraHeaders;

    /**
     * Loads the given URL with a new header map containing only the Referer built from referal.
     */
    private void execution(String URL) {

        Log.d("link#univ_webview", "execution() called with URl : " + URL);
        extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", "https://" + referal);
        Log.d("link#univ_webview", "calling webView.loadUrl(partnerURL)");
        webView.loadUrl(URL, extraHeaders);
    }


    /**
     * Asks the host activity to remove this fragment and then steps the WebView back one history
     * entry; it returns true, reporting the press as handled.
     */
    @Override
    public boolean onBackPressed() {
        fragmentActionListener.removeFragment();
        webView.goBack();
        return true;
    }


    /**
     * Dispatches clicks by view id; each action matches both a plain and a "_reversed" id, and
     * initialization attaches this listener to the three reversed buttons.
     */
    class HandleNavBarFunction implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_move_to_previous:
                case R.id.img_move_to_previous_reversed: {
                    Log.d("#chrome", "move to previous button pressed");
                    // With history available, the overlay is shown before navigating so it appears
                    // at once. Otherwise the button is dimmed to half opacity, and the next
                    // showLoader call restores both buttons to full opacity.
                    if (webView.canGoBack()) {
                        Log.d("#chrome", "webview.canGoBack() : " + webView.canGoBack());
                        showLoader();
                        webView.goBack();
                        Log.d("#chrome", "webView.goBack() called");
                    } else {
                        Log.d("#chrome", "webview.canGoBack() : " + webView.canGoBack());
                        imgMoveToPrevButton.setAlpha(0.5f);
                        Log.d("#chrome", "moveToPrev button is invisible");
                    }
                    break;
                }
                case R.id.img_move_to_next_reversed:
                case R.id.img_move_to_next: {
                    Log.d("#chrome", "move to next button pressed");
                    if (webView.canGoForward()) {
                        Log.d("#chrome", "webview.canGoForward() : " + webView.canGoForward());
                        showLoader();
                        webView.goForward();
                        Log.d("#chrome", "webView.goForward() called");
                    } else {
                        Log.d("#chrome", "webview.canGoForward() : " + webView.canGoForward());
                        imgMoveToNextButton.setAlpha(0.5f);
                        Log.d("#chrome", "moveToNext button is invisible");
                    }
                    break;
                }
                case R.id.img_refresh:
                // Reload does not call showLoader itself; the onPageStarted callback of the
                // reloaded page shows the overlay.
                case R.id.img_refresh_reversed: {
                    Log.d("#chrome", "refresh button pressed");
                    webView.reload();
                    Log.d("#chrome", "webview.reload() called");
                    break;
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Checking the host type here makes a host that lacks FragmentActionListener fail right at
        // attach time with a ClassCastException, instead of later in onBackPressed.
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context + " must implemenet FragmentActionListener");
        }
    }

    /**
     * Routes WebView navigations for this fragment: it reissues each load with the Referer header,
     * swaps in other fragments for certain URLs, and toggles the loader overlay from the page
     * start and finish callbacks.
     */
    private class MyBrowser extends WebViewClient {

        /**
         * The concierge URL replaces the container content with MyConciergeIndexController on the
         * back stack and sets IndexMenuController.menuRequired to 6; every other URL is loaded
         * again in this view with the Referer header. Every path returns true, so the WebView does
         * not continue the original request, and the explicit loadUrl is what navigates.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request.getUrl().toString().equals("https://www.portal03.example/api/raw/travelservices/concierge_assistance.php")) {
                Log.d("travel", "Event caught");
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new MyConciergeIndexController()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                IndexMenuController.menuRequired = 6;
            } else {
                Log.d("travel", "Event not caught");
                extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "https://" + referal);
                view.loadUrl(request.getUrl().toString(), extraHeaders);
            }

            if (request.getUrl().toString().equals("https://www.portal01.example/")
                    || request.getUrl().toString().equals("https://www.portal02.example/")
                    || request.getUrl().toString().equals("https://www.portal03.example/")
                    || request.getUrl().toString().equals("https://www.portal04.example/")

                    || request.getUrl().toString().equals("https://www.portal05.example/")
                    || request.getUrl().toString().equals("https://www.portal06.example/")

                    || request.getUrl().toString().equals("https://www.portal07.example/")
                    || request.getUrl().toString().equals("https://www.portal08.example/")

                    || request.getUrl().toString().equals("https://www.portal09.example/")
                    || request.getUrl().toString().equals("https://www.portal10.example/")
                    || request.getUrl().toString().equals("https://love.portal11.example/")

                    || request.getUrl().toString().equals("https://www.portal12.example/")
                    || request.getUrl().toString().equals("https://www.portal13.example/")
                    || request.getUrl().toString().equals("https://advantage.portal13.example/")
                    || request.getUrl().toString().equals("https://advantagebenefits.portal13.example/")
                    || request.getUrl().toString().equals("https://essential.portal13.example/")
                    || request.getUrl().toString().equals("https://essentialbenefits.portal13.example/")
                    || request.getUrl().toString().equals("https://basic.portal13.example/")
                    || request.getUrl().toString().equals("https://premierbenefits.portal13.example/")

                    || request.getUrl().toString().equals("https://www.portal14.example/")
                    || request.getUrl().toString().equals("https://www.portal15.example/")
                    || request.getUrl().toString().equals("https://portal15.example/")

                    || request.getUrl().toString().equals("https://www.portal16.example/")
                    || request.getUrl().toString().equals("https://portal17.example/")

                    || request.getUrl().toString().equals("https://www.portal18.example/")

                    || request.getUrl().toString().equals("https://www.portal19.example/")
                    || request.getUrl().toString().equals("https://portal19.example/")

                    || request.getUrl().toString().equals("https://benefits.portal20.example/")
                    || request.getUrl().toString().equals("https://www.portal21.example/")) {
                onBackPressed();
                return true;
            }
            return true;
        }


        /**
         * Each page start shows the overlay, including starts caused by links inside the page.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoader();
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // The script runs only after the page has finished, so it can use the loaded page's
            // content; the overlay is hidden whether or not a script runs.
            if (shouldInjectJS) {
                view.loadUrl(getJavaScriptInjection());
            }
            hideLoader();
        }

        /**
         * Builds a javascript: URL; ending it with "void(0);" makes the expression evaluate to
         * undefined, so loading the URL runs the script without replacing the current page.
         */
        private String getJavaScriptInjection() {
            return "javascript:" + rawJS + "void(0);";
        }


        /**
         * String overload that the WebView calls on platforms older than the WebResourceRequest
         * overload. It always reloads the URL with the Referer header and returns true; the
         * comparisons with webURL and showHeader only affect the log output.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", "https://" + referal);
            Log.d("link#univ_webview", "calling webView.loadUrl(partnerURL)");
            view.loadUrl(url, extraHeaders);
            Log.d("#chrome", "view.loadUrl() called");
            if (!url.equals(webURL)) {
                Log.d("#chrome", "url != webURL");
                Log.d("#chrome", "url : " + url);
                Log.d("#chrome", "webURL : " + webURL);
                if (!showHeader) {
                    Log.d("#chrome", "showHeader is false");
                    return true;
                } else {
                    Log.d("#chrome", "showHeader is true");
                }
            } else {
                Log.d("#chrome", "url == webURL");
                Log.d("#chrome", "url : " + url);
                Log.d("#chrome", "webURL : " + webURL);
            }
            return true;
        }


        /**
         * Runs for every resource the page requests. Phone, SMS, MMS and mail URLs are opened with
         * ACTION_VIEW in another app, and when no app can take them the error is only logged. The
         * profile URL opens ProfileController.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            if (url.startsWith("tel:") || url.startsWith("sms:")
                    || url.startsWith("smsto:") || url.startsWith("mms:") || url.startsWith("mmsto:") || url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d("link#univ_webview", "no app for ==> " + url);
                }
            }
            if (url.equals("https://portal22.example/profile")) {
                ProfileController profileControllerFragment = new ProfileController();
                FragmentManager fadeFragment = getActivity().getSupportFragmentManager();

                FragmentTransaction fadeTransaction = fadeFragment.beginTransaction();

                // With an empty container the profile fragment is added without a back stack
                // entry. Otherwise it replaces the current fragment and is pushed on the back
                // stack, unless a BillingViewControllerFragment is showing, in which case nothing
                // changes.
                if (fadeFragment.findFragmentById(R.id.frame_container) == null) {
                    fadeTransaction.add(R.id.frame_container, profileControllerFragment);
                    fadeTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    fadeTransaction.commit();

                } else {
                    if (!(getActivity().getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof BillingViewControllerFragment)) {
                        fadeTransaction.replace(R.id.frame_container, profileControllerFragment);
                        fadeTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        fadeTransaction.addToBackStack(null);
                        fadeTransaction.commit();
                    }

                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (webView.canGoBack()) {
                webView.goBack();
            } else if (description.equals("net::ERR_UNKNOWN_URL_SCHEME") || failingUrl.startsWith("tel:") || failingUrl.startsWith("sms:") || failingUrl.startsWith("smsto:") || failingUrl.startsWith("mms:") || failingUrl.startsWith("mmsto:") || failingUrl.startsWith("mailto:")) {
                webView.goBack();
            }
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            try {
                if (getActivity().getWindow() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    String message = "SSL Certificate error.";
                    switch (error.getPrimaryError()) {
                        case SslError.SSL_UNTRUSTED:
                            message = "The certificate authority is not trusted.";
                            break;
                        case SslError.SSL_EXPIRED:
                            message = "The certificate has expired.";
                            break;
                        case SslError.SSL_IDMISMATCH:
                            message = "The certificate Hostname mismatch.";
                            break;
                        case SslError.SSL_NOTYETVALID:
                            message = "The certificate is not yet valid.";
                            break;
                    }
                    message += " Do you want to continue anyway?";

                    builder.setTitle("SSL Certificate Error");
                    builder.setMessage(message);
                    builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.proceed();
                        }
                    });
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    view.destroy();
                }

            } catch (Exception e) {
                view.destroy();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webURL == null)
            return;
        if (webURL.startsWith("tel:") || webURL.startsWith("sms:")
                || webURL.startsWith("smsto:") || webURL.startsWith("mms:") || webURL.startsWith("mmsto:") || webURL.startsWith("mailto:")) {
            webView.goBack();
        }
    }


    /**
     * Logs the chrome callbacks and passes each one to the default WebChromeClient behavior;
     * progress values are only logged, because the loader overlay is driven by MyBrowser's page
     * start and finish callbacks.
     */
    private class WebChromeClientHandler extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.d("link#univ_webview", "new progress " + newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            Log.d("link#univ_webview", "message in onCreateWindow" + resultMsg);
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d("link#univ_webview", "message in onJsAlert" + message);
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            Log.d("link#univ_webview", "message in onJsConfirm" + message);
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            Log.d("link#univ_webview", "message in onJsPrompt" + message);
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.d("link#univ_webview", "message in onConsoleMessage" + consoleMessage);
            return super.onConsoleMessage(consoleMessage);
        }
    }


    /**
     * Uses INVISIBLE rather than GONE, so the overlay keeps its layout space and showing it again
     * does not shift the surrounding views.
     */
    private void hideLoader() {
        Log.d("#chrome", "hideLoader() called");
        if (progressBarVisible) {
            frameProgress.setVisibility(View.INVISIBLE);
            progressBarVisible = false;
            Log.d("#chrome", "loader invisible");
        }
    }

    /**
     * Resets both navigation buttons to full opacity on every call, even when the overlay is
     * already visible, which undoes any dimming from a failed back or forward press.
     */
    private void showLoader() {
        Log.d("#chrome", "showLoader() called");
        if (!progressBarVisible) {
            progressBarVisible = true;
            frameProgress.setVisibility(View.VISIBLE);
            Log.d("#chrome", "loader visible");
        }
        imgMoveToPrevButton.setAlpha(1f);
        imgMoveToNextButton.setAlpha(1f);
    }
}
