/*
 * Builds the GET url for the profile call from a token and open id, both URI-encoded, on the base
 * chosen by WxRequest.apiBase; no extra headers are sent.
 */
package com.pelrara.town.wxapi;

import android.net.Uri;

import com.sdk.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat OAuth: the signed-in user's profile.
 */
public class WxUserRequest implements HttpRequest {
    private String accessToken, openId;

    public WxUserRequest(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }

    @Override
    public String buildUrl() {
        // An open id such as "a b" is sent as a%20b.
        return WxRequest.apiBase() + "/sns/userinfo?access_token=" + Uri.encode(accessToken) + "&openid=" + Uri.encode(openId);
    }

    @Override
    public Map<String, String> headers() {
        return new HashMap<>();
    }
}
