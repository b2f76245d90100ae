/*
 * Gives fragments the same base services as the activity: weak-reference message dispatch, a
 * request object created on demand, dialogs, progress, toasts and a login redirect. Unlike the
 * activity, it drops messages, dialogs, progress and toasts while it is detached or hidden, and
 * drops messages and toasts once the host activity is finishing. Views are bound with ButterKnife
 * in onViewCreated and unbound in onDestroy. The request object lives until onDestroy or a login
 * redirect, since there is no onPause reset here.
 */
package com.obvovik.aizhifu.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obsadex.app.ResHelper;
import com.obsadex.common.LogUtils;
import com.obsadex.listener.DataServiceListener;
import com.obsadex.listener.OnDialogClickListener;
import com.obsadex.system.ToastFactory;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.XyConstant;
import com.obvovik.aizhifu.act.user.ActLogin;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.net.httpRequest;
import com.obvovik.aizhifu.plug.TopBarHelper;
import com.obvovik.aizhifu.util.ComUtils;
import com.obvovik.aizhifu.view.DialogFactory;
import com.obvovik.aizhifu.view.DialogProgress;
import com.obvovik.aizhifu.xySetting;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment implements DataServiceListener {
    protected final String TAG = this.getClass().getSimpleName();
    protected View mView;
    protected Unbinder mUnbinder;
    /**
     * Same threshold as the activity: only codes above 10000 are parsed as request results.
     */
    protected final int Msg_Base = 10000;

    protected Handler _handler;
    private httpRequest _request = null;
    private DialogFactory mDialogFactory;
    ToastFactory mToastFactory;
    private DialogProgress _progressDialog;
    private TopBarHelper mTopBarHelper;

    public BaseFragment() {
        // Created in the constructor, so the handler is tied to the constructing thread's looper
        // before the fragment is attached.
        _handler = new MyHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Stores the root view and binds fields before super, so bound views are ready for subclasses;
     * getTopBarHelper also relies on mView set here.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mView = view;
        mUnbinder = ButterKnife.bind(this, mView);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the view binding and drops the top bar helper and request object.
        if (mUnbinder != null) mUnbinder.unbind();
        mTopBarHelper = null;
        _request = null;
        super.onDestroy();
    }

    private static class MyHandler extends Handler {
        WeakReference<BaseFragment> mFragment;

        MyHandler(BaseFragment obj) {
            mFragment = new WeakReference<>(obj);
        }

        public void handleMessage(Message msg) {
            WeakReference<BaseFragment> weakReference = mFragment;
            if (weakReference != null) {
                BaseFragment fragment = weakReference.get();
                if (fragment != null) {
                    fragment.handleMessage(msg);
                }
            }
        }
    }

    /**
     * A message that arrives while the fragment is detached, its activity is finishing, or it is
     * hidden is discarded, not queued for later.
     */
    private void handleMessage(Message msg) {
        if (getActivity() == null || getActivity().isFinishing() || isHidden()) return;
        if (msg.what > Msg_Base) {
            RequestInfo info = ComUtils.formatRequest(msg);
            // Unlike the activity, there is no screen-name check, so any fragment's need-login
            // result opens login.
            if (info.status == XyConstant.user_need_login) {
                startLoginAct();
                return;
            }
            msg.obj = info;
        }
        receiveMessage(msg);
    }

    protected abstract void receiveMessage(Message msg);

    public void sendMessage(Message msg) {
        if (_handler != null)
            _handler.sendMessage(msg);
    }

    //命令封装
    protected httpRequest getRequest() {
        if (_request == null)
            _request = new httpRequest(this);
        return _request;
    }

    //////////////////////activity跳转相关//////////////////////////////
    protected void startAct(Class<?> cls) {
        startAct(new Intent(getActivity(), cls));
    }

    protected void startAct(Intent intent) {
        // Does nothing while detached, since there is no activity to start from or animate.
        if (getActivity() != null) {
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);//跳转动画
        }
    }

    public void startLoginAct() {
        showToast(R.string.please_login);
        xySetting.Instance().logout();
        _request = null;
        startAct(ActLogin.class);
    }

    ////////////////////////////////弹窗相关//////////////////////////////
    public DialogFactory showDialog(Object title, Object message, Object ok, Object cancel, int gravity, OnDialogClickListener listener) {
        // Nothing is shown while the fragment is detached or hidden.
        if (getActivity() != null && !isHidden()) {
            // Closes any open dialog first; the factory is created only while attached and
            // visible, so the return is null if none was ever shown.
            closeAllDialog();
            if (mDialogFactory == null) mDialogFactory = new DialogFactory(getActivity());
            mDialogFactory.show(title, message, ok, cancel, gravity, listener);
        }
        return mDialogFactory;
    }

    public DialogFactory showDialog(Object message, Object ok, Object cancel, OnDialogClickListener listener) {
        // Left-aligned text is the fragment default.
        return showDialog(null, message, ok, cancel, Gravity.LEFT, listener);
    }

    protected DialogFactory showDialog(Object message, Object ok, OnDialogClickListener listener) {
        return showDialog(null, message, ok, null, Gravity.LEFT, listener);
    }


    public DialogFactory showDialogTips(Object message) {
        return showDialog(null, message, null, null, Gravity.LEFT, null);
    }

    public DialogFactory showDialogTips(Object title, Object message) {
        return showDialog(title, message, null, null, Gravity.LEFT, null);
    }

    protected DialogFactory showDialogTips(Object message, OnDialogClickListener listener) {
        return showDialog(null, message, null, null, Gravity.LEFT, listener);
    }
    //////////////////////////progress相关//////////////////////////////
    public void showProgressDialog(Object msg, DialogInterface.OnCancelListener listener) {
        // Progress is not shown while hidden or detached, as dialogs are not.
        if (getActivity() == null || isHidden()) return;
        // Created with the host activity and reused for later calls.
        if (_progressDialog == null)
            _progressDialog = new DialogProgress(getActivity());
        _progressDialog.show(msg, listener);
    }

    public void showProgressDialog() {
        showProgressDialog(ResHelper.getString(R.string.requesting), null);
    }

    public void showProgressDialog(Object msg) {
        showProgressDialog(msg, null);
    }

    /**
     * Closes only the dialogs that are currently showing; a null or hidden one is skipped.
     */
    public void closeAllDialog() {
        if (_progressDialog != null && _progressDialog.isShow()) {
            _progressDialog.close();
        }
        if (mDialogFactory != null && mDialogFactory.isShow()) mDialogFactory.close();
    }

    //////////////////////////Toast相关//////////////////////////////

    public void showToast(String msg) {
        // Toasts are dropped while detached, hidden or while the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing() || isHidden()) return;
        if (mToastFactory == null) mToastFactory = new ToastFactory(getActivity());
        mToastFactory.show(msg);
    }

    public void showToast(int res) {
        // Resolves the string resource id and applies the same visibility checks as the String
        // overload.
        showToast(ResHelper.getString(res));
    }

    protected TopBarHelper getTopBarHelper() {
        if (mTopBarHelper == null) {
            // Requires onViewCreated to have run, since mView is set only there.
            mTopBarHelper = new TopBarHelper(getActivity(), mView.findViewById(R.id.view_bar));
        }
        return mTopBarHelper;
    }

    //////////////////////////log相关//////////////////////////////

    protected void log(String msg) {
        // Logs at error level under the subclass name.
        LogUtils.e(TAG, msg);
    }
}
