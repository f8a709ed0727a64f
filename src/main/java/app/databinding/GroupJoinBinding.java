/*
 * Binds the group-join form, a scroll view holding three selectable join-type rows and two text
 * inputs. Each setter stores its value, sets its own dirty bit, notifies observers and requests a
 * rebind. executeBindings then takes a snapshot of the flags and updates only the views whose bits
 * are set. The integer input type is matched against the GroupJoinType values to choose which row
 * is highlighted, bolded and shows its arrow. Divider colors are applied only on a full
 * invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.group.bean.GroupJoinType;
import com.netease.newsreader.chat.util.BindingAdapters;
import app.res.ColorRes2;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

public class GroupJoinBinding extends EditFormBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only views without binding expressions are listed here, in slots 14 to 19; the bound
        // views in slots 1 to 13 are found through their layout tags, so the array holds 20
        // entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.ic_close, 14);
        sViewsWithIds.put(ViewIds.condition_title, 15);
        sViewsWithIds.put(ViewIds.condition_confirm_btn, 16);
        sViewsWithIds.put(ViewIds.item_question_join_title_layout, 17);
        sViewsWithIds.put(ViewIds.question_answer_expand, 18);
        sViewsWithIds.put(ViewIds.item_question_join_answer, 19);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public GroupJoinBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private GroupJoinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[16]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[15]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[11]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[14]
            , (com.netease.newsreader.common.base.view.InputEditView) bindings[12]
            , (com.netease.newsreader.common.base.view.InputEditView) bindings[10]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.ImageView) bindings[9]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (android.widget.LinearLayout) bindings[17]
            , (com.netease.newsreader.common.base.view.ExpandableLayout) bindings[18]
            );
        // Each bound view had a binding tag used by mapBindings; it is cleared once the view is
        // captured.
        this.lineTop.setTag(null);
        this.lineBottom.setTag(null);
        this.nameInput.setTag(null);
        this.phoneInput.setTag(null);
        this.secondRow.setTag(null);
        this.secondArrow.setTag(null);
        this.secondLabel.setTag(null);
        this.firstRow.setTag(null);
        this.firstArrow.setTag(null);
        this.firstLabel.setTag(null);
        this.thirdRow.setTag(null);
        this.fourthArrow.setTag(null);
        this.fourthLabel.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 marks a full refresh, and every mask in executeBindings includes it. For
                // example, 0x9 is input type or full, 0xa is secondary text or full, and 0xc is
                // primary text or full.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (53 == variableId) {
                // The cast to Integer is unboxed when setInputType is called, so passing null for
                // id 53 throws NullPointerException.
                setInputType((java.lang.Integer) variable);
            }
            else if (64 == variableId) {
                setSecondaryText((java.lang.String) variable);
            }
            else if (4 == variableId) {
                setPrimaryText((java.lang.String) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setInputType(int InputType) {
        this.inputType = InputType;
        synchronized(this) {
            // Bit 0x1 makes the next pass recompute row selection; notifyPropertyChanged uses the
            // same id, 53, that setVariable matches.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    @Override
    public void setSecondaryText(@Nullable java.lang.String SecondaryText) {
        this.secondaryText = SecondaryText;
        synchronized(this) {
            // Bit 0x2 refreshes only the phone input.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }
    @Override
    public void setPrimaryText(@Nullable java.lang.String PrimaryText) {
        this.primaryText = PrimaryText;
        synchronized(this) {
            // Bit 0x4 refreshes only the name input.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setter that runs during this
            // pass sets fresh bits and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int inputType = this.inputType;
        java.lang.String secondaryText = this.secondaryText;
        java.lang.String primaryText = this.primaryText;
        int colorBeeBlackCC = 0;
        boolean isApplication;
        boolean isNormal;
        boolean isQuestion;
        int applicationArrowVisibility;
        int normalArrowVisibility;
        int questionArrowVisibility;

        // Example: if inputType equals GroupJoinType.QUESTION's value, isQuestion is true and the
        // other two are false, so the third row is highlighted and fourthArrow is visible. If
        // inputType matches none of the three values, all three rows are deselected.
        if ((dirtyFlags & 0x9L) != 0) {
            int normalValue = GroupJoinType.NORMAL.getValue();
            int questionValue = GroupJoinType.QUESTION.getValue();
            int applicationValue = GroupJoinType.APPLICATION.getValue();
            isNormal = inputType == normalValue;
            isQuestion = inputType == questionValue;
            isApplication = inputType == applicationValue;
            // record the evaluated branch of each comparison in the dirty flags
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= isNormal ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= isQuestion ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= isApplication ? 0x20L : 0x10L;
            }
            // INVISIBLE keeps each arrow's space in the layout, so rows do not shift when the
            // selection changes.
            applicationArrowVisibility = isApplication ? View.VISIBLE : View.INVISIBLE;
            normalArrowVisibility = isNormal ? View.VISIBLE : View.INVISIBLE;
            questionArrowVisibility = isQuestion ? View.VISIBLE : View.INVISIBLE;
        } else {
            // These defaults are never applied, because the row updates below run under the same
            // 0x9 mask.
            applicationArrowVisibility = 0;
            normalArrowVisibility = 0;
            isNormal = false;
            isQuestion = false;
            questionArrowVisibility = 0;
            isApplication = false;
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The color is read only when bit 0x8 is set; otherwise it stays 0 and is never used.
            colorBeeBlackCC = ColorRes2.bee_BlackCC;
        }
        if ((dirtyFlags & 0x8L) != 0) {
            ThemeBindingAdapters.setAutoBackgroundColor(this.lineTop, colorBeeBlackCC);
            ThemeBindingAdapters.setAutoBackgroundColor(this.lineBottom, colorBeeBlackCC);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Primary text goes to nameInput and secondary text to phoneInput; a null string is
            // passed straight to the adapter.
            BindingAdapters.setInputEditText(this.nameInput, primaryText);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            BindingAdapters.setInputEditText(this.phoneInput, secondaryText);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Rows and arrows pair by these names: secondRow goes with application, firstRow with
            // normal, and thirdRow with fourthArrow and fourthLabel for question.
            BindingAdapters.setSelectedBackground(this.secondRow, isApplication);
            this.secondArrow.setVisibility(applicationArrowVisibility);
            BindingAdapters.setIsBold(this.secondLabel, isApplication);
            BindingAdapters.setSelectedBackground(this.firstRow, isNormal);
            this.firstArrow.setVisibility(normalArrowVisibility);
            BindingAdapters.setIsBold(this.firstLabel, isNormal);
            BindingAdapters.setSelectedBackground(this.thirdRow, isQuestion);
            this.fourthArrow.setVisibility(questionArrowVisibility);
            BindingAdapters.setIsBold(this.fourthLabel, isQuestion);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
