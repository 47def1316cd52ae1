/*
 * Data object for one loaded native ad, filled by its loader through the setters and read by the
 * view that lays it out. Slot-level values such as template type, style and position are read from
 * and written to the AdSlot's own map, so changes are shared with everything that holds the slot.
 * The view calls layoutView or addViewToGroup, which pass the laid-out views to whichever binder
 * the loader set. destroy notifies the close listener and drops the heavy references.
 */
package ad.sdk.ads.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import adsdk.ad.nativead.render.AdRequest;
import ads.reward.model.AdSlot;
import app.ad.sdk.view.AdContract;
import app.ad.sdk.view.ViewHolder;

/**
 * A loaded native (feed) ad: its texts, logo, images or video view, the slot it belongs to, and the
 * binders through which the loader registers the views a native ad view lays out.
 */
public class AdData implements AdRequest {
    public static final String KEY_TEMPLATE_TYPE = "templateType";
    public static final String KEY_STYLE = "style";
    public static final String KEY_POSITION = "position";

    private final Context context;
    private final AdSlot slot;
    /**
     * The ad SDK's own object, kept as Object; nothing in this class reads it.
     */
    private Object feedAd;
    private Bitmap logo;
    private Bitmap image;
    private String ctaText;
    private String title;
    private String description;
    private String iconUrl;
    private String actionType;
    private List<String> imageUrls = new ArrayList<>();
    private View videoView;
    private AdListeners.HolderBinder holderBinder;
    private AdListeners.ViewBinder viewBinder;
    private AdContract.OnCloseListener closeListener;

    public AdData(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    @Override
    public AdSlot getSlot() {
        return slot;
    }

    public Context getContext() {
        return context;
    }

    public void setFeedAd(Object feedAd) {
        this.feedAd = feedAd;
    }

    public Object getFeedAd() {
        return feedAd;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    /** The ad source's logo. */
    public Bitmap getBitmap() {
        return logo;
    }

    /**
     * Stores the main image, not the logo: setBitmap and setImage write the same field, while
     * getBitmap returns the logo from setLogo.
     */
    public void setBitmap(Bitmap bitmap) {
        image = bitmap;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    /**
     * Returns the call-to-action text set by setCtaText.
     */
    public String getAction() {
        return ctaText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDesc() {
        return description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * getLogoUrl and getFallbackUrl both return the icon URL set by setIconUrl.
     */
    public String getLogoUrl() {
        return iconUrl;
    }

    public String getFallbackUrl() {
        return iconUrl;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * Always null, as is getVideoUrl; a video arrives only as the view passed to setVideoView.
     */
    public String getSourceText() {
        return null;
    }

    public void setImageUrls(List<String> urls) {
        // A null list becomes an empty one, so getImageUrls and getAdUrl never meet null.
        imageUrls = urls != null ? urls : new ArrayList<String>();
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getAdUrl() {
        // First image URL, or "" when there is none.
        return imageUrls.isEmpty() ? "" : imageUrls.get(0);
    }

    public void setVideoView(View view) {
        videoView = view;
    }

    public View getMediaView() {
        return videoView;
    }

    public String getVideoUrl() {
        return null;
    }

    // ---- values of the slot the view is laid out with ----

    public String getParam(String key) {
        // getParam and getValue give null for a missing key, while the template type, style and
        // position getters below use AdSlot.getString and give "" instead.
        return slot.getValue(key);
    }

    public String getValue(String key) {
        return slot.getValue(key);
    }

    public void putParam(String key, String value) {
        // Writes into the slot's own map, so every holder of that slot sees the value, including
        // later AdData built on it.
        slot.putExtra(key, value);
    }

    public String getTemplateType() {
        return slot.getString(KEY_TEMPLATE_TYPE);
    }

    public String getStyle() {
        return slot.getString(KEY_STYLE);
    }

    public String getPosition() {
        return slot.getString(KEY_POSITION);
    }

    public String getPosId() {
        return slot.getPosId();
    }

    public void reportError(String stage, String info, String code, String msg) {
        slot.reportError(stage, info, code, msg);
    }

    // ---- binding ----

    public void setOnBindListener(AdListeners.HolderBinder binder) {
        holderBinder = binder;
    }

    public void setViewBindListener(AdListeners.ViewBinder binder) {
        viewBinder = binder;
    }

    public void setOnCloseListener(AdContract.OnCloseListener listener) {
        closeListener = listener;
    }

    public void layoutView(ViewHolder holder, List<View> clickViews, FrameLayout.LayoutParams lp) {
        // Without a binder the call does nothing, so the loader has to set one before the view
        // lays itself out.
        if (holderBinder != null) {
            holderBinder.bindHolder(holder, clickViews, lp);
        }
    }

    public void addViewToGroup(ViewGroup group, List<View> clickViews, ViewGroup.LayoutParams lp) {
        if (viewBinder != null) {
            // Layout params of any other type reach the binder as null rather than being cast.
            viewBinder.bind(group, clickViews, lp instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) lp : null);
        }
    }

    public void destroy() {
        // The close listener fires at most once: it is cleared right after, so a second destroy
        // only clears fields again.
        if (closeListener != null) {
            closeListener.onClose();
            closeListener = null;
        }
        // Only the image and the video view are dropped; texts, logo and URLs stay readable.
        image = null;
        videoView = null;
    }
}
