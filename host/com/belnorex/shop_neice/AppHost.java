/*
 * Runs the whole app once under Robolectric and prints what it finds, with no assertions. serveApi
 * starts the mediation API server before the test. start then polls the five network flags in
 * AppCache and idles the main looper. It prints the application class, those flags and the
 * requests the server recorded. Finally it builds the launcher activity from the manifest and
 * prints its WebView state and view tree through printViews.
 */
package com.belnorex.shop_neice;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.AppCache;
import mediation.MediationApi;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Robolectric plays Android. With the API stand-in serving its data, it creates
 * the Application named in the manifest, then the launcher activity, and prints what the main
 * screen holds. Run it with: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /**
     * Runs once for the class, so the server is already answering when the start-up init sends its
     * request.
     */
    @BeforeClass
    public static void serveApi() throws Exception {
        MediationApi.serve(MediationApi.defaultData());
    }

    @Test
    public void start() throws Exception {
        // The start-up init answers on other threads: give it a few seconds
        for (int i = 0; i < 500 && !(AppCache.csjStarted && AppCache.gdtStarted && AppCache.ksStarted
                && AppCache.sigStarted && AppCache.bdStarted); i++) {
            // Sleeps without idling the looper: at most 500 × 10 ms, about five seconds. If the
            // flags are still false by then, the test carries on and prints them as false rather
            // than failing.
            Thread.sleep(10);
        }
        // Runs the tasks posted to the main thread, so callbacks that the init queued there finish
        // before anything is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Networks started: csj=" + AppCache.csjStarted + " gdt=" + AppCache.gdtStarted
                + " ks=" + AppCache.ksStarted + " sig=" + AppCache.sigStarted + " bd=" + AppCache.bdStarted);
        for (String request : MediationApi.running.received) {
            System.out.println("API received: " + request);
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher is not an Activity; the
        // cast on the next line further requires it to be MainActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its layout and
        // WebView exist when they are read below.
        MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        WebView webView = main.webContainer.h().a;
        System.out.println("Launcher activity: " + launcher.getName());
        System.out.println("Web container loaded: " + shadowOf(webView).getLastLoadedUrl());
        // The result is non-null only if addJavascriptInterface was called with the name "web".
        System.out.println("Bridge 'web' registered: " + (shadowOf(webView).getJavascriptInterface("web") != null));
        printViews(main.getWindow().getDecorView(), "");
    }

    /**
     * Prints depth-first, parent before children, indenting two spaces per level. WebView extends
     * ViewGroup, so it is excluded by name and shown only as one line.
     */
    public static void printViews(View view, String indent) {
        // getResourceEntryName throws Resources.NotFoundException for an id that is not a
        // resource, such as one from View.generateViewId.
        String id = view.getId() == View.NO_ID ? "" : " @" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id
                + (view.getVisibility() == View.VISIBLE ? " (shown)" : " (hidden)"));
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
