/*
 * Two-outcome callback: success carries no data, while failure carries the Exception.
 */
package com.obsadex.listener;

public interface InstallCallBack {
	void onSuccess();

	void onFail(Exception e);
}
