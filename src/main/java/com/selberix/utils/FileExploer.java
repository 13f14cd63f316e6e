/*
 * File helpers built on java.io.File. They create a directory chain, total a file or folder size
 * and format it in binary units, look up a MIME type by extension, and test whether a name exists
 * inside a directory.
 */
package com.selberix.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 文件辅助类
 */
public class FileExploer {

    /**
     * 创建目录（含父目录），已存在时不做任何事
     */
    public static void createPath(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 文件或文件夹的大小，自动换算为B、KB、MB、GB
     */
    public static String getAutoFileOrFilesSize(String path) {
        return formatFileSize(getSize(new File(path)));
    }

    private static long getSize(File file) {
        // Recurses into subfolders and sums file lengths. listFiles gives null for a folder it
        // cannot read, and such a folder counts as 0.
        if (file.isDirectory()) {
            long size = 0;
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    size += getSize(f);
                }
            }
            return size;
        }
        // length() is 0 for a path that does not exist, so a missing path formats as "0.00B".
        return file.length();
    }

    private static String formatFileSize(long size) {
        // Units step by 1024: 1536 bytes gives "1.50KB" and 3145728 gives "3.00MB". Locale.US
        // keeps a dot as the decimal mark.
        if (size < 1024) {
            return String.format(Locale.US, "%.2fB", (double) size);
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024d);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024d * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024d * 1024 * 1024));
    }

    /**
     * 根据扩展名取MIME类型，未知扩展名时返回通配类型
     */
    public static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Uses the text after the last dot, lowercased, so "Report.PDF" looks up "pdf". A name
        // ending in a dot asks for an empty extension, and an unknown extension falls through to
        // the wildcard type.
        if (dot >= 0) {
            String type = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
            if (type != null) {
                return type;
            }
        }
        return "*/*";
    }

    /**
     * 目录dir下是否存在文件name
     */
    public static boolean isFileExist(String dir, String name) {
        return new File(dir, name).exists();
    }
}
