/*
 * Runs as a background WorkManager job that logs a message and then posts work to the main thread
 * to show a modal dialog over the currently tracked activity. The dialog cannot be dismissed with
 * back or an outside touch. Its confirm button plays a short fade-in and then ends the process.
 * doWork returns success right after posting, so the result does not show whether the dialog
 * appeared.
 */
package app.worker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jh.mhllw.mi.R;

import app.ads.sdk.wrapper.ActivityTracker;
import app.config.asset.Logger2;
import app.config.asset.MainThreadDispatcher;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 逻辑-弹窗任务
 */
public class DialogWorker extends Worker {
    public DialogWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // The decoded string is not stored or used.
        StringDecoder.decode(new byte[]{}, 142);
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger2.log(StringDecoder.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 247));
        // Dialogs must be built on the UI thread, so this is posted rather than run on the
        // worker's background thread.
        MainThreadDispatcher.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                // The tracker's context is used for inflation and resources, while the dialog
                // attaches to the current activity fetched inside showExitDialog.
                showExitDialog(ActivityTracker.getInstance().getContext());
            }
        });
        return Result.success();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void showExitDialog(Context context) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // Returns without showing anything when there is no activity or it is finishing or
        // destroyed, since a dialog needs a live activity window. isDestroyed needs API 17, which
        // is why the method requires JELLY_BEAN_MR1.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.y70);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.gj1, null);

        // 初始化控件并设置内容
        TextView statusText = dialogView.findViewById(R.id.i11);
        statusText.setText(context.getString(R.string.qi2));

        // 设置点击监听
        View confirmButton = dialogView.findViewById(R.id.rwu);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades the button's alpha from 0 to 1 over 300 ms, and the exit happens only when
                // that animation ends.
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Ends the whole process with status 0 without finishing any activity.
                        System.exit(0);
                    }
                });
                animator.start();
            }
        });
        dialog.setContentView(dialogView);
        // 设置对话框属性
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Window sizing below is applied after show, for the window that is now displayed.
        dialog.show();

        // 设置对话框窗口属性
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Uses 80% of the screen width, cast down to an int, so a 1080 px screen gives 864 px and
        // 1081 px gives 864 px.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
