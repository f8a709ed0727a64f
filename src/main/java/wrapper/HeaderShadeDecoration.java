/*
 * Adds an ItemDecoration to a RecyclerView that sets item spacing from each holder's HolderStyle
 * transform type, draws divider lines under grouped items, and paints a themed shade bitmap behind
 * an anchor item near the top of the list. attach must come first. Its init step stores the list
 * and context, creates the paints, ties ThemeManager2 registration to the view tree's lifecycle
 * and loads the bitmap; then the decoration is installed. drawShade runs on every onDraw and keeps
 * state across frames (anchor index, shade type, anchor height, next position), recomputing it
 * only when the anchor holder's shade type changes. Divider colours and margins are set only in
 * updateTheme, which theme changes trigger.
 */
package wrapper;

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

import com.netease.newsreader.common.biz.wrapper.HeaderShadeType;
import com.netease.newsreader.common.biz.wrapper.HolderTransformType;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.res.ColorRes2;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.theme.ThemeManager2;
import app.view.transform.HolderDecorationFilter;
import app.view.transform.HolderRules;
import app.view.transform.HolderStyle;

import adapter.EmojiBaseAdapter;

public class HeaderShadeDecoration implements ThemeManager2.ThemeListener {
    /**
     * Serves as the fallback bitmap height and as the threshold below which the shade spills onto
     * the next item.
     */
    private static final int SHADE_HEIGHT = (int) ScreenUtils.dp2px(60.0F);
    private Paint dividerPaint;
    private Paint dividerPaint2;
    private Paint shadePaint;
    private RecyclerView recyclerView;
    private View anchorView;
    private Bitmap shadeBitmap;
    private Context context;
    /**
     * Child index of the anchor item: it starts as the rules' span size and moves up one for
     * START_FROM_HEADER_NEXT.
     */
    private int currentPosition = -1;
    /**
     * Starts at INIT, so the first anchor whose shade type differs from INIT triggers the
     * recompute in drawShade.
     */
    private HeaderShadeType shadeType = HeaderShadeType.INIT;
    private int anchorHeight;
    /**
     * Either the anchor index plus one, when the anchor is shorter than the shade and a next child
     * exists, or the anchor index itself.
     */
    private int nextPosition = -1;
    private HolderStyle anchorHolder;
    /**
     * Gates only the shade; group dividers and offsets still apply when this is false.
     */
    private boolean enabled = true;
    private int marginLeftRight;
    private int paddingLeftRight;

    @Override
    public void applyTheme(boolean isDayMode) {
        updateTheme();
    }

    private void attachDecoration() {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            //设置每个cell item的偏移量
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Order matters: a holder's own filter wins, then its transform type, and only
                // then the default bottom gap.
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                if (holder instanceof HolderDecorationFilter) {
                    // A true result means the holder has already decided outRect, so nothing else
                    // may overwrite it.
                    if (((HolderDecorationFilter) holder).accept(outRect, view, parent, state)) {
                        return;
                    }
                }
                if (holder instanceof HolderStyle) {
                    if (applyTransform(outRect, ((HolderStyle) holder).getTransformType())) {
                        return;
                    }
                }
                setDividerBottom(outRect);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent == null || parent.getChildCount() < 1) {
                    return;
                }
                //1.绘制第一个item的阴影背景
                drawShade(c);
                //2.绘制分组分割线
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View listItem = parent.getChildAt(i);
                    RecyclerView.ViewHolder holder = parent.getChildViewHolder(listItem);
                    if (holder instanceof HolderStyle) {
                        // Only the two grouped types get lines, because applyTransform reserves a
                        // 1px bottom gap for exactly those types.
                        if (((HolderStyle) holder).getTransformType() == HolderTransformType.GROUP_ITEM || ((HolderStyle) holder).getTransformType() == HolderTransformType.GROUP_TOP) {
                            drawGroupDivider(c, listItem);
                        }
                    } else {
                        super.onDraw(c, parent, state);
                    }
                }
            }
        });
    }

    private void drawShade(Canvas c) {
        if (!enabled) {
            return;
        }
        if (recyclerView == null || recyclerView.getAdapter() == null || recyclerView.getChildCount() < 1) {
            return;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // For a ConcatAdapter, the first EmojiBaseAdapter among its parts supplies the rules; if
        // there is none, no shade is drawn.
        if (adapter instanceof ConcatAdapter) {
            for (RecyclerView.Adapter subAdapter : ((ConcatAdapter) adapter).getAdapters()) {
                if (subAdapter instanceof EmojiBaseAdapter) {
                    adapter = subAdapter;
                    break;
                }
            }
        }
        if (!(adapter instanceof EmojiBaseAdapter)) {
            return;
        }
        HolderRules dataRules = ((EmojiBaseAdapter) adapter).getHolderRules();
        if (dataRules == null) {
            return;
        }
        // A span size of -1 turns the shade off for these rules.
        if (dataRules.getSpanSize() == -1) {
            return;
        }
        int spanSize = dataRules.getSpanSize();
        // The span size is used as a child index, so a span size of 2 anchors the shade on the
        // third attached child.
        currentPosition = spanSize;

        View anchorChild = recyclerView.getChildAt(currentPosition);
        if (anchorChild == null || !(recyclerView.getChildViewHolder(anchorChild) instanceof HolderStyle)) {
            return;
        }
        anchorHolder = (HolderStyle) recyclerView.getChildViewHolder(anchorChild);
        // Captured once and reused by isAnchorNext on later frames.
        if (anchorView == null) {
            anchorView = recyclerView.getChildAt(currentPosition);
        }
        // Recomputes only on a shade-type change, so height and bitmap are not reloaded on every
        // frame.
        if (anchorHolder != null && anchorHolder.getShadeType() != shadeType) {
            if (recyclerView.getChildViewHolder(recyclerView.getChildAt(currentPosition)) instanceof HolderStyle) {
                if (anchorHolder.getShadeType() == HeaderShadeType.START_FROM_HEADER_NEXT) {
                    //前移一位
                    advanceAnchor();
                }
                shadeType = anchorHolder.getShadeType();
            }
            //锚点item高度小于阴影高度时，阴影延续到下一个item
            View anchorTmpView = recyclerView.getChildAt(currentPosition);
            if (anchorTmpView != null) {
                anchorHeight = anchorTmpView.getHeight();
            }
            // For example, a 40dp anchor is shorter than the 60dp shade, so when a next child
            // exists the shade continues onto it.
            if (anchorHeight < SHADE_HEIGHT && recyclerView.getChildAt(currentPosition + 1) != null) {
                nextPosition = currentPosition + 1;
            } else {
                nextPosition = currentPosition;
            }
            loadShadeBitmap();
        }

        View currentView = recyclerView.getChildAt(0);
        // This local shadows the field: it holds the adapter position of the first attached child.
        int currentPosition = recyclerView.getChildViewHolder(currentView).getAdapterPosition();


        // When the list is scrolled above the anchor, the difference becomes a child index. With
        // an anchor at 2 and position 0 first, the value is 2, so child 2 is picked and then
        // equals the anchor.
        if (currentPosition < this.currentPosition) {
            currentPosition = this.currentPosition - currentPosition;
            currentView = recyclerView.getChildAt(currentPosition);
        }
        if (currentView == null) {
            return;
        }
        // Drawing at the anchor's top puts the shade behind the anchor item.
        if (currentPosition == this.currentPosition || isAnchorNext(currentPosition, dataRules)) {
            Log.d("xxyy", "first anchorViewTop = " + currentView.getTop());
            c.save();
            c.drawBitmap(shadeBitmap, 0, currentView.getTop(), shadePaint);
            c.restore();
        } else if (currentPosition == nextPosition) {
            Log.d("xxyy", "second anchorViewTop = " + (currentView.getTop() - anchorHeight));
            c.save();
            c.drawBitmap(shadeBitmap, 0, currentView.getTop() - anchorHeight, shadePaint);
            c.restore();
        }
    }

    private void drawGroupDivider(Canvas c, View listItem) {
        c.save();
        // Both lines lie on the item's bottom edge. The second, inset further by the padding and
        // drawn on top, covers the middle, so the first colour shows only near the ends.
        c.drawLine(listItem.getLeft() + marginLeftRight, listItem.getBottom(), listItem.getRight() - marginLeftRight, listItem.getBottom(), dividerPaint);
        c.drawLine(listItem.getLeft() + paddingLeftRight + marginLeftRight, listItem.getBottom(), listItem.getRight() - paddingLeftRight - marginLeftRight, listItem.getBottom(), dividerPaint2);
        c.restore();
    }

    /**
     * Returns a BitmapDrawable's own bitmap directly. Otherwise it renders into a new bitmap of
     * the drawable's intrinsic size, or of the given size when the drawable has none. Sizes of
     * zero or less become 1, because Bitmap.createBitmap rejects them; a width of 0 gives a bitmap
     * 1px wide.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {

        if (drawable instanceof BitmapDrawable) {
            if (((BitmapDrawable) drawable).getBitmap() != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            if (width <= 0) {
                width = 1;
            }
            if (height <= 0) {
                height = 1;
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private void init(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        context = recyclerView.getContext();

        dividerPaint2 = new Paint();
        dividerPaint = new Paint();

        shadePaint = new Paint();
        shadePaint.setStyle(Paint.Style.FILL);
        shadePaint.setAntiAlias(true);
        HeaderShadeDecoration decoration = this;
        this.recyclerView = recyclerView;
        // An observer added after ON_CREATE still receives ON_CREATE as the lifecycle catches up.
        // So the theme listener is registered whenever attach runs, and it is removed on
        // ON_DESTROY.
        if (ViewTreeLifecycleOwner.get(recyclerView).getLifecycle() != null) {
            ViewTreeLifecycleOwner.get(this.recyclerView).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
                public void create() {
                    ThemeManager2.getInstance().addListener(decoration);
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void destory() {
                    ThemeManager2.getInstance().removeListener(decoration);
                }
            });
        }
        loadShadeBitmap();
    }

    /**
     * True only when the captured anchor holder is START_FROM_HEADER_NEXT and the position is one
     * past the anchor's adapter position. A captured view that now belongs to another parent
     * returns false.
     */
    private boolean isAnchorNext(int position, HolderRules dataRules) {
        if (dataRules == null || recyclerView == null || anchorView == null || (anchorView.getParent() != null && anchorView.getParent() != recyclerView)) {
            return false;
        }
        if (recyclerView.getChildViewHolder(anchorView) instanceof HolderStyle && ((HolderStyle) recyclerView.getChildViewHolder(anchorView)).getShadeType() == HeaderShadeType.START_FROM_HEADER_NEXT && recyclerView.getChildViewHolder(anchorView).getAdapterPosition() + 1 == position) {
            return true;
        }
        return false;
    }

    /**
     * If no child exists at the new index, anchorHolder keeps the previous holder.
     */
    private void advanceAnchor() {
        currentPosition = currentPosition + 1;
        View view = recyclerView.getChildAt(currentPosition);
        if (view != null) {
            anchorHolder = (HolderStyle) recyclerView.getChildViewHolder(view);
        }
    }

    /**
     * A null list is ignored. Each call adds one more decoration and one more lifecycle observer.
     */
    public void attach(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        init(recyclerView);
        attachDecoration();
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * The window width and SHADE_HEIGHT matter only when the drawable has no intrinsic size.
     */
    private void loadShadeBitmap() {
        Drawable itemFirstShadeDrawable = ThemeManager2.getInstance().resolveDrawable(recyclerView.getContext(), DrawableIds.base_item_first_shade);

        shadeBitmap = drawableToBitmap(itemFirstShadeDrawable, ScreenUtils.getWindowWidth(recyclerView.getContext()), SHADE_HEIGHT);
    }

    private void setDividerBottom(Rect outRect) {
        if (recyclerView != null) {
            // The divider height comes from resources when a list is known; 6dp is the fallback.
            outRect.bottom = recyclerView.getContext().getResources().getDimensionPixelSize(DimenIds.news_card_wrapper_divider_height);
        } else {
            outRect.bottom = (int) ScreenUtils.dp2px(6.0F);
        }
    }

    public void updateTheme() {
        // context is set only by init, so this does nothing before attach.
        if (context == null) {
            return;
        }
        marginLeftRight = (int) context.getApplicationContext().getResources().getDimension(DimenIds.news_card_wrapper_margin_lr);
        paddingLeftRight = (int) context.getApplicationContext().getResources().getDimension(DimenIds.base_listitem_padding_left_right);
        dividerPaint.setColor(ThemeManager2.getInstance().resolveColorStateList(context, ColorRes2.bee_BG_FF).getDefaultColor());

        dividerPaint2.setColor(ThemeManager2.getInstance().resolveColorStateList(context, ColorRes2.bee_BG_F5).getDefaultColor());
        loadShadeBitmap();
    }

    private boolean applyTransform(Rect outRect, HolderTransformType transformType) {
        // These types return true with outRect unchanged. RecyclerView zeroes outRect before
        // asking, so they get no gap.
        if (transformType == HolderTransformType.DO_NOT_TOUCH_ME || transformType == HolderTransformType.GROUP_TOP_NO_DIVIDER || transformType == HolderTransformType.GROUP_ITEM_NO_DIVIDER) {
            return true;
        } else if (transformType == HolderTransformType.GROUP_TOP || transformType == HolderTransformType.GROUP_ITEM) {
            // Reserves the 1px strip where drawGroupDivider paints.
            outRect.bottom = 1;
            return true;
        }
        return false;
    }

}
