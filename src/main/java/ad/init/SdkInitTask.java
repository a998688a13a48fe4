/*
 * Initializes one advertising SDK, picked by the platform string, on whatever thread runs this
 * task. run() matches platform against five keys ("csj", "gdt", "ks", "sig", "bd"), and any other
 * value does nothing. Each branch first looks up an SDK class with Class.forName, then initializes
 * that SDK with appId (and token for Sigmob), logs its version and sets a started flag in
 * AppCache. If the lookup or any later step in the branch throws an Exception, the empty catch
 * swallows it and the flag keeps its previous value. Some branches also keep the app id in
 * AppCache or in preferences.
 */
package ad.init;

import ad.reward.AdUtils;
import ad.reward2.CsjInitCallback;
import app.net.AppCache;
import app.net.Logger;

import android.app.Application;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

public class SdkInitTask implements Runnable {
    /**
     * Selects the branch in run(). A string switch on null throws NullPointerException, and the
     * switch sits outside every try, so a null platform escapes run().
     */
    public final String platform;
    public final Application application;
    public final String appId;
    /**
     * Read only by the "sig" branch.
     */
    public final String token;

    public SdkInitTask(String platform, Application application, String appId, String token) {
        this.platform = platform;
        this.application = application;
        this.appId = appId;
        this.token = token;
    }

    @Override
    public void run() {
        switch (platform) {
            case "csj":
                try {
                    // Throws ClassNotFoundException when the library is absent, which skips the
                    // rest of this branch.
                    Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                    // The assignment inside appId(...) also stores the app id in
                    // AppCache.csjAppId. Init runs asynchronously and the result from
                    // CsjInitCallback is ignored, so the flag below only means init() returned.
                    TTAdSdk.init(application, new TTAdConfig.Builder()
                                    .appId(AppCache.csjAppId = appId)
                                    .useTextureView(false)
                                    .allowShowNotify(true)
                                    .asyncInit(true)
                                    .supportMultiProcess(true)
                                    .needClearTaskReset()
                                    .build(),
                            new CsjInitCallback()
                    );
                    Logger.logVerbose("init-csj", "version-" + TTAdSdk.getAdManager().getSDKVersion());
                    // Reached only when nothing above threw, so the flag means init() and the
                    // version lookup returned.
                    AppCache.csjStarted = true;
                } catch (Exception ignored) {
                }
                break;
            case "gdt":
                try {
                    Class.forName("com.qq.e.comm.managers.GDTAdSdk");
                    // GDT gets only the application and appId, with no config builder.
                    GDTAdSdk.init(application, appId);
                    Logger.logVerbose("init-gdt", "version-" + SDKStatus.getIntegrationSDKVersion());
                    AppCache.gdtStarted = true;
                } catch (Exception ignored) {
                }
                break;
            case "ks":
                try {
                    Class.forName("com.kwad.sdk.api.KsAdSDK");
                    KsAdSDK.init(application, new SdkConfig.Builder()
                            .appId(appId)
                            .showNotification(true)
                            .build());
                    // The Kuaishou app id is kept in AppCache.ksAppId after init returns.
                    AppCache.ksAppId = appId;
                    Logger.logVerbose("init-ks", "version-" + KsAdSDK.getSDKVersion());
                    AppCache.ksStarted = true;
                } catch (Exception ignored) {
                }
                break;
            case "sig":
                try {
                    Class.forName("com.sigmob.windad.WindAds");
                    // The keys carry the host AppCache.appId, so with AppCache.appId "123" the id
                    // goes under "init-sig-123" and the token under "init-sig-token-123". Both are
                    // saved before start, so they are stored even if the start fails.
                    AdUtils.saveToPrefs(application, "init-sig-" + AppCache.appId, appId);
                    AdUtils.saveToPrefs(application, "init-sig-token-" + AppCache.appId, token);
                    // Unlike the other branches, sigStarted depends on the boolean returned by
                    // startWithOptions. The version is logged either way.
                    if (WindAds.sharedAds().startWithOptions(application, new WindAdOptions(appId, token))) {
                        AppCache.sigStarted = true;
                    }
                    Logger.logVerbose("init-sig", "version-" + WindAds.getVersion());
                } catch (Exception ignored) {
                }
                break;
            case "bd":
                try {
                    Class.forName("com.baidu.mobads.sdk.api.BDAdConfig");
                    // The device-ID permission setting is applied before the config is built and
                    // initialized.
                    MobadsPermissionSettings.setPermissionReadDeviceID(true);
                    new BDAdConfig.Builder().setAppsid(appId)
                            .setDialogParams(new BDDialogParams.Builder()
                                    .setDlDialogType(0)
                                    .setDlDialogAnimStyle(0)
                                    .build())
                            .build(application)
                            .init();
                    // bdAppSid is stored only after init() returns without throwing.
                    AppCache.bdAppSid = appId;
                    Logger.logVerbose("init-bd", "version-" + AdSettings.getSDKVersion());
                    AppCache.bdStarted = true;
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
