package app.ui.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 显示短时间的Toast消息。
     *
     * @param context 上下文对象，用于显示Toast。
     * @param message 要显示的消息文本。
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
