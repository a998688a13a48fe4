/*
 * Stand-in for the sig ad network SDK (com.sigmob.windad), an ad service that no registry serves:
 * only the members that the app calls, with no UI and no network.
 */
package com.sigmob.windad.rewardVideo;

/** What a reward gave. */
public class WindRewardInfo {
}
