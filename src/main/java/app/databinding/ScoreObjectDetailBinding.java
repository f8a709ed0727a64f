/*
 * Binds the score object detail page to a ScoreObjInfoBean and a header alpha value.
 * setScoreObjInfo sets dirty bit 0x1, setHeaderAlpha sets 0x2 and invalidateAll sets 0x4.
 * executeBindings turns these bits into updates: theme backgrounds on 0x4; components, title text,
 * close-image and group-entry visibility on 0x1 or 0x4; and title alpha on 0x2 or 0x4. During a
 * pass it adds bits 0x8 to 0x4000 to its local flag copy to record which branches ran, so later
 * steps read only what earlier steps computed. Any binding inflated from the empty-view stub is
 * executed at the end of the same pass.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.theme.ThemeBindingAdapters;

import com.netease.community.biz.square.rankdetail.view.IMGroupEntryItemComp;
import com.netease.community.biz.square.rankdetail.view.RankEntryItemComp;
import com.netease.community.modules.scoreobj.bean.GroupInfo;
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;
import com.netease.community.modules.scoreobj.detail.view.ScoreObjectBasicInfoComp;
import com.netease.community.modules.scoreobj.detail.view.ScoreObjectScoreComp;
import com.netease.community.view.scroll.NRStickyLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import app.res.DrawableIds;
import app.res.ViewIds;

public class ScoreObjectDetailBinding extends ScoreObjBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(ViewIds.bgLayout, 9);
        viewIdMap.put(ViewIds.headerLayout, 10);
        viewIdMap.put(ViewIds.actionArea, 11);
        viewIdMap.put(ViewIds.backBtn, 12);
        viewIdMap.put(ViewIds.sticky_view_layout, 13);
        viewIdMap.put(ViewIds.id_nr_stickylayout_top_view, 14);
        viewIdMap.put(ViewIds.id_nr_stickylayout_sticky_view, 15);
        viewIdMap.put(ViewIds.id_nr_stickylayout_content, 16);
        viewIdMap.put(ViewIds.contentViewPager, 17);
        viewIdMap.put(ViewIds.emptyViewStub, 18);
        viewIdMap.put(ViewIds.reply_container, 19);
        viewIdMap.put(ViewIds.reply_comment_icon, 20);
        viewIdMap.put(ViewIds.reply_comment_tip_view, 21);
    }
    /**
     * -1 keeps the binding pending until the first pass clears it.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout relativeRoot;
    @NonNull
    private final ScoreObjectBasicInfoComp basicInfoComp;
    @NonNull
    private final RankEntryItemComp rankEntryComp;
    @NonNull
    private final IMGroupEntryItemComp groupEntryComp;
    @NonNull
    private final FrameLayout frameContainer;

    public ScoreObjectDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots: slots 0 to 8 come from binding tags, and slots 9 to 21 come from viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, includes, viewIdMap));
    }
    private ScoreObjectDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[11]
            , (ImageView) bindings[12]
            , (View) bindings[9]
            , (LinearLayout) bindings[8]
            , (ViewPagerForSlider) bindings[17]
            , new ViewStubProxy((ViewStub) bindings[18])
            , (LinearLayout) bindings[10]
            , (FrameLayout) bindings[16]
            , (View) bindings[15]
            , (RelativeLayout) bindings[14]
            , (MyTextView) bindings[1]
            , (ThemeImageView) bindings[20]
            , (MyTextView) bindings[21]
            , (FrameLayout) bindings[19]
            , (ScoreObjectScoreComp) bindings[5]
            , (ImageView) bindings[2]
            , (NRStickyLayout) bindings[13]
            );
        this.divider.setTag(null);
        // The stub proxy needs this binding as its owner, so a layout inflated from the stub can
        // be bound during this binding's passes.
        this.stubHolder.setContainingBinding(this);
        this.relativeRoot = (RelativeLayout) bindings[0];
        this.relativeRoot.setTag(null);
        this.basicInfoComp = (ScoreObjectBasicInfoComp) bindings[3];
        this.basicInfoComp.setTag(null);
        this.rankEntryComp = (RankEntryItemComp) bindings[4];
        this.rankEntryComp.setTag(null);
        this.groupEntryComp = (IMGroupEntryItemComp) bindings[6];
        this.groupEntryComp.setTag(null);
        this.frameContainer = (FrameLayout) bindings[7];
        this.frameContainer.setTag(null);
        this.titleText.setTag(null);
        this.scoreComp.setTag(null);
        this.closeImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (12 == variableId) {
            setScoreObjInfo((ScoreObjInfoBean) variable);
        }
        else if (60 == variableId) {
            // The value is cast to Float and then unboxed for setHeaderAlpha, so a null argument
            // throws NullPointerException.
            setHeaderAlpha((Float) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScoreObjInfo(@Nullable ScoreObjInfoBean ScoreObjInfo) {
        this.mScoreObjInfo = ScoreObjInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setHeaderAlpha(float HeaderAlpha) {
        this.mHeaderAlpha = HeaderAlpha;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScoreObjInfoBean scoreObjInfo = this.mScoreObjInfo;
        float headerAlpha = this.mHeaderAlpha;
        int tabBgRes;
        int replyEditBgRes;
        // 0x4 marks a full rebind, which also reapplies the theme backgrounds
        if ((dirtyFlags & 0x4L) != 0) {
            tabBgRes = DrawableIds.rank_detail_tab_bg;
            replyEditBgRes = DrawableIds.news_fake_comment_reply_edit_bg;
        } else {
            tabBgRes = 0;
            replyEditBgRes = 0;
        }
        boolean scoreObjInfoIsNotNull;
        int topTitleBgVisibility;
        // Mask 0x5 means either the bean changed or a full rebind is due; it gates every value
        // derived from the bean.
        if ((dirtyFlags & 0x5L) != 0) {
            scoreObjInfoIsNotNull = scoreObjInfo != null;
            if ((dirtyFlags & 0x5L) != 0) {
                // 0x5500 sets bits 0x100, 0x400, 0x1000 and 0x4000, while 0x2a80 sets 0x80, 0x200,
                // 0x800 and 0x2000. A non-null bean therefore enables the name read (0x100) and
                // the group read (0x1000) below, and a null bean enables neither.
                dirtyFlags |= scoreObjInfoIsNotNull ? 0x5500L : 0x2a80L;
            }
            // The close image is visible only while a bean is present.
            topTitleBgVisibility = scoreObjInfoIsNotNull ? View.VISIBLE : View.GONE;
        } else {
            topTitleBgVisibility = 0;
            scoreObjInfoIsNotNull = false;
        }
        GroupInfo scoreObjInfoGroupInfo;
        boolean hasGroupInfo;
        // 0x5000 includes 0x1000, which is set only for a non-null bean, so getGroupInfo runs only
        // in that case.
        if ((dirtyFlags & 0x5000L) != 0) {
            if (scoreObjInfo != null) {
                scoreObjInfoGroupInfo = scoreObjInfo.getGroupInfo();
            } else {
                scoreObjInfoGroupInfo = null;
            }
            hasGroupInfo = (dirtyFlags & 0x1000L) != 0 && scoreObjInfoGroupInfo != null;
        } else {
            scoreObjInfoGroupInfo = null;
            hasGroupInfo = false;
        }
        // 0x100 is set only for a non-null bean, so the null check here is a second guard.
        String scoreObjInfoScoreObjName = (dirtyFlags & 0x100L) != 0 && scoreObjInfo != null ? scoreObjInfo.getScoreObjName() : null;
        GroupInfo boundGroupInfo;
        if ((dirtyFlags & 0x5L) != 0) {
            // With no bean, the title becomes an empty string rather than null, and group info is
            // forced off.
            if (!scoreObjInfoIsNotNull) {
                scoreObjInfoScoreObjName = "";
            }
            if (!scoreObjInfoIsNotNull) {
                hasGroupInfo = false;
            }
            boundGroupInfo = scoreObjInfoIsNotNull ? scoreObjInfoGroupInfo : null;
            if ((dirtyFlags & 0x5L) != 0) {
                // 0x10 enables the group id check below. Without group info, 0x8 is recorded and
                // the check is skipped.
                if (hasGroupInfo) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
        } else {
            boundGroupInfo = null;
            scoreObjInfoScoreObjName = null;
            hasGroupInfo = false;
        }
        boolean hasGroupId;
        // Group info is read from the bean again here. A group id counts as present only when it
        // is neither null nor empty.
        if ((dirtyFlags & 0x10L) != 0) {
            if (scoreObjInfo != null) {
                scoreObjInfoGroupInfo = scoreObjInfo.getGroupInfo();
            }
            hasGroupId = !TextUtils.isEmpty(scoreObjInfoGroupInfo != null ? scoreObjInfoGroupInfo.getGroupId() : null);
        } else {
            hasGroupId = false;
        }
        int groupEntryVisibility;
        // Example: a bean whose group info has an empty id gives hasGroupInfo true but hasGroupId
        // false, so the entry is GONE; a null bean also gives GONE.
        if ((dirtyFlags & 0x5L) != 0) {
            if (!hasGroupInfo) {
                hasGroupId = false;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= hasGroupId ? 0x40L : 0x20L;
            }
            groupEntryVisibility = hasGroupId ? View.VISIBLE : View.GONE;
        } else {
            groupEntryVisibility = 0;
        }
        // Theme backgrounds are applied only on a full rebind. Without 0x4, the resource ids stay
        // 0 and are not passed on.
        if ((dirtyFlags & 0x4L) != 0) {
            ThemeBindingAdapters.setAutoBackground(this.divider, replyEditBgRes);
            ThemeBindingAdapters.setAutoBackground(this.frameContainer, tabBgRes);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Each component receives the bean even when it is null. The group entry gets its
            // visibility before its group info, which is null when there is no bean, together with
            // a fixed page label.
            ScoreObjectBasicInfoComp.bindScoreObj(this.basicInfoComp, scoreObjInfo);
            RankEntryItemComp.bindScoreObjInfo(this.rankEntryComp, scoreObjInfo);
            this.groupEntryComp.setVisibility(groupEntryVisibility);
            IMGroupEntryItemComp.bindGroupInfo(this.groupEntryComp, boundGroupInfo, "ScoreObjectDetailPage");
            TextViewBindingAdapter.setText(this.titleText, scoreObjInfoScoreObjName);
            ScoreObjectScoreComp.bindScoreObj(this.scoreComp, scoreObjInfo);
            this.closeImage.setVisibility(topTitleBgVisibility);
        }
        // Alpha is applied after setHeaderAlpha or on a full rebind. The SDK check guards
        // View.setAlpha, which needs API level 11.
        if ((dirtyFlags & 0x6L) != 0 && getBuildSdkInt() >= 11) {
            this.titleText.setAlpha(headerAlpha);
        }
        // Before the stub is inflated, getBinding returns null and this step does nothing.
        if (this.stubHolder.getBinding() != null) {
            executeBindingsOn(this.stubHolder.getBinding());
        }
    }
}
