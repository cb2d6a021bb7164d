/*
 * A generic callback that carries one response of type T.
 */
package com.tencent.ysdk.framework.net;

public interface HttpResponseListener<T> {
    void onResponse(T response);
}
