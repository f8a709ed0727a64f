/*
 * Stores a list of strings in a single greenDAO column as JSON, converting in both directions
 * through JsonUtils.
 */
package app.converter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.util3.JsonUtils;

public class StringListConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // Null or empty stored text becomes a new empty list, so an unset column loads as an empty
        // list rather than null.
        if (TextUtils.isEmpty(databaseValue)) {
            return new ArrayList<>();
        } else {
            return JsonUtils.fromJsonToken(databaseValue, new TypeToken<ArrayList<String>>() {
            });
        }
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return JsonUtils.toJsonWithAdapters(entityProperty);
    }
}
