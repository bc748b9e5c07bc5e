/*
 * Plain holder that callers fill through setters after the no-argument constructor; it does no
 * parsing of its own. Until set, every String field is null and both coordinates are 0.0.
 * getFullAddress is the only value built from the fields.
 */
package com.mobile.bnperks.models.standardModel;

/**
 * Detail of one partner location as shown on the partner offers screen.
 */
public class PartnerInfoModel {
    private String name;
    private String image;
    private String addressOne;
    private String city;
    private String state;
    private String ZIP;
    private String phone;
    private String website;
    private String locationId;
    /**
     * Unset coordinates stay 0.0, and nothing here tells them apart from a real position at 0.0.
     */
    private double latitude;
    private double longitude;

    public PartnerInfoModel() {
    }

    /**
     * Same form as ParticipantCategoriesModel.getFullAddress.
     */
    public String getFullAddress() {
        // Parts are joined with single spaces and no commas, and Java string concatenation writes
        // an unset part as "null": with only the city "Austin" set, the result is "null Austin
        // null null".
        return getAddressOne() + " " + getCity() + " " + getState() + " " + getZIP();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getZIP() {
        return ZIP;
    }

    public void setZIP(String ZIP) {
        this.ZIP = ZIP;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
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
}
