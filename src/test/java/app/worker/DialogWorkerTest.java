/*
 * Runs DialogWorker.doWork directly with hand-built WorkerParameters. It checks that doWork
 * returns success and that, once the main looper has run, a dialog is showing on the tracked
 * activity with the qi2 string in its i11 view.
 */
package app.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.jh.mhllw.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executor;

import app.ads.sdk.wrapper.ActivityTracker;

@RunWith(RobolectricTestRunner.class)
public class DialogWorkerTest {

    @Test
    public void workerShowsTheExitDialogOnTheCurrentActivity() {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The tracker is given the activity itself, which is where the dialog is expected to
        // appear.
        ActivityTracker.getInstance().init(activity);
        // A direct executor runs any submitted task on the calling thread, so nothing is left
        // waiting in a background pool.
        Executor direct = Runnable::run;
        // Only the id, empty input, no tags, default runtime extras, zero counts and the direct
        // executor are given; the other collaborators are null.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, direct, null, null, null, null);

        assertEquals(ListenableWorker.Result.success(), new DialogWorker(context, params).doWork());
        // The dialog is shown through the main looper, so it exists only after idling, even though
        // doWork has already returned.
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.qi2), ((TextView) dialog.findViewById(R.id.i11)).getText().toString());
    }
}
