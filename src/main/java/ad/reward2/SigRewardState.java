package ad.reward2;

import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

/**
 * Sigmob request state that SigRewardListener reads to choose when the reward callback is sent.
 */
public class SigRewardState {
    public boolean rewarded;
    public String orderId;
    public String posId;
    public WindRewardVideoAd ad;
}
