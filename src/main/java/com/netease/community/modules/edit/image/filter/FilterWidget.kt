/*
 * Panel where the user previews filters, then applies or discards one, and can hold a button to
 * compare with the origin image. appliedFilter is the committed name and selectedFilter is the one
 * being previewed. Picking a row dispatches FilterSelectedEvent at once, so the preview shows
 * immediately. Close and back send appliedFilter again when the two names differ, which undoes the
 * preview. Apply only copies the previewed name across. Incoming OpenFilterEvent shows the panel
 * and enters Filter mode. EditingImageChangedEvent resets both names from the edit data.
 * FilterThumbnailUpdateEvent refreshes the list. Nothing is dispatched until setEventManager has
 * been called.
 */
package com.netease.community.modules.edit.image.filter

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.events.EventListener2
import app.events.EventBus as EventManager
import app.events.ImageEditEvent
import app.events.ImageEditEvent.ChangeModeEvent
import app.events.ImageEditEvent.EditingImageChangedEvent
import app.events.ImageEditEvent.FilterSelectedEvent
import app.events.ImageEditEvent.FilterShowOriginImageEvent
import app.events.ImageEditEvent.FilterThumbnailUpdateEvent
import app.events.ImageEditEvent.OpenFilterEvent
import app.res.DrawableIds
import res.AppLayouts as LayoutRes
import app.res.ViewIds
import com.netease.community.modules.edit.image.base.EditWidget
import com.netease.community.modules.edit.image.core.ImageEditMode

@SuppressLint("ClickableViewAccessibility")
class FilterWidget : FrameLayout, EditWidget, EventListener2 {
    /**
     * Null until setEventManager. Every dispatch through it is skipped until then.
     */
    private var eventManager: EventManager? = null
    private val filterList: RecyclerView
    private val closeButton: View
    private val applyButton: View
    private var adapter: FilterListAdapter

    /**
     * Only changes on apply, setFilter or a new editing image. Close and back send this name to
     * undo a preview.
     */
    private var appliedFilter = "原图"
    /**
     * Follows the row the user taps. show() and setFilter make it equal to appliedFilter again.
     */
    private var selectedFilter = "原图"

    private var pressed = false
    private val switchButton: ImageView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Both constructors do the same setup, so a change here has to be made in both.
        inflate(context, LayoutRes.layout_image_edit_filter_widget, this)
        filterList = findViewById(ViewIds.filter_list)
        closeButton = findViewById(ViewIds.close_btn)
        applyButton = findViewById(ViewIds.apply_btn)
        closeButton.setOnClickListener { onCloseClicked(it) }
        applyButton.setOnClickListener { onApplyClicked(it) }
        filterList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = FilterListAdapter(filterList)
        adapter.setSelectionListener(FilterSelectListener(this))
        filterList.adapter = adapter
        // The decoration is added later on the UI thread through post, not inside the constructor.
        filterList.post(ItemDecorationInstaller(this))
        switchButton = findViewById(ViewIds.switch_btn)
        // The handler consumes the whole press gesture so it can show the origin image while the
        // button is held.
        switchButton.setOnTouchListener(::onSwitchTouch)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, LayoutRes.layout_image_edit_filter_widget, this)
        filterList = findViewById(ViewIds.filter_list)
        closeButton = findViewById(ViewIds.close_btn)
        applyButton = findViewById(ViewIds.apply_btn)
        closeButton.setOnClickListener { onCloseClicked(it) }
        applyButton.setOnClickListener { onApplyClicked(it) }
        filterList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = FilterListAdapter(filterList)
        adapter.setSelectionListener(FilterSelectListener(this))
        filterList.adapter = adapter
        filterList.post(ItemDecorationInstaller(this))
        switchButton = findViewById(ViewIds.switch_btn)
        switchButton.setOnTouchListener(::onSwitchTouch)
    }

    private fun onCloseClicked(view: View) {
        // Reverts only if the preview differs from the applied name. selectedFilter itself is
        // reset later, by show().
        if (selectedFilter != appliedFilter) {
            eventManager?.dispatch(FilterSelectedEvent(appliedFilter))
        }
        hide()
    }

    private fun onApplyClicked(view: View) {
        // Commits the preview. No event is needed, because FilterSelectedEvent was already sent
        // when the row was picked.
        appliedFilter = selectedFilter
        hide()
    }

    private fun onSwitchTouch(view: View, event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }

        // DOWN shows the origin image. UP and CANCEL both restore the filter, so an interrupted
        // press does not leave the origin showing.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pressed = true
                switchButton.setImageResource(DrawableIds.image_edit_ic_switch_filter_pressed)
                eventManager?.dispatch(FilterShowOriginImageEvent(true))
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                pressed = false
                switchButton.setImageResource(DrawableIds.image_edit_ic_filter_switch)
                eventManager?.dispatch(FilterShowOriginImageEvent(false))
            }
        }
        // Returns true for every non-null event, including moves, so the button keeps getting the
        // rest of the gesture.
        return true
    }

    fun getFilterList(): RecyclerView {
        return filterList
    }

    fun onItemSelected(pos: Int) {
        selectFilterAt(pos)
    }

    private fun selectFilterAt(pos: Int) {
        // A position with no item is ignored.
        adapter.getItem(pos)?.let {
            selectedFilter = it.getName()
            updateSwitchVisibility()
            // Sent on every selection, so the controller applies the filter as a preview before
            // the user applies it.
            eventManager?.dispatch(FilterSelectedEvent(it.getName()))
        }
    }

    private fun updateSwitchVisibility() {
        // The compare button is hidden while 原图 is selected and shown for any other filter.
        if (selectedFilter == "原图") {
            switchButton.visibility = View.GONE
        } else {
            switchButton.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed(): Boolean {
        // Same revert as the close button. The method then returns true in every case.
        if (selectedFilter != appliedFilter) {
            eventManager?.dispatch(FilterSelectedEvent(appliedFilter))
        }
        hide()
        return true
    }

    fun hide() {
        visibility = View.GONE
        // Hiding also returns the editor to Normal mode.
        eventManager?.dispatch(ChangeModeEvent(ImageEditMode.Normal))
    }

    fun show() {
        visibility = View.VISIBLE
        // Drops any leftover preview and selects the applied filter in the list.
        selectedFilter = appliedFilter
        adapter.selectFilter(appliedFilter)
        updateSwitchVisibility()
    }

    override fun onEvent3(event: ImageEditEvent) {
        // Checked before the when and returns early. After show(), it switches the editor into
        // Filter mode.
        if (event is OpenFilterEvent) {
            show()
            eventManager?.dispatch(ChangeModeEvent(ImageEditMode.Filter))
            return
        }
        when (event) {
            is EditingImageChangedEvent -> {
                // A null editData or a null filter both fall back to 原图.
                val filter = event.editItem.editData?.filter ?: "原图"
                setFilter(filter)
            }

            is FilterThumbnailUpdateEvent -> {
                adapter.updateThumbnails(event.thumbnails)
            }
            else -> {}
        }
    }

    override fun setEventManager(manager: EventManager) {
        this.eventManager = manager
        // Registers this view so that onEvent3 receives events.
        manager.addHandler(this)
    }

    fun setFilter(filterType: String) {
        // Sets both names, so no preview is pending afterwards.
        appliedFilter = filterType
        selectedFilter = filterType
        adapter.selectFilter(filterType)
        updateSwitchVisibility()
    }
}
