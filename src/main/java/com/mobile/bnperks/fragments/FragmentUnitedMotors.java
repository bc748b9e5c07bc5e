/*
 * Motor club benefit screen that fills itself from a single server request. onCreateView inflates
 * the layout, makes the WebView transparent and posts the request at once. The reply callback then
 * writes the title into the TextView and the HTML body into the WebView. Back navigation is handed
 * to the host activity, which onAttach requires to be a FragmentActionListener.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Motor club benefit page (module 19, menu screen 30). Its title and HTML content come from the
 * server.
 */
public class FragmentUnitedMotors extends BaseFragment {

    private TextView titleText;
    private WebView contentWebView;
    private FragmentActionListener fragmentActionListener = null;

    public FragmentUnitedMotors() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_united_motors, container, false);
        titleText = v.findViewById(R.id.tv_united_motors_title);
        contentWebView = v.findViewById(R.id.wv_united_motors);
        // A transparent WebView lets the layout background show behind the server's HTML, which
        // may not set a background of its own.
        contentWebView.setBackgroundColor(Color.TRANSPARENT);
        fetchData();
        return v;
    }

    /**
     * Sends {"action":"motorClubInfo"}; a reply with success carries data.title and data.content.
     */
    private void fetchData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "motorClubInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new JSONHandler(getActivity()).postJSONRequest(jsonObject, true, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject response) {
                // The reply can arrive after the fragment has left its activity, so a null
                // getActivity() ends the callback before any view is touched.
                if (!success || response == null || getActivity() == null) return;
                // A transport success is not enough: the body's own success flag must be true, and
                // it counts as false when missing.
                if (!response.optBoolean("success", false)) return;
                JSONObject data = response.optJSONObject("data");
                if (data == null) return;
                Log.d("motorclub", "data " + data);
                titleText.setText(data.optString("title", ""));
                // The content is loaded as an HTML string with no base URL, so a missing content
                // field gives an empty page rather than an error.
                contentWebView.loadDataWithBaseURL(null, data.optString("content", ""), "text/html", "utf-8", null);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Closing the screen is left to the host; true tells the caller the back press was handled
        // here.
        fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is checked when the fragment attaches, so a wrong host fails at once instead of
        // on the first back press.
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implemenet FragmentActionListener");
        }
    }
}
