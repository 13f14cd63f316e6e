/*
 * Holds a notice as read from JSON. Gson maps the keys noticeId, title, publishDate and editorName
 * onto fields with other names, while the remaining fields keep their own names. Two notices are
 * equal when their ids match, so list lookups such as contains or indexOf find a notice by id
 * alone.
 */
package com.selberix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 公告model
 */

public class NoticeModel  implements Serializable {

    /**
     * Filled from the JSON key noticeId and is an int, while
     * SchoolHttpApiInterface.getNoticeDetail takes a String noticeId.
     */
    @SerializedName("noticeId")
    private int id;

    /**
     * Despite its name, this holds the JSON title, not a body text.
     */
    @SerializedName("title")
    private String noticeContent;

    /**
     * publishDate is kept as the raw string; nothing here parses it.
     */
    @SerializedName("publishDate")
    private String noticeTime;

    @SerializedName("editorName")
    private String noticer;

    /**
     * Filled from a nested object under the key noticeType.
     */
    private NoticeTypeModel noticeType;

    private String publishUnit;
    private String typeName;
    private String editorId;
    private String titleStyle;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNoticer() {
        return noticer;
    }

    public void setNoticer(String noticer) {
        this.noticer = noticer;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getPublishUnit() {
        return publishUnit;
    }

    public void setPublishUnit(String publishUnit) {
        this.publishUnit = publishUnit;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getEditorId() {
        return editorId;
    }

    public void setEditorId(String editorId) {
        this.editorId = editorId;
    }

    public String getTitleStyle() {
        return titleStyle;
    }

    public void setTitleStyle(String titleStyle) {
        this.titleStyle = titleStyle;
    }

    public NoticeTypeModel getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(NoticeTypeModel noticeType) {
        this.noticeType = noticeType;
    }

    /**
     * Compares only id, so two copies of the same notice with different text are equal; a notice
     * whose JSON had no noticeId keeps the int default 0 and equals any other such notice.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof NoticeModel){
            return ((NoticeModel) obj).getId() == this.getId();
        }
        return false;
    }
}
