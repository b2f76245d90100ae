/*
 * Offers static shortcuts over Glide that load images into ImageViews from an Activity or a
 * Fragment. Sources can be a path or URL string, a resource id or a File. Each can be shown
 * center-cropped, centered inside, circle-cropped or with rounded corners. Overloads without
 * options call centerCrop, centerInside or circleCrop on the one static options field and pass the
 * result to the overload that takes RequestOptions, which loads through GlideApp. A resource id of
 * 0 clears the ImageView instead of loading.
 */
package com.obvovik.aizhifu.util;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.obvovik.aizhifu.GlideApp;

import java.io.File;

public class GlideLoader {

    public static void loadGif(Fragment fragment, int resid, ImageView imageView) {
    }

    /**
     * 清理磁盘缓存
     */
    public static void clearImageDiskCache(final Context context) {
        // Glide's disk cache clear must run off the main thread. On the main looper it is moved to
        // a new thread; on any other thread it runs directly. Exceptions are only printed.
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void load(Activity act, String path, ImageView imageView,
                            RequestOptions requestOptions, int res) {
        // Shows the res drawable while the request is in flight.
        GlideApp.with(act).load(path).apply(requestOptions).placeholder(res).into(imageView);
    }

    /**
     * One RequestOptions object shared by every shortcut overload below.
     */
    public static RequestOptions options = new RequestOptions();

    public static void load(Activity act, String path, ImageView imageView,
                            RequestOptions requestOptions) {
        GlideApp.with(act).load(path).apply(requestOptions).into(imageView);
    }

    public static void load(Activity act, String path, ImageView imageView) {
        load(act, path, imageView, options.centerCrop());
    }

    public static void loadInside(Activity act, String path, ImageView imageView) {
        load(act, path, imageView, options.centerInside());
    }

    public static void loadInside(Activity act, int res, ImageView imageView) {
        load(act, res, imageView, options.centerInside());
    }

    public static void load(Activity act, int res, ImageView imageView,
                            RequestOptions requestOptions) {
        // Resource id 0 clears the current drawable, so a view reused in a list does not keep an
        // old image.
        if (res == 0) {
            imageView.setImageDrawable(null);
        } else {
            GlideApp.with(act).load(res).apply(requestOptions).into(imageView);
        }
    }

    public static void load(Activity act, int res, ImageView imageView) {
        load(act, res, imageView, options.centerCrop());
    }

    public static void loadInside(Fragment fragment, int res, ImageView imageView) {
        load(fragment, res, imageView, options.centerInside());
    }

    public static void load(Activity act, File path, ImageView imageView,
                            RequestOptions requestOptions) {
        GlideApp.with(act).load(path).apply(requestOptions).into(imageView);
    }

    public static void load(Fragment fragment, String path, ImageView imageView,
                            RequestOptions requestOptions) {
        GlideApp.with(fragment).load(path).apply(requestOptions).into(imageView);
    }

    public static void load(Fragment fragment, int res, ImageView imageView,
                            RequestOptions requestOptions) {
        // Same zero rule as the Activity overload: 0 clears the view.
        if (res == 0) {
            imageView.setImageDrawable(null);
        } else {
            GlideApp.with(fragment).load(res).apply(requestOptions).into(imageView);
        }
    }

    public static void load(Fragment fragment, int res, ImageView imageView) {
        load(fragment, res, imageView, options.centerCrop());
    }

    public static void load(Fragment fragment, String path, ImageView imageView) {
        load(fragment, path, imageView, options.centerCrop());
    }

    public static void loadCircle(Activity act, String path, ImageView imageView) {
        load(act, path, imageView, options.circleCrop());
    }

    public static void loadCircle(Fragment fragment, int res, ImageView imageView) {
        load(fragment, res, imageView, options.circleCrop());
    }

    public static void loadCircle(Fragment fragment, String path, ImageView imageView) {
        load(fragment, path, imageView, options.circleCrop());
    }


    /**
     * Center-crops first, then rounds the corners with the given radius in pixels, so the rounding
     * applies to the cropped bounds.
     */
    public static void loadRoundImage(Activity activity, String url, ImageView view, int round) {
        GlideApp.with(activity)
                .load(url)
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(round)))
                .into(view);
    }

    public static void loadRoundImage(Fragment fragment, String url, ImageView view, int round) {
        // Fragment version of the rounded load; the request is tied to the fragment's lifecycle
        // instead of the activity's.
        GlideApp.with(fragment)
                .load(url)
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(round)))
                .into(view);
    }
}
