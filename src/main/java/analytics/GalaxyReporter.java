/*
 * Static helpers that turn a call site's arguments into an analytics event object and dispatch it.
 * Most methods build one event bean, fill it through chained setters, and end with send();
 * duration beans instead end with sendDurationEvent and a DurationTimer. Short variants delegate
 * to fuller ones and fill the missing arguments with "" or null, so only the last method in each
 * chain carries the guard. The only shared state touched here is MemoryCache2, which
 * reportProgEffectIfChanged uses to avoid re-sending an unchanged config value. The log* methods
 * skip the beans and hand a raw parameter string to GalaxyTracker.sendEvent under a fixed event
 * name.
 */
package analytics;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.newsreader.common.galaxy.bean.AppDapEvent;
import com.netease.newsreader.common.galaxy.bean.CollectEvent;
import com.netease.newsreader.common.galaxy.bean.EntranceEvent;
import com.netease.newsreader.common.galaxy.bean.EntryClickEvent;
import com.netease.newsreader.common.galaxy.bean.EntryShowEvent;
import com.netease.newsreader.common.galaxy.bean.KeepAppLiveEvent;
import com.netease.newsreader.common.galaxy.bean.PageTabXEvent;
import com.netease.newsreader.common.galaxy.bean.PdgvxEvent;
import com.netease.newsreader.common.galaxy.bean.PopupEvent;
import com.netease.newsreader.common.galaxy.bean.ProgEffectEvent;
import com.netease.newsreader.common.galaxy.bean.RNVXEvent;
import com.netease.newsreader.common.galaxy.bean.ScanEvent;
import com.netease.newsreader.common.galaxy.bean.ShareEntranceEvent;
import com.netease.newsreader.common.galaxy.bean.ShareToEvent;
import com.netease.newsreader.common.galaxy.bean.SupportZanActionEvent;
import com.netease.newsreader.common.galaxy.bean.UnlikePopupClickEvent;
import com.netease.newsreader.common.galaxy.bean.base.AppPauseEvent;
import com.netease.newsreader.common.galaxy.bean.base.AppResumeEvent;
import com.netease.newsreader.common.galaxy.bean.base.AppStartEvent;
import com.netease.newsreader.common.galaxy.bean.chat.GChatEntryEvent;
import com.netease.newsreader.common.galaxy.bean.chat.GcvXEvent;
import com.netease.newsreader.common.galaxy.bean.chat.MsgClickEvent;
import com.netease.newsreader.common.galaxy.bean.chat.MsgPostEvent;
import com.netease.newsreader.common.galaxy.bean.chat.PmvXEvent;
import com.netease.newsreader.common.galaxy.bean.comment.CommentDurationEvent;
import com.netease.newsreader.common.galaxy.bean.comment.CommentEmojiEvent;
import com.netease.newsreader.common.galaxy.bean.comment.CommentEntranceEvent;
import com.netease.newsreader.common.galaxy.bean.comment.CommentPostEvent;
import com.netease.newsreader.common.galaxy.bean.comment.CommentSupportEvent;
import com.netease.newsreader.common.galaxy.bean.list.HorizontalListItemShowEvent;
import com.netease.newsreader.common.galaxy.bean.list.ListItemClickEvent;
import com.netease.newsreader.common.galaxy.bean.list.ListItemShowEvent;
import com.netease.newsreader.common.galaxy.bean.list.ListLoadMoreEvent;
import com.netease.newsreader.common.galaxy.bean.list.ListRefreshClickEvent;
import com.netease.newsreader.common.galaxy.bean.list.ListRefreshEvent;
import com.netease.newsreader.common.galaxy.bean.list.PageListItemClickEvent;
import com.netease.newsreader.common.galaxy.bean.list.PageListItemShowEvent;
import com.netease.newsreader.common.galaxy.bean.paid.PayPopupEvent;
import com.netease.newsreader.common.galaxy.bean.pc.ProfileDurationEvent;
import com.netease.newsreader.common.galaxy.bean.pc.ProfileEntryEvent;
import com.netease.newsreader.common.galaxy.bean.push.InPushCloseEvent;
import com.netease.newsreader.common.galaxy.bean.push.InnerPushArriveEvent;
import com.netease.newsreader.common.galaxy.bean.push.PushArriveEvent;
import com.netease.newsreader.common.galaxy.bean.push.PushOpenEvent;
import com.netease.newsreader.common.galaxy.bean.push.PushStartEvent;
import com.netease.newsreader.common.galaxy.bean.push.SchemeOpenEvent;
import com.netease.newsreader.common.galaxy.bean.reader.DetailEvent;
import com.netease.newsreader.common.galaxy.bean.reader.DetailSTEvent;
import com.netease.newsreader.common.galaxy.bean.reader.FollowEvent;
import com.netease.newsreader.common.galaxy.bean.reader.PublishUploadEvent;
import com.netease.newsreader.common.galaxy.bean.reader.SubjectFollowEvent;
import com.netease.newsreader.common.galaxy.bean.reader.TopicDetailEvent;
import com.netease.newsreader.common.galaxy.bean.search.SearchExtEvent;
import com.netease.newsreader.common.galaxy.bean.search.SearchResultEvent;
import com.netease.newsreader.common.galaxy.bean.user.LoginEvent;
import com.netease.newsreader.common.galaxy.bean.user.LoginPageEvent;
import com.netease.newsreader.common.galaxy.bean.user.LogoutEvent;
import com.netease.newsreader.common.galaxy.bean.user.UserEvent;
import com.netease.newsreader.common.galaxy.bean.video.MusicPhotoSetDurationEvent;
import com.netease.newsreader.common.galaxy.bean.video.VideoDurationEvent;
import com.netease.newsreader.common.galaxy.bean.video.VideoSTEvent;
import com.netease.newsreader.common.galaxy.bean.video.VideoStateChangeEvent;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;

import app.config2.DiscoverConfig;
import app.data.DurationTimer;
import app.data.ListItemEventCell;
import app.storage.MemoryCache2;

import java.util.List;
import java.util.Map;

/**
 * The class has no fields and every method is static. Callers need no instance, and no method here
 * has to be called before another. Guards use TextUtils.isEmpty, which treats null and "" alike,
 * so either value in a guarded argument drops the event.
 */
public class GalaxyReporter {

    /**
     * Same as reportEntryClick(type, ""): rid is sent as an empty string, never null. An empty
     * type sends nothing.
     */
    public static void reportEntryClickSimple(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        new EntryClickEvent(type, "").send();
    }

    public static void reportEntryClick(String type, String rid) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        new EntryClickEvent(type, rid).send();
    }

    /**
     * Only type is checked, so rid, id, from and fromId may all be null. The constructor takes
     * rid, setRid is then given id, and setFrom receives from and fromId as a pair.
     */
    public static void reportEntryClickWithFrom(String type, String rid, String id, String from, String fromId) {
        if (TextUtils.isEmpty(type)) {
            return;
        }

        new EntryClickEvent(type, rid)
                .setRid(id)
                .setFrom(from, fromId)
                .send();
    }

    /**
     * The third argument, named from, is what reaches setRid, so callers must pass values in this
     * position order. Only type is guarded.
     */
    public static void reportEntryClickWithRid(String type, String rid, String from) {
        if (TextUtils.isEmpty(type)) {
            return;
        }

        new EntryClickEvent(type, rid)
                .setRid(from)
                .send();
    }

    /**
     * The guard is on id, not type, so a null or empty type still produces an event.
     */
    public static void reportEntryShowWithType(String id, String type) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        new EntryShowEvent(id, type).send();
    }

    /**
     * Equivalent to reportEntryShowWithType(id, ""): the type slot is filled with an empty string.
     */
    public static void reportEntryShow(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        new EntryShowEvent(id, "").send();
    }

    /**
     * Unlike the id-first show methods, this one guards on type, its first argument. The
     * constructor takes rid in the id-first methods' type position.
     */
    public static void reportEntryShowWithRid(String type, String rid, String from) {
        if (TextUtils.isEmpty(type)) {
            return;
        }

        new EntryShowEvent(type, rid)
                .setRid(from)
                .send();
    }

    /**
     * Only id is guarded. setRid and setFrom run after construction, so rid, from and fromId are
     * applied on top of the (id, type) pair.
     */
    public static void reportEntryShowWithFrom(String id, String type, String rid, String from, String fromId) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        new EntryShowEvent(id, type)
                .setRid(rid)
                .setFrom(from, fromId)
                .send();
    }


    /**
     * First link of a three-step chain ending in reportListItemClick. Each step fills its missing
     * strings with "", and only the last step checks cell. A null cell passed here therefore also
     * sends nothing.
     */
    public static void reportListItemClickSimple(ListItemEventCell cell) {
        reportListItemClickWithTexts(cell, "", "");
    }

    public static void reportListItemClickWithTexts(ListItemEventCell cell, String from, String rid) {
        reportListItemClick(cell, from, rid, "", "");
    }

    /**
     * The single null check for all three list-click variants. columnid goes to setColumnd and
     * columnt to setColumnt before send.
     */
    public static void reportListItemClick(ListItemEventCell cell, String from, String rid, String columnid, String columnt) {
        if (cell == null) {
            return;
        }

        new ListItemClickEvent(cell, from, rid).setColumnd(columnid).setColumnt(columnt).send();
    }

    /**
     * There is no guard. Any argument, including a null or empty cells list, is handed to the
     * event constructor unchanged.
     */
    public static void reportListItemShow(String id, String from, String rid, String refreshid, String columnid, String columnt, List<ListItemEventCell> cells) {
        new ListItemShowEvent(id, from, rid, refreshid, columnid, columnt, cells).send();
    }

    /**
     * Same null-cell rule as reportListItemClick, but it takes no column fields and puts from and
     * rid ahead of the cell.
     */
    public static void reportPageListItemClick(String from, String rid, ListItemEventCell cell) {
        if (cell == null) {
            return;
        }

        new PageListItemClickEvent(from, rid, cell).send();
    }

    /**
     * Like reportListItemShow, nothing is checked here; an empty cells list still reaches the
     * constructor.
     */
    public static void reportPageListItemShow(String from, String rid, String refreshid, List<ListItemEventCell> cells) {
        new PageListItemShowEvent(from, rid, refreshid, cells).send();
    }

    public static void reportHorizontalListItemShow(String from, String rid, String refreshid, String columnid, List<ListItemEventCell> cells) {
        new HorizontalListItemShowEvent(from, rid, refreshid, columnid, cells).send();
    }

    public static void reportMsgPost(String rid) {
        new MsgPostEvent(rid).send();
    }

    /**
     * total and index are ints and duration is a long. All five are passed straight through, with
     * no range check on index against total.
     */
    public static void reportMusicPhotoSetDuration(String from, String refreshid, int total , int index, long duration) {
        new MusicPhotoSetDurationEvent(from, refreshid, total, index, duration).send();
    }


    /**
     * Both rid and id must be non-empty. jumpid may be null or "", and it is passed as given.
     */
    public static void reportMsgClick(String rid, String id, String jumpid) {
        if (TextUtils.isEmpty(rid) || TextUtils.isEmpty(id)) {
            return;
        }

        new MsgClickEvent(rid, id, jumpid).send();
    }

    /**
     * The caller's from value is stored through setAccount; the constructor takes no arguments.
     */
    public static void reportUser(String from) {
        new UserEvent().setAccount(from).send();
    }

    /**
     * The three app lifecycle reporters take no arguments and have no guard, so each call sends
     * exactly one event.
     */
    public static void reportAppStart() {
        new AppStartEvent().send();
    }

    public static void reportAppPause() {
        new AppPauseEvent().send();
    }

    public static void reportAppResume() {
        new AppResumeEvent().send();
    }

    public static void reportLogin(String rid) {
        new LoginEvent(rid).send();
    }

    public static void reportLoginPage(String rid) {
        new LoginPageEvent(rid).send();
    }

    public static void reportLogout(String rid) {
        new LogoutEvent(rid).send();
    }

    public static void reportEntrance(String from) {
        reportEntranceWithId(from, null);
    }

    public static void reportEntranceWithId(String from, String id) {
        reportEntranceWithFrom(from, id, null);
    }

    /**
     * reportEntrance and reportEntranceWithId end here with null id and/or null what. Only from decides
     * whether an event is sent.
     */
    public static void reportEntranceWithFrom(String from, String id, String what) {
        if (TextUtils.isEmpty(from)) {
            return;
        }
        new EntranceEvent(from).setId(id).setFrom(what).send();
    }

    /**
     * Same from guard as reportEntranceWithFrom, plus setContent_id. id, what and contentid may be
     * null.
     */
    public static void reportEntranceWithContent(String from, String id, String what, String contentid) {
        if (TextUtils.isEmpty(from)) {
            return;
        }
        new EntranceEvent(from).setId(id).setFrom(what).setContent_id(contentid).send();
    }

    /**
     * Extends reportEntranceWithContent with setContent_type. Still only from is checked.
     */
    public static void reportEntranceWithContentType(String from, String id, String what, String contentid, String contentType) {
        if (TextUtils.isEmpty(from)) {
            return;
        }
        new EntranceEvent(from).setId(id).setFrom(what).setContent_id(contentid).setContent_type(contentType).send();
    }

    /**
     * No guard on rid or timer. The timer goes to sendDurationEvent, which replaces send().
     */
    public static void reportProfileDuration(String rid, String contentId, DurationTimer timer) {
        new ProfileDurationEvent(rid).setContent_id(contentId).sendDurationEvent(timer);
    }

    public static void reportProfileEntry(String rid, String contentId, String from) {
        new ProfileEntryEvent(rid).setContent_id(contentId).setFrom(from).send();
    }

    /**
     * Same chain as reportProfileEntry plus setComment_id, applied before setFrom.
     */
    public static void reportProfileEntryWithComment(String rid, String contentId, String commentId, String from) {
        new ProfileEntryEvent(rid).setContent_id(contentId).setComment_id(commentId).setFrom(from).send();
    }

    /**
     * A fileSize of 0 or below drops the event, for example fileSize 0 returns at once. cost,
     * price and url are never checked.
     */
    public static void reportPublishUpload(long fileSize, long cost, float price, String url) {
        if (fileSize <= 0) {
            return;
        }
        new PublishUploadEvent(fileSize, cost, price, url).send();
    }

    /**
     * Only id is guarded. Here array comes before parent in the constructor, the reverse of
     * reportPushArrive, so arguments must follow each constructor's own order.
     */
    public static void reportPushOpen(String rid, String id, String from, int array, String parent, String from_info) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        new PushOpenEvent(rid, id, from, array, parent, from_info).send();
    }

    /**
     * Sends a config value at most once per change. Items that are null or not flagged by isUpfreq
     * are ignored, as are items with an empty field id or value.
     */
    public static void reportProgEffectIfChanged(BaseCfgItem cfgItem) {
        if(cfgItem == null || !cfgItem.isUpfreq()){
            return;
        }

        String fieldid = cfgItem.getFieldId();
        String value = cfgItem.getValue();
        if(TextUtils.isEmpty(fieldid) || TextUtils.isEmpty(value)){
            return;
        }
        // TextUtils.equals accepts null on either side. Example: field "f" with value "1" and
        // cache "1" returns here; with cache empty or "0" it falls through and reports.
        if(TextUtils.equals(value, MemoryCache2.getString(fieldid))){
            return;
        }

        // The cache is updated only after send(). If send() throws, put is never reached and the
        // next call with the same value tries again.
        new ProgEffectEvent(fieldid, value).send();
        MemoryCache2.put(fieldid, value);
    }

    public static void reportPopupWithType(String rid, String type) {
        new PopupEvent(rid, type).send();
    }

    /**
     * Two constructor positions between from_tagid and track are always filled with "".
     */
    public static void reportPayPopup(String rid, String type, String tagid, String from_tagid, String track) {
        new PayPopupEvent(rid, type, tagid, from_tagid, "", "", track).send();
    }

    public static void reportPopup(String rid) {
        new PopupEvent(rid).send();
    }

    /**
     * No guard here, unlike reportPushOpen. parent precedes array in this constructor.
     */
    public static void reportPushArrive(String rid, String id, String from, String parent, int array, String from_info) {
        new PushArriveEvent(rid, id, from, parent, array, from_info).send();
    }

    /**
     * Two SchemeOpenEvent overloads are used: this one passes the Uri itself, and
     * reportSchemeOpenWithParams passes a string map.
     */
    public static void reportSchemeOpenUri(String id, Uri url) {
        new SchemeOpenEvent(id, url).send();
    }

    public static void reportSchemeOpenWithParams(String id, Map<String, String> params) {
        new SchemeOpenEvent(id, params).send();
    }

    public static void reportInPushClose(String id, String type) {
        new InPushCloseEvent(id, type).send();
    }

    public static void reportPdgvx(String id) {
        new PdgvxEvent(id).send();
    }

    /**
     * Same as reportPdgvx with setType(type) applied before send.
     */
    public static void reportPdgvxWithType(String id, String type) {
        new PdgvxEvent(id).setType(type).send();
    }

    /**
     * Only id is guarded; from may be null or "".
     */
    public static void reportPushStart(String id, String from) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        new PushStartEvent(id, from).send();
    }

    /**
     * The track-less CollectEvent constructor is used here; reportCollectWithExtra uses the
     * four-argument one.
     */
    public static void reportCollect(String rid, String id, boolean isCollect) {
        new CollectEvent(rid, id, isCollect).send();
    }

    public static void reportCollectWithExtra(String rid, String id, boolean isCollect, String track) {
        new CollectEvent(rid, id, isCollect, track).send();
    }

    public static void reportChatEntry(String rid) {
        new GChatEntryEvent(rid).send();
    }

    public static void reportFollow(String rid, String id, String isFollow, String from, String track) {
        new FollowEvent(rid, id, isFollow, from, track).send();
    }

    /**
     * The guard is on type, not id, so an empty id with a non-empty type still sends.
     */
    public static void reportInnerPushArrive(String id, String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        new InnerPushArriveEvent(id, type).send();
    }

    public static void reportAppDap(String id, String network) {
        new AppDapEvent(id, network).send();
    }

    /**
     * Same effect as the early-return guards elsewhere, written as a positive check: only a
     * non-empty rid sends.
     */
    public static void reportScan(String rid) {
        if (!TextUtils.isEmpty(rid)) {
            new ScanEvent(rid).send();
        }
    }


    /**
     * ratio is handed to sendDurationEvent alongside the timer, not to the constructor.
     */
    public static void reportDetailDuration(String rid, DurationTimer timer, float ratio) {
        new DetailEvent(rid).sendDurationEvent(timer, ratio);
    }

    /**
     * videoSpeed goes both to the constructor and to sendDurationEvent. fileSize reaches only
     * sendDurationEvent and is not stored by the constructor call shown.
     */
    public static void reportVideoDuration(String rid, String refreshId, long beginTime, String peaId, long fileSize, float videoSpeed, String videoId, String videoUrl, String playSource, String from) {
        new VideoDurationEvent(rid, refreshId, beginTime, peaId, videoSpeed, videoId, videoUrl, playSource, from).sendDurationEvent(fileSize, videoSpeed);
    }

    /**
     * Delegates with a speed of -1, the only default speed this class supplies.
     */
    public static void reportVideoStateChangeDefault(String from, String id, long fileSize, long position) {
        reportVideoStateChange(from, id, fileSize, position, -1);
    }

    /**
     * from and id must both be non-empty. fileSize, position and speed are passed unchecked.
     */
    public static void reportVideoStateChange(String from, String id, long fileSize, long position, float speed) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(id)) {
            return;
        }
        new VideoStateChangeEvent(from, id, fileSize, position, speed).send();
    }

    /**
     * The first argument, from, goes to the constructor, while from_info is what setFrom receives.
     * type and action are set in between.
     */
    public static void reportSupportZanAction(String from, String type, String action, String from_info) {
        new SupportZanActionEvent(from).setAction(action).setType(type).setFrom(from_info).send();
    }

    public static void reportDetailSt(String rid) {
        new DetailSTEvent(rid).send();
    }

    public static void reportVideoSt(String from, String uid, String topid, String parent, String query, String vid) {
        new VideoSTEvent(from, uid, topid, parent, query, vid).send();
    }

    public static void reportListLoadMore(String from) {
        new ListLoadMoreEvent(from).send();
    }

    public static void reportListRefreshClick(String from, String uid) {
        new ListRefreshClickEvent(from, uid).send();
    }

    /**
     * isFollow is a boolean here, whereas reportFollow takes a String isFollow.
     */
    public static void reportSubjectFollow(String id, boolean isFollow) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        new SubjectFollowEvent(id, isFollow).send();
    }

    /**
     * Both rid and timer must be present: an empty rid or a null timer drops the event before
     * sendDurationEvent is reached.
     */
    public static void reportTopicDetailDuration(String rid, DurationTimer timer) {
        if (TextUtils.isEmpty(rid) || timer == null) {
            return;
        }
        new TopicDetailEvent(rid).sendDurationEvent(timer);
    }

    public static void reportListRefresh(String from) {
        new ListRefreshEvent(from).send();
    }

    /**
     * The constructor takes no arguments; id and type come only through setters and are not
     * checked.
     */
    public static void reportShareEntrance(String id, String type) {
        new ShareEntranceEvent().setId(id).setType(type).send();
    }

    public static void reportShareTo(String rid, String type, String id, String from) {
        new ShareToEvent(rid, type, id, from).send();
    }

    /**
     * Only id is guarded; the timer is passed to sendDurationEvent as given.
     */
    public static void reportChatDuration(String id, DurationTimer timer) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        new GcvXEvent(id).sendDurationEvent(timer);
    }

    public static void reportPmvXDuration(String id, DurationTimer timer) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        new PmvXEvent(id).sendDurationEvent(timer);
    }

    /**
     * from is the constructor argument and rid goes to setType, the same slots reportPdgvxWithType
     * fills with id and type.
     */
    public static void reportPdgvxDuration(String from, String rid, DurationTimer timer) {
        new PdgvxEvent(from).setType(rid).sendDurationEvent(timer);
    }

    /**
     * Delegates with from and id set to "", so only rid decides whether an event is sent.
     */
    public static void reportPageTabXSimple(String rid) {
        reportPageTabX("", "", rid);
    }

    public static void reportPageTabX(String from, String id, String rid) {
        if (TextUtils.isEmpty(rid)) {
            return;
        }
        new PageTabXEvent(from, id, rid).send();
    }

    public static void reportRNVX(String rid, DurationTimer timer) {
        new RNVXEvent(rid).sendDurationEvent(timer);
    }

    /**
     * Delegates with a null from_info, which reaches setFrom unchanged.
     */
    public static void reportUnlikePopupClickSimple(String from, String rid, String id, String type) {
        reportUnlikePopupClick(from, rid, id, type, null);
    }

    /**
     * from and id are required. An empty type is replaced by "doc", so a call with type null sends
     * type "doc"; rid and from_info are never checked.
     */
    public static void reportUnlikePopupClick(String from, String rid, String id, String type, String from_info) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(id)) {
            return;
        }

        if (TextUtils.isEmpty(type)) {
            type = "doc";
        }
        new UnlikePopupClickEvent(from, rid).setId(id).setType(type).setFrom(from_info).send();
    }

    /**
     * Delegates with targetrid set to "", so the full variant always receives a non-null fifth
     * argument.
     */
    public static void reportCommentEntrance(String from, String type, String parent, String from_info) {
        reportCommentEntranceFull(from, type, parent, from_info, "");
    }

    public static void reportCommentEntranceFull(String from, String type, String parent, String from_info, String targetrid) {
        new CommentEntranceEvent(from, type, parent, from_info, targetrid).send();
    }

    public static void reportCommentPost(String from, String type, String id, String from_info, String targetid) {
        new CommentPostEvent(from, type, id, from_info, targetid).send();
    }

    public static void reportCommentSupport(String id, boolean isSupport, String type, String from, String targetid) {
        new CommentSupportEvent(id, isSupport, type, from, targetid).send();
    }

    /**
     * The bean is held in a local only to call send(); it is not used afterwards.
     */
    public static void reportCommentEmoji(String type, String from_info) {
        final CommentEmojiEvent commentEmojiEvent = new CommentEmojiEvent(type, from_info);
        commentEmojiEvent.send();
    }

    /**
     * Four constructor arguments go in and the timer goes to sendDurationEvent. Nothing is
     * checked.
     */
    public static void reportCommentDuration(String id, String type, String parent, DurationTimer timer, String from_info) {
        new CommentDurationEvent(id, type, parent, from_info).sendDurationEvent(timer);
    }

    public static void reportKeepAppLive(String id, String from) {
        new KeepAppLiveEvent(id, from).send();
    }

    /**
     * Uses the three-argument KeepAppLiveEvent constructor; the two-argument one above omits
     * extra.
     */
    public static void reportKeepAppLiveWithExtra(String id, String from, String extra) {
        new KeepAppLiveEvent(id, from, extra).send();
    }

    /**
     * All five search fields pass through unchecked.
     */
    public static void reportSearchResult(String type, String id, String key, String word, String matchid) {
        new SearchResultEvent(type, id, key, word, matchid).send();
    }

    public static void reportSearchExt(String type, String id, String extra) {
        new SearchExtEvent(type, id, extra).send();
    }

    /**
     * Each of the five log* methods forwards params as given, with no emptiness check, under a
     * fixed uppercase event name.
     */
    public static void logUcxEvent(String params) {
        GalaxyTracker.sendEvent("UCX", params);
    }

    public static void logTabXEvent(String params) {
        GalaxyTracker.sendEvent("TABX", params);
    }

    public static void logListEvent(String params) {
        GalaxyTracker.sendEvent("LISTE", params);
    }

    public static void logClientPush(String params) {
        GalaxyTracker.sendEvent("CLIENTPUSH", params);
    }

    public static void logClientPushA(String params) {
        GalaxyTracker.sendEvent("CLIENTPUSH_A", params);
    }

    /**
     * Reads the column-id override, then passes the page key from GalaxyTracker.buildPageKey to
     * changeDefaultDuration. The key is built after the override check, so nothing is built when
     * the override is absent.
     */
    public static void reportUserIdLog() {
        final String columnidOverride = DiscoverConfig.getColumnIdOverride();
        if (TextUtils.isEmpty(columnidOverride)) {
            return; //如果ColumnId为空，则不做下面的事情
        }
        final String menuTab = GalaxyTracker.buildPageKey();
        GalaxyTracker.changeDefaultDuration(menuTab);
    }
}
