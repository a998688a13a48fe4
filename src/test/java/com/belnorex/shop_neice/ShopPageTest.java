/*
 * Drives the shop activity under Robolectric. The first test checks that the launcher intent opens
 * MainActivity, that its WebView is the first child of the fl_webview_contain frame, that it loads
 * the shop home page and exposes a bridge named web, and that it follows the activity's resume,
 * pause and destroy. The second test serves a fixed byte array from a local HttpServer. It uses
 * the bridge to show the save button, then walks a save through the storage permission request, a
 * missing Download folder, a failed download and finally a written file with the success toast and
 * a media scan broadcast.
 */
package com.belnorex.shop_neice;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopPageTest extends AppTestBase {

    @Test
    public void launcherShowsTheShopPageWithTheBridge() {
        // getLaunchIntentForPackage resolves the manifest's launcher entry, so this checks that
        // the manifest points at MainActivity, not merely that MainActivity can be built.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume, which is why the WebView's resume can be checked
        // right after.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity main = controller.get();
        WebView webView = webView(main);
        assertSame(webView, ((FrameLayout) main.findViewById(R.id.fl_webview_contain)).getChildAt(0));
        assertEquals("https://h5.shop.example/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("web") instanceof MainActivity.WebJsInterface);
        assertTrue(shadowOf(webView).wasOnResumeCalled());

        // Each lifecycle step reaches the WebView separately: pause reaches its onPause, and
        // destroy, after stop, reaches its destroy.
        controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        controller.stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void posterSaveAsksForPermissionThenSavesTheServedImage() throws Exception {
        byte[] poster = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x45, 0x00, 0x10, (byte) 0xFF, (byte) 0xD9};
        // Port 0 lets the system pick a free port; the real one is read back from getAddress()
        // whenever a URL is built.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /poster.jpg is registered, so a request for /missing.jpg gets the server's default
        // not-found reply, which drives the failed-download case.
        images.createContext("/poster.jpg", exchange -> {
            exchange.sendResponseHeaders(200, poster.length);
            exchange.getResponseBody().write(poster);
            exchange.close();
        });
        images.start();
        try {
            MainActivity main = openShop();
            Button save = main.findViewById(R.id.btn_save);
            // The save button starts hidden; downLoadImgIn and then downLoadImg, called as the
            // page would call them, are what bring it up.
            assertEquals(View.GONE, save.getVisibility());
            bridge(main).downLoadImgIn();
            bridge(main).downLoadImg("http://127.0.0.1:" + images.getAddress().getPort() + "/poster.jpg");
            await(() -> save.getVisibility() == View.VISIBLE);

            // Without the storage permission a tap only requests PERMISSIONS_STORAGE, and nothing
            // is saved, so savedPath stays null.
            save.performClick();
            assertArrayEquals(MainActivity.PERMISSIONS_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions);
            assertNull(main.savedPath);

            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            String url = "http://127.0.0.1:" + images.getAddress().getPort();
            // Neither a copy into a missing Download folder nor a failed download is announced
            runSave(main, url + "/poster.jpg");
            // Creating Download only after the first run leaves the download itself as the one
            // thing that fails in the second run.
            new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
            runSave(main, url + "/missing.jpg");
            assertNull(main.savedPath);
            assertNull(ShadowToast.getTextOfLatestToast());
            // With the permission granted and the folder present, a tap saves the image whose URL
            // was handed over through downLoadImg; the name is only checked as 13 digits followed
            // by .jpg.
            save.performClick();
            await(() -> "保存海报成功".equals(ShadowToast.getTextOfLatestToast()));
            File saved = new File(main.savedPath);
            assertEquals(new File(Environment.getExternalStorageDirectory(), "Download"), saved.getParentFile());
            assertTrue(saved.getName().matches("\\d{13}\\.jpg"));
            // Byte-for-byte equality with the served array shows that the body is written
            // unchanged.
            assertArrayEquals(poster, Files.readAllBytes(saved.toPath()));
            List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
            // The scan request is expected to be the latest broadcast sent, and its data must be
            // the saved file's Uri.
            Intent scan = broadcasts.get(broadcasts.size() - 1);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            assertEquals(Uri.fromFile(saved), scan.getData());

            // downLoadImgOut, called as the page would call it, hides the button again.
            bridge(main).downLoadImgOut();
            await(() -> save.getVisibility() == View.GONE);
        } finally {
            images.stop(0);
        }
    }

    /** Runs the save of a tap on its own thread until it ends. */
    public static void runSave(MainActivity main, String url) {
        // main.new is needed because DownloadTask is an inner class bound to this activity;
        // running it on a plain thread drives a save with no tap.
        Thread save = new Thread(main.new DownloadTask(url));
        save.start();
        // Waiting until the thread has ended makes its effects (savedPath, toasts, files) visible
        // before the caller asserts.
        await(() -> !save.isAlive());
    }
}
