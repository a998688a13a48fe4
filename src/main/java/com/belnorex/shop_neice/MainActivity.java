/*
 * Hosts a web page in a container built in onCreate and lets page script call into the app through
 * WebJsInterface, registered under the name "web". When the page calls downLoadImg, the save
 * button appears and each tap starts a DownloadTask, which copies the Glide-downloaded image into
 * the Download folder and then has the media scanner index it through savedPath. When the page
 * calls ad, RewardVideoActivity is started for a result, and on a rewarded close its requestId is
 * passed to "toMe" through webContainer.c(). The WebView reached through webContainer.h().a is
 * paused and resumed with the activity.
 */
package com.belnorex.shop_neice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import b.d.a.a_2;
import b.d.a.o;
import b.d.a.w0;
import b.d.a.x0;
import b.d.a.x1;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainActivity extends AppCompatActivity {
    public b.d.a.d webContainer;
    public FrameLayout webViewContainer;

    //保存图片相关的变量
    public Button btn_save;
    /**
     * Set by saveImage to the destination before the copy starts, so after a failed copy it can
     * still name a file that was not fully written.
     */
    public File imageFile = null;
    /**
     * Written only after a copy completes; scanSavedImage reads it, so it must run after a
     * successful saveImage.
     */
    public String savedPath;
    /**
     * Requested together, with request code 1, when a save tap finds WRITE_EXTERNAL_STORAGE not
     * granted.
     */
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * Glide保存图片到本地
     *
     * @param context 当前页面
     * @param imgUrl 图片链接
     * @return 图片存放地址, or null when the download or the copy failed
     */
    public static String saveImage(MainActivity context, String imgUrl) {
        File sourceFile = null;
        // Clearing the disk cache first means the download below cannot be served from a file
        // Glide cached earlier.
        Glide.get(context.getApplicationContext()).clearDiskCache();
        // get() blocks until Glide has the file, and Glide rejects this blocking call on the main
        // thread, which is why saves run in DownloadTask.
        try {
            // 使用Glide下载图片
            sourceFile = Glide.with(context).download(imgUrl).submit(96, 96).get();

        } catch (Exception e) {
            e.printStackTrace();
            // A failed download returns before imageFile or savedPath is touched.
            return null;
        }
        // A millisecond timestamp as the name keeps saves made in different milliseconds in
        // separate files.
        final String fileName = System.currentTimeMillis()+".jpg";
        final String destDir = Environment.getExternalStorageDirectory()+"/Download/";
        context.imageFile = new File(destDir+ fileName);
        File destFile = context.imageFile;

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(destFile);
            // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
            byte[] temp = new byte[1024];
            int len;
            while ((len = fis.read(temp)) > 0) {
                fos.write(temp, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally{
            // Runs on the error return too; a failure while closing is only logged and does not
            // change the returned path.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when the copy loop ended without an exception.
        context.savedPath = destFile.getPath();
        return context.savedPath;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webViewContainer = findViewById(R.id.fl_webview_contain);
        btn_save=findViewById(R.id.btn_save);



        // The builder is filled in before the container is built, and the check below throws when
        // builder.D is 1 but no ViewGroup was given, so webViewContainer must be found in the
        // layout first.
        b.d.a.d.b_2 builder = b.d.a.d.a(this);
        builder.b_4 = webViewContainer;
        builder.g = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        builder.f = true;
        builder.k = a_2.a();
        builder.h = new x1() {};
        if (builder.D == 1 && builder.b_4 == null) {
            throw new NullPointerException("ViewGroup is null,Please check your parameters .");
        }
        b.d.a.d.d_2 prepared = new b.d.a.d.d_2(new b.d.a.d(builder, null));
        prepared.a();
        if(!prepared.b_4) {
            prepared.a();
        }
        webContainer = prepared.a_5;

        b.d.a.d.a(webContainer, "https://h5.shop.example/");


        WebJsInterface webJsInterface = new WebJsInterface(this);
        // registration under "web" happens only for an object that passes a(webJsInterface);
        // otherwise x0 is thrown and onCreate fails.
        w0 bridgeHolder = (w0) webContainer.d();

        bridgeHolder.a();
        if (!bridgeHolder.a(webJsInterface)) {
            throw new x0("this object has not offer method javascript to call , please check addJavascriptInterface annotation was be added");
        }
        bridgeHolder.a("web",webJsInterface);



    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers applies to every WebView in the process, so onResume must call resumeTimers
        // to undo it.
        WebView webView = webContainer.h().a;
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            }
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WebView webView = webContainer.h().a;
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onResume();
            }
            webView.resumeTimers();
        }
    }

    /**
     * Keeps the blocking download in saveImage off the main thread.
     */
    public class DownloadTask implements Runnable{
        public String imageUrl;
        public DownloadTask(String imageUrl){
            this.imageUrl=imageUrl;
        }
        @Override
        public void run() {
            // One save at a time, so savedPath still holds this save's file when it is scanned.
            synchronized (MainActivity.this) {
                // 保存图片后通知系统扫描
                // Runs only when saveImage saved the file, so savedPath holds the new file's path.
                if (saveImage(MainActivity.this, imageUrl) != null) {
                    scanSavedImage();
                }
            }
        }
    }
    /**
     * Page script calls these annotated methods on a background thread, which is why the button's
     * visibility is changed through runOnUiThread.
     */
    public class WebJsInterface {
        public AppCompatActivity activity;

        public WebJsInterface(AppCompatActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void downLoadImgIn(){
            Log.d("AppLog", "downLoadImgIn执行了……");
        }


        @JavascriptInterface
        public void downLoadImgOut(){
            runOnUiThread(() -> btn_save.setVisibility(View.GONE));
            Log.d("AppLog", "downLoadImgOut执行了……");
        }

        @JavascriptInterface
        public void downLoadImg(String imgUrl){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btn_save.setVisibility(View.VISIBLE);

                }
            });
            Log.d("AppLog", "downLoadImg执行了……"+imgUrl);
            // Each downLoadImg call replaces the listener, so a tap saves the most recent imgUrl;
            // without the permission a tap only requests it, and the user must tap again to save.
            btn_save.setOnClickListener(v -> {
                int permissions = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissions != PackageManager.PERMISSION_GRANTED) {//判断是否有了相关的权限，没有则去请求
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS_STORAGE,1);
                } else {
                    // Each tap gets its own thread; the lock in DownloadTask makes concurrent
                    // saves run one after another.
                    Thread t = new Thread(new DownloadTask(imgUrl));
                    t.start();
                }

            });

        }


        @JavascriptInterface
        public void ad(String adId) {
            // 0x123 is the request code onActivityResult matches to pass the reward back to the
            // page.
            Intent intent = new Intent(activity, RewardVideoActivity.class);
            intent.putExtra("adId", adId);
            activity.startActivityForResult(intent, 0x123);
        }


    }
    /**
     * Runs on the download thread, so the toast is posted to the main thread; the broadcast asks
     * the media scanner to index the file at savedPath.
     */
    public final void scanSavedImage(){
        Uri data = Uri.fromFile(new File(savedPath));
        Log.d("AppLog", "onGetMessage_like: "+savedPath);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
        runOnUiThread(() -> Toast.makeText(MainActivity.this, "保存海报成功", Toast.LENGTH_SHORT).show());

        sendBroadcast(intent);

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A reward activity closed without a reward sets no result intent, so data is null and
        // nothing is sent.
        if (data != null) {
            switch (requestCode) {
                case 0x123:
                    //广告播放业务
                    if (resultCode == RESULT_OK) {
                        String requestId = data.getStringExtra("requestId");

                        // A missing or empty requestId is dropped; otherwise it is the single
                        // argument to "toMe", and the returned value is ignored.
                        if (!TextUtils.isEmpty(requestId)) {
                            ((o) webContainer.c()).a("toMe", new ValueCallback() {
                                @Override
                                public void onReceiveValue(Object value) {
                                }
                            }, new String[]{requestId});
                        }

                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webContainer.a();
    }


}
