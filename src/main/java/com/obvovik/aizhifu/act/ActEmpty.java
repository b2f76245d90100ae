/*
 * Placeholder screen that shows the loading layout and does nothing else except report a bad
 * request when a message carries no request info.
 */
package com.obvovik.aizhifu.act;

import android.os.Bundle;
import android.os.Message;

import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.bean.RequestInfo;

/**
 * 空界面,用作默认拦截做友好提示
 */
public class ActEmpty extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_loading);
        init();
    }

    private void init() {

    }

    @Override
    protected void receiveMessage(Message msg) {
        // Codes above 10000, such as request_error, are handled as request results, and a null
        // payload gets the bad-request toast.
        if (msg.what > Msg_Base) {
            RequestInfo requestInfo = (RequestInfo) msg.obj;
            if (requestInfo == null)
                showToast(R.string.bad_request);
        }
    }
}
