/*
 * Answer bean carrying the user's bound mobile number as text.
 */
package cn.xs8.app.content;

/**
 * 用户绑定的手机号码。
 */
public class UserMobile extends BeanParent {

	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
