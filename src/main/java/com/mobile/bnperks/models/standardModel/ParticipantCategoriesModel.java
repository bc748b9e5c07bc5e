/*
 * Holds one participating partner location as plain fields. The fields are filled from a server
 * JSON object, from explicit constructor arguments, or through setters after the empty
 * constructor. Both filling constructors pass the distance through convertToString, so distance is
 * stored as text rounded to two decimals. The getters return fields unchanged, except
 * getFullAddressFiltered and getFullAddress, which join street, city, state and ZIP into one
 * display line.
 */
package com.mobile.bnperks.models.standardModel;

import android.util.Log;

import com.mobile.bnperks.interfaces.CategorizedPartnerModelInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class ParticipantCategoriesModel implements CategorizedPartnerModelInterface  {

    /**
     * partnerCount drives getFullAddressFiltered. partnerType is only set through setPartnerType,
     * because the JSON key partnerType is read into the String field partnerTypes instead.
     */
    private int
            partnerCount,
            partnerType;
    /**
     * offerCount and distance are kept as text. When either filling constructor sets distance, it
     * is already rounded.
     */
    private String
            locationId,
            partnerId,
            addressOne,
            addressTwo,
            city,
            state,
            category,
            ZIP,
            partnerName,
            partnerImage,
            partnerPoster,
            partnerTypes,
            offerTitle,
            distance,
            offerCount,
            phone,
            website;
    private double
            latitude,
            longitude;


    /**
     * Keys are read in this order, and getString, getInt and getDouble throw JSONException on a
     * missing key. The catch only logs, so every field after the failing key keeps its default
     * (null, 0 or 0.0) while earlier ones stay set. Only offerCount and distance are optional, and
     * a missing offerCount becomes an empty string.
     */
    public ParticipantCategoriesModel(JSONObject jsonObject){
        try {
            partnerCount = jsonObject.getInt("partnerCount");
            locationId = jsonObject.getString("locationId");
            partnerId = jsonObject.getString("partnerId");
            ZIP = jsonObject.getString("ZIP");
            addressOne = jsonObject.getString("addressOne");
            addressTwo = jsonObject.getString("addressTwo");
            city = jsonObject.getString("city");
            state = jsonObject.getString("state");
            partnerName = jsonObject.getString("partnerName");
            partnerImage = jsonObject.getString("partnerImage");
            partnerPoster = jsonObject.getString("partnerPoster");
            partnerTypes = jsonObject.getString("partnerType");
            offerTitle = jsonObject.getString("offerTitle");
            website = jsonObject.getString("website");
            phone = jsonObject.getString("phone");
            latitude = jsonObject.getDouble("latitude");
            longitude = jsonObject.getDouble("longitude");
            category = jsonObject.getString("category");
            offerCount = jsonObject.optString("offerCount", "");

            // optDouble yields NaN when distance is missing or not numeric, and Math.round(NaN) is
            // 0, so such input is stored as "0.0".
            distance = convertToString(jsonObject.optDouble("distance"));
        }
        catch (JSONException e){
            Log.d("catch", "caught Exception in JSON fetching in ParticipantCategoriesModel constructor " + e);
        }
    }

    /**
     * Rounds to two decimals by scaling: 3.14159 times 100 is 314.159, rounded to 314, divided by
     * 100 gives "3.14". Double.toString drops trailing zeros, so 2.5 gives "2.5", not "2.50". A
     * null argument fails on unboxing.
     */
    private String convertToString(Double value){
        return Double.toString((double)Math.round(value * 100)/100);
    }

    /**
     * Nothing is caught here: distance must parse as a double, so null or text such as "abc"
     * throws from Double.parseDouble. The int partnerType is not among the arguments.
     */
    public ParticipantCategoriesModel(int partnerCount, String locationId, String partnerId, String ZIP, String addressOne, String addressTwo, String city, String state,
                                      String partnerName, String partnerImage, String partnerPoster, String partnerTypes,
                                      String offerTitle, String category, double latitude,
                                      double longitude, final String offerCount, String distance, String website,
                                      String phone){
        this.partnerCount = partnerCount;
        this.locationId = locationId;
        this.partnerId = partnerId;
        this.ZIP = ZIP;
        this.addressOne = addressOne;
        this.addressTwo = addressTwo;
        this.city = city;
        this.state = state;
        this.partnerName = partnerName;
        this.partnerImage = partnerImage;
        this.partnerPoster = partnerPoster;
        this.partnerTypes = partnerTypes;
        this.offerTitle = offerTitle;
        this.category = category;
        this.latitude = latitude;
        this.longitude = longitude;
        this.website = website;
        this.phone = phone;
        this.offerCount = offerCount;
        this.distance = convertToString(Double.parseDouble(distance));

    }

    /**
     * Leaves every field at its default for filling through the setters. A distance given to
     * setDistance is stored as is, without rounding.
     */
    public ParticipantCategoriesModel(){

    }

    public String getAddressTwo() {
        return addressTwo;
    }

    public void setAddressTwo(String addressTwo) {
        this.addressTwo = addressTwo;
    }

    public int getPartnerCount() {
        return partnerCount;
    }

    public void setPartnerCount(int partnerCount) {
        this.partnerCount = partnerCount;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getAddressOne() {
        return addressOne;
    }

    public void setAddressOne(String addressOne) {
        this.addressOne = addressOne;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getPartnerImage() {
        return partnerImage;
    }

    public void setPartnerImage(String partnerImage) {
        this.partnerImage = partnerImage;
    }

    public String getPartnerPoster() {
        return partnerPoster;
    }

    public void setPartnerPoster(String partnerPoster) {
        this.partnerPoster = partnerPoster;
    }

    public String getPartnerTypes() {
        return partnerTypes;
    }

    public void setPartnerTypes(String partnerTypes) {
        this.partnerTypes = partnerTypes;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getZIP() {
        return ZIP;
    }

    public void setZIP(String ZIP) {
        this.ZIP = ZIP;
    }

    public void setOfferCount(String count){
        this.offerCount = count;
    }

    public String getOfferCount(){
        return offerCount;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Returns a fixed placeholder when partnerCount is above 1. A count of 0 or 1 gives the same
     * line as getFullAddress, and addressTwo is part of neither line.
     */
    public String getFullAddressFiltered(){
        if (getPartnerCount() > 1){
            return "Multiple Locations...";
        }
        else {
            return getAddressOne() + " " + getCity() + " " + getState() + " " + getZIP();
        }
    }
    /**
     * Joins with single spaces, e.g. "12 Main St", "Springfield", "IL", "62701" gives "12 Main St
     * Springfield IL 62701". A null field appears as the word null.
     */
    public String getFullAddress(){
       return getAddressOne() + " " + getCity() + " " + getState() + " " + getZIP();
    }

    public int getPartnerType() {
        return partnerType;
    }

    public void setPartnerType(int partnerType) {
        this.partnerType = partnerType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
