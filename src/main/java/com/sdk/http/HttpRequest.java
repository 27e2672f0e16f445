/*
 * Supplies the full url and the headers for one call.
 */
package com.sdk.http;

import java.util.Map;

public interface HttpRequest {

    String buildUrl();

    Map<String, String> headers();
}
