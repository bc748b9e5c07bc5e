/*
 * Shows the identity theft description and turns parts of its static text into links.
 * settingUpText makes the phone number in the first text open the dialer, and settingUpTermsText
 * makes the URL in the terms text open a WebViewControllerFragment. Each span starts at the first
 * occurrence of a marker and is as long as a string resource. Tapping the terms heading shows or
 * hides the terms block and scrolls to it, and the get started text opens its web page in
 * frame_container. The host activity must implement FragmentActionListener.
 */
package com.mobile.bnperks.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.R;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.globalController.GlobalController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Display identity theft description
 */
public class IdentityTheftcontrollerFnbt extends BaseFragment {
    private View rootview;
    /**
     * Shared by both span setup methods; each one replaces it before building its own text.
     */
    private SpannableString spannableString;
    private ForegroundColorSpan foregroundColorSpan;
    private TextView termsAndConditionsFnbt;
    private ScrollView scrollView;

    private FragmentActionListener fragmentActionListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.identity_theft_controller_fnbt, container, false);
        settingUpText();
        // Must be found before settingUpTermsText, which reads this view's text at the end of
        // onCreateView.
        termsAndConditionsFnbt = (TextView) rootview.findViewById(R.id.terms_and_conditions_fnbt);
        scrollView = (ScrollView) rootview.findViewById(R.id.scroll_view);
        ((TextView) rootview.findViewById(R.id.terms_and_conditions_fnbt_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(termsAndConditionsFnbt.getVisibility() == View.VISIBLE){
                    termsAndConditionsFnbt.setVisibility(View.GONE);
                }else{
                    termsAndConditionsFnbt.setVisibility(View.VISIBLE);
                    // The scroll is posted so it runs after the next layout pass, when getTop
                    // reflects the block that has just become visible.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, termsAndConditionsFnbt.getTop());
                        }
                    });
                }
            }
        });

        ((TextView) rootview.findViewById(R.id.fnbt_top_text5)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewControllerFragment webViewControllerFragment = WebViewControllerFragment.create(getString(R.string.ultimate_id_get_started_link) , getString(R.string.identity_theft), true , getString(R.string.full_host_url));
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frame_container, webViewControllerFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(null)
                        .commit();
                IndexMenuController.menuRequired = -1;
            }
        });
        settingUpTermsText();
        return rootview;
    }


    //tiles

    private Boolean isEnableMercPromoMessage() {
        // Reads the cached tiles JSON and returns enableMercPromoMessage from the first entry in
        // the data array that has an id key and a tile_id of 2. A missing preference, malformed
        // JSON or a missing key ends in the catch and returns false, as does finding no matching
        // entry.
        SharedPreferences preferences = getContext().getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
        String tileData = preferences.getString("tilesObject", "");

        try {
            JSONObject jsonObj = new JSONObject(tileData);

            JSONArray jsonArray = jsonObj.getJSONArray("data");

            for (int i = 0; i <= jsonArray.length() - 1; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                 if(object.has("id")){
                    if(object.getInt("tile_id") == 2){
                        return object.getBoolean("enableMercPromoMessage");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The dialer span starts at the first '1' in the displayed text and covers as many characters
     * as the number resource. For example, a '1' at index 12 and a 14 character number give the
     * range 12 to 26. The text must contain a '1' with enough characters after it, or setSpan
     * throws.
     */
    private void settingUpText(){
        TextView textView = (TextView) rootview.findViewById(R.id.fnbt_top_text1);
        TextView textView1 = (TextView) rootview.findViewById(R.id.fnbt_top_text4);

            textView1.setText(getString(R.string.fnbt_identity_theft_top_text4));
        final String name = textView.getText().toString();
        final String phoneNo = getString(R.string.fnbt_identity_theft_top_text_no);

        spannableString = new SpannableString(name);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills in the dialer, so no call permission is needed; if no app
                // handles it, the failure is logged and ignored.
                callIntent.setData(Uri.parse("tel:"+phoneNo));
                try {
                    startActivity(callIntent);
                } catch (ActivityNotFoundException e) {
                    Log.d("IdentityTheftFnbt", "no app for tel ==> " + phoneNo);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link color but drops the default underline.
                ds.setUnderlineText(false);
            }
        };

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.theme_color));
        spannableString.setSpan(clickableSpan, name.indexOf("1" ), name.indexOf("1" ) + phoneNo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan, name.indexOf("1" ), name.indexOf("1" ) + phoneNo.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);



        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the selection tint that LinkMovementMethod shows on tap.
        textView.setHighlightColor(Color.TRANSPARENT);

    }

    /**
     * Works like settingUpText: the span starts at the first 'https' in the terms text and is as
     * long as the URL resource, so that URL must appear there exactly for the span to cover it.
     */
    private void settingUpTermsText(){
        final String tempString = termsAndConditionsFnbt.getText().toString();
        final String termsConditionsUrl = getString(R.string.fnbt_identity_theft_terms_conditions_link);

        spannableString = new SpannableString(tempString);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                WebViewControllerFragment webViewControllerFragment = WebViewControllerFragment.create(termsConditionsUrl , getString(R.string.terms_symbol_condition), true , getString(R.string.full_host_url));
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frame_container, webViewControllerFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(null)
                        .commit();
                IndexMenuController.menuRequired = -1;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };

        foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.theme_color));
        spannableString.setSpan(clickableSpan, tempString.indexOf("https"), tempString.indexOf("https") + termsConditionsUrl.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan, tempString.indexOf("https"), tempString.indexOf("https") + termsConditionsUrl.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        termsAndConditionsFnbt.setText(spannableString);
        termsAndConditionsFnbt.setMovementMethod(LinkMovementMethod.getInstance());
        termsAndConditionsFnbt.setHighlightColor(Color.TRANSPARENT);
        // Needed because this span keeps the default ClickableSpan drawing, which takes its color
        // from the link text color.
        termsAndConditionsFnbt.setLinkTextColor(getResources().getColor(R.color.theme_color));

    }

    @Override
    public boolean onBackPressed() {
        this.fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time so onBackPressed can use the listener without a null check.
        if (!(context instanceof FragmentActionListener)) {
            throw new ClassCastException(context.toString() + " must implemenet FragmentActionListener");
        } else {
            this.fragmentActionListener = (FragmentActionListener) context;
        }
    }
}
