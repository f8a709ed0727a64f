/*
 * Builds the permission settings list. It puts visible-range checkbox items first, followed by
 * download and watermark items. The detail bean is read from MemoryCache2 under PARAM_DETAIL_BEAN
 * when the fragment has arguments, and it seeds the checkbox model's checked id. onInit and
 * onDestroy forward show and hide to that model, and onDestroy also clears the cache entry.
 */
package com.netease.community.modules.publishnew.advanced;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.modules.publish.api.bean.VisibleRangeInfo;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM;

import java.util.ArrayList;
import java.util.List;

import glide.mediastore.ImageSession;

import report.DataModelFactory;

import app.storage.MemoryCache2;

public class PermissionSettingListDM extends BaseSettingListDM {

    public static final int TYPE_ALLOW_DOWNLOAD = 1;
    public static final int TYPE_DOWNLOAD_WITH_WATERMARK = 2;
    public static final int TYPE_VISIBLE_RANGE = 3;

    public static final String PARAM_FROM_REC_MENU = "param_from_rec_menu";
    public static final String PARAM_REC_ID = "param_rec_id";
    public static final String PARAM_ALLOW_DOWNLOAD = "param_allow_download";
    public static final String PARAM_DOWNLOAD_WITH_WATERMARK = "param_download_with_watermark";
    public static final String PARAM_DETAIL_BEAN = "param_visible_range";

    /**
     * Supplies the visible-range items and holds the checked id, the detail bean and the range
     * info.
     */
    VisibleRangeCheckboxTickModel checkboxTickModel;

    private VisibleRangeInfo visibleRangeInfo;
    private IDetailBean detailBean;

    public PermissionSettingListDM(Fragment fragment, ImageSession IImageSession, int mode) {
        super(fragment, IImageSession, mode);
        checkboxTickModel = new VisibleRangeCheckboxTickModel(fragment, mListOperator);
        // The cache is only consulted when the fragment has arguments; the arguments themselves
        // are not read.
        if (mFragment != null && mFragment.getArguments() != null) {
            Object obj = MemoryCache2.get(PARAM_DETAIL_BEAN);
            if (obj instanceof IDetailBean) {
                detailBean = (IDetailBean) obj;
                visibleRangeInfo = detailBean.getVisibleRangeInfo();
            }
        }

        // A default VisibleRangeInfo is used when no bean was cached or the bean had none, so the
        // checked id below can always be built.
        if (visibleRangeInfo == null) {
            visibleRangeInfo = new VisibleRangeInfo();
        }
        // The checked item id is the prefix followed by the range value; a range of 2, for
        // example, gives "PublishAdvancedvisibleRange_2".
        checkboxTickModel.setCheckedId("PublishAdvancedvisibleRange_" + visibleRangeInfo.getVisibleRange());
        checkboxTickModel.setDetailBean(detailBean);
        checkboxTickModel.setVisibleRangeInfo(visibleRangeInfo);
    }

    @Override
    protected List<BaseSettingItemDM> createItemDataModels() {
        List<BaseSettingItemDM> list = new ArrayList<>();
        list.addAll(checkboxTickModel.getItemModels());
        // The download items are left out when there is no detail bean, or when its content type
        // is "recMusicPhotos".
        if(detailBean != null && !"recMusicPhotos".equals(detailBean.getContentType())) {
            list.addAll(DataModelFactory.create(mFragment, mListOperator, DownloadPermissionIDM.class, DownloadWithWatermarkIDM.class));
        }
        return list;
    }

    @Override
    public String getId() {
        return "PublishAdvanced";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        checkboxTickModel.onHide();
        // Removing the cached bean here means the next screen built from this cache key does not
        // see this bean.
        MemoryCache2.remove(PARAM_DETAIL_BEAN);
    }

    @Override
    public void onInit() {
        super.onInit();
        checkboxTickModel.onShow();
    }
}
