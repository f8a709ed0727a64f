/*
 * Contract for pulling an HttpUrl out of an OkHttp Call, with reflective lookup failures surfacing
 * as checked exceptions.
 */
package com.netease.mam.agent.tracer.realhttpurl;

import okhttp3.Call;
import okhttp3.HttpUrl;

public interface IRealHttpUrl {
    HttpUrl getRealHttpUrl(Call call) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException;
}
