/*
 * Serializer2 built on a new Gson instance per call. Neither direction throws: a null object, an
 * empty string or a null class returns null at once, and any Throwable from Gson is logged through
 * SkyNetLog and also yields null, so callers must check for null.
 */
package com.netease.skynet;

import android.text.TextUtils;

import com.google.gson.Gson;

class GsonJsonConverter implements Serializer2 {
    @Override
    public String serialize(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return new Gson().toJson(object);
        } catch (Throwable throwable) {
            SkyNetLog.logException(throwable);
            return null;
        }
    }

    @Override
    public <T> T deserialize(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Throwable throwable) {
            SkyNetLog.logException(throwable);
            return null;
        }
    }
}
