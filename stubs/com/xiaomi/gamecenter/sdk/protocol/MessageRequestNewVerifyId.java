package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

/** Stand-in for the real-name service's verify-id query: it answers that the account is not verified (code 407). */
public class MessageRequestNewVerifyId {
    private final long uid;

    public MessageRequestNewVerifyId(Context context, String serviceToken, String appId, long uid, String session,
                                     String openId) {
        this.uid = uid;
    }

    public String request() {
        // Fixed answer; the token and session are never sent anywhere.
        return "{\"code\":407,\"identified\":false,\"extraInfo\":\"uid " + uid + "\"}";
    }
}
