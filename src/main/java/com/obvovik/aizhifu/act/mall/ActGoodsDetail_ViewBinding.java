/*
 * Connects the goods detail screen's web view, progress bar and operate button to their layout
 * views, and sends debounced button clicks to clickOpt. unbind later clears those fields and the
 * listener, and may run only once.
 */
package com.obvovik.aizhifu.act.mall;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.obvovik.aizhifu.R;

public class ActGoodsDetail_ViewBinding implements Unbinder {
  private ActGoodsDetail target;

  private View operateView;

  public ActGoodsDetail_ViewBinding(ActGoodsDetail target) {
    // With no root given, views are looked up from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ActGoodsDetail_ViewBinding(final ActGoodsDetail target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.tbsWebView, "field 'mWebView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_operate, "field 'bt_operate' and method 'clickOpt'");
    target.bt_operate = Utils.castView(view, R.id.bt_operate, "field 'bt_operate'", TextView.class);
    operateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOpt();
      }
    });
  }

  @Override
  public void unbind() {
    ActGoodsDetail target = this.target;
    // A second unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.progressBar = null;
    target.bt_operate = null;

    operateView.setOnClickListener(null);
    operateView = null;
  }
}
