/*
 * A pop-up row of praise emoji, built from the global config's praiseIconList, fades and scales in
 * as soon as it is constructed. Dragging a finger across the row enlarges the item under it, and
 * lifting the finger hands that emoji to selectCallback, fades the panel out and removes it from
 * the decor view. selectItem shifts selectedView into previousView before starting the grow and
 * shrink animations, because their per-frame listeners read those two fields. Touches reach the
 * row in two ways: through emojiInterceptView's own listener, which uses local coordinates, or
 * through handleTouchEvent, which uses raw screen coordinates. Both paths turn
 * SingleFragmentActivity sliding off on press and back on at release.
 */
package com.netease.newsreader.common.biz.praise.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding.ItemTitleBinding
import app.databinding.SelectPraiseEmojiBinding
import app.emoji.EmojiManager
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.util.res.dpToPxRounded
import com.netease.community.base.config.PraiseEmoji
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.common.base.activity.SingleFragmentActivity
import com.netease.newsreader.common.base.toplayer.TopViewLayerManager
import anim.AnimatorEndListener
import config.ConfigHelper
import java.io.File

/**
 * showWhite false swaps in the video background. selectCallback gets the picked emoji before the
 * panel is torn down.
 */
class SelectEmojiView(
    context: Context, attrs: AttributeSet?, private val type:Int?, private val showWhite:Boolean, private val selectCallback: EmojiSelectCallback?
) :  FrameLayout(context, attrs){
    private var binding:SelectPraiseEmojiBinding = SelectPraiseEmojiBinding.inflate(LayoutInflater.from(context),this,true)
    /**
     * The item currently enlarged. It stays null until the first selection, and on release its tag
     * (a PraiseEmoji) is what gets picked.
     */
    private var selectedView:View? = null
    /**
     * The item selected just before the latest selectItem call. When it is null, the animations
     * start from the initial 38dp icon size and animateItemsGrow runs.
     */
    private var previousView:View? = null
    /**
     * Kept so the next selectItem can end the running animation, which jumps it to its final
     * frame, before the fields move to new items.
     */
    private var selectAnimator:ValueAnimator? = null
    private var deselectAnimator:ValueAnimator? = null

    init {
        initView()
    }

    /**
     * A repeated selection of the same item is ignored. The two end() calls must come before the
     * reassignment: end() fires the update listeners one last time, and those listeners read
     * selectedView and previousView. Ending after the swap would size the wrong items.
     */
    private fun selectItem(view:View) {
        if (view == selectedView) return

        selectAnimator?.end()
        deselectAnimator?.end()

        // previousView is set before animateSelectedIn because that method picks its start size
        // from whether previousView is null.
        previousView = selectedView
        selectedView = view
        animateSelectedIn()
        animatePreviousOut()

        // Only on the first selection are all the other items shrunk from their initial size.
        if (previousView == null) {
            animateItemsGrow()
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun initView(){
        if(!showWhite){
            binding.contentLayout.setBackgroundResource(DrawableIds.icon_praise_emoji_video_bg)
        }

        // Only touches that reach the root view itself land here, because emojiInterceptView
        // consumes its own events. Such a touch dismisses and removes the panel and re-enables
        // sliding. Returning false leaves the event unconsumed.
        setOnTouchListener { view, motionEvent ->
            hideEmojiList(true)
            if (context is SingleFragmentActivity) {
                (context as SingleFragmentActivity).enableSlide()
            }
            false
        }

        val iconList = ConfigHelper.getInstance().getGlobalConfig()?.praiseIconList
        // The elvis operator binds tighter than <, so a null list counts as 0. With fewer than 7
        // icons, the intercept view loses its left and right alignment and the content layout is
        // aligned to the container edges instead.
        if(iconList?.size?:0<7){
            (binding.emojiInterceptView.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.ALIGN_LEFT)
            (binding.emojiInterceptView.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.ALIGN_RIGHT)
            (binding.contentLayout.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_LEFT,  ViewIds.container)
            (binding.contentLayout.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_RIGHT,  ViewIds.container)

        }
        // One 46dp slot per icon plus 48dp extra, so 7 icons give 7*46+48 = 370dp. A null list
        // gives 48dp.
        val width = (iconList?.size ?: 0) * 46.dpToPxRounded() + 48.dpToPxRounded()
        binding.contentLayout.layoutParams?.width = width
        binding.contentLayout.requestLayout()


        iconList?.forEach {
            binding.emojiInterceptView.addView(createEmojiItem(it))
        }
        showEmojiList()

        // This listener returns true for every action, so the whole gesture is consumed here and
        // never reaches the root listener.
        binding.emojiInterceptView.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (context is SingleFragmentActivity) {
                        (context as SingleFragmentActivity).disableSlide()
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // Adding scroll puts the point in the same content coordinates as child.left
                    // and child.right.
                    val x = motionEvent.x + binding.emojiInterceptView.scrollX
                    val y = motionEvent.y + binding.emojiInterceptView.scrollY
                    for (i in 0 until binding.emojiInterceptView.childCount) {
                        val child = binding.emojiInterceptView.getChildAt(i)
                        // Only x is tested. The first child whose inset horizontal range contains
                        // x becomes the selection.
                        if (isWithinItemX(child, x, y)) {
                            selectItem(child)
                            break
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    if (context is SingleFragmentActivity) {
                        (context as SingleFragmentActivity).enableSlide()
                    }
                    // If the finger never moved onto an item, selectedView is still null and the
                    // release does nothing.
                    if (selectedView?.tag is PraiseEmoji){

                        onEmojiPicked(selectedView?.tag as PraiseEmoji)
                    }
                }
            }
            return@setOnTouchListener true
        }
    }




    private fun showEmojiList(){
        // The pivot sits at the window's horizontal centre, 60dp above the window bottom, so the
        // panel grows out of that point over 150ms from zero scale and alpha.
        binding.topLayout.pivotX = ScreenUtils.getWindowWidth(context)/2f
        binding.topLayout.pivotY = ScreenUtils.getWindowHeight(context).toFloat() - 60.dpToPxRounded()
        val set = AnimatorSet()
        set.duration = 150L
        set.playTogether(
            ObjectAnimator.ofFloat(binding.topLayout,"alpha",0f,1f),
            ObjectAnimator.ofFloat(binding.topLayout,"scaleX",0f,1f),
            ObjectAnimator.ofFloat(binding.topLayout,"scaleY",0f,1f),
        )

        set.start()
    }

    /**
     * Only alpha is animated here, fading over 200ms. With removeView true, the panel removes
     * itself from the decor view when the fade ends, and any exception from that removal is
     * swallowed.
     */
    private fun hideEmojiList(removeView:Boolean){
        binding.topLayout.pivotX = ScreenUtils.getWindowWidth(context)/2f
        binding.topLayout.pivotY = ScreenUtils.getWindowHeight(context).toFloat() - 60.dpToPxRounded()
        val set = AnimatorSet()
        set.duration = 200L
        set.playTogether(
            ObjectAnimator.ofFloat(binding.topLayout,"alpha",1f,0f),
        )
        if(removeView){
            set.addListener(object : AnimatorEndListener() {
                override fun onAnimationEnd(animation: Animator) {
                    val decorView = TopViewLayerManager.sInstance.getDecorView(this@SelectEmojiView)
                    try {
                        decorView.removeView(this@SelectEmojiView)
                    } catch (e: Exception) {
                        //ignore normal exception
                    }
                }
            })
        }

        set.start()
    }


    /**
     * The selected icon grows to 94dp over 150ms. It starts at 38dp with an accelerating curve on
     * the first selection, and at 34dp afterwards, matching the shrunk size of the other items.
     */
    private fun animateSelectedIn() {
        selectAnimator = ValueAnimator.ofInt(
            if (previousView == null) 38.dpToPxRounded() else 34.dpToPxRounded(),
            94.dpToPxRounded()
        ).apply {
            addUpdateListener { animation ->
                updateSelectedIconSize(animation)
            }
            if (previousView == null) {
                interpolator = AccelerateInterpolator()
            }
            duration = 150
            start()
        }

        // The label is made visible again because animatePreviousOut sets it to GONE on the item
        // it leaves.
        selectedView?.findViewById<View>(ViewIds.select_praise_emoji_name)?.visibility = View.VISIBLE

        val  set = AnimatorSet()
        set.duration = 150
        set.playTogether(
            ObjectAnimator.ofFloat(selectedView?.findViewById(ViewIds.select_praise_emoji_name),"alpha",0f,1f)
        )
        set.start()

        // The label text grows from 0 to 12dp, converted to pixels, alongside the icon.
        val selectedNameAnimator = ValueAnimator.ofFloat(0f, 12.dpToPxRounded().toFloat()).apply {
            addUpdateListener { animation ->
                updateSelectedNameSize(animation)
            }
            this?.duration = 150
            this?.start()
        }

        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation ->
                updateSelectedNameAlpha(animation)
            }
            this?.duration = 150
            this?.start()
        }


    }
    /**
     * Runs after a pick. It hides the label, sets the select_praise_emoji view's height to 260dp,
     * and slides the item 60dp upward over 200ms, then removes the panel from the decor view. When
     * nothing was selected, as after a plain click, it does nothing.
     */
    private fun resetSelectedView(){
        selectedView?.let { selected->
            selected.findViewById<View>(ViewIds.select_praise_emoji_name)?.alpha = 0f
            selected.findViewById<View>(ViewIds.select_praise_emoji)?.let {
                it.layoutParams?.height = 260.dpToPxRounded()
                it.requestLayout()
            }

            selected.pivotX = selected.width/2f
            selected.pivotY = 0f
            val set = AnimatorSet()
            set.duration = 200L
            set.playTogether(
                ObjectAnimator.ofFloat(selected,"translationY",0f,-(60.dpToPxRounded()).toFloat()),
            )
            set.addListener(object : AnimatorEndListener() {
                override fun onAnimationEnd(animation: Animator) {
                    val decorView = TopViewLayerManager.sInstance.getDecorView(this@SelectEmojiView)
                    try {
                        decorView.removeView(this@SelectEmojiView)
                    } catch (e: Exception) {
                        //ignore normal exception
                    }
                }
            })
            set.start()
        }

    }


    /**
     * This also runs on the first selection, when previousView is null, in which case its frames
     * change no view. The old item's icon shrinks from 94dp to 34dp, and its label fades in 10ms
     * and is then set to GONE.
     */
    private fun animatePreviousOut() {
        deselectAnimator = ValueAnimator.ofInt(
            94.dpToPxRounded(),
            34.dpToPxRounded()
        ).apply {
            addUpdateListener { animation ->
                updatePreviousIconSize(animation)
            }
            duration = 150
            start()
        }

        val  set = AnimatorSet()
        set.duration = 10
        set.playTogether(
            ObjectAnimator.ofFloat(previousView?.findViewById(ViewIds.select_praise_emoji_name),"alpha",1f,0f)
        )
        set.addListener(object :AnimatorEndListener(){
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                previousView?.findViewById<View>(ViewIds.select_praise_emoji_name)?.visibility = View.GONE
            }
        })
        set.start()


        // The old label's text shrinks from 12dp to 0 while the icon shrinks.
        val previousNameAnimator = ValueAnimator.ofFloat(12.dpToPxRounded().toFloat(), 0f).apply {
            addUpdateListener { animation ->
                updatePreviousNameSize(animation)
            }
            this?.duration = 150
            this?.start()
        }


        // Every item other than the new and old selections gets zero text size and zero alpha, so
        // at most the two labels involved in the transition can show.
        for (i in 0 until binding.emojiInterceptView.childCount) {
            val child = binding.emojiInterceptView.getChildAt(i)
            if (child != selectedView && child != previousView) {
                child?.findViewById<TextView>(ViewIds.select_praise_emoji_name)?.setTextSize(TypedValue.COMPLEX_UNIT_PX,0f)
                child?.findViewById<TextView>(ViewIds.select_praise_emoji_name)?.alpha = 0f
            }
        }
    }

    /**
     * Runs once, on the first selection. Every item's select_praise_emoji padding goes from 4dp to
     * 2dp, and the unselected icons go from 38dp to 34dp, both over 150ms.
     */
    private fun animateItemsGrow() {
        val paddingAnimator = ValueAnimator.ofInt(
            4.dpToPxRounded(),
            2.dpToPxRounded()
        ).apply {
            addUpdateListener { animation ->
                updateItemPadding(animation)
            }
            this?.duration = 150
            this?.start()
        }

        val iconAnimator = ValueAnimator.ofInt(
            38.dpToPxRounded(),
            34.dpToPxRounded()
        ).apply {
            addUpdateListener { animation ->
                updateItemIconSize(animation)
            }
            this?.duration = 150
            this?.start()
        }
    }

    /**
     * Assigning layoutParams back to itself makes the view request a new layout, so the per-frame
     * size change takes effect.
     */
    private fun updateSelectedIconSize(animation: ValueAnimator) {
        val selectedIcon = selectedView?.findViewById<View>(ViewIds.select_praise_emoji_icon)
        selectedIcon?.layoutParams?.apply {
            width = animation.animatedValue as Int
            height = animation.animatedValue as Int
        }
        selectedIcon?.layoutParams = selectedIcon?.layoutParams
    }

    private fun updateSelectedNameSize(animation: ValueAnimator) {
        val selectedName = selectedView?.findViewById<TextView>(ViewIds.select_praise_emoji_name)
        selectedName?.setTextSize(TypedValue.COMPLEX_UNIT_PX,animation.animatedValue as Float)
    }

    private fun updateSelectedNameAlpha(animation: ValueAnimator) {
        val selectedName = selectedView?.findViewById<View>(ViewIds.select_praise_emoji_name)
        selectedName?.alpha = animation.animatedValue as Float
    }

    private fun updatePreviousIconSize(animation: ValueAnimator) {
        val previousIcon = previousView?.findViewById<View>(ViewIds.select_praise_emoji_icon)
        previousIcon?.layoutParams?.apply {
            width = animation.animatedValue as Int
            height = animation.animatedValue as Int
        }
        previousIcon?.layoutParams = previousIcon?.layoutParams
    }

    private fun updatePreviousNameSize(animation: ValueAnimator) {
        val previousName = previousView?.findViewById<TextView>(ViewIds.select_praise_emoji_name)
        previousName?.setTextSize(TypedValue.COMPLEX_UNIT_PX,animation.animatedValue as Float)
    }

    /**
     * Applies to every child, including the selected and previous ones.
     */
    private fun updateItemPadding(animation: ValueAnimator) {
        for (i in 0 until binding.emojiInterceptView.childCount) {
            val icon = binding.emojiInterceptView.getChildAt(i).findViewById<View>(ViewIds.select_praise_emoji)
            icon?.setPadding(
                animation.animatedValue as Int,
                animation.animatedValue as Int,
                animation.animatedValue as Int,
                animation.animatedValue as Int
            )
        }
    }

    /**
     * The selected and previous items are skipped because their own animators own their icon
     * sizes. One requestLayout after the loop covers every child.
     */
    private fun updateItemIconSize(animation: ValueAnimator) {
        for (i in 0 until binding.emojiInterceptView.childCount) {
            val child = binding.emojiInterceptView.getChildAt(i)
            if (child != selectedView && child != previousView) {
                child.findViewById<View>(ViewIds.select_praise_emoji_icon)?.layoutParams?.width = animation.animatedValue as Int
                child.findViewById<View>(ViewIds.select_praise_emoji_icon)?.layoutParams?.height = animation.animatedValue as Int
            }
        }
        binding.emojiInterceptView.requestLayout()
    }

    /**
     * y is not used. Each side is inset by 10dp, so for a child spanning 0 to 46dp, only x values
     * from 10dp to 36dp select it.
     */
    private  fun isWithinItemX(view: View,x:Float,y:Float)=(x >= view.left+10.dpToPxRounded() && x <= view.right-10.dpToPxRounded())

    /**
     * Same horizontal test as isWithinItemX, but y must also lie above contentLayout's bottom
     * edge.
     */
    private fun isWithinIconArea(view: View, x:Float,y:Float) = (x >= view.left+10.dpToPxRounded() && x <= view.right-10.dpToPxRounded() && y < binding.contentLayout.bottom)

    /**
     * The callback runs first, then the fade-out with removal, then the upward slide of the
     * selected item.
     */
    private fun onEmojiPicked(emoji: PraiseEmoji?) {
        selectCallback?.onEmojiSelected(emoji)
        hideEmojiList(true)
        resetSelectedView()
    }

    /**
     * The emoji is looked up by its name wrapped in square brackets. If that entry has a non-empty
     * file path that exists, the image loads from the file at 100dp; otherwise it loads from
     * picUrl. The 38dp icon and 4dp container padding set here are the start values that
     * animateItemsGrow and animateSelectedIn work from.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun createEmojiItem(praiseEmoji: PraiseEmoji?) = DataBindingUtil.inflate<ItemTitleBinding>(
        LayoutInflater.from(context),LayoutRes2.select_praise_emoji_item,null,false
    ).apply {
        val content = EmojiManager.getInstance().getEmojiByName("[${praiseEmoji?.name}]")
        titleText.text = praiseEmoji?.name
        if(!TextUtils.isEmpty(content?.filePath) && File(content?.filePath).exists()) {
            iconImage.loadImageFromFile(null,File(content?.filePath),false,100.dpToPxRounded(),100.dpToPxRounded())
        }else{
            iconImage.loadImage(praiseEmoji?.picUrl)
        }

        root.tag = praiseEmoji
        container.setPadding(4.dpToPxRounded(),4.dpToPxRounded(),4.dpToPxRounded(),4.dpToPxRounded())
        // A plain tap picks the emoji right away, with no enlargement step.
        iconImage.setOnClickListener{
            onEmojiPicked(praiseEmoji)
            if (context is SingleFragmentActivity) {
                (context as SingleFragmentActivity).enableSlide()
            }
        }
        iconImage.layoutParams = LinearLayout.LayoutParams(38.dpToPxRounded(),38.dpToPxRounded())
        // A long press selects the item, and returning false leaves the long click unconsumed.
        iconImage.setOnLongClickListener {
            selectItem(root)
            return@setOnLongClickListener false
        }
    }.root


    /**
     * Handles the same press, move and release steps as the intercept view's listener, for events
     * passed in from outside. On move it uses raw screen coordinates and shifts x by topLayout's
     * left offset, instead of adding scroll.
     */
    fun handleTouchEvent(event:MotionEvent){
        when(event.action){
            MotionEvent.ACTION_DOWN->{
                if (context is SingleFragmentActivity) {
                    (context as SingleFragmentActivity).disableSlide()
                }
            }
            MotionEvent.ACTION_UP->{
                if (context is SingleFragmentActivity) {
                    (context as SingleFragmentActivity).enableSlide()
                }

                if (selectedView?.tag is PraiseEmoji){

                    onEmojiPicked(selectedView?.tag as PraiseEmoji)
                }
            }
            MotionEvent.ACTION_MOVE->{
                val rawX = event.rawX
                val rawY = event.rawY
                for (i in 0 until binding.emojiInterceptView.childCount) {
                    val child = binding.emojiInterceptView.getChildAt(i)
                    if (isWithinIconArea(child, rawX-binding.topLayout.left, rawY)) {
                        selectItem(child)
                        break
                    }

                }
            }
        }
    }

}
