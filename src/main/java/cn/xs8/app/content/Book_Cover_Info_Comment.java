/*
 * Cover-page comment block: a count and the raw json of the comment list.
 */
package cn.xs8.app.content;

/**
 * 封面页的评论：list 为 Book_Cover_Info_Comment_List 列表的 json 文本。
 */
public class Book_Cover_Info_Comment {

	/**
	 * The count is kept as a string, not an int.
	 */
	private String num;
	private String list;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}
}
