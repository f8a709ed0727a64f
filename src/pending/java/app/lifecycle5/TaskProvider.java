package app.lifecycle5;

public interface TaskProvider {

    /**
     * Called by TaskGroup while it holds its provider list's lock.
     */
    Task getTask();
}
