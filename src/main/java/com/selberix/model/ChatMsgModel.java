/*
 * Holds one chat message: a boolean msgType, an int contentType, the text, sender name, send time,
 * file name and size, a state string and an int time. All fields are read-only through getters.
 * What msgType and contentType mean is decided by the code that reads them.
 */
package com.selberix.model;

/**
 * 聊天消息model
 */
public class ChatMsgModel {

    private boolean msgType;
    private int contentType;
    private String chatContent;
    private String chaterName;
    private String sendTime;
    private String fileName;
    private String fileSize;
    private String state;
    private int time;

    public boolean getMsgType() {
        return msgType;
    }

    public int getContentType() {
        return contentType;
    }

    public String getChatContent() {
        return chatContent;
    }

    public String getChaterName() {
        return chaterName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getState() {
        return state;
    }

    public int getTime() {
        return time;
    }
}
