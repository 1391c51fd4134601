package com.obmeren.publicklib.model;

import android.content.Context;
import android.text.TextUtils;

/**
 * The logged-in user as the backend returns it and as UserResultData caches it.
 */
public class UserModel {
    public int id;
    public String nickname;
    public String headimgurl;
    public String openId;
    public String phone;
    public String uuid;
    public int isVip;
    public String expirationDateMillis;
    public String expirationDate;
    public boolean isAllTimeVip;
    public String token;
    public int memberPoints;

    // Nickname, else phone number, else the user id.
    public String getShowName(Context context) {
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        if (!TextUtils.isEmpty(phone)) {
            return phone;
        }
        return String.valueOf(id);
    }
}
