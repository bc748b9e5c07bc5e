/*
 * Parses one search result JSON object into a typed model. The string under "type" becomes
 * searchType, and the switch then reads only the nested object for that kind: product_info for
 * products, customer_module for modules and customer_submodule for sub-modules. Numeric ids arrive
 * as strings and go through setters that run Integer.parseInt, which keep the field's previous
 * value when parsing fails. Missing or malformed data is logged or printed rather than thrown, and
 * leaves the defaults in place.
 */
package com.mobile.bnperks.models;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchDataModel {


    private static final String TAG = "#searchSeaDataModel";
    /**
     * These values are compared with the number parsed from the JSON "type" string. 0, the initial
     * searchType, matches none of them.
     */
    public final static int TYPE_PRODUCT = 1;
    public final static int TYPE_MODULE = 2;
    public final static int TYPE_SUB_MODULE = 3;
    private String offertitle = "";
    /**
     * type of the search data - product or sub module etc
     */
    private int searchType = 0;

    /**
     * products related fields
     */

    private String productName = "";
    private String productImageUri = "";
    private String productdescdis = "";
    private String productId = "";
    private int requestType = -1; //not set

    /**
     * modules related fields
     */
    private String moduleName = "";

    /**
     * Stays 0 when the id is absent or not numeric, so a 0 here cannot be told apart from a real
     * id of 0.
     */
    private int moduleId = 0;


    /**
     * now fields specific to sub-modules
     */

    private String subModuleName = "";

    private int subModuleId = 0;

    private int subModuleModuleId = 0;


    /**
     * Reads only the branch that matches the parsed type, so a product result leaves the module
     * and sub-module fields at their defaults, and vice versa.
     */
    public SearchDataModel(JSONObject searchJSONObject) {
        Log.d(TAG, "SearchDataModel constructor is called");

        // Returning before setType leaves every field at its initial value, so getType returns 0.
        if (searchJSONObject == null) {
            Log.d(TAG, "null object");
            return;
        }
        // A missing type becomes the empty string, which setType fails to parse, so searchType
        // stays 0 and the switch falls to default. A type of "3", by contrast, selects the
        // sub-module branch.
        String typeOfObject = searchJSONObject.optString("type", "");
        setType(typeOfObject);
        Log.d(TAG, "json object of search " + searchJSONObject);

        JSONObject productJSONObject;
        JSONObject moduleJSONObject;
        JSONObject subModuleJSONObject;
        switch (searchType) {
            case TYPE_PRODUCT: {
                // data for PRODUCT
                Log.d(TAG, "type is of PRODUCT: " + typeOfObject);

                try {
                    // getJSONObject throws JSONException when product_info is missing or is not an
                    // object. Because this call comes before any setter, that failure leaves every
                    // product field at its default.
                    productJSONObject = searchJSONObject.getJSONObject("product_info");
                    setProductName(productJSONObject.optString("pd_name", ""));
                    Log.d(TAG, "product name is : " + getProductName());
                    setProductdesc(productJSONObject.optString("pd_description", ""));

                    setProductImageUri(productJSONObject.optString("pd_image", ""));
                    Log.d(TAG, "product imageUri is : " + getProductImageUri());


                    setProductId(productJSONObject.optString("productId", ""));
                    Log.d(TAG, "product productId is : " + getProductId());

                    // "-1" parses back to the field's initial -1, so a missing product_type and an
                    // unparsable one such as "abc" both leave getRequestType returning -1.
                    String defaultRequestType = "-1"; // -1 means the request type is not set
                    setRequestType(productJSONObject.optString("product_type", defaultRequestType));
                    Log.d(TAG, "product requestType is : " + getRequestType());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case TYPE_MODULE: {
                // data for MODULE
                Log.d(TAG, "type is of MODULE: " + typeOfObject);

                try {
                    // A missing or non-object customer_module throws here, before either setter
                    // runs.
                    moduleJSONObject = searchJSONObject.getJSONObject("customer_module");
                    // An id of "12" becomes 12, while an empty or missing id fails to parse and
                    // leaves moduleId at 0.
                    setModuleId(moduleJSONObject.optString("id", ""));
                    Log.d(TAG, "moduleId is : " + getModuleId());

                    setModuleName(moduleJSONObject.optString("Module_Name", ""));
                    Log.d(TAG, "moduleName is : " + getModuleName());


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case TYPE_SUB_MODULE: {
                // data for SUB MODULE
                Log.d(TAG, "type is of SUBMODULE: " + typeOfObject);

                try {
                    subModuleJSONObject = searchJSONObject.getJSONObject("customer_submodule");

                    // The sub-module reuses product-style keys: productId supplies the sub-module
                    // id, cat_id the id of its parent module and pd_name its name.
                    setSubModuleId(subModuleJSONObject.optString("productId", ""));
                    Log.d(TAG, "subModuleId is : " + getSubModuleId());

                    setSubModuleModuleId(subModuleJSONObject.optString("cat_id", ""));
                    Log.d(TAG, "subModuleModuleId is : " + getSubModuleModuleId());


                    setSubModuleName(subModuleJSONObject.optString("pd_name", ""));
                    Log.d(TAG, "subModuleName is : " + getSubModuleName());


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Types that parse but are not 1, 2 or 3, such as 4, read no fields at all.
            default:
                break;
        }

    }

    /**
     * Backed by productdescdis, which the product branch fills from pd_description.
     */
    public String getProductdesc() {
        return productdescdis;
    }

    public void setProductdesc(String productdesc) {
        this.productdescdis = productdesc;
    }

    /**
     * Integer.parseInt rejects null, empty and space-padded text with NumberFormatException, which
     * is printed and leaves searchType unchanged. Calling setType after construction changes
     * getType but does not re-read any fields.
     */
    public void setType(String type) {
        try {
            searchType = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public int getType() {
        return searchType;
    }

    /**
     * PRODUCTS
     * Setters + Getters
     */

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImageUri() {
        return productImageUri;
    }

    public void setProductImageUri(String productImageUri) {
        this.productImageUri = productImageUri;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }


    public int getRequestType() {
        return requestType;
    }

    /**
     * Follows the same parse-or-keep rule as setType: "2" sets 2, while "" keeps the current
     * value, which is -1 unless it was set earlier.
     */
    public void setRequestType(String requestType) {
        try {
            this.requestType = Integer.parseInt(requestType);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * MODULES
     * Setters + Getters
     */

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    /**
     * A non-numeric id keeps the previous moduleId, which is 0 for a new object.
     */
    public void setModuleId(String moduleId) {
        try {
            this.moduleId = Integer.parseInt(moduleId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public int getModuleId() {
        return moduleId;
    }

    /**
     * SUB-MODULES
     * setters getters
     */

    public void setSubModuleName(String subModuleName) {
        this.subModuleName = subModuleName;
    }

    public String getSubModuleName() {
        return subModuleName;
    }

    /**
     * Filled from the sub-module's productId key; a non-numeric value keeps the previous id.
     */
    public void setSubModuleId(String subModuleId) {
        try {
            this.subModuleId = Integer.parseInt(subModuleId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public int getSubModuleId() {
        return subModuleId;
    }

    /**
     * Holds the parent module id taken from cat_id, under the same parse-or-keep rule.
     */
    public void setSubModuleModuleId(String subModuleModuleId) {
        try {
            this.subModuleModuleId = Integer.parseInt(subModuleModuleId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public int getSubModuleModuleId() {
        return subModuleModuleId;
    }

}
