/*
 * Stores a value of type T in a greenDAO text column as JSON and reads it back. When reading, the
 * target class comes from the constructor argument or, when that is null, from the type argument
 * the subclass gives JsonConverter.
 */
package db.converter;

import android.text.TextUtils;

import java.lang.reflect.ParameterizedType;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.util3.JsonUtils;

public class JsonConverter<T> implements PropertyConverter<T, String> {

    private Class<T> entityType;

    /**
     * A null entityType is allowed; the class is then taken from the subclass's generic
     * declaration on every read.
     */
    public JsonConverter(Class<T> entityType) {
        this.entityType = entityType;
    }

    @Override
    public String convertToDatabaseValue(T entity) {
        return JsonUtils.toJsonWithAdapters(entity);
    }

    @Override
    public T convertToEntityProperty(String databaseValue) {
        // Null or empty column text becomes a null property and is never parsed.
        if (TextUtils.isEmpty(databaseValue)) {
            return null;
        } else {
            // Without an explicit type, use the generic type argument of the subclass
            Class<T> clazz = entityType == null ? (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0] : entityType;
            return JsonUtils.fromJsonClass(databaseValue, clazz);
        }
    }
}
