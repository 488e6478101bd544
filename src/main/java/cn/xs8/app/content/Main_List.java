/*
 * Groups the front-page section beans. Announce adds a URL to Author_Books, Rec_area pairs a
 * section name with its books as JSON text, and Tab_area pairs a tab name with its tab data.
 */
package cn.xs8.app.content;

/**
 * 书城首页的各区域。
 */
public class Main_List {

	/**
	 * 公告。
	 */
	public static class Announce extends Author_Books {

		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * 推荐区：rec_data 为 Data_Rec 列表的 json 文本。
	 */
	public static class Rec_area {

		private String rec_name;
		private String rec_data;

		public String getRec_name() {
			return rec_name;
		}

		public void setRec_name(String rec_name) {
			this.rec_name = rec_name;
		}

		/**
		 * Returns the raw JSON text; decoding it into the Data_Rec list is left to the caller.
		 */
		public String getRec_data() {
			return rec_data;
		}

		public void setRec_data(String rec_data) {
			this.rec_data = rec_data;
		}
	}

	/**
	 * 分页区。
	 */
	public static class Tab_area {

		private String tab_name;
		private String tab_data;

		public String getTab_name() {
			return tab_name;
		}

		public void setTab_name(String tab_name) {
			this.tab_name = tab_name;
		}

		public String getTab_data() {
			return tab_data;
		}

		public void setTab_data(String tab_data) {
			this.tab_data = tab_data;
		}
	}
}
