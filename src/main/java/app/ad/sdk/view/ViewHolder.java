/*
 * Wraps one native ad layout root together with the ids of its parts. The ids are set through
 * several aliased setters, so ad code can look each part up with find.
 */
package app.ad.sdk.view;

import android.view.View;

/**
 * The root view of a native ad layout and the ids of its parts (media, logo, title, text, action, icon).
 */
public class ViewHolder {
    /**
     * getView and getContainer both return this same root.
     */
    private final View view;
    /**
     * Zero, the default, means no such part, and find treats it as absent.
     */
    public int clickViewId;
    public int mediaViewId;
    public int logoViewId;
    public int actionViewId;
    public int titleViewId;
    public int textViewId;
    public int iconViewId;

    public ViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public View getContainer() {
        return view;
    }

    /**
     * Returns null for id 0 or a null root; otherwise it returns what findViewById gives, which is
     * null when the id is not under this root.
     */
    public View find(int id) {
        return id == 0 || view == null ? null : view.findViewById(id);
    }

    public void setClickViewId(int id) {
        clickViewId = id;
    }

    /**
     * Sets the click and media ids together, so one view id stands for both parts.
     */
    public void bindView(int id) {
        clickViewId = id;
        mediaViewId = id;
    }

    public void setMediaId(int id) {
        mediaViewId = id;
    }

    public void bindMedia(int id) {
        mediaViewId = id;
    }

    public void setLogoViewId(int id) {
        logoViewId = id;
    }

    public void setLogoId(int id) {
        logoViewId = id;
    }

    public void bindLogo(int id) {
        logoViewId = id;
    }

    public void setActionViewId(int id) {
        actionViewId = id;
    }

    public void setTitleViewId(int id) {
        titleViewId = id;
    }

    public void bindTitle(int id) {
        titleViewId = id;
    }

    public void setTextViewId(int id) {
        textViewId = id;
    }

    public void setIconViewId(int id) {
        iconViewId = id;
    }
}
