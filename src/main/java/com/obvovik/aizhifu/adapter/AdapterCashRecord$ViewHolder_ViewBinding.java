/*
 * Looks up the five text views of a cash-record row by resource id, stores them in the given view
 * holder, and clears them again on unbind. The constructor fills every field. unbind may run only
 * once: a second call finds the target already cleared and throws.
 */
package com.obvovik.aizhifu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class AdapterCashRecord$ViewHolder_ViewBinding implements Unbinder
{
  private AdapterCashRecord.ViewHolder target;
  
  public AdapterCashRecord$ViewHolder_ViewBinding(AdapterCashRecord.ViewHolder target, View view)
  {
    this.target = target;
    // Each lookup fails with an exception naming the field if the layout lacks that id or the view
    // is not a TextView, so the layout and the holder must stay in step.
    target.tv_bank = Utils.findRequiredViewAsType(view, R.id.tv_bank, "field 'tv_bank'", TextView.class);
    target.tv_card = Utils.findRequiredViewAsType(view, R.id.tv_card, "field 'tv_card'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(view, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(view, R.id.tv_money, "field 'tv_money'", TextView.class);
  }
  
  @Override
  public void unbind()
  {
    AdapterCashRecord.ViewHolder target = this.target;
    if (target != null)
    {
      // The target is cleared before the fields, which is how a repeated unbind is detected.
      this.target = null;
      target.tv_bank = null;
      target.tv_card = null;
      target.tv_time = null;
      target.tv_des = null;
      target.tv_money = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
