package com.rennomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.jh.mhllw.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import app.common.util.text.codec.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class RennoMexActivityTest {

    @Test
    public void localPageIsLoadedTitledAndBackKeyLeaves() throws Exception {
        File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page.html");
        try (FileWriter w = new FileWriter(page)) {
            w.write("<html><head><title>Local page</title></head><body>hi</body></html>");
        }
        String url = "file://" + page.getAbsolutePath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RennoMexActivity.class)
                .putExtra(StringDecoder.decode(new byte[]{}, 134), url);
        RennoMexActivity activity = Robolectric.buildActivity(RennoMexActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.c31);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Local page");
        assertEquals("Local page", ((TextView) activity.findViewById(R.id.ue)).getText().toString());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutUrlTheScreenCloses() {
        RennoMexActivity activity = Robolectric.buildActivity(RennoMexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RennoMexActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
