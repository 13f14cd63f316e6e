package com.selberix.model;

/**
 * 推荐model
 */
public class RecommendModel {
}
