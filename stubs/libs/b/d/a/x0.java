/*
 * Stand-in for the web container library that the app uses under the names b.d.a.*: no registry
 * serves it, so this small replacement does its work on Android's own WebView.
 */
package b.d.a;

/** Thrown when a bridge offers no method to the page. */
public class x0 extends RuntimeException {
    public x0(String message) {
        super(message);
    }
}
