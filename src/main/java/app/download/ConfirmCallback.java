package app.download;

/**
 * The callback type that ConfirmDialog holds; DownloadConfirmCallbackAdapter implements it.
 */
public interface ConfirmCallback {
}
