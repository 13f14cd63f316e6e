/*
 * Holds one row of the campus email list: mailbox id, send id, sender name, subject, send time and
 * a read flag. Every field is read-only through its getter.
 */
package com.selberix.model;

/**
 * 校园邮件列表model
 */
public class CampusEmailModel {

    private String boxId;
    private String sendId;
    private String senderName;
    private String subject;
    private String sendTime;
    private boolean read;

    public String getBoxId() {
        return boxId;
    }

    public String getSendId() {
        return sendId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSubject() {
        return subject;
    }

    public String getSendTime() {
        return sendTime;
    }

    public boolean isRead() {
        return read;
    }
}
