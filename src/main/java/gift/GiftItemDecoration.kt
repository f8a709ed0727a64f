package gift

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the gift-wall grid: rows that span the whole width get only the side margin; gift
 * cells get the side margin on the outer edge and half of the gap between columns on the inner one,
 * plus the gap below.
 */
class GiftItemDecoration(private val gap: Int, private val sideMargin: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lp = view.layoutParams as? GridLayoutManager.LayoutParams
        if (lp == null || lp.spanSize >= spanCount) {
            outRect.set(sideMargin, 0, sideMargin, gap)
            return
        }
        val column = lp.spanIndex
        outRect.left = if (column == 0) sideMargin else gap / 2
        outRect.right = if (column == spanCount - 1) sideMargin else gap / 2
        outRect.bottom = gap
    }
}
