/*
 * One page of the photo pager, built from its fragment arguments: the photo, its title and its
 * caption. newInstance puts the values in the arguments and keeps the store in a field.
 * onCreateView either shows a cached photo at once or leaves the view tagged with its path so that
 * AssetImageLoader can fill it in later. setCaptionVisible writes the new state back into the
 * arguments and applies it to the caption view while that view exists.
 */
package com.mivorio.dev623844.app665061;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_VISIBLE = "captionVisible";

	/**
	 * Null in a page that the pager restored; onCreateView then takes the app's store.
	 */
	private SettingsStore settingsStore;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionVisible, SettingsStore settingsStore) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
		fragment.setArguments(args);
		// The store is not part of the arguments, so a page that the system recreates loses it.
		fragment.settingsStore = settingsStore;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer, container, false);
		if (settingsStore == null) {
			settingsStore = SettingsStore.getInstance(getContext());
		}

		String path = args.getString(ARG_PATH);
		ImageView photo = (ImageView) view.findViewById(R.id.photo);
		// The tag names the photo this view is waiting for; the loader sets its result only while
		// the tag still matches.
		photo.setTag(path);
		BitmapDrawable drawable = settingsStore.getDrawable(path, new AssetImageLoader(photo, path));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			// A cleared tag means no load is awaited, so a loader that finishes later leaves this
			// drawable in place.
			photo.setTag(null);
		}
		// A long press opens the activity's context menu.
		getActivity().registerForContextMenu(photo);

		((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
		captionView = (TextView) view.findViewById(R.id.photo_caption);
		captionView.setText(args.getString(ARG_CAPTION));
		// Applied without a fade, since the view is not yet on screen.
		setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropped so that, until a new view is made, setCaptionVisible only updates the arguments.
		captionView = null;
	}

	/**
	 * Shows or hides the caption, fading it when animated. Kept for a view made later.
	 */
	public void setCaptionVisible(boolean show, boolean animated) {
		if (getArguments() != null) {
			getArguments().putBoolean(ARG_CAPTION_VISIBLE, show);
		}
		// Nothing happens when the visibility already matches, so a fade never replays.
		if (captionView != null && captionView.getVisibility() != (show ? View.VISIBLE : View.GONE)) {
			if (animated) {
				AlphaAnimation fade = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
				fade.setDuration(300);
				captionView.startAnimation(fade);
			}
			captionView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
