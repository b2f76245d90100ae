/*
 * Wires the ten views of an order row, one image view and nine text views, into the given holder
 * by resource id, and releases them all in unbind. The constructor requires every id to exist in
 * the inflated layout. unbind works once and throws on any later call.
 */
package com.obvovik.aizhifu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class AdapterOrder$ViewHolder_ViewBinding implements Unbinder
{
  private AdapterOrder.ViewHolder target;
  
  public AdapterOrder$ViewHolder_ViewBinding(AdapterOrder.ViewHolder target, View view)
  {
    this.target = target;
    // If any id is missing or has the wrong view type, construction stops with an exception naming
    // that field. Adding a field to the holder therefore also needs a matching lookup here and a
    // matching reset in unbind.
    target.tv_time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_goods = Utils.findRequiredViewAsType(view, R.id.iv_goods, "field 'iv_goods'", ImageView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(view, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_goods_des = Utils.findRequiredViewAsType(view, R.id.tv_goods_des, "field 'tv_goods_des'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(view, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(view, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_count_des = Utils.findRequiredViewAsType(view, R.id.tv_count_des, "field 'tv_count_des'", TextView.class);
    target.tv_price_total = Utils.findRequiredViewAsType(view, R.id.tv_price_total, "field 'tv_price_total'", TextView.class);
    target.tv_pay = Utils.findRequiredViewAsType(view, R.id.tv_pay, "field 'tv_pay'", TextView.class);
  }
  
  @Override
  public void unbind()
  {
    AdapterOrder.ViewHolder target = this.target;
    if (target != null)
    {
      // Clearing the target first means a repeat call fails the null test below and throws.
      this.target = null;
      target.tv_time = null;
      target.iv_goods = null;
      target.tv_goods_name = null;
      target.tv_goods_des = null;
      target.tv_count = null;
      target.tv_status = null;
      target.tv_price = null;
      target.tv_count_des = null;
      target.tv_price_total = null;
      target.tv_pay = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
