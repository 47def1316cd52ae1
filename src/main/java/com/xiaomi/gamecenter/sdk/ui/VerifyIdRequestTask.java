/*
 * Requests a verification id for the current user and uses the answer to set up and start
 * MiAntiSDK. The request is built from the activity's service token, uid, session and open id plus
 * the app id, and the reply is parsed into a MessageVerifyId. Identified users are reported with
 * event 2027 and passed on as identified. Unidentified users are passed on only when the code is
 * 407. Any other outcome returns without starting the SDK.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import org.json.JSONException;
import org.json.JSONObject;

import Strings.text.encoded.codec.ByteArrayDecoder.StringDecoder2;

public class VerifyIdRequestTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiVerifyActivity activity;

    public VerifyIdRequestTask(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], Void.TYPE).a) {
            // If the response is empty, or the JSONObject or MessageVerifyId constructor throws,
            // verifyId stays null and this value becomes -3 at the null check below.
            int antiResult = -1;
            boolean hasIdentified = false;
            MessageRequestNewVerifyId request = new MessageRequestNewVerifyId(this.activity, MiVerifyActivity.getServiceToken(this.activity), MiCommplatform.getInstance().getMiAppInfo().getAppId(), MiVerifyActivity.getUid(this.activity), MiVerifyActivity.getSession(this.activity), MiVerifyActivity.getOpenId(this.activity));
            String response = request.request();
            MessageVerifyId verifyId = null;
            String extraInfo = "";
            if (!TextUtils.isEmpty(response)) {
                try {
                    verifyId = new MessageVerifyId(new JSONObject(response));
                    antiResult = verifyId.getCode();
                    hasIdentified = verifyId.isIdentified();
                    extraInfo = verifyId.getExtraInfo();
                    Logger.e(StringDecoder2.decode(new byte[]{}, 194), String.valueOf(antiResult));
                } catch (JSONException e) {
                    antiResult = -2;
                    e.printStackTrace();
                }
            }

            if (verifyId == null) {
                antiResult = -3;
            }

            UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.getUid(this.activity)), String.valueOf(MiVerifyActivity.getOpenId(this.activity)), MiVerifyActivity.getSession(this.activity));
            userInfo.setExtraInfo(extraInfo);
            // hasIdentified can only be true after a successful parse. Otherwise only code 407
            // continues, and every negative sentinel returns early.
            if (hasIdentified) {
                ReporterUtils.getInstance().report(2027);
                userInfo.setIdentified(true);
            } else {
                if (antiResult != 407){
                    return;
                }
                userInfo.setIdentified(false);
            }

            // The user info is handed to the SDK before start is called with the host package
            // name.
            MiAntiSDK.setUserInfo(userInfo);
            MiAntiSDK.start(this.activity.getPackageName());
        }
    }
}
