/*
 * Declares a panel layout made of a root LinearLayout and twelve included layouts. Each include is
 * exposed as its own child binding object rather than as a view. A subclass resolves the includes
 * and passes the child bindings to the protected constructor, which stores them in public final
 * fields. Callers reach each included layout's views through the matching binding. No binding
 * logic lives here.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ToolPanelBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageCardBinding actionItem;

  @NonNull
  public final ShareCardBinding emojiItem;

  @NonNull
  public final CardItemBinding giftItem;

  @NonNull
  public final EncyEntryBinding stickerItem;

  @NonNull
  public final EvaLibItemBinding2 tagItem;

  @NonNull
  public final MediaCardBinding2 badgeItem;

  @NonNull
  public final VerifyUserBinding cardItem;

  @NonNull
  public final TopicRateBinding footerItem;

  @NonNull
  public final RateRankBinding headerItem;

  @NonNull
  public final ChatMessageItemBinding dividerItem;

  @NonNull
  public final ItemCardBinding2 panelItem;

  @NonNull
  public final ChatMsgItemBinding menuItem;

  protected ToolPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
      , LinearLayout rootLayout, ImageCardBinding actionItem, ShareCardBinding emojiItem,
      CardItemBinding giftItem, EncyEntryBinding stickerItem, EvaLibItemBinding2 tagItem,
      MediaCardBinding2 badgeItem, VerifyUserBinding cardItem, TopicRateBinding footerItem,
      RateRankBinding headerItem, ChatMessageItemBinding dividerItem, ItemCardBinding2 panelItem,
      ChatMsgItemBinding menuItem) {
    // The children are stored as given. The local field count is the subclass's number of observed
    // fields, passed through to the base binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.actionItem = actionItem;
    this.emojiItem = emojiItem;
    this.giftItem = giftItem;
    this.stickerItem = stickerItem;
    this.tagItem = tagItem;
    this.badgeItem = badgeItem;
    this.cardItem = cardItem;
    this.footerItem = footerItem;
    this.headerItem = headerItem;
    this.dividerItem = dividerItem;
    this.panelItem = panelItem;
    this.menuItem = menuItem;
  }
}
