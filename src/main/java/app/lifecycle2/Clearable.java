package app.lifecycle2;

/**
 * 可{@link String}标识存储，并被清除的对象<br>
 * 在{@link ClearableStore}中可保存多个{@link Clearable}
 */
public interface Clearable {

    /**
     * 被执行清除
     */
    void onCleared();
}
