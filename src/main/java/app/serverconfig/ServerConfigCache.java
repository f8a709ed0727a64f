package app.serverconfig;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The config items last applied, by field id. applyCache names each item of a config after its
 * field, parses its value and keeps it; getItem answers an item by its field id.
 */
public class ServerConfigCache {

    private static final ServerConfigCache INSTANCE = new ServerConfigCache();

    private final Map<String, BaseCfgItem> items = new ConcurrentHashMap<>();

    public static ServerConfigCache getInstance() {
        return INSTANCE;
    }

    public <T> T applyCache(T data) {
        if (data == null) {
            return null;
        }
        items.clear();
        for (Field field : data.getClass().getFields()) {
            if (!BaseCfgItem.class.isAssignableFrom(field.getType())) {
                continue;
            }
            try {
                BaseCfgItem item = (BaseCfgItem) field.get(data);
                if (item == null) {
                    continue;
                }
                item.setFieldId(field.getName());
                item.parseValueStr();
                items.put(field.getName(), item);
            } catch (IllegalAccessException ignored) {
            }
        }
        return data;
    }

    public BaseCfgItem getItem(BaseCfgItem item) {
        if (item == null || item.getFieldId() == null) {
            return null;
        }
        return items.get(item.getFieldId());
    }
}
