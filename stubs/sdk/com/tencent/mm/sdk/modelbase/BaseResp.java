/*
 * Stand-in for the WeChat SDK response base com.tencent.mm.sdk.modelbase.BaseResp.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String errStr;
}
