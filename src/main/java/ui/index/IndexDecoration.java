/*
 * RecyclerView decoration that groups items by their base index tag and draws a section header
 * above the first item of each group, plus a pinned header for the first visible item.
 * getItemOffsets reserves headerHeight pixels above each group start, onDraw paints the header
 * into that gap, and onDrawOver paints the pinned header on top, pushing it upward as the next
 * group arrives. All three read the same items list, which setItems replaces. Titles come from
 * getSectionTitle, and the paint and sizes are shared state set by the constructor and the
 * setters.
 */
package ui.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes2;
import app.tag.IndexTagHolder;

import com.netease.cm.core.Core;
import com.netease.community.verify.countryselect.SelectCountryBean;

import java.util.List;

public class IndexDecoration extends RecyclerView.ItemDecoration {
    @ColorRes
    private static int bgColor = ColorRes2.bee_BG_FF;
    @ColorRes
    private int textColor =ColorRes2.bee_Black33;
    /**
     * Static and overwritten by each constructor; setTitleTextSize changes the paint directly and
     * leaves this field alone.
     */
    private static int titleTextSize;
    private Paint paint;
    private Rect textBounds;
    private int textPadding;
    private boolean fakeBold;
    private int headerHeight;
    private int titleLeft;

    private List<? extends IndexTagHolder> items;

    private LayoutInflater inflater;

    /**
     * Converts the default sizes for the current display: a 50 dp header, 13.5 sp title text and 6
     * sp text padding. The setters can replace any of these afterwards.
     */
    public IndexDecoration(Context context, List<? extends IndexTagHolder> items) {

        this.items = items;
        paint = new Paint();
        textBounds = new Rect();
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        titleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.5f, context.getResources().getDisplayMetrics());
        textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6f, context.getResources().getDisplayMetrics());

        paint.setTextSize(titleTextSize);
        paint.setAntiAlias(true);

        inflater = LayoutInflater.from(context);
    }

    /**
     * Fills the band from the child's top, less its margin and headerHeight, down to the child's
     * top, then draws the title vertically centered with textPadding added to the baseline.
     * Example: child top 300, margin 0, headerHeight 150, text height 30 gives a band from 150 to
     * 300 and a baseline of 300 - (75 - 15) + textPadding = 240 + textPadding.
     */
    private void drawHeader(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        String title = getSectionTitle(position);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        paint.setFakeBoldText(fakeBold);
        paint.setColor(Core.context().getColor(bgColor));
        c.drawRect(left, child.getTop() - params.topMargin - headerHeight, right, child.getTop() - params.topMargin, paint);

        paint.setColor(Core.context().getColor(textColor));
        paint.getTextBounds(title, 0, title.length(), textBounds);
        int bottom = child.getTop() - params.topMargin - (headerHeight / 2 - textBounds.height() / 2);
        c.drawText(title, child.getPaddingLeft() + titleLeft, bottom + textPadding, paint);
    }

    /**
     * Prefers the title of a SelectCountryBean and falls back to the item's base index tag when
     * that title is empty. A null list or a negative position gives an empty string.
     */
    private String getSectionTitle(int position) {
        String tag = "";
        if (null != items && position >= 0 && position <= items.size()) {

            IndexTagHolder country = items.get(position);
            if (country instanceof SelectCountryBean) {
                tag = ((SelectCountryBean) country).getTitle();
            }
            if (TextUtils.isEmpty(tag)) {
                tag = country.getBaseIndexTag();
            }
        }
        return tag;
    }

    public IndexDecoration setTextColor(@ColorRes int color) {
        textColor = color;
        return this;
    }

    public IndexDecoration setFakeBold(boolean fakeBold) {
        this.fakeBold = fakeBold;
        return this;
    }

    public IndexDecoration setTitleTextSize(int textSize) {
        paint.setTextSize(textSize);
        return this;
    }

    public IndexDecoration setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
        return this;
    }

    public IndexDecoration setTitleLeft(int titleLeft) {
        this.titleLeft = titleLeft;
        return this;
    }


    /**
     * Reserves headerHeight above item 0 when it has a title, and above any later item whose base
     * index tag differs from the previous item's. Other items and items with a null tag get no
     * offset, and positions outside the list return early.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (null == items || items.isEmpty() || pos > items.size() - 1 || pos <= -1) {
            return;
        }
        if (pos == 0) {
            if (!TextUtils.isEmpty(getSectionTitle(pos))) {
                outRect.set(0, headerHeight, 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        } else {
            if (items.get(pos).getBaseIndexTag() != null) {
                if (items.get(pos).getBaseIndexTag().equals(items.get(pos - 1).getBaseIndexTag())) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, headerHeight, 0, 0);
                }

            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    public IndexDecoration setTextPadding(int textPadding) {
        this.textPadding = textPadding;
        return this;
    }

    public IndexDecoration setItems(List<? extends IndexTagHolder> list) {
        this.items = list;
        return this;
    }

    /**
     * Draws the in-list headers beneath the item views, at the positions getItemOffsets reserved
     * space for, so the two methods must agree on what starts a group.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            // Uses break, not continue: once a child's position passes the end of the list, the
            // remaining children are not drawn either.
            if (null == items || items.isEmpty() || position > items.size() - 1) {
                break;
            }
            if (position > -1) {
                if (position == 0) {
                    drawHeader(c, left, right, child, params, position);
                } else {
                    if (items.get(position).getBaseIndexTag() != null) {
                        if (!items.get(position).getBaseIndexTag().equals(items.get(position - 1).getBaseIndexTag())) {
                            drawHeader(c, left, right, child, params, position);
                        }
                    }
                }
            }
        }
    }


    /**
     * Draws the pinned header over the content for the first visible position; the cast requires a
     * LinearLayoutManager. An item with an empty base tag gets no pinned header.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (null == items || items.isEmpty() || position > items.size() - 1 || position < 0) {
            return;
        }
        boolean flag = false;
        String tag = (items.get(position)).getBaseIndexTag();
        if (TextUtils.isEmpty(tag)) return;
        View child = parent.findViewHolderForLayoutPosition(position).itemView;
        if (position + 1 < items.size() && tag != null) {
            if (!tag.equals(items.get(position + 1).getBaseIndexTag())) {//当前第一个可见项和下一个项Tag不一致的时候说明悬浮移动到当前Item，
                Log.d("idx", "onDrawOver() called with: c = [" + child.getTop());
                // Push-up effect: when the next item starts a new group and the current child's
                // bottom is above headerHeight, the canvas shifts up by the difference. Example:
                // top -120, height 200 and headerHeight 150 give a bottom of 80, so the header
                // moves up by 70 pixels.
                if (child.getHeight() + child.getTop() < headerHeight) {
                    flag = true;
                    c.save();
                    //计算偏移量
                    c.translate(0, child.getHeight() + child.getTop() - headerHeight);
                }
            }
        }

        paint.setColor(Core.context().getColor(bgColor));
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + headerHeight, paint);

        paint.setColor(Core.context().getColor(textColor));
        String title = getSectionTitle(position);
        paint.getTextBounds(title, 0, title.length(), textBounds);
        // The baseline uses the same centering as drawHeader, but is measured from the padded top
        // of the RecyclerView rather than from a child.
        c.drawText(title, child.getPaddingLeft() + titleLeft, parent.getPaddingTop() + headerHeight - (headerHeight / 2 - textBounds.height() / 2 - textPadding), paint);

        // Restores only when save was called, so save and restore stay paired.
        if (flag) {
            c.restore();
        }
    }
}
