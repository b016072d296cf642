package com.mivorio.dev623844.app665061;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

public final class MenuActions {
	/**
	 * Handles up, back to the parent that the manifest names. Returns whether the item was handled.
	 */
	public static boolean handleItemSelected(Activity activity, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			activity.startActivity(NavUtils.getParentActivityIntent(activity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			activity.finish();
			return true;
		}
		return false;
	}

	/**
	 * The activity's index in its page list, matched as DashboardActivity matches; -1 when absent.
	 */
	public static int getSelectedIndex(Activity activity) {
		String[] pages = ((MivorioActivity) activity).getActivityClasses();
		for (int i = 0; i < pages.length; i++) {
			if (activity.getClass().getName().equals(activity.getPackageName() + "." + pages[i])) {
				return i;
			}
		}
		return -1;
	}

	private MenuActions() {
	}
}
