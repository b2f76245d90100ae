/*
 * Binds the splash screen's background ImageView by id and releases it again; the one-argument
 * constructor searches the window's whole decor view.
 */
package com.obvovik.aizhifu.act;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class ActLoading_ViewBinding implements Unbinder {
  private ActLoading target;

  public ActLoading_ViewBinding(ActLoading target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActLoading_ViewBinding(ActLoading target, View source) {
    this.target = target;

    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ActLoading target = this.target;
    // A second call to unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_bg = null;
  }
}
