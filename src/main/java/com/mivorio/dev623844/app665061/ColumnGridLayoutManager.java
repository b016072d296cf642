package com.mivorio.dev623844.app665061;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
	/**
	 * Mirrors the last value passed through setSpanCount and is reused when recomputing.
	 */
	protected int spanCount;
	/**
	 * Weak so the layout manager does not hold a detached view. It is empty while detached.
	 */
	protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	/**
	 * A listener to update the span count when view is laid out
	 */
	protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView recyclerView;

		public SpanUpdateListener(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@SuppressWarnings("deprecation")
		@Override
		@TargetApi(16)
		public final void onGlobalLayout() {
			RecyclerView rv = this.recyclerView;
			// The listener removes itself first, so each registration recomputes only once.
			if (Build.VERSION.SDK_INT < 16) {
				rv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			((GridLayoutManager)(this.recyclerView.getLayoutManager())).setSpanCount(computeSpanCount(spanCount));
		}
	}

	protected final int computeSpanCount(int requestedSpanCount) {
		RecyclerView rec = recyclerView.get();

		if (rec == null) {
			// Recycler view is no longer attached
			return requestedSpanCount;
		}

		// A width of 0 means layout has not happened yet. The requested count is returned for now,
		// and a one-shot listener recomputes later.
		if (rec.getWidth() == 0) {
			// We don't know the width to compute size properly yet.
			// Wait until we know it to recompute.
			final ViewTreeObserver observer = rec.getViewTreeObserver();

			observer.addOnGlobalLayoutListener(new SpanUpdateListener(rec));

			return requestedSpanCount;
		}

		@SuppressWarnings("ConstantConditions")
		final Context c = rec.getContext();

		if (ScreenUtils.shouldFitColumnsToWidth(c)) {
			final int rw = rec.getWidth();						// Get view width
			// Example: screen 1080 with 2 requested gives dw 540. With rw 1000: 2 columns gives
			// 500 (off by 40) and 3 gives 333 (off by 207), so the loop stops and 2 is kept.
			final int dw = ScreenUtils.getScreenWidth(c) / requestedSpanCount;	// Get approximate column width

			int col = requestedSpanCount;
			int v = Integer.MAX_VALUE;
			int ov;

			// Try up to 9 column counts, keeping the one closest to the target width
			for (int i = 0; i < 9; i++) {
				int nc = requestedSpanCount + i;
				ov = v;
				v = Math.abs(rw / nc - dw);
				if (v < ov) {
					col = nc;
				} else if (v > ov) {
					break;
				}
			}

			return col;
		}

		return requestedSpanCount;
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		// The reference must be set before computing, or computeSpanCount sees no view and returns
		// the count unchanged.
		this.recyclerView = new WeakReference<>(view);
		setSpanCount(computeSpanCount(spanCount));	// Recompute span count
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);

		this.recyclerView = new WeakReference<>(null);
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		this.spanCount = spanCount;
	}
}
