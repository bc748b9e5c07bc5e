/*
 * Holds a three-level tree (response, modules, sub modules) with nothing but fields and accessors,
 * so it does no parsing or checking itself. Every field is a boxed value or a list and starts as
 * null until set. Each level implements Serializable, so a whole response can be serialized as one
 * object graph.
 */
package com.mobile.bnperks.models;

import java.io.Serializable;
import java.util.List;

/**
 * Module list response, shaped like ModelTiles: each module carries its id and the on/off state
 * of its sub modules.
 */
public class ModelModules implements Serializable {
    /**
     * A boxed Boolean is null when unset, so using it directly in a condition throws
     * NullPointerException.
     */
    private Boolean success;
    private String message;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static, so a module holds no reference to its enclosing response. It must stay Serializable,
     * or serializing the response fails.
     */
    public static class Data implements Serializable {
        private String id;
        private List<SubModuleInfo> subModuleInfo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<SubModuleInfo> getSubModuleInfo() {
            return subModuleInfo;
        }

        public void setSubModuleInfo(List<SubModuleInfo> subModuleInfo) {
            this.subModuleInfo = subModuleInfo;
        }

        public static class SubModuleInfo implements Serializable {
            private String id;
            /**
             * Can be null, true or false, and null needs its own handling before unboxing.
             */
            private Boolean enabled;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public Boolean getEnabled() {
                return enabled;
            }

            public void setEnabled(Boolean enabled) {
                this.enabled = enabled;
            }
        }
    }
}
