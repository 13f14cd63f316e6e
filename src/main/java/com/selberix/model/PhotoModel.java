/*
 * Describes one album picture by an absolute path and a file path, plus a selection flag that
 * callers set. All three fields are included when an instance is written with Java serialization.
 */
package com.selberix.model;

import java.io.Serializable;

/**
 * 相册图片model
 */
public class PhotoModel implements Serializable {

    private String path_absolute;
    private String path_file;
    private boolean choose;

    public String getPath_absolute() {
        return path_absolute;
    }

    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }

    public String getPath_file() {
        return path_file;
    }

    public void setPath_file(String path_file) {
        this.path_file = path_file;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
