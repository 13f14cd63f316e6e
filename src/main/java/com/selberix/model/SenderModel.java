/*
 * Holds a mail sender's user id and is Java-serializable.
 */
package com.selberix.model;

import java.io.Serializable;

/**
 * 邮件发件人model
 */
public class SenderModel implements Serializable {

    private String userid;

    public String getUserid() {
        return userid;
    }
}
