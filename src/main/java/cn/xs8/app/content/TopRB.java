/*
 * Carries one raw top_list string alongside BeanParent's error code and message.
 */
package cn.xs8.app.content;

/**
 * 绑定接口返回的json数据，获取小说列表信息。
 * 
 */
public class TopRB extends BeanParent {

	private String top_list;

	public String getTop_list() {
		return top_list;
	}

	public void setTop_list(String top_list) {
		this.top_list = top_list;
	}
}
