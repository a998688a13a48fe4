/*
 * Starts the reward-ad setup for the process by one of three paths. A config JSON already held in
 * AdUtils.lastConfigJson is handed straight to handleInitResponse. Otherwise a saved Sigmob key,
 * if present, starts that SDK and is then cleared, and the app id, device id and screen size are
 * stored in AppCache before an init report and an init request are sent. Any exception while
 * starting Sigmob returns early and skips the rest.
 */
package com.belnorex.shop_neice;

import ad.reward.AdUtils;
import ad.reward.InitCallback;
import ad.reward.callback.InitListener;
import app.net.AppCache;
import app.net.Logger;
import app.net.ReportClient;

import android.app.Application;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Both callbacks are empty, so init success or failure is not acted on here.
        InitListener initListener = new InitListener() {
            @Override
            public void onSuccess() {
            }
            @Override
            public void onFailed(String msg) {
            }
        };

        String appId = "YOUR_APP_ID";

        // 使用测试id时给出提示
        if (appId.trim().equals("TEST_APP_ID")) {
            Toast.makeText(MyApplication.this, "请注意正在使用测试的id进行广告调用，请在发版时换成正式id", Toast.LENGTH_SHORT).show();
        }

        //SDK初始化
        if (AdUtils.lastConfigJson != null && !AdUtils.lastConfigJson.equals("")) {
            AdUtils.handleInitResponse(this, appId, initListener, AdUtils.lastConfigJson);
        } else {
            String initsig = AdUtils.getSavedString(this, "init-sig-" + appId);
            // 已保存SigMob配置时直接启动SigMob
            if (!initsig.equals("")) {
                try {
                    // Class.forName throws when the SDK class is absent; that or any exception in
                    // this block returns from onCreate before AppCache is filled in or the init
                    // request is sent.
                    Class.forName("com.sigmob.windad.WindAds");
                    final String appKey = AdUtils.getSavedString(this, "init-sig-" + appId);
                    final String userId = AdUtils.getSavedString(this, "init-sig-token-" + appId);
                    if (WindAds.sharedAds().startWithOptions(this, new WindAdOptions(appKey, userId))) {
                        AppCache.sigStarted = true;
                    }
                    Logger.logVerbose("init-sig", "version-" + WindAds.getVersion());
                    // Both saved values are cleared after one use, whether or not the start
                    // succeeded.
                    AdUtils.saveToPrefs(this, "init-sig-" + appId, "");
                    AdUtils.saveToPrefs(this, "init-sig-token-" + appId, "");
                } catch (Exception e) {
                    return;
                }
            }

            // 初始化SDK基础信息
            AppCache.appId = appId;
            AppCache.getDeviceId(this);

            // 设置屏幕宽高
            DisplayMetrics dm = getResources().getDisplayMetrics();
            AppCache.screenWidth = dm.widthPixels;
            AppCache.screenHeight = dm.heightPixels;

            // 初始化日志
            Logger.logVerbose("sdk", "1.3.4");
            Logger.logVerbose("init", appId);

            // 执行初始化请求
            Map<String, Object> data = new HashMap<>();
            data.put("appKey", appId);
            // Builds its query from the AppCache.appId assigned above; only the POST reply goes to
            // InitCallback, together with appId and initListener.
            ReportClient.sendGet("https://api.wxcjgg.cn/report/init?appId=" + AppCache.appId + "&deviceId=" + AppCache.getDeviceId(this));
            ReportClient.postJson(this, "https://api.wxcjgg.cn/app/init", data, new InitCallback(this, appId, initListener));
        }
    }
}
