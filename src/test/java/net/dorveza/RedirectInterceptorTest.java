package net.dorveza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback.ApiError;
import app.callback.ApiResponse;
import app.callback.Callback;
import app.config2.DataStore;
import app.http.HttpRequest;
import app.request.AuthzRequest;
import app.request.EmptyRequest;

/** The carrier redirect chain: follow Location, submit the token to pplocation, retry twice. */
@RunWith(RobolectricTestRunner.class)
public class RedirectInterceptorTest {

    /** Answers each request with the next queued response, or fails when none is queued. */
    static class Server implements Interceptor {
        final List<HttpRequest> seen = new ArrayList<>();
        final List<ApiResponse> answers = new ArrayList<>();

        @Override
        public void intercept(HttpRequest request, Callback callback, DataStore dataStore) {
            seen.add(request);
            if (answers.isEmpty()) {
                callback.onFailure(ApiError.forCode(102102));
            } else {
                callback.onSuccess(answers.remove(0));
            }
        }
    }

    static class Result implements Callback {
        ApiResponse response;
        ApiError error;

        @Override
        public void onSuccess(ApiResponse response) {
            this.response = response;
        }

        @Override
        public void onFailure(ApiError error) {
            this.error = error;
        }
    }

    @Test
    public void followsRedirectThenSubmitsTokenToPpLocation() {
        Server server = new Server();
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("Location", Collections.singletonList("https://carrier/next"));
        headers.put("pplocation", Collections.singletonList("https://carrier/submit"));
        server.answers.add(new ApiResponse(302, headers, null));
        server.answers.add(new ApiResponse(200, null, "token-1"));
        ApiResponse done = new ApiResponse(200, null, "{\"resultCode\":\"103000\"}");
        server.answers.add(done);

        RedirectInterceptor interceptor = new RedirectInterceptor();
        interceptor.next = server;
        DataStore store = new DataStore(8);
        Result result = new Result();
        interceptor.intercept(new HttpRequest("https://carrier/start", new EmptyRequest("app-1"), "POST", "t1"), result, store);

        assertEquals(3, server.seen.size());
        assertEquals("https://carrier/next", server.seen.get(1).url);
        assertEquals("GET", server.seen.get(1).method);
        HttpRequest submit = server.seen.get(2);
        assertEquals("https://carrier/submit", submit.url);
        assertEquals("POST", submit.method);
        assertEquals("t1", submit.traceId);
        AuthzRequest body = (AuthzRequest) submit.body;
        assertEquals("token-1", body.data);
        assertEquals("authz", body.funcType);
        assertEquals(done, result.response);
        assertEquals("NONE;NONE", store.getString("interfaceType", ""));
        assertEquals("302;200", store.getString("interfaceCode", ""));
    }

    @Test
    public void riskyLoginSubmitsAsPre() {
        Server server = new Server();
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("location", Collections.singletonList("https://carrier/next"));
        headers.put("pplocation", Collections.singletonList("https://carrier/submit"));
        server.answers.add(new ApiResponse(301, headers, null));
        server.answers.add(new ApiResponse(200, null, null));
        server.answers.add(new ApiResponse(200, null, "ok"));

        RedirectInterceptor interceptor = new RedirectInterceptor();
        interceptor.next = server;
        DataStore store = new DataStore(8);
        store.putBoolean("isRisk", true);
        store.putString("operatortype", "2");
        interceptor.intercept(new HttpRequest("https://carrier/start", new EmptyRequest("app-1"), "POST", "t2"), new Result(), store);

        AuthzRequest body = (AuthzRequest) server.seen.get(2).body;
        assertEquals("pre", body.funcType);
        assertEquals("", body.data);
        assertEquals("getUnicomMobile;getNewUnicomPhoneNumberNotify", store.getString("interfaceType", ""));
    }

    @Test
    public void retriesTwiceThenFails() {
        Server server = new Server();
        RedirectInterceptor interceptor = new RedirectInterceptor();
        interceptor.next = server;
        Result result = new Result();
        interceptor.intercept(new HttpRequest("https://carrier/start", new EmptyRequest("app-1"), "POST", "t3"), result, new DataStore(8));

        assertEquals(3, server.seen.size());
        assertNull(result.response);
        assertEquals(102102, result.error.code);
    }

    @Test
    public void invalidRequestFailsWithoutSending() {
        Server server = new Server();
        RedirectInterceptor interceptor = new RedirectInterceptor();
        interceptor.next = server;
        Result result = new Result();
        interceptor.intercept(new HttpRequest("", new EmptyRequest("app-1"), "GET", "t4"), result, new DataStore(8));

        assertEquals(0, server.seen.size());
        assertEquals(200025, result.error.code);
    }
}
