/*
 * Supplies a ReadAgent user and an int anonymous value.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import com.netease.newsreader.common.bean.ugc.ReadAgent;

public interface UserInfoProvider2 {

    ReadAgent getUser();

    int getAnonymous();
}
