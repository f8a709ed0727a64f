/*
 * An activity that hosts a single fragment and adds nothing to its base class.
 */
package com.netease.community.modules.publish.publish;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

public class ReaderPublishActivity extends SingleFragmentActivity {
}
