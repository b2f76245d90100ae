/*
 * Binds the title, time and amount text views of a commission row into the given view holder and
 * nulls them on unbind. Calling unbind a second time throws, because the target reference is
 * already cleared.
 */
package com.obvovik.aizhifu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class AdapterCommissionList$ViewHolder_ViewBinding implements Unbinder
{
  private AdapterCommissionList.ViewHolder target;
  
  public AdapterCommissionList$ViewHolder_ViewBinding(AdapterCommissionList.ViewHolder target, View view)
  {
    this.target = target;
    target.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(view, R.id.tv_money, "field 'tv_money'", TextView.class);
  }
  
  @Override
  public void unbind()
  {
    AdapterCommissionList.ViewHolder target = this.target;
    if (target != null)
    {
      // Dropping the target first is what makes a repeated unbind throw instead of silently doing
      // nothing.
      this.target = null;
      target.tv_title = null;
      target.tv_time = null;
      target.tv_money = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
