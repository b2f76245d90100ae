/*
 * Wires FmResetPwd's eight view fields to their layout ids. It also connects three clickable views
 * to their handlers through debouncing listeners that ignore rapid repeat taps: the SMS label to
 * clickGetSms, the submit button to clickOperate, and the picture-code image to clickVCV. A lookup
 * fails if an id is missing or holds a view of another type. unbind nulls the fields, removes the
 * three listeners, and throws on a second call.
 */
package com.obvovik.aizhifu.act.fm;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class FmResetPwd_ViewBinding implements Unbinder {
  private FmResetPwd target;

  private View view2131231038;

  private View view2131230759;

  private View view2131231075;

  public FmResetPwd_ViewBinding(final FmResetPwd target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_key = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'et_key'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    target.et_pwd_c = Utils.findRequiredViewAsType(source, R.id.et_pwd_c, "field 'et_pwd_c'", EditText.class);
    // The SMS label is looked up once and serves both as the tv_get_sms field and as a click
    // source; the description string names both uses, so a failed lookup reports either one.
    view = Utils.findRequiredView(source, R.id.tv_get_sms, "field 'tv_get_sms' and method 'clickGetSms'");
    target.tv_get_sms = Utils.castView(view, R.id.tv_get_sms, "field 'tv_get_sms'", TextView.class);
    view2131231038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_operate, "field 'bt_operate' and method 'clickOperate'");
    target.bt_operate = Utils.castView(view, R.id.bt_operate, "field 'bt_operate'", Button.class);
    view2131230759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOperate();
      }
    });
    // The v_code view is stored in the field iv_code, so here the field name and the view id
    // differ.
    view = Utils.findRequiredView(source, R.id.v_code, "field 'iv_code' and method 'clickVCV'");
    target.iv_code = Utils.castView(view, R.id.v_code, "field 'iv_code'", ImageView.class);
    view2131231075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVCV();
      }
    });
    target.et_vc = Utils.findRequiredViewAsType(source, R.id.et_vc, "field 'et_vc'", EditText.class);
  }

  @Override
  public void unbind() {
    FmResetPwd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_key = null;
    target.et_pwd = null;
    target.et_pwd_c = null;
    target.tv_get_sms = null;
    target.bt_operate = null;
    target.iv_code = null;
    target.et_vc = null;

    // Removing the listeners from the kept views means they no longer hold the fragment after
    // unbind.
    view2131231038.setOnClickListener(null);
    view2131231038 = null;
    view2131230759.setOnClickListener(null);
    view2131230759 = null;
    view2131231075.setOnClickListener(null);
    view2131231075 = null;
  }
}
