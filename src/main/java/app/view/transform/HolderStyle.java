/*
 * Reports two style values of an item: its HolderTransformType and its HeaderShadeType.
 */
package app.view.transform;

import com.netease.newsreader.common.biz.wrapper.HeaderShadeType;
import com.netease.newsreader.common.biz.wrapper.HolderTransformType;

public interface HolderStyle {
    /**
     * 获取该Item的转换类型
     *
     * @return HolderTransformType
     */
    HolderTransformType getTransformType();

    /**
     * 获取该Item的头图展示类型
     *
     * @return HeaderShadeType
     */
    HeaderShadeType getShadeType();
}
