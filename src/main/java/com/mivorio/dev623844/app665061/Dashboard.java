/*
 * The launcher screen: a root activity that keeps its action bar, with ads off because its network
 * is "none".
 */
package com.mivorio.dev623844.app665061;

/**
 * The launcher.
 */
public class Dashboard extends DashboardActivity {
	private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();

	@Override
	protected boolean shouldHideActionBar() {
		return false;
	}

	@Override
	protected boolean isAdEnabled() {
		return adHelper.isEnabled(this, "none");
	}

	@Override
	protected boolean isRootActivity() {
		return true;
	}
}
