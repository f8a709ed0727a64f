/*
 * Requests the static resource list and parses its JSON into a map from business name to packages.
 * Parsing drops keys that are not ResourceBizConstants names. It also drops packages that lack an
 * id, a numeric version, a zip url or an md5. Each remaining package's config is applied before
 * the map reaches the listener.
 */
package com.netease.newsreader.common.resource;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.net.volley.ResponseListener;
import app.util3.JsonUtils;
import app.version.AppVersionModel;
import parser.Parser2;
import request.ConfiguredRequest;
import app.config2.RequestBuilder2;
import volley.VolleyManager;

class ResourceNetLoader {

    @WorkerThread
    static void loadFromNetwork(ResponseListener<Map<String, List<ResourceDataBean>>> listener) {
        VolleyManager.addRequest(new ConfiguredRequest<>(RequestBuilder2.buildStaticResourceRequest(), new Parser2<Map<String, List<ResourceDataBean>>>()
        {
            @Override
            public Map<String, List<ResourceDataBean>> parse(String data) {
                // When the parsed map fails DataUtils.valid, the filtering loop is skipped and the
                // map is returned as is.
                Map<String, List<ResourceDataBean>> resource = JsonUtils.fromJsonToken(data, new TypeToken<Map<String, List<ResourceDataBean>>>()
                { });
                // Unknown keys are collected here and removed after the loop, because removing
                // them from the map while iterating its key set can throw
                // ConcurrentModificationException.
                List<String> unrecognizedResource= Collections.synchronizedList(new ArrayList<String>());
                if (DataUtils.valid(resource)) {
                    Set<String> keys = resource.keySet();
                    for (String key: keys) {
                        if(!ResourceBizConstants.containsKey(key)) {
                            unrecognizedResource.add(key);
                            continue;
                        }

                        List<ResourceDataBean> items = resource.get(key);
                        if (items == null) {
                            continue;
                        }
                        Iterator<ResourceDataBean> it = items.iterator();
                        while (it.hasNext()) {
                            ResourceDataBean item = it.next();
                            // Uses the iterator's remove so the list can be changed during the
                            // loop; for example, a package with an empty md5 is dropped even when
                            // every other field is set.
                            if (TextUtils.isEmpty(item.getPackageId())
                                    || !AppVersionModel.isNumericVersion(item.getVersion())
                                    || TextUtils.isEmpty(item.getZipurl())
                                    || TextUtils.isEmpty(item.getMd5())) {
                                it.remove();
                                continue;
                            }
                            // Runs only for packages that passed every check above.
                            ResourceCacheHelper.applyResourceConfig(key, item);
                        }

                    }
                }
                for(String del: unrecognizedResource) {
                    resource.remove(del);
                }
                return resource;
            }
        }, listener));
    }
}
