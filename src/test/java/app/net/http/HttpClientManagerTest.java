/*
 * Runs HttpClientManager and RequestManager against an in-process JDK HttpServer that echoes each
 * request as method, URI, a bar and the body, so every assertion is a plain string compare. The
 * tests cover synchronous GET and the POST variants, parameter joining, async callbacks delivered
 * on another thread or through the main looper, and how a refused connection turns into an error
 * response. A new server is started for each test and stopped after it.
 */
package app.net.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest {
    private HttpServer server;
    /**
     * Scheme, loopback host and the port the OS picked; every request URL is built on it.
     */
    private String base;

    /** Answers "METHOD path?query|body" for every request. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, and a backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream is = exchange.getRequestBody()) {
                byte[] buf = new byte[1024];
                // The whole request body is copied before the reply, because the echo needs the
                // full body.
                for (int n; (n = is.read(buf)) > 0; ) in.write(buf, 0, n);
            }
            // A request with no body still ends in the bar, as in "GET /a|".
            byte[] out = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + "|" + in.toString("UTF-8"))
                    .getBytes(StandardCharsets.UTF_8);
            // The exact length must be sent before the body stream is written.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAndPostReachTheServer() {
        HttpClientManager http = HttpClientManager.getInstance();
        HttpResponse get = http.get(base + "/a");
        assertEquals(200, get.getCode());
        // "OK" is the reason phrase the JDK server sends with 200, passed through by getMessage.
        assertEquals("OK", get.getMessage());
        assertEquals("GET /a|", get.getBody());

        assertEquals("POST /s|hello", http.postString(base + "/s", "hello").getBody());
        assertEquals("POST /b|xyz", http.postBytes(base + "/b", "xyz".getBytes()).getBody());
        // This is OkHttp's create(MediaType, String) form, and request sends the body exactly as
        // given.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "raw");
        assertEquals("POST /r|raw", http.request(base + "/r", body).getBody());
        // postBytesForBytes hands back the raw response bytes, so the echo is compared byte for
        // byte.
        assertArrayEquals("POST /bb|123".getBytes(), http.postBytesForBytes(base + "/bb", "123".getBytes()).getBytes());
        assertEquals("POST /m|text", new RequestManager().post(base + "/m", "text").getBody());
    }

    @Test
    public void paramsAreAppendedOnce() {
        // LinkedHashMap keeps insertion order, so k/v is expected before n/m, each key and value
        // appearing once after the base "u".
        Map<String, String> params = new LinkedHashMap<>();
        params.put("k", "v");
        params.put("n", "m");
        // separators are hidden strings (stand-ins give their indices)
        assertEquals("u225k51v96n22m", HttpClientManager.getInstance().appendParams("u", params));
    }

    @Test
    public void asyncGetAndAsyncPostDeliverResults() throws Exception {
        // The latch is awaited without running the main looper, so this passes only if the
        // callback runs on another thread.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<HttpResponse> result = new AtomicReference<>();
        HttpClientManager.getInstance().getAsync(base + "/async", null, r -> {
            result.set(r);
            done.countDown();
        }, "tag");
        // await returns false after 5 s with no callback, which fails the assertion instead of
        // hanging.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("GET /async|", result.get().getBody());

        AtomicReference<HttpResponse> posted = new AtomicReference<>();
        new RequestManager().postAsync(base + "/pa", "p", posted::set);
        // postAsync delivers through the main looper, so the loop sleeps and runs the looper in
        // turns, for at most 100 × 20 ms = 2 s.
        for (int i = 0; i < 100 && posted.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("POST /pa|p", posted.get().getBody());
    }

    @Test
    public void refusedConnectionGivesAnError() throws Exception {
        int port;
        // Binding to port 0 and closing right away leaves a port that was just free and now has no
        // listener, so connecting to it is refused.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/x";
        // The synchronous path reports the refused connection as a response with code 500, not as
        // an exception.
        assertEquals(500, HttpClientManager.getInstance().get(url).getCode());

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<HttpResponse> result = new AtomicReference<>();
        HttpClientManager.getInstance().getAsync(url, null, r -> {
            result.set(r);
            done.countDown();
        }, null);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(HttpClientManager.ERROR_CODE, result.get().getCode());
        // The async error message carries the connection failure text, which includes the port
        // number.
        assertTrue(result.get().getMessage().contains(String.valueOf(port)));
    }
}
