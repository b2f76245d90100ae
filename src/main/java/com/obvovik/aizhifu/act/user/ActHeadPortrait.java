/*
 * Lets the signed-in user choose, crop, upload and save a new head image. The album and camera
 * buttons first pass a runtime permission check through EasyPermissions. The image path that comes
 * back goes to ActClipImage for cropping. The cropped file's path is kept in path and shown in the
 * preview. The confirm button uploads that file. A successful upload posts the returned data as
 * headUrl to "user/head/update", and a successful save closes the screen; both replies come back
 * through receiveMessage.
 */
package com.obvovik.aizhifu.act.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obsadex.app.IntentHelper;
import com.obsadex.app.ResHelper;
import com.obsadex.common.FileHelper;
import com.obsadex.common.StringUtils;
import com.obsadex.common.UriHelper;
import com.obsadex.phone.ScreenHelper;
import com.obsadex.view.ViewHelper;
import com.obvovik.aizhifu.GlideApp;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.BaseActivity;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.bean.UserInfo;
import com.obvovik.aizhifu.util.GlideLoader;
import com.obvovik.aizhifu.xySetting;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ActHeadPortrait extends BaseActivity {
    /**
     * Request codes sent with each network call. They return as msg.what so that receiveMessage
     * can route the reply to its handler.
     */
    private final int Msg_Upload = 10001;
    private final int Msg_SaveUserInfo = 10002;

    UserInfo mUserInfo;
    @BindView(R.id.iv_headimg)
    ImageView iv_headimg;

    @Override
    protected void receiveMessage(Message msg) {
        // Only codes above Msg_Base are treated as request replies, with a RequestInfo expected in
        // obj. A null one shows a generic toast and stops here, and other codes match no case and
        // are ignored.
        if (msg.what > Msg_Base) {
            RequestInfo mRequestInfo = (RequestInfo) msg.obj;

            if (mRequestInfo == null) {
                showToast(R.string.bad_request);
                return;
            }
            switch (msg.what) {
                case Msg_Upload:
                    handleUpload(mRequestInfo);
                    break;
                case Msg_SaveUserInfo:
                    handleSaveUserInfo(mRequestInfo);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_head_portrait);
        init();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    private void init() {
        ButterKnife.bind(this);
        getTopBarHelper().setTitle(R.string.t_head_portrait);

        // Without a stored user there is nothing to update, so the screen closes. The return keeps
        // the rest of init from running on a finishing activity.
        mUserInfo = xySetting.Instance().getUser();
        if (mUserInfo == null) {
            showToast(R.string.error_app);
            finish();
            return;
        }

        // The preview's height is set to the screen width less 20dp. For example, on a
        // 1080-pixel-wide screen where dip2px(20) gives 60, the view is 1020 pixels high.
        int w = ScreenHelper.getScreenWidth() - ScreenHelper.Instance().dip2px(20);
        ViewHelper.Instance().setViewHeight(iv_headimg,w);
        if(!StringUtils.isEmpty(mUserInfo.getHeadImgUrl())){
            GlideLoader.load(this,mUserInfo.getHeadImgUrl(),iv_headimg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return before super.onActivityResult, so the superclass
        // never sees them.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The picked content URI is resolved to a file path and handed to the crop screen
            // under KEY. The crop result comes back as CROP_RESULT_CODE.
            case START_ALBUM_REQUESTCODE:
                Uri uri = data.getData();
                String imgPath = UriHelper.Instance(this).getPathFromURI(uri);
                if (StringUtils.isEmpty(imgPath)) {
                    showDialogTips("获取图片失败");
                    return;
                }
                log("imgpath:" + imgPath);
                mIntent = new Intent(this, ActClipImage.class);
                mIntent.putExtra(KEY, imgPath);
                startActivityForResult(mIntent, CROP_RESULT_CODE);
                break;
            // The camera wrote to the path given in startCapture, so this path must be built from
            // the same cache directory and resource name; data is not read here.
            case CAMERA_WITH_DATA:
                //拍照
                String cameraPath = FileHelper.Instance().getCacheDir(this) + ResHelper.getString(R.string.s_path_head_tmp_name);
                log("拍照返回的路径：" + cameraPath);
                mIntent = new Intent(this, ActClipImage.class);
                mIntent.putExtra(KEY, cameraPath);
                startActivityForResult(mIntent, CROP_RESULT_CODE);
                break;
            // path is assigned before the existence check, so a missing file still leaves it set;
            // uploadFile checks existence again before sending.
            case CROP_RESULT_CODE:
                //裁剪之后的图片显示用户界面
                path = data.getStringExtra("crop_image");
                File file = new File(path);
                if (!file.exists()) {
                    showToast(R.string.error_app);
                    return;
                }
                file = new File(path);
                // Memory and disk caching are both off, so the preview shows the file's current
                // contents rather than an image Glide kept earlier for the same file.
                GlideApp.with(this).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(iv_headimg);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //android6拍照
    private static final int RC_STORAGE_CAMERA = 124;
    //android6图库
    private static final int RC_STORAGE = 123;
    private static final String KEY = "path";
    /**
     * onActivityResult tells the album, camera and crop results apart by these codes, so they must
     * stay distinct.
     */
    private final int START_ALBUM_REQUESTCODE = 1;
    private final int CAMERA_WITH_DATA = 2;
    private final int CROP_RESULT_CODE = 3;

    @OnClick({R.id.bt_operate, R.id.bt_album, R.id.bt_camera})
    public void clickBtn(View view) {
        // The confirm button uploads the cropped image. The album and camera buttons start only
        // after their permission helper finds the permissions granted.
        switch (view.getId()) {
            case R.id.bt_operate:
                uploadFile();
                break;
            case R.id.bt_album:
                requestStoragePer();
                break;
            case R.id.bt_camera:
                requestStorageCameraPer();
                break;
            default:
                showToast("该功能暂未开放！敬请期待！");
                break;
        }
    }

    // EasyPermission回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result lets EasyPermissions call the matching @AfterPermissionGranted
        // method again once every requested permission is granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 打开图库
     */
    private void startAlbum() {
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        /* 取得相片后返回本画面 */
        //判断系统版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Before KitKat the generic content picker is used, and from KitKat on the document
            // picker; both ask for openable images only.
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            //android 4.4以上
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        intent.setType("image/*");//选择图片
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, START_ALBUM_REQUESTCODE);
    }

    /**
     * 打开相机
     */
    private void startCapture() {
        // The photo is written under the cache directory with the head-image temp name, and
        // onActivityResult rebuilds that same path.
        IntentHelper.Instance().openCameraForResult(this, FileHelper.Instance().getCacheDir(this) + ResHelper.getString(R.string.s_path_head_tmp_name), CAMERA_WITH_DATA);
    }

    /**
     * 通过uri获取path
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressLint("NewApi")
    public String getFilePath(Uri uri) {
        try {
            if (uri.getScheme().equals("file")) {
                return uri.getPath();
            } else {
                return getFilePathByUri(uri);
            }
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    private String getFilePathByUri(Uri uri) throws FileNotFoundException {
        Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String imgPath = cursor.getString(1); // 文件路径
        cursor.close();

        return imgPath;
    }


    /**
     * Path of the cropped image, set only by the crop result. It is null until a crop returns,
     * which uploadFile treats as no image chosen.
     */
    private String path;

    /**
     * 上传文件
     */
    public void uploadFile() {
        if (StringUtils.isBlank(path)) {
            showDialogTips("请选择头像！");
            return;
        }
        log(path + "");
        File file = new File(path);
        if (!file.exists()) {
            showDialogTips("图片错误！");
            return;
        }

        showProgressDialog("正在上传图片...");
        // The reply arrives later as Msg_Upload through receiveMessage. On success the progress
        // dialog is replaced by the saving one.
        getRequest().uploadHeadImg(Msg_Upload, file);
    }

    /**
     * 处理上传数据
     */
    private void handleUpload(RequestInfo info) {
        // A successful upload must also return non-empty data, which is posted as headUrl. The
        // profile changes only through this second request, answered as Msg_SaveUserInfo.
        if (info.isOk() && !StringUtils.isEmpty(info.data)) {
            showProgressDialog(R.string.saving);

            Map<String, String> map = new HashMap<>();
            map.put("headUrl", info.data);
            getRequest().postFast(Msg_SaveUserInfo, "user/head/update", map);
        } else
            showDialogTips(info.getErrorMsg());
    }

    /**
     * 处理保存用户信息
     */
    private void handleSaveUserInfo(RequestInfo mRequestInfo) {
        // Dialogs are closed first so that neither branch leaves the saving progress showing.
        // Success here means status 200, not isOk(), and it closes the screen.
        closeAllDialog();
        if (mRequestInfo.status == 200) {
            showToast(R.string.save_success);
            finish();
        } else
            showDialogTips(mRequestInfo.getErrorMsg());
    }


    private String getPhotoPathForMiuiSystem(Intent intent) {
        Uri selectedImage = intent.getData();
        String scheme = selectedImage.getScheme();
        String photoPath = "";
        if ("content".equals(scheme)) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null,
                    null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            photoPath = cursor.getString(columnIndex);
            cursor.close();
        } else if ("file".equals(scheme)) {
            photoPath = selectedImage.getPath();
        }
        return photoPath;
    }

    //----------------------------------------------Android 6 隐私权限--------------------------------------------
    @AfterPermissionGranted(RC_STORAGE)
    private void requestStoragePer() {
        // The album needs only write storage. If the permission is held, the picker opens at once.
        // Otherwise EasyPermissions asks, and on a grant it calls this method again through
        // RC_STORAGE, which then takes the first branch.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            //已经打开权限
            startAlbum();

        } else {
            EasyPermissions.requestPermissions(this, "保存专属海报需要获取存储权限", RC_STORAGE, perms);
        }
    }

    @AfterPermissionGranted(RC_STORAGE_CAMERA)
    private void requestStorageCameraPer() {
        // The camera needs both storage and camera permissions. The same re-call happens through
        // RC_STORAGE_CAMERA.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            //已经打开权限
            startCapture();
        } else {
            EasyPermissions.requestPermissions(this, "保存专属海报需要获取存储权限", RC_STORAGE_CAMERA, perms);
        }
    }
}
