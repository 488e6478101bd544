/*
 * Holds the store front-page answer as several JSON strings, one per section, each decoded
 * separately into the nested types. Home_Active extends Author_Books with an image, a short intro
 * and a link. Home_Active2 and Home_Activity add nothing to it and differ only in type, so each
 * section's list is read into its own class. Limited wraps the limited-time free section: its
 * rec_data string decodes to Limit items, each an Author_Books with an end time.
 */
package cn.xs8.app.content;

/**
 * 书城首页（store_v2.main）：各字段为 json 文本。rec_area 为 Main_List.Rec_area 列表，
 * announce 为 Main_List.Announce 列表，limited 为 Limited，home_active* 为对应类型的列表。
 */
public class Main extends BeanParent {

	/**
	 * Every section is kept as raw text and stays null until its setter runs, so a caller must
	 * check for null before decoding and must decode each string itself.
	 */
	private String rec_area;
	private String announce;
	private String limited;
	private String home_active;
	private String home_activity;
	private String home_active2;

	public String getRec_area() {
		return rec_area;
	}

	public void setRec_area(String rec_area) {
		this.rec_area = rec_area;
	}

	public String getAnnounce() {
		return announce;
	}

	public void setAnnounce(String announce) {
		this.announce = announce;
	}

	public String getLimited() {
		return limited;
	}

	public void setLimited(String limited) {
		this.limited = limited;
	}

	public String getHome_active() {
		return home_active;
	}

	public void setHome_active(String home_active) {
		this.home_active = home_active;
	}

	public String getHome_activity() {
		return home_activity;
	}

	public void setHome_activity(String home_activity) {
		this.home_activity = home_activity;
	}

	public String getHome_active2() {
		return home_active2;
	}

	public void setHome_active2(String home_active2) {
		this.home_active2 = home_active2;
	}

	/**
	 * 首页活动推荐：imgurl 不含 http 时为封面的 key。
	 */
	public static class Home_Active extends Author_Books {

		private String imgurl;
		private String intro_short;
		private String url;

		public String getImgurl() {
			return imgurl;
		}

		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}

		public String getIntro_short() {
			return intro_short;
		}

		public void setIntro_short(String intro_short) {
			this.intro_short = intro_short;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * 首页活动推荐（限免没有书时显示）。
	 */
	public static class Home_Active2 extends Home_Active {
	}

	/**
	 * 首页专题推荐。
	 */
	public static class Home_Activity extends Home_Active {
	}

	/**
	 * 限时免费：rec_data 为 Limit 列表的 json 文本，rec_datetime 为服务器时间。
	 */
	public static class Limited {

		/**
		 * Both values are plain strings: the server time is not parsed here, and rec_data still
		 * needs decoding into Limit items.
		 */
		private String rec_datetime;
		private String rec_data;

		public String getRec_datetime() {
			return rec_datetime;
		}

		public void setRec_datetime(String rec_datetime) {
			this.rec_datetime = rec_datetime;
		}

		public String getRec_data() {
			return rec_data;
		}

		public void setRec_data(String rec_data) {
			this.rec_data = rec_data;
		}
	}

	/**
	 * 一本限时免费的小说，endtime 为 "yyyy-MM-dd HH:mm:ss"。
	 */
	public static class Limit extends Author_Books {

		/**
		 * The end time stays a string; it must be parsed with the stated pattern before it can be
		 * compared with a time.
		 */
		private String endtime;

		public String getEndtime() {
			return endtime;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}
	}
}
