package com.selberix.model;

import com.selberix.zsbyw.Constant;

import java.io.Serializable;

/**
 * 备忘录（待办事项）model
 */
public class TodoListModel implements Serializable {

    /**
     * workid is the identity used by equals and hashCode; other fields may differ between copies.
     */
    private int workid;
    private String worktype;
    private String workname;
    private String workdesc;
    private String linkurl;
    private String createtime;
    private String deadline;
    /**
     * 紧急程度：1 低，2 中，3 高
     */
    private int priority;
    /**
     * 状态：Y 完成，N 未完成，C 取消
     */
    private String status;

    public int getWorkid() {
        return workid;
    }

    public String getWorktype() {
        return worktype;
    }

    public String getWorkname() {
        return workname;
    }

    public String getWorkdesc() {
        return workdesc;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDeadline() {
        return deadline;
    }

    /**
     * null when priority is not 1, 2 or 3.
     */
    public Constant.Emergency getEmergency() {
        return Constant.Emergency.valueOf(priority);
    }

    /**
     * null when status is not "Y", "N" or "C".
     */
    public Constant.Complete getComplete() {
        return Constant.Complete.fromString(status);
    }

    /**
     * 3 is high, 2 medium and 1 low. Any other priority gives an empty string, never null.
     */
    public String getPriorityString() {
        switch (priority) {
            case 3:
                return "高";
            case 2:
                return "中";
            case 1:
                return "低";
            default:
                return "";
        }
    }

    /** The same item (by workid), so a refresh merges into the list instead of adding it twice. */
    @Override
    public boolean equals(Object o) {
        return o instanceof TodoListModel && workid == ((TodoListModel) o).workid;
    }

    @Override
    public int hashCode() {
        // workid itself is the hash, matching equals on workid alone.
        return workid;
    }
}
