/*
 * Shows the signed-in user's profile (nickname, avatar, commission amounts, VIP type, official
 * service number and app version), and taps on it lead to account, order, cash and other screens.
 * On each resume it either requests user info tagged msg_user, or, when not logged in, calls
 * changeAct(0) on the host ActIndex. The reply arrives in receiveMessage. handleUser stores the
 * parsed UserInfo in the xySetting singleton, and updateView redraws from that cached copy. The
 * click handlers map view ids to destinations, many of them started through ActFm.start with a
 * string key.
 */
package com.obvovik.aizhifu.act.index;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obsadex.app.AppHelper;
import com.obsadex.app.ResHelper;
import com.obsadex.common.JsonHelper;
import com.obsadex.common.StringUtils;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.BaseFragment;
import com.obvovik.aizhifu.act.fm.ActFm;
import com.obvovik.aizhifu.act.mall.ActOrderList;
import com.obvovik.aizhifu.act.user.ActAccount;
import com.obvovik.aizhifu.act.user.ActHeadPortrait;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.bean.UserInfo;
import com.obvovik.aizhifu.util.ExchangeHelper;
import com.obvovik.aizhifu.util.GlideLoader;
import com.obvovik.aizhifu.xySetting;

public class FmUser extends BaseFragment {

    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;

    @BindView(R.id.tv_bonus)
    TextView tv_bonus;

    @BindView(R.id.tv_wait_cash)
    TextView tv_wait_cash;

    @BindView(R.id.tv_already_cash)
    TextView tv_already_cash;

    @BindView(R.id.tv_vip_type)
    TextView tv_vip_type;

    @BindView(R.id.tv_version)
    TextView tv_version;

    @BindView(R.id.iv_head)
    ImageView iv_head;

    @BindView(R.id.tv_official_number)
    TextView tv_official_number;

    /**
     * Must stay greater than Msg_Base, because receiveMessage drops every what value that is not.
     */
    private final int msg_user = 10001;

    @Override
    protected void receiveMessage(Message msg) {
        // A null obj is treated as a failed request: a toast is shown and the displayed values
        // stay as they were.
        if (msg.what > Msg_Base) {
            RequestInfo requestInfo = (RequestInfo) msg.obj;
            if (requestInfo == null) {
                showToast(R.string.bad_request);
                return;
            }

            if (msg.what == msg_user) {
                handleUser(requestInfo);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_user, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    public void init() {
        tv_version.setText(AppHelper.Instance().getAppVersionName() + "-2019102916");
        // Fills the views from the cached user right away, before any reply, so a returning user
        // sees the last known values instead of empty text.
        updateView();
    }

    @Override
    public void onResume() {
        // When not logged in, no request is made. The host activity must be an ActIndex, or the
        // cast below throws.
        if (xySetting.Instance().isLogin()) {
            requestUser();
        } else {
            if (getActivity() != null) {
                ((ActIndex) getActivity()).changeAct(0);
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * One handler serves both the avatar and the nickname and tells them apart by view id; the
     * binding class calls it from each view's listener.
     */
    @OnClick({R.id.iv_head, R.id.tv_nick_name})
    public void clickHead(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                startAct(ActHeadPortrait.class);
                break;
            case R.id.tv_nick_name:
                if (getActivity() != null) {
                    ActFm.start(getActivity(), "NickName");
                }
                break;
        }
    }

    @OnClick({R.id.view_account_set, R.id.view_user_order, R.id.view_qr_code, R.id.view_my_market, R.id.view_upgrade})
    public void clickMenu(View view) {
        switch (view.getId()) {
            case R.id.view_account_set:
                startAct(ActAccount.class);
                break;
            case R.id.view_user_order:
                startAct(ActOrderList.class);
                break;
            case R.id.view_qr_code:
                ActFm.start(getActivity(), "Extension");
                break;
            case R.id.view_my_market:
                ActFm.start(getActivity(), "MyMarket");
                break;
            case R.id.view_upgrade:
                if (getActivity() != null) {
                    ((ActIndex) getActivity()).checkUpgrade();
                }
                break;
        }
    }

    /**
     * Paired ids share a case, so either view of a pair opens the same ActFm page; tv_recharge
     * only shows the building message.
     */
    @OnClick({R.id.tv_record, R.id.view_already_cash, R.id.view_cash, R.id.tv_cash, R.id.tv_record_bonus, R.id.tv_recharge})
    public void clickMoney(View view) {
        switch (view.getId()) {
            case R.id.tv_record:
            case R.id.view_already_cash:
                ActFm.start(getActivity(), "CashRecord");
                break;
            case R.id.view_cash:
            case R.id.tv_cash:
                if (getActivity() != null) {
                    ActFm.start(getActivity(), "Cash");
                }
                break;
            case R.id.tv_record_bonus:
                ActFm.start(getActivity(), "CommissionList");
                break;
            case R.id.tv_recharge:
                showMsg(R.string.building);
                break;
        }
    }

    private void showMsg(Object msg) {
        if (getActivity() != null) {
            ((ActIndex) getActivity()).showMsg(msg);
        }
    }

    private void requestUser() {
        getRequest().userInfo(msg_user);
    }

    /**
     * A failed reply or unparsable data leaves the cached user and the views unchanged, and
     * nothing is shown to the user.
     */
    private void handleUser(RequestInfo info) {
        if (info.isOk()) {
            UserInfo data = JsonHelper.parseObject(info.data, UserInfo.class);
            if (data != null) {
                xySetting.Instance().setUser(data);
                updateView();
            }
        }
    }

    private void updateView() {
        // Reads the xySetting cache rather than a reply, so it works both at init and after
        // handleUser has stored new data; with no cached user, every view keeps its current text.
        UserInfo userInfo = xySetting.Instance().getUser();
        if (userInfo != null) {
            tv_nick_name.setText(userInfo.getNickName());
            tv_already_cash.setText(ExchangeHelper.Instance().formatCny(userInfo.getCommissionPaid()));
            // Only the bonus amount gets the ¥ prefix; the two other amounts show the formatted
            // number alone.
            tv_bonus.setText("¥"+ExchangeHelper.Instance().formatCny(userInfo.getCommission()));
            tv_wait_cash.setText(ExchangeHelper.Instance().formatCny(userInfo.getCommissionDeposit()));
            // setText followed by append rebuilds the label each time, so repeated updates don't
            // pile values onto old text; a blank VIP name shows "--".
            tv_vip_type.setText(R.string.vip_type);
            if (!StringUtils.isBlank(userInfo.getVipTypeName())) {
                tv_vip_type.append(userInfo.getVipTypeName());
            } else {
                tv_vip_type.append("--");
            }
            // The avatar loads only for a non-empty URL; an empty one leaves whatever image the
            // view already had.
            if (!StringUtils.isEmpty(userInfo.getHeadImgUrl())) {
                GlideLoader.loadCircle(this, userInfo.getHeadImgUrl(), iv_head);
            }

            tv_official_number.setText(R.string.official_number);
            // The service number is shown only when the VIP type is non-zero and a number is
            // present; otherwise the no_official string follows the label.
            if (userInfo.getVipType() != 0 && !StringUtils.isEmpty(userInfo.getOfficialServiceNumberView())) {
                tv_official_number.append(userInfo.getOfficialServiceNumberView());
            } else {
                tv_official_number.append(ResHelper.getString(R.string.no_official));
            }
        }
    }
}
