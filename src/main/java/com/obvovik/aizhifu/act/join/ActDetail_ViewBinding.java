/*
 * Fills ActDetail's image and check-frame fields and routes clicks on the check area, the operate
 * button and the agreement text to clickCheck, clickOpt and clickAgree through debouncing
 * listeners. The clicked views are kept in fields so unbind can detach their listeners. unbind
 * clears the target and the bound fields and may be called only once.
 */
package com.obvovik.aizhifu.act.join;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class ActDetail_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; that is how a second unbind call is detected.
   */
  private ActDetail target;

  private View viewCheck;

  private View btOperate;

  private View tvAgreement;

  @UiThread
  public ActDetail_ViewBinding(ActDetail target) {
    // Searches the whole window, so every bound id must exist somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActDetail_ViewBinding(final ActDetail target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when an id is missing, and the message names the field or
    // method that needed it.
    target.iv_detail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'iv_detail'", ImageView.class);
    target.f_check = Utils.findRequiredView(source, R.id.f_check, "field 'f_check'");
    view = Utils.findRequiredView(source, R.id.view_check, "method 'clickCheck'");
    viewCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_operate, "method 'clickOpt'");
    btOperate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOpt();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'clickAgree'");
    tvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAgree();
      }
    });
  }

  @Override
  public void unbind() {
    ActDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_detail = null;
    target.f_check = null;

    // Removing the listeners stops these views from keeping a reference to the activity after
    // unbind.
    viewCheck.setOnClickListener(null);
    viewCheck = null;
    btOperate.setOnClickListener(null);
    btOperate = null;
    tvAgreement.setOnClickListener(null);
    tvAgreement = null;
  }
}
