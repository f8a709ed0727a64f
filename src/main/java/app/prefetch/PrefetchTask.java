/*
 * Carries one bean through the prefetch queue, together with its type, code, tag and priority. The
 * dispatcher orders tasks by priority and checks isCancelled before dispatch. cancel only sets the
 * flag and leaves the task in the queue.
 */
package app.prefetch;

import android.content.Context;

import com.netease.newsreader.common.base.list.IListBean;

import java.lang.ref.WeakReference;

public class PrefetchTask {
    /**
     * common bean
     */
    private IListBean bean;
    private int type;
    private int code;
    /**
     * 标识tag
     */
    private String tag;
    /**
     * 任务优先级，数值越大优先级越高
     */
    private int priority;

    private WeakReference<Context> context;

    private boolean cancelled;

    PrefetchTask(IListBean bean, int type, int code, String tag, int priority, Context context) {
        this.bean = bean;
        this.type = type;
        this.code = code;
        this.tag = tag;
        this.priority = priority;
        // The context is held weakly so a queued task does not keep an Android Context alive. A
        // null context is accepted as well.
        this.context = new WeakReference<>(context);
    }

    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Returns null instead of throwing when the bean is not an instance of clazz. This includes a
     * null bean, since isInstance(null) is false.
     */
    public <T> T castBean(Class<T> clazz) {
        if (clazz.isInstance(bean)) {
            return (T) bean;
        }
        return null;
    }

    public int getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public String getTag() {
        return tag;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
