/*
 * Wraps one shared OkHttpClient in a lazily created singleton and offers blocking GET and POST
 * helpers plus one asynchronous GET, each copying the status code, message and body into an
 * HttpResponse. The constructor builds the client from the RequestConfig timeouts in seconds with
 * no proxy, and getInstance guards that creation with a lock. The POST helpers wrap their payload
 * in a RequestBody whose media type comes from StringDecoder. postBytes and postString read the
 * reply as text through request, while postBytesForBytes goes through postBody and keeps the reply
 * as bytes. GET paths first pass the URL through appendParams, and the blocking methods return an
 * HttpResponse even when the call throws.
 */
package app.net.http;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.core.sdk.util.log.Logger2;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class HttpClientManager {
    public static String TAG = "HttpClientManager";
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    public static volatile HttpClientManager instance;
    /**
     * Shared by all callers and held only while the singleton is being created.
     */
    public static ReentrantLock lock = new ReentrantLock();
    /**
     * Written into the response by getAsync when the call fails, because no HTTP status exists
     * then.
     */
    public static int ERROR_CODE = -1;
    public OkHttpClient client;
    public RequestConfig config;

    /**
     * HttpClientManager类的构造函数。
     * 初始化HTTP客户端管理器，设置连接、读取和写入超时时间。
     */
    public HttpClientManager() {
        // RequestConfig's three timeout values are applied as seconds.
        try {
            // 初始化应用持有者对象
            config = new RequestConfig();

            // 创建一个OkHttpClient.Builder对象，用于构建HTTP客户端
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // 设置连接超时时间
            builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);

            // 设置读取超时时间
            builder.readTimeout(config.readTimeout, TimeUnit.SECONDS);

            // 设置写入超时时间
            builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);

            // 设置代理，这里设置为无代理
            builder.proxy(Proxy.NO_PROXY);

            // 构建HTTP客户端对象
            client = builder.build();
        } catch (Exception ignored) {

        }
    }

    /**
     * 获取HttpClientManager类的唯一实例。
     * 使用双重校验锁定模式来保证线程安全。
     *
     * @return HttpClientManager的唯一实例。
     */
    public static HttpClientManager getInstance() {
        // 第一次校验实例是否为null
        if (instance == null) {
            // The lock is reached only while instance is still null, so calls after creation
            // return without locking.
            lock.lock();
            try {
                // 第二次校验实例是否为null
                if (instance == null) {
                    // 创建HttpClientManager的实例
                    instance = new HttpClientManager();
                }
            } finally {
                // Releasing in finally frees the lock even if construction throws.
                lock.unlock();
            }
        }
        return instance;
    }

    /**
     * 获取日志标签。
     *
     * @return 返回日志标签。
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Sends the raw bytes as the POST body and, through request, reads the reply as text.
     */
    public HttpResponse postBytes(String url, byte[] bytes) {
        return request(url, (RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{},
                        141)),

                bytes)));
    }

    /**
     * 将Map中的参数添加到原始的URL后面。
     *
     * @param originalUrl 原始的URL地址。
     * @param params      需要添加到URL后面的参数，键值对形式。
     * @return 添加参数后的新URL。
     */
    public final String appendParams(String originalUrl, Map<String, String> params) {
        // 如果参数为空，直接返回原始URL
        if (params == null) {
            // A null map returns the URL unchanged, and an empty map does too, because the loop
            // body never runs.
            return originalUrl;
        }

        // 创建一个可变的字符串构建器，初始化为原始URL
        StringBuilder urlBuilder = new StringBuilder(originalUrl);
        // Once the URL already contains the marker string, this flag is never cleared, so every
        // entry takes the general separator branch below.
        boolean isFirstParam = true;

        // 遍历参数Map中的每一个键值对
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // 首个参数且原始URL不含分隔符时，先以起始分隔符追加该键值对
            if (isFirstParam && !originalUrl.contains(StringDecoder2.decode(new byte[]{},
                    58))) {
                // For a URL without the marker and two entries, the result is the start separator,
                // then k1, a joiner and v1, followed by the general separator, k2, a second joiner
                // and v2. Keys and values are appended exactly as given.
                urlBuilder.append(StringDecoder.decode(new byte[]{},
                        225));
                urlBuilder.append(entry.getKey());
                urlBuilder.append(StringDecoder2.decode(new byte[]{}, 51));
                urlBuilder.append(entry.getValue());
                isFirstParam = false;
                // Skips the general append so the first pair is not written twice.
                continue;
            }

            // 其余键值对以分隔符追加到URL中
            urlBuilder.append(StringDecoder.decode(new byte[]{}, 96))
                    .append(entry.getKey())
                    .append(StringDecoder.decode(new byte[]{}, 22))
                    .append(entry.getValue());
        }

        // 返回构建后的URL字符串
        return urlBuilder.toString();
    }

    /**
     * Passing null makes appendParams return the URL unchanged.
     */
    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    /**
     * Posts the string with a decoded media type and reads the reply as text through request.
     */
    public HttpResponse postString(String url, String body) {
        return request(url, (RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{},
                26)), body)));
    }

    /**
     * execute() blocks the calling thread until a response arrives or a timeout fires. On any
     * exception the message is logged and the returned HttpResponse holds only the fields set
     * before the failure.
     */
    public HttpResponse request(String url, RequestBody body) {
        // Logs the URL and the body's toString before the request is sent.
        Logger2.d(TAG, StringDecoder2.decode(new byte[]{},
                81) + url + StringDecoder.decode(new byte[]{}, 150) + body.toString());

        // 创建HTTP请求构建器
        Request.Builder requestBuilder = new Request.Builder();
        // 设置请求的URL
        requestBuilder.url(url);
        // 设置请求的体（请求正文）
        requestBuilder.post(body);

        // 构建HTTP请求对象
        Request request = requestBuilder.build();
        // 初始化HTTP响应对象
        HttpResponse httpResponse = new HttpResponse();

        try {
            // 执行HTTP请求并获取响应
            Response response = client.newCall(request).execute();
            // 设置响应码
            httpResponse.setCode(response.code());
            // 设置响应消息
            httpResponse.setMessage(response.message());
            // 设置响应体字符串
            httpResponse.setBody(response.body().string());
        } catch (Exception e) {
            // 记录请求异常
            Logger2.e(TAG, e.getMessage());
        }
        // 返回HTTP响应对象
        return httpResponse;
    }

    /**
     * Blocking GET whose failures are printed as stack traces rather than sent to Logger2, so the
     * caller gets an HttpResponse with only the fields set before the exception.
     */
    public HttpResponse getWithParams(String url, Map<String, String> params) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(appendParams(url, params));
        requestBuilder.get();
        Request request = requestBuilder.build();

        HttpResponse httpResponse = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();

            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBody(response.body().string());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpResponse;
    }

    /**
     * Differs from postBytes only in going through postBody, so the reply is kept as bytes instead
     * of text.
     */
    public HttpResponse postBytesForBytes(String url, byte[] body) {
        return postBody(url, (RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{},
                        0)),
                body)));
    }

    /**
     * enqueue returns at once, and OkHttp later calls exactly one of the two callback methods on
     * its own thread. The tag is attached to the request.
     */
    public void getAsync(String url, Map<String, String> params, final RequestManager.Callback callback,
                         String tag) {
        try {
            Request.Builder requestBuilder = new Request.Builder();

            requestBuilder.url(appendParams(url, params));
            requestBuilder.tag(tag);
            requestBuilder.get();
            Request request = requestBuilder.build();
            // A single response object is captured by the anonymous callback and filled by
            // whichever method runs.
            final HttpResponse httpResponse = new HttpResponse();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger2.d(getTag(), StringDecoder2.decode(new byte[]{},
                            64) + e.toString());
                    // With a null callback the result is only logged and is not delivered.
                    if (callback != null) {
                        // A failure is reported through the same onResponse as a success, carrying
                        // ERROR_CODE and the exception message but no body.
                        httpResponse.setCode(ERROR_CODE);
                        httpResponse.setMessage(e.getMessage());
                        callback.onResponse(httpResponse);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger2.d(getTag(), StringDecoder2.decode(new byte[]{},
                            224) + response.toString());
                    if (callback != null) {

                        httpResponse.setCode(response.code());
                        httpResponse.setMessage(response.message());
                        // The body is read as text on the callback thread before the callback is
                        // invoked.
                        httpResponse.setBody(response.body().string());

                        callback.onResponse(httpResponse);
                    }
                }
            });
        } catch (Exception e) {
            // Catches only errors raised while building or enqueuing the request; failures of the
            // call itself arrive in onFailure.
            e.printStackTrace();
        }
    }

    /**
     * Blocking POST like request, except that the reply body is stored as raw bytes through
     * setBytes rather than as a string.
     */
    public HttpResponse postBody(String url, RequestBody body) {
        Logger2.d(TAG, StringDecoder2.decode(new byte[]{},
                216) + url + StringDecoder2.decode(new byte[]{},
                191) +
                body.toString());
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        HttpResponse httpResponse = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();

            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBytes(response.body().bytes());
        } catch (Exception e) {
            Logger2.e(TAG, e.getMessage());
        }

        return httpResponse;
    }
}
