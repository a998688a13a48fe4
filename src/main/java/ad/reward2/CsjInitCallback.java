package ad.reward2;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Receives the CSJ init result and ignores both success and failure.
 */
public class CsjInitCallback implements TTAdSdk.InitCallback {
    @Override
    public void success() {
    }

    @Override
    public void fail(int code, String msg) {
    }
}
