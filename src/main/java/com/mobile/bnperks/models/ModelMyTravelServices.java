/*
 * Holds one travel service entry: a submodule name, a URL, a favicon, a numeric id and a boxed
 * flag that marks the URL as external. The getters and setters do no checking. id defaults to 0,
 * while the Boolean flag stays null until it is set, so callers must not unbox it unchecked.
 */
package com.mobile.bnperks.models;

public class ModelMyTravelServices {
    private String subModuleName;
    private String URL;
    private String favicon;
    private int id;
    private Boolean externalURL;

    public String getSubModuleName() {
        return subModuleName;
    }

    public void setSubModuleName(String subModuleName) {
        this.subModuleName = subModuleName;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getFavicon() {
        return favicon;
    }

    public void setFavicon(String favicon) {
        this.favicon = favicon;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Boolean getExternalURL() {
        return externalURL;
    }

    public void setExternalURL(Boolean externalURL) {
        this.externalURL = externalURL;
    }
}
