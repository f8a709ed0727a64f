/*
 * Holds the paging values (fn, size, offset) and extra name/value pairs for a list request. Its
 * setters return the object, so a caller can build a request in one chained expression. Extra
 * parameters go into a copy-on-write list that is created only when the first one is added, so
 * getExtraParams returns null until then.
 */
package com.netease.newsreader.common.request;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.list.IListBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import http.NameValuePair;

public final class NGRequestVar implements IListBean {
    /**
     * The fn of the request
     */
    private Integer fn;

    /**
     * The size of the request
     */
    private Integer size;

    /**
     * The offset of the request
     */
    private Integer offset;

    /**
     * The extra parameters
     */
    private List<NameValuePair> extraParams;

    /**
     * Skips a null pair and any pair whose value fails the DataUtils.valid check, so such
     * parameters never reach the list.
     */
    public NGRequestVar addExtraParam(NameValuePair param) {
        if (DataUtils.valid(param) && DataUtils.valid(param.getValue())) {
            if (extraParams == null) {
                extraParams = new CopyOnWriteArrayList<>();
            }
            extraParams.add(param);
        }
        return this;
    }

    /**
     * Unlike addExtraParam, this adds every element without checking its value. An invalid list
     * leaves the object unchanged.
     */
    public NGRequestVar addExtraParams(List<NameValuePair> pair) {
        if (!DataUtils.valid(pair)) {
            return this;
        }

        if (this.extraParams == null) {
            this.extraParams = new CopyOnWriteArrayList<>();
        }
        this.extraParams.addAll(pair);
        return this;
    }

    public List<NameValuePair> getExtraParams() {
        return extraParams;
    }

    public Integer getFn() {
        return fn;
    }

    public Integer getOffset() {
        return offset;
    }

    public Integer getSize() {
        return size;
    }

    public NGRequestVar setFn(Integer fn) {
        this.fn = fn;
        return this;
    }

    public NGRequestVar setOffset(Integer offset) {
        this.offset = offset;
        return this;
    }

    public NGRequestVar setSize(Integer size) {
        this.size = size;
        return this;
    }
}
