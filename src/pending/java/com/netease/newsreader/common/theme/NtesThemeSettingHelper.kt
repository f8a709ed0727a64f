/*
 * Keeps the app's day or night theme state and paints views to match it. The effective mode comes
 * from a stored option (day, night or auto). For auto it also uses the system uiMode, read once at
 * construction and again through SystemDarkCallback once registerDarkCallback has been called.
 * Each mode change goes through setNightMode, which sets the AppCompat default night mode, stores
 * nightMode and then calls applyTheme(false) on every registered ThemeListener. The apply* methods
 * resolve colours and drawables through getThemeColorStateList and getThemeDrawable, and fall back
 * to transparent values when an id is invalid or cannot be loaded.
 */
package com.netease.newsreader.common.theme

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import com.netease.community.App
import com.netease.newsreader.common.base.view.ThemeTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.base.view.image.ThemeImageView
import com.netease.newsreader.common.newsconfig.ConfigTheme
import app.theme.ThemeManager2.ThemeListener
import com.netease.newsreader.support.Support
import resource.ResourceIdChecker

open class NtesThemeSettingHelper : ThemeSetter {
    /** 当前生效的主题模式（0 日间，1 夜间） */
    private var nightMode = 0
    /** 系统当前是否处于深色模式 */
    private var darkMode = false

    /**
     * Every read and write here happens under synchronized(listeners), and applyThemeToListeners
     * holds that lock for its whole loop.
     */
    private val listeners: MutableList<ThemeListener> = ArrayList()

    /**
     * 主题切换过程中，添加和移除监听器会延后到主线程执行。
     */
    private var applying = false

    /**
     * Property initializers and init blocks run in source order, so nightMode and darkMode must
     * stay declared above this block, or their initial values would overwrite what
     * applyInitialNightMode writes. No listener is notified for this first mode.
     */
    init {
        nightMode = applyInitialNightMode()
    }

    /**
     * Lazy, so the callback object is created on first registration and the same instance is
     * reused afterwards.
     */
    private val systemDarkCallback: SystemDarkCallback by lazy {
        SystemDarkCallback()
    }

    /**
     * Inner so it can write darkMode and call setNightMode on the owning helper.
     */
    inner class SystemDarkCallback : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            val themeOption = ConfigTheme.getThemeOption(THEME_OPTION_AUTO)
            // darkMode is refreshed even when the option is day or night, so a later switch to
            // auto through setThemeOption sees the current system state.
            darkMode = (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            // Any configuration change arrives here, not only uiMode ones, so while auto is
            // selected setNightMode, and with it every listener, runs again even if the mode stays
            // the same.
            if (themeOption == THEME_OPTION_AUTO) {
                setNightMode(if (darkMode) THEME_MODE_NIGHT else THEME_MODE_DAY)
            }
        }

        override fun onLowMemory() {
            // 不检测此回调
        }
    }

    /**
     * Until this is called darkMode keeps the value read at construction, so auto mode does not
     * follow later system changes.
     */
    open fun registerDarkCallback() {
        App.getInstance().registerComponentCallbacks(systemDarkCallback)
    }

    /**
     * Works out the starting mode and sets the AppCompat default to match, without notifying
     * listeners. Example: option auto with a system uiMode of night yields THEME_MODE_NIGHT and
     * MODE_NIGHT_YES.
     */
    private fun applyInitialNightMode(): Int {
        // Returns day without reading the configuration, so darkMode stays false in that case.
        if (App.getInstance() == null) {
            // App 尚未创建时默认日间模式
            return THEME_MODE_DAY
        }
        darkMode = (App.getInstance().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

        val themeMode = resolveNightMode()
        return when (themeMode) {
            THEME_MODE_NIGHT -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                THEME_MODE_NIGHT
            }
            THEME_MODE_DAY -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                THEME_MODE_DAY
            }
            else -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                THEME_MODE_DAY
            }
        }
    }

    /**
     * 实际的夜间模式
     */
    private fun resolveNightMode(): Int {
        // The option is read with auto passed in, and any unrecognised option value falls to day.
        // Example: option 1 gives night whatever darkMode holds.
        return when (ConfigTheme.getThemeOption(THEME_OPTION_AUTO)) {
            THEME_OPTION_DAY -> THEME_MODE_DAY
            THEME_OPTION_NIGHT -> THEME_MODE_NIGHT
            THEME_OPTION_AUTO -> if (darkMode) THEME_MODE_NIGHT else THEME_MODE_DAY
            else -> THEME_MODE_DAY
        }
    }

    /**
     * A listener already in the list is ignored; a newly added one gets applyTheme(true) right
     * away, inside the lock.
     */
    override fun registerListener(listener: ThemeListener?) {
        listener ?: return
        // While applyThemeToListeners is iterating, a listener calling this from its applyTheme
        // would modify the ArrayList under iteration (the lock is re-entrant for the same thread)
        // and cause a ConcurrentModificationException. Posting to the main handler runs the add
        // after the loop ends.
        if (applying) {
            App.getInstance().mainHandler.post { addListenerOnMain(this, listener) }
        } else {
            synchronized(listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener)
                    listener.applyTheme(true)
                }
            }
        }
    }

    /**
     * Same check-then-add as the direct path, run later from the main handler; both callers pass
     * this instance as setter.
     */
    private fun addListenerOnMain(setter: NtesThemeSettingHelper, listener: ThemeListener) {
        synchronized(setter.listeners) {
            if (!setter.listeners.contains(listener)) {
                setter.listeners.add(listener)
                listener.applyTheme(true)
            }
        }
    }

    private fun removeListenerOnMain(setter: NtesThemeSettingHelper, listener: ThemeListener) {
        synchronized(setter.listeners) {
            setter.listeners.remove(listener)
        }
    }

    override fun unregisterListener(listener: ThemeListener?) {
        listener ?: return
        // Removal during iteration is deferred to the main handler for the same reason as
        // registration.
        if (applying) {
            App.getInstance().mainHandler.post { removeListenerOnMain(this, listener) }
        } else {
            synchronized(listeners) {
                listeners.remove(listener)
            }
        }
    }

    /**
     * Any value other than THEME_MODE_NIGHT is treated as day. Example: setNightMode(5) sets
     * MODE_NIGHT_NO and nightMode 0, then all listeners are re-applied.
     */
    open fun setNightMode(themeMode: Int) {
        when (themeMode) {
            THEME_MODE_NIGHT -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                nightMode = THEME_MODE_NIGHT
            }
            THEME_MODE_DAY -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                nightMode = THEME_MODE_DAY
            }
            else -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                nightMode = THEME_MODE_DAY
            }
        }

        applyThemeToListeners()
    }

    override fun getThemeDrawable(context: Context, resId: Int): Drawable? {
        // When the resource checker reports the id as unavailable, a fully transparent
        // ColorDrawable(0) is returned instead of loading the resource.
        return if (Support.getInstance().resourceManager().resourceChecker().isAvailable(resId)) AppCompatResources.getDrawable(context, resId) else ColorDrawable(0)
    }

    /**
     * In night mode the id is swapped through toNightResId before loading. An invalid id, a null
     * context or a failed load all end in ColorStateList.valueOf(0), so the result is never null
     * and is transparent on failure.
     */
    override fun getThemeColorStateList(context: Context?, resId: Int): ColorStateList {
        var result: ColorStateList? = null
        var internalResId = resId

        @Suppress("SENSELESS_COMPARISON")
        if (ResourceIdChecker.isValid(resId)) {
            if (isNightMode) {
                internalResId = toNightResId(context, internalResId)
            }
            if (context != null) {
                // Load errors are printed and swallowed rather than thrown to the caller.
                try {
                    result = AppCompatResources.getColorStateList(context, internalResId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        if (result == null) {
            result = ColorStateList.valueOf(0)
        }
        return result
    }

    /**
     * The base version returns the id unchanged. getThemeColorStateList sends night lookups
     * through toNightResId, so a subclass can override it to map ids.
     */
    open fun toNightResId(context: Context?, resId: Int): Int {
        return resId
    }

    open fun toDayResId(context: Context?, resId: Int): Int {
        return resId
    }

    /**
     * resolveResId and resolveThemeResId are identity mappings here as well.
     */
    override fun resolveResId(context: Context?, resId: Int): Int {
        return resId
    }

    override fun resolveThemeResId(context: Context?, resId: Int): Int {
        return resId
    }

    override val isNightMode: Boolean
        get() = nightMode == THEME_MODE_NIGHT

    /**
     * Stores the option first so resolveNightMode reads the new value. Example: option 2 with
     * darkMode true resolves to night.
     */
    open fun setThemeOption(option: Int) {
        ConfigTheme.setThemeOption(option)
        setNightMode(resolveNightMode())
    }

    /**
     * applying is true only inside this loop and while the lock is held, which is what makes
     * register and unregister defer their changes.
     */
    open fun applyThemeToListeners() {
        synchronized(listeners) {
            applying = true
            for (listener in listeners) {
                listener.applyTheme(false)
            }
            applying = false
        }
    }

    /**
     * Uses only the default colour of the resolved list, so state-dependent colours are dropped
     * for card backgrounds.
     */
    open fun applyCardBackground(view: CardView?, i: Int) {
        if (view == null)  {
            return
        }
        val context = view.context
        view.setCardBackgroundColor(getThemeColorStateList(context, i).defaultColor)
    }

    /**
     * Tints every compound drawable of tx in night mode and clears their filters in day mode;
     * resId -1 means no change. Mode 0 picks SRC_IN, any other value MULTIPLY.
     */
    open fun applyDrawableTint(tx: TextView?, resId: Int, mode: Int) {
        if (resId == -1 || tx == null) {
            return
        }
        val drawable: Array<out Drawable?>? = tx.compoundDrawables
        if (drawable != null) {
            if (isNightMode) {
                for (draw in drawable) {
                    // mutate() keeps the filter off other drawables that share the same constant
                    // state.
                    draw?.mutate()?.apply {
                        val color: Int = getThemeColorStateList(tx.context, resId).defaultColor
                        // BlendModeColorFilter exists only from API 29, so older devices use the
                        // PorterDuff overload.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            colorFilter = BlendModeColorFilter(color, if (mode == 0) BlendMode.SRC_IN else BlendMode.MULTIPLY)
                        } else {
                            setColorFilter(color, if (mode == 0) PorterDuff.Mode.SRC_IN else PorterDuff.Mode.MULTIPLY)
                        }
                    }
                }
            } else {
                for (draw in drawable) {
                    draw?.mutate()?.clearColorFilter()
                }
            }
        }
    }

    /**
     * Switches to an explicit day or night option, leaving auto. Example: auto with the system
     * dark shows night, so this stores the day option.
     */
    open fun toggleTheme() {
        if (isNightMode) {
            setThemeOption(THEME_OPTION_DAY)
        } else {
            setThemeOption(THEME_OPTION_NIGHT)
        }
    }

    /**
     * ThemeTextView and ThemeImageView record the id before painting. CardView goes through
     * applyCardBackground; other views get the default colour of the list as a plain background
     * colour.
     */
    override fun applyThemeToView(view: View?, themeId: Int) {
        if (view == null) {
            return
        }

        if (view is ThemeTextView) {
            view.updateBackgroundResId(themeId)
        }

        if (view is ThemeImageView) {
            view.updateBackgroundResId(themeId)
        }

        val context = view.context
        val color: ColorStateList = getThemeColorStateList(context, themeId)

        if (view is CardView) {
            applyCardBackground(view, themeId)
        } else {
            view.setBackgroundColor(color.defaultColor)
        }

        // The current padding is read and set back unchanged after the background is applied.
        val left = view.paddingLeft
        val top = view.paddingTop
        val right = view.paddingRight
        val bottom = view.paddingBottom
        view.setPadding(left, top, right, bottom)
    }

    /**
     * Only positive ids load a drawable; 0, -1 or a null drawable leave the existing background,
     * though ThemeTextView and ThemeImageView still record the id.
     */
    override fun applyBackground(view: View?, i: Int) {
        if (view == null) {
            return
        }

        if (view is ThemeTextView) {
            view.updateBackgroundResId(i)
        }

        if (view is ThemeImageView) {
            view.updateBackgroundResId(i)
        }

        if (i > 0) {
            val colorDrawable: Drawable? = AppCompatResources.getDrawable(view.context, i)
            if (colorDrawable != null) {
                view.setBackground(colorDrawable)
            }
        }
    }

    /**
     * The full ColorStateList is applied, so per-state colours are kept; ThemeTextView records the
     * id first.
     */
    override fun applyTextColor(textView: TextView?, i: Int) {
        if (textView == null) {
            return
        }

        if (textView is ThemeTextView) {
            textView.updateTextColorResId(i)
        }

        textView.setTextColor(getThemeColorStateList(textView.context, i))
    }

    override fun applyHintColor(textView: TextView?, i: Int) {
        if (textView == null) {
            return
        }
        textView.setHintTextColor(getThemeColorStateList(textView.context,i))
    }

    override fun applyLinkColor(textView: TextView?, i: Int) {
        if (textView == null) {
            return
        }
        textView.setLinkTextColor(getThemeColorStateList(textView.context, i))
    }

    override fun applyEditTextColor(editText: EditText?, i: Int) {
        if (editText == null) {
            return
        }
        editText.setTextColor(getThemeColorStateList(editText.context,i))
    }

    override fun applyEditHintColor(editText: EditText?, i: Int) {
        if (editText == null) {
            return
        }
        editText.setHintTextColor(getThemeColorStateList(editText.context, i))
    }

    /**
     * An unavailable id sets the transparent fallback from getThemeDrawable rather than keeping
     * the old divider.
     */
    override fun applyDividerDrawable(linearLayout: LinearLayoutCompat?, i: Int) {
        if (linearLayout == null) {
            return
        }

        linearLayout.setDividerDrawable(getThemeDrawable(linearLayout.context, i))
    }

    /**
     * The current image is kept only when getThemeDrawable returns null; an unavailable id sets
     * the transparent fallback.
     */
    override fun applyImageDrawable(image: ImageView?, i: Int) {
        if (image == null) {
            return
        }

        if (image is ThemeImageView) {
            image.updateSrcResId(i)
        }

        val context = image.context
        val drawable = getThemeDrawable(context, i)
        if (drawable != null) {
            image.setImageDrawable(drawable)
        }

        if (image is NTESImageView2) {
            image.placeholderNoBg(true).placeholderNoSrc(true)
        }
    }

    /**
     * Night mode tints with the resolved default colour and day mode clears the filter; a null
     * image does nothing in either branch. Unlike applyBackgroundTint, this always uses the
     * PorterDuff overload.
     */
    override fun applyImageTint(image: ImageView?, i: Int, mode: Int) {
        if (isNightMode) {
            image?.setColorFilter(getThemeColorStateList(image.context, i).defaultColor,if (mode == 0) PorterDuff.Mode.SRC_IN else PorterDuff.Mode.MULTIPLY)
        } else {
            image?.clearColorFilter()
        }
    }

    /**
     * Same tint as applyImageTint, but applied in both modes.
     */
    override fun applyImageTintAlways(image: ImageView?, i: Int, mode: Int) {
        image?.setColorFilter(getThemeColorStateList(image.context, i).defaultColor,if (mode == 0) PorterDuff.Mode.SRC_IN else PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Ids -1 and 0 both become 0, which setCompoundDrawablesWithIntrinsicBounds treats as no
     * drawable. Example: left 5 and top -1 give a left drawable and none on top. These ids are
     * loaded by the framework, not through getThemeDrawable.
     */
    override fun applyCompoundDrawablesWithBounds(view: TextView?, left: Int, top: Int, right: Int, bottom: Int) {
        if (view == null) {
            return
        }

        val leftInt = if ((left == -1) || (left == 0)) 0 else left
        val topInt = if ((top == -1) || (top == 0)) 0 else top
        val rightInt = if ((right == -1) || (right == 0)) 0 else right
        val bottomInt = if ((bottom == -1) || (bottom == 0)) 0 else bottom

        view.setCompoundDrawablesWithIntrinsicBounds(leftInt, topInt, rightInt, bottomInt)
    }

    /**
     * setCompoundDrawables uses each drawable's existing bounds, so each one is first sized to its
     * minimum width and height; -1 or 0 leave that side empty. padding becomes the gap between the
     * text and the drawables.
     */
    override fun applyCompoundDrawables(view: TextView?, padding: Int, left: Int, top: Int, right: Int, bottom: Int) {
        if (view == null) {
            return
        }

        val leftDrawable: Drawable? = if ((left == -1) || (left == 0)) null else getThemeDrawable(view.context, left)
        if (leftDrawable != null) {
            leftDrawable.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
        }

        val topDrawable: Drawable? = if ((top == -1) || (top == 0)) null else getThemeDrawable(view.context, top)
        if (topDrawable != null) {
            topDrawable.setBounds(0, 0, topDrawable.minimumWidth, topDrawable.minimumHeight)
        }

        val rightDrawable: Drawable? = if ((right == -1) || (right == 0)) null else getThemeDrawable(view.context, right)
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
        }

        val bottomDrawable: Drawable? = if ((bottom == -1) || (bottom == 0)) null else getThemeDrawable(view.context, bottom)
        if (bottomDrawable != null) {
            bottomDrawable.setBounds(0, 0, bottomDrawable.minimumWidth, bottomDrawable.minimumHeight)
        }

        view.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable)
        view.compoundDrawablePadding = padding
    }

    /**
     * The drawable from getThemeDrawable is set directly, including the transparent fallback for
     * unavailable ids.
     */
    override fun applyCheckBoxDrawable(box: CheckBox?, i: Int) {
        if (box == null) {
            return
        }
        box.buttonDrawable = getThemeDrawable(box.context, i)
    }

    /**
     * Same night and day split as applyDrawableTint, applied to the view's background. A view with
     * no background is skipped, and mutate() keeps the filter off shared drawable state.
     */
    override fun applyBackgroundTint(view: View?, resId: Int, mode: Int) {
        if (isNightMode) {
            view?.background?.mutate()?.apply {
                val color: Int = getThemeColorStateList(view.context, resId).defaultColor
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    colorFilter = BlendModeColorFilter(color, if (mode == 0) BlendMode.SRC_IN else BlendMode.MULTIPLY)
                } else {
                    setColorFilter(color, if (mode == 0) PorterDuff.Mode.SRC_IN else PorterDuff.Mode.MULTIPLY)
                }
            }
        } else {
            view?.background?.mutate()?.clearColorFilter()
        }
    }

    /**
     * Option values are passed to and read from ConfigTheme, while mode values are the resolved
     * result held in nightMode. Auto exists only as an option.
     */
    companion object {
        private const val THEME_OPTION_DAY = 0
        private const val THEME_OPTION_NIGHT = 1
        private const val THEME_OPTION_AUTO = 2

        private const val THEME_MODE_DAY = 0
        private const val THEME_MODE_NIGHT = 1
    }
}
