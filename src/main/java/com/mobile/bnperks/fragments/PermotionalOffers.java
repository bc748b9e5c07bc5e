/*
 * Renders one promotional offer in one of five layouts chosen by offer_type, filling texts, images
 * and colors from a Promotional_offers parcel, and handles its action button. Small images load
 * asynchronously through GlobalFunction.setBitMapFromAsyncTask, which hands each result back
 * through getBitmapFromBackGroundThread; offer types 1, 2 and 3 also fetch a full background image
 * in FetchFilesTask. Pressing the button dispatches on the promotion type: "01" posts an addCoupon
 * request whose reply arrives in fetchingJSON and is shown in a dialog, "02" replaces the content
 * with product details, and "03" opens a web page activity. Whenever an arguments Bundle is
 * present, it is the source of the offer and the layout type.
 */
package com.mobile.bnperks.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.ImageLoader.Imageloader_promo;
import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.Terms_condition;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.interfaces.PromotionalOfferInterface;
import com.mobile.bnperks.models.parcelableModel.Promotional_offers;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

public class PermotionalOffers  extends Fragment implements View.OnClickListener,JSONHandler.FetchJSONListener,PromotionalOfferInterface{
    ImageView img_header;
    ImageView img_footer;
    ImageView img_gift_show;
    TextView special_offer;
    TextView disney_magic_less;
    TextView choose_disney;
    TextView take_advantage;
    /**
     * Selects the layout: values 0 to 4 inflate offer_type_1 through offer_type_5 in onCreateView.
     */
    int offer_type=0;
    TextView save_upto;
    TextView tickets;
    ImageView disney_logo;
    TextView room_selected;
    Button btn_ticket;
    RelativeLayout rl_root;
    LinearLayout ll_back_ground;
    RelativeLayout rl_special_savings;
    TextView tv_room_selected;
    TextView tv_more_info;
    private View rootView;
    /**
     * Set by addCoupon to 1, 2 or 3 to match promotion types "01", "02" and "03".
     */
    public int RESULT_TYPE=1;
    Promotional_offers promotional_offers;
    LinearLayout ll_save_btn_root;
    RelativeLayout rl_offerType4;
    int setFlag;
    RelativeLayout rl_back_ground;
    ProgressBar prgs_loading;
    Imageloader_promo imageLoader;
    int heightBackground;
    int FLAG_BACKGROUND=1;
    /**
     * Spacer shown when the button floats; type 3 looks it up inside its switch case, the other
     * types in the shared lookup after the switch.
     */
    LinearLayout ll_bottem_margin;


    /**
     * Leaves offer_type at 0 and the offer null until onCreateView reads them from the arguments.
     */
    public PermotionalOffers(){

    }

    /**
     * The layout type and the offer also go into the arguments Bundle, so that an instance the
     * system rebuilds with the empty constructor reads them back in onCreateView.
     */
    public PermotionalOffers(int offerType, Promotional_offers promotional_offers){
            this.offer_type=offerType;
            this.promotional_offers=promotional_offers;
            Bundle args = new Bundle();
            args.putInt("offer_type", offerType);
            args.putParcelable("promotional_offers", promotional_offers);
            setArguments(args);




    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        imageLoader = new Imageloader_promo(getActivity());
        // With arguments present these values replace the fields; getInt returns 0 for a missing
        // key, which selects layout offer_type_1.
        if (getArguments() != null) {
            offer_type = getArguments().getInt("offer_type");
            promotional_offers = getArguments().getParcelable("promotional_offers");
        }

        // Each case looks up only the views that exist in its layout, so the fields that belong to
        // other layouts stay null for this instance.
        switch (offer_type) {
            case 0:
                rootView = inflater.inflate(R.layout.offer_type_1, container, false);
                rl_root = (RelativeLayout) rootView.findViewById(R.id.rl_root);
                img_footer = (ImageView) rootView.findViewById(R.id.img_footer);
                img_header = (ImageView) rootView.findViewById(R.id.img_header);
                rl_special_savings = (RelativeLayout) rootView.findViewById(R.id.rl_special_savings);


                // Header and footer images arrive later, through getBitmapFromBackGroundThread,
                // once they are fetched in the background.
                setBitmap(img_footer, promotional_offers.getFooterImage());
                setBitmap(img_header, promotional_offers.getHeaderImage());
                break;

            // The background image for this type is applied later by FetchFilesTask to
            // ll_back_ground.
            case 1:
                rootView = inflater.inflate(R.layout.offer_type_2, container, false);
                rl_root = (RelativeLayout) rootView.findViewById(R.id.rl_root);
                ll_back_ground = (LinearLayout) rootView.findViewById(R.id.ll_backgrond_image);
                img_header = (ImageView) rootView.findViewById(R.id.img_header);

                setBitmap(img_header, promotional_offers.getHeaderImage());

                rl_special_savings = (RelativeLayout) rootView.findViewById(R.id.rl_special_savings);

                break;

            // The gift image is filled from the offer's footer image URL.
            case 2:
                rootView = inflater.inflate(R.layout.offer_type_3, container, false);
                rl_root = (RelativeLayout) rootView.findViewById(R.id.rl_root);
                rl_special_savings = (RelativeLayout) rootView.findViewById(R.id.rl_special_savings);
                ll_back_ground = (LinearLayout) rootView.findViewById(R.id.ll_backgrond_image);
                img_gift_show = (ImageView) rootView.findViewById(R.id.img_gift_show);


                setBitmap(img_gift_show, promotional_offers.getFooterImage());
                break;

            // Type 3 has none of the shared text views; it shows a progress bar and a background
            // container that FetchFilesTask toggles.
            case 3:

                rootView = inflater.inflate(R.layout.offer_type_4, container, false);
                rl_root = (RelativeLayout) rootView.findViewById(R.id.rl_root);
                prgs_loading = (ProgressBar)rootView.findViewById(R.id.prgs_uploading);

                rl_back_ground =(RelativeLayout)rootView.findViewById(R.id.rl_backgrond_image);
                rl_offerType4 =(RelativeLayout)rootView.findViewById(R.id.relativeLayout);
                ll_bottem_margin =(LinearLayout)rootView.findViewById(R.id.ll_bottem_margin);

                break;

            // Like type 2 it fills the gift image from the footer URL, but it is left out of
            // FetchFilesTask, so ll_back_ground gets no fetched background.
            case 4:

                rootView = inflater.inflate(R.layout.offer_type_5, container, false);
                rl_root = (RelativeLayout) rootView.findViewById(R.id.rl_root);
                ll_back_ground = (LinearLayout) rootView.findViewById(R.id.ll_backgrond_image);
                ll_save_btn_root= (LinearLayout) rootView.findViewById(R.id.ll_save_btn_root);
                img_gift_show = (ImageView) rootView.findViewById(R.id.img_gift_show);


                setBitmap(img_gift_show, promotional_offers.getFooterImage());


                break;
        }

        // Every layout must contain btn_ticket, because it is used for all types below.
        btn_ticket = (Button) rootView.findViewById(R.id.btn_ticket);

        // Type 3 layouts lack the shared text views, so these lookups and texts run only for the
        // other four types.
        if(3 != offer_type) {
            special_offer = (TextView) rootView.findViewById(R.id.special_offer);
            disney_magic_less = (TextView) rootView.findViewById(R.id.disney_magic_less);
            choose_disney = (TextView) rootView.findViewById(R.id.choose_disney);
            take_advantage = (TextView) rootView.findViewById(R.id.take_advantage);
            save_upto = (TextView) rootView.findViewById(R.id.save_upto);
            tickets = (TextView) rootView.findViewById(R.id.tickets);
            tv_room_selected = (TextView) rootView.findViewById(R.id.room_selected);
            tv_more_info = (TextView) rootView.findViewById(R.id.more_info);
            ll_bottem_margin = (LinearLayout) rootView.findViewById(R.id.ll_bottem_margin);
            disney_logo = (ImageView) rootView.findViewById(R.id.disney_logo);

            disney_magic_less.setText(promotional_offers.getTitle());
            choose_disney.setText(promotional_offers.getSubtitle());
            take_advantage.setText(promotional_offers.getShortDescription());
            special_offer.setText(promotional_offers.getHeaderTitle());
            tv_more_info.setText(promotional_offers.getFooterText());
            setBitmap(disney_logo, promotional_offers.getProductLogo());
            tv_room_selected.setText(promotional_offers.getLongDescription());


            // Shadow colors are given as resource ids, while the text colors below are parsed from
            // the offer's color strings.
            GlobalFunction.setShadowText(special_offer, R.color.theme_text_color_black);
            GlobalFunction.setShadowText(disney_magic_less, R.color.white);

            // Only types 0, 1 and 2 are recolored here, so type 4 keeps its layout colors;
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for anything else, which would abort view creation.
            switch (offer_type) {


                case 0:
                    GlobalFunction.settextcolor(special_offer, Color.parseColor(promotional_offers.getSecondaryColor()));
                    GlobalFunction.settextcolor(choose_disney, Color.parseColor(promotional_offers.getSecondaryColor()));
                    GlobalFunction.settextcolor(disney_magic_less, Color.parseColor(promotional_offers.getPrimaryColor()));
                    GlobalFunction.settextcolor(save_upto, Color.parseColor(promotional_offers.getPrimaryColor()));
                    GlobalFunction.settextcolor(take_advantage, Color.parseColor(promotional_offers.getDescriptionColor()));
                    GlobalFunction.settextcolor(tv_more_info, Color.parseColor(promotional_offers.getDescriptionColor()));
                    GlobalFunction.setbackgroundcolor(getActivity(), Color.parseColor(promotional_offers.getPrimaryColor()), btn_ticket);
                    // Floating moves the button out of rl_special_savings into rl_root; it must
                    // run after btn_ticket has been looked up.
                    shouldFloatButton(promotional_offers.isShouldButtonFloat(),rl_special_savings);
                    break;

                // Same as type 0, except that the subtitle takes the description color instead of
                // the secondary color.
                case 1:
                    GlobalFunction.settextcolor(special_offer, Color.parseColor(promotional_offers.getSecondaryColor()));
                    GlobalFunction.settextcolor(choose_disney, Color.parseColor(promotional_offers.getDescriptionColor()));
                    GlobalFunction.settextcolor(disney_magic_less, Color.parseColor(promotional_offers.getPrimaryColor()));
                    GlobalFunction.settextcolor(save_upto, Color.parseColor(promotional_offers.getPrimaryColor()));
                    GlobalFunction.settextcolor(take_advantage, Color.parseColor(promotional_offers.getDescriptionColor()));
                    GlobalFunction.settextcolor(tv_more_info, Color.parseColor(promotional_offers.getDescriptionColor()));
                    GlobalFunction.setbackgroundcolor(getActivity(), Color.parseColor(promotional_offers.getPrimaryColor()), btn_ticket);
                    shouldFloatButton(promotional_offers.isShouldButtonFloat(),rl_special_savings);
                    break;

                // Here the header title takes the primary color and the title the secondary color,
                // the reverse of types 0 and 1.
                case 2:

                    GlobalFunction.settextcolor(special_offer, Color.parseColor(promotional_offers.getPrimaryColor()));
                    GlobalFunction.settextcolor(choose_disney, Color.parseColor(promotional_offers.getSecondaryColor()));
                    GlobalFunction.settextcolor(disney_magic_less, Color.parseColor(promotional_offers.getSecondaryColor()));
                    GlobalFunction.settextcolor(save_upto, Color.parseColor(promotional_offers.getPrimaryColor()));
                    GlobalFunction.settextcolor(take_advantage, Color.parseColor(promotional_offers.getDescriptionColor()));
                    GlobalFunction.settextcolor(tv_more_info, Color.parseColor(promotional_offers.getDescriptionColor()));
                    GlobalFunction.setbackgroundcolor(getActivity(), Color.parseColor(promotional_offers.getPrimaryColor()), btn_ticket);
                    shouldFloatButton(promotional_offers.isShouldButtonFloat(), rl_special_savings);
                    break;
            }
        }
        // Text and listener are set after any floating move, which keeps the same Button instance,
        // so they apply wherever the button ended up.
        btn_ticket.setText(promotional_offers.getActionTitle());

        btn_ticket.setOnClickListener(this);

        // Only types 1, 2 and 3 fetch a background image; type 3 floats its button out of
        // rl_offerType4 here, because the color switch above never runs for it.
        if(offer_type !=0 && 4 != offer_type)
        {
            new FetchFilesTask().execute();

            if(3 == offer_type)
            {
                shouldFloatButton(promotional_offers.isShouldButtonFloat(), rl_offerType4);
            }

        }

        return  rootView;
    }


    /**
     * Passes this fragment as the callback, so the bitmap comes back through
     * getBitmapFromBackGroundThread together with the target view.
     */
    private void setBitmap(final ImageView img_show,String link) {
       GlobalFunction.setBitMapFromAsyncTask(link,getActivity(),this,img_show);

        }

    @Override
    public void getBitmapFromBackGroundThread(Bitmap bitmap, ImageView img_show) {
        img_show.setImageBitmap(bitmap);
    }

    /**
     * Downloads and scales the background image off the main thread and applies it in
     * onPostExecute; execute() passes no parameters, so params is empty.
     */
    private class FetchFilesTask extends AsyncTask<Bitmap, Void, Bitmap>
    {
        Bitmap bitmap;

        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected Bitmap doInBackground(Bitmap... params)
        {
            // Whatever scaleToActualAspectRatio returns, including null, decides which branch
            // onPostExecute takes.
            bitmap = GlobalFunction.getBitmapFromURL(promotional_offers.getBackgroundImage(),getActivity());
            bitmap = GlobalFunction.scaleToActualAspectRatio(bitmap, getActivity());
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bit)
        {
            // A result is applied only while the fragment still has an activity, since building
            // the drawable needs getResources.
            if (bit != null)
            {
                if (getActivity() != null)
                {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bit);
                    // Types 1 and 2 draw the image on ll_back_ground; type 3 uses rl_back_ground
                    // and swaps the progress bar out for it.
                    if(3 != offer_type)
                    {
                             ll_back_ground.setBackgroundDrawable(drawable);
                    }
                    else
                    {
                        if(rl_back_ground.getVisibility()==View.GONE)
                        {
                            rl_back_ground.setVisibility(View.VISIBLE);
                        }

                        if(prgs_loading.getVisibility() == View.VISIBLE)
                        {
                            prgs_loading.setVisibility(View.GONE);
                        }

                        rl_back_ground.setBackgroundDrawable(drawable);

                        // The button color is set here for type 3, which gets no color in the
                        // per-type switch in onCreateView.
                        GlobalFunction.setbackgroundcolor(getActivity(), Color.parseColor(promotional_offers.getPrimaryColor()), btn_ticket);
                    }
                }

            }
            else
            {
                // With no bitmap, type 3 hides its background container and keeps the progress bar
                // showing; types 1 and 2 keep their layout background.
                if(3 == offer_type)
                {
                    if(rl_back_ground.getVisibility()==View.VISIBLE)
                    {
                        rl_back_ground.setVisibility(View.GONE);
                    }

                    if(prgs_loading.getVisibility() == View.GONE)
                    {
                        prgs_loading.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }


    /**
     * With true, moves btn_ticket from layout into rl_root as a 120 by 40 dp button at the bottom
     * with a 40 dp bottom margin and shows ll_bottem_margin; with false nothing changes.
     */
    private void shouldFloatButton(boolean shouldButtonFloat,ViewGroup layout) {
        if (shouldButtonFloat)
        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(120),dpToPx(40));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.setMargins(0, 0, 0, dpToPx(40));
            // A view that still has a parent cannot be added to another one, so the button leaves
            // its current parent before addView.
            layout.removeView(btn_ticket);
            btn_ticket.setLayoutParams(layoutParams);
            rl_root.addView(btn_ticket);
            ll_bottem_margin.setVisibility(View.VISIBLE);
        }
    }

    private int dpToPx(int dp)
    {
        return GlobalFunction.convertDPtoPX(dp,getActivity());
    }




    @Override
    public void onClick(View v) {
        // The ticket button is the only view that uses this listener.
        if(v.getId()==R.id.btn_ticket)
        {
            addCoupon();
        }
    }

    /**
     * Dispatches on the offer's promotion-type code; a code other than "01", "02" or "03" does
     * nothing.
     */
    public void addCoupon()
    {   JSONHandler jh =new JSONHandler(this,getActivity(),getActivity());
        try {
            JSONObject data =new JSONObject();

            promotional_offers.getPromotionType();




            if(promotional_offers.getPromotionType().equals("01"))
            {
                RESULT_TYPE=1;
                data.put("action","addCoupon");
                data.put("promotionId",promotional_offers.getId());

                // This fragment was passed to the JSONHandler as its listener, so the reply is
                // delivered to fetchingJSON.
                jh.postJSONRequest(data, true);

            }
            else if(promotional_offers.getPromotionType().equals("02"))
            {
                RESULT_TYPE=2;

                // Swaps in the product details for the offer's product; addToBackStack lets back
                // return to this offer, and the IndexMenuController statics are then reset to -1
                // and null.
                ProductDetailsFragment productDetailsFragment=new ProductDetailsFragment().create(promotional_offers.getProductId(),1);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.frame_container,productDetailsFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
                IndexMenuController.menuRequired=-1;
                IndexMenuController.fragment=null;
            }
            else if(promotional_offers.getPromotionType().equals("03"))
            {
                RESULT_TYPE=3;
                // Opens Terms_condition on the offer's web URL, with the promo flag set and the
                // login flag cleared.
                Intent i =new Intent(getActivity(), Terms_condition.class);
                i.putExtra("islogin",false);

                i.putExtra("promo",true);
                i.putExtra("web_url", promotional_offers.getOfferWebURL());
                startActivity(i);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchingJSON(JSONObject result) {

        Spannable wordtoSpan = new SpannableString(GlobalController.programNameRegistered);

        String msg=null;
        // A reply without a "message" key leaves msg null, so the dialog shows only its title and
        // the OK button.
        try
        {
            msg=result.getString("message");

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(GlobalController.programNameRegistered);

        wordtoSpan.setSpan(new AbsoluteSizeSpan(20, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setMessage(msg);
        // OK only closes the dialog; nothing else on screen is refreshed after the coupon reply.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
        System.out.println(result);

    }
}
