package com.mivorio.dev623844.app665061;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric: launches Dashboard and prints its title and page entries.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
		RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
		recycler.measure(0, 0);
		recycler.layout(0, 0, 320, 480);
		System.out.println("Screen: " + dashboard.getSupportActionBar().getTitle());
		for (int i = 0; i < recycler.getChildCount(); i++) {
			System.out.println("Entry: " + ((TextView) recycler.getChildAt(i)).getText());
		}
	}
}
