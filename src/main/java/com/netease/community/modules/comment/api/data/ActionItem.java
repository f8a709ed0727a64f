/*
 * Describes one entry of a popup menu: an id fixed at construction, a label returned by both
 * getTitle and getLabel, an int that getIconRes hands back as the icon, and a key-value bag for
 * caller data.
 */
package com.netease.community.modules.comment.api.data;

import com.netease.cm.core.Core;

import app.res.ColorRes2;
import popup2.PopupMenuHelper;

import java.util.HashMap;
import java.util.Map;

public class ActionItem implements PopupMenuHelper.PopupItem {

	private int itemId;
	private int type;
	private int colorRes = ColorRes2.milk_black33;
	private boolean enabled = true;
	private String text;
	private Map<String, Object> extras = new HashMap<>();

	public ActionItem(int itemId) {
		this.itemId = itemId;
	}

	@Override
	public String getTitle() {
		return text;
	}

	@Override
	public int getIconRes() {
		return type;
	}

	/**
	 * Returns this so calls chain, and a repeated key replaces the earlier value.
	 */
	public ActionItem putExtra(String key, Object o) {
		extras.put(key, o);
		return this;
	}

	public Object getExtra(String key) {
		return extras.get(key);
	}

	public int getItemId() {
		return itemId;
	}

	public String getLabel() {
		return text;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Looks up the string once from the application context's resources and stores the result as
	 * the label.
	 */
	public void setTextResource(int textId) {
		this.text = Core.context().getResources().getString(textId);
	}

	public void setText(String text) {
		this.text = text;
	}
}
