/*
 * Builds a native ad view whose background block, title and media area are placed and sized from a
 * JSON layout read from the session. initViews creates a root FrameLayout holding the media
 * container, background and title, and binds title, media and logo ids through a ViewHolder stored
 * in adData. isAdLoaded reads the background, title and media rectangles, sizes this view to the
 * box that encloses them all, and places each child at an offset inside that box.
 * setImageViewParams and setMediaViewParams fill the media container. The view fields are created
 * only in initViews, so it must run before the other overrides or they would meet null fields.
 */
package ad.dialog.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jh.mhllw.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ad.common.util.log.Logger2;
import ad.sdk.ads.model.AdData;
import app.ad.nativeview.BaseNativeAdView;
import app.ad.sdk.view.ViewHolder;
import app.core.text.codec.impl.StringDecoder;
import app.core.text.codec.impl.StringDecoder2;

/**
 * 可自由布局image和media的位置，大小
 */
public class NativeAdLayoutView extends BaseNativeAdView {

    /**
     * Holds the three positioned children; it is the only child added directly to this view.
     */
    public FrameLayout rootContainer;
    /**
     * Receives the ad image or media view and the logo, and is positioned by the media rectangle.
     */
    public FrameLayout mediaContainer;
    /**
     * Plain coloured block sized by the first layout entry; starts transparent.
     */
    public View backgroundView;
    public TextView titleView;
    /**
     * Horizontal row filled by setGGLogo and pinned to the media container's bottom-right corner.
     */
    public LinearLayout logoView;

    public NativeAdLayoutView(@NonNull Context context, AdData nativeAdData) {
        super(context, nativeAdData);
        Logger2.log(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 209) + nativeAdData);
    }

    /**
     * Adds the bitmap to the media container, filling it and scaled with FIT_CENTER so the whole
     * image stays visible.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageInfoView = new ImageView(getContext());
        imageInfoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageInfoView.setId(R.id.u7j);
        imageInfoView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageLp.gravity = Gravity.CENTER;
        mediaContainer.addView(imageInfoView, imageLp);
    }

    /**
     * Adds the supplied media view to fill the media container, centred.
     */
    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams mediaLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaLp.gravity = Gravity.CENTER;
        mediaContainer.addView(mediaView, mediaLp);
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 222);
    }

    /**
     * Despite its name this method applies the layout config and registers child views; it returns
     * true whenever it completes, including when the JSON is missing or incomplete.
     */
    @Override
    public boolean isAdLoaded() {
        try {
            // The layout arrives as a JSON string; a JSONException while parsing skips all
            // positioning but still adds the logo below.
            String str = session.fetch(StringDecoder2.decode(new byte[]{}, 103));
            JSONObject object = new JSONObject(str);
            Logger2.log(StringDecoder.decode(new byte[]{}, 40), StringDecoder2.decode(new byte[]{}, 193) + str);
            JSONObject mediaObject = object.optJSONObject(StringDecoder.decode(new byte[]{}, 64));
            JSONArray jiaoceArray = object.optJSONArray(StringDecoder.decode(new byte[]{}, 230));
            // Positioning runs only when the array has at least one entry and the media object
            // exists; otherwise the children keep their default layout params.
            if (jiaoceArray != null && jiaoceArray.length() > 0 && mediaObject != null) {
                JSONObject backObject = jiaoceArray.optJSONObject(0);
                JSONObject textObject = null;
                // A second array entry, if present, describes the title; without it the title
                // reuses the background rectangle.
                if (jiaoceArray.length() > 1) {
                    textObject = jiaoceArray.optJSONObject(1);
                    if (textObject != null) {
                        String textBackString = textObject.optString(StringDecoder2.decode(new byte[]{}, 142));
                        // A colour is applied only when the string is non-empty and contains the
                        // decoded marker, then parsed with Color.parseColor.
                        if (!TextUtils.isEmpty(textBackString) && textBackString.contains(StringDecoder2.decode(new byte[]{}, 14))) {
                            titleView.setBackgroundColor(Color.parseColor(textBackString));
                        }
                    }
                }
                String backString = backObject.optString(StringDecoder.decode(new byte[]{}, 58));
                if (!TextUtils.isEmpty(backString) && backString.contains(StringDecoder.decode(new byte[]{}, 7))) {
                    backgroundView.setBackgroundColor(Color.parseColor(backString));
                }
                // optInt yields 0 for any missing key, so an absent field places that edge at 0 or
                // gives a zero size.
                int bLeft = backObject.optInt(StringDecoder2.decode(new byte[]{}, 22));
                int bTop = backObject.optInt(StringDecoder2.decode(new byte[]{}, 106));
                int bWidth = backObject.optInt(StringDecoder.decode(new byte[]{}, 44));
                int bHeight = backObject.optInt(StringDecoder2.decode(new byte[]{}, 10));
                int bRight = bLeft + bWidth;
                int bBottom = bTop + bHeight;
                int tWidth, tHeight;
                int tLeft, tTop, tRight, tBottom;
                if (textObject != null) {
                    tLeft = textObject.optInt(StringDecoder2.decode(new byte[]{}, 162));
                    tTop = textObject.optInt(StringDecoder2.decode(new byte[]{}, 112));
                    tWidth = textObject.optInt(StringDecoder.decode(new byte[]{}, 118));
                    tHeight = textObject.optInt(StringDecoder.decode(new byte[]{}, 254));
                    tRight = tLeft + tWidth;
                    tBottom = tTop + tHeight;
                } else {
                    tLeft = bLeft;
                    tTop = bTop;
                    tRight = bRight;
                    tBottom = bBottom;
                    tWidth = bWidth;
                    tHeight = bHeight;
                }

                int mLeft = mediaObject.optInt(StringDecoder.decode(new byte[]{}, 158));
                int mTop = mediaObject.optInt(StringDecoder2.decode(new byte[]{}, 46));
                int mWidth = mediaObject.optInt(StringDecoder.decode(new byte[]{}, 172));
                int mHeight = mediaObject.optInt(StringDecoder2.decode(new byte[]{}, 226));


                // The root box is the union of all three rectangles. Example: background left 10,
                // top 20, width 100, height 50 (right 110, bottom 70) and media left 0, top 30,
                // width 200, height 100 with no title give left 0, top 20, right 200, bottom 130.
                int rootLeft = Math.min(Math.min(bLeft, tLeft), mLeft);
                int rootTop = Math.min(Math.min(bTop, tTop), mTop);
                int rootRight = Math.max(Math.max(bRight, tRight), mWidth + mLeft);
                int rootBottom = Math.max(Math.max(bBottom, tBottom), mHeight + mTop);

                // Continuing the example, this view becomes 200 by 110, placed by margins at left
                // 0, top 20 in its parent.
                int width = rootRight - rootLeft;
                int height = rootBottom - rootTop;
                FrameLayout.LayoutParams layoutLp = new FrameLayout.LayoutParams(width, height);
                layoutLp.topMargin = rootTop;
                layoutLp.leftMargin = rootLeft;
                setLayoutParams(layoutLp);

                // Child margins are relative to the root box, so the background above sits at left
                // 10, top 0 and the media at left 0, top 10.
                int newLeftMargin = bLeft - rootLeft;
                int newTopMargin = bTop - rootTop;
                FrameLayout.LayoutParams backLp = new FrameLayout.LayoutParams(bWidth, bHeight);
                backLp.topMargin = newTopMargin;
                backLp.leftMargin = newLeftMargin;
                backgroundView.setLayoutParams(backLp);


                int newLeftMargin2 = tLeft - rootLeft;
                int newTopMargin2 = tTop - rootTop;
                FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams(tWidth, tHeight);
                titleLp.topMargin = newTopMargin2;
                titleLp.leftMargin = newLeftMargin2;
                titleView.setLayoutParams(titleLp);

                int mnewLeftMargin = mLeft - rootLeft;
                int mnewTopMargin = mTop - rootTop;
                FrameLayout.LayoutParams mLp = new FrameLayout.LayoutParams(mWidth, mHeight);
                mLp.topMargin = mnewTopMargin;
                mLp.leftMargin = mnewLeftMargin;
                mediaContainer.setLayoutParams(mLp);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not the layout was applied, so the logo always ends up in the media
        // container.
        FrameLayout.LayoutParams logoLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoLp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaContainer.addView(logoView, logoLp);
        setGGLogo(logoView);

        // Registers the three children in childViews.
        childViews.add(backgroundView);
        childViews.add(mediaContainer);
        childViews.add(titleView);

        return true;
    }

    @Override
    public void initViews() {
        // Fields are created here so that isAdLoaded and the media setters have views to work on.
        mediaContainer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleView = new TextView(getContext());

        rootContainer = new FrameLayout(getContext());
        logoView = new LinearLayout(getContext());
        logoView.setOrientation(LinearLayout.HORIZONTAL);

        // FrameLayout draws children in the order added, so the title is over the background,
        // which is over the media.
        rootContainer.addView(mediaContainer);
        rootContainer.addView(backgroundView);
        rootContainer.addView(titleView);
        FrameLayout.LayoutParams mainLayoutLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootContainer, mainLayoutLp);

        mediaContainer.setId(R.id.grt);
        backgroundView.setId(R.id.ktf);
        titleView.setId(R.id.to_);
        // Colour 0 is fully transparent until isAdLoaded applies configured colours.
        backgroundView.setBackgroundColor(0);
        titleView.setBackgroundColor(0);
        logoView.setId(R.id.fpl);

        // The ViewHolder looks up the views by the ids set just above, so the ids must be assigned
        // before binding.
        ViewHolder viewHandler = new ViewHolder(rootContainer);
        viewHandler.bindTitle(R.id.to_);
        viewHandler.bindMedia(R.id.grt);
        viewHandler.bindLogo(R.id.fpl);
        // The bound holder replaces adData, so later uses of adData in this class get this view's
        // title, media and logo bindings.
        adData = viewHandler;
    }
}
