/*
 * Stand-in for the web container library that the app uses under the names b.d.a.*: no registry
 * serves it, so this small replacement does its work on Android's own WebView.
 */
package b.d.a;

/** The builder's security setting; nothing reads it. */
public class a_2 {
    public static a_2 a() {
        return new a_2();
    }
}
