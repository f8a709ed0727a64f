/*
 * Resolves theme colors and drawables for views and keeps the app's day/night state. Colors load
 * through a copy of the context whose uiMode night bits are forced to match AppCompat's default
 * night mode; that copy is cached until the mode changes. A mode is set by recomputing it from the
 * stored option and the last system night flag, then clearing the cache and setting AppCompat's
 * default. All registered listeners are then notified with applyTheme(false), while a newly added
 * listener gets applyTheme(true) at once. Tint helpers apply color filters only in dark mode and
 * clear them in day mode. System night changes arrive only after registerConfigListener is called.
 */
package app.theme

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import color.ThemeColorChecker
import com.netease.community.App
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.view.ThemeFrameLayout
import com.netease.newsreader.common.base.view.ThemeLinearLayout
import com.netease.newsreader.common.base.view.ThemeRelativeLayout
import com.netease.newsreader.common.base.view.ThemeTextView
import com.netease.newsreader.common.base.view.ThemeView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.base.view.image.ThemeImageView
import com.netease.newsreader.common.newsconfig.ConfigTheme
import com.netease.newsreader.support.Support
import app.theme.ThemeManager2.ThemeListener
import java.util.concurrent.ConcurrentHashMap

open class ThemeManager : ThemeSetter {

    /**
     * Registered listeners, held in a concurrent set. Adding the same listener twice keeps one
     * entry.
     */
    private val callbacks = ConcurrentHashMap.newKeySet<ThemeListener>()
    /**
     * The context built by themedContext and the night uiMode bits it was built for; -1 means
     * nothing is cached. clearThemedContext resets both on every setThemeMode.
     */
    @Volatile private var themedContext: Context? = null
    @Volatile private var themedUiMode = -1
    /**
     * True only while applyThemeToCallbacks walks the set. While it is true, addListener and
     * removeListener post their change to the main handler instead of applying it.
     */
    private var applying = false
    /**
     * Last known system night flag, read at construction and on each configuration change;
     * computeNightMode uses it only when the stored option is 2.
     */
    private var nightMode = false
    // 0 = day theme, 1 = night theme
    private var themeMode = applyDefaultNightMode()

    /**
     * Lazy, so the listener object exists only once registerConfigListener runs. It holds this
     * manager in order to update nightMode and switch the theme.
     */
    private val configListener: ConfigChangeListener by lazy { ConfigChangeListener(this) }

    override fun isDarkMode(): Boolean = themeMode == 1

    /**
     * Ids pass through unchanged; the night value of a color comes from loading the same id
     * through the night-forced context in resolveColorStateList.
     */
    override fun resolveColorRes(context: Context?, resId: Int): Int = resId
    override fun resolveDrawableRes(context: Context?, resId: Int): Int = resId

    /**
     * Open hooks for subclasses. Here resolveResId is the identity, so the dark branch in
     * resolveColorStateList loads the same id.
     */
    open fun resolveResId(context: Context?, resId: Int): Int = resId
    open fun resolveThemeResId(context: Context?, resId: Int): Int = resId

    /**
     * The night variant of a color id: the same id, whose night value the themed context's
     * configuration picks.
     */
    open fun nightResId(context: Context?, resId: Int): Int = resId

    override fun resolveColorStateList(context: Context?, resId: Int): ColorStateList {
        // An id that ThemeColorChecker rejects yields transparent instead of reaching the resource
        // lookup.
        if (!ThemeColorChecker.isValidRes(resId)) return ColorStateList.valueOf(Color.TRANSPARENT)
        val actualRes = if (isDarkMode) resolveResId(context, resId) else resId
        return try {
            // A null context, or any exception from loading such as a missing resource, gives
            // transparent, so callers always receive a non-null list.
            context?.let { loadColorStateList(themedContext(it), actualRes) }
                ?: ColorStateList.valueOf(Color.TRANSPARENT)
        } catch (e: Exception) {
            e.printStackTrace()
            ColorStateList.valueOf(Color.TRANSPARENT)
        }
    }

    /**
     * An id the resource checker reports unavailable becomes a transparent drawable. Otherwise
     * AppCompatResources loads it, which can still return null.
     */
    override fun resolveDrawable(context: Context, resId: Int): Drawable? =
        if (!Support.getInstance().pushManager.getResourceChecker().isResourceAvailable(resId)) ColorDrawable(Color.TRANSPARENT) else AppCompatResources.getDrawable(context, resId)

    override fun setTextColor(view: TextView?, resId: Int) {
        view ?: return
        // ThemeTextView also stores the raw id before the resolved color is applied.
        if (view is ThemeTextView) view.setTextColorResIdRaw(resId)
        view.setTextColor(resolveColorStateList(view.context, resId))
    }

    override fun setHintColor(view: TextView?, resId: Int) {
        view ?: return
        view.setHintTextColor(resolveColorStateList(view.context, resId))
    }

    override fun setEditTextHint(view: EditText?, resId: Int) {
        view ?: return
        view.setHintTextColor(resolveColorStateList(view.context, resId))
    }

    override fun setEditTextColor(view: EditText?, resId: Int) {
        view ?: return
        view.setTextColor(resolveColorStateList(view.context, resId))
    }

    override fun setTextHighlight(view: TextView?, resId: Int) {
        view ?: return
        view.setLinkTextColor(resolveColorStateList(view.context, resId))
    }

    override fun setTextDrawablesWithPadding(
        view: TextView?,
        padding: Int,
        leftResId: Int,
        topResId: Int,
        rightResId: Int,
        bottomResId: Int
    ) {
        view ?: return
        // Local helper where -1 and 0 mean no drawable on that side. Bounds are set from the
        // minimum size because setCompoundDrawables uses the bounds as given.
        fun Int.toDrawable() =
            if (this == -1 || this == 0) null else resolveDrawable(view.context, this)?.apply {
                setBounds(0, 0, minimumWidth, minimumHeight)
            }
        view.setCompoundDrawables(
            leftResId.toDrawable(),
            topResId.toDrawable(),
            rightResId.toDrawable(),
            bottomResId.toDrawable()
        )
        view.compoundDrawablePadding = padding
    }

    override fun setTextDrawables(
        view: TextView?,
        leftResId: Int,
        topResId: Int,
        rightResId: Int,
        bottomResId: Int
    ) {
        view ?: return
        // Maps -1 to 0, which this call treats as no drawable. The view loads these ids itself,
        // bypassing resolveDrawable and its availability check.
        view.setCompoundDrawablesWithIntrinsicBounds(
            if (leftResId == -1 || leftResId == 0) 0 else leftResId,
            if (topResId == -1 || topResId == 0) 0 else topResId,
            if (rightResId == -1 || rightResId == 0) 0 else rightResId,
            if (bottomResId == -1 || bottomResId == 0) 0 else bottomResId
        )
    }

    override fun setImageDrawable(view: ImageView?, resId: Int) {
        view ?: return
        // The image is replaced only when resolveDrawable returns non-null; otherwise the current
        // image stays.
        if (view is ThemeImageView) view.updateSrcResId(resId)
        resolveDrawable(view.context, resId)?.let { view.setImageDrawable(it) }
        if (view is NTESImageView2) {
            view.placeholderNoBg(true).placeholderNoSrc(true)
        }
    }

    override fun setImageTint(view: ImageView?, resId: Int, mode: Int) {
        // In day mode any filter is cleared and resId is ignored. In dark mode, mode 0 uses SRC_IN
        // (the color replaces the pixels and keeps their alpha); any other value uses MULTIPLY.
        if (!isDarkMode) {
            view?.clearColorFilter()
            return
        }
        view ?: return
        val color = resolveColorStateList(view.context, resId).defaultColor
        view.setColorFilter(
            color,
            if (mode == 0) PorterDuff.Mode.SRC_IN else PorterDuff.Mode.MULTIPLY
        )
    }

    /**
     * Same filter as setImageTint, but applied in day mode too.
     */
    override fun setImageColors(view: ImageView?, resId: Int, mode: Int) {
        view ?: return
        val color = resolveColorStateList(view.context, resId).defaultColor
        view.setColorFilter(
            color,
            if (mode == 0) PorterDuff.Mode.SRC_IN else PorterDuff.Mode.MULTIPLY
        )
    }

    override fun setCardBackground(view: CardView?, resId: Int) {
        view ?: return
        // Only the state list's default color is used.
        val color = resolveColorStateList(view.context, resId).defaultColor
        view.setCardBackgroundColor(color)
    }

    override fun setLayoutDivider(view: LinearLayoutCompat?, resId: Int) {
        view ?: return
        view.context.let { context ->
            view.setDividerDrawable(resolveDrawable(context, resId))
        }
    }

    override fun setViewTint(view: View?, resId: Int, mode: Int) {
        // Day mode clears the background's filter. mutate keeps the change off drawable state
        // shared with other views loaded from the same resource.
        if (!isDarkMode) {
            val filter = view?.background?.mutate()
            filter?.clearColorFilter()
            return
        }

        view ?: return
        // A view without a background is left as it is.
        val filter = view.background?.mutate() ?: return
        val color = resolveColorStateList(view.context, resId).defaultColor
        // BlendModeColorFilter exists from API 29 (Q); older versions use the PorterDuff overload
        // with the same two modes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            filter.colorFilter = BlendModeColorFilter(
                color,
                if (mode == 0) BlendMode.SRC_IN else BlendMode.MULTIPLY
            )
        } else {
            filter.setColorFilter(
                color,
                if (mode == 0) PorterDuff.Mode.SRC_IN else PorterDuff.Mode.MULTIPLY
            )
        }
    }

    override fun setCheckBoxDrawable(view: CheckBox?, resId: Int) {
        view ?: return
        view.buttonDrawable = view.context.let { context ->
            resolveDrawable(context, resId)
        }
    }

    override fun setViewBackground(view: View?, resId: Int) {
        view ?: return
        if (view is ThemeTextView) view.setBackgroundResIdRaw(resId)
        if (view is ThemeImageView) view.updateBackgroundResId(resId)
        val colorStateList = resolveColorStateList(view.context, resId)
        // CardView goes through setCardBackground, which recolors its card background rather than
        // replacing it with a plain color.
        if (view is CardView) setCardBackground(view, resId) else view.setBackgroundColor(colorStateList.defaultColor)
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
    }

    override fun setViewBackgroundDrawable(view: View?, resId: Int) {
        view ?: return
        if (view is ThemeTextView) view.setBackgroundResIdRaw(resId)
        if (view is ThemeImageView) view.updateBackgroundResId(resId)
        // The theme layout types take the id themselves. Other views load it directly only when
        // resId > 0, so 0 or -1 leaves the current background.
        when {
            view is ThemeRelativeLayout -> view.setThemeBackgroundResId(resId)
            view is ThemeLinearLayout -> view.setThemeBackgroundResId(resId)
            view is ThemeFrameLayout -> view.setThemeBackgroundResId(resId)
            view is ThemeView -> view.setThemeBackgroundResId(resId)
            resId > 0 -> AppCompatResources.getDrawable(view.context, resId)
                ?.let { view.background = it }
        }
    }

    override fun addListener(listener: ThemeListener?) {
        listener ?: return
        if (applying) {
            // The set is being iterated; register once the current pass is done
            App.getInstance().mainHandler.post {
                // add returns false for a listener already present, so applyTheme(true) runs only
                // for a new one.
                if (callbacks.add(listener)) {
                    listener.applyTheme(true)
                }
            }
        } else {
            if (callbacks.add(listener)) {
                listener.applyTheme(true)
            }
        }
    }

    override fun removeListener(listener: ThemeListener?) {
        listener ?: return
        if (applying) {
            // Deferred in the same way as addListener while a pass is running.
            App.getInstance().mainHandler.post { callbacks.remove(listener) }
        } else {
            callbacks.remove(listener)
        }
    }

    open fun setThemeOption(option: Int) {
        // Stores the option, then recomputes the theme and applies it. For example, option 2 with
        // nightMode true gives theme 1.
        ConfigTheme.setThemeOption(option)
        setThemeMode(computeNightMode())
    }

    open fun setThemeMode(newTheme: Int) {
        // The cache is cleared first, so the next color load builds a context for the new mode.
        clearThemedContext()
        // Any value other than 1 maps to day.
        val mode = when (newTheme) {
            0 -> AppCompatDelegate.MODE_NIGHT_NO
            1 -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_NO
        }
        AppCompatDelegate.setDefaultNightMode(mode)
        themeMode = if (mode == AppCompatDelegate.MODE_NIGHT_YES) 1 else 0
        // Listeners are notified with false here, unlike the true passed when one is added.
        applyThemeToCallbacks()
    }

    /**
     * Reads the stored option and the last system night flag again and applies the result to every
     * listener.
     */
    open fun refresh() {
        setThemeMode(computeNightMode())
    }

    open fun toggleNightMode() {
        // Stores an explicit 0 or 1, so a toggle leaves follow-system mode.
        if (isDarkMode) setThemeOption(0)
        else setThemeOption(1)
    }

    private class ConfigChangeListener(private val themeManager: ThemeManager) : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            // 2 is the value used when no option is stored.
            val currentThemeOption = ConfigTheme.getThemeOption(2)
            // nightMode is updated on every change, even under a fixed option, so a later switch
            // to option 2 uses the current system state.
            themeManager.nightMode = (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            // Option 2 follows the system setting
            if (currentThemeOption == 2) {
                themeManager.setThemeMode(if (themeManager.nightMode) 1 else 0)
            }
        }

        override fun onLowMemory() {}
    }

    open fun registerConfigListener() {
        // Registers on the application instance; until this runs, system night changes do not
        // reach the manager.
        App.getInstance().registerComponentCallbacks(configListener)
    }

    private fun themedContext(base: Context): Context {
        // An activity reporting isNoDarkTheme, given directly or inside one ContextThemeWrapper,
        // is returned unchanged and keeps its own resources.
        val currentDefaultMode = AppCompatDelegate.getDefaultNightMode()

        if (base is ContextThemeWrapper) {
            val unwrapped = base.baseContext
            if (unwrapped is FragmentActivity && unwrapped.isNoDarkTheme) return unwrapped
        }
        if (base is FragmentActivity) {
            if (base.isNoDarkTheme) return base
        }

        // Only an explicit YES or NO forces a mode; any other default returns base unchanged.
        val targetUiMode = when (currentDefaultMode) {
            AppCompatDelegate.MODE_NIGHT_YES -> Configuration.UI_MODE_NIGHT_YES
            AppCompatDelegate.MODE_NIGHT_NO -> Configuration.UI_MODE_NIGHT_NO
            else -> return base
        }

        // The cache is reused whenever its uiMode matches, whichever base asked; it carries the
        // configuration of the base it was first built from.
        themedContext?.let { cached ->
            if (themedUiMode == targetUiMode) return cached
        }

        val config = Configuration(base.resources.configuration)
        // Clears the night bits and sets the target. For example, uiMode 0x21 (normal type, night
        // yes) with target UI_MODE_NIGHT_NO (0x10) becomes 0x11.
        config.uiMode = (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or targetUiMode
        val newContext = base.createConfigurationContext(config)
        themedContext = newContext
        themedUiMode = targetUiMode
        return newContext
    }

    private fun clearThemedContext() {
        themedContext = null
        themedUiMode = -1
    }

    private fun loadColorStateList(context: Context, resId: Int): ColorStateList? {
        return try {
            // Passing the context's theme lets theme attributes inside a selector resolve. If this
            // throws, AppCompatResources is tried, and its exception reaches the catch in
            // resolveColorStateList.
            context.resources.getColorStateList(resId, context.theme)
        } catch (e: Exception) {
            AppCompatResources.getColorStateList(context, resId)
        }
    }

    private fun applyDefaultNightMode(): Int {
        // This runs from themeMode's initializer, after nightMode has been set to false, so the
        // assignment below holds. Without an application instance it returns day and leaves
        // AppCompat untouched.
        if (App.getInstance() == null) return 0
        nightMode = (App.getInstance().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        val themeOption = computeNightMode()
        val oldMode = when (themeOption) {
            0 -> AppCompatDelegate.MODE_NIGHT_NO
            1 -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_NO
        }
        // Sets AppCompat's default night mode to match and returns 0 or 1 for themeMode.
        return when (oldMode) {
            AppCompatDelegate.MODE_NIGHT_NO -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); 0
            }
            AppCompatDelegate.MODE_NIGHT_YES -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES); 1
            }
            else -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); 0
            }
        }
    }

    // Theme options: 0 = day, 1 = night, 2 = follow system
    private fun computeNightMode(): Int {
        // Any unknown stored value falls back to day.
        val themeOption = ConfigTheme.getThemeOption(2)
        return when (themeOption) {
            0 -> 0
            1 -> 1
            2 -> if (nightMode) 1 else 0
            else -> 0
        }
    }

    open fun applyThemeToCallbacks() {
        // The lock keeps two passes from overlapping, and applying marks the pass for addListener
        // and removeListener.
        synchronized(callbacks) {
            applying = true
            callbacks.forEach { it.applyTheme(false) }
            applying = false
        }
    }

    open fun applyCompoundDrawableTint(view: TextView?, resId: Int, mode: Int) {
        // A resId of -1 means no tint and leaves the existing filters as they are.
        if (resId == -1 || view == null) return
        // Each of the four sides is handled on its own; null sides are skipped in dark mode, and
        // day mode clears each side's filter.
        view.compoundDrawables?.forEach { drawable ->
            if (isDarkMode) {
                if (drawable == null) return@forEach
                val filter = drawable.mutate() ?: return@forEach
                val color = resolveColorStateList(view.context, resId).defaultColor
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    filter.colorFilter = BlendModeColorFilter(
                        color,
                        if (mode == 0) BlendMode.SRC_IN else BlendMode.MULTIPLY
                    )
                } else {
                    filter.setColorFilter(
                        color,
                        if (mode == 0) PorterDuff.Mode.SRC_IN else PorterDuff.Mode.MULTIPLY
                    )
                }
            } else {
                drawable?.mutate()?.clearColorFilter()
            }
        }
    }
}
