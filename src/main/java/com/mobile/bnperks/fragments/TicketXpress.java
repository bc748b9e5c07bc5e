/*
 * Shows a web page whose address comes from the server, inside a WebView. onCreateView inflates
 * the layout, asks JSONHandler for the address with the action "fetchTicketExpressInfo" and sets
 * up the WebView. The response callback reads data.url and loads it. MyBrowser keeps followed
 * links inside the same view and shows the progress bar while a page loads. onBackPressed steps
 * back through the WebView's history before letting a back press through.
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
import android.widget.ProgressBar;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.helperManager.template.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketXpress extends BaseFragment {

    /**
     * Stays null until a response has been parsed, then holds the value of data.url.
     */
    public String ticketXpress_url=null;

     private ProgressBar progressBar;

    public WebView webView;
    private View rootView;

    public TicketXpress() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ticketxpress, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_ticketXpress);

        getData();

        webView= (WebView)rootView.findViewById(R.id.wv_ticketxpress);
        // Without this client, links would be handed to the system instead of loading in this
        // view.
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

      return rootView;
    }
    /* Fetches the TicketXpress URL from the server and loads it into the WebView */
    private void  getData()
    {
        JSONHandler ObjectCallServer=new JSONHandler(getActivity());
        JSONObject input=new JSONObject();

        try{
            // The "action" key tells the server which request this is; no other fields are sent.
            input.put("action","fetchTicketExpressInfo");
            Boolean async=false;

            ObjectCallServer.postJSONRequest(input, async, new JSONHandler.ResponseListener() {
                @Override
                public void response(boolean status, JSONObject ServerResponse) {

                    JSONObject temp;
                    Log.d("response data..", "jhdsh" + ServerResponse);
                    try {
                        // Expects a response shaped like {"data":{"url":"..."}}; a missing key
                        // throws JSONException, which is only printed, so nothing is loaded.
                        temp = ServerResponse.getJSONObject("data");
                        ticketXpress_url=temp.getString("url");
                        webView.loadUrl(ticketXpress_url);
                        Log.d("Expected  ", "url is" + ticketXpress_url);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            });

        }catch (Exception e){

            e.printStackTrace();

        }



    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every followed link in this WebView.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown on each page start and hidden again in onPageFinished, so it is visible
            // exactly while a page loads.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }
    }

  /* WEBVIEW  BACK*/

    @Override
    public boolean onBackPressed() {

        // Returning true marks the back press as handled; false leaves it to the caller, for
        // example once the history is empty.
        if (webView.canGoBack()) {
            webView.goBack();
            Log.d("go back..", "success...");
            return true;
        } else {
             return false;
        }

    }
}
