/*
 * Maps a list of TagInfoBean to and from a JSON string so greenDAO can keep it in one column.
 */
package app.converter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.common.base.view.label.bean.TagInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.util3.JsonUtils;

public class TagInfoConverter implements PropertyConverter<List<TagInfoBean>, String> {
    @Override
    public List<TagInfoBean> convertToEntityProperty(String databaseValue) {
        // A missing or empty value yields a new empty list, not null.
        if (TextUtils.isEmpty(databaseValue)) {
            return new ArrayList<>();
        } else {
            // The TypeToken subclass carries ArrayList<TagInfoBean> so the elements parse as
            // TagInfoBean.
            return JsonUtils.fromJsonToken(databaseValue, new TypeToken<ArrayList<TagInfoBean>>() {
            });
        }
    }

    @Override
    public String convertToDatabaseValue(List<TagInfoBean> entityProperty) {
        return JsonUtils.toJsonWithAdapters(entityProperty);
    }
}
