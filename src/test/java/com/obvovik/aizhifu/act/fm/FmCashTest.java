/*
 * Covers the withdrawal screen that ActFm shows under the "Cash" key, together with the balance
 * check in ExchangeHelper. On entry the screen shows the balance and the bound card. Typing an
 * amount recomputes the 5% fee and the net amount, and a shortcut fills in the whole balance.
 * Local checks on the amount run before the server refuses amounts above the commission, and a
 * user with no card binds one in a dialog.
 */
package com.obvovik.aizhifu.act.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsadex.app.DataHolder;
import com.obsadex.common.ConvertHelper;
import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.bean.UserInfo;
import com.obvovik.aizhifu.util.ExchangeHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

public class FmCashTest extends AppTestBase {

    @Test
    public void balanceIsEnoughWhenItCoversTheAmount() {
        // The balance string is weighed against the amount: a balance of 10 covers 5, and 1 does
        // not.
        assertTrue(ExchangeHelper.Instance().isBalanceSufficient("10", new BigDecimal("5")));
        assertFalse(ExchangeHelper.Instance().isBalanceSufficient("1", new BigDecimal("5")));
    }

    private ActFm openCash() {
        DataHolder.Instance().setData(ActFm._key, "Cash");
        return start(ActFm.class);
    }

    private static String text(ActFm act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Text of the latest dialog only while it is on screen, and empty otherwise, so a closed or
     * absent dialog never matches a wait.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
    }

    private static void apply(ActFm act, String amount) {
        ((EditText) act.findViewById(R.id.et_cash_money)).setText(amount);
        click(act.findViewById(R.id.tv_cash));
    }

    @Test
    public void withdrawsFromTheScreen() {
        UserInfo user = login("13800138000");
        ActFm act = openCash();
        String balance = ExchangeHelper.Instance().formatCnyA(user.getCommissionDeposit());
        // The balance is shown formatted by formatCnyA. The card reads as bank name, six spaces,
        // then the number cut to its first and last four digits around four stars.
        waitFor("balance and card", () -> text(act, R.id.tv_can_cash).equals(balance)
                && text(act, R.id.tv_cash_account).matches("\\S+ {6}\\d{4}\\*{4}\\d{4}"));
        EditText money = act.findViewById(R.id.et_cash_money);
        // Setting the text updates both amounts at once. An amount of 100 gives a fee of 5.00 and
        // a net of 95.00, a 5% fee.
        money.setText("100");
        assertEquals("¥5.00", text(act, R.id.tv_service_charge));
        assertEquals("¥95.00", text(act, R.id.tv_actual_arrival));
        // The whole-balance shortcut fills the field with the stored commission deposit as
        // ConvertHelper writes it, without the currency format.
        click(act.findViewById(R.id.tv_cash_total));
        assertEquals(ConvertHelper.Instance().getStr(user.getCommissionDeposit()), money.getText().toString());

        apply(act, "1");
        waitFor("success", () -> dialogText().contains("提现申请已提交，请等待审核"));
        // The left button of the success dialog closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_left).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void feeAndAmountChecks() {
        login("13800138000");
        ActFm act = openCash();
        EditText money = act.findViewById(R.id.et_cash_money);
        // Below 1, fee and net both show ¥0 and are not computed. At 1 the fee is 0.05 and the net
        // 0.95.
        money.setText("0.99");
        assertEquals("¥0", text(act, R.id.tv_service_charge));
        assertEquals("¥0", text(act, R.id.tv_actual_arrival));
        money.setText("1");
        assertEquals("¥0.05", text(act, R.id.tv_service_charge));
        assertEquals("¥0.95", text(act, R.id.tv_actual_arrival));

        // The local checks run first: empty, then under the minimum of 1. Only an amount that
        // passes both goes to the server.
        apply(act, "");
        assertTrue(texts(act).contains("请输入提现金额"));
        apply(act, "0.5");
        assertTrue(texts(act).contains("提现金额不能少于1"));
        // 99999 passes both local checks but exceeds the commission, so the refusal comes from the
        // server in a dialog.
        apply(act, "99999");
        waitFor("server's refusal", () -> dialogText().contains("可提现佣金不足"));
    }

    @Test
    public void newUserBindsACardInTheDialog() {
        newUser();
        ActFm act = openCash();
        TextView account = act.findViewById(R.id.tv_cash_account);
        click(act.findViewById(R.id.view_cash_account));
        waitFor("card dialog", () -> dialogText().contains("保存"));
        // With no card bound, the account field is empty and shows its hint.
        assertEquals("", account.getText().toString());
        assertEquals("请填写提现账户", account.getHint().toString());

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_user_name)).setText("王五");
        dialog.findViewById(R.id.tv_save).performClick();
        // Saving with only a name stops at the first empty required field, the card number.
        assertTrue(texts(act).contains("请输入银行卡号"));
        ((EditText) dialog.findViewById(R.id.et_bank_account)).setText("6217000011112222");
        ((EditText) dialog.findViewById(R.id.et_bank_name)).setText("中国银行");
        ((EditText) dialog.findViewById(R.id.et_bank_branch)).setText("上海分行");
        dialog.findViewById(R.id.tv_save).performClick();
        // After the save, the field shows the new card in the same masked form: bank name, six
        // spaces, first and last four digits.
        waitFor("saved card", () -> account.getText().toString().equals("中国银行      6217****2222"));

        apply(act, "1");
        // The card is bound, but the amount is above what this user may withdraw, and the server
        // refuses it.
        waitFor("server's refusal", () -> dialogText().contains("可提现佣金不足"));
    }
}
