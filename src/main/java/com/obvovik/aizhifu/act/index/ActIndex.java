/*
 * Hosts the four-tab home screen: tapping a bottom menu view swaps one of four shared fragment
 * instances into the holder and recolors every tab icon and label. On creation it binds views,
 * selects tab 0, registers two named notifications whose callbacks switch tabs after a one-second
 * delay, and sends a silent version check. Network replies come back through receiveMessage keyed
 * by message id, and a newer server version leads to a confirmation dialog and then a download
 * through UpdateHelper. Back from any other tab returns to tab 0, and two quick presses on tab 0
 * go to the launcher.
 */
package com.obvovik.aizhifu.act.index;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsadex.app.AppHelper;
import com.obsadex.app.IntentHelper;
import com.obsadex.app.ResHelper;
import com.obsadex.common.ConvertHelper;
import com.obsadex.common.JsonHelper;
import com.obsadex.listener.OnDialogClickListener;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.XyConstant;
import com.obvovik.aizhifu.act.BaseActivity;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.bean.UpgradeInfo;
import com.obvovik.aizhifu.plug.UpdateHelper;
import com.obvovik.aizhifu.xySetting;

import java.util.List;

/**
 * 首页
 */
public class ActIndex extends BaseActivity {
    /**
     * Ids above 10000 mark network replies for receiveMessage. OnlyCheck is the silent check at
     * startup, and Msg_Upgrade is the user-triggered check that reports every outcome.
     */
    private final int Msg_Upgrade_OnlyCheck = 10001;
    private final int Msg_Upgrade = 10002;
    private final int Msg_Notice = 10003;
    /**
     * Request code for the install-unknown-apps settings screen; when it returns, onActivityResult
     * retries upgrade().
     */
    private final int GET_UNKNOWN_APP_SOURCES = 10020;//允许安装未知应用市场

    /**
     * Unselected tab icons, in the same order as listIV, listTV and listFragment; changeAct
     * indexes all four by the same position, so they must stay aligned.
     */
    private final static int[] listImage = {
            R.drawable.img_menu_index,
            R.drawable.img_menu_mall,
            R.drawable.img_menu_help,
            R.drawable.img_menu_user
    };

    /**
     * Selected-state icons, in the same order as listImage.
     */
    private final static int[] listImageS = {
            R.drawable.img_menu_index_s,
            R.drawable.img_menu_mall_s,
            R.drawable.img_menu_help_s,
            R.drawable.img_menu_user_s
    };

    /**
     * One instance of each fragment for this activity, reused by every replace in changeAct; a
     * recreated activity makes its own.
     */
    private final Fragment[] listFragment = {
            new FmIndex(),
            new FmMall(),
            new FmHelp(),
            new FmUser()};

    /**
     * Filled by ActIndex_ViewBinding in this order; a view's position in the list is the tab index
     * that changeAct uses.
     */
    @BindViews({
            R.id.iv_index,
            R.id.iv_buy,
            R.id.iv_help,
            R.id.iv_personal})
    List<ImageView> listIV;

    @BindViews({
            R.id.tv_index,
            R.id.tv_buy,
            R.id.tv_help,
            R.id.tv_personal})
    List<TextView> listTV;

    /**
     * Time of the last back press on tab 0 that showed the exit hint. It is zero until then, so
     * the first press always shows the hint.
     */
    private long mExitTime;
    private final int Disconnect_Vpn = 10001;
    UpdateHelper mUpdateHelper;
    /**
     * Last parsed server upgrade record; upgrade() reads it, so both reply handlers set it before
     * calling upgrade().
     */
    UpgradeInfo mUpgradeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_index);
        // init must follow setContentView because binding looks up views in the inflated layout.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void logout() {

    }

    @Override
    protected void receiveMessage(Message msg) {
        // Only ids above 10000 are treated as network replies carrying a RequestInfo. A null
        // payload shows a generic error toast and nothing is dispatched.
        if (msg.what > Msg_Base) {
            RequestInfo info = (RequestInfo) msg.obj;
            if (info == null) {
                showToast(R.string.bad_request);
                return;
            }
            switch (msg.what) {
                case Msg_Upgrade_OnlyCheck:
                    handleUpgradeOnlyCheck(info);
                    break;
                case Msg_Upgrade:
                    handleUpgrade(info);
                    break;
            }
        }
    }

    private void init() {
        // Binding must happen before changeAct(0), which reads listIV and listTV.
        ButterKnife.bind(this);
        changeAct(0);
        addNotification("n_pay_success", "callBackPaySuccess");
        addNotification("n_index_change", "callBackChaneIndex");
        // The startup check shows a dialog only when the server version is higher and ignores
        // failed replies.
        requestUpgrade(Msg_Upgrade_OnlyCheck);
    }

    /**
     * 菜单点击
     */
    @OnClick({R.id.view_index,
            R.id.view_buy,
            R.id.view_help,
            R.id.view_personal
    })
    public void onClickMenu(View view) {
        switch (view.getId()) {
            case R.id.view_index:
                changeAct(0);
                break;
            case R.id.view_buy:
                changeAct(1);
                break;
            case R.id.view_help:
                changeAct(2);
                break;
            case R.id.view_personal:
                // The personal tab needs a signed-in user; otherwise the login screen opens and
                // the selected tab stays as it was.
                if (!xySetting.Instance().isLogin()) {
                    startLoginAct();
                    return;
                }
                changeAct(3);
                break;
        }
    }

    /**
     * Starts at -1 so the first changeAct(0) is not skipped by the same-index guard.
     */
    private int mIndex = -1;

    /**
     * For example, changeAct(2) gives position 2 the selected icon and black text, gives 0, 1 and
     * 3 plain icons and grey text, and puts listFragment[2] in the holder. An index outside 0..3
     * only dims every tab and leaves the current fragment in place. commitAllowingStateLoss lets
     * the switch go through even after state is saved, as can happen with the delayed callbacks.
     */
    public void changeAct(int index) {
        // Selecting the current tab again does nothing, so no fragment transaction is repeated.
        if (mIndex == index) return;
        mIndex = index;
        //更改导航栏的图标
        for (int i = 0; i < listIV.size(); i++) {
            if (i == mIndex) {
                listIV.get(i).setImageResource(listImageS[i]);
                listTV.get(i).setTextColor(ResHelper.Instance().getColor(R.color.font_black));
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, listFragment[i])
                        .commitAllowingStateLoss();
            } else {
                listIV.get(i).setImageResource(listImage[i]);
                listTV.get(i).setTextColor(ResHelper.Instance().getColor(R.color.grey_3));
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 执行退出
     */
    private void back() {
        // From tab 0, a first press shows the exit hint and stores the time, and a second press
        // within 2000 ms sends an ACTION_MAIN/CATEGORY_HOME intent instead of finishing this
        // activity. From any other tab, back returns to tab 0.
        if (mIndex == 0) {
            // For example, presses at 5000 and 6500 ms are 1500 apart, so the second press leaves
            // the app. Presses at 5000 and 7500 ms are 2500 apart, so the hint shows again.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                showToast(R.string.tip_exit);
                mExitTime = System.currentTimeMillis();
            } else {
                mIntent = new Intent(Intent.ACTION_MAIN);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(mIntent);
            }
        } else {
            changeAct(0);
        }
    }

    /**
     * 子页面返回指令
     */
    public void onChildBack() {
        // Lets child fragments route their back action through the same tab-0 and exit logic.
        back();
    }

    /**
     * 基类通知显示消息
     */
    @Override
    public void showMsg(Object msgInfo) {
        super.showMsg(msgInfo);
    }

    /**
     * 触发自动更新程序
     */
    public void checkUpgrade() {
        // Manual check: the progress dialog is closed by the reply handler, and Msg_Upgrade makes
        // every outcome visible to the user.
        showProgressDialog();
        requestUpgrade(Msg_Upgrade);
    }

    private void requestUpgrade(int msgId) {
        // The reply arrives later in receiveMessage under the given msgId.
        getRequest().upgrade(msgId);
    }

    /**
     * 处理升级
     */
    private void handleUpgradeOnlyCheck(RequestInfo info) {
        // Closes any open dialog first. A failed or unparseable reply is dropped quietly, and
        // upgrade() runs only when the installed version code is lower than appVersion.
        closeAllDialog();
        if (info.isOk()) {
            mUpgradeInfo = JsonHelper.parseObject(info.data, UpgradeInfo.class);
            if (mUpgradeInfo != null)
                if (AppHelper.Instance().getAppVersionCode() < mUpgradeInfo.appVersion) {
                    upgrade();
                }
        }
    }

    /**
     * 处理升级
     */
    private void handleUpgrade(RequestInfo info) {
        // Unlike the silent check, a parse failure shows error_request and a failed request shows
        // its error text. upgrade() then chooses between the up-to-date toast and the dialog.
        closeAllDialog();
        if (info.isOk()) {
            mUpgradeInfo = JsonHelper.parseObject(info.data, UpgradeInfo.class);
            if (mUpgradeInfo != null) {
                upgrade();
            } else {
                showToast(R.string.error_request);
            }
        } else {
            showMsg(info.getErrorMsg());
        }
    }

    /**
     * 执行更新
     */
    private void upgrade() {
        // Versions are compared again because this also runs after the permission and settings
        // results. For example, installed code 12 with appVersion 12 gives the up-to-date toast,
        // while appVersion 13 opens the dialog.
        if (mUpgradeInfo == null || (AppHelper.Instance().getAppVersionCode() >= mUpgradeInfo.appVersion)) {
            showToast(R.string.app_ver_is_new);
        } else {
            // The right button starts the download through UpdateHelper with the stored URL,
            // version name and notes. The left button and closing the dialog do nothing.
            showDialog(null, ResHelper.getString(R.string.upgrade_hint, mUpgradeInfo.versionName, mUpgradeInfo.detail),
                    "下次再说", R.string.upgrade_yes, Gravity.LEFT, new OnDialogClickListener() {
                        @Override
                        public void onClickRightButton() {
                            mUpdateHelper = new UpdateHelper(ActIndex.this);
                            mUpdateHelper.update(mUpgradeInfo.downUrl, mUpgradeInfo.versionName, mUpgradeInfo.detail);
                        }

                        @Override
                        public void onClickLeftButton() {

                        }

                        @Override
                        public void onClose() {

                        }
                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For code 10010, a grant retries upgrade(). A denial opens the install-unknown-apps
        // settings on API 26 and above, and that screen returns under GET_UNKNOWN_APP_SOURCES.
        switch (requestCode) {
            case XyConstant.INSTALL_PACKAGES_REQUESTCODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    upgrade();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // 如果没有授予权限，就去提示用户请求
                        IntentHelper.Instance().startInstallPermissionSettingActivity(this, GET_UNKNOWN_APP_SOURCES);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored. Code 10001 opens the login screen, and GET_UNKNOWN_APP_SOURCES
        // retries upgrade(), which checks versions again before showing the dialog.
        switch (requestCode){
            case 10001:
                startLoginAct();
                break;
            case GET_UNKNOWN_APP_SOURCES:
                upgrade();
                break;
        }
    }

    public void callBackPaySuccess(Object tag) {
        // Runs one second later on a Handler for the calling thread's looper. The isShowing check
        // skips the tab switch if the activity is not showing by then.
        Runnable runnable = () -> {
            if (isShowing) {
                changeAct(0);
            }
        };
        new Handler().postDelayed(runnable, 1000);
    }

    public void callBackChaneIndex(Object tag) {
        Runnable runnable = () -> {
            if (isShowing) {
                // The notification tag is converted to an int and used directly as the tab index,
                // so it should be 0 to 3. This path does not make the login check that onClickMenu
                // makes.
                int index = ConvertHelper.Instance().getInt(tag);
                changeAct(index);
            }
        };
        new Handler().postDelayed(runnable, 1000);
    }

}
