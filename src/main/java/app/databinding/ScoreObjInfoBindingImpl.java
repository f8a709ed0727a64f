/*
 * Binds a ScoreObjInfoBean to an avatar image, a creator text line, an info view, a logo image and
 * a header layout. setScoreObjInfo stores the bean, marks bit 0x1 dirty and requests a rebind.
 * invalidateAll marks bit 0x4. executeBindings then reads and clears the dirty bits under the
 * lock. It adds extra bits that record which branch of each conditional is needed, derives texts
 * and visibilities from the bean and its user info, and writes them to the views in one step.
 * Every view write happens only when bit 0x1 or 0x4 is set.
 */
package app.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.BindingAdapters;

import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;
import com.netease.newsreader.common.bean.SimpleUserInfo;

import app.res.ViewIds;

public class ScoreObjInfoBindingImpl extends ScoreObjInfoBinding3  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static  {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These ids take slots 6 and 7. Slots 0 to 5 are filled from the layout's own tagged
        // views, which gives eight slots in all.
        sViewsWithIds.put(ViewIds.rightAreaLayout, 6);
        sViewsWithIds.put(ViewIds.rLineLayout1, 7);
    }

    public ScoreObjInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ScoreObjInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the superclass constructor, not the slot numbers. For
        // example, slot 3 comes first and the root, slot 0, comes last.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[3]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[4]
            , (com.netease.community.modules.scoreobj.detail.view.EncyInfoView) bindings[5]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Tags are cleared on the six views that receive values in executeBindings. The two views
        // found only by id keep theirs.
        this.iconImage.setTag(null);
        this.titleText.setTag(null);
        this.infoView.setTag(null);
        this.logoImage.setTag(null);
        this.headerLayout.setTag(null);
        this.footerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit. Every 0x5 mask in executeBindings treats it the same
                // as a new ScoreObjInfoBean, so an invalidate recomputes all views.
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
        // Id 12 is the bean property and 72 the flag. Any other id returns false so the caller
        // knows it was not handled.
        if (12 == variableId) {
            setScoreObjInfo((com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean) variable);
        }
        else if (72 == variableId) {
            // A null value becomes false, and a non-null value must be a Boolean or the cast
            // throws.
            setFlag(variable != null && (java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScoreObjInfo(@Nullable com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean ScoreObjInfo) {
        this.scoreObjInfo = ScoreObjInfo;
        synchronized(this) {
            // Only bit 0x1 is set, but executeBindings masks with 0x5, so this alone triggers a
            // full recompute of every bound view.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of property id 12 before the rebind runs. requestRebind only schedules
        // executeBindings and does not run it inline.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setFlag(boolean flag) {
        // Stores the value only. No dirty bit is set and no rebind is requested, so this call by
        // itself changes no view.
        this.expanded = flag;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and clearing under the lock lets a concurrent setter set fresh bits for the
            // next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScoreObjInfoBean scoreObjInfo = this.scoreObjInfo;
        long scoreObjInfoDirty = dirtyFlags & 0x5L;
        boolean titleLayoutVisible = true;
        boolean scoreObjInfoNotNull;
        String scoreObjHead;
        if (scoreObjInfoDirty != 0) {
            scoreObjInfoNotNull = scoreObjInfo != null;
            if (scoreObjInfoDirty != 0) {
                // The high bits mark which branches to evaluate. With a bean, 0x10144400 enables
                // the nick, remark, user-info and encyclopedia checks. Without one, 0x80a2200 sets
                // none of those bits, so everything below falls to null, false or GONE.
                if (scoreObjInfoNotNull) {
                    dirtyFlags |= 0x10144400L;
                } else {
                    dirtyFlags |= 0x80a2200L;
                }
            }
            scoreObjHead = scoreObjInfo != null ? scoreObjInfo.getScoreObjHead() : null;
        } else {
            scoreObjHead = null;
            scoreObjInfoNotNull = false;
        }
        SimpleUserInfo userInfo;
        boolean hasUserInfo;
        String nick;
        boolean nickVisible;
        boolean hasNick;
        String nickRemark;
        boolean hasNickRemark;
        boolean hasEncyInfo;
        if ((dirtyFlags & 0x10144400L) != 0) {
            if ((dirtyFlags & 0x10044400L) != 0) {
                userInfo = scoreObjInfo != null ? scoreObjInfo.getUserInfo() : null;
                // Bit 0x40000 is set only on the non-null path, so a bean without user info yields
                // false.
                hasUserInfo = (dirtyFlags & 0x40000L) != 0 && userInfo != null;
                if ((dirtyFlags & 0x10004000L) != 0) {
                    nick = userInfo != null ? userInfo.getNick() : null;
                    boolean nickEmpty = TextUtils.isEmpty(nick);
                    nickVisible = (dirtyFlags & 0x4000L) != 0 && !nickEmpty;
                    long nickDirty = dirtyFlags & 0x10000000L;
                    if (nickDirty != 0) {
                        hasNick = !nickEmpty;
                        if (nickDirty != 0) {
                            // 0x100 records a non-empty nick and 0x80 an empty one. The head check
                            // later uses 0x80 to decide whether the avatar alone may keep the
                            // header visible.
                            if (!nickEmpty) {
                                dirtyFlags |= 0x100L;
                            } else {
                                dirtyFlags |= 0x80L;
                            }
                        }
                    } else {
                        hasNick = false;
                    }
                } else {
                    nick = null;
                    nickVisible = false;
                    hasNick = false;
                }
                long nickRemarkDirty = dirtyFlags & 0x400L;
                if (nickRemarkDirty != 0) {
                    nickRemark = userInfo != null ? userInfo.getNickRemark() : null;
                    boolean nickRemarkEmpty = TextUtils.isEmpty(nickRemark);
                    hasNickRemark = !nickRemarkEmpty;
                    if (nickRemarkDirty != 0) {
                        if (!nickRemarkEmpty) {
                            // 0x1000000 means use the remark and 0x800000 means fall back to the
                            // nick. The fallback bit makes the block below reload the nick.
                            dirtyFlags |= 0x1000000L;
                        } else {
                            dirtyFlags |= 0x800000L;
                        }
                    }
                } else {
                    nickRemark = null;
                    hasNickRemark = false;
                }
            } else {
                userInfo = null;
                hasUserInfo = false;
                nick = null;
                nickVisible = false;
                nickRemark = null;
                hasNick = false;
                hasNickRemark = false;
            }
            hasEncyInfo = (dirtyFlags & 0x100000L) != 0
                    && (scoreObjInfo != null ? scoreObjInfo.getEncyInfo() : null) != null;
        } else {
            userInfo = null;
            hasUserInfo = false;
            nick = null;
            hasEncyInfo = false;
            nickVisible = false;
            nickRemark = null;
            hasNick = false;
            hasNickRemark = false;
        }
        long visibilityDirty = dirtyFlags & 0x5L;
        int encyInfoVisibility;
        int scoreTitleVisibility;
        if (visibilityDirty != 0) {
            // With no bean, every visibility flag is forced false regardless of the values
            // computed above.
            if (!scoreObjInfoNotNull) {
                nickVisible = false;
            }
            if (!scoreObjInfoNotNull) {
                hasUserInfo = false;
            }
            if (!scoreObjInfoNotNull) {
                hasEncyInfo = false;
            }
            if (visibilityDirty != 0) {
                dirtyFlags |= nickVisible ? 0x4000000L : 0x2000000L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                // 0x1010 means user info is present and the head must be read. 0x808 means it is
                // absent, which leaves the head-reading block below disabled.
                dirtyFlags |= hasUserInfo ? 0x1010L : 0x808L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= hasEncyInfo ? 0x400000L : 0x200000L;
            }
            encyInfoVisibility = hasEncyInfo ? View.VISIBLE : View.GONE;
            scoreTitleVisibility = nickVisible ? View.VISIBLE : View.GONE;
        } else {
            hasUserInfo = false;
            encyInfoVisibility = 0;
            scoreTitleVisibility = 0;
        }
        String head;
        boolean headVisible;
        boolean hasHead;
        // The mask 0x801090 covers the nick fallback and the head checks, so user info is reread
        // here rather than reused from above.
        if ((dirtyFlags & 0x801090L) != 0) {
            if (scoreObjInfo != null) {
                userInfo = scoreObjInfo.getUserInfo();
            }
            if ((dirtyFlags & 0x800000L) != 0 && userInfo != null) {
                nick = userInfo.getNick();
            }
            if ((dirtyFlags & 0x1090L) != 0) {
                head = userInfo != null ? userInfo.getHead() : null;
                if ((dirtyFlags & 0x90L) != 0) {
                    boolean headEmpty = TextUtils.isEmpty(head);
                    // headVisible needs the user-info bit 0x10. hasHead needs the empty-nick bit
                    // 0x80. For example, with nick "A" and a non-empty head, headVisible is true
                    // and hasHead is false.
                    headVisible = (dirtyFlags & 0x10L) != 0 && !headEmpty;
                    hasHead = (dirtyFlags & 0x80L) != 0 && !headEmpty;
                } else {
                    hasHead = false;
                    headVisible = false;
                }
            } else {
                head = null;
                hasHead = false;
                headVisible = false;
            }
        } else {
            head = null;
            hasHead = false;
            headVisible = false;
        }
        long headDirty = dirtyFlags & 0x5L;
        int avatarVisibility;
        if (headDirty != 0) {
            if (!hasUserInfo) {
                headVisible = false;
            }
            if (!hasUserInfo) {
                // Without user info the avatar is loaded with an empty string, not the previous
                // head.
                head = "";
            }
            if (headDirty != 0) {
                dirtyFlags |= headVisible ? 0x10000L : 0x8000L;
            }
            avatarVisibility = headVisible ? View.VISIBLE : View.GONE;
        } else {
            head = null;
            avatarVisibility = 0;
        }
        // When the nick is empty, the header stays visible only if a head exists. With a non-empty
        // nick, titleLayoutVisible keeps its initial true. Without bit 0x10000000 (no bean), it is
        // false.
        if ((dirtyFlags & 0x10000000L) != 0) {
            if (!hasNick) {
                titleLayoutVisible = hasHead;
            }
        } else {
            titleLayoutVisible = false;
        }
        // remark name when set, otherwise the nickname, followed by the creator label
        String creatorText = (dirtyFlags & 0x400L) != 0 ? (hasNickRemark ? nickRemark : nick) + " \u521b\u5efa" : null;
        long textDirty = dirtyFlags & 0x5L;
        int titleLayoutVisibility;
        if (textDirty != 0) {
            // With no bean, the title text is set to an empty string and the header is hidden.
            if (!scoreObjInfoNotNull) {
                creatorText = "";
            }
            if (!scoreObjInfoNotNull) {
                titleLayoutVisible = false;
            }
            if (textDirty != 0) {
                dirtyFlags |= titleLayoutVisible ? 0x40L : 0x20L;
            }
            titleLayoutVisibility = titleLayoutVisible ? View.VISIBLE : View.GONE;
        } else {
            creatorText = null;
            titleLayoutVisibility = 0;
        }
        // All views are written together, in one place, whenever a bind pass has work to do. The
        // logo is loaded from the bean's head value, which is null when there is no bean.
        if ((dirtyFlags & 0x5L) != 0) {
            this.iconImage.setVisibility(avatarVisibility);
            BindingAdapters.loadImage(this.iconImage, head);
            TextViewBindingAdapter.setText(this.titleText, creatorText);
            this.titleText.setVisibility(scoreTitleVisibility);
            this.infoView.setVisibility(encyInfoVisibility);
            BindingAdapters.loadImage(this.logoImage, scoreObjHead);
            this.headerLayout.setVisibility(titleLayoutVisibility);
        }
    }
    // pending rebind bits; all set until the first bind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
