/*
 * A yes-or-no filter that decides whether a given bundle task is accepted.
 */
package bundle.task

interface PriorityFilter<T : Any> {
    fun accept(priorityTask: BundleTask<T>): Boolean
}
