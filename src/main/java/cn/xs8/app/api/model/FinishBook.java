/*
 * Fastjson models for the finished-book list: one book, one page of books, and the typed envelope.
 */
package cn.xs8.app.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One finished book of the 全本 list.
 */
public class FinishBook {

	/**
	 * Every book field is a string, including bytes.
	 */
	@JSONField(name = "bid")
	public String bid;

	@JSONField(name = "title")
	public String title;

	@JSONField(name = "author")
	public String author;

	@JSONField(name = "intro")
	public String intro;

	@JSONField(name = "sort_tag")
	public String sort_tag;

	@JSONField(name = "bytes")
	public String bytes;

	/**
	 * "1" shows the hot label.
	 */
	@JSONField(name = "isHot")
	public String isHot;

	/**
	 * One page of finished books: page_num pages in all, rec_data the books of this page.
	 */
	public static class FinishPage {

		@JSONField(name = "page_num")
		public int page_num;

		@JSONField(name = "rec_data")
		public List<FinishBook> rec_data;
	}

	/**
	 * A concrete subclass lets the parser see Base with T bound to FinishPage, which a plain
	 * Base<FinishPage> loses to erasure.
	 */
	public static class FinishModel extends Base<FinishPage> {

	}
}
