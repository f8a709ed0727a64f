/*
 * Keeps an image editor's brush strokes in three lists and sends committed plus pending lines to
 * the renderer after each change. The three lists hold committed lines, pending lines from the
 * current session, and lines taken off by undo. handleTouch starts a stroke once a single finger
 * moves past the touch slop. It then creates a line through the subclass and extends it with
 * points normalized to the display bounds. Subclasses supply line creation and extension and get
 * callbacks when the editing or has-operations state flips. commitPending, undo, redo, setLines
 * and clearAll move lines between the lists.
 */
package com.netease.community.modules.edit.image.brush

import android.graphics.PointF
import android.view.MotionEvent
import app.events.EventBus
import app.events.EventListener2 as EventListener
import com.netease.community.modules.edit.image.core.ImageEditRenderer
import com.netease.community.modules.edit.image.core.ImageViewController
import com.netease.community.modules.edit.image.data.PointCoord
import com.netease.community.modules.edit.image.tools.ImageGeometry
import com.netease.community.modules.edit.image.tools.TouchPointUtils
import renderer.BrushRenderer

abstract class BrushControl<T>(protected val imageViewController: ImageViewController, private val brushRenderer: BrushRenderer<T>) : ImageEditRenderer, EventListener {

    /**
     * Set only between attachManager and detachManager, so subclasses see null while detached.
     */
    protected var eventBus: EventBus? = null
        private set
    private val lines: MutableList<T> = mutableListOf()
    /**
     * Lines drawn since the last commit; the line being drawn lives here, so undo removes it
     * before touching committed lines.
     */
    private val pendingLines = mutableListOf<T>()
    /**
     * Filled only when undo removes a committed line; commitPending, redo, setLines and clearAll
     * empty it.
     */
    private val undoneLines = mutableListOf<T>()
    private var touchDownPoint: PointF? = null
    private var currentLine: T? = null
    private var editing = false
    private var hasOperations: Boolean = false
    /**
     * True once the current gesture has moved past the touch slop; handleTouch returns it to tell
     * the caller whether the event was used for drawing.
     */
    private var strokeStarted: Boolean = false

    override fun attachManager(manager: EventBus) {
        eventBus = manager
        manager.addHandler(this)
    }

    override fun detachManager(manager: EventBus) {
        // Removes this handler from the stored bus, not from the one passed in.
        eventBus?.removeHandler(this)
        eventBus = null
    }

    /**
     * Clears the lists without calling the renderer or the state callbacks.
     */
    override fun destroy() {
        lines.clear()
        pendingLines.clear()
        undoneLines.clear()
    }

    /**
     * A pending line is dropped for good and can't be redone; only a committed line goes to
     * undoneLines. The has-operations state is refreshed even when nothing changed.
     */
    protected fun undo() {
        var changed = false
        if (pendingLines.isNotEmpty()) {
            pendingLines.removeAt(pendingLines.size - 1)
            changed = true
            //如果已有线条，撤回最后一根
        } else if (lines.isNotEmpty()) {
            val last = lines.removeAt(lines.size - 1)
            undoneLines.add(last)
            changed = true
        }
        if (changed) {
            notifyLinesChanged()
        }
        updateHasOperationsState()
    }

    protected open fun notifyLinesChanged() {
        // Committed lines come first, then pending ones, in a new list built on each call.
        val all = lines + pendingLines
        brushRenderer.updateLines(all)
    }

    /**
     * Restores undone lines in their drawn order: [A,B,C] undone twice gives [C,B], and redo
     * yields [A,B,C]. Pending lines are discarded.
     */
    protected fun redo() {
        lines.addAll(undoneLines.reversed())
        pendingLines.clear()
        undoneLines.clear()
        updateHasOperationsState()
        notifyLinesChanged()
    }

    open fun clearAll() {
        lines.clear()
        pendingLines.clear()
        undoneLines.clear()
        updateHasOperationsState()
        notifyLinesChanged()
    }

    protected open fun snapshotLines(): List<T> = lines.toList()

    /**
     * Replaces committed lines and drops pending and undone ones.
     */
    protected open fun setLines(lines: List<T>) {
        // Undone lines are dropped so a later redo can't bring back lines from before the
        // replacement.
        pendingLines.clear()
        undoneLines.clear()
        this.lines.clear()
        this.lines.addAll(lines)
        updateHasOperationsState()
        notifyLinesChanged()
    }

    /**
     * Committed lines gain the pending ones at the end, and the undo history is emptied, so
     * nothing undone before the commit can be redone.
     */
    protected fun commitPending() {
        lines.addAll(pendingLines)
        pendingLines.clear()
        undoneLines.clear()
        updateHasOperationsState()
        notifyLinesChanged()
    }

    //创建一个线条对象
    protected abstract fun createLine(newPoint: PointCoord): T

    //扩展线条
    protected abstract fun appendPoint(line: T, newPoint: PointCoord)

    //画笔编辑状态改变，正在编辑 or 编辑完成
    protected abstract fun onEditingChanged(isEditing: Boolean)

    protected abstract fun onHasOperationsChanged(hasOperations: Boolean)

    /**
     * Example: ACTION_DOWN at (100,100), then a move to (130,100) beyond the slop adds (100,100)
     * and then (130,100) to a new line, so the stroke starts where the finger went down.
     */
    fun handleTouch(event: MotionEvent): Boolean {

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchDownPoint = PointF(event.x, event.y)
                strokeStarted = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Only a single finger can start a stroke; once started, moves keep drawing from
                // pointer 0 even with more fingers down.
                if (!strokeStarted && event.pointerCount == 1) {
                    touchDownPoint?.let {
                        if (TouchPointUtils.isBeyondTouchSlop(it.x, it.y, event.x, event.y)) {
                            strokeStarted = true
                            addPoint(it.x, it.y)
                        }
                    }
                }
                if (strokeStarted) {
                    addPoint(event.getX(0), event.getY(0))
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {}
            MotionEvent.ACTION_POINTER_UP -> {
                // When the first finger lifts, the current line ends and the second finger's
                // position becomes the new down point, so that finger must again pass the slop to
                // draw.
                if (event.actionIndex == 0) {
                    resetStroke()
                    touchDownPoint = PointF(event.getX(1), event.getY(1))
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                resetStroke()
            }
        }
        // False after up, cancel or a first-finger lift, because resetStroke clears the flag.
        return strokeStarted
    }

    private fun addPoint(x: Float, y: Float) {
        setEditing(true)
        // Points are stored normalized against the controller's displayBounds rather than as raw
        // view pixels.
        val imageCoord = ImageGeometry.normalizePoint(PointF(x, y), imageViewController.displayBounds)
        var line = currentLine
        // No current line means the first point of a stroke: a new line is created and added to
        // pending, and later points extend that same object in place.
        if (line == null) {
            line = createLine(imageCoord)
            this.currentLine = line
            pendingLines.add(line)
        } else {
            appendPoint(line, imageCoord)
        }
        notifyLinesChanged()
    }

    private fun updateHasOperationsState() {
        // Undone lines don't count as operations.
        val hasOps = lines.isNotEmpty() || pendingLines.isNotEmpty()
        setHasOperations(hasOps)
    }

    private fun setHasOperations(value: Boolean) {
        val previous = this.hasOperations
        this.hasOperations = value
        // The callback fires only on a change, so repeated calls with the same value are silent.
        if (previous != value) {
            onHasOperationsChanged(value)
        }
    }

    open fun hasOperations(): Boolean = hasOperations

    /**
     * Same change-only rule as setHasOperations; addPoint calls this on every point, but
     * onEditingChanged fires once per stroke.
     */
    private fun setEditing(value: Boolean) {
        val previous = this.editing
        this.editing = value
        if (previous != value) {
            onEditingChanged(value)
        }
    }

    /**
     * Ends the stroke without committing: the finished line stays in pendingLines until
     * commitPending.
     */
    private fun resetStroke() {
        currentLine = null
        strokeStarted = false
        setEditing(false)
        updateHasOperationsState()
    }
}
