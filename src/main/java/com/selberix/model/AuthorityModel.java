/*
 * Holds a single module id, exposed only through a getter.
 */
package com.selberix.model;

/**
 * 模块权限model
 */
public class AuthorityModel {

    private String modelId;

    public String getModelId() {
        return modelId;
    }
}
