/*
 * Stand-in for the web container library that the app uses under the names b.d.a.*: no registry
 * serves it, so this small replacement does its work on Android's own WebView.
 */
package b.d.a;

/** Settings of the container. */
public class e {
    /** Debug flag, read by the app's log helpers; off by default. */
    public static boolean b_4;
}
