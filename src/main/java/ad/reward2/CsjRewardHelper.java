/*
 * Holds per-request CSJ reward state and builds the objects that use it. createConfig builds a
 * TTAdConfig with the same options SdkInitTask uses for "csj". bindListener attaches an anonymous
 * interaction listener to a loaded ad. That listener reads rewarded, orderId and posId from this
 * helper when each event fires, so changes made after binding still count. Show and reward-verify
 * events send a signed server reward callback, chosen by rewarded, and pass events on to the
 * RewardCallback.
 */
package ad.reward2;

import ad.reward.AdUtils;
import ad.reward.callback.RewardCallback;
import app.net.AppCache;
import app.net.FailureHandler;
import app.net.ReportClient;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class CsjRewardHelper {
    /**
     * Chooses the path that sends the server reward callback: true sends it at show, false sends
     * it at verification.
     */
    public boolean rewarded;
    public String orderId;
    public String posId;
    public TTRewardVideoAd ad;

    public final TTAdConfig createConfig(String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(false)
                .allowShowNotify(true)
                .asyncInit(true)
                .supportMultiProcess(true)
                .needClearTaskReset()
                .build();
    }

    /**
     * The posId and orderId parameters shadow the fields inside the listener. Bare posId and
     * orderId mean the parameters, while CsjRewardHelper.this.orderId and
     * CsjRewardHelper.this.posId mean the stored state.
     */
    public final void bindListener(Activity activity, String posId, String orderId, TTRewardVideoAd ad, RewardCallback callback, FailureHandler tracker){
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                ReportClient.reportShow(activity, 5, "csj", orderId, posId);
                // The fields are read when the event fires, not when the listener is bound.
                if (rewarded && CsjRewardHelper.this.orderId != null && !CsjRewardHelper.this.orderId.equals("")) {
                    long time = System.currentTimeMillis() / 1000L;
                    // Example: the sign is the MD5 of the parameter posId, the parameter orderId,
                    // the time in seconds, the helper's orderId and the signature, joined in that
                    // order.
                    String sign = AdUtils.md5(posId + orderId + time + CsjRewardHelper.this.orderId + AppCache.signature);
                    new ReportClient().sendRewardCallback(time, posId, CsjRewardHelper.this.orderId, CsjRewardHelper.this.posId, orderId, sign);
                }
                callback.onShow();
            }

            @Override
            public void onAdVideoBarClick() {
                callback.onClick();
            }

            @Override
            public void onAdClose() {
                callback.onClose();
            }

            @Override
            public void onVideoComplete() {
                callback.onVideoEnd();
            }

            // Unlike the other platforms, a video error here is neither reported nor logged before
            // onLoadFailed().
            @Override
            public void onVideoError() {
                tracker.onLoadFailed();
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                // A failed verification (b false) sends nothing and gives no reward. Otherwise the
                // callback is sent only while rewarded is false.
                if (!b) {
                    return;
                }
                if (!rewarded && CsjRewardHelper.this.orderId != null && !CsjRewardHelper.this.orderId.equals("")) {
                    long time = System.currentTimeMillis() / 1000L;
                    String sign = AdUtils.md5(posId + orderId + time + CsjRewardHelper.this.orderId + AppCache.signature);
                    new ReportClient().sendRewardCallback(time, posId, CsjRewardHelper.this.orderId, CsjRewardHelper.this.posId, orderId, sign);
                }
                // The reward token uses the parameter orderId, not the helper's field.
                callback.onReward(AdUtils.md5(orderId + AppCache.signature));
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onRewardArrived(boolean b, int i, Bundle bundle) {
            }
        });
    }
}
