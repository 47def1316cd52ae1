/*
 * Runnable that, when run, shows the update dialog using the owner, activity, config and index
 * held by its task.
 */
package app.core.reflect.ads.update.dialog;

public class DelayedActionRunnable implements Runnable {
    public final ShowDialogTask task;

    public DelayedActionRunnable(ShowDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AppUpdateDialog.showDialog(task.owner, task.activity, task.config, task.index);
    }
}
