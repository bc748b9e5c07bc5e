/*
 * Holds one offer's id, description, title and type. One constructor takes id and description
 * directly and leaves title and type null; the other reads four snake-case JSON keys in order and,
 * if one is missing, logs and keeps only the fields set before it.
 */
package com.mobile.bnperks.models.standardModel;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferItemModel {
    private String offerId, offerDescription,offerTitle,offerType;


    public OfferItemModel(String offerId, String offerDescription) {
        super();
        this.offerId = offerId;
        this.offerDescription = offerDescription;
    }
    public OfferItemModel(JSONObject jsonObject) {
        try {
            // The key is offerid, and the description comes from offer_details, not a key named
            // description.
            setOfferId(jsonObject.getString("offerid"));
            setOfferDescription(jsonObject.getString("offer_details"));
            setOfferTitle(jsonObject.getString("offer_title"));
            setOfferType(jsonObject.getString("offer_type"));


        } catch (JSONException e) {
            Log.d("error","caught exception in OfferItemModel constructor in OfferItemModel"+e);
        }

    }
    public void setOfferId(String offerId){
        this.offerId = offerId;
    }
    public String  getOfferId(){
        return offerId;
    }


    public void setOfferDescription(String offerDescription){
        this.offerDescription = offerDescription;
    }
    public String  getOfferDescription(){
        return offerDescription;
    }

    public void setOfferTitle(String offerTitle){
        this.offerTitle = offerTitle;
    }
    public String  getOfferTitle(){
        return offerTitle;
    }

    public void setOfferType(String offerType){
        this.offerType = offerType;
    }
    public String  getOfferType(){
        return offerType;
    }

}
