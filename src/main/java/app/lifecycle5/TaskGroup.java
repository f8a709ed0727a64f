/*
 * Holds a list of TaskProvider and calls getTask on each one in order. All four public methods
 * have the same body and hold the list's lock for the whole loop.
 */
package app.lifecycle5;

import java.util.ArrayList;
import java.util.List;

public class TaskGroup {

    private List<TaskProvider> listeners = new ArrayList<>();

    public void runTasks() {
        // Locking the list keeps other code that synchronizes on it from interleaving with the
        // loop.
        synchronized (listeners) {
            for (TaskProvider provider : listeners) {
                provider.getTask();
            }
        }
    }

    public void runTasksAgain() {
        synchronized (listeners) {
            for (TaskProvider provider : listeners) {
                provider.getTask();
            }
        }
    }

    public void flushTasks() {
        synchronized (listeners) {
            for (TaskProvider provider : listeners) {
                provider.getTask();
            }
        }
    }

    public void executeTasks() {
        synchronized (listeners) {
            for (TaskProvider provider : listeners) {
                provider.getTask();
            }
        }

    }
}
