/*
 * Stand-in for the sig ad network SDK (com.sigmob.windad), an ad service that no registry serves:
 * only the members that the app calls, with no UI and no network.
 */
package com.sigmob.windad.rewardVideo;

import java.util.Map;

/** Which ad to load. */
public class WindRewardAdRequest {
    public final String placementId;

    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
