/*
 * Runs one rewarded-video request as a waterfall over the ad networks listed by the server.
 * RewardConfigCallback fills adList, requestId, fullPadding, loopMode and the start index, then
 * posts message 2. The handler walks the list from currentIndex, starts a load on the first entry
 * whose network is started and has a key, and returns. If that load fails, the network's listener
 * calls rewardListener.onLoadFailed, which posts message 2 again so the walk resumes at the next
 * entry. Once the list is used up, a single supply fallback may run; otherwise message 1 shows an
 * error toast.
 */
package ad.reward;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import ad.reward.callback.RewardCallback;
import app.download.DownloadConfirmHelper;
import app.net.AppCache;
import app.net.FailureHandler;
import app.net.Logger;
import app.net.ReportClient;
import app.reward.supplier.SupplierRewardHandler;
import ad.reward2.BdRewardListener;
import ad.reward2.BdRewardState;
import ad.reward2.CsjRewardHelper;
import ad.reward2.CsjRewardListener;
import ad.reward2.GdtRewardListener;
import ad.reward2.GdtRewardState;
import ad.reward2.GenericRewardState;
import ad.reward2.KsRewardListener;
import ad.reward2.KsRewardState;
import ad.reward2.RewardAdContext;
import ad.reward2.SigRewardListener;
import ad.reward2.SigRewardState;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardAdLoader {
   /**
    * Receives the ad events; every network listener is given it.
    */
   public RewardCallback host;
   public Activity activity;
   public String appId;
   public String appSecret;
   public String placementId;
   /**
    * Copied into each holder's rewarded field before its load.
    */
   public boolean sandbox;
   public String errorCode;
   public String errorMessage;
   /**
    * From the server's full_padding field; 1 allows the supply fallback once the list is used up.
    */
   public int fullPadding;
   public String requestId;
   /**
    * Position of the next entry to try. It can grow past the list length and is reduced by modulo
    * only when an entry is read.
    */
   public int currentIndex;
   /**
    * Start of this request's pass over the list. The walk stops at savedIndex + adList.length(),
    * so each entry is tried at most once per request. It stays 0 outside loop mode.
    */
   public int savedIndex;
   /**
    * Set before the supply fallback starts, so a second exhaustion ends in error instead of
    * running the fallback again.
    */
   public boolean supplyStarted;
   public String pendingTag;
   public JSONArray adList;
   /**
    * From the server's loop field; 1 saves the position after each entry so the next request
    * starts after the last network tried.
    */
   public int loopMode;

   // Called when a network fails to deliver an ad: move on to the next one
   public FailureHandler rewardListener = new FailureHandler() {
      @Override
      public void onLoadFailed() {
         RewardAdLoader.this.handler.sendEmptyMessage(2);
      }

      // Called when a network has loaded its ad: onLoad shows the ad of the network named here
      @Override
      public void onGet(String type) {
         RewardAdLoader.this.pendingTag = type;
      }
   };

   /**
    * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
    * loader, which must have one. Every step below runs on that thread, one message at a time.
    */
   public Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         switch (msg.what) {
         case 1:
            // errorCode and errorMessage are set by callers but not shown here.
            Toast.makeText(RewardAdLoader.this.activity, "发生错误", Toast.LENGTH_SHORT).show();

            break;
         case 2:
            JSONArray arr = RewardAdLoader.this.adList;
            String tempType = "";
            String tempKey = "";
            // Try each configured network in turn, starting at the current position
            for(int i = RewardAdLoader.this.currentIndex;i<RewardAdLoader.this.savedIndex + arr.length();i++){
               // i and currentIndex move together, so a re-posted message 2 starts at the entry
               // after the one just tried. Example: with three entries and savedIndex 2 the loop
               // visits i = 2, 3, 4, that is entries 2, 0, 1.
               JSONObject data = arr.optJSONObject(i % arr.length());
               // Advanced before the entry is checked, so skipped entries and failed entries both
               // count as used.
               RewardAdLoader.this.currentIndex++;
               // Saves the index that has already been advanced, e.g. 3 after trying i = 2. The
               // next request then starts at 3 and reads entries 0, 1, 2.
               if(RewardAdLoader.this.loopMode == 1){
                  Context context = RewardAdLoader.this.activity;
                  if (context != null) {
                     SharedPreferences.Editor editor = context.getSharedPreferences("cj_sp" + context.getPackageName(), Context.MODE_PRIVATE).edit();
                     editor.putInt(RewardAdLoader.this.placementId + "index", RewardAdLoader.this.currentIndex);
                     editor.commit();
                  }
               }
               tempType = data.optString("advertisingAgency");
               tempKey = data.optString("key");
               // A dash after the first character cuts the suffix, as in handleInitResponse, so
               // "csj-1" is handled as "csj".
               if (tempType.indexOf("-") > 0) {
                  tempType = tempType.substring(0, tempType.indexOf("-"));
               }
      
               // An unknown network name, an empty key or a network whose AppCache started flag is
               // false reaches break, and the loop moves on to the next entry.
               switch (tempType) {
               case "gdt":
                  if (!TextUtils.isEmpty(tempKey) && AppCache.gdtStarted) {
                     tempKey = tempKey.trim();
                     // Each holder is created on first use and reused by later attempts on this
                     // loader; its fields are refreshed before every load.
                     if (RewardAdLoader.this.gdtHolder == null) {
                        RewardAdLoader.this.gdtHolder = new GdtRewardState();
                     }
                      GdtRewardState gdtTask = RewardAdLoader.this.gdtHolder;
                     gdtTask.rewarded = RewardAdLoader.this.sandbox;
                     String appId = RewardAdLoader.this.appId;
                     String appSecret = RewardAdLoader.this.appSecret;
                     gdtTask.orderId = appId;
                     gdtTask.posId = appSecret;
                     Activity activity = RewardAdLoader.this.activity;
                     String placementId = RewardAdLoader.this.placementId;
                     String requestId = RewardAdLoader.this.requestId;
                     RewardCallback callback = RewardAdLoader.this.host;
                     FailureHandler failureHandler = RewardAdLoader.this.rewardListener;
                     ReportClient.reportRequestStart(activity, 5, "gdt", requestId, placementId);
                     // The listener gets the failure handler, so a failed load posts message 2
                     // again. The download confirm listener is attached before loadAD.
                     gdtTask.ad = new RewardVideoAD(activity, tempKey, new GdtRewardListener(gdtTask, activity, requestId, placementId, failureHandler, callback));
                     gdtTask.ad.setDownloadConfirmListener(DownloadConfirmHelper.confirmListener);
                     gdtTask.ad.loadAD();
                     // Returning pauses the walk until this network's listener reports back.
                     return;
                  }
                  break;
               case "csj":
                  if (!TextUtils.isEmpty(tempKey) && AppCache.csjStarted) {
                     tempKey = tempKey.trim();
                     if (RewardAdLoader.this.csjHolder == null) {
                        RewardAdLoader.this.csjHolder = new CsjRewardHelper();
                     }
                      CsjRewardHelper csjfvTask = RewardAdLoader.this.csjHolder;
                     csjfvTask.rewarded = RewardAdLoader.this.sandbox;
                     String appId = RewardAdLoader.this.appId;
                     String appSecret = RewardAdLoader.this.appSecret;
                     csjfvTask.orderId = appId;
                     csjfvTask.posId = appSecret;
                     Activity activity = RewardAdLoader.this.activity;
                     String placementId = RewardAdLoader.this.placementId;
                     String requestId = RewardAdLoader.this.requestId;
                     RewardCallback callback = RewardAdLoader.this.host;
                     FailureHandler listener = RewardAdLoader.this.rewardListener;
                      // The ad config is updated with AppCache.csjAppId before every load on
                      // this network.
                      TTAdSdk.updateAdConfig(csjfvTask.createConfig(AppCache.csjAppId));
                     // Accepted size is the screen size converted from px to dp
                     AdSlot slot = (new AdSlot.Builder()).setCodeId(tempKey).setExpressViewAcceptedSize((float)((int)((float)AppCache.screenWidth / activity.getResources().getDisplayMetrics().density + 0.5F)), (float)((int)((float)AppCache.screenHeight / activity.getResources().getDisplayMetrics().density + 0.5F))).setOrientation(1).build();
                     // The slot's dp sizes are rounded to the nearest integer: 1080 px at density
                     // 2.75 gives 392.7 + 0.5, truncated to 393.
                     ReportClient.reportRequestStart(activity, 5, "csj", requestId, placementId);
                     // A new native loader is created from the activity for every attempt.
                     TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, new CsjRewardListener(csjfvTask, activity, requestId, placementId, listener, callback));
                     return;
                  }
                  break;
               case "ks":
                  if (!TextUtils.isEmpty(tempKey) && AppCache.ksStarted) {
                     tempKey = tempKey.trim();
                     if (RewardAdLoader.this.ksHolder == null) {
                        RewardAdLoader.this.ksHolder = new KsRewardState();
                     }
                     KsRewardState ksfvTask = RewardAdLoader.this.ksHolder;
                     ksfvTask.rewarded = RewardAdLoader.this.sandbox;
                     String appId = RewardAdLoader.this.appId;
                     String appSecret = RewardAdLoader.this.appSecret;
                     ksfvTask.orderId = appId;
                     ksfvTask.posId = appSecret;
                     Activity activity = RewardAdLoader.this.activity;
                     String requestId = RewardAdLoader.this.requestId;
                     String placementId = RewardAdLoader.this.placementId;
                     RewardCallback callback = RewardAdLoader.this.host;
                     FailureHandler listener = RewardAdLoader.this.rewardListener;
                     String ksAppId = AppCache.ksAppId;
                     // The SDK is initialised again before each load on this network, using
                     // AppCache.ksAppId as its app id.
                     KsAdSDK.init(activity, (new SdkConfig.Builder()).appId(ksAppId).showNotification(true).build());
                     AppCache.ksAppId = ksAppId;
                     Logger.logVerbose("init-ks", "version-" + KsAdSDK.getSDKVersion());
                     // The ks key must be a decimal number because Long.valueOf parses it; the
                     // trim above removes surrounding spaces first.
                     KsScene scene = (new KsScene.Builder(Long.valueOf(tempKey))).build();
                     ReportClient.reportRequestStart(activity, 5, "ks", requestId, placementId);
                     KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsRewardListener(ksfvTask, activity, requestId, placementId, listener, callback));
                     return;
                  }
                  break;
               case "sig":
                  if (!TextUtils.isEmpty(tempKey) && AppCache.sigStarted) {
                     tempKey = tempKey.trim();
                     if (RewardAdLoader.this.sigHolder == null) {
                        RewardAdLoader.this.sigHolder = new SigRewardState();
                     }
                     SigRewardState sigfvTask = RewardAdLoader.this.sigHolder;
                     sigfvTask.rewarded = RewardAdLoader.this.sandbox;
                     String appId = RewardAdLoader.this.appId;
                     String appSecret = RewardAdLoader.this.appSecret;
                     sigfvTask.orderId = appId;
                     sigfvTask.posId = appSecret;
                     Activity activity = RewardAdLoader.this.activity;
                     String requestId = RewardAdLoader.this.requestId;
                     String placementId = RewardAdLoader.this.placementId;
                     RewardCallback callback = RewardAdLoader.this.host;
                     FailureHandler listener = RewardAdLoader.this.rewardListener;
                     WindRewardAdRequest request = new WindRewardAdRequest(tempKey, "", null);
                     sigfvTask.ad = new WindRewardVideoAd(request);
                     ReportClient.reportRequestStart(activity, 5, "sig", requestId, placementId);
                     sigfvTask.ad.setWindRewardVideoAdListener(new SigRewardListener(sigfvTask, activity, requestId, placementId, listener, callback));
                     sigfvTask.ad.loadAd();
                     return;
                  }
                  break;
               case "bd":
                  if (!TextUtils.isEmpty(tempKey) && AppCache.bdStarted) {
                     tempKey = tempKey.trim();
                     if (RewardAdLoader.this.bdHolder == null) {
                        RewardAdLoader.this.bdHolder = new BdRewardState();
                     }
                     BdRewardState bdfvTask = RewardAdLoader.this.bdHolder;
                     bdfvTask.rewarded = RewardAdLoader.this.sandbox;
                     String appId = RewardAdLoader.this.appId;
                     String appSecret = RewardAdLoader.this.appSecret;
                     bdfvTask.orderId = appId;
                     bdfvTask.posId = appSecret;
                     Activity activity = RewardAdLoader.this.activity;
                     String placementId = RewardAdLoader.this.placementId;
                     String requestId = RewardAdLoader.this.requestId;
                     RewardCallback callback = RewardAdLoader.this.host;
                     FailureHandler listener = RewardAdLoader.this.rewardListener;
                     String appsid = AppCache.bdAppSid;
                     // The device-ID permission is set before the bd config is built and
                     // initialised. Both happen again on every attempt, using the app sid held in
                     // AppCache.
                     MobadsPermissionSettings.setPermissionReadDeviceID(true);
                     (new BDAdConfig.Builder()).setAppsid(appsid).setDialogParams((new BDDialogParams.Builder()).setDlDialogType(0).setDlDialogAnimStyle(0).build()).build(activity).init();
                     AppCache.bdAppSid = appsid;
                     Logger.logVerbose("init-bd", "version-" + AdSettings.getSDKVersion());
                     ReportClient.reportRequestStart(activity, 5, "bd", requestId, placementId);
                     // BdRewardListener takes the callback before the failure handler, the reverse
                     // of the other listeners here.
                     bdfvTask.ad = new RewardVideoAd(activity, tempKey, new BdRewardListener(bdfvTask, activity, requestId, placementId, callback, listener));
                     bdfvTask.ad.setDownloadAppConfirmPolicy(3);
                     bdfvTask.ad.load();
                     return;
                  }
                  break;
               }
      
            }
            // Every network failed; fall back to the supply source once if enabled
            if (RewardAdLoader.this.fullPadding != 1 || RewardAdLoader.this.supplyStarted) {
               // Reached when the walk ends without starting a load and the fallback is off or has
               // already run. Example: if the supply handler fails, message 2 finds no entries
               // left and supplyStarted true, so the request ends here.
               RewardAdLoader.this.errorCode = "CJ-10004";
               RewardAdLoader.this.errorMessage = "广告填充失败，请稍后尝试~";
               RewardAdLoader.this.handler.sendEmptyMessage(1);
               return;
            }
            // Set before handleReward, so a failure reported by the supply path cannot start it a
            // second time.
            RewardAdLoader.this.supplyStarted = true;
            Logger.logVerbose("rewardvideo-Supply", "Supply");
            if (RewardAdLoader.this.supplyHolder == null) {
               RewardAdLoader.this.supplyHolder = new GenericRewardState();
            }
            GenericRewardState supfvTask = RewardAdLoader.this.supplyHolder;
            supfvTask.rewarded = RewardAdLoader.this.sandbox;
            String appId = RewardAdLoader.this.appId;
            String appSecret = RewardAdLoader.this.appSecret;
            supfvTask.orderId = appId;
            supfvTask.posId = appSecret;
            Activity activity = RewardAdLoader.this.activity;
            String placementId = RewardAdLoader.this.placementId;
            String requestId = RewardAdLoader.this.requestId;
            RewardCallback callback = RewardAdLoader.this.host;
            FailureHandler listener = RewardAdLoader.this.rewardListener;
            ReportClient.reportRequestStart(activity, 5, "sup", requestId, placementId);
            supfvTask.ad = new SupplierRewardHandler();
            // The supply path gets the same callback and failure handler as the networks, so its
            // outcome flows through the same messages.
            supfvTask.ad.handleReward(new RewardAdContext(supfvTask, activity, requestId, placementId, callback, listener));
            return;
         }
      }
   };

   /**
    * Per-network state holders; the handler fills each on first use and keeps it for the loader's
    * lifetime.
    */
   public GenericRewardState supplyHolder;
   public GdtRewardState gdtHolder;
   public CsjRewardHelper csjHolder;
   public KsRewardState ksHolder;
   public SigRewardState sigHolder;
   public BdRewardState bdHolder;
}
