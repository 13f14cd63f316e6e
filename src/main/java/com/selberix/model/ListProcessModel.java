/*
 * Holds one workflow list entry: process id, process name and creation date, all strings exposed
 * only through getters.
 */
package com.selberix.model;

/**
 * 流程列表model
 */
public class ListProcessModel {

    private String processid;
    private String processname;
    private String createdate;

    public String getProcessid() {
        return processid;
    }

    public String getProcessname() {
        return processname;
    }

    public String getCreatedate() {
        return createdate;
    }
}
