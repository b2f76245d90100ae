/*
 * Wraps a response with a status code, a message, a data string and a what number. It reports
 * success only for status 200 and substitutes a resource text when the message is blank.
 */
package com.obvovik.aizhifu.bean;

import com.obsadex.app.ResHelper;
import com.obsadex.common.StringUtils;
import com.obvovik.aizhifu.R;

public class RequestInfo {
    public boolean isOk() {
        return status == 200;
    }

    public String getErrorMsg() {
        // A blank message is replaced by the error_data text from ResHelper, and any other message
        // is returned as is.
        return StringUtils.isBlank(message) ? ResHelper.getString(R.string.error_data) : message;
    }

    /**
     * Defaults to 500, so isOk() stays false until a status of 200 is assigned.
     */
    public int status = 500;
    public String message;
    public String data;
    public int what;
}
