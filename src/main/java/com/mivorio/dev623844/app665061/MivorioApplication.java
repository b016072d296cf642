/*
 * Exposes the application object statically for code without a context; it is null until onCreate
 * runs.
 */
package com.mivorio.dev623844.app665061;

import android.app.Application;

public class MivorioApplication extends Application {
	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
