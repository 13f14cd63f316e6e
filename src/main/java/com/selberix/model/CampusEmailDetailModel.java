/*
 * Holds one campus email's subject, body, sender name, sender object and attachment list. Because
 * the class is Serializable, SenderModel and AttachmentsModel must also be Serializable for the
 * whole object to serialize.
 */
package com.selberix.model;

import java.io.Serializable;
import java.util.List;

/**
 * 校园邮件详情model
 */
public class CampusEmailDetailModel implements Serializable {

    private String subject;
    private String content;
    private String senderName;
    private SenderModel sender;
    private List<AttachmentsModel> attachments;

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public String getSenderName() {
        return senderName;
    }

    public SenderModel getSender() {
        return sender;
    }

    public List<AttachmentsModel> getAttachments() {
        return attachments;
    }
}
