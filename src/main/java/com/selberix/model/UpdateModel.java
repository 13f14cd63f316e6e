/*
 * Holds an app update's version, download url, description and size, all as strings read through
 * getters.
 */
package com.selberix.model;

/**
 * 版本更新model
 */
public class UpdateModel {

    private String version;
    private String url;
    private String desc;
    private String size;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public String getSize() {
        return size;
    }
}
