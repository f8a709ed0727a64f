package report;

import androidx.fragment.app.Fragment;

import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Names the UCX event that a settings row logs when it is tapped: the row's title. A row without
 * a title logs nothing.
 */
public class DataModelFactory {

    public static String getEventName(BaseSettingItemConfig config) {
        return config == null ? null : config.getTitle();
    }

    /**
     * Builds one item data model per class, in argument order, through its (Fragment,
     * SettingItemUpdater) constructor. Null classes are skipped.
     */
    @SuppressWarnings("unchecked")
    public static <D extends BaseSettingItemDM> List<D> create(Fragment fragment, SettingItemUpdater operator, Class<?>... itemClasses) {
        List<D> list = new ArrayList<>();
        if (itemClasses == null) {
            return list;
        }
        for (Class<?> itemClass : itemClasses) {
            if (itemClass == null) {
                continue;
            }
            try {
                Constructor<?> constructor = itemClass.getDeclaredConstructor(Fragment.class, SettingItemUpdater.class);
                constructor.setAccessible(true);
                list.add((D) constructor.newInstance(fragment, operator));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create setting item " + itemClass.getName(), e);
            }
        }
        return list;
    }
}
