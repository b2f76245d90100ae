/*
 * Connects FmCashRecord's list field to the inflated view by id, and clears it again on unbind.
 */
package com.obvovik.aizhifu.act.fm;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;
import com.xy.pullrefresh.PullToRefreshListView;

public class FmCashRecord_ViewBinding implements Unbinder {
  private FmCashRecord target;

  public FmCashRecord_ViewBinding(FmCashRecord target, View source) {
    this.target = target;

    target.refreshListView = Utils.findRequiredViewAsType(source, R.id.refreshListView, "field 'refreshListView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    FmCashRecord target = this.target;
    // A second unbind is rejected, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshListView = null;
  }
}
