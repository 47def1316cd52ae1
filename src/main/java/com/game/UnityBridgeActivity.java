/*
 * Hosts the Unity player as an Android activity and bridges Unity scripts to the AdController
 * singleton. Most public methods are called from Unity and pass their arguments straight to
 * AdController.getInstance(), some of them through ThreadUtils.runOnUiThread. Results come back
 * through EventBus: listeners in this class post TaggedArgs, and three @Subscribe handlers (for
 * TaggedArgs, JsonRecord and String) run on the main thread and call ...CallUnity methods that
 * build a string and send it with UnityPlayer.UnitySendMessage. Lifecycle callbacks go to an
 * ActivityLifecycleDelegate, and onCreate must run init() before anything reads gameManager.
 * Successful payments are also kept in three in-memory lists that Unity reads and prunes through
 * the Get and Clear methods.
 */
package com.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.common.text.decode.ByteArrayDecoder;
import sdk.core.common.text.decode.StringDecoder;
import app.records.entry.ActivityLifecycleDelegate;
import sdk.game.bridge.AdController;
import app.records.entry.JsonRecord;
import app.records.entry.TaggedArgs;
import sdk.game.bridge.debug.DimenUtil;
import sdk.game.common.app.settings.DimenUtils;
import sdk.game.common.app.store.SyncManager;
import sdk.game.common.base.config.ConfigHolder;
import sdk.game.common.base.config.listener.ConfigCallback;
import sdk.game.common.base.config.listener.ConfigWatcher;
import sdk.game.common.base.display.DensityUtil;
import sdk.game.common.base.util.Logger2;
import sdk.game.common.base.util.StringDecoder2;
import app.config.asset.ThreadUtils;

public class UnityBridgeActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {
    /**
     * Log tag used by many of the logging calls below; it is decoded once, when the instance is
     * built.
     */
    private String TAG = StringDecoder.decode(new byte[]{}, 178);
    /**
     * Time of the first tap in the current debug-door burst, in System.currentTimeMillis() units.
     * A value of 0 makes the next tap always start a new burst, because the elapsed time is then
     * far above 2000.
     */
    private long clickStartTime;
    /**
     * Taps counted in the current burst. It is reset to 0 after the fifth tap fires the hidden
     * entry.
     */
    private int clickTime;
    /**
     * The tap target added by test(). Once it is non-null, later onResume calls do not add a
     * second one.
     */
    private View debugDoor;

    /**
     * Receives the lifecycle callbacks forwarded below and supplies the Lifecycle returned by
     * getLifecycle(). It is built in the field initializer, so it exists before onCreate runs.
     */
    public ActivityLifecycleDelegate gameLifecycle = new ActivityLifecycleDelegate(this);
    /**
     * Set by init() to the AdController singleton. It stays null until onCreate has called init(),
     * so onKeyDown, onKeyUp, onPause, onResume and isExistModule all depend on that order.
     */
    public AdController gameManager;

    /**
     * Fee codes of payments that PayResultCallUnity reported as successful, held only in memory
     * for this activity instance. Unity reads them with GetPayList and removes them with
     * ClearPayList.
     */
    public ArrayList<Integer> payList = new ArrayList<Integer>();
    /**
     * One entry per successful payment: the trade number, a separator and the code.
     * GetLostTradeIdList reads them and ClearTradeIdList removes them by substring match.
     */
    public ArrayList<String> tradeList = new ArrayList<String>();

    /**
     * Same entries as tradeList, but each one also carries the payment message.
     * GetLostTradeInfoList reads them and ClearTradeInfoList prunes them.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<String>();


    //判断是否存在 cutout
    public static boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException{
        // Static, so Unity can call it on the class without an instance. The boolean and any
        // exception come straight from AdController.
        return AdController.getInstance().checkHasCutout();
    }


    //获取屏幕安全区域
    public static String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException{
        // Static like checkHasCutout. Returns AdController's screen-rect string as is; its format
        // is decided there.
        return AdController.getInstance().getScreenSafeRect();
    }


    /**
     * Sends Unity one JSON object holding three things: the request code, the status picked by
     * onRequestPermissionsResult, and an array with one {permission: result} object per
     * permission. Any exception, for example grantResults shorter than permissions, is printed and
     * nothing is sent.
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int status) {
        try {
            JSONObject dataJson = new JSONObject();
            JSONArray dataJes = new JSONArray();
            // Pairs permissions[i] with grantResults[i], so both arrays are read up to
            // permissions.length.
            for (int i = 0; i < permissions.length; i++) {
                String value = ByteArrayDecoder.decode(new byte[]{}, 213) + permissions[i] + StringDecoder.decode(new byte[]{}, 91) + grantResults[i] + StringDecoder.decode(new byte[]{}, 76);
                // Example: two permissions, one granted and one denied, become [{p1:0},{p2:-1}],
                // because PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1.
                JSONObject dataJe = new JSONObject().put(permissions[i], grantResults[i]);
                dataJes.put(dataJe);
            }
            dataJson.put(ByteArrayDecoder.decode(new byte[]{}, 35), requestCode);
            dataJson.put(ByteArrayDecoder.decode(new byte[]{}, 187), status);
            dataJson.put(StringDecoder.decode(new byte[]{}, 214), dataJes);
            Logger2.i(TAG, StringDecoder.decode(new byte[]{}, 149) + dataJson.toString());
            // The whole JSON text is the single string argument, so the Unity side must parse it.
            UnityPlayer.UnitySendMessage(ByteArrayDecoder.decode(new byte[]{}, 178), ByteArrayDecoder.decode(new byte[]{}, 80), dataJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Tells Unity an ad was clicked and passes the ad code unchanged. adevent calls it for event
     * type 0.
     */
    public void AdClickedCall(String str) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 40), ByteArrayDecoder.decode(new byte[]{}, 125), str);
    }


    /**
     * Sends two messages for one ad result. The first is a String.format template filled with
     * code, result flag, position, title, width, link, value and enabled. The second is the
     * record's own toString(). The argument order must match the template's placeholders, or
     * format throws or mislabels fields. adevent calls it for event type 3.
     */
    public void AdResultCall(boolean result, JsonRecord jsonRecord) {
        String json = String.format(ByteArrayDecoder.decode(new byte[]{}, 154), jsonRecord.getCode(), result, jsonRecord.getPosition(), jsonRecord.getTitle(), jsonRecord.getWidth(), jsonRecord.getLink(), jsonRecord.getValue(), jsonRecord.getEnabled());
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 107), ByteArrayDecoder.decode(new byte[]{}, 126), json);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 208), jsonRecord.toString());
    }

    /**
     * 是否支持兑换码
     */
    public boolean CDKeyIsSupport() {
        // Asks AdController on each call; redeemEnable further down is a separate AdController
        // query.
        return AdController.getInstance().CDKeyIsSupport();
    }

    /**
     * 清除 payList 指定元素
     *
     * @param code
     */
    public void ClearPayList(int code) {
        // Removes at most one entry: the first one equal to code. payList.remove(i) takes the int
        // index, not the value. Example: with [7, 5, 7] and code 7 it removes index 0 and leaves
        // [5, 7].
        for (int i = 0; i < payList.size(); i++) {
            int payCode = payList.get(i).intValue();
            if (payCode == code) {
                payList.remove(i);
                break;
            }
        }
    }

    /***
     * 清空本地储存的 TradeList 参数判断
     * @param tradenumber
     */
    public void ClearTradeIdList(String tradenumber) {
        // Removes only the first entry that contains tradenumber as a substring. So T1 also
        // matches an entry for T10, and an empty argument matches the first entry of any non-empty
        // list. A null argument throws NullPointerException from contains.
        for (int i = 0; i < tradeList.size(); i++) {
            String st = tradeList.get(i);
            if (st.contains(tradenumber)) {
                tradeList.remove(i);
                break;
            }
        }
    }

    /***
     * 清除本地储存的 tradeInfoList 中包含 substr 的元素
     * @param substr
     */
    public void ClearTradeInfoList(String substr) {
        // Same first-match substring removal as ClearTradeIdList, applied to tradeInfoList.
        for (int i = 0; i < tradeInfoList.size(); i++) {
            String st = tradeInfoList.get(i);
            if (st.contains(substr)) {
                tradeInfoList.remove(i);
                break;
            }
        }
    }

    /***
     * 获取本地储存的 TradeList 订单号参数信息
     */
    public String[] GetLostTradeIdList() {
        // Copies the list into a new array of the same size, in list order. An empty list gives a
        // zero-length array, never null. Each entry is also logged at error level.
        String[] trades = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++) {
            Log.e(TAG, ByteArrayDecoder.decode(new byte[]{}, 51) + tradeList.get(i));
            trades[i] = tradeList.get(i);
        }
        return trades;
    }

    /***
     * 获取本地储存的 TradeList 信息参数
     */
    public String[] GetLostTradeInfoList() {
        // Plain copy of tradeInfoList in order, without logging; an empty list gives a zero-length
        // array.
        String[] infos = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            infos[i] = tradeInfoList.get(i);
        }
        return infos;
    }

    /**
     * 获取本地储存的 PayList
     */
    public int[] GetPayList() {
        // Unboxes each Integer into a new int array, so Unity receives primitives. The order is
        // the order in which PayResultCallUnity recorded the payments.
        int[] orders = new int[payList.size()];

        for (int i = 0; i < payList.size(); i++) {
            orders[i] = payList.get(i).intValue();
        }
        return orders;
    }


    public void OpenWebGLGame(String gamecode) {
        // Runs on the caller's thread, unlike the wrappers that go through
        // ThreadUtils.runOnUiThread.
        AdController.getInstance().OpenWebGLGame(gamecode);
    }

    /**
     * Handles tag 11 from event(TaggedArgs). codestr is compared with three decoded status
     * strings, and only the first branch records the payment in the three lists. msgstr starts as
     * a decoded default; each branch replaces it with code, a branch-specific separator and msg,
     * and an unmatched codestr keeps the default. A null codestr throws NullPointerException.
     */
    public void PayResultCallUnity(String codestr, int code, String msg, String tradenumber) {
        ///判断返回的code处理msg
        String msgstr = ByteArrayDecoder.decode(new byte[]{}, 183);
        if (codestr.equals(StringDecoder.decode(new byte[]{}, 60))) {
            // Example: code 5 and tradenumber T1 add 5 to payList, T1+separator+5 to tradeList,
            // and T1+separator+5+separator+msg to tradeInfoList.
            payList.add(Integer.valueOf(code));
            tradeList.add(tradenumber + StringDecoder.decode(new byte[]{}, 9) + code);
            tradeInfoList.add(tradenumber + ByteArrayDecoder.decode(new byte[]{}, 224) + code + StringDecoder.decode(new byte[]{}, 126) + msg);
            Log.e(TAG, ByteArrayDecoder.decode(new byte[]{}, 50) + tradenumber + ByteArrayDecoder.decode(new byte[]{}, 19) + code + ByteArrayDecoder.decode(new byte[]{}, 80) + msg);
            msgstr = code + StringDecoder.decode(new byte[]{}, 101) + msg;
        } else if (codestr.equals(ByteArrayDecoder.decode(new byte[]{}, 72))) {
            msgstr = code + StringDecoder.decode(new byte[]{}, 58) + msg;
        } else if (codestr.equals(ByteArrayDecoder.decode(new byte[]{}, 170))) {
            msgstr = code + ByteArrayDecoder.decode(new byte[]{}, 176) + msg;
        }

        // Runs for every branch, including an unmatched codestr, so the message Unity gets always
        // ends with the trade number.
        msgstr = msgstr + StringDecoder.decode(new byte[]{}, 10) + tradenumber;
        Log.e(TAG, ByteArrayDecoder.decode(new byte[]{}, 192) + msgstr);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 135), msgstr);
    }


    /**
     * The TJ* methods pass analytics calls unchanged to AdController on the caller's thread.
     * Overloads further down take strings or JSON and convert them first.
     */
    public void TJBonus(double coins, int orderid) {
        AdController.getInstance().bonus(coins, orderid);

    }

    /**
     * Takes the price as a double, with no parsing in this class.
     */
    public void TJBuy(String item, int itemNum, double priceInVirtualCurrency) {
        AdController.getInstance().buy(item, itemNum, priceInVirtualCurrency);
    }


    public void TJChargeResult(String result) {
        AdController.getInstance().TJChargeResult(result);

    }

    /**
     * One-argument form. Other overloads add a label or an extras map.
     */
    public void TJCustomEvent(String arg0) {
        AdController.getInstance().TJCustomEvent(arg0);
    }

    /**
     * Map-based form. The JSON-string overload further down builds this map itself and sends
     * duration -1 to TJCustomEvent instead.
     */
    public void TJEventValue(String event, HashMap<String, String> extras, int duration) {

        AdController.getInstance().TJEventValue(event, extras, duration);
    }

    /**
     * Double form. The String overload further down parses its text into these doubles before
     * making the same call.
     */
    public void TJPay(double cash, double coin, int payType) {
        AdController.getInstance().TJPay(cash, coin, payType);
    }

    public void TJPayAndBuy(double cash, String item, int itemNum, double priceInVirtualCurrency, int payType) {
        AdController.getInstance().TJPayAndBuy(cash, item, itemNum, priceInVirtualCurrency, payType);
    }

    /**
     * Fills the second argument with AdController's default pay type and passes the caller's
     * payType as the fourth, so two pay-type values reach reportPayResult.
     */
    public void TJPayCharge(String transactionID, int cash, int payType) {
        AdController.getInstance().reportPayResult(transactionID, AdController.getInstance().getDefaultPayType(), cash, payType);

    }

    public void TJProfileSignIn(String accountType, String accountId) {
        AdController.getInstance().profileSignIn(accountType, accountId);
    }

    public void TJProfileSignOff() {
        AdController.getInstance().profileSignOff();
    }

    public void TJUse(String item, int itemNum, double priceInVirtualCurrency) {
        AdController.getInstance().use(item, itemNum, priceInVirtualCurrency);
    }


    /**
     * Handles tag 28. Concatenating with an empty string turns a null jsonData into the text null
     * instead of throwing.
     */
    public void accountLevelUnity(String jsonData) {
        Logger2.d(TAG, ByteArrayDecoder.decode(new byte[]{}, 112) + jsonData);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 46), "" + jsonData);
    }


    /**
     * EventBus subscriber for JsonRecord posts, always delivered on the main thread because of
     * ThreadMode.MAIN. It is registered in onCreate and unregistered in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(JsonRecord jsonRecord) {
        if (jsonRecord != null) {
            String code = jsonRecord.getCode();
            String adType = jsonRecord.getAdType();
            int status = jsonRecord.getStatus();
            Logger2.i(StringDecoder.decode(new byte[]{}, 120), ByteArrayDecoder.decode(new byte[]{}, 240) + jsonRecord.getEventType() + ByteArrayDecoder.decode(new byte[]{}, 97) + code);
            // Event type 0 forwards the click and type 3 reports a result. Every other type is
            // only logged.
            if (jsonRecord.getEventType() == 0) {//点击回调
                AdClickedCall(code);
            } else if (jsonRecord.getEventType() == 3) {
                // Results for the ad type equal to this decoded value are skipped. A null adType
                // throws here, because equals is called on it.
                if (!adType.equals(ByteArrayDecoder.decode(new byte[]{}, 30))) {
                    Logger2.i(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 177) + status);
                    // Status 0 is sent as success. Any other status is sent as failure, with the
                    // same record.
                    if (status == 0) {
                        AdResultCall(true, jsonRecord);
                    } else {
                        AdResultCall(false, jsonRecord);
                    }
                }
            }
        }

    }


    /**
     * The exit call is handed to ThreadUtils.runOnUiThread, so the caller may return before it
     * runs.
     */
    public void applicationExit() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().applicationExit();
            }
        });
    }

    /**
     * Handles tag 24 and answers Unity in one of four ways. Empty or null input sends a fixed
     * wrapper around jsonData. Parsed input sends result, jsonData and the age. A JSON error sends
     * result, jsonData and age 0. Any other Throwable sends the same age-0 message and is then
     * rethrown.
     */
    public void authCertifyCallUnity(String jsonData) {
        Logger2.d(TAG, jsonData);
        if (!TextUtils.isEmpty(jsonData)) {
            // Defaults used when keys are missing: result 1 and age 0.
            int result = 1;
            int age = 0;
            boolean parsed;
            // 解析认证结果，无论成功与否都回传 Unity
            try {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.has(StringDecoder.decode(new byte[]{}, 137))) {
                        result = jsonObject.getInt(ByteArrayDecoder.decode(new byte[]{}, 110));
                        // The nested payload is read only when result is 0. Example: a result of 0
                        // and a payload that decodes to JSON with an age of 18 send 0, jsonData
                        // and 18. A result of 2 skips the payload and sends 2 with age 0.
                        if (result == 0 && jsonObject.has(ByteArrayDecoder.decode(new byte[]{}, 228))) {
                            String rawStr = jsonObject.getString(StringDecoder.decode(new byte[]{}, 107));
                            // StringDecoder2 turns the raw field into JSON text before parsing.
                            // Text that is not JSON lands in the JSONException branch.
                            String decodeStr = StringDecoder2.decode(rawStr);
                            JSONObject dataObject = new JSONObject(decodeStr);
                            if (dataObject.has(StringDecoder.decode(new byte[]{}, 60))) {
                                age = dataObject.getInt(ByteArrayDecoder.decode(new byte[]{}, 40));
                            }
                        }
                    }
                    parsed = true;
                } catch (JSONException e) {
                    Logger2.d(TAG, StringDecoder.decode(new byte[]{127, -47, 79, -86, 58, -73, 95, -15, 85, -67, 18, -109, 118, -46, 99, -117, 63, -102, 117, -55, 69, -93, 54, -122, 96, -19, 67, -85, 12, -81, 73, -41, 71, -94, 30, -100, 121, -63, 121, -106, 42, -85}, 154));
                    parsed = false;
                }
            } catch (Throwable e) {
                UnityPlayer.UnitySendMessage(ByteArrayDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 119), result + ByteArrayDecoder.decode(new byte[]{}, 227) + jsonData + ByteArrayDecoder.decode(new byte[]{}, 215) + "0");
                throw e;
            }
            // parsed is assigned on both inner paths, so it needs no initial value.
            if (parsed) {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 247), result + StringDecoder.decode(new byte[]{}, 169) + jsonData + StringDecoder.decode(new byte[]{}, 74) + age);
            } else {
                UnityPlayer.UnitySendMessage(ByteArrayDecoder.decode(new byte[]{}, 21), ByteArrayDecoder.decode(new byte[]{}, 215), result + ByteArrayDecoder.decode(new byte[]{}, 172) + jsonData + ByteArrayDecoder.decode(new byte[]{}, 166) + "0");
            }
            return;
        }
        // Reached only when jsonData is null or empty. The message carries no result or age.
        UnityPlayer.UnitySendMessage(ByteArrayDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 39), ByteArrayDecoder.decode(new byte[]{}, 234) + jsonData + ByteArrayDecoder.decode(new byte[]{}, 74));
    }


    public int authState() {
        return AdController.getInstance().authState();
    }


    public void cashMoney(int type, String result, String size, float money, int width) {
        AdController.getInstance().cashMoney(type, result, size, money, width);
    }


    public void certification(String accountId, String userName) {
        AdController.getInstance().certification(accountId, userName);
    }


    public void checkOrderId(String jsonData) {
        AdController.getInstance().checkOrderId(jsonData);
    }


    /**
     * These wrappers keep their arguments final so the Runnable can capture them. AdController is
     * then called on the UI thread through ThreadUtils.
     */
    public void closeAccount() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().closeAccount();
            }
        });
    }

    /**
     * adType is captured by the Runnable, so the ad is closed on the UI thread after this method
     * may already have returned.
     */
    public void closeAd(final String adType) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().closeAd(adType);
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike closeAd above.
     */
    public void closeAutoPos(String pos) {
        AdController.getInstance().closeAutoPos(pos);
    }

    public void closeMSGAD(String adType) {
        AdController.getInstance().closeMSGAD(adType);
    }


    /**
     * Returns AdController's answer string unchanged, computed on the caller's thread.
     */
    public String consumePayOrder(String jsonData) {
        return AdController.getInstance().consumePayOrder(jsonData);
    }

    /**
     * Handles tag 25. It logs result and entry, then sends them joined by a separator to a fixed
     * Unity object and method.
     */
    public void coolSplashCallUnity(String result, String entry) {
        String callback_key = ByteArrayDecoder.decode(new byte[]{}, 11);
        String callback_unity_mtd = ByteArrayDecoder.decode(new byte[]{}, 189);
        String msg = StringDecoder.decode(new byte[]{}, 83);
        Logger2.d(TAG, msg + result + ByteArrayDecoder.decode(new byte[]{}, 14) + entry);
        msg = result + StringDecoder.decode(new byte[]{}, 8) + entry;
        UnityPlayer.UnitySendMessage(callback_key, callback_unity_mtd, msg);
    }

    public void downloadApp(String jsonData) {
        AdController.getInstance().downloadApp(jsonData);
    }


    /**
     * EventBus subscriber for TaggedArgs, delivered on the main thread. The tag picks the Unity
     * callback, and data holds its arguments in order. Each cast must match the posted types: a
     * mismatch throws ClassCastException, and unboxing a null throws NullPointerException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(TaggedArgs args) {
        if (args != null) {

            Object[] data = args.getArgs();

            // Listeners in this class post tags 0, 1, 2 and 22, from login, getUserInfo,
            // loginAndGetUserInfo and openWxCustomer. Tags with no case, such as 10, 19 or
            // anything above 28, fall to default and are dropped.
            switch (args.getTag()) {
                case 0: {
                    loginResultCallUnity((boolean) data[0]);
                }
                break;
                // Tags 1 and 2 share one callback, so Unity gets the same message shape from
                // getUserInfo and from loginAndGetUserInfo.
                case 1:
                case 2: {
                    getUserInfoResultCallUnity((boolean) data[0], (String) data[1]);
                }
                break;

                case 3: {
                    requestPushInfoCallUnity((boolean) data[0]);
                }
                break;
                case 4: {
                    requestGameParamCallUnity((String) data[0], (int) data[1]);
                }
                break;
                case 5: {
                    requestCashInfoCallUnity((int) data[0], (int) data[1], (String) data[2]);
                }
                break;
                case 6: {
                    requestIntegralDataCallUnity((String) data[0], (String) data[1]);
                }
                break;
                case 7: {
                    requestNetCashInfoCallUnity((int) data[0], (String) data[1], (String) data[2]);
                }
                break;
                case 8: {
                    requestInviteInfoCallUnity((int) data[0], (String) data[1], (String) data[2]);
                }
                break;
                case 9: {
                    requestGetSceneNameCallUnity();
                }
                break;
                // Tag 11 reaches PayResultCallUnity, the only place here that fills the pay lists.
                case 11: {
                    PayResultCallUnity((String) data[0], (int) data[1], (String) data[2], (String) data[3]);
                }
                break;
                case 12: {
                    requestHbGroupInfoCallUnity((int) data[0], (String) data[1], (String) data[2]);
                }
                break;
                case 13: {
                    requestQuestionCallUnity((String) data[0], (String) data[1]);
                }
                break;
                case 14: {
                    requestCDKeyCallUnity((String) data[0], (String) data[1], (String) data[2]);
                }
                break;
                case 15: {
                    requestPvpInfoCallUnity((int) data[0], (String) data[1], (String) data[2]);
                }
                break;
                case 16: {
                    requestSurveyCallUnity((String) data[0], (String) data[1]);
                }
                break;
                case 17: {
                    requestApkUpdateCallUnity((String) data[0]);
                }
                break;
                case 18: {
                    requestGetNodeInfoCallUnity();
                }
                break;
                case 20: {
                    onAdStart((boolean) data[0], (String) data[1]);
                }
                break;
                case 21: {
                    msgAdResultCall((String) data[0]);
                }
                break;
                case 22: {
                    openWxCustomerResultCallUnity((String) data[0], (String) data[1]);
                }
                break;
                case 23: {
                    reportUserDataCallUnity((String) data[0], (int) data[1], (String) data[2]);

                }
                break;
                case 24: {
                    authCertifyCallUnity((String) data[0]);
                }
                break;
                case 25: {
                    coolSplashCallUnity((String) data[0], (String) data[1]);
                }
                break;
                case 26: {
                    unshippedCallUnity((String) data[0], (String) data[1]);
                }
                break;
                case 27: {
                    questionnaireUnity((boolean) data[0]);
                }
                break;
                case 28: {
                    accountLevelUnity((String) data[0]);
                }
                break;
                default:
                    break;
            }

        }
    }


    public void exposure(String exposure, String title) {
        AdController.getInstance().exposure(exposure, title);
    }

    /**
     * Level events go through ThreadUtils.runOnUiThread. The level and result strings pass through
     * unchanged.
     */
    public void failLevel(final String level, final String result) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().failLevel(level, result);
            }
        });
    }

    public void finishLevel(final String level, final String result) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().finishLevel(level, result);
            }
        });
    }

    public void gameHolidays() {
        AdController.getInstance().gameHolidays();
    }


    public void gameSystemBind(String field1, String field2, String field3, String field4, String field5, int field6) {
        AdController.getInstance().gameSystemBind(field1, field2, field3, field4, field5, field6);
    }


    /**
     * gameSystemLogin, gameSystemQuery and gameSystemRegister all call
     * AdController.gameSystemLogin. What differs between them is the leading integer (1001 here
     * and for register, 1002 for query) and what fills the game_id slot.
     */
    public void gameSystemLogin(String game_id, String tk1, String tk2, String field1, int lc, int cc, int status, int durationMinutes, HashMap<String, String> field2, String field3, String field4, String field5) {
        AdController.getInstance().gameSystemLogin(1001, game_id, tk1, tk2, field1, lc, cc, status, durationMinutes, field2, field3, field4, field5);
    }


    /**
     * Same parameters as gameSystemLogin above, but sends 1002 as the leading argument.
     */
    public void gameSystemQuery(String game_id, String tk1, String tk2, String field1, int lc, int cc, int status, int durationMinutes, HashMap<String, String> field2, String field3, String field4, String field5) {
        AdController.getInstance().gameSystemLogin(1002, game_id, tk1, tk2, field1, lc, cc, status, durationMinutes, field2, field3, field4, field5);
    }


    public void gameSystemRegister(String field1, String field2, String field3, int lc, int cc, int status, int durationMinutes, HashMap<String, String> field4, String field5, String field6, String field7) {
        // Registration reuses the login call with the same 1001 and an empty string in the game_id
        // slot. field1 to field3 therefore land in the two token positions and the following
        // field.
        AdController.getInstance().gameSystemLogin(1001, "", field1, field2, field3, lc, cc, status, durationMinutes, field4, field5, field6, field7);
    }


    public void gameSystemReport(String field1, int field2, int field3, int field4, HashMap<String, String> field5, String field6, String field7) {
        // Passes 2001 as the leading argument. The String-map overload further down passes the
        // same value.
        AdController.getInstance().gameSystemReport(2001, field1, field2, field3, field4, field5, field6, field7);
    }


    public void getAccountLevel() {
        AdController.getInstance().getAccountLevel();
    }


    public String getAdPositionParam(String pos, String PlacementId) {
        return AdController.getInstance().getAdPositionParam(pos, PlacementId);
    }


    /**
     * The getters from here on return AdController values unchanged, evaluated on the caller's
     * thread each time; this class caches none of them.
     */
    public String getAndroidId() {
        return AdController.getInstance().getAndroidId();
    }


    public String getAppKey() {
        return AdController.getInstance().getAppKey();
    }


    public String getAppName() {
        return AdController.getInstance().getAppName();
    }

    public String getAppid() {
        return AdController.getInstance().getAppid();
    }


    public String getAssetsFileData(String filename) {

        return AdController.getInstance().getAssetsFileData(filename);
    }


    public boolean getAuditSwitch() {
        return AdController.getInstance().getAuditSwitch();
    }


    public String getAutoNodeInfo() {
        return AdController.getInstance().getAutoNodeInfo();
    }

    public int getBannerHeight(String pos) {
        return AdController.getInstance().getBannerHeight(pos);
    }


    public void getBlackConfig(String type) {
        AdController.getInstance().getBlackConfig(type);
    }


    public int getButtonType(int nodeId) {
        return AdController.getInstance().getButtonType(nodeId);
    }

    public String getBuyChannel() {
        return AdController.getInstance().getBuyChannel();
    }


    public String getBuyUserId() {
        return AdController.getInstance().getBuyUserId();
    }


    public void getCashConfig() {
        AdController.getInstance().getCashConfig();
    }


    public String getChannel() {
        return AdController.getInstance().getChannel();
    }


    public int getChargeStatus() {
        return AdController.getInstance().getChargeStatus();
    }


    public void getChatList() {
        AdController.getInstance().getChatList();
    }


    public String getCity() {
        return AdController.getInstance().getCity();
    }


    public String getConfigValue(String key) {
        return AdController.getInstance().getConfigValue(key);
    }


    public String getConfigVigameValue(String key) {
        return AdController.getInstance().getConfigVigameValue(key);
    }


    public boolean getConsumeOrderSwitch() {
        return AdController.getInstance().getConsumeOrderSwitch();
    }


    public int getCurBatteryLev() {
        return AdController.getInstance().getCurBatteryLev();
    }


    public String getCustomSwitch(String key) {
        return AdController.getInstance().getCustomSwitch(key);
    }


    public String getDefaultFeeInfo() {
        return AdController.getInstance().getDefaultFeeInfo();
    }


    public String getDefaultFeeItem(int feeType) {
        return AdController.getInstance().getDefaultFeeItem(feeType);
    }


    /**
     * The same value that TJPayCharge passes as its second argument.
     */
    public int getDefaultPayType() {
        return AdController.getInstance().getDefaultPayType();
    }


    public void getDhmInfo(String jsonData) {
        AdController.getInstance().getDhmInfo(jsonData);
    }


    public String getDnid() {
        return AdController.getInstance().getDnid();
    }


    public long getElapsedRealtime() {
        return AdController.getInstance().getElapsedRealtime();
    }


    public String getFeeInfoByType(int feeType) {
        return AdController.getInstance().getFeeInfoByType(feeType);
    }


    public String getFeeItemByTypeAndId(int feeType, int feeId) {
        return AdController.getInstance().getFeeItemByTypeAndId(feeType, feeId);
    }


    public void getGameNoticeConfig() {
        AdController.getInstance().getGameNoticeConfig();
    }

    public int getGiftCtrlFlagUse(int flag) {
        return AdController.getInstance().getGiftCtrlFlagUse(flag);
    }

    public void getHbGroupMsg(int type, String url) {
        AdController.getInstance().getHbGroupMsg(type, url);
    }

    public int getHideAdFlag() {
        return AdController.getInstance().getHideAdFlag();
    }

    public String getHostUrl(String urlType, String urlKey) {
        return AdController.getInstance().getHostUrl(urlType, urlKey);
    }

    public String getImei() {
        return AdController.getInstance().getImei();
    }

    public String getImsi() {
        return AdController.getInstance().getImsi();
    }

    public void getIntegralData() {
        AdController.getInstance().getIntegralData();
    }

    public void getInviteDevoteList(int offset, int size) {
        AdController.getInstance().getInviteDevoteList(offset, size);
    }

    public void getInviteDrawList(int offset, int size) {
        AdController.getInstance().getInviteDrawList(offset, size);
    }

    public void getInviteInfo() {
        AdController.getInstance().getInviteInfo();
    }

    public String getIp() {
        return AdController.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return AdController.getInstance().getIsHarmonyOs();
    }

    /**
     * Reports the flag that onKeyDown and onKeyUp check, which onPause and onResume change.
     */
    public boolean getKeyEnable() {
        return AdController.getInstance().getKeyEnable();
    }

    public String getLaunchOption() {
        return AdController.getInstance().getLaunchOption();
    }

    /**
     * Satisfies LifecycleOwner by exposing the delegate's Lifecycle. init() adds gameManager as an
     * observer of it, so gameManager sees the states the delegate publishes.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return gameLifecycle.getLifecycle();
    }

    public void getLoginNoticeConfig() {
        AdController.getInstance().getLoginNoticeConfig();
    }

    public void getLostOrderData() {
        AdController.getInstance().getLostOrderData();
    }

    public void getLostOrderDataV3() {
        AdController.getInstance().getLostOrderDataV3();
    }

    public String getLsn() {
        return AdController.getInstance().getLsn();
    }

    public void getMailConfig(String jsonData) {
        AdController.getInstance().getMailConfig(jsonData);
    }

    public int getMarketType() {
        return AdController.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return AdController.getInstance().getMusicVolume();
    }

    public String getNativeData(String type) {
        return AdController.getInstance().getNativeData(type);
    }

    public int getNetState() {
        return AdController.getInstance().getNetState();
    }

    public String getOaid() {
        return AdController.getInstance().getOaid();
    }

    public String getOpenGLVersion() {
        return AdController.getInstance().getOpenGLVersion();
    }

    public void getOrderData(String goodsCodes) {
        AdController.getInstance().getOrderData(goodsCodes);
    }

    public void getOrderDataV3(String goodsCodes) {
        AdController.getInstance().getOrderDataV3(goodsCodes);
    }

    public String getPkgName() {
        return AdController.getInstance().getPkgName();
    }

    public String getPrjid() {
        return AdController.getInstance().getPrjid();
    }

    public void getProdouctData() {
        AdController.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        AdController.getInstance().getProdouctDataV3();
    }

    public int getQuestionResState() {
        return AdController.getInstance().getQuestionResState();
    }

    public void getQuestionWinConfig() {
        AdController.getInstance().getQuestionWinConfig();
    }

    public String getRedPacketSwitch() {
        return AdController.getInstance().getRedPacketSwitch();
    }

    public void getReportUserData() {
        AdController.getInstance().getReportUserData();
    }

    public String getSignature() {
        return AdController.getInstance().getSignature();
    }

    public int getSurveyResState() {
        return AdController.getInstance().getSurveyResState();
    }

    public void getSurveyVerForNet() {
        AdController.getInstance().getSurveyVerForNet();
    }

    public void getSurveyWinConfig() {
        AdController.getInstance().getSurveyWinConfig();
    }

    public String getTasksActvitys() {
        return AdController.getInstance().getTasksActvitys();
    }

    public String getUnshippedOrderList() {
        return AdController.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        AdController.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return AdController.getInstance().getUpdateInfo();
    }

    /**
     * The result arrives through the listener, which posts TaggedArgs tag 1. event(TaggedArgs)
     * then delivers it to Unity on the main thread, whatever thread the listener ran on.
     */
    public void getUserInfo(int requestCode) {
        AdController.getInstance().getUserInfo(requestCode, new AdController.EventListener() {
            @Override
            public void onResult(boolean state, String msg) {
                EventBus.getDefault().post(new TaggedArgs(1, state, msg));
            }
        });
    }

    /**
     * Handles tags 1 and 2. It appends one of two decoded suffixes to msg depending on state, with
     * msg unchanged in front.
     */
    public void getUserInfoResultCallUnity(boolean state, String msg) {
        String retStr;
        if (state) {
            retStr = msg + ByteArrayDecoder.decode(new byte[]{}, 243);
        } else {
            retStr = msg + ByteArrayDecoder.decode(new byte[]{}, 57);
        }

        Logger2.d(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 121) + retStr);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 172), ByteArrayDecoder.decode(new byte[]{}, 236), retStr);
    }

    public void getUserSysInfo(String jsonData) {
        AdController.getInstance().getUserSysInfo(jsonData);
    }

    public String getUuid() {
        return AdController.getInstance().getUuid();
    }

    public void getVerForNet() {
        AdController.getInstance().getVerForNet();
    }

    public String getVerName() {
        return AdController.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum() {
        return AdController.getInstance().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int result) {
        AdController.getInstance().getWeChatInfo(result);
    }

    public String getWifiSSID() {
        return AdController.getInstance().getWifiSSID();
    }

    public String getXyxConfigString() {
        return AdController.getInstance().getXyxConfigString();
    }

    public boolean grantedPermission(String permissionName) {
        return AdController.getInstance().grantedPermission(permissionName);
    }

    public void hideUpdateWin() {
        AdController.getInstance().hideUpdateWin();
    }

    public boolean identityCardVerification(String idCard) {
        return AdController.getInstance().identityCardVerification(idCard);
    }

    /**
     * Must run before any use of gameManager. It sets up DimenUtil with this activity, stores the
     * AdController singleton, gives it this context and adds it as a lifecycle observer. onCreate
     * calls it after super.onCreate and after EventBus registration.
     */
    public void init() {
        DimenUtil.getDefault().init(this);

        gameManager = AdController.getInstance();
        gameManager.initContext(this);
        // From here on, AdController receives the lifecycle states that the delegate behind
        // getLifecycle() reports.
        getLifecycle().addObserver(gameManager);
    }

    public void initGameConfig(int alogin) {
        AdController.getInstance().initGameConfig(alogin);
    }

    public void inviteADReport(int type) {
        AdController.getInstance().inviteADReport(type);
    }

    public void inviteBindWX(String code, String json, String tk1, String tk2) {
        AdController.getInstance().inviteBindWX(code, json, tk1, tk2);
    }

    public void inviteGetRankInfo() {
        AdController.getInstance().inviteGetRankInfo();
    }

    public void inviteLogin() {
        AdController.getInstance().inviteLogin();
    }

    public void invitePassReport(int level) {
        AdController.getInstance().invitePassReport(level);
    }

    public void inviteShare() {
        AdController.getInstance().inviteShare();
    }

    public void inviteVisit() {
        AdController.getInstance().inviteVisit();
    }

    public void inviteWithDraw(int type, float fee) {
        AdController.getInstance().inviteWithDraw(type, fee);
    }

    public boolean isAdBeOpenInLevel(String adType, int level) {
        return AdController.getInstance().isAdBeOpenInLevel(adType, level);
    }

    public boolean isAdReady(String type) {
        return AdController.getInstance().isAdReady(type);
    }

    public boolean isAdTypeExist(String type) {
        return AdController.getInstance().isAdTypeExist(type);
    }

    public boolean isBillingPointExist(String billingPoint) {
        return AdController.getInstance().isBillingPointExist(billingPoint);
    }

    /***
     * 判断模块是否存在
     * @param module
     */
    public boolean isExistModule(String module) {
        // Uses the gameManager field rather than getInstance(), so it throws NullPointerException
        // if called before init().
        return gameManager.isExistModule(module);
    }

    public boolean isMoreGameBtn() {
        return AdController.getInstance().isMoreGameBtn();
    }

    public boolean isPayReady() {
        return AdController.getInstance().isPayReady();
    }

    public boolean isSupportExit() {
        return AdController.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int type) {
        return AdController.getInstance().isSupportSocialAgent(type);
    }

    public void kafkaReport(int uid, String jsonData) {
        AdController.getInstance().kafkaReport(uid, jsonData);
    }

    /**
     * The listener posts only the boolean, as tag 0, and drops its jsonData. loginResultCallUnity
     * therefore sees just true or false.
     */
    public void login(int alogin) {
        AdController.getInstance().login(alogin, new AdController.EventListener() {
            @Override
            public void onResult(boolean state, String jsonData) {
                EventBus.getDefault().post(new TaggedArgs(0, state));
            }
        });
    }

    /**
     * Like getUserInfo, but posts tag 2, which event(TaggedArgs) handles with the same callback as
     * tag 1.
     */
    public void loginAndGetUserInfo(int alogin) {
        AdController.getInstance().loginAndGetUserInfo(alogin, new AdController.EventListener() {
            @Override
            public void onResult(boolean state, String msg) {
                EventBus.getDefault().post(new TaggedArgs(2, state, msg));
            }
        });
    }

    /**
     * Handles tag 0. It sends one of two fixed decoded strings, with no detail beyond success or
     * failure.
     */
    public void loginResultCallUnity(boolean state) {
        String retStr;

        if (state) {
            retStr = ByteArrayDecoder.decode(new byte[]{}, 17);
        } else {
            retStr = ByteArrayDecoder.decode(new byte[]{}, 177);
        }
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 121), ByteArrayDecoder.decode(new byte[]{}, 194), retStr);
    }


    /**
     * Handles tag 21. It logs the node id at error level and passes it to Unity unchanged.
     */
    public void msgAdResultCall(String nodeId) {
        Log.e(StringDecoder.decode(new byte[]{}, 180), ByteArrayDecoder.decode(new byte[]{}, 119) + nodeId);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 215), nodeId);
    }


    public String nativeGetConfigString() {
        return AdController.getInstance().nativeGetConfigString();
    }


    /**
     * The netCash* methods pass their arguments unchanged to AdController on the caller's thread.
     * The exceptions are netCashLimitWithdraw(int, float) and netCashWithdraw(int, float), which
     * insert a fixed first argument.
     */
    public void netCashAwardCoins(int coins) {
        AdController.getInstance().netCashAwardCoins(coins);
    }


    public void netCashBindAL(String field1) {
        AdController.getInstance().netCashBindAL(field1);
    }


    public void netCashBindWX(String code, String json, String tk1, String tk2) {
        AdController.getInstance().netCashBindWX(code, json, tk1, tk2);
    }


    public void netCashCustomWithDraw(String field1, float amount) {
        AdController.getInstance().netCashCustomWithDraw(field1, amount);
    }


    public void netCashEnterWallet() {
        AdController.getInstance().netCashEnterWallet();
    }


    public void netCashGetCoins() {
        AdController.getInstance().netCashGetCoins();
    }


    public void netCashGetNewWithDraw(String field1, String field2, float amount) {
        AdController.getInstance().netCashGetNewWithDraw(field1, field2, amount);
    }


    public void netCashGetPiggly() {
        AdController.getInstance().netCashGetPiggly();
    }


    public void netCashGetPigglyInfo() {
        AdController.getInstance().netCashGetPigglyInfo();
    }


    public void netCashGetRecordRequire(String field1) {
        AdController.getInstance().netCashGetRecordRequire(field1);
    }


    public void netCashGetRequireWithDraw(String field1, String field2, int coins) {
        AdController.getInstance().netCashGetRequireWithDraw(field1, field2, coins);
    }


    public void netCashGetUserInfo(String field1, String field2) {
        AdController.getInstance().netCashGetUserInfo(field1, field2);
    }


    public void netCashGetWithDrawConfig() {
        AdController.getInstance().netCashGetWithDrawConfig();
    }

    /**
     * Supplies a fixed decoded first argument. The overload taking a String first argument,
     * further down, lets Unity choose it instead.
     */
    public void netCashLimitWithdraw(int amount, float field6) {
        AdController.getInstance().netCashLimitWithdraw(ByteArrayDecoder.decode(new byte[]{}, 19), amount, field6);
    }


    public void netCashLogin() {
        AdController.getInstance().netCashLogin();
    }


    public void netCashQuickAward(int amount, String field1, int field2) {
        AdController.getInstance().netCashQuickAward(amount, field1, field2);
    }


    public void netCashWXLogin(String code, String json, String tk1, String tk2) {
        AdController.getInstance().netCashWXLogin(code, json, tk1, tk2);
    }


    public void netCashWithDrawCoins(String field1, int coins, float rate) {
        AdController.getInstance().netCashWithDrawCoins(field1, coins, rate);
    }


    /**
     * Same pattern as netCashLimitWithdraw(int, float): a fixed decoded first argument, with a
     * String overload further down.
     */
    public void netCashWithdraw(int amount, float field6) {
        AdController.getInstance().netCashWithdraw(ByteArrayDecoder.decode(new byte[]{}, 154), amount, field6);
    }


    /**
     * All five values are final and captured by the Runnable, which calls AdController on the UI
     * thread.
     */
    public void notifyNotification(final int notifyId, final String title, final long delayMillis, final int repeatIntervalMillis, final HashMap<String, String> extras) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().notifyNotification(notifyId, title, delayMillis, repeatIntervalMillis, extras);
            }
        });
    }


    /**
     * Calls super first so UnityPlayerActivity sees the result, then hands it to the delegate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.forwardActivityResult(this, requestCode, resultCode, data);
    }


    /**
     * Handles tag 20. Example: a started ad named banner sends true, a separator, then banner.
     */
    public void onAdStart(boolean is_start, String adName) {
        String tag = StringDecoder.decode(new byte[]{}, 229);
        String msg = StringDecoder.decode(new byte[]{}, 23);
        String call;
        String callback_key = StringDecoder.decode(new byte[]{}, 12);
        String unity_mtd = StringDecoder.decode(new byte[]{}, 199);
        call = Boolean.toString(is_start) + ByteArrayDecoder.decode(new byte[]{}, 28) + adName;
        Log.e(tag, msg + call);
        UnityPlayer.UnitySendMessage(callback_key, unity_mtd, call);
    }


    /**
     * super.onBackPressed() is not called, so the activity finishes on back only if the delegate
     * makes it.
     */
    @Override
    public void onBackPressed() {
        gameLifecycle.handleBackPressed();
    }

    /**
     * After super has applied the new configuration, notifies the static ConfigHolder callback and
     * then the watcher. Each is null-checked, since either may be unset.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ConfigCallback configCallback = ConfigHolder.callback;
        if (configCallback != null) {
            configCallback.onConfigChanged();
        }
        ConfigWatcher watcher = ConfigHolder.watcher;
        if (watcher != null) {
            watcher.onWatch();
        }


    }


    /**
     * The order matters. The orientation is requested before super.onCreate builds the Unity
     * player. EventBus registration comes before init(), so posts made during init can reach this
     * activity. The delegate's onCreate runs after init(), so gameManager is already observing the
     * lifecycle.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        try {
            //设置屏幕方向
            setRequestedOrientation(DimenUtils.getDefault().getOrientation());
        } catch (Exception e) {
        }
        // Resets the debug-door counters, so a recreated activity starts a fresh burst.
        clickStartTime = 0;
        clickTime = 0;

        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        init();
        gameLifecycle.onCreate(savedInstanceState, this);

        try {
            // The update-window flags come from DimenUtils. Any exception while reading or
            // applying them is ignored and startup continues.
            boolean isHide = DimenUtils.getDefault().isHideUpdate();
            if (isHide) {
                //默认隐藏更新窗口
                hideUpdateWin();
            }
            boolean isForce = DimenUtils.getDefault().isForceUpdate();
            if (isForce) {
                //强制更新
                AdController.getInstance().setForceUpdate(isForce);
            }
        } catch (Exception e) {

        }

        //退出回调
        AdController.getInstance().setExitCallBack(new AdController.AdListener() {
            @Override
            public void onExit() {
                Logger2.i(TAG, ByteArrayDecoder.decode(new byte[]{}, 196));
                // Runs when AdController fires the exit callback. It destroys the UnityPlayer held
                // by UnityPlayerActivity.
                mUnityPlayer.destroy();
            }
        });


    }

    /**
     * Unregisters from EventBus so no more posts reach this destroyed instance; the delegate is
     * told last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroy();
    }

    /**
     * While AdController's key flag is off, the event is reported as unhandled and never reaches
     * the Unity player. onPause turns the flag off and onResume sets it again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * setIntent makes later getIntent() calls return the new intent before the delegate processes
     * it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        gameLifecycle.handleNewIntent(this, intent);
    }


    /**
     * Page tracking goes through ThreadUtils. pageName is final so the Runnable can capture it.
     */
    public void onPageEnd(final String pageName) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().onPageEnd(pageName);
            }
        });
    }

    public void onPageStart(final String pageName) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().onPageStart(pageName);
            }
        });

    }

    /**
     * Disables key input, passing 0 as the second argument, as soon as the activity pauses, then
     * forwards the pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        gameManager.setKeyEnable(false, 0);
        gameLifecycle.onPause(this);
    }

    /**
     * Picks a status for requestPermissionsCallUnity. Any request code other than 1 gets status 3
     * and returns without calling super. For code 1 on API 23 and above, all granted gives 0, and
     * a denial gives 1 or 2 depending on the rationale check. For code 1 below API 23, nothing is
     * sent to Unity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            //STATUS_OF_OTHER_SITUATION
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean anyDenied = false;
            // An empty permissions array, which Android can deliver when a request is interrupted,
            // leaves anyDenied false. Status 0 is then sent with an empty list.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    anyDenied = true;
                }
            }
            if (!anyDenied) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
            } else {
                // Only permissions[0] is checked for a rationale, even when a later permission was
                // the one denied. No rationale to show gives 1, otherwise 2.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    //STATUS_OF_NO_LONGER_REMIND
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
                } else {
                    //STATUS_OF_NOT_GRANTED_AND_NOT_NO_LONGER_REMIND
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Restores key input from gameManager.isKey(), with 600 as the second argument, then forwards
     * the resume. It then calls onWindowFocusChanged(true) so the delegate gets a focus pass even
     * before the window gains focus. Finally test() adds the debug door if it is not there yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        gameManager.setKeyEnable(gameManager.isKey(), 600);
        gameLifecycle.onResume(this);
        onWindowFocusChanged(true);
        //测试调用
        test();
    }


    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }


    /**
     * Also called directly from onResume with true, so the delegate can receive true twice in a
     * row.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //当前窗口的焦点状态改变时,当 Activity 的窗口得到或失去焦点的时候被调用
        gameLifecycle.handleWindowFocusChanged(hasFocus);


        Logger2.i(TAG, StringDecoder.decode(new byte[]{}, 187));
    }

    public void openActivityNotice() {
        /***
         * 活动公告
         */
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openActivityPage();
            }
        });
    }

    public void openActivityWeb(final String url, final String title) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openActivityWeb(url, title);
            }
        });
    }

    /**
     * openAd has two overloads. This one passes only the position; the one further down adds
     * coordinates, format and flag.
     */
    public void openAd(final String pos) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openAd(pos);
            }
        });
    }

    public void openAppraise() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openAppraise();
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike openActivityNotice and the other open* wrappers that use
     * ThreadUtils.
     */
    public void openAuth() {
        AdController.getInstance().openAuth();
    }

    /**
     * 展示自动广告位
     *
     * @param pos
     */
    public void openAutoPos(String pos) {
        // Runs on the caller's thread; closeAutoPos is its counterpart.
        AdController.getInstance().openAutoPos(pos);
    }

    public void openClientCenter(String name, String indentifer, boolean sdk) {
        AdController.getInstance().openClientCenter(name, indentifer, sdk);

    }

    public void openDB() {
        AdController.getInstance().openDB();
    }


    /**
     * Returns AdController's int for the params string unchanged. openZfbDp uses the same call.
     */
    public int openDeepLink(String params) {
        return AdController.getInstance().openDeepLink(params);
    }


    public void openDialogWeb(final String url, final String title) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openDialogWeb(url, title);
            }
        });
    }


    public void openExitGame() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openExitGame();
            }
        });
    }

    public void openFeedback() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openFeedback();
            }
        });
    }

    public void openInnerUrl(final String url) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openInnerUrl(url);
            }
        });
    }

    /**
     * Like the integral-activity variants below, runs on the caller's thread.
     */
    public void openIntegralActivity() {
        AdController.getInstance().openIntegralActivity();
    }


    public void openMarket(final String pkgName) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openMarket(pkgName);
            }
        });
    }

    public void openMarketPlus(final String cmd, final String pkg) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openMarketPlus(cmd, pkg);
            }
        });
    }

    public void openMiniProgram(final String appId, final String originId) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openMiniProgram(appId, originId);
            }
        });
    }

    public void openMoreGame() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openMoreGame();
            }
        });
    }

    public void openNewIntegralActivity(String url) {
        AdController.getInstance().openNewIntegralActivity(url);

    }

    public void openNewIntegralActivityV3(String url) {
        AdController.getInstance().openNewIntegralActivityV3(url);

    }

    /**
     * Returns AdController's boolean, computed on the caller's thread.
     */
    public boolean openNotificationSettings() {
        return AdController.getInstance().openNotificationSettings();
    }

    public void openPrivacyPolicy() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openPrivacyPolicy();

            }
        });
    }

    public void openQuestionH5(String entry) {
        AdController.getInstance().openQuestionH5(entry);

    }

    /***
     * 用户问卷
     * @param entry
     */
    public void openQuestionnaire(String entry) {
        AdController.getInstance().openQuestionnaire(entry);
    }

    public void openRank() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openRank();
            }
        });
    }

    public void openSurveyH5(String entry) {
        AdController.getInstance().openSurveyH5(entry);

    }

    public void openUrl(final String url) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openUrl(url);
            }
        });
    }

    public void openUserAgreement() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementByWeb() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    /**
     * The listener reads status and code from the JSON reply and posts them as TaggedArgs tag 22.
     * A JSONException leaves any unread value as an empty string, so Unity still gets a reply.
     */
    public void openWxCustomer(String appId, String originId) {
        AdController.getInstance().openWxCustomer(appId, originId, new AdController.EventListener() {
            @Override

            public void onResult(boolean result, String jsonData) {
                String status = "";
                String code = "";
                try {
                    JSONObject obj = new JSONObject(jsonData);
                    // If this getString fails, both values stay empty. If only the next one fails,
                    // status is kept and code stays empty.
                    status = obj.getString(ByteArrayDecoder.decode(new byte[]{}, 0));
                    code = obj.getString(StringDecoder.decode(new byte[]{}, 151));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new TaggedArgs(22, status, code));
            }
        });

    }

    /**
     * Handles tag 22. It joins result and callStr with a decoded separator and logs the text at
     * warning level before sending it.
     */
    public void openWxCustomerResultCallUnity(String result, String callStr) {
        String callback_key = ByteArrayDecoder.decode(new byte[]{}, 21);
        String callback_unity_mtd = StringDecoder.decode(new byte[]{}, 81);
        String sp = StringDecoder.decode(new byte[]{}, 189);
        String tag = ByteArrayDecoder.decode(new byte[]{}, 202);
        String call = ByteArrayDecoder.decode(new byte[]{}, 50);
        StringBuilder sb = new StringBuilder();
        sb.append(result).append(sp).append(callStr);
        Logger2.w(tag, call + sb.toString());
        UnityPlayer.UnitySendMessage(callback_key, callback_unity_mtd, sb.toString());
    }

    /**
     * reserved sits between x and y and is not forwarded. AdController receives pos, x, y and
     * size.
     */
    public void openYsAd(final String pos, final int x, int reserved, final int y, final int size) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openYsAd(pos, x, y, size);
            }
        });
    }

    /**
     * Reads an asset file whose name is decoded here and uses its text as the params for
     * openDeepLink, returning that int.
     */
    public int openZfbDp() {
        String url = getAssetsFileData(ByteArrayDecoder.decode(new byte[]{}, 162));
        return AdController.getInstance().openDeepLink(url);
    }

    /**
     * orderPay has many overloads. Each one passes its arguments unchanged to the matching
     * AdController.orderPay on the UI thread.
     */
    public void orderPay(final int code) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().orderPay(code);
            }
        });

    }

    public void orderPayWithType(final int feeType, final int feeId, final int price, final String payPoint) {

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().orderPayWithType(feeType, feeId, price, payPoint);
            }
        });
    }

    /**
     * The pvp* methods below pass their arguments unchanged to AdController on the caller's
     * thread.
     */
    public void pullLaunchAppList(String json) {
        AdController.getInstance().pullLaunchAppList(json);
    }

    public void pvpAdReport(int type) {
        AdController.getInstance().pvpAdReport(type);
    }

    public void pvpBindWX(String code, String json, String tk2) {
        AdController.getInstance().pvpBindWX(code, json, tk2);
    }


    public void pvpGameStart(String id) {
        AdController.getInstance().pvpGameStart(id);
    }


    public void pvpLogin(String code, String json, String tk2) {
        AdController.getInstance().pvpLogin(code, json, tk2);
    }


    public void pvpReceiveAward(String id) {
        AdController.getInstance().pvpReceiveAward(id);
    }

    public void pvpTicketReport(int a, int b) {
        AdController.getInstance().pvpTicketReport(a, b);
    }

    public void pvpWithDraw(String id) {
        AdController.getInstance().pvpWithDraw(id);
    }

    public void pvpWithDrawList(int num, int b) {
        AdController.getInstance().pvpWithDrawList(num, b);
    }


    /**
     * Handles tag 27. The boolean is sent as the text true or false.
     */
    public void questionnaireUnity(boolean is_on) {
        Logger2.d(TAG, StringDecoder.decode(new byte[]{}, 87) + is_on);
        UnityPlayer.UnitySendMessage(ByteArrayDecoder.decode(new byte[]{}, 212), ByteArrayDecoder.decode(new byte[]{}, 72), "" + is_on);
    }


    public boolean redeemEnable() {
        return AdController.getInstance().redeemEnable();
    }


    public void replenishmentPayOrder() {
        AdController.getInstance().replenishmentPayOrder();

    }


    public void reportAbTestAction(String field1) {
        AdController.getInstance().reportAbTestAction(field1);
    }


    public void reportBalance(int balance, int channel) {
        AdController.getInstance().reportBalance(balance, channel);
    }


    public void reportIntegral(String field1) {
        AdController.getInstance().reportIntegral(field1);
    }


    public void reportUserData(String data) {
        AdController.getInstance().reportUserData(data);
    }


    /**
     * Handles tag 23, logging strMsg first. Example: result ok, code 0 and strMsg done give
     * ok#label#done, with the label chosen for code 0. Any non-zero code selects the other decoded
     * label.
     */
    public void reportUserDataCallUnity(String result, int code, String strMsg) {
        Logger2.d(TAG, strMsg);
        String callback_key = ByteArrayDecoder.decode(new byte[]{}, 254);
        String callback_unity_mtd = StringDecoder.decode(new byte[]{}, 126);
        String error_msg;

        if (code == 0) {
            error_msg = ByteArrayDecoder.decode(new byte[]{}, 212);
        } else {
            error_msg = ByteArrayDecoder.decode(new byte[]{}, 146);
        }
        String msg = result + "#" + error_msg + "#" + strMsg;
        UnityPlayer.UnitySendMessage(callback_key, callback_unity_mtd, msg);
    }


    /**
     * All nine values reach AdController in the same order.
     */
    public void reportUserGameInfo(String gameName, String gameCurrencyName, int vipLevel, String vipName, String profile, String userId, int level, int userSex, String serverId) {
        AdController.getInstance().reportUserGameInfo(gameName, gameCurrencyName, vipLevel, vipName, profile, userId, level, userSex, serverId);
    }


    /**
     * Handles tag 17 and passes the update JSON through unchanged.
     */
    public void requestApkUpdateCallUnity(String apkJson) {
        String callback_key = ByteArrayDecoder.decode(new byte[]{}, 145);
        String callback_unity_mtd = ByteArrayDecoder.decode(new byte[]{}, 97);

        UnityPlayer.UnitySendMessage(callback_key, callback_unity_mtd, apkJson);
    }

    /**
     * Handles tag 14: status, statusCode and msg, joined by two decoded separators.
     */
    public void requestCDKeyCallUnity(String status, String statusCode, String msg) {
        String callback_key = ByteArrayDecoder.decode(new byte[]{}, 1);
        String callback_unity_mtd = ByteArrayDecoder.decode(new byte[]{}, 82);
        String jsonData = status + StringDecoder.decode(new byte[]{}, 8) + statusCode + StringDecoder.decode(new byte[]{}, 40) + msg;
        UnityPlayer.UnitySendMessage(callback_key, callback_unity_mtd, jsonData);
    }


    /**
     * Handles tag 5. filed1 comes first in the message, then money, then price, which differs from
     * the parameter order.
     */
    public void requestCashInfoCallUnity(int money, int price, String filed1) {
        String callback_key = StringDecoder.decode(new byte[]{}, 11);
        String callback_unity_mtd = StringDecoder.decode(new byte[]{}, 80);
        String data = filed1 + ByteArrayDecoder.decode(new byte[]{}, 185) + money + StringDecoder.decode(new byte[]{}, 53) + price;
        UnityPlayer.UnitySendMessage(callback_key, callback_unity_mtd, data);
    }

    /**
     * Handles tag 4. Only code is sent, as decimal text; strResult is not passed on to Unity.
     */
    public void requestGameParamCallUnity(String strResult, int code) {
        String callback_key = ByteArrayDecoder.decode(new byte[]{}, 164);
        String callback_unity_mtd = ByteArrayDecoder.decode(new byte[]{}, 230);
        String call = "" + code;
        UnityPlayer.UnitySendMessage(callback_key, callback_unity_mtd, call);
    }

    /**
     * Handles tag 18. The payload is an empty string.
     */
    public void requestGetNodeInfoCallUnity() {
        Logger2.i(StringDecoder.decode(new byte[]{}, 196), ByteArrayDecoder.decode(new byte[]{}, 96));
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 127), ByteArrayDecoder.decode(new byte[]{}, 175), "");
    }

    /**
     * Handles tag 9, also with an empty payload.
     */
    public void requestGetSceneNameCallUnity() {
        UnityPlayer.UnitySendMessage(ByteArrayDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 121), "");

    }

    /**
     * Handles tag 12: status, jsonData and filed, joined in that order.
     */
    public void requestHbGroupInfoCallUnity(int status, String jsonData, String filed) {
        String callback_key = ByteArrayDecoder.decode(new byte[]{}, 64);
        String callback_unity_mtd = StringDecoder.decode(new byte[]{}, 159);
        String call = status + ByteArrayDecoder.decode(new byte[]{}, 81) + jsonData + StringDecoder.decode(new byte[]{}, 173) + filed;
        UnityPlayer.UnitySendMessage(callback_key, callback_unity_mtd, call);
    }

    /**
     * Handles tag 6: status, then a decoded separator, then data.
     */
    public void requestIntegralDataCallUnity(String status, String data) {
        String callback_key = StringDecoder.decode(new byte[]{}, 70);
        String callback_unity_mtd = StringDecoder.decode(new byte[]{}, 196);
        String call = status + ByteArrayDecoder.decode(new byte[]{}, 140) + data;
        UnityPlayer.UnitySendMessage(callback_key, callback_unity_mtd, call);
    }

    /**
     * Handles tag 8: status, statusCode and msg, with decoded separators between them.
     */
    public void requestInviteInfoCallUnity(int status, String statusCode, String msg) {
        String callback_key = ByteArrayDecoder.decode(new byte[]{}, 23);
        String callback_unity_mtd = StringDecoder.decode(new byte[]{}, 117);
        String data = status + ByteArrayDecoder.decode(new byte[]{}, 25) + statusCode + StringDecoder.decode(new byte[]{}, 166) + msg;

        UnityPlayer.UnitySendMessage(callback_key, callback_unity_mtd, data);
    }

    /**
     * Handles tag 7, with the same three-part layout as tag 8 but different separators and target.
     */
    public void requestNetCashInfoCallUnity(int status, String statusCode, String msg) {
        String callback_key = ByteArrayDecoder.decode(new byte[]{}, 110);
        String callback_unity_mtd = StringDecoder.decode(new byte[]{}, 60);
        String data = status + StringDecoder.decode(new byte[]{}, 201) + statusCode + StringDecoder.decode(new byte[]{}, 167) + msg;

        UnityPlayer.UnitySendMessage(callback_key, callback_unity_mtd, data);
    }

    public void requestPermissions(String permissions) {
        AdController.getInstance().requestPermissions(permissions);
    }

    /**
     * Handles tag 3. It sends one of two decoded strings chosen by result.
     */
    public void requestPushInfoCallUnity(boolean result) {
        String status;
        if (result) {
            status = ByteArrayDecoder.decode(new byte[]{}, 95);
        } else {
            status = ByteArrayDecoder.decode(new byte[]{}, 56);
        }
        String callback_key = StringDecoder.decode(new byte[]{}, 152);
        String callback_unity_mtd = StringDecoder.decode(new byte[]{}, 87);

        UnityPlayer.UnitySendMessage(callback_key, callback_unity_mtd, status);
    }

    /**
     * Handles tag 15: status, statusCode and jsonData, joined in order.
     */
    public void requestPvpInfoCallUnity(int status, String statusCode, String jsonData) {
        String callback_key = StringDecoder.decode(new byte[]{}, 245);
        String callback_unity_mtd = StringDecoder.decode(new byte[]{}, 200);
        String call = status + ByteArrayDecoder.decode(new byte[]{}, 13) + statusCode + StringDecoder.decode(new byte[]{}, 116) + jsonData;
        UnityPlayer.UnitySendMessage(callback_key, callback_unity_mtd, call);
    }

    /**
     * Handles tag 13: status, a separator, then jsonData.
     */
    public void requestQuestionCallUnity(String status, String jsonData) {
        String callback_key = ByteArrayDecoder.decode(new byte[]{}, 7);
        String callback_unity_mtd = StringDecoder.decode(new byte[]{}, 151);
        String call = status + StringDecoder.decode(new byte[]{}, 225) + jsonData;
        UnityPlayer.UnitySendMessage(callback_key, callback_unity_mtd, call);
    }

    /**
     * Handles tag 16: type, a separator, then jsonData.
     */
    public void requestSurveyCallUnity(String type, String jsonData) {
        String callback_key = StringDecoder.decode(new byte[]{}, 158);
        String callback_unity_mtd = StringDecoder.decode(new byte[]{}, 130);
        String data = type + ByteArrayDecoder.decode(new byte[]{}, 29) + jsonData;
        UnityPlayer.UnitySendMessage(callback_key, callback_unity_mtd, data);
    }

    /**
     * The set* methods from here pass values to AdController on the caller's thread; this activity
     * keeps none of them.
     */
    public void requestXyxConfig(String jsonData) {
        AdController.getInstance().requestXyxConfig(jsonData);
    }

    public void setALiYunUpData(String jsonData) {
        AdController.getInstance().setALiYunUpData(jsonData);
    }

    public void setAccountId(String accountid) {
        AdController.getInstance().setAccountId(accountid);
    }

    public void setAuthForceClose(boolean force) {
        AdController.getInstance().setAuthForceClose(force);
    }


    public void setCommonParameter(String gname) {
        AdController.getInstance().setCommonParameter(gname);
    }

    public void setConsumeOrderSwitch(boolean is_on) {
        AdController.getInstance().setConsumeOrderSwitch(is_on);
    }

    /***
     *
     * @param isDebug - 调试模式
     */
    public void setDebug(boolean isDebug) {
        AdController.getInstance().setDebug(isDebug);
    }


    public void setDomainType(int type) {
        AdController.getInstance().setDomainType(type);
    }


    public void setGameName(String gname) {
        AdController.getInstance().setGameName(gname);
    }


    /**
     * Supplies a fixed decoded second argument. The two-argument overload further down lets Unity
     * choose it.
     */
    public void setGameSystemUrl(String field1) {
        AdController.getInstance().setGameSystemUrl(field1, StringDecoder.decode(new byte[]{}, 189));
    }


    /**
     * The counterpart of getHideAdFlag; both go through AdController.
     */
    public void setHideAdFlag(int flag) {
        AdController.getInstance().setHideAdFlag(flag);
    }

    /**
     * 设置 Key Code 输入
     */
    public void setKeyEnable(boolean enable) {
        // Passes 0 as the second argument, as onPause does. onResume sets the flag again from
        // gameManager.isKey().
        AdController.getInstance().setKeyEnable(enable, 0);
    }

    public void setLogFlag(boolean flag) {
        AdController.getInstance().setLogFlag(flag);
    }

    public void setNodeInfo(String info) {
        AdController.getInstance().setNodeInfo(info);
    }

    public void setPayWxFirst() {
        AdController.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst() {
        AdController.getInstance().setPayZfbFirst();
    }

    public void setSceneName(String sceneName) {
        AdController.getInstance().setSceneName(sceneName);
    }

    public void setTjParameter(String jsonData) {
        AdController.getInstance().setTjParameter(jsonData);
    }

    public void setTrackArtifact(String jsonData) {
        AdController.getInstance().setTrackArtifact(jsonData);
    }


    /**
     * The same map reference is handed to the Runnable and then to AdController on the UI thread.
     */
    public void share(final HashMap<String, String> params) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().share(params);

            }
        });
    }


    public void shockPhone() {
        AdController.getInstance().shockPhone();
    }


    /**
     * Passes the duration through unchanged; shockPhone above takes none.
     */
    public void shockPhoneTime(long time) {
        AdController.getInstance().shockPhoneTime(time);
    }


    /**
     * Counterpart of closeMSGAD; both run on the caller's thread.
     */
    public void showMsgAD(String type, String id) {
        AdController.getInstance().showMsgAD(type, id);
    }


    public void showPayFailDialog() {
        AdController.getInstance().showPayFailDialog();
    }

    /**
     * The message is shown through AdController on the UI thread.
     */
    public void showToast(final String msg) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().showToast(msg);
            }
        });
    }


    /**
     * Shows DimenUtil's debug dialog directly, without AdController or ThreadUtils.
     */
    public void showYXDebugDialog() {
        DimenUtil.getDefault().showDebugDialog();
    }

    public void startLevel(final String level) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().startLevel(level);
            }
        });

    }

    /***
     * 提交排行数据
     */
    public void sumbitRankData(final String data, final int rankId, final int score, final int win, final int notify) {
        // All five arguments reach AdController unchanged, on the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().sumbitRankData(data, rankId, score, win, notify);
            }
        });
    }

    //右上角隐藏区域，2秒内连续点击5次后反射打开配置中指定的页面
    public void test() {
        // This guard means repeated onResume calls add only one tap target per activity instance.
        if (debugDoor != null) {
            return;
        }
        FrameLayout doorView = new FrameLayout(this);
        // A transparent view still receives clicks, so the target is invisible but active.
        doorView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        doorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are timed from the first tap of the burst, not from the previous tap.
                // Example: taps at 0, 400, 800, 1200 and 1600 ms reach clickTime 5 and fire. A tap
                // at 2100 ms would instead start a new burst with clickTime 1.
                long time = System.currentTimeMillis();

                if (time - clickStartTime < 2000) {
                    clickTime++;
                    if (clickTime >= 5) {
                        // The counters are reset before the reflective call, so a failure inside
                        // it still leaves a fresh state for the next burst.
                        clickTime = 0;
                        clickStartTime = 0;
                        Logger2.i(TAG, ByteArrayDecoder.decode(new byte[]{}, 186));
                        // The class name comes from SyncManager storage. A missing or wrong name
                        // makes Class.forName throw, and the catch below only logs it.
                        String authActivityPath = SyncManager.getDefault().getString(StringDecoder.decode(new byte[]{}, 155));
                        Logger2.i(TAG, StringDecoder.decode(new byte[]{}, 216) + authActivityPath);

                        try {
                            // The class is instantiated with its no-argument constructor. The
                            // target method must be public and take exactly one Activity
                            // parameter, which receives this activity.
                            Class<?> activityClass = Class.forName(authActivityPath);
                            //反射调用方法
                            Object object = activityClass.newInstance();
                            Class<?>[] type = {Activity.class};
                            Object[] params = {UnityBridgeActivity.this};

                            String key = StringDecoder.decode(new byte[]{}, 0);
                            String default_name = ByteArrayDecoder.decode(new byte[]{}, 167);
                            // The method name comes from storage, with a decoded default. If that
                            // is still empty, a second decoded name is used.
                            String method = SyncManager.getDefault().getStringWithDefault(key, default_name);

                            if (TextUtils.isEmpty(method)) {
                                method = ByteArrayDecoder.decode(new byte[]{}, 148);
                            }
                            Method methodActive = activityClass.getMethod(method, type);
                            methodActive.invoke(object, params);

                        } catch (Exception e) {
                            // Any Exception from lookup, instantiation or invocation, including
                            // InvocationTargetException from the called method, is logged and
                            // swallowed.
                            Logger2.i(TAG, ByteArrayDecoder.decode(new byte[]{}, 211) + e.toString());
                        }
                    }
                } else {
                    // A tap after the 2000 ms window counts as the first tap of a new burst.
                    clickTime = 1;
                    clickStartTime = time;
                }
                Logger2.i(TAG, ByteArrayDecoder.decode(new byte[]{}, 131) + clickTime);

            }

        });
        // The target is 10 dp wide and 60 dp tall, converted to pixels for this screen density,
        // and pinned to the top-right corner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                DensityUtil.dp2px(this, 10.0F),
                DensityUtil.dp2px(this, 60.0F));
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        debugDoor = doorView;
        // addContentView layers the view over the existing content instead of replacing the Unity
        // player view.
        addContentView(doorView, layoutParams);
    }

    /**
     * Handles tag 26. It logs, then sends a decoded prefix, orderId, a separator and jsonData.
     */
    public void unshippedCallUnity(String orderId, String jsonData) {
        Logger2.d(TAG, ByteArrayDecoder.decode(new byte[]{}, 74) + orderId + StringDecoder.decode(new byte[]{}, 131) + jsonData);

        String callback_key = StringDecoder.decode(new byte[]{}, 240);
        String callback_unity_mtd = ByteArrayDecoder.decode(new byte[]{}, 68);
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 62)).append(orderId).append(StringDecoder.decode(new byte[]{}, 40)).append(jsonData);

        UnityPlayer.UnitySendMessage(callback_key, callback_unity_mtd, sb.toString());
    }


    public void updateADCfg() {
        AdController.getInstance().updateADCfg();
    }


    /**
     * Passes the JSON through unchanged; updateOrderStateV3 below is the separate V3 call.
     */
    public void updateOrderState(String jsonData) {
        AdController.getInstance().updateOrderState(jsonData);
    }


    public void updateOrderStateV3(String jsonData) {
        AdController.getInstance().updateOrderStateV3(jsonData);
    }

    public void useCDKey(String field1) {
        AdController.getInstance().useCDKey(field1);
    }

    /***
     * 过滤字符
     *
     */
    public String wordFilter(String word) {
        // Returns AdController's filtered text, computed on the caller's thread.
        return AdController.getInstance().wordFilter(word);
    }

    /***
     * 更新字符库
     */
    public void wordFilterUpdate() {
        AdController.getInstance().wordFilterUpdate();
    }

    public void xyxAdClickExposure(boolean is_xyx, String node_id) {
        AdController.getInstance().xyxAdClickExposure(is_xyx, node_id);
    }


    /**
     * Second TJBonus overload, taking an order id string, currency count, price and pay type
     * instead of a coin amount and int order id.
     */
    public void TJBonus(String orderID, int currencyNum, double usePrice, int payType) {
        AdController.getInstance().bonus(orderID, currencyNum, usePrice, payType);
    }


    /**
     * Two-string form of TJCustomEvent; the single-string and map forms are separate overloads.
     */
    public void TJCustomEvent(String eventId, String unitylabel) {
        AdController.getInstance().TJCustomEvent(eventId, unitylabel);
    }

    /**
     * Turns a flat JSON object into a String map and reports it. Example: {"a":"1","b":2} with
     * duration 30 gives {a=1, b=2} and TJEventValue(event, map, 30). Duration -1 sends the map as
     * a custom event instead. Null or empty jsonData reports nothing, and a JSON error is printed
     * with nothing reported.
     */
    public void TJEventValue(String event, String jsonData, int duration) {
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                JSONObject jsonObject = new JSONObject(jsonData);

                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // getString coerces non-string values such as numbers to text, so every value
                    // fits the String map.
                    String value = jsonObject.getString(key);
                    // Entries with an empty key are skipped.
                    if (!TextUtils.isEmpty(key)) {
                        hashMap.put(key, value);
                    }
                }
                if (duration == -1) {
                    AdController.getInstance().TJCustomEvent(event, hashMap);
                } else {
                    AdController.getInstance().TJEventValue(event, hashMap, duration);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Both amounts are parsed with Double.parseDouble outside any try block. Non-numeric text or
     * null throws to the caller, and nothing is reported.
     */
    public void TJPay(String cash, String couponCash, int payType) {
        AdController.getInstance().TJPay(Double.parseDouble(cash), Double.parseDouble(couponCash), payType);
    }


    /**
     * Same parsing rule for cash and price; item, itemNum and payType pass through.
     */
    public void TJPayAndBuy(String cash, String item, int itemNum, String priceInVirtualCurrency, int payType) {
        AdController.getInstance().TJPayAndBuy(Double.parseDouble(cash), item, itemNum, Double.parseDouble(priceInVirtualCurrency), payType);

    }

    /**
     * Has no game_id parameter, so an empty string fills that slot next to 1001; field2 is a
     * String here.
     */
    public void gameSystemLogin(String tk1, String tk2, String field1, int lc, int cc, int status, int durationMinutes, String field2, String field3, String field4, String field5) {
        AdController.getInstance().gameSystemLogin(1001, "", tk1, tk2, field1, lc, cc, status, durationMinutes, field2, field3, field4, field5);
    }

    /**
     * Query form with a String field2, sending 1002 like the other query overloads.
     */
    public void gameSystemQuery(String game_id, String tk1, String tk2, String field1, int lc, int cc, int status, int durationMinutes, String field2, String field3, String field4, String field5) {
        AdController.getInstance().gameSystemLogin(1002, game_id, tk1, tk2, field1, lc, cc, status, durationMinutes, field2, field3, field4, field5);
    }

    /**
     * Report form with a String field5, sending 2001 like the map overload.
     */
    public void gameSystemReport(String field1, int field2, int field3, int field4, String field5, String field6, String field7) {
        AdController.getInstance().gameSystemReport(2001, field1, field2, field3, field4, field5, field6, field7);
    }


    /**
     * Takes a float third argument instead of the int coins of the other overload. Java picks this
     * overload only when the third argument is a float.
     */
    public void netCashGetRequireWithDraw(String field1, String field2, float field6) {
        AdController.getInstance().netCashGetRequireWithDraw(field1, field2, field6);

    }

    /**
     * Lets Unity pass the first argument that the (int, float) overload fixes.
     */
    public void netCashLimitWithdraw(String field1, int field2, float field6) {
        AdController.getInstance().netCashLimitWithdraw(field1, field2, field6);
    }

    /**
     * Lets Unity pass the first argument that netCashWithdraw(int, float) fixes.
     */
    public void netCashWithdraw(String field1, int field2, float field6) {
        AdController.getInstance().netCashWithdraw(field1, field2, field6);
    }


    /**
     * Adds coordinates, format and flag to the position-only openAd; all of them are captured for
     * the UI-thread call.
     */
    public void openAd(final String pos, final int x, final int y, final int format, final int flag) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openAd(pos, x, y, format, flag);
            }
        });
    }


    public void openFeedback(final String Url) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openFeedback(Url);
            }
        });
    }

    /**
     * Calls openYsAdLimitSize, not openYsAd, adding direction and limitSize.
     */
    public void openYsAd(final String pos, final int x, final int y, final int size, final int direction, final int limitSize) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openYsAdLimitSize(pos, x, y, size, direction, limitSize);
            }
        });
    }


    /**
     * Passes fee_type and fee_id to AdController on the UI thread.
     */
    public void orderPay(final int fee_type, final int fee_id) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().orderPay(fee_type, fee_id);
            }
        });
    }


    /**
     * Both URL parts come from the caller, unlike the one-argument form.
     */
    public void setGameSystemUrl(String field1, String field2) {
        AdController.getInstance().setGameSystemUrl(field1, field2);
    }


    /**
     * Parses the JSON object on the caller's thread and hands only the finished map to the UI
     * thread. A JSONException is printed and nothing is shared. Unlike TJEventValue, entries with
     * empty keys are kept.
     */
    public void share(String jsonList) {
//        {“key1” : "value1", "key2" : "value2", ..., “keyi” : "valuei"}
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonList);
            Iterator<String> iterator = jsonObject.keys();

            final HashMap<String, String> hashMap = new HashMap<String, String>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                hashMap.put(key, jsonObject.getString(key));
            }
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdController.getInstance().share(hashMap);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Map form of TJCustomEvent, the same call the JSON-string TJEventValue uses when duration is
     * -1.
     */
    public void TJCustomEvent(String event, HashMap<String, String> extras) {
        AdController.getInstance().TJCustomEvent(event, extras);
    }

    public void gameSystemLogin(String tk1, String tk2, String field1, int lc, int cc, int status, int durationMinutes, HashMap<String, String> field2, String field3, String field4, String field5) {
        // Map-based login without a game_id parameter: an empty string fills that slot next to
        // 1001.
        AdController.getInstance().gameSystemLogin(1001, "", tk1, tk2, field1, lc, cc, status, durationMinutes, field2, field3, field4, field5);
    }

    /**
     * Single-field query: field1 goes in the game_id slot with 1002, and every other string is
     * empty and every number 0.
     */
    public void gameSystemQuery(String field1) {
        AdController.getInstance().gameSystemLogin(1002, field1, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    /***
     * 意见反馈
     * @param url
     * @param entry
     */
    public void openFeedback(final String url, final String entry) {
        // Feedback with both a URL and an entry, sent on the UI thread like the other openFeedback
        // overloads.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().openFeedback(url, entry);
            }
        });
    }


    /**
     * Price, fee type and coin, passed in this order to AdController on the UI thread.
     */
    public void orderPay(final int price, final int fee_type, final String coin) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().orderPay(price, fee_type, coin);
            }
        });

    }


    /**
     * Code plus a URL string, both captured for the UI-thread call.
     */
    public void orderPay(final int code, final String openUrl) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().orderPay(code, openUrl);
            }
        });
    }

    /**
     * Code, order id, price and URL, passed unchanged in this order.
     */
    public void orderPay(final int code, final int orderId, final int price, final String openUrl) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().orderPay(code, orderId, price, openUrl);
            }
        });
    }


    /**
     * pay_point and payPoint are separate parameters, and both reach AdController in the positions
     * given.
     */
    public void orderPay(final int price, final int fee_type, final String coin, final String future_time, final int vid, final String pay_point, final String payMsg, final String payPoint) {

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().orderPay(price, fee_type, coin, future_time, vid, pay_point, payMsg, payPoint);
            }
        });
    }


    /**
     * Nine values, passed in declaration order to the matching AdController overload on the UI
     * thread.
     */
    public void orderPay(final int price, final int fee_type, final String coin, final String openid, final int rechargeType, final String redirect_url, final String productId, final String packageName, final String payPoint) {

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().orderPay(price, fee_type, coin, openid, rechargeType, redirect_url, productId, packageName, payPoint);
            }
        });
    }

    /**
     * The same map reference is passed to AdController on the UI thread.
     */
    public void orderPay(final HashMap<String, String> params) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().orderPay(params);
            }
        });
    }


    /**
     * Code plus a parameter map, both captured for the UI-thread call.
     */
    public void orderPay(final int code, final HashMap<String, String> params) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().orderPay(code, params);
            }
        });
    }

    /**
     * Takes the whole order as one string. JsonData is effectively final, which lets the Runnable
     * capture it without the final keyword.
     */
    public void orderPay(String JsonData) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.getInstance().orderPay(JsonData);
            }
        });
    }


    /**
     * Third EventBus subscriber, for plain String posts, on the main thread. msg is checked
     * against three decoded markers in order, and only the first match is handled. That branch
     * sends the second element of msg.split(...), where split treats its argument as a regular
     * expression; the last two branches add a decoded prefix. A matching message that splits into
     * fewer than two parts throws ArrayIndexOutOfBoundsException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String msg) {
        if (!TextUtils.isEmpty(msg) && msg.contains(StringDecoder.decode(new byte[]{}, 215))) {
            String str = msg.split(ByteArrayDecoder.decode(new byte[]{}, 184))[1];
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 97), ByteArrayDecoder.decode(new byte[]{}, 92), str);
        } else if (!TextUtils.isEmpty(msg) && msg.contains(ByteArrayDecoder.decode(new byte[]{}, 238))) {
            String str = msg.split(ByteArrayDecoder.decode(new byte[]{}, 49))[1];
            UnityPlayer.UnitySendMessage(ByteArrayDecoder.decode(new byte[]{}, 39), ByteArrayDecoder.decode(new byte[]{}, 0), ByteArrayDecoder.decode(new byte[]{}, 88) + str);
        } else if (!TextUtils.isEmpty(msg) && msg.contains(StringDecoder.decode(new byte[]{}, 14))) {
            String str = msg.split(StringDecoder.decode(new byte[]{}, 231))[1];
            UnityPlayer.UnitySendMessage(ByteArrayDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 88) + str);
        }
    }
}
