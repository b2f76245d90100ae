/*
 * Connects ActLogin's fields and click handlers to its layout. It finds each view by id in the
 * given root and stores the ones the activity keeps as fields. Each clickable view gets a
 * debouncing listener that calls the matching handler with no arguments. unbind undoes all of it,
 * and a second call throws.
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

public class ActLogin_ViewBinding implements Unbinder {
  private ActLogin target;

  private View tvForgetView;
  private View btOperateView;
  private View ivEyeView;
  private View viewCheckView;
  private View btRegView;

  public ActLogin_ViewBinding(ActLogin target) {
    // The activity's decor view is the root searched for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  public ActLogin_ViewBinding(final ActLogin target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_key = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'et_key'", EditText.class);
    // tv_forget, bt_operate and iv_eye are both stored on the activity and made clickable. One
    // lookup serves both roles, and castView casts the view to the field's type.
    view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tv_forget' and method 'clickForgetPwd'");
    target.tv_forget = Utils.castView(view, R.id.tv_forget, "field 'tv_forget'", TextView.class);
    tvForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickForgetPwd();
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
    // f_pwd_check and scrollView are only stored on the activity; they get no listener.
    target.f_pwd_check = Utils.findRequiredView(source, R.id.f_pwd_check, "field 'f_pwd_check'");
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'iv_eye' and method 'clickEye'");
    target.iv_eye = Utils.castView(view, R.id.iv_eye, "field 'iv_eye'", ImageView.class);
    ivEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEye();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // view_check and bt_reg only get listeners. The activity holds no field for them, so their
    // views are kept here for unbind to reach.
    view = Utils.findRequiredView(source, R.id.view_check, "method 'clickSavePwd'");
    viewCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSavePwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_reg, "method 'clickReg'");
    btRegView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReg();
      }
    });
  }

  @Override
  public void unbind() {
    ActLogin target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity view field and listener is cleared, so neither the activity nor its views
    // keep references to each other through this binding.
    target.et_phone = null;
    target.et_key = null;
    target.tv_forget = null;
    target.bt_operate = null;
    target.f_pwd_check = null;
    target.iv_eye = null;
    target.scrollView = null;

    tvForgetView.setOnClickListener(null);
    tvForgetView = null;
    btOperateView.setOnClickListener(null);
    btOperateView = null;
    ivEyeView.setOnClickListener(null);
    ivEyeView = null;
    viewCheckView.setOnClickListener(null);
    viewCheckView = null;
    btRegView.setOnClickListener(null);
    btRegView = null;
  }
}
