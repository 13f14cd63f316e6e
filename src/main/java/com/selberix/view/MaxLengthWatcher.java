/*
 * Caps an EditText at maxLen characters by trimming the excess in afterTextChanged, and shows or
 * clears a length error on the given TextInputLayout; the other two callbacks do nothing.
 */
package com.selberix.view;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入长度：超过maxLen时截回maxLen，并在TextInputLayout上提示
 */
public class MaxLengthWatcher implements TextWatcher {

    private final int maxLen;
    private final EditText editText;
    private final TextInputLayout textInputLayout;

    public MaxLengthWatcher(int maxLen, EditText editText, TextInputLayout textInputLayout) {
        this.maxLen = maxLen;
        this.editText = editText;
        this.textInputLayout = textInputLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A length of exactly maxLen matches neither branch, so an error already shown stays: with
        // maxLen 10 and 13 characters pasted, the tail is cut back to 10 and "最多输入10个字符" remains
        // until the text drops to 9.
        if (s.length() > maxLen) {
            // 删除多出的部分会再次回调本方法，那时长度已不超限
            s.delete(maxLen, s.length());
            editText.setSelection(s.length());
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError("最多输入" + maxLen + "个字符");
        } else if (s.length() < maxLen) {
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
        }
    }
}
