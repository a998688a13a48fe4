/*
 * Stand-in for the ks ad network SDK (com.kwad.sdk.api), an ad service that no registry serves:
 * only the members that the app calls, with no UI and no network.
 */
package com.kwad.sdk.api;

import android.app.Activity;

/** A loaded reward video: showing it plays it through at once. */
public class KsRewardVideoAd {
    public RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onVideoSkipToEnd(long playDuration);
        void onRewardVerify();
        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        listener.onVideoPlayStart();
        listener.onRewardVerify();
        listener.onVideoPlayEnd();
        listener.onPageDismiss();
    }
}
