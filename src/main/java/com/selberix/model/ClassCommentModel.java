package com.selberix.model;

/**
 * 课堂评论model
 */
public class ClassCommentModel {

    private String uid;
    private String username;
    private String datetime;
    private String content;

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

    /** The same comment (same writer, time and text), so a reloaded page merges into the list. */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ClassCommentModel)) {
            return false;
        }
        ClassCommentModel other = (ClassCommentModel) obj;
        // All three fields must match. username is not compared.
        return String.valueOf(uid).equals(other.uid) && String.valueOf(datetime).equals(other.datetime)
                && String.valueOf(content).equals(other.content);
    }
}
