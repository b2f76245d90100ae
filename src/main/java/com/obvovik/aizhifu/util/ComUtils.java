/*
 * Turns a handler Message carrying a RequestResult into a RequestInfo that holds a status and a
 * user-facing message. formatRequest chooses one of five branches from the result and copies
 * msg.what in every branch, so callers can tell which request answered. hideCard masks card
 * numbers for display.
 */
package com.obvovik.aizhifu.util;

import android.os.Message;

import com.obsadex.app.ResHelper;
import com.obsadex.bean.RequestResult;
import com.obsadex.common.JsonHelper;
import com.obsadex.common.StringUtils;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.XyConstant;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.net.HttpRequestPro;

public class ComUtils {

    /**
     * 解析请求结果
     */
    public static RequestInfo formatRequest(Message msg) {
        // msg.obj must be a RequestResult or null; any other type makes this cast throw.
        RequestResult result = (RequestResult) msg.obj;
        RequestInfo info = new RequestInfo();
        if (result == null) {
            info.status = XyConstant.request_error;
            info.message = ResHelper.getString(R.string.error_request_no_data);
        } else if (result.status == HttpRequestPro.Http_OK) {
            //请求成功
            info = JsonHelper.parseObject(result.data, RequestInfo.class);
            if (info == null) {
                //无法解析
                info = new RequestInfo();
                info.status = XyConstant.request_error;
                info.message = ResHelper.getString(R.string.error_data_analysis);
            }
        } else if (result.status == XyConstant.user_info_not_found) {
            info.status = XyConstant.user_info_not_found;
            info.message = ResHelper.getString(R.string.error_user_not_found);
        } else if (result.status == HttpRequestPro.Http_Error) {
            info.status = result.status;
            info.message = ResHelper.getString(R.string.error_request);
            if (!StringUtils.isEmpty(result.message)) {
                // The server's own message is appended on a new line after the generic error text.
                info.message += "\r\n" + result.message;
            }
        } else {
            //错误
            info.status = result.status;
            // Any other status code is inserted into the format string; for example, 500 yields
            // that text with 500 in it.
            info.message = ResHelper.getString(R.string.error_server_code, result.status);
        }
        info.what = msg.what;
        return info;
    }

    private static final String MASK = "****";

    /**
     * Examples: "1234" gives "1234"; "12345678" gives "1234****"; "6222021234567890" gives
     * "6222****7890".
     */
    public static String hideCard(String cardNum) {
        if (StringUtils.isEmpty(cardNum)) {
            return "";
        }
        if (cardNum.length() <= 4) {
            return cardNum;
        }
        if (cardNum.length() <= 8) {
            return cardNum.substring(0, 4) + MASK;
        }
        return cardNum.substring(0, 4) + MASK + cardNum.substring(cardNum.length() - 4);
    }
}
