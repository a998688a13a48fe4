/*
 * Stand-in for the sig ad network SDK (com.sigmob.windad), an ad service that no registry serves:
 * only the members that the app calls, with no UI and no network.
 */
package com.sigmob.windad;

public class WindAdError {
    public final int code;
    public final String message;

    public WindAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
