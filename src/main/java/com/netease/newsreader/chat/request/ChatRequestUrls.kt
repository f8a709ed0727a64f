/*
 * Holds the chat service's endpoint addresses as constant strings. Every public value except
 * GROUP_CARD_URL extends CHAT_BASE, while GROUP_CARD_URL is built on UrlConstants.mobileHost
 * instead. The values are computed once, when the object is first initialized, so a base URL that
 * changes afterwards does not reach them. @JvmField on each public value lets Java read it as a
 * static field, such as ChatRequestUrls.CREATE_GROUP, instead of going through INSTANCE and a
 * getter.
 */
package com.netease.newsreader.chat.request

import app.config2.UrlConstants

/**
 * The chat API's addresses: each is the API base, "chat/", and its own path.
 */
object ChatRequestUrls {

    private val CHAT_BASE = UrlConstants.ncBaseUrl + "chat/"

    /** The page that a group's share card links to. */
    @JvmField
    val GROUP_CARD_URL = UrlConstants.mobileHost + "chat/group-card"

    /**
     * The quoted segment is the address itself. Renaming a constant changes nothing a request
     * sends, while editing a segment changes where every user of that constant goes.
     */
    @JvmField
    val ACCEPT_GROUP_INVITE = CHAT_BASE + "accept-group-invite"

    @JvmField
    val ALBUM_SWITCH = CHAT_BASE + "album-switch"

    @JvmField
    val APPLY_TO_JOIN_GROUP = CHAT_BASE + "apply-to-join-group"

    @JvmField
    val CREATE_GROUP = CHAT_BASE + "create-group"

    /** The gifts the gift panel offers for one target (GET targetId, targetType). */
    @JvmField
    val GIFT_LIST = CHAT_BASE + "gift-list"

    /** Searches the user's groups by name for the share picker (encrypted body {"keyword"}). */
    @JvmField
    val SEARCH_GROUP = CHAT_BASE + "search-group"

    /** One page of the groups a share can go to (encrypted body {"kind","cursor","size"}). */
    @JvmField
    val SHARE_GROUP_LIST = CHAT_BASE + "share-group-list"

    /** Marks a customer-service bot message as liked (1) or disliked (2). */
    @JvmField
    val CS_MESSAGE_MARK = CHAT_BASE + "cs-message-mark"

    @JvmField
    val FILE_SWITCH = CHAT_BASE + "file-switch"

    /**
     * GET_ENC_PASSPORT_INFO here and GET_PASSPORT_INFO further down are separate paths, as are
     * QUERY_ENC_PASSPORTS and GET_PASSPORT_STATUS. Which one is used is decided where it is
     * called.
     */
    @JvmField
    val GET_ENC_PASSPORT_INFO = CHAT_BASE + "get-enc-passport-info"

    @JvmField
    val GET_GROUP_BRIEF = CHAT_BASE + "get-group-brief"

    @JvmField
    val GET_GROUP_DETAIL = CHAT_BASE + "get-group-detail"

    @JvmField
    val GET_GROUP_INVITES = CHAT_BASE + "get-group-invites"

    @JvmField
    val GET_GROUP_LIST = CHAT_BASE + "get-group-list"

    @JvmField
    val GET_HIVE_GROUP_LIST = CHAT_BASE + "get-hive-group-list"

    @JvmField
    val GET_JOINED_GROUP_LIST = CHAT_BASE + "get-joined-group-list"

    @JvmField
    val GET_GROUP_MEMBERS = CHAT_BASE + "get-group-members"

    @JvmField
    val GET_GROUP_MESSAGE_HISTORY = CHAT_BASE + "get-group-message-history"

    @JvmField
    val GET_GROUP_SETTINGS = CHAT_BASE + "get-group-settings"

    @JvmField
    val GET_GROUP_SUMMARY = CHAT_BASE + "get-group-summary"

    @JvmField
    val GET_MESSAGE_DETAIL = CHAT_BASE + "get-message-detail"

    @JvmField
    val GET_MESSAGE_REACTIONS = CHAT_BASE + "get-message-reactions"

    @JvmField
    val GET_PASSPORT_INFO = CHAT_BASE + "get-passport-info"

    @JvmField
    val GET_PASSPORT_STATUS = CHAT_BASE + "get-passport-status"

    @JvmField
    val GROUP_MEMBER_REMOVE = CHAT_BASE + "group-member-remove"

    @JvmField
    val GROUP_MODIFY = CHAT_BASE + "group-modify"

    @JvmField
    val GROUP_PRIVACY_PROPERTY = CHAT_BASE + "group-privacy-property"

    @JvmField
    val GROUP_SET_ADMIN = CHAT_BASE + "group-set-admin"

    @JvmField
    val GROUP_SET_JOIN_TYPE = CHAT_BASE + "group-set-join-type"

    @JvmField
    val GROUP_UPDATE_ANNOUNCEMENT = CHAT_BASE + "group-update-announcement"

    @JvmField
    val GROUP_UPDATE_WELCOME = CHAT_BASE + "group-update-welcome"

    /**
     * The NC_CHAT_ prefix marks no different base: these values extend the same CHAT_BASE. This
     * one's segment is exactly "group-albumn-list", as written.
     */
    @JvmField
    val NC_CHAT_GROUP_ALBUMN_LIST = CHAT_BASE + "group-albumn-list"

    @JvmField
    val NC_CHAT_GROUP_ALBUM_DELETE_CONTENT = CHAT_BASE + "group-album-delete-content"

    @JvmField
    val NC_CHAT_GROUP_ALBUM_DELETE_RECORD = CHAT_BASE + "group-album-delete-record"

    @JvmField
    val NC_CHAT_GROUP_ALBUM_PUBLISH = CHAT_BASE + "group-album-publish"

    @JvmField
    val NC_CHAT_GROUP_DISSOLVE = CHAT_BASE + "group-dissolve"

    @JvmField
    val NC_CHAT_GROUP_FILE_CLEAR = CHAT_BASE + "group-file-clear"

    @JvmField
    val NC_CHAT_GROUP_FILE_DELETE = CHAT_BASE + "group-file-delete"

    @JvmField
    val NC_CHAT_GROUP_FILE_LIST = CHAT_BASE + "group-file-list"

    @JvmField
    val NC_CHAT_GROUP_FILE_LIST_SEARCH = CHAT_BASE + "group-file-list-search"

    @JvmField
    val NC_CHAT_GROUP_FILE_UPLOAD = CHAT_BASE + "group-file-upload"

    @JvmField
    val NC_CHAT_GROUP_FRIENDS = CHAT_BASE + "group-friends"

    @JvmField
    val NC_CHAT_GROUP_FRIENDS_SEARCH = CHAT_BASE + "group-friends-search"

    @JvmField
    val NC_CHAT_GROUP_JOIN_AUDIT = CHAT_BASE + "group-join-audit"

    @JvmField
    val NC_CHAT_GROUP_MEMBER_INVITES = CHAT_BASE + "group-member-invites"

    @JvmField
    val NC_CHAT_GROUP_MEMBER_LIST = CHAT_BASE + "group-member-list"

    @JvmField
    val NC_CHAT_GROUP_SET_GLOBAL_MUTE = CHAT_BASE + "group-set-global-mute"

    @JvmField
    val NC_CHAT_GROUP_SET_NICKNAME = CHAT_BASE + "group-set-nickname"

    @JvmField
    val NC_CHAT_GROUP_SET_PERSONAL_MUTE = CHAT_BASE + "group-set-personal-mute"

    /**
     * Unlike its neighbours, this segment has no "group-" part, so the address is CHAT_BASE +
     * "leave".
     */
    @JvmField
    val NC_CHAT_LEAVE = CHAT_BASE + "leave"

    @JvmField
    val NC_CHAT_SET_USER_GROUP_CONFIG = CHAT_BASE + "set-user-group-config"

    @JvmField
    val POST_PUBLISH_REQUEST = CHAT_BASE + "post-publish-request"

    @JvmField
    val POST_TEXT_EDIT = CHAT_BASE + "post-text-edit"

    @JvmField
    val POST_TEXT_MESSAGE = CHAT_BASE + "post-text-message"

    @JvmField
    val QUERY_CHAT_BINDING = CHAT_BASE + "query-chat-binding"

    @JvmField
    val QUERY_ENC_PASSPORTS = CHAT_BASE + "query-enc-passports"

    @JvmField
    val REACT_TO_MESSAGE = CHAT_BASE + "react-to-message"

    @JvmField
    val REPORT_MESSAGE_READ = CHAT_BASE + "report-message-read"

    @JvmField
    val REPORT_READ_TIME = CHAT_BASE + "report-read-time"

    @JvmField
    val REVOKE_MESSAGE = CHAT_BASE + "revoke-message"

    /**
     * SEND_FILE_URLS and SEND_MEDIA_FILES are distinct segments, as are SEND_GROUP_MESSAGE and
     * POST_TEXT_MESSAGE, so the constant chosen fixes the address.
     */
    @JvmField
    val SEND_FILE_URLS = CHAT_BASE + "send-file-urls"

    @JvmField
    val SEND_GROUP_MESSAGE = CHAT_BASE + "send-group-message"

    @JvmField
    val PIN_MESSAGE = CHAT_BASE + "pin-message"

    /**
     * Pinning a message and cancelling a pin are two separate addresses rather than one path with
     * a flag.
     */
    @JvmField
    val CANCEL_PIN_MESSAGE = CHAT_BASE + "cancel-pin-message"

    @JvmField
    val SEND_MEDIA_FILES = CHAT_BASE + "send-media-files"

    @JvmField
    val SET_CHAT_MODE = CHAT_BASE + "set-chat-mode"

    @JvmField
    val SET_CHAT_NOTIFY = CHAT_BASE + "set-chat-notify"

    /** The chat socket's address (answer data {"address": ["host:port", ...]}). */
    @JvmField
    val SOCKET_ADDRESS = CHAT_BASE + "socket-address"

    @JvmField
    val UPDATE_MESSAGE_ACTION = CHAT_BASE + "update-message-action"

    @JvmField
    val VOICE_TO_TEXT = CHAT_BASE + "voice-to-text"
}
