/*
 * Stand-in for the gdt ad network SDK (com.qq.e), an ad service that no registry serves: only the
 * members that the app calls, with no UI and no network.
 */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {
    void onADLoad();
    void onVideoCached();
    void onADShow();
    void onADExpose();
    void onReward(Map<String, Object> map);
    void onVideoComplete();
    void onADClick();
    void onADClose();
    void onError(AdError error);
}
