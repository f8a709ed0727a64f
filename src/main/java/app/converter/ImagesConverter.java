/*
 * Lets greenDAO store a list of ImagesBean as one JSON string column, written with
 * JsonUtils.toJsonWithAdapters and read back through JsonUtils.
 */
package app.converter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.community.modules.publish.api.bean.ImagesBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.util3.JsonUtils;

public class ImagesConverter implements PropertyConverter<List<ImagesBean>, String> {
    @Override
    public List<ImagesBean> convertToEntityProperty(String databaseValue) {
        // A null or empty column reads back as a new empty list instead of null.
        if (TextUtils.isEmpty(databaseValue)) {
            return new ArrayList<>();
        } else {
            // The anonymous TypeToken subclass keeps the element type that Gson needs.
            return JsonUtils.fromJsonToken(databaseValue, new TypeToken<ArrayList<ImagesBean>>() {
            });
        }
    }

    @Override
    public String convertToDatabaseValue(List<ImagesBean> entityProperty) {
        return JsonUtils.toJsonWithAdapters(entityProperty);
    }


}
