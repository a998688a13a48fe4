package ad.reward2;

import com.kwad.sdk.api.KsRewardVideoAd;

/**
 * Kuaishou request state; KsRewardListener stores the loaded ad.
 */
public class KsRewardState {
    public boolean rewarded;
    public String orderId;
    public String posId;
    public KsRewardVideoAd ad;
}
