/*
 * Reward state whose ad is a SupplierRewardHandler, held by RewardAdContext.
 */
package ad.reward2;

import app.reward.supplier.SupplierRewardHandler;

public class GenericRewardState {
    public boolean rewarded;
    public String orderId;
    public String posId;
    public SupplierRewardHandler ad;
}
