/*
 * Holds one attachment file's name, download address and size, with the size kept as a string.
 * Each field has a getter and a setter, and the class is Serializable.
 */
package com.selberix.model;

import java.io.Serializable;

/**
 * 附件文件model
 */
public class FilesModel implements Serializable {

    private String filename;
    private String url;
    private String filesize;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }
}
