/*
 * Models one booking record parsed from a JSON object, keeping every value as the number or string
 * it arrived as and exposing each through a plain getter and setter. fillInfo copies each listed
 * key into its field with a zero or empty-string default, and getColorId maps the numeric
 * statusCode onto a color resource for display. statusCode is not among the keys fillInfo reads,
 * so it changes only through setStatusCode; a fresh object reports 0, which equals PROCESSING.
 */
package com.mobile.bnperks.models.standardModel;

import com.mobile.bnperks.R;

import org.json.JSONObject;

public class Travelnfo {

    /**
     * Status values compared against statusCode in getColorId; they are instance fields, not
     * static, so they are reached through an object.
     */
    public final int PROCESSING = 0;
    public final int COMPLETED  = 1;
    public final int PARTIAL_COMPLETED  = 2;
    public final int FAILED     = 3;
    public final int TEST       = 4;

    /**
     * Defaults of 0 and empty strings mean no field is null after construction or fillInfo unless
     * a setter stores null.
     */
    private int id              = 0;
    private String GENID        = "";
    private int booking_id      = 0;
    private String booking_date = "";
    private String bk_status    = "";
    private String bk_type      = "";
    /**
     * Compared with the status constants above; holds 0 until setStatusCode is called.
     */
    private int statusCode      = 0;
    /**
     * The four numbered traveler fields and the name, address and phone fields are read as
     * independent keys; nothing here joins them or checks them against each other.
     */
    private String traveler1    = "";
    private String traveler2    = "";
    private String traveler3    = "";
    private String traveler4    = "";
    private String traveler_first   = "";
    private String traveler_last    = "";
    private String traveler_add1    = "";
    private String traveler_add2    = "";
    private String traveler_city    = "";
    private String traveler_state   = "";
    private String traveler_zip     = "";
    private String traveler_phone   = "";
    private String travel_date      = "";
    private String return_date      = "";
    private String bk_memo          = "";
    /**
     * Price, saving and cash-back amounts are kept as the strings received, with no parsing or
     * number check, so callers must convert them before doing arithmetic.
     */
    private String base_price       = "";
    private String total_price      = "";
    private String total_saving     = "";
    private String cash_back        = "";
    private String representative   = "";
    private String ip               = "";
    private String location         = "";
    private String created_on       = "";

    /**
     * Leaves every field at its default; fill it through the setters or fillInfo.
     */
    public Travelnfo() {

    }

    /**
     * A null json gives the same result as the no-argument constructor.
     */
    public Travelnfo(JSONObject json) {
        fillInfo(json);
    }

    /**
     * Each accessor below reads or writes one field directly, with no validation or conversion.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGENID() {
        return GENID;
    }

    public void setGENID(String GENID) {
        this.GENID = GENID;
    }

    public int getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(int booking_id) {
        this.booking_id = booking_id;
    }

    public String getBooking_date() {
        return booking_date;
    }

    public void setBooking_date(String booking_date) {
        this.booking_date = booking_date;
    }

    public String getBk_status() {
        return bk_status;
    }

    public void setBk_status(String bk_status) {
        this.bk_status = bk_status;
    }

    public String getBk_type() {
        return bk_type;
    }

    public void setBk_type(String bk_type) {
        this.bk_type = bk_type;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getTraveler1() {
        return traveler1;
    }

    public void setTraveler1(String traveler1) {
        this.traveler1 = traveler1;
    }

    public String getTraveler2() {
        return traveler2;
    }

    public void setTraveler2(String traveler2) {
        this.traveler2 = traveler2;
    }

    public String getTraveler3() {
        return traveler3;
    }

    public void setTraveler3(String traveler3) {
        this.traveler3 = traveler3;
    }

    public String getTraveler4() {
        return traveler4;
    }

    public void setTraveler4(String traveler4) {
        this.traveler4 = traveler4;
    }

    public String getTraveler_first() {
        return traveler_first;
    }

    public void setTraveler_first(String traveler_first) {
        this.traveler_first = traveler_first;
    }

    public String getTraveler_last() {
        return traveler_last;
    }

    public void setTraveler_last(String traveler_last) {
        this.traveler_last = traveler_last;
    }

    public String getTraveler_add1() {
        return traveler_add1;
    }

    public void setTraveler_add1(String traveler_add1) {
        this.traveler_add1 = traveler_add1;
    }

    public String getTraveler_add2() {
        return traveler_add2;
    }

    public void setTraveler_add2(String traveler_add2) {
        this.traveler_add2 = traveler_add2;
    }

    public String getTraveler_city() {
        return traveler_city;
    }

    public void setTraveler_city(String traveler_city) {
        this.traveler_city = traveler_city;
    }

    public String getTraveler_state() {
        return traveler_state;
    }

    public void setTraveler_state(String traveler_state) {
        this.traveler_state = traveler_state;
    }

    public String getTraveler_zip() {
        return traveler_zip;
    }

    public void setTraveler_zip(String traveler_zip) {
        this.traveler_zip = traveler_zip;
    }

    public String getTraveler_phone() {
        return traveler_phone;
    }

    public void setTraveler_phone(String traveler_phone) {
        this.traveler_phone = traveler_phone;
    }

    public String getTravel_date() {
        return travel_date;
    }

    public void setTravel_date(String travel_date) {
        this.travel_date = travel_date;
    }

    public String getReturn_date() {
        return return_date;
    }

    public void setReturn_date(String return_date) {
        this.return_date = return_date;
    }

    public String getBk_memo() {
        return bk_memo;
    }

    public void setBk_memo(String bk_memo) {
        this.bk_memo = bk_memo;
    }

    public String getBase_price() {
        return base_price;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getTotal_saving() {
        return total_saving;
    }

    public void setTotal_saving(String total_saving) {
        this.total_saving = total_saving;
    }

    public String getCash_back() {
        return cash_back;
    }

    public void setCash_back(String cash_back) {
        this.cash_back = cash_back;
    }

    public String getRepresentative() {
        return representative;
    }

    public void setRepresentative(String representative) {
        this.representative = representative;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    /**
     * Overwrites every listed field on each call, so reusing an object with a smaller JSON resets
     * the absent keys to 0 or empty rather than keeping old values.
     */
    public void fillInfo(JSONObject json) {

        // A null argument leaves every field untouched, including values from an earlier fill.
        if (json == null) {
            return;
        }

        // optInt turns a numeric string such as "42" into 42 and falls back to 0 for a missing or
        // non-numeric value.
        id              = json.optInt("id", 0);
        // optString turns non-string values into text, so a number 7 under GENID is stored as "7".
        GENID           = json.optString("GENID", "");
        booking_id      = json.optInt("booking_id", 0);
        booking_date    = json.optString("booking_date", "");
        bk_status       = json.optString("bk_status", "");
        bk_type         = json.optString("bk_type", "");
        traveler1       = json.optString("traveler1", "");
        traveler2       = json.optString("traveler2", "");
        traveler3       = json.optString("traveler3", "");
        traveler4       = json.optString("traveler4", "");
        traveler_first  = json.optString("traveler_first", "");
        traveler_last   = json.optString("traveler_last", "");
        traveler_add1   = json.optString("traveler_add1", "");
        traveler_add2   = json.optString("traveler_add2", "");
        traveler_city   = json.optString("traveler_city", "");
        traveler_state  = json.optString("traveler_state", "");
        traveler_zip    = json.optString("traveler_zip", "");
        traveler_phone  = json.optString("traveler_phone", "");
        travel_date     = json.optString("travel_date", "");
        return_date     = json.optString("return_date", "");
        bk_memo         = json.optString("bk_memo", "");
        base_price      = json.optString("base_price", "");
        total_price     = json.optString("total_price", "");
        total_saving    = json.optString("total_saving", "");
        cash_back       = json.optString("cash_back", "");
        representative  = json.optString("representative", "");
        ip              = json.optString("ip", "");
        location        = json.optString("location", "");
        created_on      = json.optString("created_on", "");

    }

    /**
     * Returns a color resource id rather than a color value, so callers must resolve it through
     * the app resources.
     */
    public int getColorId() {

        // every status other than completed or failed shows orange
        int color = R.color.orange;

        // For example statusCode 1 gives theme_color_green and 3 gives red, while 0, 2, 4 or any
        // other number keep orange.
        if (statusCode == COMPLETED) {
            color = R.color.theme_color_green;
        }
        else if (statusCode == FAILED) {
            color = R.color.red;
        }

        return color;
    }

}
