/*
 * Reads integer settings from an XML config, falling back to an XML file cached in the app's files
 * directory when no live reader exists. Flag helpers treat any value other than 0 as set. It also
 * tears the app down by finishing its tasks, killing its other processes and then its own. A sleep
 * helper swallows interruption.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import app.ads.sdk.wrapper.ActivityTracker;
import app.config.asset.Logger2;
import app.config.remote.XmlElementReader;
import app.core.text.StringDecoder;
import app.core.text.StringDecoder2;

public class ProcessUtils {

    /**
     * Checks a decoded key through isConfigSet and logs the result before returning it.
     */
    public static boolean readFlagAndReport() {
        boolean isSet = isConfigSet(StringDecoder.decode(new byte[]{}, 63));
        Logger2.log(StringDecoder2.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 29) + isSet);
        return isSet;
    }

    /**
     * Delegates entirely to readFlagAndReport, so it reflects the same config key.
     */
    public static boolean isSupported() {
        return readFlagAndReport();
    }

    public static void killAppProcesses(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 213));
        // 结束应用自己和相关进程
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 获取该应用的 AppTask列表
            List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
            // getAppTasks needs API 21, hence the version guard around this block.
            if (appTaskList != null) {
                for (ActivityManager.AppTask appTask : appTaskList) {
                    Logger2.logDebug(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 31) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 30) + appProcess.processName);
            // The current pid is skipped here so this code keeps running until the activity is
            // finished and the own process is killed below.
            if (appProcess.pid != Process.myPid()) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 56) + appProcess.processName);
                Process.killProcess(appProcess.pid);
            }
        }

        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }

        // Killing the own process and then calling System.exit means nothing after this call is
        // expected to run.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * Prefers the live reader from ActivityTracker. When that is null, it builds one from the XML
     * text cached under a decoded tag. Returns -1 when no reader exists, the value is empty, or it
     * is not an integer. For example, "5" gives 5 and "abc" gives -1.
     */
    public static int readConfigInt(String key) {
        XmlElementReader reader = ActivityTracker.getInstance().getXmlReader();
        if (reader == null) {
            // 本地有缓存xml，读取缓存的xml内容
            String cachedXml = readConfigValue(StringDecoder2.decode(new byte[]{}, 175));
            if (cachedXml != null && cachedXml.length() > 0) {
                reader = XmlElementReader.fromXml(cachedXml);
            }
        }

        if (reader != null) {
            String value = reader.getValue(key, "");
            Logger2.log(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 131) + key + StringDecoder2.decode(new byte[]{}, 215) + value);
            if (TextUtils.isEmpty(value)) {
                return -1;
            }
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Same pattern as readFlagAndReport, but for a different decoded key.
     */
    public static boolean reportFlag() {
        boolean isSet = isConfigSet(StringDecoder2.decode(new byte[]{}, 189));
        Logger2.log(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 103) + isSet);
        return isSet;
    }

    /**
     * Returns the text of the first element named tagName under the root of a cached file in
     * getFilesDir. Returns null when the file is missing or malformed or has no such element,
     * because every exception is swallowed.
     */
    public static String readConfigValue(String tagName) {
        String absolutePath = ActivityTracker.getInstance().getAppContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder2.decode(new byte[]{}, 218);
        File file = new File(absolutePath);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Refuse DOCTYPE declarations so external entities are never resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception ignored) {
            // The parser does not support this feature
        }
        String textContent = null;
        try (FileInputStream fis = new FileInputStream(file)) {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(fis);

            // item(0) yields null when no element matches, which the check below handles.
            Node node = doc.getDocumentElement().getElementsByTagName(tagName).item(0);

            if(node != null) {
                textContent = node.getTextContent();
            }
        } catch (Exception e) {

        }
        return textContent;
    }

    /**
     * Only 0 counts as unset, so the -1 that readConfigInt returns for a missing or bad value
     * counts as set.
     */
    public static boolean isConfigSet(String key) {
        return readConfigInt(key) != 0;
    }

    /**
     * InterruptedException is printed and swallowed, and the thread's interrupt status is left
     * cleared.
     */
    public static void sleepQuietly(int millis){
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
