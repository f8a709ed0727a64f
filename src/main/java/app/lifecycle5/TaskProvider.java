/*
 * Supplies a Task on demand; TaskGroup calls getTask on each provider it holds.
 */
package app.lifecycle5;

import task.Task;

public interface TaskProvider {

    Task getTask();
}
