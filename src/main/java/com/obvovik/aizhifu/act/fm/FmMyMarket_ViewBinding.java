/*
 * Connects FmMyMarket's five view fields to the views with matching ids in an inflated layout, and
 * clears them on unbind. The constructor fails if any id is missing from source or holds a view of
 * another type. unbind may run once; a second call throws because target is already null.
 */
package com.obvovik.aizhifu.act.fm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;
import com.xy.pullrefresh.PullToRefreshListView;

public class FmMyMarket_ViewBinding implements Unbinder {
  private FmMyMarket target;

  public FmMyMarket_ViewBinding(FmMyMarket target, View source) {
    this.target = target;

    target.refreshListView = Utils.findRequiredViewAsType(source, R.id.refreshListView, "field 'refreshListView'", PullToRefreshListView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_team = Utils.findRequiredViewAsType(source, R.id.tv_team, "field 'tv_team'", TextView.class);
  }

  @Override
  public void unbind() {
    FmMyMarket target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes the check above reject a repeated unbind.
    this.target = null;

    target.refreshListView = null;
    target.iv_head = null;
    target.tv_nick_name = null;
    target.tv_phone = null;
    target.tv_team = null;
  }
}
