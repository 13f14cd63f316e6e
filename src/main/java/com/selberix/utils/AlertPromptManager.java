/*
 * Shows progress dialogs, toasts, confirm dialogs and list dialogs on a caller's Activity. A
 * lazily created singleton keeps the last ProgressDialog it showed, so hide only works after
 * showLoadingWithMessage. A second show replaces that reference, and hide then reaches only the
 * newest dialog. The alert methods build QustomDialogBuilder dialogs with a green title and
 * divider, and they route button presses to a DialogButtonOnClickedListener. showItemsDialog
 * instead uses a stock holo-light AlertDialog that lists strings through a QuickAdapter.
 */
package com.selberix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import com.selberix.hwzx.R;
import com.selberix.interfaces.DialogButtonOnClickedListener;
import com.selberix.view.MToast;
import com.selberix.view.QustomDialogBuilder;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

/**
 * Description: 弹出窗口和等待动画管理类;
 */

public class AlertPromptManager {

    /**
     * Only the most recently shown progress dialog; an earlier one loses its reference here and
     * hide can no longer close it.
     */
    private ProgressDialog pd = null;
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AlertPromptManager instance = null;
    private final String MAIN_COLOR = "#FF5B00";
    /**
     * Passed as both the title and divider colour by each QustomDialogBuilder dialog below.
     */
    private final String GREEN_COLOR = "#089840";

    private AlertPromptManager() {
        super();
    }

    public static AlertPromptManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AlertPromptManager.class) {
                if (instance == null) {
                    instance = new AlertPromptManager();
                }
            }
        }
        return instance;
    }

    /**
     * 显示带消息的进度框
     *
     * @param act
     * @param smsg
     */
    public void showLoadingWithMessage(Activity act, String smsg) {
        // A new dialog is created on each call and overwrites pd; touching outside it does not
        // close it.
        pd = new ProgressDialog(act);
        pd.setMessage(smsg);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    /**
     * 隐藏进度条
     */
    public void hide() {
        // Does nothing before the first show, since pd starts null.
        if (pd != null)
            pd.dismiss();
    }

    /**
     * 自动消失
     *
     * @param smsg
     */
    public void showAutoDismiss(String smsg) {
        MToast.showMessage(smsg);
    }

    /**
     * 弹出窗口
     *
     * @param act
     * @param title
     * @param message
     */
    public void showAlertDialogNoCallback(Activity act, String title, String message) {
        QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(act)
                .setTitle(title)
                .setTitleColor(GREEN_COLOR)
                .setDividerColor(GREEN_COLOR)
                .setMessage(message);
        // No callback is given, so pressing 确定 runs none of the caller's code.
        qustomDialogBuilder.setPositiveButton("确定", null);
        qustomDialogBuilder.show();
    }

    /**
     * 弹出窗口
     *
     * @param act
     * @param title
     * @param message
     */
    public void showAlertOKDialog(Activity act, String title, String message, final DialogButtonOnClickedListener listener) {
        QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(act)
                .setTitle(title)
                .setTitleColor(GREEN_COLOR)
                .setDividerColor(GREEN_COLOR)
                .setMessage(message);
        // Only an OK button is added; listener is dereferenced at click time, so a null listener
        // fails only when the button is pressed.
        qustomDialogBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onOkBtnClick();
            }
        });
        qustomDialogBuilder.show();
    }

    /**
     * 弹出窗口
     *
     * @param act
     * @param title
     * @param message
     */
    public void showAlertDialog(Activity act, String title, String message, final DialogButtonOnClickedListener listener) {
        QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(act)
                .setTitle(title)
                .setTitleColor(GREEN_COLOR)
                .setDividerColor(GREEN_COLOR)
                .setMessage(message);
        // Cancel maps to onCancelBtnClick and OK to onOkBtnClick; listener is used only when a
        // button is pressed, so it must be non-null by then.
        qustomDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancelBtnClick();
            }
        });
        qustomDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onOkBtnClick();
            }
        });
        qustomDialogBuilder.show();
    }

    /**
     * 弹出窗口
     *
     * @param act
     * @param title
     * @param message
     */
    public void showAlertDialogWithText(Activity act, String title, String message, String str_neg, String str_pos, final DialogButtonOnClickedListener listener) {
        QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(act)
                .setTitle(title)
                .setTitleColor(GREEN_COLOR)
                .setDividerColor(GREEN_COLOR)
                .setMessage(message);
        // Same wiring as showAlertDialog, but the caller supplies the texts of both buttons.
        qustomDialogBuilder.setNegativeButton(str_neg, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancelBtnClick();
            }
        });
        qustomDialogBuilder.setPositiveButton(str_pos, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onOkBtnClick();
            }
        });
        qustomDialogBuilder.show();
    }


    /**
     * 弹出视窗
     *
     * @param act
     * @param title
     * @param menuItems
     */
    public void showListItemDialog(Activity act, String title, String[] menuItems, DialogInterface.OnClickListener listener) {
        QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(act)
                .setTitleColor(GREEN_COLOR)
                .setDividerColor(GREEN_COLOR);
        // The title is set only when present, so an empty title leaves the dialog without one.
        if (!StringUtils.isEmpty(title)) {
            qustomDialogBuilder.setTitle(title);
        }
        qustomDialogBuilder.setItems(menuItems, listener);
        // Hides the builder's own dialog view so that only the item list shows; it runs before
        // create() builds the dialog.
        qustomDialogBuilder.getmDialogView().setVisibility(View.GONE);
        AlertDialog dialog = qustomDialogBuilder.create();
        dialog.show();
    }

    /**
     * 弹出dialog
     * @param activity
     * @param items
     * @param listener
     */
    public void showItemsDialog(final Activity activity, List items, DialogInterface.OnClickListener listener) {
        // Unlike the other dialogs here, this one uses the stock builder with the holo-light theme
        // and no custom colours.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,AlertDialog.THEME_HOLO_LIGHT);
        // items is a raw List, but convert receives each element as a String, so every element
        // must be one; each row of list_dialog gets its R.id.item text set.
        QuickAdapter<String> adapter = new QuickAdapter<String>(activity, R.layout.list_dialog, items) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.item,item);
            }
        };
        // A tapped row calls listener with that row's position as which.
        builder.setAdapter(adapter, listener);
        builder.show();
    }

}
