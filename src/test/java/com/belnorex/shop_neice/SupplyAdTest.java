/*
 * Drives the fallback to the supply web ad when every network fails. Before each test every SDK's
 * load is set to fail, and two placements, padded and unpadded, list all NETWORKS and differ only
 * in their second argument. With padding, the reward activity reports each network's error and
 * then starts WebActivity, which loads the supplier's default page and counts down 15 seconds. The
 * countdown then shows a close button and sets the reward id; closing finishes both activities
 * with RESULT_OK and calls toMe on the shop page. Other tests check the CJ-10004 end of the walk
 * with and without padding, and when the server reward callback is posted depending on sandbox.
 */
package com.belnorex.shop_neice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.kwad.sdk.api.KsLoadManager;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ad.reward.AdUtils;
import app.reward.supplier.SupplierRewardHandler;
import cj.mobile.ad.supply.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SupplyAdTest extends AppTestBase {

    @Before
    public void everyNetworkFails() throws Exception {
        // Each flag makes its SDK report a failed load, so the placement walk gets past every
        // listed network.
        TTAdNative.failLoad = RewardVideoAD.failLoad = KsLoadManager.failLoad = WindRewardVideoAd.failLoad = RewardVideoAd.failLoad = true;
        placement("padded", 1, 0, NETWORKS);
        placement("unpadded", 0, 0, NETWORKS);
    }

    /** The supply ad that the reward activity opened, created. */
    public static WebActivity openSupply(RewardVideoActivity reward) {
        // A one-slot array lets the waiting lambda keep the intent it finds.
        Intent[] supply = new Intent[1];
        await(() -> {
            // getNextStartedActivity consumes each intent it returns, so the loop drains them
            // until it finds one for WebActivity; any other started activity is skipped.
            for (Intent next; supply[0] == null && (next = shadowOf(reward).getNextStartedActivity()) != null; ) {
                supply[0] = WebActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return supply[0] != null;
        });
        // The found intent is built into its own activity and set up, because Robolectric does not
        // launch started activities itself.
        return Robolectric.buildActivity(WebActivity.class, supply[0]).setup().get();
    }

    /** Lets the 15 s countdown run out a second at a time, checking what tv_time shows. */
    public static void countDown(WebActivity supply) {
        // After each simulated second the text should count from 14 down to 1 with close still
        // hidden; for example, after the first second it reads 14.
        for (int left = 14; left > 0; left--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(String.valueOf(left), supply.timeText.getText().toString());
            assertEquals(View.GONE, supply.closeButton.getVisibility());
        }
        // The fifteenth second ends the countdown, after which callers expect the close button to
        // be visible and the time text gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void supplyAdCountsDownRewardsAndClosesWithTheResult() {
        MainActivity main = openShop();
        RewardVideoActivity reward = startReward(main, "padded").setup().get();
        WebActivity supply = openSupply(reward);
        String requestId = reward.adLoader.requestId;
        // Every network must have reported its failed load under the same request id, and the
        // supply show is then reported under it too.
        for (String network : NETWORKS) {
            awaitReport("error/log", network, requestId);
        }
        awaitReport("show", "sup", requestId);
        assertEquals(new SupplierRewardHandler().defaultUrl, shadowOf(supply.webView).getLastLoadedUrl());
        // Compatibility mode lets the supplier page mix secure and plain content.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, supply.webView.getSettings().getMixedContentMode());

        countDown(supply);
        assertEquals(View.VISIBLE, supply.closeButton.getVisibility());
        assertEquals(View.GONE, supply.timeText.getVisibility());
        // The reward id is the md5 of the request id followed by SECRET, and it is checked once
        // the countdown has ended.
        String id = AdUtils.md5(requestId + SECRET);
        assertEquals(id, reward.rewardRequestId);

        // A download started from the page is handed on as an ACTION_VIEW of its URL.
        shadowOf(supply.webView).getDownloadListener().onDownloadStart("https://dl.example/app.apk", "", "", "application/vnd.android.package-archive", 1);
        Intent download = shadowOf(supply).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("https://dl.example/app.apk"), download.getData());

        // Closing finishes both activities and gives the reward activity RESULT_OK; returnResult
        // feeds that result to main, which passes the id to the page's toMe as a quoted string.
        supply.closeButton.performClick();
        assertTrue(supply.isFinishing());
        assertTrue(reward.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reward).getResultCode());
        returnResult(main, reward);
        assertEquals("toMe(\"" + id + "\")", shadowOf(webView(main)).getLastEvaluatedJavascript());
    }

    @Test
    public void supplyStartsOnceAndWithoutFullPaddingTheWalkEndsInCJ10004() {
        RewardVideoActivity padded = startReward(openShop(), "padded").setup().get();
        openSupply(padded);
        // A further load failure after the supply ad has opened ends the walk with the error toast
        // and code CJ-10004.
        padded.adLoader.rewardListener.onLoadFailed();
        await(() -> "发生错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("CJ-10004", padded.adLoader.errorCode);

        // reset drops the earlier toast so that the second wait has to see a new one.
        ShadowToast.reset();
        // The unpadded placement reaches the same toast and code with no openSupply step.
        RewardVideoActivity unpadded = startReward(openShop(), "unpadded").setup().get();
        await(() -> "发生错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("CJ-10004", unpadded.adLoader.errorCode);
    }

    @Test
    public void serverRewardCallbackAtShowWithSandboxElseAtTheCountdownEnd() throws Exception {
        // Each pass opens a fresh shop and reward activity, so the two modes don't share state.
        for (boolean sandbox : new boolean[] {true, false}) {
            ActivityController<RewardVideoActivity> controller = startReward(openShop(), "padded");
            // appId and sandbox are set before setup, so the loader already holds them when it
            // makes its first request.
            controller.get().adLoader.appId = "user-6";
            controller.get().adLoader.sandbox = sandbox;
            RewardVideoActivity reward = controller.setup().get();
            WebActivity supply = openSupply(reward);
            String requestId = reward.adLoader.requestId;
            awaitQuiet();
            // Before the countdown, a callback carrying this request id has been posted only in
            // sandbox mode.
            assertEquals(sandbox, received("POST /reward/callback ").stream().anyMatch(r -> r.contains(requestId)));
            countDown(supply);
            // In both modes a callback has arrived by the end of the countdown; its sign is the
            // md5 of padded, the request id, the timestamp, user-6 and SECRET joined in that
            // order.
            JSONObject body = RewardVideoTest.awaitRewardCallback(requestId);
            assertEquals(AdUtils.md5("padded" + requestId + body.getLong("timestamp") + "user-6" + SECRET), body.getString("sign"));
            // The callback alone doesn't finish the reward activity; it stays open until the
            // supply ad is closed.
            assertFalse(reward.isFinishing());
        }
    }
}
