/*
 * Shows one card image chosen by the first argument and closes itself through the host activity
 * when tapped. The image is officecard when param1 is "office" and cardsecond otherwise; clicked
 * starts true for the office image and false for the other. A tap while clicked is false redraws
 * the same image and sets clicked; a tap while clicked is true asks the host to remove the
 * fragment. So the office card closes on the first tap and the other card on the second.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.bnperks.R;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;

public class GlobalImagesFragment extends BaseFragment  {

    ImageView imageVieww;
    private FragmentActionListener fragmentActionListener = null;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unchecked cast: a host that does not implement FragmentActionListener throws
        // ClassCastException here.
        fragmentActionListener = (FragmentActionListener) context;
    }

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private boolean clicked=false;
    View rootview;


    public GlobalImagesFragment()
    {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment GlobalImagesFragment.
     */
    public static GlobalImagesFragment newInstance(String param1, String param2) {
        GlobalImagesFragment fragment = new GlobalImagesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
        // Inflate the layout for this fragment
         rootview = inflater.inflate(R.layout.fragment_global_images, container, false);

        Log.e("buttonDiscount", "global image fragment     ");

        imageVieww=(ImageView)rootview.findViewById(R.id.imagecardd) ;

        // Relies on onCreate having already read mParam1 from the arguments.
        if(mParam1.equals("office"))
        {
        imageVieww.setBackgroundResource(R.drawable.officecard);

            clicked=true;
        }
        else
        {imageVieww.setBackgroundResource(R.drawable.cardsecond);

            clicked=false;
        }

        imageVieww.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("globalimage", "image clicked");
                // While clicked is false this branch only sets clicked to true, so the next tap
                // takes the removal branch.
                if(!clicked)
                {
                    if(mParam1.equals("office"))
                    {
                        imageVieww.setBackgroundResource(R.drawable.officecard);
                    }
                    else
                    {
                        imageVieww.setBackgroundResource(R.drawable.cardsecond);
                    }

                    clicked=true;
                }
                else
                {
                    fragmentActionListener.removeFragment();
                    // Resetting clicked makes a further tap redraw the image again instead of
                    // removing the fragment twice in a row.
                    clicked=false;
                }
            }
        });

        return rootview;
    }
    @Override
    public boolean onBackPressed() {
        // Asks the host to remove this fragment but returns false, so what else happens to the
        // press depends on how the caller treats that result.
        fragmentActionListener.removeFragment();
        return false;
    }
}
