/*
 * Builds an invite poster from a background image and the user's QR code, and lets the user save
 * it to the gallery. init sizes the poster frame and places the QR from the screen width. Each
 * resume re-fetches the user. handleUser then stores the user and loads the QR image when the
 * account's VIP type is non-zero; otherwise it shows a placeholder background and hides the save
 * button. Saving first goes through the storage permission check. It then snapshots the whole
 * frame and writes the image to the gallery.
 */
package com.obvovik.aizhifu.act.fm;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obsadex.common.JsonHelper;
import com.obsadex.phone.ScreenHelper;
import com.obsadex.view.ViewHelper;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.bean.UserInfo;
import com.obvovik.aizhifu.util.GlideLoader;
import com.obvovik.aizhifu.util.Snapshot;
import com.obvovik.aizhifu.util.ViewSaveUtil;
import com.obvovik.aizhifu.xySetting;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class FmExtension extends BaseActFm {
    private static final int RC_STORAGE = 123;

    @BindView(R.id.iv_qr)
    ImageView iv_qr;

    @BindView(R.id.fm_main)
    FrameLayout fm_main;

    @BindView(R.id.iv_bg)
    ImageView iv_bg;

    @BindView(R.id.tv_save)
    TextView tv_save;

    private final int msg_user = 10001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_extension, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the user on every resume, so a change in VIP status is reflected in the poster
        // without restarting.
        getRequest().userInfo(msg_user);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void receiveMessage(Message msg) {
        if(msg.what <= Msg_Base) return;

        RequestInfo req = (RequestInfo) msg.obj;
        if(req == null){ showToast(R.string.bad_request); return; }

        if(msg.what == msg_user){ handleUser(req); }
    }

    private void init(){
        getTopBarHelper().setTitle(R.string.invite_friends);

        // 设置高度
        int height = (ScreenHelper.getScreenWidth() - ScreenHelper.Instance().dip2px(30)) * 976 / 690;
        ViewHelper.Instance().setViewHeight(fm_main, height);
        ViewHelper.Instance().setViewHeight(iv_bg, height);

        // 二维码大小
        int qrWidth = ScreenHelper.getScreenWidth() / 2 - ScreenHelper.Instance().dip2px(40);
        ViewHelper.Instance().setViewSize(iv_qr, qrWidth, qrWidth);

        // 二维码边距
        int leftMargin = 0 ;
        // Puts the QR just below the poster's vertical middle, for example 1400 / 2 + 75 = 775 px.
        int topMargin = height / 2 + ScreenHelper.Instance().dip2px(25) ;
        int rightMargin = 0 ;
        int bottomMargin = 0 ;
        ViewHelper.Instance().setMargins(iv_qr,leftMargin,topMargin,rightMargin,bottomMargin);
    }

    /** 处理个人信息 **/
    private void handleUser(RequestInfo req){
        // Stays false on an error reply, on an unparsable user or when the VIP type is 0, and all
        // of these fall through to the placeholder poster.
        boolean success = false ;
        if(req.isOk()) {
            final UserInfo user = JsonHelper.parseObject(req.data, UserInfo.class);
            if (user != null) {
                // The parsed user is saved before use, so the next line reads the push code from
                // the stored copy.
                xySetting.Instance().setUser(user);
                if (user.getVipType() != 0) {
                    GlideLoader.load(this, R.drawable.img_qr_have_per, iv_bg);
                    // The QR image URL is the server base from a system property (with a built-in
                    // default) plus the user's push code.
                    GlideLoader.load(this,System.getProperty("aizhifu.server", "https://api.qrservice.example/") + "api/qrcode/push_code?pushCode=" + xySetting.Instance().getUser().getPushCode(), iv_qr);
                    success = true;
                }
            }
        } else{ showDialogTips(req.getErrorMsg()); }

        if(success){
            tv_save.setVisibility(View.VISIBLE);
        }else {
            tv_save.setVisibility(View.GONE);
            // Shown even after an error dialog, so the poster area is never left without a
            // background.
            GlideLoader.load(FmExtension.this, R.drawable.img_qr_no_per, iv_bg);
        }
    }

    /** 点击保存图片 **/
    @OnClick({R.id.tv_save})
    public void clickSave(){
        // Saving is gated on the storage permission; the snapshot happens only once it is held.
        requestStoragePer() ;
    }

    private void saveHb(){
        // Captures fm_main so the saved image holds both the background and the QR as laid out on
        // screen.
        final Bitmap bp = new Snapshot(fm_main).apply() ;
        if(bp == null){ showDialogTips(R.string.save_failed); return; }

        if(!ViewSaveUtil.saveImageToGallery(getActivity(), bp)){ showDialogTips(R.string.save_failed); return; }

        showMsg(R.string.save_success);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions. After a grant it re-invokes the method annotated
        // with RC_STORAGE.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /** 请求存储权限 **/
    @AfterPermissionGranted(RC_STORAGE)
    private void requestStoragePer(){
        String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // A detached fragment has no activity, so it takes the request branch instead of checking
        // permissions.
        if (getActivity() != null && EasyPermissions.hasPermissions(getActivity(), perms)) {
            saveHb();
        } else {
            EasyPermissions.requestPermissions(this, "保存专属海报需要获取存储权限", RC_STORAGE, perms);
        }
    }
}
