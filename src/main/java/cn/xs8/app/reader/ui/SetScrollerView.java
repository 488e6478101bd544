package cn.xs8.app.reader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 阅读设置面板的滚动容器
 */
public class SetScrollerView extends ScrollView {

	public SetScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
