/*
 * Binds a prize draw comment layout of seven views, including an icon, title parts, a count, a
 * countdown view and a status tip, under a RelativeLayout root. It accepts one variable, a
 * CommentReward, which setVariable routes to setCommentReward and which is written to the
 * inherited mReward field. The dirty flag set by invalidateAll is cleared by executeBindings,
 * which reads no variable and updates no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.comment.bean.CommentReward;
import com.netease.community.view.ShrinkChildLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.view.CountDownTimerView;

import app.res.ViewIds;

public class WelreVioBinding4 extends CommentWelreVioBinding {

    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.draw_prize_icon, 1);
        viewIds.put(ViewIds.draw_prize_title_pre, 2);
        viewIds.put(ViewIds.draw_prize_title_container, 3);
        viewIds.put(ViewIds.draw_prize_title, 4);
        viewIds.put(ViewIds.draw_prize_count, 5);
        viewIds.put(ViewIds.draw_prize_countDownView, 6);
        viewIds.put(ViewIds.draw_prize_status_tip, 7);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1;

    public WelreVioBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0 and the seven ids above at 1 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIds));
    }

    public void setCommentReward(@Nullable CommentReward commentReward) {
        // Only stores the value: no dirty bit is set and no rebind is requested, so nothing on
        // screen changes from this call.
        this.mReward = commentReward;
    }

    private WelreVioBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count text from slot 5 and the countdown from slot 6 come first, in the superclass's
        // parameter order.
        super(bindingComponent, root, 0
                , (MyTextView) bindings[5]
                , (CountDownTimerView) bindings[6]
                , (ImageView) bindings[1]
                , (MyTextView) bindings[7]
                , (MyTextView) bindings[4]
                , (ShrinkChildLayout) bindings[3]
                , (MyTextView) bindings[2]
        );

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This binding uses 2 as its invalidate-all value; any nonzero value makes
            // hasPendingBindings true until executeBindings sets it to 0.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean bVariableSet = true;
        switch (variableId) {
            // Id 12 is cast to CommentReward, so a value of another type throws ClassCastException
            // while null passes through; every other id returns false.
            case 12:
                setCommentReward((CommentReward) variable);
                break;
            default:
                bVariableSet = false;
                break;
        }
        return bVariableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
