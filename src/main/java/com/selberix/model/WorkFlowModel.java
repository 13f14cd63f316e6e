package com.selberix.model;

import java.util.Locale;

/**
 *  procInstId String 流程实例主键
 *  startName String 项目经理姓名
 createdate String 开始时间
 processname String 角色
 status String 状态
 processid String 流程主键
 taskid String 待办主键
 transInstId String 事件实例主键
 workid String 物品主键
 * 项目经理待办
 */
public class WorkFlowModel {

    /**
     * Identity of a row: equals compares only this field, ignoring case, so two items with the
     * same instance id but different tasks count as equal.
     */
    private String procInstId;//流程实例主键
    private String startName;//项目经理姓名
    private String createdate;//开始时间
    private String processname;//角色
    private String status;//状态
    private String processid;//流程主键
    private String taskid;//待办主键
    private String transInstId;//事件实例主键
    private String workid;//物品主键
    private String startby;//开始人id


    public String getProcInstId() {
        return procInstId;
    }

    public void setProcInstId(String procInstId) {
        this.procInstId = procInstId;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getProcessname() {
        return processname;
    }

    public void setProcessname(String processname) {
        this.processname = processname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProcessid() {
        return processid;
    }

    public void setProcessid(String processid) {
        this.processid = processid;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getTransInstId() {
        return transInstId;
    }

    public void setTransInstId(String transInstId) {
        this.transInstId = transInstId;
    }

    public String getWorkid() {
        return workid;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    public String getStartby() {
        return startby;
    }

    public void setStartby(String startby) {
        this.startby = startby;
    }


    /**
     * Equal when both are models of the same procInstId, ignoring case; anything else is not equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof WorkFlowModel && String.valueOf(((WorkFlowModel) o).procInstId).equalsIgnoreCase(String.valueOf(this.procInstId));
    }

    @Override
    public int hashCode() {
        return String.valueOf(procInstId).toLowerCase(Locale.ROOT).hashCode();
    }

}
