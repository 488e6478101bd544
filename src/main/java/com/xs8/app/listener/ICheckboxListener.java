/*
 * One-method callback, so the dialog reports the pressed button and the checkbox state together in
 * one call.
 */
package com.xs8.app.listener;

/**
 * 带复选框的对话框按钮回调: type 0 确定, 1 取消; isSelected 复选框是否勾选
 */
public interface ICheckboxListener {
	void onCheckedListener(int type, boolean isSelected);
}
