/*
 * Fetches cellular-care page data from the server while the view is being built. It then fills
 * three WebViews with the returned content and toggles a terms panel on tap. onCreateView inflates
 * the layout and calls setPassword, which shows a blocking progress dialog and posts the request
 * built by paramsforCellularDynamic. The callback hides the dialog and, on a "success" message,
 * reveals the hidden container and hands the data strings to setContent. The host activity must
 * implement FragmentActionListener; onAttach enforces this and onBackPressed relies on it.
 */
package com.mobile.bnperks.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CellularCareCoverage fragment shows content, terms and additional info that are being loaded
 * from API. Tapping the terms label toggles the terms and conditions view.
 */
public class CellularCareCoverage extends BaseFragment {

    private WebView contentWebView, termsAndConditionsFnbtHi5, addinfoText;
    private LinearLayout linlay;

    private TextView termsAndConditionsFnbtTextHi5 ;
    private ScrollView scrollView;
    private ProgressDialog progressDialog;

    private String content, terms, addInfo;
    private String progCode="02";

    private FragmentActionListener fragmentActionListener = null;

    private final String PROG_CODE_GENGOLD = "01";
    private final String PROG_CODE_BENEFITS_PLUS = "02";
    private final String PROG_CODE_BN_PERKS = "15";
    private final String PROG_CODE_FNBT_REWARDS = "20";
    private final String PROG_CODE_MEMBER_PERKS = "19";
    private final String PROG_CODE_MARINE_PERKS = "22";

    public CellularCareCoverage() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cellular_care_coverage_fragment, container, false);
        Log.e("Code in Fragment", progCode);

        termsAndConditionsFnbtHi5 = v.findViewById(R.id.terms_and_conditions_fnbt_hi5);
        // setPassword runs before linlay, contentWebView and addinfoText are assigned below, and
        // its callback uses them, so it depends on the response arriving after onCreateView has
        // returned.
        setPassword();
        linlay = (LinearLayout) v.findViewById(R.id.linearlay);
        // The container stays hidden until a response with message "success" arrives, so a failed
        // or rejected request leaves only the empty layout on screen.
        linlay.setVisibility(View.GONE);
        contentWebView = v.findViewById(R.id.content);
        contentWebView.getSettings();
        contentWebView.setBackgroundColor(Color.TRANSPARENT);


        termsAndConditionsFnbtTextHi5 = v.findViewById(R.id.terms_and_conditions_fnbt_text_hi5);
        // JavaScript is enabled only on the content WebView, which later loads the server-provided
        // file_url; the terms and additional-info views keep their default settings.
        contentWebView.getSettings().setJavaScriptEnabled(true);

        termsAndConditionsFnbtHi5.getSettings();
        termsAndConditionsFnbtHi5.setBackgroundColor(Color.TRANSPARENT);

        scrollView = (ScrollView) v.findViewById(R.id.scroll_view);

        addinfoText = v.findViewById(R.id.tv_additional_family_members);
        addinfoText.getSettings();
        addinfoText.setBackgroundColor(Color.TRANSPARENT);

        return v;
    }

    /**
     * method will call when the view of this fragment is created and
     * used to show content,terms and addInfo of cellular care.
     */
    private void setPassword() {

        final JSONHandler.ResponseListener responseListener;
        final Boolean valueofdialog = true;
        final Boolean positive = false;


        final JSONHandler jsonHandler = new JSONHandler(getContext());

        // Dismissed as soon as the response listener runs.
        progressDialog = ProgressDialog.show(getContext(), "", "Loading...");

        // The callback dismisses the progress dialog before checking anything, so the spinner goes
        // away on every outcome, including a failed request.
        responseListener = new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject response) {
                // Runs when the request completes and we have the response from the server
                progressDialog.dismiss();

                if (success) {

                    // parse the JSON response
                    Boolean successValue = response.optBoolean("success", false);
                    String message = response.optString("message", "");

                    Log.d("alertTest", "successValue ==> " + successValue);

                    // The gate is the message text, not the "success" boolean, which is only
                    // logged; for example a reply with success true and message "ok" takes the
                    // else branch.
                    if (message.equals("success")) { // valid value

                        progressDialog.dismiss();
                        linlay.setVisibility(View.VISIBLE);

                        Log.e("#Success", "True");

                        try {
                            // A missing key among data, content, terms, additionalInfo or file_url
                            // throws here and skips setContent, even though the container has
                            // already been made visible.
                            JSONObject dataObject = response.getJSONObject("data");
                            content = dataObject.getString("content");
                            terms = dataObject.getString("terms");
                            addInfo = dataObject.getString("additionalInfo");

                            String file_url = dataObject.getString("file_url");
                            setContent(content, terms, addInfo, file_url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("#Success", "False");
                        }

                    } else {
                        Log.e("#Success", "False");
                    }
                }
            }
        };

        // The two flags are passed as true and false, and the callback above receives the result.
        jsonHandler.postJSONRequest(paramsforCellularDynamic(), valueofdialog, positive, responseListener);

    }

    /**
     * fetch the data of cellularCare dynamic page from api according to its programCode.
     *
     * @return the request parameters
     */
    private JSONObject paramsforCellularDynamic() {
        JSONObject apiParams = new JSONObject();
        try {
            // create json to send to server.
            apiParams.put("action", "cellularInfo");
            // programCode is always sent as "01" here; neither the progCode field nor the
            // PROG_CODE constants feed into the request.
            apiParams.put("platformCode", "01");
            apiParams.put("programCode", "01");
            apiParams.put("api_version", "1.01");

        } catch (JSONException e) {

        }

        // A JSONException from put is ignored, so the returned object holds only the keys added
        // before any failure.
        return apiParams;
    }


    /**
     * set the data that is fetch from api of cellularCare dynamic page.
     */
    public void setContent(String content, final String terms, final String addInfo) {

        Spanned contentSpanned = Html.fromHtml(content);
        Spanned termsSpanned = Html.fromHtml(terms);


        // This overload renders the content string directly as HTML, whereas the four-argument
        // overload loads a URL into the same view.
        contentWebView.loadData(content, "text/html; charset=utf-8", "UTF-8");

        // Each call replaces the label's click listener, so taps show the terms passed to the most
        // recent setContent.
        termsAndConditionsFnbtTextHi5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The terms HTML is reloaded on every tap, including the tap that hides the panel.
                termsAndConditionsFnbtHi5.loadData(terms, "text/html; charset=utf-8", "UTF-8");

                if (termsAndConditionsFnbtHi5.getVisibility() == View.GONE) {
                    termsAndConditionsFnbtHi5.setVisibility(View.VISIBLE);
                    // Posting defers the scroll until after the newly visible panel is laid out,
                    // so getTop() reflects the final position and the label lands at the top of
                    // the scroll view.
                    scrollView.post(new Runnable() {
                        public void run() {
                            scrollView.scrollTo(0, termsAndConditionsFnbtTextHi5.getTop());
                        }
                    });

                } else {

                    termsAndConditionsFnbtHi5.setVisibility(View.GONE);

                }
            }

        });

        addinfoText.loadData(addInfo, "text/html; charset=utf-8", "UTF-8");


    }

    public void setContent(String content, final String terms, final String addInfo, String file_url) {

        Spanned contentSpanned = Html.fromHtml(content);
        Spanned termsSpanned = Html.fromHtml(terms);


        // Content is taken from file_url; the content string itself only goes through
        // Html.fromHtml and is not displayed.
        contentWebView.loadUrl(file_url);

        termsAndConditionsFnbtTextHi5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                termsAndConditionsFnbtHi5.loadData(terms, "text/html; charset=utf-8", "UTF-8");

                // A GONE panel becomes VISIBLE and scrolls into view; any other state, VISIBLE or
                // INVISIBLE, is switched to GONE, so repeated taps alternate.
                if (termsAndConditionsFnbtHi5.getVisibility() == View.GONE) {
                    termsAndConditionsFnbtHi5.setVisibility(View.VISIBLE);
                    scrollView.post(new Runnable() {
                        public void run() {
                            scrollView.scrollTo(0, termsAndConditionsFnbtTextHi5.getTop());
                        }
                    });

                } else {

                    termsAndConditionsFnbtHi5.setVisibility(View.GONE);

                }
            }

        });

        // addInfo is rendered as HTML in its own WebView, independent of the terms toggle.
        addinfoText.loadData(addInfo, "text/html; charset=utf-8", "UTF-8");


    }

    @Override
    public boolean onBackPressed() {
        // Removal is delegated to the host activity captured in onAttach, and true is returned to
        // the caller after that request.
        fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a host that lacks FragmentActionListener fails right away with
        // ClassCastException rather than later in onBackPressed.
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implemenet FragmentActionListener");
        }
    }
}
