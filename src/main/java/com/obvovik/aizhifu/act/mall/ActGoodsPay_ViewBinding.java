/*
 * Wires the checkout screen's fields to its layout views and routes the order, address, quantity
 * and payment-type buttons to the activity's click methods through debounced listeners. Each
 * clickable view is kept in a field so that unbind can remove its listener. unbind clears all
 * bound fields and may be called only once.
 */
package com.obvovik.aizhifu.act.mall;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class ActGoodsPay_ViewBinding implements Unbinder {
  private ActGoodsPay target;

  private View operateView;

  private View addressModifyView;

  private View countAddView;

  private View countMinusView;

  private View payWxView;

  private View payZfbView;

  public ActGoodsPay_ViewBinding(ActGoodsPay target) {
    // Looks views up from the window's decor view, so the content view must be set first, as
    // ActGoodsPay does before init binds.
    this(target, target.getWindow().getDecorView());
  }

  public ActGoodsPay_ViewBinding(final ActGoodsPay target, View source) {
    this.target = target;

    View view;
    // The operate view is both assigned to bt_operate and given the click listener; a missing or
    // wrongly typed view throws with the description string.
    view = Utils.findRequiredView(source, R.id.bt_operate, "field 'bt_operate' and method 'clickOpt'");
    target.bt_operate = Utils.castView(view, R.id.bt_operate, "field 'bt_operate'", TextView.class);
    operateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOpt();
      }
    });
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.iv_goods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'iv_goods'", ImageView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_phone_name = Utils.findRequiredViewAsType(source, R.id.tv_phone_name, "field 'tv_phone_name'", TextView.class);
    target.tv_goods_des = Utils.findRequiredViewAsType(source, R.id.tv_goods_des, "field 'tv_goods_des'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_address_modify, "method 'clickAddress'");
    addressModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddress();
      }
    });
    // The plus and minus views share clickJJ and pass the clicked view, whose id clickJJ uses to
    // choose the step.
    view = Utils.findRequiredView(source, R.id.iv_count_jia, "method 'clickJJ'");
    countAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickJJ(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_count_jian, "method 'clickJJ'");
    countMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickJJ(p0);
      }
    });
    // Both payment rows call clickCheck with the clicked view, which maps its id to a payment
    // type.
    view = Utils.findRequiredView(source, R.id.view_pay_wx, "method 'clickCheck'");
    payWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheck(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_pay_zfb, "method 'clickCheck'");
    payZfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheck(p0);
      }
    });
    // The array keeps the order wx then zfb, so setCheck's index 0 is the wx frame and index 1 the
    // zfb frame.
    target.f_checks = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.f_check_wx, "field 'f_checks'", FrameLayout.class), Utils.findRequiredViewAsType(source, R.id.f_check_zfb, "field 'f_checks'", FrameLayout.class));
  }

  @Override
  public void unbind() {
    ActGoodsPay target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bt_operate = null;
    target.tv_address = null;
    target.iv_goods = null;
    target.tv_goods_name = null;
    target.tv_price = null;
    target.tv_total_price = null;
    target.tv_count = null;
    target.tv_phone_name = null;
    target.tv_goods_des = null;
    target.f_checks = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // activity.
    operateView.setOnClickListener(null);
    operateView = null;
    addressModifyView.setOnClickListener(null);
    addressModifyView = null;
    countAddView.setOnClickListener(null);
    countAddView = null;
    countMinusView.setOnClickListener(null);
    countMinusView = null;
    payWxView.setOnClickListener(null);
    payWxView = null;
    payZfbView.setOnClickListener(null);
    payZfbView = null;
  }
}
