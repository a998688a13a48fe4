/*
 * Passes Sigmob reward-video events for one request on to reporting, the failure handler and the
 * RewardCallback. A loaded ad is reported, recorded as "sig" and announced with onLoad(). Load and
 * play errors both report the error code, log it and call tracker.onLoadFailed(). Play start sends
 * the signed server reward callback when state.rewarded is set, and the reward event sends it when
 * it is not, then passes an MD5 token to callback.onReward. Preload notifications are ignored.
 */
package ad.reward2;

import ad.reward.AdUtils;
import ad.reward.callback.RewardCallback;
import app.net.AppCache;
import app.net.FailureHandler;
import app.net.Logger;
import app.net.ReportClient;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

/**
 * Relays Sigmob reward events.
 */
public class SigRewardListener implements WindRewardVideoAdListener {
    public final SigRewardState state;
    public final Activity activity;
    public final String orderId;
    public final String posId;
    public final FailureHandler tracker;
    public final RewardCallback callback;

    public SigRewardListener(SigRewardState state, Activity activity, String orderId, String posId, FailureHandler tracker, RewardCallback callback) {
        this.state = state;
        this.activity = activity;
        this.orderId = orderId;
        this.posId = posId;
        this.tracker = tracker;
        this.callback = callback;
    }

    @Override
    public void onRewardAdLoadSuccess(String placementId) {
        ReportClient.reportRequestSuccess(activity, 5, "sig", orderId, posId);
        // remember which platform delivered the ad
        tracker.onGet("sig");
        callback.onLoad();
    }

    @Override
    public void onRewardAdPreLoadSuccess(String placementId) {

    }

    @Override
    public void onRewardAdPreLoadFail(String placementId) {

    }

    @Override
    public void onRewardAdLoadError(WindAdError error, String placementId) {
        // Reads the code and message from error, so a null error would throw here.
        ReportClient.reportError(activity, 5, "sig", orderId, posId, error.getErrorCode());
        Logger.logInfo("reward", "sig" + error.getErrorCode() + "---" + error.getMessage());
        tracker.onLoadFailed();
    }

    @Override
    public void onRewardAdPlayStart(String placementId) {
        ReportClient.reportShow(activity, 5, "sig", orderId, posId);
        // Play start acts as the show event for choosing where the server callback is sent.
        if (state.rewarded && state.orderId != null && !state.orderId.equals("")) {
            long time = System.currentTimeMillis() / 1000L;
            // The sign is the MD5 of posId, orderId, time in seconds, state.orderId and the
            // signature, in that order.
            String sign = AdUtils.md5(posId + orderId + time + state.orderId + AppCache.signature);
            new ReportClient().sendRewardCallback(time, posId, state.orderId, state.posId, orderId, sign);
        }
        callback.onShow();
    }

    @Override
    public void onRewardAdPlayEnd(String placementId) {
        callback.onVideoEnd();
    }

    @Override
    public void onRewardAdPlayError(WindAdError error, String placementId) {
        // Play errors report and onLoadFailed() the same way as load errors.
        ReportClient.reportError(activity, 5, "sig", orderId, posId, error.getErrorCode());
        Logger.logInfo("reward", "sig" + error.getErrorCode() + "---" + error.getMessage());
        tracker.onLoadFailed();
    }

    @Override
    public void onRewardAdClosed(String placementId) {
        callback.onClose();
    }

    @Override
    public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {
        // windRewardInfo is never read, so every reward event checks only rewarded and the order
        // id.
        if (!state.rewarded && state.orderId != null && !state.orderId.equals("")) {
            long time = System.currentTimeMillis() / 1000L;
            String sign = AdUtils.md5(posId + orderId + time + state.orderId + AppCache.signature);
            new ReportClient().sendRewardCallback(time, posId, state.orderId, state.posId, orderId, sign);
        }
        // The token is the MD5 of orderId plus signature. It is passed even when the server
        // callback was skipped.
        callback.onReward(AdUtils.md5(orderId + AppCache.signature));
    }

    @Override
    public void onRewardAdClicked(String placementId) {
        callback.onClick();
    }
}
