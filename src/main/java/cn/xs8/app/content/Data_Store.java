/*
 * List entry that adds bookstatus and bytes, both strings, to Data_Rec.
 */
package cn.xs8.app.content;

/**
 * 搜索、排行、分类列表中的一本小说。
 */
public class Data_Store extends Data_Rec {

	private String bookstatus;
	private String bytes;

	public String getBookstatus() {
		return bookstatus;
	}

	public void setBookstatus(String bookstatus) {
		this.bookstatus = bookstatus;
	}

	public String getBytes() {
		return bytes;
	}

	public void setBytes(String bytes) {
		this.bytes = bytes;
	}
}
