/*
 * Shows the detail image of a membership plan passed in through DataHolder and, once the agreement
 * box is ticked, buys it with two server requests followed by an Alipay SDK payment. The button
 * sends vipOrder. A successful reply's data is passed to orderAliVip, and that reply's data is the
 * order string that payAli hands to PayTask on a worker thread. Server replies and the payment
 * result all come back through receiveMessage. It ends in a success dialog that returns to
 * ActIndex, a toast on cancel, or an error dialog.
 */
package com.obvovik.aizhifu.act.join;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.request.RequestOptions;
import com.obsadex.app.DataHolder;
import com.obsadex.app.ResHelper;
import com.obsadex.common.LogUtils;
import com.obsadex.common.StringUtils;
import com.obsadex.listener.OnDialogClickListener;
import com.obvovik.aizhifu.App;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.XyConstant;
import com.obvovik.aizhifu.act.ActWebView;
import com.obvovik.aizhifu.act.BaseActivity;
import com.obvovik.aizhifu.act.index.ActIndex;
import com.obvovik.aizhifu.bean.PayResult;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.bean.VipInfo;
import com.obvovik.aizhifu.net.httpRequest;
import com.obvovik.aizhifu.util.GlideLoader;

import java.util.Map;

public class ActDetail extends BaseActivity {

    @BindView(R.id.iv_detail)
    ImageView iv_detail;
    @BindView(R.id.f_check)
    View f_check;

    /**
     * Agreement tick state; it starts unticked and must be true before clickOpt sends any request.
     */
    private boolean isCheck = false;
    private VipInfo mVipInfo;

    /**
     * The caller must store a VipInfo in DataHolder under this key before starting the screen;
     * without one, onCreate shows an error and finishes.
     */
    public static final String KEY = "VipDetail";

    /**
     * Kept at or below 10000 so receiveMessage does not treat the payment result as a server
     * reply.
     */
    private final int Msg_Pay_Result = 1;
    /**
     * Request codes above 10000 mark replies that carry a RequestInfo in msg.obj.
     */
    private final int msg_vip_order = 10001;
    private final int msg_order_ali = 10002;
    private final String code_pay_cancel_ali = "6001";
    private final String code_pay_ok_ali = "9000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVipInfo = (VipInfo) DataHolder.Instance().getData(KEY);
        if (mVipInfo == null) {
            showToast(R.string.error_app);
            finish();
            // Returning before setContentView also skips init, so no views are bound on this path.
            return;
        }

        setContentView(R.layout.act_join_detail);
        init();
    }

    private void init() {
        ButterKnife.bind(this);

        getTopBarHelper()
                .setTitle("申请" + mVipInfo.getVipName());
        // Only the last image URL is loaded; an empty array leaves the image view unset.
        String[] images = mVipInfo.getImageUrls();
        if (images.length != 0) {
            GlideLoader.load(this, images[images.length - 1], iv_detail,
                    new RequestOptions()
                            .fitCenter());

        }

        updateView();
    }

    @OnClick(R.id.view_check)
    public void clickCheck() {
        isCheck = !isCheck;
        updateView();
    }


    @OnClick(R.id.bt_operate)
    public void clickOpt() {
        if (mVipInfo == null) {
            showMsg(R.string.error_app);
            return;
        }

        if (!isCheck) {
            showMsg("请阅读并同意《爱智付会员代理协议》");
            return;
        }

        // The reply arrives in receiveMessage under msg_vip_order.
        getRequest().vipOrder(msg_vip_order, mVipInfo.getId());
    }

    @OnClick(R.id.tv_agreement)
    public void clickAgree() {
        ActWebView.startAct(this, ResHelper.getString(R.string.azf_agreement),
                httpRequest.host + ResHelper.getString(R.string.protocol));
    }

    private void updateView() {
        if (isCheck) {
            f_check.setBackgroundResource(R.drawable.cb_checked);
        } else {
            f_check.setBackgroundResource(R.drawable.cb_uncheck);
        }
    }


    @Override
    protected void receiveMessage(Message msg) {
        // A null RequestInfo is reported as a bad request for either request code, before the
        // switch runs.
        if (msg.what > Msg_Base) {
            RequestInfo requestInfo = (RequestInfo) msg.obj;
            if (requestInfo == null) {
                showToast(R.string.bad_request);
                return;
            }
            switch (msg.what) {
                case msg_vip_order:
                    handleOrder(requestInfo);
                    break;
                case msg_order_ali:
                    handleAli(requestInfo);
                    break;
            }

        } else if (msg.what == Msg_Pay_Result && msg.obj instanceof Map) {
            closeAllDialog();
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            log(payResult.toString());
            String result = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();

            // 判断resultStatus 为9000则代表支付成功
            if (StringUtils.Instance().equals(resultStatus, code_pay_ok_ali)) {
                showPaySuccess(R.string.pay_success);
            } else if (StringUtils.Instance().equals(resultStatus, code_pay_cancel_ali)) {
                showToast(R.string.pay_cancel);
            } else {
                showDialogTips(R.string.pay_error);
            }
        }
    }


    private void handleOrder(RequestInfo requestInfo) {
        if (requestInfo.isOk()) {
            // The data of the order reply becomes the argument of the payment-order request, whose
            // reply arrives as msg_order_ali.
            getRequest().orderAliVip(msg_order_ali, requestInfo.data);
        } else {
            showDialogTips(requestInfo.getErrorMsg());
        }
    }

    private void handleAli(RequestInfo requestInfo) {
        if (requestInfo.isOk()) {
            payAli(requestInfo.data);
        } else if (requestInfo.status == XyConstant.order_payed) {
            //已购买服务
            showPaySuccess(R.string.order_payed);

        } else {
            showDialogTips(requestInfo.getErrorMsg());
        }
    }

    /**
     * 支付宝支付业务示例
     */
    private void payAli(String body) {
        LogUtils.e(TAG, body);
        // 后台返回的订单信息中存在&amp; 需要替换为&
        String orderInfo = body.replaceAll("&amp;", "&");

        // 必须异步调用
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(this);

            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);
            // The result map is sent back as a Msg_Pay_Result message, so the status checks run in
            // receiveMessage rather than on the payment thread.
            Message msg = new Message();
            msg.what = Msg_Pay_Result;
            msg.obj = result;
            sendMessage(msg);
        };

        // Each tap that reaches payAli starts a new thread for its own payV2 call.
        new Thread(payRunnable).start();
    }

    /**
     * Takes Object so that either a resource id or a text can be shown; both callers here pass
     * string resource ids.
     */
    private void showPaySuccess(Object msg) {
        showDialog(msg, R.string.sure, new OnDialogClickListener() {
            @Override
            public void onClickLeftButton() {
                // Every way of dismissing the dialog does the same thing: it returns to ActIndex
                // with CLEAR_TOP, which removes the activities above it, and then sends
                // n_index_change with 3.
                mIntent = new Intent(ActDetail.this, ActIndex.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startAct(mIntent);
                App.app.getNotificationCenter()
                        .sendNotification("n_index_change", 3);
            }

            @Override
            public void onClickRightButton() {
                mIntent = new Intent(ActDetail.this, ActIndex.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startAct(mIntent);
                App.app.getNotificationCenter()
                        .sendNotification("n_index_change", 3);
            }

            @Override
            public void onClose() {
                mIntent = new Intent(ActDetail.this, ActIndex.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startAct(mIntent);
                App.app.getNotificationCenter()
                        .sendNotification("n_index_change", 3);
            }
        });
    }

}
