package cn.xs8.app.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条评论（热门/最新），replys 为回复列表的 json 文本。随 Intent 传给评论详情页。
 */
public class Book_Comment_List_Hot_New implements Parcelable {

	private String id;
	private String bid;
	private String uid;
	private String username;
	private String vip_level = "9";
	private String content_short;
	private String timeline;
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(bid);
		dest.writeString(uid);
		dest.writeString(username);
		dest.writeString(vip_level);
		dest.writeString(content_short);
		dest.writeString(timeline);
		dest.writeString(replys);
	}

	public static final Parcelable.Creator<Book_Comment_List_Hot_New> CREATOR = new Parcelable.Creator<Book_Comment_List_Hot_New>() {

		@Override
		public Book_Comment_List_Hot_New createFromParcel(Parcel source) {
			Book_Comment_List_Hot_New c = new Book_Comment_List_Hot_New();
			c.id = source.readString();
			c.bid = source.readString();
			c.uid = source.readString();
			c.username = source.readString();
			c.vip_level = source.readString();
			c.content_short = source.readString();
			c.timeline = source.readString();
			c.replys = source.readString();
			return c;
		}

		@Override
		public Book_Comment_List_Hot_New[] newArray(int size) {
			return new Book_Comment_List_Hot_New[size];
		}
	};
}
