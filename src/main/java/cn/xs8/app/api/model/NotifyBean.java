/*
 * JSON model for a notice response: a Base envelope carrying a Model whose rec_data list holds
 * NotifyBean entries, each with one content string.
 */
package cn.xs8.app.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class NotifyBean {
	
	@JSONField(name = "content")
	public String content; 
	
	public static class Model {
		
		@JSONField(name = "rec_data")
		public List<NotifyBean> rec_data;
	}
	
	public static class NotifyModel extends Base<Model> {
		
	}

}
