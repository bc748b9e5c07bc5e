/*
 * Shows the membership options as a list built from a string array resource, and forwards the
 * position of each tapped row to the host activity. The host must implement
 * FragmentActionListener, which onAttach checks; the host decides what each row does. The rows are
 * rebound every time the fragment resumes.
 */
package com.mobile.bnperks.fragments.SpecialPartnerManager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.BottomM_ShipAdapter;
import com.mobile.bnperks.interfaces.FragmentActionListener;

/**
 * A simple {@link Fragment} subclass.
 */
public class MyMembershipFragment extends Fragment {

    private View rootview;
    private ListView membershipListview;
    private BottomM_ShipAdapter adapter;
    String progCode = "02";
    private boolean showNotification = false;

    private FragmentActionListener fragmentActionListener = null;

    private final String PACE_POWER_PERCS_CODE = "27";
    private final String PROG_CODE_FNBT_REWARDS = "20";


    public MyMembershipFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_home_bottom_membership,
                container, false);

        membershipListview = (ListView) rootview.findViewById(R.id.lv_membership);
        // Row i shows entry i of the home_bottom_membership_list_my_card array, in array order.
        adapter = new BottomM_ShipAdapter(getActivity().getApplicationContext(),
                getResources().getStringArray(R.array.home_bottom_membership_list_my_card));
        membershipListview.setAdapter(adapter);

        membershipListview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int i, long l) {
                        // i is the row position, for example 0 for the first array entry; the
                        // activity maps it to an action.
                        fragmentActionListener.handleMembershipListClickMyCard(i);
                    }
                });
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("#membership", "membership adapter.notify called");
        // adapter is still null if onCreateView has not run; once it exists, every resume rebinds
        // the rows.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails with ClassCastException unless the host implements
        // FragmentActionListener, so the click handler can use it without a null check.
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement FragmentActionlistener");
        }
    }
}
