/*
 * Holds one class home-page post: sender, send time, text, like and comment counts kept as
 * strings, and a list of image resource ids. Every field has a setter, so callers fill the object
 * field by field.
 */
package com.selberix.model;

import java.util.ArrayList;

/**
 * 班级主页动态model
 */
public class ClassHomePageModel {

    private String sender;
    private String sendTime;
    private String content;
    private String likeNum;
    private String commentNum;
    /**
     * 图片资源id
     */
    private ArrayList<Integer> images;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show here. The class
     * has no getter for it.
     */
    public void setImages(ArrayList<Integer> images) {
        this.images = images;
    }
}
