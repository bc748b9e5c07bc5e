/*
 * Holds one partner location record as strings: coordinates, partner identity and type, address
 * parts, offer details, counts, distance and notification texts, plus a notified flag. The
 * constructor fills a core set of eleven fields, and the rest come only through their setters.
 * getLocation turns the stored latitude and longitude strings into an android.location.Location
 * through DataParser. toJSON writes the same core set back out as a JSONObject under fixed keys.
 */
package com.mobile.bnperks.models;

import android.location.Location;

import com.mobile.bnperks.helper.processor.DataParser;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUpdates {


    private String website;

    private String zip;

    private String state;

    private String city;

    private String adreestwo;

    private String adressone;
    private String mutiplenotification;
    private String singlenotification;
    /**
     * Boxed flag that starts at false rather than null, so getNotified returns false until
     * setNotified is called. Passing null to setNotified makes it null again.
     */
    private Boolean isNotified = false;

    /**
     * Coordinates are kept as the strings they arrived in. getLocation parses them on every call,
     * so a change made through setLatitute or setLongitute shows up in the next Location it
     * builds.
     */
    private String latitute;
    private String longitute;
    private String partnername;
    private String partenerid;
    /**
     * Filled by the constructor's locationid argument, and read and written through getLocationidd
     * and setLocationidd.
     */
    private String locationid;
    private String partenerstype;
    private String fulladdress;
    private String offertitle;
    private String phoone;
    private String partnerposter;
    private String partnerimage;
    /**
     * Capitalised field that is assigned only through setBankid.
     */
    private String Bankid;
    private String partneralloffercount;
    private String offercount;

    private String partnercount;
    /**
     * Held as text rather than a number, so callers that sort or compare distances must parse it
     * first.
     */
    private String distance;


    public String getSinglenotification() {
        return singlenotification;
    }

    public void setSinglenotification(String singlenotification) {
        this.singlenotification = singlenotification;
    }

    public String getMutiplenotification() {
        return mutiplenotification;
    }

    public void setMutiplenotification(String mutiplenotification) {
        this.mutiplenotification = mutiplenotification;
    }

    public String getAdressone() {
        return adressone;
    }

    public void setAdressone(String adressone) {
        this.adressone = adressone;
    }

    public String getAdreestwo() {
        return adreestwo;
    }

    public void setAdreestwo(String adreestwo) {
        this.adreestwo = adreestwo;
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


    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getPartnerimage() {
        return partnerimage;
    }

    public void setPartnerimage(String partnerimage) {
        this.partnerimage = partnerimage;
    }

    public String getBankid() {
        return Bankid;
    }

    public void setBankid(String bankid) {
        Bankid = bankid;
    }

    public String getPartnerposter() {
        return partnerposter;
    }

    public void setPartnerposter(String partnerposter) {
        this.partnerposter = partnerposter;
    }

    public String getOffertitle() {
        return offertitle;
    }

    public void setOffertitle(String offertitle) {
        this.offertitle = offertitle;
    }

    public String getPhoone() {
        return phoone;
    }

    public void setPhoone(String phoone) {
        this.phoone = phoone;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }


    public String getPartneralloffercount() {
        return partneralloffercount;
    }

    public void setPartneralloffercount(String partneralloffercount) {
        this.partneralloffercount = partneralloffercount;
    }

    public String getPartnercount() {
        return partnercount;
    }

    public void setPartnercount(String partnercount) {
        this.partnercount = partnercount;
    }

    public String getOffercount() {
        return offercount;
    }

    public void setOffercount(String offercount) {
        this.offercount = offercount;
    }

    public String getFulladdress() {
        return fulladdress;
    }

    public void setFulladdress(String fulladdress) {
        this.fulladdress = fulladdress;
    }

    public String getPartenerstype() {
        return partenerstype;
    }

    public void setPartenerstype(String partenerstype) {
        this.partenerstype = partenerstype;
    }

    public String getLocationidd() {
        return locationid;
    }

    public void setLocationidd(String locationidd) {
        this.locationid = locationidd;
    }


    /**
     * Every parameter is a String, so arguments are matched only by position. For example,
     * partnerimage comes eighth, before offertitle, and swapping the two compiles but silently
     * swaps the fields. Fields not assigned here stay null, except isNotified, which starts as
     * false.
     */
    public LocationUpdates(String latitute, String longitute, String partnername, String partenerid, String locationid, String partenerstype, String fulladdress, String partnerimage, String offertitle,  String offercount, String distance,  String bankid, String website) {
        this.latitute = latitute;
        this.longitute = longitute;
        this.partnername = partnername;
        this.partenerid = partenerid;
        this.partenerstype = partenerstype;
        this.locationid = locationid;
        this.fulladdress = fulladdress;
        this.offertitle = offertitle;
        this.offercount = offercount;
        this.distance = distance;
        this.partnerimage = partnerimage;
    }

    public String getLatitute() {
        return latitute;
    }

    public void setLatitute(String latitute) {
        this.latitute = latitute;
    }

    public String getLongitute() {
        return longitute;
    }

    public void setLongitute(String longitute) {
        this.longitute = longitute;
    }

    public String getPartnername() {
        return partnername;
    }

    public void setPartnername(String partnername) {
        this.partnername = partnername;
    }

    public String getPartenerid() {
        return partenerid;
    }

    public void setPartenerid(String partenerid) {
        this.partenerid = partenerid;
    }

    /**
     * Builds a new Location on every call, so callers can change the result without touching this
     * object.
     */
    public Location getLocation() {
        Location location = new Location("");
        // DataParser.parseDouble gives a boxed Double that setLatitude and setLongitude unbox, so
        // a null result would throw NullPointerException here.
        Double latitude = DataParser.parseDouble(this.latitute);
        Double longitude = DataParser.parseDouble(this.longitute);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    public Boolean getNotified() {
        return isNotified;
    }

    public void setNotified(Boolean notified) {
        isNotified = notified;
    }

    public void locationUpdates() {

    }

    /**
     * Writes the same eleven fields the constructor takes, under camel-case keys, except
     * fulladress, which keeps that spelling. Values set later through other setters, such as
     * website or the notified flag, are not included. With org.json, putting a null value removes
     * the key instead of storing JSON null, so unset fields are simply absent.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("latitude", latitute);
            jsonObject.put("longitude", longitute);
            jsonObject.put("partnerName", partnername);
            jsonObject.put("partnerId", partenerid);
            jsonObject.put("locationId", locationid);
            jsonObject.put("partnerType", partenerstype);
            jsonObject.put("fulladress", fulladdress);
            jsonObject.put("partnerImage", partnerimage);
            jsonObject.put("offerTitle", offertitle);
            jsonObject.put("offerCount", offercount);
            jsonObject.put("distance", distance);

        } catch (JSONException e) {

        }
        // If a put throws, the object is returned with whatever keys were added before the
        // failure.
        return jsonObject;
    }

}
