/*
 * Stand-in for the bd ad network SDK (com.baidu.mobads.sdk.api), an ad service that no registry
 * serves: only the members that the app calls, with no UI and no network.
 */
package com.baidu.mobads.sdk.api;

/** How download dialogs look; the stand-in shows none. */
public class BDDialogParams {
    public static class Builder {
        public Builder setDlDialogType(int type) {
            return this;
        }

        public Builder setDlDialogAnimStyle(int style) {
            return this;
        }

        public BDDialogParams build() {
            return new BDDialogParams();
        }
    }
}
