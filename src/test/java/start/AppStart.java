/*
 * Runs the app end to end. It opens the launcher activity and lets it settle, opens any activities
 * that were started, and prints the new lines sent to the game. Each -Dunity entry then repeats
 * that cycle after one call or tap. Finally it prints the texts on screen and saves a PNG. The
 * static opened list holds every controller, so finished activities can be torn down after each
 * step. unityLinesShown marks how far the log has been printed, so every step prints only its new
 * lines.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's start in its host, Robolectric: launches the manifest's launcher activity as Android does, runs the main
 * looper, prints the screen's texts and every line sent to Unity, and saves a PNG of the screen under target/.
 * Takes Unity's part too: -Dunity="login 1; orderPay 3; openAd banner" calls those public methods on the activity;
 * -Dlog=Umeng,... also prints those log tags' lines; an entry "tap X" takes the player's part and taps the visible view showing the text X or with the id named X.
 * Run with: mvn -q test -Dtest=AppStart -Dunity="..."
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Static because open and followStartedActivities are static; entries are removed once their
     * activity is finishing.
     */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /**
     * Index of the first log item not yet printed; this works because the log is never cleared
     * during the run.
     */
    private int unityLinesShown;

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The manifest must declare a launcher activity; otherwise launch is null and the next
        // line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        String name = launch.getComponent().getClassName();
        System.out.println("== start " + name);
        Activity activity = open(name, launch);
        settle();
        followStartedActivities();
        printUnity();
        String calls = System.getProperty("unity", "").trim();
        // Entries are split on ";" and trimmed, so "login 1; orderPay 3" makes two calls; an empty
        // property makes none.
        for (String call : calls.isEmpty() ? new String[0] : calls.split(";")) {
            // Every call goes to the launcher activity, even after other activities have opened.
            call(activity, call.trim());
            settle();
            followStartedActivities();
            printUnity();
        }
        printScreen();
        savePng(new File("target/screen.png"));
    }

    /** Lets the main looper run and a second of the app's time pass, as it would between a player's steps. */
    private static void settle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(300); // the app's polling threads run in real time
        // Advances the looper clock by one second, so delayed tasks due within it run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Opens the activities the app started, as Android would, so that their screens show. */
    private static void followStartedActivities() throws Exception {
        Intent next;
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An intent with no component can't be opened here, so it is only printed.
            if (next.getComponent() == null) {
                System.out.println("== intent " + next);
                continue;
            }
            System.out.println("== open " + next.getComponent().getClassName());
            open(next.getComponent().getClassName(), next);
            ShadowLooper.idleMainLooper();
        }
        // Activities that called finish are paused, stopped and destroyed, then dropped from the
        // list.
        for (Iterator<ActivityController<? extends Activity>> it = opened.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                System.out.println("== close " + controller.get().getClass().getName());
                controller.pause().stop().destroy();
                it.remove();
            }
        }
    }

    private static Activity open(String name, Intent intent) throws Exception {
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private void call(Activity activity, String call) throws Exception {
        String[] parts = call.split("\\s+");
        // A tap needs exactly one argument; "tap a b" falls through to the method lookup.
        if (parts[0].equals("tap") && parts.length == 2) {
            View view = null;
            // Windows are searched in order, and the first match is kept.
            for (View root : rootViews()) view = view != null ? view : find(root, parts[1]);
            // performClick returns false when the view has no click listener, which is also
            // reported as nothing to tap.
            System.out.println("== tap " + parts[1] + (view != null && view.performClick() ? "" : ": nothing to tap"));
            return;
        }
        for (Method m : activity.getClass().getMethods()) {
            // Methods are matched by name and argument count; an overload whose arguments fail to
            // convert is skipped for the next one.
            if (!m.getName().equals(parts[0]) || m.getParameterCount() != parts.length - 1) continue;
            Object[] args = new Object[parts.length - 1];
            Class<?>[] types = m.getParameterTypes();
            try {
                for (int i = 0; i < args.length; i++) args[i] = convert(types[i], parts[i + 1]);
            } catch (RuntimeException | JSONException wrongOverload) {
                continue;
            }
            System.out.println("== unity -> " + call);
            Object result = m.invoke(m.getDeclaringClass().isInstance(activity) ? activity : null, args);
            if (m.getReturnType() != void.class) System.out.println("   returned: " + result);
            return;
        }
        System.out.println("== unity -> " + call + ": no public method " + parts[0] + " with " + (parts.length - 1) + " arguments");
    }

    private static Object convert(Class<?> type, String s) throws Exception {
        // Each argument text is parsed to the parameter type: for example "3" becomes the int 3.
        if (type == int.class) return Integer.parseInt(s);
        if (type == long.class) return Long.parseLong(s);
        if (type == float.class) return Float.parseFloat(s);
        if (type == double.class) return Double.parseDouble(s);
        if (type == boolean.class) {
            // Only the literal "true" or "false" is accepted, so "1" for a boolean makes this
            // overload fail.
            if (!s.equals("true") && !s.equals("false")) throw new IllegalArgumentException(s);
            return Boolean.parseBoolean(s);
        }
        if (type == String.class) return s;
        // A map argument is JSON object text, and each value is read as a string. It must contain
        // no spaces, because the entry was split on whitespace.
        if (type.isAssignableFrom(HashMap.class)) {
            JSONObject json = new JSONObject(s);
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, json.getString(k));
            }
            return map;
        }
        // Any other parameter type rejects the overload.
        throw new IllegalArgumentException(type.getName());
    }

    /** Prints the new lines sent to Unity, and those of the log tags named in -Dlog (e.g. -Dlog=Umeng). */
    private void printUnity() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        // The names are wrapped in commas so that only whole tags match: "-Dlog=Umeng" gives
        // ",Umeng,", which matches the tag "Umeng" but not "Ume".
        String tags = "," + System.getProperty("log", "") + ",";
        for (int i = unityLinesShown; i < items.size(); i++) {
            ShadowLog.LogItem item = items.get(i);
            if ("Unity".equals(item.tag)) System.out.println("   unity <- " + item.msg);
            else if (item.tag != null && !item.tag.isEmpty() && tags.contains("," + item.tag + ",")) System.out.println("   " + item.tag + ": " + item.msg);
        }
        // Moves the mark past everything printed, including lines from tags that were not asked
        // for.
        unityLinesShown = items.size();
    }

    @SuppressWarnings("unchecked")
    private static List<View> rootViews() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        // WindowManagerGlobal's mViews holds the root view of every window, including dialogs, and
        // is read by reflection.
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // Copied so that windows opening or closing later don't change a list that is being looped
        // over.
        return new ArrayList<>((List<View>) views.get(instance));
    }

    /** The visible view showing this text, or whose id has this name (e.g. v5t). */
    private static View find(View v, String key) {
        // An invisible view hides its whole subtree, so it is not searched.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The match is against the whole text, not a substring.
        if (v instanceof TextView && key.contentEquals(((TextView) v).getText())) return v;
        // Only positive ids can have a resource name to compare.
        if (v.getId() > 0 && key.equals(idName(v))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String idName(View v) {
        try {
            // An id with no resource entry throws Resources.NotFoundException, a RuntimeException,
            // so it gets "" and never matches.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException noName) {
            return "";
        }
    }

    private static void printScreen() throws Exception {
        System.out.println("== screen");
        for (View root : rootViews()) printTexts(root);
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Only visible text views with non-empty text are printed, and children are walked depth
        // first.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   [" + v.getClass().getSimpleName() + "] " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }

    private static void savePng(File file) throws Exception {
        List<View> roots = rootViews();
        if (roots.isEmpty()) return;
        View main = roots.get(0);
        // The image takes the size of the first window, at least 1 by 1 pixel, so an unlaid-out
        // window still gives a valid bitmap.
        int w = Math.max(1, main.getWidth()), h = Math.max(1, main.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : roots) {
            // Hidden windows and windows with no width are not drawn.
            if (root.getVisibility() != View.VISIBLE || root.getWidth() == 0) continue;
            int x = 0, y = 0;
            // The first window is drawn at the origin; others are centred by their gravity or
            // placed at their x and y. A 600-wide centred dialog on a 1080-wide screen gets x =
            // (1080 - 600) / 2 = 240.
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams && root != main) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                boolean centerH = (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL || lp.gravity == Gravity.CENTER;
                boolean centerV = (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL || lp.gravity == Gravity.CENTER;
                x = centerH ? (w - root.getWidth()) / 2 : lp.x;
                y = centerV ? (h - root.getHeight()) / 2 : lp.y;
            }
            // save and restore keep each window's translation from carrying over to the next one.
            canvas.save();
            canvas.translate(x, y);
            root.draw(canvas);
            canvas.restore();
        }
        // Creates target/ if it does not exist yet, so the file can be opened.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== png " + file.getAbsolutePath() + " (" + w + "x" + h + ")");
    }
}
