/*
 * Stand-in for the csj ad network SDK (com.bytedance.sdk.openadsdk), an ad service that no registry
 * serves: only the members that the app calls, with no UI and no network.
 */
package com.bytedance.sdk.openadsdk;

/** Which ad to load. */
public class AdSlot {
    public String codeId;

    public static class Builder {
        public final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
