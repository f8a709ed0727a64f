package com.netease.sdk.h5default.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Payload of a page's night mask call; the web view reads no field of it.
 */
public class SetNightMask implements IPatchBean, IGsonBean {
}
