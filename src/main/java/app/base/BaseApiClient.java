/*
 * Gives each API client instance a token, read from AppCache when the instance is created.
 */
package app.base;

import app.net.AppCache;

public abstract class BaseApiClient {
    public String token;
    {
        token = AppCache.getToken();
    }
}
