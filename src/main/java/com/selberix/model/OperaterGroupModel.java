package com.selberix.model;

/**
 * 办理人分组model
 */
public class OperaterGroupModel {
}
