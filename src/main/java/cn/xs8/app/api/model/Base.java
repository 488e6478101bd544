/*
 * Generic JSON envelope; subclasses bind T to the payload type.
 */
package cn.xs8.app.api.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Envelope of the answers the Retrofit services get: error code, message and the response body.
 */
public class Base<T> {

	@JSONField(name = "err_code")
	public int err_code;

	@JSONField(name = "err_msg")
	public String err_msg;

	@JSONField(name = "response")
	public T response;

	/**
	 * A zero err_code means success; err_code 1, for example, makes this true.
	 */
	public boolean isErr() {
		return err_code != 0;
	}
}
