/*
 * Stand-in for the gdt ad network SDK (com.qq.e), an ad service that no registry serves: only the
 * members that the app calls, with no UI and no network.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

/** A reward video: the load answers later on the main thread, a show plays it through at once. */
public class RewardVideoAD {
    /** Set by a test alone: loads then fail with the SDK's error. */
    public static boolean failLoad;

    public final String posId;
    public final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failLoad) {
                listener.onError(new AdError(5004, "no ad for " + posId));
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        listener.onADShow();
        listener.onADExpose();
        listener.onReward(new HashMap<>());
        listener.onVideoComplete();
        listener.onADClose();
    }
}
