/*
 * Player component that can be told, by one boolean flag, whether to clear its screen.
 */
package app.ui2

import player.core.PlayerComponent

interface ScreenClearable : PlayerComponent {
    fun clearScreen(clearScreen: Boolean)
}
