/*
 * Monthly-ticket vote answer: ticket holds the remaining count as a string.
 */
package cn.xs8.app.content;

/**
 * 投月票的结果：ticket 为剩余的月票。
 */
public class UserTicket extends BeanParent {

	private String ticket;

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
}
