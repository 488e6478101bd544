/*
 * Result of posting a comment: the parent fields plus a message.
 */
package cn.xs8.app.content;

/**
 * 发表评论的结果。
 */
public class Comment extends BeanParent {

	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
