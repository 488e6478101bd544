/*
 * Supplies the view to show for the tab at a given position.
 */
package cn.xs8.app.activity.news.ui;

import android.view.View;

/**
 * 选项卡视图的提供者
 */
public interface TabAdapter {
	View getView(int position);
}
