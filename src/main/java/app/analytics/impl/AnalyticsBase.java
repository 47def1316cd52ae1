/*
 * Defines the contract every analytics backend fills in. It covers application and activity
 * lifecycle hooks, player level progress, in-game trades and rewards, custom events, and sign-in
 * state. The abstract methods must be written by each subclass. The page, account,
 * common-parameter, custom-event and first-launch hooks at the end have empty bodies, so a
 * subclass overrides only the ones its backend supports, and callers can invoke them on any
 * backend without checks.
 */
package app.analytics.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * 数据追踪服务抽象类
 */
public abstract class AnalyticsBase{

    // 应用打点
    public abstract void applicationAttachBaseContext(Application application);

    /**
     * Gets the same Application as applicationAttachBaseContext, for work that has to wait until
     * the application is fully created.
     */
    public abstract void applicationOnCreate(Application application);

    // activity打点
    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * Passes the activity's result triple through unchanged, so a backend can react to its own
     * sign-in or payment screens.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void setPlayerLevel(int level);

    public abstract void startLevel(String level);

    /**
     * The cause string lets failed and finished levels be told apart in reports under the same
     * level name.
     */
    public abstract void failLevel(String level, String cause);

    public abstract void finishLevel(String level, String cause);

    // 资源交易和改变
    public abstract void buy(String item, int amount, double price);

    /**
     * Both bonus overloads carry an int source code, so a reward can be credited either as plain
     * coin or as a priced item count.
     */
    public abstract void bonus(double coin, int source);

    public abstract void bonus(String item, int amount, double price, int source);

    public abstract void pay(double cash, double coin, int source);

    /**
     * Like the other pay overload, but the cash also buys a named item at a unit price instead of
     * plain coin.
     */
    public abstract void pay(double cash, String item, int amount, double price, int source);

    public abstract void use(String item, int amount, double price);

    // 游戏事件上报
    public abstract void event(Context context, String id);

    public abstract void event(Context context, String id, String label);

    /**
     * 自定义事件数值统计
     *
     * @param context
     * @param id      事件id
     * @param map     参数表
     * @param value   数值
     */
    public abstract void eventValue(Context context, String id, HashMap<String, String> map, int value);

    public abstract void event(Context context, String id, HashMap<String, String> map);

    // 其他动作
    public abstract void setOpenGLContext(GL10 gl);

    public abstract void profileSignIn(String id);

    public abstract void profileSignIn(String provider, String id);

    public abstract void profileSignOff();

    /**
     * Returns a boolean so the caller can tell whether the backend started.
     */
    public abstract boolean init(Context context);

    public abstract void setDebugMode(boolean debug);

    /**
     * Empty default: backends without page tracking ignore page start and page end.
     */
    public void onPageStart(String pageName){

    }

    public void onPageEnd(String pageName){

    }

    public void setAccountId(String accountId) {}

    public void trackCommonParameter(Map<String, Object> params){}

    /**
     * 自定义事件
     */
    public void trackCustomParameter(String eventName) {}

    /**
     * 第一次启动需要打点的地方
     */
    public void setFirstLaunchEvent(Context context, List<String> params) {}
}
