package app.ad.nativeview;

import ads.reward.model.AdHost;

/**
 * 原生广告视图接口
 */
public interface NativeAdContract {


    /**
     * 设置广告视图关闭的回调，在{@link #close()  }方法被调用时，关闭广告视图时触发
     *
     * @param listener 广告关闭监听
     */
    void setOnCloseListener(OnCloseListener listener);

    /**
     * 加载
     */
    void onLoad();


    /**
     * 关闭广告
     */
    void close();

    /**
     * 视图父类显示 广告，
     *
     * @param data {@link AdHost}  广告
     */
    void showAd(AdHost data);
}
