/*
 * Holds a notice attachment's numeric id and file name, readable only through getters.
 */
package com.selberix.model;

/**
 * 公告附件model
 */
public class AttachmentModel {

    private int attachId;
    private String attachName;

    public int getAttachId() {
        return attachId;
    }

    public String getAttachName() {
        return attachName;
    }
}
