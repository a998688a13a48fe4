/*
 * Handles the Kuaishou reward-video load result and the playback events of the loaded ad. A
 * non-empty list puts its first ad in the shared KsRewardState, attaches an interaction listener,
 * records "ks" with the tracker and calls callback.onLoad(). Errors and empty results go to
 * tracker.onLoadFailed(). Play start and reward verification may each send a signed server reward
 * callback, chosen by state.rewarded. Verification then passes an MD5 token to callback.onReward.
 */
package ad.reward2;

import ad.reward.AdUtils;
import ad.reward.callback.RewardCallback;
import app.net.AppCache;
import app.net.FailureHandler;
import app.net.Logger;
import app.net.ReportClient;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.List;

public class KsRewardListener implements KsLoadManager.RewardVideoAdListener {
    public final KsRewardState state;
    public final Activity activity;
    public final String orderId;
    public final String posId;
    public final FailureHandler tracker;
    public final RewardCallback callback;

    public KsRewardListener(KsRewardState state, Activity activity, String orderId, String posId, FailureHandler tracker, RewardCallback callback) {
        this.state = state;
        this.activity = activity;
        this.orderId = orderId;
        this.posId = posId;
        this.tracker = tracker;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        // Only the numeric code is reported. The message goes to the log.
        ReportClient.reportError(activity, 5, "ks", orderId, posId, code);
        Logger.logInfo("reward", "ks" + code + "---" + msg);
        tracker.onLoadFailed();
    }

    @Override
    public void onRequestResult(int i) {
    }

    @Override
    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
        ReportClient.reportRequestSuccess(activity, 5, "ks", orderId, posId);
        // For a null or empty list, request success is still reported, then onLoadFailed() moves
        // on to the next network.
        if (list != null && list.size() > 0) {
            // Only the first ad is used, and any others in the list are dropped.
            state.ad = list.get(0);
            // The interaction listener is attached before onLoad is called.
            state.ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    callback.onClick();
                }

                @Override
                public void onPageDismiss() {
                    callback.onClose();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // Playback errors go through the same onLoadFailed() as load errors, even though the
                    // ad was already reported as loaded.
                    Logger.logInfo("reward", "ks" + code + "---" + extra);
                    tracker.onLoadFailed();
                }

                @Override
                public void onVideoPlayEnd() {
                    callback.onVideoEnd();
                }

                @Override
                public void onVideoPlayStart() {
                    ReportClient.reportShow(activity, 5, "ks", orderId, posId);
                    // Play start acts as the show event: with rewarded set and an order id
                    // present, the server callback goes out here.
                    if (state.rewarded && state.orderId != null && !state.orderId.equals("")) {
                        long time = System.currentTimeMillis() / 1000L;
                        // The sign is the MD5 of posId, orderId, time in seconds, state.orderId
                        // and the signature. For example, 12345 ms gives a time of 12.
                        String sign = AdUtils.md5(posId + orderId + time + state.orderId + AppCache.signature);
                        new ReportClient().sendRewardCallback(time, posId, state.orderId, state.posId, orderId, sign);
                    }
                    callback.onShow();
                }

                @Override
                public void onVideoSkipToEnd(long l) {
                }

                @Override
                public void onRewardVerify() {
                    // This callback has no success flag, unlike Baidu and CSJ, so each call checks
                    // only rewarded and the order id.
                    if (!state.rewarded && state.orderId != null && !state.orderId.equals("")) {
                        long time = System.currentTimeMillis() / 1000L;
                        String sign = AdUtils.md5(posId + orderId + time + state.orderId + AppCache.signature);
                        new ReportClient().sendRewardCallback(time, posId, state.orderId, state.posId, orderId, sign);
                    }
                    // Called even when no server callback was sent, with a token built only from
                    // orderId and the signature.
                    callback.onReward(AdUtils.md5(orderId + AppCache.signature));
                }

                @Override
                public void onRewardStepVerify(int i, int i1) {
                }
            });
            // remember which platform delivered the ad
            tracker.onGet("ks");
            callback.onLoad();
        } else {
            tracker.onLoadFailed();
        }
    }
}
