/*
 * Holds one workflow form list entry: a numeric form id, the form name and its creation date, all
 * read-only.
 */
package com.selberix.model;

/**
 * 流程表单列表model
 */
public class ListFromModel {

    private int formid;
    private String formname;
    private String createdate;

    public int getFormid() {
        return formid;
    }

    public String getFormname() {
        return formname;
    }

    public String getCreatedate() {
        return createdate;
    }
}
