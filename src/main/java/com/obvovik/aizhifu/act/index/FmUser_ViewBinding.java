/*
 * Connects FmUser's annotated fields and click handlers to the views of its layout, and
 * disconnects them in unbind. The constructor finds each id in the source view. Eight views become
 * fields on the target, and thirteen get a debouncing click listener that forwards to clickHead,
 * clickMenu or clickMoney. The nickname and avatar views are both fields and click targets. Every
 * clicked view is held in a private field so unbind can remove its listener; unbind clears target
 * first, so a second call throws.
 */
package com.obvovik.aizhifu.act.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class FmUser_ViewBinding implements Unbinder {
    private FmUser target;

    /**
     * These thirteen fields each hold one clickable view, kept only so unbind can set its listener
     * to null.
     */
    private View view7f080145;
    private View view7f08008e;
    private View view7f080164;
    private View view7f08017c;
    private View view7f080179;
    private View view7f080173;
    private View view7f08017b;
    private View view7f080166;
    private View view7f08014e;
    private View view7f08016b;
    private View view7f080134;
    private View view7f08014f;
    private View view7f08014d;

    public FmUser_ViewBinding(final FmUser target, View source) {
        this.target = target;

        View view;
        // The message names both the field and the method because this view serves both;
        // findRequiredView puts it in the exception thrown when the id is missing from source.
        view = Utils.findRequiredView(source, R.id.tv_nick_name, "field 'tv_nick_name' and method 'clickHead'");
        // castView checks that the found view is a TextView and throws with the field text if it
        // is not.
        target.tv_nick_name = Utils.castView(view, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
        view7f080145 = view;
        // Rapid repeat taps reach clickHead once; clickHead then chooses the action from p0's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHead(p0);
            }
        });
        // Display-only views are found and cast in one call and get no listener, so they need no
        // field here.
        target.tv_bonus = Utils.findRequiredViewAsType(source, R.id.tv_bonus, "field 'tv_bonus'", TextView.class);
        target.tv_wait_cash = Utils.findRequiredViewAsType(source, R.id.tv_wait_cash, "field 'tv_wait_cash'", TextView.class);
        target.tv_already_cash = Utils.findRequiredViewAsType(source, R.id.tv_already_cash, "field 'tv_already_cash'", TextView.class);
        target.tv_vip_type = Utils.findRequiredViewAsType(source, R.id.tv_vip_type, "field 'tv_vip_type'", TextView.class);
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'clickHead'");
        target.iv_head = Utils.castView(view, R.id.iv_head, "field 'iv_head'", ImageView.class);
        view7f08008e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHead(p0);
            }
        });
        target.tv_official_number = Utils.findRequiredViewAsType(source, R.id.tv_official_number, "field 'tv_official_number'", TextView.class);
        // Menu rows are bound only for clicks; FmUser has no field for them, so the description
        // names just the method.
        view = Utils.findRequiredView(source, R.id.view_account_set, "method 'clickMenu'");
        view7f080164 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_user_order, "method 'clickMenu'");
        view7f08017c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_qr_code, "method 'clickMenu'");
        view7f080179 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_my_market, "method 'clickMenu'");
        view7f080173 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_upgrade, "method 'clickMenu'");
        view7f08017b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMenu(p0);
            }
        });
        // All six money views forward to clickMoney, which decides by id; view_already_cash and
        // tv_record land in the same case there.
        view = Utils.findRequiredView(source, R.id.view_already_cash, "method 'clickMoney'");
        view7f080166 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMoney(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_record, "method 'clickMoney'");
        view7f08014e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMoney(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_cash, "method 'clickMoney'");
        view7f08016b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMoney(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cash, "method 'clickMoney'");
        view7f080134 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMoney(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_record_bonus, "method 'clickMoney'");
        view7f08014f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMoney(p0);
            }
        });
        // tv_recharge is bound like the rest, even though its case in clickMoney only shows a
        // message.
        view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'clickMoney'");
        view7f08014d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMoney(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets target be cleared before the fields are nulled, so a second unbind
        // fails at the null check.
        FmUser target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_nick_name = null;
        target.tv_bonus = null;
        target.tv_wait_cash = null;
        target.tv_already_cash = null;
        target.tv_vip_type = null;
        target.tv_version = null;
        target.iv_head = null;
        target.tv_official_number = null;

        // Listeners are removed as well as references, because each anonymous listener captures
        // the fragment and would otherwise keep it reachable through views that outlive the
        // binding.
        view7f080145.setOnClickListener(null);
        view7f080145 = null;
        view7f08008e.setOnClickListener(null);
        view7f08008e = null;
        view7f080164.setOnClickListener(null);
        view7f080164 = null;
        view7f08017c.setOnClickListener(null);
        view7f08017c = null;
        view7f080179.setOnClickListener(null);
        view7f080179 = null;
        view7f080173.setOnClickListener(null);
        view7f080173 = null;
        view7f08017b.setOnClickListener(null);
        view7f08017b = null;
        view7f080166.setOnClickListener(null);
        view7f080166 = null;
        view7f08014e.setOnClickListener(null);
        view7f08014e = null;
        view7f08016b.setOnClickListener(null);
        view7f08016b = null;
        view7f080134.setOnClickListener(null);
        view7f080134 = null;
        view7f08014f.setOnClickListener(null);
        view7f08014f = null;
        view7f08014d.setOnClickListener(null);
        view7f08014d = null;
    }
}
