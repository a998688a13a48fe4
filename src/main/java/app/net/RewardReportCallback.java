/*
 * Logs at verbose level how a reward notice post ended: a fixed failure message, or the full
 * response body.
 */
package app.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RewardReportCallback implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        Logger.logVerbose("reward-service", "网络请求失败");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Reading the body as a string consumes it.
        Logger.logVerbose("reward-service", response.body().string());
    }
}
