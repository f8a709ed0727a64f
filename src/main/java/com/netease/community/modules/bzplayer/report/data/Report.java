/*
 * Common type for the report payloads; it declares no members and only combines two bean
 * interfaces.
 */
package com.netease.community.modules.bzplayer.report.data;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public interface Report extends IPatchBean, IGsonBean {
}
