/*
 * Holds one user's profile: identity, address, contact and bank details, notification switches,
 * and an enabled/applicable pair of flags for each of eight nearby-partner categories. Two JSON
 * constructors fill it from different payload shapes. One reads flat top-level keys plus two alert
 * strings. The other reads nested basicInfo and notificationSettingInfo objects and walks the
 * nearByPartnerConfig array. Both return early on null input, leaving String fields empty and
 * flags false, and the nested parser stops at its first JSONException, so fields parsed before the
 * failure stay set while later ones keep their defaults.
 */
package com.mobile.bnperks.models.standardModel;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//
// This is model for profile detail of user
//
public class ProfileInfoModel implements Cloneable {

    /**
     * Bank package number from basicInfo.packageId; stays 0 when the key is absent or the nested
     * constructor fails before reaching it.
     */
    private int bank_package_id;
    /**
     * Shopping category's enabled flag, copied from isEnabled of the Shopping entry in
     * nearByPartnerConfig; its applicable counterpart is isApplicableShop on the next declaration.
     */
    private boolean shopingcheck;


    // notification setting
    private boolean allowPromotion, allowNewPartner, allowProductAvailable, allowOtherStatus, isApplicableShop;
    /**
     * Per-category enabled flags, each copied from the isEnabled value of the matching
     * nearByPartnerConfig entry; a category absent from the array leaves its flag false.
     */
    private boolean restraurantcheck;
    private boolean servicesCheck;
    private boolean travekcheck;
    private boolean entertainCheck;
    private boolean automotiveCheck;
    private boolean healthbeautyChek;
    private boolean homegardenCheck;
    /**
     * Per-category isApplicable values, paired with the enabled flags above; the Shopping one is
     * declared with the notification switches.
     */
    private boolean isApplicableRes,isApplicableTravel,isApplicableServices,isApplicableEntertain,isApplicableAuto,isApplicableHealth,isApplicableHome;
    /**
     * Read from notificationSettingInfo.allowNearByPartner only after the whole category array has
     * parsed, so a bad array entry leaves it false.
     */
    private boolean allowNearByPartners;

    /**
     * String fields start empty so getters return "" rather than null on an object built with the
     * no-argument constructor or from null JSON.
     */
    private String  firstName = "";
    private String  lastName = "";
    private String  addressOne = "";
    private String  addressTwo = "";
    private String  phone = "";
    private String  city = "";
    private String  state = "";
    private String  ZIP = "";
    private String  email = "";
    private String  mobileEmail = "";
    /**
     * Neither JSON constructor fills this; it changes only through setCellPhone.
     */
    private String  cellPhone = "";
    private String  bank_name = "";
    private String  bank_pacakge_name = "";
    private String  bankId = "";
    private String  lastLogin = "";
    /**
     * Read from the top level of the nested payload, not from basicInfo.
     */
    private String  locationInfo = "";
    private String  userName = "";
    private String  genID = "";
    /**
     * Copied from notificationSettingInfo.isPushAllowed by the nested constructor.
     */
    private boolean allow_pushlNotification;
    /**
     * Both are filled only by the flat constructor that takes a Context.
     */
    private String EMAIL_invalid = ""; private String alert_message_in_red = "";

    ///////////////////////////// Constructor //////////////////////////////////////////
    public ProfileInfoModel()
    {}

    /**
     * Parses a flat payload whose profile keys sit at the top level. optString gives "" for absent
     * keys, so a partial payload yields empty fields instead of an exception. Package name and id,
     * location and all notification settings are not read here and keep their defaults.
     */
    public ProfileInfoModel(JSONObject jsonObject, Context context)
    {
        // Null input leaves every field at its default.
        if(jsonObject == null)
            return;

        // Same key names as those read from basicInfo by the nested constructor, minus packageName
        // and packageId.
        this.setGenID(jsonObject.optString("genId"));
        this.setUserName(jsonObject.optString("username"));
        this.setFirstName(jsonObject.optString("firstName"));
        this.setLastName(jsonObject.optString("lastName"));
        this.setAddressOne(jsonObject.optString("addressOne"));
        this.setAddressTwo(jsonObject.optString("addressTwo"));
        this.setEmail(jsonObject.optString("email"));
        this.setMobileEmail(jsonObject.optString("mobileEmail"));
        this.setPhone(jsonObject.optString("phone"));
        this.setCity(jsonObject.optString("city"));
        this.setState(jsonObject.optString("state"));
        this.setBank_name(jsonObject.optString("bankName"));
        this.setBankId(jsonObject.optString("bankId"));
        this.setLastLogin(jsonObject.optString("lastLogin"));
        this.setZIP(jsonObject.optString("ZIP"));

        // These two alert strings are read only by this constructor.
        this.setEMAIL_invalid(jsonObject.optString("EMAIL_invalid"));
        this.setAlert_message_in_red(jsonObject.optString("alert_message_in_red"));

    }


    /**
     * Parses the nested payload: basicInfo for identity and bank data, top-level locationInfo, and
     * notificationSettingInfo for switches and per-category partner settings. A required key that
     * is missing or of the wrong type ends parsing at that point; the exception is logged and
     * swallowed, so callers get a partly filled object rather than an error.
     */
    public ProfileInfoModel(JSONObject jsonObject)
    {
        Log.e("#beacon","ProfileInfoModel const is called with data : "+jsonObject);
        if(jsonObject == null)
            return;

        try
        {
            // getJSONObject throws when basicInfo is absent, so a payload without it sets no field
            // at all.
            JSONObject basicInfo = jsonObject.getJSONObject("basicInfo");
            this.setGenID(basicInfo.optString("genId"));
            this.setUserName(basicInfo.optString("username"));
            this.setFirstName(basicInfo.optString("firstName"));
            this.setLastName(basicInfo.optString("lastName"));
            this.setAddressOne(basicInfo.optString("addressOne"));
            this.setAddressTwo(basicInfo.optString("addressTwo"));
            this.setEmail(basicInfo.optString("email"));
            this.setMobileEmail(basicInfo.optString("mobileEmail"));
            this.setPhone(basicInfo.optString("phone"));
            this.setCity(basicInfo.optString("city"));
            this.setState(basicInfo.optString("state"));
            this.setBank_name(basicInfo.optString("bankName"));
            this.setBank_pacakge_name(basicInfo.optString("packageName"));
            // Falls back to 0 when packageId is missing or not numeric.
            this.setBank_package_id(basicInfo.optInt("packageId",0));
            this.setBankId(basicInfo.optString("bankId"));
            this.setLastLogin(basicInfo.optString("lastLogin"));
            this.setZIP(basicInfo.optString("ZIP"));
            this.setLocationInfo(jsonObject.optString("locationInfo"));

            // notification setingss
            JSONObject notificationSettinginfo =  jsonObject.getJSONObject("notificationSettingInfo");
            // Each switch defaults to false when its key is missing, but notificationSettingInfo
            // itself is required; without it all notification fields stay false while the basic
            // fields above remain set.
            this.setAllowPromotion(notificationSettinginfo.optBoolean("allowPromotion"));
            this.setAllowNewPartner(notificationSettinginfo.optBoolean("allowNewPartner"));
            this.setAllowProductAvailable(notificationSettinginfo.optBoolean("allowProductAvailable"));
            // The payload key allowOrderStatus feeds the allowOtherStatus flag.
            this.setAllowOtherStatus(notificationSettinginfo.optBoolean("allowOrderStatus"));
            this.setAllow_pushlNotification(notificationSettinginfo.optBoolean("isPushAllowed"));
            // Required array; if absent, parsing stops here and allowNearByPartners is never read.
            JSONArray nearByPartnerConfigInfo = notificationSettinginfo.getJSONArray("nearByPartnerConfig");
            for(int i=0;i<nearByPartnerConfigInfo.length();i++)
            {
                // Every entry must carry category, categoryId, isEnabled and isApplicable; a
                // missing one aborts the loop and all later entries, while entries already handled
                // keep the flags they set.
                JSONObject catInfo = nearByPartnerConfigInfo.getJSONObject(i);
                //fill category info
                String category = catInfo.getString("category");
                // value unused, but a missing id still aborts parsing
                catInfo.getString("categoryId");
                // getBoolean throws for a missing or non-boolean value, which ends the loop the
                // same way a missing string key does.
                boolean isChecked = catInfo.getBoolean("isEnabled");
                boolean isAvailable = catInfo.getBoolean("isApplicable");
                // Labels are matched exactly and case-sensitively against eight fixed names; an
                // entry with any other label sets nothing. The checks are independent ifs, so when
                // a label repeats the last entry wins: Travel enabled followed by Travel disabled
                // leaves travekcheck false.
                if(category.equals("Restaurants"))
                {
                    // Each branch stores the entry's value as is, so a false in the payload
                    // overwrites an earlier true for the same category.
                    if(isChecked)
                    {
                        this.setRestraurantcheck(true);
                    }else
                    {
                        this.setRestraurantcheck(false);
                    }

                    if(isAvailable)
                    {
                        this.setApplicableRes(true);
                    }else
                    {
                        this.setApplicableRes(false);
                    }
                }
                if(category.equals("Travel"))
                {
                    if(isChecked)
                    {
                        this.setTravekcheck(true);
                    }else
                    {
                        this.setTravekcheck(false);
                    }

                    if(isAvailable)
                    {
                        this.setApplicableTravel(true);
                    }else
                    {
                        this.setApplicableTravel(false);
                    }
                }
                if(category.equals("Services"))
                {
                    if(isChecked)
                    {
                        this.setServiceskCheck(true);
                    }else
                    {
                        this.setServiceskCheck(false);
                    }

                    if(isAvailable)
                    {
                        this.setApplicableServices(true);
                    }else
                    {
                        this.setApplicableServices(false);
                    }
                }
                if(category.equals("Shopping"))
                {
                    if(isChecked)
                    {
                        this.setShopingcheck(true);
                    }else
                    {
                        this.setShopingcheck(false);
                    }

                    if(isAvailable)
                    {
                        this.setApplicableShop(true);
                    }else
                    {
                        this.setApplicableShop(false);
                    }

                }
                if(category.equals("Entertainment"))
                {
                    if(isChecked)
                    {
                        this.setEntertainCheck(true);
                    }else
                    {
                        this.setEntertainCheck(false);
                    }
                    if(isAvailable)
                    {
                        this.setApplicableEntertain(true);
                    }else
                    {
                        this.setApplicableEntertain(false);
                    }
                }
                if(category.equals("Automotive"))
                {
                    if(isChecked)
                    {
                        this.setAutomotiveCheck(true);
                    }else
                    {
                        this.setAutomotiveCheck(false);
                    }

                    if(isAvailable)
                    {
                        this.setApplicableAuto(true);
                    }else
                    {
                        this.setApplicableAuto(false);
                    }
                }
                // Labels with an ampersand must match exactly, including the spaces around it.
                if(category.equals("Health & Beauty"))
                {
                    if(isChecked)
                    {
                        this.setHealthbeautyChek(true);
                    }else
                    {
                        this.setHealthbeautyChek(false);
                    }
                    if(isAvailable)
                    {
                        this.setApplicableHealth(true);
                    }else
                    {
                        setApplicableHealth(false);
                    }
                }
                if(category.equals("Home & Garden"))

                {
                    if(isChecked)
                    {
                        this.setHomegardenCheck(true);
                    }else
                    {
                        this.setHomegardenCheck(false);
                    }
                    if(isAvailable)
                    {
                        this.setApplicableHome(true);
                    }else
                    {
                        setApplicableHome(false);
                    }
                }

            }


            // Placed after the loop, so it is set only when every array entry parsed.
            this.setAllowNearByPartners(notificationSettinginfo.optBoolean("allowNearByPartner"));
        }catch(JSONException e)
        {
            // The partly filled object is still handed back to the caller.
            Log.d("check","caught exception in ProfileInfoModel in constructor "+e);
        }

    }


    public String getEMAIL_invalid() { return EMAIL_invalid;  }
    public void setEMAIL_invalid(String EMAIL_invalid) { this.EMAIL_invalid = EMAIL_invalid; }

    public String getAlert_message_in_red() {  return alert_message_in_red; }
    public void setAlert_message_in_red(String alert_message_in_red) { this.alert_message_in_red = alert_message_in_red;  }


    public boolean isRestraurantcheck() {
        return restraurantcheck;
    }

    public void setRestraurantcheck(boolean restraurantcheck) {
        this.restraurantcheck = restraurantcheck;
    }

    public boolean isApplicableShop() {
        return isApplicableShop;
    }

    public boolean isApplicableRes() {
        return isApplicableRes;
    }

    public void setApplicableRes(boolean applicableRes) {
        isApplicableRes = applicableRes;
    }

    public boolean isApplicableTravel() {
        return isApplicableTravel;
    }

    public void setApplicableTravel(boolean applicableTravel) {
        isApplicableTravel = applicableTravel;
    }

    public boolean isApplicableServices() {
        return isApplicableServices;
    }

    public void setApplicableServices(boolean applicableServices) {
        isApplicableServices = applicableServices;
    }

    public void setApplicableShop(boolean applicableShop) {
        this.isApplicableShop = applicableShop;
    }

    public boolean isApplicableEntertain() {
        return isApplicableEntertain;
    }

    public void setApplicableEntertain(boolean applicableEntertain) {
        isApplicableEntertain = applicableEntertain;
    }

    public boolean isApplicableAuto() {
        return isApplicableAuto;
    }

    public void setApplicableAuto(boolean applicableAuto) {
        isApplicableAuto = applicableAuto;
    }

    public boolean isApplicableHealth() {
        return isApplicableHealth;
    }

    public void setApplicableHealth(boolean applicableHealth) {
        isApplicableHealth = applicableHealth;
    }

    public boolean isApplicableHome() {
        return isApplicableHome;
    }

    public void setApplicableHome(boolean applicableHome) {
        isApplicableHome = applicableHome;
    }

    public boolean isEntertainCheck() {
        return entertainCheck;
    }

    public void setEntertainCheck(boolean entertainCheck) {
        this.entertainCheck = entertainCheck;
    }

    public boolean isAutomotiveCheck() {
        return automotiveCheck;
    }

    public void setAutomotiveCheck(boolean automotiveCheck) {
        this.automotiveCheck = automotiveCheck;
    }

    public boolean isHealthbeautyChek() {
        return healthbeautyChek;
    }

    public void setHealthbeautyChek(boolean healthbeautyChek) {
        this.healthbeautyChek = healthbeautyChek;
    }

    public boolean isHomegardenCheck() {
        return homegardenCheck;
    }

    public void setHomegardenCheck(boolean homegardenCheck) {
        this.homegardenCheck = homegardenCheck;
    }



    public boolean isShopingcheck() {
        return shopingcheck;
    }

    public void setShopingcheck(boolean shopingcheck) {
        this.shopingcheck = shopingcheck;
    }

    public boolean isTravekcheck() {
        return travekcheck;
    }

    public void setTravekcheck(boolean travekcheck) {
        this.travekcheck = travekcheck;
    }

    public boolean isServicesCheck() {
        return servicesCheck;
    }

    public void setServiceskCheck(boolean servicesCheck) {
        this.servicesCheck = servicesCheck;
    }

    public boolean isAllowNearByPartners() {
        return allowNearByPartners;
    }

    public void setAllowNearByPartners(boolean allowNearByPartners) {
        this.allowNearByPartners = allowNearByPartners;
    }

    public boolean isAllow_pushlNotification() {
        return allow_pushlNotification;
    }

    public void setAllow_pushlNotification(boolean allow_pushlNotification) {
        this.allow_pushlNotification = allow_pushlNotification;
    }



    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    // user first name
    public String getFirstName()
    {
        return firstName;
    }
    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    // user last name
    public String getLastName()
    {
        return lastName;
    }
    public void setLastName(String aLastName)
    {
        this.lastName = aLastName;
    }

    // address one
    public String getAddressOne()
    {
        return addressOne;
    }

    public void setAddressOne(String addressOne)
    {
        this.addressOne = addressOne;
    }

    //getter setter toAddress two
    public String getAddressTwo()
    {
        return addressTwo;
    }

    public void setAddressTwo(String addressTwo)
    {
        this.addressTwo = addressTwo;
    }

    // phone
    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String aPhone)
    {
        this.phone = aPhone;
    }

    // city
    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    //state
    public String getState()
    {
        return state;
    }

    public String getGenID() {
        return genID;
    }

    public void setGenID(String genID) {
        this.genID = genID;
    }

    public void setState(String aState)
    {
        this.state = aState;
    }

    // ZIP
    public String getZIP()
    {
        return ZIP;
    }

    public void setZIP(String zIP)
    {
        this.ZIP = zIP;
    }

    // email
    public String getEmail()
    {
        return email;
    }

    public void setEmail(String aEmail)
    {
        this.email = aEmail;
    }


    // mobile email
    public String getMobileEmail()
    {
        return mobileEmail;
    }

    public void setMobileEmail(String aEmail)
    {
        this.mobileEmail = aEmail;
    }


    // full name of the user
    public String getFullName()
    {
        // Joins with one space even when a part is empty: first "Ann" and last "" gives "Ann ",
        // and two empty names give a single space.
        return ( this.getFirstName() + " " + this.getLastName() );
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }


    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone)
    {
        this.cellPhone = cellPhone;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }


    public String getBank_pacakge_name() {
        return bank_pacakge_name;
    }

    public void setBank_pacakge_name(String bank_pacakge_name) {
        this.bank_pacakge_name = bank_pacakge_name;
    }

    /**
     * Returns 0 when no package id was parsed.
     */
    public int getBank_package_id() {
        return bank_package_id;
    }

    public void setBank_package_id(int bank_package_id) {
        this.bank_package_id = bank_package_id;
    }


    public boolean isAllowPromotion() {
        return allowPromotion;
    }

    public void setAllowPromotion(boolean allowPromotion) {
        this.allowPromotion = allowPromotion;
    }

    public boolean isAllowNewPartner() {
        return allowNewPartner;
    }

    public void setAllowNewPartner(boolean allowNewPartner) {
        this.allowNewPartner = allowNewPartner;
    }

    public boolean isAllowProductAvailable() {
        return allowProductAvailable;
    }

    public void setAllowProductAvailable(boolean allowProductAvailable) {
        this.allowProductAvailable = allowProductAvailable;
    }

    public boolean isAllowOtherStatus() {
        return allowOtherStatus;
    }

    public void setAllowOtherStatus(boolean allowOtherStatus) {
        this.allowOtherStatus = allowOtherStatus;
    }



    /**
     * Works because the class implements Cloneable; every field is a primitive or an immutable
     * String, so the shallow copy shares nothing mutable with the source.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        return super.clone();
    }
}
