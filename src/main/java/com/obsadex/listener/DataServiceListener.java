/*
 * Callback that takes an Android Message; BaseHttpRequest delivers its results through it.
 */
package com.obsadex.listener;

import android.os.Message;

public interface DataServiceListener {
	public void sendMessage(Message msg);
}
