package com.sdk.http;

import android.util.Log;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Subclassed anonymously with the response type as its argument, so getType() can read it back.
 */
public abstract class ResponseCallback<T extends HttpResponse> {

    protected String preprocess(String text) throws IOException {
        return text;
    }

    protected abstract HttpResponse parse(String text);

    protected abstract void onSuccess(HttpResponse response);

    protected void onFailure(Throwable throwable) {
        Log.e("ResponseCallback", "request failed", throwable);
    }

    public Type getType() {
        // Works only for a direct subclass with a concrete type argument. Otherwise the cast
        // fails, or a type variable comes back.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
