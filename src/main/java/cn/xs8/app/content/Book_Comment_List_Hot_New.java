/*
 * Makes a comment Parcelable by writing its eight string fields and reading them back through the
 * setters in the same order.
 */
package cn.xs8.app.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条评论（热门/最新），replys 为回复列表的 json 文本。随 Intent 传给评论详情页。
 */
public class Book_Comment_List_Hot_New extends Book_Cover_Info_Comment_List implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match createFromParcel exactly. Parcel strings carry no names, so a
		// swapped pair would land in the wrong fields.
		dest.writeString(getId());
		dest.writeString(getBid());
		dest.writeString(getUid());
		dest.writeString(getUsername());
		dest.writeString(getVip_level());
		dest.writeString(getContent_short());
		dest.writeString(getTimeline());
		dest.writeString(getReplys());
	}

	public static final Parcelable.Creator<Book_Comment_List_Hot_New> CREATOR = new Parcelable.Creator<Book_Comment_List_Hot_New>() {

		@Override
		public Book_Comment_List_Hot_New createFromParcel(Parcel source) {
			// The parent's vip_level default is overwritten by whatever value was written,
			// including null.
			Book_Comment_List_Hot_New c = new Book_Comment_List_Hot_New();
			c.setId(source.readString());
			c.setBid(source.readString());
			c.setUid(source.readString());
			c.setUsername(source.readString());
			c.setVip_level(source.readString());
			c.setContent_short(source.readString());
			c.setTimeline(source.readString());
			c.setReplys(source.readString());
			return c;
		}

		@Override
		public Book_Comment_List_Hot_New[] newArray(int size) {
			return new Book_Comment_List_Hot_New[size];
		}
	};
}
