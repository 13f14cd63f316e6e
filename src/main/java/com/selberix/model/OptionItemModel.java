package com.selberix.model;

/**
 * 表单选项model
 */
public class OptionItemModel {
}
