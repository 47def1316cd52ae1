/*
 * Wraps the shared HttpClientManager client with GET and POST helpers. GET errors are caught and
 * turned into a default response. POST goes through doPost, which logs the URL and body and then
 * calls the client. postAsync runs post on the Dispatcher and hands the result to the main thread.
 */
package app.net.http;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.config.asset.ThreadUtils;
import app.core.reflect.hidden.Dispatcher;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class RequestManager {

    public interface Callback {
        void onResponse(HttpResponse httpResponse);
    }

    public RequestManager() {
        new RequestConfig();
        init();
    }

    // Makes sure the shared client instance exists.
    public final void init() {
        HttpClientManager.getInstance();
    }

    public HttpResponse get(String url, Map<String, String> params) {
        try {
            // Any exception yields a fresh HttpResponse, whose code stays 500 and whose body stays
            // empty.
            return HttpClientManager.getInstance().getWithParams(url, params);
        } catch (Exception e) {
            return new HttpResponse();
        }
    }

    public final HttpResponse doPost(String url, RequestBody body) {
        // body.toString() is called here, so a null body fails before any request is made;
        // exceptions from request are not caught in this method.
        String message = StringDecoder.decode(new byte[0], 128) + url + StringDecoder2.decode(new byte[0], 126) + body.toString();
        Log.i(StringDecoder.decode(new byte[0], 180), message);
        return HttpClientManager.getInstance().request(url, body);
    }

    public HttpResponse get(String url) {
        return get(url, null);
    }

    public HttpResponse post(String url, String body) {
        // Same as postText except for the media type handed to RequestBody.create.
        return doPost(url, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[0], 216)), body));
    }

    // Runs the request in the background and delivers the result on the UI thread.
    public void postAsync(final String url, final String body, final Callback callback) {
        Dispatcher.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = RequestManager.this.post(url, body);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback still lets the request run; only the delivery is
                        // skipped.
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
            }
        });
    }

    public HttpResponse postText(String url, String body) {
        return doPost(url, RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[0], 120)), body));
    }
}
