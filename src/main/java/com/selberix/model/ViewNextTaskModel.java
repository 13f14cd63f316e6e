/*
 * Names the next workflow task and carries a string flag marking the last transition.
 */
package com.selberix.model;

/**
 * 流程下一节点model
 */
public class ViewNextTaskModel {

    private String isLastTransition;
    private String taskname;

    public String getIsLastTransition() {
        return isLastTransition;
    }

    public String getTaskname() {
        return taskname;
    }
}
