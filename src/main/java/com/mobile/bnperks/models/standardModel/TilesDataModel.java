/*
 * Describes one configurable tile: ids, platform, package type, module and submodule, title,
 * enabled flag and an image value, all read from snake_case JSON keys. Every field is read with a
 * fallback, so a sparse object yields empty strings and false rather than an exception. The image
 * is the one field that can end up null, when its key is missing or holds JSON null, and only the
 * constructor can change it.
 */
package com.mobile.bnperks.models.standardModel;

import android.util.Log;

import org.json.JSONObject;

public class TilesDataModel {
    private String id = "";
    private String tileId = "";
    private String platform = "";
    private String packageType = "";
    private String moduleId = "";
    private String subModuleId = "";
    private String title = "";
    private String imageString = "";
    private String rawImageId = "";
    private boolean isenabled = false;

    /**
     * Requires a non-null object; every read below dereferences it.
     */
    public TilesDataModel(JSONObject jsonObject) {
        Log.d("#fallback","json obj inside TilesDataModel is : "+jsonObject);
        this.setId(jsonObject.optString("id", ""));
        this.setTileId(jsonObject.optString("tile_id", ""));
        this.setPlatform(jsonObject.optString("platform", ""));
        this.setPackageType(jsonObject.optString("package_type", ""));
        this.setModuleId(jsonObject.optString("module_id", ""));
        this.setSubModuleId(jsonObject.optString("submodule_id", ""));
        this.setTitle(jsonObject.optString("title", ""));
        this.setIsenabled(jsonObject.optBoolean("is_enabled",false));
        // Goes through the private helper so a missing or null image becomes Java null rather than
        // text.
        this.setImageStringNew(jsonObject);
        this.setRawImageId(jsonObject.optString("raw_image_id", ""));
    }

    public boolean isIsenabled() {
        return isenabled;
    }

    public void setIsenabled(boolean isenabled) {
        this.isenabled = isenabled;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getSubModuleId() {
        return subModuleId;
    }

    public void setSubModuleId(String subModuleId) {
        this.subModuleId = subModuleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRawImageId() {
        return rawImageId;
    }

    public void setRawImageId(String rawImageId) {
        this.rawImageId = rawImageId;
    }

    public String getTileId() {
        return tileId;
    }

    public void setTileId(String tileId) {
        this.tileId = tileId;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    /**
     * Null when the JSON had no image or an explicit null for it.
     */
    public String getImageString() {
        return imageString;
    }

    // image is only taken from the JSON; external values are ignored
    public void setImageString(String imageString) {
    }

    private void setImageStringNew(JSONObject json) {
        // isNull is true both for a missing key and for JSON null, so either case stores null and
        // the optString fallback is reached only when a value is present.
        if (json.isNull("image")){
            imageString= null;
        } else {
            imageString= json.optString("image","");
        }

    }
}
