/*
 * Unchecked exception; wrapping a throwable builds the message "SimpleClassName:message", or an
 * empty message when it is null.
 */
package com.obsadex.exception;

public class CustomException extends RuntimeException {

	public CustomException(Throwable e) {
		super(e == null ? "" : e.getClass().getSimpleName() + ":" + e.getMessage(), e);
	}
	
	public CustomException(String detailMessage) {
		super(detailMessage);
	}

	public CustomException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
