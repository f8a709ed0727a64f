/*
 * Drives the video page's stacked bottom sheets (comment, reply and collection panels) and resizes
 * the player to match them. showBottomSheet configures each sheet and registers this class as its
 * listener; when no earlier sheet is showing, it runs prepareForModal to shrink the video. Sheet
 * drags then arrive through onOffsetChanged and onSlide, and every height path ends in
 * setDialogTheme, which sizes the player and shifts the controls by a ratio from 0 to 1. When the
 * last sheet is dismissed, onDismissed animates the video back to full height, and
 * restoreAfterClose re-enables paging, refresh and fullscreen. The fragments list, panelType,
 * savedActiveState and heightAnimator are the state these steps share.
 */
package video.comment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import animation.AnimationManager
import app.res.DimenIds
import app.res.ViewIds
import app.sysinfo.DisplayHelper
import app.sysinfo.SystemUtils2
import app.video.guide.ImmersiveSwitchGuide
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.bzplayer.NTESVideoView
import com.netease.community.modules.video.immersive.biz.IBizEventContract
import com.netease.community.modules.video.immersive.components.ImmersiveComponent
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.biz.video.BaseVideoBean
import com.netease.newsreader.common.view.BottomSheetFragment
import com.netease.newsreader.support.utils.sys.ScreenUtils
import feed.immersive.BaseImmersivePresenter
import feed.immersive.ImmersiveContract.ActionContract
import feed.immersive.ImmersiveContract.ControlsContract
import feed.immersive.ImmersiveContract.CoverContract
import feed.immersive.ImmersiveContract.DialogContract
import feed.immersive.ImmersiveContract.GestureContract
import feed.immersive.ImmersiveContract.ImmersiveHost
import feed.immersive.ImmersiveContract.InputContract
import feed.immersive.ImmersiveContract.PlayerContract
import feed.immersive.ViewStateProvider
import layout.VideoSizeHelper
import player.components.ControlsView
import player.components.FullscreenControl
import player.components.OrientationControl
import java.util.LinkedList
import kotlin.math.min

open class CommentModalBizImpl(dataTools: ImmersiveHost) :
    BaseImmersivePresenter<Unit>(dataTools), DialogContract, BottomSheetFragment.DismissListener, BottomSheetFragment.SlideListener, BottomSheetFragment.OffsetListener {

    private var panelType = 0 // 0:关闭，1:评论, 2:评论回复, 3、4:收藏夹
    /**
     * FullscreenControl's active state, captured in prepareForModal, or false when ControlsView
     * was hidden; the close animation applies it with setTouchEnabled when it ends, then resets it
     * to null so it is applied only once.
     */
    private var savedActiveState: Boolean? = null
    private var commentRatio = 0.0f
    private var heightAnimator: ValueAnimator? = null //高度变化的动画

    private var topMargin = 0

    /**
     * Lets showDialog size the video when the action area is visible; it turns false after the
     * first Before_Start event that carries a param, so only that first showDialog can take this
     * path.
     */
    private var allowAutoShow = true
    /**
     * Creates the 100 ms and 400 ms height animators; cancelAll in onDestroy stops any that are
     * still running.
     */
    private val animatorFactory = AnimationManager()
    /**
     * Open sheets in the order they were shown; only a sheet added while the list is empty gets
     * this class as slide listener, and onDismissed removes entries and runs the close animation
     * once the list is empty.
     */
    private val fragments = LinkedList<BottomSheetFragment>()

    /**
     * The same drag height is capped separately: by the display height for the video content, and
     * by the component height for the component and final sizes. For example, height 1500 with
     * display 1800 and component 1400 gives setDialogTheme(1500, 1400, 1400).
     */
    override fun onOffsetChanged(height: Int) {
        val dialogHeight = clampToDisplayHeight(height)
        val finalHeight = clampToComponentHeight(height)
        setDialogTheme(dialogHeight, finalHeight, finalHeight)
    }

    protected open fun clampToComponentHeight(displayHeight: Int): Int = min(displayHeight, getComponentHeight())
    protected open fun clampToDisplayHeight(displayHeight: Int): Int = min(displayHeight, getDisplayHeight())

    protected open fun getBaseHeight(): Int {
        return VideoSizeHelper.getBaseHeight()
    }

    /**
     * Half the controller height dimension is taken off the base height; for example, base 600 px
     * and controller 80 px give 560, which setDialogTheme applies in full when its ratio is 1.
     */
    protected open fun getControllerOffset(): Float {
        return getBaseHeight() - Core.context().resources.getDimension(DimenIds.ntes_video_controller_height) / 2    // 进入评论时的偏移
    }

    protected open fun getRemainHeightAfterTop(): Float {
        return (host.position - topMargin).toFloat()
    }

    /**
     * The sheet fills the space below a video of PlayerContract.aspectRatio height, truncated to
     * Int; for example, screen 2000 and 600 give 1400.
     */
    protected open fun getSheetHeight(): Int = (getScreenHeight() - PlayerContract.aspectRatio).toInt()

    /**
     * True as soon as one showing sheet has TYPE_KEY equal to type; sheets with null arguments
     * never match here, while isDialogShowing treats them as type 0.
     */
    fun hasFragmentOfType(type: Int): Boolean {
        var result = false
        val iterator = fragments.iterator()
        while (iterator.hasNext()) {
            val fragment = iterator.next()
            val arguments = fragment.arguments
            result = (fragment.isDialogShowing && arguments != null && type == arguments.getInt(TYPE_KEY))
            if (result) {
                break
            }
        }
        return result
    }

    /**
     * Hides comment_bottom_container in the immersive root view; any exception from the component
     * lookup is logged and not rethrown.
     */
    private fun hideCommentBottomContainer() {
        try {
            val immersiveComponent = bizContext.getPlayer().getComponent(ImmersiveComponent::class.java)
            val rootView = immersiveComponent.getImmersiveRootView()
            rootView?.let {
                val commentContainer = rootView.findViewById<ViewGroup>(ViewIds.comment_bottom_container)
                commentContainer?.let {
                    commentContainer.visibility = View.GONE
                }
            }
        }catch (e: Exception){
            NTLog.e("BottomPopupBizImpl", "Error hiding comment bottom container")
        }
    }

    /**
     * While the player is playing, this puts the player into its playing layout and hides the
     * bottom container instead of sizing for a sheet; otherwise it shows the container and sizes
     * the video for the current panel.
     */
    override fun showDialog(targetItem: Any?) {
        val playing = host.getContract(PlayerContract::class.java).isPlayerPlaying()
        if(playing){
            val targetVideoRatio = if (targetItem is BaseVideoBean) targetItem.getVideoRatio() else 0.0f
            host.getContract(PlayerContract::class.java).onPlayerProgress(SystemUtils2.getScreenWidth(), SystemUtils2.getScreenWidth(), targetVideoRatio)
            // A running height animation is cancelled so that its update listener stops resizing
            // the player.
            heightAnimator?.apply {
                if (isRunning) {
                    cancel()
                }
            }
            bizContext.getPlayer().getComponent(ControlsView::class.java).setProgress(-1, 0)
            bizContext.getPlayer().getComponent(ControlsView::class.java).setMode(0)
            val ctrl = bizContext.getPlayer().getComponent(FullscreenControl::class.java)
            if (ctrl != null && ctrl.view() != null) {
                // The align offset is the distance from the view's bottom to its align centre,
                // negated; for example, height 300 and centerYForAlign 120 give -180.
                ctrl.setAlignOffset(-(ctrl.view().height - ctrl.centerYForAlign))
            }
            hideCommentBottomContainer()
            return
        }
        showCommentBottomContainer()
        // panelType 2 is the reply panel, whose video height is what remains above topMargin
        // rather than the fixed PlayerContract.aspectRatio.
        val tips = panelType == 2
        val videoHeight = if (tips) getRemainHeightAfterTop() else PlayerContract.aspectRatio
        // both conditions are always evaluated
        val componentHeight = if ((isShowing() || tips) or (host.getContract(ActionContract::class.java).isActionVisible() && allowAutoShow)) videoHeight.toInt() else getDisplayHeight()

        val ctrl: FullscreenControl = bizContext.getPlayer().getComponent(FullscreenControl::class.java)

        // The video content shrinks to videoHeight only when a sheet or reply is showing, or on
        // the auto-show path; otherwise it keeps the full display height, while the component
        // stays at getComponentHeight.
        setDialogTheme(componentHeight, getComponentHeight(), videoHeight.toInt())
    }

    /**
     * The component height is host.position, less the top offset while controls are locked;
     * getDisplayHeight applies the same rule to host.pageIndex.
     */
    protected open fun getComponentHeight(): Int {
        val contract: ControlsContract = host.getContract(ControlsContract::class.java)
        val notchOffset = if (contract.isLocked()) VideoSizeHelper.getTopOffset() else 0
        return host.position - notchOffset
    }

    protected open fun getDisplayHeight(): Int {
        val contract: ControlsContract = host.getContract(ControlsContract::class.java)
        val notchOffset = if (contract.isLocked()) VideoSizeHelper.getTopOffset() else 0
        return host.pageIndex - notchOffset
    }

    /**
     * After Android 10, on a device with a navigation bar, the usable screen is the display height
     * minus the bar; in every other case host.position is used.
     */
    protected open fun getScreenHeight(): Int = when {
        Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && DisplayHelper.hasNavigationBar(host.getActivity()) -> DisplayHelper.getDisplayHeight() - DisplayHelper.getNavigationBarHeight()
        else -> host.position
    }

    /**
     * Takes the larger of the base height (plus the top offset when locked) and the space the
     * video leaves, then subtracts half of DEFAULT_ALIGN_OFFSET; for example, base 600, page 2000
     * and content 800 give max(600, 1200) = 1200 before that subtraction.
     */
    protected  open fun computeVideoOffset(pageDisplayHeight: Int, videoContentDisplayHeight: Int) :Int{
        val notchOffset = if (host.getContract(ControlsContract::class.java).isLocked()) VideoSizeHelper.getTopOffset() else 0
        return  ((getBaseHeight() + notchOffset).coerceAtLeast(pageDisplayHeight - videoContentDisplayHeight) - FullscreenControl.DEFAULT_ALIGN_OFFSET / 2).toInt()
    }

    /**
     * The close animation and restoration run only when the last tracked sheet goes; while sheets
     * are still stacked, the video keeps its shrunk size.
     */
    override fun onDismissed(remainHeight: Int, fragment: BottomSheetFragment) {
        if (fragments.indexOf(fragment)>=0){
            fragments.remove(fragment)
        }
        if (fragments.isEmpty()) {
            animateSheetOut(clampToDisplayHeight(remainHeight), clampToComponentHeight(remainHeight))
            restoreAfterClose()
        }
    }

    /**
     * Paging and refresh come back, and fullscreen is allowed again only when OrientationControl
     * is absent or reports portrait.
     */
    private fun restoreAfterClose() {
        host.presenterBase.setPagingEnabled(true)
        host.presenterBase.setRefreshEnabled(true)
        val ctrlLandscape = bizContext.getPlayer().getComponent(OrientationControl::class.java)
        val viewLandscape = ctrlLandscape?.isLandscape() ?: false
        bizContext.getPlayer().getComponent(FullscreenControl::class.java)?.setAllowFullscreen(!viewLandscape)
        //关闭所有面板
        hideCommentPanels()
    }


    private fun hideCommentPanels() {
        // Returns quietly when no InputContract is registered; both panel hints are set whichever
        // panel was open.
        val contract = host.getContract(InputContract::class.java)?: return
        //关闭面板
        contract.setInputHint("comment_panel")
        contract.setInputHint("collection_panel")
    }

    /**
     * 按照当前的面板类型来恢复面板
     */
    private fun restorePanelForType() {
        // Panel type 1 reopens the comment panel and types 3 or 4 reopen the collection panel; 0,
        // 2 and any other value change nothing.
        val contract = host.getContract(InputContract::class.java)?: return
        if(panelType == 1){
            //评论面板
            contract.onInputChanged("comment_panel")
        }
        if(panelType == 3||panelType == 4){
            //收藏夹面板
            contract.onInputChanged("collection_panel")
        }
    }

    /**
     * Runs when the first sheet opens: it records the fullscreen control's active state, animates
     * the video down to PlayerContract.aspectRatio, shows the cover, blocks fullscreen, and
     * reopens the panel for the panelType that showBottomSheet has just set.
     */
    private fun prepareForModal() {
        val ctrl = bizContext.getPlayer().getComponent(FullscreenControl::class.java)
        savedActiveState = if (bizContext.getPlayer().getComponent(ControlsView::class.java).isVisible()) {
            ctrl?.isActive()
        } else {
            false
        }
        animateHeightUp(PlayerContract.aspectRatio.toInt(), PlayerContract.aspectRatio.toInt())
        host.getContract(CoverContract::class.java).showCover()

        ctrl?.setAllowFullscreen(false)

        //恢复面板
        restorePanelForType()
    }

    /**
     * Sets a black background on the video view when upAnim is true.
     *
     * @param upAnim whether the sheet is moving up.
     */
    private fun setBlackBackground(upAnim: Boolean) {
        // Paints only when upAnim is true, and only players that are NTESVideoView; any other
        // player type is left alone.
        if (upAnim) {
            when (val c = host.dataHolder.getPlayer()) {
                is NTESVideoView -> c.setBackgroundColor(Color.BLACK)
            }
        }
    }

    /**
     * The base version only shows the cover; replyHeight is not read here.
     */
    protected open fun onReplyHeightChanged(replyHeight: Float) {
        host.getContract(CoverContract::class.java).showCover()
    }

    /**
     * Over 100 ms, both heights move linearly from remainHeight to PlayerContract.aspectRatio; for
     * example, going from 1000 to 600 gives 800 at fraction 0.5.
     */
    protected open fun animateBackgroundRestore(remainHeight: Int) {
        animatorFactory.createAnimator(100).run {
            addUpdateListener { animation ->
                val fraction = animation.animatedFraction
                setDialogTheme(
                    (remainHeight - (remainHeight - PlayerContract.aspectRatio) * fraction).toInt(),
                    (remainHeight - (remainHeight - PlayerContract.aspectRatio) * fraction).toInt(),
                    PlayerContract.aspectRatio.toInt()
                )
            }
            addListener(object :AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    updateVideoBackground(true)
                }
            })
            start()
        }
    }

    /**
     * True when any tracked sheet reports its dialog showing; every entry is visited, even after a
     * hit.
     */
    override fun isShowing(): Boolean {
        var result = false
        val iterator = fragments.iterator()
        while (iterator.hasNext()) {
            val fragment = iterator.next()
            result = result || fragment.isDialogShowing
        }
        return result
    }

    /**
     * Counterpart of hideCommentBottomContainer; here the exception itself is logged.
     */
    private fun showCommentBottomContainer() {
        try {
            val dataHolder = bizContext.getPlayer()
            val immersiveComponent = dataHolder.getComponent(ImmersiveComponent::class.java)
            val rootView = immersiveComponent.getImmersiveRootView()
            rootView?.let {
                val commentContainer = rootView.findViewById<ViewGroup>(ViewIds.comment_bottom_container)
                commentContainer?.let {
                    commentContainer.visibility = View.VISIBLE
                }
            }
        }catch (e: Exception){
            NTLog.e("BottomPopupBizImpl", e)
        }
    }

    /**
     * Over 400 ms, both heights grow from the remaining values back to getDisplayHeight and
     * getComponentHeight, which are re-read on every frame so the target follows the current
     * layout.
     */
    protected open fun animateSheetOut(remainDisplayHeight: Int, remainCompHeight: Int) {
        animatorFactory.createAnimator(400).run {
            addUpdateListener { animation ->
                val fraction = animation.animatedFraction
                setDialogTheme(
                    (remainDisplayHeight + (getDisplayHeight() - remainDisplayHeight) * fraction).toInt(),
                    (remainCompHeight + (getComponentHeight() - remainCompHeight) * fraction).toInt(),
                    getComponentHeight()
                )
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    setBlackBackground(false)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Marks that no panel is open once the video is back at full height.
                    panelType = 0
                    val ctrl: FullscreenControl = bizContext.getPlayer().getComponent(FullscreenControl::class.java)
                    savedActiveState?.let {
                        ctrl.setTouchEnabled(it)
                        savedActiveState = null
                    }
                    // Cleared only if no newer animation has replaced this one in heightAnimator.
                    if (heightAnimator == this@run) {
                        heightAnimator = null
                    }
                    updateVideoBackground(false)
                }
            })
            start()
            // Stored after start so that showDialog can cancel it while it runs.
            heightAnimator = this
        }
        // The action area, paging and refresh come back as the animation starts, not when it ends.
        host.getContract(ActionContract::class.java).setActionVisible(true)
        host.presenterBase.setPagingEnabled(true)
        host.presenterBase.setRefreshEnabled(true)
    }

    /**
     * Slide events reach this class only from the first sheet of a stack.
     */
    override fun onSlide(remainHeight: Int) {
        animateBackgroundRestore(remainHeight)
    }

    /**
     * Acts only on close (upAnim false): the player turns black when gestures are enabled;
     * otherwise its background is removed.
     */
    protected open fun updateVideoBackground(upAnim: Boolean) {
        if (!upAnim) {
            when (val c = host.dataHolder.getPlayer()) {
                is NTESVideoView -> {
                    if (host.getContract(GestureContract::class.java).isGestureEnabled) {
                        c.setBackgroundColor(Color.BLACK)
                    }else{
                        c.setBackground(null)
                    }
                }
            }
        }
    }

    /**
     * Over 400 ms, heights move from the current display and component heights to the given
     * targets; for example, display 2000 going to 600 is 1300 at fraction 0.5.
     */
    protected open fun animateHeightUp(height: Int, componentHeight: Int) {
        animatorFactory.createAnimator(400).run {
            addUpdateListener { animation: ValueAnimator ->
                val fraction = animation.animatedFraction
                setDialogTheme(
                    (getDisplayHeight() * (1 - fraction) + height * fraction).toInt(),
                    (getComponentHeight() * (1 - fraction) + componentHeight * fraction).toInt(),
                    componentHeight
                )
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    setBlackBackground(true)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (heightAnimator == this@run) {
                        heightAnimator = null
                    }
                    updateVideoBackground(true)
                }
            })
            start()
            heightAnimator = this
        }
    }

    /**
     * Before_Start lays the page out for the tagged item and, from then on, reports fullscreen
     * only while no sheet is showing; the reply edit events switch panelType and the reply input.
     */
    override fun onBizEvent(type: IBizEventContract.IEventType?, param: ViewStateProvider?) {
        super.onBizEvent(type, param)
        when (type) {
            IBizEventContract.IEventType.Before_Start -> {
                param?.let{
                    showDialog(param.getTag())
                    // Cleared after the call, so that first showDialog may still take the
                    // auto-show branch.
                    allowAutoShow = false
                }
                val ctrl: FullscreenControl = bizContext.getPlayer().getComponent(FullscreenControl::class.java)
                ctrl.setStateProvider(object : FullscreenControl.ControlState {
                    override fun isFullscreen(): Boolean = !isShowing()
                    override fun getMode(): Int = 0
                })
                ctrl.setAllowFullscreen(false)
            }
            IBizEventContract.IEventType.Comment_Reply_Edit_Done -> {
                val area: Int = DisplayHelper.getUsableHeight(host.getActivity())
                val componentHeight = area - topMargin
                // Ending a reply edit animates from the usable height minus topMargin back to full
                // height.
                animateSheetOut(componentHeight, componentHeight)
                host.getContract(InputContract::class.java)?.setInputHint("comment_reply_panel")
            }
            IBizEventContract.IEventType.Comment_Reply_Edit_Clicked -> {
                param?.let {
                    panelType = 2
                    // The reply height is 40 dp when param is enabled and 15 dp otherwise,
                    // converted to pixels.
                    onReplyHeightChanged(ScreenUtils.dp2px(if (param.isEnabled) 40f else 15f))
                    host.getContract(InputContract::class.java)?.onInputChanged("comment_reply_panel")
                }
            }
            else -> Unit
        }
    }

    /**
     * Stops running animations and drops the sheet list without dismissing the sheets.
     */
    override fun onDestroy() {
        super.onDestroy()
        animatorFactory.cancelAll()
        fragments.clear()
    }

    /**
     * True when a showing sheet's TYPE_KEY is among type; a sheet without arguments counts as type
     * 0, and an empty type list never matches.
     */
    override fun isDialogShowing(vararg type: Int): Boolean {
        var result: Boolean = false
        val iterator = fragments.iterator()
        while (iterator.hasNext()) {
            val fragment = iterator.next()
            result = when {
                fragment.isDialogShowing -> {
                    val i = fragment.arguments?.getInt(TYPE_KEY)?:0
                    type.contains(i)
                }
                else -> false
            }
            if (result) {
                break
            }
        }
        return result
    }

    /**
     * Each sheet is dismissed 100 ms later on the main thread, while paging, refresh, fullscreen
     * and panel hints are restored at once; entries leave fragments only through onDismissed.
     */
    override fun dismissDialog() {
        if (!isShowing()) {
            return
        }
        val iterator = fragments.iterator()
        while (iterator.hasNext()) {
            val fragment = iterator.next()
            Handler(Looper.getMainLooper()).postDelayed({ fragment.dismissAllowingStateLoss() }, 100L)
        }
        restoreAfterClose()
    }

    /**
     * Order matters: the type is stored in the arguments, the sheet is shown, prepareForModal runs
     * only when no earlier sheet is showing, and the sheet is tracked last so that isShowing does
     * not yet count it.
     */
    fun showBottomSheet(bottomSheetFragment: BottomSheetFragment, arguments: Bundle?, bottomSheetType: Int) {
        if (arguments != null) {
            bottomSheetFragment.setArguments(arguments)
        }
        val arguments2 = bottomSheetFragment.arguments
        if (arguments2 != null) {
            // When arguments is null and the sheet had none, no type is stored, so the type
            // queries treat the sheet as unmatched or as type 0.
            arguments2.putInt(TYPE_KEY, bottomSheetType)
        }
        bottomSheetFragment.setCustomHeight(getSheetHeight())
        bottomSheetFragment.setDimAmount(0.0f)
        if(fragments.isEmpty()){
            // Only the first sheet of a stack drives onSlide.
            bottomSheetFragment.setSlideListener(this)
        }
        bottomSheetFragment.setDismissListener(this)
        bottomSheetFragment.setOffsetListener(this)
        bottomSheetFragment.setCancelOnTouchOutside(true)
        bottomSheetFragment.setFullScreen(false)
        bottomSheetFragment.setCustomScreenHeight(getScreenHeight())
        panelType = bottomSheetType

        // Outside a FragmentActivity the sheet is not shown, but it still sets panelType and is
        // still tracked.
        if(host.getActivity() is FragmentActivity){
            val activity = host.getActivity() as FragmentActivity
            bottomSheetFragment.show(activity.supportFragmentManager, bottomSheetFragment.javaClass.name)
            if (!isShowing()){
                prepareForModal()
            }
        }
        fragments.add(bottomSheetFragment)
    }

    /**
     * Does nothing while the player is playing; otherwise it sizes the player, then maps
     * componentHeight to a ratio running from PlayerContract.aspectRatio (0) to the screen height
     * (1), which shifts the controls and realigns the fullscreen control.
     */
    override fun setDialogTheme(videoContentDisplayHeight: Int, componentHeight: Int, finallyComponentHeight: Int) {

        if(bizContext ==null ||bizContext.getPlayer() ==null){
            return
        }

        if(host.getContract(PlayerContract::class.java).isPlayerPlaying()){
            return
        }

        val screenDisplayHeight = host.position

        val player = bizContext.getPlayer()
        var ratio: Float
        NTLog.i("CommentModal", "displayHeight: "+videoContentDisplayHeight+"   componentHeight: "+componentHeight+"   screenDisplayHeight: "+screenDisplayHeight)
        host.getContract(PlayerContract::class.java).setPlayerSize(videoContentDisplayHeight,finallyComponentHeight)
        // Progress takes the component height and the part of it not covered by video content.
        player.getComponent(ControlsView::class.java).setProgress(componentHeight, componentHeight - videoContentDisplayHeight)

        // The reply panel stops after sizing, so the controls and alignment keep their previous
        // values.
        if(panelType ==2){

            return
        }
        val guide: ImmersiveSwitchGuide = host.getContract(ImmersiveSwitchGuide::class.java)
        val currentScreenHeight = host.position.toFloat()  - (if(guide.isLocked()) VideoSizeHelper.getTopOffset() else 0)
        val minimumHeight = PlayerContract.aspectRatio
        // position of the component height between the minimum height and the full screen height
        val range = currentScreenHeight - minimumHeight
        // The ratio guards against a range of 0 and is then clamped to 0–1; for example, screen
        // 2000, minimum 600 and component 1300 give 700 / 1400 = 0.5.
        ratio = if (range == 0f) 0f else (componentHeight.toFloat() - minimumHeight) / range

        ratio = if (ratio < 0) {
            0f
        } else ratio

        if (ratio > 1) {
            ratio = 1f
        }

        NTLog.i("CommentModal", "经处理的ratio: " + ratio)

        commentRatio = ratio
        // With ratio 0.5 and a controller offset of 560, the controls move by 280.
        val offsetY = (getControllerOffset() * ratio).toInt()
        player.getComponent(ControlsView::class.java).setMode(offsetY)

        player.getComponent(FullscreenControl::class.java).setAlignOffset(computeVideoOffset(screenDisplayHeight,videoContentDisplayHeight))

    }

    /**
     * Pushes the new page height and the navigation bar padding to every tracked sheet.
     */
    override fun openDialog(pageDisplayHeight: Int, activity: Activity?) {
        fragments.forEach { bottomSheetFragment ->
            bottomSheetFragment.setCustomScreenHeight(pageDisplayHeight)
            bottomSheetFragment.updatePadding(DisplayHelper.hasNavigationBar(activity))
        }
    }

    companion object {

        /**
         * Arguments key holding a sheet's type; showBottomSheet writes it and the type queries
         * read it.
         */
        private const val TYPE_KEY = "TYPE_KEY"
    }
}
