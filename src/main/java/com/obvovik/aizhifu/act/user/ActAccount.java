/*
 * Account screen that shows the stored user's name, nickname and avatar and a masked bank card
 * number, and opens the card dialog, password reset, nickname and avatar screens. Requests are
 * sent through getRequest() with a message code. Each reply comes back through receiveMessage as a
 * RequestInfo and is routed by that code to a handler. The handler updates mCardInfo or the stored
 * user and then refreshes the views. mCardInfo is the shared state: clicks on the bind row, the
 * card dialog and the save reply all read or reset it.
 */
package com.obvovik.aizhifu.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsadex.common.JsonHelper;
import com.obsadex.common.StringUtils;
import com.obsadex.listener.OnDialogClickListener;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.XyConstant;
import com.obvovik.aizhifu.act.BaseActivity;
import com.obvovik.aizhifu.act.fm.ActFm;
import com.obvovik.aizhifu.act.index.ActIndex;
import com.obvovik.aizhifu.bean.CardInfo;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.bean.UserInfo;
import com.obvovik.aizhifu.util.ComUtils;
import com.obvovik.aizhifu.util.GlideLoader;
import com.obvovik.aizhifu.view.DialogCard;
import com.obvovik.aizhifu.xySetting;

public class ActAccount extends BaseActivity{

    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    @BindView(R.id.tv_card)
    TextView tv_card;

    private CardInfo mCardInfo;

    /**
     * Codes above 10000 mark request replies. msg_card and msg_card_c fetch the same card, but
     * only msg_card_c opens the card dialog when the reply arrives.
     */
    private final int msg_card = 10001;
    private final int msg_card_c = 10002;
    private final int msg_card_save = 10003;
    private final int msg_user = 10004;

    @Override
    protected void receiveMessage(Message msg) {
        // Only these codes carry a RequestInfo in obj. A null obj means no usable reply, so a
        // toast is shown and no handler runs.
        if (msg.what > Msg_Base) {
            RequestInfo requestInfo = (RequestInfo) msg.obj;
            if (requestInfo == null) {
                showToast(R.string.bad_request);
                return;
            }
            switch (msg.what) {
                case msg_card:
                case msg_card_c:
                    handleCard(requestInfo);
                    break;
                case msg_card_save:
                    handleCardSave(requestInfo);
                    break;
                case msg_user:
                    handleUser(requestInfo);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_account);
        init();
    }

    @Override
    protected void onResume() {
        // The user is fetched again on every resume, so edits made on the nickname or avatar
        // screens appear when the user returns here.
        getRequest().userInfo(msg_user);
        super.onResume();
    }

    private void init() {
        ButterKnife.bind(this);
        getTopBarHelper().setTitle(R.string.my_account);
        updateView();

        // The card is fetched without a progress dialog. mCardInfo stays null until this reply
        // parses.
        requestCard(msg_card);
    }

    private void updateView() {
        UserInfo userInfo = xySetting.Instance().getUser();
        if (userInfo != null) {
            tv_nick_name.setText(userInfo.getNickName());
            tv_user_name.setText(userInfo.getUserName());
            if (!StringUtils.isEmpty(userInfo.getHeadImgUrl())) {
                GlideLoader.loadCircle(this, userInfo.getHeadImgUrl(), iv_head);
            }
        }
    }

    @OnClick(R.id.view_change_pwd)
    public void clickChangePwd() {
        XyConstant.isResetPwd = false;
        ActFm.start(this, "ResetPwd");
    }

    @OnClick(R.id.view_bind_card)
    public void clickBind() {
        // If a card is already known, the dialog opens at once. Otherwise a progress dialog is
        // shown and the card is fetched with msg_card_c. handleCard then opens the dialog whether
        // or not the fetch succeeded.
        if (mCardInfo != null) {
            showDialogCard();
        }
        else {
            showProgressDialog();
            requestCard(msg_card_c);
        }
    }

    @OnClick(R.id.view_nick)
    public void clickNickName() {
        ActFm.start(this, "NickName");
    }

    @OnClick(R.id.iv_head)
    public void clickHead() {
        startAct(ActHeadPortrait.class);
    }

    @OnClick(R.id.bt_logout)
    public void clickLogout() {
        showDialog(R.string.logout_dialog_tip, R.string.sure, R.string.cancel, new OnDialogClickListener() {
            @Override
            public void onClickLeftButton() {
                xySetting.Instance().logout();

                mIntent = new Intent(ActAccount.this, ActIndex.class);
                // CLEAR_TOP returns to an existing ActIndex and closes the activities above it,
                // including this one.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startAct(mIntent);
            }

            @Override
            public void onClickRightButton() {

            }

            @Override
            public void onClose() {

            }
        });
    }

    private void requestCard(int what) {
        getRequest().getCard(what);
    }

    private void handleCard(RequestInfo requestInfo) {
        // Closes the progress dialog that clickBind or the save flow may have opened.
        closeAllDialog();
        if (requestInfo.isOk()) {
            mCardInfo = JsonHelper.parseObject(requestInfo.data, CardInfo.class);
            if(mCardInfo != null) {
                tv_card.setText(ComUtils.hideCard(mCardInfo.getBankAccount()));
            }
        }
        else {
            // 404 means no card is bound yet
            if (requestInfo.status != 404) {
                showMsg(requestInfo.getErrorMsg());
            }
        }

        // This runs even after a failed fetch. In that case mCardInfo is still null, so the dialog
        // opens empty and a new card can be entered.
        if (requestInfo.what == msg_card_c) {
            showDialogCard();
        }
    }

    private void handleCardSave(RequestInfo requestInfo) {
        closeAllDialog();
        if (requestInfo.isOk()) {
            // After a successful save, the card is fetched again with msg_card so tv_card shows
            // the saved account. The dialog is not reopened.
            requestCard(msg_card);
        }
        else {
            showMsg(requestInfo.getErrorMsg());
        }
    }

    private void handleUser(RequestInfo requestInfo) {
        if (requestInfo.isOk()) {
            UserInfo userInfo = JsonHelper.parseObject(requestInfo.data, UserInfo.class);
            if (userInfo != null) {
                xySetting.Instance().setUser(userInfo);
                // The user is stored in every case, but the views are only redrawn when the
                // nickname is non-empty.
                if(!StringUtils.isEmpty(userInfo.getNickName())) {
                    updateView();
                }
            }
        }
    }

    private DialogCard mDialogCard;
    private void showDialogCard() {
        closeAllDialog();
        log("showDialogCard");
        // The dialog is created on first use and reused for later opens.
        if (mDialogCard == null) {
            mDialogCard = new DialogCard(this);
        }

        mDialogCard.show(mCardInfo, onDialogCardListener);
    }

    private DialogCard.onDialogCardListener onDialogCardListener = new DialogCard.onDialogCardListener() {
        @Override
        public void message(String msg) {
            showMsg(msg);
        }

        @Override
        public void onClose() {

        }

        @Override
        public void onSave(CardInfo cardInfo) {
            // Clearing mCardInfo means a click on the bind row fetches the card again instead of
            // showing the old one, until the refetch after saving succeeds.
            mCardInfo = null;
            getRequest().saveCard(msg_card_save, cardInfo);
        }
    };
}
