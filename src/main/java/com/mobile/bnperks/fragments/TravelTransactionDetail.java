/*
 * Displays one travel booking's memo, up to four traveler names, total price, total savings and
 * cash back as plain text. newInstance packs the eight strings into the argument bundle and
 * onCreate copies them into fields. onCreateView then inflates the layout, binds the text views in
 * init and fills them in setData, so init must run before setData.
 */
package com.mobile.bnperks.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.bnperks.R;
import com.mobile.bnperks.helperManager.template.BaseFragment;

/**
 * The Purpose of this class is to Show Different types of Traveln Info in this Fragment
 */

public class TravelTransactionDetail extends BaseFragment {
    View view;
    String memoText = "";
    String tName1 = "";
    String tName2 = "";
    String tName3 = "";
    String tName4 = "";
    String tPrice = "";
    String tSaving = "";
    String cBack = "";
    TextView tvMemo, tvName1, tvName2, tvName3, tvName4, tvPrice, tvSaving, tvCBack;

    /**
     * Each value is stored under a short key (memo, tr1 to tr4, tp, ts, cb) that onCreate reads
     * back. Keeping them in the arguments bundle lets the framework hand them back when it
     * recreates the fragment.
     */
    public static TravelTransactionDetail newInstance(String memo, String tName1, String tName2, String tName3, String tName4, String totalPrice, String totalSavings, String cash_back) {
        TravelTransactionDetail fragment = new TravelTransactionDetail();
        Bundle args = new Bundle();
        args.putString("memo", memo);
        args.putString("tr1", tName1);
        args.putString("tr2", tName2);
        args.putString("tr3", tName3);
        args.putString("tr4", tName4);
        args.putString("tp", totalPrice);
        args.putString("ts", totalSavings);
        args.putString("cb", cash_back);
        fragment.setArguments(args);
        return fragment;
    }

    public TravelTransactionDetail() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A key that is missing, or holds null, comes back as "0", so setData shows "0" for any
        // value newInstance did not supply.
        memoText = getArguments().getString("memo", "0");
        tName1 = getArguments().getString("tr1", "0");
        tName2 = getArguments().getString("tr2", "0");
        tName3 = getArguments().getString("tr3", "0");
        tName4 = getArguments().getString("tr4", "0");
        tPrice = getArguments().getString("tp", "0");
        tSaving = getArguments().getString("ts", "0");
        cBack = getArguments().getString("cb", "0");
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_travel_transaction_detail, container, false);
        init();
        setData();
        return view;

    }

    /**
     * Looks up the eight text views in the inflated layout; it reads the view field, so it only
     * works after onCreateView has assigned it.
     */
    void init() {
        tvMemo = (TextView) view.findViewById(R.id.tvMemo);
        tvName1 = (TextView) view.findViewById(R.id.trName1);
        tvName2 = (TextView) view.findViewById(R.id.trName2);
        tvName3 = (TextView) view.findViewById(R.id.trName3);
        tvName4 = (TextView) view.findViewById(R.id.trName4);
        tvPrice = (TextView) view.findViewById(R.id.tvTPrice);
        tvSaving = (TextView) view.findViewById(R.id.tvTSaving);
        tvCBack = (TextView) view.findViewById(R.id.tvCashBack);
    }

    void setData() {
        tvMemo.setText(memoText);
        tvName1.setText(tName1);
        tvName2.setText(tName2);
        tvName3.setText(tName3);
        tvName4.setText(tName4);
        tvPrice.setText(tPrice);
        tvSaving.setText(tSaving);
        tvCBack.setText(cBack);
    }
}
