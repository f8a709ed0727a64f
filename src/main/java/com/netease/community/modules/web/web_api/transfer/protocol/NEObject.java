/*
 * Empty base that passes IGsonBean and IPatchBean on to subclasses such as NESelectedImage.
 */
package com.netease.community.modules.web.web_api.transfer.protocol;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class NEObject implements IGsonBean, IPatchBean {
}
