package com.pelrara.town.wxapi;

import android.net.Uri;

import com.sdk.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat OAuth: exchanges the sign-in code for an access token.
 */
public class WxRequest implements HttpRequest {
    private String appId, secret, code, grantType;

    public WxRequest(String appId, String secret, String code, String grantType) {
        this.appId = appId;
        this.secret = secret;
        this.code = code;
        this.grantType = grantType;
    }

    /**
     * The WeChat API server; the "wx.api.base" system property points the calls elsewhere.
     */
    static String apiBase() {
        return System.getProperty("wx.api.base", "https://api.weixin.qq.com");
    }

    @Override
    public String buildUrl() {
        // Every value is URL-encoded, so reserved characters in the code or the secret cannot
        // break the query.
        return apiBase() + "/sns/oauth2/access_token?appid=" + Uri.encode(appId) + "&secret=" + Uri.encode(secret)
                + "&code=" + Uri.encode(code) + "&grant_type=" + Uri.encode(grantType);
    }

    @Override
    public Map<String, String> headers() {
        // No extra headers; each call returns a new map.
        return new HashMap<>();
    }
}
