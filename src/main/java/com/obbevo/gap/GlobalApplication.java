/*
 * Subclasses U8Application and overrides onCreate only to call the inherited startup unchanged.
 */
package com.obbevo.gap;

import com.u8.sdk.U8Application;

public class GlobalApplication extends U8Application{
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
