/*
 * Connects ActIndex to its layout. For each of the four menu views it finds the view, keeps a
 * reference and installs a debouncing click listener that forwards to onClickMenu, then fills
 * listIV and listTV in tab order. findRequiredView fails when an id is absent from the layout, so
 * all eight ids must be present. unbind reverses this exactly once, clearing the lists and
 * detaching the listeners.
 */
package com.obvovik.aizhifu.act.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class ActIndex_ViewBinding implements Unbinder {
  private ActIndex target;

  private View viewIndex;

  private View viewBuy;

  private View viewHelp;

  private View viewPersonal;

  public ActIndex_ViewBinding(ActIndex target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ActIndex_ViewBinding(final ActIndex target, View source) {
    this.target = target;

    View view;
    // Each menu view's reference is kept only so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.view_index, "method 'onClickMenu'");
    viewIndex = view;
    // Debouncing drops rapid repeat taps, so one tap triggers a single onClickMenu call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_buy, "method 'onClickMenu'");
    viewBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_help, "method 'onClickMenu'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_personal, "method 'onClickMenu'");
    viewPersonal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenu(p0);
      }
    });
    // The order here (index, buy, help, personal) defines tab positions 0 to 3 and must match the
    // image and fragment arrays in ActIndex.
    target.listIV = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_index, "field 'listIV'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_buy, "field 'listIV'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'listIV'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_personal, "field 'listIV'", ImageView.class));
    target.listTV = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'listTV'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'listTV'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'listTV'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_personal, "field 'listTV'", TextView.class));
  }

  @Override
  public void unbind() {
    ActIndex target = this.target;
    // target is cleared first, so a second unbind throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listIV = null;
    target.listTV = null;

    viewIndex.setOnClickListener(null);
    viewIndex = null;
    viewBuy.setOnClickListener(null);
    viewBuy = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewPersonal.setOnClickListener(null);
    viewPersonal = null;
  }
}
