/*
 * Binds FmMall's refreshListView field to its view in the inflated layout and nulls it in unbind,
 * which throws on a second call because target is cleared first.
 */
package com.obvovik.aizhifu.act.index;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;
import com.xy.pullrefresh.PullToRefreshListView;

public class FmMall_ViewBinding implements Unbinder {
    private FmMall target;

    public FmMall_ViewBinding(FmMall target, View source) {
        this.target = target;

        target.refreshListView = Utils.findRequiredViewAsType(source, R.id.refreshListView, "field 'refreshListView'", PullToRefreshListView.class);
    }

    @Override
    public void unbind() {
        FmMall target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshListView = null;
    }
}
