package sdk.privacy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/** A dialog of the given layout and style, its window sized in dp (a negative size keeps that layout size). */
public class SyncManager extends Dialog {
    private final float widthDp;
    private final float heightDp;

    public SyncManager(Context context, float widthDp, float heightDp, int layoutRes, int styleRes) {
        super(context, styleRes);
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        setContentView(layoutRes);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(toPx(widthDp), toPx(heightDp));
        }
    }

    private int toPx(float dp) {
        if (dp < 0) {
            return (int) dp;
        }
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
