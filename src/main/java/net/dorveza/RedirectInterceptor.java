/*
 * Follows operator redirects before a reply reaches the caller. Each proceedWithRedirect call
 * wraps the caller's callback in a new one, stores it in callback and sends the request to next.
 * On a 301 or 302 the wrapper follows Location with a GET and remembers any pplocation address.
 * The next non-redirect reply is then posted back to that address as a token. Failures retry the
 * same request.
 */
package net.dorveza;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ApiError;
import app.callback.ApiResponse;
import app.callback.Callback;
import app.common.AppLogger;
import app.common.ParamUtils;
import app.config2.DataStore;
import app.http.HttpRequest;
import app.location.LocationState;
import app.request.AuthzRequest;
import app.request.EmptyRequest;

/**
 * 运营商重定向拦截器。
 * <p>
 * 处理 302/301 重定向响应：
 * 第一跳从 pplocation / Location header 提取地址并以 GET 跟随；
 * 第二跳将响应体作为 Token 向 pplocation 地址提交。
 * 请求失败时最多重试两次。
 */
public class RedirectInterceptor  implements Interceptor {

    public Interceptor next; // 下游拦截器
    public Callback callback; // 包装后的回调，链内传递
    /**
     * Kept across calls on this interceptor, so the pplocation captured on the first hop is still
     * there when the final reply arrives.
     */
    public final LocationState locationState = new LocationState();

    @Override
    public void intercept(HttpRequest request, Callback callback, DataStore dataStore) {
        this.proceedWithRedirect(request, callback, dataStore);
    }

    /**
     * 执行带重定向逻辑的请求。
     */
    public void proceedWithRedirect(HttpRequest request, Callback cb, DataStore dataStore) {
        // Without a downstream interceptor nothing is sent and neither callback method is called.
        if (next == null) { return; }

        this.callback = new Callback() {

            @Override
            public void onSuccess(ApiResponse response) {
                // 判断是否重定向
                int code = response.code;
                boolean isRedirect = (code == 302 || code == 301);
                if (isRedirect) {
                    //获取到Location地址，调用预取号上报，再重定向
                    LocationState state = RedirectInterceptor.this.locationState;
                    HttpRequest original = request;
                    DataStore store = dataStore;
                    Map map = (Map) response.headers;
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    // Only the first pplocation seen is kept; later redirects do not overwrite it
                    // until it is cleared after the token post.
                    if (TextUtils.isEmpty(state.ppLocation)) {
                        List ppLocationList = (List) map.get("pplocation");
                        if (ppLocationList != null && ppLocationList.size() > 0) {
                            state.ppLocation = (String) ppLocationList.get(0);
                        }
                    }
                    ParamUtils.appendInterfaceCode(store, String.valueOf(response.code));
                    // The exact-case Location header is tried first, then the lowercase key.
                    List locationList = (List) map.get("Location");
                    if (locationList == null || locationList.isEmpty()) {
                        locationList = (List) map.get("Location".toLowerCase());
                    }
                    // state.location is assigned inside the condition. With no Location value, the
                    // previous location stays and no interface type is appended.
                    if (locationList != null && locationList.size() > 0
                            && !TextUtils.isEmpty(state.location = (String) locationList.get(0))) {
                        // Operator types 2 and 3 each get their own interface name; any other
                        // value, including the default 0, records NONE.
                        String operatorType = store.getString("operatortype", "0");
                        if ("2".equals(operatorType)) {
                            ParamUtils.appendInterfaceType(store, "getUnicomMobile");
                        } else if ("3".equals(operatorType)) {
                            ParamUtils.appendInterfaceType(store, "getTelecomMobile");
                        } else {
                            ParamUtils.appendInterfaceType(store, "NONE");
                        }
                    }
                    AppLogger.debug("Location", state.location);
                    // The follow-up GET carries only the original body's sign, keeps the trace id
                    // and extras, and re-enters this method so its reply is checked again.
                    EmptyRequest emptyRequest = new EmptyRequest(original.body.getSign());
                    HttpRequest redirectRequest = state.buildRequest(state.location, original.traceId, "GET", emptyRequest);
                    redirectRequest.extras = original.extras;
                    RedirectInterceptor.this.proceedWithRedirect(redirectRequest, cb, dataStore);
                } else {
                    // 如果是重定向第二跳请求，则重新发起请求
                    if (!TextUtils.isEmpty(RedirectInterceptor.this.locationState.ppLocation)) {
                        LocationState state = RedirectInterceptor.this.locationState;
                        HttpRequest original = request;
                        DataStore store = dataStore;
                        String operatorType = store.getString("operatortype", "0");
                        if ("2".equals(operatorType)) {
                            ParamUtils.appendInterfaceType(store, "getNewUnicomPhoneNumberNotify");
                        } else if ("3".equals(operatorType)) {
                            ParamUtils.appendInterfaceType(store, "getNewTelecomPhoneNumberNotify");
                        } else {
                            ParamUtils.appendInterfaceType(store, "NONE");
                        }
                        ParamUtils.appendInterfaceCode(store, String.valueOf(response.code));
                        String token;
                        // A null response body is sent as an empty token.
                        AuthzRequest authzRequest = new AuthzRequest(original.body.getSign(), "1.0",
                                (token = (String) response.body) == null ? "" : token);
                        authzRequest.userCapa = store.getString("userCapaid", "");
                        // Login type 3 always uses funcType pre; other login types use pre when
                        // isRisk is true and authz otherwise.
                        if (store.getInt("logintype", 0) != 3) {
                            if (store.getBoolean("isRisk", false)) {
                                authzRequest.funcType = "pre";
                            } else {
                                authzRequest.funcType = "authz";
                            }
                        } else {
                            authzRequest.funcType = "pre";
                        }
                        HttpRequest submitRequest = state.buildRequest(state.ppLocation, original.traceId, "POST", authzRequest);
                        submitRequest.extras = original.extras;
                        // Clearing ppLocation before re-entering sends the reply to this POST down
                        // the direct-callback path, unless that reply is itself a redirect.
                        state.ppLocation = null;
                        RedirectInterceptor.this.proceedWithRedirect(submitRequest, cb, dataStore);
                    } else {
                        // 不是则直接回调
                        cb.onSuccess(response);
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {
                // 失败后重试机制
                int count = request.retryCount++;
                boolean flag = count < 2;
                if (flag) {
                    AppLogger.info("RetryAndRedirectInterceptor", "retry: " + request.url);
                    RedirectInterceptor.this.proceedWithRedirect(request, cb, dataStore);
                } else {
                    cb.onFailure(error);
                }
            }
        };
        // An invalid request never reaches next and fails with code 200025.
        if (request.isValid()) {
            next.intercept(request, callback, dataStore);
        } else {
            cb.onFailure(ApiError.forCode(200025));
        }
    }
}
