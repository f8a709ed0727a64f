/*
 * Binds the hive detail screen's views to seven variables through androidx data binding. Each
 * setter stores its value, ORs its own bit into dirtyFlags and requests a rebind. executeBindings
 * later snapshots and clears those bits, derives visibilities, heights, drawables, texts and join
 * state, and writes them only to the views whose inputs changed. Bit 0x80, set by invalidateAll
 * from the constructor, selects every expression on the first pass. Derived branches OR extra high
 * bits into the local snapshot so that later blocks know which sub-expressions to evaluate, which
 * makes the order of those blocks significant.
 */
package app.databinding;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.netease.community.biz.account.data.AuthInfo;
import com.netease.community.biz.hive.bean.HiveInfo;
import com.netease.community.biz.hive.view.HiveDetailHeaderComp;
import com.netease.community.biz.hive.view.HiveJoinComp;
import com.netease.community.biz.hive.view.HiveJoinFloatComp;
import com.netease.community.biz.hive.view.HivePublishFloatComp;
import com.netease.community.view.StatusBarPlaceHolder;

import app.binding2.BindingAdapters;
import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

/**
 * The view fields and variable fields (mShowJoin, mDetail and the rest) it reads and writes are
 * inherited; only four component views are held here.
 */
public class HiveDetailBinding3 extends HiveDetailBinding2 {

    /**
     * Null because no included layouts need mapping in mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps view ids to slots 14 to 18 of the bindings array; mapBindings fills the lower slots
     * from the layout's binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * One bit per variable: 0x1 showJoin, 0x2 showHeader, 0x4 detail, 0x8 showTabs, 0x20
     * scrollOffset, 0x40 showSticky, and 0x80 for a full rebind. It is -1 only until the
     * constructor's invalidateAll replaces it with 0x80, and it is read and written under the lock
     * on this.
     */
    private long dirtyFlags = -1L;
    /**
     * These four views come from slots 13, 2, 12 and 9 and are kept here instead of being passed
     * to the parent constructor.
     */
    @NonNull
    private final HivePublishFloatComp publishFloatComp;
    @NonNull
    private final StatusBarPlaceHolder statusBarPlaceHolder;
    @NonNull
    private final HiveJoinFloatComp joinFloatComp;
    @NonNull
    private final HiveDetailHeaderComp detailHeaderComp;

    static {
        sViewsWithIds.put(ViewIds.sticky_view_layout, 14);
        sViewsWithIds.put(ViewIds.id_nr_stickylayout_top_view, 15);
        sViewsWithIds.put(ViewIds.tabsLayout, 16);
        sViewsWithIds.put(ViewIds.contentViewPager, 17);
        sViewsWithIds.put(ViewIds.emptyViewStub, 18);
    }

    public HiveDetailBinding3(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 19-slot array, so any slot index used
        // below must stay under 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includedLayouts, sViewsWithIds));
    }

    private HiveDetailBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local observable field count, which is why onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[1]
                , (com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider) bindings[17]
                , new ViewStubProxy((ViewStub) bindings[18])
                , (android.widget.RelativeLayout) bindings[0]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[5]
                , (android.widget.FrameLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[15]
                , (HiveJoinComp) bindings[7]
                , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
                , (com.netease.community.view.scroll.NRStickyLayout) bindings[14]
                , (com.netease.community.biz.home.TopTabLayout) bindings[16]
        );
        // Clearing each tag removes the marker mapBindings used to find the view.
        this.rootLayout.setTag(null);
        this.backImage.setTag(null);
        this.themeContainer.setTag(null);
        // Ties any binding inflated from the stub to this one, so executeBindings can run it.
        this.joinViewStub.setContainingBinding(this);
        this.topLayout.setTag(null);
        this.coverImage.setTag(null);
        this.bottomContainer.setTag(null);
        this.leftLayout.setTag(null);
        this.joinView.setTag(null);
        this.joinFloatComp = (HiveJoinFloatComp) bindings[12];
        this.joinFloatComp.setTag(null);
        this.publishFloatComp = (HivePublishFloatComp) bindings[13];
        this.publishFloatComp.setTag(null);
        this.statusBarPlaceHolder = (StatusBarPlaceHolder) bindings[2];
        this.statusBarPlaceHolder.setTag(null);
        this.detailHeaderComp = (HiveDetailHeaderComp) bindings[9];
        this.detailHeaderComp.setTag(null);
        this.titleText.setTag(null);
        this.shareImage.setTag(null);
        // Associates the root with this binding, so the binding can later be looked up from the
        // root view.
        setRootTag(root);
        // Schedules the first full bind with every expression selected.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are overwritten, not ORed, with 0x80, and every mask in
                // executeBindings includes that bit.
                dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or invalidateAll until executeBindings clears the flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever needs a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (25 == variableId) {
            setShowJoin((boolean) variable);
        }
        else if (46 == variableId) {
            setShowHeader((boolean) variable);
        }
        else if (12 == variableId) {
            setDetail((com.netease.community.biz.hive.bean.HiveDetailResponse) variable);
        }
        else if (44 == variableId) {
            setShowTabs((boolean) variable);
        }
        else if (14 == variableId) {
            setPanel((com.netease.newsreader.common.dialog.panel.FragmentPagePanel) variable);
        }
        else if (60 == variableId) {
            setScrollOffset((float) variable);
        }
        else if (45 == variableId) {
            setShowSticky((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowJoin(boolean ShowJoin) {
        // The value is stored outside the lock and only the bit is ORed under it. Several calls
        // before the pass runs therefore merge into one rebind that uses the latest value.
        this.mShowJoin = ShowJoin;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setShowHeader(boolean ShowHeader) {
        this.mShowHeader = ShowHeader;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setDetail(@Nullable com.netease.community.biz.hive.bean.HiveDetailResponse Detail) {
        this.mDetail = Detail;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setShowTabs(boolean ShowTabs) {
        this.mShowTabs = ShowTabs;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Override
    public void setPanel(@Nullable com.netease.newsreader.common.dialog.panel.FragmentPagePanel Panel) {
        // Only stores the panel; with no dirty bit or rebind request, this call alone schedules no
        // pass.
        this.mPanel = Panel;
    }
    @Override
    public void setScrollOffset(float ScrollOffset) {
        this.mScrollOffset = ScrollOffset;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    @Override
    public void setShowSticky(boolean ShowSticky) {
        this.mShowSticky = ShowSticky;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter called while this pass runs sets bits
            // for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each variable is read once, so the whole pass works from one consistent set of values.
        boolean showJoin = this.mShowJoin;
        boolean showHeader = this.mShowHeader;
        com.netease.community.biz.hive.bean.HiveDetailResponse detail = this.mDetail;
        boolean showTabs = this.mShowTabs;
        float scrollOffset = this.mScrollOffset;
        boolean showSticky = this.mShowSticky;

        // the high bits of dirtyFlags mark which derived expressions must be evaluated
        boolean stickyOrTabs = true;
        int leftLayoutBg = 0;

        boolean hasDetail = false;
        int shareImageVisible = 0;
        // hasDetail is only computed when header, detail, tabs or the full bit is dirty; otherwise
        // it stays false for the rest of the pass.
        if ((dirtyFlags & 0xceL) != 0 && (dirtyFlags & 0x8eL) != 0) {
            hasDetail = detail != null;
            if (hasDetail) {
                dirtyFlags |= 36591746972917760L;
            } else {
                dirtyFlags |= 18295873486458880L;
            }
            if ((dirtyFlags & 0x8cL) != 0) {
                if (hasDetail) {
                    dirtyFlags |= 131072L;
                } else {
                    dirtyFlags |= 65536L;
                }
            }
            if ((dirtyFlags & 0x84L) != 0) {
                if (hasDetail) {
                    dirtyFlags |= 2155872256L;
                } else {
                    dirtyFlags |= 1077936128L;
                }
            }
            // With no detail the share image is hidden; otherwise shareImageVisible stays 0, which
            // is View.VISIBLE.
            if ((dirtyFlags & 0x84L) != 0 && !hasDetail) {
                shareImageVisible = View.GONE;
            }
        }

        int rootLayoutHeight = 0;
        Drawable backImageSrc = null;
        int stickyVisibility = 0;
        // Covers changes to detail, showTabs or showSticky; each branch ORs bits that choose which
        // later expressions are evaluated.
        if ((dirtyFlags & 0xccL) != 0) {
            if ((dirtyFlags & 0x88L) != 0) {
                if (showTabs) {
                    dirtyFlags |= 2199025352704L;
                } else {
                    dirtyFlags |= 1099512676352L;
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                if (showTabs) {
                    dirtyFlags |= 8796093022208L;
                } else {
                    dirtyFlags |= 4398046511104L;
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                if (showSticky) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0xc0L) != 0) {
                if (showSticky) {
                    dirtyFlags |= 0x800000000000L;
                } else {
                    dirtyFlags |= 0x400000000000L;
                }
            }
            if ((dirtyFlags & 0x88L) != 0) {
                // With showTabs true, the root layout gets height 52 and the back image
                // x_back_black_icon; with it false, height 48 and arrow_back.
                rootLayoutHeight = showTabs ? 52 : 48;
                if (showTabs) {
                    backImageSrc = AppCompatResources.getDrawable(this.backImage.getContext(), DrawableIds.x_back_black_icon);
                } else {
                    backImageSrc = AppCompatResources.getDrawable(this.backImage.getContext(), DrawableIds.arrow_back);
                }
            }
            // showSticky true hides the root layout and theme container at the view writes below.
            if ((dirtyFlags & 0xc0L) != 0 && showSticky) {
                stickyVisibility = View.GONE;
            }
        }

        int colorBeeBlack33 = 0;
        int drawableHiveIconBgWhite = 0;
        int colorBeeBgFf = 0;
        // Theme colour and drawable ids never change, so they are only set on a full rebind.
        if ((dirtyFlags & 0x80L) != 0) {
            colorBeeBlack33 = ColorRes2.bee_Black33;
            drawableHiveIconBgWhite = DrawableIds.hive_icon_bg_white;
            colorBeeBgFf = ColorRes2.bee_BG_FF;
        }

        boolean scrollNotAtEnd = false;
        int headerViewsVisible = 0;
        if ((dirtyFlags & 0xe1L) != 0) {
            // For example, a scrollOffset of 0.5 is not at its end and not near the top, so the
            // header views stay visible. A value of 0.05 hides them. A value of 0.99 sets bit
            // 0x100, which selects rank_detail_tab_bg for the left layout.
            scrollNotAtEnd = scrollOffset < 0.98f;
            if (scrollNotAtEnd) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
            if ((dirtyFlags & 0xa0L) != 0) {
                boolean scrollNearTop = scrollOffset < 0.1f;
                if (scrollNearTop) {
                    dirtyFlags |= 536870912L;
                } else {
                    dirtyFlags |= 268435456L;
                }
                headerViewsVisible = scrollNearTop ? View.GONE : View.VISIBLE;
            }
        }

        int joinFloatViewVisible = 0;
        if ((dirtyFlags & 0x8cL) != 0) {
            // The floating join view is visible only when detail is present and showTabs is true;
            // detail present with showTabs false gives GONE.
            boolean detailAndShowTabs = hasDetail ? showTabs : false;
            if (detailAndShowTabs) {
                dirtyFlags |= 137438953472L;
            } else {
                dirtyFlags |= 68719476736L;
            }
            joinFloatViewVisible = detailAndShowTabs ? View.VISIBLE : View.GONE;
        }

        AuthInfo authInfo = null;
        boolean hasAuthInfo = false;
        // Each lookup on detail runs only if an earlier branch set its bit, and each one checks
        // detail for null first.
        if ((dirtyFlags & 0x2000000000000L) != 0) {
            if (detail != null) {
                authInfo = detail.getAuthInfo();
            }
            hasAuthInfo = authInfo != null;
        }

        int hiveJoinedLimitValue = 0;
        if ((dirtyFlags & 0x80000L) != 0 && detail != null) {
            hiveJoinedLimitValue = detail.getHiveJoinedLimitValue();
        }
        int rankTabBg = (dirtyFlags & 0x100L) != 0 ? DrawableIds.rank_detail_tab_bg : 0;

        boolean notShowSticky = false;
        if ((dirtyFlags & 0x40000000200L) != 0) {
            if ((dirtyFlags & 0xc8L) != 0) {
                if (showSticky) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0xc0L) != 0) {
                if (showSticky) {
                    dirtyFlags |= 0x800000000000L;
                } else {
                    dirtyFlags |= 0x400000000000L;
                }
            }
            if ((dirtyFlags & 0x200L) != 0) {
                notShowSticky = !showSticky;
                if (!showSticky) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
        }

        HiveInfo hiveInfo = null;
        boolean hasHiveInfo = false;
        if ((dirtyFlags & 0x802000L) != 0) {
            if (detail != null) {
                hiveInfo = detail.getHiveInfo();
            }
            hasHiveInfo = (dirtyFlags & 0x800000L) != 0 && hiveInfo != null;
        }

        Boolean hiveJoined = null;
        boolean hasHiveJoined = false;
        if ((dirtyFlags & 0x80000000000000L) != 0) {
            if (detail != null) {
                hiveJoined = detail.getHiveJoined();
            }
            hasHiveJoined = hiveJoined != null;
        }

        HiveInfo detailHiveInfo = null;
        if ((dirtyFlags & 0x8eL) != 0) {
            detailHiveInfo = hasDetail ? hiveInfo : null;
            // Without detail, the join values passed to the join components fall back to 0 and
            // false.
            if (!hasDetail) {
                hiveJoinedLimitValue = 0;
                hasAuthInfo = false;
                hasHiveJoined = false;
            }
            if (hasAuthInfo) {
                dirtyFlags |= 35184372088832L;
            } else {
                dirtyFlags |= 17592186044416L;
            }
            if (hasHiveJoined) {
                dirtyFlags |= 549755813888L;
            } else {
                dirtyFlags |= 274877906944L;
            }
        } else {
            hasHiveJoined = false;
            hasAuthInfo = false;
            hiveJoinedLimitValue = 0;
        }

        if ((dirtyFlags & 0x84L) != 0) {
            if (!hasDetail) {
                // Without detail, there is no hive info to show, which triggers the empty
                // fallbacks below.
                hasHiveInfo = false;
            }
            if (hasHiveInfo) {
                dirtyFlags |= 11259007658360832L;
            } else {
                dirtyFlags |= 5629503829180416L;
            }
        } else {
            hasHiveInfo = false;
        }

        int publishFloatViewVisible = 0;
        if ((dirtyFlags & 0xc8L) != 0) {
            // The publish float view is hidden if either tabs or sticky is shown; both false gives
            // VISIBLE.
            boolean showTabsOrSticky = showTabs ? true : showSticky;
            if (showTabsOrSticky) {
                dirtyFlags |= 134217728L;
            } else {
                dirtyFlags |= 67108864L;
            }
            publishFloatViewVisible = showTabsOrSticky ? View.GONE : View.VISIBLE;
        }

        boolean notShowJoin = false;
        if ((dirtyFlags & 0x800L) != 0) {
            notShowJoin = !showJoin;
        }

        boolean verified = false;
        if ((dirtyFlags & 0x200000000000L) != 0) {
            if (detail != null) {
                authInfo = detail.getAuthInfo();
            }
            if (authInfo != null) {
                verified = authInfo.isVerified();
            }
        }

        int statusBarVisible = 0;
        if ((dirtyFlags & 0xc8L) != 0) {
            // stickyOrTabs starts true and is replaced by showTabs only when showSticky is false,
            // so it equals showSticky or showTabs; the status bar placeholder is hidden in that
            // case.
            if (!showSticky) {
                stickyOrTabs = showTabs;
            }
            if (stickyOrTabs) {
                dirtyFlags |= 32768L;
            } else {
                dirtyFlags |= 16384L;
            }
            statusBarVisible = stickyOrTabs ? View.GONE : View.VISIBLE;
        }

        int hiveBackgroundColor = 0;
        String hiveSimpleIconUrl = null;
        String hiveName = null;
        // Name, icon URL and background colour are read from the hive info only for the bits
        // chosen earlier.
        if ((dirtyFlags & 0x28000200000000L) != 0) {
            if (detail != null) {
                hiveInfo = detail.getHiveInfo();
            }
            if ((dirtyFlags & 0x8000000000000L) != 0 && hiveInfo != null) {
                hiveSimpleIconUrl = hiveInfo.getSimpleIcon();
            }
            if ((dirtyFlags & 0x200000000L) != 0 && hiveInfo != null) {
                hiveName = hiveInfo.getName();
            }
            if ((dirtyFlags & 0x20000000000000L) != 0 && hiveInfo != null) {
                hiveBackgroundColor = hiveInfo.parsedBackgroundColor();
            }
        }

        if ((dirtyFlags & 0x8000000000L) != 0 && detail != null) {
            hiveJoined = detail.getHiveJoined();
        }

        if ((dirtyFlags & 0x200L) != 0) {
            // notShowJoin survives only when the scroll is not at its end and showSticky is false,
            // so true means neither join nor sticky is shown.
            if (!notShowSticky) {
                notShowJoin = false;
            }
            if (notShowJoin) {
                dirtyFlags |= 34359738368L;
            } else {
                dirtyFlags |= 17179869184L;
            }
        } else {
            notShowJoin = false;
        }

        if ((dirtyFlags & 0x84L) != 0) {
            // With no hive info, the title and icon URL become empty and the background becomes
            // fully transparent.
            if (!hasHiveInfo) {
                hiveName = "";
                hiveSimpleIconUrl = "";
                hiveBackgroundColor = Color.parseColor("#00000000");
            }
        } else {
            // These defaults are unused here, because the view writes that read these values share
            // the same 0x84 mask.
            hiveBackgroundColor = 0;
            hiveSimpleIconUrl = null;
            hiveName = null;
        }

        Boolean joined = null;
        if ((dirtyFlags & 0x8eL) != 0) {
            // hiveJoined is unboxed only when hasHiveJoined confirms it is non-null; otherwise
            // joined is false.
            joined = hasHiveJoined ? hiveJoined.booleanValue() : false;
            if (!hasAuthInfo) {
                verified = false;
            }
        } else {
            verified = false;
        }

        int headPartBgWhite = (dirtyFlags & 0x800000000L) != 0 ? DrawableIds.hive_detail_head_part2_bg_white : 0;
        int tabBgWhite = (dirtyFlags & 0x400000000L) != 0 ? DrawableIds.hive_detail_tab_bg_white : 0;
        int scrolledTabBg = 0;
        if ((dirtyFlags & 0x200L) != 0) {
            // For example, at scrollOffset 0.5 with showJoin and showSticky both false,
            // notShowJoin is true and the left layout gets hive_detail_head_part2_bg_white; with
            // showJoin true it gets hive_detail_tab_bg_white.
            scrolledTabBg = notShowJoin ? headPartBgWhite : tabBgWhite;
        }
        if ((dirtyFlags & 0xe1L) != 0) {
            leftLayoutBg = scrollNotAtEnd ? scrolledTabBg : rankTabBg;
        }

        // Each view write below is guarded by the mask of the variables its values depend on, so
        // views with unchanged inputs are not touched.
        if ((dirtyFlags & 0xc0L) != 0) {
            this.rootLayout.setVisibility(stickyVisibility);
            this.themeContainer.setVisibility(stickyVisibility);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            BindingAdapters.setDynamicHeight(this.rootLayout, rootLayoutHeight);
            ImageViewBindingAdapter.setImageDrawable(this.backImage, backImageSrc);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            ThemeBindingAdapters.setAutoTintColor(this.backImage, colorBeeBlack33, null);
            ThemeBindingAdapters.setAutoBackground(this.coverImage, drawableHiveIconBgWhite);
            ThemeBindingAdapters.setAutoBackground(this.bottomContainer, colorBeeBgFf);
            ThemeBindingAdapters.setAutoTintColor(this.shareImage, colorBeeBlack33, null);
        }
        if ((dirtyFlags & 0x84L) != 0) {
            ViewBindingAdapter.setBackground(this.themeContainer, Converters.convertColorToDrawable(hiveBackgroundColor));
            BindingAdapters.loadImage(this.coverImage, hiveSimpleIconUrl);
            HivePublishFloatComp.bindHiveInfo(this.publishFloatComp, detailHiveInfo, joined);
            TextViewBindingAdapter.setText(this.titleText, hiveName);
            this.shareImage.setVisibility(shareImageVisible);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            if (getBuildSdkInt() >= 11) {
                // scrollOffset is used directly as alpha, so 0.5 draws the cover, join view and
                // title half opaque.
                this.coverImage.setAlpha(scrollOffset);
                this.joinView.setAlpha(scrollOffset);
                this.titleText.setAlpha(scrollOffset);
            }
            this.coverImage.setVisibility(headerViewsVisible);
            this.joinView.setVisibility(headerViewsVisible);
            this.titleText.setVisibility(headerViewsVisible);
        }
        if ((dirtyFlags & 0xe1L) != 0) {
            ThemeBindingAdapters.setAutoBackground(this.leftLayout, leftLayoutBg);
        }
        if ((dirtyFlags & 0x8cL) != 0) {
            // Uses showTabs and a fixed Boolean.TRUE together with the join state derived above.
            HiveJoinComp.bindJoinState(this.joinView, detailHiveInfo, joined, verified, showTabs, Boolean.TRUE, hiveJoinedLimitValue);
            this.joinFloatComp.setVisibility(joinFloatViewVisible);
        }
        if ((dirtyFlags & 0x86L) != 0) {
            HiveJoinFloatComp.bindJoinState(this.joinFloatComp, detailHiveInfo, joined, verified, showHeader, hiveJoinedLimitValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            this.publishFloatComp.setVisibility(publishFloatViewVisible);
            this.statusBarPlaceHolder.setVisibility(statusBarVisible);
        }
        if ((dirtyFlags & 0xccL) != 0) {
            HiveDetailHeaderComp.bindDetail(this.detailHeaderComp, detail, showSticky, showTabs);
        }
        // Runs the stub's binding only after the stub has been inflated, and only after this
        // binding's own views are updated.
        if (this.joinViewStub.getBinding() != null) {
            executeBindingsOn(this.joinViewStub.getBinding());
        }
    }
}
