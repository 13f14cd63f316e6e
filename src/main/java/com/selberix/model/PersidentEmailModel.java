/*
 * Carries one principal's-mailbox letter: sender name, time, text and reply. Equality and hash
 * rest on sender, time and text, so a letter loaded a second time matches the copy already held.
 */
package com.selberix.model;

import java.util.Arrays;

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

    /** The same letter fetched again is the same row. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PersidentEmailModel)) {
            return false;
        }
        PersidentEmailModel other = (PersidentEmailModel) o;
        // Arrays.asList compares element by element with null-aware equals, so letters with the
        // same null fields are equal. The reply is left out, so a letter that has since been
        // answered still matches its earlier copy.
        return Arrays.asList(username, datetime, content).equals(Arrays.asList(other.username, other.datetime, other.content));
    }

    @Override
    public int hashCode() {
        return Arrays.asList(username, datetime, content).hashCode();
    }
}
