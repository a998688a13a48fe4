/*
 * Callbacks for an ad loader: onGet names the platform that delivered an ad, and onLoadFailed
 * signals that a load failed.
 */
package app.net;

public interface FailureHandler {
    void onLoadFailed();
    void onGet(String type);
}
