/*
 * Lets the user change their nickname. The top bar shows the current nickname, taken first from
 * the cached user in xySetting and then from a fresh user-info reply on each resume, which also
 * refreshes that cache. Tapping save checks the text locally and posts it. On success the reply
 * closes the screen; on failure it shows the error in a dialog. Replies reach handleUser and
 * handleNick through receiveMessage by the msg_user and msg_nick codes.
 */
package com.obvovik.aizhifu.act.fm;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.obsadex.common.JsonHelper;
import com.obsadex.common.StringUtils;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.bean.UserInfo;
import com.obvovik.aizhifu.xySetting;

import java.util.HashMap;
import java.util.Map;

public class FmNickName extends BaseActFm {

    private static final int RC_STORAGE = 123;

    @BindView(R.id.et)
    EditText et;

    private final int msg_user = 10001;
    private final int msg_nick = 10002;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_nick_name, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        getRequest().userInfo(msg_user);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void receiveMessage(Message msg) {
        // Codes above Msg_Base are network replies; a null payload is reported and dropped before
        // dispatch.
        if (msg.what > Msg_Base) {
            RequestInfo info = (RequestInfo) msg.obj;
            if (info == null) {
                showToast(R.string.bad_request);
                return;
            }
            switch (msg.what) {
                case msg_user:
                    handleUser(info);
                    break;
                case msg_nick:
                    handleNick(info);
                    break;
            }
        }
    }

    private void init() {
        getTopBarHelper().setTitle(R.string.nick_name);
        // The cached nickname replaces the generic title at once, so the bar is filled before the
        // reply arrives; without a cached nickname the generic title stays.
        UserInfo userInfo = xySetting.Instance().getUser();
        if (userInfo != null && !StringUtils.isEmpty(userInfo.getNickName()))
            getTopBarHelper().setTitle(userInfo.getNickName());

    }

    /**
     * A failed reply is ignored silently. A successful one overwrites the cached user, which
     * clickSave later compares the new nickname against.
     */
    private void handleUser(RequestInfo info) {
        if (info.isOk()) {
            UserInfo userInfo = JsonHelper.parseObject(info.data, UserInfo.class);
            if (userInfo != null) {
                xySetting.Instance().setUser(userInfo);
                if (!StringUtils.isEmpty(userInfo.getNickName())) {
                    getTopBarHelper().setTitle(userInfo.getNickName());
                }
            }
        }
    }

    private void handleNick(RequestInfo info) {
        // The progress dialog opened by clickSave is closed whatever the outcome.
        closeAllDialog();
        if (info.isOk()) {
            showToast(R.string.save_success);
            finish();
        } else
            showDialogTips(info.getErrorMsg());
    }

    /**
     * 提交   昵称修改
     */
    @OnClick(R.id.tv_save)
    public void clickSave() {

        String nick = et.getText().toString();
        if (StringUtils.isEmpty(nick)) {
            showMsg(R.string.nick_name_input);
            return;
        }

        /**
         * 长度
         */
        if (nick.length() < 2) {
            // Length is counted in Java chars: for example, "A" is rejected here and "Al" goes on
            // to the next check.
            showMsg(R.string.too_short);
            return;
        }
        // An unchanged nickname is refused before any request is made, by comparing it with the
        // user cached in xySetting.
        if (nick.equals(xySetting.Instance().getUser().getNickName())) {
            showMsg(R.string.nick_equals_old);
            return;
        }

        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        // The server receives the nickname under the key newNick.
        map.put("newNick", nick);
        getRequest().postFast(msg_nick, "user/nick/update", map);
    }
}
