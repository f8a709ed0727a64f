package params;

/**
 * Use case params that take their values through register / putParam.
 */
public class BaseParams extends ParamsContainer {

    protected void register(Class<?> key, Object value) {
        put(key, value);
    }

    protected void putParam(Class<?> key, Object value) {
        put(key, value);
    }
}
