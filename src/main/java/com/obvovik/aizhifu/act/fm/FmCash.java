/*
 * Withdrawal screen that turns commission balance into a withdrawal request. init shows the cached
 * balance, attaches a watcher that recomputes fee and arrival on each edit, and loads the card
 * with msg_card. onResume refreshes the user with msg_user. receiveMessage routes every reply by
 * code to a handler. The account row opens DialogCard with the cached card or fetches it first
 * with msg_card_c. A save from the dialog posts saveCard and then reloads the card. The withdraw
 * button posts the amount to user/withdraw/apply.
 */
package com.obvovik.aizhifu.act.fm;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obsadex.common.ConvertHelper;
import com.obsadex.common.JsonHelper;
import com.obsadex.common.StringUtils;
import com.obsadex.listener.OnDialogClickListener;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.bean.CardInfo;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.bean.UserInfo;
import com.obvovik.aizhifu.util.ComUtils;
import com.obvovik.aizhifu.util.ExchangeHelper;
import com.obvovik.aizhifu.view.DialogCard;
import com.obvovik.aizhifu.xySetting;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现
 */
public class FmCash extends BaseActFm {

    @BindView(R.id.tv_can_cash) TextView tv_can_cash;
    @BindView(R.id.tv_cash_account) TextView tv_cash_account;
    @BindView(R.id.tv_service_charge) TextView tv_service_charge;
    @BindView(R.id.tv_actual_arrival) TextView tv_actual_arrival;

    @BindView(R.id.et_cash_money) EditText et_cash_money;

    private static final int RC_STORAGE = 123;
    /**
     * Request codes are above 10000 so replies take the RequestInfo branch. msg_card and
     * msg_card_c both load the card, but msg_card_c also opens the card dialog once the reply
     * arrives.
     */
    private  final int msg_user = 10001;
    private  final int msg_cash = 10002;
    private  final int msg_card = 10003;
    private  final int msg_card_c = 10004;
    private  final int msg_card_save = 10005;

    /**
     * Last loaded card. It is null until loaded, and it is cleared when a dialog save starts so
     * the next tap on the account row fetches it again.
     */
    private CardInfo mCardInfo;
    /**
     * Created on first use in showDialogCard and reused afterwards.
     */
    private DialogCard mDialogCard;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_cash,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the balance is fetched again after returning to this screen.
        getRequest().userInfo(msg_user);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void receiveMessage(Message msg) {
        if(msg.what > Msg_Base) {
            RequestInfo info = (RequestInfo)msg.obj;
            if (info == null) { showToast(R.string.bad_request); return; }
            switch (msg.what){
                case msg_user: handleUser(info); break;
                case msg_cash: handleCash(info); break;
                case msg_card:
                case msg_card_c: handleCard(info); break;
                case msg_card_save: handleCardSave(info); break;
            }
        }
    }

    private void init(){
        getTopBarHelper().setTitle(R.string.cash);
        UserInfo userInfo = xySetting.Instance().getUser();
        if(userInfo!=null) {
            tv_can_cash.setText(ExchangeHelper.Instance().formatCnyA(userInfo.getCommissionDeposit()));

        }

        et_cash_money.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override public void afterTextChanged(Editable s) {
                // A null Editable is treated as "0".
                String str = s==null ? 0+"" : s.toString();
                double money = ConvertHelper.Instance().getDouble(str);
                // Amounts under 1 show zero fee and zero arrival. For example, 100 gives a fee of
                // 5 and an arrival of 95.
                if(money<1){
                    tv_service_charge.setText(ExchangeHelper.Instance().formatCnyA(0.0));
                    tv_actual_arrival.setText(ExchangeHelper.Instance().formatCnyA(0.0));
                }else{
                    // 5% service charge, at least 0.01
                    double service = money*5/100;
                    if(service<0.01) service = 0.01;
                    double arrival = money - service;
                    tv_service_charge.setText(ExchangeHelper.Instance().formatCnyA(service));
                    tv_actual_arrival.setText(ExchangeHelper.Instance().formatCnyA(arrival));
                }
            }
        });

        tv_service_charge.setText(ExchangeHelper.Instance().formatCnyA(0.0));
        tv_actual_arrival.setText(ExchangeHelper.Instance().formatCnyA(0.0));

        // First card load; handleCard fills the account text but does not open the dialog for this
        // code.
        requestCard(msg_card);

    }

    private void handleUser(RequestInfo info){
        if(info.isOk()){
            // The parsed user is cached in xySetting, so the withdraw-all button uses the same
            // balance shown here.
            UserInfo userInfo = JsonHelper.parseObject(info.data,UserInfo.class);
            if(userInfo!=null){
                xySetting.Instance().setUser(userInfo);
                tv_can_cash.setText(ExchangeHelper.Instance().formatCnyA(userInfo.getCommissionDeposit()));
            }
        }
    }

    private void handleCash(RequestInfo info){
        closeAllDialog();
        if(info.isOk()){showDialogTips(R.string.cash_success, new OnDialogClickListener() {
            @Override
            public void onClickLeftButton() { finish(); }
            @Override public void onClickRightButton() { finish(); }
            @Override public void onClose() { finish(); }
        });
        }else{
            showDialogTips(info.getErrorMsg());
        }
    }

    /**
     * 获取到数据后回显到对话框
     */
    private void handleCard(RequestInfo info){
        closeAllDialog();
        if(info.isOk()){
            mCardInfo = JsonHelper.parseObject(info.data,CardInfo.class);
            // A card with an empty bank name counts as no account, and the row asks the user to
            // fill one in.
            if(mCardInfo==null || StringUtils.isEmpty(mCardInfo.getBankName())){
                tv_cash_account.setText("请填写提现账户");
            }else{
                tv_cash_account.setText(mCardInfo.getBankName() + "      " + ComUtils.hideCard(mCardInfo.getBankAccount()));
            }
        }else {
            // A 404 reply leaves the account text as it was and shows nothing; other failures
            // reset the prompt and show the server message.
            if(info.status!=404) {
                tv_cash_account.setText("请填写提现账户");
                showMsg(info.getErrorMsg());
            }
        }
        // The dialog opens after a msg_card_c reply whether the load succeeded or not, so a user
        // without a card can enter one.
        if(info.what==msg_card_c) showDialogCard();
    }

    private void handleCardSave(RequestInfo info){
        closeAllDialog();
        // On success the card is reloaded with msg_card to refresh the row without reopening the
        // dialog.
        if(info.isOk()) requestCard(msg_card);
        else {
            showMsg(info.getErrorMsg());
        }
    }

    private DialogCard.onDialogCardListener onDialogCardListener = new DialogCard.onDialogCardListener() {
        @Override
        public void message(String msg) { showMsg(msg); }

        @Override
        public void onSave(CardInfo cardInfo) {
            mCardInfo = null;
            getRequest().saveCard(msg_card_save, cardInfo);
        }

        @Override
        public void onClose() {

        }

    };

    private void showDialogCard(){
        closeAllDialog();
        log("showDialogCard");
        if(mDialogCard == null) mDialogCard = new DialogCard(getActivity());
        mDialogCard.show(mCardInfo, onDialogCardListener);
    }

    @OnClick({R.id.view_cash_account, R.id.tv_cash_total, R.id.tv_cash})
    public void clickBtn(View v){

        switch (v.getId()){
            case R.id.tv_cash:
                // Unparsable input becomes 0. Then 0 shows cash_hint, and anything else below 1,
                // including negatives, shows the minimum message. The amount is sent as Java's
                // double text, so 12.5 becomes "12.5".
                double money = ConvertHelper.Instance().getDouble(et_cash_money.getText().toString(),0);
                if(money ==0){showMsg(R.string.cash_hint); return; }
                if(money<1){ showMsg("提现金额不能少于1");return;}
                Map<String,String> map = new HashMap<>();
                map.put("moneyApply",(money)+"");
                getRequest().postFast(msg_cash, "user/withdraw/apply", map);
                break;
            case R.id.tv_cash_total:
                UserInfo userInfo = xySetting.Instance().getUser();
                // Writing the balance into the field triggers the watcher, which recomputes fee
                // and arrival.
                if(userInfo!=null) et_cash_money.setText(ConvertHelper.Instance().getStr(userInfo.getCommissionDeposit()));
                break;
            case R.id.view_cash_account:
                // With a cached card the dialog opens at once; otherwise a progress dialog shows
                // while the card loads, and handleCard opens the dialog.
                if(mCardInfo!=null) {
                    showDialogCard();
                }else{
                    showProgressDialog();
                    requestCard(msg_card_c);
                }

                break;
        }

    }


    private void requestCard(int msg){
        getRequest().getCard(msg);
    }


    private void updateCard(){

    }



}
