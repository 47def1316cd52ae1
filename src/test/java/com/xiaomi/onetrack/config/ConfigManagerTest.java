/*
 * Tests the config fetch against a local HTTP server and the merge of a list config into a cached
 * stored event. serve starts a server on a free port that counts requests and records the last
 * path, then sets that URL as AppContext's server URL so fetchConfig must reach it. The interval
 * checks run before the fetch and again after a config JSON is written straight into PrefsStore,
 * showing that TrackConfig picks up the stored JSON without another fetch. The merge test reaches
 * a private cache and a private static method by reflection.
 */
package com.xiaomi.onetrack.config;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.PrefsStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    /**
     * Only set by serve; a test that never calls it leaves this null, which stop() allows for.
     */
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private final AtomicReference<String> path = new AtomicReference<>();

    private void serve(String body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The count is checked right after fetchConfig returns, so the test expects the fetch
            // to finish synchronously.
            requests.incrementAndGet();
            path.set(exchange.getRequestURI().getPath());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The body length is given in bytes, not characters, so the response is sent with a
            // fixed length that matches what is written.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
        AppContext.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().setAppId("1").setServerUrl(url).build());
    }

    @After
    public void stop() {
        if (server != null) {
            // A delay of 0 closes the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void globalConfigIsAskedOfTheConfiguredServerAndItsPlansSetTheIntervals() throws Exception {
        serve("{}");
        // Defaults before any config is stored: index 0 gives 1000 ms, 2 gives 900000 ms and 5
        // gives 60000 ms.
        assertEquals(1000, TrackConfig.getInterval(0));
        assertEquals(900000, TrackConfig.getInterval(2));
        assertEquals(60000, TrackConfig.getInterval(5));

        ConfigManager.fetchConfig();
        assertEquals(1, requests.get());
        assertEquals("/config", path.get());

        // 72 plans, 222 level, 242 period: the names the decoder stand-ins give
        PrefsStore.setConfigJson("{\"72\":[{\"222\":1,\"242\":5000},{\"222\":2,\"242\":30000},{\"222\":3,\"242\":0}]}");
        // Indexes 0, 1 and 2 map to the plans with levels 1, 2 and 3. Level 1's period 5000 gives
        // 5000 and level 2's 30000 gives 30000. Level 3's period 0 gives 60000, not 0 and not the
        // earlier default of 900000.
        assertEquals(5000, TrackConfig.getInterval(0));
        assertEquals(30000, TrackConfig.getInterval(1));
        assertEquals(60000, TrackConfig.getInterval(2));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listConfigMergesIntoAStoredConfigWithoutExtras() throws Exception {
        // The builder sets no app id or server URL; only the merge is exercised, so no fetch
        // happens.
        AppContext.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        // a config saved by saveItems has no extras; the store's SQL is hidden, so it is put in the cache directly
        StoredEvent stored = new StoredEvent();
        stored.eventName = "login";
        // cache is a private map from event name to StoredEvent inside the ConfigManager2
        // singleton.
        Field cache = ConfigManager2.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<String, StoredEvent>) cache.get(ConfigManager2.getInstance())).put("login", stored);
        // mergeConfig is private and static, so it is invoked with a null receiver.
        Method merge = CloudConfigManager.class.getDeclaredMethod("mergeConfig", String.class, JSONObject.class);
        merge.setAccessible(true);

        // 116 the new list, 76 an entry's key, 107 the merged list: the names the decoder stand-ins give
        JSONObject config = new JSONObject().put("116", new JSONArray().put(new JSONObject().put("76", "a")));
        JSONObject merged = (JSONObject) merge.invoke(null, "login", config);

        // The single new entry survives even though the stored event has no extras.
        assertEquals(1, merged.getJSONArray("107").length());
    }
}
