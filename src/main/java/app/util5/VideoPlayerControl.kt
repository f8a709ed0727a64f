/*
 * Declares the playback, speed and orientation controls of a video player, on top of the immersive
 * lifecycle contract.
 */
package app.util5

import feed.immersive.ImmersiveContract

interface VideoPlayerControl : ImmersiveContract.ImmersiveLifecycle{

    fun play()

    fun isPlaying(): Boolean

    fun pause()

    fun reset()

    fun stop()

    fun setSpeed(speed: Float)

    fun getSpeed(): Float

    fun setLandscape(isLandscape: Boolean)
}
