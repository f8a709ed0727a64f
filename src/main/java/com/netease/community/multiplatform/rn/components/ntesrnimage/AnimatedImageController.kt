/*
 * Loads an image URL with Glide into an NTESImageView2 and controls playback of animated WebP and
 * GIF drawables, reporting each stage through dispatchEvent. loadUrl's custom target puts the
 * resource on the view and optionally fades it in. applyDrawable then sets the drawable to play a
 * single pass and registers a callback that counts passes in currentLoop and restarts the drawable
 * until loopCount is reached; a loopCount of 0 or less loops without end. The paused, loopCount,
 * currentLoop and needsRestart fields are shared by the callback, the target and the public
 * setters. After stopForRestart, one later shouldAutoRestart call reports whether playback should
 * resume.
 */
package com.netease.community.multiplatform.rn.components.ntesrnimage

import android.animation.ValueAnimator
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.facebook.react.bridge.WritableMap
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.common.base.view.image.ClearableImageViewTarget
import com.netease.newsreader.common.base.view.image.NTESImageView2

internal class AnimatedImageController(
    private val view: NTESImageView2,
    private val dispatchEvent: (String, WritableMap?) -> Unit,
    private val imageSizePayload: () -> WritableMap,
    initialLoopCount: Int,
    initialPaused: Boolean,
    initialFadeAnimated: Boolean
) {
    private var loopCount = initialLoopCount
    private var paused = initialPaused
    private var fadeAnimated = initialFadeAnimated
    /**
     * Counts passes finished since the last drawable, reset or loop-count change, and is compared
     * with loopCount in the end callback, in onStart and in shouldAutoRestart.
     */
    private var currentLoop = 0
    /**
     * Set only by stopForRestart, and cleared by loadUrl and by the first shouldAutoRestart call
     * after it.
     */
    private var needsRestart = false
    /**
     * Kept so that clearAnimationCallback can unregister it from the drawable currently on the
     * view.
     */
    private var animationCallback: Animatable2Compat.AnimationCallback? = null

    private fun applyDrawable(drawable: Drawable) {
        currentLoop = 0
        view.colorFilter = null
        // 每轮只播放一次，在每轮结束后的回调中手动控制循环次数。
        when (drawable) {
            is WebpDrawable -> {
                drawable.clearAnimationCallbacks()
                // With one pass per start, every pass ends in onAnimationEnd, so the callback can
                // count passes and decide whether to start the drawable again.
                drawable.loopCount = 1
                val callback = createAnimationCallback()
                drawable.registerAnimationCallback(callback)
                animationCallback = callback
            }
            is GifDrawable -> {
                drawable.clearAnimationCallbacks()
                drawable.setLoopCount(1)
                val callback = createAnimationCallback()
                drawable.registerAnimationCallback(callback)
                animationCallback = callback
            }
            else -> return
        }
        // Only WebP and GIF drawables get this far, since other drawables return above, so the
        // Animatable casts hold; a detached view or a paused state leaves the drawable stopped.
        if (paused || !view.isAttachedToWindow) {
            (drawable as Animatable).stop()
        } else {
            (drawable as Animatable).start()
        }
    }

    private fun clearAnimationCallback() {
        // Unregisters from view.drawable, so the callback is only detached if its drawable is
        // still on the view.
        val callback = animationCallback ?: return
        animationCallback = null
        (view.drawable as? Animatable2Compat)?.unregisterAnimationCallback(callback)
    }

    private fun createAnimationCallback(): Animatable2Compat.AnimationCallback =
        object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                // 暂停状态下忽略循环回调，由 setPaused 恢复时处理
                if (paused) return
                // With loopCount 3, the third end makes currentLoop 3, which fires
                // onAnimationComplete with no restart; with loopCount 0, every end fires
                // onAnimationLoop and starts a new pass.
                currentLoop++
                dispatchEvent.invoke("onAnimationLoop", null)
                if (loopCount > 0 && currentLoop >= loopCount) {
                    dispatchEvent.invoke("onAnimationComplete", null)
                } else {
                    (drawable as? Animatable)?.start()
                }
            }
        }

    private fun startFadeIn() {
        // Alpha is set to 0 before the animator starts, so the drawable is first drawn transparent
        // and then rises to 255 over 300 ms, redrawing on each step.
        view.drawableAlpha(0)
        val animator = ValueAnimator.ofInt(0, 255)
        animator.duration = 300
        animator.addUpdateListener {
            view.drawableAlpha(it.animatedValue as Int)
            view.invalidate()
        }
        animator.start()
    }

    fun stopAndReset() {
        clearAnimationCallback()
        (view.drawable as? Animatable)?.stop()
        currentLoop = 0
    }

    fun loadUrl(url: String) {
        // A new load drops any restart request still pending from the previous drawable.
        needsRestart = false
        dispatchEvent.invoke("onLoadStart", null)
        Glide.with(view)
            .asDrawable()
            .load(url)
            .skipMemoryCache(true)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean = false

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    NTLog.i(TAG, "loadAnimatedImage failed viewId=${view.id} err=${e?.message}")
                    dispatchEvent.invoke("onError", null)
                    // Returning false lets Glide still pass the failure on to the target.
                    return false
                }
            })
            .into(object : ClearableImageViewTarget<Drawable>(view, false) {
                private var request: Request? = null

                override fun getRequest(): Request? = request

                override fun onLoadCleared(placeholder: Drawable?) {
                    // Clearing goes through setResource(null), which stops the animation, resets
                    // the count and empties the view.
                    setResource(null)
                }

                override fun onStart() {
                    // Skipping super.onStart while paused or after the last pass keeps the base
                    // target's start handling from running.
                    val loopFinished = loopCount > 0 && currentLoop >= loopCount
                    if (paused || loopFinished) return
                    super.onStart()
                }

                override fun setRequest(request: Request?) {
                    this.request = request
                    super.setRequest(request)
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // The base target handles the resource and transition first; then the fade and
                    // the one-pass loop setup are applied to the same drawable.
                    super.onResourceReady(resource, transition)
                    if (fadeAnimated) {
                        startFadeIn()
                    }
                    applyDrawable(resource)
                    // onLoad is posted to run later and is sent only if the view is still
                    // attached; the size payload is built at that moment.
                    view.post {
                        if (view.isAttachedToWindow) {
                            dispatchEvent.invoke("onLoad", imageSizePayload.invoke())
                        }
                    }
                }

                override fun setResource(resource: Drawable?) {
                    // A null resource stops and unhooks the old drawable before removing it, so no
                    // callback stays on a drawable that has left the view.
                    if (resource == null) {
                        clearAnimationCallback()
                        (view.drawable as? Animatable)?.stop()
                        currentLoop = 0
                        view.setImageDrawable(null)
                    } else {
                        view.setImageDrawable(resource)
                    }
                }
            })
    }

    fun stopForRestart() {
        (view.drawable as? Animatable)?.stop()
        // Records that playback was interrupted, so that shouldAutoRestart can ask for it to
        // resume.
        needsRestart = true
    }

    fun setPaused(newPaused: Boolean) {
        paused = newPaused
        // Pausing only stops the drawable, and onAnimationEnd ignores ends while paused, so the
        // count does not advance.
        if (paused) {
            (view.drawable as? Animatable)?.stop()
            return
        }
        // 恢复时从第一帧重新播放
        val drawable = view.drawable
        // On resume, WebP and GIF drawables restart from the first frame with the count reset; any
        // other Animatable is simply started.
        when (drawable) {
            is WebpDrawable -> {
                if (drawable.isRunning) drawable.stop()
                currentLoop = 0
                drawable.startFromFirstFrame()
            }
            is GifDrawable -> {
                if (drawable.isRunning) drawable.stop()
                currentLoop = 0
                drawable.startFromFirstFrame()
            }
            else -> (drawable as? Animatable)?.start()
        }
    }

    fun shouldAutoRestart(): Boolean {
        // The flag is cleared before the other checks, so a second call returns false until
        // stopForRestart runs again.
        if (!needsRestart) return false
        needsRestart = false
        if (paused) return false
        val drawable = view.drawable
        if (drawable !is WebpDrawable && drawable !is GifDrawable) return false
        // With loopCount 2 and currentLoop 2 the result is false; with loopCount 0 it is always
        // true.
        return loopCount <= 0 || currentLoop < loopCount
    }

    fun setLoopCount(newLoopCount: Int) {
        // The count is reset, so after one pass finishes under loopCount 1, setting it to 3 starts
        // the stopped drawable from its first frame for up to three more passes, unless paused.
        loopCount = newLoopCount
        currentLoop = 0
        if (paused) return
        val drawable = view.drawable
        when (drawable) {
            is WebpDrawable -> if (!drawable.isRunning) drawable.startFromFirstFrame()
            is GifDrawable -> if (!drawable.isRunning) drawable.startFromFirstFrame()
        }
    }

    companion object {
        private const val TAG = "NTESRNImageView"
    }
}
