/*
 * Holds one article comment's author id and name, time, text and number. Two comments are equal
 * when their author id, time and text all match, so a refetched comment matches the one already
 * held.
 */
package com.selberix.model;

import java.util.Arrays;

/**
 * 文章评论model
 */
public class ArticleCommentModel {

    private String uid;
    private String username;
    private String datetime;
    private String content;
    private int no;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getContent() {
        return content;
    }

    public int getNo() {
        return no;
    }

    /** The same comment fetched again is the same row. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ArticleCommentModel)) {
            return false;
        }
        ArticleCommentModel other = (ArticleCommentModel) o;
        // Arrays.asList compares element by element with null-safe equals, so two nulls in the
        // same slot match. username and no are ignored.
        return Arrays.asList(uid, datetime, content).equals(Arrays.asList(other.uid, other.datetime, other.content));
    }

    @Override
    public int hashCode() {
        return Arrays.asList(uid, datetime, content).hashCode();
    }
}
