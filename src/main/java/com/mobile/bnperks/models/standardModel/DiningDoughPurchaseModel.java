/*
 * Parses a purchase response holding three certificate entries (ten, fifty and twenty-five dollar)
 * plus an optional link. Each entry is a nested object under quantityDetails with a filterApplied
 * string and a quantity string, and the constructor copies both through setters into paired
 * fields. The entries are read in the order ten, fifty, twenty-five inside one try, so a missing
 * object or key stops the parse and leaves the later fields null. The link is read last and only
 * if all three entries parsed.
 */
package com.mobile.bnperks.models.standardModel;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DiningDoughPurchaseModel {
    /**
     * Quantity string from the tenDollarCertificate entry; its filterApplied companion holds that
     * entry's filter value, and the other two pairs follow the same pattern.
     */
    private String tenDollarCertificate;
    private String filterAppliedTenDollarCertificate;
    private String fiftyDollarCertificate;
    private String filterAppliedFiftyDollarCertificate;

    private String twentyFiveDollarCertificate;
    private String filterAppliedTwentyFiveDollarCertificate;
    public static int flag;
    private String diningDoughLink;
    boolean isUrl=false;

    public DiningDoughPurchaseModel(JSONObject jsonObject) {
        super();
        try{
            // getJSONObject throws if quantityDetails is missing, which skips every field below.
            JSONObject quantityDetailsObject = jsonObject.getJSONObject("quantityDetails");
            JSONObject tenDollarCertificateObject = quantityDetailsObject.getJSONObject("tenDollarCertificate");
            setFilterAppliedTenDollarCertificate(tenDollarCertificateObject.getString("filterApplied"));
            setTenDollarCertificate(tenDollarCertificateObject.getString("quantity"));
            JSONObject fiftyDollarCertificateObject = quantityDetailsObject.getJSONObject("fiftyDollarCertificate");
            setFilterAppliedFiftyDollarCertificate(fiftyDollarCertificateObject.getString("filterApplied"));
            setFiftyDollarCertificate(fiftyDollarCertificateObject.getString("quantity"));
            JSONObject twentyFiveDollarCertificateObject = quantityDetailsObject.getJSONObject("twentyFiveDollarCertificate");
            setFilterAppliedTwentyFiveDollarCertificate(twentyFiveDollarCertificateObject.getString("filterApplied"));
            setTwentyFiveDollarCertificate(twentyFiveDollarCertificateObject.getString("quantity"));
            // optString gives "" when the key is absent, so a missing link does not abort the
            // parse.
            setDiningDoughLink(jsonObject.optString("diningDoughLink"));
        }catch (JSONException e){
            // The exception is only logged; the object is returned with whichever fields were set
            // before the failure.
            Log.d("error","caught exception in DiningDoughPurchaseModel constructor "+e);
        }
    }

    /**
     * Returns "" in place of null, which happens when the constructor stopped before reading the
     * link or setDiningDoughLink was given null.
     */
    public String getDiningDoughLink() {
        if (diningDoughLink == null) {
            return  "";
        } else {
            return  diningDoughLink;
        }
    }

    public void setDiningDoughLink(String diningDoughLink) {
        this.diningDoughLink = diningDoughLink;
    }

    public String getTenDollarCertificate() {
        return tenDollarCertificate;
    }

    public void setTenDollarCertificate(String tenDollarCertificate) {
        this.tenDollarCertificate = tenDollarCertificate;
    }

    public String getFilterAppliedTenDollarCertificate() {
        return filterAppliedTenDollarCertificate;
    }

    public void setFilterAppliedTenDollarCertificate(String filterAppliedTenDollarCertificate) {
        this.filterAppliedTenDollarCertificate = filterAppliedTenDollarCertificate;
    }

    public String getTwentyFiveDollarCertificate() {
        return twentyFiveDollarCertificate;
    }

    public void setTwentyFiveDollarCertificate(String twentyFiveDollarCertificate) {
        this.twentyFiveDollarCertificate = twentyFiveDollarCertificate;
    }

    public String getFilterAppliedTwentyFiveDollarCertificate() {
        return filterAppliedTwentyFiveDollarCertificate;
    }

    public void setFilterAppliedTwentyFiveDollarCertificate(String filterAppliedTwentyFiveDollarCertificate) {
        this.filterAppliedTwentyFiveDollarCertificate = filterAppliedTwentyFiveDollarCertificate;
    }

    public String getFiftyDollarCertificate() {
        return fiftyDollarCertificate;
    }

    public void setFiftyDollarCertificate(String fiftyDollarCertificate) {
        this.fiftyDollarCertificate = fiftyDollarCertificate;
    }

    public String getFilterAppliedFiftyDollarCertificate() {
        return filterAppliedFiftyDollarCertificate;
    }

    public void setFilterAppliedFiftyDollarCertificate(String filterAppliedFiftyDollarCertificate) {
        this.filterAppliedFiftyDollarCertificate = filterAppliedFiftyDollarCertificate;
    }
}
