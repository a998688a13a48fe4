/*
 * Stand-in for the web container library that the app uses under the names b.d.a.*: no registry
 * serves it, so this small replacement does its work on Android's own WebView.
 */
package b.d.a;

import android.webkit.WebView;

/** Holds the container's WebView. */
public class g0 {
    public final WebView a;

    public g0(WebView a) {
        this.a = a;
    }
}
