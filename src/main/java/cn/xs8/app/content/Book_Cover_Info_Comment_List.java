/*
 * Plain bean for one comment: ids, author name and level, short text, time and the reply json.
 */
package cn.xs8.app.content;

/**
 * 封面页的一条评论。
 */
public class Book_Cover_Info_Comment_List {

	private String id;
	private String bid;
	private String uid;
	private String username;
	/**
	 * Starts as "9" when nothing sets a level; setVip_level(null) replaces it with null.
	 */
	private String vip_level = "9";
	private String content_short;
	private String timeline;
	/**
	 * Raw json text of the replies, not parsed here.
	 */
	private String replys;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getVip_level() {
		return vip_level;
	}

	public void setVip_level(String vip_level) {
		this.vip_level = vip_level;
	}

	public String getContent_short() {
		return content_short;
	}

	public void setContent_short(String content_short) {
		this.content_short = content_short;
	}

	public String getTimeline() {
		return timeline;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}

	public String getReplys() {
		return replys;
	}

	public void setReplys(String replys) {
		this.replys = replys;
	}
}
