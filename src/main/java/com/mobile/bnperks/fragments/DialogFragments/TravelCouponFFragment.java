/*
 * Shows a travel coupon promotion with a short teaser, and can expand it to the full terms.
 * onCreateView inflates the layout, builds both texts from GlobalController.programNameRegistered,
 * and tints the arrow white. It then wires three click handlers. The "learn more" row swaps itself
 * for the full terms and a redeem row. The redeem row adds TravelCouponFragment over this one on
 * the back stack, and the back image pops the back stack.
 */
package com.mobile.bnperks.fragments.DialogFragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.R;
import com.mobile.bnperks.fragments.TravelCouponFragment;
import com.mobile.globalController.GlobalController;

public class TravelCouponFFragment extends Fragment {
    private View rootview;
  private   LinearLayout linearLearnClick,linearredeem;
    private TextView textView,textbelow;
   private ImageView downarrow;
   private ImageView backimage;


    public static TravelCouponFFragment newInstance(String param1, String param2) {
        TravelCouponFFragment fragment = new TravelCouponFFragment();
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.dialog_view, container, false);
        downarrow = rootview.findViewById(R.id.downarrow);
        linearLearnClick = rootview.findViewById(R.id.buttonlinear);
        linearredeem  = rootview.findViewById(R.id.buttonlinearbelow);
        textView = rootview.findViewById(R.id.textbelowbl);
        textbelow = rootview.findViewById(R.id.textbelow);
        // The program name is read once, when the view is created, so a later change to
        // programNameRegistered shows only after the view is rebuilt.
        String textbelows = "Book a total of $500 or more in a travel(excluding airfair) through "+ GlobalController.programNameRegistered+" and get a $50 cash back Reward!";
        // Built now but set on textView only when the learn-more row is tapped; the click listener
        // captures this local string.
        String textbelowMore = "Redeem your $50 travel coupon (received as a Cash Back Reward) once you’ve booked $500 in travel not including airfare, within your annual membership year. " +
                "The total is calculated on net bookings (less taxes and fees) and includes bookings on hotels, car rentals, cruises and travel packages. One coupon per membership. " +
                "Must be a current member when Cash Back is due. Travel must be booked through "+GlobalController.programNameRegistered+" Valid receipts showing completed bookings are required. " +
                "Copy of receipts may be submitted electronically to info@rewards.example or through the "+ GlobalController.programNameRegistered+" app.";
        textbelow.setText(textbelows);
        backimage = rootview.findViewById(R.id.backtopimage);
        // The tint is applied to the drawable the arrow view already holds, in place, and uses the
        // white colour resolved through this fragment's context.
        DrawableCompat.setTint(downarrow.getDrawable(), ContextCompat.getColor(getContext(), R.color.white));
        // Shows the redeem row and the full terms, then hides the learn-more row, so this handler
        // can fire only once per view. After the view is rebuilt, the layout's default visibility
        // applies again.
        linearLearnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearredeem.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(textbelowMore);
                linearLearnClick.setVisibility(View.GONE);
            }
        });
        linearredeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // add rather than replace keeps this fragment underneath TravelCouponFragment in
                // frame_container. addToBackStack(null) lets Back remove the coupon screen and
                // show this one again.
                Fragment fragment = new TravelCouponFragment();
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frame_container,fragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(null)
                        .commit();

            }
        });
        backimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the top back stack entry; what appears next depends on how this fragment
                // was put on screen.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

       return rootview;
    }

}
