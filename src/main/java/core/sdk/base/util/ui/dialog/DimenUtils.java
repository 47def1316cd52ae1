package core.sdk.base.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/** The real-name dialog shown to a verified adult player. */
public class DimenUtils extends Dialog {
    public DimenUtils(Context context) {
        super(context);
    }
}
