/*
 * Adapts a department to SectionModel so it can serve as a section of a grouped list whose
 * children are its MemberModel entries. getSectionId and getSectionName map to deptId and
 * deptName, and the checked flag lives in this object.
 */
package com.selberix.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeptmentModel extends SectionModel {
    private boolean isChecked = false;
    private String deptId;
    private String deptName;
    /**
     * Gson fills this from the JSON key "list" rather than from the field name.
     */
    @SerializedName("list")
    private List<MemberModel> memberModelList;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public List<MemberModel> getMemberModelList() {
        return memberModelList;
    }

    public void setMemberModelList(List<MemberModel> memberModelList) {
        this.memberModelList = memberModelList;
    }

    @Override
    public String getSectionId() {
        return deptId;
    }

    @Override
    public String getSectionName() {
        return deptName;
    }

    @Override
    public List getChildLists() {
        // When no members were set, returns a new empty list each call, so callers can iterate
        // without a null check; adding to that empty list stores nothing in the model.
        return memberModelList == null ? new ArrayList() : memberModelList;
    }

    @Override
    public boolean isCheck() {
        return isChecked;
    }

    @Override
    public void setCheck(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public void toggle() {
        isChecked = !isChecked;
    }
}
