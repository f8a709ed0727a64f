/*
 * Wraps a location lookup response, where the base bean's data payload holds two lists of Named
 * entries: cities and countries. Both lists are null until they are set, or when parsed JSON lacks
 * them. The setters keep the given lists themselves.
 */
package com.netease.community.modules.publishnew.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

import photo.api.Named;

public class LocationBean extends NGBaseDataBean<LocationBean.CityDataBean> implements IPatchBean, IGsonBean {

    public static class CityDataBean implements IPatchBean, IGsonBean {

        private List<Named> cities;
        private List<Named> countries;

        public List<Named> getCities() {
            return cities;
        }

        public List<Named> getCountries() {
            return countries;
        }

        public void setCities(List<Named> cities) {
            this.cities = cities;
        }

        public void setCountries(List<Named> countries) {
            this.countries = countries;
        }
    }
}
