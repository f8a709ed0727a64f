package com.netease.community;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.TabPagerBinding;
import app.databinding.MediaGalleryBinding5;
import app.databinding.LottieOptionBinding;
import app.databinding.EmojiPreviewBinding;
import app.databinding.GroupModifyBindingImpl;
import app.databinding.ProfileHomeBinding;
import app.databinding.HiveDetailBinding3;
import app.databinding.MediaPreviewBinding3;
import app.databinding.ChatListBinding5;
import app.databinding.ImageEditCropBinding;
import app.databinding.TopicHeaderBinding;
import app.databinding.PreviewPanelBinding;
import app.databinding.TemplateTabBinding;
import app.databinding.MediaPreviewBinding2;
import app.databinding.LocationPermissionBinding;
import app.databinding.PhotoLoadingBinding;
import app.databinding.GroupJoinBinding;
import app.databinding.MediaGalleryItemBinding;
import app.databinding.LayoutImageEditPintuOverviewBinding;
import app.databinding.SmsLoginBinding2;
import app.databinding.SmsLoginBindingImpl;
import app.databinding.CheckInGuideBinding;
import app.databinding.HomeDrawerBinding2;
import app.databinding.ActionBarPagerBinding;
import app.databinding.AlbumPreviewBinding;
import app.databinding.GalleryBinding;
import app.databinding.GalleryBinding3;
import app.databinding.PageHeaderBinding2;
import app.databinding.PullRefreshListBinding3;
import app.databinding.SearchBarBinding;
import app.databinding.UserHeadBinding;
import app.databinding.LabelAddBinding;
import app.databinding.AtUserSelectItemBinding2;
import app.databinding.FileTransferBinding;
import app.databinding.BizChatListPopupLayoutBinding;
import app.databinding.RewardDistributeBinding;
import app.databinding.CommentDetailBinding;
import app.databinding.CancelButtonBinding;
import app.databinding.RewardPanelBinding;
import app.databinding.ListPageBinding2;
import app.databinding.CompanyAddBinding;
import app.databinding.SearchListBinding3;
import app.databinding.CountrySelectBinding2;
import app.databinding.TimeSelectBinding2;
import app.databinding.DeadlinePickerBinding2;
import app.databinding.TitleAreaBinding;
import app.databinding.RecyclerErrorBinding;
import app.databinding.EncyclopediaItemBinding;
import app.databinding.EvaLibDetailBindingImpl;
import app.databinding.RankDetailBinding2;
import app.databinding.FavCollectionItemBinding;
import app.databinding.FavTopicListBinding;
import app.databinding.TopicListBinding;
import app.databinding.FavoriteProfileTabBinding;
import app.databinding.PullRefreshListBinding2;
import app.databinding.PublishTextBinding;
import app.databinding.HiveAdminHeadBinding;
import app.databinding.HiveAdminBinding;
import app.databinding.HiveBoardBinding;
import app.databinding.HiveBoardBinding2;
import app.databinding.HoneycombSquareEntranceBinding;
import app.databinding.HiveHonorTabBindingImpl;
import app.databinding.HiveIntroBinding2;
import app.databinding.BizApplyCommitBinding;
import app.databinding.ChatListBinding2;
import app.databinding.GroupCreateBinding2;
import app.databinding.MemberHeaderBinding;
import app.databinding.CollectionCellBinding;
import app.databinding.ImmersiveAreaBinding;
import app.databinding.EmojiPageBinding;
import app.databinding.HiveItemBinding;
import app.databinding.ArticleItemBinding;
import app.databinding.AtUserSelectItemBinding;
import app.databinding.BizPublishMoreToolsLayoutBinding;
import app.databinding.CitySelectBinding;
import app.databinding.CommentRewardBinding7;
import app.databinding.WelreVioDialogBindingImpl;
import app.databinding.EmojiCoverBinding;
import app.databinding.EncyclopediaHeadBindingImpl;
import app.databinding.EvaLibItemBinding;
import app.databinding.FragmentContainerBinding2;
import app.databinding.HiveListBinding2;
import app.databinding.ImageSelectBinding;
import app.databinding.ItemCodeBinding;
import app.databinding.ItemNameBinding;
import app.databinding.ListDialogBinding;
import app.databinding.LongTextTemplateBinding;
import app.databinding.MajorSelectPagerBinding2;
import app.databinding.MediaEntryBinding;
import app.databinding.PasterAtUserBinding2;
import app.databinding.PasterAtUserBinding3;
import app.databinding.PasterAtUserBinding5;
import app.databinding.PkDialogBinding;
import app.databinding.PrizeItemBinding2;
import app.databinding.PublishWelreVioBinding;
import app.databinding.PublishFragmentBinding2;
import app.databinding.RankCellBinding;
import app.databinding.RankCollectItemBinding2;
import app.databinding.RankCollectionBinding3;
import app.databinding.RankDetailBinding6;
import app.databinding.RankListBinding;
import app.databinding.RankScoreBinding2;
import app.databinding.RankScoreListBinding2;
import app.databinding.RankScoreObjectBinding3;
import app.databinding.RankSliderBinding;
import app.databinding.ReaderDetailBinding;
import app.databinding.SchoolSelectBinding;
import app.databinding.SchoolSelectBinding3;
import app.databinding.ScoreObjectDetailBinding;
import app.databinding.SearchScoreBinding;
import app.databinding.SearchSelectPanelBinding;
import app.databinding.SourceChooserBindingImpl;
import app.databinding.TabViewPagerBinding;
import app.databinding.TextImageEditBinding;
import app.databinding.TextImagePublishBinding;
import app.databinding.TimePickerDialogBinding;
import app.databinding.TimeSelectorBinding;
import app.databinding.VisibleRangeBinding2;
import app.databinding.VoteEditorBinding;
import app.databinding.VoteOptionBinding;
import app.databinding.VotePanelBinding;
import app.databinding.ImageTextListBinding;
import app.databinding.VerifyStepBinding;
import app.databinding.CollectionInfoBinding;
import app.databinding.EvaLibDetailBinding;
import app.databinding.LocationSearchBinding;
import app.databinding.VerifyInfoBinding;
import app.databinding.NewsItemBinding;
import app.databinding.CheckItemBinding;
import app.databinding.MoodSelectBinding;
import app.databinding.GotoAuthBinding;
import app.databinding.CollectionNoteBinding2;
import app.databinding.LinearContainerBinding;
import app.databinding.DislikeBinding;
import app.databinding.WalletBindDialogBinding;
import app.databinding.WelreVioBinding3;
import app.databinding.AiRecordFragmentBinding;
import app.databinding.ShareDialogBinding;
import app.databinding.WalletBindBinding;
import app.databinding.WelreVioBinding4;
import app.databinding.AiRefineEditBinding;
import app.databinding.SquareHeaderBinding;
import app.databinding.WalletBindBinding2;
import app.databinding.CommentRewardBinding4;
import app.databinding.VoicePlayBinding;
import app.databinding.SimpleFrameBinding;
import app.databinding.AccountBindBinding;
import app.databinding.CommentRewardBinding5;
import app.databinding.BoundAccountBinding;
import app.databinding.UserMarkBinding;
import app.databinding.WalletBindDialogBinding2;
import app.databinding.DeclarationDialogBinding;
import app.databinding.TopicDetailChildListBinding;
import app.databinding.ChatCreamUserItemBinding;
import app.databinding.DiscoverActivityItemBinding;
import app.databinding.ScoreObjCreateBinding2;
import app.databinding.TopicDetailBinding2;
import app.databinding.ChatCreamTextBinding;
import app.databinding.EvaLibItemBinding5;
import app.databinding.ScoreObjInfoBinding2;
import app.databinding.VerifyExampleBinding;
import app.databinding.CreamTextBinding;
import app.databinding.LabelListBinding;
import app.databinding.TopicScoreBinding;
import app.databinding.VerifyInfoBinding7;
import app.databinding.TabPagerBinding7;
import app.databinding.LabelBinding;
import app.databinding.AtUserSearchBinding2;
import app.databinding.VerifySchoolWorkBinding;
import app.databinding.EmojiPanelBinding;
import app.databinding.LabelListBinding2;
import app.databinding.FragmentContainerBinding;
import app.databinding.FragmentChatListStateBindingImpl;
import app.databinding.AlbumListBinding;
import app.databinding.ClawChatSettingsBinding2;
import app.databinding.ClawFigureBinding2;
import app.databinding.FragmentClawPersonalityEditBindingImpl;
import app.databinding.CollectionDetailBinding2;
import app.databinding.TopBarListBinding;
import app.databinding.MediaGalleryPreviewBinding;
import app.databinding.TitleBarBinding2;
import app.databinding.HomeTabBinding5;
import app.databinding.DissatisfactionPopupBinding2;
import app.databinding.PublishHeaderBinding;
import app.databinding.FontSettingBinding;
import app.databinding.LayoutMediaGalleryItemImageBinding;
import app.databinding.HiveSquareTabsBinding;
import app.databinding.FragmentHiveJoinApplyListBindingImpl;
import app.databinding.HiveSquareBinding2;
import app.databinding.FileCleanBinding;
import app.databinding.ImFileCleanBinding;
import app.databinding.GroupAnnouncementBinding;
import app.databinding.RecyclerEmptyBinding2;
import app.databinding.GroupWelcomeBinding;
import app.databinding.NotifySettingsBinding;
import app.databinding.VideoMoreActionsBinding;
import app.databinding.LoginBinding2;
import app.databinding.FragmentMainMessageTabBindingImpl;
import app.databinding.FragmentMainMsgTabBindingImpl;
import app.databinding.MainTabBinding;
import app.databinding.FragmentMainTabPcBindingImpl;
import app.databinding.FragmentMainTabSquareBindingImpl;
import app.databinding.MusicAlbumBinding;
import app.databinding.ActivateBinding;
import app.databinding.DeactivateAccountBinding;
import app.databinding.NonageBinding;
import app.databinding.ResetPasswordBinding;
import app.databinding.FragmentNonageModeBindingImpl;
import app.databinding.PublishTabBinding;
import app.databinding.PrivacyDialogBinding;
import app.databinding.IntroduceEditBinding;
import app.databinding.RecordPublishBinding;
import app.databinding.ScreenInfoBinding;
import app.databinding.GiftPanelBinding;
import app.databinding.FileItemBinding;
import app.databinding.TitleBarBinding;
import app.databinding.SpeechChatBindingImpl;
import app.databinding.TabPageBindingImpl;
import app.databinding.SelectedSizeBindingImpl;
import app.databinding.RecyclerEmptyBinding;
import app.databinding.StorageUsageBinding;
import app.databinding.ContentFrameBinding;
import app.databinding.EmptyListBinding2;
import app.databinding.LottieScrollBinding;
import app.databinding.ManagePageBinding;
import app.databinding.SearchResultBinding2;
import app.databinding.SwitchTestBinding;
import app.databinding.AccountListBinding;
import app.databinding.SearchResultBinding3;
import app.databinding.VerifyInfoBinding4;
import app.databinding.ScrollViewDataBinding;
import app.databinding.LoginBarDataBinding;
import app.databinding.FrameContainerDataBinding;
import app.databinding.ImSwitchBinding;
import app.databinding.ChatInputBinding;
import app.databinding.FlagSwitchBinding;
import app.databinding.ContentFrameBinding2;
import app.databinding.DropDownCloseBinding;
import app.databinding.DoubleTapBinding;
import app.databinding.TopTabBinding3;
import app.databinding.ActivityInfoBinding;
import app.databinding.OwnStatementBinding2;
import app.databinding.ScrollBinding;
import app.databinding.EmptyStateBinding3;
import app.databinding.HiveDetailBinding;
import app.databinding.SelectUserBinding;
import app.databinding.CountdownBinding2;
import app.databinding.SmsLoginBinding4;
import app.databinding.HiveJoinBinding2;
import app.databinding.PageListBinding;
import app.databinding.FlowLayoutBindingImpl;
import app.databinding.HiveJoinBinding4;
import app.databinding.TimelineDetailBinding;
import app.databinding.SpanTextBinding;
import app.databinding.MessageListBinding;
import app.databinding.HiveIconBinding;
import app.databinding.RecordListBinding2;
import app.databinding.ScrollBinding2;
import app.databinding.AddButtonBinding2;
import app.databinding.AlbumUploadBinding2;
import app.databinding.AccountItemBinding;
import app.databinding.AddButtonBinding;
import app.databinding.AddContentsBinding2;
import app.databinding.AiCardBinding;
import app.databinding.AiGuideBinding;
import app.databinding.RecordPublishBinding2;
import app.databinding.AudioGuideBinding;
import app.databinding.AuditListItemBinding;
import app.databinding.CheckableAvatarItemBinding;
import app.databinding.ChatMemberItemBinding;
import app.databinding.ChatSettingsBinding;
import app.databinding.CleanBannerBindingImpl;
import app.databinding.ContentItemBinding;
import app.databinding.ContentTitleBinding;
import app.databinding.SingleTextBinding4;
import app.databinding.EmptyRecordBinding;
import app.databinding.FeedRecordBinding;
import app.databinding.FileItemBindingImpl;
import app.databinding.FilterHeaderBinding2;
import app.databinding.FriendRequestItemBinding;
import app.databinding.GroupInfoHeaderBindingImpl;
import app.databinding.GroupFileItemDataBinding;
import app.databinding.GroupFileSummaryBinding2;
import app.databinding.ImmersiveCompDataBinding;
import app.databinding.ListContainerBinding;
import app.databinding.LivePhotoBinding3;
import app.databinding.LivePhotoBinding4;
import app.databinding.LoadingBinding;
import app.databinding.MarkedImageBinding;
import app.databinding.MemberCompBindingImpl;
import app.databinding.MuteMemberBinding;
import app.databinding.MuteMemberBinding2;
import app.databinding.PermissionItemBinding;
import app.databinding.PublishOptionDataBinding;
import app.databinding.QueueBarBinding;
import app.databinding.RecordPhotoBinding;
import app.databinding.RecordUploadItemBinding;
import app.databinding.ResultItemBinding;
import app.databinding.RetryButtonBinding;
import app.databinding.SelectBarBinding;
import app.databinding.SelectSearchMemberBinding;
import app.databinding.SingleTextBindingImpl;
import app.databinding.StepItemBindingImpl;
import app.databinding.TopContainerBinding;
import app.databinding.TransferBadgeBinding;
import app.databinding.UserPermissionBindingImpl;
import app.databinding.VerifyInfoBinding5;
import app.databinding.VideoMediaBinding2;
import app.databinding.VoiceRecordBinding;
import app.databinding.YearTextBinding;
import app.databinding.CropLayoutBinding;
import app.databinding.UnreadHintBinding;
import app.databinding.CreateGroupBinding;
import app.databinding.CropEditorBinding;
import app.databinding.RecordPanelBindingImpl;
import app.databinding.ChatUnreadItemBindingImpl;
import app.databinding.ScrollContainerBinding;
import app.databinding.ImageCropBinding;
import app.databinding.PhotoFrameBinding;
import app.databinding.UnreadBadgeBinding;
import app.databinding.ImageRetryBinding;
import app.databinding.TabPagerBinding4;
import app.databinding.BeeAiIntroPanelBindingImpl;
import app.databinding.FigureItemBindingImpl;
import app.databinding.RatioLayoutBinding;
import app.databinding.PreviewCardBinding;
import app.databinding.PageHeaderBinding;
import app.databinding.ClawNickEditBinding;
import app.databinding.GroupChatInfoBinding;
import app.databinding.ThinkingBinding;
import app.databinding.LobsterCapsuleBinding;
import app.databinding.AvatarCameraBinding;
import app.databinding.GroupTopMessagesBinding;
import app.databinding.SingleTextBinding3;
import app.databinding.ManageNotesBinding2;
import app.databinding.EmptyAndErrorBinding;
import app.databinding.TopMessagesBinding;
import app.databinding.PickerPanelBinding;
import app.databinding.CollectionPanelBinding;
import app.databinding.ListEncyEntryBindingImpl;
import app.databinding.TopMessageBindingImpl;
import app.databinding.ConnectBinding;
import app.databinding.AiThinkingBinding;
import app.databinding.CommonActivityBinding;
import app.databinding.GroupItemBinding;
import app.databinding.CreateGroupChatViewBinding;
import app.databinding.AiAnswerItemBinding;
import app.databinding.PopupArrowBinding;
import app.databinding.HiveSelectBinding;
import app.databinding.GroupChatListBinding;
import app.databinding.GiftBinding;
import app.databinding.LeagueBindingImpl;
import app.databinding.GroupAvatarBindingImpl;
import app.databinding.ChatGroupBinding;
import app.databinding.CommentBinding;
import app.databinding.VideoViewBinding;
import app.databinding.TextOnlyBinding2;
import app.databinding.ChatListEntranceBinding;
import app.databinding.GroupIntroEditBinding;
import app.databinding.MemberItemBinding;
import app.databinding.ImageCardBinding2;
import app.databinding.DrawerMenuBinding;
import app.databinding.DrawerMenuItemBinding;
import app.databinding.MarkBinding;
import app.databinding.SuggestionQuestionBinding;
import app.databinding.GroupJoinBinding3;
import app.databinding.ChatInputBinding2;
import app.databinding.UserListCardBindingImpl;
import app.databinding.AvatarNameBinding2;
import app.databinding.UploadImgBinding;
import app.databinding.MessageAudioBindingImpl;
import app.databinding.ChatMsgItemBinding2;
import app.databinding.ContainerItemBinding;
import app.databinding.EmojiBinding;
import app.databinding.FrameContainerBinding3;
import app.databinding.ChatFileMsgBinding;
import app.databinding.FileMessageBinding;
import app.databinding.MessageGiftBinding;
import app.databinding.ChatImageBinding;
import app.databinding.JoinChatItemBinding;
import app.databinding.ChatMsgImageBindingImpl;
import app.databinding.NickRoleTagBinding;
import app.databinding.MessageItemBinding;
import app.databinding.MessageReferenceBindingImpl;
import app.databinding.ScoreRankBinding;
import app.databinding.ImChatPageMsgShareContentBinding;
import app.databinding.CardBinding;
import app.databinding.BangdanCardBinding;
import app.databinding.ProfileShareBinding;
import app.databinding.ImageTitleDescBinding;
import app.databinding.VideoCardBinding;
import app.databinding.EncyEntryBinding2;
import app.databinding.EvaLibItemBinding3;
import app.databinding.ImageTitleDescBindingImpl;
import app.databinding.HiveHeaderBinding2;
import app.databinding.UserInfoBinding;
import app.databinding.ScoreObjBindingImpl;
import app.databinding.TopicRateDoneBinding3;
import app.databinding.ImChatPageMsgSubmitResumeBinding;
import app.databinding.ChatBubbleBinding;
import app.databinding.VideoMessageBinding;
import app.databinding.VoiceToTextBinding;
import app.databinding.ShadowHintBinding;
import app.databinding.HintBinding;
import app.databinding.DiamondInfoBinding;
import app.databinding.FollowCardBinding;
import app.databinding.QuickEntranceBinding;
import app.databinding.PrivateChatBinding2;
import app.databinding.CreamTipBinding;
import app.databinding.LayoutImGroupChatPageMainBinding;
import app.databinding.GroupChatBinding2;
import app.databinding.IconTextItemBinding;
import app.databinding.PrivateChatBindingImpl;
import app.databinding.LayoutImPrivateChatReactEmojiBinding;
import app.databinding.ImageEditActivityBinding;
import app.databinding.StickerImageBinding;
import app.databinding.LayoutImageEditImageTemplateTabBinding;
import app.databinding.IndicatorNameBinding;
import app.databinding.PintuTabBinding2;
import app.databinding.PintuStickerBinding;
import app.databinding.LayoutImageEditPintuTemplateListBinding;
import app.databinding.LayoutImageEditPintuTestBinding;
import app.databinding.LayoutImageEditStickerDateBinding;
import app.databinding.MirrorEditDeleteBinding;
import app.databinding.StickerTextBinding2;
import app.databinding.StickerTextBinding3;
import app.databinding.AtMentionBinding;
import app.databinding.LayoutImageEditTestFragmentBinding;
import app.databinding.VideoCardBinding2;
import app.databinding.EvaLibItemBinding6;
import app.databinding.LayoutListHiveItemHolderBinding;
import app.databinding.CollapsibleTextBinding;
import app.databinding.VideoCoverBindingImpl;
import app.databinding.GroupRecordBinding;
import app.databinding.LivePhotoBinding2;
import app.databinding.VideoMediaBinding;
import app.databinding.LayoutMediaPreviewVideoHolderBinding;
import app.databinding.LayoutMusicImportLocalEntranceBinding;
import app.databinding.MusicVideoPanelBinding;
import app.databinding.MediaGalleryBinding7;
import app.databinding.LayoutMusicPhotosCoverPageBinding;
import app.databinding.ImageCropBinding3;
import app.databinding.SelectMusicItemBinding;
import app.databinding.RankIndicatorBinding;
import app.databinding.LayoutNavigationItemPostBinding;
import app.databinding.LayoutNavigationItemPostWithProgressBinding;
import app.databinding.IconTextBinding2;
import app.databinding.ReportReasonBinding;
import app.databinding.LoginStateBinding;
import app.databinding.PkVoteBinding;
import app.databinding.AudioSettingsBinding;
import app.databinding.ClawAvatarHintBinding;
import app.databinding.ContactItemBinding;
import app.databinding.ContentCardBinding;
import app.databinding.ContentDetailBinding;
import app.databinding.ChatItemBinding2;
import app.databinding.ChatNoticeBinding;
import app.databinding.CropMusicEditorBinding;
import app.databinding.FeedCardItemBinding;
import app.databinding.FollowTabsBinding;
import app.databinding.GroupChatSelectBinding;
import app.databinding.GuideBinding;
import app.databinding.ImageFrameBinding;
import app.databinding.ImageTextBinding7;
import app.databinding.IconTitleBinding;
import app.databinding.LinkEditBinding;
import app.databinding.MediaPublishItemBinding;
import app.databinding.NavEntryBinding;
import app.databinding.NotifyItemBinding;
import app.databinding.NotifyMsgBinding;
import app.databinding.NestedScrollBinding;
import app.databinding.NoteShareBinding;
import app.databinding.NumTextViewBinding;
import app.databinding.PolicyCheckBinding;
import app.databinding.ProfileRecCollectionsBinding;
import app.databinding.ProfileTopBarBinding;
import app.databinding.ProgressLoadingBinding;
import app.databinding.PublishImageShareBinding;
import app.databinding.RankItemHolderBinding;
import app.databinding.RankScoreItemBinding3;
import app.databinding.RecyclerTextBinding;
import app.databinding.ReplyBinding;
import app.databinding.RnDemoBinding;
import app.databinding.SearchItemBinding2;
import app.databinding.SearchLayoutBinding;
import app.databinding.SearchResultBinding;
import app.databinding.SingleImageBinding2;
import app.databinding.StateItemBinding;
import app.databinding.SuggestListBinding;
import app.databinding.TagCapsuleBinding;
import app.databinding.TopicCardBinding;
import app.databinding.TopicRateDoneBinding2;
import app.databinding.VideoAudioExtractBinding;
import app.databinding.VideoCoverBinding;
import app.databinding.VideoInfoBinding;
import app.databinding.VideoPublishBinding;
import app.databinding.VoteBinding;
import app.databinding.VoteItemBinding;
import app.databinding.AddDialogBinding;
import app.databinding.EmptySuggestBinding;
import app.databinding.PunchMoodBinding;
import app.databinding.TopicScoreViewBinding;
import app.databinding.ChatMemberBinding;
import app.databinding.UserRankItemBinding;
import app.databinding.PrizeItemBinding;
import app.databinding.RankScoreObjectBinding4;
import app.databinding.RnContainerBinding;
import app.databinding.CurrentMoodBinding;
import app.databinding.HomeTabBinding4;
import app.databinding.SingleImageItemBinding;
import app.databinding.RankScoreItemBinding;
import app.databinding.CompanyAllBinding;
import app.databinding.StickerIconBinding;
import app.databinding.SearchTabBinding2;
import app.databinding.ScoreObjRankingBinding;
import app.databinding.SearchListBinding2;
import app.databinding.CompanyItemBinding;
import app.databinding.StickerBinding2;
import app.databinding.VerifyUploadBinding;
import app.databinding.VoicePreviewBinding;
import app.databinding.SearchRankBinding;
import app.databinding.ResultTestBinding;
import app.databinding.StickerInfoBinding;
import app.databinding.VerifyInfoBinding2;
import app.databinding.RankScoreItemBinding2;
import app.databinding.ScoreUserDetailBinding;
import app.databinding.HiveHeaderBinding;
import app.databinding.EmojiPraiseBinding;
import app.databinding.VerifyInfoBindingImpl;
import app.databinding.RankCellBinding3;
import app.databinding.SearchPageBinding;
import app.databinding.SearchFilterBinding;
import app.databinding.PraiseEmojiBinding;
import app.databinding.VoicePlayBinding2;
import app.databinding.ScrollTabsBinding;
import app.databinding.RankTopicBinding;
import app.databinding.SchoolCardBinding;
import app.databinding.ProgressTipBinding;
import app.databinding.CropTipsBinding;
import app.databinding.MediaProgressBinding;
import app.databinding.RankDetailBinding4;
import app.databinding.PhotoMixBinding;
import app.databinding.SearchSchoolFriendsBindingImpl;
import app.databinding.RankCollectionBindingImpl;
import app.databinding.TopTabBindingImpl;
import app.databinding.ScoreObjInfoBinding;
import app.databinding.PublishHomeBinding2;
import app.databinding.RankHeaderBinding;
import app.databinding.TopicInfoBinding;
import app.databinding.RankInfoBinding;
import app.databinding.SubmitButtonBinding;
import app.databinding.TabPagerBinding5;
import app.databinding.ScoreObjBinding;
import app.databinding.SimpleFrameBinding3;
import app.databinding.ListBinding2;
import app.databinding.RankTopicItemBinding;
import app.databinding.ContentImagesBinding;
import app.databinding.RankBadgeBinding;
import app.databinding.GroupUploadRecordBinding;
import app.databinding.MemberMuteBinding;
import app.databinding.TopicNoteBinding;
import app.databinding.SearchTabBinding3;
import app.databinding.PageListBindingImpl;
import app.databinding.ScoreObjInfoBindingImpl;
import app.databinding.TimeItemBindingImpl;
import app.databinding.DeleteItemBindingImpl;
import app.databinding.RankDetailBinding;

import res.AppLayouts;
import databinding.BizMotifDetailHomeBinding;
import app.databinding.LayoutImGroupChatMsgPraiseBinding;

/**
 * Maps a layout's internal id to its binding class, checking the view's tag before building the
 * binding. Each binding class is chosen by the layout it serves, not by matching names.
 *
 * Data binding mapper for this module. It holds the lookups between layout tags and layout
 * resource ids, and between binding variable ids and variable names.
 *
 * Holds two static lookup tables for data binding layouts. INTERNAL_LAYOUT_ID_LOOKUP is keyed by
 * int and LayoutIdLookup.layoutIdsByName is keyed by tag string. Both are static, so every
 * DataBinderMapperImpl instance shares them. Anything written into either table is seen by all
 * instances.
 *
 * 数据绑定工具类的实现，不用关心里面的具体代码
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps layout resource ids to internal ids starting at 1. SparseIntArray.get returns 0 for
   * absent keys, so 0 must never be used as an internal id.
   *
   * The 567 is only a starting capacity for SparseIntArray. The array grows past it, so the figure
   * limits nothing. Raising or lowering it changes only how often the array resizes while it is
   * filled.
   *
   * The 567 is only the starting size of the backing arrays, not a limit. Putting a 568th distinct
   * key makes SparseIntArray copy into larger arrays; it does not fail. Keys are kept sorted and
   * found by binary search. With 567 keys a lookup takes at most 10 probes, since
   * 2^10 = 1024 ≥ 567.
   *
   * SparseIntArray maps int to int without boxing. It keeps its keys sorted and finds them by
   * binary search, so among 567 keys a lookup takes about 10 comparisons (2^10 = 1024). The 567 is
   * only an initial capacity, and the arrays grow if more keys are put. Keys put in ascending
   * order are appended at the end; a key put out of order shifts every later entry by one. A get
   * on a missing key returns 0 unless a default is passed, so a stored 0 cannot be told apart from
   * a key that is absent.
   *
   * 567 is only an initial capacity. The array grows past it, so it is not a limit on how many
   * layouts can be registered.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(567);

  // The static setup is split over two methods declared elsewhere in this class.
  static {
    // Static initializers run in the order they appear. Because INTERNAL_LAYOUT_ID_LOOKUP is
    // declared above this block, it is already built when these calls run. If its declaration
    // moved below the block, the field would still be null at this point.
    fillFirstLayoutIds();
    putLayoutIds501To569();
  }

  /**
   * These are compile-time constants, so they are inlined where used, and it does not matter that
   * they are declared after the static block. The values run without gaps from 1 to 500, in the
   * alphabetical order of the layout names. Each value must be unique and must match exactly one
   * case below. Renumbering one means changing every place that stores that number for its layout.
   * 0 is left unused, so an id of 0 matches no case. SparseIntArray.get(key) returns 0 when a key
   * is absent.
   *
   * Numbering starts at 1, not 0. SparseIntArray.get(key) returns 0 for a key that was never put,
   * so 0 must stay unassigned. That keeps "this layout has no entry" apart from "this layout has
   * entry N". Giving any layout the value 0 would make it look absent.
   */
  private static final int LAYOUT_ACTIVITYCOMPONENTSHOWCASE = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ALBUMACTIVITYALBUM = 3;

  private static final int LAYOUT_ALBUMACTIVITYALBUMNEW = 4;

  private static final int LAYOUT_ALBUMFRAGMENTALBUMGALLERY = 5;

  private static final int LAYOUT_ALBUMGALLERYPREVIEWFRAGMENTNEW = 6;

  private static final int LAYOUT_ALBUMPUBLISHEDITFRAGMENT = 7;

  private static final int LAYOUT_BASELISTBYVMPAGELAYOUT = 8;

  private static final int LAYOUT_BASESEARCHFRAGMENTLAYOUT = 9;

  private static final int LAYOUT_BASEWIDGETSNAMEAUTH = 10;

  private static final int LAYOUT_BIZADDEVALIBLAYOUT = 11;

  private static final int LAYOUT_BIZATUSERSELECTITEMLAYOUT = 12;

  private static final int LAYOUT_BIZCHATFILEDETAIL = 13;

  private static final int LAYOUT_BIZCHATLISTPOPUPLAYOUT = 14;

  private static final int LAYOUT_BIZCOMMENTDISTRIBUTEREWARDLAYOUT = 15;

  private static final int LAYOUT_BIZCOMMENTHEADERHOLDERLAYOUT = 16;

  private static final int LAYOUT_BIZCOMMENTMENULAYOUT = 17;

  private static final int LAYOUT_BIZCOMMENTREWARDLAYOUT = 18;

  private static final int LAYOUT_BIZCOMMENTREWARDUSERLISTFRAGMENTLAYOUT = 19;

  private static final int LAYOUT_BIZCOMPANYADDLAYOUT = 20;

  private static final int LAYOUT_BIZCOMPANYSELECTORLAYOUT = 21;

  private static final int LAYOUT_BIZCOUNTRYSELECTORLAYOUT = 22;

  private static final int LAYOUT_BIZDATESELECTORLAYOUT = 23;

  private static final int LAYOUT_BIZDEADLINEDATESELECTORLAYOUT = 24;

  private static final int LAYOUT_BIZDETAILCOMP = 25;

  private static final int LAYOUT_BIZEDITCLAWPROFILELISTLAYOUT = 26;

  private static final int LAYOUT_BIZENCYINFOVIEW = 27;

  private static final int LAYOUT_BIZEVALIBDETAILFRAGMENTLAYOUT = 28;

  private static final int LAYOUT_BIZEVALIBDETAILTABFRAGMENTLAYOUT = 29;

  private static final int LAYOUT_BIZFAVCOLLECTIONLISTITEM = 30;

  /**
   * This is 31 and comes before the "favorite" layouts at 32. The resource name "biz_fav_topic..."
   * has an underscore where "biz_favorite..." has an "o". The underscore (0x5F) sorts before "o"
   * (0x6F), so "fav_" is placed first.
   */
  private static final int LAYOUT_BIZFAVTOPICLISTITEM = 31;

  /**
   * 32 through 34 follow 31 only because of the underscore ordering. By the constant names alone,
   * "FAVORITE" would sort after "FAVTOPIC" anyway, so here both orders agree.
   */
  private static final int LAYOUT_BIZFAVORITECOLLECTIONLISTFRAGMENTLAYOUT = 32;

  private static final int LAYOUT_BIZFAVORITETABFRAGMENTLAYOUT = 33;

  private static final int LAYOUT_BIZFAVORITETOPICLISTFRAGMENTLAYOUT = 34;

  private static final int LAYOUT_BIZGROUPCHATALBUMPUBLISHLAYOUT = 35;

  private static final int LAYOUT_BIZHIVEADMINUSERITEMLAYOUT = 36;

  private static final int LAYOUT_BIZHIVEADMINUSERLAYOUT = 37;

  private static final int LAYOUT_BIZHIVEBOARDITEMLAYOUT = 38;

  private static final int LAYOUT_BIZHIVEBOARDLISTLAYOUT = 39;

  private static final int LAYOUT_BIZHIVEGUIDELAYOUT = 40;

  private static final int LAYOUT_BIZHIVEHONORTABFRAGMENTLAYOUT = 41;

  private static final int LAYOUT_BIZHIVEINTROLAYOUT = 42;

  private static final int LAYOUT_BIZHIVEWHITEUSERAPPLYLAYOUT = 43;

  private static final int LAYOUT_BIZIMCHATSTRANGERSCHATLISTFRAGMENT = 44;

  private static final int LAYOUT_BIZIMGROUPCHATJOINFORQUSTION = 45;

  private static final int LAYOUT_BIZIMGROUPMEMBERITEM = 46;

  private static final int LAYOUT_BIZIMMERSIVECOLLECTIONCOMP = 47;

  private static final int LAYOUT_BIZIMMERSIVEVOTECOMP = 48;

  private static final int LAYOUT_BIZINPUTWIDGETEMOJICUSTOMPAGE = 49;

  private static final int LAYOUT_BIZJOINHIVELISTITEMLAYOUT = 50;

  private static final int LAYOUT_BIZJOINHIVELISTLAYOUT = 51;

  private static final int LAYOUT_BIZLARGEEMOJILAYOUT = 52;

  private static final int LAYOUT_BIZLISTENCYENTRYMEDIAVIEWLAYOUT = 53;

  private static final int LAYOUT_BIZLISTENCYNAMEVIEWLAYOUT = 54;

  private static final int LAYOUT_BIZLOGINCOUNTRYSELECTITEMLAYOUT = 55;

  private static final int LAYOUT_BIZLOGINCOUNTRYSELECTORLAYOUT = 56;

  private static final int LAYOUT_BIZMAJORLISTLAYOUT = 57;

  private static final int LAYOUT_BIZMAJORSELECTORLAYOUT = 58;

  private static final int LAYOUT_BIZMESSAGESUBTABITEM = 59;

  private static final int LAYOUT_BIZOWNLOCATIONSELECTORLAYOUT = 60;

  private static final int LAYOUT_BIZOWNTIMESELECTORLAYOUT = 61;

  private static final int LAYOUT_BIZPASTERATUSERFRAGMENT = 62;

  private static final int LAYOUT_BIZPASTERATUSERLISTVIEW = 63;

  private static final int LAYOUT_BIZPASTERATUSERVIEW = 64;

  private static final int LAYOUT_BIZPUBLISHADDCOMMENTREWARDLAYOUT = 65;

  private static final int LAYOUT_BIZPUBLISHADDDRAWPRIZEITEMLAYOUT = 66;

  private static final int LAYOUT_BIZPUBLISHADDDRAWPRIZELAYOUT = 67;

  private static final int LAYOUT_BIZPUBLISHADDPRIZEITEM = 68;

  private static final int LAYOUT_BIZPUBLISHATUSERSELECTITEMLAYOUT = 69;

  private static final int LAYOUT_BIZPUBLISHGAMEIMAGESELECTPANELLAYOUT = 70;

  private static final int LAYOUT_BIZPUBLISHLAYOUT = 71;

  private static final int LAYOUT_BIZPUBLISHLOCATIONSELECTITEMLAYOUT = 72;

  private static final int LAYOUT_BIZPUBLISHLOCATIONSELECTORLAYOUT = 73;

  private static final int LAYOUT_BIZPUBLISHLONGTEXTTEMPLATEGENERATEVIEW = 74;

  private static final int LAYOUT_BIZPUBLISHMORETOOLSLAYOUT = 75;

  private static final int LAYOUT_BIZPUBLISHPICSELECTFRAGMENTLAYOUT = 76;

  private static final int LAYOUT_BIZPUBLISHPKCREATELAYOUT = 77;

  private static final int LAYOUT_BIZPUBLISHPRIVATECHATTEXTSELECT = 78;

  private static final int LAYOUT_BIZPUBLISHREADERPREVIEWLAYOUT = 79;

  private static final int LAYOUT_BIZPUBLISHROUTERLAYOUT = 80;

  private static final int LAYOUT_BIZPUBLISHSCOREOBJSEARCHITEMLAYOUT = 81;

  private static final int LAYOUT_BIZPUBLISHSEARCHSCOREOBJLAYOUT = 82;

  private static final int LAYOUT_BIZPUBLISHTEXTIMAGEEDITFRAGMENTLAYOUT = 83;

  private static final int LAYOUT_BIZPUBLISHTEXTIMAGEGENERATEVIEW = 84;

  private static final int LAYOUT_BIZPUBLISHVISIBLERANGESELECTORLAYOUT = 85;

  private static final int LAYOUT_BIZPUBLISHVOTECREATELAYOUT = 86;

  private static final int LAYOUT_BIZPUBLISHVOTEOPTIONITEM = 87;

  private static final int LAYOUT_BIZPUBLISHVOTEPKPANELLAYOUT = 88;

  private static final int LAYOUT_BIZRANGETIMESELECTORLAYOUT = 89;

  private static final int LAYOUT_BIZRANKCOLLECTIONFRAGMENTLAYOUT = 90;

  private static final int LAYOUT_BIZRANKDETAILFRAGMENTLAYOUT = 91;

  private static final int LAYOUT_BIZRANKDETAILSCOREOBJLISTITEM = 92;

  /**
   * 93 directly follows 92 because "biz_rank_detail_scoreobj_list_item" is a prefix of
   * "..._list_item2". A shorter name that is a prefix of a longer one sorts first.
   */
  private static final int LAYOUT_BIZRANKDETAILSCOREOBJLISTITEM2 = 93;

  private static final int LAYOUT_BIZRANKEVALIBENTRYITEM = 94;

  private static final int LAYOUT_BIZRANKLISTFRAGMENTLAYOUT = 95;

  private static final int LAYOUT_BIZRANKLISTITEM = 96;

  private static final int LAYOUT_BIZRANKTOPICFRAGMENTLAYOUT = 97;

  private static final int LAYOUT_BIZRANKTOPICLISTFRAGMENTLAYOUT = 98;

  private static final int LAYOUT_BIZSCHOOLSELECTORLAYOUT = 99;

  /**
   * This is 100 and comes before "biz_scoreobj_create_layout" at 101, even though the constant
   * names suggest the opposite. The resource name is "biz_score_object...", and the underscore
   * after "score" sorts before the "o" of "scoreobj".
   */
  private static final int LAYOUT_BIZSCOREOBJECTDETAILFRAGMENTLAYOUT = 100;

  /**
   * 101 and 102 share the resource prefix "biz_scoreobj_". Both come after 100 because "score_"
   * sorts before "scoreo".
   */
  private static final int LAYOUT_BIZSCOREOBJCREATELAYOUT = 101;

  private static final int LAYOUT_BIZSCOREOBJMOREPANELLAYOUT = 102;

  /**
   * This is 103 and follows 102. The resource name reads "biz_scorobj" with no "e", and "scoro"
   * sorts after "score" because "o" comes after "e".
   */
  private static final int LAYOUT_BIZSCOROBJSCOREPANELLAYOUT = 103;

  private static final int LAYOUT_BIZSELECTATUSERLAYOUT = 104;

  private static final int LAYOUT_BIZSELECTHIVELAYOUT = 105;

  private static final int LAYOUT_BIZSELECTLOCATIONLAYOUT = 106;

  private static final int LAYOUT_BIZSELECTMOODLAYOUT = 107;

  private static final int LAYOUT_BIZSHAREDISLIKEFRAGMENTLAYOUT = 108;

  private static final int LAYOUT_BIZSNSSELECTLAYOUT = 109;

  private static final int LAYOUT_BIZSQUARELISTFRAGMENTLAYOUT = 110;

  private static final int LAYOUT_BIZSQUARELISTITEM = 111;

  private static final int LAYOUT_BIZTOPBARGROUPCHATTITLE = 112;

  private static final int LAYOUT_BIZTOPICDETAILCHILDCONTIANER = 113;

  private static final int LAYOUT_BIZTOPICDETAILMAIN = 114;

  private static final int LAYOUT_BIZVERIFYEXAMPLELAYOUT = 115;

  private static final int LAYOUT_BIZVERIFYINFOLAYOUT = 116;

  private static final int LAYOUT_BIZVERIFYLAYOUT = 117;

  /**
   * This is 118 and comes before the step-2 layout at 119. The resource names are
   * "biz_verify_step3_layout" and "biz_verify_step_2_layout". The digit "3" (0x33) sorts before
   * the underscore (0x5F), so step3 is numbered first.
   */
  private static final int LAYOUT_BIZVERIFYSTEP3LAYOUT = 118;

  /**
   * 119 is tied to the resource "biz_verify_step_2_layout", which has an extra underscore that the
   * constant name hides. Reordering these two by the digits would break the put for this key.
   */
  private static final int LAYOUT_BIZVERIFYSTEP2LAYOUT = 119;

  private static final int LAYOUT_BIZWALLETBINDALIPAYLAYOUT = 120;

  private static final int LAYOUT_BIZWALLETBINDDIALOG = 121;

  private static final int LAYOUT_BIZWALLETBINDINFOLAYOUT = 122;

  private static final int LAYOUT_BIZWALLETBINDTEXTLAYOUT = 123;

  private static final int LAYOUT_BIZWALLETCASHOUTMANAGEMENTLAYOUT = 124;

  private static final int LAYOUT_BIZWALLETTAXTIPDIALOG = 125;

  private static final int LAYOUT_CHATCREAMBASEITEMLAYOUT = 126;

  private static final int LAYOUT_CHATCREAMIMGHOLDERLAYOUT = 127;

  private static final int LAYOUT_CHATCREAMTEXTHOLDERLAYOUT = 128;

  private static final int LAYOUT_CHATGROUPCREATEDJOINEDTAB = 129;

  private static final int LAYOUT_CHATQUICKREPLYEMOJIPANEL = 130;

  private static final int LAYOUT_COLLECTIONDETAILHEADCOMP = 131;

  private static final int LAYOUT_COLLECTIONNOTECOMP = 132;

  private static final int LAYOUT_COLLECTIONNOTELISTHOLDERITEM = 133;

  private static final int LAYOUT_COMMENTDRAWPRIZECOMP = 134;

  private static final int LAYOUT_COMMENTDRAWPRIZEIMMERCOMP = 135;

  private static final int LAYOUT_COMMENTREWARDCOMP = 136;

  private static final int LAYOUT_COMMENTREWARDIMMERSIVECOMP = 137;

  private static final int LAYOUT_DIALOGPUBLISHDECLARATIONINTERCEPT = 138;

  private static final int LAYOUT_DISCOVERACTIVITYITEM = 139;

  private static final int LAYOUT_EVALIBENTRYITEMCOMP = 140;

  private static final int LAYOUT_EVALIBLABELLISTVIEW = 141;

  private static final int LAYOUT_EVALIBLABELVIEW = 142;

  /**
   * This is 143, the last of the "eva_lib_" names. The next number goes to
   * "evalib_detail_head_comp" because "eva_" sorts before "eval".
   */
  private static final int LAYOUT_EVALIBSCROLLLABELVIEW = 143;

  /**
   * 144 comes after all four "eva_lib_" layouts (140 to 143) for the same underscore reason. The
   * constant names alone would put "EVALIBDETAIL" before "EVALIBENTRY".
   */
  private static final int LAYOUT_EVALIBDETAILHEADCOMP = 144;

  private static final int LAYOUT_FILTERDIALOGITEM = 145;

  private static final int LAYOUT_FILTERDIALOGVIEW = 146;

  private static final int LAYOUT_FRAGMENTAIRECORD = 147;

  private static final int LAYOUT_FRAGMENTAIREFINETEXTEDIT = 148;

  private static final int LAYOUT_FRAGMENTAUDIORECOGNIZEPREVIEW = 149;

  private static final int LAYOUT_FRAGMENTBINDNEWPHONECONFLICT = 150;

  /**
   * These ids are internal keys for the switch, not resource ids, and they rise by one in the
   * alphabetical order of the layout names. Each value must stay unique, since Java rejects
   * duplicate case labels. Renumbering one moves its layout to whichever case now holds that
   * number.
   */
  private static final int LAYOUT_FRAGMENTBINDNEWPHONENUMBER = 151;

  private static final int LAYOUT_FRAGMENTCHANGEBIND = 152;

  private static final int LAYOUT_FRAGMENTCHATLISTSTATE = 153;

  private static final int LAYOUT_FRAGMENTCHATMEDIALIST = 154;

  private static final int LAYOUT_FRAGMENTCLAWCHATSETTINGS = 155;

  private static final int LAYOUT_FRAGMENTCLAWFIGUREGALLERYDEMO = 156;

  private static final int LAYOUT_FRAGMENTCLAWPERSONALITYEDIT = 157;

  private static final int LAYOUT_FRAGMENTCOLLECTIONDETAILLAYOUT = 158;

  private static final int LAYOUT_FRAGMENTCOLLECTIONLISTLAYOUT = 159;

  private static final int LAYOUT_FRAGMENTCOMMMONMEDIAPREVIEWLAYOUT = 160;

  private static final int LAYOUT_FRAGMENTCUSTOMEMOJIPREVIEW = 161;

  private static final int LAYOUT_FRAGMENTCUSTOMERSERVICEANSWERDETAILLAYOUT = 162;

  private static final int LAYOUT_FRAGMENTCUSTOMERSERVICECENTERLAYOUT = 163;

  private static final int LAYOUT_FRAGMENTDISSATISFACTIONPOPUP = 164;

  private static final int LAYOUT_FRAGMENTDRAFT = 165;

  private static final int LAYOUT_FRAGMENTFONTSCALESETTING = 166;

  private static final int LAYOUT_FRAGMENTGROUPALBUMGALLERY = 167;

  private static final int LAYOUT_FRAGMENTHIVE = 168;

  private static final int LAYOUT_FRAGMENTHIVEDETAILLAYOUT = 169;

  private static final int LAYOUT_FRAGMENTHIVEJOINAPPLYLIST = 170;

  private static final int LAYOUT_FRAGMENTHIVESQUARE = 171;

  private static final int LAYOUT_FRAGMENTIMFILECLEAN = 172;

  private static final int LAYOUT_FRAGMENTIMFILECLEANLISTPREVIEW = 173;

  private static final int LAYOUT_FRAGMENTIMGROUPANNOUNCEMENT = 174;

  private static final int LAYOUT_FRAGMENTIMGROUPMANAGEJOINCONDITION = 175;

  private static final int LAYOUT_FRAGMENTIMGROUPSETADMINS = 176;

  private static final int LAYOUT_FRAGMENTIMGROUPWELCOMEWORD = 177;

  /**
   * This is 178 and comes before "fragment_immersive_video_more_action" at 179. "im_" sorts before
   * "imm" because the underscore sorts before "m".
   */
  private static final int LAYOUT_FRAGMENTIMMSGNOTIFYSETTING = 178;

  /**
   * 179 follows every "fragment_im_" entry, 172 through 178. The same underscore rule places
   * "immersive" after the whole "im_" group.
   */
  private static final int LAYOUT_FRAGMENTIMMERSIVEVIDEOMOREACTION = 179;

  private static final int LAYOUT_FRAGMENTLOCATIONTEST = 180;

  private static final int LAYOUT_FRAGMENTLOGIN = 181;

  /**
   * This layout and the one below, fragment_main_msg_tab, are separate layouts with separate ids
   * and tags. Each binding only accepts its own tag, so the two cannot stand in for each other.
   *
   * 182 and 183 are "fragment_main_message_tab" and "fragment_main_msg_tab". They are two separate
   * resources with separate numbers. "me" sorts before "ms", which gives the order.
   */
  private static final int LAYOUT_FRAGMENTMAINMESSAGETAB = 182;

  private static final int LAYOUT_FRAGMENTMAINMSGTAB = 183;

  private static final int LAYOUT_FRAGMENTMAINTABHOME = 184;

  private static final int LAYOUT_FRAGMENTMAINTABHOMECHECKINGUIDE = 185;

  private static final int LAYOUT_FRAGMENTMAINTABPC = 186;

  private static final int LAYOUT_FRAGMENTMAINTABSQUARE = 187;

  /**
   * Matching is exact, never by prefix. With id 188 and tag "layout/fragment_media_preview_0" this
   * case returns a FragmentMediaPreviewBindingImpl. With the same id and the tag
   * "layout/fragment_media_preview_new_0" it throws "The tag for fragment_media_preview is
   * invalid. Received: layout/fragment_media_preview_new_0", because that tag belongs to id 189.
   */
  private static final int LAYOUT_FRAGMENTMEDIAPREVIEW = 188;

  private static final int LAYOUT_FRAGMENTMEDIAPREVIEWNEW = 189;

  private static final int LAYOUT_FRAGMENTMUSICALBUMEDITLAYOUT = 190;

  private static final int LAYOUT_FRAGMENTMUSICALBUMPREVIEWLAYOUT = 191;

  private static final int LAYOUT_FRAGMENTNONAGEACTIVATE = 192;

  private static final int LAYOUT_FRAGMENTNONAGEDEACTIVATE = 193;

  private static final int LAYOUT_FRAGMENTNONAGEDOCUMENTATION = 194;

  private static final int LAYOUT_FRAGMENTNONAGEFORGETPASSWORD = 195;

  private static final int LAYOUT_FRAGMENTNONAGEMODE = 196;

  private static final int LAYOUT_FRAGMENTNOTEPREVIEW = 197;

  private static final int LAYOUT_FRAGMENTPRIVACYDIALOG = 198;

  private static final int LAYOUT_FRAGMENTPROFILE = 199;

  /**
   * 200 is the highest id handled in this part. A new layout placed after it also needs a matching
   * case in the switch, or its id will reach the null return.
   */
  private static final int LAYOUT_FRAGMENTPROFILEEDITTEXT = 200;

  private static final int LAYOUT_FRAGMENTPROFILEEDITVERIFY = 201;

  /**
   * This is 202 and comes before "fragment_profile_img_preview" at 203. "im_" sorts before "img"
   * because the underscore sorts before "g".
   */
  private static final int LAYOUT_FRAGMENTPROFILEIMSWITCH = 202;

  private static final int LAYOUT_FRAGMENTPROFILEIMGPREVIEW = 203;

  private static final int LAYOUT_FRAGMENTPUBLISHADVANCEDOWNSTATEMENT = 204;

  private static final int LAYOUT_FRAGMENTRECENTUSERS = 205;

  private static final int LAYOUT_FRAGMENTRECORDCAPTURETIMELIST = 206;

  private static final int LAYOUT_FRAGMENTRECORDDETAIL = 207;

  private static final int LAYOUT_FRAGMENTRECORDLIST = 208;

  private static final int LAYOUT_FRAGMENTRECORDPUBLISHEDIT = 209;

  private static final int LAYOUT_FRAGMENTSELFPRIVATEREC = 210;

  private static final int LAYOUT_FRAGMENTSHARESELECTGROUPCHAT = 211;

  private static final int LAYOUT_FRAGMENTSHOWCASEANIMATION = 212;

  private static final int LAYOUT_FRAGMENTSHOWCASECOMMONUI = 213;

  private static final int LAYOUT_FRAGMENTSHOWCASEIMAGE = 214;

  private static final int LAYOUT_FRAGMENTSHOWCASEINPUT = 215;

  private static final int LAYOUT_FRAGMENTSHOWCASELAYOUT = 216;

  private static final int LAYOUT_FRAGMENTSHOWCASELIST = 217;

  private static final int LAYOUT_FRAGMENTSHOWCASEPROGRESS = 218;

  private static final int LAYOUT_FRAGMENTSHOWCASETABNAV = 219;

  private static final int LAYOUT_FRAGMENTSHOWCASETEXT = 220;

  private static final int LAYOUT_FRAGMENTSHOWCASETHEME = 221;

  private static final int LAYOUT_FRAGMENTSHOWCASEUTILITY = 222;

  private static final int LAYOUT_FRAGMENTSPEECH = 223;

  private static final int LAYOUT_FRAGMENTSTORAGESPACE = 224;

  private static final int LAYOUT_FRAGMENTSWITCHACCOUNT = 225;

  private static final int LAYOUT_FRAGMENTTEST = 226;

  private static final int LAYOUT_FRAGMENTTESTACCOUNT = 227;

  private static final int LAYOUT_FRAGMENTTRANSFERDOWNLOAD = 228;

  private static final int LAYOUT_FRAGMENTTRANSFERLIST = 229;

  private static final int LAYOUT_FRAGMENTTRANSFERUPLOAD = 230;

  private static final int LAYOUT_FRAGMENTVERIFYPHONENUM = 231;

  private static final int LAYOUT_FRAGMENTVERIFYPHONENUMUNAVAILABLE = 232;

  private static final int LAYOUT_FRAGMENTVOICECHAT = 233;

  private static final int LAYOUT_FRAGMENTWIDGETADD = 234;

  private static final int LAYOUT_GIFTPANELFRAGMENT = 235;

  private static final int LAYOUT_GIFTWALL = 236;

  private static final int LAYOUT_GROUPADDMEMBERSPAGE = 237;

  private static final int LAYOUT_GROUPFILEPAGELAYOUT = 238;

  private static final int LAYOUT_GROUPMEMBERSMANAGERLAYOUT = 239;

  private static final int LAYOUT_GROUPPHOTOCONTAINERLAYOUT = 240;

  private static final int LAYOUT_GROUPREMOVEMEMBERSPAGE = 241;

  private static final int LAYOUT_HIVEACTIVITYCOMP = 242;

  private static final int LAYOUT_HIVEDETAILHEADCOMP = 243;

  private static final int LAYOUT_HIVEJOINCOMP = 244;

  private static final int LAYOUT_HIVEJOINFLOATCOMP = 245;

  private static final int LAYOUT_HIVEPULIBSHFLOATCOMP = 246;

  private static final int LAYOUT_IMALBUMUPLOADIMG = 247;

  private static final int LAYOUT_IMFILEHOLDERITEM = 248;

  private static final int LAYOUT_IMFILEPAGEBOTTOMVIEW = 249;

  private static final int LAYOUT_IMFILEPAGELAYOUT = 250;

  private static final int LAYOUT_IMGROUPENTRYITEMCOMP = 251;

  private static final int LAYOUT_IMGROUPFILEHEADERHOLDERITEM = 252;

  private static final int LAYOUT_IMGROUPFILEHOLDERITEM = 253;

  private static final int LAYOUT_IMGROUPFILETOPRIGHTLAYOUT = 254;

  private static final int LAYOUT_IMGROUPMUTEHEADERHOLDERITEM = 255;

  private static final int LAYOUT_IMGROUPMUTEMEMEBERHOLDERITEM = 256;

  private static final int LAYOUT_IMGROUPPHOTOHEADERHOLDERITEM = 257;

  private static final int LAYOUT_IMGROUPPHOTOHOLDERITEM = 258;

  private static final int LAYOUT_IMGROUPPHOTOTITLEHOLDERITEM = 259;

  private static final int LAYOUT_IMGROUPUPLOADRECORDHOLDERITEM = 260;

  private static final int LAYOUT_IMMUTEMEMBERCOMP = 261;

  private static final int LAYOUT_IMNEWMEMEBERHOLDERITEM = 262;

  private static final int LAYOUT_IMSEARCHMEMEBERHOLDERITEM = 263;

  private static final int LAYOUT_IMSELECTMEMBERCOMP = 264;

  /**
   * This is 265, the last of the "im_" layouts (247 through 265). The "immersive_" layouts start
   * at 266 because "im_" sorts before "imm".
   */
  private static final int LAYOUT_IMSELECTSEARCHMEMBERCOMP = 265;

  /**
   * 266 and 267 use the resource prefix "immersive_". They follow every "im_" name, and the
   * underscore ordering places them there rather than among the "IM..." constants.
   */
  private static final int LAYOUT_IMMERSIVEDETAILCOMP = 266;

  private static final int LAYOUT_IMMERSIVEVERIFYINFOCOMP = 267;

  private static final int LAYOUT_INCLUDEIMFILECLEANBOTTOMBAR = 268;

  private static final int LAYOUT_ITEMAIRECORDCARD = 269;

  private static final int LAYOUT_ITEMCLAWCHATSTYLE = 270;

  private static final int LAYOUT_ITEMCOLLECTIONLISTITEM = 271;

  private static final int LAYOUT_ITEMDISSATISFACTIONREASON = 272;

  private static final int LAYOUT_ITEMHIVEJOINAPPLYPENDING = 273;

  private static final int LAYOUT_ITEMHIVEJOINAPPLYPROCESSED = 274;

  private static final int LAYOUT_ITEMIMFILECLEANLISTPREVIEW = 275;

  private static final int LAYOUT_ITEMIMFILECONVERSATION = 276;

  private static final int LAYOUT_ITEMIMFILESORTHEADER = 277;

  private static final int LAYOUT_ITEMJOINAPPLICATIONLIST = 278;

  private static final int LAYOUT_ITEMPUBLISHOWNSTATEMENT = 279;

  private static final int LAYOUT_ITEMRECORDAIENTRY = 280;

  private static final int LAYOUT_ITEMRECORDCARD = 281;

  private static final int LAYOUT_ITEMRECORDDETAILIMAGE = 282;

  private static final int LAYOUT_ITEMRECORDEDITADDMEDIA = 283;

  private static final int LAYOUT_ITEMRECORDEDITMEDIA = 284;

  private static final int LAYOUT_ITEMRECORDEDITVIDEOMEDIA = 285;

  private static final int LAYOUT_ITEMRECORDIMAGE = 286;

  private static final int LAYOUT_ITEMRECORDYEARHEADER = 287;

  private static final int LAYOUT_ITEMSTORAGEENTRY = 288;

  private static final int LAYOUT_ITEMTESTACCOUNT = 289;

  private static final int LAYOUT_ITEMWIDGETGUIDESTEP = 290;

  private static final int LAYOUT_LAYOUTADDCONTENTSTOCOLLECTIONSELECTED = 291;

  private static final int LAYOUT_LAYOUTADDCONTENTSTOCOLLECTIONVIEW = 292;

  private static final int LAYOUT_LAYOUTAIRECORDEMPTY = 293;

  private static final int LAYOUT_LAYOUTAIRECORDERROR = 294;

  private static final int LAYOUT_LAYOUTAIRECORDLOADING = 295;

  private static final int LAYOUT_LAYOUTAIRECORDNOTENABLED = 296;

  private static final int LAYOUT_LAYOUTAIRECORDPUBLISHQUEUEBAR = 297;

  private static final int LAYOUT_LAYOUTAUDIORECORD = 298;

  private static final int LAYOUT_LAYOUTAUDIORECORDDYNAMIC = 299;

  private static final int LAYOUT_LAYOUTAUDIORECORDGUIDE = 300;

  private static final int LAYOUT_LAYOUTAUDIORECORDSTATIC = 301;

  private static final int LAYOUT_LAYOUTBANNERITEMHOLDER = 302;

  private static final int LAYOUT_LAYOUTBEEAIINTROPANEL = 303;

  private static final int LAYOUT_LAYOUTBOTTOMDIALOGSWITCHACCOUNT = 304;

  private static final int LAYOUT_LAYOUTCAPTIONAITHINKING = 305;

  private static final int LAYOUT_LAYOUTCAPTIONTEXTITEM = 306;

  private static final int LAYOUT_LAYOUTCHATBACKGROUNDSELECT = 307;

  private static final int LAYOUT_LAYOUTCHATCONNECTIONSTATUSVIEW = 308;

  private static final int LAYOUT_LAYOUTCHATGROUPLIST = 309;

  private static final int LAYOUT_LAYOUTCHATGROUPSELECTLIST = 310;

  private static final int LAYOUT_LAYOUTCHATGROUPSELECTLISTNORMALITEM = 311;

  private static final int LAYOUT_LAYOUTCHATLISTHEADER = 312;

  private static final int LAYOUT_LAYOUTCHATLISTHEADERENTRANCE = 313;

  private static final int LAYOUT_LAYOUTCHATLISTITEMGROUP = 314;

  private static final int LAYOUT_LAYOUTCHATUNREADVIEW = 315;

  private static final int LAYOUT_LAYOUTCLAWFIGURECARD = 316;

  private static final int LAYOUT_LAYOUTCLAWFIGUREGUIDE = 317;

  private static final int LAYOUT_LAYOUTCLAWHOMEENTRY = 318;

  private static final int LAYOUT_LAYOUTCOLLECTIONMANAGENOTESVIEW = 319;

  private static final int LAYOUT_LAYOUTCOLLECTIONVIDEONOTELIST = 320;

  private static final int LAYOUT_LAYOUTCOMMENTAITHINKING = 321;

  private static final int LAYOUT_LAYOUTCOMMENTFULLCONTENTPANEL = 322;

  private static final int LAYOUT_LAYOUTCOMMENTITEMGIFTPREFIX = 323;

  private static final int LAYOUT_LAYOUTCOMMENTITEMSUFFIX = 324;

  private static final int LAYOUT_LAYOUTCREATECOLLECTIONVIEW = 325;

  private static final int LAYOUT_LAYOUTCREATEGROUPCHATVIEW = 326;

  private static final int LAYOUT_LAYOUTDEFAULTSEARCHPOPUP = 327;

  private static final int LAYOUT_LAYOUTDRAFTPUBLISHING = 328;

  private static final int LAYOUT_LAYOUTDRAFTTEXT2IMGITEMHOLDER = 329;

  private static final int LAYOUT_LAYOUTEDITGROUPCHATVIEW = 330;

  private static final int LAYOUT_LAYOUTEDITPROFILEAVATARENTRANCE = 331;

  private static final int LAYOUT_LAYOUTEMPTYANDERRORVIEW = 332;

  private static final int LAYOUT_LAYOUTENCYITEMHOLDER = 333;

  private static final int LAYOUT_LAYOUTFEEDCOMMONACTIVITYITEMHOLDER = 334;

  private static final int LAYOUT_LAYOUTFEEDFEEDBACKPOPUP = 335;

  private static final int LAYOUT_LAYOUTFEEDLEAGUEITEMHOLDER = 336;

  private static final int LAYOUT_LAYOUTFILEAUDIOPREVIEWPAGE = 337;

  private static final int LAYOUT_LAYOUTFRAMEEXTRACTORCOVERTAB = 338;

  private static final int LAYOUT_LAYOUTFRAMEEXTRACTORCOVERTABNEW = 339;

  private static final int LAYOUT_LAYOUTFRAMEEXTRACTORPAGE = 340;

  private static final int LAYOUT_LAYOUTFRAMEEXTRACTORPAGEV2 = 341;

  private static final int LAYOUT_LAYOUTFRAMEEXTRACTORPREVIEWTAB = 342;

  private static final int LAYOUT_LAYOUTGROUPCHATINFO = 343;

  private static final int LAYOUT_LAYOUTGROUPTOPMESSAGEOUTERITEM = 344;

  private static final int LAYOUT_LAYOUTGROUPTOPMESSAGES = 345;

  private static final int LAYOUT_LAYOUTGROUPTOPMESSAGESITEM = 346;

  private static final int LAYOUT_LAYOUTHIVEGROUPDISPLAYITEM = 347;

  private static final int LAYOUT_LAYOUTHIVEGROUPSELECT = 348;

  private static final int LAYOUT_LAYOUTHIVEGROUPSELECTITEM = 349;

  private static final int LAYOUT_LAYOUTHIVEGROUPTIPSITEM = 350;

  private static final int LAYOUT_LAYOUTHIVEITEMVIEW = 351;

  private static final int LAYOUT_LAYOUTHIVETABITEMVIEW = 352;

  private static final int LAYOUT_LAYOUTHOMEDRAWER = 353;

  private static final int LAYOUT_LAYOUTHOMEDRAWERITEM = 354;

  private static final int LAYOUT_LAYOUTIMCHATBOTMARKITEM = 355;

  private static final int LAYOUT_LAYOUTIMCHATBOTSUGGESTIONITEM = 356;

  private static final int LAYOUT_LAYOUTIMCHATGROUPMANAGEAUDITLIST = 357;

  private static final int LAYOUT_LAYOUTIMCHATINPUT = 358;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGACTIVE = 359;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGACTIVEUSERITEM = 360;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGALBUMUPLOAD = 361;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGAUDIO = 362;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGBASE = 363;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGCARD = 364;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGEMOJI = 365;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGEMPTY = 366;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGFILE = 367;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGFILEVIDEOORIMG = 368;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGGIFTCONTENT = 369;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGIMG = 370;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGINVITE = 371;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGLIVEPHOTO = 372;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGNICK = 373;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGNOTIFICATION = 374;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGREFERENCE = 375;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHAREBANGDANITEM = 376;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARECONTENT = 377;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTAIARTICLE = 378;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTBANGDAN = 379;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTCLAWPROFILE = 380;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTCOLLECTION = 381;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTDYNAMIC = 382;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTENCY = 383;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTEVALIB = 384;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTGAME = 385;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTHIVE = 386;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTPROFILE = 387;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTRANK = 388;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTRATEOBJ = 389;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSUBMITRESUME = 390;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGTEXT = 391;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGVIDEO = 392;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGVOICETOTEXT = 393;

  private static final int LAYOUT_LAYOUTIMCHATPAGENEWMSGHINT = 394;

  private static final int LAYOUT_LAYOUTIMCHATPAGEUNCONSUMEDHINT = 395;

  private static final int LAYOUT_LAYOUTIMCHATPAIDDIAMONDINFO = 396;

  private static final int LAYOUT_LAYOUTIMCHATPAIDHINT = 397;

  /**
   * 398 is the last "layout_im_chat_" entry. The next value, 399, goes to "layout_im_claw_"
   * because "ch" sorts before "cl".
   */
  private static final int LAYOUT_LAYOUTIMCHATQUICKENTRANCEITEM = 398;

  private static final int LAYOUT_LAYOUTIMCLAWCHATPAGEMAIN = 399;

  private static final int LAYOUT_LAYOUTIMGROUPCHATCREAM = 400;

  private static final int LAYOUT_LAYOUTIMGROUPCHATPAGEMAIN = 401;

  private static final int LAYOUT_LAYOUTIMGROUPCHATPAGEMAINNIM = 402;

  private static final int LAYOUT_LAYOUTIMGROUPCHATREACTEMOJI = 403;

  private static final int LAYOUT_LAYOUTIMPRIVATECHATPAGEMAIN = 404;

  /**
   * This is 405, the last "layout_im_" entry. The "layout_image_" layouts start at 406 because
   * "im_" sorts before "ima".
   */
  private static final int LAYOUT_LAYOUTIMPRIVATECHATREACTEMOJI = 405;

  /**
   * 406 through 423 all use the resource prefix "layout_image_edit_". Their constant names start
   * "LAYOUTIMAGE", which by name alone would interleave with the "LAYOUTIM..." constants above.
   */
  private static final int LAYOUT_LAYOUTIMAGEEDITCROPFRAGMENT = 406;

  private static final int LAYOUT_LAYOUTIMAGEEDITFRAGMENT = 407;

  private static final int LAYOUT_LAYOUTIMAGEEDITIMAGETEMPLATEFRAGMENT = 408;

  private static final int LAYOUT_LAYOUTIMAGEEDITIMAGETEMPLATEITEM = 409;

  private static final int LAYOUT_LAYOUTIMAGEEDITIMAGETEMPLATETAB = 410;

  private static final int LAYOUT_LAYOUTIMAGEEDITMARKUSER = 411;

  private static final int LAYOUT_LAYOUTIMAGEEDITPINTUFRAGMENT = 412;

  private static final int LAYOUT_LAYOUTIMAGEEDITPINTUOVERVIEW = 413;

  private static final int LAYOUT_LAYOUTIMAGEEDITPINTUTABFRAGMENT = 414;

  private static final int LAYOUT_LAYOUTIMAGEEDITPINTUTEMPLATEITEM = 415;

  private static final int LAYOUT_LAYOUTIMAGEEDITPINTUTEMPLATELIST = 416;

  private static final int LAYOUT_LAYOUTIMAGEEDITPINTUTEST = 417;

  private static final int LAYOUT_LAYOUTIMAGEEDITSTICKERDATE = 418;

  private static final int LAYOUT_LAYOUTIMAGEEDITSTICKERMENUPOPUP = 419;

  private static final int LAYOUT_LAYOUTIMAGEEDITSTICKERMONTH = 420;

  private static final int LAYOUT_LAYOUTIMAGEEDITSTICKERTIME = 421;

  private static final int LAYOUT_LAYOUTIMAGEEDITSTICKERUSERNAME = 422;

  private static final int LAYOUT_LAYOUTIMAGEEDITTESTFRAGMENT = 423;

  private static final int LAYOUT_LAYOUTINVITEWATCHCARD = 424;

  private static final int LAYOUT_LAYOUTLISTEVALIBITEMHOLDER = 425;

  private static final int LAYOUT_LAYOUTLISTHIVEITEMHOLDER = 426;

  private static final int LAYOUT_LAYOUTLOTTIELEADINGTEXTDEMO = 427;

  private static final int LAYOUT_LAYOUTMARKDOWNVIEW = 428;

  private static final int LAYOUT_LAYOUTMEDIAGALLERYITEMFILEIMAGE = 429;

  private static final int LAYOUT_LAYOUTMEDIAGALLERYITEMFILEVIDEO = 430;

  private static final int LAYOUT_LAYOUTMEDIAGALLERYITEMIMAGE = 431;

  private static final int LAYOUT_LAYOUTMEDIAGALLERYITEMLIVEPHOTO = 432;

  private static final int LAYOUT_LAYOUTMEDIAGALLERYITEMVIDEO = 433;

  private static final int LAYOUT_LAYOUTMEDIAPREVIEWIMAGEHOLDER = 434;

  private static final int LAYOUT_LAYOUTMEDIAPREVIEWVIDEOHOLDER = 435;

  private static final int LAYOUT_LAYOUTMUSICIMPORTLOCALENTRANCE = 436;

  private static final int LAYOUT_LAYOUTMUSICINFOPANEL = 437;

  /**
   * This is 438 and comes before "layout_music_photos_cover_page" at 439. "photo_" sorts before
   * "photos" because the underscore sorts before "s".
   */
  private static final int LAYOUT_LAYOUTMUSICPHOTOSETCOMP = 438;

  private static final int LAYOUT_LAYOUTMUSICPHOTOSCOVERPAGE = 439;

  private static final int LAYOUT_LAYOUTMUSICPHOTOSCOVERSETTINGTAB = 440;

  private static final int LAYOUT_LAYOUTMUSICSELECTITEM = 441;

  private static final int LAYOUT_LAYOUTMUSICSELECTLISTLAYOUT = 442;

  private static final int LAYOUT_LAYOUTNAVIGATIONITEM = 443;

  private static final int LAYOUT_LAYOUTNAVIGATIONITEMPOST = 444;

  private static final int LAYOUT_LAYOUTNAVIGATIONITEMPOSTWITHPROGRESS = 445;

  private static final int LAYOUT_LAYOUTNEGATIVEFEEDBACKHEADERITEM = 446;

  private static final int LAYOUT_LAYOUTNEGATIVEFEEDBACKITEM = 447;

  private static final int LAYOUT_LAYOUTNIMCHATLIST = 448;

  private static final int LAYOUT_LAYOUTNIMPRIVATECHATTEST = 449;

  private static final int LAYOUT_LAYOUTNOTEPKVIEW = 450;

  /**
   * Ids in this class run consecutively from 451 to 500, one per layout, fifty in all. They are
   * switch case labels, so two constants with the same value would stop compilation. A layout
   * added to this block needs the next unused number and a matching case.
   */
  private static final int LAYOUT_LAYOUTNOTESEARCHPOPUP = 451;

  private static final int LAYOUT_LAYOUTNOTESHAREBAR = 452;

  private static final int LAYOUT_LAYOUTNOTEVOTEITEM = 453;

  private static final int LAYOUT_LAYOUTNOTEVOTEVIEW = 454;

  private static final int LAYOUT_LAYOUTNOTIFYMSGTYPESELECTOR = 455;

  private static final int LAYOUT_LAYOUTPREVIEWBG = 456;

  private static final int LAYOUT_LAYOUTPREVIEWCLAWAVATAR = 457;

  private static final int LAYOUT_LAYOUTPREVIEWHEAD = 458;

  private static final int LAYOUT_LAYOUTPRIVACYPOLICY = 459;

  private static final int LAYOUT_LAYOUTPROFILECOLLECTIONSCONTAINER = 460;

  private static final int LAYOUT_LAYOUTPROFILECOLLECTIONSSCROLLVIEW = 461;

  private static final int LAYOUT_LAYOUTPROFILEINTERACTIONENTRANCE = 462;

  private static final int LAYOUT_LAYOUTPROFILERECCOLLECTIONHOLDER = 463;

  private static final int LAYOUT_LAYOUTPROFILESTATUSBAR = 464;

  private static final int LAYOUT_LAYOUTPUBLISHSHARE = 465;

  private static final int LAYOUT_LAYOUTPUBLISHSTATUSBAR = 466;

  private static final int LAYOUT_LAYOUTRANKITEMHOLDER = 467;

  private static final int LAYOUT_LAYOUTRECGAMETAGVIEW = 468;

  private static final int LAYOUT_LAYOUTRECENTUSERHEADERITEM = 469;

  private static final int LAYOUT_LAYOUTRECENTUSERITEM = 470;

  private static final int LAYOUT_LAYOUTRECORDDETAILVIDEO = 471;

  private static final int LAYOUT_LAYOUTRNFRAGMENT = 472;

  private static final int LAYOUT_LAYOUTRNTESTFRAGMENT = 473;

  private static final int LAYOUT_LAYOUTSCOREOBJCOLLECTIONITEM = 474;

  private static final int LAYOUT_LAYOUTSCOREOBJHOLDER = 475;

  private static final int LAYOUT_LAYOUTSEARCHPOPUP = 476;

  private static final int LAYOUT_LAYOUTSEARCHRESULTITEM = 477;

  private static final int LAYOUT_LAYOUTSEARCHTOPBAR = 478;

  private static final int LAYOUT_LAYOUTSELECTMUSICPHOTOSCOVER = 479;

  private static final int LAYOUT_LAYOUTSTAGGEREDIMGITEMHOLDER = 480;

  private static final int LAYOUT_LAYOUTSTATUSVIEW = 481;

  private static final int LAYOUT_LAYOUTSWITCHACCOUNTITEM = 482;

  private static final int LAYOUT_LAYOUTTEXTPROGRESSDIALOG = 483;

  private static final int LAYOUT_LAYOUTTHEMETESTFRAGMENT = 484;

  private static final int LAYOUT_LAYOUTTOPICITEMHOLDER = 485;

  private static final int LAYOUT_LAYOUTUSERSELECTINDEXBAR = 486;

  private static final int LAYOUT_LAYOUTVIDEOAUDIOEXTRACTFRAGMENT = 487;

  private static final int LAYOUT_LAYOUTVIDEOPREVIEWPAGE = 488;

  private static final int LAYOUT_LAYOUTVIEWPAGER2INDICATORDEMO = 489;

  private static final int LAYOUT_LAYOUTWIDGETADDDIALOG = 490;

  private static final int LAYOUT_LAYOUTWIDGETGUIDEPANEL = 491;

  private static final int LAYOUT_LISTFOOTER = 492;

  private static final int LAYOUT_MARKEDALBUMUPLOADIMGCOMP = 493;

  private static final int LAYOUT_MARKEDIMGCOMP = 494;

  private static final int LAYOUT_NEWGROUPMEMBERLISTPAGELAYOUT = 495;

  /**
   * This is 496 and comes before the "news_" layouts at 497. The resource name is
   * "new_serach_result_layout", and "new_" sorts before "news" because the underscore sorts before
   * "s".
   */
  private static final int LAYOUT_NEWSERACHRESULTLAYOUT = 496;

  private static final int LAYOUT_NEWSBASESTATESEARCHEMPTYVIEWITEM = 497;

  private static final int LAYOUT_NEWSMEDIAPUBLISHITEMLAYOUT = 498;

  private static final int LAYOUT_NEWSNOTIFYCOMPONENTLAYOUT = 499;

  /**
   * Last id of the block. A layoutId above 500 or below 451 matches no case in
   * createLayoutBinding3 and falls through to its null return.
   *
   * 500 is the highest value. The lookup above is sized 567, which leaves 67 free slots above the
   * 500 entries put by fillFirstLayoutIds: putLayoutIds501To569 fills 69 of them with the ids 501 to 569.
   */
  private static final int LAYOUT_NEWSREADERPUBLISHADDDIALOG = 500;

  /**
   * Maps each data-bound layout resource id to a small internal number from 1 to 500, held in one
   * SparseIntArray. The internal numbers are unique and consecutive. Within this class, a resource
   * id is linked to its number only by the put calls below, so a constant and its put must be
   * changed together.
   */
  // Fills the table that maps layout resource ids to their numeric binding ids, for ids 1 to 500.
  private static void fillFirstLayoutIds() {
    // The Nth put in this method stores the value N. This gives a quick check that each resource
    // is paired with the constant derived from its own name. For example, the put for
    // "biz_verify_step_2_layout" must store 119, not 118.
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.activity_component_showcase, LAYOUT_ACTIVITYCOMPONENTSHOWCASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.album_activity_album, LAYOUT_ALBUMACTIVITYALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.album_activity_album_new, LAYOUT_ALBUMACTIVITYALBUMNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.album_fragment_album_gallery, LAYOUT_ALBUMFRAGMENTALBUMGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.album_gallery_preview_fragment_new, LAYOUT_ALBUMGALLERYPREVIEWFRAGMENTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.album_publish_edit_fragment, LAYOUT_ALBUMPUBLISHEDITFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.base_list_by_vm_page_layout, LAYOUT_BASELISTBYVMPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.base_search_fragment_layout, LAYOUT_BASESEARCHFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.base_widgets_name_auth, LAYOUT_BASEWIDGETSNAMEAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_add_eva_lib_layout, LAYOUT_BIZADDEVALIBLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_at_user_select_item_layout, LAYOUT_BIZATUSERSELECTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_chat_file_detail, LAYOUT_BIZCHATFILEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_chat_list_popup_layout, LAYOUT_BIZCHATLISTPOPUPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_comment_distribute_reward_layout, LAYOUT_BIZCOMMENTDISTRIBUTEREWARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_comment_header_holder_layout, LAYOUT_BIZCOMMENTHEADERHOLDERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_comment_menu_layout, LAYOUT_BIZCOMMENTMENULAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_comment_reward_layout, LAYOUT_BIZCOMMENTREWARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_comment_reward_user_list_fragment_layout, LAYOUT_BIZCOMMENTREWARDUSERLISTFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_company_add_layout, LAYOUT_BIZCOMPANYADDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_company_selector_layout, LAYOUT_BIZCOMPANYSELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_country_selector_layout, LAYOUT_BIZCOUNTRYSELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_date_selector_layout, LAYOUT_BIZDATESELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_deadline_date_selector_layout, LAYOUT_BIZDEADLINEDATESELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_detail_comp, LAYOUT_BIZDETAILCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_edit_claw_profile_list_layout, LAYOUT_BIZEDITCLAWPROFILELISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_ency_info_view, LAYOUT_BIZENCYINFOVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_evalib_detail_fragment_layout, LAYOUT_BIZEVALIBDETAILFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_evalib_detail_tab_fragment_layout, LAYOUT_BIZEVALIBDETAILTABFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_fav_collection_list_item, LAYOUT_BIZFAVCOLLECTIONLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_fav_topic_list_item, LAYOUT_BIZFAVTOPICLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_favorite_collection_list_fragment_layout, LAYOUT_BIZFAVORITECOLLECTIONLISTFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_favorite_tab_fragment_layout, LAYOUT_BIZFAVORITETABFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_favorite_topic_list_fragment_layout, LAYOUT_BIZFAVORITETOPICLISTFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_group_chat_album_publish_layout, LAYOUT_BIZGROUPCHATALBUMPUBLISHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_hive_admin_user_item_layout, LAYOUT_BIZHIVEADMINUSERITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_hive_admin_user_layout, LAYOUT_BIZHIVEADMINUSERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_hive_board_item_layout, LAYOUT_BIZHIVEBOARDITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_hive_board_list_layout, LAYOUT_BIZHIVEBOARDLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_hive_guide_layout, LAYOUT_BIZHIVEGUIDELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_hive_honor_tab_fragment_layout, LAYOUT_BIZHIVEHONORTABFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_hive_intro_layout, LAYOUT_BIZHIVEINTROLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_hive_white_user_apply_layout, LAYOUT_BIZHIVEWHITEUSERAPPLYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_im_chat_strangers_chat_list_fragment, LAYOUT_BIZIMCHATSTRANGERSCHATLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_im_group_chat_join_for_qustion, LAYOUT_BIZIMGROUPCHATJOINFORQUSTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_im_group_member_item, LAYOUT_BIZIMGROUPMEMBERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_immersive_collection_comp, LAYOUT_BIZIMMERSIVECOLLECTIONCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_immersive_vote_comp, LAYOUT_BIZIMMERSIVEVOTECOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_input_widget_emoji_custom_page, LAYOUT_BIZINPUTWIDGETEMOJICUSTOMPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_join_hive_list_item_layout, LAYOUT_BIZJOINHIVELISTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_join_hive_list_layout, LAYOUT_BIZJOINHIVELISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_large_emoji_layout, LAYOUT_BIZLARGEEMOJILAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_list_ency_entry_media_view_layout, LAYOUT_BIZLISTENCYENTRYMEDIAVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_list_ency_name_view_layout, LAYOUT_BIZLISTENCYNAMEVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_login_country_select_item_layout, LAYOUT_BIZLOGINCOUNTRYSELECTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_login_country_selector_layout, LAYOUT_BIZLOGINCOUNTRYSELECTORLAYOUT);
    // 57 and 58 map "biz_major_list_layout" and "biz_major_selector_layout". They are distinct
    // keys, so both entries are kept even though the names share a prefix.
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_major_list_layout, LAYOUT_BIZMAJORLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_major_selector_layout, LAYOUT_BIZMAJORSELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_message_sub_tab_item, LAYOUT_BIZMESSAGESUBTABITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_own_location_selector_layout, LAYOUT_BIZOWNLOCATIONSELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_own_time_selector_layout, LAYOUT_BIZOWNTIMESELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_paster_at_user_fragment, LAYOUT_BIZPASTERATUSERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_paster_at_user_list_view, LAYOUT_BIZPASTERATUSERLISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_paster_at_user_view, LAYOUT_BIZPASTERATUSERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_add_comment_reward_layout, LAYOUT_BIZPUBLISHADDCOMMENTREWARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_add_draw_prize_item_layout, LAYOUT_BIZPUBLISHADDDRAWPRIZEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_add_draw_prize_layout, LAYOUT_BIZPUBLISHADDDRAWPRIZELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_add_prize_item, LAYOUT_BIZPUBLISHADDPRIZEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_at_user_select_item_layout, LAYOUT_BIZPUBLISHATUSERSELECTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_game_image_select_panel_layout, LAYOUT_BIZPUBLISHGAMEIMAGESELECTPANELLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_layout, LAYOUT_BIZPUBLISHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_location_select_item_layout, LAYOUT_BIZPUBLISHLOCATIONSELECTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_location_selector_layout, LAYOUT_BIZPUBLISHLOCATIONSELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_long_text_template_generate_view, LAYOUT_BIZPUBLISHLONGTEXTTEMPLATEGENERATEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_more_tools_layout, LAYOUT_BIZPUBLISHMORETOOLSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_pic_select_fragment_layout, LAYOUT_BIZPUBLISHPICSELECTFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_pk_create_layout, LAYOUT_BIZPUBLISHPKCREATELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_private_chat_text_select, LAYOUT_BIZPUBLISHPRIVATECHATTEXTSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_reader_preview_layout, LAYOUT_BIZPUBLISHREADERPREVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_router_layout, LAYOUT_BIZPUBLISHROUTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_score_obj_search_item_layout, LAYOUT_BIZPUBLISHSCOREOBJSEARCHITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_search_score_obj_layout, LAYOUT_BIZPUBLISHSEARCHSCOREOBJLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_text_image_edit_fragment_layout, LAYOUT_BIZPUBLISHTEXTIMAGEEDITFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_text_image_generate_view, LAYOUT_BIZPUBLISHTEXTIMAGEGENERATEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_visible_range_selector_layout, LAYOUT_BIZPUBLISHVISIBLERANGESELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_vote_create_layout, LAYOUT_BIZPUBLISHVOTECREATELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_vote_option_item, LAYOUT_BIZPUBLISHVOTEOPTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_publish_vote_pk_panel_layout, LAYOUT_BIZPUBLISHVOTEPKPANELLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_range_time_selector_layout, LAYOUT_BIZRANGETIMESELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_rank_collection_fragment_layout, LAYOUT_BIZRANKCOLLECTIONFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_rank_detail_fragment_layout, LAYOUT_BIZRANKDETAILFRAGMENTLAYOUT);
    // The scoreobj list item and "..._item2" are separate resources with separate numbers, 92 and
    // 93. Merging them into one key would leave one of the two numbers unreachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_rank_detail_scoreobj_list_item, LAYOUT_BIZRANKDETAILSCOREOBJLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_rank_detail_scoreobj_list_item2, LAYOUT_BIZRANKDETAILSCOREOBJLISTITEM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_rank_eva_lib_entry_item, LAYOUT_BIZRANKEVALIBENTRYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_rank_list_fragment_layout, LAYOUT_BIZRANKLISTFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_rank_list_item, LAYOUT_BIZRANKLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_rank_topic_fragment_layout, LAYOUT_BIZRANKTOPICFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_rank_topic_list_fragment_layout, LAYOUT_BIZRANKTOPICLISTFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_school_selector_layout, LAYOUT_BIZSCHOOLSELECTORLAYOUT);
    // The resource here is "biz_score_object_detail_fragment_layout" (value 100). The next three
    // puts use "biz_scoreobj_" and "biz_scorobj_". The three spellings are three different keys,
    // and each must keep its own value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_score_object_detail_fragment_layout, LAYOUT_BIZSCOREOBJECTDETAILFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_scoreobj_create_layout, LAYOUT_BIZSCOREOBJCREATELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_scoreobj_more_panel_layout, LAYOUT_BIZSCOREOBJMOREPANELLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_scorobj_score_panel_layout, LAYOUT_BIZSCOROBJSCOREPANELLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_select_at_user_layout, LAYOUT_BIZSELECTATUSERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_select_hive_layout, LAYOUT_BIZSELECTHIVELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_select_location_layout, LAYOUT_BIZSELECTLOCATIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_select_mood_layout, LAYOUT_BIZSELECTMOODLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_share_dislike_fragment_layout, LAYOUT_BIZSHAREDISLIKEFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_sns_select_layout, LAYOUT_BIZSNSSELECTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_square_list_fragment_layout, LAYOUT_BIZSQUARELISTFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_square_list_item, LAYOUT_BIZSQUARELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_topbar_group_chat_title, LAYOUT_BIZTOPBARGROUPCHATTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_topic_detail_child_contianer, LAYOUT_BIZTOPICDETAILCHILDCONTIANER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_topic_detail_main, LAYOUT_BIZTOPICDETAILMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_verify_example_layout, LAYOUT_BIZVERIFYEXAMPLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_verify_info_layout, LAYOUT_BIZVERIFYINFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_verify_layout, LAYOUT_BIZVERIFYLAYOUT);
    // The resource name has no underscore before the "3". The next put's resource has one before
    // the "2". These two puts store 118 and 119 in name order, which is the reverse of the step
    // numbers.
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_verify_step3_layout, LAYOUT_BIZVERIFYSTEP3LAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_verify_step_2_layout, LAYOUT_BIZVERIFYSTEP2LAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_wallet_bind_ali_pay_layout, LAYOUT_BIZWALLETBINDALIPAYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_wallet_bind_dialog, LAYOUT_BIZWALLETBINDDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_wallet_bind_info_layout, LAYOUT_BIZWALLETBINDINFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_wallet_bind_text_layout, LAYOUT_BIZWALLETBINDTEXTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_wallet_cash_out_management_layout, LAYOUT_BIZWALLETCASHOUTMANAGEMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.biz_wallet_tax_tip_dialog, LAYOUT_BIZWALLETTAXTIPDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.chat_cream_base_item_layout, LAYOUT_CHATCREAMBASEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.chat_cream_img_holder_layout, LAYOUT_CHATCREAMIMGHOLDERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.chat_cream_text_holder_layout, LAYOUT_CHATCREAMTEXTHOLDERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.chat_group_created_joined_tab, LAYOUT_CHATGROUPCREATEDJOINEDTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.chat_quick_reply_emoji_panel, LAYOUT_CHATQUICKREPLYEMOJIPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.collection_detail_head_comp, LAYOUT_COLLECTIONDETAILHEADCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.collection_note_comp, LAYOUT_COLLECTIONNOTECOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.collection_note_list_holder_item, LAYOUT_COLLECTIONNOTELISTHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.comment_draw_prize_comp, LAYOUT_COMMENTDRAWPRIZECOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.comment_draw_prize_immer_comp, LAYOUT_COMMENTDRAWPRIZEIMMERCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.comment_reward_comp, LAYOUT_COMMENTREWARDCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.comment_reward_immersive_comp, LAYOUT_COMMENTREWARDIMMERSIVECOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.dialog_publish_declaration_intercept, LAYOUT_DIALOGPUBLISHDECLARATIONINTERCEPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.discover_activity_item, LAYOUT_DISCOVERACTIVITYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.eva_lib_entry_item_comp, LAYOUT_EVALIBENTRYITEMCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.eva_lib_label_list_view, LAYOUT_EVALIBLABELLISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.eva_lib_label_view, LAYOUT_EVALIBLABELVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.eva_lib_scroll_label_view, LAYOUT_EVALIBSCROLLLABELVIEW);
    // This key is "evalib_detail_head_comp" with no underscore inside "evalib". It is a different
    // resource from the four "eva_lib_" keys above and must keep value 144.
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.evalib_detail_head_comp, LAYOUT_EVALIBDETAILHEADCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.filter_dialog_item, LAYOUT_FILTERDIALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.filter_dialog_view, LAYOUT_FILTERDIALOGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_ai_record, LAYOUT_FRAGMENTAIRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_ai_refine_text_edit, LAYOUT_FRAGMENTAIREFINETEXTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_audio_recognize_preview, LAYOUT_FRAGMENTAUDIORECOGNIZEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_bind_new_phone_conflict, LAYOUT_FRAGMENTBINDNEWPHONECONFLICT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_bind_new_phone_number, LAYOUT_FRAGMENTBINDNEWPHONENUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_change_bind, LAYOUT_FRAGMENTCHANGEBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_chat_list_state, LAYOUT_FRAGMENTCHATLISTSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_chat_media_list, LAYOUT_FRAGMENTCHATMEDIALIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_claw_chat_settings, LAYOUT_FRAGMENTCLAWCHATSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_claw_figure_gallery_demo, LAYOUT_FRAGMENTCLAWFIGUREGALLERYDEMO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_claw_personality_edit, LAYOUT_FRAGMENTCLAWPERSONALITYEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_collection_detail_layout, LAYOUT_FRAGMENTCOLLECTIONDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_collection_list_layout, LAYOUT_FRAGMENTCOLLECTIONLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_commmon_media_preview_layout, LAYOUT_FRAGMENTCOMMMONMEDIAPREVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_custom_emoji_preview, LAYOUT_FRAGMENTCUSTOMEMOJIPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_customer_service_answer_detail_layout, LAYOUT_FRAGMENTCUSTOMERSERVICEANSWERDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_customer_service_center_layout, LAYOUT_FRAGMENTCUSTOMERSERVICECENTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_dissatisfaction_popup, LAYOUT_FRAGMENTDISSATISFACTIONPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_draft, LAYOUT_FRAGMENTDRAFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_font_scale_setting, LAYOUT_FRAGMENTFONTSCALESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_group_album_gallery, LAYOUT_FRAGMENTGROUPALBUMGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_hive, LAYOUT_FRAGMENTHIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_hive_detail_layout, LAYOUT_FRAGMENTHIVEDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_hive_join_apply_list, LAYOUT_FRAGMENTHIVEJOINAPPLYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_hive_square, LAYOUT_FRAGMENTHIVESQUARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_im_file_clean, LAYOUT_FRAGMENTIMFILECLEAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_im_file_clean_list_preview, LAYOUT_FRAGMENTIMFILECLEANLISTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_im_group_announcement, LAYOUT_FRAGMENTIMGROUPANNOUNCEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_im_group_manage_join_condition, LAYOUT_FRAGMENTIMGROUPMANAGEJOINCONDITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_im_group_set_admins, LAYOUT_FRAGMENTIMGROUPSETADMINS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_im_group_welcome_word, LAYOUT_FRAGMENTIMGROUPWELCOMEWORD);
    // "fragment_im_msg_notify_setting" (178) and "fragment_immersive_video_more_action" (179)
    // differ only in what follows "im". Their values follow the underscore ordering of the
    // resource names.
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_im_msg_notify_setting, LAYOUT_FRAGMENTIMMSGNOTIFYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_immersive_video_more_action, LAYOUT_FRAGMENTIMMERSIVEVIDEOMOREACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_location_test, LAYOUT_FRAGMENTLOCATIONTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_login, LAYOUT_FRAGMENTLOGIN);
    // Two message-tab fragments are mapped here, "fragment_main_message_tab" (182) and
    // "fragment_main_msg_tab" (183). Both need entries because they are separate resource ids.
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_main_message_tab, LAYOUT_FRAGMENTMAINMESSAGETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_main_msg_tab, LAYOUT_FRAGMENTMAINMSGTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_main_tab_home, LAYOUT_FRAGMENTMAINTABHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_main_tab_home_check_in_guide, LAYOUT_FRAGMENTMAINTABHOMECHECKINGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_main_tab_pc, LAYOUT_FRAGMENTMAINTABPC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_main_tab_square, LAYOUT_FRAGMENTMAINTABSQUARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_media_preview, LAYOUT_FRAGMENTMEDIAPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_media_preview_new, LAYOUT_FRAGMENTMEDIAPREVIEWNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_music_album_edit_layout, LAYOUT_FRAGMENTMUSICALBUMEDITLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_music_album_preview_layout, LAYOUT_FRAGMENTMUSICALBUMPREVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_nonage_activate, LAYOUT_FRAGMENTNONAGEACTIVATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_nonage_deactivate, LAYOUT_FRAGMENTNONAGEDEACTIVATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_nonage_documentation, LAYOUT_FRAGMENTNONAGEDOCUMENTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_nonage_forget_password, LAYOUT_FRAGMENTNONAGEFORGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_nonage_mode, LAYOUT_FRAGMENTNONAGEMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_note_preview, LAYOUT_FRAGMENTNOTEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_privacy_dialog, LAYOUT_FRAGMENTPRIVACYDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_profile_edit_text, LAYOUT_FRAGMENTPROFILEEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_profile_edit_verify, LAYOUT_FRAGMENTPROFILEEDITVERIFY);
    // "fragment_profile_im_switch" (202) and "fragment_profile_img_preview" (203) are separate
    // keys that share a prefix. The underscore places the first one ahead.
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_profile_im_switch, LAYOUT_FRAGMENTPROFILEIMSWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_profile_img_preview, LAYOUT_FRAGMENTPROFILEIMGPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_publish_advanced_own_statement, LAYOUT_FRAGMENTPUBLISHADVANCEDOWNSTATEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_recent_users, LAYOUT_FRAGMENTRECENTUSERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_record_capture_time_list, LAYOUT_FRAGMENTRECORDCAPTURETIMELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_record_detail, LAYOUT_FRAGMENTRECORDDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_record_list, LAYOUT_FRAGMENTRECORDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_record_publish_edit, LAYOUT_FRAGMENTRECORDPUBLISHEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_self_private_rec, LAYOUT_FRAGMENTSELFPRIVATEREC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_share_select_group_chat, LAYOUT_FRAGMENTSHARESELECTGROUPCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_showcase_animation, LAYOUT_FRAGMENTSHOWCASEANIMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_showcase_common_ui, LAYOUT_FRAGMENTSHOWCASECOMMONUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_showcase_image, LAYOUT_FRAGMENTSHOWCASEIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_showcase_input, LAYOUT_FRAGMENTSHOWCASEINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_showcase_layout, LAYOUT_FRAGMENTSHOWCASELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_showcase_list, LAYOUT_FRAGMENTSHOWCASELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_showcase_progress, LAYOUT_FRAGMENTSHOWCASEPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_showcase_tab_nav, LAYOUT_FRAGMENTSHOWCASETABNAV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_showcase_text, LAYOUT_FRAGMENTSHOWCASETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_showcase_theme, LAYOUT_FRAGMENTSHOWCASETHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_showcase_utility, LAYOUT_FRAGMENTSHOWCASEUTILITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_speech, LAYOUT_FRAGMENTSPEECH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_storage_space, LAYOUT_FRAGMENTSTORAGESPACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_switch_account, LAYOUT_FRAGMENTSWITCHACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_test, LAYOUT_FRAGMENTTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_test_account, LAYOUT_FRAGMENTTESTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_transfer_download, LAYOUT_FRAGMENTTRANSFERDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_transfer_list, LAYOUT_FRAGMENTTRANSFERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_transfer_upload, LAYOUT_FRAGMENTTRANSFERUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_verify_phone_num, LAYOUT_FRAGMENTVERIFYPHONENUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_verify_phone_num_unavailable, LAYOUT_FRAGMENTVERIFYPHONENUMUNAVAILABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_voice_chat, LAYOUT_FRAGMENTVOICECHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.fragment_widget_add, LAYOUT_FRAGMENTWIDGETADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.gift_panel_fragment, LAYOUT_GIFTPANELFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.gift_wall, LAYOUT_GIFTWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.group_add_members_page, LAYOUT_GROUPADDMEMBERSPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.group_file_page_layout, LAYOUT_GROUPFILEPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.group_members_manager_layout, LAYOUT_GROUPMEMBERSMANAGERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.group_photo_container_layout, LAYOUT_GROUPPHOTOCONTAINERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.group_remove_members_page, LAYOUT_GROUPREMOVEMEMBERSPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.hive_activity_comp, LAYOUT_HIVEACTIVITYCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.hive_detail_head_comp, LAYOUT_HIVEDETAILHEADCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.hive_join_comp, LAYOUT_HIVEJOINCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.hive_join_float_comp, LAYOUT_HIVEJOINFLOATCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.hive_pulibsh_float_comp, LAYOUT_HIVEPULIBSHFLOATCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.im_album_upload_img, LAYOUT_IMALBUMUPLOADIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.im_file_holder_item, LAYOUT_IMFILEHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.im_file_page_bottom_view, LAYOUT_IMFILEPAGEBOTTOMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.im_file_page_layout, LAYOUT_IMFILEPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.im_group_entry_item_comp, LAYOUT_IMGROUPENTRYITEMCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.im_group_file_header_holder_item, LAYOUT_IMGROUPFILEHEADERHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.im_group_file_holder_item, LAYOUT_IMGROUPFILEHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.im_group_file_top_right_layout, LAYOUT_IMGROUPFILETOPRIGHTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.im_group_mute_header_holder_item, LAYOUT_IMGROUPMUTEHEADERHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.im_group_mute_memeber_holder_item, LAYOUT_IMGROUPMUTEMEMEBERHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.im_group_photo_header_holder_item, LAYOUT_IMGROUPPHOTOHEADERHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.im_group_photo_holder_item, LAYOUT_IMGROUPPHOTOHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.im_group_photo_title_holder_item, LAYOUT_IMGROUPPHOTOTITLEHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.im_group_upload_record_holder_item, LAYOUT_IMGROUPUPLOADRECORDHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.im_mute_member_comp, LAYOUT_IMMUTEMEMBERCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.im_new_memeber_holder_item, LAYOUT_IMNEWMEMEBERHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.im_search_memeber_holder_item, LAYOUT_IMSEARCHMEMEBERHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.im_select_member_comp, LAYOUT_IMSELECTMEMBERCOMP);
    // This is the last "im_" put (265). The next two keys begin "immersive_" and carry 266 and
    // 267.
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.im_select_search_member_comp, LAYOUT_IMSELECTSEARCHMEMBERCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.immersive_detail_comp, LAYOUT_IMMERSIVEDETAILCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.immersive_verify_info_comp, LAYOUT_IMMERSIVEVERIFYINFOCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.include_im_file_clean_bottom_bar, LAYOUT_INCLUDEIMFILECLEANBOTTOMBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_ai_record_card, LAYOUT_ITEMAIRECORDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_claw_chat_style, LAYOUT_ITEMCLAWCHATSTYLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_collection_list_item, LAYOUT_ITEMCOLLECTIONLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_dissatisfaction_reason, LAYOUT_ITEMDISSATISFACTIONREASON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_hive_join_apply_pending, LAYOUT_ITEMHIVEJOINAPPLYPENDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_hive_join_apply_processed, LAYOUT_ITEMHIVEJOINAPPLYPROCESSED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_im_file_clean_list_preview, LAYOUT_ITEMIMFILECLEANLISTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_im_file_conversation, LAYOUT_ITEMIMFILECONVERSATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_im_file_sort_header, LAYOUT_ITEMIMFILESORTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_join_application_list, LAYOUT_ITEMJOINAPPLICATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_publish_own_statement, LAYOUT_ITEMPUBLISHOWNSTATEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_record_ai_entry, LAYOUT_ITEMRECORDAIENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_record_card, LAYOUT_ITEMRECORDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_record_detail_image, LAYOUT_ITEMRECORDDETAILIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_record_edit_add_media, LAYOUT_ITEMRECORDEDITADDMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_record_edit_media, LAYOUT_ITEMRECORDEDITMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_record_edit_video_media, LAYOUT_ITEMRECORDEDITVIDEOMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_record_image, LAYOUT_ITEMRECORDIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_record_year_header, LAYOUT_ITEMRECORDYEARHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_storage_entry, LAYOUT_ITEMSTORAGEENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_test_account, LAYOUT_ITEMTESTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.item_widget_guide_step, LAYOUT_ITEMWIDGETGUIDESTEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_add_contents_to_collection_selected, LAYOUT_LAYOUTADDCONTENTSTOCOLLECTIONSELECTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_add_contents_to_collection_view, LAYOUT_LAYOUTADDCONTENTSTOCOLLECTIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_ai_record_empty, LAYOUT_LAYOUTAIRECORDEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_ai_record_error, LAYOUT_LAYOUTAIRECORDERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_ai_record_loading, LAYOUT_LAYOUTAIRECORDLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_ai_record_not_enabled, LAYOUT_LAYOUTAIRECORDNOTENABLED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_ai_record_publish_queue_bar, LAYOUT_LAYOUTAIRECORDPUBLISHQUEUEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_audio_record, LAYOUT_LAYOUTAUDIORECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_audio_record_dynamic, LAYOUT_LAYOUTAUDIORECORDDYNAMIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_audio_record_guide, LAYOUT_LAYOUTAUDIORECORDGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_audio_record_static, LAYOUT_LAYOUTAUDIORECORDSTATIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_banner_item_holder, LAYOUT_LAYOUTBANNERITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_bee_ai_intro_panel, LAYOUT_LAYOUTBEEAIINTROPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_bottom_dialog_switch_account, LAYOUT_LAYOUTBOTTOMDIALOGSWITCHACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_caption_ai_thinking, LAYOUT_LAYOUTCAPTIONAITHINKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_caption_text_item, LAYOUT_LAYOUTCAPTIONTEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_chat_background_select, LAYOUT_LAYOUTCHATBACKGROUNDSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_chat_connection_status_view, LAYOUT_LAYOUTCHATCONNECTIONSTATUSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_chat_group_list, LAYOUT_LAYOUTCHATGROUPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_chat_group_select_list, LAYOUT_LAYOUTCHATGROUPSELECTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_chat_group_select_list_normal_item, LAYOUT_LAYOUTCHATGROUPSELECTLISTNORMALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_chat_list_header, LAYOUT_LAYOUTCHATLISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_chat_list_header_entrance, LAYOUT_LAYOUTCHATLISTHEADERENTRANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_chat_list_item_group, LAYOUT_LAYOUTCHATLISTITEMGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_chat_unread_view, LAYOUT_LAYOUTCHATUNREADVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_claw_figure_card, LAYOUT_LAYOUTCLAWFIGURECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_claw_figure_guide, LAYOUT_LAYOUTCLAWFIGUREGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_claw_home_entry, LAYOUT_LAYOUTCLAWHOMEENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_collection_manage_notes_view, LAYOUT_LAYOUTCOLLECTIONMANAGENOTESVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_collection_video_note_list, LAYOUT_LAYOUTCOLLECTIONVIDEONOTELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_comment_ai_thinking, LAYOUT_LAYOUTCOMMENTAITHINKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_comment_full_content_panel, LAYOUT_LAYOUTCOMMENTFULLCONTENTPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_comment_item_gift_prefix, LAYOUT_LAYOUTCOMMENTITEMGIFTPREFIX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_comment_item_suffix, LAYOUT_LAYOUTCOMMENTITEMSUFFIX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_create_collection_view, LAYOUT_LAYOUTCREATECOLLECTIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_create_group_chat_view, LAYOUT_LAYOUTCREATEGROUPCHATVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_default_search_popup, LAYOUT_LAYOUTDEFAULTSEARCHPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_draft_publishing, LAYOUT_LAYOUTDRAFTPUBLISHING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_draft_text2img_item_holder, LAYOUT_LAYOUTDRAFTTEXT2IMGITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_edit_group_chat_view, LAYOUT_LAYOUTEDITGROUPCHATVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_edit_profile_avatar_entrance, LAYOUT_LAYOUTEDITPROFILEAVATARENTRANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_empty_and_error_view, LAYOUT_LAYOUTEMPTYANDERRORVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_ency_item_holder, LAYOUT_LAYOUTENCYITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_feed_common_activity_item_holder, LAYOUT_LAYOUTFEEDCOMMONACTIVITYITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_feed_feedback_popup, LAYOUT_LAYOUTFEEDFEEDBACKPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_feed_league_item_holder, LAYOUT_LAYOUTFEEDLEAGUEITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_file_audio_preview_page, LAYOUT_LAYOUTFILEAUDIOPREVIEWPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_frame_extractor_cover_tab, LAYOUT_LAYOUTFRAMEEXTRACTORCOVERTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_frame_extractor_cover_tab_new, LAYOUT_LAYOUTFRAMEEXTRACTORCOVERTABNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_frame_extractor_page, LAYOUT_LAYOUTFRAMEEXTRACTORPAGE);
    // The "_v2" page (341) follows the plain page (340) because the plain name is a prefix of the
    // "_v2" name.
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_frame_extractor_page_v2, LAYOUT_LAYOUTFRAMEEXTRACTORPAGEV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_frame_extractor_preview_tab, LAYOUT_LAYOUTFRAMEEXTRACTORPREVIEWTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_group_chat_info, LAYOUT_LAYOUTGROUPCHATINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_group_top_message_outer_item, LAYOUT_LAYOUTGROUPTOPMESSAGEOUTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_group_top_messages, LAYOUT_LAYOUTGROUPTOPMESSAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_group_top_messages_item, LAYOUT_LAYOUTGROUPTOPMESSAGESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_hive_group_display_item, LAYOUT_LAYOUTHIVEGROUPDISPLAYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_hive_group_select, LAYOUT_LAYOUTHIVEGROUPSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_hive_group_select_item, LAYOUT_LAYOUTHIVEGROUPSELECTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_hive_group_tips_item, LAYOUT_LAYOUTHIVEGROUPTIPSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_hive_item_view, LAYOUT_LAYOUTHIVEITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_hive_tab_item_view, LAYOUT_LAYOUTHIVETABITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_home_drawer, LAYOUT_LAYOUTHOMEDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_home_drawer_item, LAYOUT_LAYOUTHOMEDRAWERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_bot_mark_item, LAYOUT_LAYOUTIMCHATBOTMARKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_bot_suggestion_item, LAYOUT_LAYOUTIMCHATBOTSUGGESTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_group_manage_audit_list, LAYOUT_LAYOUTIMCHATGROUPMANAGEAUDITLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_input, LAYOUT_LAYOUTIMCHATINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_active, LAYOUT_LAYOUTIMCHATPAGEMSGACTIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_active_user_item, LAYOUT_LAYOUTIMCHATPAGEMSGACTIVEUSERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_album_upload, LAYOUT_LAYOUTIMCHATPAGEMSGALBUMUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_audio, LAYOUT_LAYOUTIMCHATPAGEMSGAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_base, LAYOUT_LAYOUTIMCHATPAGEMSGBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_card, LAYOUT_LAYOUTIMCHATPAGEMSGCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_emoji, LAYOUT_LAYOUTIMCHATPAGEMSGEMOJI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_empty, LAYOUT_LAYOUTIMCHATPAGEMSGEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_file, LAYOUT_LAYOUTIMCHATPAGEMSGFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_file_video_or_img, LAYOUT_LAYOUTIMCHATPAGEMSGFILEVIDEOORIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_gift_content, LAYOUT_LAYOUTIMCHATPAGEMSGGIFTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_img, LAYOUT_LAYOUTIMCHATPAGEMSGIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_invite, LAYOUT_LAYOUTIMCHATPAGEMSGINVITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_live_photo, LAYOUT_LAYOUTIMCHATPAGEMSGLIVEPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_nick, LAYOUT_LAYOUTIMCHATPAGEMSGNICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_notification, LAYOUT_LAYOUTIMCHATPAGEMSGNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_reference, LAYOUT_LAYOUTIMCHATPAGEMSGREFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_share_bangdan_item, LAYOUT_LAYOUTIMCHATPAGEMSGSHAREBANGDANITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_share_content, LAYOUT_LAYOUTIMCHATPAGEMSGSHARECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_share_sub_content_ai_article, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTAIARTICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_share_sub_content_bangdan, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTBANGDAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_share_sub_content_claw_profile, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTCLAWPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_share_sub_content_collection, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTCOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_share_sub_content_dynamic, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTDYNAMIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_share_sub_content_ency, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTENCY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_share_sub_content_evalib, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTEVALIB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_share_sub_content_game, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_share_sub_content_hive, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTHIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_share_sub_content_profile, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_share_sub_content_rank, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_share_sub_content_rate_obj, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTRATEOBJ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_submit_resume, LAYOUT_LAYOUTIMCHATPAGEMSGSUBMITRESUME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_text, LAYOUT_LAYOUTIMCHATPAGEMSGTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_video, LAYOUT_LAYOUTIMCHATPAGEMSGVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_msg_voice_to_text, LAYOUT_LAYOUTIMCHATPAGEMSGVOICETOTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_new_msg_hint, LAYOUT_LAYOUTIMCHATPAGENEWMSGHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_page_unconsumed_hint, LAYOUT_LAYOUTIMCHATPAGEUNCONSUMEDHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_paid_diamond_info, LAYOUT_LAYOUTIMCHATPAIDDIAMONDINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_paid_hint, LAYOUT_LAYOUTIMCHATPAIDHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_chat_quick_entrance_item, LAYOUT_LAYOUTIMCHATQUICKENTRANCEITEM);
    // From here to 405, the keys continue with "layout_im_claw_", "layout_im_group_" and
    // "layout_im_private_". All of them sort before "layout_image_", which starts at 406.
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_claw_chat_page_main, LAYOUT_LAYOUTIMCLAWCHATPAGEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_group_chat_cream, LAYOUT_LAYOUTIMGROUPCHATCREAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_group_chat_page_main, LAYOUT_LAYOUTIMGROUPCHATPAGEMAIN);
    // The "_nim" variant (402) is a separate key from the page it extends (401). Each resolves to
    // its own number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_group_chat_page_main_nim, LAYOUT_LAYOUTIMGROUPCHATPAGEMAINNIM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_group_chat_react_emoji, LAYOUT_LAYOUTIMGROUPCHATREACTEMOJI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_private_chat_page_main, LAYOUT_LAYOUTIMPRIVATECHATPAGEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_im_private_chat_react_emoji, LAYOUT_LAYOUTIMPRIVATECHATREACTEMOJI);
    // From here to 423, every key starts "layout_image_edit_", and the values rise by one per put.
    // A new layout in this range would need every later value and put moved up to keep the order.
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_image_edit_crop_fragment, LAYOUT_LAYOUTIMAGEEDITCROPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_image_edit_fragment, LAYOUT_LAYOUTIMAGEEDITFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_image_edit_image_template_fragment, LAYOUT_LAYOUTIMAGEEDITIMAGETEMPLATEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_image_edit_image_template_item, LAYOUT_LAYOUTIMAGEEDITIMAGETEMPLATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_image_edit_image_template_tab, LAYOUT_LAYOUTIMAGEEDITIMAGETEMPLATETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_image_edit_mark_user, LAYOUT_LAYOUTIMAGEEDITMARKUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_image_edit_pintu_fragment, LAYOUT_LAYOUTIMAGEEDITPINTUFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_image_edit_pintu_overview, LAYOUT_LAYOUTIMAGEEDITPINTUOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_image_edit_pintu_tab_fragment, LAYOUT_LAYOUTIMAGEEDITPINTUTABFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_image_edit_pintu_template_item, LAYOUT_LAYOUTIMAGEEDITPINTUTEMPLATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_image_edit_pintu_template_list, LAYOUT_LAYOUTIMAGEEDITPINTUTEMPLATELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_image_edit_pintu_test, LAYOUT_LAYOUTIMAGEEDITPINTUTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_image_edit_sticker_date, LAYOUT_LAYOUTIMAGEEDITSTICKERDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_image_edit_sticker_menu_popup, LAYOUT_LAYOUTIMAGEEDITSTICKERMENUPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_image_edit_sticker_month, LAYOUT_LAYOUTIMAGEEDITSTICKERMONTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_image_edit_sticker_time, LAYOUT_LAYOUTIMAGEEDITSTICKERTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_image_edit_sticker_username, LAYOUT_LAYOUTIMAGEEDITSTICKERUSERNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_image_edit_test_fragment, LAYOUT_LAYOUTIMAGEEDITTESTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_invite_watch_card, LAYOUT_LAYOUTINVITEWATCHCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_list_evalib_item_holder, LAYOUT_LAYOUTLISTEVALIBITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_list_hive_item_holder, LAYOUT_LAYOUTLISTHIVEITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_lottie_leading_text_demo, LAYOUT_LAYOUTLOTTIELEADINGTEXTDEMO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_markdown_view, LAYOUT_LAYOUTMARKDOWNVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_media_gallery_item_file_image, LAYOUT_LAYOUTMEDIAGALLERYITEMFILEIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_media_gallery_item_file_video, LAYOUT_LAYOUTMEDIAGALLERYITEMFILEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_media_gallery_item_image, LAYOUT_LAYOUTMEDIAGALLERYITEMIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_media_gallery_item_live_photo, LAYOUT_LAYOUTMEDIAGALLERYITEMLIVEPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_media_gallery_item_video, LAYOUT_LAYOUTMEDIAGALLERYITEMVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_media_preview_image_holder, LAYOUT_LAYOUTMEDIAPREVIEWIMAGEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_media_preview_video_holder, LAYOUT_LAYOUTMEDIAPREVIEWVIDEOHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_music_import_local_entrance, LAYOUT_LAYOUTMUSICIMPORTLOCALENTRANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_music_info_panel, LAYOUT_LAYOUTMUSICINFOPANEL);
    // "layout_music_photo_set_comp" (438) comes before "layout_music_photos_cover_page" (439).
    // "photo_" sorts before "photos".
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_music_photo_set_comp, LAYOUT_LAYOUTMUSICPHOTOSETCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_music_photos_cover_page, LAYOUT_LAYOUTMUSICPHOTOSCOVERPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_music_photos_cover_setting_tab, LAYOUT_LAYOUTMUSICPHOTOSCOVERSETTINGTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_music_select_item, LAYOUT_LAYOUTMUSICSELECTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_music_select_list_layout, LAYOUT_LAYOUTMUSICSELECTLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_navigation_item, LAYOUT_LAYOUTNAVIGATIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_navigation_item_post, LAYOUT_LAYOUTNAVIGATIONITEMPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_navigation_item_post_with_progress, LAYOUT_LAYOUTNAVIGATIONITEMPOSTWITHPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_negative_feedback_header_item, LAYOUT_LAYOUTNEGATIVEFEEDBACKHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_negative_feedback_item, LAYOUT_LAYOUTNEGATIVEFEEDBACKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_nim_chat_list, LAYOUT_LAYOUTNIMCHATLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_nim_private_chat_test, LAYOUT_LAYOUTNIMPRIVATECHATTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_note_pk_view, LAYOUT_LAYOUTNOTEPKVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_note_search_popup, LAYOUT_LAYOUTNOTESEARCHPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_note_share_bar, LAYOUT_LAYOUTNOTESHAREBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_note_vote_item, LAYOUT_LAYOUTNOTEVOTEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_note_vote_view, LAYOUT_LAYOUTNOTEVOTEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_notify_msg_type_selector, LAYOUT_LAYOUTNOTIFYMSGTYPESELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_preview_bg, LAYOUT_LAYOUTPREVIEWBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_preview_claw_avatar, LAYOUT_LAYOUTPREVIEWCLAWAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_preview_head, LAYOUT_LAYOUTPREVIEWHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_privacy_policy, LAYOUT_LAYOUTPRIVACYPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_profile_collections_container, LAYOUT_LAYOUTPROFILECOLLECTIONSCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_profile_collections_scrollview, LAYOUT_LAYOUTPROFILECOLLECTIONSSCROLLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_profile_interaction_entrance, LAYOUT_LAYOUTPROFILEINTERACTIONENTRANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_profile_rec_collection_holder, LAYOUT_LAYOUTPROFILERECCOLLECTIONHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_profile_status_bar, LAYOUT_LAYOUTPROFILESTATUSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_publish_share, LAYOUT_LAYOUTPUBLISHSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_publish_status_bar, LAYOUT_LAYOUTPUBLISHSTATUSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_rank_item_holder, LAYOUT_LAYOUTRANKITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_rec_game_tag_view, LAYOUT_LAYOUTRECGAMETAGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_recent_user_header_item, LAYOUT_LAYOUTRECENTUSERHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_recent_user_item, LAYOUT_LAYOUTRECENTUSERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_record_detail_video, LAYOUT_LAYOUTRECORDDETAILVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_rn_fragment, LAYOUT_LAYOUTRNFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_rn_test_fragment, LAYOUT_LAYOUTRNTESTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_score_obj_collection_item, LAYOUT_LAYOUTSCOREOBJCOLLECTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_score_obj_holder, LAYOUT_LAYOUTSCOREOBJHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_search_popup, LAYOUT_LAYOUTSEARCHPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_search_result_item, LAYOUT_LAYOUTSEARCHRESULTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_search_top_bar, LAYOUT_LAYOUTSEARCHTOPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_select_music_photos_cover, LAYOUT_LAYOUTSELECTMUSICPHOTOSCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_staggered_img_item_holder, LAYOUT_LAYOUTSTAGGEREDIMGITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_status_view, LAYOUT_LAYOUTSTATUSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_switch_account_item, LAYOUT_LAYOUTSWITCHACCOUNTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_text_progress_dialog, LAYOUT_LAYOUTTEXTPROGRESSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_theme_test_fragment, LAYOUT_LAYOUTTHEMETESTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_topic_item_holder, LAYOUT_LAYOUTTOPICITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_user_select_index_bar, LAYOUT_LAYOUTUSERSELECTINDEXBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_video_audio_extract_fragment, LAYOUT_LAYOUTVIDEOAUDIOEXTRACTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_video_preview_page, LAYOUT_LAYOUTVIDEOPREVIEWPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_viewpager2_indicator_demo, LAYOUT_LAYOUTVIEWPAGER2INDICATORDEMO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_widget_add_dialog, LAYOUT_LAYOUTWIDGETADDDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.layout_widget_guide_panel, LAYOUT_LAYOUTWIDGETGUIDEPANEL);
    // From here the keys leave the "layout_" prefix. "list_footer" (492) follows every "layout_"
    // key because "la" sorts before "li".
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.list_footer, LAYOUT_LISTFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.marked_album_upload_img_comp, LAYOUT_MARKEDALBUMUPLOADIMGCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.marked_img_comp, LAYOUT_MARKEDIMGCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.new_group_member_list_page_layout, LAYOUT_NEWGROUPMEMBERLISTPAGELAYOUT);
    // "new_serach_result_layout" (496) comes before the "news_" keys because "new_" sorts before
    // "news". The values then run from 497 to the last value, 500.
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.new_serach_result_layout, LAYOUT_NEWSERACHRESULTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.news_base_state_search_empty_view_item, LAYOUT_NEWSBASESTATESEARCHEMPTYVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.news_media_publish_item_layout, LAYOUT_NEWSMEDIAPUBLISHITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.news_notify_component_layout, LAYOUT_NEWSNOTIFYCOMPONENTLAYOUT);
    // This is the 500th and final put in this method. After it, the lookup holds 500 entries if
    // every resource id above is distinct, or fewer if any two ids collide. That is still under
    // the initial capacity of 567, so no reallocation has happened.
    INTERNAL_LAYOUT_ID_LOOKUP.put(AppLayouts.news_reader_publish_add_dialog, LAYOUT_NEWSREADERPUBLISHADDDIALOG);
  }

  /**
   * Internal ids here must stay consecutive and match the switch cases below. For example,
   * with_tips_text must stay 565, because getDataBinder(View[]) checks for case 565.
   */
  private static void putLayoutIds501To569() {
    SparseIntArray lookup = DataBinderMapperImpl.INTERNAL_LAYOUT_ID_LOOKUP;
    lookup.put(AppLayouts.news_reader_publish_doc_bar_layout, 501);
    lookup.put(AppLayouts.page_group_album_layout, 502);
    lookup.put(AppLayouts.paster_select_list_layout, 503);
    lookup.put(AppLayouts.pic_show_comp, 504);
    lookup.put(AppLayouts.profile_note_search, 505);
    lookup.put(AppLayouts.profile_punch_mode_dialog_layout, 506);
    lookup.put(AppLayouts.publish_draw_prize_list_item, 507);
    lookup.put(AppLayouts.publish_record_float_comp, 508);
    lookup.put(AppLayouts.publish_topic_score_view_layout, 509);
    lookup.put(AppLayouts.publish_voice_preview_button_layout, 510);
    lookup.put(AppLayouts.rank_collect_item_comp, 511);
    lookup.put(AppLayouts.rank_collection_cell, 512);
    lookup.put(AppLayouts.rank_collection_tabs, 513);
    lookup.put(AppLayouts.rank_detail_head_comp, 514);
    lookup.put(AppLayouts.rank_detail_tab_comp, 515);
    lookup.put(AppLayouts.rank_entry_item_comp, 516);
    lookup.put(AppLayouts.rank_no_badge_comp, 517);
    lookup.put(AppLayouts.rank_related_layout, 518);
    lookup.put(AppLayouts.rank_related_list_comp, 519);
    lookup.put(AppLayouts.rank_score_object_comp, 520);
    lookup.put(AppLayouts.rank_score_object_comp2, 521);
    lookup.put(AppLayouts.rank_score_search_layout, 522);
    lookup.put(AppLayouts.rank_score_search_rank_comp, 523);
    lookup.put(AppLayouts.rank_score_user_show_comp, 524);
    lookup.put(AppLayouts.rank_search_layout, 525);
    lookup.put(AppLayouts.rank_topic_tab_comp, 526);
    lookup.put(AppLayouts.rec_detail_photo_mix_comp, 527);
    lookup.put(AppLayouts.rec_detail_score_obj_comp, 528);
    lookup.put(AppLayouts.recent_users_page_layout, 529);
    lookup.put(AppLayouts.record_more_opt_comp, 530);
    lookup.put(AppLayouts.score_object_basic_info_comp, 531);
    lookup.put(AppLayouts.score_object_score_comp, 532);
    lookup.put(AppLayouts.search_ai_item_layout, 533);
    lookup.put(AppLayouts.search_all_company_recruitment_item_layout, 534);
    lookup.put(AppLayouts.search_company_recruitment_item_layout, 535);
    lookup.put(AppLayouts.search_demo_fragment_layout, 536);
    lookup.put(AppLayouts.search_hive_item_layout, 537);
    lookup.put(AppLayouts.search_result_tab, 538);
    lookup.put(AppLayouts.search_school_card_item_layout, 539);
    lookup.put(AppLayouts.search_school_friends_item_layout, 540);
    lookup.put(AppLayouts.search_topic_item_layout, 541);
    lookup.put(AppLayouts.select_at_fragment_layout, 542);
    lookup.put(AppLayouts.select_mute_obj_layout, 543);
    lookup.put(AppLayouts.select_mute_time_item, 544);
    lookup.put(AppLayouts.select_mute_time_layout, 545);
    lookup.put(AppLayouts.select_paster_header_holder_item, 546);
    lookup.put(AppLayouts.select_paster_holder_item, 547);
    lookup.put(AppLayouts.select_paster_nav_holder_item, 548);
    lookup.put(AppLayouts.select_paster_title_holder_item, 549);
    lookup.put(AppLayouts.select_praise_emoji, 550);
    lookup.put(AppLayouts.select_praise_emoji_item, 551);
    lookup.put(AppLayouts.share_mixed_list_footer, 552);
    lookup.put(AppLayouts.square_rank_cell_comp, 553);
    lookup.put(AppLayouts.square_rank_cell_header_comp, 554);
    lookup.put(AppLayouts.square_topic_comp, 555);
    lookup.put(AppLayouts.topic_entry_item_comp, 556);
    lookup.put(AppLayouts.transfer_item_popup_layout, 557);
    lookup.put(AppLayouts.user_item_layout, 558);
    lookup.put(AppLayouts.user_list_follow_fans, 559);
    lookup.put(AppLayouts.user_list_search_follow_fans, 560);
    lookup.put(AppLayouts.verify_edu_layout, 561);
    lookup.put(AppLayouts.verify_school_fragement, 562);
    lookup.put(AppLayouts.verify_work_layout, 563);
    lookup.put(AppLayouts.voice_play_comp_layout, 564);
    lookup.put(AppLayouts.with_tips_text, 565);
    lookup.put(AppLayouts.work_edu_verify_layout, 566);
    lookup.put(AppLayouts.work_verify_layout, 567);
    lookup.put(app.R.layout.biz_motif_detail_home, 568);
    lookup.put(app.R.layout.layout_im_group_chat_msg_praise, 569);
  }

  /**
   * Returns a new binding for the layout that internalId stands for. It throws
   * IllegalArgumentException when the tag does not match that layout. It returns null when
   * internalId matches no case, which covers 0, negatives and anything above 50. Nothing is
   * cached, so every call builds a new binding over the given view.
   */
  private final ViewDataBinding createBinding(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Every case body either returns or throws, so no case falls through into the next. The braces
    // keep each case's scope separate. A new case must end the same way, or control would run into
    // the following case.
    switch (internalId) {
      // Every case repeats one pattern. The tag must be exactly "layout/<layout name>_0", and only
      // then is that layout's binding created.
      case  LAYOUT_ACTIVITYCOMPONENTSHOWCASE:  {
        // equals is called on the literal, so a null tag gives false and reaches the throw below
        // instead of raising NullPointerException. The comparison is exact and case-sensitive. A
        // tag with another numeric suffix, such as "_1", or without the "layout/" prefix, does not
        // match and is rejected.
        if ("layout/activity_component_showcase_0".equals(tag)) {
          return new TabPagerBinding(component, view);
        }
        // The message gives the layout name without the "layout/" prefix and the "_0" suffix,
        // followed by the tag that was received. A null tag prints as "Received: null", and a
        // wrong tag prints as received. Either way the message names the layout that was expected.
        throw new IllegalArgumentException("The tag for activity_component_showcase is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN:  {
        if ("layout/activity_main_0".equals(tag)) {
          return new HomeDrawerBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ALBUMACTIVITYALBUM:  {
        if ("layout/album_activity_album_0".equals(tag)) {
          return new ActionBarPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for album_activity_album is invalid. Received: " + tag);
      }
      case  LAYOUT_ALBUMACTIVITYALBUMNEW:  {
        if ("layout/album_activity_album_new_0".equals(tag)) {
          return new AlbumPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for album_activity_album_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ALBUMFRAGMENTALBUMGALLERY:  {
        if ("layout/album_fragment_album_gallery_0".equals(tag)) {
          return new GalleryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for album_fragment_album_gallery is invalid. Received: " + tag);
      }
      case  LAYOUT_ALBUMGALLERYPREVIEWFRAGMENTNEW:  {
        if ("layout/album_gallery_preview_fragment_new_0".equals(tag)) {
          return new GalleryBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for album_gallery_preview_fragment_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ALBUMPUBLISHEDITFRAGMENT:  {
        if ("layout/album_publish_edit_fragment_0".equals(tag)) {
          return new PageHeaderBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for album_publish_edit_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_BASELISTBYVMPAGELAYOUT:  {
        if ("layout/base_list_by_vm_page_layout_0".equals(tag)) {
          return new PullRefreshListBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for base_list_by_vm_page_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BASESEARCHFRAGMENTLAYOUT:  {
        if ("layout/base_search_fragment_layout_0".equals(tag)) {
          return new SearchBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for base_search_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BASEWIDGETSNAMEAUTH:  {
        if ("layout/base_widgets_name_auth_0".equals(tag)) {
          return new UserHeadBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for base_widgets_name_auth is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZADDEVALIBLAYOUT:  {
        if ("layout/biz_add_eva_lib_layout_0".equals(tag)) {
          return new LabelAddBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_add_eva_lib_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZATUSERSELECTITEMLAYOUT:  {
        if ("layout/biz_at_user_select_item_layout_0".equals(tag)) {
          return new AtUserSelectItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_at_user_select_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCHATFILEDETAIL:  {
        if ("layout/biz_chat_file_detail_0".equals(tag)) {
          return new FileTransferBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_chat_file_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCHATLISTPOPUPLAYOUT:  {
        if ("layout/biz_chat_list_popup_layout_0".equals(tag)) {
          return new BizChatListPopupLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_chat_list_popup_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCOMMENTDISTRIBUTEREWARDLAYOUT:  {
        if ("layout/biz_comment_distribute_reward_layout_0".equals(tag)) {
          return new RewardDistributeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_comment_distribute_reward_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCOMMENTHEADERHOLDERLAYOUT:  {
        if ("layout/biz_comment_header_holder_layout_0".equals(tag)) {
          return new CommentDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_comment_header_holder_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCOMMENTMENULAYOUT:  {
        if ("layout/biz_comment_menu_layout_0".equals(tag)) {
          return new CancelButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_comment_menu_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCOMMENTREWARDLAYOUT:  {
        if ("layout/biz_comment_reward_layout_0".equals(tag)) {
          return new RewardPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_comment_reward_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCOMMENTREWARDUSERLISTFRAGMENTLAYOUT:  {
        if ("layout/biz_comment_reward_user_list_fragment_layout_0".equals(tag)) {
          return new ListPageBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_comment_reward_user_list_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCOMPANYADDLAYOUT:  {
        if ("layout/biz_company_add_layout_0".equals(tag)) {
          return new CompanyAddBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_company_add_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCOMPANYSELECTORLAYOUT:  {
        if ("layout/biz_company_selector_layout_0".equals(tag)) {
          return new SearchListBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_company_selector_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCOUNTRYSELECTORLAYOUT:  {
        if ("layout/biz_country_selector_layout_0".equals(tag)) {
          return new CountrySelectBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_country_selector_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZDATESELECTORLAYOUT:  {
        if ("layout/biz_date_selector_layout_0".equals(tag)) {
          return new TimeSelectBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_date_selector_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZDEADLINEDATESELECTORLAYOUT:  {
        if ("layout/biz_deadline_date_selector_layout_0".equals(tag)) {
          return new DeadlinePickerBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_deadline_date_selector_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZDETAILCOMP:  {
        if ("layout/biz_detail_comp_0".equals(tag)) {
          return new TitleAreaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_detail_comp is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZEDITCLAWPROFILELISTLAYOUT:  {
        if ("layout/biz_edit_claw_profile_list_layout_0".equals(tag)) {
          return new RecyclerErrorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_edit_claw_profile_list_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZENCYINFOVIEW:  {
        if ("layout/biz_ency_info_view_0".equals(tag)) {
          return new EncyclopediaItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_ency_info_view is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZEVALIBDETAILFRAGMENTLAYOUT:  {
        if ("layout/biz_evalib_detail_fragment_layout_0".equals(tag)) {
          return new EvaLibDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_evalib_detail_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZEVALIBDETAILTABFRAGMENTLAYOUT:  {
        if ("layout/biz_evalib_detail_tab_fragment_layout_0".equals(tag)) {
          return new RankDetailBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_evalib_detail_tab_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZFAVCOLLECTIONLISTITEM:  {
        if ("layout/biz_fav_collection_list_item_0".equals(tag)) {
          return new FavCollectionItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_fav_collection_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZFAVTOPICLISTITEM:  {
        if ("layout/biz_fav_topic_list_item_0".equals(tag)) {
          return new FavTopicListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_fav_topic_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZFAVORITECOLLECTIONLISTFRAGMENTLAYOUT:  {
        if ("layout/biz_favorite_collection_list_fragment_layout_0".equals(tag)) {
          return new TopicListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_favorite_collection_list_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZFAVORITETABFRAGMENTLAYOUT:  {
        if ("layout/biz_favorite_tab_fragment_layout_0".equals(tag)) {
          return new FavoriteProfileTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_favorite_tab_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZFAVORITETOPICLISTFRAGMENTLAYOUT:  {
        if ("layout/biz_favorite_topic_list_fragment_layout_0".equals(tag)) {
          return new PullRefreshListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_favorite_topic_list_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZGROUPCHATALBUMPUBLISHLAYOUT:  {
        if ("layout/biz_group_chat_album_publish_layout_0".equals(tag)) {
          return new PublishTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_group_chat_album_publish_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZHIVEADMINUSERITEMLAYOUT:  {
        if ("layout/biz_hive_admin_user_item_layout_0".equals(tag)) {
          return new HiveAdminHeadBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_hive_admin_user_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZHIVEADMINUSERLAYOUT:  {
        if ("layout/biz_hive_admin_user_layout_0".equals(tag)) {
          return new HiveAdminBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_hive_admin_user_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZHIVEBOARDITEMLAYOUT:  {
        if ("layout/biz_hive_board_item_layout_0".equals(tag)) {
          return new HiveBoardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_hive_board_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZHIVEBOARDLISTLAYOUT:  {
        if ("layout/biz_hive_board_list_layout_0".equals(tag)) {
          return new HiveBoardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_hive_board_list_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZHIVEGUIDELAYOUT:  {
        if ("layout/biz_hive_guide_layout_0".equals(tag)) {
          return new HoneycombSquareEntranceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_hive_guide_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZHIVEHONORTABFRAGMENTLAYOUT:  {
        if ("layout/biz_hive_honor_tab_fragment_layout_0".equals(tag)) {
          return new HiveHonorTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_hive_honor_tab_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZHIVEINTROLAYOUT:  {
        if ("layout/biz_hive_intro_layout_0".equals(tag)) {
          return new HiveIntroBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_hive_intro_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZHIVEWHITEUSERAPPLYLAYOUT:  {
        if ("layout/biz_hive_white_user_apply_layout_0".equals(tag)) {
          return new BizApplyCommitBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_hive_white_user_apply_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZIMCHATSTRANGERSCHATLISTFRAGMENT:  {
        if ("layout/biz_im_chat_strangers_chat_list_fragment_0".equals(tag)) {
          return new ChatListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_im_chat_strangers_chat_list_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZIMGROUPCHATJOINFORQUSTION:  {
        if ("layout/biz_im_group_chat_join_for_qustion_0".equals(tag)) {
          return new GroupCreateBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_im_group_chat_join_for_qustion is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZIMGROUPMEMBERITEM:  {
        if ("layout/biz_im_group_member_item_0".equals(tag)) {
          return new MemberHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_im_group_member_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZIMMERSIVECOLLECTIONCOMP:  {
        if ("layout/biz_immersive_collection_comp_0".equals(tag)) {
          return new CollectionCellBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_immersive_collection_comp is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZIMMERSIVEVOTECOMP:  {
        if ("layout/biz_immersive_vote_comp_0".equals(tag)) {
          return new ImmersiveAreaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_immersive_vote_comp is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZINPUTWIDGETEMOJICUSTOMPAGE:  {
        if ("layout/biz_input_widget_emoji_custom_page_0".equals(tag)) {
          return new EmojiPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_input_widget_emoji_custom_page is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZJOINHIVELISTITEMLAYOUT:  {
        if ("layout/biz_join_hive_list_item_layout_0".equals(tag)) {
          return new HiveItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_join_hive_list_item_layout is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches none of the 50 cases. Callers get null rather than an
    // exception in that case, so they must check for it before using the result.
    return null;
  }

  /**
   * Maps a numeric layout id and a root view to its generated binding class. Each id pairs with
   * exactly one layout name and one binding class, so the id, the expected tag and the constructed
   * class must change together.
   */
    // Creates the binding for layout ids 51 to 100 after checking the root view's tag.
    private final ViewDataBinding createBinding2(DataBindingComponent component, View view,
                                                 int internalId, Object tag) {
        // Ids are dispatched one case per layout. A case only inspects the tag; it never falls
        // through to the next case, because every branch either returns or throws.
        switch (internalId) {
          case 51: {
            // The root's tag must equal "layout/<name>_0" exactly. equals is called on the
            // literal, so a null tag does not throw here; it simply fails the match and reaches
            // the throw below with "Received: null".
            if ("layout/biz_join_hive_list_layout_0".equals(tag)) {
              return new HiveListBinding2(component, view);
            }
            // A wrong or missing tag is a hard error, not a null return. That way, a view inflated
            // from some other layout is never bound as biz_join_hive_list_layout. The received tag
            // is echoed so the mismatch shows in the message.
            throw new IllegalArgumentException("The tag for biz_join_hive_list_layout is invalid. Received: " + tag);
          }
          case 52: {
            if ("layout/biz_large_emoji_layout_0".equals(tag)) {
              return new EmojiCoverBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_large_emoji_layout is invalid. Received: " + tag);
          }
          case 53: {
            if ("layout/biz_list_ency_entry_media_view_layout_0".equals(tag)) {
              return new MediaEntryBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_list_ency_entry_media_view_layout is invalid. Received: " + tag);
          }
          case 54: {
            if ("layout/biz_list_ency_name_view_layout_0".equals(tag)) {
              return new EncyclopediaHeadBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_list_ency_name_view_layout is invalid. Received: " + tag);
          }
          case 55: {
            if ("layout/biz_login_country_select_item_layout_0".equals(tag)) {
              return new ItemCodeBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_login_country_select_item_layout is invalid. Received: " + tag);
          }
          case 56: {
            if ("layout/biz_login_country_selector_layout_0".equals(tag)) {
              // The binding class is chosen per id, and its name need not follow the layout name.
              // The pairing can only be read from this case, not inferred from either name.
              return new SchoolSelectBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_login_country_selector_layout is invalid. Received: " + tag);
          }
          case 57: {
            if ("layout/biz_major_list_layout_0".equals(tag)) {
              return new MajorSelectPagerBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_major_list_layout is invalid. Received: " + tag);
          }
          case 58: {
            if ("layout/biz_major_selector_layout_0".equals(tag)) {
              return new SearchSelectPanelBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_major_selector_layout is invalid. Received: " + tag);
          }
          case 59: {
            if ("layout/biz_message_sub_tab_item_0".equals(tag)) {
              return new ArticleItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_message_sub_tab_item is invalid. Received: " + tag);
          }
          case 60: {
            if ("layout/biz_own_location_selector_layout_0".equals(tag)) {
              return new TabViewPagerBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_own_location_selector_layout is invalid. Received: " + tag);
          }
          case 61: {
            if ("layout/biz_own_time_selector_layout_0".equals(tag)) {
              return new TimeSelectorBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_own_time_selector_layout is invalid. Received: " + tag);
          }
          case 62: {
            if ("layout/biz_paster_at_user_fragment_0".equals(tag)) {
              return new PasterAtUserBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_paster_at_user_fragment is invalid. Received: " + tag);
          }
          case 63: {
            if ("layout/biz_paster_at_user_list_view_0".equals(tag)) {
              return new PasterAtUserBinding3(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_paster_at_user_list_view is invalid. Received: " + tag);
          }
          case 64: {
            if ("layout/biz_paster_at_user_view_0".equals(tag)) {
              return new PasterAtUserBinding5(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_paster_at_user_view is invalid. Received: " + tag);
          }
          case 65: {
            if ("layout/biz_publish_add_comment_reward_layout_0".equals(tag)) {
              return new CommentRewardBinding7(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_add_comment_reward_layout is invalid. Received: " + tag);
          }
          case 66: {
            if ("layout/biz_publish_add_draw_prize_item_layout_0".equals(tag)) {
              return new PublishWelreVioBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_add_draw_prize_item_layout is invalid. Received: " + tag);
          }
          case 67: {
            if ("layout/biz_publish_add_draw_prize_layout_0".equals(tag)) {
              return new WelreVioDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_add_draw_prize_layout is invalid. Received: " + tag);
          }
          case 68: {
            if ("layout/biz_publish_add_prize_item_0".equals(tag)) {
              return new PrizeItemBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_add_prize_item is invalid. Received: " + tag);
          }
          case 69: {
            if ("layout/biz_publish_at_user_select_item_layout_0".equals(tag)) {
              return new AtUserSelectItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_at_user_select_item_layout is invalid. Received: " + tag);
          }
          case 70: {
            if ("layout/biz_publish_game_image_select_panel_layout_0".equals(tag)) {
              return new ImageSelectBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_game_image_select_panel_layout is invalid. Received: " + tag);
          }
          case 71: {
            if ("layout/biz_publish_layout_0".equals(tag)) {
              return new PublishFragmentBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_layout is invalid. Received: " + tag);
          }
          case 72: {
            if ("layout/biz_publish_location_select_item_layout_0".equals(tag)) {
              return new ItemNameBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_location_select_item_layout is invalid. Received: " + tag);
          }
          case 73: {
            if ("layout/biz_publish_location_selector_layout_0".equals(tag)) {
              return new CitySelectBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_location_selector_layout is invalid. Received: " + tag);
          }
          case 74: {
            if ("layout/biz_publish_long_text_template_generate_view_0".equals(tag)) {
              // This constructor takes an array of root views, so the single root is wrapped in a
              // one-element array. Passing the bare view would not match that constructor.
              return new LongTextTemplateBinding(component, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for biz_publish_long_text_template_generate_view is invalid. Received: " + tag);
          }
          case 75: {
            if ("layout/biz_publish_more_tools_layout_0".equals(tag)) {
              return new BizPublishMoreToolsLayoutBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_more_tools_layout is invalid. Received: " + tag);
          }
          case 76: {
            if ("layout/biz_publish_pic_select_fragment_layout_0".equals(tag)) {
              return new FragmentContainerBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_pic_select_fragment_layout is invalid. Received: " + tag);
          }
          case 77: {
            if ("layout/biz_publish_pk_create_layout_0".equals(tag)) {
              return new PkDialogBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_pk_create_layout is invalid. Received: " + tag);
          }
          case 78: {
            if ("layout/biz_publish_private_chat_text_select_0".equals(tag)) {
              return new ListDialogBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_private_chat_text_select is invalid. Received: " + tag);
          }
          case 79: {
            if ("layout/biz_publish_reader_preview_layout_0".equals(tag)) {
              return new ReaderDetailBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_reader_preview_layout is invalid. Received: " + tag);
          }
          case 80: {
            if ("layout/biz_publish_router_layout_0".equals(tag)) {
              return new SourceChooserBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_router_layout is invalid. Received: " + tag);
          }
          case 81: {
            if ("layout/biz_publish_score_obj_search_item_layout_0".equals(tag)) {
              return new RankCollectItemBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_score_obj_search_item_layout is invalid. Received: " + tag);
          }
          case 82: {
            if ("layout/biz_publish_search_score_obj_layout_0".equals(tag)) {
              return new SearchScoreBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_search_score_obj_layout is invalid. Received: " + tag);
          }
          case 83: {
            if ("layout/biz_publish_text_image_edit_fragment_layout_0".equals(tag)) {
              return new TextImageEditBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_text_image_edit_fragment_layout is invalid. Received: " + tag);
          }
          case 84: {
            if ("layout/biz_publish_text_image_generate_view_0".equals(tag)) {
              // As in case 74, this binding takes its roots as an array, so the one root view is
              // wrapped before construction.
              return new TextImagePublishBinding(component, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for biz_publish_text_image_generate_view is invalid. Received: " + tag);
          }
          case 85: {
            if ("layout/biz_publish_visible_range_selector_layout_0".equals(tag)) {
              return new VisibleRangeBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_visible_range_selector_layout is invalid. Received: " + tag);
          }
          case 86: {
            if ("layout/biz_publish_vote_create_layout_0".equals(tag)) {
              return new VoteEditorBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_vote_create_layout is invalid. Received: " + tag);
          }
          case 87: {
            if ("layout/biz_publish_vote_option_item_0".equals(tag)) {
              return new VoteOptionBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_vote_option_item is invalid. Received: " + tag);
          }
          case 88: {
            if ("layout/biz_publish_vote_pk_panel_layout_0".equals(tag)) {
              return new VotePanelBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_vote_pk_panel_layout is invalid. Received: " + tag);
          }
          case 89: {
            if ("layout/biz_range_time_selector_layout_0".equals(tag)) {
              return new TimePickerDialogBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_range_time_selector_layout is invalid. Received: " + tag);
          }
          case 90: {
            if ("layout/biz_rank_collection_fragment_layout_0".equals(tag)) {
              return new RankCollectionBinding3(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_rank_collection_fragment_layout is invalid. Received: " + tag);
          }
          case 91: {
            if ("layout/biz_rank_detail_fragment_layout_0".equals(tag)) {
              return new RankDetailBinding6(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_rank_detail_fragment_layout is invalid. Received: " + tag);
          }
          case 92: {
            // The match is exact, so this tag does not also accept
            // "layout/biz_rank_detail_scoreobj_list_item2_0". Item and item2 stay separate ids
            // with separate classes.
            if ("layout/biz_rank_detail_scoreobj_list_item_0".equals(tag)) {
              return new RankScoreBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_rank_detail_scoreobj_list_item is invalid. Received: " + tag);
          }
          case 93: {
            // This must stay a distinct case from 92. The two layout names share a prefix, but
            // each maps to its own binding class.
            if ("layout/biz_rank_detail_scoreobj_list_item2_0".equals(tag)) {
              return new RankScoreObjectBinding3(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_rank_detail_scoreobj_list_item2 is invalid. Received: " + tag);
          }
          case 94: {
            if ("layout/biz_rank_eva_lib_entry_item_0".equals(tag)) {
              return new EvaLibItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_rank_eva_lib_entry_item is invalid. Received: " + tag);
          }
          case 95: {
            if ("layout/biz_rank_list_fragment_layout_0".equals(tag)) {
              return new RankListBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_rank_list_fragment_layout is invalid. Received: " + tag);
          }
          case 96: {
            if ("layout/biz_rank_list_item_0".equals(tag)) {
              return new RankCellBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_rank_list_item is invalid. Received: " + tag);
          }
          case 97: {
            if ("layout/biz_rank_topic_fragment_layout_0".equals(tag)) {
              return new RankSliderBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_rank_topic_fragment_layout is invalid. Received: " + tag);
          }
          case 98: {
            if ("layout/biz_rank_topic_list_fragment_layout_0".equals(tag)) {
              return new RankScoreListBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_rank_topic_list_fragment_layout is invalid. Received: " + tag);
          }
          case 99: {
            if ("layout/biz_school_selector_layout_0".equals(tag)) {
              return new SchoolSelectBinding3(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_school_selector_layout is invalid. Received: " + tag);
          }
          case 100: {
            if ("layout/biz_score_object_detail_fragment_layout_0".equals(tag)) {
              return new ScoreObjectDetailBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_score_object_detail_fragment_layout is invalid. Received: " + tag);
          }
        }
        // Ids outside the cases above produce no binding and no exception. Only a known id with a
        // bad tag throws, so null here means the id is not handled by this range.
        return null;
    }

  /**
   * Maps a layout id plus the tag on an inflated root view to the binding class for that layout. The
   * id picks the expected layout, and the tag confirms that the view really came from it. A
   * binding's class name need not echo its layout name: biz_select_hive_layout maps to
   * ImageTextListBinding. So when moving entries, go by the tag string, not the class name.
   *
   * Returns a new binding for the view, throws when the id is known but the tag does not match,
   * and returns null when the id is not handled here. Callers must treat null as "no binding from
   * this mapper", not as an error.
   */
  private final ViewDataBinding createBindingForLayout(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    // Each case pairs one id with exactly one tag and one binding class. Java rejects duplicate
    // case labels, so one id can never map to two layouts. Nothing here checks that the ids stay
    // in the 101 to 150 run, though.
    switch(layoutId) {
        // Every case follows the same pattern: an exact tag match builds the binding, and anything
        // else throws. Keep this shape when adding a layout, so that a view inflated from a
        // different layout fails here instead of being bound with the wrong fields.
        case 101: {
          // The literal is the receiver of equals, so a null tag just fails the match and never
          // throws NullPointerException. The tag must equal "layout/" plus the layout name plus
          // "_0", character for character.
          if ("layout/biz_scoreobj_create_layout_0".equals(tag)) {
            return new ScoreObjCreateBinding2(component, view);
          }
          // The message names the layout the id expects and the tag actually found. A null tag
          // prints as "Received: null", because string concatenation turns null into that text.
          throw new IllegalArgumentException("The tag for biz_scoreobj_create_layout is invalid. Received: " + tag);
        }
        case 102: {
          if ("layout/biz_scoreobj_more_panel_layout_0".equals(tag)) {
            return new ScoreObjInfoBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_scoreobj_more_panel_layout is invalid. Received: " + tag);
        }
        case 103: {
          // The tag keeps the spelling "scorobj", unlike the "scoreobj" in the two cases above.
          // Changing it here without changing the tag on the view would make this case throw on
          // every inflation.
          if ("layout/biz_scorobj_score_panel_layout_0".equals(tag)) {
            return new TopicScoreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_scorobj_score_panel_layout is invalid. Received: " + tag);
        }
        case 104: {
          if ("layout/biz_select_at_user_layout_0".equals(tag)) {
            return new AtUserSearchBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_select_at_user_layout is invalid. Received: " + tag);
        }
        case 105: {
          if ("layout/biz_select_hive_layout_0".equals(tag)) {
            return new ImageTextListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_select_hive_layout is invalid. Received: " + tag);
        }
        case 106: {
          if ("layout/biz_select_location_layout_0".equals(tag)) {
            return new LocationSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_select_location_layout is invalid. Received: " + tag);
        }
        case 107: {
          if ("layout/biz_select_mood_layout_0".equals(tag)) {
            return new MoodSelectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_select_mood_layout is invalid. Received: " + tag);
        }
        case 108: {
          if ("layout/biz_share_dislike_fragment_layout_0".equals(tag)) {
            return new DislikeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_share_dislike_fragment_layout is invalid. Received: " + tag);
        }
        // This is the only case that wraps the view in a View array, because this binding's
        // constructor takes an array of root views rather than a single view. Only one root is
        // passed.
        case 109: {
          if ("layout/biz_sns_select_layout_0".equals(tag)) {
            return new ShareDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_sns_select_layout is invalid. Received: " + tag);
        }
        case 110: {
          if ("layout/biz_square_list_fragment_layout_0".equals(tag)) {
            return new SquareHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_square_list_fragment_layout is invalid. Received: " + tag);
        }
        case 111: {
          if ("layout/biz_square_list_item_0".equals(tag)) {
            return new SimpleFrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_square_list_item is invalid. Received: " + tag);
        }
        case 112: {
          if ("layout/biz_topbar_group_chat_title_0".equals(tag)) {
            return new UserMarkBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for biz_topbar_group_chat_title is invalid. Received: " + tag);
        }
        case 113: {
          // The tag keeps the spelling "contianer" exactly. As with every tag here, a
          // one-character difference from the view's tag causes the IllegalArgumentException
          // below.
          if ("layout/biz_topic_detail_child_contianer_0".equals(tag)) {
            return new TopicDetailChildListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_topic_detail_child_contianer is invalid. Received: " + tag);
        }
        case 114: {
          if ("layout/biz_topic_detail_main_0".equals(tag)) {
            return new TopicDetailBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_topic_detail_main is invalid. Received: " + tag);
        }
        case 115: {
          if ("layout/biz_verify_example_layout_0".equals(tag)) {
            return new VerifyExampleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_verify_example_layout is invalid. Received: " + tag);
        }
        case 116: {
          if ("layout/biz_verify_info_layout_0".equals(tag)) {
            return new VerifyInfoBinding7(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_verify_info_layout is invalid. Received: " + tag);
        }
        case 117: {
          if ("layout/biz_verify_layout_0".equals(tag)) {
            return new VerifySchoolWorkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_verify_layout is invalid. Received: " + tag);
        }
        case 118: {
          if ("layout/biz_verify_step3_layout_0".equals(tag)) {
            return new VerifyInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_verify_step3_layout is invalid. Received: " + tag);
        }
        case 119: {
          if ("layout/biz_verify_step_2_layout_0".equals(tag)) {
            return new VerifyStepBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_verify_step_2_layout is invalid. Received: " + tag);
        }
        case 120: {
          if ("layout/biz_wallet_bind_ali_pay_layout_0".equals(tag)) {
            return new GotoAuthBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_wallet_bind_ali_pay_layout is invalid. Received: " + tag);
        }
        case 121: {
          if ("layout/biz_wallet_bind_dialog_0".equals(tag)) {
            return new WalletBindDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_wallet_bind_dialog is invalid. Received: " + tag);
        }
        case 122: {
          if ("layout/biz_wallet_bind_info_layout_0".equals(tag)) {
            return new WalletBindBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_wallet_bind_info_layout is invalid. Received: " + tag);
        }
        case 123: {
          if ("layout/biz_wallet_bind_text_layout_0".equals(tag)) {
            return new WalletBindBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_wallet_bind_text_layout is invalid. Received: " + tag);
        }
        case 124: {
          if ("layout/biz_wallet_cash_out_management_layout_0".equals(tag)) {
            return new AccountBindBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_wallet_cash_out_management_layout is invalid. Received: " + tag);
        }
        case 125: {
          if ("layout/biz_wallet_tax_tip_dialog_0".equals(tag)) {
            return new WalletBindDialogBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_wallet_tax_tip_dialog is invalid. Received: " + tag);
        }
        case 126: {
          if ("layout/chat_cream_base_item_layout_0".equals(tag)) {
            return new ChatCreamUserItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_cream_base_item_layout is invalid. Received: " + tag);
        }
        case 127: {
          if ("layout/chat_cream_img_holder_layout_0".equals(tag)) {
            return new ChatCreamTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_cream_img_holder_layout is invalid. Received: " + tag);
        }
        case 128: {
          if ("layout/chat_cream_text_holder_layout_0".equals(tag)) {
            return new CreamTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_cream_text_holder_layout is invalid. Received: " + tag);
        }
        // Not every tag ends in "_layout". Here the layout name ends in "_tab", and the "_0"
        // suffix is appended straight after it.
        case 129: {
          if ("layout/chat_group_created_joined_tab_0".equals(tag)) {
            return new TabPagerBinding7(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_group_created_joined_tab is invalid. Received: " + tag);
        }
        case 130: {
          if ("layout/chat_quick_reply_emoji_panel_0".equals(tag)) {
            return new EmojiPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_quick_reply_emoji_panel is invalid. Received: " + tag);
        }
        case 131: {
          if ("layout/collection_detail_head_comp_0".equals(tag)) {
            return new CollectionInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for collection_detail_head_comp is invalid. Received: " + tag);
        }
        case 132: {
          if ("layout/collection_note_comp_0".equals(tag)) {
            return new NewsItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for collection_note_comp is invalid. Received: " + tag);
        }
        case 133: {
          if ("layout/collection_note_list_holder_item_0".equals(tag)) {
            return new CollectionNoteBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for collection_note_list_holder_item is invalid. Received: " + tag);
        }
        case 134: {
          if ("layout/comment_draw_prize_comp_0".equals(tag)) {
            return new WelreVioBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for comment_draw_prize_comp is invalid. Received: " + tag);
        }
        case 135: {
          if ("layout/comment_draw_prize_immer_comp_0".equals(tag)) {
            return new WelreVioBinding4(component, view);
          }
          throw new IllegalArgumentException("The tag for comment_draw_prize_immer_comp is invalid. Received: " + tag);
        }
        case 136: {
          if ("layout/comment_reward_comp_0".equals(tag)) {
            return new CommentRewardBinding4(component, view);
          }
          throw new IllegalArgumentException("The tag for comment_reward_comp is invalid. Received: " + tag);
        }
        case 137: {
          if ("layout/comment_reward_immersive_comp_0".equals(tag)) {
            return new CommentRewardBinding5(component, view);
          }
          throw new IllegalArgumentException("The tag for comment_reward_immersive_comp is invalid. Received: " + tag);
        }
        // The tag starts with "dialog_" instead of a "biz_" or feature prefix. Matching depends
        // only on the full string, not on any prefix.
        case 138: {
          if ("layout/dialog_publish_declaration_intercept_0".equals(tag)) {
            return new DeclarationDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_publish_declaration_intercept is invalid. Received: " + tag);
        }
        case 139: {
          if ("layout/discover_activity_item_0".equals(tag)) {
            return new DiscoverActivityItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for discover_activity_item is invalid. Received: " + tag);
        }
        case 140: {
          if ("layout/eva_lib_entry_item_comp_0".equals(tag)) {
            return new EvaLibItemBinding5(component, view);
          }
          throw new IllegalArgumentException("The tag for eva_lib_entry_item_comp is invalid. Received: " + tag);
        }
        case 141: {
          if ("layout/eva_lib_label_list_view_0".equals(tag)) {
            return new LabelListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eva_lib_label_list_view is invalid. Received: " + tag);
        }
        case 142: {
          if ("layout/eva_lib_label_view_0".equals(tag)) {
            return new LabelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eva_lib_label_view is invalid. Received: " + tag);
        }
        case 143: {
          if ("layout/eva_lib_scroll_label_view_0".equals(tag)) {
            return new LabelListBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for eva_lib_scroll_label_view is invalid. Received: " + tag);
        }
        case 144: {
          if ("layout/evalib_detail_head_comp_0".equals(tag)) {
            return new EvaLibDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for evalib_detail_head_comp is invalid. Received: " + tag);
        }
        case 145: {
          if ("layout/filter_dialog_item_0".equals(tag)) {
            return new CheckItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for filter_dialog_item is invalid. Received: " + tag);
        }
        case 146: {
          if ("layout/filter_dialog_view_0".equals(tag)) {
            return new LinearContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for filter_dialog_view is invalid. Received: " + tag);
        }
        case 147: {
          if ("layout/fragment_ai_record_0".equals(tag)) {
            return new AiRecordFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ai_record is invalid. Received: " + tag);
        }
        case 148: {
          if ("layout/fragment_ai_refine_text_edit_0".equals(tag)) {
            return new AiRefineEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ai_refine_text_edit is invalid. Received: " + tag);
        }
        case 149: {
          if ("layout/fragment_audio_recognize_preview_0".equals(tag)) {
            return new VoicePlayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio_recognize_preview is invalid. Received: " + tag);
        }
        // This is the highest id handled here. An id above 150, or below 101, falls through the
        // switch and returns null instead of throwing.
        case 150: {
          if ("layout/fragment_bind_new_phone_conflict_0".equals(tag)) {
            return new BoundAccountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bind_new_phone_conflict is invalid. Received: " + tag);
        }
    }
    // Ids outside the cases reach this line without their tag being looked at. So an unknown id
    // returns null even when the tag looks valid, and the caller must handle that null.
    return null;
  }

  /**
   * Maps internal layout ids to their binding classes. The ids in this part run from 151 to 200 with
   * one id per imported binding class, so the switch below can match each id to exactly one layout.
   * Adding a layout means adding a constant, an import and a case together; a constant with no case
   * is silently answered with null.
   */
  // Creates the binding for layout ids 151 to 200 once the view's tag matches the layout.
  private final ViewDataBinding createBinding3(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Only ids 151 to 200 match a case here. Any other id, including zero or a negative number,
    // falls through to the null at the end.
    switch(internalId) {
      // Every case either returns a new binding or throws, so control never falls into the next
      // case and no break is needed. Any new case must end the same way.
      case  LAYOUT_FRAGMENTBINDNEWPHONENUMBER: {
        // The literal sits on the left of equals, so a null tag simply fails the test and reaches
        // the throw below instead of raising a NullPointerException. A tag that is not a String
        // also compares false, because String.equals accepts only another String with the same
        // characters.
        if("layout/fragment_bind_new_phone_number_0".equals(tag)) {
          return new SmsLoginBindingImpl(component, view);
        }
        // The throw stops a binding from being built over a view inflated from some other layout,
        // or over a view whose tag was changed or cleared. The message embeds the tag as received,
        // so a null tag reads "Received: null".
        throw new IllegalArgumentException("The tag for fragment_bind_new_phone_number is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHANGEBIND: {
        if("layout/fragment_change_bind_0".equals(tag)) {
          return new FragmentContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_bind is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHATLISTSTATE: {
        if("layout/fragment_chat_list_state_0".equals(tag)) {
          return new FragmentChatListStateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chat_list_state is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHATMEDIALIST: {
        if("layout/fragment_chat_media_list_0".equals(tag)) {
          return new AlbumListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chat_media_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLAWCHATSETTINGS: {
        if("layout/fragment_claw_chat_settings_0".equals(tag)) {
          return new ClawChatSettingsBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_claw_chat_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLAWFIGUREGALLERYDEMO: {
        if("layout/fragment_claw_figure_gallery_demo_0".equals(tag)) {
          return new ClawFigureBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_claw_figure_gallery_demo is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLAWPERSONALITYEDIT: {
        if("layout/fragment_claw_personality_edit_0".equals(tag)) {
          return new FragmentClawPersonalityEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_claw_personality_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOLLECTIONDETAILLAYOUT: {
        if("layout/fragment_collection_detail_layout_0".equals(tag)) {
          return new CollectionDetailBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_collection_detail_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOLLECTIONLISTLAYOUT: {
        if("layout/fragment_collection_list_layout_0".equals(tag)) {
          return new TopBarListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_collection_list_layout is invalid. Received: " + tag);
      }
      // The constant, the tag literal and the binding class name are all spelled "commmon" here.
      // They must keep matching the layout name exactly as it is, since the tag check compares
      // character for character.
      case  LAYOUT_FRAGMENTCOMMMONMEDIAPREVIEWLAYOUT: {
        // The tag must match the layout name exactly. Renaming the layout without changing this
        // literal makes every inflation of it end in the exception below.
        if("layout/fragment_commmon_media_preview_layout_0".equals(tag)) {
          return new MediaGalleryPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_commmon_media_preview_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMEMOJIPREVIEW: {
        if("layout/fragment_custom_emoji_preview_0".equals(tag)) {
          return new EmojiPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_custom_emoji_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMERSERVICEANSWERDETAILLAYOUT: {
        if("layout/fragment_customer_service_answer_detail_layout_0".equals(tag)) {
          return new TitleBarBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer_service_answer_detail_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMERSERVICECENTERLAYOUT: {
        if("layout/fragment_customer_service_center_layout_0".equals(tag)) {
          return new HomeTabBinding5(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer_service_center_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDISSATISFACTIONPOPUP: {
        if("layout/fragment_dissatisfaction_popup_0".equals(tag)) {
          return new DissatisfactionPopupBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dissatisfaction_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDRAFT: {
        if("layout/fragment_draft_0".equals(tag)) {
          return new PublishHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_draft is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFONTSCALESETTING: {
        if("layout/fragment_font_scale_setting_0".equals(tag)) {
          return new FontSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_font_scale_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGROUPALBUMGALLERY: {
        if("layout/fragment_group_album_gallery_0".equals(tag)) {
          return new GroupRecordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_group_album_gallery is invalid. Received: " + tag);
      }
      // fragment_hive and the fragment_hive_* layouts below it each have their own id and tag.
      // Because the check is exact equality, a view tagged for one of the longer names never
      // satisfies this shorter one.
      case  LAYOUT_FRAGMENTHIVE: {
        if("layout/fragment_hive_0".equals(tag)) {
          return new HiveSquareTabsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hive is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHIVEDETAILLAYOUT: {
        if("layout/fragment_hive_detail_layout_0".equals(tag)) {
          return new HiveDetailBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hive_detail_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHIVEJOINAPPLYLIST: {
        if("layout/fragment_hive_join_apply_list_0".equals(tag)) {
          return new FragmentHiveJoinApplyListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hive_join_apply_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHIVESQUARE: {
        if("layout/fragment_hive_square_0".equals(tag)) {
          return new HiveSquareBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hive_square is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMFILECLEAN: {
        if("layout/fragment_im_file_clean_0".equals(tag)) {
          return new FileCleanBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_im_file_clean is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMFILECLEANLISTPREVIEW: {
        if("layout/fragment_im_file_clean_list_preview_0".equals(tag)) {
          return new ImFileCleanBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_im_file_clean_list_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMGROUPANNOUNCEMENT: {
        if("layout/fragment_im_group_announcement_0".equals(tag)) {
          return new GroupAnnouncementBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_im_group_announcement is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMGROUPMANAGEJOINCONDITION: {
        if("layout/fragment_im_group_manage_join_condition_0".equals(tag)) {
          return new GroupJoinBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_im_group_manage_join_condition is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMGROUPSETADMINS: {
        if("layout/fragment_im_group_set_admins_0".equals(tag)) {
          return new RecyclerEmptyBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_im_group_set_admins is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMGROUPWELCOMEWORD: {
        if("layout/fragment_im_group_welcome_word_0".equals(tag)) {
          return new GroupWelcomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_im_group_welcome_word is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMMSGNOTIFYSETTING: {
        if("layout/fragment_im_msg_notify_setting_0".equals(tag)) {
          return new NotifySettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_im_msg_notify_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMMERSIVEVIDEOMOREACTION: {
        if("layout/fragment_immersive_video_more_action_0".equals(tag)) {
          return new VideoMoreActionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_immersive_video_more_action is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOCATIONTEST: {
        if("layout/fragment_location_test_0".equals(tag)) {
          return new LocationPermissionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_location_test is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGIN: {
        if("layout/fragment_login_0".equals(tag)) {
          return new LoginBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINMESSAGETAB: {
        if("layout/fragment_main_message_tab_0".equals(tag)) {
          return new FragmentMainMessageTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_message_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINMSGTAB: {
        if("layout/fragment_main_msg_tab_0".equals(tag)) {
          return new FragmentMainMsgTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_msg_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINTABHOME: {
        if("layout/fragment_main_tab_home_0".equals(tag)) {
          return new MainTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_tab_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINTABHOMECHECKINGUIDE: {
        if("layout/fragment_main_tab_home_check_in_guide_0".equals(tag)) {
          return new CheckInGuideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_tab_home_check_in_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINTABPC: {
        if("layout/fragment_main_tab_pc_0".equals(tag)) {
          return new FragmentMainTabPcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_tab_pc is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINTABSQUARE: {
        if("layout/fragment_main_tab_square_0".equals(tag)) {
          return new FragmentMainTabSquareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_tab_square is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMEDIAPREVIEW: {
        if("layout/fragment_media_preview_0".equals(tag)) {
          return new MediaPreviewBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_media_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMEDIAPREVIEWNEW: {
        if("layout/fragment_media_preview_new_0".equals(tag)) {
          return new MediaGalleryBinding5(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_media_preview_new is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMUSICALBUMEDITLAYOUT: {
        if("layout/fragment_music_album_edit_layout_0".equals(tag)) {
          return new MediaPreviewBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_music_album_edit_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMUSICALBUMPREVIEWLAYOUT: {
        if("layout/fragment_music_album_preview_layout_0".equals(tag)) {
          return new MusicAlbumBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_music_album_preview_layout is invalid. Received: " + tag);
      }
      // The five fragment_nonage_* layouts sit at ids 192 to 196. Each one checks only its own
      // tag, so the order of these cases has no effect on the result.
      case  LAYOUT_FRAGMENTNONAGEACTIVATE: {
        if("layout/fragment_nonage_activate_0".equals(tag)) {
          return new ActivateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_nonage_activate is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNONAGEDEACTIVATE: {
        if("layout/fragment_nonage_deactivate_0".equals(tag)) {
          return new DeactivateAccountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_nonage_deactivate is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNONAGEDOCUMENTATION: {
        if("layout/fragment_nonage_documentation_0".equals(tag)) {
          return new NonageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_nonage_documentation is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNONAGEFORGETPASSWORD: {
        if("layout/fragment_nonage_forget_password_0".equals(tag)) {
          return new ResetPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_nonage_forget_password is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNONAGEMODE: {
        if("layout/fragment_nonage_mode_0".equals(tag)) {
          return new FragmentNonageModeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_nonage_mode is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTEPREVIEW: {
        if("layout/fragment_note_preview_0".equals(tag)) {
          return new PublishTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_note_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPRIVACYDIALOG: {
        if("layout/fragment_privacy_dialog_0".equals(tag)) {
          return new PrivacyDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_privacy_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILE: {
        if("layout/fragment_profile_0".equals(tag)) {
          return new ProfileHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILEEDITTEXT: {
        if("layout/fragment_profile_edit_text_0".equals(tag)) {
          return new IntroduceEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_edit_text is invalid. Received: " + tag);
      }
    }
    // A null result means this method has no case for the id. It is never returned for a known id
    // with a bad tag; that case throws instead. Callers have to tell an unhandled id (null) apart
    // from a tag mismatch (exception).
    return null;
  }

  /**
   * Maps layout ids to their generated binding classes. The binding class names do not follow the
   * layout names: fragment_test gets LoginBarDataBinding, and fragment_record_capture_time_list gets
   * PageListBinding. The case body is the only place that records which class a layout receives, so
   * never infer the class from the layout name.
   *
   * Builds the binding for one inflated root view. Both keys must agree: layoutId picks the
   * case, and tag must then be exactly the string the case expects. An id outside 201–250 gives
   * null rather than an exception. An id that is covered but paired with any other tag, null
   * included, throws IllegalArgumentException. Callers therefore have to tell "not mine" (null)
   * apart from "mine but wrong view" (exception).
   */
    private final ViewDataBinding bindLayout(DataBindingComponent $component, View view, int layoutId, Object tag) {
        // Each case block either returns or throws, so control never falls from one case into the
        // next. The cases are listed out of numeric order, which has no effect on an int switch.
        // However, each label must stay unique, because a repeated id will not compile.
        switch(layoutId) {
            // Within this switch the ids follow the alphabetical order of layout names. fragment_*
            // runs from 201 to 234, gift_* takes 235–236, group_* 237–241, hive_* 242–246 and im_*
            // 247–250. Use that order to find a layout by its id.
            case 206: {
                // The literal is the receiver of equals, so a null tag compares false and falls
                // through to the throw instead of raising NullPointerException. Only the variant
                // ending in "_0" is accepted. A tag with any other suffix, such as
                // "layout/fragment_record_capture_time_list_1", is rejected even though the layout
                // name matches.
                if ("layout/fragment_record_capture_time_list_0".equals(tag)) {
                    return new PageListBinding($component, view);
                }
                // The message uses the bare layout name, without "layout/" and "_0", and appends
                // the received tag as is. A null tag shows up as "Received: null".
                throw new IllegalArgumentException("The tag for fragment_record_capture_time_list is invalid. Received: " + tag);
            }
            case 201: {
                if ("layout/fragment_profile_edit_verify_0".equals(tag)) {
                    return new VerifyInfoBinding4($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_profile_edit_verify is invalid. Received: " + tag);
            }
            case 202: {
                if ("layout/fragment_profile_im_switch_0".equals(tag)) {
                    return new ImSwitchBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_profile_im_switch is invalid. Received: " + tag);
            }
            case 203: {
                if ("layout/fragment_profile_img_preview_0".equals(tag)) {
                    return new DropDownCloseBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_profile_img_preview is invalid. Received: " + tag);
            }
            case 204: {
                if ("layout/fragment_publish_advanced_own_statement_0".equals(tag)) {
                    return new OwnStatementBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_publish_advanced_own_statement is invalid. Received: " + tag);
            }
            case 207: {
                if ("layout/fragment_record_detail_0".equals(tag)) {
                    return new TimelineDetailBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_record_detail is invalid. Received: " + tag);
            }
            case 220: {
                if ("layout/fragment_showcase_text_0".equals(tag)) {
                    return new SpanTextBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_text is invalid. Received: " + tag);
            }
            case 213: {
                if ("layout/fragment_showcase_common_ui_0".equals(tag)) {
                    return new SwitchTestBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_common_ui is invalid. Received: " + tag);
            }
            case 210: {
                if ("layout/fragment_self_private_rec_0".equals(tag)) {
                    return new TitleBarBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_self_private_rec is invalid. Received: " + tag);
            }
            case 209: {
                if ("layout/fragment_record_publish_edit_0".equals(tag)) {
                    return new RecordPublishBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_record_publish_edit is invalid. Received: " + tag);
            }
            case 208: {
                if ("layout/fragment_record_list_0".equals(tag)) {
                    return new RecordListBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_record_list is invalid. Received: " + tag);
            }
            case 228: {
                if ("layout/fragment_transfer_download_0".equals(tag)) {
                    return new FlagSwitchBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_transfer_download is invalid. Received: " + tag);
            }
            case 222: {
                if ("layout/fragment_showcase_utility_0".equals(tag)) {
                    return new ScreenInfoBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_utility is invalid. Received: " + tag);
            }
            case 225: {
                if ("layout/fragment_switch_account_0".equals(tag)) {
                    return new ManagePageBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_switch_account is invalid. Received: " + tag);
            }
            case 226: {
                // Worked case: layoutId 226 with tag "layout/fragment_test_0" returns a
                // LoginBarDataBinding. The same id with tag "layout/fragment_test_1" throws, and
                // the message reads "The tag for fragment_test is invalid. Received:
                // layout/fragment_test_1".
                if ("layout/fragment_test_0".equals(tag)) {
                    return new LoginBarDataBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_test is invalid. Received: " + tag);
            }
            case 230: {
                if ("layout/fragment_transfer_upload_0".equals(tag)) {
                    return new EmptyStateBinding3($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_transfer_upload is invalid. Received: " + tag);
            }
            case 229: {
                if ("layout/fragment_transfer_list_0".equals(tag)) {
                    return new TopTabBinding3($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_transfer_list is invalid. Received: " + tag);
            }
            case 227: {
                if ("layout/fragment_test_account_0".equals(tag)) {
                    return new AccountListBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_test_account is invalid. Received: " + tag);
            }
            case 211: {
                if ("layout/fragment_share_select_group_chat_0".equals(tag)) {
                    return new RecyclerEmptyBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_share_select_group_chat is invalid. Received: " + tag);
            }
            case 231: {
                if ("layout/fragment_verify_phone_num_0".equals(tag)) {
                    return new SmsLoginBinding4($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_verify_phone_num is invalid. Received: " + tag);
            }
            case 214: {
                if ("layout/fragment_showcase_image_0".equals(tag)) {
                    return new ScrollViewDataBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_image is invalid. Received: " + tag);
            }
            case 215: {
                if ("layout/fragment_showcase_input_0".equals(tag)) {
                    return new ChatInputBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_input is invalid. Received: " + tag);
            }
            case 232: {
                if ("layout/fragment_verify_phone_num_unavailable_0".equals(tag)) {
                    return new SmsLoginBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_verify_phone_num_unavailable is invalid. Received: " + tag);
            }
            case 216: {
                if ("layout/fragment_showcase_layout_0".equals(tag)) {
                    return new DoubleTapBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_layout is invalid. Received: " + tag);
            }
            case 219: {
                if ("layout/fragment_showcase_tab_nav_0".equals(tag)) {
                    return new FlowLayoutBindingImpl($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_tab_nav is invalid. Received: " + tag);
            }
            case 221: {
                if ("layout/fragment_showcase_theme_0".equals(tag)) {
                    return new ScrollBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_theme is invalid. Received: " + tag);
            }
            case 233: {
                if ("layout/fragment_voice_chat_0".equals(tag)) {
                    return new MessageListBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_voice_chat is invalid. Received: " + tag);
            }
            case 224: {
                if ("layout/fragment_storage_space_0".equals(tag)) {
                    return new StorageUsageBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_storage_space is invalid. Received: " + tag);
            }
            case 223: {
                if ("layout/fragment_speech_0".equals(tag)) {
                    return new SpeechChatBindingImpl($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_speech is invalid. Received: " + tag);
            }
            case 212: {
                if ("layout/fragment_showcase_animation_0".equals(tag)) {
                    return new LottieScrollBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_animation is invalid. Received: " + tag);
            }
            case 234: {
                if ("layout/fragment_widget_add_0".equals(tag)) {
                    return new AddButtonBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_widget_add is invalid. Received: " + tag);
            }
            case 217: {
                if ("layout/fragment_showcase_list_0".equals(tag)) {
                    return new ScrollBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_list is invalid. Received: " + tag);
            }
            case 235: {
                if ("layout/gift_panel_fragment_0".equals(tag)) {
                    return new GiftPanelBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for gift_panel_fragment is invalid. Received: " + tag);
            }
            case 236: {
                if ("layout/gift_wall_0".equals(tag)) {
                    return new TabPageBindingImpl($component, view);
                }
                throw new IllegalArgumentException("The tag for gift_wall is invalid. Received: " + tag);
            }
            case 242: {
                if ("layout/hive_activity_comp_0".equals(tag)) {
                    return new ActivityInfoBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for hive_activity_comp is invalid. Received: " + tag);
            }
            case 243: {
                if ("layout/hive_detail_head_comp_0".equals(tag)) {
                    return new HiveDetailBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for hive_detail_head_comp is invalid. Received: " + tag);
            }
            case 244: {
                if ("layout/hive_join_comp_0".equals(tag)) {
                    return new HiveJoinBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for hive_join_comp is invalid. Received: " + tag);
            }
            case 245: {
                if ("layout/hive_join_float_comp_0".equals(tag)) {
                    return new HiveJoinBinding4($component, view);
                }
                throw new IllegalArgumentException("The tag for hive_join_float_comp is invalid. Received: " + tag);
            }
            case 246: {
                // The tag is matched character for character, so keep the literal exactly as
                // written, spelling included. If the text is changed here but not in the tag the
                // view actually carries, every bind of id 246 will throw.
                if ("layout/hive_pulibsh_float_comp_0".equals(tag)) {
                    return new HiveIconBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for hive_pulibsh_float_comp is invalid. Received: " + tag);
            }
            case 247: {
                if ("layout/im_album_upload_img_0".equals(tag)) {
                    return new AlbumUploadBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for im_album_upload_img is invalid. Received: " + tag);
            }
            case 248: {
                if ("layout/im_file_holder_item_0".equals(tag)) {
                    return new FileItemBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for im_file_holder_item is invalid. Received: " + tag);
            }
            case 249: {
                if ("layout/im_file_page_bottom_view_0".equals(tag)) {
                    return new SelectedSizeBindingImpl($component, view);
                }
                throw new IllegalArgumentException("The tag for im_file_page_bottom_view is invalid. Received: " + tag);
            }
            case 250: {
                if ("layout/im_file_page_layout_0".equals(tag)) {
                    return new EmptyListBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for im_file_page_layout is invalid. Received: " + tag);
            }
            // The group_* ids, 237–241, sit between the gift_* and hive_* ids, even though their
            // cases appear here after the im_* block.
            case 237: {
                if ("layout/group_add_members_page_0".equals(tag)) {
                    return new ContentFrameBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for group_add_members_page is invalid. Received: " + tag);
            }
            case 238: {
                if ("layout/group_file_page_layout_0".equals(tag)) {
                    return new SearchResultBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for group_file_page_layout is invalid. Received: " + tag);
            }
            case 239: {
                if ("layout/group_members_manager_layout_0".equals(tag)) {
                    return new SearchResultBinding3($component, view);
                }
                throw new IllegalArgumentException("The tag for group_members_manager_layout is invalid. Received: " + tag);
            }
            case 240: {
                if ("layout/group_photo_container_layout_0".equals(tag)) {
                    return new FrameContainerDataBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for group_photo_container_layout is invalid. Received: " + tag);
            }
            case 241: {
                if ("layout/group_remove_members_page_0".equals(tag)) {
                    return new ContentFrameBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for group_remove_members_page is invalid. Received: " + tag);
            }
            // Id 205 falls inside the fragment_* range, between
            // fragment_publish_advanced_own_statement (204) and fragment_record_capture_time_list
            // (206), even though its case appears near the end of the switch.
            case 205: {
                if ("layout/fragment_recent_users_0".equals(tag)) {
                    return new SelectUserBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_recent_users is invalid. Received: " + tag);
            }
            case 218: {
                if ("layout/fragment_showcase_progress_0".equals(tag)) {
                    return new CountdownBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_progress is invalid. Received: " + tag);
            }
        }
        // Reached for every layoutId outside 201–250, since the cases cover exactly those fifty
        // ids with no gaps. For example, 200 and 251 both end here. Null tells the caller this
        // mapper holds no binding for that id, so it must not be turned into an error.
        return null;
    }

  /**
   * Maps the layout ids 251 through 300 to binding classes, one binding class per id. The class
   * reads no fields, so every result depends only on the arguments of that call.
   *
   * Turns a layout id and the tag read from the root view into a new binding over that view. Ids
   * outside 251 to 300 return null. A matching id with a mismatched tag throws
   * IllegalArgumentException. Callers must handle both outcomes.
   */
  private final ViewDataBinding createLayoutBinding(DataBindingComponent component, View view,
      int layoutId, final Object tag) {
    // The switch has no default, and every case either returns or throws. Control never falls
    // through to the next case. Only an id with no case reaches the null return below.
    switch(layoutId) {
        // Each id is paired with exactly one tag literal. If an id is renumbered or a literal is
        // edited without updating its partner, every inflation of that layout throws instead of
        // binding. For example, 251 accepts only "layout/im_group_entry_item_comp_0".
        case 251: {
          // The match is exact and case-sensitive. The tag must be "layout/", then the layout
          // name, then "_0", with nothing before or after. Calling equals on the literal means a
          // null tag is never dereferenced. A null tag simply fails the match and reaches the
          // throw.
          if ("layout/im_group_entry_item_comp_0".equals(tag)) {
            // The constructor is called with "new", so each call returns a fresh binding object,
            // even for the same view. The component and view go to it unchanged.
            return new GroupInfoHeaderBindingImpl(component, view);
          }
          // The message embeds the tag through string concatenation. A null tag therefore appears
          // as "Received: null" instead of causing a NullPointerException while the message is
          // built.
          throw new IllegalArgumentException("The tag for im_group_entry_item_comp is invalid. Received: " + tag);
        }
        case 252: {
          if ("layout/im_group_file_header_holder_item_0".equals(tag)) {
            return new GroupFileSummaryBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for im_group_file_header_holder_item is invalid. Received: " + tag);
        }
        case 253: {
          if ("layout/im_group_file_holder_item_0".equals(tag)) {
            return new GroupFileItemDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_group_file_holder_item is invalid. Received: " + tag);
        }
        case 254: {
          if ("layout/im_group_file_top_right_layout_0".equals(tag)) {
            return new TransferBadgeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_group_file_top_right_layout is invalid. Received: " + tag);
        }
        case 255: {
          if ("layout/im_group_mute_header_holder_item_0".equals(tag)) {
            return new MuteMemberBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_group_mute_header_holder_item is invalid. Received: " + tag);
        }
        case 256: {
          // This literal, and the ones for ids 262 and 263, spell the layout name with "memeber".
          // The tag comparison only succeeds if the literal keeps exactly the spelling shown, so
          // changing it alone would make these ids throw.
          if ("layout/im_group_mute_memeber_holder_item_0".equals(tag)) {
            return new MuteMemberBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for im_group_mute_memeber_holder_item is invalid. Received: " + tag);
        }
        case 257: {
          if ("layout/im_group_photo_header_holder_item_0".equals(tag)) {
            return new FilterHeaderBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for im_group_photo_header_holder_item is invalid. Received: " + tag);
        }
        case 258: {
          if ("layout/im_group_photo_holder_item_0".equals(tag)) {
            return new MarkedImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_group_photo_holder_item is invalid. Received: " + tag);
        }
        case 259: {
          if ("layout/im_group_photo_title_holder_item_0".equals(tag)) {
            return new ContentTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_group_photo_title_holder_item is invalid. Received: " + tag);
        }
        case 260: {
          if ("layout/im_group_upload_record_holder_item_0".equals(tag)) {
            return new RecordUploadItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_group_upload_record_holder_item is invalid. Received: " + tag);
        }
        case 261: {
          if ("layout/im_mute_member_comp_0".equals(tag)) {
            return new ChatMemberItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_mute_member_comp is invalid. Received: " + tag);
        }
        case 262: {
          if ("layout/im_new_memeber_holder_item_0".equals(tag)) {
            return new MemberCompBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for im_new_memeber_holder_item is invalid. Received: " + tag);
        }
        case 263: {
          if ("layout/im_search_memeber_holder_item_0".equals(tag)) {
            return new SelectSearchMemberBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_search_memeber_holder_item is invalid. Received: " + tag);
        }
        case 264: {
          if ("layout/im_select_member_comp_0".equals(tag)) {
            return new UserPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for im_select_member_comp is invalid. Received: " + tag);
        }
        case 265: {
          if ("layout/im_select_search_member_comp_0".equals(tag)) {
            return new PermissionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_select_search_member_comp is invalid. Received: " + tag);
        }
        case 266: {
          if ("layout/immersive_detail_comp_0".equals(tag)) {
            return new ImmersiveCompDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for immersive_detail_comp is invalid. Received: " + tag);
        }
        case 267: {
          if ("layout/immersive_verify_info_comp_0".equals(tag)) {
            return new VerifyInfoBinding5(component, view);
          }
          throw new IllegalArgumentException("The tag for immersive_verify_info_comp is invalid. Received: " + tag);
        }
        case 268: {
          if ("layout/include_im_file_clean_bottom_bar_0".equals(tag)) {
            return new SelectBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_im_file_clean_bottom_bar is invalid. Received: " + tag);
        }
        case 269: {
          if ("layout/item_ai_record_card_0".equals(tag)) {
            return new RecordPublishBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ai_record_card is invalid. Received: " + tag);
        }
        case 270: {
          if ("layout/item_claw_chat_style_0".equals(tag)) {
            return new ChatSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_claw_chat_style is invalid. Received: " + tag);
        }
        case 271: {
          if ("layout/item_collection_list_item_0".equals(tag)) {
            return new ContentItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_collection_list_item is invalid. Received: " + tag);
        }
        case 272: {
          if ("layout/item_dissatisfaction_reason_0".equals(tag)) {
            return new SingleTextBinding4(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dissatisfaction_reason is invalid. Received: " + tag);
        }
        case 273: {
          if ("layout/item_hive_join_apply_pending_0".equals(tag)) {
            return new FriendRequestItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_hive_join_apply_pending is invalid. Received: " + tag);
        }
        case 274: {
          if ("layout/item_hive_join_apply_processed_0".equals(tag)) {
            return new ResultItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_hive_join_apply_processed is invalid. Received: " + tag);
        }
        case 275: {
          if ("layout/item_im_file_clean_list_preview_0".equals(tag)) {
            return new FileItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_im_file_clean_list_preview is invalid. Received: " + tag);
        }
        case 276: {
          if ("layout/item_im_file_conversation_0".equals(tag)) {
            return new CheckableAvatarItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_im_file_conversation is invalid. Received: " + tag);
        }
        case 277: {
          if ("layout/item_im_file_sort_header_0".equals(tag)) {
            return new SingleTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_im_file_sort_header is invalid. Received: " + tag);
        }
        case 278: {
          if ("layout/item_join_application_list_0".equals(tag)) {
            return new AuditListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_join_application_list is invalid. Received: " + tag);
        }
        case 279: {
          if ("layout/item_publish_own_statement_0".equals(tag)) {
            return new PublishOptionDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_publish_own_statement is invalid. Received: " + tag);
        }
        case 280: {
          if ("layout/item_record_ai_entry_0".equals(tag)) {
            return new AiCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record_ai_entry is invalid. Received: " + tag);
        }
        case 281: {
          if ("layout/item_record_card_0".equals(tag)) {
            return new FeedRecordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record_card is invalid. Received: " + tag);
        }
        case 282: {
          if ("layout/item_record_detail_image_0".equals(tag)) {
            return new RecordPhotoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record_detail_image is invalid. Received: " + tag);
        }
        case 283: {
          if ("layout/item_record_edit_add_media_0".equals(tag)) {
            return new AddButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record_edit_add_media is invalid. Received: " + tag);
        }
        case 284: {
          if ("layout/item_record_edit_media_0".equals(tag)) {
            return new LivePhotoBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record_edit_media is invalid. Received: " + tag);
        }
        case 285: {
          if ("layout/item_record_edit_video_media_0".equals(tag)) {
            return new VideoMediaBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record_edit_video_media is invalid. Received: " + tag);
        }
        case 286: {
          if ("layout/item_record_image_0".equals(tag)) {
            return new LivePhotoBinding4(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record_image is invalid. Received: " + tag);
        }
        case 287: {
          if ("layout/item_record_year_header_0".equals(tag)) {
            return new YearTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record_year_header is invalid. Received: " + tag);
        }
        case 288: {
          if ("layout/item_storage_entry_0".equals(tag)) {
            return new CleanBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_storage_entry is invalid. Received: " + tag);
        }
        case 289: {
          if ("layout/item_test_account_0".equals(tag)) {
            return new AccountItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_account is invalid. Received: " + tag);
        }
        case 290: {
          if ("layout/item_widget_guide_step_0".equals(tag)) {
            return new StepItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_widget_guide_step is invalid. Received: " + tag);
        }
        case 291: {
          if ("layout/layout_add_contents_to_collection_selected_0".equals(tag)) {
            return new ListContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_add_contents_to_collection_selected is invalid. Received: " + tag);
        }
        case 292: {
          if ("layout/layout_add_contents_to_collection_view_0".equals(tag)) {
            return new AddContentsBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_add_contents_to_collection_view is invalid. Received: " + tag);
        }
        case 293: {
          if ("layout/layout_ai_record_empty_0".equals(tag)) {
            return new EmptyRecordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ai_record_empty is invalid. Received: " + tag);
        }
        case 294: {
          if ("layout/layout_ai_record_error_0".equals(tag)) {
            return new RetryButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ai_record_error is invalid. Received: " + tag);
        }
        case 295: {
          if ("layout/layout_ai_record_loading_0".equals(tag)) {
            return new LoadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ai_record_loading is invalid. Received: " + tag);
        }
        case 296: {
          if ("layout/layout_ai_record_not_enabled_0".equals(tag)) {
            return new AiGuideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ai_record_not_enabled is invalid. Received: " + tag);
        }
        case 297: {
          if ("layout/layout_ai_record_publish_queue_bar_0".equals(tag)) {
            return new QueueBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ai_record_publish_queue_bar is invalid. Received: " + tag);
        }
        case 298: {
          if ("layout/layout_audio_record_0".equals(tag)) {
            return new AudioGuideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_audio_record is invalid. Received: " + tag);
        }
        case 299: {
          if ("layout/layout_audio_record_dynamic_0".equals(tag)) {
            return new VoiceRecordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_audio_record_dynamic is invalid. Received: " + tag);
        }
        // This is the highest id handled here. Any id added after it needs its own case, or it
        // reaches the null return like every other unmatched id.
        case 300: {
          if ("layout/layout_audio_record_guide_0".equals(tag)) {
            return new TopContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_audio_record_guide is invalid. Received: " + tag);
        }
    }
    // Reached only for ids with no case above. Null here means "not mapped by this method", which
    // differs from the exception thrown for a known id with a wrong tag.
    return null;
  }

  /**
   * Turns a layout index and the tag found on that layout's root view into the matching
   * ViewDataBinding. Each index is tied to exactly one tag string and one binding class, and the
   * three must change together.
   *
   * Creates the binding for layout indexes 301 to 350 after checking the view's tag;
   * returns null for any other index.
   */
  private final ViewDataBinding createBinding301To350(DataBindingComponent mapperComponent, View view,
      int layoutIndex, Object tag) {
    // There are two kinds of failure. An index outside 301 to 350 yields null, so the caller can
    // look elsewhere. A known index with the wrong tag throws, because the view was not inflated
    // from the layout that index names.
    switch(layoutIndex) {
      // Cases run with no gaps, in alphabetical order of layout name, from
      // layout_audio_record_static at 301 to layout_hive_group_tips_item at 350. Neighbouring
      // indexes therefore belong to neighbouring names.
      case 301: {
        // Calling equals on the literal means a null tag raises no NullPointerException. It simply
        // fails the match and reaches the throw below, and every case behaves the same way.
        if ("layout/layout_audio_record_static_0".equals(tag)) {
          return new RecordPanelBindingImpl(mapperComponent, view);
        }
        // The message includes the received tag, so a mismatch such as a view from another layout,
        // or one with no tag, can be traced from the log alone.
        throw new IllegalArgumentException("The tag for layout_audio_record_static is invalid. Received: " + tag);
      }
      case 302: {
        if ("layout/layout_banner_item_holder_0".equals(tag)) {
          // The binding class is not named after the layout (layout_banner_item_holder builds
          // PhotoFrameBinding, and case 304 builds PageHeaderBinding). This switch is the only
          // place the pairing is shown, so look it up here rather than deriving it from either
          // name.
          return new PhotoFrameBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_banner_item_holder is invalid. Received: " + tag);
      }
      case 303: {
        if ("layout/layout_bee_ai_intro_panel_0".equals(tag)) {
          return new BeeAiIntroPanelBindingImpl(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_bee_ai_intro_panel is invalid. Received: " + tag);
      }
      case 304: {
        if ("layout/layout_bottom_dialog_switch_account_0".equals(tag)) {
          return new PageHeaderBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_bottom_dialog_switch_account is invalid. Received: " + tag);
      }
      case 305: {
        if ("layout/layout_caption_ai_thinking_0".equals(tag)) {
          return new ThinkingBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_caption_ai_thinking is invalid. Received: " + tag);
      }
      case 306: {
        if ("layout/layout_caption_text_item_0".equals(tag)) {
          return new SingleTextBinding3(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_caption_text_item is invalid. Received: " + tag);
      }
      case 307: {
        if ("layout/layout_chat_background_select_0".equals(tag)) {
          return new PickerPanelBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_chat_background_select is invalid. Received: " + tag);
      }
      case 308: {
        if ("layout/layout_chat_connection_status_view_0".equals(tag)) {
          return new ConnectBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_chat_connection_status_view is invalid. Received: " + tag);
      }
      case 309: {
        if ("layout/layout_chat_group_list_0".equals(tag)) {
          return new CreateGroupChatViewBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_chat_group_list is invalid. Received: " + tag);
      }
      case 310: {
        if ("layout/layout_chat_group_select_list_0".equals(tag)) {
          return new GroupChatListBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_chat_group_select_list is invalid. Received: " + tag);
      }
      case 311: {
        // The match must be exact. This tag begins with the same text as the list tag at 310, so a
        // prefix test would give the list view this item's binding.
        if ("layout/layout_chat_group_select_list_normal_item_0".equals(tag)) {
          return new ChatGroupBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_chat_group_select_list_normal_item is invalid. Received: " + tag);
      }
      case 312: {
        if ("layout/layout_chat_list_header_0".equals(tag)) {
          return new ChatListEntranceBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_chat_list_header is invalid. Received: " + tag);
      }
      case 313: {
        // This tag extends the one at 312 by "_entrance". Only the full string with its "_0"
        // ending separates the two layouts, which build different binding classes.
        if ("layout/layout_chat_list_header_entrance_0".equals(tag)) {
          return new UnreadHintBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_chat_list_header_entrance is invalid. Received: " + tag);
      }
      case 314: {
        if ("layout/layout_chat_list_item_group_0".equals(tag)) {
          return new ChatUnreadItemBindingImpl(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_chat_list_item_group is invalid. Received: " + tag);
      }
      case 315: {
        if ("layout/layout_chat_unread_view_0".equals(tag)) {
          return new UnreadBadgeBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_chat_unread_view is invalid. Received: " + tag);
      }
      case 316: {
        if ("layout/layout_claw_figure_card_0".equals(tag)) {
          return new FigureItemBindingImpl(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_claw_figure_card is invalid. Received: " + tag);
      }
      case 317: {
        if ("layout/layout_claw_figure_guide_0".equals(tag)) {
          return new ClawNickEditBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_claw_figure_guide is invalid. Received: " + tag);
      }
      case 318: {
        if ("layout/layout_claw_home_entry_0".equals(tag)) {
          return new LobsterCapsuleBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_claw_home_entry is invalid. Received: " + tag);
      }
      case 319: {
        if ("layout/layout_collection_manage_notes_view_0".equals(tag)) {
          return new ManageNotesBinding2(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_collection_manage_notes_view is invalid. Received: " + tag);
      }
      case 320: {
        if ("layout/layout_collection_video_note_list_0".equals(tag)) {
          return new CollectionPanelBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_collection_video_note_list is invalid. Received: " + tag);
      }
      case 321: {
        if ("layout/layout_comment_ai_thinking_0".equals(tag)) {
          return new AiThinkingBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_comment_ai_thinking is invalid. Received: " + tag);
      }
      case 322: {
        if ("layout/layout_comment_full_content_panel_0".equals(tag)) {
          return new AiAnswerItemBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_comment_full_content_panel is invalid. Received: " + tag);
      }
      case 323: {
        if ("layout/layout_comment_item_gift_prefix_0".equals(tag)) {
          return new GiftBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_comment_item_gift_prefix is invalid. Received: " + tag);
      }
      case 324: {
        if ("layout/layout_comment_item_suffix_0".equals(tag)) {
          return new CommentBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_comment_item_suffix is invalid. Received: " + tag);
      }
      case 325: {
        if ("layout/layout_create_collection_view_0".equals(tag)) {
          return new GroupIntroEditBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_create_collection_view is invalid. Received: " + tag);
      }
      case 326: {
        if ("layout/layout_create_group_chat_view_0".equals(tag)) {
          return new CreateGroupBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_create_group_chat_view is invalid. Received: " + tag);
      }
      case 327: {
        if ("layout/layout_default_search_popup_0".equals(tag)) {
          return new ScrollContainerBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_default_search_popup is invalid. Received: " + tag);
      }
      case 328: {
        if ("layout/layout_draft_publishing_0".equals(tag)) {
          return new ImageRetryBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_draft_publishing is invalid. Received: " + tag);
      }
      case 329: {
        if ("layout/layout_draft_text2img_item_holder_0".equals(tag)) {
          return new RatioLayoutBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_draft_text2img_item_holder is invalid. Received: " + tag);
      }
      case 330: {
        if ("layout/layout_edit_group_chat_view_0".equals(tag)) {
          return new GroupModifyBindingImpl(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_edit_group_chat_view is invalid. Received: " + tag);
      }
      case 331: {
        if ("layout/layout_edit_profile_avatar_entrance_0".equals(tag)) {
          return new AvatarCameraBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_edit_profile_avatar_entrance is invalid. Received: " + tag);
      }
      case 332: {
        if ("layout/layout_empty_and_error_view_0".equals(tag)) {
          return new EmptyAndErrorBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_empty_and_error_view is invalid. Received: " + tag);
      }
      case 333: {
        if ("layout/layout_ency_item_holder_0".equals(tag)) {
          return new ListEncyEntryBindingImpl(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_ency_item_holder is invalid. Received: " + tag);
      }
      case 334: {
        if ("layout/layout_feed_common_activity_item_holder_0".equals(tag)) {
          return new CommonActivityBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_feed_common_activity_item_holder is invalid. Received: " + tag);
      }
      case 335: {
        if ("layout/layout_feed_feedback_popup_0".equals(tag)) {
          return new PopupArrowBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_feed_feedback_popup is invalid. Received: " + tag);
      }
      case 336: {
        if ("layout/layout_feed_league_item_holder_0".equals(tag)) {
          return new LeagueBindingImpl(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_feed_league_item_holder is invalid. Received: " + tag);
      }
      case 337: {
        if ("layout/layout_file_audio_preview_page_0".equals(tag)) {
          return new VideoViewBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_file_audio_preview_page is invalid. Received: " + tag);
      }
      case 338: {
        if ("layout/layout_frame_extractor_cover_tab_0".equals(tag)) {
          // Cases 338 and 339 are separate layouts with separate binding classes. The "_new" tag
          // is a distinct string, and a view carrying it never matches this case.
          return new CropLayoutBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_frame_extractor_cover_tab is invalid. Received: " + tag);
      }
      case 339: {
        if ("layout/layout_frame_extractor_cover_tab_new_0".equals(tag)) {
          return new CropEditorBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_frame_extractor_cover_tab_new is invalid. Received: " + tag);
      }
      case 340: {
        if ("layout/layout_frame_extractor_page_0".equals(tag)) {
          return new ImageCropBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_frame_extractor_page is invalid. Received: " + tag);
      }
      case 341: {
        // This tag differs from the one at 340 only by "_v2". Both are checked with exact equals,
        // so each view reaches only its own binding class.
        if ("layout/layout_frame_extractor_page_v2_0".equals(tag)) {
          return new TabPagerBinding4(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_frame_extractor_page_v2 is invalid. Received: " + tag);
      }
      case 342: {
        if ("layout/layout_frame_extractor_preview_tab_0".equals(tag)) {
          return new PreviewCardBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_frame_extractor_preview_tab is invalid. Received: " + tag);
      }
      case 343: {
        if ("layout/layout_group_chat_info_0".equals(tag)) {
          return new GroupChatInfoBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_group_chat_info is invalid. Received: " + tag);
      }
      case 344: {
        if ("layout/layout_group_top_message_outer_item_0".equals(tag)) {
          return new GroupTopMessagesBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_group_top_message_outer_item is invalid. Received: " + tag);
      }
      case 345: {
        if ("layout/layout_group_top_messages_0".equals(tag)) {
          return new TopMessagesBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_group_top_messages is invalid. Received: " + tag);
      }
      case 346: {
        // The tag must equal the literal for this index. A view tagged for another layout with the
        // same index fails here, even if its layout is one this method knows.
        if ("layout/layout_group_top_messages_item_0".equals(tag)) {
          return new TopMessageBindingImpl(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_group_top_messages_item is invalid. Received: " + tag);
      }
      case 347: {
        if ("layout/layout_hive_group_display_item_0".equals(tag)) {
          return new GroupItemBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_hive_group_display_item is invalid. Received: " + tag);
      }
      case 348: {
        if ("layout/layout_hive_group_select_0".equals(tag)) {
          return new HiveSelectBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_hive_group_select is invalid. Received: " + tag);
      }
      case 349: {
        // The item tag for 349 shares its start with the tag at 348. Only the exact string decides
        // between HiveSelectBinding and GroupAvatarBindingImpl.
        if ("layout/layout_hive_group_select_item_0".equals(tag)) {
          return new GroupAvatarBindingImpl(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_hive_group_select_item is invalid. Received: " + tag);
      }
      case 350: {
        if ("layout/layout_hive_group_tips_item_0".equals(tag)) {
          return new TextOnlyBinding2(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_hive_group_tips_item is invalid. Received: " + tag);
      }
      // A null result means only that this method does not handle the index. It says nothing about
      // the tag, and is never returned for an index from 301 to 350.
      default:
        return null;
    }
  }

  /**
   * Turns a layout id plus the tag found on an inflated root view into the binding class for that
   * layout. Each id handled here is tied to exactly one tag string and one binding class, so the
   * three must change together.
   *
   * Returns a new binding for the view when layoutId is in 351 to 400 and tag matches that
   * layout's expected tag. Throws IllegalArgumentException when the id is known but the tag
   * differs, and returns null for any other id. The component is passed unchanged to every binding
   * constructor.
   */
  private final ViewDataBinding bindLayoutByTag(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    // The ids run without gaps from 351 to 400, one case per layout. Every case either returns or
    // throws, so none falls through into the next.
    switch(layoutId) {
      case 351:  {
        // The constant is the receiver of equals, so a null tag gives false instead of a
        // NullPointerException; it then reaches the throw below and the message reads "Received:
        // null". The match is exact and case-sensitive: a tag with the right layout name but a
        // suffix other than "_0", such as "_1", is rejected.
        if ("layout/layout_hive_item_view_0".equals(tag)) {
          return new MemberItemBinding(component, view);
        }
        // The message names the layout without the "layout/" prefix or "_0" suffix and appends the
        // tag that actually arrived, which shows which view carried the mismatching tag.
        throw new IllegalArgumentException("The tag for layout_hive_item_view is invalid. Received: " + tag);
      }
      // Class names do not follow layout names, so the class for each case has to be read from the
      // case itself. Tags that differ only by one word are still separate entries:
      // layout_hive_tab_item_view_0 is not accepted here, only at id 352.
      case 352:  {
        if ("layout/layout_hive_tab_item_view_0".equals(tag)) {
          return new ImageCardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_hive_tab_item_view is invalid. Received: " + tag);
      }
      case 353:  {
        if ("layout/layout_home_drawer_0".equals(tag)) {
          return new DrawerMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_home_drawer is invalid. Received: " + tag);
      }
      case 354:  {
        if ("layout/layout_home_drawer_item_0".equals(tag)) {
          return new DrawerMenuItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_home_drawer_item is invalid. Received: " + tag);
      }
      case 355:  {
        if ("layout/layout_im_chat_bot_mark_item_0".equals(tag)) {
          return new MarkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_bot_mark_item is invalid. Received: " + tag);
      }
      case 356:  {
        if ("layout/layout_im_chat_bot_suggestion_item_0".equals(tag)) {
          return new SuggestionQuestionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_bot_suggestion_item is invalid. Received: " + tag);
      }
      case 357:  {
        if ("layout/layout_im_chat_group_manage_audit_list_0".equals(tag)) {
          return new GroupJoinBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_group_manage_audit_list is invalid. Received: " + tag);
      }
      case 358:  {
        if ("layout/layout_im_chat_input_0".equals(tag)) {
          return new ChatInputBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_input is invalid. Received: " + tag);
      }
      case 359:  {
        if ("layout/layout_im_chat_page_msg_active_0".equals(tag)) {
          return new UserListCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_active is invalid. Received: " + tag);
      }
      // This user item layout is a separate entry from the active-message layout at id 359. A view
      // inflated from it must carry its own tag, because the parent's tag would throw here.
      case 360:  {
        if ("layout/layout_im_chat_page_msg_active_user_item_0".equals(tag)) {
          return new AvatarNameBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_active_user_item is invalid. Received: " + tag);
      }
      case 361:  {
        if ("layout/layout_im_chat_page_msg_album_upload_0".equals(tag)) {
          return new UploadImgBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_album_upload is invalid. Received: " + tag);
      }
      case 362:  {
        if ("layout/layout_im_chat_page_msg_audio_0".equals(tag)) {
          return new MessageAudioBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_audio is invalid. Received: " + tag);
      }
      case 363:  {
        if ("layout/layout_im_chat_page_msg_base_0".equals(tag)) {
          return new ChatMsgItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_base is invalid. Received: " + tag);
      }
      case 364:  {
        if ("layout/layout_im_chat_page_msg_card_0".equals(tag)) {
          return new ContainerItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_card is invalid. Received: " + tag);
      }
      case 365:  {
        if ("layout/layout_im_chat_page_msg_emoji_0".equals(tag)) {
          return new EmojiBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_emoji is invalid. Received: " + tag);
      }
      case 366:  {
        if ("layout/layout_im_chat_page_msg_empty_0".equals(tag)) {
          return new FrameContainerBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_empty is invalid. Received: " + tag);
      }
      case 367:  {
        if ("layout/layout_im_chat_page_msg_file_0".equals(tag)) {
          return new ChatFileMsgBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_file is invalid. Received: " + tag);
      }
      case 368:  {
        if ("layout/layout_im_chat_page_msg_file_video_or_img_0".equals(tag)) {
          return new FileMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_file_video_or_img is invalid. Received: " + tag);
      }
      case 369:  {
        if ("layout/layout_im_chat_page_msg_gift_content_0".equals(tag)) {
          return new MessageGiftBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_gift_content is invalid. Received: " + tag);
      }
      // Image and live photo messages use different binding classes: ChatImageBinding here and
      // ChatMsgImageBindingImpl at id 372. Exchanging them changes which class each layout gets.
      case 370:  {
        if ("layout/layout_im_chat_page_msg_img_0".equals(tag)) {
          return new ChatImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_img is invalid. Received: " + tag);
      }
      case 371:  {
        if ("layout/layout_im_chat_page_msg_invite_0".equals(tag)) {
          return new JoinChatItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_invite is invalid. Received: " + tag);
      }
      case 372:  {
        if ("layout/layout_im_chat_page_msg_live_photo_0".equals(tag)) {
          return new ChatMsgImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_live_photo is invalid. Received: " + tag);
      }
      case 373:  {
        if ("layout/layout_im_chat_page_msg_nick_0".equals(tag)) {
          return new NickRoleTagBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_nick is invalid. Received: " + tag);
      }
      case 374:  {
        if ("layout/layout_im_chat_page_msg_notification_0".equals(tag)) {
          return new MessageItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_notification is invalid. Received: " + tag);
      }
      case 375:  {
        if ("layout/layout_im_chat_page_msg_reference_0".equals(tag)) {
          return new MessageReferenceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_reference is invalid. Received: " + tag);
      }
      case 376:  {
        if ("layout/layout_im_chat_page_msg_share_bangdan_item_0".equals(tag)) {
          return new ScoreRankBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_bangdan_item is invalid. Received: " + tag);
      }
      case 377:  {
        if ("layout/layout_im_chat_page_msg_share_content_0".equals(tag)) {
          return new ImChatPageMsgShareContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_content is invalid. Received: " + tag);
      }
      case 378:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_ai_article_0".equals(tag)) {
          return new CardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_ai_article is invalid. Received: " + tag);
      }
      case 379:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_bangdan_0".equals(tag)) {
          return new BangdanCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_bangdan is invalid. Received: " + tag);
      }
      case 380:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_claw_profile_0".equals(tag)) {
          return new ProfileShareBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_claw_profile is invalid. Received: " + tag);
      }
      // ImageTitleDescBinding and ImageTitleDescBindingImpl are distinct classes. This collection
      // layout gets the first one and the game layout at id 385 gets the second, so the similar
      // names must not be swapped.
      case 381:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_collection_0".equals(tag)) {
          return new ImageTitleDescBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_collection is invalid. Received: " + tag);
      }
      case 382:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_dynamic_0".equals(tag)) {
          return new VideoCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_dynamic is invalid. Received: " + tag);
      }
      case 383:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_ency_0".equals(tag)) {
          return new EncyEntryBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_ency is invalid. Received: " + tag);
      }
      case 384:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_evalib_0".equals(tag)) {
          return new EvaLibItemBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_evalib is invalid. Received: " + tag);
      }
      case 385:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_game_0".equals(tag)) {
          return new ImageTitleDescBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_game is invalid. Received: " + tag);
      }
      case 386:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_hive_0".equals(tag)) {
          return new HiveHeaderBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_hive is invalid. Received: " + tag);
      }
      case 387:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_profile_0".equals(tag)) {
          return new UserInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_profile is invalid. Received: " + tag);
      }
      case 388:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_rank_0".equals(tag)) {
          return new ScoreObjBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_rank is invalid. Received: " + tag);
      }
      case 389:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_rate_obj_0".equals(tag)) {
          return new TopicRateDoneBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_rate_obj is invalid. Received: " + tag);
      }
      case 390:  {
        if ("layout/layout_im_chat_page_msg_submit_resume_0".equals(tag)) {
          return new ImChatPageMsgSubmitResumeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_submit_resume is invalid. Received: " + tag);
      }
      case 391:  {
        if ("layout/layout_im_chat_page_msg_text_0".equals(tag)) {
          return new ChatBubbleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_text is invalid. Received: " + tag);
      }
      case 392:  {
        if ("layout/layout_im_chat_page_msg_video_0".equals(tag)) {
          return new VideoMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_video is invalid. Received: " + tag);
      }
      case 393:  {
        if ("layout/layout_im_chat_page_msg_voice_to_text_0".equals(tag)) {
          return new VoiceToTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_voice_to_text is invalid. Received: " + tag);
      }
      case 394:  {
        if ("layout/layout_im_chat_page_new_msg_hint_0".equals(tag)) {
          return new ShadowHintBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_new_msg_hint is invalid. Received: " + tag);
      }
      case 395:  {
        if ("layout/layout_im_chat_page_unconsumed_hint_0".equals(tag)) {
          return new HintBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_unconsumed_hint is invalid. Received: " + tag);
      }
      case 396:  {
        if ("layout/layout_im_chat_paid_diamond_info_0".equals(tag)) {
          return new DiamondInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_paid_diamond_info is invalid. Received: " + tag);
      }
      case 397:  {
        if ("layout/layout_im_chat_paid_hint_0".equals(tag)) {
          return new FollowCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_paid_hint is invalid. Received: " + tag);
      }
      case 398:  {
        if ("layout/layout_im_chat_quick_entrance_item_0".equals(tag)) {
          return new QuickEntranceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_quick_entrance_item is invalid. Received: " + tag);
      }
      case 399:  {
        if ("layout/layout_im_claw_chat_page_main_0".equals(tag)) {
          return new PrivateChatBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_claw_chat_page_main is invalid. Received: " + tag);
      }
      case 400:  {
        if ("layout/layout_im_group_chat_cream_0".equals(tag)) {
          return new CreamTipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_group_chat_cream is invalid. Received: " + tag);
      }
    }
    // Reached only when layoutId matches no case, since every case returns or throws. For ids
    // outside 351 to 400 the caller receives null, not an exception.
    return null;
  }

  /**
   * Builds the binding for one layout id in the block 401 to 450 after checking that the view's
   * tag names the layout that id stands for. The result is a new binding on a match, an
   * IllegalArgumentException on a mismatch, and null for an id outside the block. bindingComponent
   * and view go to the constructor as given.
   */
  private final ViewDataBinding internalGetViewDataBinding8(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    // Ids run consecutively from 401 to 450, one case each. Adding a layout to this block needs a
    // case with its own tag string and binding class. Reusing an id would not compile, because
    // Java rejects duplicate case labels.
    switch(internalId) {
      case  401: {
        // The literal sits on the left of equals, so a null tag gives false instead of a
        // NullPointerException and falls to the throw below with "Received: null". The match is
        // exact, so a tag that differs in its "layout/" prefix, its "_0" suffix or its letter case
        // is also rejected.
        if ("layout/layout_im_group_chat_page_main_0".equals(tag)) {
          // Each call constructs a fresh binding for the view; nothing is cached or reused here,
          // so repeated calls with the same view yield distinct objects.
          return new LayoutImGroupChatPageMainBinding(bindingComponent, view);
        }
        // Each case throws rather than breaking, so a tag mismatch never falls through to the null
        // return at the end. The message names the layout expected for this id and echoes the tag
        // actually received.
        throw new IllegalArgumentException("The tag for layout_im_group_chat_page_main is invalid. Received: " + tag);
      }
      case  402: {
        if ("layout/layout_im_group_chat_page_main_nim_0".equals(tag)) {
          return new GroupChatBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_group_chat_page_main_nim is invalid. Received: " + tag);
      }
      case  403: {
        if ("layout/layout_im_group_chat_react_emoji_0".equals(tag)) {
          return new IconTextItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_group_chat_react_emoji is invalid. Received: " + tag);
      }
      case  404: {
        if ("layout/layout_im_private_chat_page_main_0".equals(tag)) {
          return new PrivateChatBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_private_chat_page_main is invalid. Received: " + tag);
      }
      case  405: {
        if ("layout/layout_im_private_chat_react_emoji_0".equals(tag)) {
          return new LayoutImPrivateChatReactEmojiBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_private_chat_react_emoji is invalid. Received: " + tag);
      }
      case  406: {
        if ("layout/layout_image_edit_crop_fragment_0".equals(tag)) {
          return new ImageEditCropBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_crop_fragment is invalid. Received: " + tag);
      }
      case  407: {
        if ("layout/layout_image_edit_fragment_0".equals(tag)) {
          return new ImageEditActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_fragment is invalid. Received: " + tag);
      }
      case  408: {
        if ("layout/layout_image_edit_image_template_fragment_0".equals(tag)) {
          return new PreviewPanelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_image_template_fragment is invalid. Received: " + tag);
      }
      case  409: {
        if ("layout/layout_image_edit_image_template_item_0".equals(tag)) {
          return new StickerImageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_image_template_item is invalid. Received: " + tag);
      }
      case  410: {
        if ("layout/layout_image_edit_image_template_tab_0".equals(tag)) {
          return new LayoutImageEditImageTemplateTabBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_image_template_tab is invalid. Received: " + tag);
      }
      case  411: {
        if ("layout/layout_image_edit_mark_user_0".equals(tag)) {
          return new IndicatorNameBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_mark_user is invalid. Received: " + tag);
      }
      case  412: {
        if ("layout/layout_image_edit_pintu_fragment_0".equals(tag)) {
          return new PintuTabBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_pintu_fragment is invalid. Received: " + tag);
      }
      case  413: {
        if ("layout/layout_image_edit_pintu_overview_0".equals(tag)) {
          return new LayoutImageEditPintuOverviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_pintu_overview is invalid. Received: " + tag);
      }
      case  414: {
        if ("layout/layout_image_edit_pintu_tab_fragment_0".equals(tag)) {
          return new TemplateTabBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_pintu_tab_fragment is invalid. Received: " + tag);
      }
      case  415: {
        if ("layout/layout_image_edit_pintu_template_item_0".equals(tag)) {
          return new PintuStickerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_pintu_template_item is invalid. Received: " + tag);
      }
      case  416: {
        if ("layout/layout_image_edit_pintu_template_list_0".equals(tag)) {
          return new LayoutImageEditPintuTemplateListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_pintu_template_list is invalid. Received: " + tag);
      }
      case  417: {
        if ("layout/layout_image_edit_pintu_test_0".equals(tag)) {
          return new LayoutImageEditPintuTestBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_pintu_test is invalid. Received: " + tag);
      }
      case  418: {
        if ("layout/layout_image_edit_sticker_date_0".equals(tag)) {
          return new LayoutImageEditStickerDateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_sticker_date is invalid. Received: " + tag);
      }
      case  419: {
        if ("layout/layout_image_edit_sticker_menu_popup_0".equals(tag)) {
          return new MirrorEditDeleteBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_sticker_menu_popup is invalid. Received: " + tag);
      }
      case  420: {
        // Unlike most cases, the layout name in the tag and the class built here do not share a
        // name. Only this case ties layout_image_edit_sticker_month to StickerTextBinding2, so a
        // rename on either side must keep this pair in step.
        if ("layout/layout_image_edit_sticker_month_0".equals(tag)) {
          return new StickerTextBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_sticker_month is invalid. Received: " + tag);
      }
      case  421: {
        if ("layout/layout_image_edit_sticker_time_0".equals(tag)) {
          return new StickerTextBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_sticker_time is invalid. Received: " + tag);
      }
      case  422: {
        if ("layout/layout_image_edit_sticker_username_0".equals(tag)) {
          return new AtMentionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_sticker_username is invalid. Received: " + tag);
      }
      case  423: {
        if ("layout/layout_image_edit_test_fragment_0".equals(tag)) {
          return new LayoutImageEditTestFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_test_fragment is invalid. Received: " + tag);
      }
      case  424: {
        if ("layout/layout_invite_watch_card_0".equals(tag)) {
          return new VideoCardBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_invite_watch_card is invalid. Received: " + tag);
      }
      case  425: {
        if ("layout/layout_list_evalib_item_holder_0".equals(tag)) {
          return new EvaLibItemBinding6(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_list_evalib_item_holder is invalid. Received: " + tag);
      }
      case  426: {
        if ("layout/layout_list_hive_item_holder_0".equals(tag)) {
          return new LayoutListHiveItemHolderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_list_hive_item_holder is invalid. Received: " + tag);
      }
      case  427: {
        if ("layout/layout_lottie_leading_text_demo_0".equals(tag)) {
          return new LottieOptionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_lottie_leading_text_demo is invalid. Received: " + tag);
      }
      case  428: {
        if ("layout/layout_markdown_view_0".equals(tag)) {
          return new CollapsibleTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_markdown_view is invalid. Received: " + tag);
      }
      case  429: {
        if ("layout/layout_media_gallery_item_file_image_0".equals(tag)) {
          return new MediaGalleryItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_media_gallery_item_file_image is invalid. Received: " + tag);
      }
      case  430: {
        if ("layout/layout_media_gallery_item_file_video_0".equals(tag)) {
          return new VideoCoverBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_media_gallery_item_file_video is invalid. Received: " + tag);
      }
      case  431: {
        if ("layout/layout_media_gallery_item_image_0".equals(tag)) {
          return new LayoutMediaGalleryItemImageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_media_gallery_item_image is invalid. Received: " + tag);
      }
      case  432: {
        if ("layout/layout_media_gallery_item_live_photo_0".equals(tag)) {
          return new LivePhotoBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_media_gallery_item_live_photo is invalid. Received: " + tag);
      }
      case  433: {
        if ("layout/layout_media_gallery_item_video_0".equals(tag)) {
          return new VideoMediaBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_media_gallery_item_video is invalid. Received: " + tag);
      }
      case  434: {
        if ("layout/layout_media_preview_image_holder_0".equals(tag)) {
          return new PhotoLoadingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_media_preview_image_holder is invalid. Received: " + tag);
      }
      case  435: {
        if ("layout/layout_media_preview_video_holder_0".equals(tag)) {
          return new LayoutMediaPreviewVideoHolderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_media_preview_video_holder is invalid. Received: " + tag);
      }
      case  436: {
        if ("layout/layout_music_import_local_entrance_0".equals(tag)) {
          return new LayoutMusicImportLocalEntranceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_music_import_local_entrance is invalid. Received: " + tag);
      }
      case  437: {
        if ("layout/layout_music_info_panel_0".equals(tag)) {
          return new MusicVideoPanelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_music_info_panel is invalid. Received: " + tag);
      }
      case  438: {
        if ("layout/layout_music_photo_set_comp_0".equals(tag)) {
          // this binding takes its root views as an array
          return new MediaGalleryBinding7(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_music_photo_set_comp is invalid. Received: " + tag);
      }
      case  439: {
        if ("layout/layout_music_photos_cover_page_0".equals(tag)) {
          return new LayoutMusicPhotosCoverPageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_music_photos_cover_page is invalid. Received: " + tag);
      }
      case  440: {
        if ("layout/layout_music_photos_cover_setting_tab_0".equals(tag)) {
          return new ImageCropBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_music_photos_cover_setting_tab is invalid. Received: " + tag);
      }
      case  441: {
        if ("layout/layout_music_select_item_0".equals(tag)) {
          return new SelectMusicItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_music_select_item is invalid. Received: " + tag);
      }
      case  442: {
        if ("layout/layout_music_select_list_layout_0".equals(tag)) {
          return new TopicHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_music_select_list_layout is invalid. Received: " + tag);
      }
      case  443: {
        if ("layout/layout_navigation_item_0".equals(tag)) {
          return new RankIndicatorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_navigation_item is invalid. Received: " + tag);
      }
      case  444: {
        if ("layout/layout_navigation_item_post_0".equals(tag)) {
          return new LayoutNavigationItemPostBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_navigation_item_post is invalid. Received: " + tag);
      }
      case  445: {
        if ("layout/layout_navigation_item_post_with_progress_0".equals(tag)) {
          return new LayoutNavigationItemPostWithProgressBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_navigation_item_post_with_progress is invalid. Received: " + tag);
      }
      case  446: {
        if ("layout/layout_negative_feedback_header_item_0".equals(tag)) {
          return new IconTextBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_negative_feedback_header_item is invalid. Received: " + tag);
      }
      case  447: {
        if ("layout/layout_negative_feedback_item_0".equals(tag)) {
          return new ReportReasonBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_negative_feedback_item is invalid. Received: " + tag);
      }
      case  448: {
        if ("layout/layout_nim_chat_list_0".equals(tag)) {
          return new ChatListBinding5(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_nim_chat_list is invalid. Received: " + tag);
      }
      case  449: {
        // As with the sticker case, the tag layout_nim_private_chat_test builds LoginStateBinding.
        // The id, the tag and the class are linked only here.
        if ("layout/layout_nim_private_chat_test_0".equals(tag)) {
          return new LoginStateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_nim_private_chat_test is invalid. Received: " + tag);
      }
      case  450: {
        // The tag layout_note_pk_view builds PkVoteBinding. This is another case where only this
        // mapping connects the layout name to the class.
        if ("layout/layout_note_pk_view_0".equals(tag)) {
          return new PkVoteBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_note_pk_view is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId lies outside 401 to 450, because every case either returns or
    // throws. A caller gets null for an id this method does not handle, but an exception for a
    // handled id with a wrong tag, and must treat the two outcomes differently.
    return null;
  }

  /**
   * Maps the integer layout ids declared here to the binding class that wraps an inflated root view.
   * Each id is paired with exactly one binding class and one expected tag string. The switch below
   * fixes that pairing, not any likeness of names: layout_note_search_popup yields
   * NestedScrollBinding and list_footer yields ChatNoticeBinding.
   *
   * Builds the binding for one layout id after checking the view's tag. The tag must equal
   * "layout/" plus the layout name plus "_0" exactly. Any other value, including null or the same
   * name with another suffix, throws IllegalArgumentException naming the layout and echoing the
   * received tag. An id with no case here returns null rather than throwing, so callers must read
   * null as "no binding for this id", not as a bad tag. bindingComponent is handed unchanged to
   * whichever constructor runs. Every successful call constructs a new binding object and nothing
   * is kept between calls.
   */
  private final ViewDataBinding createLayoutBinding3(DataBindingComponent bindingComponent,
      View view, int layoutId, Object tag) {
    // Each case is a braced block that ends in either a return or a throw, so no case falls
    // through into the next one.
    switch (layoutId) {
      case LAYOUT_LAYOUTNOTESEARCHPOPUP: {
        // The string literal is the receiver of equals, so a null tag gives false instead of a
        // NullPointerException. It then reaches the throw below, whose message reads "Received:
        // null".
        if ("layout/layout_note_search_popup_0".equals(tag)) {
          return new NestedScrollBinding(bindingComponent, view);
        }
        // The message uses the bare layout name, while the check above uses the full tag with the
        // "layout/" prefix and "_0" suffix. When adding or renaming a case, keep the constant, the
        // tag literal and the message on the same layout name.
        throw new IllegalArgumentException("The tag for layout_note_search_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTNOTESHAREBAR: {
        if ("layout/layout_note_share_bar_0".equals(tag)) {
          return new NoteShareBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_note_share_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTNOTEVOTEITEM: {
        if ("layout/layout_note_vote_item_0".equals(tag)) {
          return new VoteItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_note_vote_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTNOTEVOTEVIEW: {
        if ("layout/layout_note_vote_view_0".equals(tag)) {
          return new VoteBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_note_vote_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTNOTIFYMSGTYPESELECTOR: {
        if ("layout/layout_notify_msg_type_selector_0".equals(tag)) {
          return new NotifyMsgBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_notify_msg_type_selector is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPREVIEWBG: {
        if ("layout/layout_preview_bg_0".equals(tag)) {
          return new SingleImageBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_preview_bg is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPREVIEWCLAWAVATAR: {
        if ("layout/layout_preview_claw_avatar_0".equals(tag)) {
          return new ClawAvatarHintBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_preview_claw_avatar is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPREVIEWHEAD: {
        if ("layout/layout_preview_head_0".equals(tag)) {
          return new ImageFrameBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_preview_head is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPRIVACYPOLICY: {
        if ("layout/layout_privacy_policy_0".equals(tag)) {
          return new PolicyCheckBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_privacy_policy is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPROFILECOLLECTIONSCONTAINER: {
        if ("layout/layout_profile_collections_container_0".equals(tag)) {
          // This binding constructor takes an array of root views, so the single view is wrapped
          // in a one-element array. The other bindings in this method take the view directly.
          // Changing the argument form without changing the constructor it calls would not
          // compile.
          return new RecyclerTextBinding(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_profile_collections_container is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPROFILECOLLECTIONSSCROLLVIEW: {
        if ("layout/layout_profile_collections_scrollview_0".equals(tag)) {
          return new ProfileRecCollectionsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_profile_collections_scrollview is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPROFILEINTERACTIONENTRANCE: {
        if ("layout/layout_profile_interaction_entrance_0".equals(tag)) {
          return new NumTextViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_profile_interaction_entrance is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPROFILERECCOLLECTIONHOLDER: {
        if ("layout/layout_profile_rec_collection_holder_0".equals(tag)) {
          return new IconTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_profile_rec_collection_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPROFILESTATUSBAR: {
        if ("layout/layout_profile_status_bar_0".equals(tag)) {
          return new ProfileTopBarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_profile_status_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPUBLISHSHARE: {
        if ("layout/layout_publish_share_0".equals(tag)) {
          return new ImageTextBinding7(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_publish_share is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPUBLISHSTATUSBAR: {
        if ("layout/layout_publish_status_bar_0".equals(tag)) {
          return new PublishImageShareBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_publish_status_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRANKITEMHOLDER: {
        if ("layout/layout_rank_item_holder_0".equals(tag)) {
          return new RankItemHolderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_rank_item_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRECGAMETAGVIEW: {
        if ("layout/layout_rec_game_tag_view_0".equals(tag)) {
          // Built from a one-element view array, like RecyclerTextBinding above; every other case
          // passes the view itself.
          return new TagCapsuleBinding(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_rec_game_tag_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRECENTUSERHEADERITEM: {
        if ("layout/layout_recent_user_header_item_0".equals(tag)) {
          return new GroupChatSelectBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_recent_user_header_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRECENTUSERITEM: {
        if ("layout/layout_recent_user_item_0".equals(tag)) {
          return new ChatItemBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_recent_user_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRECORDDETAILVIDEO: {
        if ("layout/layout_record_detail_video_0".equals(tag)) {
          return new VideoCoverBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_record_detail_video is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRNFRAGMENT: {
        if ("layout/layout_rn_fragment_0".equals(tag)) {
          return new ReplyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_rn_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRNTESTFRAGMENT: {
        if ("layout/layout_rn_test_fragment_0".equals(tag)) {
          return new RnDemoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_rn_test_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSCOREOBJCOLLECTIONITEM: {
        if ("layout/layout_score_obj_collection_item_0".equals(tag)) {
          return new RankScoreItemBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_score_obj_collection_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSCOREOBJHOLDER: {
        if ("layout/layout_score_obj_holder_0".equals(tag)) {
          return new TopicRateDoneBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_score_obj_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHPOPUP: {
        if ("layout/layout_search_popup_0".equals(tag)) {
          return new SuggestListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHRESULTITEM: {
        if ("layout/layout_search_result_item_0".equals(tag)) {
          return new SearchItemBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_result_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHTOPBAR: {
        if ("layout/layout_search_top_bar_0".equals(tag)) {
          return new SearchLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_top_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSELECTMUSICPHOTOSCOVER: {
        if ("layout/layout_select_music_photos_cover_0".equals(tag)) {
          return new CropMusicEditorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_select_music_photos_cover is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSTAGGEREDIMGITEMHOLDER: {
        if ("layout/layout_staggered_img_item_holder_0".equals(tag)) {
          return new FeedCardItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_staggered_img_item_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSTATUSVIEW: {
        if ("layout/layout_status_view_0".equals(tag)) {
          return new NavEntryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_status_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSWITCHACCOUNTITEM: {
        if ("layout/layout_switch_account_item_0".equals(tag)) {
          return new ContactItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_switch_account_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTEXTPROGRESSDIALOG: {
        if ("layout/layout_text_progress_dialog_0".equals(tag)) {
          return new ProgressLoadingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_text_progress_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTHEMETESTFRAGMENT: {
        if ("layout/layout_theme_test_fragment_0".equals(tag)) {
          return new ContentDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_theme_test_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTOPICITEMHOLDER: {
        if ("layout/layout_topic_item_holder_0".equals(tag)) {
          return new TopicCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_topic_item_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUSERSELECTINDEXBAR: {
        if ("layout/layout_user_select_index_bar_0".equals(tag)) {
          return new FollowTabsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_user_select_index_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEOAUDIOEXTRACTFRAGMENT: {
        if ("layout/layout_video_audio_extract_fragment_0".equals(tag)) {
          return new VideoAudioExtractBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_audio_extract_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEOPREVIEWPAGE: {
        if ("layout/layout_video_preview_page_0".equals(tag)) {
          return new VideoPublishBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_preview_page is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIEWPAGER2INDICATORDEMO: {
        if ("layout/layout_viewpager2_indicator_demo_0".equals(tag)) {
          return new AudioSettingsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_viewpager2_indicator_demo is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTWIDGETADDDIALOG: {
        if ("layout/layout_widget_add_dialog_0".equals(tag)) {
          return new AddDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_widget_add_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTWIDGETGUIDEPANEL: {
        if ("layout/layout_widget_guide_panel_0".equals(tag)) {
          return new GuideBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_widget_guide_panel is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTFOOTER: {
        if ("layout/list_footer_0".equals(tag)) {
          return new ChatNoticeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_MARKEDALBUMUPLOADIMGCOMP: {
        if ("layout/marked_album_upload_img_comp_0".equals(tag)) {
          return new VideoInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for marked_album_upload_img_comp is invalid. Received: " + tag);
      }
      case  LAYOUT_MARKEDIMGCOMP: {
        if ("layout/marked_img_comp_0".equals(tag)) {
          return new ContentCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for marked_img_comp is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWGROUPMEMBERLISTPAGELAYOUT: {
        if ("layout/new_group_member_list_page_layout_0".equals(tag)) {
          return new SearchResultBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for new_group_member_list_page_layout is invalid. Received: " + tag);
      }
      // The tag literal must match the layout's name character for character as it stands,
      // "new_serach_result_layout". Changing the spelling of the literal alone makes every view
      // inflated from that layout fail this check and throw.
      case  LAYOUT_NEWSERACHRESULTLAYOUT: {
        if ("layout/new_serach_result_layout_0".equals(tag)) {
          return new EmptySuggestBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for new_serach_result_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSBASESTATESEARCHEMPTYVIEWITEM: {
        if ("layout/news_base_state_search_empty_view_item_0".equals(tag)) {
          return new StateItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for news_base_state_search_empty_view_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSMEDIAPUBLISHITEMLAYOUT: {
        if ("layout/news_media_publish_item_layout_0".equals(tag)) {
          return new MediaPublishItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for news_media_publish_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSNOTIFYCOMPONENTLAYOUT: {
        if ("layout/news_notify_component_layout_0".equals(tag)) {
          return new NotifyItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for news_notify_component_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSREADERPUBLISHADDDIALOG: {
        if ("layout/news_reader_publish_add_dialog_0".equals(tag)) {
          return new LinkEditBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for news_reader_publish_add_dialog is invalid. Received: " + tag);
      }
    }
    // Reached only for ids that have no case above, which covers everything outside 451–500. Null
    // tells the caller this method has no binding for the id, while a known id with a wrong tag
    // never gets here because its case throws first.
    return null;
  }

  /**
   * Maps a layout id and the tag on that layout's root view to the ViewDataBinding subclass built
   * for it. The lookup is split across two private methods by id range: 501 to 550 and 551 to 567.
   * Both return null for ids outside their own range, so a caller has to consult each range to cover
   * all ids.
   *
   * Builds the binding for layout ids 501 through 550. component is passed unchanged to every
   * constructor. view is the inflated root, and its tag must name the same layout as the id.
   */
  private final ViewDataBinding createBindingForLayoutsA(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    // Each case pairs one layout id with exactly one tag literal and one binding class. The
    // pairing is fixed by the case, not by any naming match. For example, id 501 with tag
    // "layout/news_reader_publish_doc_bar_layout_0" yields a MediaProgressBinding. Moving a return
    // line into a different case would bind the wrong class without any compile error.
    switch(layoutId) {
      // First id of this range. Each case below follows the same shape: compare the tag, construct
      // the binding on a match, otherwise throw.
      case 501: {
        // The tag must equal this literal exactly, including the "layout/" prefix and the "_0"
        // suffix, because equals is case-sensitive. A null tag, or a tag that is not a String,
        // compares false and reaches the throw below. The binding is only constructed after the
        // check passes, so a view with the wrong tag never reaches a binding constructor.
        if ("layout/news_reader_publish_doc_bar_layout_0".equals(tag)) {
          return new MediaProgressBinding(component, view);
        }
        // A known id with a wrong tag always fails loudly here rather than returning null. The
        // message names the layout and appends the received tag, which prints as "null" when the
        // view carried no tag.
        throw new IllegalArgumentException("The tag for news_reader_publish_doc_bar_layout is invalid. Received: " + tag);
      }
      case 502: {
        if ("layout/page_group_album_layout_0".equals(tag)) {
          return new PublishHomeBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for page_group_album_layout is invalid. Received: " + tag);
      }
      case 503: {
        if ("layout/paster_select_list_layout_0".equals(tag)) {
          return new TabPagerBinding5(component, view);
        }
        throw new IllegalArgumentException("The tag for paster_select_list_layout is invalid. Received: " + tag);
      }
      case 504: {
        if ("layout/pic_show_comp_0".equals(tag)) {
          return new ContentImagesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pic_show_comp is invalid. Received: " + tag);
      }
      case 505: {
        if ("layout/profile_note_search_0".equals(tag)) {
          return new SearchTabBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_note_search is invalid. Received: " + tag);
      }
      case 506: {
        if ("layout/profile_punch_mode_dialog_layout_0".equals(tag)) {
          return new PunchMoodBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_punch_mode_dialog_layout is invalid. Received: " + tag);
      }
      case 507: {
        if ("layout/publish_draw_prize_list_item_0".equals(tag)) {
          return new PrizeItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for publish_draw_prize_list_item is invalid. Received: " + tag);
      }
      case 508: {
        if ("layout/publish_record_float_comp_0".equals(tag)) {
          return new SingleImageItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for publish_record_float_comp is invalid. Received: " + tag);
      }
      case 509: {
        if ("layout/publish_topic_score_view_layout_0".equals(tag)) {
          return new ScoreObjRankingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for publish_topic_score_view_layout is invalid. Received: " + tag);
      }
      case 510: {
        if ("layout/publish_voice_preview_button_layout_0".equals(tag)) {
          return new VoicePreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for publish_voice_preview_button_layout is invalid. Received: " + tag);
      }
      case 511: {
        if ("layout/rank_collect_item_comp_0".equals(tag)) {
          return new RankScoreItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_collect_item_comp is invalid. Received: " + tag);
      }
      case 512: {
        if ("layout/rank_collection_cell_0".equals(tag)) {
          return new RankCellBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_collection_cell is invalid. Received: " + tag);
      }
      case 513: {
        if ("layout/rank_collection_tabs_0".equals(tag)) {
          return new ScrollTabsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_collection_tabs is invalid. Received: " + tag);
      }
      case 514: {
        if ("layout/rank_detail_head_comp_0".equals(tag)) {
          return new RankDetailBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_detail_head_comp is invalid. Received: " + tag);
      }
      case 515: {
        if ("layout/rank_detail_tab_comp_0".equals(tag)) {
          return new RankHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_detail_tab_comp is invalid. Received: " + tag);
      }
      case 516: {
        if ("layout/rank_entry_item_comp_0".equals(tag)) {
          return new ScoreObjBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_entry_item_comp is invalid. Received: " + tag);
      }
      case 517: {
        if ("layout/rank_no_badge_comp_0".equals(tag)) {
          return new RankBadgeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_no_badge_comp is invalid. Received: " + tag);
      }
      case 518: {
        if ("layout/rank_related_layout_0".equals(tag)) {
          return new PageListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_related_layout is invalid. Received: " + tag);
      }
      case 519: {
        if ("layout/rank_related_list_comp_0".equals(tag)) {
          return new RankDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_related_list_comp is invalid. Received: " + tag);
      }
      case 520: {
        if ("layout/rank_score_object_comp_0".equals(tag)) {
          return new RankScoreItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_score_object_comp is invalid. Received: " + tag);
      }
      case 521: {
        if ("layout/rank_score_object_comp2_0".equals(tag)) {
          return new RankScoreObjectBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_score_object_comp2 is invalid. Received: " + tag);
      }
      case 522: {
        if ("layout/rank_score_search_layout_0".equals(tag)) {
          return new SearchListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_score_search_layout is invalid. Received: " + tag);
      }
      case 523: {
        if ("layout/rank_score_search_rank_comp_0".equals(tag)) {
          return new SearchRankBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_score_search_rank_comp is invalid. Received: " + tag);
      }
      case 524: {
        if ("layout/rank_score_user_show_comp_0".equals(tag)) {
          return new ScoreUserDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_score_user_show_comp is invalid. Received: " + tag);
      }
      case 525: {
        if ("layout/rank_search_layout_0".equals(tag)) {
          return new SearchPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_search_layout is invalid. Received: " + tag);
      }
      case 526: {
        if ("layout/rank_topic_tab_comp_0".equals(tag)) {
          return new RankTopicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_topic_tab_comp is invalid. Received: " + tag);
      }
      case 527: {
        if ("layout/rec_detail_photo_mix_comp_0".equals(tag)) {
          return new PhotoMixBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rec_detail_photo_mix_comp is invalid. Received: " + tag);
      }
      case 528: {
        if ("layout/rec_detail_score_obj_comp_0".equals(tag)) {
          return new ScoreObjInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rec_detail_score_obj_comp is invalid. Received: " + tag);
      }
      case 529: {
        if ("layout/recent_users_page_layout_0".equals(tag)) {
          return new SimpleFrameBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for recent_users_page_layout is invalid. Received: " + tag);
      }
      case 530: {
        if ("layout/record_more_opt_comp_0".equals(tag)) {
          return new GroupUploadRecordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for record_more_opt_comp is invalid. Received: " + tag);
      }
      case 531: {
        if ("layout/score_object_basic_info_comp_0".equals(tag)) {
          return new ScoreObjInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for score_object_basic_info_comp is invalid. Received: " + tag);
      }
      case 532: {
        if ("layout/score_object_score_comp_0".equals(tag)) {
          return new TopicScoreViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for score_object_score_comp is invalid. Received: " + tag);
      }
      case 533: {
        if ("layout/search_ai_item_layout_0".equals(tag)) {
          return new RnContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_ai_item_layout is invalid. Received: " + tag);
      }
      case 534: {
        if ("layout/search_all_company_recruitment_item_layout_0".equals(tag)) {
          return new CompanyAllBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_all_company_recruitment_item_layout is invalid. Received: " + tag);
      }
      case 535: {
        if ("layout/search_company_recruitment_item_layout_0".equals(tag)) {
          return new CompanyItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_company_recruitment_item_layout is invalid. Received: " + tag);
      }
      case 536: {
        if ("layout/search_demo_fragment_layout_0".equals(tag)) {
          return new ResultTestBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_demo_fragment_layout is invalid. Received: " + tag);
      }
      case 537: {
        if ("layout/search_hive_item_layout_0".equals(tag)) {
          return new HiveHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_hive_item_layout is invalid. Received: " + tag);
      }
      case 538: {
        if ("layout/search_result_tab_0".equals(tag)) {
          return new SearchFilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_result_tab is invalid. Received: " + tag);
      }
      case 539: {
        if ("layout/search_school_card_item_layout_0".equals(tag)) {
          return new SchoolCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_school_card_item_layout is invalid. Received: " + tag);
      }
      case 540: {
        if ("layout/search_school_friends_item_layout_0".equals(tag)) {
          return new SearchSchoolFriendsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for search_school_friends_item_layout is invalid. Received: " + tag);
      }
      case 541: {
        if ("layout/search_topic_item_layout_0".equals(tag)) {
          return new TopicInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_topic_item_layout is invalid. Received: " + tag);
      }
      case 542: {
        if ("layout/select_at_fragment_layout_0".equals(tag)) {
          return new ListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for select_at_fragment_layout is invalid. Received: " + tag);
      }
      case 543: {
        if ("layout/select_mute_obj_layout_0".equals(tag)) {
          return new MemberMuteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for select_mute_obj_layout is invalid. Received: " + tag);
      }
      case 544: {
        if ("layout/select_mute_time_item_0".equals(tag)) {
          return new TimeItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for select_mute_time_item is invalid. Received: " + tag);
      }
      case 545: {
        if ("layout/select_mute_time_layout_0".equals(tag)) {
          return new ChatMemberBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for select_mute_time_layout is invalid. Received: " + tag);
      }
      case 546: {
        if ("layout/select_paster_header_holder_item_0".equals(tag)) {
          return new CurrentMoodBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for select_paster_header_holder_item is invalid. Received: " + tag);
      }
      case 547: {
        if ("layout/select_paster_holder_item_0".equals(tag)) {
          return new StickerIconBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for select_paster_holder_item is invalid. Received: " + tag);
      }
      case 548: {
        if ("layout/select_paster_nav_holder_item_0".equals(tag)) {
          return new StickerBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for select_paster_nav_holder_item is invalid. Received: " + tag);
      }
      case 549: {
        if ("layout/select_paster_title_holder_item_0".equals(tag)) {
          return new StickerInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for select_paster_title_holder_item is invalid. Received: " + tag);
      }
      case 550: {
        if ("layout/select_praise_emoji_0".equals(tag)) {
          return new EmojiPraiseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for select_praise_emoji is invalid. Received: " + tag);
      }
    }
    // Reached only when layoutId is not one of 501 through 550, and that includes every id handled
    // by createBindingForLayoutsB. Null here means the id belongs to neither case, not that the
    // tag was bad; a bad tag for a listed id always throws instead.
    return null;
  }

  /**
   * Same contract as createBindingForLayoutsA, for ids 551 through 569; the ranges continue one
   * another without gaps. A new id must go into exactly one of the two switches. Java rejects a
   * duplicate label inside one switch, but the same id placed in both methods compiles, and the
   * result then depends on which method is asked first.
   */
  private final ViewDataBinding createBindingForLayoutsB(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    // Ids from 551 up continue the sequence that ends at 550 in createBindingForLayoutsA.
    switch(layoutId) {
      case 551: {
        if ("layout/select_praise_emoji_item_0".equals(tag)) {
          return new PraiseEmojiBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for select_praise_emoji_item is invalid. Received: " + tag);
      }
      case 552: {
        if ("layout/share_mixed_list_footer_0".equals(tag)) {
          return new ProgressTipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for share_mixed_list_footer is invalid. Received: " + tag);
      }
      case 553: {
        if ("layout/square_rank_cell_comp_0".equals(tag)) {
          return new RankCollectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for square_rank_cell_comp is invalid. Received: " + tag);
      }
      case 554: {
        if ("layout/square_rank_cell_header_comp_0".equals(tag)) {
          return new RankInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for square_rank_cell_header_comp is invalid. Received: " + tag);
      }
      case 555: {
        if ("layout/square_topic_comp_0".equals(tag)) {
          return new RankTopicItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for square_topic_comp is invalid. Received: " + tag);
      }
      case 556: {
        if ("layout/topic_entry_item_comp_0".equals(tag)) {
          return new TopicNoteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for topic_entry_item_comp is invalid. Received: " + tag);
      }
      case 557: {
        if ("layout/transfer_item_popup_layout_0".equals(tag)) {
          return new DeleteItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for transfer_item_popup_layout is invalid. Received: " + tag);
      }
      case 558: {
        if ("layout/user_item_layout_0".equals(tag)) {
          return new UserRankItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for user_item_layout is invalid. Received: " + tag);
      }
      case 559: {
        if ("layout/user_list_follow_fans_0".equals(tag)) {
          return new HomeTabBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for user_list_follow_fans is invalid. Received: " + tag);
      }
      case 560: {
        if ("layout/user_list_search_follow_fans_0".equals(tag)) {
          return new SearchTabBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for user_list_search_follow_fans is invalid. Received: " + tag);
      }
      case 561: {
        if ("layout/verify_edu_layout_0".equals(tag)) {
          return new VerifyUploadBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for verify_edu_layout is invalid. Received: " + tag);
      }
      case 562: {
        if ("layout/verify_school_fragement_0".equals(tag)) {
          return new VerifyInfoBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for verify_school_fragement is invalid. Received: " + tag);
      }
      case 563: {
        if ("layout/verify_work_layout_0".equals(tag)) {
          return new VerifyInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for verify_work_layout is invalid. Received: " + tag);
      }
      case 564: {
        if ("layout/voice_play_comp_layout_0".equals(tag)) {
          return new VoicePlayBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for voice_play_comp_layout is invalid. Received: " + tag);
      }
      case 565: {
        if ("layout/with_tips_text_0".equals(tag)) {
          // Unlike every other case, this binding's constructor takes an array of root views, so
          // the single inflated view is wrapped in a one-element array. The other cases all pass
          // the view itself.
          return new CropTipsBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for with_tips_text is invalid. Received: " + tag);
      }
      case 566: {
        if ("layout/work_edu_verify_layout_0".equals(tag)) {
          return new TopTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for work_edu_verify_layout is invalid. Received: " + tag);
      }
      case 567: {
        if ("layout/work_verify_layout_0".equals(tag)) {
          return new SubmitButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for work_verify_layout is invalid. Received: " + tag);
      }
      case 568: {
        if ("layout/biz_motif_detail_home_0".equals(tag)) {
          return new BizMotifDetailHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_motif_detail_home is invalid. Received: " + tag);
      }
      case 569: {
        if ("layout/layout_im_group_chat_msg_praise_0".equals(tag)) {
          return new LayoutImGroupChatMsgPraiseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_group_chat_msg_praise is invalid. Received: " + tag);
      }
    }
    // Null for any id outside 551 through 569, including the whole range handled by
    // createBindingForLayoutsA.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Size 1, since exactly one dependency mapper is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BrIdLookup.variableNames.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unregistered layout reads as 0 and falls through to return null instead of throwing.
    if(localizedLayoutId > 0) {
      // The binding constructors select a variant by the root view's tag, so an untagged root
      // cannot be bound and fails fast.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each helper binds one block of 50 internal layout ids.
      switch((localizedLayoutId - 1) / 50) {
        // For example, (50 - 1) / 50 = 0 and (51 - 1) / 50 = 1. Id 565 gives (565 - 1) / 50 = 11.
        case 0:
          return createBinding(component, view, localizedLayoutId, tag);
        case 1:
          return createBinding2(component, view, localizedLayoutId, tag);
        case 2:
          return createBindingForLayout(component, view, localizedLayoutId, tag);
        case 3:
          return createBinding3(component, view, localizedLayoutId, tag);
        case 4:
          return bindLayout(component, view, localizedLayoutId, tag);
        case 5:
          return createLayoutBinding(component, view, localizedLayoutId, tag);
        case 6:
          return createBinding301To350(component, view, localizedLayoutId, tag);
        case 7:
          return bindLayoutByTag(component, view, localizedLayoutId, tag);
        case 8:
          return internalGetViewDataBinding8(component, view, localizedLayoutId, tag);
        case 9:
          return createLayoutBinding3(component, view, localizedLayoutId, tag);
        case 10:
          return createBindingForLayoutsA(component, view, localizedLayoutId, tag);
        case 11:
          return createBindingForLayoutsB(component, view, localizedLayoutId, tag);
        // Ids above 600 would land here and get null.
        default:
          break;
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns the same 0 as an unknown tag, meaning no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutIdsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null or empty input returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked. The binding receives every view in the array.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only the layouts listed here can be bound from several root views. Any other registered id
      // returns null.
      switch(localizedLayoutId) {
        case  74: {
          // The tag must be the exact "layout/<name>_0" string. A registered layout with any other
          // tag throws instead of returning null.
          if ("layout/biz_publish_long_text_template_generate_view_0".equals(tag)) {
            return new LongTextTemplateBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for biz_publish_long_text_template_generate_view is invalid. Received: " + tag);
        }
        case  84: {
          if ("layout/biz_publish_text_image_generate_view_0".equals(tag)) {
            return new TextImagePublishBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for biz_publish_text_image_generate_view is invalid. Received: " + tag);
        }
        case  112: {
          if ("layout/biz_topbar_group_chat_title_0".equals(tag)) {
            return new UserMarkBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for biz_topbar_group_chat_title is invalid. Received: " + tag);
        }
        case  438: {
          if ("layout/layout_music_photo_set_comp_0".equals(tag)) {
            return new MediaGalleryBinding7(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_music_photo_set_comp is invalid. Received: " + tag);
        }
        case  460: {
          if ("layout/layout_profile_collections_container_0".equals(tag)) {
            return new RecyclerTextBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_profile_collections_container is invalid. Received: " + tag);
        }
        case  468: {
          if ("layout/layout_rec_game_tag_view_0".equals(tag)) {
            return new TagCapsuleBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_rec_game_tag_view is invalid. Received: " + tag);
        }
        case  565: {
          if ("layout/with_tips_text_0".equals(tag)) {
            return new CropTipsBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for with_tips_text is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Holder class. The map is built on the first access to layoutIdsByName, so layout-name lookups
   * cost nothing until getLayoutId first runs with a non-null tag.
   *
   * Holder class. The JVM runs its static initializer, and so allocates layoutIdsByName, only when
   * LayoutIdLookup is first used, not when DataBinderMapperImpl is loaded. Code that only reads
   * INTERNAL_LAYOUT_ID_LOOKUP never allocates the map. The class is private, so only code inside
   * DataBinderMapperImpl can reach it. The map's 567 is an initial capacity: HashMap rounds it up
   * to 1024 buckets, and with the default load factor of 0.75 the resize threshold is 768. The 567
   * entries put below therefore fit without a rehash, and 201 more could be added before the table
   * doubles to 2048.
   */
  // Maps generated layout tags ("layout/<name>_0") to layout resource ids.
  private static class LayoutIdLookup {
    /**
     * With the default load factor of 0.75, a capacity of 567 rounds up to 1024 buckets, so the
     * map resizes only after 768 entries. Values are Integer, so get on an unknown tag returns
     * null rather than a default id.
     */
    // Maps a binding tag ("layout/<name>_0") to its layout resource id.
    static final HashMap<String, Integer> layoutIdsByName = new HashMap<String, Integer>(567);

    static {
      registerLayouts();
      fillLayoutIds();
    }

    /**
     * Fills layoutIdsByName with 500 tag-to-id pairs. Every key has the form "layout/" + resource
     * name + "_0", for example "layout/activity_main_0" for activity_main. A second call does no
     * harm: put replaces the value stored under an existing key, so the map keeps the same
     * entries with the same ids. For the same reason, if a key appeared twice in this list, the
     * later put would win and the earlier id would be lost without any error. HashMap is not
     * synchronized, so this method must not run while another thread reads the map.
     */
    private static void registerLayouts() {
      // The entries run in name order. HashMap ignores that order, but keeping it makes a
      // duplicate or a missing name easy to spot, so new entries should go in their sorted place.
      layoutIdsByName.put("layout/activity_component_showcase_0", AppLayouts.activity_component_showcase);
      // The key is a plain string, but the value is a field reference. If an AppLayouts field is
      // renamed, its line stops compiling, while a stale key string compiles and simply never
      // matches. Change both together. A get with a tag that has no entry returns null. Unboxing
      // that null into an int throws NullPointerException, so callers need to check the result
      // before using it as an int.
      layoutIdsByName.put("layout/activity_main_0", AppLayouts.activity_main);
      layoutIdsByName.put("layout/album_activity_album_0", AppLayouts.album_activity_album);
      layoutIdsByName.put("layout/album_activity_album_new_0", AppLayouts.album_activity_album_new);
      layoutIdsByName.put("layout/album_fragment_album_gallery_0", AppLayouts.album_fragment_album_gallery);
      layoutIdsByName.put("layout/album_gallery_preview_fragment_new_0", AppLayouts.album_gallery_preview_fragment_new);
      layoutIdsByName.put("layout/album_publish_edit_fragment_0", AppLayouts.album_publish_edit_fragment);
      layoutIdsByName.put("layout/base_list_by_vm_page_layout_0", AppLayouts.base_list_by_vm_page_layout);
      layoutIdsByName.put("layout/base_search_fragment_layout_0", AppLayouts.base_search_fragment_layout);
      layoutIdsByName.put("layout/base_widgets_name_auth_0", AppLayouts.base_widgets_name_auth);
      layoutIdsByName.put("layout/biz_add_eva_lib_layout_0", AppLayouts.biz_add_eva_lib_layout);
      layoutIdsByName.put("layout/biz_at_user_select_item_layout_0", AppLayouts.biz_at_user_select_item_layout);
      layoutIdsByName.put("layout/biz_chat_file_detail_0", AppLayouts.biz_chat_file_detail);
      layoutIdsByName.put("layout/biz_chat_list_popup_layout_0", AppLayouts.biz_chat_list_popup_layout);
      layoutIdsByName.put("layout/biz_comment_distribute_reward_layout_0", AppLayouts.biz_comment_distribute_reward_layout);
      layoutIdsByName.put("layout/biz_comment_header_holder_layout_0", AppLayouts.biz_comment_header_holder_layout);
      layoutIdsByName.put("layout/biz_comment_menu_layout_0", AppLayouts.biz_comment_menu_layout);
      layoutIdsByName.put("layout/biz_comment_reward_layout_0", AppLayouts.biz_comment_reward_layout);
      layoutIdsByName.put("layout/biz_comment_reward_user_list_fragment_layout_0", AppLayouts.biz_comment_reward_user_list_fragment_layout);
      layoutIdsByName.put("layout/biz_company_add_layout_0", AppLayouts.biz_company_add_layout);
      layoutIdsByName.put("layout/biz_company_selector_layout_0", AppLayouts.biz_company_selector_layout);
      layoutIdsByName.put("layout/biz_country_selector_layout_0", AppLayouts.biz_country_selector_layout);
      layoutIdsByName.put("layout/biz_date_selector_layout_0", AppLayouts.biz_date_selector_layout);
      layoutIdsByName.put("layout/biz_deadline_date_selector_layout_0", AppLayouts.biz_deadline_date_selector_layout);
      layoutIdsByName.put("layout/biz_detail_comp_0", AppLayouts.biz_detail_comp);
      layoutIdsByName.put("layout/biz_edit_claw_profile_list_layout_0", AppLayouts.biz_edit_claw_profile_list_layout);
      layoutIdsByName.put("layout/biz_ency_info_view_0", AppLayouts.biz_ency_info_view);
      layoutIdsByName.put("layout/biz_evalib_detail_fragment_layout_0", AppLayouts.biz_evalib_detail_fragment_layout);
      layoutIdsByName.put("layout/biz_evalib_detail_tab_fragment_layout_0", AppLayouts.biz_evalib_detail_tab_fragment_layout);
      layoutIdsByName.put("layout/biz_fav_collection_list_item_0", AppLayouts.biz_fav_collection_list_item);
      layoutIdsByName.put("layout/biz_fav_topic_list_item_0", AppLayouts.biz_fav_topic_list_item);
      layoutIdsByName.put("layout/biz_favorite_collection_list_fragment_layout_0", AppLayouts.biz_favorite_collection_list_fragment_layout);
      layoutIdsByName.put("layout/biz_favorite_tab_fragment_layout_0", AppLayouts.biz_favorite_tab_fragment_layout);
      layoutIdsByName.put("layout/biz_favorite_topic_list_fragment_layout_0", AppLayouts.biz_favorite_topic_list_fragment_layout);
      layoutIdsByName.put("layout/biz_group_chat_album_publish_layout_0", AppLayouts.biz_group_chat_album_publish_layout);
      layoutIdsByName.put("layout/biz_hive_admin_user_item_layout_0", AppLayouts.biz_hive_admin_user_item_layout);
      layoutIdsByName.put("layout/biz_hive_admin_user_layout_0", AppLayouts.biz_hive_admin_user_layout);
      layoutIdsByName.put("layout/biz_hive_board_item_layout_0", AppLayouts.biz_hive_board_item_layout);
      layoutIdsByName.put("layout/biz_hive_board_list_layout_0", AppLayouts.biz_hive_board_list_layout);
      layoutIdsByName.put("layout/biz_hive_guide_layout_0", AppLayouts.biz_hive_guide_layout);
      layoutIdsByName.put("layout/biz_hive_honor_tab_fragment_layout_0", AppLayouts.biz_hive_honor_tab_fragment_layout);
      layoutIdsByName.put("layout/biz_hive_intro_layout_0", AppLayouts.biz_hive_intro_layout);
      layoutIdsByName.put("layout/biz_hive_white_user_apply_layout_0", AppLayouts.biz_hive_white_user_apply_layout);
      layoutIdsByName.put("layout/biz_im_chat_strangers_chat_list_fragment_0", AppLayouts.biz_im_chat_strangers_chat_list_fragment);
      // A key must match its resource name character for character, spelling included. Editing the
      // text of a key without renaming the resource, or the other way round, makes the lookup for
      // that layout miss.
      layoutIdsByName.put("layout/biz_im_group_chat_join_for_qustion_0", AppLayouts.biz_im_group_chat_join_for_qustion);
      layoutIdsByName.put("layout/biz_im_group_member_item_0", AppLayouts.biz_im_group_member_item);
      layoutIdsByName.put("layout/biz_immersive_collection_comp_0", AppLayouts.biz_immersive_collection_comp);
      layoutIdsByName.put("layout/biz_immersive_vote_comp_0", AppLayouts.biz_immersive_vote_comp);
      layoutIdsByName.put("layout/biz_input_widget_emoji_custom_page_0", AppLayouts.biz_input_widget_emoji_custom_page);
      layoutIdsByName.put("layout/biz_join_hive_list_item_layout_0", AppLayouts.biz_join_hive_list_item_layout);
      layoutIdsByName.put("layout/biz_join_hive_list_layout_0", AppLayouts.biz_join_hive_list_layout);
      layoutIdsByName.put("layout/biz_large_emoji_layout_0", AppLayouts.biz_large_emoji_layout);
      layoutIdsByName.put("layout/biz_list_ency_entry_media_view_layout_0", AppLayouts.biz_list_ency_entry_media_view_layout);
      layoutIdsByName.put("layout/biz_list_ency_name_view_layout_0", AppLayouts.biz_list_ency_name_view_layout);
      layoutIdsByName.put("layout/biz_login_country_select_item_layout_0", AppLayouts.biz_login_country_select_item_layout);
      layoutIdsByName.put("layout/biz_login_country_selector_layout_0", AppLayouts.biz_login_country_selector_layout);
      layoutIdsByName.put("layout/biz_major_list_layout_0", AppLayouts.biz_major_list_layout);
      layoutIdsByName.put("layout/biz_major_selector_layout_0", AppLayouts.biz_major_selector_layout);
      layoutIdsByName.put("layout/biz_message_sub_tab_item_0", AppLayouts.biz_message_sub_tab_item);
      layoutIdsByName.put("layout/biz_own_location_selector_layout_0", AppLayouts.biz_own_location_selector_layout);
      layoutIdsByName.put("layout/biz_own_time_selector_layout_0", AppLayouts.biz_own_time_selector_layout);
      layoutIdsByName.put("layout/biz_paster_at_user_fragment_0", AppLayouts.biz_paster_at_user_fragment);
      layoutIdsByName.put("layout/biz_paster_at_user_list_view_0", AppLayouts.biz_paster_at_user_list_view);
      layoutIdsByName.put("layout/biz_paster_at_user_view_0", AppLayouts.biz_paster_at_user_view);
      layoutIdsByName.put("layout/biz_publish_add_comment_reward_layout_0", AppLayouts.biz_publish_add_comment_reward_layout);
      layoutIdsByName.put("layout/biz_publish_add_draw_prize_item_layout_0", AppLayouts.biz_publish_add_draw_prize_item_layout);
      layoutIdsByName.put("layout/biz_publish_add_draw_prize_layout_0", AppLayouts.biz_publish_add_draw_prize_layout);
      layoutIdsByName.put("layout/biz_publish_add_prize_item_0", AppLayouts.biz_publish_add_prize_item);
      layoutIdsByName.put("layout/biz_publish_at_user_select_item_layout_0", AppLayouts.biz_publish_at_user_select_item_layout);
      layoutIdsByName.put("layout/biz_publish_game_image_select_panel_layout_0", AppLayouts.biz_publish_game_image_select_panel_layout);
      layoutIdsByName.put("layout/biz_publish_layout_0", AppLayouts.biz_publish_layout);
      layoutIdsByName.put("layout/biz_publish_location_select_item_layout_0", AppLayouts.biz_publish_location_select_item_layout);
      layoutIdsByName.put("layout/biz_publish_location_selector_layout_0", AppLayouts.biz_publish_location_selector_layout);
      layoutIdsByName.put("layout/biz_publish_long_text_template_generate_view_0", AppLayouts.biz_publish_long_text_template_generate_view);
      layoutIdsByName.put("layout/biz_publish_more_tools_layout_0", AppLayouts.biz_publish_more_tools_layout);
      layoutIdsByName.put("layout/biz_publish_pic_select_fragment_layout_0", AppLayouts.biz_publish_pic_select_fragment_layout);
      layoutIdsByName.put("layout/biz_publish_pk_create_layout_0", AppLayouts.biz_publish_pk_create_layout);
      layoutIdsByName.put("layout/biz_publish_private_chat_text_select_0", AppLayouts.biz_publish_private_chat_text_select);
      layoutIdsByName.put("layout/biz_publish_reader_preview_layout_0", AppLayouts.biz_publish_reader_preview_layout);
      layoutIdsByName.put("layout/biz_publish_router_layout_0", AppLayouts.biz_publish_router_layout);
      layoutIdsByName.put("layout/biz_publish_score_obj_search_item_layout_0", AppLayouts.biz_publish_score_obj_search_item_layout);
      layoutIdsByName.put("layout/biz_publish_search_score_obj_layout_0", AppLayouts.biz_publish_search_score_obj_layout);
      layoutIdsByName.put("layout/biz_publish_text_image_edit_fragment_layout_0", AppLayouts.biz_publish_text_image_edit_fragment_layout);
      layoutIdsByName.put("layout/biz_publish_text_image_generate_view_0", AppLayouts.biz_publish_text_image_generate_view);
      layoutIdsByName.put("layout/biz_publish_visible_range_selector_layout_0", AppLayouts.biz_publish_visible_range_selector_layout);
      layoutIdsByName.put("layout/biz_publish_vote_create_layout_0", AppLayouts.biz_publish_vote_create_layout);
      layoutIdsByName.put("layout/biz_publish_vote_option_item_0", AppLayouts.biz_publish_vote_option_item);
      layoutIdsByName.put("layout/biz_publish_vote_pk_panel_layout_0", AppLayouts.biz_publish_vote_pk_panel_layout);
      layoutIdsByName.put("layout/biz_range_time_selector_layout_0", AppLayouts.biz_range_time_selector_layout);
      layoutIdsByName.put("layout/biz_rank_collection_fragment_layout_0", AppLayouts.biz_rank_collection_fragment_layout);
      layoutIdsByName.put("layout/biz_rank_detail_fragment_layout_0", AppLayouts.biz_rank_detail_fragment_layout);
      layoutIdsByName.put("layout/biz_rank_detail_scoreobj_list_item_0", AppLayouts.biz_rank_detail_scoreobj_list_item);
      // The "_0" is appended after the whole name, including a trailing digit.
      // "layout/biz_rank_detail_scoreobj_list_item2_0" and
      // "layout/biz_rank_detail_scoreobj_list_item_0" therefore stay distinct keys with separate
      // ids.
      layoutIdsByName.put("layout/biz_rank_detail_scoreobj_list_item2_0", AppLayouts.biz_rank_detail_scoreobj_list_item2);
      layoutIdsByName.put("layout/biz_rank_eva_lib_entry_item_0", AppLayouts.biz_rank_eva_lib_entry_item);
      layoutIdsByName.put("layout/biz_rank_list_fragment_layout_0", AppLayouts.biz_rank_list_fragment_layout);
      layoutIdsByName.put("layout/biz_rank_list_item_0", AppLayouts.biz_rank_list_item);
      layoutIdsByName.put("layout/biz_rank_topic_fragment_layout_0", AppLayouts.biz_rank_topic_fragment_layout);
      layoutIdsByName.put("layout/biz_rank_topic_list_fragment_layout_0", AppLayouts.biz_rank_topic_list_fragment_layout);
      layoutIdsByName.put("layout/biz_school_selector_layout_0", AppLayouts.biz_school_selector_layout);
      layoutIdsByName.put("layout/biz_score_object_detail_fragment_layout_0", AppLayouts.biz_score_object_detail_fragment_layout);
      layoutIdsByName.put("layout/biz_scoreobj_create_layout_0", AppLayouts.biz_scoreobj_create_layout);
      layoutIdsByName.put("layout/biz_scoreobj_more_panel_layout_0", AppLayouts.biz_scoreobj_more_panel_layout);
      layoutIdsByName.put("layout/biz_scorobj_score_panel_layout_0", AppLayouts.biz_scorobj_score_panel_layout);
      layoutIdsByName.put("layout/biz_select_at_user_layout_0", AppLayouts.biz_select_at_user_layout);
      layoutIdsByName.put("layout/biz_select_hive_layout_0", AppLayouts.biz_select_hive_layout);
      layoutIdsByName.put("layout/biz_select_location_layout_0", AppLayouts.biz_select_location_layout);
      layoutIdsByName.put("layout/biz_select_mood_layout_0", AppLayouts.biz_select_mood_layout);
      layoutIdsByName.put("layout/biz_share_dislike_fragment_layout_0", AppLayouts.biz_share_dislike_fragment_layout);
      layoutIdsByName.put("layout/biz_sns_select_layout_0", AppLayouts.biz_sns_select_layout);
      layoutIdsByName.put("layout/biz_square_list_fragment_layout_0", AppLayouts.biz_square_list_fragment_layout);
      layoutIdsByName.put("layout/biz_square_list_item_0", AppLayouts.biz_square_list_item);
      layoutIdsByName.put("layout/biz_topbar_group_chat_title_0", AppLayouts.biz_topbar_group_chat_title);
      layoutIdsByName.put("layout/biz_topic_detail_child_contianer_0", AppLayouts.biz_topic_detail_child_contianer);
      layoutIdsByName.put("layout/biz_topic_detail_main_0", AppLayouts.biz_topic_detail_main);
      layoutIdsByName.put("layout/biz_verify_example_layout_0", AppLayouts.biz_verify_example_layout);
      layoutIdsByName.put("layout/biz_verify_info_layout_0", AppLayouts.biz_verify_info_layout);
      layoutIdsByName.put("layout/biz_verify_layout_0", AppLayouts.biz_verify_layout);
      // Names are used exactly as the resources spell them. This one ends "step3_layout" while the
      // next ends "step_2_layout"; each key has to follow its own resource name, not a common
      // pattern.
      layoutIdsByName.put("layout/biz_verify_step3_layout_0", AppLayouts.biz_verify_step3_layout);
      layoutIdsByName.put("layout/biz_verify_step_2_layout_0", AppLayouts.biz_verify_step_2_layout);
      layoutIdsByName.put("layout/biz_wallet_bind_ali_pay_layout_0", AppLayouts.biz_wallet_bind_ali_pay_layout);
      layoutIdsByName.put("layout/biz_wallet_bind_dialog_0", AppLayouts.biz_wallet_bind_dialog);
      layoutIdsByName.put("layout/biz_wallet_bind_info_layout_0", AppLayouts.biz_wallet_bind_info_layout);
      layoutIdsByName.put("layout/biz_wallet_bind_text_layout_0", AppLayouts.biz_wallet_bind_text_layout);
      layoutIdsByName.put("layout/biz_wallet_cash_out_management_layout_0", AppLayouts.biz_wallet_cash_out_management_layout);
      layoutIdsByName.put("layout/biz_wallet_tax_tip_dialog_0", AppLayouts.biz_wallet_tax_tip_dialog);
      layoutIdsByName.put("layout/chat_cream_base_item_layout_0", AppLayouts.chat_cream_base_item_layout);
      layoutIdsByName.put("layout/chat_cream_img_holder_layout_0", AppLayouts.chat_cream_img_holder_layout);
      layoutIdsByName.put("layout/chat_cream_text_holder_layout_0", AppLayouts.chat_cream_text_holder_layout);
      layoutIdsByName.put("layout/chat_group_created_joined_tab_0", AppLayouts.chat_group_created_joined_tab);
      layoutIdsByName.put("layout/chat_quick_reply_emoji_panel_0", AppLayouts.chat_quick_reply_emoji_panel);
      layoutIdsByName.put("layout/collection_detail_head_comp_0", AppLayouts.collection_detail_head_comp);
      layoutIdsByName.put("layout/collection_note_comp_0", AppLayouts.collection_note_comp);
      layoutIdsByName.put("layout/collection_note_list_holder_item_0", AppLayouts.collection_note_list_holder_item);
      layoutIdsByName.put("layout/comment_draw_prize_comp_0", AppLayouts.comment_draw_prize_comp);
      layoutIdsByName.put("layout/comment_draw_prize_immer_comp_0", AppLayouts.comment_draw_prize_immer_comp);
      layoutIdsByName.put("layout/comment_reward_comp_0", AppLayouts.comment_reward_comp);
      layoutIdsByName.put("layout/comment_reward_immersive_comp_0", AppLayouts.comment_reward_immersive_comp);
      layoutIdsByName.put("layout/dialog_publish_declaration_intercept_0", AppLayouts.dialog_publish_declaration_intercept);
      layoutIdsByName.put("layout/discover_activity_item_0", AppLayouts.discover_activity_item);
      layoutIdsByName.put("layout/eva_lib_entry_item_comp_0", AppLayouts.eva_lib_entry_item_comp);
      layoutIdsByName.put("layout/eva_lib_label_list_view_0", AppLayouts.eva_lib_label_list_view);
      layoutIdsByName.put("layout/eva_lib_label_view_0", AppLayouts.eva_lib_label_view);
      layoutIdsByName.put("layout/eva_lib_scroll_label_view_0", AppLayouts.eva_lib_scroll_label_view);
      layoutIdsByName.put("layout/evalib_detail_head_comp_0", AppLayouts.evalib_detail_head_comp);
      layoutIdsByName.put("layout/filter_dialog_item_0", AppLayouts.filter_dialog_item);
      layoutIdsByName.put("layout/filter_dialog_view_0", AppLayouts.filter_dialog_view);
      layoutIdsByName.put("layout/fragment_ai_record_0", AppLayouts.fragment_ai_record);
      layoutIdsByName.put("layout/fragment_ai_refine_text_edit_0", AppLayouts.fragment_ai_refine_text_edit);
      layoutIdsByName.put("layout/fragment_audio_recognize_preview_0", AppLayouts.fragment_audio_recognize_preview);
      layoutIdsByName.put("layout/fragment_bind_new_phone_conflict_0", AppLayouts.fragment_bind_new_phone_conflict);
      layoutIdsByName.put("layout/fragment_bind_new_phone_number_0", AppLayouts.fragment_bind_new_phone_number);
      layoutIdsByName.put("layout/fragment_change_bind_0", AppLayouts.fragment_change_bind);
      layoutIdsByName.put("layout/fragment_chat_list_state_0", AppLayouts.fragment_chat_list_state);
      layoutIdsByName.put("layout/fragment_chat_media_list_0", AppLayouts.fragment_chat_media_list);
      layoutIdsByName.put("layout/fragment_claw_chat_settings_0", AppLayouts.fragment_claw_chat_settings);
      layoutIdsByName.put("layout/fragment_claw_figure_gallery_demo_0", AppLayouts.fragment_claw_figure_gallery_demo);
      layoutIdsByName.put("layout/fragment_claw_personality_edit_0", AppLayouts.fragment_claw_personality_edit);
      layoutIdsByName.put("layout/fragment_collection_detail_layout_0", AppLayouts.fragment_collection_detail_layout);
      layoutIdsByName.put("layout/fragment_collection_list_layout_0", AppLayouts.fragment_collection_list_layout);
      layoutIdsByName.put("layout/fragment_commmon_media_preview_layout_0", AppLayouts.fragment_commmon_media_preview_layout);
      layoutIdsByName.put("layout/fragment_custom_emoji_preview_0", AppLayouts.fragment_custom_emoji_preview);
      layoutIdsByName.put("layout/fragment_customer_service_answer_detail_layout_0", AppLayouts.fragment_customer_service_answer_detail_layout);
      layoutIdsByName.put("layout/fragment_customer_service_center_layout_0", AppLayouts.fragment_customer_service_center_layout);
      layoutIdsByName.put("layout/fragment_dissatisfaction_popup_0", AppLayouts.fragment_dissatisfaction_popup);
      layoutIdsByName.put("layout/fragment_draft_0", AppLayouts.fragment_draft);
      layoutIdsByName.put("layout/fragment_font_scale_setting_0", AppLayouts.fragment_font_scale_setting);
      layoutIdsByName.put("layout/fragment_group_album_gallery_0", AppLayouts.fragment_group_album_gallery);
      layoutIdsByName.put("layout/fragment_hive_0", AppLayouts.fragment_hive);
      layoutIdsByName.put("layout/fragment_hive_detail_layout_0", AppLayouts.fragment_hive_detail_layout);
      layoutIdsByName.put("layout/fragment_hive_join_apply_list_0", AppLayouts.fragment_hive_join_apply_list);
      layoutIdsByName.put("layout/fragment_hive_square_0", AppLayouts.fragment_hive_square);
      layoutIdsByName.put("layout/fragment_im_file_clean_0", AppLayouts.fragment_im_file_clean);
      layoutIdsByName.put("layout/fragment_im_file_clean_list_preview_0", AppLayouts.fragment_im_file_clean_list_preview);
      layoutIdsByName.put("layout/fragment_im_group_announcement_0", AppLayouts.fragment_im_group_announcement);
      layoutIdsByName.put("layout/fragment_im_group_manage_join_condition_0", AppLayouts.fragment_im_group_manage_join_condition);
      layoutIdsByName.put("layout/fragment_im_group_set_admins_0", AppLayouts.fragment_im_group_set_admins);
      layoutIdsByName.put("layout/fragment_im_group_welcome_word_0", AppLayouts.fragment_im_group_welcome_word);
      layoutIdsByName.put("layout/fragment_im_msg_notify_setting_0", AppLayouts.fragment_im_msg_notify_setting);
      layoutIdsByName.put("layout/fragment_immersive_video_more_action_0", AppLayouts.fragment_immersive_video_more_action);
      layoutIdsByName.put("layout/fragment_location_test_0", AppLayouts.fragment_location_test);
      layoutIdsByName.put("layout/fragment_login_0", AppLayouts.fragment_login);
      layoutIdsByName.put("layout/fragment_main_message_tab_0", AppLayouts.fragment_main_message_tab);
      layoutIdsByName.put("layout/fragment_main_msg_tab_0", AppLayouts.fragment_main_msg_tab);
      layoutIdsByName.put("layout/fragment_main_tab_home_0", AppLayouts.fragment_main_tab_home);
      layoutIdsByName.put("layout/fragment_main_tab_home_check_in_guide_0", AppLayouts.fragment_main_tab_home_check_in_guide);
      layoutIdsByName.put("layout/fragment_main_tab_pc_0", AppLayouts.fragment_main_tab_pc);
      layoutIdsByName.put("layout/fragment_main_tab_square_0", AppLayouts.fragment_main_tab_square);
      layoutIdsByName.put("layout/fragment_media_preview_0", AppLayouts.fragment_media_preview);
      // A name and its "_new" form are separate keys mapped to separate ids. A tag for one never
      // finds the other, and removing one entry leaves the other in place.
      layoutIdsByName.put("layout/fragment_media_preview_new_0", AppLayouts.fragment_media_preview_new);
      layoutIdsByName.put("layout/fragment_music_album_edit_layout_0", AppLayouts.fragment_music_album_edit_layout);
      layoutIdsByName.put("layout/fragment_music_album_preview_layout_0", AppLayouts.fragment_music_album_preview_layout);
      layoutIdsByName.put("layout/fragment_nonage_activate_0", AppLayouts.fragment_nonage_activate);
      layoutIdsByName.put("layout/fragment_nonage_deactivate_0", AppLayouts.fragment_nonage_deactivate);
      layoutIdsByName.put("layout/fragment_nonage_documentation_0", AppLayouts.fragment_nonage_documentation);
      layoutIdsByName.put("layout/fragment_nonage_forget_password_0", AppLayouts.fragment_nonage_forget_password);
      layoutIdsByName.put("layout/fragment_nonage_mode_0", AppLayouts.fragment_nonage_mode);
      layoutIdsByName.put("layout/fragment_note_preview_0", AppLayouts.fragment_note_preview);
      layoutIdsByName.put("layout/fragment_privacy_dialog_0", AppLayouts.fragment_privacy_dialog);
      layoutIdsByName.put("layout/fragment_profile_0", AppLayouts.fragment_profile);
      layoutIdsByName.put("layout/fragment_profile_edit_text_0", AppLayouts.fragment_profile_edit_text);
      layoutIdsByName.put("layout/fragment_profile_edit_verify_0", AppLayouts.fragment_profile_edit_verify);
      layoutIdsByName.put("layout/fragment_profile_im_switch_0", AppLayouts.fragment_profile_im_switch);
      layoutIdsByName.put("layout/fragment_profile_img_preview_0", AppLayouts.fragment_profile_img_preview);
      layoutIdsByName.put("layout/fragment_publish_advanced_own_statement_0", AppLayouts.fragment_publish_advanced_own_statement);
      layoutIdsByName.put("layout/fragment_recent_users_0", AppLayouts.fragment_recent_users);
      layoutIdsByName.put("layout/fragment_record_capture_time_list_0", AppLayouts.fragment_record_capture_time_list);
      layoutIdsByName.put("layout/fragment_record_detail_0", AppLayouts.fragment_record_detail);
      layoutIdsByName.put("layout/fragment_record_list_0", AppLayouts.fragment_record_list);
      layoutIdsByName.put("layout/fragment_record_publish_edit_0", AppLayouts.fragment_record_publish_edit);
      layoutIdsByName.put("layout/fragment_self_private_rec_0", AppLayouts.fragment_self_private_rec);
      layoutIdsByName.put("layout/fragment_share_select_group_chat_0", AppLayouts.fragment_share_select_group_chat);
      layoutIdsByName.put("layout/fragment_showcase_animation_0", AppLayouts.fragment_showcase_animation);
      layoutIdsByName.put("layout/fragment_showcase_common_ui_0", AppLayouts.fragment_showcase_common_ui);
      layoutIdsByName.put("layout/fragment_showcase_image_0", AppLayouts.fragment_showcase_image);
      layoutIdsByName.put("layout/fragment_showcase_input_0", AppLayouts.fragment_showcase_input);
      layoutIdsByName.put("layout/fragment_showcase_layout_0", AppLayouts.fragment_showcase_layout);
      layoutIdsByName.put("layout/fragment_showcase_list_0", AppLayouts.fragment_showcase_list);
      layoutIdsByName.put("layout/fragment_showcase_progress_0", AppLayouts.fragment_showcase_progress);
      layoutIdsByName.put("layout/fragment_showcase_tab_nav_0", AppLayouts.fragment_showcase_tab_nav);
      layoutIdsByName.put("layout/fragment_showcase_text_0", AppLayouts.fragment_showcase_text);
      layoutIdsByName.put("layout/fragment_showcase_theme_0", AppLayouts.fragment_showcase_theme);
      layoutIdsByName.put("layout/fragment_showcase_utility_0", AppLayouts.fragment_showcase_utility);
      layoutIdsByName.put("layout/fragment_speech_0", AppLayouts.fragment_speech);
      layoutIdsByName.put("layout/fragment_storage_space_0", AppLayouts.fragment_storage_space);
      layoutIdsByName.put("layout/fragment_switch_account_0", AppLayouts.fragment_switch_account);
      layoutIdsByName.put("layout/fragment_test_0", AppLayouts.fragment_test);
      layoutIdsByName.put("layout/fragment_test_account_0", AppLayouts.fragment_test_account);
      layoutIdsByName.put("layout/fragment_transfer_download_0", AppLayouts.fragment_transfer_download);
      layoutIdsByName.put("layout/fragment_transfer_list_0", AppLayouts.fragment_transfer_list);
      layoutIdsByName.put("layout/fragment_transfer_upload_0", AppLayouts.fragment_transfer_upload);
      layoutIdsByName.put("layout/fragment_verify_phone_num_0", AppLayouts.fragment_verify_phone_num);
      layoutIdsByName.put("layout/fragment_verify_phone_num_unavailable_0", AppLayouts.fragment_verify_phone_num_unavailable);
      layoutIdsByName.put("layout/fragment_voice_chat_0", AppLayouts.fragment_voice_chat);
      layoutIdsByName.put("layout/fragment_widget_add_0", AppLayouts.fragment_widget_add);
      layoutIdsByName.put("layout/gift_panel_fragment_0", AppLayouts.gift_panel_fragment);
      layoutIdsByName.put("layout/gift_wall_0", AppLayouts.gift_wall);
      layoutIdsByName.put("layout/group_add_members_page_0", AppLayouts.group_add_members_page);
      layoutIdsByName.put("layout/group_file_page_layout_0", AppLayouts.group_file_page_layout);
      layoutIdsByName.put("layout/group_members_manager_layout_0", AppLayouts.group_members_manager_layout);
      layoutIdsByName.put("layout/group_photo_container_layout_0", AppLayouts.group_photo_container_layout);
      layoutIdsByName.put("layout/group_remove_members_page_0", AppLayouts.group_remove_members_page);
      layoutIdsByName.put("layout/hive_activity_comp_0", AppLayouts.hive_activity_comp);
      layoutIdsByName.put("layout/hive_detail_head_comp_0", AppLayouts.hive_detail_head_comp);
      layoutIdsByName.put("layout/hive_join_comp_0", AppLayouts.hive_join_comp);
      layoutIdsByName.put("layout/hive_join_float_comp_0", AppLayouts.hive_join_float_comp);
      layoutIdsByName.put("layout/hive_pulibsh_float_comp_0", AppLayouts.hive_pulibsh_float_comp);
      layoutIdsByName.put("layout/im_album_upload_img_0", AppLayouts.im_album_upload_img);
      layoutIdsByName.put("layout/im_file_holder_item_0", AppLayouts.im_file_holder_item);
      layoutIdsByName.put("layout/im_file_page_bottom_view_0", AppLayouts.im_file_page_bottom_view);
      layoutIdsByName.put("layout/im_file_page_layout_0", AppLayouts.im_file_page_layout);
      layoutIdsByName.put("layout/im_group_entry_item_comp_0", AppLayouts.im_group_entry_item_comp);
      layoutIdsByName.put("layout/im_group_file_header_holder_item_0", AppLayouts.im_group_file_header_holder_item);
      layoutIdsByName.put("layout/im_group_file_holder_item_0", AppLayouts.im_group_file_holder_item);
      layoutIdsByName.put("layout/im_group_file_top_right_layout_0", AppLayouts.im_group_file_top_right_layout);
      layoutIdsByName.put("layout/im_group_mute_header_holder_item_0", AppLayouts.im_group_mute_header_holder_item);
      layoutIdsByName.put("layout/im_group_mute_memeber_holder_item_0", AppLayouts.im_group_mute_memeber_holder_item);
      layoutIdsByName.put("layout/im_group_photo_header_holder_item_0", AppLayouts.im_group_photo_header_holder_item);
      layoutIdsByName.put("layout/im_group_photo_holder_item_0", AppLayouts.im_group_photo_holder_item);
      layoutIdsByName.put("layout/im_group_photo_title_holder_item_0", AppLayouts.im_group_photo_title_holder_item);
      layoutIdsByName.put("layout/im_group_upload_record_holder_item_0", AppLayouts.im_group_upload_record_holder_item);
      layoutIdsByName.put("layout/im_mute_member_comp_0", AppLayouts.im_mute_member_comp);
      layoutIdsByName.put("layout/im_new_memeber_holder_item_0", AppLayouts.im_new_memeber_holder_item);
      layoutIdsByName.put("layout/im_search_memeber_holder_item_0", AppLayouts.im_search_memeber_holder_item);
      layoutIdsByName.put("layout/im_select_member_comp_0", AppLayouts.im_select_member_comp);
      layoutIdsByName.put("layout/im_select_search_member_comp_0", AppLayouts.im_select_search_member_comp);
      layoutIdsByName.put("layout/immersive_detail_comp_0", AppLayouts.immersive_detail_comp);
      layoutIdsByName.put("layout/immersive_verify_info_comp_0", AppLayouts.immersive_verify_info_comp);
      layoutIdsByName.put("layout/include_im_file_clean_bottom_bar_0", AppLayouts.include_im_file_clean_bottom_bar);
      layoutIdsByName.put("layout/item_ai_record_card_0", AppLayouts.item_ai_record_card);
      layoutIdsByName.put("layout/item_claw_chat_style_0", AppLayouts.item_claw_chat_style);
      layoutIdsByName.put("layout/item_collection_list_item_0", AppLayouts.item_collection_list_item);
      layoutIdsByName.put("layout/item_dissatisfaction_reason_0", AppLayouts.item_dissatisfaction_reason);
      layoutIdsByName.put("layout/item_hive_join_apply_pending_0", AppLayouts.item_hive_join_apply_pending);
      layoutIdsByName.put("layout/item_hive_join_apply_processed_0", AppLayouts.item_hive_join_apply_processed);
      layoutIdsByName.put("layout/item_im_file_clean_list_preview_0", AppLayouts.item_im_file_clean_list_preview);
      layoutIdsByName.put("layout/item_im_file_conversation_0", AppLayouts.item_im_file_conversation);
      layoutIdsByName.put("layout/item_im_file_sort_header_0", AppLayouts.item_im_file_sort_header);
      layoutIdsByName.put("layout/item_join_application_list_0", AppLayouts.item_join_application_list);
      layoutIdsByName.put("layout/item_publish_own_statement_0", AppLayouts.item_publish_own_statement);
      layoutIdsByName.put("layout/item_record_ai_entry_0", AppLayouts.item_record_ai_entry);
      layoutIdsByName.put("layout/item_record_card_0", AppLayouts.item_record_card);
      layoutIdsByName.put("layout/item_record_detail_image_0", AppLayouts.item_record_detail_image);
      layoutIdsByName.put("layout/item_record_edit_add_media_0", AppLayouts.item_record_edit_add_media);
      layoutIdsByName.put("layout/item_record_edit_media_0", AppLayouts.item_record_edit_media);
      layoutIdsByName.put("layout/item_record_edit_video_media_0", AppLayouts.item_record_edit_video_media);
      layoutIdsByName.put("layout/item_record_image_0", AppLayouts.item_record_image);
      layoutIdsByName.put("layout/item_record_year_header_0", AppLayouts.item_record_year_header);
      layoutIdsByName.put("layout/item_storage_entry_0", AppLayouts.item_storage_entry);
      layoutIdsByName.put("layout/item_test_account_0", AppLayouts.item_test_account);
      layoutIdsByName.put("layout/item_widget_guide_step_0", AppLayouts.item_widget_guide_step);
      layoutIdsByName.put("layout/layout_add_contents_to_collection_selected_0", AppLayouts.layout_add_contents_to_collection_selected);
      layoutIdsByName.put("layout/layout_add_contents_to_collection_view_0", AppLayouts.layout_add_contents_to_collection_view);
      layoutIdsByName.put("layout/layout_ai_record_empty_0", AppLayouts.layout_ai_record_empty);
      layoutIdsByName.put("layout/layout_ai_record_error_0", AppLayouts.layout_ai_record_error);
      layoutIdsByName.put("layout/layout_ai_record_loading_0", AppLayouts.layout_ai_record_loading);
      layoutIdsByName.put("layout/layout_ai_record_not_enabled_0", AppLayouts.layout_ai_record_not_enabled);
      layoutIdsByName.put("layout/layout_ai_record_publish_queue_bar_0", AppLayouts.layout_ai_record_publish_queue_bar);
      layoutIdsByName.put("layout/layout_audio_record_0", AppLayouts.layout_audio_record);
      layoutIdsByName.put("layout/layout_audio_record_dynamic_0", AppLayouts.layout_audio_record_dynamic);
      layoutIdsByName.put("layout/layout_audio_record_guide_0", AppLayouts.layout_audio_record_guide);
      layoutIdsByName.put("layout/layout_audio_record_static_0", AppLayouts.layout_audio_record_static);
      layoutIdsByName.put("layout/layout_banner_item_holder_0", AppLayouts.layout_banner_item_holder);
      layoutIdsByName.put("layout/layout_bee_ai_intro_panel_0", AppLayouts.layout_bee_ai_intro_panel);
      layoutIdsByName.put("layout/layout_bottom_dialog_switch_account_0", AppLayouts.layout_bottom_dialog_switch_account);
      layoutIdsByName.put("layout/layout_caption_ai_thinking_0", AppLayouts.layout_caption_ai_thinking);
      layoutIdsByName.put("layout/layout_caption_text_item_0", AppLayouts.layout_caption_text_item);
      layoutIdsByName.put("layout/layout_chat_background_select_0", AppLayouts.layout_chat_background_select);
      layoutIdsByName.put("layout/layout_chat_connection_status_view_0", AppLayouts.layout_chat_connection_status_view);
      layoutIdsByName.put("layout/layout_chat_group_list_0", AppLayouts.layout_chat_group_list);
      layoutIdsByName.put("layout/layout_chat_group_select_list_0", AppLayouts.layout_chat_group_select_list);
      layoutIdsByName.put("layout/layout_chat_group_select_list_normal_item_0", AppLayouts.layout_chat_group_select_list_normal_item);
      layoutIdsByName.put("layout/layout_chat_list_header_0", AppLayouts.layout_chat_list_header);
      layoutIdsByName.put("layout/layout_chat_list_header_entrance_0", AppLayouts.layout_chat_list_header_entrance);
      layoutIdsByName.put("layout/layout_chat_list_item_group_0", AppLayouts.layout_chat_list_item_group);
      layoutIdsByName.put("layout/layout_chat_unread_view_0", AppLayouts.layout_chat_unread_view);
      layoutIdsByName.put("layout/layout_claw_figure_card_0", AppLayouts.layout_claw_figure_card);
      layoutIdsByName.put("layout/layout_claw_figure_guide_0", AppLayouts.layout_claw_figure_guide);
      layoutIdsByName.put("layout/layout_claw_home_entry_0", AppLayouts.layout_claw_home_entry);
      layoutIdsByName.put("layout/layout_collection_manage_notes_view_0", AppLayouts.layout_collection_manage_notes_view);
      layoutIdsByName.put("layout/layout_collection_video_note_list_0", AppLayouts.layout_collection_video_note_list);
      layoutIdsByName.put("layout/layout_comment_ai_thinking_0", AppLayouts.layout_comment_ai_thinking);
      layoutIdsByName.put("layout/layout_comment_full_content_panel_0", AppLayouts.layout_comment_full_content_panel);
      layoutIdsByName.put("layout/layout_comment_item_gift_prefix_0", AppLayouts.layout_comment_item_gift_prefix);
      layoutIdsByName.put("layout/layout_comment_item_suffix_0", AppLayouts.layout_comment_item_suffix);
      layoutIdsByName.put("layout/layout_create_collection_view_0", AppLayouts.layout_create_collection_view);
      layoutIdsByName.put("layout/layout_create_group_chat_view_0", AppLayouts.layout_create_group_chat_view);
      layoutIdsByName.put("layout/layout_default_search_popup_0", AppLayouts.layout_default_search_popup);
      layoutIdsByName.put("layout/layout_draft_publishing_0", AppLayouts.layout_draft_publishing);
      layoutIdsByName.put("layout/layout_draft_text2img_item_holder_0", AppLayouts.layout_draft_text2img_item_holder);
      layoutIdsByName.put("layout/layout_edit_group_chat_view_0", AppLayouts.layout_edit_group_chat_view);
      layoutIdsByName.put("layout/layout_edit_profile_avatar_entrance_0", AppLayouts.layout_edit_profile_avatar_entrance);
      layoutIdsByName.put("layout/layout_empty_and_error_view_0", AppLayouts.layout_empty_and_error_view);
      layoutIdsByName.put("layout/layout_ency_item_holder_0", AppLayouts.layout_ency_item_holder);
      layoutIdsByName.put("layout/layout_feed_common_activity_item_holder_0", AppLayouts.layout_feed_common_activity_item_holder);
      layoutIdsByName.put("layout/layout_feed_feedback_popup_0", AppLayouts.layout_feed_feedback_popup);
      layoutIdsByName.put("layout/layout_feed_league_item_holder_0", AppLayouts.layout_feed_league_item_holder);
      layoutIdsByName.put("layout/layout_file_audio_preview_page_0", AppLayouts.layout_file_audio_preview_page);
      layoutIdsByName.put("layout/layout_frame_extractor_cover_tab_0", AppLayouts.layout_frame_extractor_cover_tab);
      layoutIdsByName.put("layout/layout_frame_extractor_cover_tab_new_0", AppLayouts.layout_frame_extractor_cover_tab_new);
      layoutIdsByName.put("layout/layout_frame_extractor_page_0", AppLayouts.layout_frame_extractor_page);
      // The same holds for "_v2". It is part of the resource name, so the tag becomes
      // "..._page_v2_0", and the plain "..._page_0" entry above is a different key.
      layoutIdsByName.put("layout/layout_frame_extractor_page_v2_0", AppLayouts.layout_frame_extractor_page_v2);
      layoutIdsByName.put("layout/layout_frame_extractor_preview_tab_0", AppLayouts.layout_frame_extractor_preview_tab);
      layoutIdsByName.put("layout/layout_group_chat_info_0", AppLayouts.layout_group_chat_info);
      layoutIdsByName.put("layout/layout_group_top_message_outer_item_0", AppLayouts.layout_group_top_message_outer_item);
      layoutIdsByName.put("layout/layout_group_top_messages_0", AppLayouts.layout_group_top_messages);
      layoutIdsByName.put("layout/layout_group_top_messages_item_0", AppLayouts.layout_group_top_messages_item);
      layoutIdsByName.put("layout/layout_hive_group_display_item_0", AppLayouts.layout_hive_group_display_item);
      layoutIdsByName.put("layout/layout_hive_group_select_0", AppLayouts.layout_hive_group_select);
      layoutIdsByName.put("layout/layout_hive_group_select_item_0", AppLayouts.layout_hive_group_select_item);
      layoutIdsByName.put("layout/layout_hive_group_tips_item_0", AppLayouts.layout_hive_group_tips_item);
      layoutIdsByName.put("layout/layout_hive_item_view_0", AppLayouts.layout_hive_item_view);
      layoutIdsByName.put("layout/layout_hive_tab_item_view_0", AppLayouts.layout_hive_tab_item_view);
      layoutIdsByName.put("layout/layout_home_drawer_0", AppLayouts.layout_home_drawer);
      layoutIdsByName.put("layout/layout_home_drawer_item_0", AppLayouts.layout_home_drawer_item);
      layoutIdsByName.put("layout/layout_im_chat_bot_mark_item_0", AppLayouts.layout_im_chat_bot_mark_item);
      layoutIdsByName.put("layout/layout_im_chat_bot_suggestion_item_0", AppLayouts.layout_im_chat_bot_suggestion_item);
      layoutIdsByName.put("layout/layout_im_chat_group_manage_audit_list_0", AppLayouts.layout_im_chat_group_manage_audit_list);
      layoutIdsByName.put("layout/layout_im_chat_input_0", AppLayouts.layout_im_chat_input);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_active_0", AppLayouts.layout_im_chat_page_msg_active);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_active_user_item_0", AppLayouts.layout_im_chat_page_msg_active_user_item);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_album_upload_0", AppLayouts.layout_im_chat_page_msg_album_upload);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_audio_0", AppLayouts.layout_im_chat_page_msg_audio);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_base_0", AppLayouts.layout_im_chat_page_msg_base);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_card_0", AppLayouts.layout_im_chat_page_msg_card);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_emoji_0", AppLayouts.layout_im_chat_page_msg_emoji);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_empty_0", AppLayouts.layout_im_chat_page_msg_empty);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_file_0", AppLayouts.layout_im_chat_page_msg_file);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_file_video_or_img_0", AppLayouts.layout_im_chat_page_msg_file_video_or_img);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_gift_content_0", AppLayouts.layout_im_chat_page_msg_gift_content);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_img_0", AppLayouts.layout_im_chat_page_msg_img);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_invite_0", AppLayouts.layout_im_chat_page_msg_invite);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_live_photo_0", AppLayouts.layout_im_chat_page_msg_live_photo);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_nick_0", AppLayouts.layout_im_chat_page_msg_nick);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_notification_0", AppLayouts.layout_im_chat_page_msg_notification);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_reference_0", AppLayouts.layout_im_chat_page_msg_reference);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_bangdan_item_0", AppLayouts.layout_im_chat_page_msg_share_bangdan_item);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_content_0", AppLayouts.layout_im_chat_page_msg_share_content);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_ai_article_0", AppLayouts.layout_im_chat_page_msg_share_sub_content_ai_article);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_bangdan_0", AppLayouts.layout_im_chat_page_msg_share_sub_content_bangdan);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_claw_profile_0", AppLayouts.layout_im_chat_page_msg_share_sub_content_claw_profile);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_collection_0", AppLayouts.layout_im_chat_page_msg_share_sub_content_collection);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_dynamic_0", AppLayouts.layout_im_chat_page_msg_share_sub_content_dynamic);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_ency_0", AppLayouts.layout_im_chat_page_msg_share_sub_content_ency);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_evalib_0", AppLayouts.layout_im_chat_page_msg_share_sub_content_evalib);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_game_0", AppLayouts.layout_im_chat_page_msg_share_sub_content_game);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_hive_0", AppLayouts.layout_im_chat_page_msg_share_sub_content_hive);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_profile_0", AppLayouts.layout_im_chat_page_msg_share_sub_content_profile);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_rank_0", AppLayouts.layout_im_chat_page_msg_share_sub_content_rank);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_rate_obj_0", AppLayouts.layout_im_chat_page_msg_share_sub_content_rate_obj);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_submit_resume_0", AppLayouts.layout_im_chat_page_msg_submit_resume);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_text_0", AppLayouts.layout_im_chat_page_msg_text);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_video_0", AppLayouts.layout_im_chat_page_msg_video);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_voice_to_text_0", AppLayouts.layout_im_chat_page_msg_voice_to_text);
      layoutIdsByName.put("layout/layout_im_chat_page_new_msg_hint_0", AppLayouts.layout_im_chat_page_new_msg_hint);
      layoutIdsByName.put("layout/layout_im_chat_page_unconsumed_hint_0", AppLayouts.layout_im_chat_page_unconsumed_hint);
      layoutIdsByName.put("layout/layout_im_chat_paid_diamond_info_0", AppLayouts.layout_im_chat_paid_diamond_info);
      layoutIdsByName.put("layout/layout_im_chat_paid_hint_0", AppLayouts.layout_im_chat_paid_hint);
      layoutIdsByName.put("layout/layout_im_chat_quick_entrance_item_0", AppLayouts.layout_im_chat_quick_entrance_item);
      layoutIdsByName.put("layout/layout_im_claw_chat_page_main_0", AppLayouts.layout_im_claw_chat_page_main);
      layoutIdsByName.put("layout/layout_im_group_chat_cream_0", AppLayouts.layout_im_group_chat_cream);
      layoutIdsByName.put("layout/layout_im_group_chat_page_main_0", AppLayouts.layout_im_group_chat_page_main);
      // The "_nim" form is its own entry beside "layout_im_group_chat_page_main" above. Each needs
      // its own line here for its tag to resolve.
      layoutIdsByName.put("layout/layout_im_group_chat_page_main_nim_0", AppLayouts.layout_im_group_chat_page_main_nim);
      layoutIdsByName.put("layout/layout_im_group_chat_react_emoji_0", AppLayouts.layout_im_group_chat_react_emoji);
      layoutIdsByName.put("layout/layout_im_private_chat_page_main_0", AppLayouts.layout_im_private_chat_page_main);
      layoutIdsByName.put("layout/layout_im_private_chat_react_emoji_0", AppLayouts.layout_im_private_chat_react_emoji);
      layoutIdsByName.put("layout/layout_image_edit_crop_fragment_0", AppLayouts.layout_image_edit_crop_fragment);
      layoutIdsByName.put("layout/layout_image_edit_fragment_0", AppLayouts.layout_image_edit_fragment);
      layoutIdsByName.put("layout/layout_image_edit_image_template_fragment_0", AppLayouts.layout_image_edit_image_template_fragment);
      layoutIdsByName.put("layout/layout_image_edit_image_template_item_0", AppLayouts.layout_image_edit_image_template_item);
      layoutIdsByName.put("layout/layout_image_edit_image_template_tab_0", AppLayouts.layout_image_edit_image_template_tab);
      layoutIdsByName.put("layout/layout_image_edit_mark_user_0", AppLayouts.layout_image_edit_mark_user);
      layoutIdsByName.put("layout/layout_image_edit_pintu_fragment_0", AppLayouts.layout_image_edit_pintu_fragment);
      layoutIdsByName.put("layout/layout_image_edit_pintu_overview_0", AppLayouts.layout_image_edit_pintu_overview);
      layoutIdsByName.put("layout/layout_image_edit_pintu_tab_fragment_0", AppLayouts.layout_image_edit_pintu_tab_fragment);
      layoutIdsByName.put("layout/layout_image_edit_pintu_template_item_0", AppLayouts.layout_image_edit_pintu_template_item);
      layoutIdsByName.put("layout/layout_image_edit_pintu_template_list_0", AppLayouts.layout_image_edit_pintu_template_list);
      layoutIdsByName.put("layout/layout_image_edit_pintu_test_0", AppLayouts.layout_image_edit_pintu_test);
      layoutIdsByName.put("layout/layout_image_edit_sticker_date_0", AppLayouts.layout_image_edit_sticker_date);
      layoutIdsByName.put("layout/layout_image_edit_sticker_menu_popup_0", AppLayouts.layout_image_edit_sticker_menu_popup);
      layoutIdsByName.put("layout/layout_image_edit_sticker_month_0", AppLayouts.layout_image_edit_sticker_month);
      layoutIdsByName.put("layout/layout_image_edit_sticker_time_0", AppLayouts.layout_image_edit_sticker_time);
      layoutIdsByName.put("layout/layout_image_edit_sticker_username_0", AppLayouts.layout_image_edit_sticker_username);
      layoutIdsByName.put("layout/layout_image_edit_test_fragment_0", AppLayouts.layout_image_edit_test_fragment);
      layoutIdsByName.put("layout/layout_invite_watch_card_0", AppLayouts.layout_invite_watch_card);
      layoutIdsByName.put("layout/layout_list_evalib_item_holder_0", AppLayouts.layout_list_evalib_item_holder);
      layoutIdsByName.put("layout/layout_list_hive_item_holder_0", AppLayouts.layout_list_hive_item_holder);
      layoutIdsByName.put("layout/layout_lottie_leading_text_demo_0", AppLayouts.layout_lottie_leading_text_demo);
      layoutIdsByName.put("layout/layout_markdown_view_0", AppLayouts.layout_markdown_view);
      layoutIdsByName.put("layout/layout_media_gallery_item_file_image_0", AppLayouts.layout_media_gallery_item_file_image);
      layoutIdsByName.put("layout/layout_media_gallery_item_file_video_0", AppLayouts.layout_media_gallery_item_file_video);
      layoutIdsByName.put("layout/layout_media_gallery_item_image_0", AppLayouts.layout_media_gallery_item_image);
      layoutIdsByName.put("layout/layout_media_gallery_item_live_photo_0", AppLayouts.layout_media_gallery_item_live_photo);
      layoutIdsByName.put("layout/layout_media_gallery_item_video_0", AppLayouts.layout_media_gallery_item_video);
      layoutIdsByName.put("layout/layout_media_preview_image_holder_0", AppLayouts.layout_media_preview_image_holder);
      layoutIdsByName.put("layout/layout_media_preview_video_holder_0", AppLayouts.layout_media_preview_video_holder);
      layoutIdsByName.put("layout/layout_music_import_local_entrance_0", AppLayouts.layout_music_import_local_entrance);
      layoutIdsByName.put("layout/layout_music_info_panel_0", AppLayouts.layout_music_info_panel);
      layoutIdsByName.put("layout/layout_music_photo_set_comp_0", AppLayouts.layout_music_photo_set_comp);
      layoutIdsByName.put("layout/layout_music_photos_cover_page_0", AppLayouts.layout_music_photos_cover_page);
      layoutIdsByName.put("layout/layout_music_photos_cover_setting_tab_0", AppLayouts.layout_music_photos_cover_setting_tab);
      layoutIdsByName.put("layout/layout_music_select_item_0", AppLayouts.layout_music_select_item);
      layoutIdsByName.put("layout/layout_music_select_list_layout_0", AppLayouts.layout_music_select_list_layout);
      layoutIdsByName.put("layout/layout_navigation_item_0", AppLayouts.layout_navigation_item);
      layoutIdsByName.put("layout/layout_navigation_item_post_0", AppLayouts.layout_navigation_item_post);
      layoutIdsByName.put("layout/layout_navigation_item_post_with_progress_0", AppLayouts.layout_navigation_item_post_with_progress);
      layoutIdsByName.put("layout/layout_negative_feedback_header_item_0", AppLayouts.layout_negative_feedback_header_item);
      layoutIdsByName.put("layout/layout_negative_feedback_item_0", AppLayouts.layout_negative_feedback_item);
      layoutIdsByName.put("layout/layout_nim_chat_list_0", AppLayouts.layout_nim_chat_list);
      layoutIdsByName.put("layout/layout_nim_private_chat_test_0", AppLayouts.layout_nim_private_chat_test);
      layoutIdsByName.put("layout/layout_note_pk_view_0", AppLayouts.layout_note_pk_view);
      layoutIdsByName.put("layout/layout_note_search_popup_0", AppLayouts.layout_note_search_popup);
      layoutIdsByName.put("layout/layout_note_share_bar_0", AppLayouts.layout_note_share_bar);
      layoutIdsByName.put("layout/layout_note_vote_item_0", AppLayouts.layout_note_vote_item);
      layoutIdsByName.put("layout/layout_note_vote_view_0", AppLayouts.layout_note_vote_view);
      layoutIdsByName.put("layout/layout_notify_msg_type_selector_0", AppLayouts.layout_notify_msg_type_selector);
      layoutIdsByName.put("layout/layout_preview_bg_0", AppLayouts.layout_preview_bg);
      layoutIdsByName.put("layout/layout_preview_claw_avatar_0", AppLayouts.layout_preview_claw_avatar);
      layoutIdsByName.put("layout/layout_preview_head_0", AppLayouts.layout_preview_head);
      layoutIdsByName.put("layout/layout_privacy_policy_0", AppLayouts.layout_privacy_policy);
      layoutIdsByName.put("layout/layout_profile_collections_container_0", AppLayouts.layout_profile_collections_container);
      layoutIdsByName.put("layout/layout_profile_collections_scrollview_0", AppLayouts.layout_profile_collections_scrollview);
      layoutIdsByName.put("layout/layout_profile_interaction_entrance_0", AppLayouts.layout_profile_interaction_entrance);
      layoutIdsByName.put("layout/layout_profile_rec_collection_holder_0", AppLayouts.layout_profile_rec_collection_holder);
      layoutIdsByName.put("layout/layout_profile_status_bar_0", AppLayouts.layout_profile_status_bar);
      layoutIdsByName.put("layout/layout_publish_share_0", AppLayouts.layout_publish_share);
      layoutIdsByName.put("layout/layout_publish_status_bar_0", AppLayouts.layout_publish_status_bar);
      layoutIdsByName.put("layout/layout_rank_item_holder_0", AppLayouts.layout_rank_item_holder);
      layoutIdsByName.put("layout/layout_rec_game_tag_view_0", AppLayouts.layout_rec_game_tag_view);
      layoutIdsByName.put("layout/layout_recent_user_header_item_0", AppLayouts.layout_recent_user_header_item);
      layoutIdsByName.put("layout/layout_recent_user_item_0", AppLayouts.layout_recent_user_item);
      layoutIdsByName.put("layout/layout_record_detail_video_0", AppLayouts.layout_record_detail_video);
      layoutIdsByName.put("layout/layout_rn_fragment_0", AppLayouts.layout_rn_fragment);
      layoutIdsByName.put("layout/layout_rn_test_fragment_0", AppLayouts.layout_rn_test_fragment);
      layoutIdsByName.put("layout/layout_score_obj_collection_item_0", AppLayouts.layout_score_obj_collection_item);
      layoutIdsByName.put("layout/layout_score_obj_holder_0", AppLayouts.layout_score_obj_holder);
      layoutIdsByName.put("layout/layout_search_popup_0", AppLayouts.layout_search_popup);
      layoutIdsByName.put("layout/layout_search_result_item_0", AppLayouts.layout_search_result_item);
      layoutIdsByName.put("layout/layout_search_top_bar_0", AppLayouts.layout_search_top_bar);
      layoutIdsByName.put("layout/layout_select_music_photos_cover_0", AppLayouts.layout_select_music_photos_cover);
      layoutIdsByName.put("layout/layout_staggered_img_item_holder_0", AppLayouts.layout_staggered_img_item_holder);
      layoutIdsByName.put("layout/layout_status_view_0", AppLayouts.layout_status_view);
      layoutIdsByName.put("layout/layout_switch_account_item_0", AppLayouts.layout_switch_account_item);
      layoutIdsByName.put("layout/layout_text_progress_dialog_0", AppLayouts.layout_text_progress_dialog);
      layoutIdsByName.put("layout/layout_theme_test_fragment_0", AppLayouts.layout_theme_test_fragment);
      layoutIdsByName.put("layout/layout_topic_item_holder_0", AppLayouts.layout_topic_item_holder);
      layoutIdsByName.put("layout/layout_user_select_index_bar_0", AppLayouts.layout_user_select_index_bar);
      layoutIdsByName.put("layout/layout_video_audio_extract_fragment_0", AppLayouts.layout_video_audio_extract_fragment);
      layoutIdsByName.put("layout/layout_video_preview_page_0", AppLayouts.layout_video_preview_page);
      layoutIdsByName.put("layout/layout_viewpager2_indicator_demo_0", AppLayouts.layout_viewpager2_indicator_demo);
      layoutIdsByName.put("layout/layout_widget_add_dialog_0", AppLayouts.layout_widget_add_dialog);
      layoutIdsByName.put("layout/layout_widget_guide_panel_0", AppLayouts.layout_widget_guide_panel);
      layoutIdsByName.put("layout/list_footer_0", AppLayouts.list_footer);
      layoutIdsByName.put("layout/marked_album_upload_img_comp_0", AppLayouts.marked_album_upload_img_comp);
      layoutIdsByName.put("layout/marked_img_comp_0", AppLayouts.marked_img_comp);
      layoutIdsByName.put("layout/new_group_member_list_page_layout_0", AppLayouts.new_group_member_list_page_layout);
      layoutIdsByName.put("layout/new_serach_result_layout_0", AppLayouts.new_serach_result_layout);
      layoutIdsByName.put("layout/news_base_state_search_empty_view_item_0", AppLayouts.news_base_state_search_empty_view_item);
      layoutIdsByName.put("layout/news_media_publish_item_layout_0", AppLayouts.news_media_publish_item_layout);
      layoutIdsByName.put("layout/news_notify_component_layout_0", AppLayouts.news_notify_component_layout);
      // Last of these 500 entries; fillLayoutIds puts the other 67. The list can grow to 768 before
      // the map rehashes once, to 2048 buckets. Past 567 keys, INTERNAL_LAYOUT_ID_LOOKUP also grows
      // its arrays. Raising both capacity hints together keeps the two tables sized alike.
      layoutIdsByName.put("layout/news_reader_publish_add_dialog_0", AppLayouts.news_reader_publish_add_dialog);
    }

    /**
     * The static block above runs this method after registerLayouts, the first time the class is
     * used, just as BrIdLookup fills its array in its own static block. Calling it again only
     * replaces each entry with the same value, because put overwrites an existing key.
     */
    private static void fillLayoutIds() {
      // This local shadows the field and points at the same map. It is not a copy.
      HashMap<String, Integer> layoutIdsByName = LayoutIdLookup.layoutIdsByName;
      // Each key must match the tag text exactly, including the "layout/" prefix and the "_0"
      // suffix. A tag that differs by one character misses the lookup. Insertion order has no
      // effect on HashMap lookups, so the alphabetical order is only for readability.
      layoutIdsByName.put("layout/news_reader_publish_doc_bar_layout_0", AppLayouts.news_reader_publish_doc_bar_layout);
      layoutIdsByName.put("layout/page_group_album_layout_0", AppLayouts.page_group_album_layout);
      layoutIdsByName.put("layout/paster_select_list_layout_0", AppLayouts.paster_select_list_layout);
      layoutIdsByName.put("layout/pic_show_comp_0", AppLayouts.pic_show_comp);
      layoutIdsByName.put("layout/profile_note_search_0", AppLayouts.profile_note_search);
      layoutIdsByName.put("layout/profile_punch_mode_dialog_layout_0", AppLayouts.profile_punch_mode_dialog_layout);
      layoutIdsByName.put("layout/publish_draw_prize_list_item_0", AppLayouts.publish_draw_prize_list_item);
      layoutIdsByName.put("layout/publish_record_float_comp_0", AppLayouts.publish_record_float_comp);
      layoutIdsByName.put("layout/publish_topic_score_view_layout_0", AppLayouts.publish_topic_score_view_layout);
      layoutIdsByName.put("layout/publish_voice_preview_button_layout_0", AppLayouts.publish_voice_preview_button_layout);
      layoutIdsByName.put("layout/rank_collect_item_comp_0", AppLayouts.rank_collect_item_comp);
      layoutIdsByName.put("layout/rank_collection_cell_0", AppLayouts.rank_collection_cell);
      layoutIdsByName.put("layout/rank_collection_tabs_0", AppLayouts.rank_collection_tabs);
      layoutIdsByName.put("layout/rank_detail_head_comp_0", AppLayouts.rank_detail_head_comp);
      layoutIdsByName.put("layout/rank_detail_tab_comp_0", AppLayouts.rank_detail_tab_comp);
      layoutIdsByName.put("layout/rank_entry_item_comp_0", AppLayouts.rank_entry_item_comp);
      layoutIdsByName.put("layout/rank_no_badge_comp_0", AppLayouts.rank_no_badge_comp);
      layoutIdsByName.put("layout/rank_related_layout_0", AppLayouts.rank_related_layout);
      layoutIdsByName.put("layout/rank_related_list_comp_0", AppLayouts.rank_related_list_comp);
      layoutIdsByName.put("layout/rank_score_object_comp_0", AppLayouts.rank_score_object_comp);
      // This is a separate layout from rank_score_object_comp, so it gets its own key. Do not
      // merge the two entries.
      layoutIdsByName.put("layout/rank_score_object_comp2_0", AppLayouts.rank_score_object_comp2);
      layoutIdsByName.put("layout/rank_score_search_layout_0", AppLayouts.rank_score_search_layout);
      layoutIdsByName.put("layout/rank_score_search_rank_comp_0", AppLayouts.rank_score_search_rank_comp);
      layoutIdsByName.put("layout/rank_score_user_show_comp_0", AppLayouts.rank_score_user_show_comp);
      layoutIdsByName.put("layout/rank_search_layout_0", AppLayouts.rank_search_layout);
      layoutIdsByName.put("layout/rank_topic_tab_comp_0", AppLayouts.rank_topic_tab_comp);
      layoutIdsByName.put("layout/rec_detail_photo_mix_comp_0", AppLayouts.rec_detail_photo_mix_comp);
      layoutIdsByName.put("layout/rec_detail_score_obj_comp_0", AppLayouts.rec_detail_score_obj_comp);
      layoutIdsByName.put("layout/recent_users_page_layout_0", AppLayouts.recent_users_page_layout);
      layoutIdsByName.put("layout/record_more_opt_comp_0", AppLayouts.record_more_opt_comp);
      layoutIdsByName.put("layout/score_object_basic_info_comp_0", AppLayouts.score_object_basic_info_comp);
      layoutIdsByName.put("layout/score_object_score_comp_0", AppLayouts.score_object_score_comp);
      layoutIdsByName.put("layout/search_ai_item_layout_0", AppLayouts.search_ai_item_layout);
      layoutIdsByName.put("layout/search_all_company_recruitment_item_layout_0", AppLayouts.search_all_company_recruitment_item_layout);
      layoutIdsByName.put("layout/search_company_recruitment_item_layout_0", AppLayouts.search_company_recruitment_item_layout);
      layoutIdsByName.put("layout/search_demo_fragment_layout_0", AppLayouts.search_demo_fragment_layout);
      layoutIdsByName.put("layout/search_hive_item_layout_0", AppLayouts.search_hive_item_layout);
      layoutIdsByName.put("layout/search_result_tab_0", AppLayouts.search_result_tab);
      layoutIdsByName.put("layout/search_school_card_item_layout_0", AppLayouts.search_school_card_item_layout);
      layoutIdsByName.put("layout/search_school_friends_item_layout_0", AppLayouts.search_school_friends_item_layout);
      layoutIdsByName.put("layout/search_topic_item_layout_0", AppLayouts.search_topic_item_layout);
      layoutIdsByName.put("layout/select_at_fragment_layout_0", AppLayouts.select_at_fragment_layout);
      layoutIdsByName.put("layout/select_mute_obj_layout_0", AppLayouts.select_mute_obj_layout);
      layoutIdsByName.put("layout/select_mute_time_item_0", AppLayouts.select_mute_time_item);
      layoutIdsByName.put("layout/select_mute_time_layout_0", AppLayouts.select_mute_time_layout);
      layoutIdsByName.put("layout/select_paster_header_holder_item_0", AppLayouts.select_paster_header_holder_item);
      layoutIdsByName.put("layout/select_paster_holder_item_0", AppLayouts.select_paster_holder_item);
      layoutIdsByName.put("layout/select_paster_nav_holder_item_0", AppLayouts.select_paster_nav_holder_item);
      layoutIdsByName.put("layout/select_paster_title_holder_item_0", AppLayouts.select_paster_title_holder_item);
      layoutIdsByName.put("layout/select_praise_emoji_0", AppLayouts.select_praise_emoji);
      layoutIdsByName.put("layout/select_praise_emoji_item_0", AppLayouts.select_praise_emoji_item);
      layoutIdsByName.put("layout/share_mixed_list_footer_0", AppLayouts.share_mixed_list_footer);
      layoutIdsByName.put("layout/square_rank_cell_comp_0", AppLayouts.square_rank_cell_comp);
      layoutIdsByName.put("layout/square_rank_cell_header_comp_0", AppLayouts.square_rank_cell_header_comp);
      layoutIdsByName.put("layout/square_topic_comp_0", AppLayouts.square_topic_comp);
      layoutIdsByName.put("layout/topic_entry_item_comp_0", AppLayouts.topic_entry_item_comp);
      layoutIdsByName.put("layout/transfer_item_popup_layout_0", AppLayouts.transfer_item_popup_layout);
      layoutIdsByName.put("layout/user_item_layout_0", AppLayouts.user_item_layout);
      layoutIdsByName.put("layout/user_list_follow_fans_0", AppLayouts.user_list_follow_fans);
      layoutIdsByName.put("layout/user_list_search_follow_fans_0", AppLayouts.user_list_search_follow_fans);
      layoutIdsByName.put("layout/verify_edu_layout_0", AppLayouts.verify_edu_layout);
      // The key text must match the resource name as spelled, so the spelling is kept as it
      // stands.
      layoutIdsByName.put("layout/verify_school_fragement_0", AppLayouts.verify_school_fragement);
      layoutIdsByName.put("layout/verify_work_layout_0", AppLayouts.verify_work_layout);
      layoutIdsByName.put("layout/voice_play_comp_layout_0", AppLayouts.voice_play_comp_layout);
      layoutIdsByName.put("layout/with_tips_text_0", AppLayouts.with_tips_text);
      layoutIdsByName.put("layout/work_edu_verify_layout_0", AppLayouts.work_edu_verify_layout);
      layoutIdsByName.put("layout/work_verify_layout_0", AppLayouts.work_verify_layout);
      layoutIdsByName.put("layout/biz_motif_detail_home_0", app.R.layout.biz_motif_detail_home);
      layoutIdsByName.put("layout/layout_im_group_chat_msg_praise_0", app.R.layout.layout_im_group_chat_msg_praise);
    }
  }

  // Maps binding variable ids to their variable names.
  private static class BrIdLookup {
    /**
     * The capacity of 94 matches the entries 0 to 93 exactly. One more variable would make the
     * array grow.
     */
    static final SparseArray<String> variableNames = new SparseArray<>(94);

    static {
      // In androidx data binding, id 0 is "_all", the id used to signal that every variable
      // changed. It must stay at 0.
      variableNames.put(0, "_all");
      // Ids are dense and inserted in ascending order, so each put lands at the end of the
      // SparseArray without shifting earlier entries. get on an id outside 0 to 93 returns null.
      variableNames.put(1, "actionBarTitle");
      variableNames.put(2, "activityInfo");
      variableNames.put(3, "adapter");
      variableNames.put(4, "answer");
      variableNames.put(5, "answerContent");
      variableNames.put(6, "answerTitle");
      variableNames.put(7, "avatarUrl");
      variableNames.put(8, "background");
      variableNames.put(9, "chatStyle");
      variableNames.put(10, "chatType");
      variableNames.put(11, "com");
      variableNames.put(12, "data");
      variableNames.put(13, "detailData");
      variableNames.put(14, "dialogContainer");
      variableNames.put(15, "dragView");
      variableNames.put(16, "editMode");
      variableNames.put(17, "editorMode");
      variableNames.put(18, "emptyAndErrorBean");
      variableNames.put(19, "footerDisplay");
      variableNames.put(20, "fragment");
      variableNames.put(21, "groupId");
      variableNames.put(22, "groupType");
      variableNames.put(23, "guideInfo");
      variableNames.put(24, "hasActiveTask");
      variableNames.put(25, "hasBanner");
      variableNames.put(26, "head");
      variableNames.put(27, "headerStyle");
      variableNames.put(28, "headerSubtitle");
      variableNames.put(29, "headerTitle");
      variableNames.put(30, "hideAdded");
      variableNames.put(31, "hideHighLowTab");
      variableNames.put(32, "highlightFileId");
      variableNames.put(33, "hiveJoinedLimit");
      variableNames.put(34, "index");
      variableNames.put(35, "isAiListening");
      variableNames.put(36, "isAiSpeaking");
      variableNames.put(37, "isAiSpeakingAndIsMute");
      variableNames.put(38, "isAppliedReject");
      variableNames.put(39, "isApplying");
      variableNames.put(40, "isAuth");
      variableNames.put(41, "isChecked");
      variableNames.put(42, "isConnecting");
      variableNames.put(43, "isError");
      variableNames.put(44, "isFromDialog");
      variableNames.put(45, "isFromHomeTab");
      variableNames.put(46, "isInMultiWindowMode");
      variableNames.put(47, "isJoined");
      variableNames.put(48, "isMuting");
      variableNames.put(49, "isOwnerOrAdmin");
      variableNames.put(50, "isSelf");
      variableNames.put(51, "isYouCanSpeak");
      variableNames.put(52, "item");
      variableNames.put(53, "joinType");
      variableNames.put(54, "loading");
      variableNames.put(55, "member");
      variableNames.put(56, "moreImgsCount");
      variableNames.put(57, "nameValue");
      variableNames.put(58, "nick");
      variableNames.put(59, "nickValue");
      variableNames.put(60, "pageTitleAlpha");
      variableNames.put(61, "permission");
      variableNames.put(62, "position");
      variableNames.put(63, "publishProgress");
      variableNames.put(64, "question");
      variableNames.put(65, "rankNum");
      variableNames.put(66, "rankType");
      variableNames.put(67, "rankingType");
      variableNames.put(68, "scoreSwitch");
      variableNames.put(69, "serachKeyWord");
      variableNames.put(70, "showMuted");
      variableNames.put(71, "showNum");
      variableNames.put(72, "showRate");
      // Variable names are matched exactly as spelled, so this spelling is kept.
      variableNames.put(73, "showTransInfo");
      variableNames.put(74, "socialLeagueInfo");
      variableNames.put(75, "squareStyle");
      variableNames.put(76, "state");
      variableNames.put(77, "styleType");
      variableNames.put(78, "subtitleEnabled");
      variableNames.put(79, "tab");
      variableNames.put(80, "taskCount");
      variableNames.put(81, "timeStamp");
      variableNames.put(82, "type");
      variableNames.put(83, "uiState");
      variableNames.put(84, "unreadData");
      variableNames.put(85, "userInfo");
      variableNames.put(86, "userName");
      variableNames.put(87, "userStatus");
      variableNames.put(88, "viewModel");
      variableNames.put(89, "viewmodel");
      variableNames.put(90, "vm");
      variableNames.put(91, "voiceInfo");
      // "viewModel", "viewmodel" and "vm" are distinct, case-sensitive names with separate ids 88,
      // 89 and 90. Renaming one so it collides with another would break the one-name-per-id
      // mapping.
      variableNames.put(92, "welcomeType");
      variableNames.put(93, "welcomeWord");
    }
  }
}
