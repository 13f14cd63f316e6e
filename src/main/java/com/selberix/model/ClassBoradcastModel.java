/*
 * Holds one live classroom broadcast: id, stream address, status code, course, teacher, room,
 * start and end times and a number. It is Serializable and is matched by id alone.
 */
package com.selberix.model;

import java.io.Serializable;

/**
 * 课堂直播model
 */
public class ClassBoradcastModel implements Serializable {

    private String id;
    private String url;
    private int status;
    private String coursename;
    private String teachername;
    private String classroom;
    private String starttime;
    private String endtime;
    private int no;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public String getCoursename() {
        return coursename;
    }

    public String getTeachername() {
        return teachername;
    }

    public String getClassroom() {
        return classroom;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getNo() {
        return no;
    }

    /** The same course (by id), so a reloaded page merges into the list instead of repeating it. */
    @Override
    public boolean equals(Object obj) {
        // Equality uses id only, so a reloaded entry with a new status still equals the old one.
        // Only this side's null is turned into "null", so two null ids do not match.
        return obj instanceof ClassBoradcastModel && String.valueOf(id).equals(((ClassBoradcastModel) obj).id);
    }
}
