package com.selberix.model;

/**
 * 课堂笔记model
 */
public class ClassNoteModel {

    private String id;
    private String content;
    private String time;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
