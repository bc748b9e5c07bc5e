/*
 * Offers two office-supply options: the top button stacks GlobalImagesFragment, opened with
 * "office", over the current screen, and the bottom button replaces the screen with an in-app web
 * view of a fixed external page. Both changes go on the back stack, and back presses are passed to
 * the host through FragmentActionListener.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.R;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;

public class OfficeSupplyFragment extends BaseFragment {

    private LinearLayout buttonDiscount;
    private LinearLayout buttonshop;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private TextView textOne, textTwo;
    private FragmentActionListener fragmentActionListener = null;

    /**
     * The two strings are stored in the arguments bundle, so they survive recreation and are read
     * back in onCreate.
     */
    public static OfficeSupplyFragment newInstance(String param1, String param2) {
        OfficeSupplyFragment fragment = new OfficeSupplyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host is cast without a check, so an activity that does not implement
     * FragmentActionListener throws ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fragmentActionListener = (FragmentActionListener) context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("Navigation","on create view of a naviagtion fragment here       ");

        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_office_supply, container, false);

        buttonDiscount=(LinearLayout) view.findViewById(R.id.buttonTop);
        buttonshop =(LinearLayout) view.findViewById(R.id.buttonBelow);
        buttonDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("buttonDiscount", "button discount is click   ");
                // add rather than replace keeps this fragment in the container under the images
                // screen until back is pressed.
                GlobalImagesFragment imagesFragment = GlobalImagesFragment.newInstance("office", "");
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_container, imagesFragment)
                        .addToBackStack(null)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();

            }
        });
        buttonshop.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                   // The last argument supplies the app's full host URL string resource to the web
                   // view fragment.
                   WebViewControllerFragment webViewController = WebViewControllerFragment.create("https://odams.officedepot.com/registrations/portal.php?a=29706843","Office Depot",true,getString(R.string.full_host_url));
                  // getActivity is null once the fragment is detached, and the transaction is
                  // skipped in that case.
                  if (getActivity() != null) {
                      getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, webViewController).addToBackStack(null).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                    }
                }
            });

        return view;
    }

    /**
     * Returns false after asking the host to remove this fragment.
     */
    @Override
    public boolean onBackPressed() {
        fragmentActionListener.removeFragment();
        return false;
    }
}
