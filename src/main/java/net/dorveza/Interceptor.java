package net.dorveza;

import app.callback.Callback;
import app.config2.DataStore;
import app.http.HttpRequest;

/**
 * One link of the request chain: handles the request and reports to callback.
 */
public interface Interceptor {
    void intercept(HttpRequest request, Callback callback, DataStore dataStore);
}
