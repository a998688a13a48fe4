/*
 * Turns the server's reward-config answer into RewardAdLoader state and starts the waterfall by
 * posting message 2. Otherwise it records an error code and message and posts message 1. Every
 * loader field the handler reads is set before the post.
 */
package ad.reward;

import android.app.Activity;

import app.net.Logger;
import app.net.ResultCallback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardConfigCallback implements ResultCallback {
   public final RewardAdLoader loader;
   public final Activity activity;

   public RewardConfigCallback(RewardAdLoader loader, Activity activity) {
      this.loader = loader;
      this.activity = activity;
   }

   @Override
   public void onFailure(IOException e) {
      // Error codes are CJ-10001 for a failed request, "CJ-" + server code for a rejected one, and
      // CJ-10002 for unparseable JSON or a code 1 answer without a data array.
      this.loader.errorCode = "CJ-10001";
      this.loader.errorMessage = e.getMessage();
      this.loader.handler.sendEmptyMessage(1);
   }

   @Override
   public void onSuccess(String response) {
      Logger.logVerbose("rewardvideo-http", response);

      try {
         JSONObject json = new JSONObject(response);
         int code = json.optInt("code");
         String message = json.optString("message");
         if (code == 1) {
            // Read first, so a code 1 answer without a data array throws before any loader field
            // changes.
            this.loader.adList = json.getJSONArray("data");
            this.loader.requestId = json.optString("requestId");
            // optInt gives 0 for missing fields, so without full_padding or loop the fallback and
            // loop mode stay off.
            this.loader.fullPadding = json.optInt("full_padding");
            this.loader.loopMode = json.optInt("loop");
            // In loop mode, resume from the position saved last time
            if(this.loader.loopMode == 1){
               this.loader.savedIndex = AdUtils.getSavedIndex(this.activity, this.loader.placementId);
               this.loader.currentIndex = this.loader.savedIndex;
            }
            Logger.logVerbose("rewardvideo-index", "" + this.loader.savedIndex);
            // Outside loop mode the indices are left as they are, so a new loader starts at entry
            // 0.
            this.loader.handler.sendEmptyMessage(2);
         } else {
            this.loader.errorCode = "CJ-" + code;
            this.loader.errorMessage = message;
            this.loader.handler.sendEmptyMessage(1);
         }
      } catch (JSONException e) {
         e.printStackTrace();
         this.loader.errorCode = "CJ-10002";
         this.loader.errorMessage = "数据解析失败";
         this.loader.handler.sendEmptyMessage(1);
      }

   }
}
