/*
 * Arranges PersonalLabel items as child LabelView chips, either in a wrapping flow or in a
 * fixed-column grid chosen by the layoutMode attribute. setLabels, addLabel and removeLabel all
 * rebuild the children from the labels list, so there is one child per list entry, in the same
 * order. onMeasure lets FrameLayout measure the children first, and then the flow or grid pass
 * recomputes this view's height. onLayout then places each child by the same rules. Both passes do
 * nothing unless the labels list is valid and its size equals the child count.
 */
package com.netease.community.biz.setting.fragment.personalLabel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.setting.fragment.personalLabel.bean.PersonalLabel;
import com.netease.community.CapsuleStyleable;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import viewutils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import labels.LabelActions;

public class LabelSelectorView extends FrameLayout {

    /**
     * Compared with the mode read from the styleable. Any other value, including the attribute
     * default 0, skips the custom measure and layout passes.
     */
    private final int modeFlow = 1;
    private final int modeGrid = 2;
    private int layoutMode = modeFlow;
    private int columnCount = 3;

    /**
     * Top offset of the first flow row, also added once to the flow height. It is converted from
     * dp at construction.
     */
    private final int verticalPadding = (int) ScreenUtils.dp2px(16.53f);
    /**
     * Gap between neighbouring chips in a row and between rows, in both modes.
     */
    private final int itemSpacing = (int) ScreenUtils.dp2px(7.67f);

    private List<PersonalLabel> labels;
    private int normalIconRes;
    private int selectedIconRes;

    public LabelSelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelSelectorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Horizontal padding is fixed in code and is subtracted from the usable width in both
        // measure passes.
        setPadding((int) ScreenUtils.dp2px(15.2f), 0, (int) ScreenUtils.dp2px(15.2f), 0);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Attributes are read by index into the styleable array: 0 is the mode, 3 the column
        // count, 2 the normal icon and 1 the selected icon. Without attrs the field defaults
        // (flow, 3 columns, no icons) stay in place.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CapsuleStyleable.TagCapsuleSelectorView);
        layoutMode = typedArray.getInt(0, 0);
        columnCount = typedArray.getInt(3, 3);
        normalIconRes = typedArray.getResourceId(2, 0);
        selectedIconRes = typedArray.getResourceId(1, 0);
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places the children first, and the flow or grid pass then moves them.
        super.onLayout(changed, left, top, right, bottom);
        switch (layoutMode) {
            case modeFlow:
                layoutFlow();
                break;
            case modeGrid:
                layoutGrid();
                break;
            default:
                break;
        }
    }

    private void layoutFlow() {
        if (!DataUtils.valid(labels) || labels.size() != getChildCount()) {
            return;
        }

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int childCount = getChildCount();
        int row = 1;
        // The first child's height is used as the row height for every row.
        int sizeOneLine = getChildAt(0).getMeasuredHeight(); // all the children has the same size here

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            int lastChildRight = paddingLeft;
            int currentChildLeft = paddingLeft;
            // Row top, for example row 3 gives verticalPadding + 2 * (height + itemSpacing).
            int top = verticalPadding + (row - 1) * (sizeOneLine + itemSpacing);
            // first child
            if (i == 0) {
                child.layout(currentChildLeft, top, currentChildLeft + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            } else {
                View lastChild = getChildAt(i - 1);
                if (lastChild != null) {
                    // This reads the previous child's right edge from this same pass, so children
                    // must be laid out in index order.
                    lastChildRight = lastChild.getRight();
                    currentChildLeft = lastChildRight + itemSpacing;
                } else {
                    currentChildLeft = itemSpacing;
                }
                //the child can be placed in the current line
                if (currentChildLeft + child.getMeasuredWidth() <= getMeasuredWidth() - paddingRight) {
                    child.layout(currentChildLeft, top, currentChildLeft + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                    //place it to the next line
                } else {
                    // new line
                    row++;
                    // The chip moves to a new row and restarts at the left padding.
                    top = verticalPadding + (row - 1) * (sizeOneLine + itemSpacing);
                    currentChildLeft = paddingLeft;
                    child.layout(currentChildLeft, top, currentChildLeft + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                }
            }
        }
    }

    private void layoutGrid() {
        if (!DataUtils.valid(labels) || labels.size() != getChildCount()) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        int childCount = getChildCount();
        int row = 1;
        int sizeOneLine = getChildAt(0).getMeasuredHeight(); // all the children has the same size here
        int sizeOneCol = getChildAt(0).getMeasuredWidth(); // all the children has the same size here

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            int currentChildLeft = paddingLeft;
            // The row advances when i reaches columnCount * row. With 3 columns, i=3 starts row 2,
            // and i=4 lands in column 4-3=1 at left = (width + itemSpacing) + paddingLeft.
            if (i >= columnCount * row) {
                row++;
            }
            // Grid rows start at top 0, with no verticalPadding.
            int top = (row - 1) * (sizeOneLine + itemSpacing);
            currentChildLeft = (i - (row - 1) * columnCount) * (sizeOneCol + itemSpacing) + paddingLeft;
            child.layout(currentChildLeft, top, currentChildLeft + sizeOneCol, top + sizeOneLine);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This measures the children and fixes this view's width, which both custom passes read
        // back through getMeasuredWidth.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        switch (layoutMode) {
            case modeFlow:
                measureFlow();
                break;
            case modeGrid:
                measureGrid();
                break;
            default:
                break;
        }
    }

    private void measureFlow() {
        if (!DataUtils.valid(labels) || labels.size() != getChildCount()) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int childCount = getChildCount();
        int currentLineWidth = 0;
        int lineCount = 1;
        // The usable row width, excluding both horizontal paddings.
        int lineWidthMax = getMeasuredWidth() - paddingLeft - paddingRight;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            // Spacing is added only between chips, never before the first chip on a line.
            if (currentLineWidth > 0) {
                currentLineWidth += itemSpacing;
                currentLineWidth += childWidth;
            } else {
                currentLineWidth += childWidth;
            }

            // On overflow a new line starts holding only this chip. With a width of 300, spacing 8
            // and chips of 100, 120 and 90, the sums are 100, 228, then 326, which exceeds 300, so
            // there are 2 lines and the second holds 90.
            if (currentLineWidth > lineWidthMax) {
                lineCount++;
                currentLineWidth = 0;
                currentLineWidth += child.getMeasuredWidth();
            } else {
                continue;
            }
        }
        View child = getChildAt(0);
        // Height is lines times the first child's height, plus one verticalPadding, plus a spacing
        // between each pair of lines.
        int measureHeight = lineCount * child.getMeasuredHeight() + verticalPadding * 1 + (lineCount - 1) * itemSpacing;
        setMeasuredDimension(getMeasuredWidth(), measureHeight);
    }

    private void measureGrid() {
        if (!DataUtils.valid(labels) || labels.size() != getChildCount()) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int lineWidthMax = getMeasuredWidth() - paddingLeft - paddingRight;
        // Column width is the usable width minus the gaps, divided evenly. For example, (300 -
        // 8*2) / 3 = 94 with integer division.
        int sizeWidth = (lineWidthMax - itemSpacing * (columnCount - 1)) / columnCount;
        int sizeOneLine = getChildAt(0).getMeasuredHeight(); // all the children has the same size here
        // Rows are rounded up, so 7 chips in 3 columns need 3 rows.
        int rowCount = (int) Math.ceil(getChildCount() / ((double) columnCount));
        for (int i = 0; i < getChildCount(); i++) {
            // Children are re-measured to the exact column width, with height capped at the first
            // child's height.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(sizeOneLine, MeasureSpec.AT_MOST));
        }
        int measureHeight = rowCount * sizeOneLine + (rowCount - 1) * itemSpacing;
        setMeasuredDimension(getMeasuredWidth(), measureHeight);
    }

    public void setLabels(List<PersonalLabel> labels, LabelActions.LabelChangeListener listener) {
        // Old chips are always removed first. An invalid list leaves the view empty, while the
        // labels field keeps its previous reference.
        removeAllViews();
        if (!DataUtils.valid(labels)) {
            return;
        }
        // The list is stored by reference, and addLabel and removeLabel mutate this same list
        // before rebuilding.
        this.labels = labels;
        for (PersonalLabel personalLabel : labels) {
            LabelView labelView = new LabelView(getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Icons must be set before bindLabel, which reads them to choose the check icon.
            labelView.setIconResources(normalIconRes, selectedIconRes);
            labelView.bindLabel(personalLabel, listener);
            addView(labelView, layoutParams);
        }
    }

    public void addLabel(String id, String tag, boolean selected, LabelActions.LabelChangeListener listener) {
        if (labels == null) {
            labels = new ArrayList<>();
        }
        // The first label is added whatever its selected flag. Later ones are appended only when
        // selected, but the chips are rebuilt either way.
        if (labels.size() == 0) {
            PersonalLabel personalLabel = new PersonalLabel(tag, id, selected);
            labels.add(personalLabel);
            setLabels(labels, listener);
        } else {
            PersonalLabel personalLabel = new PersonalLabel(tag, id, selected);
            if (selected) {
                labels.add(personalLabel);
            }
            setLabels(labels, listener);
        }
        // Visibility follows whether the list has entries.
        ViewUtils.setVisible(this, labels.size() > 0);
    }

    /**
     * Returns the stored list itself, so callers share it with this view.
     */
    public List<PersonalLabel> getLabelList(){
        return labels;
    }

    public void removeLabel(String id, boolean selected, LabelActions.LabelChangeListener listener) {
        // Removes every entry whose id matches, then rebuilds all chips.
        for (Iterator<PersonalLabel> iterator = labels.iterator(); iterator.hasNext(); ) {
            PersonalLabel existTag = iterator.next();
            if (existTag != null && TextUtils.equals(id, existTag.getId())) {
                iterator.remove();
            }
        }
        setLabels(labels, listener);
    }
}
