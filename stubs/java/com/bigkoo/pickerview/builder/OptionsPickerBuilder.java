/*
 * Stand-in for Android-PickerView's OptionsPickerBuilder (com.contrarywind:Android-PickerView,
 * replaced here by a small picker of our own): collects the look and builds the picker.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Only the title, divider colour, centre text colour and content text size reach the picker; the
 * library's builder offers many more settings.
 */
public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private String titleText = "";
    private int dividerColor = 0xFFD5D5D5;
    private int textColorCenter = 0xFF2A2A2A;
    private int contentTextSize = 18;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    /**
     * In sp.
     */
    public OptionsPickerBuilder setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, titleText, dividerColor, textColorCenter, contentTextSize);
    }
}
