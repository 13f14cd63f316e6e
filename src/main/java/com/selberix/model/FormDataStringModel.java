/*
 * Holds one row of a workflow form: an id, a title and content. The id can be set but has no
 * getter here, so only the title and content can be read back.
 */
package com.selberix.model;

/**
 * 流程表单数据行model
 */
public class FormDataStringModel {

    private String id;
    private String title;
    private String content;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
