/*
 * Represents a class as a selectable section whose children are its students. The section id and
 * name come from classId and className, and the children come from the JSON field "list".
 */
package com.selberix.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级item model，子项为学生
 */
public class ClassModel extends SectionModel {
    /**
     * Selection flag; it stays false until setCheck or toggle changes it.
     */
    private boolean isChecked = false;
    private String classId;
    private String className;
    @SerializedName("list")
    private List<StudentModel> studentModelList;

    @Override
    public String getSectionId() {
        return classId;
    }

    @Override
    public String getSectionName() {
        return className;
    }

    /**
     * Never null: a missing student list gives a new empty list that is not kept.
     */
    @Override
    public List getChildLists() {
        return studentModelList == null ? new ArrayList() : studentModelList;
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
