/*
 * Stand-in for the web container library that the app uses under the names b.d.a.*: no registry
 * serves it, so this small replacement does its work on Android's own WebView.
 */
package b.d.a;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

/** Calls a page function with string arguments through evaluateJavascript. */
public class o implements p0 {
    public final WebView webView;

    public o(WebView webView) {
        this.webView = webView;
    }

    public void a(String function, ValueCallback<String> callback, String... args) {
        StringBuilder script = new StringBuilder(function).append('(');
        for (int i = 0; i < args.length; i++) {
            script.append(i == 0 ? "" : ",").append(JSONObject.quote(args[i]));
        }
        webView.evaluateJavascript(script.append(')').toString(), callback);
    }
}
