/*
 * One-method callback: whoever holds the tapped view calls ShowPopWindow with it as the anchor.
 */
package com.xs8.app.listener;

import android.view.View;

/**
 * Opens the bookshelf's menu next to the tapped view.
 */
public interface IBookSelfShowPopupWindow {
	void ShowPopWindow(View anchor);
}
