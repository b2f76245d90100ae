/*
 * Stand-in for Android-PickerView's OnOptionsSelectListener (com.contrarywind:Android-PickerView,
 * replaced here by a small picker of our own): the indexes picked in the three columns.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
