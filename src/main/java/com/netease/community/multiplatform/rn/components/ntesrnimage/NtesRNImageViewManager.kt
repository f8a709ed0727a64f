/*
 * Bridges a React Native image component to NTESImageView2: each JS prop setter stores its value
 * in a weak map keyed by the view, since one manager instance serves every view it creates.
 * setSource records the source and hands it to loadSourceOf, which picks the animated controller,
 * an asset, local or content path, a network load with or without the optimize flag, or a drawable
 * looked up by name. Setters whose change affects loading call setSource again with the stored
 * source. Load results go back to JS as direct events, through LoadEventListener or the view-based
 * dispatchLoadEvent, and onDropViewInstance clears every map entry for the view.
 */
package com.netease.community.multiplatform.rn.components.ntesrnimage

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.netease.newsreader.common.base.view.image.NTESImageView2
import java.util.WeakHashMap

/**
 * Registered under REACT_CLASS; the per-view maps below stand in for view state because this
 * manager is shared by all instances.
 */
class NtesRNImageViewManager : SimpleViewManager<NTESImageView2>() {
    companion object {
        const val REACT_CLASS = "NTESRNImageView"

        /** onLoadStart 事件：开始加载 */
        const val EVENT_ON_LOAD_START = "onLoadStart"

        /** onLoad 事件：加载成功 */
        const val EVENT_ON_LOAD = "onLoad"

        /** onError 事件：加载失败 */
        const val EVENT_ON_ERROR = "onError"

        /** onAnimationLoop 事件：动画播放一轮循环结束 */
        const val EVENT_ON_ANIMATION_LOOP = "onAnimationLoop"

        /** onAnimationComplete 事件：动画播放完成 */
        const val EVENT_ON_ANIMATION_COMPLETE = "onAnimationComplete"

        private const val TAG = REACT_CLASS

        /** resizeMode 默认值：填充裁剪，不拉伸 */
        private const val RESIZE_MODE_COVER = "cover"

        /** resizeMode：完整缩放，保持比例放入 */
        private const val RESIZE_MODE_CONTAIN = "contain"

        /** resizeMode：完整铺满，可能拉伸 */
        private const val RESIZE_MODE_STRETCH = "stretch"

        /** resizeMode：原尺寸居中（ScaleType.CENTER） */
        private const val RESIZE_MODE_CENTER = "center"

        /** drawable 名字前缀 */
        private const val RES_SCHEME = "res:/"

        /** asset 前缀（JS 端传入） */
        private const val ASSET_SCHEME = "asset:/"

        private const val ASSET_FILE_PREFIX = "file:///android_asset/"

        /**
         * setResizeMode accepts only these values; null or anything else is stored as cover.
         */
        private val RESIZE_MODES = setOf(
            RESIZE_MODE_COVER,
            RESIZE_MODE_CONTAIN,
            RESIZE_MODE_STRETCH,
            RESIZE_MODE_CENTER,
        )
    }

    /** 每个 View 独立开启/关闭压缩，避免不同实例状态串扰 */
    private val perViewOptimize = WeakHashMap<NTESImageView2, Boolean>()

    /** 每个 View 当前 source，用于属性变化后重载 */
    private val perViewSource = WeakHashMap<NTESImageView2, String>()

    /** 每个 View 当前 resizeMode */
    private val perViewResizeMode = WeakHashMap<NTESImageView2, String>()

    /** 每个 View 的动图模式开关 */
    private val perViewAnimatedMode = WeakHashMap<NTESImageView2, Boolean>()

    /** 每个 View 的动图循环次数 */
    private val perViewLoopCount = WeakHashMap<NTESImageView2, Int>()

    /** 每个 View 的动图暂停状态 */
    private val perViewPaused = WeakHashMap<NTESImageView2, Boolean>()

    /** 每个 View 当前活跃的动图控制器（仅 animatedMode 时存在） */
    private val perViewAnimatedController = WeakHashMap<NTESImageView2, AnimatedImageController>()  // NOTE: WeakHashMap 不影响 View 的回收。

    /** 每个 View 的渐显动画配置 */
    private val perViewFadeAnimated = WeakHashMap<NTESImageView2, Boolean>()

    /** 每个 View 的 tintColor，null 表示无染色 */
    private val perViewTintColor = WeakHashMap<NTESImageView2, Int?>()

    /**
     * 设置/清除 View 的 PorterDuff(SRC_IN) 染色，color 为 null 时清除。
     */
    private fun applyTintColor(view: NTESImageView2, color: Int?) {
        // A null color yields a null filter, which removes any earlier tint.
        val filter = if (color != null) {
            PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        } else null
        view.setColorFilter(filter)
    }

    override fun getName(): String = REACT_CLASS

    /**
     * Each event is registered as direct with a registrationName equal to its own name, so a JS
     * prop such as onLoad receives it.
     */
    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put(EVENT_ON_LOAD_START, MapBuilder.of("registrationName", EVENT_ON_LOAD_START))
            .put(EVENT_ON_LOAD, MapBuilder.of("registrationName", EVENT_ON_LOAD))
            .put(EVENT_ON_ERROR, MapBuilder.of("registrationName", EVENT_ON_ERROR))
            .put(EVENT_ON_ANIMATION_LOOP, MapBuilder.of("registrationName", EVENT_ON_ANIMATION_LOOP))
            .put(EVENT_ON_ANIMATION_COMPLETE, MapBuilder.of("registrationName", EVENT_ON_ANIMATION_COMPLETE))
            .build()
    }

    override fun createViewInstance(reactContext: ThemedReactContext): NTESImageView2 {
        val imageView = NTESImageView2(reactContext)
        // scaleTypeOf(null) falls to the else branch, so new views start as CENTER_CROP.
        imageView.scaleType = scaleTypeOf(null) // 创建时先用默认缩放，后续 setResizeMode / setSource 会完整覆盖
        imageView.placeholderNoBg(true).placeholderNoSrc(true)

        // 加载事件回调
        imageView.setOnLoadListener(LoadEventListener(imageView, this, reactContext))

        // View 重新 attach 时按动图控制器的需要重新加载 source；detach 时停止动图
        imageView.addOnAttachStateChangeListener(object : android.view.View.OnAttachStateChangeListener {
            // Reloading happens only when an animated controller exists, reports shouldAutoRestart
            // and a source is still stored; static images are left alone on reattach.
            override fun onViewAttachedToWindow(v: android.view.View) {
                val view = v as? NTESImageView2 ?: return
                val controller = perViewAnimatedController[view]
                if (controller != null && controller.shouldAutoRestart()) {
                    val source = perViewSource[view]
                    if (source != null) {
                        setSource(view, source)
                    }
                }
            }

            // The controller stays in the map after stopForRestart, which is what lets the attach
            // callback find it again.
            override fun onViewDetachedFromWindow(v: android.view.View) {
                val view = v as? NTESImageView2 ?: return
                perViewAnimatedController[view]?.stopForRestart()
            }
        })

        return imageView
    }

    override fun onDropViewInstance(view: NTESImageView2) {
        view.setOnLoadListener(null)
        // 取消该 view 关联的 Glide 请求，避免在 view 销毁后资源被无效使用
        Glide.with(view).clear(view)
        // 停止并释放动图控制器
        perViewAnimatedController.remove(view)?.stopAndReset()
        // 清理每个 View 维护的元数据，防止 Map 长期泄漏
        perViewOptimize.remove(view)
        perViewSource.remove(view)
        perViewResizeMode.remove(view)
        perViewAnimatedMode.remove(view)
        perViewLoopCount.remove(view)
        perViewPaused.remove(view)
        perViewFadeAnimated.remove(view)
        perViewTintColor.remove(view)
        super.onDropViewInstance(view)
    }

    @ReactProp(name = "source")
    fun setSource(view: NTESImageView2, url: String?) {
        // Null or empty clears the image; removing the stored source also makes any posted
        // loadSourceOf for this view return early at its source check.
        if (url.isNullOrEmpty()) {
            perViewSource.remove(view)
            Glide.with(view).clear(view)
            view.clearImageDrawable(true)
            return
        }

        // Stored before loading because loadSourceOf compares against this value to drop stale
        // calls.
        perViewSource[view] = url
        // 确保当前 scaleType 对应 resizeMode
        view.scaleType = scaleTypeOf(perViewResizeMode[view])
        Glide.with(view).clear(view)

        // 网络图必须等自定义属性（optimize/animatedMode）就绪后再加载，
        // 避免 setSource 先于 setOptimize/setAnimatedMode 到达导致错误加载
        val shouldDefer = isHttpUrl(url) &&
                (perViewAnimatedMode[view] == null || perViewOptimize[view] == null)

        if (shouldDefer) {
            view.post { loadSourceOf(view, url) }
            return
        }

        loadSourceOf(view, url)
    }

    /**
     * 网络静态图的压缩开关；值变化且非动图模式时重新加载当前 source。
     * 首次赋值（之前为 null）不触发重载。
     */
    @ReactProp(defaultBoolean = true, name = "optimize")
    fun setOptimize(view: NTESImageView2, optimize: Boolean) {
        val lastOptimized = perViewOptimize[view]
        perViewOptimize[view] = optimize
        // Reloads only on a real change of an earlier value: true then false reloads, the first
        // assignment (null then false) does not, and animated mode ignores the flag.
        if (lastOptimized != null && lastOptimized != optimize && perViewAnimatedMode[view] != true) {
            perViewSource[view]?.let { setSource(view, it) }
        }
    }

    @ReactProp(defaultBoolean = false, name = "animatedMode")
    fun setAnimatedMode(view: NTESImageView2, animatedMode: Boolean) {
        // An unset mode counts as false, so a first call with false changes nothing while a first
        // call with true reloads a stored source.
        val prev = perViewAnimatedMode[view] ?: false
        perViewAnimatedMode[view] = animatedMode
        if (prev != animatedMode) {
            val source = perViewSource[view] ?: return
            // 模式切换后按新模式重新加载网络图
            if (isHttpUrl(source)) {
                setSource(view, source)
                // setSource has already reloaded the source as static; the stored tint is
                // reapplied and the controller entry removed so later prop setters stop reaching
                // it.
                if (!animatedMode) {
                    // 动图 → 静态：恢复静态图的 colorFilter 并移除动图控制器
                    applyTintColor(view, perViewTintColor[view])
                    perViewAnimatedController.remove(view)
                }
            }
        }
    }

    /** 根据 resizeMode 配置对应的 ScaleType */
    private fun scaleTypeOf(mode: String?): ImageView.ScaleType = when (mode) {
        // Mapping: stretch FIT_XY, center CENTER, contain FIT_CENTER, cover and any other value
        // CENTER_CROP.
        RESIZE_MODE_STRETCH -> ImageView.ScaleType.FIT_XY
        RESIZE_MODE_CENTER -> ImageView.ScaleType.CENTER
        RESIZE_MODE_CONTAIN -> ImageView.ScaleType.FIT_CENTER

        RESIZE_MODE_COVER -> ImageView.ScaleType.CENTER_CROP
        else -> ImageView.ScaleType.CENTER_CROP
    }

    @ReactProp(defaultFloat = Float.NaN, name = "borderRadius")
    override fun setBorderRadius(view: NTESImageView2, radius: Float) {
        // NaN is the default, meaning no radius was given, and leaves the current corner radius
        // unchanged; 8 dp at density 2.0 becomes 16 px, with toInt truncating any fraction.
        if (!radius.isNaN()) {
            val cornerRadius: Int = PixelUtil.toPixelFromDIP(radius).toInt()
            view.cornerRadius(cornerRadius)
        }
    }

    @ReactProp(name = "resizeMode")
    fun setResizeMode(view: NTESImageView2, mode: String?) {
        val effective = if (mode != null && mode in RESIZE_MODES) mode else RESIZE_MODE_COVER
        perViewResizeMode[view] = effective

        // scaleType 未变化时不覆盖、不重载
        val scaleType = scaleTypeOf(effective)
        // No reload when the mapped scale type is already set, e.g. passing "cover" to a new view
        // that already uses CENTER_CROP.
        if (view.scaleType != scaleType) {
            view.scaleType = scaleType

            // 切换 resizeMode 时重新加载当前 source
            perViewSource[view]?.let { setSource(view, it) }
        }
    }

    /**
     * 设置动图循环播放次数，并同步给当前的动图控制器。
     */
    @ReactProp(defaultInt = 0, name = "loopCount")
    fun setLoopCount(view: NTESImageView2, loopCount: Int) {
        // Kept for controllers created later and pushed to the current one if it exists.
        perViewLoopCount[view] = loopCount
        perViewAnimatedController[view]?.setLoopCount(loopCount)
    }

    @ReactProp(name = "paused", defaultBoolean = false)
    fun setPaused(view: NTESImageView2, paused: Boolean) {
        val lastPaused = perViewPaused[view]
        perViewPaused[view] = paused
        // The first call always proceeds because the stored value starts as null.
        if (lastPaused == paused) return  // 状态未变化
        perViewAnimatedController[view]?.setPaused(paused)
    }

    /**
     * 渐显动画开关：作用于 View 本身，并在创建动图控制器时传入。
     */
    @ReactProp(defaultBoolean = false, name = "fadeAnimated")
    fun setFadeAnimated(view: NTESImageView2, fadeAnimated: Boolean) {
        perViewFadeAnimated[view] = fadeAnimated
        // Also stored so loadAnimatedImage can pass it to a new controller.
        view.isDrawableAlphaAnimEnable(fadeAnimated)
    }

    @ReactProp(customType = "Color", name = "tintColor")
    fun setTintColor(view: NTESImageView2, color: Int?) {
        // Stored even in animated mode so setAnimatedMode can reapply it when switching back to
        // static.
        perViewTintColor[view] = color
        // 静态图：setColorFilter 直接设置 PorterDuff 染色
        // 动图模式下不直接染色
        if (perViewAnimatedMode[view] != true) {
            // In animated mode the tint is only remembered, not applied.
            applyTintColor(view, color)
        }
    }

    /**
     * 动图加载：创建 [AnimatedImageController] 加载 url，并登记为该 View 的动图控制器。
     */
    private fun loadAnimatedImage(view: NTESImageView2, url: String) {
        // Initial values fall back to the same defaults the ReactProp annotations declare (0,
        // false, false); events go through the view-based dispatch, so they reach JS only when the
        // view's context is a ReactContext.
        val controller = AnimatedImageController(
            view = view,
            dispatchEvent = { name, payload -> dispatchLoadEvent(view, name, payload) },
            imageSizePayload = { imageSizePayload(view) },
            initialLoopCount = perViewLoopCount[view] ?: 0,
            initialPaused = perViewPaused[view] ?: false,
            initialFadeAnimated = perViewFadeAnimated[view] ?: false,
        )
        controller.loadUrl(url)
        // Registered after loadUrl; the attach, detach, loopCount and paused handlers find the
        // controller through this entry.
        perViewAnimatedController[view] = controller
    }

    /**
     * 按 source 类型加载图片。
     *
     * - 网络动图（animatedMode）：使用 [AnimatedImageController]。
     * - asset / 本地文件 / content：不压缩加载。
     * - 网络静态图：按 optimize 开关决定是否压缩。
     * - 其他：按 drawable 资源名加载。
     */
    private fun loadSourceOf(view: NTESImageView2, url: String) {
        // Guards against stale posted calls: if the source changed or was cleared after the post,
        // the old URL is not loaded.
        if (perViewSource[view] != url) return  // 防异步错乱

        // Animated loading applies only to network URLs; an asset or file source loads statically
        // even with animatedMode on.
        if (isHttpUrl(url) && perViewAnimatedMode[view] == true) {
            loadAnimatedImage(view, url)
            return
        }

        when {
            url.startsWith(ASSET_SCHEME) -> {
                val path = ASSET_FILE_PREFIX + url.removePrefix(ASSET_SCHEME)
                view.loadImage(path, false)
            }
            // Absolute paths and file or content schemes pass false as the second loadImage
            // argument, the flag the network branch derives from optimize.
            url.startsWith("/") || normalizeScheme(url) == "file" || normalizeScheme(url) == "content" -> {
                view.loadImage(url, false)
            }
            isHttpUrl(url) -> {
                // An unset optimize counts as true, matching the prop default.
                val shouldOptimize = perViewOptimize[view] ?: true
                // Local and private-network URLs are never compressed, even when optimize is on.
                view.loadImage(url, shouldOptimize && !isPrivateNetworkUrl(url))
            }
            else -> {
                // Anything not matched above is treated as a drawable name, e.g.
                // "res:/icons/ic_back.png" becomes "icons/ic_back.png" and then "ic_back" in
                // loadImageByDrawableName.
                val mipmapName = url.removePrefix(RES_SCHEME)
                loadImageByDrawableName(view, mipmapName)
            }
        }
    }

    /**
     * 按 drawable 资源名加载本地图片，找不到资源时发送 onError。
     */
    private fun loadImageByDrawableName(view: NTESImageView2, mipmapName: String) {
        // 取路径最后一段并去掉扩展名，作为 drawable 资源名
        val resName = mipmapName.substringAfterLast('/').substringBeforeLast('.')
        // A name ending in '/' or a bare "res:/" gives an empty resource name and an immediate
        // onError.
        if (resName.isEmpty()) {
            dispatchLoadEvent(view, EVENT_ON_ERROR)
            return
        }
        // getIdentifier returns 0 when no drawable of that name exists in the app package, which
        // leads to onError.
        val mipmapRes = view.resources.getIdentifier(resName, "drawable", view.context.packageName)
        if (mipmapRes > 0) {
            view.loadImageByResId(mipmapRes)
            // onLoad is sent right away, not through LoadEventListener, with the size of whatever
            // drawable the view holds at that moment.
            dispatchLoadEvent(view, EVENT_ON_LOAD, imageSizePayload(view))
        } else {
            dispatchLoadEvent(view, EVENT_ON_ERROR)
        }
    }

    /**
     * 从当前图片中提取宽高，构建 WritableMap 用于事件 payload。
     */
    fun imageSizePayload(view: NTESImageView2): WritableMap {
        // Payload is 0x0 when no drawable is set.
        val drawable = view.drawable
        val bitmap = (drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap
        return Arguments.createMap().apply {
            if (bitmap != null) {
                // For bitmaps the pixel size of the decoded bitmap is reported, which may differ
                // from the view's size.
                putInt("width", bitmap.width)
                putInt("height", bitmap.height)
            } else {
                // Other drawables report their intrinsic size, which Android gives as -1 when the
                // drawable has none.
                putInt("width", drawable?.intrinsicWidth ?: 0)
                putInt("height", drawable?.intrinsicHeight ?: 0)
            }
        }
    }

    /**
     * Public overload used by LoadEventListener, which already holds the ThemedReactContext.
     */
    fun dispatchLoadEvent(reactContext: ReactContext, viewId: Int, eventName: String, payload: WritableMap? = null) {
        reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(viewId, eventName, payload)
    }

    /**
     * 通过 View 的 Context 取 ReactContext 发送事件；不是 ReactContext 时忽略。
     */
    private fun dispatchLoadEvent(view: NTESImageView2, eventName: String, payload: WritableMap? = null) {
        val reactContext = view.context as? ReactContext
        if (reactContext == null) return
        // The view id is the tag JS uses to route the event to this component.
        dispatchLoadEvent(reactContext, view.id, eventName, payload)
    }

    /**
     * 加载事件回调监听器。
     * 加载成功时延后一帧，在 view 仍 attached 时发送带尺寸的 onLoad。
     */
    class LoadEventListener(
        private val view: NTESImageView2,
        private val manager: NtesRNImageViewManager,
        private val context: ThemedReactContext,
    ) : NTESImageView2.LoadCallback {

        override fun onStart() {
            // The listener is set in createViewInstance and removed in onDropViewInstance, so
            // dropped views send no further events.
            manager.dispatchLoadEvent(context, view.id, EVENT_ON_LOAD_START)
        }

        override fun onLoadFailed2() {
            manager.dispatchLoadEvent(context, view.id, EVENT_ON_ERROR)
        }

        override fun onLoadSuccess2() {
            // onLoad is posted rather than sent directly so the size payload is read a frame
            // later.
            view.post {
                // view attached 时才发事件（延帧后尺寸就绪）
                dispatchLoadEventIfAttached(view, manager, context)
            }
        }

        companion object  {
            private fun dispatchLoadEventIfAttached(
                view: NTESImageView2,
                manager: NtesRNImageViewManager,
                context: ThemedReactContext,
            ) {
                // If the view was detached before the posted runnable runs, onLoad is skipped
                // entirely.
                if (view.isAttachedToWindow) {
                    manager.dispatchLoadEvent(context, view.id, EVENT_ON_LOAD, manager.imageSizePayload(view))
                }
            }

        }
    }
}
