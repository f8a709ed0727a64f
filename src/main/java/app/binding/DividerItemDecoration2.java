/*
 * Draws a divider after each RecyclerView item, with the drawable picked per adapter position by
 * getItemDrawable. A null drawable means the item gets neither reserved space nor a divider.
 * getItemOffsets reserves the drawable's intrinsic height below the item (vertical) or its
 * intrinsic width to the right (horizontal). onDraw then paints the drawable inside that reserved
 * strip, choosing the pass by the orientation fixed through setOrientation. Vertical dividers are
 * also inset by the start and end margins for their position.
 */
package app.binding;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    /**
     * Scratch rect reused for every child in both draw passes; getDecoratedBoundsWithMargins
     * overwrites it on each call, so no new Rect is allocated per child per frame.
     */
    private final Rect mBounds = new Rect();
    /**
     * Holds LinearLayoutManager.HORIZONTAL or VERTICAL only, because setOrientation throws on any
     * other value.
     */
    private int orientation;

    public DividerItemDecoration2(int orientation) {
        setOrientation(orientation);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // getChildAdapterPosition can yield RecyclerView.NO_POSITION for a view being removed, and
        // that value is passed to getItemDrawable unchanged.
        Drawable drawable = getItemDrawable(parent.getChildAdapterPosition(view));
        if (drawable == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        if (orientation == LinearLayoutManager.VERTICAL) {
            // Space is added only on the bottom edge, so the divider follows the item; a 2px-high
            // drawable adds 2px under each item.
            outRect.set(0, 0, 0, drawable.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, drawable.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With no layout manager no children are laid out, so there is nothing to decorate.
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }


    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    protected int getItemStartMargin(int position) {throw null;}

    protected int getItemEndMargin(int position) {throw null;}

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int left;
        final int right;
        // When the list clips to padding, dividers span only the padded width, and the clip cuts
        // off any divider scrolled into the top or bottom padding.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            Drawable drawable = getItemDrawable(position);
            if (drawable == null) {
                continue;
            }
            // These bounds include the offsets from getItemOffsets, so mBounds.bottom is the lower
            // edge of the strip reserved for this divider.
            parent.getDecoratedBoundsWithMargins(child, mBounds);

            // Adding translationY makes the divider move with animated items; bounds bottom 300
            // with translation 12.4 gives bottom 312, and a 2px drawable then gets top 310.
            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - drawable.getIntrinsicHeight();

            // Only the vertical pass applies the per-position start and end insets, narrowing the
            // divider from both sides.
            drawable.setBounds(left + getItemStartMargin(position), top, right - getItemEndMargin(position), bottom);
            drawable.draw(canvas);
        }
        // Restores the state saved above, removing the padding clip before other decorations draw.
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            Drawable drawable = getItemDrawable(parent.getChildAdapterPosition(child));
            if (drawable == null) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Mirrors the vertical pass: the divider fills the strip reserved at the item's right
            // edge, follows translationX and spans the full top-to-bottom range with no margins.
            final int right = mBounds.right + Math.round(child.getTranslationX());
            final int left = right - drawable.getIntrinsicWidth();
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
        canvas.restore();
    }

    protected Drawable getItemDrawable(int position) {throw null;}
}
