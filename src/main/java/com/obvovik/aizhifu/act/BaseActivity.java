/*
 * Gives every screen activity a shared base: a message handler, a request object created on
 * demand, progress, toast, snackbar and dialog helpers, and animated navigation. Messages posted
 * through sendMessage reach the private handleMessage through a static handler that holds the
 * activity only weakly, so a queued message does not keep a destroyed activity alive. Codes above
 * Msg_Base are parsed into RequestInfo before the subclass's receiveMessage sees them, and a
 * need-login status sends the user to the login screen instead. The request object is dropped in
 * onPause, so the next getRequest after resuming builds a fresh one.
 */
package com.obvovik.aizhifu.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obsadex.app.ResHelper;
import com.obsadex.common.LogUtils;
import com.obsadex.listener.DataServiceListener;
import com.obsadex.listener.OnDialogClickListener;
import com.obsadex.system.SnackbarHelper;
import com.obsadex.system.ToastFactory;
import com.obsadex.system.X_SystemBarUI;
import com.obvovik.aizhifu.App;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.XyConstant;
import com.obvovik.aizhifu.act.user.ActLogin;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.net.httpRequest;
import com.obvovik.aizhifu.plug.TopBarHelper;
import com.obvovik.aizhifu.util.ComUtils;
import com.obvovik.aizhifu.util.UmUtils;
import com.obvovik.aizhifu.view.DialogFactory;
import com.obvovik.aizhifu.view.DialogProgress;
import com.obvovik.aizhifu.xySetting;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends AppCompatActivity implements DataServiceListener {
    /**
     * Holds the runtime subclass's simple name, which is what the "ActLogin" and "ActLoading"
     * string checks below compare against.
     */
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * True from onResume until onPause, so other code can tell whether this screen is in the
     * foreground.
     */
    public boolean isShowing = false;
    /**
     * Only codes strictly greater than 10000 count as request results; a message with what equal
     * to 10000 reaches receiveMessage unchanged.
     */
    protected final int Msg_Base = 10000;

    protected Intent mIntent;
    protected Handler _handler;
    private httpRequest _request = null;
    protected DialogFactory mDialogFactory;

    private ToastFactory mToastFactory;
    DialogProgress _progressDialog;
    View layout;
    TopBarHelper mTopBarHelper;

    public BaseActivity() {
        // The no-argument Handler binds to the looper of the thread that constructs the activity,
        // and it exists before onCreate, so sendMessage works from the start.
        _handler = new MyHandler(this);
    }

    private static class MyHandler extends Handler {
        WeakReference<BaseActivity> mActivity;

        MyHandler(BaseActivity obj) {
            mActivity = new WeakReference<>(obj);
        }

        public void handleMessage(Message msg) {
            WeakReference<BaseActivity> weakReference = mActivity;
            if (weakReference != null) {
                BaseActivity theAct = weakReference.get();
                if (theAct != null) {
                    theAct.handleMessage(msg);
                }
            }
        }
    }

    /**
     * Drops any message arriving after finish() has been called. For example, what = 10001 with a
     * need-login status on any screen but ActLogin logs out and opens login, and receiveMessage is
     * not called.
     */
    private void handleMessage(Message msg) {
        if (isFinishing()) {
            return;
        }
        // network responses carry codes above Msg_Base and are unified here
        if (msg.what > Msg_Base) {
            RequestInfo info = ComUtils.formatRequest(msg);
            // The TAG check keeps the login screen from reopening itself when its own request
            // reports that login is needed.
            if (info.status == XyConstant.user_need_login && !"ActLogin".equals(TAG)) {
                startLoginAct();
                return;
            }
            // Subclasses therefore read a RequestInfo from msg.obj for every code above Msg_Base,
            // not the raw payload.
            msg.obj = info;
        }
        receiveMessage(msg);
    }

    protected abstract void receiveMessage(Message msg);

    public void sendMessage(Message msg) {
        if (_handler != null)
            _handler.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar is hidden for every subclass, and only the class named "ActLoading" gets
        // a transparent system bar, both before super.onCreate.
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        switch (TAG) {
            case "ActLoading":
                X_SystemBarUI.setTransparent(this);
                break;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        isShowing = true;
        UmUtils.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        isShowing = false;
        UmUtils.onPause(this);
        // removeCallBack is called on the request before it is dropped, and getRequest builds a
        // new one on next use.
        if (_request != null) {
            _request.removeCallBack();
            _request = null;
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        // Looked up in onStart, after subclasses have set their content in onCreate; if no
        // main_layout view exists, showMsg falls back to a toast.
        layout =  findViewById(R.id.main_layout);
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A new intent replaces the request object with a fresh one bound to this activity.
        _request = new httpRequest(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }


    protected httpRequest getRequest() {
        if (_request == null)
            _request = new httpRequest(this);
        return _request;
    }


    protected void closeAllDialog() {
        if (_progressDialog != null && _progressDialog.isShow()) {
            _progressDialog.close();
        }
        if (mDialogFactory != null && mDialogFactory.isShow())
            mDialogFactory.close();
    }

    /**
     * One progress dialog is created and reused; nothing is shown once the activity is finishing.
     */
    public void showProgressDialog(Object msg, DialogInterface.OnCancelListener listener) {
        if (isFinishing()) return;
        if (_progressDialog == null)
            _progressDialog = new DialogProgress(this);
        _progressDialog.show(msg, listener);
    }

    public void showProgressDialog() {
        showProgressDialog(ResHelper.getString(R.string.requesting), null);
    }

    public void showProgressDialog(Object msg) {
        showProgressDialog(msg, null);
    }

    public void showToast(Object content) {
        if (mToastFactory == null) mToastFactory = new ToastFactory(this);

        String temp;
        // An Integer is read as a string resource id; anything else goes through String.valueOf,
        // so null shows as "null".
        if (content instanceof Integer) {
            temp = ResHelper.getString((int) content);
        } else {
            temp = String.valueOf(content);
        }

        mToastFactory.show(temp);
    }


    public void showMsg(Object content) {
        String temp;
        if (content instanceof Integer) {
            temp = ResHelper.getString((int) content);
        } else {
            temp = String.valueOf(content);
        }

        if (layout != null) {
            SnackbarHelper.make(layout, temp).messageCenter().show();
        } else {
            showToast(temp);
        }

    }

    protected void startAct(Class<?> cls) {
        startAct(new Intent(this, cls));
    }

    /**
     * Shows the prompt, logs out, clears the request, then opens login, in that order.
     */
    protected void startLoginAct() {
        showToast(R.string.please_login);
        xySetting.Instance().logout();
        _request = null;
        startAct(ActLogin.class);
    }

    protected void startAct(Intent intent) {
        startActivity(intent);
        this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);//跳转动画
    }


    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }


    protected DialogFactory showDialog(Object title, Object message, Object ok, Object cancel, int gravity, OnDialogClickListener listener) {
        // The factory is created even while finishing, so the return value is never null;
        // closeAllDialog first leaves at most one of these dialogs on screen.
        if (mDialogFactory == null) mDialogFactory = new DialogFactory(this);
        if (!isFinishing()) {
            closeAllDialog();
            mDialogFactory.show(title, message, ok, cancel, gravity, listener);
        }
        return mDialogFactory;
    }

    protected DialogFactory showDialog(Object message, Object ok, Object cancel, OnDialogClickListener listener) {
        // Centred text is the activity default. BaseFragment aligns it left.
        return showDialog(null, message, ok, cancel, Gravity.CENTER_HORIZONTAL, listener);
    }

    protected DialogFactory showDialog(Object message, Object ok, OnDialogClickListener listener) {
        return showDialog(null, message, ok, null, Gravity.CENTER_HORIZONTAL, listener);
    }

    public DialogFactory showDialogTips(Object message) {
        // Passes no buttons and no listener, so only the message is supplied.
        return showDialog(null, message, null, null, Gravity.CENTER_HORIZONTAL, null);
    }

    protected void log(String msg) {
        LogUtils.e(TAG, msg);
    }

    protected TopBarHelper getTopBarHelper() {
        if (mTopBarHelper == null) {
            // Needs a view_bar view in the current content, so call it after setContentView.
            mTopBarHelper = new TopBarHelper(this, findViewById(R.id.view_bar));
        }
        return mTopBarHelper;
    }

    public void addNotification(String action, String methodname) {

        // Any registration of this activity for the action is removed before the new method name
        // is added.
        App.app.getNotificationCenter().removeObserver(this, action);
        App.app.getNotificationCenter().addObserver(this, action, methodname);
    }
}
