/*
 * Connects FmAddress's annotated fields and click methods to the inflated layout, and undoes this
 * in unbind. The constructor looks up each view by id and fails if a required one is missing,
 * using the description string to name the field or method. Clicks go through
 * DebouncingOnClickListener, which drops a click that arrives while another is still being
 * handled. unbind clears the fragment's fields and detaches the listeners, and may be called only
 * once.
 */
package com.obvovik.aizhifu.act.fm;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovik.aizhifu.R;

public class FmAddress_ViewBinding implements Unbinder {
    private FmAddress target;

    /**
     * Kept only so unbind can remove the listeners afterwards.
     */
    private View chooseAreaView;
    private View operateView;

    public FmAddress_ViewBinding(final FmAddress target, View source) {
        this.target = target;

        View view;
        // The area view both fills the field and gets the click handler, so its description names
        // both.
        view = Utils.findRequiredView(source, R.id.tv_choose_area, "field 'tv_choose_area' and method 'clickChooseArea'");
        target.tv_choose_area = Utils.castView(view, R.id.tv_choose_area, "field 'tv_choose_area'", TextView.class);
        chooseAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChooseArea();
            }
        });
        target.et_zip_code = Utils.findRequiredViewAsType(source, R.id.et_zip_code, "field 'et_zip_code'", EditText.class);
        target.et_consignee = Utils.findRequiredViewAsType(source, R.id.et_consignee, "field 'et_consignee'", EditText.class);
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.et_detail = Utils.findRequiredViewAsType(source, R.id.et_detail, "field 'et_detail'", EditText.class);
        // The button is needed only for its click listener and is not stored on the fragment.
        view = Utils.findRequiredView(source, R.id.bt_operate, "method 'clickSave'");
        operateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSave();
            }
        });
    }

    @Override
    public void unbind() {
        FmAddress target = this.target;
        // target is nulled before anything else is cleared, so a second call throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_choose_area = null;
        target.et_zip_code = null;
        target.et_consignee = null;
        target.et_phone = null;
        target.et_detail = null;

        // Removing the listeners stops the views from keeping a reference to the fragment through
        // target.
        chooseAreaView.setOnClickListener(null);
        chooseAreaView = null;
        operateView.setOnClickListener(null);
        operateView = null;
    }
}
