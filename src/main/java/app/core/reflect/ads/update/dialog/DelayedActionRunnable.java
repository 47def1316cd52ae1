package app.core.reflect.ads.update.dialog;

public class DelayedActionRunnable implements Runnable {
    public final ShowDialogTask task;

    public DelayedActionRunnable(ShowDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ShowDialogTask showDialogTask = this.task;
        AppUpdateDialog.getPadding(showDialogTask.owner, showDialogTask.activity, showDialogTask.config, showDialogTask.index);
    }
}
