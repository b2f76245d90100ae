/*
 * Base AlertDialog that guards showing and closing against a finishing owner activity. showDialog
 * returns false instead of showing once mActivity is finishing or when show throws, and close
 * dismisses only when isShow confirms that the activity is alive and the dialog is visible.
 * Subclasses must set mActivity before calling showDialog.
 */
package com.obsadex.Base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;

import com.obsadex.common.LogUtils;

public class BaseDialog extends AlertDialog {

	protected final String TAG = this.getClass().getSimpleName();

	protected Activity mActivity;
	protected BaseDialog(Context context) {
		super(context);
	}
	protected BaseDialog(Context context, int theme) {
		super(context, theme);
	}
	protected BaseDialog(Context context, boolean cancelable,
						 DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	protected boolean showDialog() {
		if (mActivity.isFinishing())
			return false;

		// A dialog that is already visible is dismissed first, so the super.show call that follows
		// is a fresh show.
		if (this.isShowing()) {
			this.dismiss();
		}
		try {
			// Any exception from show becomes a false return instead of propagating to the caller.
			super.show();
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	public boolean isShow(){
		return null!=mActivity&&!mActivity.isFinishing()&&this.isShowing();
	}

	protected void setDialogSize(int w, int h) {
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// A zero width or height leaves that dimension of the window's current layout params
		// unchanged.
		if(w!=0)
			params.width = w;
		if(h!=0)
			params.height = h;
		getWindow().setAttributes(params);
	}
	protected void log(String msg){
		LogUtils.e(TAG, msg);
	}

	public void close(){
		if(isShow()){
			try {
				this.dismiss();
			} catch (IllegalArgumentException iae) {
				iae.printStackTrace();
			} catch (RuntimeException re) {
				re.printStackTrace();
			}
		}
	}
}
