/*
 * Callbacks BaseRequest uses for a parsed result or a VolleyError, each given the request's id.
 */
package app.net.volley;

import com.android.volley.VolleyError;

/**
 * @Description 主要用作告诉外部调用类数据请求的结果，以便区分不同请求
 */
public interface ResponseListener<T> {
    void onResponse(int requestId, T response);

    void onErrorResponse(int requestId, VolleyError error);
}
