/*
 * Covers the password screen in ActFm in its forgot and change modes. The forgot path starts from
 * the login screen's link with a remembered login. The change path starts from the account screen
 * with the phone already filled in. Both type the picture code, fetch the SMS code from the test
 * server and set a new password, and both expect the remembered login cleared. One case calls the
 * reset request directly, and another walks the local checks in the order the form reports them
 * before the server rejects a wrong SMS code.
 */
package com.obvovik.aizhifu.act.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.XyConstant;
import com.obvovik.aizhifu.act.user.ActAccount;
import com.obvovik.aizhifu.act.user.ActLogin;
import com.obvovik.aizhifu.bean.UserInfo;
import com.obvovik.aizhifu.net.httpRequest;
import com.obvovik.aizhifu.xySetting;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

public class FmResetPwdTest extends AppTestBase {

    private static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    private static String title(Activity act) {
        return ((TextView) act.findViewById(R.id.tv_bar_title)).getText().toString();
    }

    /** Asks for the SMS code with the picture code and types it with the new password. */
    private static void fill(ActFm act, String phone) {
        // picCode reads the code drawn in the picture view, and it is typed before the SMS is
        // asked for.
        type(act, R.id.et_vc, picCode(act.findViewById(R.id.v_code)));
        click(act.findViewById(R.id.tv_get_sms));
        // The test server keeps the sent code per phone, and the wait ends once one exists for
        // this phone.
        waitFor("sms", () -> server.smsCode(phone) != null);
        type(act, R.id.et_key, server.smsCode(phone));
        type(act, R.id.et_pwd, "654321");
        type(act, R.id.et_pwd_c, "654321");
    }

    @Test
    public void resetsTheForgottenPasswordFromLogin() {
        String phone = newUser().getUserName();
        xySetting.Instance().logout();
        // A remembered login for this phone, which a successful reset must clear.
        xySetting.Instance().getPreference().putString(XyConstant.key_save_user, "{\"username\":\"" + phone + "\",\"pwd\":\"123456\"}");
        ActLogin login = start(ActLogin.class);
        click(login.findViewById(R.id.tv_forget));
        ActFm act = startNext(login, ActFm.class);
        assertEquals("忘记密码", title(act));
        type(act, R.id.et_phone, phone);
        fill(act, phone);
        click(act.findViewById(R.id.bt_operate));
        waitFor("reset", act::isFinishing);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        // After the reset the remembered login is empty and no one stays logged in.
        assertEquals("", xySetting.Instance().getPreference().getString(XyConstant.key_save_user));
        assertFalse(xySetting.Instance().isLogin());
    }

    @Test
    public void resetPwdRequestSetsTheNewPassword() {
        String phone = newUser().getUserName();
        // The SMS is sent through the API first, so the server holds a code for this phone when
        // the reset request is made.
        api("send_msg/app", "phone", phone, "checkCode", server.picCode("test"));
        AtomicReference<Message> reply = new AtomicReference<>();
        // The handler just stores the reply message. The new password is then checked by logging
        // in with it through the API.
        new httpRequest(reply::set).reset_pwd(10001, phone, "654321", server.smsCode(phone));
        waitFor("reply", () -> reply.get() != null);
        assertTrue(api("user/login", "userName", phone, "pwd", "654321").isOk());
    }

    @Test
    public void changesThePasswordFromTheAccount() {
        String phone = newUser().getUserName();
        xySetting.Instance().getPreference().putString(XyConstant.key_save_user, "{\"username\":\"" + phone + "\",\"pwd\":\"123456\"}");
        ActAccount account = start(ActAccount.class);
        click(account.findViewById(R.id.view_change_pwd));
        ActFm act = startNext(account, ActFm.class);
        assertEquals("修改密码", title(act));
        assertEquals(phone, ((EditText) act.findViewById(R.id.et_phone)).getText().toString());
        fill(act, phone);
        click(act.findViewById(R.id.bt_operate));
        waitFor("changed", act::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", xySetting.Instance().getPreference().getString(XyConstant.key_save_user));
        // Unlike the forgot path, the user stays logged in, holding the server's current token for
        // this phone.
        assertEquals(server.token(phone), xySetting.Instance().getToken());
    }

    @Test
    public void blocksAnUnknownPhoneAndChecksInOrder() {
        // Puts the screen into reset mode by setting the flag and the fragment key directly,
        // without passing through the login link.
        XyConstant.isResetPwd = true;
        com.obsadex.app.DataHolder.Instance().setData(ActFm._key, XyConstant.F_ResetPwd);
        ActFm act = start(ActFm.class);
        type(act, R.id.et_phone, "13622223333");
        // Clicks until the not-registered snackbar shows, since that answer depends on the server.
        waitFor("no_exist", () -> {
            click(act.findViewById(R.id.tv_get_sms));
            return "该手机号还没有注册".equals(snackbar(act));
        });
        // Ten digits: the phone is checked before anything else.
        type(act, R.id.et_phone, "1362222333");
        assertEquals("请输入正确的手机号码", submit(act));
        type(act, R.id.et_phone, "13800138000");
        // Passwords outside 6 to 20 characters are refused: 5 characters here, 21 below.
        type(act, R.id.et_pwd, "12345");
        assertEquals("请输入6-20位密码", submit(act));
        type(act, R.id.et_pwd, "123456789012345678901");
        assertEquals("请输入6-20位密码", submit(act));
        type(act, R.id.et_pwd, "123456");
        // The confirmation is still empty, so the two passwords differ.
        assertEquals("两次输入的密码不一致", submit(act));
        type(act, R.id.et_pwd_c, "123456");
        assertEquals("请输入图形验证码", submit(act));
        type(act, R.id.et_vc, "1234");
        assertEquals("请输入短信验证码", submit(act));
        // Every local check now passes. The server rejects the made-up SMS code in a dialog, and
        // the screen stays open.
        type(act, R.id.et_key, "000000");
        click(act.findViewById(R.id.bt_operate));
        waitFor("server's message", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.isShowing() && texts(d.getWindow().getDecorView()).contains("短信验证码错误");
        });
        assertFalse(act.isFinishing());
    }

    private static String submit(ActFm act) {
        click(act.findViewById(R.id.bt_operate));
        return snackbar(act);
    }
}
