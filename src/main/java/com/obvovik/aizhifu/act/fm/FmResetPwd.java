/*
 * Handles both forgotten-password reset and password change on one form. XyConstant.isResetPwd
 * chooses the title, whether the phone is prefilled from the cached user, and what happens after
 * success. Typing a valid mobile number triggers an existence lookup, whose reply is stored in
 * exist. Requesting an SMS code needs a phone not known to be absent plus the picture code, and a
 * successful request starts a 60-second countdown. Submitting runs check(), which copies the form
 * into fields that clickOperate then sends.
 */
package com.obvovik.aizhifu.act.fm;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obsadex.app.ResHelper;
import com.obsadex.common.JsonHelper;
import com.obsadex.common.MatchHelper;
import com.obsadex.common.StringUtils;
import com.obsadex.system.MyCountDownTimer;
import com.obvovik.aizhifu.GlideApp;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.XyConstant;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.bean.UserInfo;
import com.obvovik.aizhifu.net.httpRequest;
import com.obvovik.aizhifu.xySetting;

import java.util.HashMap;
import java.util.Map;

public class FmResetPwd extends BaseActFm {

    @BindView(R.id.et_phone)
    EditText et_phone;

    @BindView(R.id.et_key)
    EditText et_key;

    @BindView(R.id.et_pwd)
    EditText et_pwd;

    @BindView(R.id.et_pwd_c)
    EditText et_pwd_c;

    @BindView(R.id.tv_get_sms)
    TextView tv_get_sms;

    @BindView(R.id.bt_operate)
    Button bt_operate;

    @BindView(R.id.v_code)
    ImageView iv_code;
    @BindView(R.id.et_vc)
    EditText et_vc;

    /**
     * check() fills these on each submit and clickOperate reads phone, pwd and smsCode straight
     * after, so they are current only right after check() runs.
     */
    private String phone, pwd, smsCode, vCode;

    private Map<String, String> mapParam;
    private MyCountDownTimer countDownTimer;
    /**
     * Holds the last existence-lookup result for the phone field: the reply data on success, or
     * null when the lookup failed or the text is not a mobile number. Only the value "no_exist"
     * blocks an SMS request.
     */
    private String exist;

    private final int Msg_Reset_Pwd = 10001;
    private final int Msg_Reg_Sms = 10002;
    private final int Msg_Exist = 10003;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_reset_pwd, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops its callbacks from touching tv_get_sms after the fragment is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void receiveMessage(Message msg) {
        if (msg.what > Msg_Base) {
            RequestInfo info = (RequestInfo) msg.obj;
            if (info == null) {
                showToast(R.string.bad_request);
                return;
            }
            switch (msg.what) {
                case Msg_Reset_Pwd:
                    handleResetPwd(info);
                    break;
                case Msg_Reg_Sms:
                    handleRegSms(info);
                    break;
                case Msg_Exist:
                    handleExist(info);
                    break;
            }
        }
    }


    private void init() {

        if (XyConstant.isResetPwd) {
            getTopBarHelper().setTitle(R.string.forget_pwd);
        } else {
            getTopBarHelper().setTitle(R.string.change_pwd);
            UserInfo userInfo = xySetting.Instance().getUser();
            if (userInfo != null && !StringUtils.isEmpty(userInfo.getUserName())) {
                et_phone.setText(userInfo.getUserName());
            }
        }

        setEditViews(new EditText[]{et_phone, et_key, et_pwd, et_pwd_c, et_vc});
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that forms a valid mobile number sends a new lookup; any other text
                // clears exist at once, so an earlier result is not applied to it.
                if (s != null && MatchHelper.Instance().isMobileNO_S(s.toString())) {
                    getRequest().userExist(Msg_Exist, s.toString());
                } else {
                    exist = null;
                }
            }
        });
        showPicCode();
    }

    @OnClick(R.id.tv_get_sms)
    public void clickGetSms() {
        String phone = et_phone.getText().toString();
        if (StringUtils.isBlank(phone) || !MatchHelper.Instance().isMobileNO_S(phone)) {
            showMsg(R.string.phone_hint);
            return;
        }
        // An unknown result (null) is let through; only a number confirmed absent stops the
        // request.
        if ("no_exist".equals(exist)) {
            showMsg(R.string.mobile_not_exist);
            return;
        }
        String imgCode = et_vc.getText().toString();
        if (StringUtils.isBlank(imgCode)) {
            showMsg(R.string.input_verify);
            return;
        }

        // The label stays disabled until handleRegSms either starts the countdown or re-enables it
        // on failure, so a second request cannot be sent while one is pending.
        tv_get_sms.setEnabled(false);
        getRequest().getSms(Msg_Reg_Sms, phone, imgCode);
    }

    @OnClick(R.id.v_code)
    public void clickVCV() {
        showPicCode();
    }

    @OnClick(R.id.bt_operate)
    public void clickOperate() {
        int msg = check();
        if (msg != 0) {
            showMsg(msg);
            return;
        }
        // The picture code is only checked for being non-blank; the reset request sends the phone
        // as userName, the SMS code as msgCode, and the password.
        mapParam = new HashMap<>();
        mapParam.put("userName", phone);
        mapParam.put("msgCode", smsCode);
        mapParam.put("pwd", pwd);
        showProgressDialog();
        getRequest().postFast(Msg_Reset_Pwd, "user/forget_pwd", mapParam);

    }

    /**
     * Returns 0 when the form is valid; otherwise it returns the string resource id of the first
     * problem. The checks run in this order: mobile format, password length 6 to 20, confirmation
     * match, picture code, SMS code. A password out of range skips the later checks, so "abc" with
     * a blank SMS field yields pwd_hint, not sms_hint.
     */
    private int check() {
        phone = et_phone.getText().toString();
        pwd = et_pwd.getText().toString();
        smsCode = et_key.getText().toString();
        vCode = et_vc.getText().toString();

        if (!MatchHelper.Instance().isMobileNO_S(phone)) {
            return R.string.right_phone_hint;
        }

        if (StringUtils.length(pwd) >= 6 && StringUtils.length(pwd) <= 20) {
            if (!pwd.equals(et_pwd_c.getText().toString())) {
                return R.string.pwd_not_match;
            }

            if (StringUtils.isBlank(vCode)) {
                return R.string.v_code_hint;
            }

            if (StringUtils.isBlank(smsCode)) {
                return R.string.sms_hint;
            }

            return 0;
        }
        return R.string.pwd_hint;

    }

    private void handleResetPwd(RequestInfo info) {
        closeAllDialog();
        bt_operate.setEnabled(true);
        if (info.isOk()) {
            // The saved key_save_user preference is blanked after any successful reset or change.
            // Reset mode then logs the session out, while change mode replaces the cached user
            // with the one in the reply.
            xySetting.Instance().getPreference().putString("key_save_user", "");
            if (XyConstant.isResetPwd) {
                showToast(R.string.reset_pwd_success);
                xySetting.Instance().logout();
                finish();
            } else {
                showToast(R.string.change_pwd_success);
                xySetting.Instance().setUser(JsonHelper.parseObject(info.data, UserInfo.class));
            }
            finish();
        } else {
            showDialogTips(info.getErrorMsg());
        }
    }

    private void handleRegSms(RequestInfo info) {
        if (info.isOk()) {
            showMsg(R.string.send_success);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The countdown runs 60050 ms in 1000 ms steps. onTick rounds the remaining seconds:
            // 60050 ms shows 60, 59050 ms shows 59, and 9000 ms gives 9, which is padded to "09"
            // so the label keeps two digits.
            countDownTimer = new MyCountDownTimer(60050, 1000) {
                public void onTick(long millisUntilFinished) {
                    int sec = (int) Math.round(millisUntilFinished / 1000.0D);
                    if (sec < 10) {
                        tv_get_sms.setText(ResHelper.getString(R.string.time_s, "0" + sec));
                    } else {
                        tv_get_sms.setText(ResHelper.getString(R.string.time_s, sec));
                    }
                }

                // When the countdown ends, the label is re-enabled and restored so that a new code
                // can be requested.
                public void onFinish() {
                    tv_get_sms.setEnabled(true);
                    tv_get_sms.setText(ResHelper.getString(R.string.get_sms));
                }
            };
            tv_get_sms.setEnabled(false);
            countDownTimer.start();
        } else {
            // On failure the label is re-enabled with its normal text, so the user can retry at
            // once.
            tv_get_sms.setEnabled(true);
            tv_get_sms.setText(R.string.get_sms);
            showMsg(info.getErrorMsg());
        }
    }

    private void handleExist(RequestInfo info) {
        if (info.isOk()) {
            exist = info.data;
        } else {
            exist = null;
        }
    }

    private void showPicCode() {
        // Skipping Glide's memory cache and disk cache makes each call fetch a new picture, so
        // tapping the image replaces the code instead of showing a cached one. The getActivity()
        // check skips loading while the fragment is detached.
        if (getActivity() != null)
            GlideApp.with(getActivity()).load(httpRequest.getPicCode()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(iv_code);
    }
}
