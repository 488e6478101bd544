/*
 * Paging result bean. data, timeline and top_list stay raw strings, and page_num is an int that
 * reads 0 until set. The error state comes from BeanParent.
 */
package cn.xs8.app.content;

/**
 * 绑定接口返回的json数据，获取小说分页信息。
 * 
 */
public class Top extends BeanParent {

	/**
	 * Explicitly null, so getData returns null until the payload is assigned.
	 */
	private String data = null;
	private String timeline;
	private int page_num;
	private String top_list;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getTimeline() {
		return timeline;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}

	public int getPage_num() {
		return page_num;
	}

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}

	public String getTop_list() {
		return top_list;
	}

	public void setTop_list(String top_list) {
		this.top_list = top_list;
	}

}
