/*
 * Lists the app's pages as a two-column grid of titles and opens the tapped page through the
 * interstitial helper. The base onCreate sets the theme and the content view, and this class then
 * sets up the toolbar and the recycler. PageAdapter reads the class-name array afresh on each call
 * and binds each row to its activity label. PageHolder passes taps to onItemClick with the
 * holder's adapter position.
 */
package com.mivorio.dev623844.app665061;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the app's pages with their titles; a tap starts that page.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements ItemClickListener {
	/**
	 * The page list: class names relative to the package.
	 */
	protected String[] getPageClassNames() {
		return getActivityClasses();
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come after super.onCreate, which puts in place the layout that holds the
		// action bar and the recycler.
		setupToolbar();

		RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
		recycler.setLayoutManager(new ColumnGridLayoutManager(this, 2));
		recycler.setAdapter(new PageAdapter());
	}

	@Override
	public void onItemClick(int position) {
		// The target is the package name plus the relative class name, so the page "Gallery102136"
		// becomes com.mivorio.dev623844.app665061.Gallery102136; the start runs as the
		// interstitial helper's pending action.
		ActivityLauncher.start(this, new Intent().setClassName(this, getPackageName() + "." + getPageClassNames()[position]));
	}

	final class PageAdapter extends RecyclerView.Adapter<PageHolder> {
		@Override
		public int getItemCount() {
			return getPageClassNames().length;
		}

		@Override
		public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
		}

		@Override
		public void onBindViewHolder(PageHolder holder, int position) {
			// The page's title is its activity label.
			CharSequence title = getPageClassNames()[position];
			try {
				// The label from the manifest replaces the class name only when the activity is
				// found there.
				title = getPackageManager().getActivityInfo(new ComponentName(MivorioRecyclerActivity.this,
						getPackageName() + "." + title), 0).loadLabel(getPackageManager());
			} catch (PackageManager.NameNotFoundException e) {
				// Shown under its class name.
			}
			((TextView) holder.itemView).setText(title);
		}
	}

	final class PageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		PageHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			onItemClick(getAdapterPosition());
		}
	}
}
