/*
 * Builds a full-window dialog ad from an AdData: initViews maps the slot's ad type to a layout,
 * inflates it, fills title, description and button text, wires the close and action clicks, sizes
 * the close button, measures the window to pick landscape or portrait, and adds the content to
 * this view. Media arrives later through setImageViewParams (a bitmap) or setMediaViewParams (a
 * ready view). Both put background and mask layers into mediaLayout through setBitmapToView and
 * add the logo strip at bottom right. The fields adType, orientation, screen size and the view
 * references are set in initViews and its helpers and read by every later method, so initViews
 * must run before either media setter. In landscape, a pre-draw listener resizes mediaLayout and
 * its ktf wrapper over the first three pre-draw passes.
 */
package ad.dialog.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.itstem.MediaView;
import com.jh.mhllw.mi.R;
import com.widget.RippleButtonView;

import java.util.List;

import ad.sdk.ads.model.AdData;
import app.ad.nativeview.NativeAdContract;
import app.ad.nativeview.BaseNativeAdView;
import ads.reward.model.AdSlot;
import ads.reward.model.AdHost;
import app.ad.sdk.view.ViewHolder;
import app.ad.base.util.view.ViewUtils;
import adsdk.core.common.util.display.DimenUtil;
import app.config.asset.DimensionResolver;
import adsdk.core.common.util.helper.Logger2;
import app.image.loader.disk.cache.ImageCache;
import adsdk.security.strings.codec.impl.StringDecoder;
import adsdk.security.strings.codec.impl.TextDecoder;

/**
 * @desc : 弹窗广告
 */
public class AdDialogView extends BaseNativeAdView {
    /**
     * Copied from the slot in setupLayoutRes. The range 9 to 17 adds a 10dp side reserve and full
     * background layers, 15 gets its own offset and animation, and 19 to 23 get a resized close
     * button.
     */
    public int adType;

    /**
     * Root inflated from layoutRes; every findViewById in this class searches inside it, and
     * initViews adds it to this view.
     */
    public View contentView;
    /**
     * Null when the chosen layout has no title_text id, so initViews checks it before use.
     */
    public TextView titleView;


    /**
     * Null when the layout has no jm0 id; the description is then not shown.
     */
    public TextView descView;

    /**
     * Either the layout's own to_ view or the text view inside a RippleButtonView, which is given
     * the to_ id so the holder's action id still matches.
     */
    public TextView actionButton;

    /**
     * Must exist in every layout, because bindClick sets its listener without a null check.
     */
    public View closeButton;

    /**
     * Set INVISIBLE by setupCloseButton, then made visible at once or after getContainerDelay
     * milliseconds.
     */
    public FrameLayout adContainer;

    /**
     * Media holder whose ratio is set by the media setters and then read or overwritten by the
     * landscape pre-draw sizing.
     */
    public MediaView mediaLayout;

    public int layoutRes;

    // 0 横屏 1 竖屏
    public int orientation;
    /**
     * Window size in pixels captured by setupWindow; screenHeight is also the start value of the
     * type 15 entrance animation.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Counts landscape pre-draw passes; reset to 0 just before the listener is registered.
     */
    public int drawCount;

    /**
     * Created in initViews with the fpl id so the holder's logo id resolves; each media setter
     * adds it to mediaLayout and fills it through setGGLogo.
     */
    public LinearLayout logoLayout;

    /**
     * Parsed from the slot in isAdLoaded; a positive value pushes a single child down from the
     * top.
     */
    public int topMargin;

    /**
     * Optional; when it returns 1 for the slot, a close click destroys the view instead of calling
     * onClose.
     */
    public AdItem closeListener;

    /**
     * The ktf view: landscape sizing sets its width, type 15 animates it, and it is the first
     * entry in the click list.
     */
    public View animTarget;

    public AdDialogView(@NonNull Context context, @NonNull AdData data) {
        super(context, data);
    }

    /**
     * 插屏15的和背景横向指定宽度的布局
     */
    private void setDialog15TopLayoutParams(MediaView mediaView) {
        // Called only for type 15 from setMediaViewParams. Moves the media down 44dp on top of its
        // existing margin, makes the nts block wrap its content with weight 0 so it no longer
        // takes a share of the leftover space, and lets the rsr block fill the height. The casts
        // require a RelativeLayout parent for the media and LinearLayout parents for both blocks;
        // any other parent throws ClassCastException.
        RelativeLayout.LayoutParams mediaViewLayoutParams = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
        mediaViewLayoutParams.topMargin += DimenUtil.dpToPx(getContext(), 44f);
        mediaView.setLayoutParams(mediaViewLayoutParams);

        RelativeLayout rooSons = contentView.findViewById(R.id.nts);
        LinearLayout.LayoutParams rooSonParams = (LinearLayout.LayoutParams) rooSons.getLayoutParams();
        rooSonParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rooSonParams.weight = 0;
        rooSons.setLayoutParams(rooSonParams);

        RelativeLayout rlBottom = contentView.findViewById(R.id.rsr);
        LinearLayout.LayoutParams tvRootParams = (LinearLayout.LayoutParams) rlBottom.getLayoutParams();
        tvRootParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rlBottom.setLayoutParams(tvRootParams);
    }


    /**
     * Returns the holder built in initViews when one exists; otherwise builds one with the same
     * ids and caches it, so repeated calls return the same instance.
     */
    public ViewHolder getBuilder() {
        if(holder != null){
            return holder;
        }
        ViewHolder viewHolder = new ViewHolder(contentView);
        viewHolder.setClickViewId(R.id.grt);
        viewHolder.setLogoViewId(R.id.fpl);
        viewHolder.setActionViewId(R.id.to_);
        viewHolder.setTitleViewId(R.id.title_text);
        viewHolder.setTextViewId(R.id.jm0);
        holder =  viewHolder;
        return holder;
    }

    public TextView getButtonView() {
        return actionButton;
    }

    /**
     * Returns the base class's list as filled by initViews; callers get the same list instance,
     * not a copy.
     */
    public List<View> getClickViewList() {
        return clickViewList;
    }

    public MediaView getMediaLayout() {
        return mediaLayout;
    }

    /**
     * Replaces any earlier listener; passing null makes every close click go to onClose.
     */
    public void setChildViewCloseListener(AdItem item) {
        this.closeListener = item;
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Wraps the loaded bitmap in a centered FIT_CENTER image that normally fills mediaLayout.
        // Only square bitmaps smaller than 150 px keep their native size: 120×120 stays 120×120,
        // while 120×100 or 200×200 fill the parent.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.u7j);
        int bitMapWidth = bitmap.getWidth();
        int bitMapHeight = bitmap.getHeight();
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adParams.gravity = Gravity.CENTER;
        if (bitMapWidth == bitMapHeight) {
            if (bitMapWidth < 150 || bitMapHeight < 150) {
                adParams.width = bitMapWidth;
                adParams.height = bitMapHeight;
            }
        }

        // Types 9 to 17 leave the media ratio as it is, and only type 15 gets a 2dp by 4dp padding
        // and the r3_ background. All other types take their ratio from the bitmap.
        if (adType >= 9 && adType <= 17) {
            if (adType == 15) {
                int paddingY = DimenUtil.dpToPx(getContext(), 4f);
                int paddingX = DimenUtil.dpToPx(getContext(), 2f);
                imageView.setPadding(paddingX, paddingY, paddingX, paddingY);
                imageView.setBackgroundResource(R.drawable.r3_);
            }
        } else {
            // 宽高比为0时使用默认比例1.6
            float ratio = bitMapWidth / (bitMapHeight * 1f);
            // A 1200×628 bitmap gives a ratio of about 1.91, which mediaLayout keeps; only a
            // zero-width bitmap gives 0 and falls back.
            if (ratio == 0) {
                mediaLayout.setRatio(1.6f);
            } else {
                mediaLayout.setRatio(ratio);
            }
        }
        Logger2.d(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 91) + adType + StringDecoder.decode(new byte[]{}, 152) + mediaLayout.getRatio());
        // For every type except 15, a mutable RGB_565 copy (2 bytes per pixel, no alpha) is stored
        // on host and drawn as the background through setBitmapToView. Type 15 shows only the
        // foreground image.
        if (adType != 15) {
            Bitmap cBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            host.setBitmap(cBitmap);
            setBitmapToView(mediaLayout, cBitmap);
        }

        // Added after the background layers so the image draws above them; the logo is added last
        // so it draws above everything.
        mediaLayout.addView(imageView, adParams);


        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaLayout.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View view) {
        // For a ready media view such as a player, the ratio is fixed at 1.6 and the background
        // comes from host's bitmap. When that bitmap is null, setBitmapToView loads it from the
        // image URL instead. Type 15 then gets its top offset.
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adParams.gravity = Gravity.CENTER;
        mediaLayout.setRatio(1.6f);
        Logger2.d(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 40) + 1.6f);

        // 设置广告素材画面
        setBitmapToView(mediaLayout, host.getBitmap());
        mediaLayout.addView(view, adParams);


        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaLayout.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);

        if (adType == 15) {
            setDialog15TopLayoutParams(mediaLayout);
        }
    }

    @Override
    public void setAdTextParams(AdHost info, String desc) {
        // After the base text binding, reveals the container and starts the same entrance
        // animation that initViews starts; the animator field ends up holding the one created
        // here.
        super.setAdTextParams(info, desc);
        int containerDelay = getContainerDelay(adSlot);

        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one; the delayed Runnable rechecks adContainer because layouts without ll7 leave it
        // null.
        if (containerDelay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adContainer != null) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }
            }, containerDelay);
        } else {
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
        }
        if (adType == 15) {

            // Type 15 animates the ktf view's property named by the TextDecoder string from
            // screenHeight to 0 over 500 ms.
            animator = ObjectAnimator.ofFloat(contentView.findViewById(R.id.ktf), TextDecoder.decode(new byte[]{}, 48), screenHeight, 0);
            animator.setDuration(500);
            animator.start();
        } else {
            // Other types run two animators on actionButton through the values 1.0, 0.8, 1.0. They
            // play together, each with the set's 1000 ms duration and infinite repeat, so the set
            // keeps running until it is cancelled.
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(actionButton, StringDecoder.decode(new byte[]{}, 200), 1.0f, 0.8f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(actionButton, TextDecoder.decode(new byte[]{}, 198), 1.0f, 0.8f, 1.0f);
            //设置重复执行动画的次数,-1就是无限次
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.setDuration(1000);
            animatorSet.play(scaleX).with(scaleY);
            animator = animatorSet;
            animatorSet.start();
        }
    }

    /**
     * Close clicks ask closeListener first: a return of 1 destroys at once with delay 0, while any
     * other value, or no listener, goes through onClose. The action button gets the base class's
     * download handling. The empty listener on this view makes it clickable, so taps on the dimmed
     * area are consumed and do not reach views beneath it.
     */
    public final void bindClick() {
        // 设置关闭按钮的点击事件
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    if (closeListener.resolveSlot(adSlot) == 1) {
                        destroy(0);
                    } else {
                        onClose();
                    }
                } else {
                    onClose();
                }
            }
        });
        setDownloadListener(actionButton);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * Puts a background image and the sw7 mask into bodyView. With a bitmap: landscape and
     * portrait types 9 to 17 always get both layers. Other portrait types get them only when the
     * bitmap is narrower than 1.6666666 or has a side under 150 px; in that case the ratio is
     * fixed at 1.6666666 and the image is center-cropped. Without a bitmap, the image URL is
     * loaded into an empty placeholder.
     */
    public final void setBitmapToView(MediaView bodyView, Bitmap bitmap) {
        if (bitmap != null) {
            float drawableWidth = bitmap.getWidth();
            float drawableHeight = bitmap.getHeight();
            if (this.orientation == 1) {
                if (adType >= 9 && adType <= 17) {
                    ImageView bgView = createImageView(getContext(), bitmap);
                    FrameLayout.LayoutParams bgViewParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    bodyView.addView(bgView, bgViewParams);

                    ImageView maskView = new ImageView(getContext());
                    maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                    maskView.setImageResource(R.drawable.sw7);
                    FrameLayout.LayoutParams maskViewParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    bodyView.addView(maskView, maskViewParams);
                } else if (drawableWidth / drawableHeight < 1.6666666f || drawableWidth < 150 || drawableHeight < 150) {
                    Logger2.d(TextDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 85) + 1.6666666f);
                    bodyView.setRatio(1.6666666f);
                    ImageView imageView = createImageView(getContext(), bitmap);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    FrameLayout.LayoutParams bgViewParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    bodyView.addView(imageView, bgViewParams);

                    ImageView maskView = new ImageView(getContext());
                    maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                    maskView.setImageResource(R.drawable.sw7);
                    FrameLayout.LayoutParams maskViewParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    bodyView.addView(maskView, maskViewParams);
                }
            } else {
                ImageView bgView = createImageView(getContext(), bitmap);
                FrameLayout.LayoutParams bgViewParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                bodyView.addView(bgView, bgViewParams);

                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.sw7);
                FrameLayout.LayoutParams maskViewParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                bodyView.addView(maskView, maskViewParams);
            }
        } else {
            // With no bitmap, the layers are added before loading so the mask is already in place;
            // an empty URL gives only a solid background color from ViewUtils.parseColor with
            // 0xFF202020 as its second argument.
            final String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView bgView = createImageView(getContext(), null);
                FrameLayout.LayoutParams bgViewParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                bodyView.addView(bgView, bgViewParams);

                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.sw7);
                FrameLayout.LayoutParams maskViewParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                bodyView.addView(maskView, maskViewParams);

                // The callback's bitmap parameter shadows the outer one. Results are ignored once
                // adSlot is null; a null bitmap or an error gives the solid color, and a success
                // is stored on host so a later setMediaViewParams call can reuse it.
                loadImage(imageUrl, new ImageCache.Callback() {
                    @Override
                    public void onBitmap(String url, Bitmap bitmap) {
                        if (adSlot == null) {
                            Logger2.e(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 237));
                            return;
                        }
                        if (bitmap == null) {
                            Logger2.d(TextDecoder.decode(new byte[]{}, 94), TextDecoder.decode(new byte[]{}, 134));
                            bodyView.setBackgroundColor(ViewUtils.parseColor(TextDecoder.decode(new byte[]{}, 224), 0xFF202020));
                            return;
                        }
                        Logger2.d(TextDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 255));
                        host.setBitmap(bitmap);
                        bgView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String url, String msg) {
                        if (adSlot == null) {
                            Logger2.e(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 236));
                            return;
                        }
                        Logger2.d(TextDecoder.decode(new byte[]{}, 222), TextDecoder.decode(new byte[]{}, 214) + msg);
                        bodyView.setBackgroundColor(ViewUtils.parseColor(StringDecoder.decode(new byte[]{}, 248), 0xFF202020));
                    }
                });
            } else {
                bodyView.setBackgroundColor(ViewUtils.parseColor(StringDecoder.decode(new byte[]{}, 51), 0xFF202020));
            }
        }
        Logger2.d(TextDecoder.decode(new byte[]{}, 206), TextDecoder.decode(new byte[]{}, 92));
    }

    @Override
    public void applyAdSize() {
        // Runs after the base sizing, so for types 19 to 21 the 25dp square set here replaces the
        // 11, 15 or 20dp chosen by setupCloseButton; any exception, such as a null closeButton, is
        // ignored.
        super.applyAdSize();
        try {
            if (adType == 19 || adType == 20 || adType == 21){
                int closeSize = DimenUtil.dpToPx(getContext(), 25f);
                ViewGroup.LayoutParams mLayoutParams = closeButton.getLayoutParams();
                mLayoutParams.width = closeSize;
                mLayoutParams.height = closeSize;
                closeButton.setLayoutParams(mLayoutParams);
                Logger2.d(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 71));
            }
        } catch (Exception e) {

        }

    }

    @Override
    public String getAdType() {
        // The same StringDecoder constant is returned for every adType value.
        return StringDecoder.decode(new byte[]{}, 226);
    }

    @Override
    public boolean isAdLoaded() {
        // Always returns true; its real work is sizing. Integer.parseInt throws
        // NumberFormatException when the slot value is not a plain integer, and a null platform
        // throws NullPointerException below.
        if (!TextUtils.isEmpty(adSlot.getValue(TextDecoder.decode(new byte[]{}, 104)))) {
            topMargin = Integer.parseInt(adSlot.getValue(StringDecoder.decode(new byte[]{}, 186)));
        }
        FrameLayout.LayoutParams params;
        // Two platform names get a wrap-content frame; all others fill the parent. Either way the
        // frame is centered.
        if (adSlot.getPlatform().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 158)) ||
                adSlot.getPlatform().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 96))) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }

        params.gravity = Gravity.CENTER;
        // With exactly one child and a positive margin, the child is moved to the top center at
        // topMargin. Its params are changed in place, and the setLayoutParams call on this view
        // below requests the layout that applies them.
        if (getChildCount() == 1 && topMargin > 0) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            p.gravity = Gravity.CENTER_HORIZONTAL;
            p.topMargin = topMargin;
        }
        setLayoutParams(params);
        return true;
    }

    public final void setupLayoutRes() {
        // Maps the slot's type to a layout; several types share one layout, as 9 and 10 do with
        // pv6. Types 16 to 18 and any unlisted value reach the default, which reports an error and
        // becomes type 3, so later checks never see those values.
        adType = adSlot.getAdType();
        switch (adType) {
            case 1:
                layoutRes = R.layout.ori;
                break;
            case 2:
                layoutRes = R.layout.uo1;
                break;
            case 3:
                layoutRes = R.layout.u3y;
                break;
            case 4:
                layoutRes = R.layout.rq6;
                break;
            case 5:
                layoutRes = R.layout.ngt;
                break;
            case 6:
                layoutRes = R.layout.wee;
                break;
            case 7:
                layoutRes = R.layout.zx8;
                break;
            case 8:
                layoutRes = R.layout.uiw;
                break;
            case 9:
                layoutRes = R.layout.pv6;
                break;
            case 10:
                layoutRes = R.layout.pv6;
                break;
            case 11:
                layoutRes = R.layout.k54;
                break;
            case 12:
                layoutRes = R.layout.k54;
                break;
            case 13:
                layoutRes = R.layout.a3q;
                break;
            case 14:
                layoutRes = R.layout.a3q;
                break;
            case 15:
                layoutRes = R.layout.s0z;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutRes = R.layout.u3y;
                break;
            case 24:
            case 25:
            case 26:
                layoutRes = R.layout.k54;
                break;
            default:
                adSlot.reportError(TextDecoder.decode(new byte[]{}, 219), TextDecoder.decode(new byte[]{}, 111));
                adType = 3;
                layoutRes = R.layout.u3y;
                break;
        }

        // Inflating with a null parent drops the XML root's layout params; initViews supplies new
        // ones when it adds contentView.
        contentView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        if (!adSlot.getPlatform().equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 210)) &&
                !adSlot.getPlatform().equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 206))) {
            // Every platform except the two names above gets a dim 0x99000000 backdrop behind the
            // dialog.
            this.setBackgroundColor(ViewUtils.parseColor(StringDecoder.decode(new byte[]{}, 58), 0x99000000));
        }
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    @Override
    public void initViews() {
        // Must come first, because every lookup below needs contentView and the type checks need
        // adType.
        setupLayoutRes();

        ViewHolder viewHolder = new ViewHolder(contentView);
        viewHolder.setClickViewId(R.id.grt);
        viewHolder.setLogoViewId(R.id.fpl);
        viewHolder.setActionViewId(R.id.to_);
        viewHolder.setTitleViewId(R.id.title_text);
        viewHolder.setTextViewId(R.id.jm0);
        holder = viewHolder;

        titleView = contentView.findViewById(R.id.title_text);
        closeButton = contentView.findViewById(R.id.k7l);
        adContainer = contentView.findViewById(R.id.ll7);
        mediaLayout = contentView.findViewById(R.id.grt);
        descView = contentView.findViewById(R.id.jm0);
        actionButton = contentView.findViewById(R.id.to_);
        // Layouts without to_ must contain the pet RippleButtonView; if neither is present, the
        // getButtonView call throws NullPointerException.
        if (actionButton == null) {
            RippleButtonView rippleButtonView = contentView.findViewById(R.id.pet);
            actionButton = rippleButtonView.getButtonView();
            actionButton.setId(R.id.to_);
            rippleButtonView.setButtonColor(ViewUtils.parseColor(TextDecoder.decode(new byte[]{}, 94), 0xFFFF7043));
            rippleButtonView.setRipplesColor(ViewUtils.parseColor(TextDecoder.decode(new byte[]{}, 167), 0x66FF7043));
        }

        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.fpl);
        View videoLayout = contentView.findViewById(R.id.b5s);
        animTarget = contentView.findViewById(R.id.ktf);
        // Click views are added in this order: the ktf wrapper, mediaLayout, the b5s video block
        // when it is kept, and finally actionButton.
        clickViewList.add(animTarget);
        clickViewList.add(mediaLayout);
        if (videoLayout != null) {
            // Types 10, 12 and 14 hide the video block and remove the wrapper's top margin, which
            // requires RelativeLayout params on animTarget.
            if (adType == 10 || adType == 12 || adType == 14) {
                videoLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) animTarget.getLayoutParams();
                lps.topMargin = 0;
                animTarget.setLayoutParams(lps);
            } else {
                clickViewList.add(videoLayout);
            }
        }

        // Type 15 shows the yqh icon and loads the host's logo URL into it and into iconBitmap;
        // load errors are ignored and the icon stays empty.
        if (adType == 15) {
            final String logoUrl = this.host.getLogoUrl();
            if (!TextUtils.isEmpty(logoUrl)) {
                final ImageView iv = contentView.findViewById(R.id.yqh);
                iv.setVisibility(View.VISIBLE);
                holder.setIconViewId(R.id.yqh);
                ImageCache.obtainInstance().load(getContext(), logoUrl, new ImageCache.Callback() {
                    @Override
                    public void onBitmap(String url, Bitmap bitmap) {
                        if (iv != null) {
                            iconBitmap = bitmap;
                            iv.setImageBitmap(iconBitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String msg) {
                    }
                });
            }
        }

        // 设置文案内容
        String desc = "";
        if (!TextUtils.isEmpty(this.host.getDesc())) {
            desc = this.host.getDesc();
        }
        String text = "";
        if (!TextUtils.isEmpty(this.host.getTitle())) {
            text = this.host.getTitle();
        } else {
            // When host has no title, a fixed TextDecoder string is used instead.
            text = TextDecoder.decode(new byte[]{}, 156);
        }
        String buttonText = StringDecoder.decode(new byte[]{}, 65);
        if (!TextUtils.isEmpty(this.host.getAction())) {
            buttonText = this.host.getAction();
        }
        if (titleView != null) {
            if (!TextUtils.isEmpty(text)) {
                titleView.setText(text);
            }
            holder.setTitleViewId(R.id.title_text);
        }

        // Types 3 and 6 join title, a separator string and the description. For example, title "A"
        // and description "B" give "A", the separator, then "B". Other types show the description,
        // or the title when the description is empty.
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(text)) {
            if (adType == 3 || adType == 6) {
                desc = text + StringDecoder.decode(new byte[]{}, 155) + desc;
            } else if (TextUtils.isEmpty(desc)) {
                desc = text;
            }
            if (descView != null) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(desc);
                holder.setTextViewId(R.id.jm0);
            }
        }
        if (actionButton != null) {
            clickViewList.add(actionButton);
            actionButton.setText(buttonText);
            holder.setActionViewId(actionButton.getId());
        }


        // bindClick needs closeButton and actionButton resolved above. setupCloseButton hides the
        // container, which is revealed again below.
        bindClick();

        setupCloseButton();

        // Starts as full width and wrap height. In landscape setupWindow changes it to wrap width
        // and full height, and type 15 then forces full height with a top margin from
        // DimensionResolver.
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setupWindow(mediaLayout, adParams);
        if (adType == 15) {
            adParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            adParams.topMargin = DimensionResolver.dp(getContext());
        } else {
            adParams.gravity = Gravity.CENTER;
            if (orientation == 1) {
                try {
                    // Only in portrait, four type names get 10dp side margins. A null type name
                    // throws on toLowerCase, and the catch leaves the margins at 0.
                    String adTypeName = adSlot.getAdTypeName().toLowerCase();
                    if (TextUtils.equals(adTypeName, StringDecoder.decode(new byte[]{}, 85)) ||
                            TextUtils.equals(adTypeName, StringDecoder.decode(new byte[]{}, 137)) ||
                            TextUtils.equals(adTypeName, TextDecoder.decode(new byte[]{}, 128)) ||
                            TextUtils.equals(adTypeName, StringDecoder.decode(new byte[]{}, 60))) {
                        int px10 = DimenUtil.dpToPx(getContext(), 10f);
                        adParams.rightMargin = px10;
                        adParams.leftMargin = px10;
                    }
                } catch (Exception e) {

                }
            }
        }
        this.addView(contentView, adParams);
        // Same reveal as in setAdTextParams; the container was hidden by setupCloseButton.
        int containerDelay = getContainerDelay(adSlot);

        if (containerDelay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adContainer != null) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }
            }, containerDelay);
        } else {
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
        }

        // Starts the same entrance animation as setAdTextParams: a slide for type 15, and the
        // endless action-button animation for other types.
        if (adType == 15) {
            animator = ObjectAnimator.ofFloat(contentView.findViewById(R.id.ktf), TextDecoder.decode(new byte[]{}, 210), screenHeight, 0);
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(actionButton, TextDecoder.decode(new byte[]{}, 226), 1.0f, 0.8f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(actionButton, StringDecoder.decode(new byte[]{}, 182), 1.0f, 0.8f, 1.0f);
            //设置重复执行动画的次数,-1就是无限次
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.setDuration(1000);
            animatorSet.play(scaleX).with(scaleY);
            animator = animatorSet;
            animatorSet.start();
        }
    }

    public final void setupCloseButton() {

        // 0 means the layout's own close size is kept; only types 19 to 23 get a square size here:
        // 11dp for 19, 15dp for 20 and 23, 20dp for 21, and 10dp for 22.
        int closeSize = 0;
        if (adType == 19) {
            closeSize = DimenUtil.dpToPx(getContext(), 11f);
            Logger2.d(TextDecoder.decode(new byte[]{}, 41), TextDecoder.decode(new byte[]{}, 75));
        } else if (adType == 20 || adType == 23) {
            closeSize = DimenUtil.dpToPx(getContext(), 15f);
            Logger2.d(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 115));
        } else if (adType == 21) {
            closeSize = DimenUtil.dpToPx(getContext(), 20f);
            Logger2.d(TextDecoder.decode(new byte[]{}, 18), TextDecoder.decode(new byte[]{}, 150));
        } else if (adType == 22) {
            closeSize = DimenUtil.dpToPx(getContext(), 10f);
            Logger2.d(StringDecoder.decode(new byte[]{}, 213), TextDecoder.decode(new byte[]{}, 193));
        } else {
            Logger2.d(TextDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 16));
        }
        if (closeSize > 0) {
            try {
                ViewGroup.LayoutParams mLayoutParams = closeButton.getLayoutParams();
                mLayoutParams.width = closeSize;
                mLayoutParams.height = closeSize;
                closeButton.setLayoutParams(mLayoutParams);
                String adTypeName = adSlot.getAdTypeName().toLowerCase();
                if (!TextUtils.isEmpty(adTypeName)) {
                    // For one ad type name, the container aligns to the right. This needs
                    // LinearLayout params, and a ClassCastException is caught and printed; the
                    // params are changed in place and take effect on the next layout.
                    if (StringDecoder.decode(new byte[]{}, 44).equals(adTypeName)) {
                        if (adContainer != null) {
                            LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
                            containerParams.gravity = Gravity.RIGHT;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Hidden for every type; the reveal happens at the end of initViews or in setAdTextParams.
        if (adContainer != null) {
            adContainer.setVisibility(View.INVISIBLE);
        }
    }

    public final void setupWindow(final MediaView mediaLayout, final FrameLayout.LayoutParams adParams) {

        //获取窗口宽高
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 173));
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Without a WindowManager, the resource display metrics are copied, so the screen fields
        // are filled in either case.
        if (wm != null) wm.getDefaultDisplay().getMetrics(outMetrics); else outMetrics.setTo(getResources().getDisplayMetrics());
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        // Wider than tall means landscape (0), where the media fills the window height; a square
        // window counts as portrait (1).
        if (screenWidth > screenHeight) {
            Logger2.d(TextDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 172));
            this.orientation = 0;

            ViewGroup.LayoutParams layoutParams = mediaLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaLayout.setLayoutParams(layoutParams);
        } else {
            Logger2.d(TextDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 11));
            this.orientation = 1;
        }
        mediaLayout.setScreenOrientation(this.orientation);

        if (this.orientation == 0) {

            adParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            adParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            Logger2.d(TextDecoder.decode(new byte[]{}, 212), TextDecoder.decode(new byte[]{}, 56));

            drawCount = 0;

            // Types 2 and 5 let their a9 text view wrap its width in landscape, so the text does
            // not stretch across the content width.
            if (adType == 2 || adType == 5) {
                View a9Text = contentView.findViewById(R.id.a9);
                if (a9Text != null) {
                    ViewGroup.LayoutParams textTextParams = a9Text.getLayoutParams();
                    textTextParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    a9Text.setLayoutParams(textTextParams);
                }
            }

            // Sizes the media in landscape. The wrapper needs at least 90% of the content height.
            // For example, with a content height of 1000, the minimum is 900; media width 600 plus
            // 20 px padding on each side gives 640, which is below 900, so the media becomes 860
            // wide and the ratio becomes 860 divided by the media height.
            mediaLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removal does not stop the current pass: passes 1, 2 and 3 all run the
                    // sizing, and the listener is gone after the third.
                    if (drawCount > 1) {
                        mediaLayout.getViewTreeObserver().removeOnPreDrawListener(this); // 渲染之前的回调
                    }
                    ViewGroup.LayoutParams animParams = animTarget.getLayoutParams();
                    if (animParams != null) {
                        int left = animTarget.getPaddingLeft();
                        int right = animTarget.getPaddingRight();
                        int imageWidth;
                        if (adType >= 9 && adType <= 17) {
                            imageWidth = mediaLayout.getWidth() + left + right + DimenUtil.dpToPx(getContext(), 10f) * 2;//左右各预留10dp
                        } else {
                            imageWidth = mediaLayout.getWidth() + left + right;
                        }
                        // Integer math truncates, so a content height of 1005 gives 904.
                        int minFormatWidth = contentView.getHeight() * 9 / 10;
                        ViewGroup.LayoutParams layoutParams = mediaLayout.getLayoutParams();
                        Logger2.d(TextDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 206) + imageWidth + TextDecoder.decode(new byte[]{}, 92) + mediaLayout.getHeight() + TextDecoder.decode(new byte[]{}, 233) + mediaLayout.getRatio());
                        Logger2.d(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 63) + imageWidth + StringDecoder.decode(new byte[]{}, 42) + minFormatWidth);
                        if (imageWidth < minFormatWidth) {
                            if (adType >= 9 && adType <= 17) {//左右各预留10dp
                                layoutParams.width = minFormatWidth - left - right - DimenUtil.dpToPx(getContext(), 10f) * 2;
                            } else {
                                layoutParams.width = minFormatWidth - left - right;
                            }
                            Logger2.d(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 31) + layoutParams.width);
                            mediaLayout.setRatio(1f * layoutParams.width / mediaLayout.getHeight());
                            mediaLayout.setLayoutParams(layoutParams);
                            imageWidth = minFormatWidth;
                        } else {
                            // When the measured ratio differs from the set ratio by more than 1
                            // either way, the width is rebuilt from the height and the set ratio,
                            // and the ratio is cleared. For example, height 500 with ratio 1.6 and
                            // width 1400 (ratio 2.8) becomes width 800 with ratio 0.
                            float imageRatio = mediaLayout.getWidth() / (mediaLayout.getHeight() * 1f);
                            if (mediaLayout.getRatio() != 0 && (imageRatio > mediaLayout.getRatio() + 1 || imageRatio < mediaLayout.getRatio() - 1)) {
                                // 视频比例和设置图片或者视频宽高比例相差大于1 以已有比例为准
                                Log.d(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 136) + mediaLayout.getRatio());
                                layoutParams.width = (int) (mediaLayout.getHeight() * mediaLayout.getRatio());
                                mediaLayout.setRatio(0);
                                mediaLayout.setLayoutParams(layoutParams);
                                if (adType >= 9 && adType <= 17) {
                                    imageWidth = layoutParams.width + left + right + DimenUtil.dpToPx(getContext(), 10f) * 2;
                                } else {
                                    imageWidth = layoutParams.width + left + right;
                                }
                            } else if (mediaLayout.getRatio() == 0) {
                                Log.d(StringDecoder.decode(new byte[]{}, 41), TextDecoder.decode(new byte[]{}, 44) + mediaLayout.getRatio());
                                layoutParams.width = (int) (mediaLayout.getHeight() * 1.6);
                                mediaLayout.setRatio(1.6f);
                                mediaLayout.setLayoutParams(layoutParams);
                                Log.d(StringDecoder.decode(new byte[]{}, 2), TextDecoder.decode(new byte[]{}, 19) + layoutParams.width + TextDecoder.decode(new byte[]{}, 161) + layoutParams.height);
                                if (adType >= 9 && adType <= 17) {
                                    imageWidth = layoutParams.width + left + right + DimenUtil.dpToPx(getContext(), 10f) * 2;  //左右各预留10dp
                                } else {
                                    imageWidth = layoutParams.width + left + right;
                                }
                            } else if (mediaLayout.getRatio() == 0) {
                                Logger2.i(StringDecoder.decode(new byte[]{}, 179), TextDecoder.decode(new byte[]{}, 30) + mediaLayout.getRatio());
                                layoutParams.width = (int) (mediaLayout.getHeight() * 1.6);
                                mediaLayout.setRatio(1.6f);
                                mediaLayout.setLayoutParams(layoutParams);
                                Logger2.i(TextDecoder.decode(new byte[]{}, 164), TextDecoder.decode(new byte[]{}, 36) + layoutParams.width + TextDecoder.decode(new byte[]{}, 24) + layoutParams.height);
                                if (adType >= 9 && adType <= 17) {
                                    imageWidth = layoutParams.width + left + right + DimenUtil.dpToPx(getContext(), 10f) * 2;
                                } else {
                                    imageWidth = layoutParams.width + left + right;
                                }
                            } else if (mediaLayout.getRatio() == 0) {
                                Logger2.i(StringDecoder.decode(new byte[]{}, 109), TextDecoder.decode(new byte[]{}, 114) + mediaLayout.getRatio());
                                layoutParams.width = (int) (mediaLayout.getHeight() * 1.6);
                                mediaLayout.setRatio(1.6f);
                                mediaLayout.setLayoutParams(layoutParams);
                                Logger2.i(TextDecoder.decode(new byte[]{}, 140), TextDecoder.decode(new byte[]{}, 205) + layoutParams.width + StringDecoder.decode(new byte[]{}, 182) + layoutParams.height);
                                if (adType >= 9 && adType <= 17) {
                                    imageWidth = layoutParams.width + left + right + DimenUtil.dpToPx(getContext(), 10f) * 2;
                                } else {
                                    imageWidth = layoutParams.width + left + right;
                                }
                            }
                        }
                        // The wrapper's width is the media width plus its paddings, plus 20dp for
                        // types 9 to 17, so it closes around the media; its height fills the
                        // parent.
                        animParams.width = imageWidth;
                        animParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        animTarget.setLayoutParams(animParams);
                    }
                    drawCount++;
                    // Returning false skips drawing this frame and another traversal follows, so
                    // the next pass sees the sizes set here.
                    return false; //返回false 会中止绘制后面的内容
                }
            });
        }
    }

    @Override
    public void destroy(int delay) {
        super.destroy(delay);
    }

    /**
     * Supplied through setChildViewCloseListener and called on each close-button click.
     */
    public interface AdItem {
        /**
         * 关闭按钮点击时调用，返回1时直接销毁
         */
        int resolveSlot(AdSlot adSlot);
    }
}
