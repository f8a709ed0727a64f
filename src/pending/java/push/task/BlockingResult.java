/*
 * Holds a latch with count 1, so a single countDown releases every thread waiting on it.
 */
package push.task;

import java.util.concurrent.CountDownLatch;

public class BlockingResult implements AppStrings, GroupChatAction {
	public final CountDownLatch latch;

	public BlockingResult() {
		latch = new CountDownLatch(1);
	}
}
