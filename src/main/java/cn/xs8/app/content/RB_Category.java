/*
 * Category list answer bean: cate_list carries the categories as JSON text that is decoded later.
 */
package cn.xs8.app.content;

/**
 * 分类列表：cate_list 为 CategoryList 列表的 json 文本。
 */
public class RB_Category extends BeanParent {

	private String cate_list;

	public String getCate_list() {
		return cate_list;
	}

	public void setCate_list(String cate_list) {
		this.cate_list = cate_list;
	}
}
