/*
 * Connects ActReg to its layout: each view is looked up by id and stored in the matching activity
 * field, and each clickable view gets a listener that calls the activity's handler method. unbind
 * undoes this by clearing those fields and detaching the listeners. The View fields here hold the
 * clickable views only so that unbind can reach them again.
 */
package com.obvovik.aizhifu.act.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class ActReg_ViewBinding implements Unbinder {
  private ActReg target;

  private View tvGetSmsView;
  private View btOperateView;
  private View ivCodeView;
  private View tvAgreementView;
  private View viewCheckView;

  public ActReg_ViewBinding(ActReg target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ActReg_ViewBinding(final ActReg target, View source) {
    this.target = target;

    View view;
    // The description string names the field or method in the error raised if the id is missing
    // from the layout, so a layout change shows up at once.
    target.et_nick = Utils.findRequiredViewAsType(source, R.id.et_nick, "field 'et_nick'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_key = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'et_key'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.et_pwd_c = Utils.findRequiredViewAsType(source, R.id.et_pwd_c, "field 'et_pwd_c'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_sms, "field 'tv_get_sms' and method 'clickGetSms'");
    target.tv_get_sms = Utils.castView(view, R.id.tv_get_sms, "field 'tv_get_sms'", TextView.class);
    tvGetSmsView = view;
    // Debouncing drops a second click that arrives right after the first, so a double tap sends a
    // single SMS request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_operate, "field 'bt_operate' and method 'clickOperate'");
    target.bt_operate = Utils.castView(view, R.id.bt_operate, "field 'bt_operate'", Button.class);
    btOperateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOperate();
      }
    });
    target.f_pwd_check = Utils.findRequiredView(source, R.id.f_pwd_check, "field 'f_pwd_check'");
    // The layout id v_code is bound to the field iv_code and to clickVCV.
    view = Utils.findRequiredView(source, R.id.v_code, "field 'iv_code' and method 'clickVCV'");
    target.iv_code = Utils.castView(view, R.id.v_code, "field 'iv_code'", ImageView.class);
    ivCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVCV();
      }
    });
    target.et_vc = Utils.findRequiredViewAsType(source, R.id.et_vc, "field 'et_vc'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.et_push_code = Utils.findRequiredViewAsType(source, R.id.et_push_code, "field 'et_push_code'", EditText.class);
    // The agreement link and the tick area have handlers but no activity field, so only their
    // listeners are kept here.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'clickAgreement'");
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_check, "method 'clickCheck'");
    viewCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheck();
      }
    });
  }

  @Override
  public void unbind() {
    ActReg target = this.target;
    // A second call fails, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_nick = null;
    target.et_phone = null;
    target.et_key = null;
    target.et_pwd = null;
    target.et_pwd_c = null;
    target.tv_get_sms = null;
    target.bt_operate = null;
    target.f_pwd_check = null;
    target.iv_code = null;
    target.et_vc = null;
    target.scrollView = null;
    target.et_push_code = null;

    // Detaching the listeners stops the views from keeping the activity alive through these
    // handlers.
    tvGetSmsView.setOnClickListener(null);
    tvGetSmsView = null;
    btOperateView.setOnClickListener(null);
    btOperateView = null;
    ivCodeView.setOnClickListener(null);
    ivCodeView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    viewCheckView.setOnClickListener(null);
    viewCheckView = null;
  }
}
