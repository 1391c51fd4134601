package net.dorveza;

import app.callback.Callback;
import app.config2.DataStore;
import app.http.HttpRequest;

/**
 * Passes the request on to next, with the results forwarded unchanged.
 */
public class ForwardingInterceptor implements Interceptor {
    public Interceptor next;

    @Override
    public void intercept(HttpRequest request, Callback callback, DataStore dataStore) {
        next.intercept(request, new ForwardingCallback(this, callback), dataStore);
    }
}
