package com.netease.sdk.event.weview;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * What a page sends with its "setOrientation" call: the screen mode it asks for ("landscape" or
 * another mode for portrait).
 */
public class Orientation implements IPatchBean, IGsonBean {
    public String mode;
}
