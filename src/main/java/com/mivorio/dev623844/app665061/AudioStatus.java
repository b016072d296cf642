/*
 * Names the three states that audio playback can be in.
 */
package com.mivorio.dev623844.app665061;

public final class AudioStatus {
	public enum AudioState {
		Playing, Paused, Stopped
	}

	private AudioStatus() {
	}
}
