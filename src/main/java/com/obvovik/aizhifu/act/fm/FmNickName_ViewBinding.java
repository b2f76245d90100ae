/*
 * Binds FmNickName's text field to the view with id et. Taps on the tv_save view go to clickSave
 * through a debouncing listener, which drops repeat taps that come in quick succession. unbind
 * clears the field, removes the click listener, and throws if called a second time.
 */
package com.obvovik.aizhifu.act.fm;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class FmNickName_ViewBinding implements Unbinder {
  private FmNickName target;

  private View view2131231058;

  public FmNickName_ViewBinding(final FmNickName target, View source) {
    this.target = target;

    View view;
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'clickSave'");
    // The save view is kept so that unbind can remove its listener; otherwise the listener would
    // go on holding the fragment.
    view2131231058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  public void unbind() {
    FmNickName target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;

    view2131231058.setOnClickListener(null);
    view2131231058 = null;
  }
}
