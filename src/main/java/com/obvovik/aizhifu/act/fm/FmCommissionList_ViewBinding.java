/*
 * Binds FmCommissionList's list view and total label to the inflated layout by id, and releases
 * both on unbind.
 */
package com.obvovik.aizhifu.act.fm;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;
import com.xy.pullrefresh.PullToRefreshListView;

public class FmCommissionList_ViewBinding implements Unbinder {
  private FmCommissionList target;

  public FmCommissionList_ViewBinding(FmCommissionList target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent or the view is of another type.
    target.refreshListView = Utils.findRequiredViewAsType(source, R.id.refreshListView, "field 'refreshListView'", PullToRefreshListView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
  }

  @Override
  public void unbind() {
    FmCommissionList target = this.target;
    // Throws on a repeated unbind, since target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshListView = null;
    target.tv_money = null;
  }
}
