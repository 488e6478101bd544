package cn.xs8.app.content;

/**
 * 意见反馈的结果。
 */
public class Feedback extends BeanParent {

	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
