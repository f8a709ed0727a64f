/*
 * Helpers for the chat screens: formatting message times, turning notification text with <em>
 * markup and icon labels into styled, clickable text, and sending voice, image, video and file
 * messages. Each send goes through ChatInputListener.sendMessage, which passes the created message
 * back to a lambda; that lambda attaches any batch info and starts the ChatUploadManager upload.
 * Album and URI media are first copied into the IM image cache, on a Core.task() job or an IO
 * coroutine. The helpers also build list and group-member beans, mark which messages show a time
 * separator, convert passports between plain and encrypted form, and keep a per-chat registry of
 * weakly held message listeners.
 */
package com.netease.newsreader.chat.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan

import androidx.lifecycle.LiveData

import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import com.netease.community.biz.account.AccountManager
import com.netease.newsreader.chat.session.basic.ChatUploadManager
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgBean
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.basic.bean.ChatMode
import com.netease.newsreader.chat.session.basic.bean.ConfigInfo
import com.netease.newsreader.chat.session.basic.bean.MsgBatchInfo
import com.netease.newsreader.chat.session.basic.bean.TopStatus
import com.netease.newsreader.chat.session.basic.view.input.ChatInputListener
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat.session.personal.bean.PrivateChatHomeBean
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.biz.ChatGiftInfo
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean
import com.netease.newsreader.chat_api.bean.biz.ChatState
import com.netease.newsreader.chat_api.bean.biz.IMUserInfoBean
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.api.base64.IBase64Api
import com.netease.nr.biz.pc.sync.Encrypt

import app.chat.model.GroupChatViewModel
import app.chat.model.ReactEmojiMsgInfo
import app.res.ColorRes2
import app.res.ResourceIds
import app.emoji.EmojiManager
import app.serverconfig.ServerConfigManager2
import app.util3.JsonUtils
import app.io.FileUtil
import app.cache3.CacheDirectories
import app.thumb.ImageUrlBuilder
import app.util3.SystemUtils
import crypto.AesCipher
import sdk.toggle.ModuleLoader
import theme.ThemeManager

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.abs
import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object MessageUtils {

  /**
   * Keyed by chatId; only weak references are held, so a registered listener can be collected once
   * nothing else holds it, and a second add for the same chatId replaces the first.
   */
  private val messageListeners: MutableMap<String, WeakReference<IM.MessageListener<InstantMessageBean>>> = LinkedHashMap()

  /**
   * The week runs Monday 00:00:00 to Sunday 23:59:59. Because Monday is set as the first day of
   * the week before the fields are changed, setting SUNDAY lands on the Sunday that ends this
   * week, not the one before it. Both bounds are inclusive.
   */
  private fun isInCurrentWeek(msgTimeMillis: Long): Boolean {
    val calendar = Calendar.getInstance()
    calendar.setFirstDayOfWeek(Calendar.MONDAY)
    calendar.setTimeInMillis(System.currentTimeMillis())
    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    val weekStart = calendar.getTimeInMillis()
    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
    calendar.set(Calendar.HOUR_OF_DAY, 23)
    calendar.set(Calendar.MINUTE, 59)
    calendar.set(Calendar.SECOND, 59)
    val endOfWeek = calendar.getTimeInMillis()
    return msgTimeMillis >= weekStart && msgTimeMillis <= endOfWeek
  }

  @SuppressLint("SimpleDateFormat")
  private fun isSameDay(msgTimeMillis: Long): Boolean {
    var isSameDay = false
    try {
      val fmt1 = SimpleDateFormat("yyyy/M/d", Locale.getDefault())
      val fmt2 = SimpleDateFormat("yyyy/M/d", Locale.getDefault())
      val today = fmt2.format(System.currentTimeMillis())
      val input = fmt1.format(msgTimeMillis)
      isSameDay = TextUtils.equals(today, input)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return isSameDay
  }

  //消耗掉<em></em>之间的部分，里面可能包含点击事件或者正常文本显示
  private fun consumeEmphasis(
    tag: String,
    operationMap: Map<String, InstantMessageContentBean.Notification.Operation>?,
    chatMemberMap: HashMap<String, ChatMember>?,
    spanConfig: SpanConfig,
    onSkipCallback: Function1<InstantMessageContentBean.Notification.Operation, Unit>?,
    leftStr: String, builder: SpannableStringBuilder
  ): String {
    var str = leftStr
    // The caller only invokes this when the text starts with the tag; otherwise leftStr comes back
    // unchanged. A closing </em> must follow, because indexOf returning -1 would make the
    // substring call below throw.
    if (leftStr.startsWith(tag)) {
      val end = str.indexOf("</em>")
      val content = str.substring("<em>".length, end)
      // Content shorter than 3 chars or without a '|' is shown as plain text. The clickable form
      // is "display|label": "Tom|u1" shows "Tom" and looks up operation "u1".
      if (content.length < 3 || !content.contains("|")) {
        builder.append(content)
      } else {
        val keyWords = content.split("|")
        // Only exactly two parts are treated as display and label; "a|b|c" is appended whole,
        // pipes included, by the else branch.
        if (keyWords.size == 2) {
          // Display text that starts with a space also gets a trailing space, so " Tom" is
          // appended as " Tom ".
          val const = if (!keyWords[0].startsWith(' ')) {
            keyWords[0]
          } else {
            "${keyWords[0]} "
          }
          builder.append(const)
          val newLabel = keyWords[1].trim()
          // A label with no matching operation leaves the display text plain, with no span and no
          // name replacement.
          if (operationMap.isNullOrEmpty() || !operationMap.containsKey(newLabel)) {
            //没有配置跳转方式，直接显示
          } else {
            val op = operationMap[newLabel]
            op?.let {
              val str = builder.toString()
              // The display text was just appended, so its last occurrence is the copy at the end
              // of the builder; the span range starts there.
              val newStart = str.lastIndexOf(const)
              var newEnd = newStart + const.length
              // Types 2 and 4 carry a passport. When it is the current account, the name becomes
              // "你" and newEnd shrinks to one char so the span stays inside the builder. Otherwise
              // the group nickname is looked up by encrypted passport.
              if (op.type == 2 || op.type == 4) {
                if (TextUtils.equals(op.passport, AccountManager.getData().mainAccount)) {
                  //自己,将带自己名字的替换成一个“你”
                  builder.replace(newStart, newEnd, "你")
                  //替换成了“常量”，越界了，需要重置
                  newEnd = newStart + 1
                } else {
                  //尝试将昵称替换为群昵称
                  var nick = ""
                  if (chatMemberMap != null) {
                    nick = chatMemberMap[encryptPassport(op.passport)]?.nick ?: ""
                  }
                  // The name is replaced only by a non-empty nickname that differs from the text
                  // already shown; newEnd then follows the nickname's length.
                  if (nick.length > 0 && !TextUtils.equals(nick, const)) {
                    builder.replace(newStart, newEnd, nick)
                    //替换成了“nick”，越界，需要重置
                    newEnd = newStart + nick.length
                  }
                }
              }
              if (spanConfig.clickSpanEnable) {
                // && binds tighter than ||, so types 1, 3 and 4 always become clickable, while
                // type 2 does only when it is not the current account. A type-4 self mention
                // therefore shows "你" and is still clickable.
                if (op.type == 1 || op.type == 3 || op.type == 2 && !TextUtils.equals(op.passport, AccountManager.getData().mainAccount) || op.type == 4
                ) {
                  builder.setSpan(OperationClickSpan(onSkipCallback, op), newStart, newEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
              }
            }
          }
        } else {
          builder.append(content)
        }
      }
      // The remainder starts right after "</em>", whichever branch handled the content.
      str = str.substring(end + "</em>".length, str.length)
    }
    return str
  }

  //消耗掉除<em></em>之外的其他icon标签
  private fun consumeIconLabel(
    iconLabel: MessageIconLabel,
    leftStr: String, builder: SpannableStringBuilder
  ): String {
    var str = leftStr
    // The label text is appended as a placeholder, and the ImageSpan covers exactly those
    // characters, drawn with the theme's drawable at the label's width and height.
    if (str.startsWith(iconLabel.text)) {
      val res = ThemeManager.getInstance()
      val drawable = Core.context().resources.getDrawable(
        res.resolveDrawableRes(Core.context(), iconLabel.resId)
      )
      drawable.setBounds(0, 0, iconLabel.width, iconLabel.height)
      builder.append(iconLabel.text)
        .setSpan(
          ImageSpan(drawable), builder.length - iconLabel.text.length,
          builder.length,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
      // Only the label's own characters are consumed; text after it is left for the next pass of
      // buildSpannableText.
      str = str.substring(iconLabel.text.length, str.length)
    }
    return str
  }

  @JvmStatic
  fun buildChatConfig(configInfo: ConfigInfo?): ChatListItemBean.ChatConfig.ChatConfigBuilder {
    // A null config gives false for both sticky-top and mute; each flag needs its exact TOP or
    // MUTE value.
    return ChatListItemBean.configBuilder().setStickyTop(
      configInfo != null && TopStatus.TOP.value == configInfo.topStatus
    )
      .setMute(configInfo != null && ChatMode.MUTE.value == configInfo.chatMode)
  }

  @JvmStatic
  fun buildChatInfo(groupInfo: GroupInfo?): ChatListItemBean.ChatInfo.ChatInfoBuilder {
    // A null group produces empty name, avatar and conversation id and a member count of 0.
    return ChatListItemBean.infoBuilder().setChatName(groupInfo?.name ?: "")
      .setChatMemberCount(groupInfo?.memberNum ?: 0)
      .setChatAvatar(groupInfo?.icon ?: "").setConversationId(groupInfo?.conversationId ?: "")
  }

  /**
   * List-item info of a private chat from the other user's info; missing fields stay empty.
   */
  @JvmStatic
  fun buildChatInfo(userInfo: BaseChatUserInfo): ChatListItemBean.ChatInfo.ChatInfoBuilder {
    return ChatListItemBean.infoBuilder().setChatName(userInfo.nick ?: "")
      .setChatAvatar(userInfo.head ?: "").setConversationId(userInfo.conversationId ?: "")
      .setVerifyInfo(userInfo.verifyInfo)
      .setChatIsAi(userInfo.isAi == true).setChatIsAiBot(userInfo.isAiBot == true)
  }

  /**
   * A null message means the callback created nothing, so nothing is uploaded. Batch info is
   * attached before the upload starts.
   */
  private fun sendAudioBean(batchInfo: MsgBatchInfo?, chatId: String, localMediaBean: BaseChatMsgLocalMediaBean, message: InstantMessageBean?) {
    if (message != null) {
      batchInfo?.let { message?.batchInfo(batchInfo) }
      ChatUploadManager.getInstance()
        .uploadAudio(chatId, message, localMediaBean)
    }
  }

  fun sendVoiceMessage(
    chatId: String,
    callback: ChatInputListener?,
    clientMsgId: String,
    localMediaBean: BaseChatMsgLocalMediaBean,
    retrySendMsg: Boolean = false,
    batchInfo: MsgBatchInfo? = null
  ) {

    // The message is created by the listener; the upload starts only inside the lambda it calls
    // back with. A null callback makes the whole call a no-op.
    callback?.sendMessage(
      clientMsgId,
      InstantMessageType.VOICE,
      null,
      localMediaBean,
      retrySendMsg
    ) { message -> sendAudioBean(batchInfo, chatId, localMediaBean, message) }
  }

  fun sendAudioRecord(
    chatId: String,
    callback: ChatInputListener?,
    recordPath: List<String>,
    audioLength: Float,
    batchInfo: MsgBatchInfo? = null
  ) {
    // recordPath entry 1 becomes the first constructor argument and entry 0 the second; a missing
    // entry becomes "".
    val localMediaBean = BaseChatMsgLocalMediaBean(
      recordPath.getOrNull(1) ?: "",
      recordPath.getOrNull(0) ?: "",
      mediaLength = audioLength
    )

    // An empty clientMsgId is passed for a newly recorded message.
    sendVoiceMessage(
      chatId = chatId,
      callback = callback,
      localMediaBean = localMediaBean,
      clientMsgId = "",
      batchInfo = batchInfo
    )
  }


  fun sendFileMessage(
    chatId: String,
    callback: ChatInputListener?,
    clientMsgId: String,
    localMediaBean: BaseChatMsgLocalMediaBean,
    retrySendMsg: Boolean = false,
    retryOldMsg: InstantMessageBean? = null
  ) {
    // The work runs on the IO dispatcher in GlobalScope, so it is not cancelled with any screen.
    GlobalScope.launch(Dispatchers.IO) {
      sendFileMessageFuture(localMediaBean, callback, clientMsgId, retrySendMsg, retryOldMsg, chatId)()
    }
  }

  private fun sendFileMessageFuture(
    localMediaBean: BaseChatMsgLocalMediaBean,
    callback: ChatInputListener?,
    clientMsgId: String,
    retrySendMsg: Boolean,
    retryOldMsg: InstantMessageBean?,
    chatId: String
  ): () -> Unit = {
    if (checkFileSize(localMediaBean.mediaSize)) {
      // When the listener returns no message on a retry, the old message in retryOldMsg is
      // uploaded instead; if both are null, nothing is uploaded. Files over the size limit never
      // reach the listener.
      callback?.sendMessage(clientMsgId, InstantMessageType.FILE, null, localMediaBean, retrySendMsg) { message ->
        (message ?: retryOldMsg)?.let { ChatUploadManager.getInstance().uploadFile(chatId, it, localMediaBean) }
      }
    }
  }

  /**
   * The video is sent from its album path; its first frame, saved as a JPEG in the image cache, is
   * the cover.
   */
  private fun sendVideoAlbumFileFuture(
    albumFile: AlbumFile,
    context: Context,
    chatId: String,
    callback: ChatInputListener?
  ): () -> Unit = {
    if (checkFileSize(albumFile.size)) {
      // The current time in the file name gives each send its own cover file.
      val coverPath = CacheDirectories.getImImgDir() + "video_cover_" + System.currentTimeMillis() + ".jpg"
      val retriever = android.media.MediaMetadataRetriever()
      try {
        retriever.setDataSource(context, albumFile.mediaUri)
        // getFrameAtTime can return null, in which case no cover is written, but the bean below
        // still points at coverPath.
        retriever.getFrameAtTime(0)?.let { frame ->
          FileUtil.ensureFile(coverPath)
          FileOutputStream(coverPath).use { frame.compress(android.graphics.Bitmap.CompressFormat.JPEG, 85, it) }
        }
      } catch (e: Exception) {
        // Extraction errors are only printed; the message is still sent, possibly without a cover
        // file.
        e.printStackTrace()
      } finally {
        // The retriever is released in finally, so native resources are freed on both the success
        // and the failure path.
        retriever.release()
      }
      // duration is divided by 1000 into a float, so 15300 becomes 15.3.
      val localMediaBean = BaseChatMsgLocalMediaBean(
        albumFile.mediaPath ?: "",
        mediaCoverUri = Uri.fromFile(java.io.File(coverPath)).toString(),
        mediaIndex = "chat_media_index_original",
        mediaWidth = albumFile.width.toInt(), mediaHeight = albumFile.height.toInt(),
        mediaLength = albumFile.duration / 1000f, mediaSize = albumFile.size
      )
      // Video messages are created with an empty clientMsgId and no batch info.
      sendVideoMessage(chatId, callback, "", localMediaBean)
    }
  }

  private fun isPrivacyGranted(): Boolean = queryPrivacyGranted()

  /**
   * Image sending is gated on this SDK flag from ASMPrivacyUtil.
   */
  private fun queryPrivacyGranted(): Boolean = ASMPrivacyUtil.isSdkEnabled()

  /**
   * Same flow as sendAudioBean, but the upload goes through uploadImage.
   */
  private fun sendImageBean(batchInfo: MsgBatchInfo?, chatId: String, localMediaBean: BaseChatMsgLocalMediaBean, message: InstantMessageBean?) {
    if (message != null) {
      batchInfo?.let { message?.batchInfo(batchInfo) }
      ChatUploadManager.getInstance()
        .uploadImage(chatId, message, localMediaBean)
    }
  }

  fun sendImageMessage(
    chatId: String,
    callback: ChatInputListener?,
    clientMsgId: String,
    localMediaBean: BaseChatMsgLocalMediaBean,
    retrySendMsg: Boolean = false,
    batchInfo: MsgBatchInfo? = null
  ): Boolean {

    // Returns false without calling the listener when chatId is empty or the privacy flag is off.
    // Otherwise it returns true, even when the callback is null.
    if (chatId.isEmpty() || !isPrivacyGranted()) {
      return false
    }

    callback?.sendMessage(
      clientMsgId,
      if (localMediaBean.livePhotoInfo != null) InstantMessageType.LIVE_PHOTO else InstantMessageType.IMAGE,
      null,
      localMediaBean,
      retrySendMsg
    ) { message -> sendImageBean(batchInfo, chatId, localMediaBean, message) }

    return true
  }

  fun containsAtUser(atUsers: List<InstantMessageContentBean.Text.AtUser?>?, passport: String?): Boolean {
    // True when any at-user matches the passport or is the literal "all"; a null list gives false.
    return atUsers?.find { user -> user?.passport == passport || user?.passport == "all" } != null
  }

  fun sendAlbumFile(
    chatId: String,
    callback: ChatInputListener?, img: AlbumFile,
    batchInfo: MsgBatchInfo? = null
  ) {
    // The copy and the send run inside a Core.task() job that is enqueued, not directly in the
    // caller.
    Core.task()
      .call { sendAlbumImage(img, chatId, callback, batchInfo) }
      .enqueue()
  }

  private fun sendAlbumImage(
    file: AlbumFile,
    chatId: String,
    callback: ChatInputListener?,
    batchInfo: MsgBatchInfo?
  ) {
    val uri = file.mediaUri
    val isGif = file.isGif
    // The content URI is copied into the IM image cache first; an empty path means the copy
    // failed, and the send is dropped without notice.
    val orientedFilePath = copyAlbumUriToFile(uri, isGif)
    if (orientedFilePath.isEmpty()) return
    val localMediaBean = BaseChatMsgLocalMediaBean(
      orientedFilePath,
      mediaIndex = "chat_media_index_original",
      mediaWidth = file.width.toInt(), mediaHeight = file.height.toInt(), mediaSize = file.size,
      livePhotoInfo = file.livePhotoInfo,
      isUseOrigin = file.isUseOrigin
    )
    sendImageMessage(
      chatId = chatId,
      callback = callback,
      localMediaBean = localMediaBean,
      clientMsgId = "",
      batchInfo = batchInfo
    )
  }


  /**
   * Hour buckets in the default locale: 0–5 dawn, 6–11 morning, 12–13 noon, 14–17 afternoon, 18–23
   * night. For example 13:30 gives the noon text, and 19:00 gives night. Any exception leaves "".
   */
  private fun getDayPeriodText(msgTimeMillis: Long): String {
    var periodText = ""

    try {
      val sdf = SimpleDateFormat("H", Locale.getDefault())
      val currentHourOfDay = Integer.parseInt(sdf.format(msgTimeMillis))
      periodText = when (currentHourOfDay) {
        in 0..5 -> {
          Core.context()
            .getString(ResourceIds.biz_message_chat_time_today_dawn)
        }

        in 6..11 -> {
          Core.context()
            .getString(ResourceIds.biz_message_chat_time_today_morning)
        }

        in 12..13 -> {
          Core.context()
            .getString(ResourceIds.biz_message_chat_time_today_noon)
        }

        in 14..17 -> {
          Core.context()
            .getString(ResourceIds.biz_message_chat_time_today_afternoon)
        }

        else -> {
          return Core.context()
            .getString(ResourceIds.biz_message_chat_time_today_night)
        }
      }

    } catch (e: Exception) {
      e.printStackTrace()
    }

    return periodText
  }

  private fun getChineseWeekdayName(msgTimeMillis: Long): String {
    val days = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
    val calendar = Calendar.getInstance()
    calendar.setTime(Date(msgTimeMillis))
    // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so Wednesday (4) maps to index 3, "星期三".
    val i = calendar.get(Calendar.DAY_OF_WEEK) - 1 // 星期天为 0，所以需要减 1
    return if (i < 0 || i >= days.size) days[i] else days[i]
  }

  fun sendImageUri(
    chatId: String,
    callback: ChatInputListener?,
    imgUri: Uri,
    albumWidth: Int,
    albumHeight: Int,
    isGif: Boolean = false,
    isUseOrigin: Boolean = false,
    fileSize: Long = 0L
  ) {
    // Width, height and size come from the caller because a bare URI carries no album metadata;
    // fileSize defaults to 0.
    Core.task()
      .call {
        sendUriImage(
          imgUri, isGif, albumWidth, albumHeight, fileSize,
          isUseOrigin, chatId, callback
        )
      }
      .enqueue()
  }

  private fun sendUriImage(
    uri: Uri,
    isGif: Boolean,
    albWidth: Int,
    albHeight: Int,
    fileSize: Long,
    isUseOrigin: Boolean,
    chatId: String,
    callback: ChatInputListener?
  ) {
    // Same copy-then-send flow as sendAlbumImage, without batch info or live-photo data.
    val orientedFilePath = copyAlbumUriToFile(uri, isGif)
    if (orientedFilePath.isEmpty()) return
    val localMediaBean = BaseChatMsgLocalMediaBean(
      orientedFilePath,
      mediaIndex = "chat_media_index_original",
      mediaWidth = albWidth,
      mediaHeight = albHeight, mediaSize = fileSize,
      isUseOrigin = isUseOrigin
    )
    sendImageMessage(
      chatId = chatId, callback = callback,
      clientMsgId = "",
      localMediaBean = localMediaBean
    )
  }

  /**
   * The upload starts with the video cover through uploadVideoCover. No batch info is attached on
   * this path.
   */
  private fun sendVideoBean(chatId: String, localMediaBean: BaseChatMsgLocalMediaBean, message: InstantMessageBean?) {
    if (message != null) {
      ChatUploadManager.getInstance()
        .uploadVideoCover(chatId, message, localMediaBean)
    }
  }

  fun sendVideoMessage(
    chatId: String,
    callback: ChatInputListener?,
    clientMsgId: String,
    localMediaBean: BaseChatMsgLocalMediaBean,
    retrySendMsg: Boolean = false
  ) {

    callback?.sendMessage(
      clientMsgId,
      InstantMessageType.VIDEO,
      null,
      localMediaBean,
      retrySendMsg
    ) { message -> sendVideoBean(chatId, localMediaBean, message) }
  }

  private fun getSingleFileSizeLimit(): Long {
    // The server config gives the limit in MB: 20 becomes 20 * 1024 * 1024 = 20971520 bytes. With
    // no config the limit is 104857600 bytes, 100 MB.
    val fileSelectorConfigEntity = ServerConfigManager2.getInstance().fileSelectorConfig
    val singleFileSize = fileSelectorConfigEntity?.singleFileSize

    //配置单位为M，未配置时为100M
    return if (singleFileSize != null) singleFileSize * 1024 * 1024L else 104857600L
  }

  private fun compareMessages(bean: InstantMessageBean, other: InstantMessageBean): Int {
    return compareBySendTime(bean, other)
  }

  fun hasAnyPermission(groupId: String, encPassport: String, vararg permissionTypes: ChatMemberPermissionType): Boolean {
    // A member has one permission value, which is matched against the requested types; an empty
    // vararg always gives false.
    val permissionValue = GroupChatViewModel.getPermissionType2(groupId, encPassport)
    return permissionTypes.find { e -> e.value == permissionValue } != null
  }

  /**
   * @param imMsg 即时消息
   */
  fun buildChatMsgBean(imMsg: InstantMessageBean?, adjacentPreMsg: BaseChatMsgBean?,
                       justReactEmojiItem: ReactEmojiMsgInfo? = null): BaseChatMsgBean? {
    // 先判断imMsg是否为null，如果为null，则后续与之关联的对象为null就ok
    val imMsgAdjacentPre: BaseChatMsgBean? = imMsg?.let {
      // 如果imMsg不为null，则判断adjacentPreMsg(上一条数据)是否为null，如果为null，认为
      // imMsg对应的BaseChatMsgBean需要显示时间
      val isImMsgAdjacentPreShowTime = adjacentPreMsg?.message?.let {

        // The gap is measured against the predecessor's anchor (showTimePair.second), the time of
        // the last shown stamp, not the predecessor's own send time. With a stamp at 10:00,
        // messages at 10:03 and 10:06 give gaps of 3 and 6 minutes, so 10:06 shows a stamp. A
        // missing predecessor or predecessor message means the time is shown.
        isTimeGapOverFiveMinutes(imMsg.sendTime, adjacentPreMsg.showTimePair.second)
      } ?: true
      // A shown stamp becomes the new anchor; a hidden one carries the predecessor's anchor
      // forward so later gaps keep measuring from it.
      val showTimePair = Pair(
        isImMsgAdjacentPreShowTime,
        if (isImMsgAdjacentPreShowTime) imMsg.sendTime else {
          if (adjacentPreMsg != null) {
            adjacentPreMsg.showTimePair.second
          } else {
            imMsg.sendTime
          }
        },
      )
      BaseChatMsgBean(imMsg, showTimePair, justReactEmojiItem)
    }
    return imMsgAdjacentPre
  }

  /**
   * @param imMsgList 即时消息列表（降序）
   */
  fun buildChatMsgList(imMsgList: List<InstantMessageBean>?): List<BaseChatMsgBean>? {
    // Null or empty input returns null, not an empty list.
    if (imMsgList.isNullOrEmpty()) return null

    val baseChatMsgBeanList: MutableList<BaseChatMsgBean> = mutableListOf()

    // 先把first节点放进去，且first节点一定展示时间
    baseChatMsgBeanList.add(BaseChatMsgBean(imMsgList[imMsgList.size - 1], Pair(true, imMsgList[imMsgList.size - 1].sendTime)))
    // 初始list中，至少有1条数据
    if (imMsgList.size > 1) {
      // 筛选需要显示时间的数据
      var lastShowTimeMsg = imMsgList[imMsgList.size - 1].sendTime
      // The input is newest-first, so walking from the second-to-last index down to 0 produces an
      // oldest-first output.
      for (index: Int in (imMsgList.size - 2)  downTo 0) {
        // Example: messages at 10:00, 10:03, 10:06, 10:12 oldest-first. 10:03 is hidden with
        // anchor 10:00, 10:06 is shown and becomes the anchor, and 10:12 (6 min later) is shown
        // too.
        val justIsImMsgAdjacentPreShowTime = isTimeGapOverFiveMinutes(imMsgList[index].sendTime, lastShowTimeMsg)
        val justShowTimePair = Pair(
          justIsImMsgAdjacentPreShowTime,
          if (justIsImMsgAdjacentPreShowTime) imMsgList[index].sendTime else lastShowTimeMsg
        )
        baseChatMsgBeanList.add(BaseChatMsgBean(imMsgList[index], justShowTimePair))
        // The anchor moves only when a stamp is shown, matching the rule in buildChatMsgBean.
        if (justIsImMsgAdjacentPreShowTime) {
          lastShowTimeMsg = imMsgList[index].sendTime
        }
      }
    }

    return baseChatMsgBeanList.toList()
  }

  fun checkFileSize(fileSize: Long): Boolean {
    // The limit is exclusive: a size equal to it passes, and one byte over shows the toast and
    // returns false.
    if (fileSize > getSingleFileSizeLimit()) {
      ToastUtils.showToast(Core.context(), "该媒体资源过大，请重新选择")
      return false
    }
    return true
  }

  /**
   * Reads the banned flag of the group's info; isGroupBanned below checks for status 2 instead.
   */
  fun isGroupInfoBanned(groupId: String?): Boolean {
    if (groupId.isNullOrEmpty()) return false
    return GroupChatViewModel.getInstance(groupId)?.isGroupBanned == true
  }

  fun isGroupBanned(groupId: String): Boolean {
    val groupChat = GroupChatViewModel.getInstance(groupId)
    // A missing view model counts as not banned; only status 2 counts as banned.
    return groupChat != null && groupChat.groupStatus == 2
  }

  fun isNormalChatState(data: ChatListItemBean): Boolean {
    return ChatState.NORMAL == data.chatState
  }

  /**
   * @param   currMsgTimeMillis   当前消息的发送时间
   * @param   adjacentMsgTimeMillis  需要和当前消息进行比较的时间
   */
  fun isTimeGapOverFiveMinutes(currMsgTimeMillis: Long, adjacentMsgTimeMillis: Long): Boolean {
    // The gap must exceed 300000 ms, five minutes. Exactly 5:00 apart gives false, and the
    // argument order does not matter because of abs.
    return abs(currMsgTimeMillis - adjacentMsgTimeMillis) > 300000L
  }

  /**
   * The passport as encPassport fields carry it (group members, profiles): under decryptPassport's key.
   */
  fun encryptPassport(mainAccount: String?): String {
    // A null account gives "" without calling Encrypt.
    return mainAccount?.let { Encrypt.getEncryptedParams(mainAccount, "PASSPORT_KEY_16B") } ?: ""
  }
  fun resizeImageUrl(original: String, index: String): String {
    // Thumbnail asks for width 50 and normal for the screen width, both with unbounded height. Any
    // other index, including "chat_media_index_original", returns the URL as is.
    return when (index) {
      "chat_media_index_thumbnail" -> ImageUrlBuilder.buildThumbUrl(original, 50, Int.MAX_VALUE)
      "chat_media_index_normal" -> ImageUrlBuilder.buildThumbUrl(original, SystemUtils.getScreenWidth(), Int.MAX_VALUE)
      else -> original
    }
  }

  fun buildIMUserInfo(groupId: String, updateTime: Long, chatMember: ChatMember): IMUserInfoBean {
    // The stored user id is the decrypted passport. System members get userType 1, a missing
    // permission falls back to MEMBER, and missing texts become "".
    return IMUserInfoBean.newBuilder(decryptPassport(chatMember.encPassport), groupId).avatar(chatMember.backgroundHead ?: "")
      .name(chatMember.nick ?: "").nickRemark(chatMember.userInfo?.nickRemark ?: "").nickInGroup(chatMember.userInfo?.nickInGroup ?: "").permission(chatMember.permissionType ?: ChatMemberPermissionType.MEMBER.value)
      .userType(if (chatMember.userInfo?.isSystem == true) 1 else 0).updateTime(updateTime).muteInfoJson(JsonUtils.toJsonSafe(chatMember.muteInfo ?: "")).build()
  }

  /**
   * @param   spanConfig   构建String Span的配置项
   * @param   liveChatMemberMap  获取群成员数据
   * @param   onSkipCallback  点击操作的回调
   * @param   contentBean     接口返回的数据
   */
  fun buildNotificationText(
    contentBean: InstantMessageContentBean.Notification?, liveChatMemberMap: LiveData<HashMap<String, ChatMember>>? = null,
    onSkipCallback: Function1<InstantMessageContentBean.Notification.Operation, Unit>? = null,
    spanConfig: SpanConfig = SpanConfig.DEFAULT
  ): CharSequence {
    // The member map's current value is read once; later LiveData updates do not rebuild this
    // text.
    val originText = if (contentBean?.text.isNullOrEmpty()) "" else contentBean?.text
    return buildSpannableText(originText, spanConfig, contentBean?.operationMap, liveChatMemberMap?.value, onSkipCallback)
  }


  /**
   * 构建Span的文本数据
   * @param   spanConfig   构建String Span的配置项
   * @param   chatMemberMap  获取群成员数据
   * @param   onSkipCallback  点击操作的回调
   * @param   originText     接口返回的数据
   */
  fun buildSpannableText(
    originText: String?,
    spanConfig: SpanConfig,
    operationMap: Map<String, InstantMessageContentBean.Notification.Operation>?,
    chatMemberMap: HashMap<String, ChatMember>?,
    onSkipCallback: Function1<InstantMessageContentBean.Notification.Operation, Unit>?
  ): CharSequence {
    // Each loop pass consumes a prefix of the remaining text: an <em> block, an icon label, or the
    // plain text before whichever of the two comes first.
    if (originText.isNullOrEmpty()) return ""

    //解析开始
    var left: String = originText
    var builder = SpannableStringBuilder()
    while (left.length > 0) {
      //寻找<em></em>的位置
      val firstStart = left.indexOf("<em>")
      //寻找消息Label的位置
      val firstLabel = MessageLabels.labels.filter { left.contains(it.text) }.map { left.indexOf(it.text) }.minOrNull() ?: -1
      if (firstStart == -1 && firstLabel == -1) {
        //都不包含，补充剩余的文本数据
        builder.append(left)
        left = ""
        continue
      }
      // When an <em> block and a label both start at 0, the <em> block is handled first.
      if (firstStart == 0) {
        //消费掉括号部分
        left = consumeEmphasis("<em>", operationMap, chatMemberMap, spanConfig, onSkipCallback, left, builder)
        continue
      } else if (firstLabel == 0) {
        //消费掉icon部分
        for (i in MessageLabels.labels) {
          // The first label in list order whose first occurrence is at 0 is consumed, so list
          // order decides between labels that share a prefix.
          if (left.indexOf(i.text) == firstLabel) {
            left = consumeIconLabel(i, left, builder)
            break
          }
        }
        continue
      }
      //没到0的位置，先把之前的消息消耗掉
      val end = min(if (firstStart > 0) firstStart else Int.MAX_VALUE, if (firstLabel > 0) firstLabel else Int.MAX_VALUE).let {
        // The clamp keeps the substring inside the remaining text.
        if (it >= left.length) left.length else it
      }
      builder.append(left.substring(0, end))
      left = left.substring(end, left.length)
    }
    // Emoji spans are applied last, over the whole built text, so they sit alongside the click and
    // image spans.
    return EmojiManager.getInstance().replaceEmojiSpans(builder)
  }

  fun buildGiftMessage(
    targetId: String, count: Long, giftInfo: ChatGiftInfo
  ): InstantMessageContentBean.Gift {
    // The sender is the current IM user id and the send time is the moment of building.
    return InstantMessageContentBean.Gift.GiftBuilder()
      .sender(IM.imService().getUserId())
      .receiver(targetId)
      .giftCount(count)
      .sendTime(System.currentTimeMillis())
      .giftInfo(giftInfo).build()
  }

  /**
   * 整合群相关赋值代码到方法中
   * */
  fun collectGroupMemberUpdates(
    groupChatId: String, chatHomeUpdateTime: Long,
    groupChatHome: GroupChatHomeBean
  ): List<IMUserInfoBean> {
    val chatMemberUpdate = mutableListOf<ChatMember>()

    // A null removeList is treated as empty.
    val delChatMemberList = groupChatHome.removeList?.toMutableList() ?: mutableListOf()
    //被移除成员的passport列表
    val metDelChatMemberPassports = if (delChatMemberList.isNotEmpty()) {
      // Removed members are matched by userInfo.encPassport; a missing one is stored as "".
      delChatMemberList.map { it.userInfo?.encPassport ?: "" }.toMutableList()
    } else mutableListOf()

    //群主加入成员列表
    groupChatHome.owner?.let {
      // The owner is skipped if they also appear in the remove list.
      if (!metDelChatMemberPassports.contains(it.userInfo?.encPassport)) {
        chatMemberUpdate.add(it)
      }
    }
    //普通成员加入成员列表
    groupChatHome.memberList?.let {
      if (it.isNotEmpty()) {
        for (chatMember: ChatMember in it) {
          if (!metDelChatMemberPassports.contains(chatMember.userInfo?.encPassport)) {
            chatMemberUpdate.add(chatMember)
          }
        }
      }
    }
    // Removed members are still returned, as copies with permission OUT, so the stored record
    // marks them as out instead of leaving them unchanged.
    groupChatHome.removeList?.let {
      if (it.isNotEmpty()) {
        for (chatMember: ChatMember in it) {
          chatMemberUpdate.add(chatMember.copy(permissionType = ChatMemberPermissionType.OUT.value))
        }
      }
    }

    val resultGroupMemberInfoList = mutableListOf<IMUserInfoBean>()
    //更新全量列表
    for (newChatMember in chatMemberUpdate) {
      // Members are only keyed by their own encPassport field; those without one are skipped
      // entirely.
      if (newChatMember.encPassport.isNullOrEmpty()) continue
      // A member time of 0 or less falls back to the update time of the whole group home response.
      val justUpdateTime = if (newChatMember.updateTime <= 0L) {
        chatHomeUpdateTime
      } else {
        newChatMember.updateTime
      }

      if (TextUtils.equals(encryptPassport(AccountManager.getData().mainAccount), newChatMember.encPassport)) {
        resultGroupMemberInfoList.add(buildIMUserInfo(groupChatId, justUpdateTime, newChatMember))
      } else {
        //更新群成员
        val resultGroupMemberInfo = buildIMUserInfo(groupChatId, justUpdateTime, newChatMember)
        resultGroupMemberInfoList.add(resultGroupMemberInfo)
      }
    }
    return resultGroupMemberInfoList
  }

  fun buildPrivateChatHome(chatListItemBean: ChatListItemBean): PrivateChatHomeBean {
    // Prefers the stored JSON user info. When it is empty, or parsing yields null, the info is
    // rebuilt from the list item, with encPassport made by encrypting chatId.
    var info = if (chatListItemBean.privateUserInfo.isNullOrEmpty()){
      null
    }else{
      JsonUtils.fromJsonClass(
        chatListItemBean.privateUserInfo, BaseChatUserInfo::class.java
      )
    }

    return PrivateChatHomeBean().apply {
      if (info == null) {
        info = BaseChatUserInfo(
          nick = chatListItemBean.chatInfo?.chatName,
          encPassport = encryptPassport(chatListItemBean.chatId),
          head = chatListItemBean.chatInfo?.chatAvatar,
          isSystem = chatListItemBean.chatType == InstantChatType.SYSTEM,
          isAi = chatListItemBean.chatInfo?.chatIsAi ?: false,
          isAiBot = chatListItemBean.chatInfo?.chatIsAiBot ?: false
        )
      }

      // info is non-null here because the branch above fills it when parsing gave nothing.
      this.userInfo = info!!

      conversationId = chatListItemBean.chatInfo?.conversationId ?: ""

      isFromDB = true
    }
  }

  /**
   * 将相册路径的文件拷贝到指定目录
   */
  fun copyAlbumUriToFile(albumUri: Uri, isGif: Boolean): String {
    // The file name is the URI's last segment, "_", then the current millis; only GIFs get an
    // extension (".gif").
    val targetImagePath = CacheDirectories.getImImgDir() + albumUri.lastPathSegment + "_" + System.currentTimeMillis() +
      if (isGif) ".gif" else ""
    val buffer = ByteArray(1024)
    var outS: BufferedOutputStream? = null
    var inS: BufferedInputStream? = null
    return try {
      inS = BufferedInputStream(Core.context().contentResolver.openInputStream(albumUri))
      FileUtil.ensureFile(targetImagePath)
      outS = BufferedOutputStream(FileOutputStream(targetImagePath))
      // Copies in 1 KB chunks until read returns 0 or less.
      while (true) {
        val read = inS.read(buffer)
        if (read <= 0) break
        outS.write(buffer, 0, read)
      }
      targetImagePath
    } catch (e: Exception) {
      e.printStackTrace()
      ""
    } finally {
      // Both streams are closed in finally, input first; close errors are only printed.
      if (inS != null) {
        try {
          inS.close()
        } catch (e: IOException) {
          e.printStackTrace()
        }
      }
      if (outS != null) {
        try {
          outS.close()
        } catch (e: IOException) {
          e.printStackTrace()
        }
      }
    }
  }

  fun isOwnerOrAdmin(groupId: String): Boolean {
    // The current account is checked in encrypted form, the same form GroupChatViewModel keys
    // members by.
    return hasAnyPermission(
      groupId, getEncryptedMainAccount(), ChatMemberPermissionType.OWNER, ChatMemberPermissionType.ADMIN
    )
  }

  fun getFileContent(imMsg: InstantMessageBean): InstantMessageContentBean.File? {
    return try {
      // Content that is not File content, null included, makes the cast throw, so the method
      // returns null.
      imMsg.contentBean as InstantMessageContentBean.File
    } catch (e: Exception) {
      null
    }
  }

  fun getEncryptedMainAccount(): String {
    val holder = AccountManager
    // With no logged-in account this returns "" instead of encrypting.
    return if (holder.getData().mainAccount == null) "" else encryptPassport(holder.getData().mainAccount)
  }

  fun sendVideoAlbumFile(context: Context, chatId: String, callback: ChatInputListener?, albumFile: AlbumFile) {
    // Like sendFileMessage, the work runs on the IO dispatcher in GlobalScope.
    GlobalScope.launch(Dispatchers.IO) {
      sendVideoAlbumFileFuture(albumFile, context, chatId, callback)()
    }
  }

  fun addMessageListener(chatId: String, messageListener: IM.MessageListener<InstantMessageBean>) {
    messageListeners[chatId] = WeakReference(messageListener)
  }

  fun getMediaBean(imMsg: InstantMessageBean): BaseChatMsgLocalMediaBean? {
    // An in-memory local bean is used directly; otherwise mediaData is parsed from JSON, and a
    // parse failure gives null.
    val mediaBean = imMsg.mediaBean
    return if (mediaBean is BaseChatMsgLocalMediaBean) {
      mediaBean
    } else try {
      JsonUtils.fromJsonClass(
        imMsg.mediaData,
        BaseChatMsgLocalMediaBean::class.java
      )
    } catch (e: Exception) {
      null
    }
  }

  fun sortMessages(list: List<InstantMessageBean>): List<InstantMessageBean> {
    // sortedWith()创建并返回一个新的排序后的列表，而不修改原列表
    return list.sortedWith { bean, other -> MessageUtils.compareMessages(bean, other)
    }
  }

  fun buildDraftText(text: String?): CharSequence {
    if (text.isNullOrEmpty()) return ""
    val prefix = Core.context().getString(ResourceIds.biz_message_chat_list_draft)
    val resProvider = ThemeManager.getInstance()
    // The prefix color is resolved through the current theme. Only the prefix is colored, and
    // INCLUSIVE_EXCLUSIVE makes text inserted at its start take the color.
    val themeRes = resProvider.getThemeColor(Core.context(), ColorRes2.red_4e)
    val redCss = ForegroundColorSpan(Core.context().resources.getColor(themeRes))
    val spanString = SpannableString(prefix + text)
    spanString.setSpan(redCss, 0, prefix.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return spanString
  }

  fun formatChatTime(msgTimeMillis: Long): String {
    var formattedTime = ""

    try {
      // Starts as period text plus 12-hour "hh:mm", e.g. 14:05 becomes the afternoon text plus
      // "02:05". Only today with 24-hour mode replaces it with "HH:mm".
      val dayPeriod = getDayPeriodText(msgTimeMillis)
      val sdf = SimpleDateFormat("hh:mm", Locale.getDefault())

      formattedTime = dayPeriod + sdf.format(msgTimeMillis)

      if (DateUtils.isToday(msgTimeMillis)) {
        if (DateFormat.is24HourFormat(Core.context())) {
          formattedTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(msgTimeMillis)
        }
      } else {

        // Adding one day and testing isToday detects yesterday, which is then shown as the
        // yesterday text plus the 12-hour time.
        if (DateUtils.isToday(msgTimeMillis + 24 * 60 * 60 * 1000)) {
          formattedTime=Core.context().getString(ResourceIds.biz_message_chat_time_yesterday) + formattedTime
        } else {
          val chineseWeekday: String
          // Within this Monday–Sunday week the weekday name is the prefix; older times get a
          // "yyyy年M月d日" date, still followed by the time.
          if (isInCurrentWeek(msgTimeMillis)) {
            chineseWeekday = getChineseWeekdayName(msgTimeMillis)
            formattedTime = chineseWeekday + formattedTime
          } else {
            val dateFormat = SimpleDateFormat("yyyy年M月d日", Locale.getDefault())
            formattedTime = dateFormat.format(msgTimeMillis) + formattedTime
          }
        }
      }
    } catch (e: IllegalArgumentException) {
      e.printStackTrace()
      formattedTime = ""
    }

    return formattedTime
  }

  fun formatSimpleTime(msgTimeMillis: Long): String {
    var formattedTime = ""
    try {
      // Unlike formatChatTime, older days show only a label or date, with no time of day.
      if (isSameDay(msgTimeMillis)) {
        if (!DateFormat.is24HourFormat(Core.context())) {
          formattedTime = getDayPeriodText(msgTimeMillis) +
            SimpleDateFormat("hh:mm", Locale.getDefault()).format(msgTimeMillis)
        } else {
          formattedTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(msgTimeMillis)
        }
      } else {
        // One day added to the time matching today means the message is from yesterday.
        if (isSameDay(msgTimeMillis + 24 * 60 * 60 * 1000)) {
          formattedTime = Core.context().getString(ResourceIds.biz_message_chat_time_yesterday)
        } else if (isInCurrentWeek(msgTimeMillis)) {
          formattedTime = getChineseWeekdayName(msgTimeMillis)
        } else {
          formattedTime = SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(msgTimeMillis)
        }
      }
    } catch (e: IllegalArgumentException) {
      e.printStackTrace()
      formattedTime = ""
    }
    return formattedTime
  }

  fun buildColorText(colorResId: Int, colorText: String, normalText: String): CharSequence {
    val spanString = SpannableString(colorText + normalText)
    // colorResId is used directly as a color resource, not resolved through the theme as in
    // buildDraftText.
    val redCss = ForegroundColorSpan(Core.context().resources.getColor(colorResId))
    spanString.setSpan(redCss, 0, colorText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return spanString
  }

  fun getMessageListener(chatId: String?): IM.MessageListener<InstantMessageBean>? {
    // Returns null for an empty id, for an unregistered chat, or when the listener has already
    // been collected.
    return if (TextUtils.isEmpty(chatId)) {
      null
    } else if (messageListeners[chatId] != null) messageListeners[chatId]!!.get() else null
  }

  fun removeMessageListener(chatId: String) {
    if (messageListeners[chatId] != null) {
      // The reference is cleared before the entry is removed, so anyone still holding the
      // WeakReference sees it as empty.
      messageListeners[chatId]!!.clear()
    }
    messageListeners.remove(chatId)
  }

  fun dispatchContentBean(
    callback: ChatInputListener?, textContentBean: InstantMessageBean.IContentBean,
    batchInfo: MsgBatchInfo? = null
  ) {
    // Text content bypasses the upload flow; it goes straight to the listener together with the
    // optional batch info.
    callback?.sendTextMessage(textContentBean, batchInfo)
  }

  fun compareBySendTime(o1: InstantMessageBean, o2: InstantMessageBean): Int {
    // Newer first: a positive diff (o2 newer) returns 1, which puts o1 after o2.
    var diff = o2.sendTime - o1.sendTime
    // Equal send times fall back to msgId when both ids are positive: ids 5 and 9 give diff 4, so
    // id 9 comes first.
    if (diff == 0L && o1.msgId > 0 && o2.msgId > 0) {
      diff = (o2.msgId - o1.msgId).toLong()
    }
    // Zero is returned when neither send time nor ids tell the messages apart.
    return if (diff < 0) -1 else if (diff > 0) 1 else 0
  }

  /**
   * Base64-decodes the input and AES-decrypts it with the key bytes, then builds a String with the
   * default charset. Null input or any failure gives "". The default key matches the one
   * encryptPassport uses.
   */
  fun decryptPassport(encPassport: String?, encKey: String = "PASSPORT_KEY_16B"): String {
    var newPassport = ""
    try {
      encPassport?.let {
        val base64Api = ModuleLoader.getInstance(IBase64Api::class.java)
        newPassport =
          String(
            AesCipher.decrypt(
              base64Api.decode(encPassport.toByteArray()),
              encKey.toByteArray()
            )
          )
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return newPassport
  }
}
