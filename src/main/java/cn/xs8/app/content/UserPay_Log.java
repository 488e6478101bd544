package cn.xs8.app.content;

/**
 * 充值记录：data 为 Data_PayLog 列表的 json 文本。
 */
public class UserPay_Log extends BeanParent {

	private String data;
	private int page_num;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getPage_num() {
		return page_num;
	}

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}
}
