/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.contrarywind:Android-PickerView,
 * replaced here by a small picker of our own): a dialog at the bottom of the screen with a title
 * bar (取消 / title / 确定) and three NumberPicker columns. The second column follows the first
 * and the third the second; 确定 hands the three indexes to the listener. An item is shown by its
 * getPickerViewText() when it has one, else by toString(). An empty column shows one blank row.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Unlike the library, whose wheel columns pass the clicked view to onOptionsSelect, this stub
 * always passes null as that view. The centre text colour and content text size are applied only
 * from Android 10 (API 29), where NumberPicker gains those setters; below that the columns keep
 * the platform's look. Before setPicker is called each column holds no values, and pressing 确定
 * then reports whatever NumberPicker's getValue returns.
 */
public class OptionsPickerView<T> {

    private final Dialog mDialog;
    private final NumberPicker[] mColumns = new NumberPicker[3];
    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    public OptionsPickerView(Context context, final OnOptionsSelectListener listener, String titleText,
                             int dividerColor, int textColorCenter, int contentTextSize) {
        int padding = dp(context, 14);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(context, "取消", padding);
        TextView title = barText(context, titleText, padding);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(context, "确定", padding);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);

        LinearLayout columns = new LinearLayout(context);
        for (int i = 0; i < mColumns.length; i++) {
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.setTextColor(textColorCenter);
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize,
                        context.getResources().getDisplayMetrics()));
            }
            mColumns[i] = picker;
            columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        mColumns[0].setOnValueChangedListener((picker, oldVal, newVal) -> fillFrom(1));
        mColumns[1].setOnValueChangedListener((picker, oldVal, newVal) -> fillFrom(2));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View line = new View(context);
        line.setBackgroundColor(dividerColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(v -> mDialog.dismiss());
        submit.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionsSelect(mColumns[0].getValue(), mColumns[1].getValue(), mColumns[2].getValue(), null);
            }
            mDialog.dismiss();
        });
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1 = options1Items;
        mOptions2 = options2Items;
        mOptions3 = options3Items;
        fill(mColumns[0], mOptions1);
        fillFrom(1);
    }

    public void show() {
        mDialog.show();
    }

    /**
     * Refills the columns from the given one on, each starting at its first row.
     */
    private void fillFrom(int column) {
        int o1 = mColumns[0].getValue();
        if (column <= 1) {
            fill(mColumns[1], at(mOptions2, o1));
        }
        fill(mColumns[2], at(at(mOptions3, o1), mColumns[1].getValue()));
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    private static void fill(NumberPicker picker, List<?> items) {
        String[] texts = {""};
        if (items != null && !items.isEmpty()) {
            texts = new String[items.size()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = textOf(items.get(i));
            }
        }
        // Displayed values must be cleared first, or a longer list would not fit the old range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(0);
    }

    private static String textOf(Object item) {
        if (item == null) {
            return "";
        }
        try {
            Method method = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(method.invoke(item));
        } catch (Exception e) {
            return item.toString();
        }
    }

    private static TextView barText(Context context, String text, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xFF057DFF);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
