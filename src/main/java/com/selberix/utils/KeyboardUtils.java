/*
 * Soft-keyboard helpers. One method keeps a chosen view above the keyboard by scrolling the root
 * layout on every global layout pass. The other two hide the keyboard through InputMethodManager,
 * using a window token.
 */
package com.selberix.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具类
 */
public class KeyboardUtils {

    /**
     * 软键盘弹出时把root上移，使scrollToView的底部露出；键盘收起时复位
     *
     * @param root         最外层布局
     * @param scrollToView 需要露出的控件
     */
    public static void controlKeyboardLayout(final View root, final View scrollToView) {
        // Nothing removes this listener, so it runs on every layout pass of root's tree and
        // recomputes the scroll from the current visible frame each time.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // 被遮挡的高度超过100像素时认为软键盘已弹出
                int invisibleHeight = root.getRootView().getHeight() - rect.bottom;
                if (invisibleHeight > 100) {
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);
                    // Measures how far the view's bottom sits below the visible frame. A bottom at
                    // 1500 with a frame bottom of 1200 scrolls 300 px further. A view that is
                    // already visible gives zero or less and causes no scroll.
                    int scrollHeight = location[1] + scrollToView.getHeight() - rect.bottom;
                    if (scrollHeight > 0) {
                        root.scrollTo(0, root.getScrollY() + scrollHeight);
                    }
                } else {
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * 隐藏editText弹出的软键盘
     */
    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 hide the keyboard however it was shown; the token ties the request to
        // editText's window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 隐藏当前Activity的软键盘
     */
    public static void hide(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
