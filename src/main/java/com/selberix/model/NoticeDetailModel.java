/*
 * Holds a notice's body text and its attachment list, and reports whether an attachment is already
 * downloaded by checking for a file of that name under Constant.File_Path.
 */
package com.selberix.model;

import com.selberix.utils.FileUtils;
import com.selberix.zsbyw.Constant;

import java.util.List;

/**
 * 公告详情model
 */
public class NoticeDetailModel {

    private String content;
    private List<AttachmentModel> attachmentsList;

    public String getContent() {
        return content;
    }

    public List<AttachmentModel> getAttachmentsList() {
        return attachmentsList;
    }

    /**
     * 附件是否已下载：按附件名在 Constant.File_Path 下查找
     */
    public boolean isAttachDownloaded(String name) {
        return FileUtils.isFileExists(Constant.File_Path + name);
    }
}
