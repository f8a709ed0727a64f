package com.netease.sdk.event.weview;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Payload of a page's "updateTranslateState" call; the web view reads no field of it.
 */
public class NETranslateState implements IPatchBean, IGsonBean {
}
