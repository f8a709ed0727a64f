/*
 * Parses a location response JSON string into a LocationBean. It reads the top-level code and
 * message, then an optional data object whose cities and countries maps, keyed by group, each hold
 * an array of entries. Each entry becomes a Named item whose index tag is its group key and whose
 * name is its cityName or countryName. Parse errors are logged and swallowed, so callers get a
 * possibly partly filled bean rather than an exception.
 */
package com.netease.community.modules.publishnew.utils;

import androidx.annotation.NonNull;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.publishnew.bean.LocationBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import photo.api.Named;

public class LocationJsonParser {

    /**
     * Never returns null, because parseLocationJson creates the bean before any parsing.
     */
    public static LocationBean parseLocation(String value) {
        LocationBean bean = parseLocationJson(value);
        if (DataUtils.valid(bean) && DataUtils.valid(bean.getData())) {
            DataUtils.valid(bean.getData().getCities());
        }
        return bean;
    }

    private static LocationBean parseLocationJson(String value) {
        // Created outside the try, so any failure still returns this bean with whatever fields
        // were set before the exception.
        LocationBean locationBean = new LocationBean();
        LocationBean.CityDataBean cityData = new LocationBean.CityDataBean();
        try {
            JSONObject jsonObject = new JSONObject(value);

            // getString throws when "code" or "message" is missing, which ends parsing before data
            // is read.
            locationBean.setCode(jsonObject.getString("code"));
            locationBean.setMsg(jsonObject.getString("message"));
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                // Data is attached as soon as a "data" object exists, even when both maps are
                // absent; cities and countries then stay unset.
                locationBean.setData(cityData);
                JSONObject citiesObject = dataObject.optJSONObject("cities");
                if (citiesObject != null) {
                    // names() is null for an empty object, so an empty cities map leaves the list
                    // unset rather than empty.
                    if (DataUtils.valid(citiesObject.names())) {
                        List<Named> cities = new ArrayList<>();
                        // Keys are visited in names() order and each array in element order; e.g.
                        // {"A":[{"cityName":"x"},{"cityName":"y"}]} yields x and y, both tagged
                        // "A".
                        for (int i = 0; i < citiesObject.names().length(); ++i) {
                            String key = citiesObject.names().getString(i);
                            // getJSONArray throws when a value is not an array; this aborts the
                            // whole parse and drops the cities gathered so far, since setCities
                            // runs only after the loop.
                            JSONArray array = citiesObject.getJSONArray(key);
                            for (int j = 0; j < array.length(); ++j) {
                                // A missing cityName gives an item with an empty name rather than
                                // an error.
                                String name = array.getJSONObject(j).optString("cityName");
                                // Captures key and name per entry; setBaseIndexTag ignores its
                                // argument, so the tag stays the group key.
                                cities.add(new Named() {

                                    @Override
                                    public void setBaseIndexTag(String s) {

                                    }

                                    @Override
                                    public String getBaseIndexTag() {
                                        return key;
                                    }

                                    @NonNull
                                    @Override
                                    public String getName() {
                                        return name;
                                    }
                                });
                            }
                        }
                        cityData.setCities(cities);
                    }
                }
                // Mirrors the cities block using countryName, and is reached only if cities
                // parsing did not throw.
                JSONObject countriesObject = dataObject.optJSONObject("countries");
                if (countriesObject != null) {
                    if (DataUtils.valid(countriesObject.names())) {
                        List<Named> countries = new ArrayList<>();
                        for (int i = 0; i < countriesObject.names().length(); ++i) {
                            String key = countriesObject.names().getString(i);
                            JSONArray array = countriesObject.getJSONArray(key);
                            for (int j = 0; j < array.length(); ++j) {
                                String name = array.getJSONObject(j).optString("countryName");
                                countries.add(new Named() {

                                    @Override
                                    public void setBaseIndexTag(String s) {

                                    }

                                    @Override
                                    public String getBaseIndexTag() {
                                        return key;
                                    }

                                    @NonNull
                                    @Override
                                    public String getName() {
                                        return name;
                                    }
                                });
                            }
                        }
                        cityData.setCountries(countries);
                    }
                }
            }
        } catch (Exception e) {
            // Logged and swallowed, and the partly filled bean is returned below.
            NTLog.e("ConvertUtils", e);
        }
        return locationBean;
    }
}
