/*
 * Applies theme colors and backgrounds to a drawer menu layout whose views carry no variables. The
 * constructor maps 38 slots from the view tree, passes 24 of them to the parent, keeps 14 more as
 * private fields, clears the tags used to find them and queues a rebind. The only dirty bit is
 * 0x1, set by invalidateAll. executeBindings snapshots and clears it under the lock, then reads
 * resource ids and pushes them through ThemeBindingAdapters to dividers, icons and card
 * backgrounds.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.theme.ThemeBindingAdapters;
import app.res.ViewIds;

public class DrawerMenuBinding extends DrawerMenuBaseBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Eighteen ids map to slots 20 to 37. Slots 0 to 19 hold the root and views found through
    // their binding tags, which is why those are the views whose tags are cleared below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.biz_drawer_scroll_container, 20);
    sViewsWithIds.put(ViewIds.biz_drawer_menu_ll_gift, 21);
    sViewsWithIds.put(ViewIds.biz_drawer_menu_ll_wallet, 22);
    sViewsWithIds.put(ViewIds.biz_drawer_menu_ll_card, 23);
    sViewsWithIds.put(ViewIds.biz_drawer_menu_ll_card_text, 24);
    sViewsWithIds.put(ViewIds.biz_drawer_menu_ll_crete_activity, 25);
    sViewsWithIds.put(ViewIds.biz_drawer_menu_ll_group_list, 26);
    sViewsWithIds.put(ViewIds.biz_drawer_menu_my_collection, 27);
    sViewsWithIds.put(ViewIds.my_collection_count, 28);
    sViewsWithIds.put(ViewIds.biz_drawer_menu_ll_browser_history, 29);
    sViewsWithIds.put(ViewIds.biz_drawer_menu_ll_draft_box, 30);
    sViewsWithIds.put(ViewIds.biz_tv_draft_count, 31);
    sViewsWithIds.put(ViewIds.biz_drawer_menu_ll_draw_prize_box, 32);
    sViewsWithIds.put(ViewIds.biz_tv_prize_count, 33);
    sViewsWithIds.put(ViewIds.biz_drawer_bottom_container, 34);
    sViewsWithIds.put(ViewIds.biz_ll_scan, 35);
    sViewsWithIds.put(ViewIds.biz_ll_feedback, 36);
    sViewsWithIds.put(ViewIds.biz_ll_setting, 37);
  }

  /**
   * The fourteen private views declared here exist only in this subclass and are touched only by
   * executeBindings for theming.
   */
  @NonNull
  private final LinearLayout drawerWrapper;

  @NonNull
  private final AppCompatImageView iconSeventh;

  @NonNull
  private final View dividerFourth;

  @NonNull
  private final AppCompatImageView iconSixth;

  @NonNull
  private final AppCompatImageView iconFifth;

  @NonNull
  private final AppCompatImageView iconFourth;

  @NonNull
  private final View dividerThird;

  @NonNull
  private final AppCompatImageView iconThird;

  @NonNull
  private final View dividerSecond;

  @NonNull
  private final AppCompatImageView iconSecond;

  @NonNull
  private final View dividerFirst;

  @NonNull
  private final AppCompatImageView iconFirst;

  @NonNull
  private final LinearLayout drawerCardLayout;

  @NonNull
  private final AppCompatImageView iconEighth;

  /**
   * Only bit 0x1 is used; starting at -1 keeps everything pending until the constructor's
   * invalidateAll narrows it.
   */
  private long dirtyFlags = -1;

  public DrawerMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
  }

  private DrawerMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The parent is told there are zero local fields, so nothing here is observed and
    // onFieldChange never has work.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[34]
        , (android.widget.LinearLayout) bindings[29]
        , (android.widget.LinearLayout) bindings[23]
        , (android.view.View) bindings[5]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[24]
        , (android.widget.LinearLayout) bindings[25]
        , (android.view.View) bindings[9]
        , (android.widget.LinearLayout) bindings[30]
        , (android.widget.LinearLayout) bindings[32]
        , (android.view.View) bindings[17]
        , (android.widget.LinearLayout) bindings[21]
        , (android.widget.LinearLayout) bindings[26]
        , (android.widget.LinearLayout) bindings[22]
        , (android.widget.LinearLayout) bindings[27]
        , (android.widget.LinearLayout) bindings[19]
        , (androidx.core.widget.NestedScrollView) bindings[20]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[36]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[35]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[37]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[31]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[33]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[28]
        );
    // Fields set by the parent are readable only after super returns, so their tags are cleared
    // here rather than earlier.
    this.headerDivider.setTag(null);
    this.headerIcon.setTag(null);
    this.middleDivider.setTag(null);
    this.footerDivider.setTag(null);
    this.menuCard.setTag(null);
    this.drawerContainer.setTag(null);
    // The private views are taken from the slots the parent did not receive.
    this.drawerCardLayout = (android.widget.LinearLayout) bindings[1];
    this.drawerCardLayout.setTag(null);
    this.drawerWrapper = (android.widget.LinearLayout) bindings[7];
    this.drawerWrapper.setTag(null);
    this.iconEighth = (androidx.appcompat.widget.AppCompatImageView) bindings[8];
    this.iconEighth.setTag(null);
    this.iconFifth = (androidx.appcompat.widget.AppCompatImageView) bindings[18];
    this.iconFifth.setTag(null);
    this.iconFirst = (androidx.appcompat.widget.AppCompatImageView) bindings[10];
    this.iconFirst.setTag(null);
    this.iconFourth = (androidx.appcompat.widget.AppCompatImageView) bindings[16];
    this.iconFourth.setTag(null);
    this.iconSecond = (androidx.appcompat.widget.AppCompatImageView) bindings[12];
    this.iconSecond.setTag(null);
    this.iconSeventh = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
    this.iconSeventh.setTag(null);
    this.iconSixth = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    this.iconSixth.setTag(null);
    this.iconThird = (androidx.appcompat.widget.AppCompatImageView) bindings[14];
    this.iconThird.setTag(null);
    this.dividerFirst = (android.view.View) bindings[11];
    this.dividerFirst.setTag(null);
    this.dividerFourth = (android.view.View) bindings[3];
    this.dividerFourth.setTag(null);
    this.dividerSecond = (android.view.View) bindings[13];
    this.dividerSecond.setTag(null);
    this.dividerThird = (android.view.View) bindings[15];
    this.dividerThird.setTag(null);
    setRootTag(root);
    // The first theming pass runs through this queued rebind, not inside the constructor itself.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    {
      // Any id is reported as accepted, though nothing is stored.
      return true;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The locals start at 0, so nothing is read when the bit is clear. The mask is copied and
    // cleared in one locked step, so an invalidateAll arriving later sets the bit again for a new
    // pass.
    long dirtyFlags = 0;
    int bee_Bluegrey0 = 0;
    int bee_BG_F5 = 0;
    int DrawableIds_drawer_card_wrapper_bg = 0;
    int bee_Black33 = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      // read ColorRes2.bee_Bluegrey0
      bee_Bluegrey0 = ColorRes2.bee_Bluegrey0;
      // read ColorRes2.bee_BG_F5
      bee_BG_F5 = ColorRes2.bee_BG_F5;
      // read DrawableIds.drawer_card_wrapper_bg
      DrawableIds_drawer_card_wrapper_bg = DrawableIds.drawer_card_wrapper_bg;
      // read ColorRes2.bee_Black33
      bee_Black33 = ColorRes2.bee_Black33;
    }
    // Both blocks test the same bit, so values read above are applied only in the pass that read
    // them. Example: after invalidateAll sets 0x1, one pass tints nine icon views with
    // bee_Black33, fills seven dividers with bee_Bluegrey0, the container with bee_BG_F5, and
    // three card views with the card wrapper drawable. The next pass finds the mask at 0 and does
    // nothing.
    if ((dirtyFlags & 0x1L) != 0) {
      ThemeBindingAdapters.setAutoBackgroundColor(this.headerDivider, bee_Bluegrey0);
      ThemeBindingAdapters.setAutoTintColor(this.headerIcon, bee_Black33, null);
      ThemeBindingAdapters.setAutoBackgroundColor(this.middleDivider, bee_Bluegrey0);
      ThemeBindingAdapters.setAutoBackgroundColor(this.footerDivider, bee_Bluegrey0);
      ThemeBindingAdapters.setAutoBackground(this.menuCard, DrawableIds_drawer_card_wrapper_bg);
      ThemeBindingAdapters.setAutoBackgroundColor(this.drawerContainer, bee_BG_F5);
      ThemeBindingAdapters.setAutoBackground(this.drawerCardLayout, DrawableIds_drawer_card_wrapper_bg);
      ThemeBindingAdapters.setAutoTintColor(this.iconFifth, bee_Black33, null);
      ThemeBindingAdapters.setAutoTintColor(this.iconFirst, bee_Black33, null);
      ThemeBindingAdapters.setAutoTintColor(this.iconFourth, bee_Black33, null);
      ThemeBindingAdapters.setAutoTintColor(this.iconSecond, bee_Black33, null);
      ThemeBindingAdapters.setAutoTintColor(this.iconSeventh, bee_Black33, null);
      ThemeBindingAdapters.setAutoTintColor(this.iconSixth, bee_Black33, null);
      ThemeBindingAdapters.setAutoTintColor(this.iconThird, bee_Black33, null);
      ThemeBindingAdapters.setAutoBackgroundColor(this.dividerFirst, bee_Bluegrey0);
      ThemeBindingAdapters.setAutoBackgroundColor(this.dividerFourth, bee_Bluegrey0);
      ThemeBindingAdapters.setAutoBackgroundColor(this.dividerSecond, bee_Bluegrey0);
      ThemeBindingAdapters.setAutoBackgroundColor(this.dividerThird, bee_Bluegrey0);
      ThemeBindingAdapters.setAutoBackground(this.drawerWrapper, DrawableIds_drawer_card_wrapper_bg);
      ThemeBindingAdapters.setAutoTintColor(this.iconEighth, bee_Black33, null);
    }
  }
}
