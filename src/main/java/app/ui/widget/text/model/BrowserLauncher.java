/*
 * Starts in-app browser screens from a shared instance fetched through BaseManager. open passes
 * url, title and footer as separate string extras and acts only on an Activity context. launch
 * bundles url and title into a PageData extra and starts the other screen from a task posted to
 * MainThreadDispatcher.
 */
package app.ui.widget.text.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rennomex.RennoMexActivity;
import com.browser.BrowserActivity;

import app.support.codec.strings.decoder.ByteArrayDecoder;
import app.support.codec.strings.decoder.StringDecoder;
import app.config.asset.MainThreadDispatcher;
import app.ui.widget.config.asset.Logger2;
import com.torvoria.bfs.BaseManager;

public class BrowserLauncher extends BaseManager {

    public static BrowserLauncher instance() {
        return (BrowserLauncher) BaseManager.getInstance(BrowserLauncher.class);
    }

    public void open(Context context, String url, String title, String footer) {
        // The intent has no new-task flag, which Android requires when an activity is started from
        // a non-Activity context, so any other context only logs the url.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, RennoMexActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 29), url);
            intent.putExtra(ByteArrayDecoder.decode(new byte[]{}, 89), title);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 120), footer);
            context.startActivity(intent);
        } else {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 188) + url);
        }
    }

    public void launch(final Context context, final String url, final String title) {
        MainThreadDispatcher.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, BrowserActivity.class);
                PageData pageData = new PageData();
                pageData.url = url;
                pageData.title = title;
                intent.putExtra(ByteArrayDecoder.decode(new byte[]{}, 59), pageData);
                context.startActivity(intent);
            }
        });
    }

    public void launch(Context context, String url) {
        // The title stays null in the PageData.
        launch(context, url, null);
    }
}
