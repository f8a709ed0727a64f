package com.netease.community.modules.comment.api.data;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Interaction tag of a reader comment, as the comment bean receives it from Gson. No screen reads
 * its fields, so it declares none.
 */
public class InteractionTagInfo implements IPatchBean, IGsonBean {
}
