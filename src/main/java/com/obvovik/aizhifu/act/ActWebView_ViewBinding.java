/*
 * Binds the web screen's WebView and progress bar by id and clears both on unbind.
 * findRequiredViewAsType fails at bind time if either view is missing from the layout or has
 * another type.
 */
package com.obvovik.aizhifu.act;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.obvovik.aizhifu.R;

public class ActWebView_ViewBinding implements Unbinder {
  private ActWebView target;

  public ActWebView_ViewBinding(ActWebView target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActWebView_ViewBinding(ActWebView target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.tbsWebView, "field 'mWebView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ActWebView target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.progressBar = null;
  }
}
