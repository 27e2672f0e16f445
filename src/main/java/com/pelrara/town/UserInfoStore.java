/*
 * Use is two-step: saveUserInfo only sets the in-memory fields, and nothing reaches storage until
 * save is called. Calling save first writes null strings and a sex of 0. The class has no method
 * that reads the stored values back.
 */
package com.pelrara.town;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in WeChat user. saveUserInfo keeps the fields in memory; save writes them to the
 * "u_i" preferences file.
 */
public class UserInfoStore {
    private static UserInfoStore instance;
    private SharedPreferences preferences;
    private String nickname, unionid, openid, language, city, province, country, headimgurl;
    private int sex;

    private UserInfoStore(Context context) {
        // The application context is kept, so the process-wide instance holds no activity.
        preferences = context.getApplicationContext().getSharedPreferences("u_i", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances; the context matters only
     * on the first call.
     */
    public static synchronized UserInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoStore(context);
        }
        return instance;
    }

    public void saveUserInfo(String nickname, int sex, String unionid, String openid, String language,
                             String city, String province, String country, String headimgurl) {
        this.nickname = nickname;
        this.sex = sex;
        this.unionid = unionid;
        this.openid = openid;
        this.language = language;
        this.city = city;
        this.province = province;
        this.country = country;
        this.headimgurl = headimgurl;
    }

    public void save() {
        // commit writes synchronously on the calling thread; a null string value removes that key.
        preferences.edit().putString("nickname", nickname).putInt("sex", sex).putString("unionid", unionid)
                .putString("openid", openid).putString("language", language).putString("city", city)
                .putString("province", province).putString("country", country)
                .putString("headimgurl", headimgurl).commit();
    }
}
