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

    public HttpResponse get(String str, Map<String, String> map) {
        try {
            return HttpClientManager.getInstance().getWithParams(str, map);
        } catch (Exception e) {
            return new HttpResponse();
        }
    }

    public final HttpResponse doPost(String str, RequestBody config) {
        String str2 = StringDecoder.decode(new byte[0], 128) + str + StringDecoder2.decode(new byte[0], 126) + config.toString();
        Log.i(StringDecoder.decode(new byte[0], 180), str2);
        return HttpClientManager.getInstance().request(str, config);
    }

    public HttpResponse get(String str) {
        return get(str, null);
    }

    public HttpResponse post(String str, String str2) {
        return doPost(str, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[0], 216)), str2));
    }

    // Runs the request in the background and delivers the result on the UI thread.
    public void postAsync(final String str, final String str2, final Callback callback) {
        Dispatcher.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = RequestManager.this.post(str, str2);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Callback listener = callback;
                        if (listener != null) {
                            listener.onResponse(response);
                        }
                    }
                });
            }
        });
    }

    public HttpResponse postText(String str, String str2) {
        return doPost(str, RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[0], 120)), str2));
    }
}
