/*
 * Connects ActHeadPortrait to its layout. It finds the preview image and the three buttons in the
 * given root view and routes each button's clicks to clickBtn through a debouncing listener;
 * unbind releases them all.
 */
package com.obvovik.aizhifu.act.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class ActHeadPortrait_ViewBinding implements Unbinder {
  private ActHeadPortrait target;

  private View btOperateView;
  private View btAlbumView;
  private View btCameraView;

  public ActHeadPortrait_ViewBinding(ActHeadPortrait target) {
    // The activity's decor view is the root searched for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  public ActHeadPortrait_ViewBinding(final ActHeadPortrait target, View source) {
    this.target = target;

    View view;
    target.iv_headimg = Utils.findRequiredViewAsType(source, R.id.iv_headimg, "field 'iv_headimg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_operate, "method 'clickBtn'");
    btOperateView = view;
    // All three buttons share clickBtn, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_album, "method 'clickBtn'");
    btAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_camera, "method 'clickBtn'");
    btCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActHeadPortrait target = this.target;
    // A second unbind throws. Otherwise the activity's view field and every listener are cleared,
    // so nothing here still holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_headimg = null;

    btOperateView.setOnClickListener(null);
    btOperateView = null;
    btAlbumView.setOnClickListener(null);
    btAlbumView = null;
    btCameraView.setOnClickListener(null);
    btCameraView = null;
  }
}
