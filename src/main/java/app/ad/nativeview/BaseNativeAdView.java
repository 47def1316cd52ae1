/*
 * Shows a native ad by placing media or an image in the view, binding the ad's parts to a view
 * holder, and registering the view with a host or the ad manager. When isAdLoaded() is true at
 * construction, setAdResources picks the first source it finds: the contract's media view, then
 * the contract's image, then a bitmap downloaded from the first non-empty image URL. The download
 * callback repeats what renderAd does, binding and then registering, so both paths end in bindView
 * followed by setAdTextParams. The shared fields loaded, contract, adSlot and currentAd link these
 * steps, and renderAd does nothing until loaded is set.
 */
package app.ad.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ad.base.util.view.ViewUtils;
import androidx.annotation.Nullable;

import java.util.List;

import app.ad.common.util.log.Logger2;
import ads.reward.model.AdManager;
import ads.reward.model.AdHost;
import ads.reward.model.AdSlot;
import app.ad.sdk.view.AdContract;
import ad.sdk.ads.model.AdData;
import app.ad.sdk.view.ViewHolder;
import app.ad.common.util.display.DimenUtil;
import app.image.loader.disk.cache.ImageCache;
import app.base.internal.text.codec.StringDecoder;
import app.base.internal.text.codec.TextDecoder;

public abstract class BaseNativeAdView extends NativeAdView {
    public BaseNativeAdView(@NonNull Context context, AdData views) {
        this(context, null, views);
    }

    public BaseNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdData views) {
        this(context, attrs, 0, views);
    }

    public BaseNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdData view) {
        super(context, attrs, defStyleAttr, view);
        // Passes a null host, so once an image is ready, setAdTextParams registers the view
        // through AdManager.getManager() rather than through a host.
        if (isAdLoaded()) {
            setAdResources(null);
        }
    }

    @Override
    public void renderAd(AdHost model) {
        // Only a source found by setAdResources sets loaded. Binding also needs currentAd, but
        // registration runs whenever loaded is true.
        if (loaded) {
            if (currentAd != null) {
                bindView(getHolder());
            }
            setAdTextParams(model, getAdSlotId());
        }
    }

    @Override
    public void setAdResources(AdHost resource) {
        View mediaView = contract.getMediaView();
        if (mediaView != null) {
            // A View can have only one parent, so the media view is detached first; adding it
            // while it is still attached elsewhere would throw IllegalStateException.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            loaded = true;
            setMediaViewParams(mediaView);
        } else {
            // Worked out before the contract image is checked, though only the download branch
            // uses it.
            String imageUrl = getImageUrl();
            if (contract.getImage() != null) {
                loaded = true;
                setImageViewParams(contract.getImage());
            } else {
                // With no URL, nothing can be shown. The slot reports it, or the static report
                // with NATIVE_TYPE is used when the ad type is -1, and loaded stays false so
                // renderAd stays a no-op.
                if (TextUtils.isEmpty(imageUrl)) {
                    if (adSlot.getAdType() != -1) {
                        adSlot.reportError(StringDecoder.keyOne(new byte[]{}, 74), StringDecoder.keyOne(new byte[]{}, 36), "", "");
                    } else {
                        AdSlot.report(adSlot.getString(StringDecoder.keyOne(new byte[]{}, 83)), AdSlot.PluginListener.NATIVE_TYPE, adSlot.getMessage());
                    }
                    return;
                }
                loadImage(imageUrl, new ImageCache.Callback() {
                    @Override
                    public void onBitmap(String url_string, Bitmap bitmap) {
                        // The download finishes later, by which time the slot may be gone, so it
                        // only logs and stops.
                        if (adSlot == null) {
                            Logger2.logError(StringDecoder.keyOne(new byte[]{}, 32), StringDecoder.keyOne(new byte[]{}, 97));
                            return;
                        }
                        if (bitmap == null) {
                            adSlot.reportError(StringDecoder.keyOne(new byte[]{}, 107), StringDecoder.keyOne(new byte[]{}, 230), "", "");
                            return;
                        }
                        // A recycled bitmap cannot be drawn, so it is reported like a missing one.
                        if (bitmap.isRecycled()) {
                            adSlot.reportError(TextDecoder.keyOne(new byte[]{}, 24), StringDecoder.keyOne(new byte[]{}, 19), "", "");
                            return;
                        }
                        // Stores the bitmap and sets loaded before binding, so later renderAd
                        // calls also bind and register.
                        contract.setImage(bitmap);
                        loaded = true;
                        setImageViewParams(bitmap);
                        if (currentAd != null) {
                            bindView(getHolder());
                        }
                        // resource is the host given to setAdResources; the constructor passes
                        // null here.
                        setAdTextParams(resource, getAdSlotId());
                    }

                    @Override
                    public void onError(String url_string, String message) {
                        if (adSlot == null) {
                            Logger2.logError(TextDecoder.keyOne(new byte[]{}, 223), StringDecoder.keyOne(new byte[]{}, 37));
                            return;
                        }
                        if (adSlot.getAdType() != -1) {
                            adSlot.reportError(StringDecoder.keyOne(new byte[]{}, 130), message, "", "");
                        } else {
                            AdSlot.report(adSlot.getString(StringDecoder.keyOne(new byte[]{}, 243)), AdSlot.PluginListener.NATIVE_TYPE, adSlot.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the first non-empty entry, so ["", "b.png"] gives "b.png". An empty list or one of
     * only empty entries gives the fallback URL, and a null contract gives null.
     */
    public String getImageUrl() {
        if (contract != null) {
            List<String> imageUrl = contract.getImageUrls();
            if (imageUrl != null && imageUrl.size() > 0) {
                for (String it : imageUrl) {
                    if (!TextUtils.isEmpty(it)) {
                        return it;
                    }
                }
            }
            return contract.getFallbackUrl();
        } else {
            return null;
        }
    }

    public void loadImage(String imageURI, ImageCache.Callback listener) {
        ImageCache.obtainInstance().load(getContext(), imageURI, listener);
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder.keyOne(new byte[]{}, 5));
        // Without a bitmap the view gets a colored background, so it still takes up its space.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(ViewUtils.parseColor(TextDecoder.keyOne(new byte[]{}, 142), 0xFFCCCCCC));
        }
        return imageView;
    }

    @Override
    public void setAdTextParams(AdHost adModel, String adSlot) {
        // The parameter adSlot is an id string and shadows the slot field, which is this.adSlot.
        // The current slot is cleared and released, then loaded again unless its config string
        // matches the constant. A type of -1 is reported with BANNER_TYPE instead.
        if (this.adSlot != null) {
            this.adSlot.clear();
            this.adSlot.release();
            if (this.adSlot.getAdType() != -1) {
                if (!TextDecoder.keyOne(new byte[]{}, 224).equalsIgnoreCase(this.adSlot.getString(StringDecoder.keyOne(new byte[]{}, 16)))) {
                    this.adSlot.load();
                }
            } else {
                AdSlot.report(this.adSlot.getString(StringDecoder.keyOne(new byte[]{}, 112)), AdSlot.PluginListener.BANNER_TYPE, this.adSlot.getMessage());
            }
        }
        // Failures in registration are caught and logged, so a failing host or manager does not
        // stop rendering.
        try {
            if (adModel != null) {
                adModel.addADView(this, adSlot);
            } else {
                AdManager.getManager().addView(this, adSlot);
            }
        } catch (Exception e) {
            Logger2.logException(StringDecoder.keyOne(new byte[]{}, 57), TextDecoder.keyOne(new byte[]{}, 60), e);
        }
    }

    public void setGGLogo(LinearLayout layout) {
        if (contract == null) {
            return;
        }
        // The source label is added before the icon, so in a horizontal layout it sits to the
        // icon's left.
        if (!TextUtils.isEmpty(contract.getSourceText())) {
            TextView textView = new TextView(getContext());
            textView.setId(com.jh.mhllw.mi.R.id.tv_source);
            textView.setBackgroundColor(ViewUtils.parseColor(TextDecoder.keyOne(new byte[]{}, 6), 0x99000000));
            textView.setText(contract.getSourceText());
            textView.setPadding(DimenUtil.dp(getContext(), 5), 0, DimenUtil.dp(getContext(), 5), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(10);
            textView.setText(contract.getSourceText());
            LinearLayout.LayoutParams sourceText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(textView, sourceText);
        }
        int iconW = DimenUtil.dp(getContext(), 15);
        ImageView image = new ImageView(getContext());
        int imageWidth;
        if (contract.getBitmap() != null) {
            // keep the logo's aspect ratio at the fixed icon height
            imageWidth = iconW * contract.getBitmap().getWidth() / contract.getBitmap().getHeight();
            image.setImageBitmap(contract.getBitmap());
        } else {
            // With no logo bitmap, the bundled drawable gets a fixed 30dp width at the same 15dp
            // height.
            imageWidth = DimenUtil.dp(getContext(), 30);
            image.setImageResource(com.jh.mhllw.mi.R.drawable.nlj);
        }
        image.setId(com.jh.mhllw.mi.R.id.yg2);
        LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(imageWidth, DimenUtil.dp(getContext(), 15));
        iconLP.leftMargin = DimenUtil.dp(getContext(), 10);
        layout.addView(image, iconLP);
    }

    public Bitmap iconBitmap;

    /** The holder the view laid its parts out with. */
    public ViewHolder getHolder() {
        // Precedence is adData, then holder, then viewHolder; null comes back only when all three
        // are null.
        return adData != null ? adData : holder != null ? holder : viewHolder;
    }

    public String getAdSlotId() {
        // Gives "" rather than null when there is no slot, so registration always gets a non-null
        // id.
        return adSlot == null ? "" : adSlot.getAdId();
    }

    /** Milliseconds before the ad's container is shown, from the slot's settings. */
    public int getContainerDelay(AdSlot slot) {
        // A null slot gives 0, so the container is shown at once.
        return slot == null ? 0 : slot.getConfigInt("containerDelay");
    }

    public int getRefreshInterval(AdSlot slot) {
        int refresh = slot.getConfigInt(StringDecoder.keyOne(new byte[]{}, 138));
        // Only negative values are replaced: -1 becomes 1000, while 0 is kept as is.
        if (refresh < 0) {
            refresh = 1000;
        }
        return refresh;
    }

    public void setDownloadListener(TextView adTextView) {
        contract.setOnCloseListener(new AdContract.OnCloseListener() {

        });
    }

    @Override
    public void bindView(ViewHolder holder) {
        try {
            // Both casts assume a FrameLayout.LayoutParams and a ViewGroup. A ClassCastException
            // there is caught like any other failure.
            contract.layoutView(holder, clickViewList, (FrameLayout.LayoutParams) holder.getView().getLayoutParams());
        } catch (Exception e) {
            Logger2.logException(TextDecoder.keyOne(new byte[]{}, 159), TextDecoder.keyOne(new byte[]{}, 111), e);
        }
        // Kept in its own try block, so the parts are still added to the group even if layoutView
        // failed.
        try {
            contract.addViewToGroup((ViewGroup) holder.getView(), clickViewList, holder.getView().getLayoutParams());
        } catch (Exception e) {
            Logger2.logException(TextDecoder.keyOne(new byte[]{}, 194), StringDecoder.keyOne(new byte[]{}, 101), e);
        }
    }
}
