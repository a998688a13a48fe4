/*
 * Stand-in for the bd ad network SDK (com.baidu.mobads.sdk.api), an ad service that no registry
 * serves: only the members that the app calls, with no UI and no network.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

/** The SDK's settings; init keeps the app id. */
public class BDAdConfig {
    public static String appsid;
    public final String id;

    public BDAdConfig(String id) {
        this.id = id;
    }

    public void init() {
        appsid = id;
    }

    public static class Builder {
        public String appsid;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(appsid);
        }
    }
}
