/*
 * A share panel that collects target chats, previews the content being shared and sends it with an
 * optional note. The selection lives in selectedChats. toggleSelect changes it, whether called
 * from outside or from the selected-contact strip, and setChatsAndText replaces it. The panel
 * shows itself when the first chat is chosen and hides when none remain. setShareParam fills the
 * preview, and the share button hands the share parameters, the selection and the typed text to
 * ShareHelper. setShowShareList switches on the list mode and registers a SelectionListener.
 */
package com.netease.newsreader.common.sns.ui.select;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.core.utils.KeyBoardUtils;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.account.data.UserInfo;
import com.netease.community.biz.share.RecentContactAdapter;
import com.netease.community.modules.comment.emoji.view.LargeEmojiView;
import com.netease.community.utils.DimensionUtils;
import com.netease.newsreader.chat.nim.ChatMessageUtils;
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean;
import com.netease.newsreader.chat.session.group.bean.GroupInfo;
import com.netease.newsreader.chat.session.group.select.RecentUsersType;
import com.netease.newsreader.chat.util.FileUtils2;
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.InputEditView;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.share_api.data.ShareParam;

import share2.ShareContentFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import profile.ProfileHolder;

import app.res.ViewIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ColorRes2;

import app.emoji.EmojiUtils;

import app.touch.ViewUtils;

import chat.util.IMUtils;

import share.ShareHelper;

public class InputContentView extends LinearLayout {

    /**
     * Does nothing. initViews sets it as the root click listener, and setting a click listener
     * makes the view clickable, so taps on the panel background are consumed here.
     */
    private static void onRootClick(View v) {
    }

    private SelectedContactView selectedContactView;
    /**
     * Chosen chats in selection order. toggleSelect caps the list at 9, but setChatsAndText adds
     * whatever it is given. getSelectedIMChats returns this list itself, so callers see later
     * changes.
     */
    private final List<IListBean> selectedChats = new ArrayList<>();
    /**
     * setActivity must be called before the share button is used, since onShareClick reads this
     * reference.
     */
    private WeakReference<FragmentActivity> activityRef;
    private WeakReference<Fragment> fragmentRef;

    private View imageContainer;
    private NTESImageView2 imageView;
    private ImageView videoIcon;
    private ImageView livePhotoIcon;
    private NTESImageView2 headView;
    private ImageView iconView;
    private LargeEmojiView emojiView;
    private TextView contentText;

    private TextView shareButton;
    private InputEditView inputEdit;

    private ShareParam shareParam;
    /**
     * Passed unchanged to ShareHelper.shareToChat. Defaults to SHARE.
     */
    private RecentUsersType pageType = RecentUsersType.SHARE;

    /**
     * Turned on only by setShowShareList. While false, toggleSelect does not push the selection
     * into selectedContactView.
     */
    private boolean showShareList = false;
    private SelectionListener selectionListener;

    public InputContentView(Context context) {
        this(context, null);
    }

    public InputContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates with this view as parent, which must happen before initViews looks up the
        // children.
        inflate(context, AppLayouts.biz_sns_input_layout, this);
        initViews();
    }

    private void initViews() {
        selectedContactView = findViewById(ViewIds.selected_container);
        // Clicks in the selected-contact strip route back to this view's own toggleSelect and
        // isSelected, so the strip and the outer list share one selection.
        selectedContactView.setOnItemClickListener(new RecentContactAdapter.SelectionListener() {
            @Override
            public boolean toggleSelect(IListBean bean) {
                return InputContentView.this.toggleSelect(bean);
            }

            @Override
            public boolean isSelected(IListBean bean) {
                return InputContentView.this.isSelected(bean);
            }
        });
        imageContainer = findViewById(ViewIds.image_container);
        imageView = findViewById(ViewIds.image);
        videoIcon = findViewById(ViewIds.video_icon);
        headView = findViewById(ViewIds.head);
        iconView = findViewById(ViewIds.icon);
        livePhotoIcon = findViewById(ViewIds.live_photo_icon);
        emojiView = findViewById(ViewIds.emoji);
        contentText = findViewById(ViewIds.content);
        inputEdit = findViewById(ViewIds.sns_input_edit);
        inputEdit.setOnTextChangeListener((View v, int currentLength, int maxLength) -> showTextLimitTip(v, currentLength, maxLength));
        shareButton = findViewById(ViewIds.share_button);
        shareButton.setOnClickListener((View v) -> onShareClick(v));

        setOnClickListener(v -> onRootClick(v));
    }

    /**
     * Toasts only when the length equals the limit exactly. With a limit of 100 it fires at 100
     * characters, not at 99.
     */
    private static void showTextLimitTip(View v, int currentLength, int maxLength) {
        if (currentLength == maxLength) {
            ToastUtils.showToast(Core.context(), "最多输入" + maxLength + "字");
        }
    }

    private void onShareClick(View v) {
        // Nothing is sent without a live activity, at least one chosen chat, and a share parameter
        // set by setShareParam.
        if (activityRef.get() == null || selectedChats.isEmpty() || shareParam == null) {
            return;
        }
        ProfileHolder<ProfileData> profileHolder = ProfileManager.INSTANCE;
        // A mute on either private chat or group chat blocks the share, whatever kinds of chat are
        // selected. The private-chat check runs first, so its message is shown when both are
        // muted.
        if (profileHolder.getProfile().isMuted("privateChat")) {
            ToastUtils.showToast(Core.context(), profileHolder.getProfile().getMutedMsg("privateChat"));
            return;
        }
        if (profileHolder.getProfile().isMuted("groupChat")) {
            ToastUtils.showToast(Core.context(), profileHolder.getProfile().getMutedMsg("groupChat"));
            return;
        }

        InstantMessageBean message = IMUtils.fromJson(shareParam.getContentData(), InstantMessageBean.class);
        if (message != null && !TextUtils.isEmpty(message.getChatId()) && message.getMsgId() > 0) {
            // Hands the share content, every selected chat, the typed text and pageType to
            // ShareHelper.shareToChat.
            ShareHelper.shareToChat(activityRef.get(), fragmentRef.get(), shareParam, selectedChats, inputEdit.getText(), null, pageType);
        } else {
            ShareHelper.shareToChat(activityRef.get(), fragmentRef.get(), shareParam, selectedChats, inputEdit.getText(), null, pageType);
        }

    }

    /**
     * Matches by chat identity first (same user id or same group id), then falls back to equals
     * via contains. A fresh bean for an already chosen chat therefore counts as selected. Null is
     * never selected.
     */
    public boolean isSelected(IListBean bean) {
        if (bean == null) {
            return false;
        }
        for (int i = 0; i < selectedChats.size(); i++) {
            if (isSameChat(selectedChats.get(i), bean)) {
                return true;
            }
        }
        return selectedChats.contains(bean);
    }

    /**
     * 是否同一个会话，private聊天的话，判断userId一样。group聊天，判断groupId
     */
    private boolean isSameChat(IListBean bean1, IListBean bean2) {
        // True only when both beans are the same kind and their ids match by DataUtils.isEqual. A
        // UserInfo never matches a GroupInfo.
        return (bean1 instanceof UserInfo && bean2 instanceof UserInfo &&
                DataUtils.isEqual(((UserInfo) bean1).getUserId(), ((UserInfo) bean2).getUserId()))
                || (bean1 instanceof GroupInfo && bean2 instanceof GroupInfo &&
                DataUtils.isEqual(((GroupInfo) bean1).getGroupId(), ((GroupInfo) bean2).getGroupId()));
    }

    /**
     * isSameChat with the arguments reversed, used by toggleSelect's removal predicate.
     */
    private boolean isSameChatSwapped(IListBean bean1, IListBean bean2) {
        return isSameChat(bean2, bean1);
    }

    public boolean toggleSelect(IListBean bean) {
        if (bean == null) {
            return false;
        }
        if (isSelected(bean)) {
            // Removes every entry matching the bean by chat id or by equals, so duplicates of one
            // chat all go.
            selectedChats.removeIf(item -> isSameChatSwapped(bean, item) || bean.equals(item));
            if (selectedChats.isEmpty()) {
                ViewUtils.setGone(this);
            }
        } else {
            // Allows at most 9 chats. A tenth attempt toasts and returns false without changing
            // the selection or telling the listener. The panel becomes visible when the first chat
            // is added.
            if (selectedChats.size() < 9) {
                selectedChats.add(bean);
                if (selectedChats.size() == 1) {
                    ViewUtils.show(this);
                }
            } else {
                ToastUtils.showToast(Core.context(), "最多只能选择9个聊天");
                return false;
            }
        }
        // Runs after both add and remove. It relabels the button and hides the keyboard when the
        // selection empties. It also refreshes the strip in list mode and reports the bean's new
        // state, re-read through isSelected.
        updateShareButton(selectedChats.size());
        if (selectedChats.isEmpty()) {
            KeyBoardUtils.hideSoftInput(inputEdit);
        }
        if (showShareList) {
            selectedContactView.setData(selectedChats);
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(bean, isSelected(bean));
        }
        return true;
    }

    public void setActivity(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setFragment(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public void setPageType(RecentUsersType pageType) {
        this.pageType = pageType;
    }

    private void updateShareButton(int selectCount) {
        String text;
        if (selectCount > 1) {
            // More than one chat fills the share_to_all format with the count, for example 3 for
            // three chats. A count of 0 or 1 uses the plain share_to label.
            text = String.format(getContext().getString(ResourceIds.share_to_all), selectCount);
        } else {
            text = getContext().getString(ResourceIds.share_to);
        }
        shareButton.setText(text);
    }

    /**
     * Replaces the whole selection, skipping the 9-chat cap and the listener. It always refreshes
     * the strip, whatever showShareList is. A null or empty list clears the selection, hides the
     * keyboard and hides the panel.
     */
    public void setChatsAndText(List<IListBean> chats, String text) {
        selectedChats.clear();
        if (chats != null) {
            selectedChats.addAll(chats);
        }
        selectedContactView.setData(selectedChats);
        inputEdit.setFixedText(text);
        updateShareButton(selectedChats.size());
        if (selectedChats.isEmpty()) {
            KeyBoardUtils.hideSoftInput(inputEdit);
            ViewUtils.setGone(this);
        } else {
            ViewUtils.show(this);
        }
    }

    public String getInputText() {
        return inputEdit == null ? "" : inputEdit.getText();
    }

    public List<IListBean> getSelectedIMChats() {
        return selectedChats;
    }

    /**
     * A null parameter is ignored and any earlier one is kept. Otherwise the preview is chosen by
     * skip type. Views are only shown here; none are reset first.
     */
    public void setShareParam(ShareParam shareParam) {
        if (shareParam == null) {
            return;
        }
        this.shareParam = shareParam;
        // For imMsg, the content data is a serialized instant message, and its parsed content
        // picks the preview.
        if ("imMsg".equals(this.shareParam.getSkipType())) {
            InstantMessageBean.IContentBean content = ShareContentFactory.parseContent(this.shareParam.getContentData());
            // If the content does not parse, shareParam is still stored but no preview view
            // changes.
            if (content == null) {
                return;
            }
            InstantMessageType materialType;
            // The material type string must name an InstantMessageType constant. When it is null
            // or unknown, valueOf throws and the type is inferred from the content instead.
            try {
                materialType = InstantMessageType.valueOf(this.shareParam.getMaterialType());
            } catch (Exception e) {
                materialType = InstantMessageContentBean.typeOf(content);
            }
            // Local media, when present, supplies fallback URIs for messages without a remote URL.
            BaseChatMsgLocalMediaBean mediaBean = ShareContentFactory.parseLocalMedia(this.shareParam.getMediaData());

            imageView.borderColorResId(ColorRes2.milk_black33_a10);
            // Each branch casts content to the class for its type, so materialType and the parsed
            // content must agree.
            if (materialType == InstantMessageType.TEXT || materialType == InstantMessageType.GROUP_ANNOUNCEMENT) {
                ViewUtils.show(contentText);
                contentText.setText(EmojiUtils.convertEmojiText(((InstantMessageContentBean.Text) content).getText()));
            } else if (materialType == InstantMessageType.IMAGE) {
                ViewUtils.show(imageView);
                String uri = ((InstantMessageContentBean.Image) content).getUrl();
                // Uses the remote URL first, then the local media path, else an empty string.
                if (TextUtils.isEmpty(uri)) {
                    uri = mediaBean != null ? mediaBean.getMediaUriOrPath() : "";
                }
                imageView.loadImage(uri);
            } else if (materialType == InstantMessageType.LIVE_PHOTO) {
                ViewUtils.show(imageView, livePhotoIcon);
                String uri = ((InstantMessageContentBean.LivePhoto) content).getUrl();
                if (TextUtils.isEmpty(uri)) {
                    uri = mediaBean != null ? mediaBean.getMediaUriOrPath() : "";
                }
                imageView.loadImage(uri);
            } else if (materialType == InstantMessageType.VIDEO) {
                ViewUtils.show(imageView);
                ViewUtils.show(videoIcon);
                String uri = ((InstantMessageContentBean.Video) content).getUrl();
                if (TextUtils.isEmpty(uri)) {
                    // Video falls back to the local cover URI rather than the media path.
                    uri = mediaBean != null ? mediaBean.getMediaCoverUri() : "";
                }
                imageView.loadImage(uri);
            } else if (materialType == InstantMessageType.FILE) {
                InstantMessageContentBean.File file = (InstantMessageContentBean.File) content;
                // Treated as an image if the file says so or the local media decodes as one. The
                // URI comes from the image info URL, then the file URL, then the local path. An
                // invalid result shows the file-type icon instead.
                if (file.isFileImg() || (mediaBean != null && ChatMessageUtils.isDecodableImage(mediaBean))) {
                    String uri = file.getImageInfo() != null ? file.getImageInfo().getUrl() : "";
                    if (TextUtils.isEmpty(uri)) {
                        uri = file.getUrl();
                    }
                    if (TextUtils.isEmpty(uri)) {
                        uri = mediaBean != null ? mediaBean.getMediaUriOrPath() : "";
                    }
                    if (DataUtils.valid(uri)) {
                        ViewUtils.show(imageView);
                        imageView.loadImage(uri);
                    } else {
                        showFileIcon(file);
                    }
                } else if (file.isFileVideo() || (mediaBean != null && ChatMessageUtils.isVideoMedia(mediaBean))) {
                    String uri = file.getVideoInfo() != null ? file.getVideoInfo().getCover() : "";
                    if (TextUtils.isEmpty(uri)) {
                        uri = file.getUrl();
                    }
                    if (TextUtils.isEmpty(uri)) {
                        uri = mediaBean != null ? mediaBean.getMediaCoverUri() : "";
                    }
                    if (DataUtils.valid(uri)) {
                        ViewUtils.show(imageView);
                        ViewUtils.show(videoIcon);
                        imageView.loadImage(uri);
                    } else {
                        showFileIcon(file);
                    }
                } else {
                    showFileIcon(file);
                }
            } else if (materialType == InstantMessageType.SHARE_CONTENT) {
                InstantMessageContentBean.ShareContent share = (InstantMessageContentBean.ShareContent) content;
                int cardType = share.getCardType();
                // A profile card goes to headView. Other types use imageView, or hide the preview
                // container when there is no image.
                if (cardType == InstantMessageContentBean.ShareContent.CARD_TYPE_PROFILE) {
                    ViewUtils.show(headView);
                    headView.loadImage(share.getImgsrc());
                } else {
                    String img = share.getImgsrc();
                    if (TextUtils.isEmpty(img)) {
                        ViewUtils.setVisibility(imageContainer, View.GONE);
                    } else {
                        ViewUtils.show(imageView);
                        imageView.loadImage(img);
                        // The video badge is shown only for a note card with a video resource.
                        if (cardType == InstantMessageContentBean.ShareContent.CARD_TYPE_REC && share.getResourceType() == InstantMessageContentBean.ShareContent.RESOURCE_TYPE_VIDEO) {
                            ViewUtils.show(videoIcon);
                        }
                    }
                }
            } else if (materialType == InstantMessageType.SYSTEM_MESSAGE) {
                InstantMessageContentBean.SystemMessage system = (InstantMessageContentBean.SystemMessage) content;
                // A system message without an image leaves every preview view unchanged.
                if (system.getImg() != null) {
                    ViewUtils.show(imageView);
                    imageView.loadImage(system.getImg().getSrc());
                }
            } else if (materialType == InstantMessageType.CARD) {
                ViewUtils.show(imageView);
                InstantMessageContentBean.Card card = (InstantMessageContentBean.Card) content;
                imageView.loadImage(card.getImage());
            } else if (materialType == InstantMessageType.EMOJI) {
                ViewUtils.show(emojiView);
                InstantMessageContentBean.ChatEmoji chatEmoji = (InstantMessageContentBean.ChatEmoji) content;
                emojiView.setEmoji(chatEmoji);
            } else {
                // Any other message type hides the whole preview container.
                ViewUtils.setVisibility(imageContainer, View.GONE);
            }
        } else if ("user".equals(this.shareParam.getSkipType())
                || "groupChat".equals(this.shareParam.getSkipType())) {
            // User and group-chat shares show the image from imageUrl in the round head view.
            ViewUtils.show(headView);
            headView.loadImage(this.shareParam.getImageUrl());
        } else if ("topic".equals(this.shareParam.getSkipType())
                || "scoreObj".equals(this.shareParam.getSkipType())
                || "scoreObjRank".equals(this.shareParam.getSkipType())) {
            ViewUtils.show(imageView);
            // The video badge appears only when the material type string is exactly video.
            if ("video".equals(this.shareParam.getMaterialType())) {
                ViewUtils.show(videoIcon);
            }
            imageView.loadImage(this.shareParam.getImageUrl());
        } else if ("recVideo".equals(this.shareParam.getSkipType())
                || "recMusicPhotos".equals(this.shareParam.getSkipType())){
            // These two skip types always get the video badge.
            ViewUtils.show(imageView);
            ViewUtils.show(videoIcon);
            imageView.loadImage(this.shareParam.getImageUrl());
        } else if (TextUtils.equals("hive", this.shareParam.getSkipType())) {
            // Unlike instant-message previews, this image gets a transparent border.
            ViewUtils.show(imageView);
            imageView.loadImage(this.shareParam.getImageUrl());
            imageView.borderColorResId(ColorRes2.transparent);
        } else {
            // Fallback for other skip types: imageUrl, then the local imagePath, then the content
            // data shown as text, else the container is hidden. Example: an empty imageUrl with a
            // path set loads the path.
            if (!TextUtils.isEmpty(this.shareParam.getImageUrl())) {
                ViewUtils.show(imageView);
                imageView.loadImage(this.shareParam.getImageUrl());
            } else if (!TextUtils.isEmpty(this.shareParam.getImagePath())) {
                ViewUtils.show(imageView);
                imageView.loadImage(this.shareParam.getImagePath());
            } else {
                if (!TextUtils.isEmpty(this.shareParam.getContentData())) {
                    ViewUtils.show(contentText);
                    contentText.setText(this.shareParam.getContentData());
                } else {
                    ViewUtils.setVisibility(imageContainer, View.GONE);
                }
            }
        }
    }

    /**
     * Used when a file has no previewable image. The icon is picked from the file name alone.
     */
    private void showFileIcon(InstantMessageContentBean.File file) {
        ViewUtils.show(iconView);
        iconView.setImageResource(FileUtils2.Companion.getFileIconRes(file.getName(), false));
    }

    /**
     * Enters list mode. It shows the top shadow and the list container, sets the input to 77 dp
     * tall, and makes toggleSelect refresh the strip. Nothing here turns the mode off again.
     */
    public void setShowShareList(SelectionListener listener) {
        showShareList = true;
        selectionListener = listener;
        findViewById(ViewIds.top_shadow).setVisibility(VISIBLE);
        findViewById(ViewIds.share_list_container).setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParams = inputEdit.getLayoutParams();
        layoutParams.height = (int) DimensionUtils.dipToPx(77.0F);
        inputEdit.setLayoutParams(layoutParams);
    }

    /**
     * Called after each accepted toggle, with the bean and whether it is now selected.
     */
    public interface SelectionListener {
        void onSelectionChanged(IListBean target, boolean selected);
    }
}
