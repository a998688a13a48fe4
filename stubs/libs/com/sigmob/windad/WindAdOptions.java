/*
 * Stand-in for the sig ad network SDK (com.sigmob.windad), an ad service that no registry serves:
 * only the members that the app calls, with no UI and no network.
 */
package com.sigmob.windad;

public class WindAdOptions {
    public final String appId;
    public final String appKey;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
