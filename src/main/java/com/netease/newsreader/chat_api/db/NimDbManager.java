/*
 * Runs every read and write of the chat list, message, user and file-record tables for one account
 * as jobs on a single background loop. Each public method wraps a synchronous helper call in a job
 * and puts it on a priority queue; JobQueueRunner takes the jobs one at a time, runs them, and
 * posts any callback to the main thread with the job's result. The table helpers are created
 * lazily and used from the loop thread, except getUserInfo, which queries on the caller's thread.
 * Saved chat list items are passed to the registered listeners and to the per-chat callbacks,
 * which are keyed by chat id. stopDbThread ends the loop.
 */
package com.netease.newsreader.chat_api.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.UiThread;

import com.netease.cm.core.Core;
import com.netease.cm.core.call.ICallback;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.setting.storage.imfile.IMFileConversationBean;
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean;
import com.netease.newsreader.chat.session.basic.file.imfile.IMFileReceiveUserName;
import com.netease.newsreader.chat.session.basic.file.imfile.IMFileViewModel;
import com.netease.newsreader.chat.util.FileUtils2;
import com.netease.newsreader.chat_api.IM;
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean;
import com.netease.newsreader.chat_api.bean.biz.IMUserInfoBean;
import com.netease.newsreader.chat_api.bean.biz.InstantChatType;
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

import app.io.FileUtil;
import app.util3.JsonUtils;

public class NimDbManager {

    /**
     * Holds the pending jobs. The same instance is handed to JobQueueRunner, so jobs added by any
     * caller are taken by the one loop thread.
     */
    BlockingQueue<com.netease.newsreader.chat_api.db.JobInfo> jobQueue;//接收任务请求队列
    private final Context context;
    private final String accountKey;

    private NimDBUserTableHelper userTableHelper;
    private NimDBChatTableHelper chatTableHelper;
    private IMFileTableHelper fileTableHelper;
    /**
     * Maps a chat id to the callbacks told of saved changes to that chat. Sets are created by
     * addChatCallback and the entry is dropped once its set is empty.
     */
    private Map<String, Set<ChatResponseCallback<ChatListItemBean>>> chatCallbacks = new HashMap<>();
    /**
     * Read by the loop on every pass. It is volatile so that a false value written by stopDbThread
     * on another thread is seen by the loop thread.
     */
    private volatile boolean running = false;
    private final com.netease.newsreader.chat_api.db.ChatDbHelper dbOpenHelper;//打开数据库表的helper
    /**
     * Stays null until the first listener is added. chatListItemCallback checks for null before it
     * iterates.
     */
    private Set<ChatListItemListener> chatListItemListeners;

    /**
     * Default response handler for saved chat list items. It runs on the main thread, because the
     * runner posts callbacks there. It first tells every listener, then tells only the callbacks
     * registered under the saved item's chat id.
     */
    private final com.netease.newsreader.chat_api.db.ResponseCallback<ChatListItemBean> chatListItemCallback = new com.netease.newsreader.chat_api.db.ResponseCallback<ChatListItemBean>() {
        @Override
        public void onResponse(ChatListItemBean response) {
            // A null response still reaches the listeners, with null as the argument. The empty id
            // is never used for the lookup, because the per-chat block also requires a non-null
            // response.
            String chatId = response == null ? "" : response.getChatId();
            // 通知界面更新
            if (chatListItemListeners != null) {
                for (ChatListItemListener listener : chatListItemListeners) {
                    if (listener != null){
                        NTLog.i("================>", "IMDataBaseManager.mChatListItemsJobResp.onResponse222 HashCode"+listener.hashCode());
                        listener.onChatListItemChanged(response);
                    }
                }
            }
            // 通知回调
            if (chatCallbacks != null && response != null) {
                // For example, a saved item whose chat id is "c1" reaches only the callbacks added
                // with addChatCallback("c1", ...). Callbacks under other ids are not called.
                Set<ChatResponseCallback<ChatListItemBean>> sets = chatCallbacks.get(chatId);
                if (sets != null) {
                    for (ChatResponseCallback<ChatListItemBean> s : sets) {
                        if (s != null) {
                            s.onResponse(response);
                        }
                    }
                }
            }
        }
    };

    /**
     * Creates the open helper and the queue, then starts the job loop at once. Jobs can be
     * enqueued as soon as the constructor returns.
     */
    public NimDbManager(Context context, String accountKey) {
        this.context = context;
        this.accountKey = accountKey;
        running = true;
        dbOpenHelper = new com.netease.newsreader.chat_api.db.ChatDbHelper(context);
        // Unbounded priority queue: put never blocks the caller; take order follows JobInfo's
        // ordering (priority first, then the order the jobs were created in).
        jobQueue = new PriorityBlockingQueue<>();
        NTLog.i("================>", "NIMDataBaseManager() init");

        NTLog.i("NIM_DBManager", "init - " + buildDbFileName());
        // Hands the runner's endless loop to Core's task queue under the "TASK_NIM" name. It
        // occupies that task until running turns false.
        Core.task("TASK_NIM")
                .priority(Priority.IMMEDIATE)
                .call(new com.netease.newsreader.chat_api.db.NimDbManager.JobQueueRunner(jobQueue)).enqueue();
    }

    /**
     * The list arrives on the main thread through onSuccess. No path in this class calls
     * onFailure; a failed query yields onSuccess(null).
     */
    public void loadAllChatListItems(@UiThread ICallback<List<ChatListItemBean>> callback) {
        enqueueJobWithCallback("loadAllChatListItems", this::loadAllChatListItemsSync, callback::onSuccess);
    }

    /**
     * 根据会话id删除会话
     * @param chatId 会话id
     */
    public void deleteChatByConversationId(String chatId) {
        // The id string returned by the delete has no callback, so it is dropped.
        enqueueJob("deleteChatByConversationIdSync", () -> deleteChatSync(chatId));
    }

    public void loadChatListItem(String chatId, ICallback<ChatListItemBean> callback) {
        enqueueJobWithCallback("loadChatListItemByConversationId", () -> loadChatListItemSync(chatId), callback::onSuccess);
    }

    /**
     * 根据消息id删除文件记录
     * @param msgId 消息id
     */
    public void deleteFileRecordByMsgId(String msgId) {
        // An empty id returns before anything is queued, and no job or log entry is made.
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        enqueueJobWithCallback("deleteFileRecord: msgId=" + msgId, () -> deleteFileRecordSync(msgId), NimDbManager::onDeleteFileRecordDone);
    }

    /**
     * 根据会话id查询数据库中会话列表是否有对应的会话
     * @param chatId 会话id
     */
    public void loadChatListItemByConversationId(String chatId, ICallback<ChatListItemBean> callback) {
        enqueueJobWithCallback("loadChatListItemByConversationId", () -> loadChatListItemByConversationIdSync(chatId), callback::onSuccess);
    }

    /**
     * 根据nim消息id删除文件记录
     * @param nimMsgId nim消息id
     */
    public void deleteFileRecordByNimMsgId(String nimMsgId) {
        if (TextUtils.isEmpty(nimMsgId)) {
            return;
        }
        enqueueJobWithCallback("deleteFileRecord: nimMsgId=" + nimMsgId, () -> deleteFileRecordByNimMsgIdSync(nimMsgId), NimDbManager::onDeleteFileRecordByNimMsgIdDone);
    }

    /**
     * 按照会话id加载文件信息汇总
     * @param limit 最多返回的会话数
     * @param callback 回调
     */
    public void loadConversationFileSummary(int limit, com.netease.newsreader.chat_api.db.ResultCallback<List<IMFileConversationBean>> callback) {
        // A null callback is allowed. The job still runs, and nothing is posted afterwards.
        enqueueJobWithCallback("loadConversationFileSummary", () -> loadConversationFileSummarySync(limit), callback == null ? null : callback::onResult);
    }

    /**
     * 根据群id删除对应的文件记录
     * @param chatId 群id
     */
    public void deleteFileRecordsByConversationId(String chatId) {
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        enqueueJobWithCallback("deleteFileRecordsByConversionId: conversationId=" + chatId, () -> deleteFileRecordsByConversationIdSync(chatId), NimDbManager::onDeleteFileRecordsByConversationIdDone);
    }

    /**
     * 根据会话id加载文件记录
     * @param conversationId 会话id： 单聊或群id
     * @param count 单次加载数量
     * @param callback 回调
     */
    public void loadDistinctFileRecordsByConversationId(String conversationId, int count, com.netease.newsreader.chat_api.db.ResultCallback<List<IMFileRecord>> callback) {
        // An empty id skips the queue and answers at once, on the caller's thread, with an empty
        // list instead of null.
        if (TextUtils.isEmpty(conversationId)) {
            if (callback != null) {
                callback.onResult(Collections.emptyList());
            }
            return;
        }
        enqueueJobWithCallback("loadDistinctFileRecordsByConversationId: conversationId=" + conversationId,
                () -> loadDistinctFileRecordsSync(conversationId, count),
                list -> notifyFileRecordList(callback, list));
    }

    /**
     * 根据文件路径删除对应的文件记录
     * @param filePath 文件路径
     */
    public void deleteFileRecordsByFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        enqueueJobWithCallback("deleteFileRecordsByFilePath: filePath=" + filePath, () -> deleteFileRecordsByFilePathSync(filePath), NimDbManager::onDeleteFileRecordsByFilePathDone);
    }

    /**
     * 使用关键词查询对应的文件记录
     * @param keyword 关键词
     * @param timestamp 时间戳
     * @param count 单次加载数量
     * @param callback 回调
     */
    public void loadFileRecordsByKeyword(String keyword, long timestamp, int count, com.netease.newsreader.chat_api.db.ResultCallback<List<IMFileRecord>> callback) {
        enqueueJobWithCallback("loadFileRecordsByTimeStamp: keyword=" + keyword + ", limit=" + count,
                () -> loadFileRecordsByKeywordSync(keyword, timestamp, count),
                callback == null ? null : callback::onResult);
    }

    /**
     * 删除除了群聊之外的文件记录
     * @param conversationId 会话id
     * @param callback 回调
     */
    public void deleteFileRecordsExceptGroupFile(String conversationId, com.netease.newsreader.chat_api.db.ResultCallback<List<String>> callback) {
        // Unlike the load methods, an empty id returns without calling the callback at all.
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        // The job first deletes this conversation's records that are not group files. It then
        // loads the file paths recorded for the conversation, and that list goes to the callback.
        enqueueJobWithCallback("deleteFileRecordsExceptGroupFile: conversationId=" + conversationId, () -> queryFileRecordsExceptGroupFile(conversationId),
                list -> notifyStringList(callback, list));
    }

    /**
     * 分页加载文件记录
     * @param timestamp 时间戳
     * @param count 单次加载数量
     * @param callback 回调
     */
    public void loadFileRecordsByTimestamp(long timestamp, int count, com.netease.newsreader.chat_api.db.ResultCallback<List<IMFileRecord>> callback) {
        enqueueJobWithCallback("loadFileRecordsByTimeStamp: timestamp=" + timestamp + ", limit=" + count, () -> loadFileRecordsByTimestampSync(timestamp, count),
                callback == null ? null : callback::onResult);
    }

    /**
     * 根据账户id删除用户信息
     * @param passport 账号id
     */
    public void deleteUserInfo(String passport) {
        enqueueJob("deleteUserInfo", () -> deleteUserInfoSync(passport));
    }

    /**
     * 查询群主信息
     * @param groupId 群id
     * @return 群主的user信息
     */
    public IMUserInfoBean getUserInfo(String groupId){
        // Runs the query synchronously on the calling thread and bypasses the job queue. Any
        // exception is printed and turned into a null result.
        IMUserInfoBean imUserInfoBean = null;
        try {
            imUserInfoBean = getUserTableHelper().queryOwner(null, groupId);
        }catch (Exception e){
            e.printStackTrace();
        }
        return imUserInfoBean;
    }

    /**
     * 获取所有文件记录总大小
     * @param callback 回调
     */
    public void loadTotalFileSize(com.netease.newsreader.chat_api.db.ResultCallback<Long> callback) {
        enqueueJobWithCallback("loadTotalFileSize", () -> loadTotalFileSizeSync(), callback == null ? null : callback::onResult);
    }

    /**
     * 根据群id从数据库中加载用户信息
     * @param groupId 群id
     * @param passport 用户id
     * @param callback 回调
     */
    public void loadUserInfo(String groupId, String passport, @UiThread IM.ValueCallback2<IMUserInfoBean> callback) {
        enqueueJobWithCallback("loadUserInfo: groupId=" + groupId + ", passport=" + passport, () -> queryUserInfoByPassport(groupId, passport),
                callback == null ? null : callback::onResult);
    }


    /**
     * The only job enqueued here with priority 1; every other job uses 0, so it is taken ahead of
     * any waiting job of priority 0.
     */
    public void loadUserInfoList(String groupId, String[] passports, @UiThread IM.ValueCallback2<List<IMUserInfoBean>> callback) {
        enqueueDbJob("loadUserInfoList: groupId=" + groupId + ", passports=" + JsonUtils.toJsonWithAdapters(passports), () ->
                queryUserInfoList(groupId, passports), null, callback == null ? null : callback::onResult, 1);
    }

    /**
     * 判断文件路径对应的记录是否存在
     * @param filePath 文件路径
     * @param callback 回调
     */
    public void existsByFilePath(String filePath, com.netease.newsreader.chat_api.db.ResultCallback<Boolean> callback) {
        enqueueJobWithCallback("existsByFilePath", () -> existsByFilePathSync(filePath), callback == null ? null : callback::onResult);
    }

    /**
     * 添加会话列表项监听器
     * @param listener 监听者
     */
    public void addChatListItemListener(@UiThread ChatListItemListener listener) {
        // The set removes duplicates, so adding the same listener twice still notifies it once per
        // change.
        if (chatListItemListeners == null) {
            chatListItemListeners = new HashSet<>();
        }
        chatListItemListeners.add(listener);
    }

    /**
     * Adds a callback told of each saved change to the chat with this id.
     */
    public void addChatCallback(String chatId, @UiThread ChatResponseCallback<ChatListItemBean> callback) {
        // Empty ids and null callbacks are ignored, so every set in chatCallbacks holds at least
        // one callback.
        if (TextUtils.isEmpty(chatId) || callback == null) return;
        Set<ChatResponseCallback<ChatListItemBean>> sets = chatCallbacks.get(chatId);
        if (sets == null) {
            sets = new HashSet<>();
            chatCallbacks.put(chatId, sets);
        }
        sets.add(callback);
    }

    public void removeChatCallback(String chatId, ChatResponseCallback<ChatListItemBean> callback) {
        Set<ChatResponseCallback<ChatListItemBean>> sets = chatCallbacks.get(chatId);
        if (sets != null) {
            sets.remove(callback);
            // Dropping an emptied set keeps the rule that the map holds no empty sets.
            if (sets.isEmpty()) chatCallbacks.remove(chatId);
        }
    }

    /**
     * Lazily creates the helper on first use. Jobs on the loop thread and getUserInfo on its
     * caller's thread both reach these getters.
     */
    NimDBChatTableHelper getChatTableHelper() {
        if (chatTableHelper == null) {
            chatTableHelper = new NimDBChatTableHelper(context);
        }
        return chatTableHelper;
    }

    public void saveChatListItem(ChatListItemBean bean, @UiThread ICallback<ChatListItemBean> callback) {
        if (bean == null) {
            return;
        }
        // Without a caller callback, the saved bean goes to chatListItemCallback, which notifies
        // listeners and per-chat callbacks. A caller callback replaces that notification instead
        // of adding to it.
        enqueueJobWithCallback("saveChatListItem: chatListItemBean=" + bean, () -> saveChatListItemSync(bean),
                                callback == null ? chatListItemCallback : callback::onSuccess);
    }

    /**
     * Delegates to the open helper that the constructor created, so every table helper goes
     * through the same ChatDbHelper instance.
     */
    SQLiteDatabase getDatabase() {
        return this.dbOpenHelper.getDatabase();
    }

    public void saveChatListItemWithUsers(ChatListItemBean chatListItem, List<IMUserInfoBean> users) {
        // Because a callback is supplied, chatListItemCallback would not run on its own. onSuccess
        // therefore calls it explicitly before saving the users.
        saveChatListItem(chatListItem, new ICallback<ChatListItemBean>() {
            @Override
            public void onSuccess(ChatListItemBean response) {
                // The users are queued as a second job, from the main thread, and only after the
                // chat item saved with a non-null result. A null result saves neither the users
                // nor any notification.
                if (response != null) {
                    chatListItemCallback.onResponse(response);
                    saveUserInfoList(chatListItem.getChatId(), users);
                }
            }

            @Override
            public void onFailure(Failure failure) {
            }
        });
    }

    /**
     * Stores the messages in their chats' message tables; the callback gets the stored copies (in
     * the given order, each with its row id).
     */
    public void saveMessages(List<InstantMessageBean> messages, @UiThread IM.ItemCallback<List<InstantMessageBean>> callback) {
        // A null list yields an empty result list, not null. The size in the job name counts null
        // as 0.
        enqueueJobWithCallback("saveMessages: size=" + (messages == null ? 0 : messages.size()), () -> saveMessagesSync(messages),
                callback == null ? null : callback::onResult);
    }

    /**
     * Loads the chat's message with msgId (or, without one, with clientMsgId), passes it (null when
     * not stored) through modifier and stores what modifier returns; the callback gets that result.
     */
    public void modifyMessage(String chatId, String clientMsgId, Integer msgId, IM.MessageModifier modifier,
                              @UiThread IM.ItemCallback<InstantMessageBean> callback) {
        // The modifier runs on the loop thread, not the caller's, inside the job, so it must not
        // touch main-thread-only state.
        enqueueJobWithCallback("modifyMessage: chatId=" + chatId + ", msgId=" + msgId + ", clientMsgId=" + clientMsgId,
                () -> modifyMessageSync(chatId, clientMsgId, msgId, modifier), callback == null ? null : callback::onResult);
    }

    public void saveChatListItems(List<ChatListItemBean> chatListItems) {
        enqueueJob("saveChatListItems", () -> saveChatListItemsSync(chatListItems));
    }

    /**
     * 保存文件记录
     * @param fileRecord 文件记录对象
     */
    public void saveIMFileRecord(IMFileRecord fileRecord) {
        // A null record is dropped before queuing, and nothing is logged.
        if (fileRecord == null) {
            return;
        }
        enqueueJobWithCallback("saveIMFileRecord: " + fileRecord, () -> saveIMFileRecordSync(fileRecord), NimDbManager::onSaveFileRecordDone);
    }

    NimDBUserTableHelper getUserTableHelper() {
        if (userTableHelper == null) {
            userTableHelper = new NimDBUserTableHelper(context);
        }
        return userTableHelper;
    }

    /**
     * 将用户信息列表保存到数据库中
     * @param chatId 群id
     * @param userInfoList 用户信息列表
     */
    public void saveUserInfoList(String chatId, List<IMUserInfoBean> userInfoList) {
        // The job name serialises the whole user list to JSON on the caller's thread before the
        // job is queued.
        enqueueJobWithCallback("saveUserInfoList: groupId=" + chatId + ", list=" + JsonUtils.toJsonWithAdapters(userInfoList), () -> saveUserInfoListSync(chatId, userInfoList),
                NimDbManager::onSaveUserInfoListDone);
    }

    public void stopDbThread() {
        // Clearing the flag first means the loop exits after the job it takes next.
        running = false;
        // The extra job makes take() return even when the queue is empty, so the loop can see
        // running is false. Jobs still queued after that take are not run.
        jobQueue.offer(new com.netease.newsreader.chat_api.db.JobInfo<Void>("__DB_STOP__", NimDbManager::stopJob, null, null, 0));
    }

    public void tryToSaveIMFileRecord(String noticeChatFlag, InstantMessageBean messageBean) {
        // not file message
        if (messageBean == null || !InstantMessageType.isType(messageBean.getMsgType(), InstantMessageType.FILE)) {
            return;
        }
        // file img
        final InstantMessageContentBean.File contentFile = messageBean.getContentBean() instanceof InstantMessageContentBean.File
                ? (InstantMessageContentBean.File) messageBean.getContentBean() : null;
        // A file that is an image is skipped. A message whose content is not a File object goes on
        // with contentFile left null.
        if (contentFile != null && contentFile.isFileImg()) {
            return;
        }

        // The media data is parsed on the caller's thread. A null parse result, an empty media
        // path or an empty chat id stops here.
        final BaseChatMsgLocalMediaBean localMediaBean = JsonUtils.fromJsonClass(messageBean.getMediaData(), BaseChatMsgLocalMediaBean.class);

        //  local media path invalid
        if (localMediaBean == null || TextUtils.isEmpty(localMediaBean.getMediaUriOrPath()) || TextUtils.isEmpty(messageBean.getChatId())) {
            return;
        }
        // The record is built and saved on the loop thread, where the chat and user tables can be
        // read for names.
        enqueueJobWithCallback("tryToSaveIMFileRecord localMediaBean valid: " + messageBean + ";" + localMediaBean,
                () -> trySaveFileRecord(messageBean, localMediaBean, noticeChatFlag, contentFile),
                NimDbManager::onTrySaveFileRecordDone);
    }

    /**
     * 更新文件记录的群文件标志
     * @param chatId 群id
     * @param nimMsgId nim消息id
     * @param deleted 标志位
     */
    public void updateIsGroupFileFlag(String chatId, String nimMsgId, boolean deleted) {
        // Both ids are required; if either is empty the update is dropped silently.
        if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(nimMsgId)) {
            return;
        }
        // The deleted argument is passed through unchanged as the group-file flag value.
        enqueueJobWithCallback("updateIsGroupFileFlag: chatId=" + chatId + ", nimMsgId=" + nimMsgId + ", isGroupFile=" + deleted,
                () -> updateGroupFileFlagSync(chatId, nimMsgId, deleted), NimDbManager::onUpdateGroupFileFlagDone);
    }

    /**
     * Shorthand for a priority-0 job with no callback.
     */
    private  <RESP> void enqueueJob(String name, com.netease.newsreader.chat_api.db.SyncRequest<RESP> job) {
        enqueueJobWithCallback(name, job, null);
    }

    /**
     * Every queued job passes through here. It takes the priority and a marker, and this class
     * always passes null as the marker.
     */
    private <RESP> void enqueueDbJob(String name, com.netease.newsreader.chat_api.db.SyncRequest<RESP> task, com.netease.newsreader.chat_api.db.ResponseMarker<RESP> marker, com.netease.newsreader.chat_api.db.ResponseCallback<RESP> callback, int priority) {
        try {
            // put on an unbounded PriorityBlockingQueue does not wait for space. The catch covers
            // failures while building or adding the job.
            this.jobQueue.put(new com.netease.newsreader.chat_api.db.JobInfo<>(name, task, marker, callback, priority));
            NTLog.i("================>", "NIMDataBaseManager.enqueueDBJob() 插入到队列中 mJobQueue size:" +
                    jobQueue.size() + " job hashcode: " + task.hashCode());
        } catch (Exception e) {
            // On an enqueue failure the callback is called at once with null, on the caller's
            // thread rather than the main thread.
            if (callback != null) {
                callback.onResponse(null);
            }
            NTLog.e("NIM_DBManager_EnqueueJob", e);
        }
    }

    private <RESP> void enqueueJobWithCallback(String name, com.netease.newsreader.chat_api.db.SyncRequest<RESP> task, com.netease.newsreader.chat_api.db.ResponseCallback<RESP> callback) {
        // Every public job except loadUserInfoList goes through this with priority 0.
        enqueueDbJob(name, task, null, callback, 0);
    }

    /**
     * 生成数据库文件名
     */
    static String buildDbFileName() {
        // Builds the name from the first half of the user key and the account id. The NIM account
        // id is preferred, with IM's account id as the fallback when it is empty.
        String userKey = IM.getInstance().getUserKey();
        String nimAccountId = AccountManager.INSTANCE.getData().getNimAccountId();
        String accountId = TextUtils.isEmpty(nimAccountId) ? IM.getInstance().getAccountId() : nimAccountId;
        // With userKey "abcdef" and accountId "123", this gives "abc_123". For an odd length,
        // "abcde" gives "ab" because of integer division. An empty key gives "_123".
        String name = (TextUtils.isEmpty(userKey) ? "" : userKey.substring(0, userKey.length() / 2)) + "_" + accountId;
        try {
            // URL-encodes the name so it is a plain file name; letters, digits and "_" stay
            // unchanged. If encoding fails, the unencoded name is used.
            name = URLEncoder.encode(name, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The example above yields "im_abc_123.db".
        return String.format("im_%s.db", name);
    }

    private IMFileTableHelper getFileTableHelper() {
        if (fileTableHelper == null) {
            fileTableHelper = new IMFileTableHelper(context);
        }
        return fileTableHelper;
    }

    /**
     * groupId and passport are passed straight to the user helper, with null for its first
     * argument.
     */
    private IMUserInfoBean queryUserInfoByPassport(String groupId, String passport) {
        return getUserTableHelper().queryUser(null, groupId, passport);
    }

    private List<IMUserInfoBean> queryUserInfoList(String groupId, String[] passports) {
        return getUserTableHelper().queryGroupUsers(null, groupId, passports);
    }

    private ChatListItemBean saveChatListItemSync(ChatListItemBean bean) {
        return getChatTableHelper().saveBean(bean);
    }

    private List<InstantMessageBean> saveMessagesSync(List<InstantMessageBean> messages) {
        // The result list keeps the input order and leaves out null messages and messages without
        // a chat id.
        List<InstantMessageBean> saved = new ArrayList<>();
        if (messages == null) {
            return saved;
        }
        // Caches one message-table helper per chat id for this call only. For example, [A(c1),
        // B(c2), C(c1)] creates two helpers and saves A, B and C in that order.
        Map<String, DBMessageTableHelper> tables = new HashMap<>();
        for (InstantMessageBean m : messages) {
            if (m != null && !TextUtils.isEmpty(m.getChatId())) {
                DBMessageTableHelper table = tables.get(m.getChatId());
                if (table == null) {
                    table = new DBMessageTableHelper(context, m.getChatId());
                    tables.put(m.getChatId(), table);
                }
                // Each message is saved on its own rather than in per-chat batches, which is what
                // keeps the output in input order across chats.
                saved.addAll(table.saveAll(Collections.singletonList(m)));
            }
        }
        return saved;
    }

    /**
     * An empty chat id returns null before the modifier is called.
     */
    private InstantMessageBean modifyMessageSync(String chatId, String clientMsgId, Integer msgId, IM.MessageModifier modifier) {
        if (TextUtils.isEmpty(chatId)) {
            return null;
        }
        DBMessageTableHelper table = new DBMessageTableHelper(context, chatId);
        // Looks the message up by clientMsgId and msgId. The stored copy, or null, is what the
        // modifier receives.
        InstantMessageBean stored = table.query(clientMsgId, msgId);
        InstantMessageBean modified = modifier.modify(stored);
        // A null from the modifier means nothing is written, and the callback gets null.
        if (modified == null) {
            return null;
        }
        if (stored != null) {
            // An existing row is updated in place under its stored id. The caller gets the
            // modifier's object, not a fresh read of the row.
            table.update(stored.getId(), modified);
            return modified;
        }
        // With no stored row the result is inserted. If saveAll returns nothing, the modifier's
        // object is returned as it is.
        List<InstantMessageBean> saved = table.saveAll(Collections.singletonList(modified));
        return saved.isEmpty() ? modified : saved.get(0);
    }

    private List<ChatListItemBean> saveChatListItemsSync(List<ChatListItemBean> chatListItems) {
        return getChatTableHelper().saveAll(chatListItems);
    }

    /**
     * Write-only jobs return null but still carry a non-null, empty done callback, so each one
     * posts a no-op to the main thread.
     */
    private Object saveIMFileRecordSync(IMFileRecord fileRecord) {
        getFileTableHelper().saveFileRecord(fileRecord);
        return null;
    }

    private static void onSaveFileRecordDone(Object result) {
    }

    private Object saveUserInfoListSync(String chatId, List<IMUserInfoBean> userInfoList) {
        getUserTableHelper().saveUsers(null, chatId, userInfoList);
        return null;
    }

    private static void onSaveUserInfoListDone(Object result) {
    }

    private static Void stopJob() {
        return null;
    }

    private Object trySaveFileRecord(InstantMessageBean messageBean, BaseChatMsgLocalMediaBean localMediaBean, String noticeChatFlag,
            InstantMessageContentBean.File contentFile) {
        // Name fields differ by chat type. Group chats take the chat name and the sender's names
        // from the tables; other chats take the local profile's nick and the looked-up receiver's
        // names.
        int chatType = messageBean.getChatType();
        int groupType = InstantChatType.GROUP.value();
        String chatName;
        String nickInGroup;
        IMFileReceiveUserName receiveUserName;
        String userName;
        String nickRemark;
        if (chatType == groupType) {
            ChatListItemBean chatListItem = getChatTableHelper().queryById(messageBean.getChatId());
            chatName = chatListItem != null && chatListItem.getChatInfo() != null ? chatListItem.getChatInfo().getChatName() : "";
            // The sender is looked up within this group. An unknown sender leaves all three name
            // fields empty rather than null.
            IMUserInfoBean sender = getUserTableHelper().queryUser(null, messageBean.getChatId(), messageBean.getSenderId());
            if (sender != null) {
                userName = sender.getName();
                nickRemark = sender.getNickRemark();
                nickInGroup = sender.getNickInGroup();
            } else {
                nickInGroup = "";
                userName = "";
                nickRemark = "";
            }
            receiveUserName = null;
        } else {
            // Outside group chats, userName holds the local profile's nick rather than the
            // sender's stored name.
            userName = ProfileManager.INSTANCE.getProfile().getNick();
            receiveUserName = IMFileViewModel.Companion.findUserInfo(messageBean.getChatId());
            chatName = "";
            nickRemark = "";
            nickInGroup = "";
        }
        // Resolves the media reference against the conversation. The record is written only if
        // that path exists on disk and the media has a name.
        String localMediaPath = FileUtils2.Companion.getLocalMediaPath(messageBean.getConversationId(), localMediaBean.getMediaUriOrPath());
        if (FileUtil.exists(localMediaPath) && !TextUtils.isEmpty(localMediaBean.getMediaName())) {
            IMFileTableHelper fileTable = getFileTableHelper();
            // The size is 0 when the content was not a File. The receiver name and remark are
            // empty for group chats, where receiveUserName is null.
            IMFileRecord fileRecord = new IMFileRecord(null, noticeChatFlag, String.valueOf(messageBean.getMsgId()), messageBean.getChatId(),
                    messageBean.getConversationId(), messageBean.getSenderId(), localMediaBean.getMediaName(), localMediaPath,
                    contentFile == null ? 0L : contentFile.getSize(), messageBean.getSendTime(), chatName, userName, nickRemark, nickInGroup,
                    receiveUserName == null ? "" : receiveUserName.getName(),
                    receiveUserName != null ? receiveUserName.getNickRemark() : "", false, null, contentFile);
            fileTable.saveFileRecord(fileRecord);
        } else {
            NTLog.e("NIM_DBManager", "tryToSaveIMFileRecord localMediaPath not exist " + localMediaPath);
        }
        return null;
    }

    private static void onTrySaveFileRecordDone(Object result) {
    }

    private Object updateGroupFileFlagSync(String chatId, String nimMsgId, boolean deleted) {
        getFileTableHelper().updateIsGroupFileFlag(chatId, nimMsgId, deleted);
        return null;
    }

    private static void onUpdateGroupFileFlagDone(Object result) {
    }

    private String deleteChatSync(String chatId) {
        return getChatTableHelper().deleteByConversationId(chatId);
    }

    private Object deleteFileRecordSync(String msgId) {
        getFileTableHelper().deleteFileRecord(msgId);
        return null;
    }

    private static void onDeleteFileRecordDone(Object result) {
    }

    private Object deleteFileRecordByNimMsgIdSync(String nimMsgId) {
        getFileTableHelper().deleteFileRecordByNimMsgId(nimMsgId);
        return null;
    }

    private static void onDeleteFileRecordByNimMsgIdDone(Object result) {
    }

    private Object deleteFileRecordsByConversationIdSync(String chatId) {
        getFileTableHelper().deleteFileRecordsByConversationId(chatId);
        return null;
    }

    private static void onDeleteFileRecordsByConversationIdDone(Object result) {
    }

    private Object deleteFileRecordsByFilePathSync(String filePath) {
        getFileTableHelper().deleteFileRecordsByFilePath(filePath);
        return null;
    }

    private static void onDeleteFileRecordsByFilePathDone(Object result) {
    }

    /**
     * Deletion runs first, so the returned paths are read after the non-group records of this
     * conversation are gone.
     */
    private List<String> queryFileRecordsExceptGroupFile(String conversationId) {
        getFileTableHelper().deleteFileRecordsByConversationIdExceptGroupFile(conversationId);
        return getFileTableHelper().loadFileRecordPaths(conversationId);
    }

    /**
     * Guards against a null callback, which deleteFileRecordsExceptGroupFile passes through
     * unchecked.
     */
    private static void notifyStringList(com.netease.newsreader.chat_api.db.ResultCallback<List<String>> callback, List<String> list) {
        if (callback != null) {
            callback.onResult(list);
        }
    }

    private Object deleteUserInfoSync(String passport) {
        getUserTableHelper().deleteUserInfo(null, passport);
        return null;
    }

    /**
     * Returns the helper's answer as-is, and the callback gets it on the main thread.
     */
    private Boolean existsByFilePathSync(String filePath) {
        return getFileTableHelper().hasFileRecord(filePath);
    }

    private List<ChatListItemBean> loadAllChatListItemsSync() {
        return getChatTableHelper().queryAll();
    }

    private ChatListItemBean loadChatListItemSync(String chatId) {
        return getChatTableHelper().queryById(chatId);
    }

    private ChatListItemBean loadChatListItemByConversationIdSync(String chatId) {
        return getChatTableHelper().queryByConversationId(chatId);
    }

    private List<IMFileConversationBean> loadConversationFileSummarySync(int limit) {
        return getFileTableHelper().loadConversationFileSummary(limit);
    }

    private List<IMFileRecord> loadDistinctFileRecordsSync(String conversationId, int count) {
        return getFileTableHelper().loadDistinctFileRecordsByConversationId(conversationId, count);
    }

    /**
     * Lets loadDistinctFileRecordsByConversationId accept a null callback while still queuing the
     * query.
     */
    private static void notifyFileRecordList(com.netease.newsreader.chat_api.db.ResultCallback<List<IMFileRecord>> callback, List<IMFileRecord> list) {
        if (callback != null) {
            callback.onResult(list);
        }
    }

    private List<IMFileRecord> loadFileRecordsByKeywordSync(String keyword, long timestamp, int count) {
        return getFileTableHelper().searchFileRecords(keyword, timestamp, count);
    }

    private List<IMFileRecord> loadFileRecordsByTimestampSync(long timestamp, int count) {
        return getFileTableHelper().loadFileRecordsByTimeStamp(timestamp, count);
    }

    private Long loadTotalFileSizeSync() {
        return getFileTableHelper().loadTotalFileSize();
    }

    /**
     * Body of the single loop thread. It owns the take, run and post-back cycle for every job the
     * manager queues.
     */
    class JobQueueRunner implements Runnable {

        /**
         * Bound to the main looper, so every callback posted through it runs on the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable scheduledClose;
        private BlockingQueue<com.netease.newsreader.chat_api.db.JobInfo> jobQueue;

        public JobQueueRunner(BlockingQueue<com.netease.newsreader.chat_api.db.JobInfo> jobQueue) {
            // A single stored Runnable lets removeCallbacks match the same instance.
            scheduledClose = this::scheduleClose;
            this.jobQueue = jobQueue;
        }

        @Override
        public void run() {
            com.netease.newsreader.chat_api.db.JobInfo job;
            NTLog.i("================>", "NIMDataBaseManager.run()"+jobQueue.size());
            // Checked only between jobs, so a job already taken always runs before the loop can
            // stop.
            while (running) {
                job = null;
                try {
                    // Blocks until a job is available. If take throws, job stays null and the
                    // executeJob call below returns at once.
                    job = jobQueue.take();
                    if (job == null) {
                        continue;
                    }
                    // Cancels any close of the database still pending on the main handler, because
                    // a new job is about to use it.
                    handler.removeCallbacks(scheduledClose);
                    NTLog.i("NIM_DBManagerJobExe", String.format("Take:%s - %s", job, job.name));
                } catch (Exception e) {
                    NTLog.e("NIM_DBManagerJobExe", "exeQueue.take() error");
                    NTLog.e("NIM_DBManagerJobExe", e);
                }
                try {
                    executeJob(job);
                } catch (Exception e) {
                    // A job that throws still answers its callback, with null, on the main thread,
                    // so waiting callers are not left without a reply.
                    if (job != null && job.callback != null) {
                        final com.netease.newsreader.chat_api.db.JobInfo failedJob = job;
                        handler.post(() -> respondNull(failedJob));
                    }
                    NTLog.e("NIM_DBManagerJobExe", "executeJob error");
                    NTLog.e("NIM_DBManagerJobExe", e);
                } finally {
                    NTLog.i("NIM_DBManagerJobExe", "Thread: " + Thread.currentThread() + " responseJob: " + (job != null ? job : "null"));
                }
            }
        }

        /**
         * Runs the task on this thread and posts the callback with its result. A job with no task
         * posts null to its callback.
         */
        private <RESP> void executeJob(com.netease.newsreader.chat_api.db.JobInfo<RESP> job) throws Exception {
            if (job == null) {
                return;
            }
            Object response = null;
            //第一步 ：执行对应的数据库sql 语句
            if (job.task != null) {
                NTLog.i("================>", "NIMDataBaseManager.executeJob() hashcode " + job.task.hashCode());
                // Exceptions from the task leave this method, and run() turns them into a null
                // response.
                response = job.task.execute();
                NTLog.d("NIM_DBManagerJobExe", String.format("executed: %s", job));
            }
            //第二步 ：处理执行回调任务
            if (job.callback != null) {//如果是加载数据库后去更新界面,则处理回调任务
                final Object finalResponse = response;
                // The result is captured in a final copy for the posted lambda. Callbacks
                // therefore run in queue order, but after this thread has already moved on.
                handler.post(() -> respondJob(job, finalResponse));//更新界面的回调
            }
        }


        //处理回调！
        private void respondJob(com.netease.newsreader.chat_api.db.JobInfo job, Object response) {
            // If the callback throws on the real result, it is called a second time with null.
            // Callbacks must therefore tolerate a second call.
            try {
                //noinspection unchecked 这里更新界面完成回调通知
                job.callback.onResponse(response);
            } catch (Exception ex) {
                try {
                    job.callback.onResponse(null);
                } catch (Exception e) {
                    NTLog.e("NIM_DBManagerJobExe", e);
                }
                NTLog.e("NIM_DBManagerJobExe", ex);
            }
        }

        // 队列中仍有任务时关闭数据库
        private void closeDb() {
            // Only a non-empty queue leads to the close. Close failures are logged and ignored.
            if (jobQueue != null && !jobQueue.isEmpty()) {
                try {
                    dbOpenHelper.closeDatabase(null);
                } catch (Exception e) {
                    NTLog.e("NIM_DBManager_CloseDB", "e");
                }
            }
        }

        /**
         * Runs closeDb as a Core task instead of on the main thread that would run this Runnable.
         */
        private void scheduleClose() {
            Core.task()
                    .call(this::closeDb)
                    .enqueue();
        }

        /**
         * Posted only after the job's task threw. The caller has already checked that the callback
         * is non-null.
         */
        private void respondNull(com.netease.newsreader.chat_api.db.JobInfo job) {
            job.callback.onResponse(null);
        }

    }



    /**
     * Receives every saved chat list item that goes through chatListItemCallback, for all chats,
     * on the main thread.
     */
    public interface ChatListItemListener {
        /**
         * 通知消息列表项改变
         * @param chatListItemBean
         */
        void onChatListItemChanged(ChatListItemBean chatListItemBean);
    }

    /**
     * Registered per chat id through addChatCallback, and called on the main thread with that
     * chat's saved item.
     */
    public interface ChatResponseCallback<D> {
        void onResponse(D response);
    }
}
