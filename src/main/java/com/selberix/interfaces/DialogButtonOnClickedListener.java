/*
 * Declares two no-argument callbacks that a caller implements, one per dialog button.
 */
package com.selberix.interfaces;

public interface DialogButtonOnClickedListener {

    void onOkBtnClick();

    void onCancelBtnClick();

}
