/*
 * Event with id OPEN that records a path and merges extra key/value pairs into the outgoing data
 * map. Each constructor picks one source for these pairs: a Uri whose query parameters are copied,
 * or a plain string map. fillExtraData lets the base fill the map first and then adds these pairs
 * on top.
 */
package com.netease.newsreader.common.galaxy.bean.push;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

import app.data.Exclude;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SchemeOpenEvent extends BaseEvent
{
    private String path;
    @Exclude
    private Uri uri;
    @Exclude
    private Map<String, String> extraData;



    public SchemeOpenEvent(String path, Uri uri)
    {
        this.path = path;
        this.uri = uri;
    }

    public SchemeOpenEvent(String path, Map<String, String> extraData)
    {
        this.path = path;
        this.uri = null;
        this.extraData = extraData;
    }

    @Override
    protected void fillExtraData(Map<String, Object> data)
    {
        super.fillExtraData(data);

        // Each constructor sets only one of uri and extraData, leaving the other null. So the
        // early return below, taken when a Uri has no query parameters, never skips a map.
        if (uri != null)
        {
            Set<String> params = uri.getQueryParameterNames();
            if (DataUtils.isEmpty(params))
            {
                return;
            }
            for (String key : params)
            {
                if (!TextUtils.isEmpty(key))
                {
                    // Keys are put after the base entries, so a query key with the same name
                    // overwrites a base value. For example, ?a=1&b=2 adds a=1 and b=2, and keys
                    // that are null or empty are skipped.
                    data.put(key, uri.getQueryParameter(key));
                }
            }
        }

        if (extraData != null && !extraData.isEmpty())
        {
            Iterator<Map.Entry<String, String>> iter = extraData.entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry<String, String> entry = iter.next();
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key))
                {
                    data.put(key, entry.getValue());
                }
            }
        }
    }

    @Override
    protected String getEventId()
    {
        return "OPEN";
    }
}
