/*
 * Stand-in for the csj ad network SDK (com.bytedance.sdk.openadsdk), an ad service that no registry
 * serves: only the members that the app calls, with no UI and no network.
 */
package com.bytedance.sdk.openadsdk;

/** The SDK's settings; the stand-in keeps the app id. */
public class TTAdConfig {
    public String appId;

    public static class Builder {
        public final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder asyncInit(boolean async) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder needClearTaskReset(String... activities) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
