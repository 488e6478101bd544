package cn.xs8.app.content;

/**
 * 搜索结果：data 为 Data_Store 列表的 json 文本。
 */
public class Search extends BeanParent {

	private String data;
	private int page_num;
	private String timeline;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getPage_num() {
		return page_num;
	}

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}

	public String getTimeline() {
		return timeline;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}
}
