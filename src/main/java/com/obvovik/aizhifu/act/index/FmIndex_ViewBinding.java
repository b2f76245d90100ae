/*
 * Wires the views of an FmIndex layout into the fragment's fields, sends taps on three image views
 * to its clickVip handler, and undoes both in unbind. The constructor looks up each id in the
 * given root view and stores it in the target. For each clickable view, it also keeps the view in
 * a private field so unbind can detach its listener later. unbind clears target first, so a second
 * call throws.
 */
package com.obvovik.aizhifu.act.index;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class FmIndex_ViewBinding implements Unbinder {
    private FmIndex target;

    /**
     * Each of these three fields holds one clickable view only so that unbind can set its click
     * listener back to null.
     */
    private View view7f080096;
    private View view7f080091;
    private View view7f080088;

    public FmIndex_ViewBinding(final FmIndex target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and puts this description
        // string in the exception message.
        view = Utils.findRequiredView(source, R.id.iv_zs, "field 'iv_zs' and method 'clickVip'");
        target.iv_zs = Utils.castView(view, R.id.iv_zs, "field 'iv_zs'", ImageView.class);
        view7f080096 = view;
        // ButterKnife's debouncing listener ignores further taps until the current one has been
        // dispatched, so a fast double tap reaches clickVip once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVip(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_hj, "field 'iv_hj' and method 'clickVip'");
        target.iv_hj = Utils.castView(view, R.id.iv_hj, "field 'iv_hj'", ImageView.class);
        view7f080091 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVip(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_by, "field 'iv_by' and method 'clickVip'");
        target.iv_by = Utils.castView(view, R.id.iv_by, "field 'iv_by'", ImageView.class);
        view7f080088 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVip(p0);
            }
        });
        // iv_ad is only a field with no listener, so unbind just nulls it and has nothing to
        // detach.
        target.iv_ad = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'iv_ad'", ImageView.class);
    }

    @Override
    public void unbind() {
        FmIndex target = this.target;
        // target is cleared before anything else, so a repeated unbind fails here instead of
        // touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_zs = null;
        target.iv_hj = null;
        target.iv_by = null;
        target.iv_ad = null;

        // Removing the listeners matters because each anonymous listener captures the fragment,
        // and the views could otherwise keep it reachable after unbind.
        view7f080096.setOnClickListener(null);
        view7f080096 = null;
        view7f080091.setOnClickListener(null);
        view7f080091 = null;
        view7f080088.setOnClickListener(null);
        view7f080088 = null;
    }
}
