/*
 * Stand-in for the gdt ad network SDK (com.qq.e), an ad service that no registry serves: only the
 * members that the app calls, with no UI and no network.
 */
package com.qq.e.comm.compliance;

import android.app.Activity;

/** Asked by the SDK before an ad starts a download. */
public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
