package com.netease.community.biz.pc;

/**
 * Gives access to the profile user ID and switches whether going to the profile page is allowed.
 */
public interface ProfileHost {
    String getProfileUserId();

    void setCanGoProfilePage(boolean canGo);
}
