/*
 * Abstract base for dashboard pages. onCreate either hides the action bar or sets selectedIndex by
 * matching this class's full name against getPageClassNames(), then loads a banner ad when the
 * subclass enables ads. The options menu adds a share item handled here, and other items go to
 * MenuActions and then to the superclass.
 */
package com.mivorio.dev623844.app665061;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
	/**
	 * Position of this activity in getPageClassNames(). It is -1 until matched and stays -1 when
	 * the action bar is hidden or no entry matches.
	 */
	int selectedIndex = -1;
	private ImageView backgroundImage;

	abstract protected boolean shouldHideActionBar();

	abstract protected boolean isAdEnabled();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (shouldHideActionBar()) {
			final ActionBar abs = getSupportActionBar();

			if (abs != null) {
				abs.hide();
			}

		} else {
			// Determine this activity's index by matching its class name against the page list.
			if (this.selectedIndex == -1) {
				String[] mainPages = getPageClassNames();
				final String thisClassName = getClass().getName();
				// Page names are relative to the package, so an entry "X" in package "p" is
				// compared as "p.X" against getClass().getName().
				final String match = getPackageName() + ".";
				for (int i = 0; i < mainPages.length; i++) {
					final String stringToTest = match + mainPages[i];
					if (thisClassName.equals(stringToTest)) {
						// Matches.  This must be it.
						this.selectedIndex = i;
						break;
					}
				}
				// If no entry matched, selectedIndex stays -1.
			}
		}

		// Ads load into the view with id contentAdLayout, so a subclass that enables ads needs
		// that view in its layout.
		if (isAdEnabled()) {
			//noinspection ConstantConditions
			AdLoader.loadAds(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.AdType.Banner);
		}

		// Called whether or not ads are enabled.
		AdLoader.onActivityCreated();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();

		if (mi != null) {
			mi.inflate(R.menu.dashboard_options_menu, menu);
		}

		// The share item is added in code after the menu resource is inflated, and it is always
		// shown in the action bar.
		MenuItem mitem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
		if (mitem != null) {
			mitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			mitem.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (this.backgroundImage != null) {
			this.backgroundImage.setImageDrawable(null);
			this.backgroundImage.setBackgroundDrawable(null);

			this.backgroundImage = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Share is handled below and always consumes the event. Other items try MenuActions first
		// and reach the superclass only when it returns false.
		if (itemId != R.id.share) {
			if (!MenuActions.handleItemSelected(this, item)) {
				return super.onOptionsItemSelected(item);
			}

			return true;
		}

		startActivity(ShareIntents.createShareIntent(this));
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
