/*
 * Passes Baidu reward-video events to reporting, the failure handler and the RewardCallback. A
 * loaded ad is reported, recorded as "bd" with the tracker and announced with callback.onLoad(). A
 * failure is reported, logged and handed to tracker.onLoadFailed(). The shared BdRewardState
 * decides when a signed server reward callback goes out: at show when rewarded is true, or at a
 * successful verification when it is false.
 */
package ad.reward2;

import ad.reward.AdUtils;
import ad.reward.callback.RewardCallback;
import app.net.AppCache;
import app.net.FailureHandler;
import app.net.Logger;
import app.net.ReportClient;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;

/**
 * Relays Baidu reward events to the report client and the activity.
 */
public class BdRewardListener implements RewardVideoAd.RewardVideoAdListener {
    public final BdRewardState state;
    public final Activity activity;
    public final String orderId;
    public final String posId;
    public final RewardCallback callback;
    public final FailureHandler tracker;

    public BdRewardListener(BdRewardState state, Activity activity, String orderId, String posId, RewardCallback callback, FailureHandler tracker) {
        this.state = state;
        this.activity = activity;
        this.orderId = orderId;
        this.posId = posId;
        this.callback = callback;
        this.tracker = tracker;
    }

    @Override
    public void onAdShow() {
        ReportClient.reportShow(activity, 5, "bd", orderId, posId);
        // With rewarded set and a non-empty state.orderId, the server callback is sent as soon as
        // the ad shows. The verify path then skips it.
        if (state.rewarded && state.orderId != null && !state.orderId.equals("")) {
            // The time is Unix seconds from integer division, so 12345 ms gives 12.
            long time = System.currentTimeMillis() / 1000L;
            // The sign is the MD5 of posId, orderId, time, state.orderId and AppCache.signature
            // joined in that order. The receiver must join them in the same order.
            String sign = AdUtils.md5(posId + orderId + time + state.orderId + AppCache.signature);
            new ReportClient().sendRewardCallback(time, posId, state.orderId, state.posId, orderId, sign);
        }
        callback.onShow();
    }

    @Override
    public void onAdClick() {
        callback.onClick();
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    @Override
    public void onAdFailed(String s) {
        // Reports the error, then onLoadFailed() hands control back to the loader.
        ReportClient.reportError(activity, 5, "bd", orderId, posId, s);
        Logger.logInfo("reward", "bd--" + s);
        tracker.onLoadFailed();
    }

    @Override
    public void onAdSkip(float v) {
    }

    @Override
    public void onAdClose(float v) {
        callback.onClose();
    }

    @Override
    public void onAdLoaded() {
        // Reported before the tracker and callback run, so a request success is recorded even if
        // they throw.
        ReportClient.reportRequestSuccess(activity, 5, "bd", orderId, posId);
        // remember which platform delivered the ad
        tracker.onGet("bd");
        callback.onLoad();
    }

    @Override
    public void playCompletion() {
        callback.onVideoEnd();
    }

    @Override
    public void onRewardVerify(boolean b) {
        // A failed verification (b false) sends nothing and gives no reward. Otherwise the
        // callback is sent when rewarded is false and state.orderId is set.
        if (!b) {
            return;
        }
        if (!state.rewarded && state.orderId != null && !state.orderId.equals("")) {
            long time = System.currentTimeMillis() / 1000L;
            String sign = AdUtils.md5(posId + orderId + time + state.orderId + AppCache.signature);
            new ReportClient().sendRewardCallback(time, posId, state.orderId, state.posId, orderId, sign);
        }
        // The token is the MD5 of orderId plus signature, with no time in it. It is passed on
        // whether or not a server callback was sent.
        callback.onReward(AdUtils.md5(orderId + AppCache.signature));
    }
}
