package app.events

/**
 * Keeps each listener only once and passes every dispatched image-edit event to the listeners in
 * the order they were added.
 */
class EventBus {

    private val handlers = mutableListOf<EventListener2>()

    fun dispatch(event: ImageEditEvent) {
        for (listener in handlers) {
            listener.onEvent3(event)
        }
    }

    fun addHandler(handler: EventListener2) {
        if (!handlers.contains(handler)) {
            handlers.add(handler)
        }
    }

    fun removeHandler(handler: EventListener2) {
        handlers.remove(handler)
    }
}
