/*
 * Reads one order contact from a JSON object into string fields and hands them out read-only. The
 * constructor passes the object to fillInfo, which sets every field from its key in one pass.
 * fillInfo is public, so it may be called again later to replace the whole contact. getFullName is
 * the one value derived from the fields.
 */
package com.mobile.bnperks.models.standardModel.OrderHistoryManager;

import org.json.JSONObject;

/**
 * Billing or shipping contact of an order, read with the profile keys (firstName ... ZIP, phone,
 * email). Every field defaults to "", so a missing object gives an empty address.
 */
public class UserOrderInfo {

    /*
     ********************************************************************************
     * Private
     ********************************************************************************/
    private String firstName = "";
    /**
     * The initializers run before the constructor body, so a contact built from null keeps every
     * field as "" instead of null.
     */
    private String lastName = "";
    private String addressOne = "";
    private String addressTwo = "";
    private String city = "";
    private String state = "";
    private String ZIP = "";
    private String phone = "";
    private String email = "";


    /*
     ********************************************************************************
     * Initial
     *********************************************************************************/
    public UserOrderInfo(JSONObject object) {
        // A second fillInfo call with a real object resets any key it lacks to "", not to the
        // earlier value, because optString falls back to the "" default.
        fillInfo(object);
    }

    public void fillInfo(JSONObject object) {
        // A null object changes nothing, so the current values stay, whether defaults or an
        // earlier fill.
        if (object == null) return;

        this.firstName = object.optString("firstName", "");
        this.lastName = object.optString("lastName", "");
        this.addressOne = object.optString("addressOne", "");
        this.addressTwo = object.optString("addressTwo", "");
        this.city = object.optString("city", "");
        this.state = object.optString("state", "");
        this.ZIP = object.optString("ZIP", "");
        this.phone = object.optString("phone", "");
        this.email = object.optString("email", "");
    }


    /*
     ********************************************************************************
     * Public
     ********************************************************************************/
    /**
     * First and last name with one space between, e.g. "Jane Doe"; "" when both are empty.
     */
    public String getFullName() {
        // trim drops the joining space when one part is empty: first "" and last "B" give " B",
        // then "B". It also strips any spaces at the ends of the stored names.
        return (firstName + " " + lastName).trim();
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddressOne() {
        return addressOne;
    }

    public String getAddressTwo() {
        return addressTwo;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZIP() {
        return ZIP;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
