/*
 * Implements HttpClient on top of OkHttp, with a new OkHttpClient built for every request. GET
 * runs synchronously inside a private thread pool and passes the body through the callback's
 * preprocess, then parse, then onSuccess. POST serializes the data map to JSON with fastjson and
 * hands the call to OkHttp's own asynchronous enqueue. It reports only onSuccess(null) or
 * onFailure, never a body. In both cases the callback runs on a background thread, not on the
 * caller's thread.
 */
package com.sdk.http;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpRequester implements HttpClient {

    /**
     * With a core size of 0, tasks queue and a single thread serves them until the 100-slot queue
     * fills. Only then are more threads added, up to 5. With 5 busy and 100 queued, execute throws
     * RejectedExecutionException under the default policy. Idle threads end after 1 second.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(0,5,1, TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>(100));

    @Override
    public void sendGet(final HttpRequest request, final ResponseCallback<? extends HttpResponse> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                // Copying into a local map lets a null or empty header map simply add no headers.
                Map<String,String> headers = new HashMap<>();
                if(request.headers()!=null&&request.headers().size()>0){
                    headers.putAll(request.headers());
                }

                Request.Builder builder = new Request.Builder();
                Iterator<String> keys = headers.keySet().iterator();
                while (keys.hasNext()){
                    String key = keys.next();
                    builder.header(key, headers.get(key));
                }

                Request okRequest = builder.url(request.buildUrl()).get().build();

                Response response = null;
                // An IOException is only logged here; the response stays null and the failure
                // branch below reports it.
                try {
                    response = client.newCall(okRequest).execute();
                }catch (IOException e){
                    e.printStackTrace();
                }
                if(response!=null&&response.isSuccessful()){
                    String text = null;
                    // Only an IOException from reading the body or from preprocess/parse reaches
                    // onFailure; other exceptions leave the Runnable uncaught.
                    try {
                        text = response.body().string();
                        text = callback.preprocess(text);
                        HttpResponse httpResponse = callback.parse(text);
                        callback.onSuccess(httpResponse);
                    }catch (IOException e){
                        callback.onFailure(e);
                    }

                }else {
                    // An unsuccessful response is closed and reported with a generic message,
                    // without passing on the status code.
                    if (response != null) {
                        response.close();
                    }
                    callback.onFailure(new Exception("get request failed"));
                }
            }
        });
    }

    @Override
    public void sendPostJson(HttpRequest request, Map data, final ResponseCallback<? extends HttpResponse> callback) {
        OkHttpClient client = new OkHttpClient();
        RequestBody body;
        // The map is serialized as given, so a null map produces the JSON text for null.
        String json = JSON.toJSONString(data);
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request.Builder builder = new Request.Builder();
        if (request.headers() != null) {
            for (Map.Entry<String, String> header : request.headers().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        Request okRequest = builder.url(request.buildUrl()).post(body).build();
        client.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful only checks the status code, so it still works after close; the
                // body is never read, which is why onSuccess receives null.
                response.close();
                if(response.isSuccessful()){
                    callback.onSuccess(null);
                }else {
                    callback.onFailure(new Exception("post request failed"));
                }
            }
        });
    }
}
