/*
 * Bank card edit dialog. onCreate sets the layout, width and cancel behavior and finds the four
 * text fields. show() opens the dialog, fills the fields from a CardInfo or with blanks, and
 * stores the listener. On save, trimmed input is checked field by field: the first empty field's
 * prompt goes to message and the dialog stays open; otherwise it closes and passes a new CardInfo
 * to onSave. The close button and cancel both close and call onClose.
 */
package com.obvovik.aizhifu.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.obsadex.Base.BaseDialog;
import com.obsadex.phone.ScreenHelper;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.bean.CardInfo;

/**
 * 提现银行卡编辑框：持卡人、卡号、开户银行、开户支行。四项都填写后交给 onSave。
 * Back key or the close button reports onClose.
 */
public class DialogCard extends BaseDialog {
    /**
     * These four are assigned in onCreate and stay null until then.
     */
    EditText et_user_name;
    EditText et_bank_account;
    EditText et_bank_name;
    EditText et_bank_branch;

    /**
     * Replaced on each successful show; while null, all events are dropped.
     */
    private onDialogCardListener listener = null;

    public DialogCard(Activity mActivity) {
        super(mActivity, R.style.dialog_my);
        this.mActivity = mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back cancels through the listener set below, while taps outside the dialog do not close
        // it.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        getWindow().setContentView(R.layout.dialog_card);
        // AlertDialog blocks the soft keyboard when its own content has no text field; these
        // fields need it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Screen width minus 40 dp: on a 1080 px screen at density 3, dip2px gives 120, so the
        // dialog is 960 px wide.
        setDialogSize(ScreenHelper.getScreenWidth() - ScreenHelper.Instance().dip2px(40), 0);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Back takes the same path as the close button: close, then onClose.
                close();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_bank_account = (EditText) findViewById(R.id.et_bank_account);
        et_bank_name = (EditText) findViewById(R.id.et_bank_name);
        et_bank_branch = (EditText) findViewById(R.id.et_bank_branch);

        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        findViewById(R.id.tv_save).setOnClickListener(clickListener);
    }

    /**
     * @param cardInfo 已绑定的卡，为 null 时显示空白
     */
    public DialogCard show(CardInfo cardInfo, onDialogCardListener listener) {
        // When showDialog returns false, nothing is filled and the previous listener stays.
        if (!showDialog()) {
            return this;
        }
        et_user_name.setText(cardInfo == null ? "" : cardInfo.getUserName());
        et_bank_account.setText(cardInfo == null ? "" : cardInfo.getBankAccount());
        et_bank_name.setText(cardInfo == null ? "" : cardInfo.getBankName());
        et_bank_branch.setText(cardInfo == null ? "" : cardInfo.getBankBranchName());
        this.listener = listener;
        return this;
    }

    /**
     * Returns the first empty field's prompt, or null when all four are filled.
     */
    private String check(CardInfo cardInfo) {
        // Values arrive trimmed, so whitespace-only input counts as empty. The order decides which
        // prompt wins: with both the name and the bank blank, the name prompt is returned.
        if (cardInfo.getUserName().isEmpty()) return "请输入持卡人姓名";
        if (cardInfo.getBankAccount().isEmpty()) return "请输入银行卡号";
        if (cardInfo.getBankName().isEmpty()) return "请输入开户银行";
        if (cardInfo.getBankBranchName().isEmpty()) return "请输入开户支行";
        return null;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    close();
                    if (listener != null) {
                        listener.onClose();
                    }
                    break;
                case R.id.tv_save:
                    // A new CardInfo is built on each save; the one passed to show is never
                    // changed.
                    CardInfo cardInfo = new CardInfo();
                    cardInfo.setUserName(et_user_name.getText().toString().trim());
                    cardInfo.setBankAccount(et_bank_account.getText().toString().trim());
                    cardInfo.setBankName(et_bank_name.getText().toString().trim());
                    cardInfo.setBankBranchName(et_bank_branch.getText().toString().trim());
                    String msg = check(cardInfo);
                    if (msg != null) {
                        if (listener != null) {
                            listener.message(msg);
                        }
                        // The dialog stays open so the user can fill the field named in the
                        // prompt.
                        return;
                    }
                    // close runs before onSave, so the listener is called with the dialog already
                    // closed.
                    close();
                    if (listener != null) {
                        listener.onSave(cardInfo);
                    }
                    break;
            }
        }
    };

    /**
     * message carries validation prompts, onSave carries a card with all four fields filled, and
     * onClose fires for the close button or cancel.
     */
    public interface onDialogCardListener {
        void message(String msg);

        void onSave(CardInfo cardInfo);

        void onClose();
    }
}
