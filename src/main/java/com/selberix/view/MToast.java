/*
 * Shows a short toast using the context from XDApplication.getGlobalContext(), so callers need no
 * activity.
 */
package com.selberix.view;

import android.widget.Toast;

import com.selberix.zsbyw.XDApplication;

/**
 * 全局Toast
 */
public class MToast {

    public static void showMessage(String msg) {
        Toast.makeText(XDApplication.getGlobalContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
