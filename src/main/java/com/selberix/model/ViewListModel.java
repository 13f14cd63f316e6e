/*
 * One approval record of a workflow: its title, change date, acting user and note, all stored as
 * strings.
 */
package com.selberix.model;

/**
 * 流程审批记录model
 */
public class ViewListModel {

    private String title;
    private String changeDate;
    private String username;
    private String note;

    public String getTitle() {
        return title;
    }

    public String getChangeDate() {
        return changeDate;
    }

    public String getUsername() {
        return username;
    }

    public String getNote() {
        return note;
    }
}
