/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR's createFromParcel reads
 * nothing, so each unparcelled AudioItem is a new empty instance.
 */
package com.mivorio.dev623844.app665061;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Placeholder Parcelable that carries no state.
 */
public final class AudioItem implements Parcelable {
	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator() {
		public AudioItem createFromParcel(Parcel in) {
			return new AudioItem();
		}

		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	/**
	 * Private, so new instances come only from CREATOR.
	 */
	private AudioItem() {
	}
}
