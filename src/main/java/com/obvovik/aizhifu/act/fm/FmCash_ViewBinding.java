/*
 * Binds FmCash's five text views to the inflated layout by id. It also routes clicks on three
 * further views to the fragment's clickBtn method. unbind clears the fields and removes the
 * listeners it added.
 */
package com.obvovik.aizhifu.act.fm;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class FmCash_ViewBinding implements Unbinder {
  private FmCash target;

  /**
   * The click views are kept here, not on the fragment, so unbind can remove their listeners after
   * the target is released.
   */
  private View tvCashTotalView;

  private View tvCashView;

  private View viewCashAccountView;

  public FmCash_ViewBinding(final FmCash target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is missing or the view has another type,
    // so layout changes surface at once.
    target.tv_can_cash = Utils.findRequiredViewAsType(source, R.id.tv_can_cash, "field 'tv_can_cash'", TextView.class);
    target.et_cash_money = Utils.findRequiredViewAsType(source, R.id.et_cash_money, "field 'et_cash_money'", EditText.class);
    target.tv_cash_account = Utils.findRequiredViewAsType(source, R.id.tv_cash_account, "field 'tv_cash_account'", TextView.class);
    target.tv_service_charge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tv_service_charge'", TextView.class);
    target.tv_actual_arrival = Utils.findRequiredViewAsType(source, R.id.tv_actual_arrival, "field 'tv_actual_arrival'", TextView.class);
    // The same clickBtn receives the tapped view, so the fragment tells the three buttons apart by
    // the view passed in.
    view = Utils.findRequiredView(source, R.id.tv_cash_total, "method 'clickBtn'");
    tvCashTotalView = view;
    // Debouncing listeners drop rapid repeat taps, so a double tap on a button does not call
    // clickBtn twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cash, "method 'clickBtn'");
    tvCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_cash_account, "method 'clickBtn'");
    viewCashAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FmCash target = this.target;
    // Guards against a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_can_cash = null;
    target.et_cash_money = null;
    target.tv_cash_account = null;
    target.tv_service_charge = null;
    target.tv_actual_arrival = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the released fragment.
    tvCashTotalView.setOnClickListener(null);
    tvCashTotalView = null;
    tvCashView.setOnClickListener(null);
    tvCashView = null;
    viewCashAccountView.setOnClickListener(null);
    viewCashAccountView = null;
  }
}
