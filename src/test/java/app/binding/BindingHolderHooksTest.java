/*
 * Checks the hook order of a data-binding list holder using a subclass that logs each hook it
 * receives. Binding an item must call bindData and then render with the same item, and must record
 * the item and its position. Attaching to the window must start observing and move the holder's
 * lifecycle to RESUMED; detaching must stop observing and move it back to CREATED.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The hooks a data-binding holder's subclasses override run when the list binds or attaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // App itself waits in src/pending
public class BindingHolderHooksTest {

    /**
     * Every overridden hook appends to calls, so the list shows the order in which the base class
     * ran them.
     */
    private static class Recorder extends BindingHolderHooks<String> {
        final List<String> calls = new ArrayList<>();

        Recorder(View view) {
            super(view);
        }

        @Override
        public void bindData(String data) {
            calls.add("bindData:" + data);
            // Forwards to the base so that its bind behaviour still runs after the call is logged.
            super.bindData(data);
        }

        @Override
        public void render(String data) {
            calls.add("render:" + data);
        }

        @Override
        public void startObserving() {
            calls.add("start");
        }

        @Override
        public void stopObserving() {
            calls.add("stop");
        }
    }

    @Test
    public void bindingAnItemRunsTheBindHooksWithIt() {
        View view = new View(RuntimeEnvironment.getApplication());
        Recorder holder = new Recorder(view);
        holder.bind("a", 3);
        // render runs after bindData and gets the same item.
        assertEquals(List.of("bindData:a", "render:a"), holder.calls);
        assertEquals("a", holder.getItemData());
        assertEquals(3, holder.getPosition2());
        // The holder's context is the one its view was built with.
        assertSame(view.getContext(), holder.getContext());
    }

    @Test
    public void attachStartsAndDetachStopsObserving() {
        Recorder holder = new Recorder(new View(RuntimeEnvironment.getApplication()));
        holder.onAttachedToWindow();
        assertEquals(Lifecycle.State.RESUMED, holder.getLifecycle().getCurrentState());
        holder.onDetachedFromWindow();
        assertEquals(List.of("start", "stop"), holder.calls);
        // Detaching leaves the lifecycle at CREATED rather than DESTROYED.
        assertEquals(Lifecycle.State.CREATED, holder.getLifecycle().getCurrentState());
    }
}
