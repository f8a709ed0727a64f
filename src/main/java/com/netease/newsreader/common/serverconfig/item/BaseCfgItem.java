/*
 * Represents one server configuration entry. It holds a raw string value, the typed valueBean
 * parsed from it, and three boolean flags. Subclasses name the type through getValueType.
 * parseValueStr turns the string into the bean. getValueBean prefers the copy held in
 * ServerConfigCache, which in debug builds may be substituted by ServerConfigHolder, and maps
 * sentinel values to null.
 */
package com.netease.newsreader.common.serverconfig.item;

import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.activity.compiler.api.nio.SerializerIgnore;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

import app.serverconfig.ServerConfigCache;
import app.serverconfig.ServerConfigHolder;

import app.util3.JsonUtils;

public abstract class BaseCfgItem<T> implements IPatchBean, IGsonBean, Serializable {

    /**
     * Not carried by the proxy classes' write or as methods.
     */
    @SerializerIgnore
    String fieldId;

    public String value;

    public T valueBean;

    public boolean updata;

    public boolean upfeed;

    public boolean upfreq;

    public String getFieldId() {
        return fieldId;
    }

    public String getValue() {
        return value;
    }

    /**
     * This getter also writes: a valid cached item's bean overwrites this instance's valueBean.
     * Callers that read the field directly afterwards see the cached value, including a sentinel,
     * which is mapped to null only in the return value below.
     */
    public T getValueBean() {
        BaseCfgItem item = ServerConfigCache.getInstance().getItem(this);
        if (ServerConfigHolder.isDebugBuild()) {
            item = ServerConfigHolder.getInstance().resolveItem(item);
        }
        // If the lookup yields nothing valid, the instance's own valueBean is used unchanged.
        if (DataUtils.valid(item)) {
            valueBean = (T) item.valueBean;
        }
        // 各类型的最小值与 "nil" 表示空值
        if (valueBean instanceof Integer && Integer.MIN_VALUE == (Integer) valueBean) {
            return null;
        }
        if (valueBean instanceof String && "nil".equals((String) valueBean)) {
            return null;
        }
        if (valueBean instanceof Long && Long.MIN_VALUE == (Long) valueBean) {
            return null;
        }
        if (valueBean instanceof Short && Short.MIN_VALUE == (Short) valueBean) {
            return null;
        }
        if (valueBean instanceof Float && Float.MIN_VALUE == (Float) valueBean) {
            return null;
        }
        if (valueBean instanceof Double && Double.MIN_VALUE == (Double) valueBean) {
            return null;
        }
        return valueBean;
    }

    public boolean isUpdata() {
        return updata;
    }

    public boolean isUpfeed() {
        return upfeed;
    }

    public boolean isUpfreq() {
        return upfreq;
    }

    /**
     * An empty or null value leaves valueBean as it was. For a String type the text is used
     * verbatim, with no JSON quoting needed. Any other type is parsed as JSON, so with a Boolean
     * type a value of "true" becomes Boolean.TRUE.
     */
    public void parseValueStr() {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        Class<T> clz = getValueType();
        if (clz != null) {
            if (clz == String.class) {
                valueBean = (T) value;
            } else {
                valueBean = JsonUtils.fromJsonClass(value, getValueType());
            }
        }
    }

    /**
     * A null return makes parseValueStr do nothing.
     */
    public abstract Class<T> getValueType();

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setUpdata(boolean updata) {
        this.updata = updata;
    }

    public void setUpfeed(boolean upfeed) {
        this.upfeed = upfeed;
    }

    public void setUpfreq(boolean upfreq) {
        this.upfreq = upfreq;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueBean(T valueBean) {
        this.valueBean = valueBean;
    }
}
