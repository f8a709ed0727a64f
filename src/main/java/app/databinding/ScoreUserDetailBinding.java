/*
 * Binds a ScoreObjUserDetail to two views: rootLayout is shown only when the detail's head list is
 * valid, and scoreText shows either a formatted join count or a fixed prompt. setUserDetail sets
 * dirty bit 0x1 and requests a rebind, and invalidateAll sets 0x8. executeBindings snapshots and
 * clears the flags under the lock, derives the values, and writes both views only when 0x1 or 0x8
 * was set. The two Boolean setters store fields that executeBindings never reads.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.scoreobj.bean.ScoreObjUserDetail;

import app.text2.StringUtils;

public class ScoreUserDetailBinding extends RankScoreUserShowBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView4;

    /**
     * Starts at -1 so a binding is pending from construction. 0x1 means userDetail changed and 0x8
     * means full invalidation. Bits 0x10 to 0x800 are only set on the local copy inside
     * executeBindings, to pick which values get computed.
     */
    private long mDirtyFlags = -1L;
    public ScoreUserDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ScoreUserDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.scoreText.setTag(null);
        // bindings[0] is the root view, kept as mboundView4 so its tag can be cleared as well.
        this.mboundView4 = (android.widget.LinearLayout) bindings[0];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Ids 71 and 72 are cast to Boolean and unboxed into the boolean setters, so a null value
        // for either throws NullPointerException.
        if (12 == variableId) {
            setUserDetail((com.netease.community.modules.scoreobj.bean.ScoreObjUserDetail) variable);
        }
        else if (71 == variableId) {
            setShowHeads((java.lang.Boolean) variable);
        }
        else if (72 == variableId) {
            setShowJoinNum((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserDetail(@Nullable com.netease.community.modules.scoreobj.bean.ScoreObjUserDetail UserDetail) {
        this.mUserDetail = UserDetail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * Only stores the value: no dirty bit is set and no rebind is requested.
     */
    public void setShowHeads(boolean ShowHeads) {
        this.mShowSignature = ShowHeads;
    }
    public void setShowJoinNum(boolean ShowJoinNum) {
        this.mShowRank = ShowJoinNum;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScoreObjUserDetail userDetail = mUserDetail;
        java.lang.String userDetailJoinPersonNumFormatCountMpersonJava = null;
        java.lang.String joinNumText = null;
        boolean userDetailNotNull = false;
        boolean userDetailJoinPersonNumGt = false;
        boolean showJoinNum = false;
        java.lang.Long userDetailJoinPersonNum = null;
        int userDetailHeadListValidInt0Int8 = 0;
        boolean userDetailHeadListValid = false;

        // Either trigger bit (0x9 is 0x1 | 0x8) decides which branch bits to add. A present detail
        // adds 0x80 and 0x800, so the head list and the join count are read. A null detail adds
        // 0x40 and 0x400, which nothing below reads.
        if ((dirtyFlags & 0x9L) != 0) {
            userDetailNotNull = userDetail != null;
            if (userDetailNotNull) {
                    dirtyFlags |= 0x880L;
            }
            else {
                    dirtyFlags |= 0x440L;
            }
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // read userDetail.headList
            userDetailHeadListValid = DataUtils.valid(userDetail != null ? userDetail.getHeadList() : null);
        }
        if ((dirtyFlags & 0x800L) != 0) {
                // When the count is null, safeUnbox below turns it into 0, so a detail without
                // joinPersonNum counts as nobody having joined.
                if (userDetail != null) {
                    // read userDetail.joinPersonNum
                    userDetailJoinPersonNum = userDetail.getJoinPersonNum();
                }
                // read userDetail.joinPersonNum > 0
                userDetailJoinPersonNumGt = ViewDataBinding.safeUnbox(userDetailJoinPersonNum) > 0L;
        }
        else {
            userDetailJoinPersonNumGt = false;
        }

        if ((dirtyFlags & 0x9L) != 0) {
            // For a null detail both results are forced to false, giving visibility 8 (GONE) and
            // the placeholder text. Example: a detail with a valid head list and joinPersonNum
            // 1200 gives visibility 0 (VISIBLE) and sets 0x200, so the formatted count is built
            // below.
            if (!userDetailNotNull) {
                userDetailHeadListValid = false;
                userDetailJoinPersonNumGt = false;
            }
            if(userDetailHeadListValid) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
            if(userDetailJoinPersonNumGt) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
            userDetailHeadListValidInt0Int8 = (userDetailHeadListValid) ? (0) : (8);
            showJoinNum = userDetailJoinPersonNumGt;
        }
        // 0x200 is set only when the count is above 0, so formatCount never runs for a zero,
        // negative or missing count.
        if (((dirtyFlags & 0x200L) != 0)) {
            // read StringUtils.formatCount(safeUnbox(userDetail.joinPersonNum)) + "人参与"
            userDetailJoinPersonNumFormatCountMpersonJava = StringUtils.formatCount(ViewDataBinding.safeUnbox(userDetail != null ? userDetail.getJoinPersonNum() : userDetailJoinPersonNum)) + "人参与";
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // placeholder text while nobody has joined
            joinNumText = (showJoinNum) ? (userDetailJoinPersonNumFormatCountMpersonJava) : ("等你来评");
        }
        // Both views are written together only when a trigger bit was set; a flush with the flags
        // already cleared leaves them as they were.
        if ((dirtyFlags & 0x9L) != 0) {
            this.rootLayout.setVisibility(userDetailHeadListValidInt0Int8);
            TextViewBindingAdapter.setText(this.scoreText, joinNumText);
        }
    }
}
