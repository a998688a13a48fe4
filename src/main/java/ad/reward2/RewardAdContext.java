/*
 * Groups the arguments a reward listener needs around a GenericRewardState: the activity, order
 * and position ids, callback and failure handler. It only stores them. The fields are final, but
 * the state object they point to can still be changed.
 */
package ad.reward2;

import ad.reward.callback.RewardCallback;
import app.net.FailureHandler;

import android.app.Activity;

public class RewardAdContext {
    public final GenericRewardState state;
    public final Activity activity;
    public final String orderId;
    public final String posId;
    public final RewardCallback callback;
    public final FailureHandler tracker;

    public RewardAdContext(GenericRewardState state, Activity activity, String orderId, String posId, RewardCallback callback, FailureHandler tracker) {
        this.state = state;
        this.activity = activity;
        this.orderId = orderId;
        this.posId = posId;
        this.callback = callback;
        this.tracker = tracker;
    }
}
