/*
 * One ranking-list entry: a numeric top_id, a display name and an image string.
 */
package cn.xs8.app.content;

/**
 * 一个排行榜（TopRB.top_list 的元素）。
 */
public class Top_List {

	/**
	 * An int field, so it reads 0 until setTop_id runs.
	 */
	private int top_id;
	private String top_name;
	private String img;

	public int getTop_id() {
		return top_id;
	}

	public void setTop_id(int top_id) {
		this.top_id = top_id;
	}

	public String getTop_name() {
		return top_name;
	}

	public void setTop_name(String top_name) {
		this.top_name = top_name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
