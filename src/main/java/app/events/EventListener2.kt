package app.events

/**
 * Single-method callback, so a lambda can be registered with EventBus.
 */
fun interface EventListener2 {
    fun onEvent3(event: ImageEditEvent)
}
