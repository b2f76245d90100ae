/*
 * Finds the nickname, VIP type and phone text views of a user row by id and sets them on the given
 * holder. unbind later clears them. A second unbind throws, because the target is already null.
 */
package com.obvovik.aizhifu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class AdapterPush$ViewHolder_ViewBinding implements Unbinder
{
  private AdapterPush.ViewHolder target;
  
  public AdapterPush$ViewHolder_ViewBinding(AdapterPush.ViewHolder target, View view)
  {
    this.target = target;
    target.tv_nick_name = Utils.findRequiredViewAsType(view, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.tv_vip_type = Utils.findRequiredViewAsType(view, R.id.tv_vip_type, "field 'tv_vip_type'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(view, R.id.tv_phone, "field 'tv_phone'", TextView.class);
  }
  
  @Override
  public void unbind()
  {
    AdapterPush.ViewHolder target = this.target;
    if (target != null)
    {
      // The target is nulled before the fields, so the null check catches any repeated unbind.
      this.target = null;
      target.tv_nick_name = null;
      target.tv_vip_type = null;
      target.tv_phone = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
