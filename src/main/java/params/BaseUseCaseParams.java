package params;

/**
 * Use case params that take their values through putParam.
 */
public class BaseUseCaseParams extends ParamsContainer {

    protected void putParam(Class<?> key, Object value) {
        put(key, value);
    }
}
