/*
 * Contract each API method meets: start with run, stop early with interrupt, expose its Context.
 */
package com.syvaro.skytube.background.method;

import android.content.Context;

public interface iApiMethod {
	void run();
	/*
	 * 強制中斷方法的運作
	 */
	void interrupt();
	/*
	 * 取得建構時使用的 Context
	 */
	Context getContext();
}
