/*
 * Parses a config string as a JSON object into a HashMap of string keys and values through
 * JsonUtils. An anonymous Gson TypeToken keeps the generic type, and onConfigReady does nothing.
 */
package app.resource.config;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.common.resource.ResourceConfig;

import java.util.HashMap;
import java.util.Map;

import app.util3.JsonUtils;

/**
 * {@link Map} 资源映射
 */

public class ResourceMapLoader implements ResourceConfig {

    @Override
    public void onConfigReady(String id) {

    }

    @Override
    public Map<String, String> getConfig(String string) {
        return JsonUtils.fromJsonToken(string, new TypeToken<HashMap<String, String>>() {
        });
    }
}
