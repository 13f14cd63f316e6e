/*
 * Holds one entry of the user's file list: name, size and time, all kept as strings with a getter
 * and a setter each, so no size or date parsing happens here.
 */
package com.selberix.model;

/**
 * 我的文件model
 */
public class MyFileModel {

    private String fileName;
    private String fileSize;
    private String fileTime;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileTime() {
        return fileTime;
    }

    public void setFileTime(String fileTime) {
        this.fileTime = fileTime;
    }
}
