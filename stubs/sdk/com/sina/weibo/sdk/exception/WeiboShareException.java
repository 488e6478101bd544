/*
 * Stand-in for the Sina Weibo SDK exception com.sina.weibo.sdk.exception.WeiboShareException,
 * thrown when sharing cannot start (here: the Weibo app is never installed).
 */
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {
	public WeiboShareException(String message) {
		super(message);
	}
}
