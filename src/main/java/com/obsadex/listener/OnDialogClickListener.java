/*
 * Callback with three events: right-button click, left-button click and close.
 */
package com.obsadex.listener;

public interface OnDialogClickListener {
	void onClickRightButton();

	void onClickLeftButton();

	void onClose();
}
