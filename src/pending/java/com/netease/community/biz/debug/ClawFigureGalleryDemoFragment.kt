/*
 * Shows a debug screen where a figure gallery is filled with five sample image pairs under an
 * overlay top bar holding a back button and a title. The gallery reports selection and add-figure
 * taps. The static start method builds an intent naming this fragment class and launches it.
 * onViewCreated then wires the gallery once the view binding exists. The top bar is built by a
 * chain of companion helpers, each filling the one builder section it is handed.
 */
package com.netease.community.biz.debug

import android.content.Context
import android.os.Bundle
import android.view.View
import bars.buildOverlayBar
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.claw.ClawFigureItem
import com.netease.newsreader.common.base.view.ToastUtils
import app.databinding.ClawFigureBinding
import app.callback2.FragmentIntentHelper
import app.R
import topbar.ComponentSection
import topbar.SectionBuilder
import topbar.ToolbarItem
import topbar.TopBarBuilder

/**
 * 龙虾形象画廊 Demo：顶栏（返回 + 标题）、Picsum 示例图、选中后显示所选下标。
 */
class ClawFigureGalleryDemoFragment : BaseVDBFragment<ClawFigureBinding>() {

    override val layoutId: Int
        get() = R.layout.fragment_claw_figure_gallery_demo

    override fun createTopBar(): SectionBuilder {
        // The overlay bar builder is the receiver here, so it goes to configureTopBar as `this`,
        // together with the fragment that the back button needs.
        return buildOverlayBar {
            configureTopBar(
                this@ClawFigureGalleryDemoFragment,
                this
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated so that the binding is ready; starting index 0 selects
        // the first of the five sample figures.
        binding.figureGallery.setItems(figures, 0)
        // Only the position is shown and the second callback argument is ignored, so tapping the
        // third figure shows index 2.
        binding.figureGallery.setOnItemSelected { pos, _ ->
            binding.descText.setText("选中形象下标：" + pos)
        }
        binding.figureGallery.setOnAddFigureClick {
            ToastUtils.showToast(requireContext(), "点击了「添加自定义形象」")
        }
    }

    companion object {
        fun start(context: Context) {
            // The class name fills both name arguments of the helper, and an empty Bundle is
            // passed as the fragment arguments.
            val intent = FragmentIntentHelper.createIntent(
                context,
                ClawFigureGalleryDemoFragment::class.java.getName(),
                ClawFigureGalleryDemoFragment::class.java.getName(),
                Bundle()
            )
            context.startActivity(intent)
        }

        /**
         * Lives in the companion, so every instance shares this list; each item pairs a solo image
         * with a background image of the same 156 by 284 size.
         */
        private val figures = listOf(
            ClawFigureItem(
                soloUrl = "https://picsum.photos/seed/claw-solo-1/156/284",
                backgroundUrl = "https://picsum.photos/seed/claw-bg-1/156/284"
            ),
            ClawFigureItem(
                soloUrl = "https://picsum.photos/seed/claw-solo-2/156/284",
                backgroundUrl = "https://picsum.photos/seed/claw-bg-2/156/284"
            ),
            ClawFigureItem(
                soloUrl = "https://picsum.photos/seed/claw-solo-3/156/284",
                backgroundUrl = "https://picsum.photos/seed/claw-bg-3/156/284"
            ),
            ClawFigureItem(
                soloUrl = "https://picsum.photos/seed/claw-solo-4/156/284",
                backgroundUrl = "https://picsum.photos/seed/claw-bg-4/156/284"
            ),
            ClawFigureItem(
                soloUrl = "https://picsum.photos/seed/claw-solo-5/156/284",
                backgroundUrl = "https://picsum.photos/seed/claw-bg-5/156/284"
            )
        )

        /**
         * Only a left and a middle component are added, so the bar has no right-side items.
         */
        private fun configureTopBar(fragment: ClawFigureGalleryDemoFragment, bar: TopBarBuilder.ComponentBar) {
            bar.addLeftComponent { configureLeftBar(fragment, this) }
            bar.addMiddleComponent { configureMiddleBar(this) }
        }

        private fun configureLeftBar(fragment: ClawFigureGalleryDemoFragment, left: ComponentSection) {
            // The fragment is passed so the back button has a fragment to act on.
            left.addBackButton(fragment)
        }

        private fun configureMiddleBar(middle: ComponentSection) {
            middle.title { configureTitle(this) }
        }

        private fun configureTitle(title: ToolbarItem.TitleItem) {
            title.setText("龙虾形象画廊")
        }
    }
}
