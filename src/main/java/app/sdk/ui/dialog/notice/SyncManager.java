/*
 * Shows a queue of remote notices as modal dialogs over the top activity. parseItems reads the
 * notice list from a JSON string once into the shared items map and a descending array of order
 * values, sortedIds. selectItem then takes the notice with the largest remaining order, removes
 * it, and checks its type against counters kept through PrefsStore to decide whether to show it
 * after a one-second delay or skip to the next. A dialog button either ends the app through
 * closeApp or calls selectItem again, so notices are taken one at a time until none remain.
 */
package app.sdk.ui.dialog.notice;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.mhllw.mi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;
import app.config.remote.AppConfig;
import app.ads.sdk.wrapper.ActivityTracker;
import app.sdk.base.support.report.ConfigHolder;
import app.sdk.base.support.report.net.HttpResponse;
import app.sdk.base.support.utils.Logger2;
import app.config.asset.MainThreadDispatcher;
import app.config.asset.PrefsStore;
import app.config.asset.ThreadUtils;

/**
 * Holds its state in instance fields shared by every caller of getInstance, so the parsed notices
 * and queue position carry across dialogs.
 */
public class SyncManager {

    /**
     * Notices keyed by a string field read from each JSON entry; a repeated key replaces the
     * earlier notice.
     */
    public HashMap<String, NoticeItem> items = new HashMap<>();
    public Object[] ids;
    public Dialog dialog;
    public TextView messageView, titleView;
    public Button confirmButton;
    public NoticeItem selectedItem;
    public static SyncManager instance;
    public static String TAG = StringDecoder2.decode(new byte[]{}, 5);
    public List<Integer> idList = new ArrayList<>();
    /**
     * Order values not yet taken, largest first; selectItem removes the head each time it runs.
     */
    public Integer[] sortedIds;
    /**
     * Set by parseItems even when the input is empty or fails to parse, so parsing is attempted
     * only once per instance.
     */
    public boolean loaded = false;

    /**
     * Created on first call and reused afterwards.
     */
    public static SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    /**
     * The activity check needs API 17 because Activity.isDestroyed was added at that level; below
     * it, or with no top activity, nothing is shown.
     */
    public void showDialog(final NoticeItem item, final String tag) {
        final Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity != null && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            // Reports the notice id before building the dialog, so the event is sent even if the
            // view setup later fails.
            HashMap<String, String> event = new HashMap<>();
            event.put(StringDecoder2.decode(new byte[]{}, 189), item.getId());
            event.put(StringDecoder2.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 57));
            reportEvent(activity, event);
            AppConfig.getInstance().reportStart(activity);

            dialog = new Dialog(activity, R.style.m5b);
            // Back and outside taps are disabled, so the confirm button is the only way the user
            // can close the notice.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            RelativeLayout l;
            // Style 0 picks one layout and any other value picks the second; both must contain the
            // three view ids looked up below.
            if (AppConfig.getInstance().getStyle() == 0) {
                l = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.vtj, null);
            } else {
                l = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.pld, null);
            }

            messageView = l.findViewById(R.id.p4u);
            titleView = l.findViewById(R.id.z6w);
            confirmButton = l.findViewById(R.id.aeb);
            messageView.setText(item.getMessage());
            titleView.setText(item.getTitle());
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // With any other button type the layout's own button text stays, and a click only
            // cancels the dialog.
            if (item.getButtonType() == 1) {
                confirmButton.setText(R.string.b8t);
            } else if (item.getButtonType() == 2) {
                confirmButton.setText(R.string.u2e);
            }
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 1: close the app, 2: move on to the next notice
                    if (item.getButtonType() == 1) {
                        closeApp();
                    } else if (item.getButtonType() == 2) {
                        selectItem(tag);
                    }
                    dialog.cancel();
                }
            });

            dialog.setContentView(l, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Resets the container to full width, content height and centred, after setContentView
            // has attached the layout.
            LinearLayout container = l.findViewById(R.id.ll_container);
            RelativeLayout.LayoutParams params;
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.setLayoutParams(params);

            dialog.show();

        }
    }


    /**
     * Ends the app in three steps: on API 21 and above it finishes and removes every task of the
     * app, then finishes the top activity if it is still running, and finally System.exit(0) stops
     * the process.
     */
    public final void closeApp() {
        Activity ctx = ActivityTracker.getInstance().getTopActivity();
        ActivityManager am = (ActivityManager) ctx.getSystemService(StringDecoder.decode(new byte[]{}, 153));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks != null) {
                for (ActivityManager.AppTask task : tasks) {
                    Logger2.log(TAG, StringDecoder2.decode(new byte[]{}, 41) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }

        if (ctx != null && !ctx.isFinishing()) {
            ctx.finish();
        }
        System.exit(0);
    }

    /**
     * Advances the notice queue: dismisses any open dialog, makes sure notices are parsed, takes
     * the notice whose order equals the first entry of sortedIds, and decides from its type
     * whether to show it. For example, orders 2, 5 and 3 give sortedIds 5, 3, 2, so the notice
     * with order 5 is taken and 3, 2 remain. Skipped notices call this method again, so the chain
     * ends only when sortedIds is empty or no notices are left.
     */
    public void selectItem(final String tag) {
        if (dialog != null) {
            dialog.dismiss();
        }
        parseItems(tag);
        if (hasValidItems(tag) && sortedIds.length > 0) {
            // Copies into a fresh list so that removing the head does not touch the array it came
            // from.
            idList = new ArrayList<>(Arrays.asList(sortedIds));
            for (Map.Entry<String, NoticeItem> item : items.entrySet()) {
                if (item.getValue().getOrder() == idList.get(0)) {
                    selectedItem = item.getValue();
                }
            }
            Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 217) + idList);
            idList.remove(0);
            // Removes the chosen notice from the map so it cannot be matched again.
            items.remove(selectedItem.getId());
            sortedIds = toIntegerArray(idList.toArray());
            Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 40) + sortedIds);
            if (selectedItem != null) {
                Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 42) + selectedItem.getId() + StringDecoder.decode(new byte[]{}, 82) + selectedItem.getType());
                // The type check and delayed show run on the UI thread; a type other than 1001,
                // 1002 or 1003 matches no case, so nothing is shown and the chain stops.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (selectedItem.getType()) {
                            case 1001:
                                // shown only once
                                if (!PrefsStore.readBoolean(TAG, StringDecoder2.decode(new byte[]{}, 44) + selectedItem.getId(), false)) {
                                    PrefsStore.writeBoolean(TAG, StringDecoder2.decode(new byte[]{}, 111) + selectedItem.getId(), true);
                                    MainThreadDispatcher.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(selectedItem, tag);
                                        }
                                    }, 1000);
                                } else {
                                    selectItem(tag);
                                }
                                break;
                            case 1002:
                                // shown once per day
                                int oldTime = PrefsStore.readInt(TAG, StringDecoder.decode(new byte[]{}, 39) + selectedItem.getId(), -1);
                                int newTime = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                if (oldTime == -1 || oldTime != newTime) {
                                    PrefsStore.writeInt(TAG, StringDecoder.decode(new byte[]{}, 63) + selectedItem.getId(), newTime);
                                    Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 195) + PrefsStore.readInt(TAG, StringDecoder.decode(new byte[]{}, 113), 0));
                                    MainThreadDispatcher.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(selectedItem, tag);
                                        }
                                    }, 1000);
                                } else {
                                    selectItem(tag);
                                }
                                break;
                            case 1003:
                                // shown up to a configured number of times
                                int shown = PrefsStore.readInt(TAG, StringDecoder.decode(new byte[]{}, 233) + selectedItem.getId(), 0);
                                if (shown < selectedItem.getMaxShows()) {
                                    PrefsStore.writeInt(TAG, StringDecoder2.decode(new byte[]{}, 122) + selectedItem.getId(), shown + 1);
                                    Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 111) + PrefsStore.readInt(TAG, StringDecoder2.decode(new byte[]{}, 248) + selectedItem.getId(), 0));
                                    MainThreadDispatcher.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(selectedItem, tag);
                                        }
                                    }, 1000);
                                } else {
                                    selectItem(tag);
                                }
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills items, idList, ids and sortedIds from the JSON text; only runs while loaded is false.
     * Missing fields fall back to the default passed to each optString call, and the max-shows
     * field is read only for type 1003.
     */
    public final void parseItems(String json) {
        if (!loaded) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject rootObj = new JSONObject(json);
                    // Proceeds only when the serialized object contains a fixed marker string;
                    // otherwise no notices are added.
                    if (rootObj.toString().contains(StringDecoder.decode(new byte[]{0x60, 0x0f, 0x68, 0x01, 0x6f, 0x21, 0x4e, 0x3a, 0x53, 0x30, 0x55}, 12))) {
                        JSONObject item = rootObj.optJSONObject(StringDecoder2.decode(new byte[]{}, 47));
                        JSONArray itemArray = item.optJSONArray(StringDecoder2.decode(new byte[]{}, 170));
                        Logger2.log(TAG, StringDecoder2.decode(new byte[]{}, 96) + itemArray.length());
                        for (int i = 0; i < itemArray.length(); i += 1) {
                            NoticeItem notice = new NoticeItem();
                            JSONObject noticeJson = itemArray.optJSONObject(i);
                            notice.setMessage(noticeJson.optString(StringDecoder2.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 101)));
                            notice.setTitle(noticeJson.optString(StringDecoder2.decode(new byte[]{}, 108), ""));
                            notice.setUrl(noticeJson.optString(StringDecoder2.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 99)));
                            notice.setOrder(Integer.parseInt(noticeJson.optString(StringDecoder2.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 247))));
                            int type = Integer.parseInt(noticeJson.optString(StringDecoder2.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 223)));
                            notice.setType(type);
                            if (type == 1003) {
                                notice.setMaxShows(Integer.parseInt(noticeJson.optString(StringDecoder2.decode(new byte[]{}, 42), StringDecoder2.decode(new byte[]{}, 147))));
                            }
                            notice.setId(Integer.parseInt(noticeJson.optString(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 175))));
                            notice.setButtonType(Integer.parseInt(noticeJson.optString("button", "0")));
                            items.put(noticeJson.optString(StringDecoder.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 104)), notice);
                            idList.add(Integer.parseInt(noticeJson.optString(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 186))));
                        }
                        // ids keeps the order values in input order, while sortedIds is sorted
                        // below.
                        ids = idList.toArray();
                        sortedIds = toIntegerArray(ids);
                        Logger2.log(TAG, StringDecoder2.decode(new byte[]{}, 205) + ids.length + StringDecoder2.decode(new byte[]{}, 6) + sortedIds.length);
                        // sort in descending order
                        for (int j = 0; j < sortedIds.length; j++) {
                            for (int k = j + 1; k < sortedIds.length; k++) {
                                if (sortedIds[j] < sortedIds[k]) {
                                    int temp = sortedIds[j];
                                    sortedIds[j] = sortedIds[k];
                                    sortedIds[k] = temp;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            loaded = true;
        }
    }

    /**
     * Casts each element to Integer into a new array of the same length; an empty input yields an
     * empty array.
     */
    public Integer[] toIntegerArray(Object[] data) {
        Integer[] integers = new Integer[data.length];
        for (int i = 0; i < data.length; i++) {
            integers[i] = (Integer) data[i];
        }
        return integers;
    }

    public static Dialog getDialog(SyncManager manager) {
        return manager.dialog;
    }

    public static NoticeItem getSelectedItem(SyncManager manager) {
        return manager.selectedItem;
    }

    /**
     * Same as calling closeApp on the given manager, so the process exits.
     */
    public static void exitApp(SyncManager manager) {
        manager.closeApp();
    }

    /**
     * Does nothing when no reporter has been set in ConfigHolder.
     */
    public static void reportEvent(Context context, HashMap<String, String> event) {
        HttpResponse reporter = ConfigHolder.reporter;
        if (reporter != null) {
            reporter.report(context, StringDecoder.decode(new byte[]{}, 27), event);
        }
    }

    /**
     * True only when the JSON is non-empty, parses, contains the expected marker, and at least one
     * notice remains in items; a parse error returns false.
     */
    public boolean hasValidItems(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject rootObj = new JSONObject(json);
                if (rootObj.toString().contains(StringDecoder.decode(new byte[]{}, 9))) {
                    return !items.isEmpty();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }
        Logger2.warn(TAG, StringDecoder.decode(new byte[]{}, 5));
        return false;
    }

    /**
     * TAG is used both as the log tag and as the first argument to every PrefsStore call here, so
     * changing it separates the stored show counters from existing ones.
     */
    public static String getTag() {
        return TAG;
    }

}
