/*
 * Empty marker type for reply objects parsed from a response body.
 */
package com.sdk.http;

public interface HttpResponse {
}
