/*
 * Carries one learning-share post: author, time, text, like and comment counts as strings,
 * attached images and files, and an int no. Two posts are equal when their id matches, so a list
 * reloaded from the server can recognise posts it already holds.
 */
package com.selberix.model;

import java.io.Serializable;
import java.util.List;

/**
 * 学习分享model
 */
public class ShareListModel implements Serializable {

    private String id;
    private String uid;
    private String username;
    private String datetime;
    private String content;
    private String likecount;
    private String commentcount;
    private List<ImagesModel> images;
    private List<FilesModel> files;
    private int no;

    public String getId() {
        return id;
    }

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

    public String getLikecount() {
        return likecount;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public List<ImagesModel> getImages() {
        return images;
    }

    public List<FilesModel> getFiles() {
        return files;
    }

    public int getNo() {
        return no;
    }

    /** The same share fetched again is the same row. */
    @Override
    public boolean equals(Object o) {
        // String.valueOf maps a null id to "null", so all posts without an id equal one another
        // rather than throwing. Counts, content and attachments are ignored, so a post whose like
        // count changed still matches.
        return o instanceof ShareListModel && String.valueOf(id).equals(String.valueOf(((ShareListModel) o).id));
    }

    @Override
    public int hashCode() {
        // Hashes the same text that equals compares, which keeps equal posts in the same hash
        // bucket.
        return String.valueOf(id).hashCode();
    }
}
