package app.serverconfig;

import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The items of the config in use, each named after its field in ServerConfigData and with its
 * value parsed; an item read from an older config object resolves to the one in use.
 */
public class ServerConfigCache {
    private static final ServerConfigCache instance = new ServerConfigCache();

    private final Map<String, BaseCfgItem> items = new ConcurrentHashMap<>();

    private ServerConfigCache() {
    }

    public static ServerConfigCache getInstance() {
        return instance;
    }

    public ServerConfigData applyCache(ServerConfigData data) {
        if (data == null) {
            return null;
        }
        for (Field field : ServerConfigData.class.getFields()) {
            if (!BaseCfgItem.class.isAssignableFrom(field.getType())) {
                continue;
            }
            try {
                BaseCfgItem item = (BaseCfgItem) field.get(data);
                if (item == null) {
                    items.remove(field.getName());
                    continue;
                }
                item.setFieldId(field.getName());
                item.parseValueStr();
                items.put(field.getName(), item);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseCfgItem> T getItem(T item) {
        if (item == null || item.getFieldId() == null) {
            return item;
        }
        BaseCfgItem cached = items.get(item.getFieldId());
        return cached != null ? (T) cached : item;
    }
}
