/*
 * Shows the view model's album folders as a drop-down list and reports which folder was tapped.
 * Constructing FolderPopup builds a FolderPopupWindow, whose init inflates the layout and calls
 * back into setUpContent to create the adapter and start observing viewModel.folders. showAtAnchor
 * re-registers the observer and shows the window below the anchor, adding a dimmed view to the
 * activity content. Dismissing removes the observer and fades the dim out. A tap passes the row
 * view and the folder's index in the full folder list to the ViewStyler, then dismisses.
 */
package com.netease.newsreader.common.album.app.albumnew

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.netease.newsreader.common.album.AlbumFactory
import com.netease.newsreader.common.album.AlbumFolder
import com.netease.newsreader.common.album.util.AlbumMediaUtils
import com.netease.newsreader.common.base.view.DropDownPopupWindow

import anim.AnimatorEndListener
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import callback.DismissCallback
import ui.style.ViewStyler
import widget.AlbumWidget

class FolderPopup(
    private val context: Context,
    private val viewModel: AlbumViewModel,
    private val onItemClickListener: ViewStyler,
    onCancelListener: DismissCallback
) {
    companion object {}

    /**
     * Assigned in setUpContent, which runs while popupWindow is being constructed; null before
     * that.
     */
    private var adapter: FolderAdapter? = null
    /**
     * Empty lists are ignored, so the last shown rows stay. Folders with zero files are dropped,
     * so adapter positions can differ from indices in viewModel.folders; resolvePosition maps them
     * back.
     */
    private val observer: Observer<MutableList<AlbumFolder>> = Observer<MutableList<AlbumFolder>> {
        if (it.isNotEmpty())
            adapter?.submitList(it.filter { it.fileCount > 0 })
    }
    /**
     * Must stay declared after observer and adapter, because property initializers run in order
     * and this window's init already calls setUpContent, which uses both.
     */
    private val popupWindow: FolderPopupWindow = FolderPopupWindow(context, this)

    init {
        popupWindow.setCancelListener(onCancelListener)
    }

    private fun inflateContent(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): View {
        return inflater.inflate(
            LayoutRes2.album_layout_bottom_sheet_dialog,
            parent,
            attachToParent
        )
    }

    private fun setUpContent(view: View) {
        val widget = viewModel.widget
        val rvContent = view.findViewById<RecyclerView>(ViewIds.rv_content_list)

        rvContent.layoutManager = LinearLayoutManager(context)
        // A uiStyle of 1 picks the light divider color; every other value picks the dark one.
        rvContent.addItemDecoration(AlbumMediaUtils.createSolidTint(AlbumMediaUtils.getColor(view.context,
            if (viewModel.widget.uiStyle == 1) ColorRes2.album_divider_color_light
            else ColorRes2.album_divider_color_dark)))
        // The lambda is converted to ViewStyler. Each row click arrives here with an adapter
        // position, is mapped to a folder index, and then closes the popup.
        val adapter = FolderAdapter(widget) { itemView, position ->
            onItemClickListener.applyViewStyle(itemView, resolvePosition(position))
            dismissPopup()
        }
        rvContent.adapter = adapter
        this@FolderPopup.adapter = adapter
        rvContent.setBackgroundColor(widget.backgroundColor)
        // observeForever is not tied to a lifecycle, so the observer stays until dismiss calls
        // removeObserver. LiveData ignores a second observeForever of the same observer and
        // delivers the current value on registration.
        viewModel.folders.observeForever(observer)
    }

    private fun removeObserver() {
        viewModel.folders.removeObserver(observer)
    }

    /**
     * Maps an adapter position to an index in viewModel.folders. It first matches by identity,
     * then by bucketId, and otherwise returns the input unchanged. Example: folders [A(3 files),
     * B(0), C(5)] are shown as [A, C]; clicking position 1 finds C at index 2. A missing item or a
     * null folder list also returns the position unchanged.
     */
    private fun resolvePosition(position: Int): Int {
        val item = adapter?.currentList?.getOrNull(position) ?: return position
        val folders = viewModel.folders.value ?: return position
        val resolved = folders.indexOfFirst { it === item }
        return if (resolved >= 0) {
            resolved
        } else {
            folders.indexOfFirst { it.bucketId == item.bucketId }.takeIf { it >= 0 } ?: position
        }
    }

    /**
     * Binds fully on first display and partially when DiffUtil reports changed fields.
     */
    private class FolderAdapter(
        private val widget: AlbumWidget,
        private val onItemClickListener: ViewStyler
    ) : ListAdapter<AlbumFolder, FolderViewHolder>(FolderDiffCallback()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(LayoutRes2.album_item_dialog_folder, parent, false)
            return FolderViewHolder(view)
        }

        override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
            holder.bind(getItem(position), widget, onItemClickListener)
        }

        override fun onBindViewHolder(
            holder: FolderViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // Only the first payload is read; each payload is the list of flags built by
            // getChangePayload. An empty payload list falls through to super, which performs a
            // full bind.
            if (payloads.isNotEmpty()) {
                val item = getItem(position)
                (payloads.first() as List<*>).forEach {
                    when (it) {
                        FolderDiffCallback.PAYLOAD_TITLE -> {
                            holder.updateTitle(item)
                        }

                        FolderDiffCallback.PAYLOAD_EDIABLE -> {
                            holder.updateChecked(item.isChecked)
                        }

                        FolderDiffCallback.PAYLOAD_URI -> {
                            holder.updateCover(item)
                        }
                    }
                }
            } else
                super.onBindViewHolder(holder, position, payloads)
        }
    }

    private class FolderDiffCallback : DiffUtil.ItemCallback<AlbumFolder>() {
        companion object {
            const val PAYLOAD_TITLE = 100
            /**
             * The three flag values only need to be distinct from each other.
             */
            const val PAYLOAD_EDIABLE = 300
            const val PAYLOAD_URI = 200
        }

        /**
         * Only file count, cover and checked state decide whether a row is redrawn.
         */
        override fun areContentsTheSame(oldItem: AlbumFolder, newItem: AlbumFolder): Boolean {
            return oldItem.fileCount == newItem.fileCount
                    && oldItem.coverUri == newItem.coverUri && oldItem.isChecked == newItem.isChecked
        }

        override fun areItemsTheSame(oldItem: AlbumFolder, newItem: AlbumFolder): Boolean {
            // Row identity relies on AlbumFolder's own equals, whereas resolvePosition falls back
            // to bucketId.
            return oldItem == newItem
        }

        /**
         * Called only when areContentsTheSame is false, so at least one flag is added. Example:
         * the count goes from 3 to 4 and the cover changes, giving [100, 200]; the title is
         * rewritten and the cover reloaded, and the radio button is left untouched.
         */
        override fun getChangePayload(oldItem: AlbumFolder, newItem: AlbumFolder): Any? {
            val diff = mutableListOf<Int>()
            if (oldItem.fileCount != newItem.fileCount) {
                diff.add(PAYLOAD_TITLE)
            }
            if (oldItem.isChecked != newItem.isChecked) {
                diff.add(PAYLOAD_EDIABLE)
            }
            if (oldItem.coverUri != newItem.coverUri) {
                diff.add(PAYLOAD_URI)
            }
            return diff
        }
    }

    private class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivCover: ImageView = itemView.findViewById(ViewIds.iv_gallery_preview_image)

        private val tvTitle: TextView = itemView.findViewById(ViewIds.tv_gallery_preview_title)

        private val rbCheck: AppCompatRadioButton =
            itemView.findViewById(ViewIds.rb_gallery_preview_check)

        @SuppressLint("RestrictedApi")
        fun bind(item: AlbumFolder, widget: AlbumWidget, onItemClickListener: ViewStyler) {
            // Tint and text color come from the widget on every full bind, so recycled rows pick
            // up the current style.
            rbCheck.supportButtonTintList = ColorStateList.valueOf(widget.colorScheme.primaryColor)
            tvTitle.setTextColor(widget.textColor)
            // The position is read at click time rather than bind time. A detached holder yields
            // RecyclerView.NO_POSITION, which resolvePosition passes through unchanged.
            itemView.setOnClickListener {
                onItemClickListener.applyViewStyle(it, absoluteAdapterPosition)
            }
            updateTitle(item)
            updateCover(item)
            updateChecked(item.isChecked)
        }

        @SuppressLint("DefaultLocale")
        fun updateTitle(albumFolder: AlbumFolder) {
            // For example, a folder named Camera with 12 files shows "Camera (12)".
            tvTitle.text = String.format("%s (%d)", albumFolder.name, albumFolder.fileCount)
        }

        fun updateCover(albumFolder: AlbumFolder) {
            AlbumFactory.getConfig().strategy.loadUri(itemView.context, ivCover, albumFolder.coverUri)
        }

        fun updateChecked(isCheck: Boolean) {
            rbCheck.isChecked = isCheck
        }
    }

    fun showAtAnchor(anchorView: View) {
        // A finishing or destroyed activity cannot host a window, so the popup is not shown and no
        // observer is added.
        if (context is Activity && (context.isFinishing || context.isDestroyed))
            return
        // Re-registers the observer, because a previous dismiss removed it.
        viewModel.folders.observeForever(observer)
        popupWindow.showAsDropDown(anchorView)
    }

    fun dismissPopup() {
        popupWindow.dismiss()
    }

    fun isPopupShowing(): Boolean {
        return popupWindow.isShowing
    }

    /**
     * Also implements DialogInterface so the cancel callback can receive this window.
     */
    private class FolderPopupWindow(
        private val hostContext: Context,
        private val dialog: FolderPopup
    ) : DropDownPopupWindow(), DialogInterface {
        private var container: View? = null
        private var bg: View? = null
        private var cancelListener: DismissCallback? = null

        init {
            // Inflated without a parent, so layout params are set by hand below.
            val root = dialog.inflateContent(LayoutInflater.from(hostContext), null, false)

            root.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // A tap on the root that no child consumes counts as a cancel: the listener is
            // notified, then the window is dismissed.
            root.setOnClickListener {
                cancel()
            }

            contentView = root
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            isOutsideTouchable = false
            // A down event outside the root's measured bounds, or an outside event, dismisses the
            // window directly and consumes it. These paths do not notify the cancel listener.
            setTouchInterceptor { v, event ->
                val x = event.x.toInt()
                val y = event.y.toInt()
                val action = event.action
                if (action == MotionEvent.ACTION_DOWN) {
                    // down 事件落在内容区域外时关闭弹窗
                    if (x < 0 || x >= root.measuredWidth || y < 0 || y >= root.measuredHeight) {
                        dismiss()
                        true
                    } else {
                        false
                    }
                } else if (action == MotionEvent.ACTION_OUTSIDE) {
                    dismiss()
                    true
                } else {
                    false
                }
            }
            // Runs last so the root is already the content view when the list is set up and the
            // observer registered.
            dialog.setUpContent(root)
        }

        /**
         * Fading from 0 adds the view to the container when the animation starts; fading to 0
         * removes it on end or cancel. A null view does nothing. Example: showing runs 0 to 0.6
         * over 200 ms, and dismissing runs 0.6 to 0.
         */
        private fun fadeBackground(v: View?, from: Float, to: Float, duration: Long) {
            v ?: return
            val bgAnim = ObjectAnimator.ofFloat(
                v, "alpha", from, to
            )
            bgAnim.duration = duration
            bgAnim.addListener(object : AnimatorEndListener() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    if (to == 0f) {
                        container?.let { it as? ViewGroup }?.removeView(v)
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (to == 0f) {
                        container?.let { it as? ViewGroup }?.removeView(v)
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    if (from == 0f) {
                        container?.let { it as? ViewGroup }?.addView(v)
                    }
                }
            })
            bgAnim.start()
        }

        /**
         * Walks up from the anchor to the view with the content id. If none is found, it falls
         * back to the activity's decor view, or null for a non-activity context. The topmost view
         * is never tested, because the loop stops once the parent is not a ViewGroup.
         */
        private fun findRoot(context: Context, anchorView: View?): View? {
            var viewGroup = anchorView
            while (viewGroup != null && viewGroup.parent is ViewGroup) {
                if (viewGroup.id == android.R.id.content) {
                    return viewGroup
                }
                viewGroup = viewGroup.parent as View
            }
            return if (context is Activity) {
                context.window.decorView
            } else {
                null
            }
        }

        fun setCancelListener(onCancelListener: DismissCallback?) {
            cancelListener = onCancelListener
        }

        override fun cancel() {
            // The listener is notified before the window closes.
            cancelListener?.onCancel(this)
            dismiss()
        }

        override fun dismiss() {
            // bg is null if the window was never shown or no container was found, in which case no
            // fade runs.
            dialog.removeObserver()
            fadeBackground(bg, 0.6f, 0f, 200)
            super.dismiss()
        }

        override fun showAsDropDown(anchor: View) {
            super.showAsDropDown(anchor)
            container = findRoot(hostContext, anchor)
            // Without a container there is nowhere to add the dim view, so the window shows
            // without it.
            container ?: return
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Offsets the dim view from the container's top by the anchor's height.
            lp.topMargin = anchor.measuredHeight
            // A new dim view is created on each show; dismiss fades out only the latest one.
            bg = View(hostContext).apply {
                setBackgroundColor(Color.BLACK)
                layoutParams = lp
            }
            fadeBackground(bg, 0f, 0.6f, 200)
        }
    }
}
