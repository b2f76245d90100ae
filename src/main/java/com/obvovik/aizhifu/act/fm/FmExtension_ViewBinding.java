/*
 * Binds FmExtension's QR image, poster frame, background image and save button by id, and connects
 * the save button to clickSave. unbind clears all four fields and detaches the click listener.
 */
package com.obvovik.aizhifu.act.fm;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class FmExtension_ViewBinding implements Unbinder {
  private FmExtension target;

  private View tvSaveView;

  public FmExtension_ViewBinding(final FmExtension target, View source) {
    this.target = target;

    View view;
    // These required lookups fail immediately if an id is missing from the layout or has another
    // view type.
    target.iv_qr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'iv_qr'", ImageView.class);
    target.fm_main = Utils.findRequiredViewAsType(source, R.id.fm_main, "field 'fm_main'", FrameLayout.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    // tv_save is looked up once as a plain view and then cast. The same instance serves as the
    // field and as the click source.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'clickSave'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    tvSaveView = view;
    // The debouncing listener ignores rapid repeat taps, so one double tap starts at most one save
    // attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    FmExtension target = this.target;
    // Rejects a second unbind, since target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_qr = null;
    target.fm_main = null;
    target.iv_bg = null;
    target.tv_save = null;

    // The listener is removed before the reference is dropped, so the button cannot call clickSave
    // on a released fragment.
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
