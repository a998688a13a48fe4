/*
 * Drives reward videos end to end: through MainActivity's web bridge, RewardVideoActivity and the
 * mediation API server, which AppTestBase resets after each test. Placements added to the server's
 * data set the order in which networks are tried, and the failLoad flags force a network to fail.
 * The reward listener classes are also called directly to reach error and no-reward paths.
 * Assertions read the report GETs and reward-callback POSTs the server recorded, the activity
 * result, and the JavaScript run in the page.
 */
package com.belnorex.shop_neice;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.reward.AdUtils;
import ad.reward.RewardAdLoader;
import ad.reward.RewardConfigCallback;
import ad.reward2.BdRewardListener;
import ad.reward2.BdRewardState;
import ad.reward2.CsjRewardHelper;
import ad.reward2.KsRewardListener;
import ad.reward2.KsRewardState;
import mediation.MediationApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RewardVideoTest extends AppTestBase {

    @Test
    public void eachNetworkPlaysTheRewardAndThePageGetsTheId() throws Exception {
        // Each network is moved to the front of its own placement, first_<network>, so it is the
        // one tried first.
        for (String first : NETWORKS) {
            List<String> networks = new ArrayList<>(Arrays.asList(NETWORKS));
            networks.remove(first);
            networks.add(0, first);
            placement("first_" + first, 0, 0, networks.toArray(new String[0]));
            MainActivity main = openShop();
            RewardVideoActivity reward = playReward(main, "first_" + first);
            String requestId = reward.adLoader.requestId;
            // Each report is matched on this request id and on plat set to the network under test.
            awaitReport("request/start", first, requestId);
            awaitReport("request/success", first, requestId);
            awaitReport("show", first, requestId);
            // Exactly one start report shows the walk stopped at the first network, because it
            // succeeded.
            assertEquals(1, received("GET /report/request/start?appId=" + APP_ID + "&requestId=" + requestId).size());
            assertEquals(Activity.RESULT_OK, shadowOf(reward).getResultCode());
            // The page receives md5(requestId + SECRET), not the raw request id.
            String id = AdUtils.md5(requestId + SECRET);
            assertEquals(id, shadowOf(reward).getResultIntent().getStringExtra("requestId"));
            returnResult(main, reward);
            // Passing the result back makes the shop page call toMe with that id in quotes.
            assertEquals("toMe(\"" + id + "\")", shadowOf(webView(main)).getLastEvaluatedJavascript());
        }
        // The first mapping POST recorded comes from first_csj, because csj leads NETWORKS. Its
        // JSON body follows the prefix.
        JSONObject mapping = new JSONObject(received("POST /ad/mapping ").get(0).substring("POST /ad/mapping ".length()));
        assertEquals(APP_ID, mapping.getString("appKey"));
        assertEquals("first_csj", mapping.getString("advertId"));
        // The device id sent is the one saved under "random" in the app's preferences.
        assertEquals(AdUtils.getSavedString(app, "random"), mapping.getString("deviceId"));
    }

    @Test
    public void aNetworkThatFailsToLoadReportsAndTheWalkMovesOn() throws Exception {
        // With csj failing to load, the walk must go on to gdt.
        TTAdNative.failLoad = true;
        placement("csj_then_gdt", 0, 0, "csj", "gdt");
        MainActivity main = openShop();
        RewardVideoActivity reward = playReward(main, "csj_then_gdt");
        String requestId = reward.adLoader.requestId;
        awaitReport("error/log", "csj", requestId);
        // The error code is the final query parameter of the first error log for this request.
        assertTrue(received("GET /report/error/log?appId=" + APP_ID + "&requestId=" + requestId).get(0).endsWith("&errorCode=20001"));
        awaitReport("show", "gdt", requestId);
        assertEquals(Activity.RESULT_OK, shadowOf(reward).getResultCode());

        // An empty ad list from ks moves the walk on too, here past the last network
        new KsRewardListener(new KsRewardState(), reward, requestId, "csj_then_gdt", reward.adLoader.rewardListener, reward.adLoader.host)
                .onRewardVideoAdLoad(new ArrayList<>());
        // The loader sets errorCode on another thread, so it is polled rather than asserted at
        // once.
        await(() -> "CJ-10004".equals(reward.adLoader.errorCode));
    }

    @Test
    public void loopModeResumesAfterTheNetworkTriedLastTime() {
        // reward_loop lists gdt, then bd
        RewardVideoActivity first = playReward(openShop(), "reward_loop");
        awaitReport("show", "gdt", first.adLoader.requestId);
        // The first run showed gdt, the network at index 0, and the saved index became 1, so the
        // next walk begins at bd.
        assertEquals(1, AdUtils.getSavedIndex(app, "reward_loop"));
        RewardVideoActivity second = playReward(openShop(), "reward_loop");
        awaitReport("show", "bd", second.adLoader.requestId);
        // After bd at index 1 the saved index becomes 2.
        assertEquals(2, AdUtils.getSavedIndex(app, "reward_loop"));
    }

    @Test
    public void closeWithoutRewardCancelsAndThePageIsNotCalled() {
        MainActivity main = openShop();
        RewardVideoActivity reward = startReward(main, "reward_video").setup().get();
        // Closing before any reward finishes the activity with RESULT_CANCELED.
        reward.adLoader.host.onClose();
        assertTrue(reward.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reward).getResultCode());
        returnResult(main, reward);
        // Null means no JavaScript was run in the page at all.
        assertNull(shadowOf(webView(main)).getLastEvaluatedJavascript());
    }

    @Test
    public void mappingErrorsEndInTheErrorToast() {
        RewardVideoActivity refused = startReward(openShop(), "no_such_placement").setup().get();
        // The server refuses the unknown placement; the loader records the server's code and
        // message, and the error toast appears.
        await(() -> "发生错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("CJ-40002", refused.adLoader.errorCode);
        assertEquals("unknown placement", refused.adLoader.errorMessage);

        // A reply whose code is 1 is treated as an error, giving CJ-10002.
        new RewardConfigCallback(refused.adLoader, refused).onSuccess("{\"code\":1}");
        assertEquals("CJ-10002", refused.adLoader.errorCode);
        // Cleared first so the next assertion shows that truncated JSON sets CJ-10002 anew.
        refused.adLoader.errorCode = null;
        new RewardConfigCallback(refused.adLoader, refused).onSuccess("{\"code\":");
        assertEquals("CJ-10002", refused.adLoader.errorCode);

        // With the server stopped the config request fails, giving CJ-10001.
        MediationApi.stop();
        RewardVideoActivity offline = startReward(openShop(), "reward_video").setup().get();
        await(() -> offline.adLoader.errorCode != null);
        assertEquals("CJ-10001", offline.adLoader.errorCode);
    }

    @Test
    public void rewardCallbackReachesTheServerOnceWithItsSign() throws Exception {
        for (String network : NETWORKS) {
            placement("only_" + network, 0, 0, network);
            for (boolean sandbox : new boolean[] {false, true}) {
                ActivityController<RewardVideoActivity> controller = startReward(openShop(), "only_" + network);
                // Set on the loader before setup(), so the load that starts during creation sends
                // these values.
                controller.get().adLoader.appId = "user-7";
                controller.get().adLoader.appSecret = "extra-7";
                controller.get().adLoader.sandbox = sandbox;
                RewardVideoActivity reward = controller.setup().get();
                await(reward::isFinishing);
                JSONObject body = awaitRewardCallback(reward.adLoader.requestId);
                assertEquals("only_" + network, body.getString("adv_id"));
                assertEquals("user-7", body.getString("user_id"));
                assertEquals("extra-7", body.getString("extend"));
                // The sign is md5(adv_id + request_id + timestamp + user_id + SECRET). For
                // only_csj, for example, it is md5("only_csj" + requestId + timestamp + "user-7" +
                // SECRET), and both sandbox values must produce it.
                assertEquals(AdUtils.md5("only_" + network + reward.adLoader.requestId + body.getLong("timestamp") + "user-7" + SECRET),
                        body.getString("sign"));
            }
        }
    }

    @Test
    public void aFailedRewardVerificationSendsNothingAndGivesNoReward() {
        RewardVideoActivity reward = startReward(openShop(), "no_such_placement").setup().get();
        RewardAdLoader loader = reward.adLoader;
        BdRewardState bd = new BdRewardState();
        bd.orderId = "user-9";
        // A failed verification from bd, and from csj below, must neither reward nor POST.
        new BdRewardListener(bd, reward, "request-bd", "only_bd", loader.host, loader.rewardListener).onRewardVerify(false);
        CsjRewardHelper csj = new CsjRewardHelper();
        csj.orderId = "user-9";
        TTRewardVideoAd ad = new TTRewardVideoAd();
        csj.bindListener(reward, "only_csj", "request-csj", ad, loader.host, loader.rewardListener);
        ad.listener.onRewardVerify(false, 0, "", 40001, "verify failed");
        // Waits until nothing is in flight, so a request sent late would already be recorded.
        awaitQuiet();
        assertFalse(reward.rewarded);
        assertTrue(received("POST /reward/callback ").isEmpty());
    }

    /** The one reward callback that the server received for the request. */
    public static JSONObject awaitRewardCallback(String requestId) throws Exception {
        String prefix = "POST /reward/callback ";
        // Waits for the first matching POST, then lets any other in-flight request land so that a
        // duplicate would be counted.
        await(() -> received(prefix).stream().anyMatch(r -> r.contains("\"request_id\":\"" + requestId + "\"")));
        awaitQuiet();
        List<String> found = new ArrayList<>();
        for (String request : received(prefix)) {
            if (request.contains("\"request_id\":\"" + requestId + "\"")) {
                found.add(request);
            }
        }
        // Exactly one callback per request: a second POST for the same request id fails here.
        assertEquals(1, found.size());
        return new JSONObject(found.get(0).substring(prefix.length()));
    }
}
