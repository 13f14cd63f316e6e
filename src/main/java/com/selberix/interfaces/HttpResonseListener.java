/*
 * Callback the HTTP helpers report to: parsed JSON on success, otherwise an error string.
 */
package com.selberix.interfaces;

import org.json.JSONObject;

public interface HttpResonseListener {

    void httpResonseSuccess(JSONObject jsonObject);

    void httpResonseFail(String errorMsg);

}
