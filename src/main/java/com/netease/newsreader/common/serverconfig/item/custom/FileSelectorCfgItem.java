/*
 * Declares a server config item whose value type is FileSelectorCfgEntity, a plain holder of
 * optional Integer and Long limits, several with an IMAlbum variant.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.activity.compiler.api.nio.SerializerByNIO;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

@SerializerByNIO
public class FileSelectorCfgItem extends BaseCfgItem<FileSelectorCfgItem.FileSelectorCfgEntity> {
    /**
     * Returns the entity class, which is the same as the generic argument, as the value type.
     */
    @Override
    public Class getValueType() {
        return FileSelectorCfgEntity.class;
    }

    /**
     * 实体类
     */
    @SerializerByNIO
    public static class FileSelectorCfgEntity implements IGsonBean, IPatchBean {
        /**
         * The fields are boxed, so with Gson a key missing from the payload leaves the field null
         * rather than 0.
         */
        public Integer singleFileSize;
        public Integer singleImgSize;
        public Integer singleImgSizeForIMAlbum;
        public Long    singleVideoDurationLimit;
        public Long    singleVideoDurationLimitForIMAlbum;
        public Integer singleVideoSize;
        public Integer singleVideoSizeForIMAlbum;
        public Integer totalImgSize;
        public Integer totalImgSizeForIMAlbum;
    }
}
