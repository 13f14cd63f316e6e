/*
 * Holds the address of one shared image; it is Serializable and read-only.
 */
package com.selberix.model;

import java.io.Serializable;

/**
 * 分享图片model
 */
public class ImagesModel implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
