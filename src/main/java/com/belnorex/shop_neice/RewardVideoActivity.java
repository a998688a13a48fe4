/*
 * Shows one reward video for the "adId" extra and reports back whether it was earned. onCreate
 * resets the RewardAdLoader, starts a SignatureBuilder on AppCache.executor and posts the app key
 * and ad id, with RewardConfigCallback handling the reply. When onLoad is called, the ad held for
 * the loader's pendingTag is shown. onReward records the request id, and onClose returns it with
 * RESULT_OK before finishing.
 */
package com.belnorex.shop_neice;

import ad.reward.RewardAdLoader;
import ad.reward.RewardConfigCallback;
import ad.reward.callback.RewardCallback;
import app.net.AppCache;
import app.net.Logger;
import app.net.ReportClient;
import app.net.SignatureBuilder;
import app.net.StringListSource;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cj.mobile.ad.supply.WebActivity;

import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoActivity extends AppCompatActivity {
    public RewardAdLoader adLoader = new RewardAdLoader();
    public ProgressBar progressBar;
    /**
     * Set only by onReward; without it onClose sets no result, so the caller gets RESULT_CANCELED
     * with no data.
     */
    public boolean rewarded = false;
    public String rewardRequestId; // 用于保存奖励请求ID

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_video);
        progressBar = findViewById(R.id.progress_bar);
        String adId = getIntent().getStringExtra("adId");

        RewardCallback callback = new RewardCallback() {
            @Override
            public void onError(String code, String msg) {
                Toast.makeText(RewardVideoActivity.this, "发生错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoad() {
                progressBar.setVisibility(View.GONE);
                Log.e("cj-log,CJReward", "onLoad");
                // Stops when pendingTag is "destory", leaving the tag as it is.
                if (adLoader.pendingTag.equals("destory")) return;
                String tag = adLoader.pendingTag;
                // An empty tag means nothing is ready to show; host is this callback, so the error
                // ends in onError's toast.
                if (tag != null && !tag.equals("")) {
                } else {
                    adLoader.host.onError("CJ-10005", "请先确认load成功，再进行展示");
                    return;
                }
                // Each case shows its holder's ad only if one was loaded; a tag matching no case
                // shows nothing, and every path through the switch clears pendingTag.
                switch (tag) {
                    case "csj":
                        if (adLoader.csjHolder.ad != null) {
                            adLoader.csjHolder.ad.showRewardVideoAd(RewardVideoActivity.this);
                        }
                        break;
                    case "gdt":
                        if (adLoader.gdtHolder.ad != null) {
                            adLoader.gdtHolder.ad.showAD();
                        }
                        break;
                    case "bd":
                        if (adLoader.bdHolder.ad != null) {
                            adLoader.bdHolder.ad.setUseRewardCountdown(true);
                            adLoader.bdHolder.ad.show();
                        }
                        break;
                    case "ks":
                        if (adLoader.ksHolder.ad != null) {
                            adLoader.ksHolder.ad.showRewardVideoAd(RewardVideoActivity.this, new KsVideoPlayConfig.Builder().build());
                        }
                        break;
                    case "sig":
                        if (adLoader.sigHolder.ad != null) {
                            adLoader.sigHolder.ad.show(null);
                        }
                        break;
                    case "sup":
                        if (adLoader.supplyHolder.ad != null) {
                            // For "sup" the ad is opened in WebActivity, and only when currentUrl
                            // is non-empty.
                            if (adLoader.supplyHolder.ad.currentUrl != null && !adLoader.supplyHolder.ad.currentUrl.equals("")) {
                                Intent intent = new Intent(RewardVideoActivity.this, WebActivity.class);
                                intent.putExtra("url", adLoader.supplyHolder.ad.currentUrl);
                                RewardVideoActivity.this.startActivity(intent);
                            }
                        }
                        break;
                }
                // Once the tag is cleared, another onLoad without a new tag takes the error branch
                // above.
                adLoader.pendingTag = "";
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
                Toast.makeText(RewardVideoActivity.this, "onClick", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReward(String requestId) {
                rewarded = true;
                // A later reward overwrites the earlier id, so onClose returns the last one.
                rewardRequestId = requestId; // 保存奖励请求ID
                Log.d("AppLog", "onReward=" );
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onVideoEnd() {
                Log.d("AppLog", "onVideoEnd=" );
            }

            @Override
            public void onClose() {
                // MainActivity.onActivityResult skips the page call when no result intent was set.
                if (rewarded) {
                    // 创建结果Intent并设置奖励请求ID
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("requestId", rewardRequestId);
                    setResult(RESULT_OK, resultIntent);
                }
                finish();
            }
        };

        // Resets the loader before the mapping request, so its reply starts with no pending tag
        // and both indexes at 0.
        adLoader.supplyStarted = false;
        adLoader.activity = this;
        adLoader.placementId = adId;
        adLoader.host = callback;
        adLoader.pendingTag = "";
        adLoader.savedIndex = 0;
        adLoader.currentIndex = 0;
        StringListSource source = new StringListSource();
        // Runs on AppCache.executor alongside the request below; nothing here waits for it.
        AppCache.executor.execute(new SignatureBuilder(source));
        Logger.logInfo("开始调用RewardVideo", adId);
        // 配置管理
        Map<String, Object> lastNetworkData = new HashMap<>();
        lastNetworkData.put("appKey", AppCache.appId);
        lastNetworkData.put("advertId", adId);
        // Sends AppCache.appId as appKey, the value MyApplication assigns during its init path.
        ReportClient.postJson(this, "https://api.wxcjgg.cn/ad/mapping", lastNetworkData, new RewardConfigCallback(adLoader, this));

    }

}
