package com.netease.community.biz.pc;

/**
 * Gives access to the profile user ID and reads or switches whether going to the profile page is
 * allowed.
 */
public interface ProfileHost {
    String getProfileUserId();

    boolean isCanGoProfilePage();

    void setCanGoProfilePage(boolean canGo);
}
