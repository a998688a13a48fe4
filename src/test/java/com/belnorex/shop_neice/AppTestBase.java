package com.belnorex.shop_neice;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.kwad.sdk.api.KsLoadManager;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import ad.reward.AdUtils;
import app.net.AppCache;
import mediation.MediationApi;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on the app as Robolectric starts it (MyApplication, whose start-up init reaches
 * the API stand-in), and drives the shop page and the reward video as the page would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String SECRET = "YOUR_SIGN_SECRET";
    public static final String[] NETWORKS = {"csj", "gdt", "ks", "sig", "bd"};
    public static MediationApi api;
    public Application app;

    @BeforeClass
    public static void serveApi() throws Exception {
        api = MediationApi.serve(MediationApi.defaultData());
    }

    /** The start-up init of this test's application has started all five networks. */
    @Before
    public void awaitStart() {
        app = RuntimeEnvironment.getApplication();
        await(() -> allNetworksStarted() && !AdUtils.getSavedString(app, "init" + APP_ID).isEmpty());
        awaitQuiet();
    }

    @After
    public void resetProcess() throws Exception {
        awaitQuiet();
        AppCache.csjStarted = AppCache.gdtStarted = AppCache.ksStarted = AppCache.sigStarted = AppCache.bdStarted = false;
        AdUtils.lastConfigJson = null;
        TTAdNative.failLoad = RewardVideoAD.failLoad = KsLoadManager.failLoad = WindRewardVideoAd.failLoad = RewardVideoAd.failLoad = false;
        serveApi();
    }

    public static boolean allNetworksStarted() {
        return AppCache.csjStarted && AppCache.gdtStarted && AppCache.ksStarted && AppCache.sigStarted && AppCache.bdStarted;
    }

    /** Waits until no request of the app is in flight and its executor is idle. */
    public static void awaitQuiet() {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) AppCache.executor;
        await(() -> executor.getActiveCount() == 0 && executor.getQueue().isEmpty() && Thread.getAllStackTraces()
                .keySet().stream().noneMatch(thread -> thread.getName().startsWith("OkHttp http")));
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The requests that the API stand-in received, starting with the prefix. */
    public static List<String> received(String prefix) {
        List<String> found = new ArrayList<>();
        for (String request : api.received) {
            if (request.startsWith(prefix)) {
                found.add(request);
            }
        }
        return found;
    }

    /** Waits for the report GET of that kind for the network and request. */
    public static void awaitReport(String kind, String plat, String requestId) {
        await(() -> received("GET /report/" + kind + "?appId=" + APP_ID + "&requestId=" + requestId).stream()
                .anyMatch(r -> r.contains("&plat=" + plat + "&")));
    }

    /** Adds a placement to the API's data, listing the networks in that order. */
    public static void placement(String name, int fullPadding, int loop, String... networks) throws Exception {
        JSONArray data = new JSONArray();
        for (String network : networks) {
            data.put(new JSONObject().put("advertisingAgency", network).put("key", "900" + network.length()));
        }
        api.data.getJSONObject("apps").getJSONObject(APP_ID).getJSONObject("placements")
                .put(name, new JSONObject().put("full_padding", fullPadding).put("loop", loop).put("data", data));
    }

    public static MainActivity openShop() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static WebView webView(MainActivity main) {
        return main.webContainer.h().a;
    }

    public static MainActivity.WebJsInterface bridge(MainActivity main) {
        return (MainActivity.WebJsInterface) shadowOf(webView(main)).getJavascriptInterface("web");
    }

    /** The page calls ad(placement): the reward activity that this starts, not yet created. */
    public static ActivityController<RewardVideoActivity> startReward(MainActivity main, String placement) {
        bridge(main).ad(placement);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(RewardVideoActivity.class, intent);
    }

    /** The reward activity for the placement, created and run until it finishes. */
    public static RewardVideoActivity playReward(MainActivity main, String placement) {
        RewardVideoActivity reward = startReward(main, placement).setup().get();
        await(reward::isFinishing);
        return reward;
    }

    /** Hands the finished reward activity's result back to the shop page. */
    public static void returnResult(MainActivity main, RewardVideoActivity reward) {
        shadowOf(main).receiveResult(reward.getIntent(), shadowOf(reward).getResultCode(), shadowOf(reward).getResultIntent());
    }
}
