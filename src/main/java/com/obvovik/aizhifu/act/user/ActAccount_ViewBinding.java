/*
 * Connects ActAccount's fields and click handlers to its layout. It finds the avatar, name,
 * nickname and card views and stores them in the activity's fields. It attaches click listeners
 * that call the activity's click methods for the avatar, password, card, nickname and logout
 * views. It keeps each clicked view so unbind can detach its listener and release it.
 */
package com.obvovik.aizhifu.act.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class ActAccount_ViewBinding implements Unbinder {
  private ActAccount target;

  private View ivHeadView;
  private View viewChangePwd;
  private View viewBindCard;
  private View viewNick;
  private View btLogout;

  public ActAccount_ViewBinding(ActAccount target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActAccount_ViewBinding(final ActAccount target, View source) {
    this.target = target;

    View view;
    // The avatar is both a bound field and a click target, so it is looked up once and cast,
    // instead of being found twice.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'clickHead'");
    target.iv_head = Utils.castView(view, R.id.iv_head, "field 'iv_head'", ImageView.class);
    ivHeadView = view;
    // DebouncingOnClickListener drops clicks that arrive too quickly after one has been handled,
    // so a double tap does not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHead();
      }
    });
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.tv_card = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tv_card'", TextView.class);
    // These rows are only click targets and have no field in the activity. The views are kept here
    // only so unbind can reach them.
    view = Utils.findRequiredView(source, R.id.view_change_pwd, "method 'clickChangePwd'");
    viewChangePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChangePwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bind_card, "method 'clickBind'");
    viewBindCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBind();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_nick, "method 'clickNickName'");
    viewNick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNickName();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_logout, "method 'clickLogout'");
    btLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLogout();
      }
    });
  }

  @Override
  public void unbind() {
    ActAccount target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_head = null;
    target.tv_user_name = null;
    target.tv_nick_name = null;
    target.tv_card = null;

    // Each listener is removed before its reference is dropped, so a view that outlives this
    // binding cannot call back into a cleared activity.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    viewChangePwd.setOnClickListener(null);
    viewChangePwd = null;
    viewBindCard.setOnClickListener(null);
    viewBindCard = null;
    viewNick.setOnClickListener(null);
    viewNick = null;
    btLogout.setOnClickListener(null);
    btLogout = null;
  }
}
