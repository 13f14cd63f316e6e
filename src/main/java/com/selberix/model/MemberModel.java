/*
 * Represents a department or group member as a selectable child item. getChildId and getChildName
 * return userid and username, and getMobile overrides the parent's method.
 */
package com.selberix.model;

import java.io.Serializable;

/**
 * 部门/群组成员model
 */
public class MemberModel extends ChildModel implements Serializable {
    /**
     * The selection state starts false and changes only through setCheck or toggle.
     */
    private boolean isChecked = false;
    private String userid;
    private String username;
    private String mobile;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public String getChildId() {
        return userid;
    }

    @Override
    public String getChildName() {
        return username;
    }

    @Override
    public boolean isCheck() {
        return isChecked;
    }

    @Override
    public void setCheck(boolean check) {
        this.isChecked = check;
    }

    @Override
    public void toggle() {
        isChecked = !isChecked;
    }
}
