/*
 * Keeps a file fallback for events: each event is wrapped in a two-field JSON object, encrypted
 * through EventStore, hex-encoded and appended as one line to a file named from today's date. An
 * upload hands today's lines to a callback through UploadTask, which then clears the directory and
 * resets the uploading flag. The pending flag marks that files may hold data, and uploading blocks
 * a second upload. Marker files in the app files directory gate uploads. The file-touching methods
 * are static synchronized, so they share the class lock.
 */
package com.xiaomi.onetrack.scheduler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.api.EventCallback;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.security.HexCodec;
import com.xiaomi.onetrack.util.IoUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import stringguard.runtime.core.codec.text.ByteArrayDecoder;
import stringguard.runtime.core.codec.text.StringDecoder;

public class EventFileStore {
    public static final long STATE_NONE = 0;
    public static final long STATE_ACTIVE = 1;
    public static final long STATE_DONE = 2;

    /**
     * Format pattern that takes the formatted date as its only argument; writer, reader and
     * cleaner all build today's name with it.
     */
    private static String fileNameFormat = StringDecoder.decode(new byte[]{}, 71);
    /**
     * SimpleDateFormat is not thread-safe; it is only used inside the static synchronized methods,
     * which share one lock.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(ByteArrayDecoder.decode(new byte[]{}, 159));
    private static boolean enabled = false;
    /**
     * Starts true, so the first upload attempt is allowed before any write or read has set it.
     */
    private static volatile boolean pending = true;
    /**
     * Set by startUpload and reset by UploadTask when it finishes.
     */
    private static volatile boolean uploading = false;

    private static final String FILE_PREFIX = StringDecoder.decode(new byte[]{}, 193);
    private static final String FILE_EXTENSION = ByteArrayDecoder.decode(new byte[]{}, 84);
    public static final String LOG_TAG = StringDecoder.decode(new byte[]{}, 180);
    public static final String FILE_SUFFIX = StringDecoder.decode(new byte[]{}, 249);

    public static boolean getEnabled() {
        return enabled;
    }

    public static void saveEvent(String payload, String appId) {
        writeToFile(payload, appId);
    }

    private static synchronized void writeToFile(String payload, String appId) {
        String dateStr = dateFormat.format(new Date());
        // The name depends only on the day, so all events of one day share a file and a new file
        // starts after midnight.
        String fileName = String.format(fileNameFormat, dateStr);
        File logFile = new File(getLogDirectory(), fileName);

        BufferedWriter bufferedWriter = null;
        FileWriter fileWriter = null;

        try {
            // Creates missing parent directories first, since createNewFile fails when the
            // directory is absent.
            if (!logFile.exists()) {
                File dir = logFile.getParentFile();
                if (!dir.exists()) {
                    File fp = new File(logFile.getParentFile().getAbsolutePath());
                    fp.mkdirs();
                    logFile.createNewFile();
                } else {
                    logFile.createNewFile();
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, 62), payload);
            jsonObject.put(ByteArrayDecoder.decode(new byte[]{}, 175), appId);
            String finalData = jsonObject.toString();
            byte[] encryptData = EventStore.encrypt(finalData);

            // Opens in append mode, so earlier lines in today's file are kept.
            fileWriter = new FileWriter(logFile, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(HexCodec.toHex(encryptData));
            // One event per line is what readEvents relies on when it decodes line by line.
            bufferedWriter.newLine();
            // Reached only after a successful write; on failure the event is logged and dropped.
            pending = true;
        } catch (Exception e) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 147) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(bufferedWriter);
            IoUtil.closeQuietly(fileWriter);
        }
    }

    public static boolean setUploading(boolean value) {
        uploading = value;
        return value;
    }

    private static String getLogDirectory() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 38);
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isCacheMissing() {
        // Uploads are allowed only while this marker file is absent.
        File checkState = new File(AppContext.getContext().getFilesDir(), ByteArrayDecoder.decode(new byte[]{}, 168));
        return !checkState.exists();
    }

    public static boolean canUpload() {
        // True only when no upload is running and data may be waiting.
        return !uploading && pending;
    }

    public static void submitEvent(String payload, String appId) {
        TaskExecutor.execute(new SubmitEventTask(payload, appId));
    }

    /**
     * Being synchronized makes the check and the setting of uploading one step, so two callers
     * cannot both start an UploadTask.
     */
    public static synchronized void startUpload(EventCallback listener) {
        if (!canUpload()) {
            return;
        }

        // A null listener or a present marker file leaves uploading false, so a later call can try
        // again.
        if (listener != null && isCacheMissing()) {
            uploading = true;
            TaskExecutor.execute(new UploadTask(listener));
        }
    }

    public static void setMarkerFile(boolean state) {
        File activeRecordFile = new File(AppContext.getContext().getFilesDir(), StringDecoder.decode(new byte[]{}, 108));
        File doneRecordFile = new File(AppContext.getContext().getFilesDir(), ByteArrayDecoder.decode(new byte[]{}, 17));

        try {
            // True creates the first marker and removes the second; false does the reverse. The
            // file not created is removed only if it exists.
            if (state) {
                activeRecordFile.createNewFile();
                if (doneRecordFile.exists()) {
                    doneRecordFile.delete();
                }
            } else {
                doneRecordFile.createNewFile();
                if (activeRecordFile.exists()) {
                    activeRecordFile.delete();
                }
            }
        } catch (IOException e) {
            // Only createNewFile throws IOException here; the failure is logged with the requested
            // state.
            Logger2.warn(ByteArrayDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 171) + state + StringDecoder.decode(new byte[]{}, 2), e);
        }
    }

    /**
     * Deletes regular files in the log directory; with clearActive false, the file with today's
     * name is kept.
     */
    public static synchronized void clearCache(boolean clearActive) {
        try {
            File logDir = new File(getLogDirectory());
            if (!logDir.exists() || !logDir.isDirectory()) {
                // no cache directory, nothing pending
                pending = false;
                return;
            }

            String dateStr = dateFormat.format(new Date());
            String fileName = String.format(fileNameFormat, dateStr);

            File[] files = logDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    // The name check ignores case.
                    if (!clearActive) { // keep today's active log file
                        if (files[i].getName().equalsIgnoreCase(fileName)) {
                            continue;
                        }
                    }

                    files[i].delete();
                }
            }

            // Pending is cleared only when the directory is left empty, so a kept file of today
            // leaves it set.
            if (logDir.listFiles().length == 0) {
                pending = false;
            }
        } catch (Exception e) {
            Logger2.warn(ByteArrayDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 255) + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Reads only today's file and returns null when it does not exist, otherwise a list that may
     * be empty.
     */
    public static synchronized List<JSONObject> readEvents() {
        String dateStr = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, dateStr);
        File logFile = new File(getLogDirectory(), fileName);
        if (!logFile.exists()) {
            return null;
        }

        List<JSONObject> result = new ArrayList<JSONObject>();

        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        try {
            fileReader = new FileReader(logFile);
            bufferedReader = new BufferedReader(fileReader);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                try {
                    // Each line is hex-decoded, decrypted and parsed in turn.
                    byte[] encryptData = HexCodec.fromHex(line);
                    String jsonData = EventStore.decrypt(encryptData);
                    JSONObject eventJson = new JSONObject(jsonData);
                    result.add(eventJson);
                } catch (Exception e) {
                    // an unreadable line is skipped; the lines after it are still read
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // A read error ends the loop but keeps the events parsed so far.
            Logger2.warn(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 221) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(bufferedReader);
            IoUtil.closeQuietly(fileReader);
        }

        // keep only the latest 100 events
        if (result.size() > 100) {
            // subList returns a view of the tail: with 130 events, indexes 30 to 129 remain.
            result = result.subList(result.size() - 100, result.size());
        }
        // Found events mark data as pending again.
        if (result.size() > 0) {
            pending = true;
        }
        return result;
    }
}
