/*
 * Reads the whole response body into one String as the parsed result.
 */
package app.net;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends ResponseCallback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
