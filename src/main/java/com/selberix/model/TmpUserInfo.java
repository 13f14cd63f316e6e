/*
 * Holds the uid and username returned by a username lookup.
 */
package com.selberix.model;

/**
 * 用户名查询结果
 */
public class TmpUserInfo {

    private String uid;
    private String username;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }
}
