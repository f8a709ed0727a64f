package com.netease.sdk.event.weview;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Payload of a page's "translate" call; the web view reads no field of it.
 */
public class NETranslateKeywords implements IPatchBean, IGsonBean {
}
