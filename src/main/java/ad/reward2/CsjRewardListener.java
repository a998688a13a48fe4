/*
 * Handles the CSJ reward-video load result. An error is reported with its code, logged and handed
 * to tracker.onLoadFailed(). A loaded ad is reported, bound through the shared CsjRewardHelper,
 * stored there, recorded as "csj" and announced with callback.onLoad(). Cache notifications are
 * ignored.
 */
package ad.reward2;

import ad.reward.callback.RewardCallback;
import app.net.FailureHandler;
import app.net.Logger;
import app.net.ReportClient;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class CsjRewardListener implements TTAdNative.RewardVideoAdListener {
    public final CsjRewardHelper helper;
    public final Activity activity;
    public final String orderId;
    public final String posId;
    public final FailureHandler tracker;
    public final RewardCallback callback;

    public CsjRewardListener(CsjRewardHelper helper, Activity activity, String orderId, String posId, FailureHandler tracker, RewardCallback callback) {
        this.helper = helper;
        this.activity = activity;
        this.orderId = orderId;
        this.posId = posId;
        this.tracker = tracker;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        // The numeric code is reported here, while the Baidu listener reports a message string.
        ReportClient.reportError(activity, 5, "csj", orderId, posId, code);
        Logger.logInfo("reward", "csj" + code + "---" + msg);
        tracker.onLoadFailed();
    }

    /**
     * Both cache overloads are empty, so onLoad fires at load time and does not wait for caching.
     */
    @Override
    public void onRewardVideoCached() {

    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd cachedAd) {

    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        ReportClient.reportRequestSuccess(activity, 5, "csj", orderId, posId);
        // The interaction listener is bound and the ad stored before onLoad is called.
        helper.bindListener(activity, posId, orderId, ad, callback, tracker);
        helper.ad = ad;
        // remember which platform delivered the ad
        tracker.onGet("csj");
        callback.onLoad();
    }
}
