/*
 * Shows the user's commission earnings as a paged pull-to-refresh list, with a running total above
 * it. The total comes from the locally stored user, not from the list reply. The first page is
 * fetched when the fragment resumes with an empty adapter, and pull gestures fetch page 1 again or
 * the next page. Each request is tagged with Msg_Record, so its reply goes through receiveMessage
 * to handleRecord. handleRecord updates the adapter, the load-more flag and the empty placeholder.
 */
package com.obvovik.aizhifu.act.fm;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.obsadex.app.ResHelper;
import com.obsadex.common.JsonHelper;
import com.obsadex.phone.ScreenHelper;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.XyConstant;
import com.obvovik.aizhifu.adapter.AdapterCommissionList;
import com.obvovik.aizhifu.bean.CommissionData;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.bean.UserInfo;
import com.obvovik.aizhifu.plug.EmptyViewHelper;
import com.obvovik.aizhifu.util.ExchangeHelper;
import com.obvovik.aizhifu.xySetting;
import com.xy.pullrefresh.PullToRefreshBase;
import com.xy.pullrefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

/**
 * @decpription 赚取佣金列表
 */
public class FmCommissionList extends BaseActFm implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Both bound views are set by FmCommissionList_ViewBinding and are only usable from
     * onViewCreated on.
     */
    @BindView(R.id.refreshListView)
    PullToRefreshListView refreshListView;

    @BindView(R.id.tv_money)
    TextView tv_money;

    private EmptyViewHelper mEmptyViewHelper;

    private AdapterCommissionList mAdapter;

    /**
     * Tag that ties the list request to its reply in receiveMessage.
     */
    private final int Msg_Record = 10001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_commission_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) { super.onViewCreated(view, savedInstanceState); init(view); }

    @Override
    public void onResume() {
        // Requests page 1 only when the list is still empty, so resuming keeps rows already
        // loaded.
        if(mAdapter == null || mAdapter.getCount() == 0){ requestData(1); }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void receiveMessage(Message msg) {
        // Ids at or below Msg_Base belong to other message kinds and are skipped here.
        if(msg.what <= Msg_Base) return;

        RequestInfo req = (RequestInfo) msg.obj;
        if(req == null){ showToast(R.string.bad_request); return; }

        if(msg.what == Msg_Record){ handleRecord(req); }
    }

    /** 多线下拉刷新 **/
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestData(1);
    }

    /** 多线上拉加载 **/
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the adapter's page index plus 2, for example p=3 when the index is 1. This
        // needs data from an earlier successful load.
        requestData(mAdapter.getData().getPageIndex() + 2);
    }

    public void init(View view){
        /** 设置标题 **/
        getTopBarHelper().setTitle(R.string.commission_record);

        /** 设置adapter **/
        mAdapter = new AdapterCommissionList(this);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setScrollLoadEnabled(true);
        // Load-more starts disabled and is switched on only when a reply reports more data.
        refreshListView.setHasMoreData(false);
        final ListView listView = refreshListView.getRefreshableView();
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(ResHelper.Instance().getColor(R.color.Transparent)));
        listView.setDividerHeight(ScreenHelper.Instance().dip2px(0));
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(onItemClickListener);

        /** 显示金额 **/
        showMoney();
    }

    /** 请求列表信息 **/
    private void requestData(int pageIndex){
        Map map = new HashMap();
        map.put("p", "" + pageIndex);
        map.put("psize", XyConstant.page_size + "");
        // Unlike the withdrawal list, this one is fetched with a GET and the same p/psize
        // parameters.
        getRequest().getFast(Msg_Record, "user/commission/list", map);
    }

    /** 处理佣金记录 **/
    private void handleRecord(RequestInfo req){
        // Ending both refresh states first means the indicators stop even when the reply is an
        // error or a 404.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();

        if(req.isOk()) {
            final CommissionData data = JsonHelper.parseObject(req.data, CommissionData.class);
            if(data != null){ mAdapter.setData(data); }
            refreshListView.setHasMoreData(mAdapter.getData().hasMoreData());
        } else if(req.status == 404){
            refreshListView.setHasMoreData(false);
        } else{
            showMsg(req.getErrorMsg());
        }

        // Decided after every reply from the adapter's row count, so the placeholder also shows
        // after failures that leave the list empty.
        if(mAdapter.getCount() == 0){
            getEmptyViewHelper().add();
        }else{
            getEmptyViewHelper().remove();
        }
    }

    //TODO 点击事件
    private AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {
    };

    //region 缺省页
    private EmptyViewHelper getEmptyViewHelper(){
        // Created lazily and attached to the list view once, then reused.
        if(mEmptyViewHelper == null){
            mEmptyViewHelper = new EmptyViewHelper(this);
            mEmptyViewHelper.init(refreshListView);
        }
        return mEmptyViewHelper;
    }
    //endregion

    //region 显示金额
    private void showMoney(){
        // With no stored user the total falls back to 0, so the label always shows an amount.
        final UserInfo user = xySetting.Instance().getUser();
        if(user != null){
            showMoney(user.getCommission());

        }else {
            showMoney(0);
        }
    }

    private void showMoney(double money){
        // The amount is formatted by ExchangeHelper and appended after a fixed Chinese label with
        // padding spaces.
        tv_money.setText("总计赚取佣金    " + ExchangeHelper.Instance().formatCnyA(money));
    }
    //endregion
}
