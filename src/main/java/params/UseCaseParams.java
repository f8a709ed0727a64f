package params;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Use case params that take their values through putInjected / putValue.
 */
public class UseCaseParams extends ParamsContainer {

    /** Params that want the list adapter; FeedFooterBinder hands it to them. */
    public interface AdapterAware extends ParamKeys.AdapterKey {
        void setAdapter(RecyclerView.Adapter adapter);
    }

    protected void putInjected(Class<?> key, Object value) {
        put(key, value);
    }

    protected void putValue(Class<?> key, Object value) {
        put(key, value);
    }

    protected Object getValue(Class<?> key) {
        return get(key);
    }
}
