package app.lifecycle2;

/**
 * Description : 空{@link Clearable}实现
 * * <li>{@link #onCleared()}方法无操作</li>
 */
public class EmptyClearable implements Clearable {

    /**
     * No-op, so storing this under a key only clears the previous item.
     */
    @Override
    public void onCleared() {

    }
}
