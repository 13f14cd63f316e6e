/*
 * Holds one post comment's author name, time and text as plain strings, each with a getter and a
 * setter.
 */
package com.selberix.model;

/**
 * 动态评论model
 */
public class CommentModel {

    private String name;
    private String time;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
