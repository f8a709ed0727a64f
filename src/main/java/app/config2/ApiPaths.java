/*
 * Holds only final strings; nothing here sends a request. Initialisation runs top to bottom:
 * urlPrefix, then the release host, then the chosen host, then BASE_URL, then every path built on
 * it, so a field must stay below the fields it reads. Every path is BASE_URL followed by the
 * group's name and the member's name in lower-case hyphenated form, as in User.NICK_UPDATE giving
 * BASE_URL + "/user/nick-update". Each nested group is initialised on first use, and because
 * BASE_URL is not a compile-time constant, that first use loads ApiPaths itself first.
 */
package app.config2;

import debug.DebugConfig;

/**
 * The API's paths, each joined to the API host. urlPrefix is http in a debug build with use-http
 * on (DebugConfig), https otherwise; the host follows DebugConfig's host type. Every value is fixed
 * when the class loads.
 */
public class ApiPaths {
    /**
     * Read once from DebugConfig when the class loads; switching use-http later changes nothing
     * here until the process starts again.
     */
    public static final String urlPrefix = DebugConfig.isUseHttp() ? "http://" : "https://";
    /**
     * Only this host follows urlPrefix; the other candidates passed to selectHostUrlForType below
     * are literal http strings, so use-http leaves them unchanged.
     */
    public static final String HOST_RELEASE = urlPrefix + "m.community.example";
    /**
     * The API host in use: the release host unless a debug build picks the test, pre or QA host.
     */
    public static final String HOST_RELEASE_VALUE = DebugConfig.selectHostUrlForType("http://m.community.example",
            "http://m.community.example", HOST_RELEASE, "http://gwqa.m.news.example");
    /**
     * Every path below starts with this value, so the chosen host and the "/nc/api" root reach all
     * of them; for example FEEDBACK_CONTENT becomes the host, then "/nc/api", then
     * "/feedback-content".
     */
    public static final String BASE_URL = HOST_RELEASE_VALUE + "/nc/api";
    /**
     * Built from urlPrefix directly, not from the chosen host, so its scheme follows use-http but
     * its host is the same for every host type.
     */
    public static final String staticHost = urlPrefix + "static.community.example";

    /**
     * These ungrouped paths sit right under BASE_URL with no group segment, unlike the paths in
     * the nested classes below.
     */
    public static final String FEEDBACK_CONTENT = BASE_URL + "/feedback-content";
    public static final String HOME_PAGE = BASE_URL + "/home-page";
    public static final String LABEL_ADD = BASE_URL + "/label-add";
    public static final String LABEL_DELETE = BASE_URL + "/label-delete";
    public static final String LIKE_STATUS = BASE_URL + "/like-status";
    public static final String LIVE_DOC_REPORT = BASE_URL + "/live-doc-report";
    public static final String MOOD_REPORT = BASE_URL + "/mood-report";
    public static final String MY_PAGE = BASE_URL + "/my-page";
    public static final String NEARBY_INFO = BASE_URL + "/nearby-info";
    public static final String NEWS_LIST = BASE_URL + "/news-list";
    public static final String ORIGINAL_URL_REPORT = BASE_URL + "/original-url-report";
    public static final String POI_SEARCH = BASE_URL + "/poi-search";
    public static final String PRIZE_SUBMIT = BASE_URL + "/prize-submit";
    public static final String RECOMMEND_DETAIL = BASE_URL + "/recommend-detail";
    public static final String RECOMMEND_LIST = BASE_URL + "/recommend-list";
    public static final String SYSTEM_CONFIG = BASE_URL + "/system-config";
    public static final String TASK_SUBMIT = BASE_URL + "/task-submit";
    public static final String VIDEO_DETAIL = BASE_URL + "/video-detail";
    /**
     * A camelCase name still maps to a hyphenated path: canalUrl gives BASE_URL + "/canal-url".
     */
    public static final String canalUrl = BASE_URL + "/canal-url";

    /**
     * Its only path is BASE_URL + "/account/bind-new-phone-url"; the group segment comes from the
     * class name.
     */
    public static class Account {
        public static final String BIND_NEW_PHONE_URL = BASE_URL + "/account/bind-new-phone-url";
    }

    /**
     * The group segment is "api-urls"; camelCase members hyphenate too, so searchUsersUrl gives
     * ".../api-urls/search-users-url".
     */
    public static class ApiUrls {
        public static final String SHARE_CARD_URL = BASE_URL + "/api-urls/share-card-url";
        public static final String SHARE_INFO = BASE_URL + "/api-urls/share-info";
        public static final String SKIP_SHARE_CONTENT_URL = BASE_URL + "/api-urls/skip-share-content-url";
        public static final String kindPageUrl = BASE_URL + "/api-urls/kind-page-url";
        public static final String searchUsersUrl = BASE_URL + "/api-urls/search-users-url";
    }

    /**
     * Resolves to BASE_URL + "/base-migration/feedback-add-network-diagnosis", under a different
     * segment from the Feedback group's paths.
     */
    public static class BaseMigration {
        public static final String FEEDBACK_ADD_NETWORK_DIAGNOSIS = BASE_URL + "/base-migration/feedback-add-network-diagnosis";
    }

    /**
     * BIZ_AUDIO_TRANSFER repeats the group word, giving ".../biz/biz-audio-transfer".
     */
    public static class Biz {
        public static final String BIZ_AUDIO_TRANSFER = BASE_URL + "/biz/biz-audio-transfer";
    }

    /**
     * The member named url still adds its own segment, ".../bundle-info/url", so it is not the
     * bare group path.
     */
    public static class BundleInfo {
        public static final String url = BASE_URL + "/bundle-info/url";
    }

    /**
     * Three paths under ".../chain-utils/"; the _URL suffix stays in the path, as in
     * ".../chain-utils/music-list-url".
     */
    public static class ChainUtils {
        public static final String CHECK_MUSIC_AVAILABLE_URL = BASE_URL + "/chain-utils/check-music-available-url";
        public static final String IMPORT_LOCAL_MUSIC_URL = BASE_URL + "/chain-utils/import-local-music-url";
        public static final String MUSIC_LIST_URL = BASE_URL + "/chain-utils/music-list-url";
    }

    /**
     * kindListUrl and searchUrl resolve under ".../chat-members/", apart from ApiUrls.kindPageUrl
     * and the user search paths.
     */
    public static class ChatMembers {
        public static final String kindListUrl = BASE_URL + "/chat-members/kind-list-url";
        public static final String searchUrl = BASE_URL + "/chat-members/search-url";
    }

    /**
     * Paths under ".../claw/"; updateClawConfig is the only camelCase member and still becomes
     * "update-claw-config".
     */
    public static class Claw {
        public static final String CLAW_INTRODUCTION_REFINE = BASE_URL + "/claw/claw-introduction-refine";
        public static final String CLAW_PERSONALITY_REFINE = BASE_URL + "/claw/claw-personality-refine";
        public static final String CLAW_VOICE_CALL_TOKEN = BASE_URL + "/claw/claw-voice-call-token";
        public static final String updateClawConfig = BASE_URL + "/claw/update-claw-config";
        public static final String WIDGET_DELIVER = BASE_URL + "/claw/widget-deliver";
    }

    /**
     * Its segment "claw-api" differs from Claw's "claw" and ClawPaths' "claw-paths", so these
     * three groups name three separate path roots.
     */
    public static class ClawApi {
        public static final String CLAW_FIGURE_DEFAULT_LIST = BASE_URL + "/claw-api/claw-figure-default-list";
        public static final String RELATION_URL = BASE_URL + "/claw-api/relation-url";
    }

    public static class ClawPaths {
        public static final String CLAW_INFO = BASE_URL + "/claw-paths/claw-info";
    }

    /**
     * DELETE and DELETE_COLLECTION are different paths, ".../collection/delete" and
     * ".../collection/delete-collection", as are UPDATE and UPDATE_CONTENTS, so pick by the full
     * name.
     */
    public static class Collection {
        public static final String ADD_CONTENTS = BASE_URL + "/collection/add-contents";
        public static final String COLLECTION_SELECT_LIST = BASE_URL + "/collection/collection-select-list";
        public static final String CONTENT = BASE_URL + "/collection/content";
        public static final String CREATE = BASE_URL + "/collection/create";
        public static final String DELETE = BASE_URL + "/collection/delete";
        public static final String DELETE_COLLECTION = BASE_URL + "/collection/delete-collection";
        public static final String DETAIL_INFO = BASE_URL + "/collection/detail-info";
        public static final String LIST = BASE_URL + "/collection/list";
        public static final String PULL = BASE_URL + "/collection/pull";
        public static final String REMOVE_CONTENTS = BASE_URL + "/collection/remove-contents";
        public static final String UPDATE = BASE_URL + "/collection/update";
        public static final String UPDATE_CONTENTS = BASE_URL + "/collection/update-contents";
    }

    /**
     * Paths under ".../college/"; Region.COLLEGE_INFO and Region.COLLEGE_BY_ADDRESS live under
     * ".../region/" instead.
     */
    public static class College {
        public static final String COLLEGE_LIST = BASE_URL + "/college/college-list";
        public static final String EVALUATION = BASE_URL + "/college/evaluation";
        public static final String MEMBERS = BASE_URL + "/college/members";
        public static final String RANKING_SCORE = BASE_URL + "/college/ranking-score";
        public static final String SEARCH = BASE_URL + "/college/search";
        public static final String TOPIC_RANK = BASE_URL + "/college/topic-rank";
    }

    /**
     * Sixteen paths under ".../comment/"; REPLY, REPLY_DETAIL and REPLY_LIST are three distinct
     * paths, and News.COMMENT_LIST is not one of them.
     */
    public static class Comment {
        public static final String COMMENT_REPLIES = BASE_URL + "/comment/comment-replies";
        public static final String COMMENT_TOP = BASE_URL + "/comment/comment-top";
        public static final String DETAIL = BASE_URL + "/comment/detail";
        public static final String EMO_DETAIL = BASE_URL + "/comment/emo-detail";
        public static final String EMO_STATUS = BASE_URL + "/comment/emo-status";
        public static final String IMAGE_PROCESS = BASE_URL + "/comment/image-process";
        public static final String PACKAGE_DETAIL = BASE_URL + "/comment/package-detail";
        public static final String PRAISE = BASE_URL + "/comment/praise";
        public static final String PUBLISH = BASE_URL + "/comment/publish";
        public static final String RECOMMEND = BASE_URL + "/comment/recommend";
        public static final String REPLY = BASE_URL + "/comment/reply";
        public static final String REPLY_DETAIL = BASE_URL + "/comment/reply-detail";
        public static final String REPLY_LIST = BASE_URL + "/comment/reply-list";
        public static final String SCORE = BASE_URL + "/comment/score";
        public static final String VOTE = BASE_URL + "/comment/vote";
        public static final String updateCommentFilter = BASE_URL + "/comment/update-comment-filter";
    }

    /**
     * ACTION here gives ".../content/action", not Hive.ACTION's ".../hive/action"; members with
     * the same name in different groups never share a path.
     */
    public static class Content {
        public static final String ACTION = BASE_URL + "/content/action";
        public static final String AUDIO_URLS = BASE_URL + "/content/audio-urls";
        public static final String DOWNLOAD_PERMISSION = BASE_URL + "/content/download-permission";
        public static final String PACKET_DETAIL = BASE_URL + "/content/packet-detail";
        public static final String RECOMMEND_TARGET_REPORT = BASE_URL + "/content/recommend-target-report";
        public static final String TEMPLATE_TEXTS = BASE_URL + "/content/template-texts";
        public static final String TEMPLATE_TEXT_SEARCH = BASE_URL + "/content/template-text-search";
        public static final String TEMPLATE_TEXT_SUBMIT = BASE_URL + "/content/template-text-submit";
        public static final String TEXT_TEMPLATE_LIST = BASE_URL + "/content/text-template-list";
        public static final String VISIBLE_RANGE = BASE_URL + "/content/visible-range";
        public static final String WATER_MARK = BASE_URL + "/content/water-mark";
    }

    public static class DefaultPaths {
        public static final String DEFAULT = BASE_URL + "/default-paths/default";
    }

    /**
     * Its DETAIL_TAB_NOTE_LIST gives ".../detail-tab/detail-tab-note-list", while the
     * DetailTabPaths field of the same name gives ".../detail-tab-paths/detail-tab-note-list"; the
     * enclosing class decides which path a caller gets.
     */
    public static class DetailTab {
        public static final String DETAIL_TAB_NOTE_LIST = BASE_URL + "/detail-tab/detail-tab-note-list";
    }

    /**
     * Same member name as in DetailTab, but the segment "detail-tab-paths" makes it a different
     * path.
     */
    public static class DetailTabPaths {
        public static final String DETAIL_TAB_NOTE_LIST = BASE_URL + "/detail-tab-paths/detail-tab-note-list";
    }

    /**
     * LIST gives ".../draft/list"; the three camelCase members keep their "Path" suffix in the
     * path, so draftsPath becomes ".../draft/drafts-path".
     */
    public static class Draft {
        public static final String LIST = BASE_URL + "/draft/list";
        public static final String draftByRecommendIdPath = BASE_URL + "/draft/draft-by-recommend-id-path";
        public static final String draftsPath = BASE_URL + "/draft/drafts-path";
        public static final String localDraftsPath = BASE_URL + "/draft/local-drafts-path";
    }

    /**
     * Capitals split the group name, so EvaLib becomes "eva-lib", while the member keeps "evalib"
     * as written: ".../eva-lib/evalib-detail".
     */
    public static class EvaLib {
        public static final String EVALIB_DETAIL = BASE_URL + "/eva-lib/evalib-detail";
    }

    public static class Exposure {
        public static final String SHOW = BASE_URL + "/exposure/show";
    }

    /**
     * FAVORITE_REC_LIST gives ".../favorite/favorite-rec-list"; User.LIKE_FAVORITE_LIST is a
     * separate path under ".../user/".
     */
    public static class Favorite {
        public static final String FAVORITE_REC_LIST = BASE_URL + "/favorite/favorite-rec-list";
    }

    /**
     * SUBMIT and SUBMIT_URL are two distinct paths, ".../feedback/submit" and
     * ".../feedback/submit-url".
     */
    public static class Feedback {
        public static final String DOC_CLICK = BASE_URL + "/feedback/doc-click";
        public static final String FOLLOWED_TOPICS = BASE_URL + "/feedback/followed-topics";
        public static final String REPORT_TYPE_URL = BASE_URL + "/feedback/report-type-url";
        public static final String SUBMIT = BASE_URL + "/feedback/submit";
        public static final String SUBMIT_URL = BASE_URL + "/feedback/submit-url";
        public static final String VIDEO = BASE_URL + "/feedback/video";
    }

    /**
     * FEED_LIST and FOLLOW_LIST here sit under ".../follow-api-paths/", so they differ from
     * User.FEED_LIST and User.FOLLOW_LIST despite the same names.
     */
    public static class FollowApiPaths {
        public static final String FEED_LIST = BASE_URL + "/follow-api-paths/feed-list";
        public static final String FOLLOW_LIST = BASE_URL + "/follow-api-paths/follow-list";
        public static final String FROM_TID = BASE_URL + "/follow-api-paths/from-tid";
        public static final String TID = BASE_URL + "/follow-api-paths/tid";
    }

    public static class FollowTab {
        public static final String TAB_LIST = BASE_URL + "/follow-tab/tab-list";
    }

    /**
     * url gives ".../gateway/url", a path under BASE_URL like all the others, not a separate host.
     */
    public static class Gateway {
        public static final String url = BASE_URL + "/gateway/url";
    }

    public static class Gift {
        public static final String WALL = BASE_URL + "/gift/wall";
    }

    /**
     * Eight paths under ".../record/"; GENERATE_CAPTION and IMAGE_FILTER share that segment with
     * the life-moment paths.
     */
    public static class Record {
        public static final String LIFE_MOMENT_LIST = BASE_URL + "/record/life-moment-list";
        public static final String LIFE_MOMENT_DETAIL = BASE_URL + "/record/life-moment-detail";
        public static final String LIFE_MOMENT_CALENDAR = BASE_URL + "/record/life-moment-calendar";
        public static final String YEAR_INDEX = BASE_URL + "/record/year-index";
        public static final String LIFE_MOMENT_DELETE = BASE_URL + "/record/life-moment-delete";
        public static final String LIFE_MOMENT_ADD = BASE_URL + "/record/life-moment-add";
        public static final String GENERATE_CAPTION = BASE_URL + "/record/generate-caption";
        public static final String IMAGE_FILTER = BASE_URL + "/record/image-filter";
    }

    /**
     * The group name becomes "help-center" while the members keep "helpcenter" whole, as in
     * ".../help-center/cs-helpcenter-config".
     */
    public static class HelpCenter {
        public static final String CS_HELPCENTER_CONFIG = BASE_URL + "/help-center/cs-helpcenter-config";
        public static final String CS_HELPCENTER_QUESTIONS = BASE_URL + "/help-center/cs-helpcenter-questions";
    }

    /**
     * Fourteen paths under ".../hive/"; APPLICATION, APPLICATION_HANDLE and JOIN_APPLICATION are
     * three distinct paths.
     */
    public static class Hive {
        public static final String ACTION = BASE_URL + "/hive/action";
        public static final String APPLICATION = BASE_URL + "/hive/application";
        public static final String APPLICATION_HANDLE = BASE_URL + "/hive/application-handle";
        public static final String BOARD = BASE_URL + "/hive/board";
        public static final String CONTENT_REPORT = BASE_URL + "/hive/content-report";
        public static final String HIVE_DETAIL = BASE_URL + "/hive/hive-detail";
        public static final String HONOR_LIST = BASE_URL + "/hive/honor-list";
        public static final String HONOR_TAB_URL = BASE_URL + "/hive/honor-tab-url";
        public static final String INFO = BASE_URL + "/hive/info";
        public static final String JOIN_APPLICATION = BASE_URL + "/hive/join-application";
        public static final String LIST = BASE_URL + "/hive/list";
        public static final String NOTICE = BASE_URL + "/hive/notice";
        public static final String PAGE = BASE_URL + "/hive/page";
        public static final String RULES = BASE_URL + "/hive/rules";
    }

    /**
     * HIVE_INFO here gives ".../hive-paths/hive-info", not Hive.INFO's ".../hive/info"; FOLLOW
     * likewise differs from Motif.FOLLOW.
     */
    public static class HivePaths {
        public static final String FOLLOW = BASE_URL + "/hive-paths/follow";
        public static final String HIGHLIGHT = BASE_URL + "/hive-paths/highlight";
        public static final String HIVE_INFO = BASE_URL + "/hive-paths/hive-info";
        public static final String HOT = BASE_URL + "/hive-paths/hot";
        public static final String NEW = BASE_URL + "/hive-paths/new";
    }

    /**
     * LIST gives ".../hot/list"; each group's LIST resolves under that group's own segment.
     */
    public static class Hot {
        public static final String LIST = BASE_URL + "/hot/list";
    }

    /**
     * LAYOUT_TEMPLATE_LIST resolves to BASE_URL + "/image-edit/layout-template-list", apart from
     * the ImageTemplate paths.
     */
    public static class ImageEdit {
        public static final String LAYOUT_TEMPLATE_LIST = BASE_URL + "/image-edit/layout-template-list";
    }

    /**
     * TEMPLATE and TEMPLATES differ by one letter and are separate paths,
     * ".../image-template/template" and ".../image-template/templates".
     */
    public static class ImageTemplate {
        public static final String CATEGORIES = BASE_URL + "/image-template/categories";
        public static final String TEMPLATE = BASE_URL + "/image-template/template";
        public static final String TEMPLATES = BASE_URL + "/image-template/templates";
    }

    /**
     * ACCEPT and URL_REPORT resolve under ".../invite/".
     */
    public static class Invite {
        public static final String ACCEPT = BASE_URL + "/invite/accept";
        public static final String URL_REPORT = BASE_URL + "/invite/url-report";
    }

    public static class Links {
        public static final String INFO_DOWNLOAD = BASE_URL + "/links/info-download";
    }

    /**
     * NOTIFICATIONS and NOTIFICATION_LIST are distinct paths under ".../message/"; MessageApi's
     * badge path uses the same segment but is declared in MessageApi, not here.
     */
    public static class Message {
        public static final String NOTIFICATIONS = BASE_URL + "/message/notifications";
        public static final String NOTIFICATION_LIST = BASE_URL + "/message/notification-list";
    }

    public static class Minor {
        public static final String MODE_SET = BASE_URL + "/minor/mode-set";
    }

    /**
     * FOLLOW and UNFOLLOW are separate paths, and SQUARE and SQUARE_TABS differ from Square.url
     * under ".../square/".
     */
    public static class Motif {
        public static final String CHILD_LIST = BASE_URL + "/motif/child-list";
        public static final String DETAIL = BASE_URL + "/motif/detail";
        public static final String FOLLOW = BASE_URL + "/motif/follow";
        public static final String UNFOLLOW = BASE_URL + "/motif/unfollow";
        public static final String JOIN_APPLY = BASE_URL + "/motif/join-apply";
        public static final String SQUARE = BASE_URL + "/motif/square";
        public static final String SQUARE_TABS = BASE_URL + "/motif/square-tabs";
    }

    /**
     * RECOMMEND_LIST gives ".../music-match/recommend-list", distinct from the top-level
     * RECOMMEND_LIST's ".../recommend-list".
     */
    public static class MusicMatch {
        public static final String RECOMMEND_LIST = BASE_URL + "/music-match/recommend-list";
    }

    /**
     * Paths under ".../news/"; COMMENT_LIST here is not one of the Comment group's paths.
     */
    public static class News {
        public static final String ARTICLE_URL = BASE_URL + "/news/article-url";
        public static final String CHANNEL_URL = BASE_URL + "/news/channel-url";
        public static final String COMMENT_LIST = BASE_URL + "/news/comment-list";
        public static final String DEFAULT_MESSAGES = BASE_URL + "/news/default-messages";
        public static final String DOC_DETAIL = BASE_URL + "/news/doc-detail";
        public static final String MONTHLY_RANK = BASE_URL + "/news/monthly-rank";
        public static final String RECOMMEND_PAGE_URL = BASE_URL + "/news/recommend-page-url";
        public static final String REGION_URL = BASE_URL + "/news/region-url";
    }

    /**
     * PASTER_PAGE_LIST gives ".../paster/paster-page-list", while StickerTab.PASTER_PAGE_TABS sits
     * under ".../sticker-tab/".
     */
    public static class Paster {
        public static final String PASTER_PAGE_LIST = BASE_URL + "/paster/paster-page-list";
    }

    /**
     * PROFILE_URL, updateNickRemark and updateProfile resolve under ".../profile/";
     * User.NICK_UPDATE is a separate path.
     */
    public static class Profile {
        public static final String PROFILE_URL = BASE_URL + "/profile/profile-url";
        public static final String updateNickRemark = BASE_URL + "/profile/update-nick-remark";
        public static final String updateProfile = BASE_URL + "/profile/update-profile";
    }

    /**
     * Each _ALT member is its own path, e.g. ".../publish/publish-target-alt" beside
     * ".../publish/publish-target".
     */
    public static class Publish {
        public static final String LINK_URL = BASE_URL + "/publish/link-url";
        public static final String PUBLISH_TARGET = BASE_URL + "/publish/publish-target";
        public static final String PUBLISH_TARGET_ALT = BASE_URL + "/publish/publish-target-alt";
        public static final String RECOMMEND_BY_ID = BASE_URL + "/publish/recommend-by-id";
        public static final String RECOMMEND_BY_ID_ALT = BASE_URL + "/publish/recommend-by-id-alt";
    }

    /**
     * DEVICE_ID, DEVICE_SYNC and REGISTER resolve under ".../push/".
     */
    public static class Push {
        public static final String DEVICE_ID = BASE_URL + "/push/device-id";
        public static final String DEVICE_SYNC = BASE_URL + "/push/device-sync";
        public static final String REGISTER = BASE_URL + "/push/register";
    }

    /**
     * SCOREOBJ stays one word in the path, ".../rank/rank-scoreobj-list", while the ScoreObj group
     * becomes "score-obj".
     */
    public static class Rank {
        public static final String RANK_COLLECTION_CATEGORY = BASE_URL + "/rank/rank-collection-category";
        public static final String RANK_SCOREOBJ_LIST = BASE_URL + "/rank/rank-scoreobj-list";
    }

    /**
     * The field is named path and still adds a segment, giving ".../rank-detail/path".
     */
    public static class RankDetail {
        public static final String path = BASE_URL + "/rank-detail/path";
    }

    public static class RankListApi {
        public static final String LIST = BASE_URL + "/rank-list-api/list";
    }

    /**
     * FEEDS_DEFAULT and FEEDS_NEWEST are two paths under ".../reaction/".
     */
    public static class Reaction {
        public static final String FEEDS_DEFAULT = BASE_URL + "/reaction/feeds-default";
        public static final String FEEDS_NEWEST = BASE_URL + "/reaction/feeds-newest";
        public static final String REACTION_LIST = BASE_URL + "/reaction/reaction-list";
        public static final String TOPIC_TABS = BASE_URL + "/reaction/topic-tabs";
    }

    /**
     * LIST_URL gives ".../recommend-feed/list-url"; the top-level RECOMMEND_LIST and
     * RECOMMEND_DETAIL have no group segment.
     */
    public static class RecommendFeed {
        public static final String LIST_URL = BASE_URL + "/recommend-feed/list-url";
    }

    /**
     * COLLEGE_BY_ADDRESS, COLLEGE_INFO and REGION_INFO resolve under ".../region/".
     */
    public static class Region {
        public static final String COLLEGE_BY_ADDRESS = BASE_URL + "/region/college-by-address";
        public static final String COLLEGE_INFO = BASE_URL + "/region/college-info";
        public static final String REGION_INFO = BASE_URL + "/region/region-info";
    }

    /**
     * DETAIL gives ".../score/detail", separate from ScoreObj.SCORE_OBJECT_DETAIL and
     * Comment.SCORE.
     */
    public static class Score {
        public static final String DETAIL = BASE_URL + "/score/detail";
        public static final String RANKING_DETAIL = BASE_URL + "/score/ranking-detail";
        public static final String RANKING_UPDATE = BASE_URL + "/score/ranking-update";
        public static final String SUBMIT = BASE_URL + "/score/submit";
    }

    public static class ScoreObj {
        public static final String SCORE_OBJECT_DETAIL = BASE_URL + "/score-obj/score-object-detail";
    }

    /**
     * RESULTS, TAB_CONFIG and QUERY_REPORT resolve under ".../search/"; Urls.SEARCH_PRELOAD lives
     * under ".../urls/".
     */
    public static class Search {
        public static final String QUERY_REPORT = BASE_URL + "/search/query-report";
        public static final String RESULTS = BASE_URL + "/search/results";
        public static final String TAB_CONFIG = BASE_URL + "/search/tab-config";
    }

    public static class SignedListPaths {
        public static final String SIGNED_LIST = BASE_URL + "/signed-list-paths/signed-list";
    }

    public static class SkipPaths {
        public static final String SKIP_RECORD = BASE_URL + "/skip-paths/skip-record";
    }

    /**
     * camelCase members hyphenate: sendCode gives ".../sms-api/send-code".
     */
    public static class SmsApi {
        public static final String sendCode = BASE_URL + "/sms-api/send-code";
        public static final String verifyMobileStatus = BASE_URL + "/sms-api/verify-mobile-status";
    }

    /**
     * url gives ".../square/url", a different path from Motif.SQUARE.
     */
    public static class Square {
        public static final String url = BASE_URL + "/square/url";
    }

    public static class StickerTab {
        public static final String PASTER_PAGE_TABS = BASE_URL + "/sticker-tab/paster-page-tabs";
    }

    /**
     * USER_ACTION here gives ".../sync/user-action", and User.USER_ACTION gives
     * ".../user/user-action"; they are two different paths.
     */
    public static class Sync {
        public static final String USER_ACTION = BASE_URL + "/sync/user-action";
    }

    public static class TargetPaths {
        public static final String TARGET_INFO = BASE_URL + "/target-paths/target-info";
    }

    /**
     * CREATE, DETAIL, HOT_WORDS and RECOMMEND resolve under ".../topic/"; TopicPaths.TOPIC_LIST
     * sits under ".../topic-paths/".
     */
    public static class Topic {
        public static final String CREATE = BASE_URL + "/topic/create";
        public static final String DETAIL = BASE_URL + "/topic/detail";
        public static final String HOT_WORDS = BASE_URL + "/topic/hot-words";
        public static final String RECOMMEND = BASE_URL + "/topic/recommend";
    }

    public static class TopicPaths {
        public static final String TOPIC_LIST = BASE_URL + "/topic-paths/topic-list";
    }

    /**
     * topRecommendUrl and notopRecommendUrl are two paths, ".../urls/top-recommend-url" and
     * ".../urls/notop-recommend-url".
     */
    public static class Urls {
        public static final String SEARCH_PRELOAD = BASE_URL + "/urls/search-preload";
        public static final String notopRecommendUrl = BASE_URL + "/urls/notop-recommend-url";
        public static final String topRecommendUrl = BASE_URL + "/urls/top-recommend-url";
    }

    /**
     * All paths under ".../user/"; FOLLOW_LIST, FOLLOWING_LIST and FOLLOW_SETTINGS are three
     * distinct paths, as are FANS_LIST and NEW_FANS_LIST.
     */
    public static class User {
        public static final String ACCOUNT_CONFIG = BASE_URL + "/user/account-config";
        public static final String ACCOUNT_INFO = BASE_URL + "/user/account-info";
        public static final String ACCOUNT_SECURITY = BASE_URL + "/user/account-security";
        public static final String CATEGORY_ITEMS = BASE_URL + "/user/category-items";
        public static final String CATEGORY_LIST = BASE_URL + "/user/category-list";
        public static final String COMMENT_REPLY_STATUS = BASE_URL + "/user/comment-reply-status";
        public static final String COMPANY_CREATE = BASE_URL + "/user/company-create";
        public static final String COMPANY_SEARCH = BASE_URL + "/user/company-search";
        public static final String FANS_LIST = BASE_URL + "/user/fans-list";
        public static final String FANS_SEARCH = BASE_URL + "/user/fans-search";
        public static final String FOLLOW_SEARCH = BASE_URL + "/user/follow-search";
        public static final String NEW_FANS_LIST = BASE_URL + "/user/new-fans-list";
        public static final String BLACK_LIST = BASE_URL + "/user/black-list";
        public static final String LIKE_FAVORITE_LIST = BASE_URL + "/user/like-favorite-list";
        public static final String CLEAN_HIDDEN_PUBLISH = BASE_URL + "/user/clean-hidden-publish";
        public static final String FEED_LIST = BASE_URL + "/user/feed-list";
        public static final String FOLLOWING_LIST = BASE_URL + "/user/following-list";
        public static final String FOLLOW_LIST = BASE_URL + "/user/follow-list";
        public static final String FOLLOW_SETTINGS = BASE_URL + "/user/follow-settings";
        public static final String LOCATION_INFO = BASE_URL + "/user/location-info";
        public static final String LOGIN_DETAIL = BASE_URL + "/user/login-detail";
        public static final String LOGIN_INFO = BASE_URL + "/user/login-info";
        public static final String LOGOUT = BASE_URL + "/user/logout";
        public static final String MAJOR_LIST = BASE_URL + "/user/major-list";
        public static final String NICK_UPDATE = BASE_URL + "/user/nick-update";
        public static final String PAGE_LIST = BASE_URL + "/user/page-list";
        public static final String POSITION_LIST = BASE_URL + "/user/position-list";
        public static final String POST_DRAFT = BASE_URL + "/user/post-draft";
        public static final String QR_CODE_INFO = BASE_URL + "/user/qr-code-info";
        public static final String RECOMMENDED_CONTENT = BASE_URL + "/user/recommended-content";
        public static final String RECOMMENDED_USERS = BASE_URL + "/user/recommended-users";
        public static final String SUBSCRIBE_LIST = BASE_URL + "/user/subscribe-list";
        public static final String TOPIC_COMMENTS = BASE_URL + "/user/topic-comments";
        public static final String TOPIC_SEARCH = BASE_URL + "/user/topic-search";
        public static final String UNREAD_COUNT = BASE_URL + "/user/unread-count";
        public static final String USER_ACTION = BASE_URL + "/user/user-action";
        public static final String USER_FEEDS = BASE_URL + "/user/user-feeds";
        public static final String USER_SEARCH = BASE_URL + "/user/user-search";
        public static final String USER_INFO_CONFIG = BASE_URL + "/user/user-info-config";
        public static final String USER_SETTINGS = BASE_URL + "/user/user-settings";
        public static final String USER_STATUS = BASE_URL + "/user/user-status";
        public static final String USER_TAGS = BASE_URL + "/user/user-tags";
    }

    /**
     * URL resolves to BASE_URL + "/user-follow/url", apart from the User group's follow paths.
     */
    public static class UserFollow {
        public static final String URL = BASE_URL + "/user-follow/url";
    }

    /**
     * VOTE_SUBMIT gives ".../vote/vote-submit"; Comment.VOTE is a separate path.
     */
    public static class Vote {
        public static final String VOTE_SUBMIT = BASE_URL + "/vote/vote-submit";
    }

    /**
     * Twelve paths under ".../withdraw-paths/"; ACCOUNT_INFO here differs from User.ACCOUNT_INFO,
     * and WITHDRAW_APPLY, WITHDRAW_CONFIRM and WITHDRAW_STATUS are separate paths.
     */
    public static class WithdrawPaths {
        public static final String ACCOUNT_INFO = BASE_URL + "/withdraw-paths/account-info";
        public static final String ALIPAY_BIND = BASE_URL + "/withdraw-paths/alipay-bind";
        public static final String ALIPAY_VERIFY = BASE_URL + "/withdraw-paths/alipay-verify";
        public static final String BANK_CARD_BIND = BASE_URL + "/withdraw-paths/bank-card-bind";
        public static final String CARD_QUERY = BASE_URL + "/withdraw-paths/card-query";
        public static final String CONFIG = BASE_URL + "/withdraw-paths/config";
        public static final String RECORDS = BASE_URL + "/withdraw-paths/records";
        public static final String SMS_CODE = BASE_URL + "/withdraw-paths/sms-code";
        public static final String WITHDRAW_APPLY = BASE_URL + "/withdraw-paths/withdraw-apply";
        public static final String WITHDRAW_CONFIRM = BASE_URL + "/withdraw-paths/withdraw-confirm";
        public static final String WITHDRAW_STATUS = BASE_URL + "/withdraw-paths/withdraw-status";
        public static final String WITHDRAW_TYPE = BASE_URL + "/withdraw-paths/withdraw-type";
    }
}
