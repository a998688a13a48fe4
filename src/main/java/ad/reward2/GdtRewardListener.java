/*
 * Connects a GDT rewarded-video ad's lifecycle events to this app's reporting and callbacks. On
 * load it reports request success, tells the failure handler that "gdt" served the ad, and calls
 * the load callback. On error it reports the error code and signals a failed load. When the shared
 * state holds a non-empty order ID, a signed reward notice is posted to the server from only one
 * of two places: at show time if the state's rewarded flag is true, and otherwise at the SDK's
 * reward event.
 */
package ad.reward2;

import ad.reward.AdUtils;

import android.app.Activity;

import app.net.AppCache;
import app.net.FailureHandler;
import app.net.Logger;
import app.net.ReportClient;

import ad.reward.callback.RewardCallback;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtRewardListener implements RewardVideoADListener {

    public final Activity activity;

    public final FailureHandler failureHandler;
    public final RewardCallback rewardCallback;
    public final String requestId;
    public final String adSpotId;
    public final GdtRewardState config;

    public GdtRewardListener(GdtRewardState config, Activity activity, String requestId, String adSpotId, FailureHandler failureHandler, RewardCallback rewardCallback) {
        this.config = config;
        this.activity = activity;
        this.requestId = requestId;
        this.adSpotId = adSpotId;
        this.failureHandler = failureHandler;
        this.rewardCallback = rewardCallback;
    }

    @Override
    public void onADLoad() {
        ReportClient.reportRequestSuccess(activity, 5, "gdt", requestId, adSpotId);
        failureHandler.onGet("gdt");
        rewardCallback.onLoad();
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADShow() {

        // 配置为展示即奖励时，在展示时回调服务端
        if(config.rewarded && config.orderId != null && !config.orderId.equals("")){
            // The timestamp is in whole seconds, so a clock of 12345678 ms gives 12345.
            long timestamp = System.currentTimeMillis() / 1000;
            // The sign is the MD5 of spot ID, request ID, seconds, order ID and the shared
            // signature, joined with no separators. The same seconds value is sent beside it.
            String sign = AdUtils.md5(adSpotId + this.requestId + timestamp + config.orderId + AppCache.signature);
            new ReportClient().sendRewardCallback(timestamp, adSpotId, config.orderId, config.posId, this.requestId, sign);
        }

        ReportClient.reportShow(activity, 5, "gdt", requestId, adSpotId);
        rewardCallback.onShow();

    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward(Map<String, Object> map) {

        if(!config.rewarded && config.orderId != null && !config.orderId.equals("")){
            long timestamp = System.currentTimeMillis() / 1000;
            String sign = AdUtils.md5(adSpotId + this.requestId + timestamp + config.orderId + AppCache.signature);
            new ReportClient().sendRewardCallback(timestamp, adSpotId, config.orderId, config.posId, this.requestId, sign);
        }
        // The token given to the callback is the MD5 of the request ID plus the shared signature,
        // with no time in it. It is passed even when no server notice was sent.
        rewardCallback.onReward(AdUtils.md5(requestId + AppCache.signature));

    }

    @Override
    public void onVideoComplete() {
        rewardCallback.onVideoEnd();
    }

    @Override
    public void onADClick() {
        rewardCallback.onClick();
    }

    @Override
    public void onADClose() {
        rewardCallback.onClose();
    }

    @Override
    public void onError(AdError adError) {
        // The error is reported before the failure handler runs, so the report is queued whatever
        // the handler does next.
        ReportClient.reportError(activity, 5, "gdt", requestId, adSpotId, adError.getErrorCode());
        Logger.logInfo("reward", "gdt" + adError.getErrorCode() + "---" + adError.getErrorMsg());
        failureHandler.onLoadFailed();
    }
}
