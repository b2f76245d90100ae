/*
 * ButterKnife binding for AdapterGoods.ViewHolder. The constructor finds the thumbnail, title and
 * price views by id in the item view and assigns them to the holder. findRequiredViewAsType fails,
 * quoting the given field description, when a view is missing or has another type. unbind clears
 * the three fields and the target.
 */
package com.obvovik.aizhifu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class AdapterGoods$ViewHolder_ViewBinding implements Unbinder
{
  private AdapterGoods.ViewHolder target;
  
  public AdapterGoods$ViewHolder_ViewBinding(AdapterGoods.ViewHolder target, View view)
  {
    this.target = target;
    target.iv_goods = Utils.findRequiredViewAsType(view, R.id.iv_goods, "field 'iv_goods'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'tv_price'", TextView.class);
  }
  
  @Override
  public void unbind()
  {
    AdapterGoods.ViewHolder target = this.target;
    if (target != null)
    {
      this.target = null;
      target.iv_goods = null;
      target.tv_title = null;
      target.tv_price = null;
      return;
    }
    // A second unbind throws instead of passing silently.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
