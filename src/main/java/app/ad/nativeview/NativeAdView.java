/*
 * Abstract FrameLayout base for native ad views, which subclasses fill in through the abstract
 * hooks. The constructor stores the ad data and its slot, then calls initViews. showAd checks that
 * a slot exists and that the view has no parent, then calls applyAdSize and renderAd in that
 * order. close and onClose both call destroy(1), which tears down the view and then notifies the
 * close listener, settles the slot and destroys the ad data.
 */
package app.ad.nativeview;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.ad.base.util.log.Logger;
import app.ad.base.util.view.ViewUtils;
import app.ad.sdk.view.ViewHolder;
import ad.sdk.ads.model.AdData;
import ads.reward.model.AdHost;
import ads.reward.model.AdSlot;
import app.core.text.codec.impl.StringDecoder;
import app.core.text.codec.impl.TextDecoder;

/**
 * 原生广告渲染基类
 */

public abstract class NativeAdView extends FrameLayout implements NativeAdContract {

    /**
     * 子视图列表
     */
    public List<View> childViews = new ArrayList<>();
    /**
     * Both names point to the same list object as childViews, so clearing childViews in destroy
     * also empties these two.
     */
    public List<View> clickViewList = childViews, views = childViews;
    /**
     * 动画对象
     */
    public Animator animator;
    /**
     * 广告数据
     */
    public AdData currentAd, contract, host, config;

    /**
     * 广告数据列表
     */
    public List<AdData> adDataList;

    /**
     * 广告槽
     */
    public AdSlot session, adSlot;

    /**
     * 广告会话列表
     */
    public List<AdSlot> adSessions;

    /**
     * 适配器效果
     */
    public ViewHolder adData, holder, viewHolder;
    /**
     * 图片
     */
    public Bitmap bitmap;

    public boolean loaded;


    /**
     * 关闭广告回调
     */
    public OnCloseListener onCloseListener;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public NativeAdView(@NonNull Context context, AdData ads) {
        // Chains to the full constructor with null attributes and a default style of 0.
        this(context, null, ads);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdData ads) {
        this(context, attrs, 0, ads);
    }

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param attrs    属性
     * @param defStyle 默认风格
     */
    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, AdData ads) {
        super(context, attrs, defStyle);
        // All four fields hold the same ad object.
        currentAd = contract = host = config = ads;
        // initViews runs only when the ad is non-null and has a slot; otherwise session stays null
        // and showAd later returns without rendering.
        if (currentAd != null) {
            // 广告会话
            if (ads.getSlot() != null) {
                currentAd = ads;
                session = adSlot = ads.getSlot();
                // This call runs inside the superclass constructor, so a subclass's own field
                // initializers have not run yet when its initViews executes.
                initViews();
            }
        }
    }


    /**
     * 绑定广告效果数据
     *
     * @param binder 广告效果
     */
    public abstract void bindView(ViewHolder binder);

    /**
     * 广告是否加载
     *
     * @return true ： 已经加载 ，反之
     */
    public abstract boolean isAdLoaded();

    /**
     * 渲染广告
     */
    public abstract void renderAd(AdHost ad);

    /**
     * 初始化控件
     */
    public abstract void initViews();

    /**
     * 重写从父类视图中移除
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    /**
     * 渲染的 图片设置
     *
     * @param bitmap 图片
     */
    public abstract void setImageViewParams(Bitmap bitmap);

    /**
     * 渲染的 视频控件设置
     *
     * @param view 视图
     */
    public abstract void setMediaViewParams(View view);

    /**
     * 获取广告 type
     *
     * @return 广告类型
     */
    public abstract String getAdType();

    /**
     * 设置广告资源 到对应 控件
     *
     * @param ad
     */
    public abstract void setAdResources(AdHost ad);

    /**
     * 设置 文本参数
     *
     * @param data
     * @param type
     */
    public abstract void setAdTextParams(AdHost data, String type);

    @Override
    public void close() {
        // Type 1 takes the full path: after the view is torn down, the listener is notified, the
        // slot is settled and the ad data is destroyed.
        destroy(1);
    }

    @Override
    public void showAd(AdHost ad) {
        // Without a slot there is nothing to render, so the call only logs a warning.
        if (null == session) {
            Logger.warn(TextDecoder.decode(new byte[]{},93), StringDecoder.decode(new byte[]{},236));
            return;
        }
        // A view that already has a parent is not rendered again; the case is logged and reported
        // through the slot.
        if (null != getParent()) {
            Logger.warn(StringDecoder.decode(new byte[]{},141), TextDecoder.decode(new byte[]{},51) + this);
            session.report(StringDecoder.decode(new byte[]{},17), StringDecoder.decode(new byte[]{},155),"","");
            return;
        }
        // Sizing must come before renderAd; the default applyAdSize does nothing.
        applyAdSize();
        renderAd(ad);
    }

    /**
     * 回收, type == 1 时回调关闭并释放广告
     *
     * @param type 类型
     */
    public void destroy(int type) {
        // Each cleanup phase has its own try block, so an exception in one phase is logged and the
        // later phases still run.
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{},183), StringDecoder.decode(new byte[]{},59), e);
        }
        try {
            // Removes the children, then detaches this view from its own parent.
            removeAllViews();
            ViewUtils.removeFromParent(this);
            childViews.clear();
        } catch (Exception e) {
            Logger.error(TextDecoder.decode(new byte[]{},128), StringDecoder.decode(new byte[]{},53), e);
        }
        // Drops the reference without recycling the bitmap; a bitmap that is already recycled
        // keeps its reference.
        if (null != bitmap) {
            if (!bitmap.isRecycled()) {
                bitmap = null;
            }
        }
        // Any type other than 1 stops here, leaving the listener, slot and ad data untouched.
        if (type != 1) {
            return;
        }
        try {
            if (null != onCloseListener) {
                // The listener is called before the slot is released or flushed.
                onCloseListener.onClose();
            }
            if (null != session) {
                // A slot with status -1 is not released; instead, show, click and close plugin
                // listeners are registered for its token. The slot is flushed in either case.
                if (session.getStatus() != -1) {
                    //释放广告会话
                    session.release();
                } else {
                    AdSlot.setPluginListener(session.getAdType(StringDecoder.decode(new byte[]{},50)), AdSlot.PluginListener.SHOW, session.getToken());
                    AdSlot.setPluginListener(session.getAdType(StringDecoder.decode(new byte[]{},156)), AdSlot.PluginListener.CLICK, session.getToken());
                    AdSlot.setPluginListener(session.getAdType(StringDecoder.decode(new byte[]{},176)), AdSlot.PluginListener.CLOSE, session.getToken());
                }
                session.flush();
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{},248), StringDecoder.decode(new byte[]{},209), e);
        }
        try {
            //释放广告数据
            if (currentAd != null) {
                // contract, host and config still point to the destroyed ad, because only
                // currentAd is cleared.
                currentAd.destroy();
                currentAd = null;
            }
            // Once session is null, a later showAd returns early, and a repeat destroy(1) skips
            // the listener and the slot steps.
            onCloseListener = null;
            adData = null;
            session = null;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{},59), TextDecoder.decode(new byte[]{},179), e);
        }
    }

    /**
     * Default does nothing; subclasses may override it.
     */
    @Override
    public void onLoad() {
    }

    /** Sizes the ad's parts before it is rendered. */
    public void applyAdSize() {
    }

    /** The close button's action: closes the ad. */
    public void onClose() {
        // Same path as close, so it performs a full destroy(1).
        close();
    }
}
