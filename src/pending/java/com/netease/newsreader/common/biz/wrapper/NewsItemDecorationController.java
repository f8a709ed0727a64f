/*
 * Installs one RecyclerView ItemDecoration that sets bottom gaps per item and draws two-tone lines
 * under grouped header items. It also paints a shade bitmap at a header anchor. attach binds the
 * view, creates the paints, ties theme updates to the view's lifecycle and builds the shade, then
 * installs the decoration; refreshTheme later sets the divider colors and margins. On each draw
 * the anchor is read from a HeaderAdapter, which can sit directly on the list or inside a
 * ConcatAdapter. anchorPosition, stickyPosition, anchorHeight and the bitmap are recomputed only
 * when the anchor holder's shade type changes.
 */
package com.netease.newsreader.common.biz.wrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import adapter.HeaderAdapter;

import app.R;
import theme.ThemeManager;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import decoration.DecorableHolder;
import decoration.HeaderInfo;
import decoration.HeaderHolder;

/**
 * 为列表添加item间距、分组分割线以及header阴影
 * header所在的adapter可以直接设置，也可以用{@link androidx.recyclerview.widget.ConcatAdapter} 组装
 */
public class NewsItemDecorationController implements ThemeManager.ThemeListener {
    /**
     * 60dp in pixels. It is the height below which an anchor counts as short, and the shade
     * bitmap's height when the drawable has no intrinsic size.
     */
    private static final int MIN_HEADER_HEIGHT = (int) ScreenUtils.dp2px(60);
    private RecyclerView recyclerView;

    private Context context;


    /**
     * Read from HeaderInfo on each draw and passed to getChildAt as an index among the attached
     * children; it stays -1 until a header reports one.
     */
    private int anchorPosition = -1;
    /**
     * Shade type last applied. Starting at INIT makes the first anchor holder with any other type
     * trigger the recomputation in drawHeaderShade.
     */
    private HeaderShadeType shadeType = HeaderShadeType.INIT;
    private HeaderHolder currentHolder;
    private Bitmap shadeBitmap;

    private View anchorView;
    private Paint topDividerPaint;
    private Paint bottomDividerPaint;
    private Paint anchorPaint;

    private int anchorHeight;
    /**
     * 阴影向上偏移anchorHeight绘制的位置；anchor高度小于MIN_HEADER_HEIGHT时为anchor的下一个位置
     */
    private int stickyPosition = -1;

    private int dividerPadding;
    private int dividerMargin;


    private boolean enabled = true;

    private void installDecoration() {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                // A DecorableHolder that returns true owns its offsets; returning false falls
                // through to the header and default handling below.
                if (holder instanceof DecorableHolder) {
                    if(((DecorableHolder) holder).applyItemOffsets(outRect, view, parent, state)){
                        return;
                    }
                }
                // A true result from applyTypeDivider means the type was handled with a 0 or 1 px
                // bottom; any other holder gets the default gap.
                if (holder instanceof HeaderHolder && applyTypeDivider(outRect, ((HeaderHolder) holder).getTransformType())) {
                    return;
                } else {
                    setDefaultDivider(outRect);
                }
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent == null || parent.getChildCount() < 1) {
                    return;
                }
                drawHeaderShade(c);
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View w = parent.getChildAt(i);
                    RecyclerView.ViewHolder holder = parent.getChildViewHolder(w);

                    if (holder instanceof HeaderHolder) {

                        // Only GROUP_ITEM and GROUP_TOP get lines, matching the 1 px bottom offset
                        // that applyTypeDivider gives them; the NO_DIVIDER variants get neither.
                        if (((HeaderHolder) holder).getTransformType() == HolderTransformType.GROUP_ITEM || ((HeaderHolder) holder).getTransformType() == HolderTransformType.GROUP_TOP) {
                            drawDivider(c, w);
                        }
                    } else {
                        super.onDraw(c, parent, state);
                    }
                }
            }
        });
    }

    private void drawHeaderShade(Canvas c) {
        if (!enabled || recyclerView == null || recyclerView.getAdapter() == null || recyclerView.getChildCount() < 1) {
            return;
        }

        // The list's adapter is used if it is a HeaderAdapter. Inside a ConcatAdapter the first
        // HeaderAdapter child wins and later ones are ignored.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if(adapter instanceof ConcatAdapter){
            for (RecyclerView.Adapter child : ((ConcatAdapter) adapter).getAdapters()) {
                if(child instanceof HeaderAdapter){
                    adapter = child;
                    break;
                }
            }
        }
        if (!(adapter instanceof HeaderAdapter)) {
            return;
        }
        HeaderInfo info = ((HeaderAdapter) adapter).getHeaderInfo();
        if (info != null && info.getAnchorPosition() != -1) {
            anchorPosition = info.getAnchorPosition();
            // The child at anchorPosition must hold a HeaderHolder, or the cast throws
            // ClassCastException.
            currentHolder = (HeaderHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(anchorPosition));
            if (anchorView == null) {
                anchorView = recyclerView.getChildAt(anchorPosition);
            }

            // This block runs only when the anchor holder's shade type differs from the one last
            // applied, not on every frame.
            if (currentHolder != null && currentHolder.getShadeType() != shadeType) {
                if (recyclerView.getChildViewHolder(recyclerView.getChildAt(anchorPosition)) instanceof HeaderHolder) {
                    if (currentHolder.getShadeType() == HeaderShadeType.START_FROM_HEADER_NEXT) {
                        //动态更新位置点，更新完位置点，后续流程可以保持统一。
                        advanceAnchor();
                    }
                    shadeType = currentHolder.getShadeType();
                }
                View anchor = recyclerView.getChildAt(anchorPosition);
                if (anchor != null) {
                    anchorHeight = anchor.getHeight();
                }

                // Short anchors shift the sticky point to the next child. A 40dp anchor with a
                // following child gives stickyPosition anchorPosition + 1, while an 80dp anchor
                // keeps anchorPosition.
                if (anchorHeight < MIN_HEADER_HEIGHT && recyclerView.getChildAt(anchorPosition + 1) != null) {
                    stickyPosition = anchorPosition + 1;

                } else {
                    stickyPosition = anchorPosition;
                }
                refreshShadeBitmap();

            }
            // The adapter position of the first attached child decides which case below draws.
            // When it precedes the anchor, the child at offset anchorPosition - firstPosition is
            // taken instead.
            View currentFirstView = recyclerView.getChildAt(0);
            int firstPosition = recyclerView.getChildViewHolder(currentFirstView).getAdapterPosition();

            if (firstPosition < anchorPosition) {
                currentFirstView = recyclerView.getChildAt(anchorPosition - firstPosition);
                firstPosition = anchorPosition - firstPosition;
            }

            if (currentFirstView == null) {
                return;
            }

            // The shade is drawn at the top of the anchor itself, or at the top of the item right
            // after a START_FROM_HEADER_NEXT header.
            if (firstPosition == anchorPosition || isAnchorNextPosition(firstPosition, info)) {//header + first view ,first view normal
                Log.d("xxyy", "first anchorViewTop = " + currentFirstView.getTop());

                c.save();
                c.drawBitmap(shadeBitmap, recyclerView.getLeft(), currentFirstView.getTop(), anchorPaint);
                c.restore();

            } else if (firstPosition == stickyPosition) {
                Log.d("xxyy", "second anchorViewTop = " + (currentFirstView.getTop() - anchorHeight));
                c.save();
                c.drawBitmap(shadeBitmap, recyclerView.getLeft(), currentFirstView.getTop() - anchorHeight, anchorPaint);
                c.restore();
            }


        }

    }

    /**
     * Draws two lines at the item's bottom: a wide one inset by dividerMargin in the top paint,
     * then one also inset by dividerPadding in the bottom paint. With width 1080, margin 16 and
     * padding 32, the first spans 16 to 1064 and the second 48 to 1032.
     */
    private void drawDivider(Canvas c, View w) {
        c.save();
        c.drawLine(w.getLeft() + dividerMargin, w.getBottom(), w.getRight() - dividerMargin, w.getBottom(), topDividerPaint);
        c.drawLine(w.getLeft() + dividerPadding + dividerMargin, w.getBottom(), w.getRight() - dividerPadding - dividerMargin, w.getBottom(), bottomDividerPaint);
        c.restore();
    }


    /**
     * A BitmapDrawable with a bitmap returns that same bitmap, shared with the drawable. Other
     * drawables are rendered into a new ARGB_8888 bitmap of their intrinsic size. If either
     * intrinsic side is not positive, width × height is used instead, with non-positive values
     * raised to 1.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        final Bitmap bitmap = drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 ? Bitmap.createBitmap(width <= 0 ? 1 : width, height <= 0 ? 1 : height, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

        drawable.draw(canvas);
        return bitmap;
    }

    private void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        context = recyclerView.getContext();
        // Paints start with default colors; refreshTheme gives the divider paints their theme
        // colors.
        bottomDividerPaint = new Paint();
        topDividerPaint = new Paint();
        anchorPaint = new Paint();
        anchorPaint.setStyle(Paint.Style.FILL);
        anchorPaint.setAntiAlias(true);
        this.recyclerView = recyclerView;
        // Needs a ViewTreeLifecycleOwner on the view, since get returns null without one. The
        // theme listener is added on ON_CREATE and removed on ON_DESTROY, and an observer added
        // later still receives ON_CREATE.
        if (ViewTreeLifecycleOwner.get(recyclerView).getLifecycle() != null) {
            ViewTreeLifecycleOwner.get(this.recyclerView).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
                public void create() {
                    ThemeManager.getInstance().addListener(NewsItemDecorationController.this);
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void destory() {
                    ThemeManager.getInstance().removeListener(NewsItemDecorationController.this);
                }
            });
        }
        refreshShadeBitmap();
    }

    /**
     * True only when the anchor view is detached or still in this list and holds a HeaderHolder of
     * type START_FROM_HEADER_NEXT. Its adapter position plus one must also equal firstPosition, so
     * a header at position 4 matches 5.
     */
    private boolean isAnchorNextPosition(int firstPosition, HeaderInfo info) {
        return info != null && recyclerView != null && anchorView != null &&
                (anchorView.getParent() == null || anchorView.getParent() == recyclerView)
                && recyclerView.getChildViewHolder(anchorView) instanceof HeaderHolder
                && ((HeaderHolder) recyclerView.getChildViewHolder(anchorView)).getShadeType() == HeaderShadeType.START_FROM_HEADER_NEXT
                && (recyclerView.getChildViewHolder(anchorView).getAdapterPosition() + 1) == firstPosition;
    }

    /**
     * Moves the anchor one child down. If no child sits at the new index, currentHolder keeps the
     * previous holder.
     */
    private void advanceAnchor() {
        anchorPosition++;
        View anchor = recyclerView.getChildAt(anchorPosition);
        if (anchor != null) {
            currentHolder = ((HeaderHolder) recyclerView.getChildViewHolder(anchor));
        }
    }

    /**
     * Resolved through ThemeManager so the shade follows the current theme, and sized to the
     * window width when the drawable has no intrinsic size.
     */
    private void refreshShadeBitmap() {
        shadeBitmap = drawableToBitmap(ThemeManager.getInstance().resolveDrawable(recyclerView.getContext(), R.drawable.base_item_first_shade), ScreenUtils.getWindowWidth(recyclerView.getContext()), MIN_HEADER_HEIGHT);
    }

    private void setDefaultDivider(Rect outRect) {
        outRect.bottom = recyclerView != null ? recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.news_card_wrapper_divider_height) : (int) ScreenUtils.dp2px(6);
    }

    private boolean applyTypeDivider( Rect outRect, HolderTransformType type) {

        // These types keep the bottom offset at the 0 that RecyclerView resets before each call,
        // yet return true so no default gap is added.
        if (type == HolderTransformType.DO_NOT_TOUCH_ME || type == HolderTransformType.GROUP_TOP_NO_DIVIDER || type == HolderTransformType.GROUP_ITEM_NO_DIVIDER) {
            return true;
        } else if (type == HolderTransformType.GROUP_TOP || type == HolderTransformType.GROUP_ITEM) {
            outRect.bottom = 1;
            return true;
        }
        return false;
    }

    @Override
    public void applyTheme(boolean isDefault) {
        refreshTheme();
    }

    public void attach(RecyclerView recyclerView) {

        // A null list is ignored. Binding must come before installing, since the decoration reads
        // the fields that binding sets.
        if (recyclerView == null) {
            return;
        }
        bindRecyclerView(recyclerView);
        installDecoration();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void refreshTheme(){
        if(context==null){
            return;
        }
        dividerMargin = (int) context.getApplicationContext().getResources().getDimension(R.dimen.news_card_wrapper_margin_lr);
        dividerPadding = (int) context.getApplicationContext().getResources().getDimension(R.dimen.base_listitem_padding_left_right);
        // Colors come from the default color of the themed state lists. The shade is rebuilt as
        // well so that it matches the theme.
        topDividerPaint.setColor(ThemeManager.getInstance().resolveColorStateList(context, R.color.bee_BG_FF).getDefaultColor());
        bottomDividerPaint.setColor(ThemeManager.getInstance().resolveColorStateList(context, R.color.bee_BG_F5).getDefaultColor());
        refreshShadeBitmap();
    }

}
