/*
 * Stand-in for the gdt ad network SDK (com.qq.e), an ad service that no registry serves: only the
 * members that the app calls, with no UI and no network.
 */
package com.qq.e.comm.compliance;

/** The SDK's side of a download confirmation. */
public interface DownloadConfirmCallBack {
    void onConfirm();
    void onCancel();
}
