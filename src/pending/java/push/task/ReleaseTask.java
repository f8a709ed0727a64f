/*
 * Runnable that releases the given connection on whichever executor runs it.
 */
package push.task;

/**
 * 释放连接的任务。
 */
public class ReleaseTask implements Runnable {
    //待释放的连接
	public final ServiceConnector.Connection task;

	public ReleaseTask(ServiceConnector.Connection task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.release();
	}

}
