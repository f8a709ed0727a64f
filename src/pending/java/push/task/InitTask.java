/*
 * Performs one-time setup of a push client from a config. It marks the client initialised, holds
 * the context only weakly, copies the started flag, and builds the dispatcher from the context.
 * When autoConnect is set, it then queues a forced CallbackTask that has no listener.
 */
package push.task;

import java.lang.ref.WeakReference;

/**
 * 初始化推送客户端的任务。
 */
public class InitTask implements Runnable {
    public final PushClient client;//客户端
    public final PushConfig config;//推送配置

    public InitTask(PushClient client, PushConfig config) {
        this.client = client;
        this.config = config;
    }

    @Override
    public void run() {
        // The initialised check makes every later run a no-op.
        if (!client.initialized) {
            PushClient.setInitialized(client, true);
            client.contextRef = new WeakReference<>(config.context);
            PushClient.setStarted(client, config.started);
            // The dispatcher is built before the CallbackTask is queued, because that task reads
            // client.dispatcher when it runs.
            client.dispatcher = new RecordListItemKt(config.context);
            if (client.autoConnect) {
                client.execute(new CallbackTask(client, null, true), null);
            }
        }
    }
}
