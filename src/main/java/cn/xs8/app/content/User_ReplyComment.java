package cn.xs8.app.content;

/**
 * 回复评论的结果。
 */
public class User_ReplyComment extends BeanParent {

	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
