/*
 * Lists the user's goods orders page by page in a pull-to-refresh list and lets an order be paid
 * through Alipay from its row. Server responses arrive in receiveMessage. msg_order feeds
 * handleOrder, which fills the adapter and toggles the empty view. msg_order_ali feeds handleAli,
 * which starts a background PayTask whose result comes back as Msg_Pay_Result. After a payment is
 * confirmed, the first page is requested again.
 */
package com.obvovik.aizhifu.act.mall;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.obsadex.app.ResHelper;
import com.obsadex.common.JsonHelper;
import com.obsadex.common.LogUtils;
import com.obsadex.common.StringUtils;
import com.obsadex.listener.OnDialogClickListener;
import com.obsadex.phone.ScreenHelper;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.XyConstant;
import com.obvovik.aizhifu.act.BaseActivity;
import com.obvovik.aizhifu.adapter.AdapterOrder;
import com.obvovik.aizhifu.bean.OrderData;
import com.obvovik.aizhifu.bean.PayResult;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.plug.EmptyViewHelper;
import com.xy.pullrefresh.PullToRefreshBase;
import com.xy.pullrefresh.PullToRefreshListView;

import java.util.Map;

public class ActOrderList extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final int Msg_Pay_Result = 1;

    private final int msg_order = 10001;
    private final int msg_order_ali = 10004; // 阿里支付订单

    private final String code_pay_cancel_ali = "6001";
    private final String code_pay_ok_ali = "9000";// 支付成功
    private EmptyViewHelper mEmptyViewHelper;

    @BindView(R.id.refreshListView)
    PullToRefreshListView refreshListView;

    private AdapterOrder mAdapter;

    /**
     * Called from an order row; the order id is sent with the Alipay order request, and the answer
     * arrives as msg_order_ali.
     */
    private AdapterOrder.itemPayListener payListener = info -> {
        getRequest().orderAliGoods(msg_order_ali, info.getId());
    };

    @Override
    protected void receiveMessage(Message msg) {
        // Codes above Msg_Base carry a RequestInfo, and a null one ends with a bad-request toast.
        if (msg.what > Msg_Base) {
            final RequestInfo requestInfo = (RequestInfo) msg.obj;
            if (requestInfo == null) {
                showToast(R.string.bad_request);
                return;
            }
            switch (msg.what) {
                case msg_order:
                    handleOrder(requestInfo);
                    break;
                case msg_order_ali:
                    handleAli(requestInfo);
                    break;
            }
        } else {
            // Only the pay-thread message with a Map payload is handled; any status besides the
            // success and cancel codes counts as a failure.
            if (msg.what == Msg_Pay_Result && msg.obj instanceof Map) {
                closeAllDialog();
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                log(payResult.toString());
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (StringUtils.Instance().equals(resultStatus, code_pay_ok_ali)) {
                    showPaySuccess(R.string.pay_success);
                } else if (StringUtils.Instance().equals(resultStatus, code_pay_cancel_ali)) {
                    // 取消支付
                    showToast(R.string.pay_cancel);
                } else {
                    // 支付失败
                    showDialogTips(R.string.pay_error);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_list);
        init();
    }

    @Override
    protected void onResume() {
        // The first page loads on resume only while the adapter is empty, so returning to a filled
        // list keeps its content.
        if (mAdapter != null && mAdapter.getCount() == 0) {
            requestData(1);
        }
        super.onResume();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
        requestData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        // Asks for the data's reported page index plus 2; for example, a reported index of 0
        // requests page 2.
        requestData(mAdapter.getData().getPageIndex() + 2);
    }

    private void init() {
        ButterKnife.bind(this);
        getTopBarHelper().setTitle(R.string.order_pay);

        mAdapter = new AdapterOrder(this, payListener);

        refreshListView.setOnRefreshListener(this);
        // Scroll loading is on, but no more data is assumed until a response sets it in
        // handleOrder.
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setHasMoreData(false);
        ListView listView = refreshListView.getRefreshableView();
        // A cache color hint of 0 is transparent, and the divider is an 8dp grey strip between
        // rows.
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(ResHelper.Instance().getColor(R.color.Transparent)));
        listView.setDivider(new ColorDrawable(ResHelper.Instance().getColor(R.color.grey_6)));
        listView.setDividerHeight(ScreenHelper.Instance().dip2px(8.0F));
        listView.setAdapter(mAdapter);
    }

    private void requestData(int index) {
        getRequest().getGoodsOrderList(msg_order, index);
    }

    private void handleOrder(RequestInfo requestInfo) {
        // Both refresh indicators are stopped before the result is checked, so a failed request
        // does not leave a spinner running.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        if (requestInfo.isOk()) {
            OrderData orderData = JsonHelper.parseObject(requestInfo.data, OrderData.class);
            if (orderData != null) {
                // A null parse result is skipped, and the adapter keeps what it had.
                mAdapter.setData(orderData);
            }
            refreshListView.setHasMoreData(mAdapter.getData().hasMoreData());
        } else {
            // A 404 is taken as the end of the list rather than an error, so no message is shown.
            if (requestInfo.status == 404) {
                refreshListView.setHasMoreData(false);
            } else {
                showMsg(requestInfo.getErrorMsg());
            }
        }
        // The empty view follows the adapter count after every response, whether or not it
        // succeeded.
        if (mAdapter.getCount() == 0) {
            getEmptyViewHelper().add();
        } else {
            getEmptyViewHelper().remove();
        }
    }

    private EmptyViewHelper getEmptyViewHelper() {
        // The helper is created and attached to the list on first use only.
        if (mEmptyViewHelper == null) {
            mEmptyViewHelper = new EmptyViewHelper(this);
            mEmptyViewHelper.init(refreshListView);
        }
        return mEmptyViewHelper;
    }

    private void handleAli(RequestInfo requestInfo) {
        if (requestInfo.isOk()) {
            payAli(requestInfo.data);
        } else {
            // An order already paid on the server is reported as a success, which reloads the
            // list.
            if (requestInfo.status == XyConstant.order_payed) {
                showPaySuccess(R.string.order_payed);
            } else {
                showDialogTips(requestInfo.getErrorMsg());
            }
        }
    }

    private void payAli(final String orderString) {
        LogUtils.e(TAG, orderString);
        // Escaped ampersands are restored before payV2, which blocks and so runs on a new thread
        // that posts its result map back through sendMessage.
        final String orderStr = orderString.replaceAll("&amp;", "&");
        Runnable payRun = () -> {
            PayTask task = new PayTask(ActOrderList.this);
            Map<String, String> result = task.payV2(orderStr, true);
            Message message = new Message();
            message.what = Msg_Pay_Result;
            message.obj = result;
            sendMessage(message);
        };

        // 异步调用
        new Thread(payRun).start();
    }

    private void showPaySuccess(Object msg) {
        // Each dialog action requests the first page again, so the list is fetched anew after
        // payment.
        showDialog(msg, R.string.sure, new OnDialogClickListener() {
            @Override
            public void onClickLeftButton() {
                requestData(1);
            }

            @Override
            public void onClickRightButton() {
                requestData(1);
            }

            @Override
            public void onClose() {
                requestData(1);
            }
        });
    }
}
