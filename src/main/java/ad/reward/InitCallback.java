/*
 * Receives the result of the SDK init request for one application, app id and listener. A reply
 * goes straight to AdUtils.handleInitResponse. A failed request replays the response cached under
 * "init" + appId if one exists, so init can still succeed from the last good configuration;
 * otherwise the listener gets onFailed.
 */
package ad.reward;

import android.app.Application;

import ad.reward.callback.InitListener;
import app.net.Logger;
import app.net.ResultCallback;

import java.io.IOException;

public class InitCallback implements ResultCallback {
   public final Application application;
   public final String appId;
   public final InitListener listener;

   public InitCallback(Application application, String appId, InitListener listener) {
      this.application = application;
      this.appId = appId;
      this.listener = listener;
   }

   @Override
   public void onFailure(IOException e) {
      // Fall back to the last cached init response when the request fails
      if (!AdUtils.getSavedString(this.application, "init" + this.appId).equals("")) {
         AdUtils.handleInitResponse(this.application, this.appId, this.listener, AdUtils.getSavedString(this.application, "init" + this.appId));
      } else {
         // The code in this message is the exception's hashCode(), not a server status.
         this.listener.onFailed("初始化失败：code：" + e.hashCode() + "--message:" + e.getMessage());
      }

   }

   @Override
   public void onSuccess(String response) {
      Logger.logVerbose("init", response);
      AdUtils.handleInitResponse(this.application, this.appId, this.listener, response);
   }
}
