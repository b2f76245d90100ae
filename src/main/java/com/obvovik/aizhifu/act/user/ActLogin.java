/*
 * Logs the user in with a phone number and password and, when the remember option is on, stores
 * the credentials and fills them back in. Saved credentials are read from preferences as JSON, and
 * their password is decrypted in place. They fill the fields on creation and again on every
 * resume, and a watcher on the phone field restores or clears the password as the number changes.
 * Submitting checks the fields and posts to "user/login". The reply reaches handleLogin through
 * receiveMessage; a successful login stores the user and closes the screen.
 */
package com.obvovik.aizhifu.act.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsadex.common.JsonHelper;
import com.obsadex.common.StringUtils;
import com.obsadex.system.SystemHelper;
import com.obsadex.view.ViewHelper;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.XyConstant;
import com.obvovik.aizhifu.act.BaseActivity;
import com.obvovik.aizhifu.act.fm.ActFm;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.bean.UserInfo;
import com.obvovik.aizhifu.bean.UserSave;
import com.obvovik.aizhifu.xySetting;
import com.xy.crypto.AesUtils;

import java.util.HashMap;
import java.util.Map;

public class ActLogin extends BaseActivity {
    private final int Msg_Login = 10001;
    private String username;
    private String password;
    private Map<String, String> mapParam;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_key)
    EditText et_key;//密码
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.bt_operate)
    Button bt_operate;
    @BindView(R.id.f_pwd_check)
    View f_pwd_check;
    /**
     * Remember flag, loaded from the "user_save_pwd" preference in init and flipped by
     * clickSavePwd.
     */
    private boolean isCheckPwd = true;
    @BindView(R.id.iv_eye)
    ImageView iv_eye;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Saved credentials whose pwd is already decrypted; the phone watcher compares against
     * username and copies pwd back.
     */
    private UserSave mUsersSave;

    @Override
    protected void receiveMessage(Message msg) {
        if (msg.what > Msg_Base) {
            RequestInfo mRequestInfo = (RequestInfo) msg.obj;

            // A null reply closes the dialogs and re-enables the login button before returning.
            if (mRequestInfo == null) {
                closeAllDialog();
                showMsg(R.string.error_request);
                bt_operate.setEnabled(true);
                return;
            }

            switch (msg.what) {
                case Msg_Login:
                    handleLogin(mRequestInfo);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_login);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Fields are cleared and then refilled on each resume. When credentials are loaded,
        // clearing the phone fires the watcher, which empties the password too.
        et_phone.setText("");
        et_key.setText("");
        if (isCheckPwd) {
            String userStr = xySetting.Instance().getPreference().getString("key_save_user");

            if (!StringUtils.isBlank(userStr)) {
                mUsersSave = JsonHelper.parseObject(userStr, UserSave.class);
                if (mUsersSave != null) mUsersSave.pwd = AesUtils.decrypt(mUsersSave.pwd);
                if (mUsersSave != null && mUsersSave.check()) {
                    et_phone.setText(mUsersSave.username);
                    et_key.setText(mUsersSave.pwd);
                }
            }
        }

        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press outside both fields hides the keyboard. When hideInput returns true, returning
        // true stops dispatch, so that press does not reach the view under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideKeyboard(ev)) {
                if (SystemHelper.Instance().hideInput(this)) {
                    return true;
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private void init() {
        ButterKnife.bind(this);
        // The name given here matches callBackLoginSuccess, which closes this screen when the
        // notification arrives.
        addNotification("n_login_success", "callBackLoginSuccess");

        // Remember is on by default when the preference has never been written.
        isCheckPwd = xySetting.Instance().getPreference().getBoolean("user_save_pwd", true);
        if (isCheckPwd) {
            String userStr = xySetting.Instance().getPreference().getString("key_save_user");

            if (!StringUtils.isBlank(userStr)) {
                mUsersSave = JsonHelper.parseObject(userStr, UserSave.class);
                if (mUsersSave != null) mUsersSave.pwd = AesUtils.decrypt(mUsersSave.pwd);
                if (mUsersSave != null && mUsersSave.check()) {
                    et_phone.setText(mUsersSave.username);
                    et_key.setText(mUsersSave.pwd);
                }
            }
        }
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only while remembering with saved credentials: typing the saved number refills
                // its password, and any other text clears the field, so the saved password is not
                // left beside a different number.
                if (isCheckPwd && mUsersSave != null) {
                    if (s.toString().equals(mUsersSave.username)) {
                        et_key.setText(mUsersSave.pwd);
                    } else et_key.setText("");
                }
            }
        });
        updateView();

        Runnable toBottom = new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        };

        // The scroll to the bottom runs 500 ms later, after the ScrollView has had time to lay
        // out. The Handler posts on the thread that runs init.
        new Handler().postDelayed(toBottom, 500);

    }

    private void updateView() {
        if (isCheckPwd) {
            f_pwd_check.setBackgroundResource(R.drawable.cb_checked);
        } else {
            f_pwd_check.setBackgroundResource(R.drawable.cb_uncheck);
        }
    }

    @OnClick(R.id.view_check)
    public void clickSavePwd() {
        isCheckPwd = !isCheckPwd;
        // The choice is saved at once, so it holds on later visits even if no login follows.
        xySetting.Instance().getPreference().putBoolean("user_save_pwd", isCheckPwd);
        updateView();
    }

    @OnClick(R.id.tv_forget)
    public void clickForgetPwd() {
        XyConstant.isResetPwd = true;
        ActFm.start(this,"ResetPwd");
    }

    @OnClick(R.id.bt_reg)
    public void clickReg() {
        startAct(ActReg.class);
    }

    private boolean isShowPwd = false;

    @OnClick(R.id.bt_operate)
    public void clickOperate() {
        // Kept in fields so that handleLogin can save the same values if the login succeeds.
        username = et_phone.getText().toString();
        password = et_key.getText().toString();

        if (StringUtils.isBlank(username)) {
            showMsg(R.string.phone_hint);

            return;
        }
        if (StringUtils.isBlank(password)) {
            showMsg(R.string.pwd_hint);
            return;
        }

        // The length must be 6 to 20 characters inclusive: 5 is rejected, 6 and 20 pass. The same
        // hint is shown as for an empty password.
        if (password.length() < 6 || password.length() > 20) {
            showMsg(R.string.pwd_hint);
            return;
        }

        mapParam = new HashMap<>();
        mapParam.put("userName", username);
        mapParam.put("pwd", password);

        showProgressDialog();
        getRequest().postFast(Msg_Login, "user/login", mapParam);
    }

    @OnClick(R.id.iv_eye)
    public void clickEye() {
        isShowPwd = !isShowPwd;
        if (isShowPwd) {
            //显示密码
            iv_eye.setImageResource(R.drawable.img_eye_open);
            et_key.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //隐藏密码
            iv_eye.setImageResource(R.drawable.img_eye_close);
            et_key.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The cursor is put back at the end of the text after the transformation changes.
        et_key.setSelection(et_key.getText().length());

    }

    /**
     * Returns true unless the touch falls inside the phone or password field.
     */
    private boolean isShouldHideKeyboard(MotionEvent motionEvent) {
        if (ViewHelper.Instance().inRangeOfView(et_phone, motionEvent))
            return false;

        if (ViewHelper.Instance().inRangeOfView(et_key, motionEvent))
            return false;

        return true;
    }

    private void handleLogin(RequestInfo mRequestInfo) {
        closeAllDialog();

        if (mRequestInfo.isOk()) {
            // A reply without a parsable user or token counts as bad data, and nothing is stored.
            UserInfo bean = JsonHelper.parseObject(mRequestInfo.data, UserInfo.class);
            if (bean == null || StringUtils.isEmpty(bean.getToken())) {
                showMsg(R.string.error_data);
                return;
            }
            xySetting.Instance().setUser(bean);
            showToast(R.string.login_success);
            // Only when remembering: the username and encrypted password replace any earlier pair
            // as JSON under "key_save_user", the key that init and onResume read.
            if (isCheckPwd) {
                mUsersSave = new UserSave();
                mUsersSave.username = username;
                // Kept encrypted with the key store's key, never as plain text.
                mUsersSave.pwd = AesUtils.encrypt(password);
                xySetting.Instance().getPreference().putString("key_save_user", JsonHelper.toJson(mUsersSave));
            }
            finish();
        } else showDialogTips(mRequestInfo.getErrorMsg());
    }

    /**
     * Its name matches the string registered with addNotification in init, so the two must change
     * together.
     */
    public void callBackLoginSuccess(Object data) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
