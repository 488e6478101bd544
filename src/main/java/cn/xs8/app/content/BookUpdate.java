/*
 * Holds a book id and a dateline, both kept as strings. The error code and message come from
 * BeanParent, and the no-arg constructor starts them as success with an empty message.
 */
package cn.xs8.app.content;

/**
 * 更新需要的两个参数
 * 
 */

public class BookUpdate extends BeanParent {

	private String bid;
	private String dateline;

	public BookUpdate() {
	};

	public BookUpdate(String bid, String dateline) {
		this.bid = bid;
		this.dateline = dateline;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
}
