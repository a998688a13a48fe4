/*
 * Stand-in for the ks ad network SDK (com.kwad.sdk.api), an ad service that no registry serves:
 * only the members that the app calls, with no UI and no network.
 */
package com.kwad.sdk.api;

/** Which ad to load. */
public class KsScene {
    public final long posId;

    public KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        public final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
