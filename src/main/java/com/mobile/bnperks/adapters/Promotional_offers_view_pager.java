/*
 * Builds one pager page per promotional offer and picks the fragment from the offer's template
 * type. Types 0 to 3 become PermotionalOffers with that type. Type 4 becomes a
 * Promotional_offers_web page that also gets the navigateThrough value passed at construction.
 * Type 5 reuses the type 0 page.
 */
package com.mobile.bnperks.adapters;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mobile.bnperks.fragments.PermotionalOffers;
import com.mobile.bnperks.fragments.Promotional_offers_web;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.models.parcelableModel.Promotional_offers;

import java.util.ArrayList;

public class Promotional_offers_view_pager extends FragmentPagerAdapter {

    //To retrieve permotion offer data
    private ArrayList<Promotional_offers> offersArrayList;
    public static FragmentActionListener fragmentActionListener ;
    private int navigateThrough;


    public Promotional_offers_view_pager(FragmentManager fm,ArrayList<Promotional_offers> offersArrayList,int navigateTroght) {
        super(fm);
        this.offersArrayList = offersArrayList;
        this.navigateThrough =navigateTroght;
        Log.d("link#univ", " Inside Permotional_Offers_View_Pager constructor");

    }


    @Override
    public Fragment getItem(int position) {
            Promotional_offers promoOffer = offersArrayList.get(position);
        // The template type is a string, so a non-numeric value throws NumberFormatException here.
        int type = Integer.parseInt(promoOffer.getTemplateType());
        switch (type) {
            case 0:
                    return new PermotionalOffers(0, promoOffer);
            case 1:
                return new PermotionalOffers(1, promoOffer);
            case 2:
                return new PermotionalOffers(2, promoOffer);
            case 3:
                return new PermotionalOffers(3, promoOffer);
            case 4:
                Log.d("link#univ", " Case is OFFER_TYPE_5");
                Log.d("link#univ_latest", "navigateThrough : "+navigateThrough);
                return new Promotional_offers_web(4,promoOffer,navigateThrough);
            case 5:
                Log.d("link#univ", " Case is OFFER_TYPE_WEB");
                // Type 5 is shown with the type 0 template of PermotionalOffers.
                return new PermotionalOffers(0, promoOffer);
        }

        // Any type outside 0 to 5 leaves the page without a fragment.
        return null;
    }

    @Override
    public int getCount() {
        // One page per offer; getItem indexes the same list by position.
        return offersArrayList.size();
    }
}
