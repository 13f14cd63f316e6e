/*
 * Holds one campus text message's sender name, text, creation date and avatar address. Two
 * messages are equal when sender, date and text all match.
 */
package com.selberix.model;

import java.util.Arrays;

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

    /** The same message fetched again (a refresh from offset 0) is the same row. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CampusMessageModel)) {
            return false;
        }
        CampusMessageModel other = (CampusMessageModel) o;
        // Compares the three fields as lists, where a null matches only a null. avatarurl plays no
        // part, so a changed avatar does not make a refetched message count as new.
        return Arrays.asList(username, createDate, content).equals(Arrays.asList(other.username, other.createDate, other.content));
    }

    @Override
    public int hashCode() {
        return Arrays.asList(username, createDate, content).hashCode();
    }
}
