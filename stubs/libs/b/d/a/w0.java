/*
 * Stand-in for the web container library that the app uses under the names b.d.a.*: no registry
 * serves it, so this small replacement does its work on Android's own WebView.
 */
package b.d.a;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;

/** Adds script bridges to the container's WebView. */
public class w0 implements v0 {
    public final WebView webView;

    public w0(WebView webView) {
        this.webView = webView;
    }

    /** Nothing to prepare. */
    public void a() {
    }

    /** Whether the object offers @JavascriptInterface methods. */
    public boolean a(Object bridge) {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                return true;
            }
        }
        return false;
    }

    public void a(String name, Object bridge) {
        webView.addJavascriptInterface(bridge, name);
    }
}
