package com.selberix.model;

/**
 * 校园短信model
 */
public class CampusMessageModel {

    private String username;
    private String content;
    private String createDate;
    private String avatarurl;

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getAvatarurl() {
        return avatarurl;
    }
}
