/*
 * One category: a numeric id, display name, image and description.
 */
package cn.xs8.app.content;

/**
 * 一个分类。
 */
public class CategoryList {

	/**
	 * The only numeric field; the other values are strings.
	 */
	private int cid;
	private String cname;
	private String img;
	private String intro;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
