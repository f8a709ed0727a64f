/*
 * When run, has the client's dispatcher execute a DeviceInfoSource built on that dispatcher,
 * passing the listener along. client.dispatcher must already be set.
 */
package push.task;

public class ConnectTask implements Runnable {
	public final PushClient client;
	public final CommonVideoPlayController listener;

	public ConnectTask(PushClient client, CommonVideoPlayController listener) {
		this.client = client;
		this.listener = listener;
	}

	@Override
	public void run() {
        RecordListItemKt dispatcher = this.client.dispatcher;
        dispatcher.execute(new DeviceInfoSource(dispatcher), this.listener);
	}
}
