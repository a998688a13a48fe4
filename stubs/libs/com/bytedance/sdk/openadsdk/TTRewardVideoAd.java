/*
 * Stand-in for the csj ad network SDK (com.bytedance.sdk.openadsdk), an ad service that no registry
 * serves: only the members that the app calls, with no UI and no network.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

/** A loaded reward video: showing it plays it through at once. */
public class TTRewardVideoAd {
    public RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
        void onSkippedVideo();
        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        listener.onAdShow();
        listener.onRewardVerify(true, 1, "reward", 0, "");
        listener.onRewardArrived(true, 0, new Bundle());
        listener.onVideoComplete();
        listener.onAdClose();
    }
}
