/*
 * Tests the registration screen: a full run through the picture code, the SMS code and its
 * 60-second countdown, and the screen's checks in their order. Time is moved by idling
 * Robolectric's main looper rather than by waiting. A successful registration logs the user in and
 * also finishes the login screen underneath.
 */
package com.obvovik.aizhifu.act.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.xySetting;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ActRegTest extends AppTestBase {

    private static void type(ActReg act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    @Test
    public void registersWithPictureAndSmsCodes() {
        ActLogin login = start(ActLogin.class);
        ActReg act = start(ActReg.class);
        // Eight random digits after 135 make a phone that is unlikely to be registered yet; %08d
        // pads zeros, e.g. 42 gives 13500000042.
        String phone = "135" + String.format("%08d", new java.util.Random().nextInt(100000000));
        type(act, R.id.et_nick, "小钱");
        type(act, R.id.et_phone, phone);
        type(act, R.id.et_vc, picCode(act.findViewById(R.id.v_code)));
        TextView sms = act.findViewById(R.id.tv_get_sms);
        click(sms);
        // Right after sending, the countdown starts at 60 seconds and the button is disabled.
        waitFor("countdown", () -> "60秒后重新获取".equals(sms.getText().toString()));
        assertFalse(sms.isEnabled());
        assertEquals("验证码已发送", snackbar(act));
        // 51 seconds later the count is 60 − 51 = 9, shown zero-padded as 09. Ten more seconds run
        // it out, which re-enables the button and restores its label.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("09秒后重新获取", sms.getText().toString());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(sms.isEnabled());
        assertEquals("获取验证码", sms.getText().toString());

        // The code the server sent to this phone.
        type(act, R.id.et_key, server.smsCode(phone));
        type(act, R.id.et_pwd, "abcdef");
        type(act, R.id.et_pwd_c, "abcdef");
        click(act.findViewById(R.id.bt_operate));
        waitFor("registered", act::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, xySetting.Instance().getUser().getUserName());
        assertEquals(server.token(phone), xySetting.Instance().getToken());
        assertTrue(login.isFinishing()); // n_login_success
    }

    private static String submit(ActReg act) {
        click(act.findViewById(R.id.bt_operate));
        return snackbar(act);
    }

    @Test
    public void blocksARegisteredPhoneAndChecksInOrder() {
        ActReg act = start(ActReg.class);
        type(act, R.id.et_vc, picCode(act.findViewById(R.id.v_code)));
        // Clicking the code image must start a new Glide request, which replaces the target tag
        // stored on the view.
        Object codeRequest = act.findViewById(R.id.v_code).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        click(act.findViewById(R.id.v_code));
        assertTrue(codeRequest != act.findViewById(R.id.v_code).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));

        TextView sms = act.findViewById(R.id.tv_get_sms);
        click(sms);
        assertEquals("请输入手机号码", snackbar(act));
        // 13800138000 already exists. The picture code is cleared so that, for a new number, the
        // next failing check is the picture code.
        type(act, R.id.et_phone, "13800138000");
        type(act, R.id.et_vc, "");
        waitFor("exist", () -> {
            // The click is repeated inside the condition until the snackbar shows the server's
            // answer about the phone.
            click(sms);
            return "该手机号已注册".equals(snackbar(act));
        });
        type(act, R.id.et_phone, "13511112222");
        waitFor("no_exist", () -> {
            click(sms);
            return "请输入图形验证码".equals(snackbar(act));
        });

        // Submitting checks in this order: nickname, phone format, password length, matching
        // confirmation, SMS code, agreement. Each step fixes one field so the next message
        // appears.
        type(act, R.id.et_phone, "");
        assertEquals("请输入昵称", submit(act));
        type(act, R.id.et_nick, "小钱");
        // Ten digits fails the phone format.
        type(act, R.id.et_phone, "1351111222");
        assertEquals("请输入正确的手机号码", submit(act));
        type(act, R.id.et_phone, "13511112222");
        type(act, R.id.et_pwd, "12345");
        assertEquals("请输入6-20位密码", submit(act));
        // 21 characters is one over the 20 limit, just as 5 is one under 6.
        type(act, R.id.et_pwd, "123456789012345678901");
        assertEquals("请输入6-20位密码", submit(act));
        type(act, R.id.et_pwd, "123456");
        type(act, R.id.et_pwd_c, "12345");
        assertEquals("两次输入的密码不一致", submit(act));
        type(act, R.id.et_pwd_c, "123456");
        assertEquals("请输入短信验证码", submit(act));
        type(act, R.id.et_key, "000000");
        // Unticked to see the agreement message, then ticked again so the form reaches the server.
        click(act.findViewById(R.id.view_check));
        assertEquals("请阅读并同意用户协议", submit(act));
        click(act.findViewById(R.id.view_check));
        click(act.findViewById(R.id.bt_operate));
        // Every local check passes. The made-up code 000000 is rejected by the server, so no login
        // happens.
        waitFor("server's message", () -> "短信验证码错误".equals(snackbar(act)));
        assertFalse(xySetting.Instance().isLogin());
    }
}
