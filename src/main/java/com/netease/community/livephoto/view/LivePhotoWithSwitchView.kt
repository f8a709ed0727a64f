/*
 * Stacks a full-size live photo view under a small switch pinned 16 dp from the top-left corner,
 * and ties that switch to a shared auto-play setting. When the user flips the switch, playback
 * starts or stops; if useGlobalSwitch is set, the choice is also saved to ConfigDefault and
 * broadcast through the cache provider under one key. Every instance listens on that key only
 * between onAttachedToWindow and onDetachedFromWindow, so a toggle in one view updates the
 * switches of the others. When LivePhotoView reports a playback change, the switch fades out while
 * playing and fades back in when playback stops, except for the PRODUCE type. Those reports and
 * every switch change are then passed on to the optional outer listeners.
 */
package com.netease.community.livephoto.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.listener.ChangeListener
import app.util.res.dpToPx
import com.netease.community.biz.config.ConfigDefault
import com.netease.community.livephoto.data.LivePhotoData
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support

class LivePhotoWithSwitchView : FrameLayout, ChangeListener<Boolean> {

    companion object {
        /**
         * This key is used both to broadcast the setting and to filter incoming onListenerChange
         * calls, so one attached instance's toggle reaches all attached ones.
         */
        private const val KEY_LIVE_PHOTO_AUTO_PLAY_CHANGE = "KEY_LIVE_PHOTO_AUTO_PLAY_CHANGE"
    }

    /**
     * The value is saved before it is broadcast, so listeners that read ConfigDefault see the new
     * state; the toast text then depends on isOpen. It is reached only from user toggles while
     * useGlobalSwitch is true.
     */
    private fun saveAutoPlayAndNotify(isOpen: Boolean) {
        ConfigDefault.setLivePhotoAutoPlay(isOpen)
        Support.getInstance().cacheProvider.notifyChange(KEY_LIVE_PHOTO_AUTO_PLAY_CHANGE, isOpen)
        ToastUtils.showToast(context, if (isOpen) "已开启实况图自动播放" else "已关闭实况图自动播放")
    }


    val livePhotoSwitch: LivePhotoSwitch

    val livePhotoView: LivePhotoView

    /**
     * The setter changes only visibility, never alpha; onPlayChanged also reads this flag to
     * decide whether the switch may reappear after playback stops.
     */
    var showSwitch: Boolean = true
        set(value) {
            field = value
            livePhotoSwitch.visibility = if (field) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    /**
     * When true, user toggles are saved and broadcast, the value is reloaded on attach, and
     * broadcasts are applied to the switch. When false, the switch state stays local to this view.
     */
    var useGlobalSwitch: Boolean = true

    /**
     * This outer hook gets every switch change, user or programmatic, after this view has acted on
     * it.
     */
    var onSwitchStateChangeListener : LivePhotoSwitch.OnSwitchStateChangeListener? = null

    /**
     * Every LivePhotoView callback is forwarded here; onPlayChanged is forwarded only after the
     * switch animation has been started.
     */
    var livePhotoListener : LivePhotoView.Listener? = null

    /**
     * The three constructors build identical children and listeners, so any change to this setup
     * has to be repeated in each.
     */
    constructor(context: Context) : super(context) {
        livePhotoSwitch = LivePhotoSwitch(context).apply {
            val lps = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            // toInt() truncates the converted pixel value, for example 42.5 becomes 42.
            lps.topMargin = 16f.dpToPx().toInt()
            lps.leftMargin = 16f.dpToPx().toInt()
            layoutParams = lps
            switchMode = true
            // The initial state always comes from the saved setting; onAttachedToWindow reloads it
            // later only when useGlobalSwitch is true.
            open = ConfigDefault.isLivePhotoAutoPlay()
        }
        livePhotoView = LivePhotoView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            listener = object : LivePhotoView.Listener {
                override fun onTouch(e: MotionEvent) {
                    livePhotoListener?.onTouch(e)
                }

                override fun onPlayChanged(isPlay: Boolean) {
                    // For PRODUCE the switch is left untouched during playback; for other types it
                    // hides while playing and returns when playback stops.
                    if (livePhotoSwitch.type != LivePhotoSwitchType.PRODUCE) {
                        if (isPlay) {
                            if (showSwitch) {
                                livePhotoSwitch.alpha = 1f
                                // Alpha is reset to 1 so the 200 ms fade starts fully visible, and
                                // visibility becomes GONE only when the fade ends. With showSwitch
                                // false, nothing is animated.
                                livePhotoSwitch.animate().alpha(0f).setDuration(200).withEndAction {
                                    livePhotoSwitch.visibility = View.GONE
                                }.start()
                            }
                        } else {
                            // Visibility is reapplied from showSwitch because a finished fade-out
                            // left the switch GONE.
                            livePhotoSwitch.visibility = if (showSwitch) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                            if (livePhotoSwitch.visibility == View.VISIBLE) {
                                livePhotoSwitch.alpha
                                // The fade starts from the current alpha, which is 0 after a
                                // completed fade-out, and rises to 1 over 200 ms.
                                livePhotoSwitch.animate().alpha(1f).setDuration(200).start()
                            } else {
                                // A hidden switch is kept opaque so that setting showSwitch to
                                // true later shows it fully, since that setter touches only
                                // visibility.
                                livePhotoSwitch.alpha = 1f
                            }
                        }
                    }
                    livePhotoListener?.onPlayChanged(isPlay)
                }

                override fun onClick() {
                    livePhotoListener?.onClick()
                }
            }
        }

        // Adding the photo first puts the switch above it in both drawing and touch order.
        addView(livePhotoView)
        addView(livePhotoSwitch)

        livePhotoSwitch.onSwitchStateChangeListener =
                object : LivePhotoSwitch.OnSwitchStateChangeListener {
                    override fun onSwitchStateChanged(isOpen: Boolean, fromUser: Boolean) {
                        // Only user toggles start or stop playback and change the global setting;
                        // programmatic changes are just forwarded below.
                        if (fromUser) {
                            if (isOpen) {
                                play()
                            } else {
                                pause()
                            }
                            if (useGlobalSwitch) {
                                saveAutoPlayAndNotify(isOpen)
                            }
                        }
                        onSwitchStateChangeListener?.onSwitchStateChanged(isOpen, fromUser)
                    }
                }
    }

    /**
     * This is the same setup as the one-argument constructor; attrs go only to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        livePhotoSwitch = LivePhotoSwitch(context).apply {
            val lps = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            lps.topMargin = 16f.dpToPx().toInt()
            lps.leftMargin = 16f.dpToPx().toInt()
            layoutParams = lps
            switchMode = true
            open = ConfigDefault.isLivePhotoAutoPlay()
        }
        livePhotoView = LivePhotoView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            listener = object : LivePhotoView.Listener {
                override fun onTouch(e: MotionEvent) {
                    livePhotoListener?.onTouch(e)
                }

                override fun onPlayChanged(isPlay: Boolean) {
                    if (livePhotoSwitch.type != LivePhotoSwitchType.PRODUCE) {
                        if (isPlay) {
                            if (showSwitch) {
                                livePhotoSwitch.alpha = 1f
                                livePhotoSwitch.animate().alpha(0f).setDuration(200)
                                    .withEndAction {
                                        livePhotoSwitch.visibility = View.GONE
                                    }.start()
                            }
                        } else {
                            livePhotoSwitch.visibility = if (showSwitch) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                            if (livePhotoSwitch.visibility == View.VISIBLE) {
                                livePhotoSwitch.alpha
                                livePhotoSwitch.animate().alpha(1f).setDuration(200).start()
                            } else {
                                livePhotoSwitch.alpha = 1f
                            }
                        }
                    }
                    livePhotoListener?.onPlayChanged(isPlay)
                }

                override fun onClick() {
                    livePhotoListener?.onClick()
                }
            }
        }
        addView(livePhotoView)
        addView(livePhotoSwitch)

        livePhotoSwitch.onSwitchStateChangeListener =
                object : LivePhotoSwitch.OnSwitchStateChangeListener {
                    override fun onSwitchStateChanged(isOpen: Boolean, fromUser: Boolean) {
                        if (fromUser) {
                            if (isOpen) {
                                play()
                            } else {
                                pause()
                            }
                            if (useGlobalSwitch) {
                                saveAutoPlayAndNotify(isOpen)
                            }
                        }
                        onSwitchStateChangeListener?.onSwitchStateChanged(isOpen, fromUser)
                    }
                }
    }

    /**
     * This is the same setup again; attrs and defStyleAttr go only to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        livePhotoSwitch = LivePhotoSwitch(context).apply {
            val lps = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            lps.topMargin = 16f.dpToPx().toInt()
            lps.leftMargin = 16f.dpToPx().toInt()
            layoutParams = lps
            switchMode = true
            open = ConfigDefault.isLivePhotoAutoPlay()
        }
        livePhotoView = LivePhotoView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            listener = object : LivePhotoView.Listener {
                override fun onTouch(e: MotionEvent) {
                    livePhotoListener?.onTouch(e)
                }

                override fun onPlayChanged(isPlay: Boolean) {
                    if (livePhotoSwitch.type != LivePhotoSwitchType.PRODUCE) {
                        if (isPlay) {
                            if (showSwitch) {
                                livePhotoSwitch.alpha = 1f
                                livePhotoSwitch.animate().alpha(0f).setDuration(200).withEndAction {
                                    livePhotoSwitch.visibility = View.GONE
                                }.start()
                            }
                        } else {
                            livePhotoSwitch.visibility = if (showSwitch) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }

                            if (livePhotoSwitch.visibility == View.VISIBLE) {
                                livePhotoSwitch.alpha
                                livePhotoSwitch.animate().alpha(1f).setDuration(200).start()
                            } else {
                                livePhotoSwitch.alpha = 1f
                            }
                        }
                    }
                    livePhotoListener?.onPlayChanged(isPlay)
                }

                override fun onClick() {
                    livePhotoListener?.onClick()
                }
            }
        }
        addView(livePhotoView)
        addView(livePhotoSwitch)

        livePhotoSwitch.onSwitchStateChangeListener =
            object : LivePhotoSwitch.OnSwitchStateChangeListener {
                override fun onSwitchStateChanged(isOpen: Boolean, fromUser: Boolean) {
                    if (fromUser) {
                        if (isOpen) {
                            play()
                        } else {
                            pause()
                        }
                        if (useGlobalSwitch) {
                            saveAutoPlayAndNotify(isOpen)
                        }
                    }
                    onSwitchStateChangeListener?.onSwitchStateChanged(isOpen, fromUser)
                }
            }
    }

    /**
     * Binding does not touch the switch, so its state stays wherever the setting or the last
     * toggle left it.
     */
    fun bindLivePhoto(livePhoto: LivePhotoData, loadCover: Boolean = true) {
        livePhotoView.bind(livePhoto, loadCover = loadCover)
    }

    /**
     * Only the auto-play key with a non-null value is accepted, and only while useGlobalSwitch is
     * true; type and code are ignored.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, value: Boolean?) {
        if (useGlobalSwitch && key == KEY_LIVE_PHOTO_AUTO_PLAY_CHANGE && value != null) {
            livePhotoSwitch.open = value
        }
    }

    /**
     * Both the user toggle and autoPlayIfVisible start playback through here.
     */
    fun play() {
        livePhotoView.replay()
    }

    /**
     * This is also called on detach, so video stops when the view leaves the window.
     */
    fun pause() {
        livePhotoView.stopVideo()
    }

    /**
     * It returns early while playing so replay is not triggered again. Otherwise an open switch
     * leads to play() and a closed switch does nothing.
     */
    fun autoPlayIfVisible() {
        if (livePhotoView.isPlaying) {
            return
        }
        if (livePhotoSwitch.isOpen()) {
            play()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The setting is reloaded because a broadcast sent while this view was detached was never
        // received.
        if (useGlobalSwitch) {
            livePhotoSwitch.open = ConfigDefault.isLivePhotoAutoPlay()
        }
        // The listener is added on every attach and removed on every detach; these two calls must
        // stay paired.
        Support.getInstance().cacheProvider.addListener(KEY_LIVE_PHOTO_AUTO_PLAY_CHANGE,this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Playback is stopped before the listener is unregistered.
        pause()
        Support.getInstance().cacheProvider.removeListener(KEY_LIVE_PHOTO_AUTO_PLAY_CHANGE,this)
    }

    /**
     * The type decides whether onPlayChanged animates the switch; PRODUCE keeps it unchanged
     * during playback.
     */
    fun setType(type: LivePhotoSwitchType) {
        livePhotoSwitch.type = type
    }
}
