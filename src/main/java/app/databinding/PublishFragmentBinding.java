/*
 * Declares the view holder for a publish screen's layout: one public final field per view, filled
 * once by the protected constructor, plus a bindable PublishNewViewModel that a concrete subclass
 * handles through setPublishData. The constructor takes the views in an order that differs from
 * the field order, and many of them share a type. No view field can be reassigned after
 * construction, so code holding this binding always reads the same view objects.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.comment.reply.view.emoji.EmojiLayout;
import com.netease.community.modules.publishnew.atuser.view.PublishAtUserListView;
import com.netease.community.modules.publishnew.audio.AudioRecordLayout;
import com.netease.community.modules.publishnew.fragment.PublishNewViewModel;
import com.netease.community.modules.publishnew.location.RecommendLocationListView;
import com.netease.community.modules.publishnew.media.gridview.MediaPublishGridView;
import com.netease.community.modules.publishnew.topic.view.PublishTopicListView;
import com.netease.community.modules.publishnew.topic.view.RecommendTopicListView;
import com.netease.newsreader.common.base.view.ExpandableLayout;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.RatioByHeightFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.ui.text.CommentEditView;

/**
 * Abstract because setPublishData has no body here; a concrete subclass also supplies the abstract
 * ViewDataBinding callbacks such as executeBindings.
 */
public abstract class PublishFragmentBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView countText;
    @NonNull
    public final PublishAtUserListView atUserListView;
    /**
     * The frame* fields are all FrameLayout, so any two of their arguments can be swapped in the
     * constructor call without a compile error, and the wrong container is then bound silently.
     */
    @NonNull
    public final FrameLayout frameAudioPanel;
    @NonNull
    public final FrameLayout frameInputBox;
    @NonNull
    public final FrameLayout frameLocationInfo;
    @NonNull
    public final FrameLayout frameMediaPreview;
    @NonNull
    public final FrameLayout frameRecommend;
    @NonNull
    public final FrameLayout frameTextCount;
    @NonNull
    public final FrameLayout frameTopicFilter;
    @NonNull
    public final FrameLayout frameTopicPanel;
    /**
     * The ImageTextView fields, such as imageTextHeader, imageTextLocation and imageTextTopic, are
     * interchangeable at compile time; check their position in the constructor signature, not in
     * this list.
     */
    @NonNull
    public final ImageTextView imageTextHeader;
    @NonNull
    public final ImageTextView imageTextLocation;
    @NonNull
    public final ImageTextView imageTextTopic;
    @NonNull
    public final AudioRecordLayout audioRecordView;
    @NonNull
    public final CommentEditView commentEditView;
    @NonNull
    public final EmojiLayout emojiPanel;
    @NonNull
    public final HorizontalScrollView hsTagScroll;
    @NonNull
    public final View dividerView;
    @NonNull
    public final ImageTextView imageTextEmojiToggle;
    @NonNull
    public final ImageTextView imageTextKeyboard;
    /**
     * NTESImageView2 is the type of most image fields here, including avatarImage, the cover
     * images and the location images, so the compiler catches no ordering mistake among them.
     */
    @NonNull
    public final NTESImageView2 avatarImage;
    @NonNull
    public final NTESImageView2 imageAudio;
    @NonNull
    public final ImageTextView imageTextPicture;
    @NonNull
    public final NTESImageView2 imageAtUser;
    @NonNull
    public final NTESImageView2 imageCover;
    @NonNull
    public final NTESImageView2 imageCoverBg;
    @NonNull
    public final NTESImageView2 imageCoverMask;
    /**
     * The MyTextView fields, from countText and titleText to textSubmit, share one type too, so a
     * misplaced text argument compiles.
     */
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final NTESImageView2 imageEmoji;
    /**
     * The ll* fields are all LinearLayout; the same positional rule applies when adding or
     * reordering one.
     */
    @NonNull
    public final LinearLayout llAtBar;
    @NonNull
    public final LinearLayout llAudioBar;
    @NonNull
    public final LinearLayout llActionBar;
    @NonNull
    public final LinearLayout llEditBar;
    @NonNull
    public final LinearLayout llEmojiPanel;
    @NonNull
    public final LinearLayout llInputRow;
    @NonNull
    public final LinearLayout llLocationPanel;
    @NonNull
    public final LinearLayout llTagsBar;
    @NonNull
    public final LinearLayout llTopicBar;
    @NonNull
    public final LinearLayout llTopicList;
    @NonNull
    public final LinearLayout llTopicPanel;
    @NonNull
    public final MediaPublishGridView mediaGridView;
    @NonNull
    public final NTESImageView2 imageAvatarFrame;
    @NonNull
    public final NTESImageView2 imageLocation;
    @NonNull
    public final MyTextView textTopicTitle;
    @NonNull
    public final NTESImageView2 imageLocationCover;
    @NonNull
    public final NTESImageView2 imageLocationIcon;
    @NonNull
    public final NTESImageView2 imageLocationPicker;
    @NonNull
    public final NTESImageView2 imageMore;
    @NonNull
    public final NTESImageView2 imageSticker;
    @NonNull
    public final MyTextView wordCountText;
    @NonNull
    public final NTESImageView2 imageTopicCover;
    @NonNull
    public final NTESImageView2 imageClose;
    @NonNull
    public final NTESImageView2 imageDelete;
    @NonNull
    public final NTESImageView2 imagePreview;
    @NonNull
    public final ImageTextView imageTextAudio;
    @NonNull
    public final ImageTextView imageTextDraft;
    @NonNull
    public final ImageTextView imageTextSaveDraft;
    @NonNull
    public final LinearLayout llBottomBar;
    @NonNull
    public final LinearLayout llEditRow;
    @NonNull
    public final ImageTextView imageTextVideo;
    @NonNull
    public final LinearLayout llEditContainer;
    @NonNull
    public final LinearLayout llLeftActions;
    @NonNull
    public final MyTextView textAudioHint;
    @NonNull
    public final MyTextView textAudioTime;
    @NonNull
    public final MyTextView textCancel;
    @NonNull
    public final MyTextView textDraftCount;
    @NonNull
    public final MyTextView textEmojiHint;
    @NonNull
    public final ImageTextView imageTextAtUser;
    @NonNull
    public final ImageTextView imageTextTopicAdd;
    @NonNull
    public final MyTextView textLocationTitle;
    @NonNull
    public final MyTextView textPublishTime;
    /**
     * ratioFrameCover and ratioFrameMedia are both RatioByHeightFrameLayout and can be mixed up
     * the same way.
     */
    @NonNull
    public final RatioByHeightFrameLayout ratioFrameCover;
    @NonNull
    public final ImageTextView imageTextSend;
    @NonNull
    public final RatioByHeightFrameLayout ratioFrameMedia;
    @NonNull
    public final RecommendLocationListView recommendLocationList;
    @NonNull
    public final RecommendTopicListView recommendTopicList;
    @NonNull
    public final RelativeLayout rlRecommendBar;
    @NonNull
    public final RelativeLayout rlRecordBar;
    @NonNull
    public final RelativeLayout rlToolbar;
    /**
     * scrollEditor and scrollMain are both ScrollView; only their position in the signature tells
     * them apart.
     */
    @NonNull
    public final ScrollView scrollEditor;
    @NonNull
    public final ScrollView scrollMain;
    @NonNull
    public final Space spacerBottom;
    /**
     * editTextContent (MyEditText) and commentEditView (CommentEditView) have different types, so
     * an argument swapped between them fails to compile.
     */
    @NonNull
    public final MyEditText editTextContent;
    @NonNull
    public final PublishTopicListView publishTopicList;
    /**
     * The themeImage* fields are all ThemeImageView, and the themeLayout* fields all
     * ThemeLinearLayout, so order errors within each group go unnoticed by the compiler.
     */
    @NonNull
    public final ThemeImageView themeImageAt;
    @NonNull
    public final ThemeImageView themeImageBack;
    @NonNull
    public final ThemeImageView themeImageCamera;
    @NonNull
    public final ThemeImageView themeImageEmoji;
    @NonNull
    public final ThemeImageView themeImageIcon;
    @NonNull
    public final ThemeImageView themeImageRecord;
    @NonNull
    public final ThemeLinearLayout themeLayoutAudio;
    @NonNull
    public final ThemeLinearLayout themeLayoutBottom;
    @NonNull
    public final ThemeLinearLayout themeLayoutTopic;
    @Bindable
    protected PublishNewViewModel publishData;
    @NonNull
    public final MyTextView textSubmit;
    @NonNull
    public final MyTextView textTopicCount;
    @NonNull
    public final MyTextView textTopicHint;
    /**
     * From imageY down, several fields are typed only as View, so callers need a cast to reach
     * anything beyond View methods, and any two of them can be passed in each other's place.
     */
    @NonNull
    public final View imageY;
    @NonNull
    public final View bizPublishAudio1;
    @NonNull
    public final View bizPublishExpendBtnOut;
    @NonNull
    public final View bizPublishAnonymousCheckbox;
    @NonNull
    public final NTESImageView2 publishCoverView;
    @NonNull
    public final View expandedToolbar;
    /**
     * ExpandableLayout appears once, like AudioRecordLayout, EmojiLayout, CommentEditView and
     * MediaPublishGridView, so a misplaced argument of one of these single-use types fails to
     * compile instead of binding the wrong view.
     */
    @NonNull
    public final ExpandableLayout bottomToolbar;
    @NonNull
    public final View bottomBar;
    @NonNull
    public final View extraLayout;
    @NonNull
    public final View collapsedBar;
    @NonNull
    public final View collapseButton;
    @NonNull
    public final View keyboardButton;

    public abstract void setPublishData(@Nullable PublishNewViewModel publishNewViewModel) ;

    /**
     * Every view comes after the three ViewDataBinding arguments, in an order unrelated to the
     * field declarations; a caller must match this exact sequence. Adding a view means adding a
     * field, a parameter and an assignment together, since a final field left unassigned stops
     * compilation.
     */
    protected PublishFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, PublishAtUserListView atUserListView, AudioRecordLayout audioRecordView, LinearLayout llAtBar, ThemeImageView themeImageAt, LinearLayout llAudioBar, LinearLayout llActionBar, ThemeImageView themeImageBack, ImageTextView imageTextHeader, ImageTextView imageTextLocation, NTESImageView2 avatarImage, ImageTextView imageTextTopic, NTESImageView2 imageAudio, ImageTextView imageTextEmojiToggle, MyTextView countText, LinearLayout llEditBar, MyTextView titleText, NTESImageView2 imageAtUser, ImageTextView imageTextKeyboard, LinearLayout llEmojiPanel, NTESImageView2 imageCover, NTESImageView2 imageCoverBg, MyTextView textTopicTitle, ImageTextView imageTextPicture, NTESImageView2 imageCoverMask, NTESImageView2 imageEmoji, FrameLayout frameAudioPanel, RelativeLayout rlRecommendBar, ThemeImageView themeImageCamera, ThemeLinearLayout themeLayoutAudio, NTESImageView2 imageAvatarFrame, MyTextView wordCountText, ThemeImageView themeImageEmoji, ThemeLinearLayout themeLayoutBottom, NTESImageView2 imageLocation, MyTextView textAudioHint, LinearLayout llInputRow, ThemeImageView themeImageIcon, LinearLayout llLocationPanel, MyTextView textAudioTime, NTESImageView2 imageLocationCover, ImageTextView imageTextAudio, MyTextView textCancel, ThemeImageView themeImageRecord, RelativeLayout rlRecordBar, FrameLayout frameInputBox, LinearLayout llTagsBar, EmojiLayout emojiPanel, MyTextView textDraftCount, LinearLayout llTopicBar, ScrollView scrollEditor, NTESImageView2 imageLocationIcon, NTESImageView2 imageLocationPicker, MyTextView textEmojiHint, FrameLayout frameLocationInfo, NTESImageView2 imageMore, LinearLayout llTopicList, NTESImageView2 imageSticker, Space spacerBottom, FrameLayout frameMediaPreview, RelativeLayout rlToolbar, HorizontalScrollView hsTagScroll, FrameLayout frameRecommend, NTESImageView2 imageTopicCover, ImageTextView imageTextDraft, ImageTextView imageTextSaveDraft, MyTextView textLocationTitle, NTESImageView2 imageClose, FrameLayout frameTextCount, LinearLayout llTopicPanel, CommentEditView commentEditView, FrameLayout frameTopicFilter, LinearLayout llBottomBar, RatioByHeightFrameLayout ratioFrameCover, LinearLayout llEditRow, ImageTextView imageTextVideo, NTESImageView2 imageDelete, ImageTextView imageTextAtUser, LinearLayout llEditContainer, MediaPublishGridView mediaGridView, RatioByHeightFrameLayout ratioFrameMedia, ScrollView scrollMain, MyEditText editTextContent, RecommendLocationListView recommendLocationList, NTESImageView2 imagePreview, ThemeLinearLayout themeLayoutTopic, MyTextView textPublishTime, MyTextView textSubmit, RecommendTopicListView recommendTopicList, PublishTopicListView publishTopicList, MyTextView textTopicCount, MyTextView textTopicHint, FrameLayout frameTopicPanel, LinearLayout llLeftActions, View dividerView, ImageTextView imageTextTopicAdd, ImageTextView imageTextSend, View imageY, View bizPublishAudio1, View bizPublishExpendBtnOut, View bizPublishAnonymousCheckbox, NTESImageView2 publishCoverView, View expandedToolbar, ExpandableLayout bottomToolbar, View bottomBar, View extraLayout, View collapsedBar, View collapseButton, View keyboardButton) {
        // The base constructor must run first with the component, root and local field count;
        // _localFieldCount sizes the slots ViewDataBinding keeps for observed fields, and the
        // subclass chooses its value.
        super(_bindingComponent, _root, _localFieldCount);
        // Each assignment copies a parameter into the field of the same name, so inside the body
        // the names, not the positions, decide which field receives which view.
        this.atUserListView = atUserListView;
        this.audioRecordView = audioRecordView;
        this.llAtBar = llAtBar;
        this.themeImageAt = themeImageAt;
        this.llAudioBar = llAudioBar;
        this.llActionBar = llActionBar;
        this.themeImageBack = themeImageBack;
        this.imageTextHeader = imageTextHeader;
        this.imageTextLocation = imageTextLocation;
        this.avatarImage = avatarImage;
        this.imageTextTopic = imageTextTopic;
        this.imageAudio = imageAudio;
        this.imageTextEmojiToggle = imageTextEmojiToggle;
        this.countText = countText;
        this.llEditBar = llEditBar;
        this.titleText = titleText;
        this.imageAtUser = imageAtUser;
        this.imageTextKeyboard = imageTextKeyboard;
        this.llEmojiPanel = llEmojiPanel;
        this.imageCover = imageCover;
        this.imageCoverBg = imageCoverBg;
        this.textTopicTitle = textTopicTitle;
        this.imageTextPicture = imageTextPicture;
        this.imageCoverMask = imageCoverMask;
        this.imageEmoji = imageEmoji;
        this.frameAudioPanel = frameAudioPanel;
        this.rlRecommendBar = rlRecommendBar;
        this.themeImageCamera = themeImageCamera;
        this.themeLayoutAudio = themeLayoutAudio;
        this.imageAvatarFrame = imageAvatarFrame;
        this.wordCountText = wordCountText;
        this.themeImageEmoji = themeImageEmoji;
        this.themeLayoutBottom = themeLayoutBottom;
        this.imageLocation = imageLocation;
        this.textAudioHint = textAudioHint;
        this.llInputRow = llInputRow;
        this.themeImageIcon = themeImageIcon;
        this.llLocationPanel = llLocationPanel;
        this.textAudioTime = textAudioTime;
        this.imageLocationCover = imageLocationCover;
        this.imageTextAudio = imageTextAudio;
        this.textCancel = textCancel;
        this.themeImageRecord = themeImageRecord;
        this.rlRecordBar = rlRecordBar;
        this.frameInputBox = frameInputBox;
        this.llTagsBar = llTagsBar;
        this.emojiPanel = emojiPanel;
        this.textDraftCount = textDraftCount;
        this.llTopicBar = llTopicBar;
        this.scrollEditor = scrollEditor;
        this.imageLocationIcon = imageLocationIcon;
        this.imageLocationPicker = imageLocationPicker;
        this.textEmojiHint = textEmojiHint;
        this.frameLocationInfo = frameLocationInfo;
        this.imageMore = imageMore;
        this.llTopicList = llTopicList;
        this.imageSticker = imageSticker;
        this.spacerBottom = spacerBottom;
        this.frameMediaPreview = frameMediaPreview;
        this.rlToolbar = rlToolbar;
        this.hsTagScroll = hsTagScroll;
        this.frameRecommend = frameRecommend;
        this.imageTopicCover = imageTopicCover;
        this.imageTextDraft = imageTextDraft;
        this.imageTextSaveDraft = imageTextSaveDraft;
        this.textLocationTitle = textLocationTitle;
        this.imageClose = imageClose;
        this.frameTextCount = frameTextCount;
        this.llTopicPanel = llTopicPanel;
        this.commentEditView = commentEditView;
        this.frameTopicFilter = frameTopicFilter;
        this.llBottomBar = llBottomBar;
        this.ratioFrameCover = ratioFrameCover;
        this.llEditRow = llEditRow;
        this.imageTextVideo = imageTextVideo;
        this.imageDelete = imageDelete;
        this.imageTextAtUser = imageTextAtUser;
        this.llEditContainer = llEditContainer;
        this.mediaGridView = mediaGridView;
        this.ratioFrameMedia = ratioFrameMedia;
        this.scrollMain = scrollMain;
        this.editTextContent = editTextContent;
        this.recommendLocationList = recommendLocationList;
        this.imagePreview = imagePreview;
        this.themeLayoutTopic = themeLayoutTopic;
        this.textPublishTime = textPublishTime;
        this.textSubmit = textSubmit;
        this.recommendTopicList = recommendTopicList;
        this.publishTopicList = publishTopicList;
        this.textTopicCount = textTopicCount;
        this.textTopicHint = textTopicHint;
        this.frameTopicPanel = frameTopicPanel;
        this.llLeftActions = llLeftActions;
        this.dividerView = dividerView;
        this.imageTextTopicAdd = imageTextTopicAdd;
        this.imageTextSend = imageTextSend;
        this.imageY = imageY;
        this.bizPublishAudio1 = bizPublishAudio1;
        this.bizPublishExpendBtnOut = bizPublishExpendBtnOut;
        this.bizPublishAnonymousCheckbox = bizPublishAnonymousCheckbox;
        this.publishCoverView = publishCoverView;
        this.expandedToolbar = expandedToolbar;
        this.bottomToolbar = bottomToolbar;
        this.bottomBar = bottomBar;
        this.extraLayout = extraLayout;
        this.collapsedBar = collapsedBar;
        this.collapseButton = collapseButton;
        // keyboardButton is the last parameter and the last assignment; once this line runs every
        // final view field is set, while publishData is still null.
        this.keyboardButton = keyboardButton;
    }
}
