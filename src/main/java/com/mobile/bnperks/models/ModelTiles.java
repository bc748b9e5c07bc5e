/*
 * Carries a tiles response: a success flag, a message, a member-invalid flag and a list of Data
 * entries. Each Data entry describes one tile with its ids, title, image, module and submodule
 * ids, package type, platform and two flags. Every field is a boxed type or a String, so an absent
 * value reads back as null and must be checked before unboxing. Both classes implement
 * Serializable, and because the outer object holds a list of Data, Data must stay Serializable for
 * the whole response to serialize.
 */
package com.mobile.bnperks.models;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field therefore makes previously serialized instances fail to deserialize.
 */
public class ModelTiles implements Serializable {
    private Boolean isMemberInvalid;
    private Boolean success;
    private String message;
    /**
     * Serializing the response also serializes this list, so the List implementation passed to
     * setData must itself be Serializable.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Boolean getIsMemberInvalid() {
        return isMemberInvalid;
    }

    public void setIsMemberInvalid(Boolean isMemberInvalid) {
        this.isMemberInvalid = isMemberInvalid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A static nested class keeps no reference to an enclosing ModelTiles, so each Data can be
     * created and serialized on its own.
     */
    public static class Data implements Serializable {
        /**
         * A condition such as if (getIs_enabled()) unboxes this Boolean and throws
         * NullPointerException when the value was never set. The same applies to every Integer id
         * below.
         */
        private Boolean is_enabled;
        private Integer id;
        private Integer tile_id;
        private String title;
        private String image;
        private Integer module_id;
        private Integer submodule_id;
        private Integer raw_image_id;
        private Integer package_type;
        private String platform;
        private Boolean enableMercPromoMessage;

        public Boolean getIs_enabled() {
            return is_enabled;
        }

        public void setIs_enabled(Boolean is_enabled) {
            this.is_enabled = is_enabled;
        }

        public Boolean getEnableMercPromoMessage() {
            return enableMercPromoMessage;
        }

        public void setEnableMercPromoMessage(Boolean enableMercPromoMessage) {
            this.enableMercPromoMessage = enableMercPromoMessage;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public Integer getModule_id() {
            return module_id;
        }

        public void setModule_id(Integer module_id) {
            this.module_id = module_id;
        }

        public Integer getSubmodule_id() {
            return submodule_id;
        }

        public void setSubmodule_id(Integer submodule_id) {
            this.submodule_id = submodule_id;
        }

        public Integer getRaw_image_id() {
            return raw_image_id;
        }

        public void setRaw_image_id(Integer raw_image_id) {
            this.raw_image_id = raw_image_id;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getTile_id() {
            return tile_id;
        }

        public void setTile_id(Integer tile_id) {
            this.tile_id = tile_id;
        }

        public Integer getPackage_type() {
            return package_type;
        }

        public void setPackage_type(Integer package_type) {
            this.package_type = package_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }
}
