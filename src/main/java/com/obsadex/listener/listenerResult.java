/*
 * Single-method callback that receives a boolean success flag.
 */
package com.obsadex.listener;

public interface listenerResult {
	public void isSuccess(boolean success);
}
