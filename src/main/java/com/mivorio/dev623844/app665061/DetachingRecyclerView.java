/*
 * RecyclerView that swaps its adapter for null whenever it is detached from the window, passing
 * true so the existing item views are removed and recycled as well.
 */
package com.mivorio.dev623844.app665061;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

// Detaches the RecyclerView adapter when the view is detached from the window
public class DetachingRecyclerView extends RecyclerView {
	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After this call the view holds no adapter, so one has to be set again when the view is
		// reattached.
		swapAdapter(null, true);
	}
}
