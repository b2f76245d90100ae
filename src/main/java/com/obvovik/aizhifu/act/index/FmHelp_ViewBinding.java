/*
 * Binds FmHelp's refreshListView from the fragment's root view, and clears it on unbind.
 */
package com.obvovik.aizhifu.act.index;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;
import com.xy.pullrefresh.PullToRefreshListView;

public class FmHelp_ViewBinding implements Unbinder {
  private FmHelp target;

  public FmHelp_ViewBinding(FmHelp target, View source) {
    this.target = target;

    target.refreshListView = Utils.findRequiredViewAsType(source, R.id.refreshListView, "field 'refreshListView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    FmHelp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws.
    this.target = null;

    target.refreshListView = null;
  }
}
