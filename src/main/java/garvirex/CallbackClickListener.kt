/*
 * A click listener that carries an event code and a payload. withCallback returns a wrapper that
 * reports a nonzero event to a TopBarConfig and then runs the wrapped click.
 */
package garvirex

import android.view.View
import ui.topbar.TopBarConfig

class CallbackClickListener constructor(private val event: Int = 0,
                                        private val data: Any? = null,
                                        private val clickEvent: View.OnClickListener = getNoOpClickListener()
) : View.OnClickListener {

    fun withCallback(callback: TopBarConfig): View.OnClickListener {
        return View.OnClickListener {
            // An event of 0 skips handleEvent, so a listener made with default arguments only runs
            // clickEvent.
            event.takeIf { it != 0 }?.let { callback.handleEvent(event, data) }
            onClick(it)
        }
    }

    override fun onClick(v: View?) {
        clickEvent.onClick(v)
    }
}
