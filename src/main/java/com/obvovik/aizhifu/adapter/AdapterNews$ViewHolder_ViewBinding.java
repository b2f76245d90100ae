/*
 * ButterKnife binding for AdapterNews.ViewHolder. It finds the title and time text views by id and
 * assigns them, failing through findRequiredViewAsType when a view is missing or has another type.
 * unbind nulls both views and the target.
 */
package com.obvovik.aizhifu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class AdapterNews$ViewHolder_ViewBinding implements Unbinder
{
  private AdapterNews.ViewHolder target;
  
  public AdapterNews$ViewHolder_ViewBinding(AdapterNews.ViewHolder target, View view)
  {
    this.target = target;
    target.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_time'", TextView.class);
  }
  
  @Override
  public void unbind()
  {
    AdapterNews.ViewHolder target = this.target;
    if (target != null)
    {
      this.target = null;
      target.tv_title = null;
      target.tv_time = null;
      return;
    }
    // Calling unbind a second time throws here.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
