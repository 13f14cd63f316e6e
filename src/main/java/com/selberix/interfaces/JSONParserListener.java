/*
 * Callback for an HTTP request: success hands over the parsed HttpResponseModel, failure a
 * message.
 */
package com.selberix.interfaces;

import com.selberix.model.HttpResponseModel;

public interface JSONParserListener {

    public void httpRequestResponseSuccess(HttpResponseModel result);

    public void httpRequestResponseFail(String msg);
}
