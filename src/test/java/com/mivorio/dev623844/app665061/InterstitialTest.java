/*
 * Checks that InterstitialHelperBase runs a requested action exactly once per request in each
 * InterstitialTiming state, and that its shared static awaitingAudio flag gets cleared.
 * FilledHelper extends NoFillInterstitialHelper to report an available ad and a fixed state. runs
 * drives one request, fail, close, close sequence on a helper and records the run count after each
 * step as a digit string.
 */
package com.mivorio.dev623844.app665061;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
	/** A helper whose ad is available, in the given timing state. */
	static final class FilledHelper extends NoFillInterstitialHelper {
		private final int state;

		FilledHelper(int state) {
			this.state = state;
		}

		@Override
		protected int getState() {
			return state;
		}

		@Override
		protected boolean hasAdAvailable() {
			return true;
		}
	}

	/** Runs a request, then a failure, then two closes; returns the run count after each step. */
	private static String runs(InterstitialHelperBase helper) {
		// The count is a one-element array so the anonymous Runnable can increment it, since
		// captured locals must be effectively final.
		final int[] count = {0};
		StringBuilder after = new StringBuilder();
		// awaitingAudio is static and shared by every helper, so each run sets it first; the final
		// assertion then checks that the sequence cleared it.
		InterstitialHelperBase.awaitingAudio = true;
		helper.requestShow(new Runnable() {
			@Override
			public void run() {
				count[0]++;
			}
		});
		after.append(count[0]);
		helper.onAdFailed();
		after.append(count[0]);
		helper.onAdClosed();
		after.append(count[0]);
		// The second close checks that a close after the action has run does not run it again. For
		// RUN_ON_CLOSE the result is "0011": nothing runs on the request or the failure, one run
		// happens on the first close, and the count stays at one.
		helper.onAdClosed();
		after.append(count[0]);
		assertFalse(InterstitialHelperBase.awaitingAudio);
		return after.toString();
	}

	@Test
	public void pendingActionRunsExactlyOnceInEachTiming() {
		assertEquals("1111", runs(new FilledHelper(InterstitialTiming.RUN_BEFORE)));
		assertEquals("1111", runs(new FilledHelper(InterstitialTiming.RUN_AFTER_REQUEST)));
		assertEquals("0011", runs(new FilledHelper(InterstitialTiming.RUN_ON_CLOSE)));
		assertEquals("0111", runs(new FilledHelper(InterstitialTiming.RUN_ON_CLOSE_OR_FAIL)));
	}

	@Test
	public void audioReceiverKeepsPausedReportOnlyWhileAwaiting() {
		// After onActivityCreated, the static localBroadcastManager must be the application's
		// instance, because the broadcasts below go through that instance.
		AdLoader.onActivityCreated();
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
		assertSame(manager, InterstitialHelperBase.localBroadcastManager);

		InterstitialHelperBase.awaitingAudio = true;
		// sendBroadcastSync delivers before it returns, so the flag can be asserted straight away.
		// "Playing" leaves the flag set and "Paused" clears it.
		manager.sendBroadcastSync(new Intent("").putExtra("", "Playing"));
		assertTrue(InterstitialHelperBase.awaitingAudio);
		manager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
		assertFalse(InterstitialHelperBase.awaitingAudio);
	}
}
