/*
 * Receives WeChat SDK results for login and share requests and acts on them. onCreate hands the
 * launch intent to the SDK, which calls back into onResp. A denied or cancelled result shows a
 * failure toast. A successful login runs two chained GET requests: first the code is exchanged for
 * an access token, then the token and openid fetch the user profile. A successful share credits a
 * reward. On login success the activity saves the profile, posts a LoginEvent, starts a
 * LoginSession and sends message 0; token failure posts a failed LoginEvent and sends message 1,
 * and handleMessage turns each message into a toast.
 */
package com.pelrara.town.wxapi;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.pelrara.town.BaseActivity;
import com.pelrara.town.StepMoneyStore;
import com.pelrara.town.UserInfoStore;
import com.pelrara.town.event.GiftSentEvent;
import com.pelrara.town.event.LoginEvent;
import com.pelrara.town.service.login.LoginSession;
import com.pelrara.town.util.SessionManager;
import com.pelrara.town.util.ToastUtil;
import com.sdk.SdkManager;
import com.sdk.http.HttpResponse;
import com.sdk.http.ResponseCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes the launch intent to this handler; onReq and onResp are called from here.
        WxApiHelper.api.handleIntent(getIntent(), this);
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Denied and cancelled both count as failure; the response type decides whether the toast
        // reports a failed share or a failed login.
        if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED || resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()) {
                ToastUtil.showToast("分享失败");
            } else {
                ToastUtil.showToast("登录失败");
            }
            finish();

        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {

            // Reached only for ERR_OK; other error codes match neither branch, so nothing is done
            // for them.
            switch (resp.getType()) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    SendAuth.Resp auth = (SendAuth.Resp) resp;
                    // One-time authorization code from WeChat, exchanged below for an access
                    // token.
                    final String code = auth.code;

                    // The token exchange request carries the app id, the app secret, the code and
                    // the authorization_code grant type.
                    WxRequest request = new WxRequest(WxApiHelper.APP_ID, "YOUR_WX_APP_SECRET", code, "authorization_code");
                    SdkManager.getHttpClient().sendGet(request, new ResponseCallback<WxAtResponse>() {

                        @Override
                        protected HttpResponse parse(String s) {
                            // Turns the raw body into a WxAtResponse with fastjson, using the type
                            // reported by getType().
                            return parseAtResponse(s);
                        }

                        @Override
                        protected void onSuccess(HttpResponse response) {
                            if (response instanceof WxAtResponse) {
                                WxAtResponse tokenResponse = (WxAtResponse) response;
                                WxUserRequest userRequest = new WxUserRequest(tokenResponse.getAccess_token(), tokenResponse.getOpenid());
                                // The profile request runs only after the token arrives, because
                                // it needs both the access token and the openid.
                                SdkManager.getHttpClient().sendGet(userRequest, new ResponseCallback<WxUserResponse>() {

                                    @Override
                                    protected HttpResponse parse(String s) {
                                        return parseUserResponse(s);
                                    }

                                    @Override
                                    protected void onSuccess(HttpResponse response) {
                                        if (response instanceof WxUserResponse) {
                                            UserInfoStore store = UserInfoStore.getInstance(WXEntryActivity.this);
                                            WxUserResponse userInfo = (WxUserResponse) response;
                                            // Stores the profile fields on the singleton, and save
                                            // is called on it before the LoginEvent is posted.
                                            store.saveUserInfo(userInfo.getNickname(), userInfo.getSex(), userInfo.getUnionid(), userInfo.getOpenid(), userInfo.getLanguage(),
                                                    userInfo.getCity(), userInfo.getProvince(), userInfo.getCountry(), userInfo.getHeadimgurl());
                                            UserInfoStore.getInstance(WXEntryActivity.this).save();
                                            LoginEvent event = new LoginEvent();
                                            event.setSuccess(true);
                                            event.setOpenId(userInfo.getOpenid());
                                            // EventBus subscribers learn of the login and the
                                            // openid from this event.
                                            EventBus.getDefault().post(event);
                                            LoginSession.login(userInfo.getOpenid(), userInfo.getNickname());
                                            // Message 0 makes handleMessage show the success
                                            // toast.
                                            handler.sendEmptyMessage(0);
                                            finish();
                                        }
                                    }

                                    @Override
                                    protected void onFailure(Throwable throwable) {
                                        // A failed profile request only closes the activity; no
                                        // LoginEvent is posted for it.
                                        finish();
                                    }

                                    protected WxUserResponse parseUserResponse(String message) {
                                        return JSON.parseObject(message, getType());
                                    }

                                });
                            }
                        }

                        @Override
                        protected void onFailure(Throwable throwable) {
                            // When the token request fails, an unsuccessful LoginEvent with an
                            // empty openid is still posted, so subscribers are told of the
                            // failure.
                            LoginEvent event = new LoginEvent();
                            event.setSuccess(false);
                            event.setOpenId("");
                            EventBus.getDefault().post(event);
                            handler.sendEmptyMessage(1);
                            finish();
                        }

                        protected WxAtResponse parseAtResponse(String message) {
                            return JSON.parseObject(message, getType());
                        }

                    });
                    break;

                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    // A successful share is recorded, 3 coins are added as pending, and a
                    // GiftSentEvent is posted; the toast tells the user that 3 lotus flowers were
                    // sent to the account.
                    SessionManager.getInstance(this).recordShare();
                    ToastUtil.showToast("3朵荷花已经下发到您的账户");
                    StepMoneyStore.getInstance(this).addPendingCoins(3.0F);
                    EventBus.getDefault().post(new GiftSentEvent());
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // The codes 0 and 1 match those sent to handler from the login callbacks in onResp.
        if (msg.what == 0) {
            ToastUtil.showToast("登录成功");
        } else if (msg.what == 1) {
            ToastUtil.showToast("登录失败");
        }
    }
}
