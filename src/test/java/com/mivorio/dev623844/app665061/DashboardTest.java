/*
 * Robolectric tests of the dashboard: its action bar and ads, the page grid and its launch through
 * the interstitial helper, a column count that follows the view's width, and the share and up menu
 * actions. BarlessDashboard turns on the two switches that Dashboard leaves off, so that both
 * sides of the shared DashboardActivity setup get checked. Each test sets up its own activities.
 */
package com.mivorio.dev623844.app665061;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	/** A dashboard that hides its action bar and turns ads on. */
	public static class BarlessDashboard extends DashboardActivity {
		@Override
		protected boolean shouldHideActionBar() {
			return true;
		}

		@Override
		protected boolean isAdEnabled() {
			return true;
		}
	}

	@Test
	public void listsPagesAndOpensThemThroughInterstitial() {
		Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
		ActionBar bar = dashboard.getSupportActionBar();
		assertTrue(bar.isShowing());
		assertEquals("Photo Gallery", bar.getTitle());
		assertFalse((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// The dashboard's class is not among the listed pages, so no index is selected.
		assertEquals(-1, dashboard.selectedIndex);
		// Ads stay hidden because Dashboard's network is "none".
		assertEquals(View.GONE, dashboard.findViewById(R.id.contentAdLayout).getVisibility());

		RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.recycler);
		assertTrue(list instanceof DetachingRecyclerView && list.getLayoutManager() instanceof ColumnGridLayoutManager);
		// Measuring and laying out the list in a 320x470 box makes the recycler create and bind
		// its rows.
		list.measure(0, 0);
		list.layout(0, 0, 320, 470);
		// The single page is titled by its activity label, not by its class name.
		assertEquals(1, list.getChildCount());
		assertEquals("Photos", ((TextView) list.getChildAt(0)).getText().toString());

		list.getChildAt(0).performClick();
		assertEquals(new ComponentName(dashboard, Gallery102136.class), shadowOf(dashboard).getNextStartedActivity().getComponent());
		// requestInterstitial sets this flag; it is cleared again once the launch has gone
		// through.
		assertFalse(InterstitialHelperBase.awaitingAudio);
	}

	@Test
	public void hidesActionBarAndShowsAdsWhereAsked() {
		BarlessDashboard dashboard = Robolectric.setupActivity(BarlessDashboard.class);
		assertFalse(dashboard.getSupportActionBar().isShowing());
		assertEquals(-1, dashboard.selectedIndex);
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.contentAdLayout).getVisibility());
	}

	@Test
	public void columnsFitScreenWidthOnceViewHasWidth() {
		Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(dashboard, 2);
		RecyclerView view = new RecyclerView(dashboard);
		manager.onAttachedToWindow(view);
		// Before any layout, the manager keeps the span count it was given.
		assertEquals(2, manager.getSpanCount());
		// The screen is 320 wide, so 2 columns ask for 160; 1000 / 6 = 166 comes closest.
		view.setLayoutManager(manager);
		view.layout(0, 0, 1000, 100);
		// Fires the global-layout callback, which makes the manager refit its columns to the new
		// width.
		view.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(6, manager.getSpanCount());
	}

	@Test
	public void menusShareAppAndGoUpToParent() {
		Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
		MenuItem share = shadowOf(dashboard).getOptionsMenu().findItem(R.id.share);
		assertEquals("Share", share.getTitle());
		assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
		Intent send = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("Photo Gallery", send.getStringExtra(Intent.EXTRA_TEXT));
		// Share is handled by the activity's own menu code; MenuActions acts only on home.
		assertFalse(MenuActions.handleItemSelected(dashboard, new RoboMenuItem(R.id.share)));

		Gallery102136 gallery = Robolectric.setupActivity(Gallery102136.class);
		// Gallery102136 is the first entry in the page list.
		assertEquals(0, MenuActions.getSelectedIndex(gallery));
		assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		// Up starts the parent named in the manifest and finishes the current screen.
		assertEquals(new ComponentName(gallery, Dashboard.class), shadowOf(gallery).getNextStartedActivity().getComponent());
		assertTrue(gallery.isFinishing());

		Gallery102136_Content content = Robolectric.setupActivity(Gallery102136_Content.class);
		// The content screen is not a listed page, and its parent for up is the gallery.
		assertEquals(-1, MenuActions.getSelectedIndex(content));
		assertTrue(content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertEquals(new ComponentName(content, Gallery102136.class), shadowOf(content).getNextStartedActivity().getComponent());
		assertTrue(content.isFinishing());
	}
}
