package com.mivorio.dev623844.app665061;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: the theme and content layout that the subclass gives, the toolbar,
 * up navigation and ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {
	/**
	 * Tells whether the tablet layout applies. The mode "none" turns it off.
	 */
	public static class DeviceInfo {
		public boolean isTablet(Context context, String mode) {
			return !"none".equals(mode) && (context.getResources().getConfiguration().screenLayout
					& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		}
	}

	/**
	 * Tells whether ads are shown. The network "none" turns them off.
	 */
	public static class AdHelper {
		public boolean isEnabled(Context context, String network) {
			return !"none".equals(network);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
		setContentLayout();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshAds();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return MenuActions.handleItemSelected(this, item) || super.onOptionsItemSelected(item);
	}

	protected boolean isRootActivity() {
		return false;
	}

	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected String getActivityType() {
		return "";
	}

	protected String getContentType() {
		return "";
	}

	protected String getActivityTitle() {
		return String.valueOf(getTitle());
	}

	protected boolean isTabletLayout() {
		return false;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected int getThemeStyle() {
		return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
	}

	protected abstract void setContentLayout();

	protected boolean isAdEnabled() {
		return false;
	}

	public void refreshAds() {
	}

	/**
	 * Titles the action bar and shows the up arrow on every screen but the root.
	 */
	protected void setupToolbar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(getActivityTitle());
			actionBar.setDisplayHomeAsUpEnabled(!isRootActivity());
		}
	}
}
