/*
 * Checkbox preference that changes only how its row is bound: once the superclass has bound the
 * row, the title TextView is switched out of single-line mode so a long title can wrap over
 * several lines.
 */
package com.mivorio.dev623844.app665061;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("RestrictedApi")
public class CustomCheckboxPreference extends CheckBoxPreference {
	public CustomCheckboxPreference(Context context) {
		super(context);
	}

	public CustomCheckboxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@SuppressWarnings("RestrictedApi")
	@Override
	public final void onBindViewHolder(PreferenceViewHolder holder) {
		// Runs after the superclass binding so the multi-line setting is applied to the view as
		// already bound.
		super.onBindViewHolder(holder);

		final TextView textView = (TextView)holder.findViewById(android.R.id.title);
		// findViewById gives null when the row layout has no view with that id, so the call is
		// guarded.
		if (textView != null) {
			textView.setSingleLine(false);
		}
	}
}
