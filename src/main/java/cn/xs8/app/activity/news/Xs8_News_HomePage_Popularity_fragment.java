/*
 * Selection page that asks for the "rq" home area and inherits everything else from the parent.
 */
package cn.xs8.app.activity.news;

/**
 * 书城 人气 页(其他版本):与精选页相同,只换请求的类型
 */
public class Xs8_News_HomePage_Popularity_fragment extends
		Xs8_News_HomePage_Selection_Fragment {

	@Override
	String homeType() {
		return "rq";
	}
}
