/*
 * Holds a GDT reward ad with its rewarded flag and ids.
 */
package ad.reward2;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * Per-request GDT state.
 */
public class GdtRewardState {
    public boolean rewarded;
    public String orderId;
    public String posId;
    public RewardVideoAD ad;
}
