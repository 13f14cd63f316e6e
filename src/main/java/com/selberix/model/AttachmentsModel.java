/*
 * Holds a campus email attachment's id and its old and new file names. It can also check local
 * storage for a downloaded file.
 */
package com.selberix.model;

import com.selberix.utils.FileUtils;
import com.selberix.zsbyw.Constant;

import java.io.Serializable;

/**
 * 校园邮件附件model
 */
public class AttachmentsModel implements Serializable {

    private int id;
    private String oldFileName;
    private String newFileName;

    public int getId() {
        return id;
    }

    public String getOldFileName() {
        return oldFileName;
    }

    public String getNewFileName() {
        return newFileName;
    }

    /**
     * 附件是否已下载：按本地文件名在 Constant.File_Path 下查找
     */
    public boolean isAttachDownloaded(String name) {
        // Checks the name passed in, not either stored field. The path is Constant.File_Path
        // followed directly by that name.
        return FileUtils.isFileExists(Constant.File_Path + name);
    }
}
