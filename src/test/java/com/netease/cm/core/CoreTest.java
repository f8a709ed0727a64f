/*
 * Exercises Core as the app's init sets it up. install stores the Application that Core.context
 * returns. The task module, once set up with a pool, runs a callable and delivers an enqueued
 * result to the main thread. execute rethrows a callable's exception wrapped in a Failure.
 */
package com.netease.cm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.netease.cm.core.call.ICallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.task.TaskConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/** Core as the app's init sets it up: the context, and tasks that report back on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreTest {

    @Test
    public void installKeepsTheApplication() {
        Application app = RuntimeEnvironment.getApplication();
        Core.install(app);
        assertSame(app, Core.context());
    }

    @Test
    public void enqueuedTaskReportsOnTheMainThread() throws Exception {
        Core.install(RuntimeEnvironment.getApplication());
        // The pool is configured, with two core threads, before any call is made.
        Core.task().setup(new TaskConfig.Builder().corePoolSize(2).build());
        final AtomicReference<String> result = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();
        // The callback records both the value and the thread it ran on. onFailure writes "failed",
        // so a failure ends the wait loop and fails the equality check.
        Core.task().call(() -> "done").enqueue(new ICallback<String>() {
            @Override
            public void onSuccess(String value) {
                result.set(value);
                thread.set(Thread.currentThread());
            }

            @Override
            public void onFailure(Failure failure) {
                result.set("failed");
            }
        });
        // Robolectric runs main-looper messages only when the looper is idled, so the loop
        // advances it 10 ms at a time. The sleep gives the worker thread time to finish, and the
        // loop gives up after five seconds.
        long end = System.currentTimeMillis() + 5000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals("done", result.get());
        // Comparing against the main looper's thread proves the result was posted back rather than
        // delivered on the worker.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void executeWrapsTheErrorInAFailure() {
        try {
            // The callable throws at once, and execute runs it in the calling thread's flow, so
            // the Failure is caught right here.
            Core.task().call(() -> {
                throw new IllegalStateException("boom");
            }).execute();
        } catch (Failure f) {
            assertTrue(f.getCause() instanceof IllegalStateException);
            return;
        }
        // Reached only if execute returned normally without throwing a Failure.
        throw new AssertionError("no failure");
    }
}
