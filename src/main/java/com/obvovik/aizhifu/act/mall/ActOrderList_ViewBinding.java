/*
 * Binds the order list screen's pull-to-refresh list into the activity's refreshListView field and
 * clears it on unbind. The one-argument constructor searches the window's decor view. unbind may
 * run only once.
 */
package com.obvovik.aizhifu.act.mall;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;
import com.xy.pullrefresh.PullToRefreshListView;

public class ActOrderList_ViewBinding implements Unbinder {
  private ActOrderList target;

  public ActOrderList_ViewBinding(ActOrderList target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActOrderList_ViewBinding(ActOrderList target, View source) {
    this.target = target;

    // Throws if the layout has no refreshListView or that view is not a PullToRefreshListView.
    target.refreshListView = Utils.findRequiredViewAsType(source, R.id.refreshListView, "field 'refreshListView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    ActOrderList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshListView = null;
  }
}
