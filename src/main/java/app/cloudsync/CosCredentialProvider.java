/*
 * Supplies temporary COS session credentials to the Tencent Cloud SDK and keeps the last set in
 * memory. getCredentials returns the in-memory set while it is still valid; otherwise it takes a
 * lock, checks again and calls fetchCredentials. fetchCredentials first tries a JSON record saved
 * in preferences under "cos_token" and uses it while the current time in epoch seconds is before
 * its expiredTime. If that record is missing or expired, it requests a new record over HTTP with
 * the user's login token and saves it back to preferences. It returns null when there is no user
 * token or no usable record.
 */
package app.cloudsync;

import app.camera.PreferenceUtils;

import android.content.Context;
import android.text.TextUtils;

import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentials;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudAuthenticationException;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

import logging.DebugLog;

import org.json.JSONObject;

public class CosCredentialProvider implements QCloudCredentialProvider{
        public Context context;
        public CosCredentialProvider(Context context){
            this.context = context;
        }

        /**
         * Last credentials handed out, or null when none are held; all reads and writes go through
         * the synchronized accessors below.
         */
        public volatile QCloudLifecycleCredentials credentials; // 描述cos临时密钥的类
        /**
         * Makes sure only one thread at a time runs a refresh.
         */
        public ReentrantLock lock = new ReentrantLock();

        @Override
        public QCloudCredentials getCredentials() throws QCloudClientException {
            QCloudLifecycleCredentials cachedCredentials = getCachedCredentials();
            // Fast path: credentials that are still valid are returned without taking the lock.
            if (cachedCredentials == null || !cachedCredentials.isValid()) {
                boolean lockAcquired = false;
                try {
                    // Waits at most 20 seconds for another thread's refresh; on timeout the caller
                    // gets a client exception instead of credentials.
                    lockAcquired = lock.tryLock(20, TimeUnit.SECONDS);
                    if (!lockAcquired) {
                        throw new QCloudClientException(
                                new QCloudAuthenticationException(
                                        "lock timeout, no credential for sign"));
                    }

                    // Checks again after getting the lock, because a thread that held it may
                    // already have stored fresh credentials.
                    cachedCredentials = getCachedCredentials();
                    if (cachedCredentials == null || !cachedCredentials.isValid()) {
                        // Drops the stale set before fetching, so a fetch that throws leaves
                        // nothing cached.
                        setCachedCredentials(null);
                        QCloudLifecycleCredentials credentialSession = null;

                        try {
                            credentialSession = fetchCredentials();
                        } catch (Exception e) {
                            // Client exceptions pass through unchanged; any other failure is
                            // wrapped so callers only see QCloudClientException.
                            if (e instanceof QCloudClientException) {
                                throw e;
                            }
                            throw new QCloudClientException("fetch credentials error happens: "
                                    + e.getMessage(), new QCloudAuthenticationException(e.getMessage()));
                        }

                        setCachedCredentials(credentialSession);
                        cachedCredentials = getCachedCredentials();
                    }
                } catch (InterruptedException e) {
                    throw new QCloudClientException("interrupt when try to get credential",
                            new QCloudAuthenticationException(e.getMessage()));
                } finally {
                    // Unlocks only when tryLock succeeded; after a timeout or an interrupt this
                    // thread does not own the lock.
                    if (lockAcquired) {
                        lock.unlock();
                    }
                }
            }

            return cachedCredentials;
        }

        public final synchronized QCloudLifecycleCredentials getCachedCredentials() {
            return credentials;
        }

        public final synchronized void setCachedCredentials(QCloudLifecycleCredentials credentials) {
            this.credentials = credentials;
        }



    public QCloudLifecycleCredentials fetchCredentials() throws QCloudClientException {
        Context context = this.context;
        JSONObject object = null;
        JSONObject jsonObject = null;
        String token = UserResultData.getToken();
        if (!TextUtils.isEmpty(token)) {
            try {
                long now = System.currentTimeMillis() / 1000;
                // A non-empty saved record is parsed and reused while it is still current, which
                // avoids an HTTP request on every refresh.
                if(!(PreferenceUtils.getString2(context, "cos_token")).equals("")) {
                    String cosObjStr = PreferenceUtils.getString2(context, "cos_token");
                    jsonObject = new JSONObject(cosObjStr);
                    // Both values are in seconds: with expiredTime 1000, a call at second 999
                    // reuses the saved record, and a call at 1000 requests a new one.
                    if (now < jsonObject.optLong("expiredTime")) {
                        object = jsonObject;

                        System.out.println("SYN: 使用缓存token");
                    }
                }
                if (object == null) {
                    String result = HttpUtils.getWithTokenSync(PubApi.API_COS_TOKEN,token);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject obj = new JSONObject(result);
                        // Only a response whose status is 200 is accepted; its "data" object is
                        // saved to preferences for later reuse until it expires.
                        if (obj.optInt("status") == 200) {
                            object = obj.optJSONObject("data");
                            PreferenceUtils.putString2(context, "cos_token", object.toString());
                            System.out.println("SYN:新请求token");
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // Any failure in the lookup, including malformed JSON, is rethrown as a client
                // exception.
                throw new QCloudClientException("fetch credentials error happens: "
                        + e.getMessage(), new QCloudAuthenticationException(e.getMessage()));
            }
        }

        DebugLog.debugObject("cosObj:"+(object != null));
        if (object != null) {
            // Keys and session token come from the nested "credentials" object, while startTime
            // and expiredTime come from the outer record.
            JSONObject cred = object.optJSONObject("credentials");
            String tmpSecretId = cred.optString("tmpSecretId");
            String tmpSecretKey = cred.optString("tmpSecretKey");
            String sessionToken = cred.optString("sessionToken");
            long expiredTime = object.optLong("expiredTime");
            long startTime = object.optLong("startTime");
            DebugLog.debugObject("cos 创建session");
            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
        } else {
            DebugLog.error("cos 创建session 失败");
            return null;
        }
    }
    }
