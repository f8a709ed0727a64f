/*
 * Wires tap handlers for a tab of animation demos. Five views that expose playAnimation are
 * replayed cumulatively, and two SVGA views are decoded asynchronously from assets, then started
 * by taps on their parent containers. Loading starts in onViewReady, so the taps and the decoding
 * are set up together once the view exists.
 */
package com.netease.community.biz.debug.showcase

import android.view.View
import com.netease.community.base.BaseVDBFragment
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.SVGADrawable
import app.databinding.AnimationBinding
import res.AppLayouts as LayoutRes2

class AnimationShowcaseFragment : BaseVDBFragment<AnimationBinding>() {

    companion object {}

    override fun getLayoutId3(): Int = LayoutRes2.fragment_showcase_animation

    override fun onViewReady(view:View?) {
        super.onViewReady(view)

        setupLottieClicks()
        setupSvgaClicks()
    }

    private fun setupLottieClicks() {
        val views = listOf(
            binding.animFive,
            binding.animSix,
            binding.animSeven,
            binding.animEight,
            binding.animNine,
        )
        // Example: tapping the third view (i = 2) replays views 0, 1 and 2 in list order.
        views.forEachIndexed { i, v ->
            v.setOnClickListener {
                // Clicking the i-th view plays every animation up to and including it
                for(j in 0..i) {
                    views[j].playAnimation()
                }
            }
        }
    }

    private fun setupSvgaClicks() {
        loadSvga(binding.svgaThree, "svga/doble_click_praise_heart.svga")
        loadSvga(binding.svgaTwo, "svga/biz_video_multi_praise.svga")

        // The listener goes on the parent, so a tap anywhere in the container starts the
        // animation; the cast assumes the parent is a View.
        binding.svgaThree.parent?.let {
            (it as View).setOnClickListener {
                binding.svgaThree.startAnimation()
            }
        }

        binding.svgaTwo.parent?.let {
            (it as View).setOnClickListener {
                binding.svgaTwo.startAnimation()
            }
        }
    }

    /**
     * Runs only while the fragment has a context; decoding completes in a callback, which installs
     * the drawable on the given view.
     */
    private fun loadSvga(svgaView: SVGAImageView, assetPath: String) {
        context?.let {
            val parser = SVGAParser(it)
            parser.decodeFromAssets(assetPath, object : SVGAParser.ParseCompletion {
                override fun onError() {
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem)
                    svgaView.setImageDrawable(drawable)
                    // One loop per startAnimation call, so each tap plays the animation once.
                    svgaView.loops = 1
                }
            })
        }
    }
}
