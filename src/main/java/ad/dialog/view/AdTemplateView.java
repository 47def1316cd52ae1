/*
 * A native ad view that builds its own view tree and then decides where and how large it sits on
 * screen. initViews creates either a plain white frame holding a MediaView or an inflated layout
 * with content, media, logo and close views. setImageViewParams and setMediaViewParams then place
 * content into mediaView, so initViews must run before them. isAdLoaded reads geometry, style and
 * position from the ad data, fits the box to the screen, writes the adjusted numbers back into the
 * ad data and applies the result as this view's layout params, returning false when the ad cannot
 * be shown.
 */
package ad.dialog.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.ad.base.util.view.ViewUtils;

import com.itstem.MediaView;
import com.jh.mhllw.mi.R;

import ad.common.base.text.codec.StringDecoder;
import ad.common.base.text.codec.StringDecoder2;
import app.ui.toast.AdViewRegistry;
import ad.dialog.core.runtime.settings.AdDisplaySettings;
import app.config.asset.AdConfigProvider;
import ad.dialog.core.util.device.Logger2;
import app.config.asset.Size;
import ad.dialog.core.util.display.DimenUtil;
import ad.dialog.core.util.display.ScreenUtil;
import ads.reward.model.AdManager;
import ad.dialog.view.media.MediaViewHelper;
import ad.sdk.ads.model.AdData;
import app.ad.nativeview.BaseNativeAdView;
import app.ad.sdk.view.ViewHolder;

public class AdTemplateView extends BaseNativeAdView {
    public String logTag = StringDecoder2.decode(new byte[]{}, 56);

    public ViewGroup container;
    public RelativeLayout contentLayout;
    public MediaView mediaView;
    public ImageView logoView, closeView;
    public String templateType;
    /**
     * Set in initViews from currentAd rather than by the constructor, so it is null until
     * initViews runs.
     */
    public AdData adData;

    public AdTemplateView(@NonNull Context context, AdData adData) {
        super(context, adData);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Each call wraps the bitmap in a new ImageView, so repeated calls stack more children in
        // mediaView; FIT_CENTER keeps the aspect ratio inside a full-width, content-height box.
        ImageView imgV = new ImageView(getContext());
        imgV.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgV.setImageBitmap(bitmap);
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pa.gravity = Gravity.CENTER;
        mediaView.addView(imgV, pa);
    }

    @Override
    public void setMediaViewParams(View view) {
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pa.gravity = Gravity.CENTER;
        mediaView.addView(view, pa);
        // The helper is called only after the view is attached to mediaView.
        MediaViewHelper.onView(view);
    }

    @Override
    public String getAdType() {
        // Reads the type from the ad data, not the templateType field, so the reassignment in
        // isAdLoaded does not change what this returns.
        return adData.getTemplateType();
    }

    @Override
    public boolean isAdLoaded() {
        Size size = AdConfigProvider.getScreenSize(AdManager.getManager().getApplication());
        // These four values are parsed before the try block, so a missing or non-numeric value
        // throws to the caller instead of reaching the catch below.
        int width = Integer.parseInt(adData.getParam(StringDecoder.decode(new byte[]{}, 171)));
        int height = Integer.parseInt(adData.getParam(StringDecoder.decode(new byte[]{}, 240)));
        int left = Integer.parseInt(adData.getParam(StringDecoder2.decode(new byte[]{}, 74)));
        int top = Integer.parseInt(adData.getParam(StringDecoder.decode(new byte[]{}, 68)));
        FrameLayout.LayoutParams pa = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For either of these two styles both axes wrap content; every other style starts
        // full-width.
        if (adData.getStyle().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 74)) || adData.getStyle().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 66))) {
            pa = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Logger2.log(logTag, StringDecoder2.decode(new byte[]{}, 209) + adData.getPosId());
        try {
            String position = "";
            if (!TextUtils.isEmpty(adData.getPosition())) {
                position = adData.getPosition().toLowerCase();
            }
            if (templateType.equals(StringDecoder2.decode(new byte[]{}, 238))) {
                int padding = DimenUtil.dp2px(getContext(), 10f);
                Logger2.log(StringDecoder2.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 216) + adData.getStyle());
                if (adData.getStyle().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 36)) || adData.getStyle().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 227))) {
                    pa.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    pa.gravity = Gravity.CENTER;
                } else {
                    // Passes 0x99000000, black at alpha 0x99 (153 of 255), together with the
                    // decoded color string; the full-height branch gets this tinted backdrop.
                    setBackgroundColor(ViewUtils.parseColor(StringDecoder2.decode(new byte[]{}, 83), 0x99000000));
                    pa.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (TextUtils.equals(position, StringDecoder2.decode(new byte[]{}, 228))) {
                    ViewGroup.LayoutParams p = contentLayout.getLayoutParams();
                    p.width = p.height = size.getWidth();//正方形，宽高=屏幕宽度
                    contentLayout.setLayoutParams(p);
                }
                String url = adData.getAdUrl();
                int orientation = AdViewRegistry.getInstance().getActivity().getResources().getConfiguration().orientation;
                // All three must hold: the position matches, the ad URL contains the decoded
                // marker, and the current activity is in landscape.
                if (TextUtils.equals(position, StringDecoder.decode(new byte[]{}, 209)) && url.contains(StringDecoder2.decode(new byte[]{}, 81)) && orientation == Configuration.ORIENTATION_LANDSCAPE) {//如果是横屏界面
                    ViewGroup.LayoutParams p = contentLayout.getLayoutParams();
                    // For a 1080 px wide screen this gives 810 wide and 810*3/4 = 607 high, since
                    // integer division drops the .5.
                    p.width = size.getWidth() * 3 / 4;
                    p.height = p.width * 3 / 4;
                    contentLayout.setLayoutParams(p);
                }
                if (TextUtils.equals(position, StringDecoder.decode(new byte[]{}, 254)) || TextUtils.equals(position, StringDecoder2.decode(new byte[]{}, 225)) || TextUtils.equals(position, StringDecoder.decode(new byte[]{}, 210))) {
                    contentLayout.setPadding(padding, padding, padding, padding);
                    contentLayout.setBackgroundResource(R.drawable.syl);
                    // Mode 0 shows the close button; any other mode shows the mqt view and the
                    // logo instead. Both buttons close the ad through setClickListeners.
                    if (AdDisplaySettings.getInstance().getDisplayMode() == 0) {
                        closeView.setVisibility(VISIBLE);
                    } else {
                        container.findViewById(R.id.mqt).setVisibility(VISIBLE);
                        logoView.setVisibility(VISIBLE);
                    }
                }
            } else if (templateType.equals(StringDecoder2.decode(new byte[]{}, 147))) {
                // Replaces whatever the style check chose, so this template type is always
                // full-width, content-height and centered.
                pa = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pa.gravity = Gravity.CENTER;
            } else {
                // Overwrites the field, so later code that reads templateType sees the fallback
                // value.
                templateType = StringDecoder.decode(new byte[]{}, 93);
                // Example: a 1080x1920 screen with top 1700 and height 400 gives 2100 > 1920, so
                // width becomes 220 and left becomes (1080-220)/2 = 430. Height is left at 400. A
                // top equal to the screen height also takes this branch, which gives a width of 0.
                if (top + height > size.getHeight() && top <= size.getHeight()) {//超出屏幕范围了
                    width = size.getHeight() - top;
                    left = (size.getWidth() - width) / 2;
                } else if (top > size.getHeight()) {
                    adData.reportError(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 156), "", "");
                    return false;
                }
                // Both sides become the pixel size of 240dp as computed with the registry context,
                // so this position is never narrower than that square.
                if (TextUtils.equals(position, StringDecoder2.decode(new byte[]{}, 38)) && width < DimenUtil.dp2px(AdViewRegistry.getInstance().getContext(), 240f)) {
                    height = width = DimenUtil.dp2px(AdViewRegistry.getInstance().getContext(), 240f);
                }
                pa.width = width;
                pa.height = height;
                pa.topMargin = top;
                pa.leftMargin = left;
                if (TextUtils.equals(position, StringDecoder.decode(new byte[]{}, 87))) {
                    FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) container.getLayoutParams();
                    // The height follows the width, so a width of 800 gives 720 for both the outer
                    // container and this view.
                    pa.height = p.height = (int) (width * 0.9);
                    container.setLayoutParams(p);
                }
                // Stores the adjusted geometry back into the ad data under separate decoded keys,
                // so readers see the values after clamping.
                adData.putParam(StringDecoder2.decode(new byte[]{}, 214), "" + width);
                adData.putParam(StringDecoder.decode(new byte[]{}, 174), "" + height);
                adData.putParam(StringDecoder2.decode(new byte[]{}, 102), "" + left);
                adData.putParam(StringDecoder.decode(new byte[]{}, 204), "" + top);
                if (TextUtils.equals(position, StringDecoder.decode(new byte[]{}, 18)) || TextUtils.equals(position, StringDecoder2.decode(new byte[]{}, 155))) {
                    int pad = DimenUtil.dp2px(getContext(), 5f);
                    contentLayout.setPadding(pad, pad, pad, pad);
                    contentLayout.setBackgroundResource(R.drawable.syl);
                    closeView.setVisibility(VISIBLE);
                }
                ViewGroup.LayoutParams p = mediaView.getLayoutParams();
                // Both branches stretch the media width; only the non-full-screen case also forces
                // a 1.0 ratio and orientation 0.
                if (!ScreenUtil.isFullScreen(AdViewRegistry.getInstance().getActivity())) {
                    p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mediaView.setRatio(1.0f);
                    mediaView.setScreenOrientation(0);
                } else {
                    p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                mediaView.setLayoutParams(p);
            }
            // Reached only by paths that did not return early, so a rejected ad leaves this view's
            // layout params unchanged.
            setLayoutParams(pa);
            return true;
        } catch (Exception e) {
            // Any runtime failure inside the block, such as a null view or null activity from the
            // registry, is reported to the ad data and logged with the position id; the method
            // then returns false.
            adData.reportError(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 173), "", "");
            Logger2.logError(logTag, StringDecoder2.decode(new byte[]{}, 93) + adData.getPosId() + StringDecoder2.decode(new byte[]{}, 195), e);
            return false;
        }
    }

    public final void setClickListeners() {
        // The null checks matter because the bare-frame template never assigns the logo or close
        // views.
        if (logoView != null) logoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        if (closeView != null) closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // The empty listener makes the root clickable, so taps on it are consumed instead of
        // passing through to views behind the ad.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Nothing happens on load; all sizing is done in isAdLoaded.
     */
    @Override
    public void onLoad() {

    }

    @Override
    public void initViews() {
        adData = currentAd;
        templateType = adData.getTemplateType();
        FrameLayout.LayoutParams pa;
        // The bare-frame template has only a white container and a MediaView, so contentLayout,
        // logoView and closeView stay null on this path.
        if (TextUtils.equals(templateType, StringDecoder2.decode(new byte[]{}, 151))) {
            container = new FrameLayout(getContext());
            container.setBackgroundColor(Color.WHITE);
            mediaView = new MediaView(getContext());
            container.addView(mediaView);
            pa = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflating with a null parent leaves the layout root without parent params; pa
            // supplies them in addView below.
            container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.j_8, null);
            contentLayout = container.findViewById(R.id.ktf);
            mediaView = container.findViewById(R.id.grt);
            logoView = container.findViewById(R.id.k7l);
            closeView = container.findViewById(R.id.xk6);
            pa = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        viewHolder = new ViewHolder(container);
        // The view holder is bound to the grt id, the same id used for mediaView in the inflated
        // layout.
        viewHolder.bindView(R.id.grt);
        setClickListeners();
        // In the bare-frame branch contentLayout is still null when it is appended here.
        views.add(contentLayout);
        views.add(mediaView);
        pa.gravity = Gravity.CENTER;
        addView(container, pa);
    }
}
