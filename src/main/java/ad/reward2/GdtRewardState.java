package ad.reward2;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.ArrayList;

/**
 * Per-request GDT state. The list built in the constructor is not kept.
 */
public class GdtRewardState {
    public boolean rewarded;
    public String orderId;
    public String posId;
    public RewardVideoAD ad;

    public GdtRewardState() {
        new ArrayList<>();
    }
}
