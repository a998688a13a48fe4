package ad.reward2;

import com.baidu.mobads.sdk.api.RewardVideoAd;

/**
 * Mutable Baidu request state that BdRewardListener reads.
 */
public class BdRewardState {
    public boolean rewarded;
    public String orderId;
    public String posId;
    public RewardVideoAd ad;
}
