/*
 * Callback for an operation that reports only success, or failure with a message.
 */
package com.selberix.interfaces;

public interface ResponseListener {

    public void ResponseSuccess();
    public void ResponseFail(String msg);
}
