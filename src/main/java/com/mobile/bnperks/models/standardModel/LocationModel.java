/*
 * Carries a device or search location: coordinates, ZIP, city, country code, search radius and a
 * nullable availability flag. Instances come from one of four constructors, each filling a
 * different subset and leaving the rest at null or 0, or are rebuilt from a Parcel when passed
 * between Android components. The Parcel path writes and reads all seven fields, so a value set by
 * any constructor or setter survives the round trip. countryCode is set only through its setter or
 * a Parcel.
 */
package com.mobile.bnperks.models.standardModel;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class LocationModel implements Parcelable {


    /**
     * Tag for the debug logs written by the six-argument constructor.
     */
    private static final String TAG = "#locLocModel";
    private double latitude;
    private double longitude;
    private String ZIP, city, countryCode;
    /**
     * A Boolean object, so it can be null, as it is after the no-argument constructor.
     */
    private Boolean isLocationAvailable;
    /**
     * Stays 0 unless passed to the six-argument constructor or set later.
     */
    private int radius;

    /**
     * Leaves countryCode null; the log lines below report each argument.
     */
    public LocationModel(double latitude, double longitude,String ZIP,String city,int radius,Boolean isLocationAvailable) {
        super();
        Log.d(TAG, "LocationModel cons is called for : ");
        this.latitude = latitude;
        this.longitude = longitude;
        this.ZIP = ZIP;
        this.isLocationAvailable = isLocationAvailable;
        this.city = city;
        this.radius = radius;
        Log.d(TAG, "latitude : "+latitude);
        Log.d(TAG, "longitude : "+longitude);
        Log.d(TAG, "ZIP : "+ZIP);
        Log.d(TAG, "isLocationAvailable : "+isLocationAvailable);
        Log.d(TAG, "city : "+city);
        Log.d(TAG, "radius : "+radius);
    }


    // Constructor for parcelable
    protected LocationModel(Parcel in) {

        // Read order must match writeToParcel exactly: latitude, longitude, ZIP, city, radius,
        // countryCode, then isLocationAvailable.
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.ZIP = in.readString();
        this.city = in.readString();
        this.radius = in.readInt();
        this.countryCode = in.readString();
        // readValue pairs with writeValue below and restores a null flag as null.
        this.isLocationAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(ZIP);
        dest.writeString(city);
        dest.writeInt(radius);
        dest.writeString(countryCode);
        // writeValue records a type marker before the value, which lets a null Boolean pass
        // through.
        dest.writeValue(isLocationAvailable);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<LocationModel> CREATOR = new Parcelable.Creator<LocationModel>() {
        public LocationModel createFromParcel(Parcel in) {
            return new LocationModel(in);
        }

        public LocationModel[] newArray(int size) {
            return new LocationModel[size];
        }
    };

    /**
     * Constructor with coordinates and location availability
     * @param latitude
     * @param longitude
     * @param isLocationAvailable
     */
    public LocationModel(double latitude, double longitude, Boolean isLocationAvailable) {

        this.latitude = latitude;
        this.longitude = longitude;
        this.isLocationAvailable = isLocationAvailable;

    }

    /**
     * Constructor with coordinates, ZIP and location availability
     * @param latitude
     * @param longitude
     * @param ZIP
     * @param isLocationAvailable
     */
    public LocationModel(double latitude, double longitude, String ZIP,Boolean isLocationAvailable) {

        this.latitude = latitude;
        this.longitude = longitude;
        this.ZIP = ZIP;
        this.isLocationAvailable = isLocationAvailable;

    }

    /*
        Use this method to get the radius
     */
    public int getRadius() {
        return radius;
    }

    /*
        Use this method to set the radius
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * Leaves every field at its default: coordinates 0.0, radius 0, strings and the flag null.
     */
    public LocationModel() {

    }

    public String getZIP() {
        return ZIP;
    }

    public void setZIP(String ZIP) {
        this.ZIP = ZIP;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Boolean getIsLocationAvailable() {
        return isLocationAvailable;
    }

    public void setIsLocationAvailable(Boolean isLocationAvailable) {
        this.isLocationAvailable = isLocationAvailable;
    }

    public double getLongitude() {
        return longitude;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public double getLatitude() {
        return latitude;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }


    @Override
    public int describeContents() {
        return 0;
    }
}
