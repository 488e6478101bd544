/*
 * Callback contract for handing one parsed response bean back.
 */
package cn.xs8.app.network;

import cn.xs8.app.content.BeanParent;

/**
 * Receives the result of an HttpInterfaceTask on the main thread; never null.
 */
public interface HttpInterfaceListener {
	void onResult(BeanParent bean);
}
