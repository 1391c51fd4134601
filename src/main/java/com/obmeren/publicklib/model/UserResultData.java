/*
 * Caches the user fields of a login response in preferences and rebuilds a UserModel from them.
 * Most static checks (login, VIP, binding needs, buy prompt) go through getUserFromCache, so a
 * non-empty stored "token" is what counts as being logged in. handLoginResult parses JSON with
 * Gson and caches the result only when status is 200, and clearCache blanks the same keys.
 * Overloads without a Context use PubBaseApplication.instance, which must be set before they run.
 * On Google Play builds, VIP comes from the "vip_type" preference, and an empty token falls back
 * to getDefaultGPUser.
 */
package com.obmeren.publicklib.model;

import app.camera.PreferenceUtils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obmeren.publicklib.PubBaseApplication;

import app.vip.VipConfig;

public class UserResultData {
    public static final int PHONE_BIND_ERROR = -1;
    public static final int TOKEN_ERROR = 9999;
    /**
     * Gson leaves fields missing from the JSON at these defaults, so -10000 marks a code or status
     * the response never supplied; the fallback instances from handLoginResult carry the same
     * values.
     */
    public int code = -10000;
    public int status = -10000;
    public String message;
    public String token;
    public UserModel data;

    /**
     * The token is taken from this object, not from data. Any exception is swallowed, so a failure
     * partway leaves the earlier keys written and the later keys holding their old values.
     */
    public void saveUserToCache(Context context) {
        try {
            if (data == null) {
                return;
            }
            PreferenceUtils.putInt2(context, "userid", data.id);
            PreferenceUtils.putString2(context, "nickname", data.nickname);
            PreferenceUtils.putString2(context, "headimgurl", data.headimgurl);
            PreferenceUtils.putString2(context, "openid", data.openId);
            PreferenceUtils.putString2(context, "phone", data.phone);
            PreferenceUtils.putString2(context, "uuid", data.uuid);
            PreferenceUtils.putInt2(context, "isvip", data.isVip);
            PreferenceUtils.putString2(context, "end_time", data.expirationDateMillis);
            PreferenceUtils.putString2(context, "end_date", data.expirationDate);
            // Storing a non-empty token here is what makes getUserFromCache, and so isLogin,
            // return a user afterwards.
            PreferenceUtils.putString2(context, "token", token);
            PreferenceUtils.putInt2(context, "memberPoints", data.memberPoints);
        } catch (Throwable e) {
        }
    }

    public static void clearCache() {
        clearCache(PubBaseApplication.instance);
    }

    /**
     * Resets the keys that saveUserToCache writes, apart from memberPoints, and also clears
     * cos_token; the empty token makes getUserFromCache return null afterwards except through the
     * Google Play fallback.
     */
    public static void clearCache(Context context) {
        PreferenceUtils.putInt2(context, "userid", 0);
        PreferenceUtils.putString2(context, "nickname", "");
        PreferenceUtils.putString2(context, "headimgurl", "");
        PreferenceUtils.putString2(context, "openid", "");
        PreferenceUtils.putString2(context, "phone", "");
        PreferenceUtils.putString2(context, "uuid", "");
        PreferenceUtils.putInt2(context, "isvip", -1);
        PreferenceUtils.putString2(context, "end_time", "");
        PreferenceUtils.putString2(context, "end_date", "");
        PreferenceUtils.putString2(context, "token", "");
        PreferenceUtils.putString2(context, "cos_token", "");
    }

    public static String getToken() {
        return getToken(PubBaseApplication.instance);
    }

    /**
     * Returns the stored value as it is, except that on Google Play builds an empty value comes
     * back as the literal "".
     */
    public static String getToken(Context context) {
        String token = PreferenceUtils.getString2(context, "token");
        if (TextUtils.isEmpty(token)) {
            if (VipConfig.isGooglePlay()) {
                token = "";
            }
        }
        return token;

    }

    public static UserModel getUserFromCache() {
        return getUserFromCache(PubBaseApplication.instance);
    }

    /**
     * Returns null whenever the chosen token is empty; only a non-empty token leads to the fixed
     * VIP user built below.
     */
    public static UserModel getDefaultGPUser(Context context) {
        String token;
        if (VipConfig.showVipPayment) {
            token = "";
        } else {
            token = "";
        }
        if (TextUtils.isEmpty(token)) {
            return null;
        }

        UserModel user = new UserModel();
        user.id = 1982725;
        user.uuid = "googleplay_uuid";
        user.isVip = 1;
        user.isAllTimeVip = true;
        user.token = "";
        return user;
    }

    /**
     * An empty stored token means no cached user; Google Play builds defer to getDefaultGPUser
     * instead of returning null.
     */
    public static UserModel getUserFromCache(Context context) {
        if (TextUtils.isEmpty(PreferenceUtils.getString2(context, "token"))) {
            if (VipConfig.isGooglePlay()) {
                return getDefaultGPUser(context);
            }
            return null;
        }
        UserModel user = new UserModel();
        // userid and isvip are read straight from the "user_settings" SharedPreferences, each with
        // a default of 0, rather than through PreferenceUtils.
        user.id = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getInt("userid", 0);
        user.nickname = PreferenceUtils.getString2(context, "nickname");
        user.headimgurl = PreferenceUtils.getString2(context, "headimgurl");
        user.openId = PreferenceUtils.getString2(context, "openid");
        user.phone = PreferenceUtils.getString2(context, "phone");
        user.uuid = PreferenceUtils.getString2(context, "uuid");
        user.isVip = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getInt("isvip", 0);
        user.expirationDateMillis = PreferenceUtils.getString2(context, "end_time");
        // isAllTimeVip is set only when end_time parses as a long above the fixed threshold; for
        // example, "4000000000000" gives true. A non-numeric value throws, the exception is
        // swallowed, and the field keeps its default.
        if (!TextUtils.isEmpty(user.expirationDateMillis)) {
            try {
                user.isAllTimeVip = Long.parseLong(user.expirationDateMillis) > 3187267200000L;
            } catch (Throwable e) {
            }
        }

        user.expirationDate = PreferenceUtils.getString2(context, "end_date");

        user.token = PreferenceUtils.getString2(context, "token");
        return user;
    }


    public static int getUserId() {
        return getUserId(PubBaseApplication.instance);
    }

    /**
     * Returns 0 when there is no cached user.
     */
    public static int getUserId(Context context) {
        UserModel user = getUserFromCache(context);
        if (user != null) return user.id;
        return 0;
    }

    public static String getUserPhone(Context context) {
        UserModel user = getUserFromCache(context);
        if (user != null) return user.phone;
        return "";
    }


    public static UserResultData handLoginResult(String data) {
        return handLoginResult(PubBaseApplication.instance, data);
    }

    /**
     * Null or empty input, a null Gson result, or a parse error each produces a fresh instance
     * with code and status at -10000. Only status 200 writes to the cache, and code is not
     * checked.
     */
    public static UserResultData handLoginResult(Context context, String data) {
        UserResultData result;
        try {
            if (!TextUtils.isEmpty(data)) {
                result = new Gson().fromJson(data, UserResultData.class);
                if (result == null) return new UserResultData();
                if (result.status == 200) {
                    result.saveUserToCache(context);
                }
            } else {
                result = new UserResultData();
            }
        } catch (Throwable e) {
            result = new UserResultData();
        }
        return result;
    }

    public static boolean isLogin(Context context) {
        UserModel user = getUserFromCache(context);
        return user != null;
    }

    public static boolean isLogin() {
        return isLogin(PubBaseApplication.instance);
    }

    /**
     * Any non-zero vip_type counts, whatever user is cached.
     */
    public static boolean isGPVip() {
        return PreferenceUtils.getInt2(PubBaseApplication.instance, "vip_type") != 0;
    }

    public static boolean isAllTimeVip(Context context) {
        try {
            UserModel user = getUserFromCache(context);
            if (user == null) return false;
            return user.isAllTimeVip;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * On Google Play, VIP means vip_type is non-zero, or the cached user has exactly this phone
     * string and id. Otherwise isVip must be 1 and end_time, read as epoch millis, must be later
     * than now; for example, isVip 1 with end_time = now + 1000 gives true. A missing or
     * non-numeric end_time throws inside the try and gives false.
     */
    public static boolean isVip(Context context) {

        if (VipConfig.isGooglePlay()) {
            if (isGPVip()) {
                return true;
            }
            UserModel user = getUserFromCache(context);
            if (user == null) return false;

            return "153****5678".equals(user.phone) && user.id == 1126751;
        }

        try {
            UserModel user = getUserFromCache(context);
            if (user == null) return false;
            int isVip = user.isVip;

            if (isVip != 1) {
                return false;
            }
            if (isVip == 1) {
                if (Long.parseLong(user.expirationDateMillis) > System.currentTimeMillis()) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }

        return false;
    }

    public static boolean isVip() {
        return isVip(PubBaseApplication.instance);
    }

    /**
     * A UUID-only login is one where uuid is set while phone and openId are both empty.
     */
    public static boolean isLoginByUUID() {

        UserModel user = getUserFromCache(PubBaseApplication.instance);
        if (user == null) return false;
        if (!TextUtils.isEmpty(user.uuid) && TextUtils.isEmpty(user.phone) && TextUtils.isEmpty(user.openId)) {
            return true;
        }
        return false;
    }

    public static boolean isLoginByUUIDAndNotVip() {
        return isLoginByUUIDAndNotVip(PubBaseApplication.instance);
    }

    public static boolean isLoginByUUIDAndNotVip(Context context) {
        UserModel user = getUserFromCache(context);
        if (user == null) return false;
        if (!TextUtils.isEmpty(user.uuid) && TextUtils.isEmpty(user.phone) && TextUtils.isEmpty(user.openId) && user.isVip != 1) {
            return true;
        }
        return false;
    }

    public static boolean isVipAndLoginByUUID() {
        return isVipAndLoginByUUID(PubBaseApplication.instance);
    }

    /**
     * Uses the full isVip(context), so on Google Play this follows the vip_type path rather than
     * the cached isVip field.
     */
    public static boolean isVipAndLoginByUUID(Context context) {
        UserModel user = getUserFromCache(context);
        if (user == null) return false;
        if (!TextUtils.isEmpty(user.uuid) && TextUtils.isEmpty(user.phone) && TextUtils.isEmpty(user.openId) && isVip(context)) {
            return true;
        }
        return false;
    }

    /**
     * Login is prompted when no user is cached, or when the user is UUID-only and not VIP.
     */
    public static boolean shouldShowLogin() {
        if (!isLogin()) {
            return true;
        }

        if (isLoginByUUID() && !isVip()) {
            return true;
        }

        return false;
    }

    /***
     * 是否需要绑定手机号
     */
    public static boolean shouldBindPhone() {
        UserModel user = getUserFromCache(PubBaseApplication.instance);

        // A phone is needed for a UUID-only login, or for a user who has an openId but no phone.
        if (isLoginByUUID() || (user != null && !TextUtils.isEmpty(user.openId) && TextUtils.isEmpty(user.phone))) {
            return true;
        } else {
            return false;
        }
    }

    /*** 是否需要绑定微信
     */
    public static boolean shouldBindWx() {
        UserModel user = getUserFromCache(PubBaseApplication.instance);
        if (user != null && TextUtils.isEmpty(user.openId) && !isLoginByUUID()) {
            return true;
        } else {
            return false;
        }

    }

    public static void uploadUser(String nick, String head) {
        uploadUser(PubBaseApplication.instance, nick, head);
    }

    /**
     * Only non-empty values overwrite the cache; null or empty arguments leave the stored nickname
     * or avatar URL unchanged.
     */
    public static void uploadUser(Context context, String nick, String head) {
        if (!TextUtils.isEmpty(nick)) {
            PreferenceUtils.putString2(context, "nickname", nick);
        }
        if (!TextUtils.isEmpty(head)) {
            PreferenceUtils.putString2(context, "headimgurl", head);
        }
    }

    public static boolean shouldShowBuyLayout() {
        return shouldShowBuyLayout(PubBaseApplication.instance);
    }


    /**
     * The buy layout shows when the user is not VIP or has 90 days or less left before end_time.
     */
    public static boolean shouldShowBuyLayout(Context context) {
        if (!isVip(context)) {
            return true;
        }
        // Off Google Play, reaching this line means isVip already parsed end_time successfully, so
        // the parse below sees the same value.
        UserModel info = UserResultData.getUserFromCache(context);
        // The long cast makes 90 * 86,400,000 = 7,776,000,000 ms evaluate in long arithmetic; that
        // value is larger than int can hold.
        if (Long.parseLong(info.expirationDateMillis) - System.currentTimeMillis() <= (long) 90 * (1000 * 60 * 60 * 24)) {
            //会员剩余不足90天
            return true;
        }
        return false;
    }


}
