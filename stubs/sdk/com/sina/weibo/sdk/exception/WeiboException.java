/*
 * Stand-in for the Sina Weibo SDK exception com.sina.weibo.sdk.exception.WeiboException
 * (unchecked, as in the SDK).
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
