/*
 * Handles a broadcast about a stored file by posting the work through MainThreadDispatcher. It
 * looks the file up by an id taken from the intent. For one matching action it may open the file,
 * then cancels the file's notification and its CacheManager entry.
 */
package com.ixranix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import Strings.base.common.util.text.StringDecoder;
import Strings.base.common.util.text.StringDecoder2;
import Strings.ui.app.core.ServiceHub.FileOpener;
import app.config.asset.MainThreadDispatcher;
import app.data.storage.cache.work.CacheManager;
import Strings.ui.app.core.files.FileManager;

public class FileActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        MainThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                String action = intent.getAction();
                String fileId = intent.getStringExtra(StringDecoder.decode(new byte[]{},93));
                // A missing extra yields -1, so the file is opened only when the sender explicitly
                // passes 1.
                int openFlag = intent.getIntExtra(StringDecoder2.decode(new byte[]{},48), -1);
                File file = FileManager.getInstance(context).getFile(fileId);
                // An unknown id ends the work here, so neither the notification nor the cache
                // entry is cancelled.
                if (file == null) {
                    return;
                }
                if (action.equals(StringDecoder.decode(new byte[]{},29))) {
                    // Defaults to 0 when absent, and that 0 is still passed to cancelNotification.
                    int notificationId = intent.getIntExtra(StringDecoder2.decode(new byte[]{},200), 0);
                    if(openFlag == 1){
                        FileOpener.openFile(context,file);
                    }
                    FileManager.getInstance(context).cancelNotification(notificationId);
                    CacheManager.getInstance(context).cancel(fileId);
                }
            }
        });
    }
}
