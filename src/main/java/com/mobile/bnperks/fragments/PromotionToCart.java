/*
 * Declares a fragment that takes part in back handling and JSON replies but does nothing with
 * either: onBackPressed returns false and fetchingJSON ignores its response.
 */
package com.mobile.bnperks.fragments;

import android.os.Bundle;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.helperManager.template.BaseFragment;

import org.json.JSONObject;

public class PromotionToCart extends BaseFragment implements JSONHandler.FetchJSONListener {

    public PromotionToCart() {
        //Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void fetchingJSON(JSONObject response) {

    }
}
