/*
 * Adapts a group to SectionModel so it can serve as a section of a grouped list whose children are
 * its MemberModel entries. getSectionId and getSectionName map to groupId and groupName, and the
 * checked flag is kept here and starts false.
 */
package com.selberix.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组item model
 */
public class GroupsModel extends SectionModel {
    private String groupId;
    private String groupName;
    private boolean isChecked = false;

    /**
     * Gson reads this from the JSON key "list", not from memberModelList.
     */
    @SerializedName("list")
    private List<MemberModel> memberModelList;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<MemberModel> getMemberModelList() {
        return memberModelList;
    }

    public void setMemberModelList(List<MemberModel> memberModelList) {
        this.memberModelList = memberModelList;
    }

    @Override
    public String getSectionId() {
        return groupId;
    }

    @Override
    public String getSectionName() {
        return groupName;
    }

    @Override
    public List getChildLists() {
        // A missing member list yields a fresh empty list on each call, so iterating needs no null
        // check, but items added to that list are not kept.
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
