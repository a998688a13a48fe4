/*
 * Checks the app's start-up against the mediation API on 127.0.0.1. The first test covers the GET
 * report and POST /app/init that start-up sends, the config cached in prefs under init plus the
 * app id and mirrored in AdUtils.lastConfigJson, and each ad network SDK started with its own key.
 * The other tests feed InitCallback and handleInitResponse a refused app and unreadable bodies to
 * reach onFailed, stop the server so that app.onCreate replays the cached config, and plant a
 * saved sig key that a fresh start must use and then clear.
 */
package com.belnorex.shop_neice;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTAdSdk;
import com.sigmob.windad.WindAds;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import ad.reward.AdUtils;
import ad.reward.InitCallback;
import ad.reward.callback.InitListener;
import app.net.AppCache;
import app.net.ReportClient;
import mediation.MediationApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartUpInitTest extends AppTestBase {

    @Test
    public void startReportsPostsInitAndStartsEachListedNetwork() throws Exception {
        // The device id is kept under random and must be non-empty, since both the report and the
        // init body carry it.
        String deviceId = AdUtils.getSavedString(app, "random");
        assertFalse(deviceId.isEmpty());
        // received holds each request as METHOD uri body, so this prefix match shows exactly one
        // report was sent, carrying the app and device ids.
        assertEquals(1, received("GET /report/init?appId=" + APP_ID + "&deviceId=" + deviceId).size());
        String post = received("POST /app/init ").get(0);
        // The JSON body follows the prefix, because received joins method, uri and body with
        // single spaces.
        JSONObject body = new JSONObject(post.substring("POST /app/init ".length()));
        assertEquals(APP_ID, body.getString("appKey"));
        assertEquals(deviceId, body.getString("deviceId"));

        String config = AdUtils.getSavedString(app, "init" + APP_ID);
        // Code 1 is the API's success answer, whose data is the app's networks array.
        assertEquals(1, new JSONObject(config).getInt("code"));
        assertEquals(config, AdUtils.lastConfigJson);
        // Each network was started with its own key; "sig-1" counts as sig
        assertEquals("5001121", TTAdSdk.config.appId);
        assertEquals("1101152570", GDTAdSdk.appId);
        assertEquals("90009", KsAdSDK.config.appId);
        assertEquals("6877", WindAds.sharedAds().options.appId);
        assertEquals("e866cfb0", BDAdConfig.appsid);
    }

    @Test
    public void refusedOrUnreadableConfigReachesOnFailed() throws Exception {
        // Slot 0 takes the refused-app failure and slot 1 the parse failures; null means onFailed
        // has not fired yet.
        String[] failure = new String[2];
        Map<String, Object> data = new HashMap<>();
        data.put("appKey", "UNKNOWN_APP");
        // UNKNOWN_APP is not among the served apps, so the API answers code 40001 with message
        // unknown app, and InitCallback passes that message to onFailed as it is.
        ReportClient.postJson(app, "https://api.wxcjgg.cn/app/init", data, new InitCallback(app, "UNKNOWN_APP", listener(failure, 0)));
        await(() -> failure[0] != null);
        assertEquals("unknown app", failure[0]);
        // A refused answer is not cached: the prefs key for that app stays empty.
        assertEquals("", AdUtils.getSavedString(app, "initUNKNOWN_APP"));

        String cached = AdUtils.getSavedString(app, "init" + APP_ID);
        // Code 1 with no data can't be read as a config, so the failure message is the fixed
        // prefix plus the raw body, and the config cached earlier survives.
        AdUtils.handleInitResponse(app, APP_ID, listener(failure, 1), "{\"code\":1}");
        assertEquals("数据解析失败：{\"code\":1}", failure[1]);
        assertEquals(cached, AdUtils.getSavedString(app, "init" + APP_ID));
        // A body that isn't JSON at all takes the same failure path with the same prefix.
        AdUtils.handleInitResponse(app, APP_ID, listener(failure, 1), "<html>");
        assertEquals("数据解析失败：<html>", failure[1]);
    }

    @Test
    public void unreachableServerReplaysTheCachedConfig() {
        // With the server stopped every request fails, so only the cached config can start the
        // networks.
        MediationApi.stop();
        // Clearing every started flag and lastConfigJson makes the replay observable: all networks
        // starting again and lastConfigJson equalling the cache prove it.
        AppCache.csjStarted = AppCache.gdtStarted = AppCache.ksStarted = AppCache.sigStarted = AppCache.bdStarted = false;
        AdUtils.lastConfigJson = null;
        app.onCreate();
        await(AppTestBase::allNetworksStarted);
        assertEquals(AdUtils.getSavedString(app, "init" + APP_ID), AdUtils.lastConfigJson);
    }

    @Test
    public void sigmobKeySavedByAnEarlierStartIsStartedThenCleared() throws Exception {
        // An empty apps object makes /app/init answer unknown app, so no fresh config can supply
        // the sig key.
        api = MediationApi.serve("{\"apps\":{}}");
        AdUtils.saveToPrefs(app, "init-sig-" + APP_ID, "saved-key");
        AdUtils.saveToPrefs(app, "init-sig-token-" + APP_ID, "saved-token");
        // A new process: nothing cached, no app id yet
        AppCache.sigStarted = false;
        AppCache.appId = null;
        AdUtils.lastConfigJson = null;
        app.onCreate();
        // The saved key and token become the sig SDK's appId and appKey, and both prefs entries
        // are emptied afterwards.
        assertEquals("saved-key", WindAds.sharedAds().options.appId);
        assertEquals("saved-token", WindAds.sharedAds().options.appKey);
        assertTrue(AppCache.sigStarted);
        assertEquals("", AdUtils.getSavedString(app, "init-sig-" + APP_ID));
        assertEquals("", AdUtils.getSavedString(app, "init-sig-token-" + APP_ID));
    }

    /**
     * The listener writes into the caller's array, so a test reads the onFailed message once the
     * slot is non-null; onSuccess records nothing.
     */
    public static InitListener listener(String[] failure, int slot) {
        return new InitListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String msg) {
                failure[slot] = msg;
            }
        };
    }
}
