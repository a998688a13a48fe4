/*
 * Result hooks for postJson: the response body text on success, or the IOException when the
 * request fails.
 */
package app.net;

import java.io.IOException;

public interface ResultCallback {
    void onFailure(IOException exception);
    void onSuccess(String response);
}
