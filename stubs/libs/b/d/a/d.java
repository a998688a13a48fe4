/*
 * Stand-in for the web container library that the app uses under the names b.d.a.*: no registry
 * serves it, so this small replacement does its work on Android's own WebView.
 */
package b.d.a;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

/** The web container: one WebView in the builder's ViewGroup. */
public class d {
    public final b_2 builder;
    public final g0 creator;

    public d(b_2 builder, Object unused) {
        this.builder = builder;
        this.creator = new g0(new WebView(builder.activity));
        builder.b_4.addView(creator.a, builder.g);
    }

    /** Starts a builder for a container in this activity. */
    public static b_2 a(Activity activity) {
        return new b_2(activity);
    }

    /** Loads the url into the container's WebView. */
    public static void a(d container, String url) {
        container.creator.a.loadUrl(url);
    }

    /** The holder of the script bridges. */
    public v0 d() {
        return new w0(creator.a);
    }

    /** The creator, whose field a is the WebView. */
    public g0 h() {
        return creator;
    }

    /** Calls page functions. */
    public p0 c() {
        return new o(creator.a);
    }

    /** Destroys the WebView. */
    public void a() {
        creator.a.destroy();
    }

    /** What the container is made from. */
    public static class b_2 {
        public final Activity activity;
        public ViewGroup b_4;
        public ViewGroup.LayoutParams g;
        public boolean f;
        public a_2 k;
        public x1 h;
        public int D;

        public b_2(Activity activity) {
            this.activity = activity;
        }
    }

    /** Readies a container: scripts on, the builder's client set. */
    public static class d_2 {
        public final d container;
        public boolean b_4;
        public d a_5;

        public d_2(d container) {
            this.container = container;
        }

        public void a() {
            WebView webView = container.creator.a;
            webView.getSettings().setJavaScriptEnabled(true);
            if (container.builder.h != null) {
                webView.setWebViewClient(container.builder.h);
            }
            b_4 = true;
            a_5 = container;
        }
    }
}
