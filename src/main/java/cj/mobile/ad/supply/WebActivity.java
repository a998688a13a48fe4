/*
 * Shows a web page from the intent's "url" extra as a timed reward ad driven by the shared
 * AdUtils.supplyContext. On creation it configures the WebView, starts a one-second tick, reports
 * the show and calls the context's onShow. Each tick decrements countdown and updates the label;
 * when it reaches zero the reward and completion callbacks fire and the close button becomes
 * visible. A signed reward callback is sent either at show time or at the end of the countdown,
 * depending on state.rewarded. The tick is removed in onPause and re-posted in onResume, so time
 * only counts down while the activity is in the foreground.
 */
package cj.mobile.ad.supply;

import ad.reward.AdUtils;
import ad.reward2.GenericRewardState;
import ad.reward2.RewardAdContext;
import app.net.AppCache;
import app.net.ReportClient;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belnorex.shop_neice.R;

public class WebActivity extends Activity {
    public WebView webView;
    public ImageView closeButton;
    public TextView timeText;
    /**
     * Seconds left before the reward is granted; the first tick after one second shows 14, and the
     * fifteenth tick reaches 0.
     */
    public int countdown = 15;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cj_web_activity);
        webView=findViewById(R.id.web);//查找webView控件ID
        closeButton = findViewById(R.id.iv_close);
        timeText = findViewById(R.id.tv_time);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the close to the ad context before finishing, so the callback runs while
                // this activity still exists.
                AdUtils.supplyContext.callback.onClose();
                finish();
            }
        });
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        WebSettings webSettings = webView.getSettings();
        // 允许使用javascript
        webSettings.setJavaScriptEnabled(true);
        // 让JavaScript自动打开窗口，默认false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置WebView是否允许由JavaScript自动播放媒体，默认true
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // 隐藏 zoom 控件
        webSettings.setDisplayZoomControls(false);
        // 设置 WebView 是否支持使用屏幕控件或手势进行缩放，默认值是 true
        webSettings.setSupportZoom(true);
        // 设置 WebView 是否使用其内置的变焦机制，该机制结合屏幕缩放控件使用，默认值为false
        webSettings.setBuiltInZoomControls(true);
        // 调整图片至适合webview的大小
        webSettings.setUseWideViewPort(true);
        // 设置 WebView 运行中的布局结果
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 将图片调整到适合 WebView 的大小
        webSettings.setLoadWithOverviewMode(true);
        // Android 5.0开始， WebView默认不允许混合模式
        // 兼容模式：安全的站点仍可加载不安全来源的图像，但不加载不安全来源的脚本。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Downloads are not handled in the WebView but passed to ExternalDownloadListener.
        webView.setDownloadListener(new ExternalDownloadListener());
        webView.loadUrl(url);//调用loadUrl方法为WebView加入链接

        // onResume also runs after onCreate and removes this same callback before posting again,
        // so only one tick chain is pending.
        handler.postDelayed(task, 1000);
        RewardAdContext rewardTask = AdUtils.supplyContext;
        ReportClient.reportShow(rewardTask.activity, 5, "sup", rewardTask.orderId, rewardTask.posId);
        GenericRewardState config = rewardTask.state;
        // 展示时校验奖励
        if (config.rewarded) {
            if (config.orderId != null && !config.orderId.equals("")) {
                long timestamp = System.currentTimeMillis() / 1000L;
                // The signature is the MD5 of posId, orderId, the seconds timestamp, the state's
                // orderId and AppCache.signature concatenated in that order; the countdown path
                // builds it the same way.
                String sign = AdUtils.md5(rewardTask.posId + rewardTask.orderId + timestamp
                        + rewardTask.state.orderId + AppCache.signature);
                new ReportClient().sendRewardCallback(timestamp, rewardTask.posId,
                        rewardTask.state.orderId, rewardTask.state.posId,
                        rewardTask.orderId, sign);
            }
        }
        rewardTask.callback.onShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(task);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.removeCallbacks(task);
        // Restarting only while countdown is positive keeps a finished countdown from ticking
        // again after the activity returns to the foreground.
        if (countdown > 0) {
            handler.postDelayed(task, 1000);
        }
    }

    /**
     * Created with no Looper argument, so it posts to the thread that constructs the activity.
     */
    public Handler handler = new Handler();
    public Runnable task = new Runnable() {

        @Override
        public void run() {
            countdown--;
            if (countdown <= 0) {
                RewardAdContext rewardTask = AdUtils.supplyContext;
                GenericRewardState config = rewardTask.state;
                // 倒计时结束时校验奖励
                if (!config.rewarded) {
                    if (config.orderId != null && !config.orderId.equals("")) {
                        long timestamp = System.currentTimeMillis() / 1000L;
                        String sign = AdUtils.md5(rewardTask.posId + rewardTask.orderId + timestamp
                                + rewardTask.state.orderId + AppCache.signature);
                        new ReportClient().sendRewardCallback(timestamp, rewardTask.posId,
                                rewardTask.state.orderId, rewardTask.state.posId,
                                rewardTask.orderId, sign);
                    }
                }
                // The reward id is the MD5 of orderId followed by AppCache.signature.
                String rid = AdUtils.md5(rewardTask.orderId + AppCache.signature);
                rewardTask.callback.onReward(rid);
                AdUtils.supplyContext.callback.onComplete();
                closeButton.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.GONE);
                // No re-post happens in this branch, so the tick chain stops here.
                handler.removeCallbacks(this);
            } else {
                timeText.setText(countdown + "");
                handler.postDelayed(this, 1000);
            }

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling the superclass, so the activity's default key handling is
        // skipped.
        return false;
    }

    public class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Opens the download URL through ACTION_VIEW, leaving the transfer to whichever app
            // handles that URI.
            startActivity(intent);
        }
    }
}
