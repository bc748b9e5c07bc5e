/*
 * Shows one promotional offer as a pager page, loading the offer's web URL in a WebView with
 * JavaScript enabled. The constructor stores the offer and navigateThrough in the arguments
 * Bundle, and onCreateView reads them back, so a rebuilt instance shows the same offer. MyBrowser
 * decides what happens when the page tries to navigate. A return to the offer's own URL is
 * cancelled, mailto links open an email composer, tel links open the dialer, and any other link is
 * handed to LinkManager.
 */
package com.mobile.bnperks.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.LinkManager;
import com.mobile.bnperks.models.parcelableModel.Promotional_offers;

public class Promotional_offers_web extends Fragment{
    WebView webView;
    /**
     * Set only by the argument constructor and not stored in the arguments, so an instance rebuilt
     * through the no-argument constructor holds 0 here.
     */
    int offerType;
    Promotional_offers promotional_offers;
    private int navigatethrough ;
    View rootView;
    /**
     * The offer and navigateThrough also go into the arguments Bundle, so that an instance the
     * system rebuilds through the no-argument constructor reads them back in onCreateView.
     */
    public Promotional_offers_web(int offerType, Promotional_offers promotional_offers, int navigateThrough){
        this.offerType = offerType;
        this.promotional_offers = promotional_offers;
        this.navigatethrough = navigateThrough;
        Bundle args = new Bundle();
        args.putParcelable("promotional_offers", promotional_offers);
        args.putInt("navigatethrough", navigateThrough);
        setArguments(args);
        Log.d("link#univ", " inside Promotional_Offers_web constructor");
    }

    public Promotional_offers_web(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("link#univ","onCreateView called");
        // The Bundle values replace the constructor's fields; without arguments the fields keep
        // whatever a constructor set.
        if (getArguments() != null) {
            promotional_offers = getArguments().getParcelable("promotional_offers");
            navigatethrough = getArguments().getInt("navigatethrough");
        }
        rootView = inflater.inflate(R.layout.web_promo, container, false);

        webView = (WebView) rootView.findViewById(R.id.webView);
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);

        //scrollbars are drawn over the web content
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Without an offer nothing is loaded and the WebView stays blank.
        if(null != promotional_offers) {
            Log.d("link#univ_latest", "promotional_offers.getScaleToFit()  ==> "+promotional_offers.getScaleToFit());
            // getScaleToFit turns pinch zoom on or off; the on-screen zoom buttons stay hidden
            // either way.
            webView.getSettings().setBuiltInZoomControls( promotional_offers.getScaleToFit() );
            webView.getSettings().setDisplayZoomControls(false);

            Log.d("link#univ_latest", "promotional_offers.getWebURL()  ==> "+promotional_offers.getWebURL());
            webView.loadUrl(promotional_offers.getWebURL());

        }

        return rootView;
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);

            Log.d("link#univ_latest","shouldOverrideUrlLoading ==> "+url);
            Log.d("link#univ_latest","promotional_offers.getWebUrl() ==> "+promotional_offers.getWebURL());

            // A navigation back to the offer's own URL is cancelled, so the page already shown
            // stays as it is.
            if(url.equals(promotional_offers.getWebURL())){
                Log.d("link#univ_latest","both are equal ==> "+url);
                return true;
            }else{

                // Once the fragment is detached from its activity, returning false lets the
                // WebView load the link itself.
                if( getActivity() == null)
                    return false;

                if (url.startsWith("mailto:")) {
                    if( getActivity() != null){
                        // MailTo splits the link into recipient, subject, body and cc for the
                        // email intent. If no mail app is installed the failure is only logged,
                        // and the page is reloaded either way.
                        MailTo mailTo = MailTo.parse(url);
                        Intent i = newEmailIntent(getActivity(), mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
                        try {
                            getActivity().startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            Log.d("link#univ_latest", "no app for mailto ==> " + url);
                        }
                        view.reload();
                        return true;
                    }
                } else if (url.startsWith("tel:")) {
                    // Opens the dialer with the number filled in rather than placing a call. A
                    // missing dialer is only logged, and the page is reloaded before the shared
                    // return true below.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.d("link#univ_latest", "no app for tel ==> " + url);
                    }
                    view.reload();
                } else {
                    // Other links go to LinkManager, and the static throughPromotionWeb flag is
                    // set to true before handleURI runs and is not reset here. The handleURI
                    // result is only logged, and the WebView does not load the link itself.
                    LinkManager linkManager = new LinkManager(getActivity(), false, navigatethrough ,999);
                    Log.d("link#univ", "Promotional_Offers_Web ==> "+url);
                    LinkManager.throughPromotionWeb = true;
                    boolean shouldLoad = !linkManager.handleURI(Uri.parse(url));
                    Log.d("link#univ", "shouldLoad -> " +  shouldLoad);
                }
                return true;
            }
        }

        /**
         * The address is wrapped in an array as EXTRA_EMAIL expects; cc, when present, is wrapped
         * the same way. The rfc822 type limits the chooser to mail-capable apps.
         */
        private Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
            intent.putExtra(Intent.EXTRA_TEXT, body);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            if (cc != null)
                intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
            intent.setType("message/rfc822");
            return intent;
        }
    }
}
