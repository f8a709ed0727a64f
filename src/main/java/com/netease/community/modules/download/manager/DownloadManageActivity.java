package com.netease.community.modules.download.manager;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

/**
 * 下载管理界面
 *
 */
public class DownloadManageActivity extends SingleFragmentActivity {
}
