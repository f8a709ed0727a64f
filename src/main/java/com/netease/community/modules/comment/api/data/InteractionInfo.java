/*
 * Plain bean of a user's avatar, name, action count and a flag for whether to show the action,
 * with a getter and setter beside each field.
 */
package com.netease.community.modules.comment.api.data;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class InteractionInfo implements IPatchBean,IGsonBean {

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	private String userAvatar;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	private String userName;

	public int getActionTimes() {
		return actionTimes;
	}

	public void setActionTimes(int actionTimes) {
		this.actionTimes = actionTimes;
	}

	/**
	 * Stays 0 until set, and showAction stays false.
	 */
	private int actionTimes;



	public boolean isShowAction() {
		return showAction;
	}

	public void setShowAction(boolean showAction) {
		this.showAction = showAction;
	}

	private boolean showAction;

}
