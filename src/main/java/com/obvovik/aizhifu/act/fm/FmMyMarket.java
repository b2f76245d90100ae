/*
 * Shows a header describing one related user (avatar, nickname, phone) above a pull-to-refresh
 * list of users, with a team count. Each resume sends two async requests. Their replies come back
 * through receiveMessage, keyed by msg_push_me and msg_push: the first reply fills the header and
 * the second fills the adapter. Pulling down re-sends only the list request. init must run once
 * the views are bound, because it sets up refreshListView and attaches mAdapter before any reply
 * can reach handlePush.
 */
package com.obvovik.aizhifu.act.fm;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.obsadex.app.ResHelper;
import com.obsadex.common.JsonHelper;
import com.obsadex.common.StringUtils;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.adapter.AdapterPush;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.bean.UserInfo;
import com.obvovik.aizhifu.util.GlideLoader;
import com.xy.pullrefresh.PullToRefreshBase;
import com.xy.pullrefresh.PullToRefreshListView;

import java.util.List;

public class FmMyMarket extends BaseActFm implements PullToRefreshBase.OnRefreshListener<ListView> {

    @BindView(R.id.refreshListView)
    PullToRefreshListView refreshListView;

    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_team)
    TextView tv_team;

    private AdapterPush mAdapter;

    /**
     * receiveMessage picks the handler for a reply by these codes, so the two values must stay
     * distinct within this fragment.
     */
    private final int msg_push_me = 10001;
    private final int msg_push = 10002;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_my_market, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        // Both requests are sent again on every resume, so returning to the screen refreshes both
        // the header and the list; the null argument posts no extra parameters.
        getRequest().postFast(msg_push_me, "user/get_grade_push_user", null);
        getRequest().postFast(msg_push, "user/push_list", null);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void receiveMessage(Message msg) {
        // Only codes above Msg_Base are treated as network replies; a reply with a null payload is
        // reported as a bad request and never reaches either handler.
        if (msg.what > Msg_Base) {
            RequestInfo info = (RequestInfo) msg.obj;
            if (info == null) {
                showToast(R.string.bad_request);
                return;
            }
            switch (msg.what) {
                case msg_push_me:
                    handlePushMe(info);
                    break;
                case msg_push:
                    handlePush(info);
                    break;
            }
        }
    }

    private void init() {
        getTopBarHelper().setTitle(R.string.my_market);
        mAdapter = new AdapterPush();
        refreshListView.setOnRefreshListener(this);
        // Only pull-down is used and scroll loading is off, which is why onPullUpToRefresh is
        // empty.
        refreshListView.setScrollLoadEnabled(false);

        ListView lv = refreshListView.getRefreshableView();
        // A cache colour hint of 0 keeps the list background transparent while it scrolls.
        lv.setCacheColorHint(0);
        lv.setSelector(new ColorDrawable(ResHelper.Instance().getColor(R.color.grey_3)));
        lv.setDividerHeight(1);
        lv.setAdapter(mAdapter);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getRequest().postFast(msg_push, "user/push_list", null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * A successful reply that does not parse into a UserInfo, and a failed reply with status 404,
     * are both shown as "no referrer info" in the nickname line rather than as errors; any other
     * failure shows the server message. The avatar is loaded only when a head image URL is
     * present, and the phone line shows userName.
     */
    private void handlePushMe(RequestInfo info) {
        if (info.isOk()) {
            UserInfo userInfo = JsonHelper.parseObject(info.data, UserInfo.class);
            if (userInfo != null) {
                if (!StringUtils.isEmpty(userInfo.getHeadImgUrl()))
                    GlideLoader.loadCircle(this, userInfo.getHeadImgUrl(), iv_head);
                tv_nick_name.setText("昵称：" + userInfo.getNickName());
                tv_phone.setText("电话：" + userInfo.getUserName());
            } else {
                tv_nick_name.setText("暂无推荐人信息");
            }
        } else {
            if (info.status == 404) {
                tv_nick_name.setText("暂无推荐人信息");
            } else {
                showMsg(info.getErrorMsg());
            }
        }
    }

    private void handlePush(RequestInfo info) {
        closeAllDialog();
        // The pull-down indicator is stopped before the result is checked, so it does not keep
        // spinning after a failed request.
        refreshListView.onPullDownRefreshComplete();
        if (info.isOk()) {
            List<UserInfo> data = JsonHelper.parseArray(info.data, UserInfo.class);
            mAdapter.setData(data);
        } else {
            showMsg(info.getErrorMsg());
        }

        // The count is read from the adapter after the update, so a failed refresh keeps showing
        // the earlier size; for example, three loaded users and then a failed refresh still shows
        // 3.
        tv_team.setText(ResHelper.getString(R.string.team_count, mAdapter.getCount()));
    }
}
