package com.selberix.model;

/**
 * 校长信箱model
 */
public class PersidentEmailModel {

    private String username;
    private String datetime;
    private String content;
    private String reply;

    public String getUsername() {
        return username;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }
}
