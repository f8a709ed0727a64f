/*
 * Describes an emoji package: its identity (id, packageId, packageName), download data (url,
 * checksum, version, path), icon sources, a notice window, raw author info and the list of emojis
 * it contains. Two UI flags, select and preLoad, travel with the data. The emoji list is created
 * lazily: the add methods create it on first use, and the remove methods do nothing while it is
 * still null.
 */
package com.netease.community.modules.comment.api.emoji;

import com.google.gson.JsonObject;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.ArrayList;
import java.util.List;

public class EmojiPackage implements IPatchBean, IGsonBean {

	/**
	 * Package ids are kept as public static Long fields, not final constants, so any code can
	 * reassign them.
	 */
	public static Long SMALL_EMOJI_PACKAGE_ID = 3000L;
	private String checksum;
	public static Long CUSTOM_PACKAGE_ID = 1L;
	private String path;
	private String title;
	private String icon;
	private String iconPath;
	private String url;
	private String iconUrl;
	private JsonObject authorInfo;
	private Long id;
	private Long packageId;
	private String packageName;
	/**
	 * Defaults to "emoji" until a setter or parsed value replaces it.
	 */
	private String resourceType = "emoji";
	private long version;
	/**
	 * Start and end of the notice window, stored as raw long values.
	 */
	private long noticeStartTime;              //设置通知-生效
	private long noticeEndTime;                //设置通知-失效
	private boolean isSelect;                  //emoji界面选中标示
	private boolean preLoad;                  // 是否已加载过

	public void setPreLoad(boolean preLoad) {
		this.preLoad = preLoad;
	}

	public boolean isPreLoad() {
		return preLoad;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	/**
	 * Category of the package as an int, kept apart from resourceType.
	 */
	private int type;          //emoji类别标示
	private List<Emoji> emojis;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPackageId() {
		return packageId;
	}

	public void setPackageId(Long packageId) {
		this.packageId = packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getNoticeStartTime() {
		return noticeStartTime;
	}

	public void setNoticeStartTime(long noticeStartTime) {
		this.noticeStartTime = noticeStartTime;
	}

	public long getNoticeEndTime() {
		return noticeEndTime;
	}

	public void setNoticeEndTime(long noticeEndTime) {
		this.noticeEndTime = noticeEndTime;
	}

	@Deprecated
	public String getTitle() {
		return title;
	}

	@Deprecated
	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<Emoji> getEmojis() {
		return emojis;
	}

	public void setEmojis(List<Emoji> emojis) {
		this.emojis = emojis;
	}

	/**
	 * Creates the list on the first add, so setEmojis need not be called first, and appends at the
	 * end.
	 */
	public void addEmoji (Emoji emoji) {
		if (emojis == null) {
			emojis = new ArrayList<>();
		}
		emojis.add(emoji);
	}

	/**
	 * Inserts at index 0, shifting existing emojis right. On a null list the new list holds just
	 * this emoji.
	 */
	public void addEmojiToFirst(Emoji emoji) {
		if (emojis == null) {
			emojis = new ArrayList<>();
			emojis.add(emoji);
		} else {
			emojis.add(0, emoji);
		}
	}

	/**
	 * Matches by emoji id, not by object identity, and removeIf drops every entry with that id, so
	 * duplicates are removed together.
	 */
	public void removeEmoji(Emoji emoji) {
		if (emojis == null) {
			return;
		}
		emojis.removeIf(one -> one.getEmoId() == emoji.getEmoId());
	}

	/**
	 * Uses the same id rule with a raw id, and an id with no match leaves the list unchanged.
	 */
	public void removeEmoji(long id) {
		if (emojis == null) {
			return;
		}
		emojis.removeIf(one -> one.getEmoId() == id);
	}

	public void setAuthorInfo(JsonObject authorInfo) {
		this.authorInfo = authorInfo;
	}

	public JsonObject getAuthorInfo() {
		return authorInfo;
	}
}
