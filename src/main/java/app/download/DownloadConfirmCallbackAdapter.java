/*
 * Wraps the SDK's download-confirm callback as a ConfirmCallback, so ConfirmDialog can reach it
 * through the callBack field.
 */
package app.download;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;

public class DownloadConfirmCallbackAdapter implements ConfirmCallback{

    public final DownloadConfirmCallBack callBack;

    public DownloadConfirmCallbackAdapter(DownloadConfirmCallBack callBack) {
        this.callBack = callBack;
    }

}
