/*
 * Adapts a class student to the ChildModel contract. The child id and name are the student's id
 * and name, and the object keeps its own checked flag for selection lists.
 */
package com.selberix.model;

import java.io.Serializable;

/**
 * 班级学生model
 */
public class StudentModel extends ChildModel implements Serializable {
    private boolean isChecked = false;
    private String studentId;
    private String studentName;
    private String mobile;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public String getChildId() {
        return studentId;
    }

    @Override
    public String getChildName() {
        return studentName;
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
        // Flips the flag in place. setCheck and toggle both write the field that isCheck reads, so
        // the two can be mixed freely.
        isChecked = !isChecked;
    }
}
