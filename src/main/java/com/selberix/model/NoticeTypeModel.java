package com.selberix.model;

import java.io.Serializable;

/**
 * 公告类型model
 */
public class NoticeTypeModel implements Serializable {
}
