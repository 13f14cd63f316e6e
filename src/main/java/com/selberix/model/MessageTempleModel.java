/*
 * Holds one text message template, a title and a content string, each with a getter and a setter;
 * nothing else is done with them here.
 */
package com.selberix.model;

/**
 * 短信模板model
 */
public class MessageTempleModel {

    private String templeTitle;
    private String templeContent;

    public String getTempleTitle() {
        return templeTitle;
    }

    public void setTempleTitle(String templeTitle) {
        this.templeTitle = templeTitle;
    }

    public String getTempleContent() {
        return templeContent;
    }

    public void setTempleContent(String templeContent) {
        this.templeContent = templeContent;
    }
}
