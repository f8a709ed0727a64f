/*
 * Bottom panel fragment that shows one score object's info. show builds the fragment through
 * FragmentFactory and reflection, puts the info directly on the instance and opens it with
 * PagePanelHelper. When the view is ready, it wires the close icon, enlarges the avatar and title
 * spacing for resourceStyle 1, and tints the divider with a gradient. The gradient color comes
 * from the shared view model's bgColor when that is non-zero, and otherwise from the palette of
 * the head image. The view model is scoped to the hosting activity.
 */
package com.netease.community.modules.scoreobj.detail

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.community.utils.PaletteUtils
import com.netease.community.utils.ShapeUtils
import com.netease.newsreader.chat.util.toPx
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import app.databinding.ScoreObjItemBinding
import app.pager.PanelListener
import res.AppLayouts as LayoutRes2

class ScoreObjectMoreFragment : BaseVDBFragment<ScoreObjItemBinding>(), PanelListener {

    companion object {

        /**
         * Returns without showing anything when no fragment manager is given.
         */
        fun show(fragmentManager: FragmentManager?, info: ScoreObjInfoBean) {
            if (fragmentManager == null) return;
            // This bundle is passed to showPanel, while the args bundle below is a separate one
            // set as the fragment arguments.
            val bundle = Bundle()
            val context: Context = Core.context()
            // The fragment is created reflectively with an empty argument bundle
            val args = Bundle()
            // Resolves the class by name through the app class loader and calls its no-arg
            // constructor.
            val fragmentClass = FragmentFactory.loadFragmentClass(context.classLoader, ScoreObjectMoreFragment::class.java.name)
            val newFragment = fragmentClass.getConstructor().newInstance()
            args.classLoader = newFragment.javaClass.classLoader
            newFragment.arguments = args
            val fragment = newFragment as ScoreObjectMoreFragment
            // The info lives only in this field on the new instance and is not written into the
            // arguments.
            fragment.scoreObjInfo = info
            PagePanelHelper.showPanel(fragmentManager, fragment, bundle, null)
        }
    }

    private var panel: FragmentPagePanel? = null
    private var scoreObjInfo: ScoreObjInfoBean? = null
    /**
     * Activity-scoped, so bgColor comes from the ScoreObjectDetailVM owned by the hosting
     * activity.
     */
    private val viewModel: ScoreObjectDetailVM by activityViewModels()

    /**
     * The panel is kept so the close icon can go back or dismiss; until this is called, a close
     * click does nothing.
     */
    override fun onPanelShow(dialog: FragmentPagePanel?) {
        panel = dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setScoreObjInfo(scoreObjInfo)
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        binding.icon.setOnClickListener {
            onCloseClicked(it)
        }
        applyResourceStyle()
        loadPaletteColor(scoreObjInfo?.scoreObjHead)
    }

    private fun onCloseClicked(view: View) {
        panel?.goBackOrDismiss()
    }

    private fun applyResourceStyle() {
        // No info or a null resourceStyle keeps the default layout, and only style 1 changes it.
        val resource = scoreObjInfo?.resourceStyle ?: return
        if (resource == 1) {
            // Reassigning layoutParams makes the avatar request a new layout at 106 converted with
            // toPx.
            binding.avatar.layoutParams = binding.avatar.layoutParams.apply {
                height = 106.toPx().toInt()
            }
            binding.avatar.cornerRadius(5.8f.toPx().toInt())
            (binding.title.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = 62.toPx().toInt()
                binding.title.layoutParams = it
            }
        }
    }

    private fun applyBackgroundColor(shadowColor: Int) {
        // Passed as the first two corner radii, and the last two are 0.
        val r = 10.toPx()
        // Runs from the shadow color at alpha 51 of 255, about 20% opacity, to fully transparent;
        // for example, 0xFF336699 becomes 0x33336699.
        val gradientColors = intArrayOf(
            Color.argb(
                51,
                Color.red(shadowColor),
                Color.green(shadowColor),
                Color.blue(shadowColor)
            ), 0x00000000
        )
        binding.divider.background = ShapeUtils.createCornerGradient(
            Core.context(),
            r,
            r,
            0f,
            0f,
            gradientColors
        )
    }

    private fun loadPaletteColor(imageUrl: String?) {
        // A null or empty URL skips tinting entirely, even when bgColor is set.
        if (TextUtils.isEmpty(imageUrl)) return
        // A bgColor of 0 means the view model holds no color, so the palette is extracted from the
        // image instead.
        if (viewModel.bgColor == 0) {
            PaletteUtils.getInstance().loadPaletteColors(
                imageUrl,
                PaletteUtils.AdjustColorType.NEW_REC,
                object : PaletteUtils.ColorsReadyListener {
                    override fun onColorsReady(colors: IntArray?, imageDrawable: Drawable?) {
                        // Only the first palette color is used, and a null or empty array leaves
                        // the divider untouched.
                        if (colors != null && colors.size != 0) {
                            applyBackgroundColor(colors[0])
                        }
                    }
                })
        } else {
            applyBackgroundColor(viewModel.bgColor)
        }
    }

    override fun getLayoutId3() = LayoutRes2.biz_scoreobj_more_panel_layout
}
