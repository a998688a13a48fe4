/*
 * Stand-in for the ks ad network SDK (com.kwad.sdk.api), an ad service that no registry serves:
 * only the members that the app calls, with no UI and no network.
 */
package com.kwad.sdk.api;

/** How to play a video; the stand-in has no settings. */
public class KsVideoPlayConfig {
    public static class Builder {
        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
