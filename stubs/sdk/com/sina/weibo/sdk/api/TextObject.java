/*
 * Stand-in for the Sina Weibo SDK share payload com.sina.weibo.sdk.api.TextObject.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
	public String identify;
	public String text;
}
