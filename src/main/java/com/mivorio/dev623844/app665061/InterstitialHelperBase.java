/*
 * Base for interstitial ad helpers that decide when a caller's action runs around an ad, using the
 * timing a subclass reports from getState. requestShow stores the action. Subclasses call
 * onAdClosed or onAdFailed from their ad callbacks, which may run it later. runPendingAction runs
 * the action once and then drops it. Each of those paths reports to AdLoader that the interstitial
 * has finished. Static fields hold audio playback state shared by every helper and updated by
 * AudioServiceReceiver.
 */
package com.mivorio.dev623844.app665061;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    /* Audio receiver */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("".equals(intent.getAction())) {
                    String state = intent.getStringExtra("");
                    // The state extra is turned into an AudioState by name. Only Paused matters,
                    // and only while awaitingAudio is set; the audio item from the intent is then
                    // stored and the wait ends.
                    switch (AudioStatus.AudioState.valueOf(state)) {
                        case Paused:
                            if (awaitingAudio) {
                                currentAudio = intent.getParcelableExtra("");
                                awaitingAudio = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    // Receiver for playback state
    static AudioServiceReceiver audioReceiver = null;

    static Context appContext = null;

    static boolean awaitingAudio = false;

    static android.support.v4.content.LocalBroadcastManager localBroadcastManager = null;

    static AudioItem currentAudio = null;

    boolean enabled = true;

    public String getHelperTag() {
        return "developer_forgot_about_this_one";
    }

    protected abstract boolean showInterstitial(Activity activity);

    /**
     * RUN_BEFORE runs the action at once. It runs again here when no ad is available or the timing
     * is RUN_AFTER_REQUEST, but the first run cleared it, so it still happens only once. The
     * return value tells whether an ad is available to show.
     */
    public final boolean requestShow(Runnable pendingAction) {

        this.pendingAction = pendingAction;

        if (getState() == InterstitialTiming.RUN_BEFORE) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        boolean showing = hasAdAvailable();
        if (!showing || getState() == InterstitialTiming.RUN_AFTER_REQUEST) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        return showing;
    }

    private Runnable pendingAction;

    protected final void onAdClosed() {
        // Both close timings run the action on close; a failure runs it only for
        // RUN_ON_CLOSE_OR_FAIL.
        if (getState() == InterstitialTiming.RUN_ON_CLOSE || getState() == InterstitialTiming.RUN_ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    protected final void onAdFailed() {
        if (getState() == InterstitialTiming.RUN_ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    /**
     * Clearing after the run makes later calls do nothing until requestShow stores a new action.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract boolean isReady();

    protected abstract int getState();

    protected abstract boolean canShow();

    protected abstract boolean hasAdAvailable();

    protected abstract void loadAd();
}
