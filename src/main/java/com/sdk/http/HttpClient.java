/*
 * Sends requests as GET or JSON POST, handing results to a callback.
 */
package com.sdk.http;

import java.util.Map;

public interface HttpClient {

    void sendGet(HttpRequest request, ResponseCallback<? extends HttpResponse> callback);

    void sendPostJson(HttpRequest request, Map data, ResponseCallback<? extends HttpResponse> callback);
}
