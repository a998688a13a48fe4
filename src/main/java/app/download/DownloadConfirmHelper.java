/*
 * Holds one shared SDK download-confirm listener. For each download request it opens a
 * ConfirmDialog on the given activity, wrapping the SDK's callback, and ignores the int and string
 * arguments.
 */
package app.download;

import android.app.Activity;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

public class DownloadConfirmHelper {

    public static final DownloadConfirmListener confirmListener = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity currentActivity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
            ConfirmDialog confirmDialog = new ConfirmDialog(currentActivity, new DownloadConfirmCallbackAdapter(downloadConfirmCallBack));
            confirmDialog.show();
        }
    };

}
