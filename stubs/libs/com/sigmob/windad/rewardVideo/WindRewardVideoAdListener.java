/*
 * Stand-in for the sig ad network SDK (com.sigmob.windad), an ad service that no registry serves:
 * only the members that the app calls, with no UI and no network.
 */
package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAdError;

public interface WindRewardVideoAdListener {
    void onRewardAdLoadSuccess(String placementId);
    void onRewardAdPreLoadSuccess(String placementId);
    void onRewardAdPreLoadFail(String placementId);
    void onRewardAdLoadError(WindAdError error, String placementId);
    void onRewardAdPlayStart(String placementId);
    void onRewardAdPlayEnd(String placementId);
    void onRewardAdPlayError(WindAdError error, String placementId);
    void onRewardAdClosed(String placementId);
    void onRewardAdRewarded(WindRewardInfo rewardInfo, String placementId);
    void onRewardAdClicked(String placementId);
}
