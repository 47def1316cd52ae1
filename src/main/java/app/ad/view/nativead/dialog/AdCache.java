/*
 * Builds a native ad card inside a frame layout. initViews creates the content frame, media
 * container and logo row, and registers them through a ViewHolder stored as adData. isAdLoaded
 * arranges the children and sizes and positions the card from four config integers, while the two
 * setters fill the media container. The view fields are null until initViews runs, so it must
 * precede the other overrides.
 */
package app.ad.view.nativead.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.ad.util.ui.dimen.DimenUtil;
import ad.sdk.ads.model.AdData;
import app.ad.nativeview.BaseNativeAdView;
import app.ad.sdk.view.ViewHolder;
import app.text.codec.core.strings.StringDecoder;
import app.text.codec.core.strings.StringDecoder2;
import com.itstem.MediaView;
import com.jh.mhllw.mi.R;

import pl.droidsonroids.gif.GifImageView;

public class AdCache extends BaseNativeAdView {

    /** 媒体容器*/
    public MediaView mediaLayout;
    /** GG图标*/
    public LinearLayout ggLogoLayout;
    /** 素材布局*/
    public FrameLayout contentLayout;

    public AdCache(@NonNull Context context,
                   @NonNull AdData config
    ) {
        super(context, config);
    }

    @Override
    public void setImageViewParams(Bitmap icon) {
        // The bitmap fills the media container; FIT_CENTER keeps its aspect ratio, so a mismatch
        // leaves empty bands instead of stretching.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(icon);

        mediaLayout.addView(imageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        mediaLayout.addView(mediaView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decode(new byte[]{}, 131);
    }

    @Override
    public boolean isAdLoaded() {
        // Four config values are parsed into marginLeft, marginTop, bw and bh; a missing or
        // non-numeric value makes parseInt throw NumberFormatException before any layout happens.
        int marginLeft = Integer.parseInt(config.getValue(StringDecoder2.decode(new byte[]{}, 127)));
        int marginTop = Integer.parseInt(config.getValue(StringDecoder2.decode(new byte[]{}, 232)));
        int bw = Integer.parseInt(config.getValue(StringDecoder.decode(new byte[]{}, 171)));
        int bh = Integer.parseInt(config.getValue(StringDecoder2.decode(new byte[]{}, 234)));

        // 间隔补偿
        int margin = DimenUtil.dp2px(getContext(), 2.0f);
        // Both sizes are converted from dp to pixels, so they scale with screen density.
        int close_size = DimenUtil.dp2px(getContext(), 15.0f);

        int w = bw;
        // Media height is six fifths of the card width using integer division, e.g. bw 300 gives h
        // 360 and bw 301 gives 361.
        int h = bw * 6 / 5;

        // 视频播放器
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(w, h);
        mediaParams.gravity = Gravity.CENTER;
        mediaParams.setMargins(margin, margin, margin, margin);

        // A FrameLayout draws children in the order they are added, so the logo, GIF layer and
        // close icon added next sit above the media.
        contentLayout.addView(mediaLayout, mediaParams);
        // 广告标识
        contentLayout.addView(ggLogoLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT
        ));
        setGGLogo(ggLogoLayout);

        // GIF动态
        GifImageView iv_gif = new GifImageView(getContext());
        iv_gif.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_gif.setBackgroundResource(R.drawable.native_msg_gif_border);
        // The GIF view covers the whole content frame, and its background is the border drawable.
        contentLayout.addView(iv_gif, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // 关闭按钮
        ImageView iv_close = new ImageView(getContext());
        iv_close.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(close_size, close_size);
        closeParams.gravity = Gravity.RIGHT | Gravity.TOP;
        closeParams.setMargins(margin, margin, margin, margin);
        // The close icon is added last, so it is drawn above the GIF layer in the top-right
        // corner.
        contentLayout.addView(iv_close, closeParams);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // The card takes the configured bw by bh size and is offset from its parent by the
        // configured top and left margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bw, bh);
        params.topMargin = marginTop;
        params.leftMargin = marginLeft;
        setLayoutParams(params);
        setBackgroundColor(Color.WHITE);
        // Returns true whenever the layout steps above complete.
        return true;
    }

    @Override
    public void initViews() {
        contentLayout = new FrameLayout(getContext());
        mediaLayout = new MediaView(getContext());
        ggLogoLayout = new LinearLayout(getContext());
        ggLogoLayout.setOrientation(LinearLayout.HORIZONTAL);

        // These ids let the ViewHolder below find the media and logo views inside the content
        // frame.
        contentLayout.setId(R.id.ktf);
        mediaLayout.setId(R.id.grt);
        ggLogoLayout.setId(R.id.fpl);
        this.addView(contentLayout);
        // The content frame is registered as the clickable area of the ad.
        clickViewList.add(contentLayout);
        ViewHolder vh = new ViewHolder(contentLayout);
        vh.setMediaId(R.id.grt);
        vh.setLogoId(R.id.fpl);

        // AdData的视图布置
        this.adData = vh;
    }
}
