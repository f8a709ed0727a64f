/*
 * Turns JSON text into T with the app's JSON helper, using either a Class or a Gson TypeToken for
 * generic types.
 */
package parser;

import com.google.gson.reflect.TypeToken;

import app.util3.JsonUtils;

public class TypedParser<T> implements Parser2<T> {
    private Class<T> clazz;
    private TypeToken<T> typeToken;

    public TypedParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    public TypedParser(TypeToken<T> typeToken) {
        this.typeToken = typeToken;
    }

    @Override
    public T parse(String content) {
        // Each constructor sets only one field. A TypeToken wins, and otherwise the Class is used.
        if (typeToken != null) {
            return JsonUtils.fromJsonToken(content, typeToken);
        }
        return JsonUtils.fromJsonClass(content, clazz);
    }
}
