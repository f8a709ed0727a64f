/*
 * A subclass of ImagesBean that adds no members of its own.
 */
package com.netease.community.modules.publishnew.fragment

import com.netease.community.modules.publish.api.bean.ImagesBean

class PreviewImagesBean : ImagesBean()
