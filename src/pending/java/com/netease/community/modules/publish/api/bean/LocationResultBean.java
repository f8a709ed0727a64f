/*
 * Models a location lookup reply. BaseDataBean wraps a LocationPoiInfosBean holding a defaultPoi
 * and a list of pois, each a LocationSelectorBean that extends LocationPoiInfoBean with isDefault
 * and isFixed flags. The default entry is stored apart from the list, and nothing here checks that
 * it appears in pois or that its isDefault flag is set.
 */
package com.netease.community.modules.publish.api.bean;

import com.netease.newsreader.common.bean.poi.LocationPoiInfoBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.BaseDataBean;

import java.util.List;

public class LocationResultBean extends BaseDataBean<LocationResultBean.LocationPoiInfosBean> {

    /**
     * LocationPoiInfosBean is a non-static inner class, so creating it with new needs an enclosing
     * LocationResultBean instance.
     */
    public class LocationPoiInfosBean implements IPatchBean,IGsonBean {
        private LocationSelectorBean defaultPoi;
        private List<LocationSelectorBean> pois;

        public LocationSelectorBean getDefaultPoi() {
            return this.defaultPoi;
        }

        public List<LocationSelectorBean> getPois() {
            return this.pois;
        }

        public void setDefaultPoi(LocationSelectorBean locationSelectorBean) {
            this.defaultPoi = locationSelectorBean;
        }

        public void setPois(List<LocationSelectorBean> pois) {
            this.pois = pois;
        }
    }

    public static class LocationSelectorBean extends LocationPoiInfoBean {
        /**
         * Both flags are primitive booleans and read false until they are set.
         */
        private boolean isDefault;
        private boolean isFixed;

        public boolean isDefault() {
            return this.isDefault;
        }

        public boolean isFixed() {
            return this.isFixed;
        }

        public void setDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public void setFixed(boolean isFixed) {
            this.isFixed = isFixed;
        }
    }
}
