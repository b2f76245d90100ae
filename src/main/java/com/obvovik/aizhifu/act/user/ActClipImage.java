/*
 * Avatar crop screen. It decodes the image at the "path" extra with power-of-two downsampling and
 * shows it. On confirm it cuts the centered square, scales it down to at most 400 px, writes it as
 * JPEG to a fixed cache file and returns that path. Cancel returns RESULT_CANCELED. If decoding
 * fails, the screen closes with a toast before any layout is set.
 */
package com.obvovik.aizhifu.act.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.obsadex.common.CloseUtils;
import com.obsadex.common.FileHelper;
import com.obsadex.common.StringUtils;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：显示 "path" 指向的图片，确定后裁出居中的正方形（最大 400 像素）存到缓存目录，
 * 以 "crop_image" 返回文件路径。
 */
public class ActClipImage extends BaseActivity implements View.OnClickListener {

    private static final String KEY = "path";
    private static final String KEY_CROP = "crop_image";
    /**
     * This one value is both the decode floor for the short side and the largest edge of the saved
     * image, in pixels.
     */
    private static final int max_size = 400;

    private ImageView iv_clip;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // decode returns null for an empty path, an unreadable file or a zero-size image.
        mBitmap = decode(getIntent().getStringExtra(KEY));
        if (mBitmap == null) {
            showToast(R.string.error_app);
            finish();
            return;
        }

        setContentView(R.layout.act_clip_image);
        iv_clip = (ImageView) findViewById(R.id.iv_clip);
        iv_clip.setImageBitmap(mBitmap);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_sure).setOnClickListener(this);
    }

    /**
     * Decodes at the largest power-of-two reduction whose short side still holds max_size, so a
     * 4000x3000 photo is read at 1000x750.
     */
    private Bitmap decode(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass fills outWidth and outHeight without allocating pixels. The
        // decoder reports failure as -1, which the check below catches.
        BitmapFactory.decodeFile(path, options);
        int min = Math.min(options.outWidth, options.outHeight);
        if (min <= 0) {
            return null;
        }
        int sample = 1;
        // Worked example for a 1200x900 image: 900/2 = 450 is at least 400, so sample becomes 2;
        // 900/4 = 225 is not, so the loop stops and the image is read at 600x450. Any short side
        // under 800 stays at sample 1.
        while (min / (sample * 2) >= max_size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 裁剪居中正方形并保存，失败返回 null
     */
    private String clip() {
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        int size = Math.min(w, h);
        // The offsets center the square: for 600x450, size is 450, the x offset is 75 and the y
        // offset is 0.
        Bitmap square = Bitmap.createBitmap(mBitmap, (w - size) / 2, (h - size) / 2, size, size);
        // A source whose short side is under 400 keeps its own size and is not enlarged.
        if (size > max_size) {
            square = Bitmap.createScaledBitmap(square, max_size, max_size, true);
        }
        // The file name never changes, so each confirm overwrites the previous crop.
        File file = new File(FileHelper.Instance().getCacheDir(this), "crop_image.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A false return from compress counts as failure like an exception, and the finally
            // block closes the stream on every path.
            if (!square.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            CloseUtils.closeIO(out);
        }
        return file.getPath();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.bt_sure:
                String path = clip();
                // On failure the screen stays open, so the user can try again or cancel.
                if (path == null) {
                    showToast(R.string.save_failed);
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(KEY_CROP, path));
                finish();
                break;
        }
    }

    @Override
    protected void receiveMessage(Message msg) {

    }
}
