/*
 * Checks ImageCache loading a bitmap over HTTP, writing it to the disk cache and serving a second
 * load of the same URL from disk. A local server returns a 40 by 20 PNG and counts its requests in
 * hits. load() waits for either callback while idling the main looper. The test requires one
 * request in total, a 40 by 20 RGB_565 bitmap and a cache file recorded in pathCache.
 */
package app.image.loader.disk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs: native decoding needs java.io opened to it
public class ImageCacheTest {
    private HttpServer server;
    /**
     * Counts every request the server gets during a test.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        byte[] bytes = png.toByteArray();
        // Port 0 lets the system choose a free port, which the test reads back for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Bitmap load(String url) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Arrays hold the callback results, because the anonymous callback can only capture
        // effectively final locals.
        Bitmap[] got = new Bitmap[1];
        String[] error = new String[1];
        ImageCache.obtainInstance().load(app, url, new ImageCache.Callback() {
            @Override
            public void onBitmap(String u, Bitmap bmp) {
                got[0] = bmp;
            }

            @Override
            public void onError(String u, String err) {
                error[0] = err;
            }
        });
        // Polls up to 250 times, 20 ms apart, which is about 5 s, idling the main looper so the
        // callbacks posted there run.
        for (int i = 0; i < 250 && got[0] == null && error[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(null, error[0]);
        return got[0];
    }

    @Test
    public void loadsFromServerThenFromDiskCache() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/a.png";
        Bitmap first = load(url);
        assertNotNull(first);
        assertEquals(40, first.getWidth());
        assertEquals(20, first.getHeight());
        // The bitmap is decoded as RGB_565, not in the PNG's own format.
        assertEquals(Bitmap.Config.RGB_565, first.getConfig());
        // pathCache maps the URL to the file the load wrote.
        File cached = new File(ImageCache.obtainInstance().pathCache.get(url));
        assertTrue(cached.isFile());

        Bitmap second = load(url);
        assertEquals(40, second.getWidth());
        // A single request over both loads, so the second bitmap came from the disk cache.
        assertEquals(1, hits.get());
    }
}
