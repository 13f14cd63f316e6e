/*
 * Holds one semester work plan as a serializable bean filled through its setters. Its plan type
 * arrives as a string map, and getWorkPlanTypeId and getWorkPlanTypeName read that map on every
 * call rather than the separate workPlanTypeId and workPlayTypeName fields. Two models compare by
 * workPlanId, ignoring case.
 */
package com.selberix.model;

import com.selberix.utils.StringUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * 学期工作计划信息
 *
 */
public class WorkingCalenderModel implements Serializable {

    private String workPlanId;//学期工作计划ID
    private String title;//标题
    private String schoolCalendar;//校历
    private String semester;//学期
    private String publishUnit;//发布单位
    private String creatorName;//创建负责人名称（发布人）
    private String publishDate;//发布日期
    private int status;//状态[0：未发布；1：已发布]
    /**
     * Read by key below: "workPlanTypeId" must hold a decimal integer string, and
     * "workPlanTypeName" holds the display name.
     */
    private Map<String, String> workPlanType;
    private int workPlanTypeId;
    private String workPlayTypeName;

    public String getWorkPlanId() {
        return workPlanId;
    }

    public void setWorkPlanId(String workPlanId) {
        this.workPlanId = workPlanId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSchoolCalendar() {
        return schoolCalendar;
    }

    public void setSchoolCalendar(String schoolCalendar) {
        this.schoolCalendar = schoolCalendar;
    }

    public String getSemester() {
        return semester;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public String getPublishUnit() {
        return publishUnit;
    }

    public void setPublishUnit(String publishUnit) {
        this.publishUnit = publishUnit;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Map<String, String> getWorkPlanType() {
        return workPlanType;
    }

    public void setWorkPlanType(Map<String, String> workPlanType) {
        this.workPlanType = workPlanType;
    }

    public int getWorkPlanTypeId() {
        // Gives 0 when the map is null or StringUtils.isEmpty reports the value empty; for example
        // {"workPlanTypeId":"3"} gives 3. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        int itemId = 0;
        if (workPlanType!=null) {
            String value = workPlanType.get("workPlanTypeId");
            if (!StringUtils.isEmpty(value)) {
                itemId = Integer.parseInt(value);
            }
        }
        return itemId;
    }

    public String getWorkPlanTypeName() {
        // Gives "" when there is no map, but null when the map exists without the key, so callers
        // can see either.
        return workPlanType == null?"":workPlanType.get("workPlanTypeName");
    }

    @Override
    public boolean equals(Object o) {
        WorkingCalenderModel model = (WorkingCalenderModel) o;
        return model.workPlanId.equalsIgnoreCase(workPlanId);
    }

}
