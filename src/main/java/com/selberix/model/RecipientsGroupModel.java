/*
 * One group row of the two-level recipient list, holding its own checked flag and the ArrayList of
 * RecipientsChildModel shown under it. The group flag is independent: setting or toggling it
 * leaves every child's flag unchanged, so callers must keep the two levels in step themselves.
 */
package com.selberix.model;

import java.util.ArrayList;

/**
 * 一级列表model
 */
public class RecipientsGroupModel {
    private boolean isChecked;
    private String title;
    private String id;
    private ArrayList<RecipientsChildModel> children;

    /**
     * Stores the given list reference itself, so later changes through addChildrenItem show up in
     * the caller's list too; a null list makes addChildrenItem, getChildrenCount and getChildItem
     * throw NullPointerException.
     */
    public RecipientsGroupModel(String id, String title, ArrayList<RecipientsChildModel> children) {
        this.id = id;
        this.title = title;
        this.children = children;
        this.isChecked = false;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void toggle() {
        isChecked = !isChecked;
    }

    public boolean getChecked() {
        return isChecked;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /*组添加二级列表数据*/
    public void addChildrenItem(RecipientsChildModel item) {
        children.add(item);
    }

    public int getChildrenCount() {
        return children.size();
    }

    /**
     * index must lie from 0 to getChildrenCount() minus 1, or the list throws
     * IndexOutOfBoundsException.
     */
    public RecipientsChildModel getChildItem(int index) {
        return children.get(index);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<RecipientsChildModel> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<RecipientsChildModel> children) {
        this.children = children;
    }

    /**
     * isChecked and setIsChecked read and write the same flag as getChecked and setChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
