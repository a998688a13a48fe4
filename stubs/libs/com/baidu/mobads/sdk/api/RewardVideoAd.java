/*
 * Stand-in for the bd ad network SDK (com.baidu.mobads.sdk.api), an ad service that no registry
 * serves: only the members that the app calls, with no UI and no network.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A reward video: the load answers later on the main thread, a show plays it through at once. */
public class RewardVideoAd {
    /** Set by a test alone: loads then fail with the SDK's error. */
    public static boolean failLoad;

    public final String adPlaceId;
    public final RewardVideoAdListener listener;

    public interface RewardVideoAdListener {
        void onAdShow();
        void onAdClick();
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void onAdFailed(String reason);
        void onAdSkip(float playScale);
        void onAdClose(float playScale);
        void onAdLoaded();
        void playCompletion();
        void onRewardVerify(boolean rewardVerify);
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    public void setUseRewardCountdown(boolean use) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failLoad) {
                listener.onAdFailed("no ad for " + adPlaceId);
                return;
            }
            listener.onAdLoaded();
        });
    }

    public void show() {
        listener.onAdShow();
        listener.onRewardVerify(true);
        listener.playCompletion();
        listener.onAdClose(1f);
    }
}
