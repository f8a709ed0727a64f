/*
 * When run, reads the client's dispatcher and has it execute a ForceRegisterTask carrying the
 * force flag, with the listener passed alongside. client.dispatcher must be non-null by then;
 * InitTask sets it.
 */
package push.task;

/**
 * 通过客户端的分发器执行 {@link ForceRegisterTask}。
 */
public class CallbackTask implements Runnable {
    public final PushClient client;
    public final CommonVideoPlayController listener;
    public final boolean force;

    public CallbackTask(PushClient client, CommonVideoPlayController listener, boolean force) {
        this.client = client;
        this.listener = listener;
        this.force = force;
    }

    @Override
    public void run() {
        // The dispatcher is read at run time, not at construction, so a task created before init
        // sees the dispatcher set later.
        RecordListItemKt dispatcher = client.dispatcher;
        dispatcher.execute(new ForceRegisterTask(dispatcher, force), listener);
    }
}
