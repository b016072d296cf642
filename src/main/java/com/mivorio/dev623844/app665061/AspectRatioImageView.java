package com.mivorio.dev623844.app665061;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Resizes itself to the drawable's aspect ratio along the dimensions selected by the fit mode. It
 * can also cap the requested size at a ratio of a chosen ancestor's size.
 */
@SuppressWarnings("WeakerAccess")
public class AspectRatioImageView extends ImageView {
	private final int parentViewId;
	private final double widthRatio;
	private final double heightRatio;
	private final boolean fitWidth;
	private final boolean fitHeight;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Styleable indices: 0 fit mode, 1 height ratio, 2 ancestor id, 3 width ratio. Both ratios
		// default to 1.0.
		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.AspectRatioStyleable.AspectRatioImageView, defStyle, 0);

		// Fit mode flags: 1 = fit width, 2 = fit height
		this.fitWidth = (a.getInt(0, 0) & 1) == 1;
		this.fitHeight = (a.getInt(0, 0) & 2) == 2;
		this.parentViewId = a.getResourceId(2, View.NO_ID);
		this.widthRatio = a.getFloat(3, 1.0f);
		this.heightRatio = a.getFloat(1, 1.0f);
		
		// All values must be read before recycling, because the array cannot be used afterwards.
		a.recycle();
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		double reqWidth;
		double reqHeight;
		final int paddingH = getPaddingLeft() + getPaddingRight();
		final int paddingV = getPaddingTop() + getPaddingBottom();

		// Requested sizes exclude padding, so they can be negative when padding exceeds the spec
		// size.
		reqWidth = widthSize - paddingH;
		reqHeight = heightSize - paddingV;

		// If there's a view to get the size from, constrain the size by its
		// same width and/or height
		if (parentViewId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
			// Walk up the ancestors until the first one with the matching id. This runs only when
			// a ratio differs from 1.0.
			View parentView = (View)getParent();
			while (parentView != null) {
				if (parentView.getId() == parentViewId) {
					ViewGroup.LayoutParams pvlp = parentView.getLayoutParams();	// Get parent layout params
					if (pvlp != null) {
						// A positive layout size is a fixed dimension. MATCH_PARENT and
						// WRAP_CONTENT are negative, so the measured size is used instead.
						double parentWidth = pvlp.width > 0 ? pvlp.width : parentView.getMeasuredWidth();
						double parentHeight = pvlp.height > 0 ? pvlp.height : parentView.getMeasuredHeight();

						// Example: ancestor width 400, widthRatio 0.5, padding 20 gives a cap of
						// 180.
						parentWidth *= widthRatio;
						parentHeight *= heightRatio;

						parentWidth -= paddingH;
						parentHeight -= paddingV;

						// Constrain the dimension if requested value is bigger than the parents' same dimension
						if (parentWidth > 0.0 && reqWidth > parentWidth) {
							reqWidth = parentWidth;
						}
						if (parentHeight > 0.0 && reqHeight > parentHeight) {
							reqHeight = parentHeight;
						}
					}
					// Stop at the first match, even when it has no layout params.
					break;
				}
				parentView = (View)parentView.getParent();
			}
		}

		Drawable d = getDrawable();

		if (d != null) {
			if (fitWidth && fitHeight) {
				// Scale the drawable so that it fits within both requested dimensions
				double w = d.getIntrinsicWidth();
				double h = d.getIntrinsicHeight();
				if (w <= 0.0 || h <= 0.0) {
					// Drawable has no size. Allow default size.
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				} else {
					// Example: requested 300x200, drawable 100x50 gives scaleW 3 and scaleH 4. The
					// smaller scale, 3, yields 300x150.
					double scaleW = Math.abs(reqWidth / w);
					double scaleH = Math.abs(reqHeight / h);
					double scale = Math.min(scaleW, scaleH);
					// Adding 0.5 rounds to nearest before the int cast truncates.
					w = (w * scale + 0.5);
					h = (h * scale + 0.5);

					// EXACTLY forces ImageView to take the computed size, with padding added back.
					super.onMeasure(MeasureSpec.makeMeasureSpec((int)w + paddingH, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec((int)h + paddingV, MeasureSpec.EXACTLY));
				}
			} else if (fitWidth) {
				// Compute the height that keeps the drawable's aspect ratio at the requested width
				double w = d.getIntrinsicWidth();
				if (w <= 0.0) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				} else {
					double h = d.getIntrinsicHeight();
					// Example: a 200x100 drawable at reqWidth 300 gives a height of 150.
					h = h * reqWidth / w;
					super.onMeasure(MeasureSpec.makeMeasureSpec((int)reqWidth + paddingH, widthMode), MeasureSpec.makeMeasureSpec((int)(h + 0.5) + paddingV, MeasureSpec.EXACTLY));
				}
			} else if (fitHeight) {
				// Compute the width that keeps the drawable's aspect ratio at the requested height
				double h = d.getIntrinsicHeight();
				if (h <= 0.0) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				} else {
					double w = d.getIntrinsicWidth();
					w = w * reqHeight / h;
					super.onMeasure(MeasureSpec.makeMeasureSpec((int)(w + 0.5) + paddingH, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int)reqHeight + paddingV, heightMode));
				}
			} else {
				// No resizing
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			// No drawable so we allow normal computation to occur
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
