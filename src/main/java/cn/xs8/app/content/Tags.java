/*
 * Hot-tag answer bean: tag_list holds the Data_Tags list as JSON text that is decoded elsewhere.
 */
package cn.xs8.app.content;

/**
 * 热门标签：tag_list 为 Data_Tags 列表的 json 文本。
 */
public class Tags extends BeanParent {

	private String tag_list;

	public String getTag_list() {
		return tag_list;
	}

	public void setTag_list(String tag_list) {
		this.tag_list = tag_list;
	}
}
