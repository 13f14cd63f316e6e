/*
 * Logging entry point whose e method ignores both its tag and message.
 */
package com.selberix.utils;

/**
 * 日志工具
 */
public class XDLog {

    public static void e(String tag,String msg){
    }
}
