/*
 * Turns a server JSON response into a set of feature-visibility flags, so callers can ask which
 * screens, tabs and services the user's package allows. The constructor checks the response's
 * "success" value and then walks its "data" array. For each entry, the numeric "id" and "enabled"
 * value set a screen-level flag through setFullVisibe. The entry's "subModuleInfo" array goes to
 * handleSubModuleData, which maps sub-module ids to finer flags through handleSubModuleVisibility
 * and, for sub-module 69, also stores a URL, a title and an external-link flag. All state is plain
 * fields with public getters and setters. Parsing happens once, in the constructor, and any field
 * whose id is not in a response keeps its initial value.
 */
package com.mobile.bnperks.models.standardModel;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PackageDataModel class use for getting user package access details
 */
public class PackageDataModel {


    /**
     * Parsing sets this from the "enabled" value of sub-module id 126.
     */
    public boolean isShowCouponClaims() {
        return showCouponClaims;
    }

    /**
     * Setters like this one let a caller override a parsed value after construction; nothing
     * re-parses the response, so the last write wins.
     */
    public void setShowCouponClaims(boolean showCouponClaims) {
        this.showCouponClaims = showCouponClaims;
    }

    /**
     * Parsing sets this from the top-level module with id 17, through setFullVisibe rather than
     * the sub-module switch.
     */
    public boolean isShowVideo() {
        return showVideo;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    /**
     * Parsing sets this from the top-level module with id 15, through setFullVisibe.
     */
    public boolean isShowHealthCare() {
        return showHealthCare;
    }

    public void setShowHealthCare(boolean showHealthCare) {
        this.showHealthCare = showHealthCare;
    }

    /**
     * Every flag starts false, so a missing, null or unsuccessful response reports each feature as
     * off. The parse methods only overwrite a flag when its id appears in the response.
     */
    private boolean showVideo = false;
    private boolean showHealthCare = false;
    /**
     * Set from top-level module id 19.
     */
    private boolean showMotorClub = false;
    /**
     * Written only when sub-module 69 is parsed and carries a "URL" key; otherwise it keeps this
     * initial value.
     */
    private String pricePrescriptionURL = "";
    /**
     * Taken from the "subModuleName" of sub-module 69, and written only if reading "URL" before it
     * succeeded.
     */
    private String pricePrescriptionTitle = "";
    /**
     * Taken from the "externalURL" boolean of sub-module 69, and written only after both the URL
     * and the title were read.
     */
    private boolean isExternalURL = false;
    private boolean showFlightsServices = false;
    private boolean showHotelsServices = false;
    /**
     * Set from sub-module id 106.
     */
    private boolean showGlobalTravelelPlus = false;
    private boolean showAirportLounge = false;
    private boolean showAirBnbServices = false;
    private boolean showTravelServicesPackages = false;
    private boolean showConciergeAssistance = false;
    private boolean showCarRentals = false;
    private boolean showCondos = false;
    private boolean showCruises = false;
    private boolean showTourActivities = false;
    private boolean showCorporateTravel = false;
    private boolean showTravelInsurance = false;
    private boolean showAirportParking = false;
    private boolean showAmtrakTickets = false;
    private boolean showGoCityTravel = false;
    private boolean showCoastelCars = false;
    private boolean showPerryCruiseCorner = false;
    private boolean showSkiLiftTravel = false;
    private boolean showThemeParksTravel = false;


    private boolean showIdeTheOverview = false;
    private boolean showIdeTheRestorationActivationAuto = false;
    private boolean showIdeTheRestorationActivationManual = false;
    private boolean showIdeTheRestorationRescue = false;
    private boolean showIdeTheChildCover = false;
    private boolean showIdeTheLostDocumentRecovery = false;
    private boolean showIdeTheFraudAlerts = false;
    private boolean showIdeTheCreditReports = false;
    private boolean showIdeTheJunkMailReduction = false;
    private boolean showIdeTheCardAndPersonalInfo = false;
    private boolean showIdeTheAlertsAndInfo = false;
    /**
     * Shared by sub-module ids 76 and 95. Whichever of the two is parsed later decides the value.
     */
    private boolean showUltimateIdSub = false;
    /**
     * Set from sub-module id 152. Its getter is isShowUidVpn and its setter is setShowUidVpn.
     */
    private boolean isShowUidVpn=false;
    private boolean showConsPro90DaysPurPro = false;
    private boolean showConsProAcciInsur10k = false;
    private boolean showConsProAcciInsur20k = false;
    private boolean showConsProAcciInsur30k = false;
    private boolean showConsProBitDefAntiVirus = false;
    private boolean showConsProCCCoverage = false;
    private boolean showConsProExteRepairWarranty = false;
    private boolean showConsProHRBlock = false;
    private boolean showConsProVehicleSafetyOption = false;
    private boolean showEGiftCardsTabRetail = false;
    private boolean showGiftCardsTabRetail = false;
    private boolean showLocalParticipants = false;
    /**
     * Set from sub-module id 142. It is a separate field from showSavingXpress, which sub-module
     * 136 sets, so callers must pick the matching getter.
     */
    private boolean showSavingExpress = false;
    private boolean showMovieTicketsTabRetail = false;
    private boolean showSearchLocalParticipantsTabRetails = false;
    private boolean showDinnerAndMovieTabRetail = false;
    private boolean showWholeSaleSavingClub = false;
    /**
     * Set from sub-module id 35.
     */
    private boolean officeofsub = false;
    /**
     * Set from sub-module id 132. It is separate from showCashBackMenu, which sub-module 85 sets.
     */
    private boolean showcashBackReward = false;
    private boolean showCashBackMenu = false;
    private boolean showSearchLocalParticipansTabDining = false;
    private boolean showEGiftCardsTabDining = false;
    private boolean showGiftCardsTabDining = false;
    private boolean showDinnerAndMovieTabDining = false;
    private boolean showTicketExpressTabEnt = false;
    private boolean showMovieTicketsTabEnt = false;
    private boolean showSportingEventsTabEnt = false;
    private boolean showThemeParksTabEnt = false;
    private boolean showConcertTicketsTabEnt = false;
    private boolean showTheatreTicketsTabEnt = false;
    private boolean showDinnerAndMovieTabEnt = false;
    private boolean showGoCityTabEnt = false;
    private boolean showMovieAndEntertainmentGiftCardsTabEnt = false;
    private boolean showSkiLiftTabEnt = false;
    private boolean showGolfAndRecreationTabEnt = false;
    private boolean showAutomotiveSerTabFamBen = false;
    private boolean showGasGiftCardsTabFamBen = false;
    private boolean showPritableGroceryCouponsTabFamBen = false;
    private boolean showGroceryCouponClubTabFamBen = false;
    private boolean showGroceryGiftCardsTabFamBen = false;
    private boolean showCellularCareCoverageTabFamBen = false;
    private boolean showCouponClaims = false;
    private boolean showHearingCareTabHNW = false;
    private boolean showPricePrescription = false;
    private boolean showVisionTabHNW = false;
    private boolean showDentalPlanTabHNW = false;
    private boolean showPharmaciesTabHNW = false;
    private boolean showHealthServicesTabHNW = false;
    private boolean showSearchForLocalParticipants = false;
    /**
     * Set from sub-module id 136. It is independent of showSavingExpress.
     */
    private boolean showSavingXpress = false;
    private boolean showCallMyConciergeTab = false;
    private boolean showEmailMyConciergeTab = false;
    private boolean showAfterHoursTravelAssistance = false;
    private boolean showRestaurantsGFTab = false;
    private boolean showRetailStoresGFTab = false;
    private boolean showMoviesEntertainmentGFTab = false;
    private boolean showGasolineGFTab = false;
    private boolean showGroceryGFTab = false;
    private boolean showGolfSportsRecreationGFTab = false;
    private boolean showDiagnosticFacility = false;
    private boolean showDirectLabs = false;
    private boolean showHospitalNegotiation = false;
    private boolean showCallMD = false;



    /**
     * Screen-level flags, one per top-level module id from 1 to 14, written by setFullVisibe.
     * Sub-module flags are stored independently, so a sub-module can read true while its screen
     * flag is false.
     */
    private boolean showTravelServicesScreen = false;
    private boolean showIdentityTheftScreen = false;
    private boolean showConsumerProtectionScreen = false;
    private boolean showRetailStoresScreen = false;
    private boolean showDiningScreen = false;
    private boolean showEntertainmentScreen = false;
    private boolean showFamilyBenefitsScreen = false;
    private boolean showHealthWellnessScreen = false;
    private boolean showLocalParticipantsScreen = false;
    private boolean showCashBackScreen = false;
    private boolean showUltimateIdScreen = false;
    private boolean showMyConciergeScreen = false;
    /**
     * Written by setShowCellularCoverageScreen (top-level id 13) and read by
     * isShowCellularCareCoverageScreen; the setter and getter names differ.
     */
    private boolean showCellularCareCoverageScreen = false;
    private boolean showGiftCardsScreen = false;

    /**
     * Parses the whole response at construction. When parsing fails partway, the flags already
     * written stay as they are and the rest keep their defaults; no exception from a malformed
     * JSON shape reaches the caller.
     */
    public PackageDataModel(JSONObject jsonObject) {
        // A null response skips all parsing, so every field keeps its initial value.
        if (jsonObject != null) {
            // optBoolean falls back to false, so a missing or non-boolean "success" is treated as
            // failure and nothing is parsed.
            boolean isSuccess = jsonObject.optBoolean("success", false);
            if (isSuccess) {
                try {
                    // getJSONArray throws JSONException when "data" is absent or not an array.
                    // That is caught below, and the object then holds only defaults.
                    JSONArray array = jsonObject.getJSONArray("data");
                    getPackageData(array);
                } catch (JSONException e) {
                    // The exception is printed and dropped, so the caller gets a normal object and
                    // cannot tell a failed parse from a package with everything off.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds the "subModuleName" of sub-module 69 once parsed; otherwise it returns the initial
     * value.
     */
    public String getPricePrescriptionTitle() {
        return pricePrescriptionTitle;
    }

    public void setPricePrescriptionTitle(String pricePrescriptionTitle) {
        this.pricePrescriptionTitle = pricePrescriptionTitle;
    }

    /**
     * Reflects the "externalURL" boolean of sub-module 69; the backing field is named
     * isExternalURL.
     */
    public boolean isExternalURL() {
        return isExternalURL;
    }

    public void setExternalURL(boolean externalURL) {
        isExternalURL = externalURL;
    }

    /**
     * Returns the "URL" read from sub-module 69, or the initial value when that sub-module was
     * absent or had no "URL" key.
     */
    public String getPricePrescriptionURL() {
        return pricePrescriptionURL;
    }

    public void setPricePrescriptionURL(String pricePrescriptionURL) {
        this.pricePrescriptionURL = pricePrescriptionURL;
    }


    /**
     * Parsing sets this from sub-module id 106.
     */
    public boolean isShowGlobalTravelelPlus() {
        return showGlobalTravelelPlus;
    }

    public void setShowGlobalTravelelPlus(boolean showGlobalTravelelPlus) {
        this.showGlobalTravelelPlus = showGlobalTravelelPlus;
    }

    /**
     * Parsing sets this from sub-module id 152.
     */
    public boolean isShowUidVpn() {
        return isShowUidVpn;
    }

    public void setShowUidVpn(boolean showUidVpn) {
        isShowUidVpn = showUidVpn;
    }

    /**
     * Parsing sets this from sub-module id 142, not from 136.
     */
    public boolean isShowSavingExpress() {
        return showSavingExpress;
    }

    public void setShowSavingExpress(boolean showSavingExpress) {
        this.showSavingExpress = showSavingExpress;
    }

    /**
     * Parsing sets this from sub-module id 141, not from 73.
     */
    public boolean isShowLocalParticipants() {
        return showLocalParticipants;
    }

    public void setShowLocalParticipants(boolean showLocalParticipants) {
        this.showLocalParticipants = showLocalParticipants;
    }

    /**
     * Parsing sets this from sub-module id 35.
     */
    public boolean isOfficeofsub() {
        return officeofsub;
    }

    public void setOfficeofsub(boolean officeofsub) {
        this.officeofsub = officeofsub;
    }

    /**
     * Parsing sets this from top-level module id 19.
     */
    public boolean isShowMotorClub() {
        return showMotorClub;
    }

    public void setShowMotorClub(boolean showMotorClub) {
        this.showMotorClub = showMotorClub;
    }
    /**
     * Parsing sets this from sub-module id 110.
     */
    public boolean isShowDiagnosticFacility() {
        return showDiagnosticFacility;
    }

    public void setShowDiagnosticFacility(boolean showDiagnosticFacility) {
        this.showDiagnosticFacility = showDiagnosticFacility;
    }

    /**
     * Parsing sets this from sub-module id 111.
     */
    public boolean isShowDirectLabs() {
        return showDirectLabs;
    }

    public void setShowDirectLabs(boolean showDirectLabs) {
        this.showDirectLabs = showDirectLabs;
    }

    /**
     * Parsing sets this from sub-module id 112.
     */
    public boolean isShowHospitalNegotiation() {
        return showHospitalNegotiation;
    }

    public void setShowHospitalNegotiation(boolean showHospitalNegotiation) {
        this.showHospitalNegotiation = showHospitalNegotiation;
    }

    /**
     * Parsing sets this from sub-module id 116.
     */
    public boolean isShowCallMD() {
        return showCallMD;
    }

    public void setShowCallMD(boolean showCallMD) {
        this.showCallMD = showCallMD;
    }

    /**
     * Walks the top-level module entries in array order. Each entry's screen flag is applied first
     * and its sub-modules second. If an id repeats, the later entry overwrites what the earlier
     * one set.
     */
    private void getPackageData(JSONArray module) {
        Log.d("#fallback"," for getPackageData() module response is : "+module);
        // The try sits inside the loop, so a JSONException in one entry skips only the rest of
        // that entry and later entries are still parsed.
        for (int i = 0; i < module.length(); i++) {
            try {
                // getJSONObject throws JSONException when the element is not an object. That entry
                // is then skipped whole.
                JSONObject jsonObject = module.getJSONObject(i);
                if (jsonObject != null) {
                    // optString turns a numeric id into text and returns "0" when "id" is missing;
                    // 0 matches no case in setFullVisibe, so nothing changes. Example:
                    // {"id":3,"enabled":true} gives "3", then 3, which turns the
                    // consumer-protection screen flag on. A non-numeric string makes
                    // Integer.valueOf throw NumberFormatException, which is not a JSONException
                    // and is not caught by this loop.
                    int id = Integer.valueOf(jsonObject.optString("id", "0"));
                    // A missing or non-boolean "enabled" reads as false, so it actively turns the
                    // module's flag off rather than leaving it untouched.
                    boolean isVisible = jsonObject.optBoolean("enabled", false);
                    // Both branches pass the same boolean on, so the flag simply mirrors
                    // "enabled".
                    if (isVisible) {
                        setFullVisibe(id, true);
                    } else {
                        setFullVisibe(id, false);
                    }
                }
                // This runs after the screen flag is set. If "subModuleInfo" is missing or not an
                // array, getJSONArray throws and only this entry's sub-modules are skipped; the
                // screen flag already applied stays.
                if (jsonObject != null) {
                    handleSubModuleData(jsonObject.getJSONArray("subModuleInfo"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a top-level module id to one screen or feature flag. Ids with no case, such as 0, 16,
     * 18 or anything above 19, fall to default and change nothing. For example, id 13 calls
     * setShowCellularCoverageScreen, and the value is later read back through
     * isShowCellularCareCoverageScreen.
     */
    private void setFullVisibe(int id, boolean isVisible) {
        Log.d("#fallback","setFullVisibe() is called for mainModuleId : "+id+
                " and visibility is : "+isVisible);
        switch (id) {
            case 1:
                setShowTravelServicesScreen(isVisible);
                break;
            case 2:
                setShowIdentityTheftScreen(isVisible);
                break;
            case 3:
                setShowConsumerProtectionScreen(isVisible);
                break;
            case 4:
                setShowRetailStoresScreen(isVisible);
                break;
            case 5:
                setShowDiningScreen(isVisible);
                break;
            case 6:
                setShowEntertainmentScreen(isVisible);
                break;
            case 7:
                setShowFamilyBenefitsScreen(isVisible);
                break;
            case 8:
                setShowHealthWellnessScreen(isVisible);
                break;
            case 9:
                setShowLocalParticipantsScreen(isVisible);
                break;
            case 10:
                setShowCashBackScreen(isVisible);
                break;
            case 11:
                setShowUltimateIdScreen(isVisible);
                break;
            case 12:
                setShowMyConciergeScreen(isVisible);
                break;
            case 13:
                setShowCellularCoverageScreen(isVisible);
                break;
            case 14:
                setShowGiftCardsScreen(isVisible);
                break;
            case 15:
                setShowHealthCare(isVisible);
                break;
            case 17:
                setShowVideo(isVisible);
                break;
            // Case 19 has no break and falls into default, which only breaks, so no other setter
            // runs after setShowMotorClub.
            case 19:
                setShowMotorClub(isVisible);
            default:
                break;
        }
    }

    /**
     * Walks one module's sub-module entries. Each entry is applied in its own try, so one
     * malformed sub-module does not stop the ones after it in the same array.
     */
    private void handleSubModuleData(JSONArray subMod) {
        for (int j = 0; j < subMod.length(); j++) {
            try {
                // getJSONObject throws when the element is not an object. The catch skips just
                // that element.
                JSONObject subModuleInfo = subMod.getJSONObject(j);
                // Same pattern as the top-level id: a missing id becomes "0", which has no case in
                // handleSubModuleVisibility, and a non-numeric id string throws
                // NumberFormatException, which this catch does not handle.
                int subModuleId = Integer.valueOf(subModuleInfo.optString("id", "0"));
                // A missing "enabled" reads as false and switches the mapped flag off.
                boolean isVisibe = subModuleInfo.optBoolean("enabled", false);
                // Visibility is applied before the id-69 details are read, so
                // showPricePrescription is already written even when reading the URL or title
                // fails below.
                handleSubModuleVisibility(subModuleId, isVisibe);
                // Reads the id a second time with getInt, which throws JSONException when "id" is
                // absent. In that case the visibility call above has already run with id 0 and
                // done nothing, and the exception is then caught.
                if( subModuleInfo.getInt("id")==69)
                {
                    // Each of these three getters throws JSONException when its key is missing,
                    // and the setters run in this order. Example: a sub-module 69 with "URL" but
                    // no "subModuleName" updates the URL and leaves the title and external flag at
                    // their previous values.
                    setPricePrescriptionURL(subModuleInfo.getString("URL"));
                    setPricePrescriptionTitle(subModuleInfo.getString("subModuleName"));
                    setExternalURL(subModuleInfo.getBoolean("externalURL"));
                }
            } catch (JSONException e) {
                // Printed and dropped per element; the loop continues with the next sub-module.
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps one sub-module id to its flag. There is no default branch, so an id without a case is
     * ignored. The cases are not in numeric order, which does not affect a switch, but each id may
     * appear only once or the class will not compile.
     */
    private void handleSubModuleVisibility(int subModuleId, boolean isVisibe) {
        // Logs every sub-module at error level, whatever its visibility.
        Log.e("PackageDataModel","handleSubMoudleVisibility() is called for subModuleId : "+subModuleId+
                " and visibility : "+isVisibe);
        switch (subModuleId) {
            case 1: {
                setShowFlightsServices(isVisibe);
                break;
            }
            case 2: {
                setShowHotelsServices(isVisibe);
                break;
            }
            case 3: {
                setShowTravelServicesPackages(isVisibe);
                break;
            }
            case 4: {
                setShowCarRentals(isVisibe);
                break;
            }
            case 20:
                setShowIdeTheRestorationRescue(isVisibe);
                break;
            case 27:
                setShowIdeTheAlertsAndInfo(isVisibe);
                break;
            case 28:
                setShowConsPro90DaysPurPro(isVisibe);
                break;
            case 29:
                setShowConsProBitDefAntiVirus(isVisibe);
                break;
            case 30:
                setShowConsProExteRepairWarranty(isVisibe);
                break;
            case 31:
                setShowConsProHRBlock(isVisibe);
                break;
            case 32:
                setShowConsProVehicleSafetyOption(isVisibe);
                break;
            case 33:
                setShowEGiftCardsTabRetail(isVisibe);
                break;
            case 34:
                setShowGiftCardsTabRetail(isVisibe);
                break;
            case 35:
                setOfficeofsub(isVisibe);
                break;
            case 42:
                setShowDinnerAndMovieTabDining(isVisibe);
                break;
            case 58:
                setShowAutomotiveSerTabFamBen(isVisibe);
                break;
            case 60:
                setShowGasGiftCardsTabFamBen(isVisibe);
                break;
            case 63:
                setShowGroceryGiftCardsTabFamBen(isVisibe);
                break;
            case 73:
                // Sub-module 73 sets showSearchForLocalParticipants, while 141 sets
                // showLocalParticipants; they are two separate fields.
                setShowSearchForLocalParticipants(isVisibe);
                break;
            case 110:
                setShowDiagnosticFacility(isVisibe);
                break;
            case 111:
                setShowDirectLabs(isVisibe);
                break;
            case 112:
                setShowHospitalNegotiation(isVisibe);
                break;
            case 116:
                setShowCallMD(isVisibe);
                break;
            case 126:
                // Sub-module 126 feeds isShowCouponClaims, the accessor pair declared at the top
                // of the class.
                setShowCouponClaims(isVisibe);
                break;
            case 132:
                setShowcashBackReward(isVisibe);
                break;
            case 136:
                // Sub-module 136 writes showSavingXpress, and 142 below writes the separate
                // showSavingExpress.
                setShowSavingXpress(isVisibe);
                break;
            case 141:
                setShowLocalParticipants(isVisibe);
                break;
            case 152:
                // Sub-module 152 writes the field named isShowUidVpn.
                setShowUidVpn(isVisibe);
                break;


            case 38:
                setShowSearchLocalParticipansTabDining(isVisibe);
                break;
            case 39:
                setShowEGiftCardsTabDining(isVisibe);
                break;
            case 40:
                setShowGiftCardsTabDining(isVisibe);
                break;
            case 47:
                setShowMovieTicketsTabEnt(isVisibe);
                break;
            case 48:
                setShowSportingEventsTabEnt(isVisibe);
                break;
            case 49:
                setShowThemeParksTabEnt(isVisibe);
                break;
            case 50:
                setShowConcertTicketsTabEnt(isVisibe);
                break;
            case 51:
                setShowTheatreTicketsTabEnt(isVisibe);
                break;
            case 53:
                setShowGoCityTabEnt(isVisibe);
                break;
            case 54:
                setShowMovieAndEntertainmentGiftCardsTabEnt(isVisibe);
                break;
            case 55:
                setShowSkiLiftTabEnt(isVisibe);
                break;
            case 56:
                setShowGolfAndRecreationTabEnt(isVisibe);
                break;
            case 68:
                setShowHearingCareTabHNW(isVisibe);
                break;
            // Id 69 is handled here for visibility and again in handleSubModuleData, which also
            // reads its URL, title and external flag.
            case 69:
                setShowPricePrescription(isVisibe);
                break;
            case 70:
                setShowVisionTabHNW(isVisibe);
                break;
            // Ids 76 and 95 share one flag, so array order decides it. For example, 76 enabled
            // followed by 95 disabled leaves showUltimateIdSub false.
            case 76:
            case 95:
                setShowUltimateIdSub(isVisibe);
                break;
            case 77:
                setShowIdeTheRestorationActivationAuto(isVisibe);
                break;
            case 78:
                setShowIdeTheRestorationActivationManual(isVisibe);
                break;
            case 80:
                setShowConsProCCCoverage(isVisibe);
                break;
            case 81:
                setShowConciergeAssistance(isVisibe);
                break;
            case 82:
                setShowConsProAcciInsur10k(isVisibe);
                break;
            case 83:
                setShowConsProAcciInsur20k(isVisibe);
                break;
            case 84:
                setShowConsProAcciInsur30k(isVisibe);
                break;
            case 85:
                // Sub-module 85 sets the cash-back menu flag, which is independent of sub-module
                // 132's cash-back reward flag.
                setShowCashBackMenu(isVisibe);
                break;
            case 87:
                setShowMovieTicketsTabRetail(isVisibe);
                break;
            case 88:
                setShowDinnerAndMovieTabRetail(isVisibe);
                break;
            case 89:
                setShowCallMyConciergeTab(isVisibe);
                break;
            case 90:
                setShowEmailMyConciergeTab(isVisibe);
                break;
            case 91:
                setShowCellularCareCoverageTabFamBen(isVisibe);
                break;
            case 92:
                setShowPharmaciesTabHNW(isVisibe);
                break;
            case 93:
                setShowHealthServicesTabHNW(isVisibe);
                break;
            case 94:
                setShowAfterHoursTravelAssistance(isVisibe);
                break;
            case 100:
                setShowRestaurantsGFTab(isVisibe);
                break;
            case 101:
                setShowRetailStoresGFTab(isVisibe);
                break;
            case 102:
                setShowMoviesEntertainmentGFTab(isVisibe);
                break;
            case 103:
                setShowGasolineGFTab(isVisibe);
                break;
            case 104:
                setShowGroceryGFTab(isVisibe);
                break;
            case 105:
                setShowGolfSportsRecreationGFTab(isVisibe);
                break;
            case 106:
                setShowGlobalTravelelPlus(isVisibe);
                break;
            case 107:
                setShowAirportLounge(isVisibe);
                break;

            // Sub-module 142 writes showSavingExpress, which is distinct from the showSavingXpress
            // that 136 writes.
            case 142: {
                setShowSavingExpress(isVisibe);
                break;
            }
            case 143: {
                setShowAirBnbServices(isVisibe);
                break;
            }
        }
    }


    /**
     * Parsing sets this from sub-module id 85.
     */
    public boolean isShowCashBackMenu() {
        return showCashBackMenu;
    }

    public void setShowCashBackMenu(boolean showCashBackMenu) {
        this.showCashBackMenu = showCashBackMenu;
    }

    /**
     * Parsing sets this from sub-module id 107.
     */
    public boolean isShowAirportLounge() {
        return showAirportLounge;
    }

    public void setShowAirportLounge(boolean showAirportLounge) {
        this.showAirportLounge = showAirportLounge;
    }


    /**
     * Parsing sets this from top-level module id 1.
     */
    public boolean isShowTravelServicesScreen() {
        return showTravelServicesScreen;
    }

    public void setShowTravelServicesScreen(boolean showTravelServicesScreen) {
        this.showTravelServicesScreen = showTravelServicesScreen;
    }

    /**
     * Parsing sets this from top-level module id 2.
     */
    public boolean isShowIdentityTheftScreen() {
        return showIdentityTheftScreen;
    }

    public void setShowIdentityTheftScreen(boolean showIdentityTheftScreen) {
        this.showIdentityTheftScreen = showIdentityTheftScreen;
    }

    /**
     * Parsing sets this from top-level module id 3.
     */
    public boolean isShowConsumerProtectionScreen() {
        return showConsumerProtectionScreen;
    }

    public void setShowConsumerProtectionScreen(boolean showConsumerProtectionScreen) {
        this.showConsumerProtectionScreen = showConsumerProtectionScreen;
    }

    /**
     * Parsing sets this from top-level module id 4.
     */
    public boolean isShowRetailStoresScreen() {
        return showRetailStoresScreen;
    }

    public void setShowRetailStoresScreen(boolean showRetailStoresScreen) {
        this.showRetailStoresScreen = showRetailStoresScreen;
    }

    /**
     * Parsing sets this from top-level module id 5.
     */
    public boolean isShowDiningScreen() {
        return showDiningScreen;
    }

    public void setShowDiningScreen(boolean showDiningScreen) {
        this.showDiningScreen = showDiningScreen;
    }

    /**
     * Parsing sets this from top-level module id 6.
     */
    public boolean isShowEntertainmentScreen() {
        return showEntertainmentScreen;
    }

    public void setShowEntertainmentScreen(boolean showEntertainmentScreen) {
        this.showEntertainmentScreen = showEntertainmentScreen;
    }

    /**
     * Parsing sets this from top-level module id 7.
     */
    public boolean isShowFamilyBenefitsScreen() {
        return showFamilyBenefitsScreen;
    }

    public void setShowFamilyBenefitsScreen(boolean showFamilyBenefitsScreen) {
        this.showFamilyBenefitsScreen = showFamilyBenefitsScreen;
    }

    /**
     * Parsing sets this from top-level module id 8.
     */
    public boolean isShowHealthWellnessScreen() {
        return showHealthWellnessScreen;
    }

    public void setShowHealthWellnessScreen(boolean showHealthWellnessScreen) {
        this.showHealthWellnessScreen = showHealthWellnessScreen;
    }

    /**
     * Parsing sets this from top-level module id 9.
     */
    public boolean isShowLocalParticipantsScreen() {
        return showLocalParticipantsScreen;
    }

    public void setShowLocalParticipantsScreen(boolean showLocalParticipantsScreen) {
        this.showLocalParticipantsScreen = showLocalParticipantsScreen;
    }

    /**
     * Parsing sets this from top-level module id 10.
     */
    public boolean isShowCashBackScreen() {
        return showCashBackScreen;
    }

    public void setShowCashBackScreen(boolean showCashBackScreen) {
        this.showCashBackScreen = showCashBackScreen;
    }

    /**
     * Parsing sets this from top-level module id 11.
     */
    public boolean isShowUltimateIdScreen() {
        return showUltimateIdScreen;
    }

    public void setShowUltimateIdScreen(boolean showUltimateIdScreen) {
        this.showUltimateIdScreen = showUltimateIdScreen;
    }

    /**
     * Parsing sets this from top-level module id 12.
     */
    public boolean isShowMyConciergeScreen() {
        return showMyConciergeScreen;
    }

    public void setShowMyConciergeScreen(boolean showMyConciergeScreen) {
        this.showMyConciergeScreen = showMyConciergeScreen;
    }

    /**
     * Parsing sets this from top-level module id 13, through setShowCellularCoverageScreen below,
     * whose name does not match this getter.
     */
    public boolean isShowCellularCareCoverageScreen() {
        return showCellularCareCoverageScreen;
    }

    public void setShowCellularCoverageScreen(boolean showCellularCoverageScreen) {
        this.showCellularCareCoverageScreen = showCellularCoverageScreen;
    }

    /**
     * Parsing sets this from top-level module id 14.
     */
    public boolean isShowGiftCardsScreen() {
        return showGiftCardsScreen;
    }

    public void setShowGiftCardsScreen(boolean showGiftCardsScreen) {
        this.showGiftCardsScreen = showGiftCardsScreen;
    }

    /**
     * Parsing sets this from sub-module id 1, which is a different id space from top-level module
     * 1.
     */
    public boolean isShowFlightsServices() {
        return showFlightsServices;
    }

    public void setShowFlightsServices(boolean showFlightsServices) {
        this.showFlightsServices = showFlightsServices;
    }

    /**
     * Parsing sets this from sub-module id 2.
     */
    public boolean isShowHotelsServices() {
        return showHotelsServices;
    }

    public void setShowHotelsServices(boolean showHotelsServices) {
        this.showHotelsServices = showHotelsServices;
    }

    /**
     * Parsing sets this from sub-module id 3.
     */
    public boolean isShowTravelServicesPackages() {
        return showTravelServicesPackages;
    }

    public void setShowTravelServicesPackages(boolean showTravelServicesPackages) {
        this.showTravelServicesPackages = showTravelServicesPackages;
    }

    /**
     * Parsing sets this from sub-module id 81.
     */
    public boolean isShowConciergeAssistance() {
        return showConciergeAssistance;
    }

    public void setShowConciergeAssistance(boolean showConciergeAssistance) {
        this.showConciergeAssistance = showConciergeAssistance;
    }

    /**
     * Parsing sets this from sub-module id 143.
     */
    public boolean isShowAirBnbServices() {
        return showAirBnbServices;
    }

    public void setShowAirBnbServices(boolean showAirBnbServices) {
        this.showAirBnbServices = showAirBnbServices;
    }

    /**
     * Parsing sets this from sub-module id 4.
     */
    public boolean isShowCarRentals() {
        return showCarRentals;
    }

    public void setShowCarRentals(boolean showCarRentals) {
        this.showCarRentals = showCarRentals;
    }

    public boolean isShowCondos() {
        return showCondos;
    }

    public void setShowCondos(boolean showCondos) {
        this.showCondos = showCondos;
    }

    public boolean isShowCruises() {
        return showCruises;
    }

    public void setShowCruises(boolean showCruises) {
        this.showCruises = showCruises;
    }

    public boolean isShowTourActivities() {
        return showTourActivities;
    }

    public void setShowTourActivities(boolean showTourActivities) {
        this.showTourActivities = showTourActivities;
    }

    public boolean isShowCorporateTravel() {
        return showCorporateTravel;
    }

    public void setShowCorporateTravel(boolean showCorporateTravel) {
        this.showCorporateTravel = showCorporateTravel;
    }

    public boolean isShowTravelInsurance() {
        return showTravelInsurance;
    }

    public void setShowTravelInsurance(boolean showTravelInsurance) {
        this.showTravelInsurance = showTravelInsurance;
    }

    public boolean isShowAirportParking() {
        return showAirportParking;
    }

    public void setShowAirportParking(boolean showAirportParking) {
        this.showAirportParking = showAirportParking;
    }

    public boolean isShowAmtrakTickets() {
        return showAmtrakTickets;
    }

    public void setShowAmtrakTickets(boolean showAmtrakTickets) {
        this.showAmtrakTickets = showAmtrakTickets;
    }

    public boolean isShowGoCityTravel() {
        return showGoCityTravel;
    }

    public void setShowGoCityTravel(boolean showGoCityTravel) {
        this.showGoCityTravel = showGoCityTravel;
    }

    public boolean isShowCoastelCars() {
        return showCoastelCars;
    }

    public void setShowCoastelCars(boolean showCoastelCars) {
        this.showCoastelCars = showCoastelCars;
    }

    public boolean isShowPerryCruiseCorner() {
        return showPerryCruiseCorner;
    }

    public void setShowPerryCruiseCorner(boolean showPerryCruiseCorner) {
        this.showPerryCruiseCorner = showPerryCruiseCorner;
    }

    public boolean isShowSkiLiftTravel() {
        return showSkiLiftTravel;
    }

    public void setShowSkiLiftTravel(boolean showSkiLiftTravel) {
        this.showSkiLiftTravel = showSkiLiftTravel;
    }

    public boolean isShowThemeParksTravel() {
        return showThemeParksTravel;
    }

    public void setShowThemeParksTravel(boolean showThemeParksTravel) {
        this.showThemeParksTravel = showThemeParksTravel;
    }

    public boolean isShowIdeTheOverview() {
        return showIdeTheOverview;
    }

    public void setShowIdeTheOverview(boolean showIdeTheOverview) {
        this.showIdeTheOverview = showIdeTheOverview;
    }

    /**
     * Parsing sets this from sub-module id 77.
     */
    public boolean isShowIdeTheRestorationActivationAuto() {
        return showIdeTheRestorationActivationAuto;
    }

    public void setShowIdeTheRestorationActivationAuto(boolean showIdeTheRestorationActivationAuto) {
        this.showIdeTheRestorationActivationAuto = showIdeTheRestorationActivationAuto;
    }

    /**
     * Parsing sets this from sub-module id 78.
     */
    public boolean isShowIdeTheRestorationActivationManual() {
        return showIdeTheRestorationActivationManual;
    }

    public void setShowIdeTheRestorationActivationManual(boolean showIdeTheRestorationActivationManual) {
        this.showIdeTheRestorationActivationManual = showIdeTheRestorationActivationManual;
    }

    /**
     * Parsing sets this from sub-module id 20.
     */
    public boolean isShowIdeTheRestorationRescue() {
        return showIdeTheRestorationRescue;
    }

    public void setShowIdeTheRestorationRescue(boolean showIdeTheRestorationRescue) {
        this.showIdeTheRestorationRescue = showIdeTheRestorationRescue;
    }

    /**
     * Reads showIdeTheChildCover; the getter drops the "IdeThe" part that its setter keeps.
     */
    public boolean isShowChildCover() {
        return showIdeTheChildCover;
    }

    public void setShowIdeTheChildCover(boolean showIdeTheChildCover) {
        this.showIdeTheChildCover = showIdeTheChildCover;
    }

    public boolean isShowIdeTheLostDocumentRecovery() {
        return showIdeTheLostDocumentRecovery;
    }

    public void setShowIdeTheLostDocumentRecovery(boolean showIdeTheLostDocumentRecovery) {
        this.showIdeTheLostDocumentRecovery = showIdeTheLostDocumentRecovery;
    }

    /**
     * Reads showIdeTheFraudAlerts, paired with setShowIdeTheFraudAlerts despite the shorter getter
     * name.
     */
    public boolean isShowFraudAlerts() {
        return showIdeTheFraudAlerts;
    }

    public void setShowIdeTheFraudAlerts(boolean showIdeTheFraudAlerts) {
        this.showIdeTheFraudAlerts = showIdeTheFraudAlerts;
    }

    /**
     * Reads showIdeTheCreditReports, paired with setShowIdeTheCreditReports.
     */
    public boolean isShowCreditReports() {
        return showIdeTheCreditReports;
    }

    public void setShowIdeTheCreditReports(boolean showIdeTheCreditReports) {
        this.showIdeTheCreditReports = showIdeTheCreditReports;
    }

    /**
     * Reads showIdeTheJunkMailReduction, paired with setShowIdeTheJunkMailReduction.
     */
    public boolean isShowJunkMailReduction() {
        return showIdeTheJunkMailReduction;
    }

    public void setShowIdeTheJunkMailReduction(boolean showIdeTheJunkMailReduction) {
        this.showIdeTheJunkMailReduction = showIdeTheJunkMailReduction;
    }

    /**
     * Reads showIdeTheCardAndPersonalInfo, paired with setShowIdeTheCardAndPersonalInfo.
     */
    public boolean isShowCardAndPersonalInfo() {
        return showIdeTheCardAndPersonalInfo;
    }

    public void setShowIdeTheCardAndPersonalInfo(boolean showIdeTheCardAndPersonalInfo) {
        this.showIdeTheCardAndPersonalInfo = showIdeTheCardAndPersonalInfo;
    }

    /**
     * Reads showIdeTheAlertsAndInfo, which sub-module id 27 sets through
     * setShowIdeTheAlertsAndInfo.
     */
    public boolean isShowIdentityTheftAlertsAndInfo() {
        return showIdeTheAlertsAndInfo;
    }

    public void setShowIdeTheAlertsAndInfo(boolean showIdeTheAlertsAndInfo) {
        this.showIdeTheAlertsAndInfo = showIdeTheAlertsAndInfo;
    }

    /**
     * Reflects whichever of sub-modules 76 and 95 was parsed last.
     */
    public boolean isShowUltimateIdSub() {
        return showUltimateIdSub;
    }

    public void setShowUltimateIdSub(boolean showUltimateIdSub) {
        this.showUltimateIdSub = showUltimateIdSub;
    }

    /**
     * Parsing sets this from sub-module id 28.
     */
    public boolean isShowConsPro90DaysPurPro() {
        return showConsPro90DaysPurPro;
    }

    public void setShowConsPro90DaysPurPro(boolean showConsPro90DaysPurPro) {
        this.showConsPro90DaysPurPro = showConsPro90DaysPurPro;
    }

    /**
     * Parsing sets this from sub-module id 82.
     */
    public boolean isShowConsProAcciInsur10k() {
        return showConsProAcciInsur10k;
    }

    public void setShowConsProAcciInsur10k(boolean showConsProAcciInsur10k) {
        this.showConsProAcciInsur10k = showConsProAcciInsur10k;
    }

    /**
     * Parsing sets this from sub-module id 83.
     */
    public boolean isShowConsProAcciInsur20k() {
        return showConsProAcciInsur20k;
    }

    public void setShowConsProAcciInsur20k(boolean showConsProAcciInsur20k) {
        this.showConsProAcciInsur20k = showConsProAcciInsur20k;
    }

    /**
     * Parsing sets this from sub-module id 84.
     */
    public boolean isShowConsProAcciInsur30k() {
        return showConsProAcciInsur30k;
    }

    public void setShowConsProAcciInsur30k(boolean showConsProAcciInsur30k) {
        this.showConsProAcciInsur30k = showConsProAcciInsur30k;
    }

    /**
     * Parsing sets this from sub-module id 29.
     */
    public boolean isShowConsProBitDefAntiVirus() {
        return showConsProBitDefAntiVirus;
    }

    public void setShowConsProBitDefAntiVirus(boolean showConsProBitDefAntiVirus) {
        this.showConsProBitDefAntiVirus = showConsProBitDefAntiVirus;
    }

    /**
     * Parsing sets this from sub-module id 80.
     */
    public boolean isShowConsProCCCoverage() {
        return showConsProCCCoverage;
    }

    public void setShowConsProCCCoverage(boolean showConsProCCCoverage) {
        this.showConsProCCCoverage = showConsProCCCoverage;
    }

    /**
     * Parsing sets this from sub-module id 30.
     */
    public boolean isShowConsProExteRepairWarranty() {
        return showConsProExteRepairWarranty;
    }

    public void setShowConsProExteRepairWarranty(boolean showConsProExteRepairWarranty) {
        this.showConsProExteRepairWarranty = showConsProExteRepairWarranty;
    }

    /**
     * Parsing sets this from sub-module id 31.
     */
    public boolean isShowConsProHRBlock() {
        return showConsProHRBlock;
    }

    public void setShowConsProHRBlock(boolean showConsProHRBlock) {
        this.showConsProHRBlock = showConsProHRBlock;
    }

    /**
     * Parsing sets this from sub-module id 32.
     */
    public boolean isShowConsProVehicleSafetyOption() {
        return showConsProVehicleSafetyOption;
    }

    public void setShowConsProVehicleSafetyOption(boolean showConsProVehicleSafetyOption) {
        this.showConsProVehicleSafetyOption = showConsProVehicleSafetyOption;
    }

    /**
     * Parsing sets this from sub-module id 33.
     */
    public boolean isShowEGiftCardsTabRetail() {
        return showEGiftCardsTabRetail;
    }

    public void setShowEGiftCardsTabRetail(boolean showEGiftCardsTabRetail) {
        this.showEGiftCardsTabRetail = showEGiftCardsTabRetail;
    }

    /**
     * Parsing sets this from sub-module id 34.
     */
    public boolean isShowGiftCardsTabRetail() {
        return showGiftCardsTabRetail;
    }

    public void setShowGiftCardsTabRetail(boolean showGiftCardsTabRetail) {
        this.showGiftCardsTabRetail = showGiftCardsTabRetail;
    }

    /**
     * Parsing sets this from sub-module id 132.
     */
    public boolean isShowcashBackReward() {
        return showcashBackReward;
    }

    public void setShowcashBackReward(boolean showcashBackReward) {
        this.showcashBackReward = showcashBackReward;
    }

    /**
     * Parsing sets this from sub-module id 87.
     */
    public boolean isShowMovieTicketsTabRetail() {
        return showMovieTicketsTabRetail;
    }

    public void setShowMovieTicketsTabRetail(boolean showMovieTicketsTabRetail) {
        this.showMovieTicketsTabRetail = showMovieTicketsTabRetail;
    }

    public boolean isShowSearchLocalParticipantsTabRetails() {
        return showSearchLocalParticipantsTabRetails;
    }

    public void setShowSearchLocalParticipantsTabRetails(boolean showSearchLocalParticipantsTabRetails) {
        this.showSearchLocalParticipantsTabRetails = showSearchLocalParticipantsTabRetails;
    }

    /**
     * Parsing sets this from sub-module id 88.
     */
    public boolean isShowDinnerAndMovieTabRetail() {
        return showDinnerAndMovieTabRetail;
    }

    public void setShowDinnerAndMovieTabRetail(boolean showDinnerAndMovieTabRetail) {
        this.showDinnerAndMovieTabRetail = showDinnerAndMovieTabRetail;
    }

    public boolean isShowWholeSaleSavingClub() {
        return showWholeSaleSavingClub;
    }

    public void setShowWholeSaleSavingClub(boolean showWholeSaleSavingClub) {
        this.showWholeSaleSavingClub = showWholeSaleSavingClub;
    }

    /**
     * Parsing sets this from sub-module id 38.
     */
    public boolean isShowSearchLocalParticipansTabDining() {
        return showSearchLocalParticipansTabDining;
    }

    public void setShowSearchLocalParticipansTabDining(boolean showSearchLocalParticipansTabDining) {
        this.showSearchLocalParticipansTabDining = showSearchLocalParticipansTabDining;
    }

    /**
     * Parsing sets this from sub-module id 39.
     */
    public boolean isShowEGiftCardsTabDining() {
        return showEGiftCardsTabDining;
    }

    public void setShowEGiftCardsTabDining(boolean showEGiftCardsTabDining) {
        this.showEGiftCardsTabDining = showEGiftCardsTabDining;
    }

    /**
     * Parsing sets this from sub-module id 40.
     */
    public boolean isShowGiftCardsTabDining() {
        return showGiftCardsTabDining;
    }

    public void setShowGiftCardsTabDining(boolean showGiftCardsTabDining) {
        this.showGiftCardsTabDining = showGiftCardsTabDining;
    }

    /**
     * Parsing sets this from sub-module id 42.
     */
    public boolean isShowDinnerAndMovieTabDining() {
        return showDinnerAndMovieTabDining;
    }

    public void setShowDinnerAndMovieTabDining(boolean showDinnerAndMovieTabDining) {
        this.showDinnerAndMovieTabDining = showDinnerAndMovieTabDining;
    }

    public boolean isShowTicketExpressTabEnt() {
        return showTicketExpressTabEnt;
    }

    public void setShowTicketExpressTabEnt(boolean showTicketExpressTabEnt) {
        this.showTicketExpressTabEnt = showTicketExpressTabEnt;
    }

    /**
     * Parsing sets this from sub-module id 47.
     */
    public boolean isShowMovieTicketsTabEnt() {
        return showMovieTicketsTabEnt;
    }

    public void setShowMovieTicketsTabEnt(boolean showMovieTicketsTabEnt) {
        this.showMovieTicketsTabEnt = showMovieTicketsTabEnt;
    }

    /**
     * Parsing sets this from sub-module id 48.
     */
    public boolean isShowSportingEventsTabEnt() {
        return showSportingEventsTabEnt;
    }

    public void setShowSportingEventsTabEnt(boolean showSportingEventsTabEnt) {
        this.showSportingEventsTabEnt = showSportingEventsTabEnt;
    }

    /**
     * Parsing sets this from sub-module id 49.
     */
    public boolean isShowThemeParksTabEnt() {
        return showThemeParksTabEnt;
    }

    public void setShowThemeParksTabEnt(boolean showThemeParksTabEnt) {
        this.showThemeParksTabEnt = showThemeParksTabEnt;
    }

    /**
     * Parsing sets this from sub-module id 50.
     */
    public boolean isShowConcertTicketsTabEnt() {
        return showConcertTicketsTabEnt;
    }

    public void setShowConcertTicketsTabEnt(boolean showConcertTicketsTabEnt) {
        this.showConcertTicketsTabEnt = showConcertTicketsTabEnt;
    }

    /**
     * Parsing sets this from sub-module id 51.
     */
    public boolean isShowTheatreTicketsTabEnt() {
        return showTheatreTicketsTabEnt;
    }

    public void setShowTheatreTicketsTabEnt(boolean showTheatreTicketsTabEnt) {
        this.showTheatreTicketsTabEnt = showTheatreTicketsTabEnt;
    }

    public boolean isShowDinnerAndMovieTabEnt() {
        return showDinnerAndMovieTabEnt;
    }

    public void setShowDinnerAndMovieTabEnt(boolean showDinnerAndMovieTabEnt) {
        this.showDinnerAndMovieTabEnt = showDinnerAndMovieTabEnt;
    }

    /**
     * Parsing sets this from sub-module id 53.
     */
    public boolean isShowGoCityTabEnt() {
        return showGoCityTabEnt;
    }

    public void setShowGoCityTabEnt(boolean showGoCityTabEnt) {
        this.showGoCityTabEnt = showGoCityTabEnt;
    }

    /**
     * Parsing sets this from sub-module id 54.
     */
    public boolean isShowMovieAndEntertainmentGiftCardsTabEnt() {
        return showMovieAndEntertainmentGiftCardsTabEnt;
    }

    public void setShowMovieAndEntertainmentGiftCardsTabEnt(boolean showMovieAndEntertainmentGiftCardsTabEnt) {
        this.showMovieAndEntertainmentGiftCardsTabEnt = showMovieAndEntertainmentGiftCardsTabEnt;
    }

    /**
     * Parsing sets this from sub-module id 55.
     */
    public boolean isShowSkiLiftTabEnt() {
        return showSkiLiftTabEnt;
    }

    public void setShowSkiLiftTabEnt(boolean showSkiLiftTabEnt) {
        this.showSkiLiftTabEnt = showSkiLiftTabEnt;
    }

    /**
     * Parsing sets this from sub-module id 56.
     */
    public boolean isShowGolfAndRecreationTabEnt() {
        return showGolfAndRecreationTabEnt;
    }

    public void setShowGolfAndRecreationTabEnt(boolean showGolfAndRecreationTabEnt) {
        this.showGolfAndRecreationTabEnt = showGolfAndRecreationTabEnt;
    }

    /**
     * Parsing sets this from sub-module id 58.
     */
    public boolean isShowAutomotiveSerTabFamBen() {
        return showAutomotiveSerTabFamBen;
    }

    public void setShowAutomotiveSerTabFamBen(boolean showAutomotiveSerTabFamBen) {
        this.showAutomotiveSerTabFamBen = showAutomotiveSerTabFamBen;
    }

    /**
     * Parsing sets this from sub-module id 60.
     */
    public boolean isShowGasGiftCardsTabFamBen() {
        return showGasGiftCardsTabFamBen;
    }

    public void setShowGasGiftCardsTabFamBen(boolean showGasGiftCardsTabFamBen) {
        this.showGasGiftCardsTabFamBen = showGasGiftCardsTabFamBen;
    }

    public boolean isShowPritableGroceryCouponsTabFamBen() {
        return showPritableGroceryCouponsTabFamBen;
    }

    public void setShowPritableGroceryCouponsTabFamBen(boolean showPritableGroceryCouponsTabFamBen) {
        this.showPritableGroceryCouponsTabFamBen = showPritableGroceryCouponsTabFamBen;
    }

    public boolean isShowGroceryCouponClubTabFamBen() {
        return showGroceryCouponClubTabFamBen;
    }

    public void setShowGroceryCouponClubTabFamBen(boolean showGroceryCouponClubTabFamBen) {
        this.showGroceryCouponClubTabFamBen = showGroceryCouponClubTabFamBen;
    }

    /**
     * Parsing sets this from sub-module id 63.
     */
    public boolean isShowGroceryGiftCardsTabFamBen() {
        return showGroceryGiftCardsTabFamBen;
    }

    public void setShowGroceryGiftCardsTabFamBen(boolean showGroceryGiftCardsTabFamBen) {
        this.showGroceryGiftCardsTabFamBen = showGroceryGiftCardsTabFamBen;
    }

    /**
     * Parsing sets this from sub-module id 91. It is a separate field from the screen-level flag
     * that top-level module 13 sets.
     */
    public boolean isShowCellularCareCoverageTabFamBen() {
        return showCellularCareCoverageTabFamBen;
    }

    public void setShowCellularCareCoverageTabFamBen(boolean showCellularCareCoverageTabFamBen) {
        this.showCellularCareCoverageTabFamBen = showCellularCareCoverageTabFamBen;
    }

    /**
     * Parsing sets this from sub-module id 68.
     */
    public boolean isShowHearingCareTabHNW() {
        return showHearingCareTabHNW;
    }

    public void setShowHearingCareTabHNW(boolean showHearingCareTabHNW) {
        this.showHearingCareTabHNW = showHearingCareTabHNW;
    }

    /**
     * Parsing sets this from sub-module id 69. It is written even when that sub-module's URL or
     * title cannot be read.
     */
    public boolean isShowPricePrescription() {
        return showPricePrescription;
    }

    public void setShowPricePrescription(boolean showPricePrescription) {
        this.showPricePrescription = showPricePrescription;
    }

    /**
     * Parsing sets this from sub-module id 70.
     */
    public boolean isShowVisionTabHNW() {
        return showVisionTabHNW;
    }

    public void setShowVisionTabHNW(boolean showVisionTabHNW) {
        this.showVisionTabHNW = showVisionTabHNW;
    }

    public boolean isShowDentalPlanTabHNW() {
        return showDentalPlanTabHNW;
    }

    public void setShowDentalPlanTabHNW(boolean showDentalPlanTabHNW) {
        this.showDentalPlanTabHNW = showDentalPlanTabHNW;
    }

    /**
     * Parsing sets this from sub-module id 92.
     */
    public boolean isShowPharmaciesTabHNW() {
        return showPharmaciesTabHNW;
    }

    public void setShowPharmaciesTabHNW(boolean showPharmaciesTabHNW) {
        this.showPharmaciesTabHNW = showPharmaciesTabHNW;
    }

    /**
     * Parsing sets this from sub-module id 93.
     */
    public boolean isShowHealthServicesTabHNW() {
        return showHealthServicesTabHNW;
    }

    public void setShowHealthServicesTabHNW(boolean showHealthServicesTabHNW) {
        this.showHealthServicesTabHNW = showHealthServicesTabHNW;
    }

    /**
     * Parsing sets this from sub-module id 73.
     */
    public boolean isShowSearchForLocalParticipants() {
        return showSearchForLocalParticipants;
    }

    public void setShowSearchForLocalParticipants(boolean showSearchForLocalParticipants) {
        this.showSearchForLocalParticipants = showSearchForLocalParticipants;
    }

    /**
     * Parsing sets this from sub-module id 136.
     */
    public boolean isShowSavingXpress() {
        return showSavingXpress;
    }

    public void setShowSavingXpress(boolean showSavingXpress) {
        this.showSavingXpress = showSavingXpress;
    }

    /**
     * Parsing sets this from sub-module id 89.
     */
    public boolean isShowCallMyConciergeTab() {
        return showCallMyConciergeTab;
    }

    public void setShowCallMyConciergeTab(boolean showCallMyConciergeTab) {
        this.showCallMyConciergeTab = showCallMyConciergeTab;
    }

    /**
     * Parsing sets this from sub-module id 90.
     */
    public boolean isShowEmailMyConciergeTab() {
        return showEmailMyConciergeTab;
    }

    public void setShowEmailMyConciergeTab(boolean showEmailMyConciergeTab) {
        this.showEmailMyConciergeTab = showEmailMyConciergeTab;
    }

    /**
     * Parsing sets this from sub-module id 94.
     */
    public boolean isShowAfterHoursTravelAssistance() {
        return showAfterHoursTravelAssistance;
    }

    public void setShowAfterHoursTravelAssistance(boolean showAfterHoursTravelAssistance) {
        this.showAfterHoursTravelAssistance = showAfterHoursTravelAssistance;
    }

    /**
     * Parsing sets this from sub-module id 100.
     */
    public boolean isShowRestaurantsGFTab() {
        return showRestaurantsGFTab;
    }

    public void setShowRestaurantsGFTab(boolean showRestaurantsGFTab) {
        this.showRestaurantsGFTab = showRestaurantsGFTab;
    }

    /**
     * Parsing sets this from sub-module id 101.
     */
    public boolean isShowRetailStoresGFTab() {
        return showRetailStoresGFTab;
    }

    public void setShowRetailStoresGFTab(boolean showRetailStoresGFTab) {
        this.showRetailStoresGFTab = showRetailStoresGFTab;
    }

    /**
     * Parsing sets this from sub-module id 102.
     */
    public boolean isShowMoviesEntertainmentGFTab() {
        return showMoviesEntertainmentGFTab;
    }

    public void setShowMoviesEntertainmentGFTab(boolean showMoviesEntertainmentGFTab) {
        this.showMoviesEntertainmentGFTab = showMoviesEntertainmentGFTab;
    }

    /**
     * Parsing sets this from sub-module id 103.
     */
    public boolean isShowGasolineGFTab() {
        return showGasolineGFTab;
    }

    public void setShowGasolineGFTab(boolean showGasolineGFTab) {
        this.showGasolineGFTab = showGasolineGFTab;
    }

    /**
     * Parsing sets this from sub-module id 104.
     */
    public boolean isShowGroceryGFTab() {
        return showGroceryGFTab;
    }

    public void setShowGroceryGFTab(boolean showGroceryGFTab) {
        this.showGroceryGFTab = showGroceryGFTab;
    }

    /**
     * Parsing sets this from sub-module id 105.
     */
    public boolean isShowGolfSportsRecreationGFTab() {
        return showGolfSportsRecreationGFTab;
    }

    public void setShowGolfSportsRecreationGFTab(boolean showGolfSportsRecreationGFTab) {
        this.showGolfSportsRecreationGFTab = showGolfSportsRecreationGFTab;
    }
}
